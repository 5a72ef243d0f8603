/*
 * Connects UploadFragment's recyclerView1 field to the rv_list1 RecyclerView in a view tree and
 * clears it again in unbind; the target is dropped too, so unbind works only once.
 */
package com.example.oceanpowerchemical.fragment.clouddisk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

/**
 * Binds UploadFragment's view fields. A missing id or a view of the wrong type throws during
 * construction.
 */
public class UploadFragment_ViewBinding<T extends UploadFragment> implements Unbinder {
  public T target;

  @UiThread
  public UploadFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The field name and the id differ: recyclerView1 maps to rv_list1, and the quoted name
    // appears in the error text.
    target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.rv_list1, "field 'recyclerView1'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView1 = null;

    this.target = null;
  }
}
