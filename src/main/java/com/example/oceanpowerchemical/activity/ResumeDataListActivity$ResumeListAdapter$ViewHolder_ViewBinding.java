/*
 * ButterKnife binding for the resume list row holder: the constructor fills its four TextViews
 * from the row view by id, and unbind clears them and drops the target.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class ResumeDataListActivity$ResumeListAdapter$ViewHolder_ViewBinding<T extends ResumeDataListActivity.ResumeListAdapter.ViewHolder> implements Unbinder {
  public T target;

  @UiThread
  public ResumeDataListActivity$ResumeListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a TextView; the quoted
    // field name appears in that error.
    target.showTime = Utils.findRequiredViewAsType(source, R.id.show_time, "field 'showTime'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.tvEditor = Utils.findRequiredViewAsType(source, R.id.tv_editor, "field 'tvEditor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.showTime = null;
    target.title = null;
    target.content = null;
    target.tvEditor = null;

    this.target = null;
  }
}
