/*
 * Connects VideoPaihangbangFragment to sixteen views of its inflated layout and later disconnects
 * them. The constructor looks up each view by resource id and stores it in a field of the target,
 * and unbind nulls the same fields and then drops the target. The fields form a radio group with
 * three buttons plus three parallel sets, each holding an empty-state TextView, a RecyclerView, a
 * VRefreshLayout and a FrameLayout.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class VideoPaihangbangFragment_ViewBinding<T extends VideoPaihangbangFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value here marks the bindings as cleared.
   */
  public T target;

  /**
   * Runs on the UI thread once source is inflated. Each findRequiredViewAsType call throws if the
   * id is missing from source or the view is not of the given class, and the quoted field name
   * appears in that error.
   */
  @UiThread
  public VideoPaihangbangFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.btn_zhou = Utils.findRequiredViewAsType(source, R.id.btn_zhou, "field 'btn_zhou'", RadioButton.class);
    target.btn_yue = Utils.findRequiredViewAsType(source, R.id.btn_yue, "field 'btn_yue'", RadioButton.class);
    target.btn_total = Utils.findRequiredViewAsType(source, R.id.btn_total, "field 'btn_total'", RadioButton.class);
    target.no_date = Utils.findRequiredViewAsType(source, R.id.no_date, "field 'no_date'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    target.fl_zhou = Utils.findRequiredViewAsType(source, R.id.fl_zhou, "field 'fl_zhou'", FrameLayout.class);
    // This set uses the 1 suffix and the next uses 2, so the three sets never share a view even
    // though their ids share a stem.
    target.no_date1 = Utils.findRequiredViewAsType(source, R.id.no_date1, "field 'no_date1'", TextView.class);
    target.rvList1 = Utils.findRequiredViewAsType(source, R.id.rv_list1, "field 'rvList1'", RecyclerView.class);
    target.mRefreshLayout1 = Utils.findRequiredViewAsType(source, R.id.refresh_layout1, "field 'mRefreshLayout1'", VRefreshLayout.class);
    target.fl_yue = Utils.findRequiredViewAsType(source, R.id.fl_yue, "field 'fl_yue'", FrameLayout.class);
    target.no_date2 = Utils.findRequiredViewAsType(source, R.id.no_date2, "field 'no_date2'", TextView.class);
    target.rvList2 = Utils.findRequiredViewAsType(source, R.id.rv_list2, "field 'rvList2'", RecyclerView.class);
    target.mRefreshLayout2 = Utils.findRequiredViewAsType(source, R.id.refresh_layout2, "field 'mRefreshLayout2'", VRefreshLayout.class);
    target.fl_total = Utils.findRequiredViewAsType(source, R.id.fl_total, "field 'fl_total'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind lands here and throws, because the first one nulled the target field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.radioGroup = null;
    target.btn_zhou = null;
    target.btn_yue = null;
    target.btn_total = null;
    target.no_date = null;
    target.rvList = null;
    target.mRefreshLayout = null;
    target.fl_zhou = null;
    target.no_date1 = null;
    target.rvList1 = null;
    target.mRefreshLayout1 = null;
    target.fl_yue = null;
    target.no_date2 = null;
    target.rvList2 = null;
    target.mRefreshLayout2 = null;
    target.fl_total = null;

    // Nulling this last lets the check above reject any later call.
    this.target = null;
  }
}
