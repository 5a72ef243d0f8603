/*
 * Binds the activity's view fields to views found under a given root, and clears them again. The
 * constructor looks up each ID under source and stores the view on target; unbind nulls the same
 * fields and then drops target, so a binding can be unbound only once. The dialog's views are not
 * covered here, because dialogInit looks those up.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.widget.KeyboardLayout;

/**
 * T lets one binding class serve JiFenDuihuanActivity and its subclasses; target is null once
 * unbind has run.
 */
public class JiFenDuihuanActivity_ViewBinding<T extends JiFenDuihuanActivity> implements Unbinder {
  public T target;

  /**
   * Each lookup throws an exception naming the field when the ID is missing under source or the
   * view has another type, so binding stops at the first such field.
   */
  @UiThread
  public JiFenDuihuanActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.main_ll = Utils.findRequiredViewAsType(source, R.id.main_ll, "field 'main_ll'", KeyboardLayout.class);
    target.ll_scroll = Utils.findRequiredViewAsType(source, R.id.ll_scroll, "field 'll_scroll'", ScrollView.class);
    target.tv_chongzhi = Utils.findRequiredViewAsType(source, R.id.tv_chongzhi, "field 'tv_chongzhi'", TextView.class);
    target.tv_dengji = Utils.findRequiredViewAsType(source, R.id.tv_dengji, "field 'tv_dengji'", TextView.class);
    target.tv_jifen = Utils.findRequiredViewAsType(source, R.id.tv_jifen, "field 'tv_jifen'", TextView.class);
    target.tv_caifu_num = Utils.findRequiredViewAsType(source, R.id.tv_caifu_num, "field 'tv_caifu_num'", TextView.class);
    target.tv_tieshu_num = Utils.findRequiredViewAsType(source, R.id.tv_tieshu_num, "field 'tv_tieshu_num'", TextView.class);
    target.tv_weiwang_num = Utils.findRequiredViewAsType(source, R.id.tv_weiwang_num, "field 'tv_weiwang_num'", TextView.class);
    target.tv_meili_num = Utils.findRequiredViewAsType(source, R.id.tv_meili_num, "field 'tv_meili_num'", TextView.class);
    target.tv_gongxian_num = Utils.findRequiredViewAsType(source, R.id.tv_gongxian_num, "field 'tv_gongxian_num'", TextView.class);
    target.tv_haichuanbi_num = Utils.findRequiredViewAsType(source, R.id.tv_haichuanbi_num, "field 'tv_haichuanbi_num'", TextView.class);
    target.tv_xianhua_num = Utils.findRequiredViewAsType(source, R.id.tv_xianhua_num, "field 'tv_xianhua_num'", TextView.class);
    target.tv_jifen_duihuan = Utils.findRequiredViewAsType(source, R.id.tv_jifen_duihuan, "field 'tv_jifen_duihuan'", TextView.class);
    target.et_duihuan_jifen = Utils.findRequiredViewAsType(source, R.id.et_duihuan_jifen, "field 'et_duihuan_jifen'", EditText.class);
    target.et_duihuan_caifu = Utils.findRequiredViewAsType(source, R.id.et_duihuan_caifu, "field 'et_duihuan_caifu'", EditText.class);
  }

  /**
   * Nulls every field the constructor set, so the activity no longer holds these views.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvTitle = null;
    target.main_ll = null;
    target.ll_scroll = null;
    target.tv_chongzhi = null;
    target.tv_dengji = null;
    target.tv_jifen = null;
    target.tv_caifu_num = null;
    target.tv_tieshu_num = null;
    target.tv_weiwang_num = null;
    target.tv_meili_num = null;
    target.tv_gongxian_num = null;
    target.tv_haichuanbi_num = null;
    target.tv_xianhua_num = null;
    target.tv_jifen_duihuan = null;
    target.et_duihuan_jifen = null;
    target.et_duihuan_caifu = null;

    this.target = null;
  }
}
