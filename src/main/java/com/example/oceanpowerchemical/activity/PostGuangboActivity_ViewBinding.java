/*
 * Connects PostGuangboActivity's view fields to the views under a given root and later disconnects
 * them. The constructor looks up each id with findRequiredViewAsType, which checks that the view
 * exists and has the expected class and names the field if it fails. unbind sets every field and
 * the stored target to null, so the activity no longer holds those views.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class PostGuangboActivity_ViewBinding<T extends PostGuangboActivity> implements Unbinder {
  /**
   * Kept so that unbind can reach the fields; null means the bindings have already been cleared.
   */
  public T target;

  @UiThread
  public PostGuangboActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.postcontent = Utils.findRequiredViewAsType(source, R.id.postcontent, "field 'postcontent'", EditText.class);
    target.btn_file = Utils.findRequiredViewAsType(source, R.id.btn_file, "field 'btn_file'", TextView.class);
    target.btn_at = Utils.findRequiredViewAsType(source, R.id.btn_at, "field 'btn_at'", TextView.class);
    target.tvPost = Utils.findRequiredViewAsType(source, R.id.tv_post, "field 'tvPost'", TextView.class);
    target.posttitle = Utils.findRequiredViewAsType(source, R.id.posttitle, "field 'posttitle'", EditText.class);
    target.tvTheme = Utils.findRequiredViewAsType(source, R.id.tv_theme, "field 'tvTheme'", TextView.class);
    target.ll_theme = Utils.findRequiredViewAsType(source, R.id.ll_theme, "field 'll_theme'", LinearLayout.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.rl_bar = Utils.findRequiredViewAsType(source, R.id.rl_bar, "field 'rl_bar'", RelativeLayout.class);
    target.rbDongtai = Utils.findRequiredViewAsType(source, R.id.rb_dongtai, "field 'rbDongtai'", CheckBox.class);
    target.tvShuoming = Utils.findRequiredViewAsType(source, R.id.tv_shuoming, "field 'tvShuoming'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvTitle = null;
    target.postcontent = null;
    target.btn_file = null;
    target.btn_at = null;
    target.tvPost = null;
    target.posttitle = null;
    target.tvTheme = null;
    target.ll_theme = null;
    target.ll_main = null;
    target.rl_bar = null;
    target.rbDongtai = null;
    target.tvShuoming = null;

    // Clearing the target last makes any later unbind call fail the check above.
    this.target = null;
  }
}
