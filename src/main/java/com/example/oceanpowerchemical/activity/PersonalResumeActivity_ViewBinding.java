/*
 * Attaches the resume screen's views to the fields of a PersonalResumeActivity and releases them
 * again. The constructor finds each view in the given source view by resource id, checks it
 * against the requested widget class and stores it on the target. unbind nulls all twenty fields
 * and then drops the target. The constructor must finish before the activity reads any of these
 * fields, and unbind works only once per instance.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.widget.ListViewForScrollView;
import com.example.oceanpowerchemical.widget.RoundImageView;

public class PersonalResumeActivity_ViewBinding<T extends PersonalResumeActivity> implements Unbinder {
    /**
     * Holds the bound activity until unbind sets it to null; that null is how a repeated unbind is
     * detected.
     */
    public T target;

    @UiThread
    public PersonalResumeActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws an IllegalStateException that quotes the field text if the id is
        // absent under source or the view found is not of the requested class, so removing or
        // retyping any of these views in the layout fails here, at bind time.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", RoundImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
        target.tvEdu = Utils.findRequiredViewAsType(source, R.id.tv_edu, "field 'tvEdu'", TextView.class);
        target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
        target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
        target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
        target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
        target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
        target.llAddExperience = Utils.findRequiredViewAsType(source, R.id.ll_addExperience, "field 'llAddExperience'", LinearLayout.class);
        // Both list fields are requested as ListViewForScrollView, so the layout must declare that
        // class or a subclass at lvExperience and lvEdu for the cast check to pass.
        target.lvExperience = Utils.findRequiredViewAsType(source, R.id.lvExperience, "field 'lvExperience'", ListViewForScrollView.class);
        target.llAddEdu = Utils.findRequiredViewAsType(source, R.id.ll_addEdu, "field 'llAddEdu'", LinearLayout.class);
        target.lvEdu = Utils.findRequiredViewAsType(source, R.id.lvEdu, "field 'lvEdu'", ListViewForScrollView.class);
        target.tvAddHopeJob = Utils.findRequiredViewAsType(source, R.id.tv_addHopeJob, "field 'tvAddHopeJob'", TextView.class);
        target.tvHopeJob = Utils.findRequiredViewAsType(source, R.id.tv_hope_job, "field 'tvHopeJob'", TextView.class);
        target.tvEditor2 = Utils.findRequiredViewAsType(source, R.id.tv_editor2, "field 'tvEditor2'", TextView.class);
        target.tvHopeType = Utils.findRequiredViewAsType(source, R.id.tv_hopeType, "field 'tvHopeType'", TextView.class);
        target.llHopeData = Utils.findRequiredViewAsType(source, R.id.ll_hopeData, "field 'llHopeData'", LinearLayout.class);
    }

    /**
     * Drops the activity's references into the view hierarchy; a second call finds the target
     * already null and throws instead of clearing again.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;
        target.imgHead = null;
        target.tvName = null;
        target.tvSex = null;
        target.tvEdu = null;
        target.tvYear = null;
        target.tvBirthday = null;
        target.tvCity = null;
        target.tvMobile = null;
        target.tvEmail = null;
        target.tvIntroduce = null;
        target.llAddExperience = null;
        target.lvExperience = null;
        target.llAddEdu = null;
        target.lvEdu = null;
        target.tvAddHopeJob = null;
        target.tvHopeJob = null;
        target.tvEditor2 = null;
        target.tvHopeType = null;
        target.llHopeData = null;

        // Cleared only after every field above is nulled, since this null is the marker the check
        // at the top of unbind reads.
        this.target = null;
    }
}
