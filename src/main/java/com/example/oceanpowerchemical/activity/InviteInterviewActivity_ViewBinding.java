/*
 * Binds the views of an InviteInterviewActivity's layout to its public fields and clears them
 * again later. The constructor looks up each id under source and assigns the view to the matching
 * field. unbind sets every field and its own target reference to null.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class InviteInterviewActivity_ViewBinding<T extends InviteInterviewActivity> implements Unbinder {
  public T target;

  @UiThread
  public InviteInterviewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvConnectPerson = Utils.findRequiredViewAsType(source, R.id.tv_connect_person, "field 'tvConnectPerson'", TextView.class);
    target.tvConnectMobile = Utils.findRequiredViewAsType(source, R.id.tv_connect_mobile, "field 'tvConnectMobile'", TextView.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tvNo'", TextView.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
    target.llBelow = Utils.findRequiredViewAsType(source, R.id.ll_below, "field 'llBelow'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is set to null at the end, a second call to unbind fails here instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.tvAddress = null;
    target.tvConnectPerson = null;
    target.tvConnectMobile = null;
    target.tvNo = null;
    target.tvOk = null;
    target.llBelow = null;

    // Dropping the reference stops the binding from keeping the activity alive after unbind.
    this.target = null;
  }
}
