/*
 * Connects the five @BindView fields of JHistoryActivity to views found under a source view, and
 * clears them again. The constructor looks up each id with findRequiredViewAsType, which throws if
 * a view is missing or has the wrong type. unbind sets every field and the stored target to null,
 * so a second unbind call fails the null check and throws IllegalStateException.
 */
package com.example.oceanpowerchemical.jmessage.jactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import org.kymjs.chat.widget.KJChatKeyboard;

public class JHistoryActivity_ViewBinding<T extends JHistoryActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already cleared.
   */
  public T target;

  @UiThread
  public JHistoryActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.box = Utils.findRequiredViewAsType(source, R.id.chat_msg_input_box, "field 'box'", KJChatKeyboard.class);
    target.mRealListView = Utils.findRequiredViewAsType(source, R.id.chat_listview, "field 'mRealListView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tv_title = null;
    target.box = null;
    target.mRealListView = null;
    target.mRefreshLayout = null;

    this.target = null;
  }
}
