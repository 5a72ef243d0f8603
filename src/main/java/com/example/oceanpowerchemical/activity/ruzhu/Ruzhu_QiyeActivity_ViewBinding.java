/*
 * Attaches the view fields of a Ruzhu_QiyeActivity to the widgets in its layout, and detaches them
 * again. The constructor resolves 22 ids under the given root view and stores each result, cast to
 * its widget class, in the matching field. These include the four image views that the activity
 * resizes in init. unbind reverses this and can succeed only once.
 */
package com.example.oceanpowerchemical.activity.ruzhu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class Ruzhu_QiyeActivity_ViewBinding<T extends Ruzhu_QiyeActivity> implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, and a repeated call is detected from that.
   */
  public T target;

  /**
   * Call on the UI thread, once the activity's layout is in source. A missing id or a view of
   * another class makes the lookup throw, with the quoted field text named in the message. Nothing
   * here touches the views beyond storing them, so setup such as listeners and sizing stays in the
   * activity.
   */
  @UiThread
  public Ruzhu_QiyeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.img_right = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.et_type = Utils.findRequiredViewAsType(source, R.id.et_type, "field 'et_type'", EditText.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.et_wx = Utils.findRequiredViewAsType(source, R.id.et_wx, "field 'et_wx'", EditText.class);
    target.et_zhiwu = Utils.findRequiredViewAsType(source, R.id.et_zhiwu, "field 'et_zhiwu'", EditText.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.et_qiye_name = Utils.findRequiredViewAsType(source, R.id.et_qiye_name, "field 'et_qiye_name'", EditText.class);
    target.et_zhuying = Utils.findRequiredViewAsType(source, R.id.et_zhuying, "field 'et_zhuying'", EditText.class);
    target.tv_ok = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    target.btn_getcode = Utils.findRequiredViewAsType(source, R.id.btn_getcode, "field 'btn_getcode'", TextView.class);
    target.rb_rule = Utils.findRequiredViewAsType(source, R.id.rb_rule, "field 'rb_rule'", CheckBox.class);
    target.tv_renzheng_weixin = Utils.findRequiredViewAsType(source, R.id.tv_renzheng_weixin, "field 'tv_renzheng_weixin'", TextView.class);
    target.tv_renzheng_toutiao = Utils.findRequiredViewAsType(source, R.id.tv_renzheng_toutiao, "field 'tv_renzheng_toutiao'", TextView.class);
    target.tv_ruzhuxieyi = Utils.findRequiredViewAsType(source, R.id.tv_ruzhuxieyi, "field 'tv_ruzhuxieyi'", TextView.class);
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    target.imageView3 = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'imageView3'", ImageView.class);
    target.imageView4 = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'imageView4'", ImageView.class);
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
    target.et_wx = null;
    target.et_zhiwu = null;
    target.et_name = null;
    target.et_code = null;
    target.et_qiye_name = null;
    target.et_zhuying = null;
    target.tv_ok = null;
    target.btn_getcode = null;
    target.rb_rule = null;
    target.tv_renzheng_weixin = null;
    target.tv_renzheng_toutiao = null;
    target.tv_ruzhuxieyi = null;
    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.imageView4 = null;

    // Done after the fields are cleared, so the check above rejects any later call.
    this.target = null;
  }
}
