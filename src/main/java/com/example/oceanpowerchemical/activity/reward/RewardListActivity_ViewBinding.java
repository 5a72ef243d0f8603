/*
 * View binder for RewardListActivity. The constructor looks up each required view by id in the
 * source view, casts it and stores it in the matching field of the target. unbind clears every one
 * of those fields and drops the target, so the binder is used once. A second unbind throws
 * IllegalStateException.
 */
package com.example.oceanpowerchemical.activity.reward;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class RewardListActivity_ViewBinding<T extends RewardListActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind. The null check in unbind relies on this field.
   */
  public T target;

  @UiThread
  public RewardListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Required lookups fail with an exception that names the field when the layout lacks the id,
    // so all fourteen views must exist in activity_reward_list, including tab_3, tab_4, tv_title3
    // and tv_title4.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tvLine'", TextView.class);
    target.tv_title1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tv_title1'", TextView.class);
    target.tv_title2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tv_title2'", TextView.class);
    target.tv_title3 = Utils.findRequiredViewAsType(source, R.id.tv_title3, "field 'tv_title3'", TextView.class);
    target.tv_title4 = Utils.findRequiredViewAsType(source, R.id.tv_title4, "field 'tv_title4'", TextView.class);
    target.tab_1 = Utils.findRequiredViewAsType(source, R.id.tab_1, "field 'tab_1'", LinearLayout.class);
    target.tab_2 = Utils.findRequiredViewAsType(source, R.id.tab_2, "field 'tab_2'", LinearLayout.class);
    target.tab_3 = Utils.findRequiredViewAsType(source, R.id.tab_3, "field 'tab_3'", LinearLayout.class);
    target.tab_4 = Utils.findRequiredViewAsType(source, R.id.tab_4, "field 'tab_4'", LinearLayout.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.tv_total_num = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'tv_total_num'", TextView.class);
    target.tv_leiji = Utils.findRequiredViewAsType(source, R.id.tv_leiji, "field 'tv_leiji'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.tvLine = null;
    target.tv_title1 = null;
    target.tv_title2 = null;
    target.tv_title3 = null;
    target.tv_title4 = null;
    target.tab_1 = null;
    target.tab_2 = null;
    target.tab_3 = null;
    target.tab_4 = null;
    target.imgBack = null;
    target.mViewpager = null;
    target.tv_total_num = null;
    target.tv_leiji = null;

    // Clearing the reference last marks the binder as used, which is what the check at the top of
    // unbind tests.
    this.target = null;
  }
}
