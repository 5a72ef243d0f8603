/*
 * Connects PostFensiFragment's view fields to views in the inflated layout by id, after the base
 * binding has filled the inherited fields, and sets them back to null on unbind. findRequiredView
 * calls fail at construction if a listed id is missing or has the wrong type.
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

/**
 * The generic target lets subclasses of the fragment reuse this binding.
 */
public class PostFensiFragment_ViewBinding<T extends PostFensiFragment> extends Friend_Fragment_ViewBinding<T> {

    @UiThread
    public PostFensiFragment_ViewBinding(T target, View source) {
        // The base binding runs first, so inherited fields are bound before this class's own
        // fields.
        super(target, source);
        target.no_date = Utils.findRequiredViewAsType(source, R.id.no_date, "field 'no_date'", TextView.class);
        target.quxiao_guanzhu = Utils.findRequiredViewAsType(source, R.id.quxiao_guanzhu, "field 'quxiao_guanzhu'", TextView.class);
        target.send_message = Utils.findRequiredViewAsType(source, R.id.send_message, "field 'send_message'", TextView.class);
        target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", TextView.class);
        target.group_line = Utils.findRequiredView(source, R.id.group_line, "field 'group_line'");

        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", VRefreshLayout.class);
        target.ll_actions = Utils.findRequiredViewAsType(source, R.id.ll_actions, "field 'll_actions'", LinearLayout.class);
        target.ll_actions_bg = Utils.findRequiredViewAsType(source, R.id.ll_actions_bg, "field 'll_actions_bg'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // target is copied into a local before super.unbind(), so the fields can still be cleared
        // after the base binding has released its own state.
        T target = this.target;
        super.unbind();

        target.no_date = null;
        target.quxiao_guanzhu = null;
        target.send_message = null;
        target.group = null;
        target.group_line = null;
        target.rvList = null;
        target.mRefreshLayout = null;
        target.ll_actions = null;
        target.ll_actions_bg = null;
    }
}
