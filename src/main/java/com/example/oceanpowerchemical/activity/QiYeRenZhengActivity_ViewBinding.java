/*
 * Attaches the views of QiYeRenZhengActivity's form to its fields and detaches them again. The
 * constructor finds each view by id under the given root, casts it to the declared type and
 * assigns it to the activity. unbind() clears the same fields and then its own target reference.
 * Construction must come first, and unbind may run only once.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

/**
 * T may be QiYeRenZhengActivity or any subclass, so one binding class serves the hierarchy.
 */
public class QiYeRenZhengActivity_ViewBinding<T extends QiYeRenZhengActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind(). The null value marks a finished binding.
   */
  public T target;

  /**
   * Must run on the UI thread after the layout holding these ids has been set.
   */
  @UiThread
  public QiYeRenZhengActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup fail. The error carries the quoted
    // field description, here naming imgBack.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_shuoming = Utils.findRequiredViewAsType(source, R.id.tv_shuoming, "field 'tv_shuoming'", TextView.class);
    target.tvPost = Utils.findRequiredViewAsType(source, R.id.tv_post, "field 'tvPost'", TextView.class);
    target.noScrollVideogridview = Utils.findRequiredViewAsType(source, R.id.noScrollvideogridview, "field 'noScrollVideogridview'", RecyclerView.class);
    // tv_name and tv_date are bound as EditText despite their prefixes, so the layout must declare
    // editable fields at those ids.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", EditText.class);
    target.et_zhuangtai = Utils.findRequiredViewAsType(source, R.id.et_zhuangtai, "field 'et_zhuangtai'", EditText.class);
    target.et_phpne = Utils.findRequiredViewAsType(source, R.id.et_phpne, "field 'et_phpne'", EditText.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", EditText.class);
    target.tv_selfile = Utils.findRequiredViewAsType(source, R.id.tv_selfile, "field 'tv_selfile'", TextView.class);
    target.tv_nofile = Utils.findRequiredViewAsType(source, R.id.tv_nofile, "field 'tv_nofile'", TextView.class);
    target.tv_ok = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    target.tv_name_hint = Utils.findRequiredViewAsType(source, R.id.tv_name_hint, "field 'tv_name_hint'", TextView.class);
    target.tv_shuoming_title = Utils.findRequiredViewAsType(source, R.id.tv_shuoming_title, "field 'tv_shuoming_title'", TextView.class);
    target.ll_date = Utils.findRequiredViewAsType(source, R.id.ll_date, "field 'll_date'", LinearLayout.class);
    target.tv_img_hint = Utils.findRequiredViewAsType(source, R.id.tv_img_hint, "field 'tv_img_hint'", TextView.class);
    target.tv_zhuangtai_time = Utils.findRequiredViewAsType(source, R.id.tv_zhuangtai_time, "field 'tv_zhuangtai_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, since the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is cleared here, so the activity keeps no view references
    // after unbinding.
    target.imgBack = null;
    target.tvTitle = null;
    target.tv_shuoming = null;
    target.tvPost = null;
    target.noScrollVideogridview = null;
    target.tv_name = null;
    target.et_zhuangtai = null;
    target.et_phpne = null;
    target.tv_date = null;
    target.tv_selfile = null;
    target.tv_nofile = null;
    target.tv_ok = null;
    target.tv_name_hint = null;
    target.tv_shuoming_title = null;
    target.ll_date = null;
    target.tv_img_hint = null;
    target.tv_zhuangtai_time = null;

    // Reset last so the null check above stops any repeat call.
    this.target = null;
  }
}
