/*
 * Binds BandPhoneModifyActivity's view fields to views under a given root, and clears them again
 * on unbind. The constructor looks up each id with Utils.findRequiredViewAsType, which throws an
 * exception naming the field if the view is absent or has the wrong type. unbind sets the same
 * twelve fields back to null.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class BandPhoneModifyActivity_ViewBinding<T extends BandPhoneModifyActivity> implements Unbinder {
  /**
   * Non-null while bound; unbind treats null here as a sign that it has already run.
   */
  public T target;

  @UiThread
  public BandPhoneModifyActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etSend = Utils.findRequiredViewAsType(source, R.id.et_send, "field 'etSend'", EditText.class);
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btnSend'", TextView.class);
    target.btn_zhuce = Utils.findRequiredViewAsType(source, R.id.btn_zhuce, "field 'btn_zhuce'", TextView.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.btn_finish = Utils.findRequiredViewAsType(source, R.id.btn_finish, "field 'btn_finish'", Button.class);
    target.ll_step1 = Utils.findRequiredViewAsType(source, R.id.ll_step1, "field 'll_step1'", LinearLayout.class);
    target.ll_step2 = Utils.findRequiredViewAsType(source, R.id.ll_step2, "field 'll_step2'", LinearLayout.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.clear = Utils.findRequiredViewAsType(source, R.id.clear, "field 'clear'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvTitle = null;
    target.etPhone = null;
    target.etSend = null;
    target.btnSend = null;
    target.btn_zhuce = null;
    target.btnLogin = null;
    target.btn_finish = null;
    target.ll_step1 = null;
    target.ll_step2 = null;
    target.et_code = null;
    target.clear = null;

    // Dropping the reference releases the activity and arms the check above.
    this.target = null;
  }
}
