/*
 * Binds MyJifenActivity's fourteen view fields from a root view and clears them again. The
 * constructor looks up each id with findRequiredViewAsType, which throws, naming the field, if the
 * view is missing or has the wrong type. unbind sets every field and the target to null, so a
 * second call throws IllegalStateException.
 */
package com.example.oceanpowerchemical.activity;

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

public class MyJifenActivity_ViewBinding<T extends MyJifenActivity> implements Unbinder {
  /**
   * Kept until unbind; a null value marks the bindings as cleared.
   */
  public T target;

  @UiThread
  public MyJifenActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The string argument only labels the field in the exception thrown when the id is missing or
    // the view has a different type.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.unreadMsgNumber = Utils.findRequiredViewAsType(source, R.id.unread_msg_number, "field 'unreadMsgNumber'", TextView.class);
    target.commentsNumber = Utils.findRequiredViewAsType(source, R.id.comments_number, "field 'commentsNumber'", TextView.class);
    target.systemNumber = Utils.findRequiredViewAsType(source, R.id.system_number, "field 'systemNumber'", TextView.class);
    target.tvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tvLine'", TextView.class);
    target.tv_title1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tv_title1'", TextView.class);
    target.tv_title2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tv_title2'", TextView.class);
    target.tv_title3 = Utils.findRequiredViewAsType(source, R.id.tv_title3, "field 'tv_title3'", TextView.class);
    target.tab_1 = Utils.findRequiredViewAsType(source, R.id.tab_1, "field 'tab_1'", LinearLayout.class);
    target.tab_2 = Utils.findRequiredViewAsType(source, R.id.tab_2, "field 'tab_2'", LinearLayout.class);
    target.tab_3 = Utils.findRequiredViewAsType(source, R.id.tab_3, "field 'tab_3'", LinearLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvTitle = null;
    target.unreadMsgNumber = null;
    target.commentsNumber = null;
    target.systemNumber = null;
    target.tvLine = null;
    target.tv_title1 = null;
    target.tv_title2 = null;
    target.tv_title3 = null;
    target.tab_1 = null;
    target.tab_2 = null;
    target.tab_3 = null;
    target.mViewpager = null;
    target.imgRight = null;

    // Setting the target to null arms the guard above for any later unbind call.
    this.target = null;
  }
}
