// Stand-in for UltimateRecyclerView: a RecyclerView in a frame that calls OnLoadMoreListener.loadMore when
// the list is scrolled to its end while load-more is enabled (once per new item count).
package com.marshalchen.ultimaterecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UltimateRecyclerView extends FrameLayout {

    public interface OnLoadMoreListener {
        void loadMore(int itemsCount, int maxLastVisiblePosition);
    }

    public RecyclerView mRecyclerView;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadMoreEnabled;
    private int countAtLastLoad = -1;

    public UltimateRecyclerView(Context context) {
        this(context, null);
    }

    public UltimateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attrs reach only the FrameLayout, so the list reads none of the library's own XML
        // attributes, such as padding, clip-to-padding or empty view, and no swipe-refresh layout
        // is put around it as the library does.
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
        attachRecyclerView(mRecyclerView);
    }

    /** Puts the list into this frame; subclasses may wrap it first. */
    protected void attachRecyclerView(View list) {
        addView(list);
    }

    private void checkLoadMore() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (!loadMoreEnabled || onLoadMoreListener == null || adapter == null || mRecyclerView.getChildCount() == 0) {
            return;
        }
        int total = adapter.getItemCount();
        View last = mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1);
        int lastVisible = mRecyclerView.getChildAdapterPosition(last);
        if (lastVisible >= total - 1 && total != countAtLastLoad) {
            countAtLastLoad = total;
            onLoadMoreListener.loadMore(total, lastVisible);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void reenableLoadmore() {
        loadMoreEnabled = true;
        countAtLastLoad = -1;
        setAdapterLoadMore(true);
    }

    /**
     * Stops asking. The load-more row leaves the adapter after the current pass (this is called from a
     * scroll callback, often inside a layout), with a notice, so the list never sees its count change unannounced.
     */
    public void disableLoadmore() {
        loadMoreEnabled = false;
        mRecyclerView.post(() -> setAdapterLoadMore(loadMoreEnabled));
    }

    private void setAdapterLoadMore(boolean enabled) {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter instanceof UltimateViewAdapter && ((UltimateViewAdapter) adapter).loadMoreEnabled != enabled) {
            ((UltimateViewAdapter) adapter).loadMoreEnabled = enabled;
            adapter.notifyDataSetChanged();
        }
    }

    public void setLoadMoreView(View view) {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter instanceof UltimateViewAdapter) {
            ((UltimateViewAdapter) adapter).setCustomLoadMoreView(view);
            adapter.notifyDataSetChanged();
        }
    }

    public void setAdapter(UltimateViewAdapter adapter) {
        adapter.loadMoreEnabled = loadMoreEnabled;
        mRecyclerView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        mRecyclerView.setHasFixedSize(hasFixedSize);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public RecyclerView.ItemAnimator getItemAnimator() {
        return mRecyclerView.getItemAnimator();
    }

    public void setRecylerViewBackgroundColor(int color) {
        mRecyclerView.setBackgroundColor(color);
    }
}
