/*
 * Connects RecruitmentDetailActivity's public view fields to the inflated layout. ButterKnife.bind
 * creates this object, and its constructor looks up each id in the source view and assigns the
 * view to the matching field; unbind clears every field again. The target reference is the only
 * state kept; unbind sets it to null, so a second unbind throws.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.widget.RoundImageView;

public class RecruitmentDetailActivity_ViewBinding<T extends RecruitmentDetailActivity> implements Unbinder {
  /**
   * Activity whose fields are filled in; it is null after unbind.
   */
  public T target;

  @UiThread
  public RecruitmentDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with a message naming the field when the id is absent or the
    // view has another type, so every id here must exist in the bound layout. ll_company is not
    // bound here; the activity looks it up itself.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.jobName = Utils.findRequiredViewAsType(source, R.id.job_name, "field 'jobName'", TextView.class);
    target.jobSalary = Utils.findRequiredViewAsType(source, R.id.job_salary, "field 'jobSalary'", TextView.class);
    target.jobType = Utils.findRequiredViewAsType(source, R.id.job_type, "field 'jobType'", TextView.class);
    target.jobPerson = Utils.findRequiredViewAsType(source, R.id.job_person, "field 'jobPerson'", TextView.class);
    target.jobEdu = Utils.findRequiredViewAsType(source, R.id.job_edu, "field 'jobEdu'", TextView.class);
    target.jobCity = Utils.findRequiredViewAsType(source, R.id.job_city, "field 'jobCity'", TextView.class);
    target.imgArrow = Utils.findRequiredViewAsType(source, R.id.img_arrow, "field 'imgArrow'", RoundImageView.class);
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_companyName, "field 'tvCompanyName'", TextView.class);
    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
    target.wvContent = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'wvContent'", WebView.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", RelativeLayout.class);
    target.jobYear = Utils.findRequiredViewAsType(source, R.id.job_year, "field 'jobYear'", TextView.class);
    target.llSend = Utils.findRequiredViewAsType(source, R.id.ll_send, "field 'llSend'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the activity's references to the views; the activity must not use these fields after
    // this point.
    target.imgBack = null;
    target.tvTitle = null;
    target.jobName = null;
    target.jobSalary = null;
    target.jobType = null;
    target.jobPerson = null;
    target.jobEdu = null;
    target.jobCity = null;
    target.imgArrow = null;
    target.tvCompanyName = null;
    target.tvIntroduce = null;
    target.wvContent = null;
    target.llMain = null;
    target.jobYear = null;
    target.llSend = null;

    this.target = null;
  }
}
