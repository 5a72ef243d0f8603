/*
 * Binds each @BindView field of SignActivity to the view with the matching id under a source view,
 * and clears those fields again on unbind. The constructor uses Utils.findRequiredViewAsType,
 * which throws if an id is missing or the view has another type; the quoted field name is used in
 * that error. unbind nulls every bound field and then its own target, so a second call throws.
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
import com.example.oceanpowerchemical.widget.RoundImageView;

/**
 * Generic over SignActivity subtypes, so the same binding fills the inherited fields of any
 * subclass instance.
 */
public class SignActivity_ViewBinding<T extends SignActivity> implements Unbinder {
  /**
   * Kept so unbind can reach the fields; null after unbind marks the bindings as cleared.
   */
  public T target;

  @UiThread
  public SignActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tvLine'", TextView.class);
    target.tv_title1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tv_title1'", TextView.class);
    target.tv_title2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tv_title2'", TextView.class);
    target.tv_title3 = Utils.findRequiredViewAsType(source, R.id.tv_title3, "field 'tv_title3'", TextView.class);
    target.tv_renzheng_icon = Utils.findRequiredViewAsType(source, R.id.tv_renzheng_icon, "field 'tv_renzheng_icon'", TextView.class);
    target.tab_1 = Utils.findRequiredViewAsType(source, R.id.tab_1, "field 'tab_1'", LinearLayout.class);
    target.tab_2 = Utils.findRequiredViewAsType(source, R.id.tab_2, "field 'tab_2'", LinearLayout.class);
    target.tab_3 = Utils.findRequiredViewAsType(source, R.id.tab_3, "field 'tab_3'", LinearLayout.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", RoundImageView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.tv_uid = Utils.findRequiredViewAsType(source, R.id.tv_uid, "field 'tv_uid'", TextView.class);
    target.tv_grouptitle = Utils.findRequiredViewAsType(source, R.id.tv_grouptitle, "field 'tv_grouptitle'", TextView.class);
    target.tv_fensi = Utils.findRequiredViewAsType(source, R.id.tv_fensi, "field 'tv_fensi'", TextView.class);
    target.tv_guanzhu = Utils.findRequiredViewAsType(source, R.id.tv_guanzhu, "field 'tv_guanzhu'", TextView.class);
    target.tv_canyu = Utils.findRequiredViewAsType(source, R.id.tv_canyu, "field 'tv_canyu'", TextView.class);
    target.tv_jiangli = Utils.findRequiredViewAsType(source, R.id.tv_jiangli, "field 'tv_jiangli'", TextView.class);
    target.tv_go_jifen = Utils.findRequiredViewAsType(source, R.id.tv_go_jifen, "field 'tv_go_jifen'", TextView.class);
    target.tv_sign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tv_sign'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Makes unbind one-shot: a second call finds target null and throws instead of silently
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the view references lets the activity's views be released; the activity's fields
    // read null from here on.
    target.tv_title = null;
    target.tvLine = null;
    target.tv_title1 = null;
    target.tv_title2 = null;
    target.tv_title3 = null;
    target.tv_renzheng_icon = null;
    target.tab_1 = null;
    target.tab_2 = null;
    target.tab_3 = null;
    target.imgBack = null;
    target.mViewpager = null;
    target.iv_avatar = null;
    target.tv_username = null;
    target.tv_uid = null;
    target.tv_grouptitle = null;
    target.tv_fensi = null;
    target.tv_guanzhu = null;
    target.tv_canyu = null;
    target.tv_jiangli = null;
    target.tv_go_jifen = null;
    target.tv_sign = null;

    this.target = null;
  }
}
