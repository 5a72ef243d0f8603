/*
 * Binds twenty views from MyJifen_Jilu_Fragment's layout straight into the fragment's fields, and
 * clears them again later. The constructor looks up each id in the source view and casts the
 * result to the class given. The layout must therefore contain every id, each with a matching view
 * type; the quoted field name is what the error reports when one is missing. unbind must follow
 * the constructor and succeeds only once, because it nulls the same fields and then drops its own
 * reference.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class MyJifen_Jilu_Fragment_ViewBinding<T extends MyJifen_Jilu_Fragment> implements Unbinder {
  /**
   * Set by the constructor and nulled at the very end of unbind; a null value is the marker that
   * the bindings were already cleared.
   */
  public T target;

  @UiThread
  public MyJifen_Jilu_Fragment_ViewBinding(T target, View source) {
    this.target = target;

    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.btn_jfsy = Utils.findRequiredViewAsType(source, R.id.btn_jfsy, "field 'btn_jfsy'", RadioButton.class);
    target.btn_xtjl = Utils.findRequiredViewAsType(source, R.id.btn_xtjl, "field 'btn_xtjl'", RadioButton.class);
    target.no_date = Utils.findRequiredViewAsType(source, R.id.no_date, "field 'no_date'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
    target.no_date1 = Utils.findRequiredViewAsType(source, R.id.no_date1, "field 'no_date1'", TextView.class);
    target.rvList1 = Utils.findRequiredViewAsType(source, R.id.rv_list1, "field 'rvList1'", RecyclerView.class);
    target.mRefreshLayout1 = Utils.findRequiredViewAsType(source, R.id.refresh_layout1, "field 'mRefreshLayout1'", VRefreshLayout.class);
    // Unlike the other ll_ containers, this one is cast to RelativeLayout, so the view with this
    // id in the layout must be a RelativeLayout or the constructor fails.
    target.ll_shouyi = Utils.findRequiredViewAsType(source, R.id.ll_shouyi, "field 'll_shouyi'", RelativeLayout.class);
    target.ll_jiangli = Utils.findRequiredViewAsType(source, R.id.ll_jiangli, "field 'll_jiangli'", LinearLayout.class);
    target.ll_shouyi_top = Utils.findRequiredViewAsType(source, R.id.ll_shouyi_top, "field 'll_shouyi_top'", LinearLayout.class);
    target.sel_jifen = Utils.findRequiredViewAsType(source, R.id.sel_jifen, "field 'sel_jifen'", LinearLayout.class);
    target.sel_shouzhi = Utils.findRequiredViewAsType(source, R.id.sel_shouzhi, "field 'sel_shouzhi'", LinearLayout.class);
    target.sel_time = Utils.findRequiredViewAsType(source, R.id.sel_time, "field 'sel_time'", LinearLayout.class);
    target.sel_caozuo = Utils.findRequiredViewAsType(source, R.id.sel_caozuo, "field 'sel_caozuo'", LinearLayout.class);
    target.ll_sel_jifen = Utils.findRequiredViewAsType(source, R.id.ll_sel_jifen, "field 'll_sel_jifen'", TextView.class);
    target.ll_sel_shouzhi = Utils.findRequiredViewAsType(source, R.id.ll_sel_shouzhi, "field 'll_sel_shouzhi'", TextView.class);
    target.ll_sel_time = Utils.findRequiredViewAsType(source, R.id.ll_sel_time, "field 'll_sel_time'", TextView.class);
    target.ll_sel_caozuo = Utils.findRequiredViewAsType(source, R.id.ll_sel_caozuo, "field 'll_sel_caozuo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the check and the clearing below act on the same object; this.target is
    // nulled only after every field is cleared, which is what makes a repeated call hit the
    // exception.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.radioGroup = null;
    target.btn_jfsy = null;
    target.btn_xtjl = null;
    target.no_date = null;
    target.rvList = null;
    target.mRefreshLayout = null;
    target.no_date1 = null;
    target.rvList1 = null;
    target.mRefreshLayout1 = null;
    target.ll_shouyi = null;
    target.ll_jiangli = null;
    target.ll_shouyi_top = null;
    target.sel_jifen = null;
    target.sel_shouzhi = null;
    target.sel_time = null;
    target.sel_caozuo = null;
    target.ll_sel_jifen = null;
    target.ll_sel_shouzhi = null;
    target.ll_sel_time = null;
    target.ll_sel_caozuo = null;

    this.target = null;
  }
}
