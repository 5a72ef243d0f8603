/*
 * Attaches views from an inflated layout onto fields of a MainActivity instance, then detaches
 * them again. The constructor looks up every view by id in the source view and casts it, and
 * unbind nulls the same fields and finally its own target. Construct once per bound layout and
 * call unbind at most once, because a second call throws. Both are marked for the UI thread.
 */
package com.example.oceanpowerchemical;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind; its null value is what marks the bindings as already
   * cleared.
   */
  public T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType fails with an exception if the id is absent from
    // source or the view has another type; the quoted field description is what that error message
    // names.
    target.mainBottom = Utils.findRequiredViewAsType(source, R.id.main_bottom, "field 'mainBottom'", RadioGroup.class);
    target.btnConsulting = Utils.findRequiredViewAsType(source, R.id.btn_consulting, "field 'btnConsulting'", RadioButton.class);
    target.btnRecruitment = Utils.findRequiredViewAsType(source, R.id.btn_recruitment, "field 'btnRecruitment'", RadioButton.class);
    target.btnTopic = Utils.findRequiredViewAsType(source, R.id.btn_topic, "field 'btnTopic'", RadioButton.class);
    target.btnCommunity = Utils.findRequiredViewAsType(source, R.id.btn_community, "field 'btnCommunity'", RadioButton.class);
    target.btnMy = Utils.findRequiredViewAsType(source, R.id.btn_my, "field 'btnMy'", RadioButton.class);
    target.btnInformation = Utils.findRequiredViewAsType(source, R.id.btn_information, "field 'btnInformation'", RadioButton.class);
    target.btn_videos = Utils.findRequiredViewAsType(source, R.id.btn_videos, "field 'btn_videos'", RadioButton.class);
    target.unreadMsgNumber = Utils.findRequiredViewAsType(source, R.id.unread_msg_number, "field 'unreadMsgNumber'", TextView.class);
    target.unread_msg_number2 = Utils.findRequiredViewAsType(source, R.id.unread_msg_number2, "field 'unread_msg_number2'", TextView.class);
    // Cast to TextView, so the layout element with this id must be a TextView or a subclass,
    // whatever its name suggests.
    target.imgAdd = Utils.findRequiredViewAsType(source, R.id.img_add, "field 'imgAdd'", TextView.class);
    // The field name and the layout id differ here; errors report the field text, not the id.
    target.flMenu = Utils.findRequiredViewAsType(source, R.id.fl_submenu, "field 'flMenu'", FrameLayout.class);
    target.imgHidemenu = Utils.findRequiredViewAsType(source, R.id.img_hidemenu, "field 'imgHidemenu'", TextView.class);
    target.imgFatie = Utils.findRequiredViewAsType(source, R.id.img_menu_fatie, "field 'imgFatie'", TextView.class);
    target.imgQiandao = Utils.findRequiredViewAsType(source, R.id.img_menu_qiandao, "field 'imgQiandao'", TextView.class);
    target.img_menu_pashipin = Utils.findRequiredViewAsType(source, R.id.img_menu_pashipin, "field 'img_menu_pashipin'", TextView.class);
    target.img_menu_xuanshipin = Utils.findRequiredViewAsType(source, R.id.img_menu_xuanshipin, "field 'img_menu_xuanshipin'", TextView.class);
    target.img_menu_duanshipin = Utils.findRequiredViewAsType(source, R.id.img_menu_duanshipin, "field 'img_menu_duanshipin'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_week = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tv_week'", TextView.class);
    target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
    target.tv_search_icon = Utils.findRequiredViewAsType(source, R.id.tv_search_icon, "field 'tv_search_icon'", TextView.class);
    target.tv_dajiangtang = Utils.findRequiredViewAsType(source, R.id.tv_dajiangtang, "field 'tv_dajiangtang'", TextView.class);
    // Every field assigned above is nulled again in unbind, so new bindings must be added in both
    // places.
    target.btn_up = Utils.findRequiredViewAsType(source, R.id.btn_up, "field 'btn_up'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after the target was cleared, throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainBottom = null;
    target.btnConsulting = null;
    target.btnRecruitment = null;
    target.btnTopic = null;
    target.btnCommunity = null;
    target.btnMy = null;
    target.btnInformation = null;
    target.btn_videos = null;
    target.unreadMsgNumber = null;
    target.unread_msg_number2 = null;
    target.imgAdd = null;
    target.flMenu = null;
    target.imgHidemenu = null;
    target.imgFatie = null;
    target.imgQiandao = null;
    target.img_menu_pashipin = null;
    target.img_menu_xuanshipin = null;
    target.img_menu_duanshipin = null;
    target.tv_date = null;
    target.tv_week = null;
    target.tv_month = null;
    target.tv_search_icon = null;
    target.tv_dajiangtang = null;
    target.btn_up = null;

    // Cleared only after all fields are nulled, so a failure partway through would still leave
    // target set.
    this.target = null;
  }
}
