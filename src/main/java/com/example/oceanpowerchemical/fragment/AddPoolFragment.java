/*
 * Once the views are bound, the layout is switched so that only the join button shows. A tap then
 * reads the stored user id and opens either the résumé editor or, for a guest, the login screen.
 */
package com.example.oceanpowerchemical.fragment;

import android.view.View;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.EditResumeInfoActivity_;
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The 加入人才库 tab: the add_pool button of fragment_addpool_layout (post_zpinfo is hidden) opens
 * the résumé form that enters the user into the talent pool.
 */
@EFragment(R.layout.fragment_addpool_layout)
public class AddPoolFragment extends BaseFragment {
    /**
     * The generated subclass fills these fields before afterView runs, so they are null until
     * then.
     */
    @ViewById public TextView post_zpinfo, add_pool;

    @AfterViews
    public void afterView() {
        post_zpinfo.setVisibility(View.GONE);
        add_pool.setVisibility(View.VISIBLE);
    }

    @Click
    public void add_pool() {
        // A user id of -1 sends the tap to the login screen instead of the résumé form.
        if (CINAPP.getInstance().getUId() != -1) {
            EditResumeInfoActivity_.intent(this).start();
        } else {
            LoginNewActivity_.intent(this).start();
        }
    }
}
