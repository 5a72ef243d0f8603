/*
 * Binds TopicListFragment1's views. The constructor looks up each id in the inflated source view
 * and stores it in the matching public field of the target, and findRequiredViewAsType throws if a
 * view is absent or of the wrong class. unbind sets every one of those fields back to null and
 * drops the target, so calling it a second time throws IllegalStateException.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.widget.MuiltViewPager;
import com.example.oceanpowerchemical.widget.RoundImageView;

/**
 * Generic over T, so the same binding also serves subclasses of TopicListFragment1.
 */
public class TopicListFragment1_ViewBinding<T extends TopicListFragment1> implements Unbinder {
  public T target;

  @UiThread
  public TopicListFragment1_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field description appears in the exception message when this lookup fails.
    target.tv_add_direction = Utils.findRequiredViewAsType(source, R.id.tv_add_direction, "field 'tv_add_direction'", TextView.class);
    target.tvSeek = Utils.findRequiredViewAsType(source, R.id.tv_seek, "field 'tvSeek'", TextView.class);
    target.img_qr_code = Utils.findRequiredViewAsType(source, R.id.img_qr_code, "field 'img_qr_code'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", RoundImageView.class);
    target.tvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tvLine'", TextView.class);
    target.tv_title1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tv_title1'", TextView.class);
    target.tv_title2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tv_title2'", TextView.class);
    target.tv_title3 = Utils.findRequiredViewAsType(source, R.id.tv_title3, "field 'tv_title3'", TextView.class);
    target.tv_title4 = Utils.findRequiredViewAsType(source, R.id.tv_title4, "field 'tv_title4'", TextView.class);
    target.tv_title5 = Utils.findRequiredViewAsType(source, R.id.tv_title5, "field 'tv_title5'", TextView.class);
    target.tab_1 = Utils.findRequiredViewAsType(source, R.id.tab_1, "field 'tab_1'", LinearLayout.class);
    target.tab_2 = Utils.findRequiredViewAsType(source, R.id.tab_2, "field 'tab_2'", LinearLayout.class);
    target.tab_3 = Utils.findRequiredViewAsType(source, R.id.tab_3, "field 'tab_3'", LinearLayout.class);
    target.tab_4 = Utils.findRequiredViewAsType(source, R.id.tab_4, "field 'tab_4'", LinearLayout.class);
    target.tab_5 = Utils.findRequiredViewAsType(source, R.id.tab_5, "field 'tab_5'", LinearLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", MuiltViewPager.class);
    target.tab_title = Utils.findRequiredViewAsType(source, R.id.tab_title, "field 'tab_title'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_add_direction = null;
    target.tvSeek = null;
    target.img_qr_code = null;
    target.imgRight = null;
    target.tvLine = null;
    target.tv_title1 = null;
    target.tv_title2 = null;
    target.tv_title3 = null;
    target.tv_title4 = null;
    target.tv_title5 = null;
    target.tab_1 = null;
    target.tab_2 = null;
    target.tab_3 = null;
    target.tab_4 = null;
    target.tab_5 = null;
    target.mViewpager = null;
    target.tab_title = null;

    // Clearing the target lets the check above reject any later call.
    this.target = null;
  }
}
