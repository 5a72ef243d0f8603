/*
 * Connects the education form's fields to their views. The constructor looks up each layout id in
 * the given root view and assigns it to the matching field on the target activity, and unbind
 * clears those fields again so the activity no longer holds the views.
 */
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

public class AddEduExperienceActivity_ViewBinding<T extends AddEduExperienceActivity> implements Unbinder {
  public T target;

  /**
   * Each lookup is required: if the layout lacks one of these ids or the view has another type,
   * binding fails here instead of leaving a null field.
   */
  @UiThread
  public AddEduExperienceActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDetermine = Utils.findRequiredViewAsType(source, R.id.tv_determine, "field 'tvDetermine'", TextView.class);
    target.edSchoolName = Utils.findRequiredViewAsType(source, R.id.ed_school_name, "field 'edSchoolName'", EditText.class);
    target.edMajorName = Utils.findRequiredViewAsType(source, R.id.ed_major_name, "field 'edMajorName'", EditText.class);
    target.tvInYear = Utils.findRequiredViewAsType(source, R.id.tv_in_year, "field 'tvInYear'", TextView.class);
    target.tvOutYear = Utils.findRequiredViewAsType(source, R.id.tv_out_year, "field 'tvOutYear'", TextView.class);
    target.tvEdu = Utils.findRequiredViewAsType(source, R.id.tv_edu, "field 'tvEdu'", TextView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind, so a second call reaches this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvDetermine = null;
    target.edSchoolName = null;
    target.edMajorName = null;
    target.tvInYear = null;
    target.tvOutYear = null;
    target.tvEdu = null;
    target.btnDelete = null;

    this.target = null;
  }
}
