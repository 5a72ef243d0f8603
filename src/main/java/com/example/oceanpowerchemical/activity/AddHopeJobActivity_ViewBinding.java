package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

/**
 * Binds the AddHopeJobActivity views by id. The binding must be created on the UI thread.
 */
public class AddHopeJobActivity_ViewBinding<T extends AddHopeJobActivity> implements Unbinder {
  public T target;

  @UiThread
  public AddHopeJobActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
    // TextView. Each view below follows the same rule.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDetermine = Utils.findRequiredViewAsType(source, R.id.tv_determine, "field 'tvDetermine'", TextView.class);
    target.edHopeJob = Utils.findRequiredViewAsType(source, R.id.ed_hope_job, "field 'edHopeJob'", EditText.class);
    target.tvHopeJobType = Utils.findRequiredViewAsType(source, R.id.tv_hope_job_type, "field 'tvHopeJobType'", TextView.class);
    target.tvHopeJobCity = Utils.findRequiredViewAsType(source, R.id.tv_hope_job_city, "field 'tvHopeJobCity'", TextView.class);
    target.tvHopeJobSalary = Utils.findRequiredViewAsType(source, R.id.tv_hope_job_salary, "field 'tvHopeJobSalary'", TextView.class);
    target.edHopeJobRemark = Utils.findRequiredViewAsType(source, R.id.ed_hope_job_remark, "field 'edHopeJobRemark'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() call throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvDetermine = null;
    target.edHopeJob = null;
    target.tvHopeJobType = null;
    target.tvHopeJobCity = null;
    target.tvHopeJobSalary = null;
    target.edHopeJobRemark = null;

    this.target = null;
  }
}
