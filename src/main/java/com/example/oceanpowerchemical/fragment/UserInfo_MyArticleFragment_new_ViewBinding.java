/*
 * ButterKnife binding for UserInfo_MyArticleFragment_new: the constructor assigns the no_date
 * TextView and the rvList ListView from the inflated layout, and unbind() sets both to null.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class UserInfo_MyArticleFragment_new_ViewBinding<T extends UserInfo_MyArticleFragment_new> implements Unbinder {
  public T target;

  @UiThread
  public UserInfo_MyArticleFragment_new_ViewBinding(T target, View source) {
    this.target = target;

    // Required lookups: a missing id or a view of another type throws here, naming the field.
    target.no_date = Utils.findRequiredViewAsType(source, R.id.no_date, "field 'no_date'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", ListView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind() twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.no_date = null;
    target.rvList = null;

    this.target = null;
  }
}
