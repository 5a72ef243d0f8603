/*
 * Connects SeekPostActivity's annotated view fields to views found under the given root view, and
 * clears them again on unbind.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.widget.searchview.SearchView;

public class SeekPostActivity_ViewBinding<T extends SeekPostActivity> implements Unbinder {
  public T target;

  @UiThread
  public SeekPostActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view has another
    // type, naming the field in the message.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    target.no_date = Utils.findRequiredViewAsType(source, R.id.no_date, "field 'no_date'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;
    target.searchView = null;
    target.no_date = null;

    this.target = null;
  }
}
