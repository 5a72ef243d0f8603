/*
 * ButterKnife binding for ResumeDataListActivity: the constructor looks up the title, list and add
 * button in the source view by id and assigns them to the target, and unbind nulls those fields
 * and forgets the target.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.widget.ListViewForScrollView;

public class ResumeDataListActivity_ViewBinding<T extends ResumeDataListActivity> implements Unbinder {
  public T target;

  @UiThread
  public ResumeDataListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has another type, naming the field in the
    // message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lvData = Utils.findRequiredViewAsType(source, R.id.lvData, "field 'lvData'", ListViewForScrollView.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btnAdd'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.lvData = null;
    target.btnAdd = null;

    this.target = null;
  }
}
