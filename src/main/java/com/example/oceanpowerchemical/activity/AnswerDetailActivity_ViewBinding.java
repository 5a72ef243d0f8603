/*
 * Binds the activity's annotated view fields to views found by id in a source view, and clears
 * them again. The constructor looks up nine ids with findRequiredViewAsType, which throws an
 * exception naming the field if a view is missing or has the wrong type. unbind sets the same
 * fields to null and lets go of the target.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class AnswerDetailActivity_ViewBinding<T extends AnswerDetailActivity> implements Unbinder {
    /**
     * The activity whose fields were filled; unbind sets it to null.
     */
    public T target;


    @UiThread
    public AnswerDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.llWrite = Utils.findRequiredViewAsType(source, R.id.ll_write, "field 'llWrite'", LinearLayout.class);
        target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
        target.llComments = Utils.findRequiredViewAsType(source, R.id.ll_comments, "field 'llComments'", LinearLayout.class);
        target.llNext = Utils.findRequiredViewAsType(source, R.id.ll_next, "field 'llNext'", LinearLayout.class);
        target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
        target.llLike = Utils.findRequiredViewAsType(source, R.id.ll_like, "field 'llLike'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imgBack = null;
        target.tvTitle = null;
        target.rvList = null;
        target.llWrite = null;
        target.tvCommentNum = null;
        target.llComments = null;
        target.llNext = null;
        target.tvLikeNum = null;
        target.llLike = null;
        // Clearing the reference marks the binding as released and lets the activity be collected.
        this.target = null;
    }
}
