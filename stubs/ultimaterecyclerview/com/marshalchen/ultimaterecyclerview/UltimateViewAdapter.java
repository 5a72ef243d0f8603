// Stand-in for UltimateRecyclerView's UltimateViewAdapter: the subclass's rows (getAdapterItemCount) with
// an optional header row first and the load-more row last while load-more is enabled.
package com.marshalchen.ultimaterecyclerview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public abstract class UltimateViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public enum AdapterAnimationType {
        ScaleIn
    }

    protected static final int TYPE_NORMAL = 0, TYPE_HEADER = 1, TYPE_FOOTER = 2;

    protected View customHeaderView = null;
    protected View customLoadMoreView = null;
    boolean loadMoreEnabled;

    public abstract int getAdapterItemCount();

    public abstract VH newCustomViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract VH newFooterHolder(View view);

    public abstract VH newHeaderHolder(View view);

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract long generateHeaderId(int position);

    public abstract void onItemDismiss(int position);

    public abstract void onItemMove(int fromPosition, int toPosition);

    public void setCustomLoadMoreView(View view) {
        customLoadMoreView = view;
    }

    boolean hasLoadMoreRow() {
        return loadMoreEnabled && customLoadMoreView != null;
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount() + (customHeaderView != null ? 1 : 0) + (hasLoadMoreRow() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (customHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        if (hasLoadMoreRow() && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            VH holder = newFooterHolder(detach(customLoadMoreView));
            return holder != null ? holder : newCustomViewHolder(customLoadMoreView);
        }
        if (viewType == TYPE_HEADER) {
            VH holder = newHeaderHolder(detach(customHeaderView));
            return holder != null ? holder : newCustomViewHolder(customHeaderView);
        }
        return onCreateViewHolder(parent);
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    protected Animator[] getAdapterAnimations(View view, AdapterAnimationType type) {
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "scaleX", .5f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", .5f, 1f)};
    }

    public void swapPositions(List<?> list, int from, int to) {
        Collections.swap(list, from, to);
    }
}
