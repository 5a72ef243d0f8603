/*
 * Binds the password screen's views into the activity's fields from a root view. These are the
 * back icon, title, the three password inputs, the question row and label, the answer field, the
 * submit button and the email field. unbind nulls the same fields. The activity binds right after
 * setContentView, so every id must exist in that layout.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class ModifyPwdActivity_ViewBinding<T extends ModifyPwdActivity> implements Unbinder {
  public T target;

  @UiThread
  public ModifyPwdActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.et_old_pwd = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'et_old_pwd'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etConfirmpassword = Utils.findRequiredViewAsType(source, R.id.et_confirmpassword, "field 'etConfirmpassword'", EditText.class);
    target.tv_question = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tv_question'", TextView.class);
    target.ll_question = Utils.findRequiredViewAsType(source, R.id.ll_question, "field 'll_question'", RelativeLayout.class);
    target.et_answer = Utils.findRequiredViewAsType(source, R.id.et_answer, "field 'et_answer'", EditText.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    // etEmail is bound like the rest, so the layout must keep this id as long as the field is
    // bound, even though the activity's shown methods never read it.
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Nulling every field and then target leaves the activity holding no bound views. A second
    // call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvTitle = null;
    target.et_old_pwd = null;
    target.etPassword = null;
    target.etConfirmpassword = null;
    target.tv_question = null;
    target.ll_question = null;
    target.et_answer = null;
    target.btnLogin = null;
    target.etEmail = null;

    this.target = null;
  }
}
