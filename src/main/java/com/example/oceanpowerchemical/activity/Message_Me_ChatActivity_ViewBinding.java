/*
 * Binds the chat screen's back icon, title, input keyboard widget, message list and refresh
 * container into the activity's fields by looking each id up under the given root view. unbind
 * clears those fields again, and it can run only once.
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
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import org.kymjs.chat.widget.KJChatKeyboard;

public class Message_Me_ChatActivity_ViewBinding<T extends Message_Me_ChatActivity> implements Unbinder {
  public T target;

  @UiThread
  public Message_Me_ChatActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not the requested type,
    // so a layout mismatch surfaces when binding runs rather than later.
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
    // target stays non-null from construction until the first unbind, so a repeated call throws
    // here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tv_title = null;
    target.box = null;
    target.mRealListView = null;
    target.mRefreshLayout = null;

    this.target = null;
  }
}
