/*
 * Assigns six of ExchangeListActivity's view fields from the given root view and sets them back to
 * null on unbind; the binding keeps a reference to its target until unbind is called.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class ExchangeListActivity_ViewBinding<T extends ExchangeListActivity> implements Unbinder {
  public T target;

  @UiThread
  public ExchangeListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type, so a layout missing
    // one of these views fails at bind time.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.tv_caifu = Utils.findRequiredViewAsType(source, R.id.tv_caifu, "field 'tv_caifu'", TextView.class);
    target.tv_haichuanbi = Utils.findRequiredViewAsType(source, R.id.tv_haichuanbi, "field 'tv_haichuanbi'", TextView.class);
    target.tv_duihuan = Utils.findRequiredViewAsType(source, R.id.tv_duihuan, "field 'tv_duihuan'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvTitle = null;
    target.rv_list = null;
    target.tv_caifu = null;
    target.tv_haichuanbi = null;
    target.tv_duihuan = null;

    this.target = null;
  }
}
