/*
 * Connects the public view fields of a TimelineAdapter.ViewHolder to the views of an inflated row
 * by id, and later releases them. The constructor runs on the UI thread and fills all six fields.
 * unbind clears those fields and the stored target, so it can succeed only once per binding.
 */
package com.example.oceanpowerchemical.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class TimelineAdapter$ViewHolder_ViewBinding<T extends TimelineAdapter.ViewHolder> implements Unbinder {
  public T target;

  @UiThread
  public TimelineAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row, naming the field in the message. A
    // layout missing any of these six ids therefore fails when the row is bound, not later when
    // the field is used.
    target.view1 = Utils.findRequiredView(source, R.id.view_1, "field 'view1'");
    target.view2 = Utils.findRequiredView(source, R.id.view_2, "field 'view2'");
    target.showTime = Utils.findRequiredViewAsType(source, R.id.show_time, "field 'showTime'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.tvEditor = Utils.findRequiredViewAsType(source, R.id.tv_editor, "field 'tvEditor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.view1 = null;
    target.view2 = null;
    target.showTime = null;
    target.title = null;
    target.content = null;
    target.tvEditor = null;

    this.target = null;
  }
}
