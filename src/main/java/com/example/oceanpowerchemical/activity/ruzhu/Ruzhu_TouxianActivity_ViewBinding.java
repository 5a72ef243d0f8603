/*
 * Binds the views of Ruzhu_TouxianActivity's layout to that activity's public fields and clears
 * them on unbind. The constructor stores the target, then resolves twenty-four ids from the source
 * view, each as the type its field declares. unbind nulls the same twenty-four fields and then
 * drops the target. Calling unbind twice throws, so each binder is meant to bind once and unbind
 * once.
 */
package com.example.oceanpowerchemical.activity.ruzhu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class Ruzhu_TouxianActivity_ViewBinding<T extends Ruzhu_TouxianActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a repeated call.
   */
  public T target;

  /**
   * Must run on the UI thread. Every lookup is required, so a layout that lacks any of these ids,
   * or holds a view of another class at one, makes construction throw; fields assigned before the
   * failing lookup stay set.
   */
  @UiThread
  public Ruzhu_TouxianActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.img_right = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    // et_state is looked up as a TextView, so the layout may hold a TextView or any subclass of
    // it, such as EditText, at this id.
    target.et_state = Utils.findRequiredViewAsType(source, R.id.et_state, "field 'et_state'", TextView.class);
    target.et_type = Utils.findRequiredViewAsType(source, R.id.et_type, "field 'et_type'", EditText.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.et_zhiwu = Utils.findRequiredViewAsType(source, R.id.et_zhiwu, "field 'et_zhiwu'", EditText.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.et_qiye_name = Utils.findRequiredViewAsType(source, R.id.et_qiye_name, "field 'et_qiye_name'", EditText.class);
    target.et_zhuying = Utils.findRequiredViewAsType(source, R.id.et_zhuying, "field 'et_zhuying'", EditText.class);
    target.tv_ok = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    target.rl_code = Utils.findRequiredViewAsType(source, R.id.rl_code, "field 'rl_code'", RelativeLayout.class);
    target.btn_getcode = Utils.findRequiredViewAsType(source, R.id.btn_getcode, "field 'btn_getcode'", TextView.class);
    // rb_rule is cast to CheckBox and noScrollVideogridview to RecyclerView; the views at these
    // ids must be those classes or their subclasses.
    target.rb_rule = Utils.findRequiredViewAsType(source, R.id.rb_rule, "field 'rb_rule'", CheckBox.class);
    target.noScrollVideogridview = Utils.findRequiredViewAsType(source, R.id.noScrollVideogridview, "field 'noScrollVideogridview'", RecyclerView.class);
    target.tv_renzheng_weixin = Utils.findRequiredViewAsType(source, R.id.tv_renzheng_weixin, "field 'tv_renzheng_weixin'", TextView.class);
    target.tv_renzheng_toutiao = Utils.findRequiredViewAsType(source, R.id.tv_renzheng_toutiao, "field 'tv_renzheng_toutiao'", TextView.class);
    target.tv_ruzhuxieyi = Utils.findRequiredViewAsType(source, R.id.tv_ruzhuxieyi, "field 'tv_ruzhuxieyi'", TextView.class);
    // Lookups search only within source, so the imageView ids also used by
    // Ruzhu_QiyeMainActivity's layout do not clash here.
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    target.imageView3 = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'imageView3'", ImageView.class);
    target.imageView4 = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'imageView4'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice; the local copy is used for the clearing below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field releases the view references held by the activity; any code reading
    // these fields after unbind sees null.
    target.imgBack = null;
    target.img_right = null;
    target.tvTitle = null;
    target.tv_right = null;
    target.et_state = null;
    target.et_type = null;
    target.et_content = null;
    target.et_zhiwu = null;
    target.et_name = null;
    target.et_code = null;
    target.et_qiye_name = null;
    target.et_zhuying = null;
    target.tv_ok = null;
    target.rl_code = null;
    target.btn_getcode = null;
    target.rb_rule = null;
    target.noScrollVideogridview = null;
    target.tv_renzheng_weixin = null;
    target.tv_renzheng_toutiao = null;
    target.tv_ruzhuxieyi = null;
    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.imageView4 = null;

    // Clearing the target last makes the next unbind hit the guard above.
    this.target = null;
  }
}
