/*
 * Binds the fragment's view fields after the parent binding has run, looking up each required id
 * in the inflated layout and casting it to the field's type. unbind calls the parent's unbind and
 * then sets those fields to null.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

public class PostAllFriendsFragment_ViewBinding<T extends PostAllFriendsFragment> extends Friend_Fragment_ViewBinding<T> {
    @UiThread
    public PostAllFriendsFragment_ViewBinding(T target, View source) {
        super(target, source);

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type, with
        // a message naming the field.
        target.no_date = Utils.findRequiredViewAsType(source, R.id.no_date, "field 'no_date'", TextView.class);
        target.quxiao_guanzhu = Utils.findRequiredViewAsType(source, R.id.quxiao_guanzhu, "field 'quxiao_guanzhu'", TextView.class);
        target.send_message = Utils.findRequiredViewAsType(source, R.id.send_message, "field 'send_message'", TextView.class);
        target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", TextView.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
        target.ll_actions = Utils.findRequiredViewAsType(source, R.id.ll_actions, "field 'll_actions'", LinearLayout.class);
        target.ll_actions_bg = Utils.findRequiredViewAsType(source, R.id.ll_actions_bg, "field 'll_actions_bg'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The target is captured before super.unbind(), so this method keeps its own reference to
        // clear the fields whatever the parent does with this.target.
        PostAllFriendsFragment target = (PostAllFriendsFragment) this.target;

        super.unbind();

        // Nulling the fields releases the views; the fragment's null checks on no_date and
        // mRefreshLayout handle callbacks that arrive after this point.
        target.no_date = null;
        target.quxiao_guanzhu = null;
        target.send_message = null;
        target.group = null;
        target.rvList = null;
        target.mRefreshLayout = null;
        target.ll_actions = null;
        target.ll_actions_bg = null;
    }
}
