/*
 * Connects the fields of a Ruzhu_MeitiActivity to the widgets of its layout, and later disconnects
 * them. The constructor takes the activity and a root view, looks up each field's view by resource
 * id and casts it to the field's widget class. unbind then nulls each of those fields and drops
 * the target reference. The constructor must run first, and unbind may succeed only once per
 * instance.
 */
package com.example.oceanpowerchemical.activity.ruzhu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class Ruzhu_MeitiActivity_ViewBinding<T extends Ruzhu_MeitiActivity> implements Unbinder {
  /**
   * The activity whose fields are filled in. It becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  public T target;

  /**
   * Must run on the UI thread, after source holds the layout with these ids. Each lookup throws if
   * the id is missing under source or its view is not of the requested class, and the quoted field
   * text is what that failure message names. The lookups do not depend on one another, so their
   * order does not matter.
   */
  @UiThread
  public Ruzhu_MeitiActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.img_right = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.et_type = Utils.findRequiredViewAsType(source, R.id.et_type, "field 'et_type'", EditText.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.et_dizhi = Utils.findRequiredViewAsType(source, R.id.et_dizhi, "field 'et_dizhi'", EditText.class);
    target.tv_ok = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    target.btn_getcode = Utils.findRequiredViewAsType(source, R.id.btn_getcode, "field 'btn_getcode'", TextView.class);
    target.rb_rule = Utils.findRequiredViewAsType(source, R.id.rb_rule, "field 'rb_rule'", CheckBox.class);
    target.tv_renzheng_weixin = Utils.findRequiredViewAsType(source, R.id.tv_renzheng_weixin, "field 'tv_renzheng_weixin'", TextView.class);
    target.tv_renzheng_toutiao = Utils.findRequiredViewAsType(source, R.id.tv_renzheng_toutiao, "field 'tv_renzheng_toutiao'", TextView.class);
    target.tv_renzheng_wangzhan = Utils.findRequiredViewAsType(source, R.id.tv_renzheng_wangzhan, "field 'tv_renzheng_wangzhan'", TextView.class);
    target.tv_ruzhuxieyi = Utils.findRequiredViewAsType(source, R.id.tv_ruzhuxieyi, "field 'tv_ruzhuxieyi'", TextView.class);
    target.rl_meiti_name = Utils.findRequiredViewAsType(source, R.id.rl_meiti_name, "field 'rl_meiti_name'", RelativeLayout.class);
    target.rl_dizhi = Utils.findRequiredViewAsType(source, R.id.rl_dizhi, "field 'rl_dizhi'", RelativeLayout.class);
    target.rl_name = Utils.findRequiredViewAsType(source, R.id.rl_name, "field 'rl_name'", RelativeLayout.class);
    target.rl_code = Utils.findRequiredViewAsType(source, R.id.rl_code, "field 'rl_code'", RelativeLayout.class);
    target.et_meiti_name = Utils.findRequiredViewAsType(source, R.id.et_meiti_name, "field 'et_meiti_name'", EditText.class);
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.img_right = null;
    target.tvTitle = null;
    target.tv_right = null;
    target.et_type = null;
    target.et_content = null;
    target.et_phone = null;
    target.et_name = null;
    target.et_code = null;
    target.et_dizhi = null;
    target.tv_ok = null;
    target.btn_getcode = null;
    target.rb_rule = null;
    target.tv_renzheng_weixin = null;
    target.tv_renzheng_toutiao = null;
    target.tv_renzheng_wangzhan = null;
    target.tv_ruzhuxieyi = null;
    target.rl_meiti_name = null;
    target.rl_dizhi = null;
    target.rl_name = null;
    target.rl_code = null;
    target.et_meiti_name = null;
    target.imageView1 = null;

    // Cleared only after the fields, so the null check above rejects any later call.
    this.target = null;
  }
}
