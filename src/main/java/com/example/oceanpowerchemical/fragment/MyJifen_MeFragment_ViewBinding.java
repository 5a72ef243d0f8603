/*
 * Connects fourteen views from MyJifen_MeFragment's layout to its @BindView fields, and unbind
 * clears them. The constructor resolves each id against the source view and casts the view to the
 * class shown. The layout must hold every id, each with a matching type; a missing or mismatched
 * view throws with the quoted field name. unbind nulls the same fields and then its own target, so
 * only the first call succeeds.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class MyJifen_MeFragment_ViewBinding<T extends MyJifen_MeFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; null is the cleared state that unbind checks for.
   */
  public T target;

  @UiThread
  public MyJifen_MeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The assignment order differs from the field order in the fragment but carries no meaning,
    // since each lookup is independent of the others.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.jifen_hint = Utils.findRequiredViewAsType(source, R.id.jifen_hint, "field 'jifen_hint'", TextView.class);
    target.tv_chongzhi = Utils.findRequiredViewAsType(source, R.id.tv_chongzhi, "field 'tv_chongzhi'", TextView.class);
    target.tv_dengji = Utils.findRequiredViewAsType(source, R.id.tv_dengji, "field 'tv_dengji'", TextView.class);
    target.tv_jifen = Utils.findRequiredViewAsType(source, R.id.tv_jifen, "field 'tv_jifen'", TextView.class);
    target.tv_caifu_num = Utils.findRequiredViewAsType(source, R.id.tv_caifu_num, "field 'tv_caifu_num'", TextView.class);
    target.tv_tieshu_num = Utils.findRequiredViewAsType(source, R.id.tv_tieshu_num, "field 'tv_tieshu_num'", TextView.class);
    target.tv_weiwang_num = Utils.findRequiredViewAsType(source, R.id.tv_weiwang_num, "field 'tv_weiwang_num'", TextView.class);
    target.tv_meili_num = Utils.findRequiredViewAsType(source, R.id.tv_meili_num, "field 'tv_meili_num'", TextView.class);
    target.tv_gongxian_num = Utils.findRequiredViewAsType(source, R.id.tv_gongxian_num, "field 'tv_gongxian_num'", TextView.class);
    target.tv_haichuanbi_num = Utils.findRequiredViewAsType(source, R.id.tv_haichuanbi_num, "field 'tv_haichuanbi_num'", TextView.class);
    target.tv_xianhua_num = Utils.findRequiredViewAsType(source, R.id.tv_xianhua_num, "field 'tv_xianhua_num'", TextView.class);
    target.tv_jifen_duihuan = Utils.findRequiredViewAsType(source, R.id.tv_jifen_duihuan, "field 'tv_jifen_duihuan'", TextView.class);
    target.tv_chongzhi1 = Utils.findRequiredViewAsType(source, R.id.tv_chongzhi1, "field 'tv_chongzhi1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the check and the clearing on one object; this.target is nulled last,
    // so a repeated call throws rather than passing silently.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;
    target.jifen_hint = null;
    target.tv_chongzhi = null;
    target.tv_dengji = null;
    target.tv_jifen = null;
    target.tv_caifu_num = null;
    target.tv_tieshu_num = null;
    target.tv_weiwang_num = null;
    target.tv_meili_num = null;
    target.tv_gongxian_num = null;
    target.tv_haichuanbi_num = null;
    target.tv_xianhua_num = null;
    target.tv_jifen_duihuan = null;
    target.tv_chongzhi1 = null;

    this.target = null;
  }
}
