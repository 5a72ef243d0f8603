package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

/**
 * Binds the AddWorkExperienceActivity views by id. The binding must be created on the UI thread.
 */
public class AddWorkExperienceActivity_ViewBinding<T extends AddWorkExperienceActivity> implements Unbinder {
  public T target;

  @UiThread
  public AddWorkExperienceActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDetermine = Utils.findRequiredViewAsType(source, R.id.tv_determine, "field 'tvDetermine'", TextView.class);
    // findRequiredViewAsType throws if a view is absent or of the wrong class. This includes
    // btnDelete, which must exist in the layout even when hidden.
    target.edCompanyName = Utils.findRequiredViewAsType(source, R.id.ed_company_name, "field 'edCompanyName'", EditText.class);
    target.edJobName = Utils.findRequiredViewAsType(source, R.id.ed_job_name, "field 'edJobName'", EditText.class);
    target.tvInTime = Utils.findRequiredViewAsType(source, R.id.tv_in_time, "field 'tvInTime'", TextView.class);
    target.tvOutTime = Utils.findRequiredViewAsType(source, R.id.tv_out_time, "field 'tvOutTime'", TextView.class);
    target.edContent = Utils.findRequiredViewAsType(source, R.id.ed_content, "field 'edContent'", EditText.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvDetermine = null;
    target.edCompanyName = null;
    target.edJobName = null;
    target.tvInTime = null;
    target.tvOutTime = null;
    target.edContent = null;
    target.btnDelete = null;

    this.target = null;
  }
}
