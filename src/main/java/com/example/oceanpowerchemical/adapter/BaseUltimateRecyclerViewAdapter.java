/*
 * Generic RecyclerView adapter that keeps a list of T items, binds each normal row by handing its
 * item to the row's ItemView, and manages swipe-to-reveal rows through a SwipeItemManagerImpl that
 * the swipe interface methods delegate to. Paging arrives through getMoreData, which has no body
 * here, and afterGetMoreData, which clears on refresh, appends the page, records the total and
 * posts the result on the event bus. When a custom header view is set, adapter positions run one
 * ahead of indexes in items, so insert, remove, clear, binding and the row click handlers shift by
 * one. A tap on a row first closes any open swipe layout instead of reaching the listener.
 */
package com.example.oceanpowerchemical.adapter;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.item.BaseUltimateViewHolder;
import com.example.oceanpowerchemical.item.ItemView;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.PagerResult;
import com.example.oceanpowerchemical.rest.MyErrorHandler;
import com.example.oceanpowerchemical.rest.MyRestClient;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.OttoBus;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeItemManagerImpl;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeItemManagerInterface;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.internal.ViewHelper;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * The bus, context, no_net string, REST client and error handler fields below are filled by
 * dependency injection before afterBaseInject runs.
 */
@EBean
public class BaseUltimateRecyclerViewAdapter<T>
        extends UltimateViewAdapter<BaseUltimateViewHolder>
        implements SwipeItemManagerInterface {
    public enum VerticalAndHorizontal {
        Vertical,
        Horizontal
    }

    /**
     * Values compared against getItemViewType in onBindViewHolder and remove; only NORMAL and
     * HEADER rows get binding work, while FOOTER and CHANGED_FOOTER rows are left as created.
     */
    public class VIEW_TYPES {
        public static final int NORMAL = 0;
        public static final int HEADER = 1;
        public static final int FOOTER = 2;
        public static final int CHANGED_FOOTER = 3;
    }

    @Bean
    public OttoBus bus;

    @RootContext
    public Context context;

    @StringRes
    public String no_net;
    @RestService
    public MyRestClient myRestClient;
    @Bean
    public MyErrorHandler myErrorHandler;
    public OnItemClickListener<T> onItemClickListener;
    public OnItemLongClickListener<T> onItemLongClickListener;
    public DynamicHeight dynamicHeight;
    public BindHeaderViewHolder bindHeaderViewHolder;
    /**
     * Read by afterGetMoreData to decide whether to clear before appending; the isRefresh
     * parameter of getMoreData does not assign this field in this class.
     */
    public boolean isRefresh;
    /**
     * Tracks which swipe layouts are open; getOpenItems, closeItem and closeAllExcept below read
     * and change its state.
     */
    public SwipeItemManagerImpl mItemManger = new SwipeItemManagerImpl(this);
    public List<T> items = new ArrayList<>();
    /**
     * Server-side row count from the last successful page, reset to 0 by clear.
     */
    public int total = 0;
    /**
     * With isFirstOnly true, positions up to mLastPosition bind without animation and later
     * positions scale in. For example, binding position 6 animates and moves mLastPosition to 6,
     * so binding 3 or 6 again afterwards shows no animation.
     */
    public boolean isFirstOnly = true;
    public Interpolator mInterpolator = new LinearInterpolator();
    public int mDuration = 300;
    public int mLastPosition = 5;
    public VerticalAndHorizontal verticalAndHorizontal;

    /**
     * Runs after injection, so every request made through myRestClient reports its failures to
     * myErrorHandler.
     */
    @AfterInject
    public void afterBaseInject() {
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    @Override
    public int getAdapterItemCount() {
        return items.size();
    }

    @Background
    public void getMoreData(int pageIndex, int pageSize, boolean isRefresh, Object... condition) {

    }

    /**
     * Always dismisses the loading dialog and posts bmj on the bus, so subscribers learn the
     * outcome either way. A null result is replaced by an empty BaseModelJson and leaves items
     * untouched; a success code clears first when isRefresh is set, then stores RowCount as the
     * total and appends ListData; any other code is only logged.
     */
    @UiThread
    public void afterGetMoreData(BaseModelJson<PagerResult<T>> bmj) {
        AndroidTool.dismissLoadDialog();
        if (bmj == null) {
            bmj = new BaseModelJson<>();
        } else if (bmj.code == Constant.Success) {
            if (isRefresh) {
                clear();
            }
            this.setTotal(bmj.data.RowCount);
            if (bmj.data.ListData.size() > 0) {
                // Inserting at the current size places the new page after the rows already shown,
                // and insertAll shifts the notified range past the header.
                this.insertAll(bmj.data.ListData, this.getItems().size());
            }
            CINAPP.getInstance().logE("BaseUltimateRecyclerViewAdapter:" + bmj.code);
        } else {
            CINAPP.getInstance().logE("BaseUltimateRecyclerViewAdapter" + bmj.code);
        }
        bus.post(bmj);
    }

    public void itemNotify(Object... params) {


    }

    @Override
    public void onBindViewHolder(final BaseUltimateViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            // With a header at adapter position 0, position 3 binds items.get(2); without one it
            // binds items.get(3).
            case VIEW_TYPES.NORMAL:
                ((ItemView) holder.itemView).init(items.get(customHeaderView != null ? position - 1 : position),
                        this, holder);
                // Only rows with a swipe layout register with the item manager, which keeps open
                // or closed state matched to the recycled view.
                if (holder.swipeLayout != null)
                    mItemManger.updateConvertView(holder, position);
                setNormalClick(holder);
                break;
            case VIEW_TYPES.HEADER:
                setHeaderClick(holder);
                if (bindHeaderViewHolder != null) {
                    bindHeaderViewHolder.onBindHeaderViewHolder(holder);
                } else {
                    onBindHeaderViewHolder(holder);
                }
                break;
            case VIEW_TYPES.FOOTER:

                break;
            case VIEW_TYPES.CHANGED_FOOTER:

                break;
        }

        // Positions at or below mLastPosition have animation state cleared from the view; later
        // positions run each ScaleIn animator for mDuration milliseconds and then become the new
        // mLastPosition.
        if (isFirstOnly && position <= mLastPosition) {
            ViewHelper.clear(holder.itemView);
        } else {
            for (Animator anim : getAdapterAnimations(holder.itemView, AdapterAnimationType.ScaleIn)) {
                anim.setDuration(mDuration).start();
                anim.setInterpolator(mInterpolator);
            }
            mLastPosition = position;
        }
        // Only the first adapter position triggers the height callback, always with a height of
        // 55.
        if (dynamicHeight != null && position == 0) {
            dynamicHeight.HeightChange(position, 55);
        }
    }

    public void setBindHeaderViewHolder(BindHeaderViewHolder bindHeaderViewHolder) {
        this.bindHeaderViewHolder = bindHeaderViewHolder;
    }

    @Override
    public BaseUltimateViewHolder newCustomViewHolder(final View view) {
        return new BaseUltimateViewHolder(view);
    }

    @Override
    public BaseUltimateViewHolder onCreateViewHolder(ViewGroup parent) {
        // onCreateItemView returns null in this class, so a subclass supplies the row view, which
        // is stretched to full width and wraps its content.
        View view = onCreateItemView(parent);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final BaseUltimateViewHolder viewHolder = newCustomViewHolder(view);
        final SwipeLayout layout = viewHolder.swipeLayout;
        if (layout != null) {
            layout.setShowMode(SwipeLayout.ShowMode.PullOut);
            layout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
                @Override
                public void onDoubleClick(SwipeLayout layout, boolean surface) {

                }
            });
            // Tapping the swipe layout itself closes it.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SwipeLayout swipeLayout = (SwipeLayout) view;
                    swipeLayout.close();
                }
            });
            // With a row open, a tap on the surface closes that row and every other open one;
            // otherwise the tap is forwarded to the row view, so the listener set in
            // setNormalClick handles it.
            layout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View surfaceView) {
                    if (getOpenItems().get(0) != -1) {
                        closeItem(getOpenItems().get(0));
                        closeAllExcept(null);
                    } else {
                        view.performClick();
                    }
                }
            });
            // Same rule for long presses; returning false leaves the event unconsumed.
            layout.getSurfaceView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View surfaceView) {
                    if (getOpenItems().get(0) != -1) {
                        closeAllExcept(null);
                    } else {
                        view.performLongClick();
                    }
                    return false;
                }
            });
        }
        return viewHolder;
    }

    /**
     * Re-run on every bind, replacing earlier listeners; the item is looked up by
     * getAdapterPosition when the tap happens, so it follows moves made after binding, minus one
     * when a header is present.
     */
    private void setNormalClick(final BaseUltimateViewHolder viewHolder) {
        if (onItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An open swipe row absorbs the tap and only closes; rows without a swipe
                    // layout always reach the listener.
                    if (getOpenItems().get(0) != -1 && viewHolder.swipeLayout != null) {
                        closeAllExcept(null);
                    } else {
                        onItemClickListener.onItemClick(viewHolder, items.get(customHeaderView != null ?
                                viewHolder.getAdapterPosition() - 1 : viewHolder.getAdapterPosition()),
                                viewHolder.getAdapterPosition());
                    }

                }
            });
        }
        if (onItemLongClickListener != null) {
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (getOpenItems().get(0) != -1 && viewHolder.swipeLayout != null) {
                        closeAllExcept(null);
                    } else {
                        onItemLongClickListener.onItemLongClick(viewHolder, items.get(customHeaderView != null ?
                                viewHolder.getAdapterPosition() - 1 : viewHolder.getAdapterPosition()),
                                viewHolder.getAdapterPosition());
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Fallback used when no BindHeaderViewHolder has been set; it does nothing here.
     */
    public void onBindHeaderViewHolder(BaseUltimateViewHolder holder) {
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Header taps pass only the adapter position, since the header has no entry in items; an open
     * swipe row absorbs the tap, whether or not the header has a swipe layout.
     */
    private void setHeaderClick(final BaseUltimateViewHolder viewHolder) {
        if (onItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getOpenItems().get(0) != -1) {
                        closeAllExcept(null);
                    } else {
                        onItemClickListener.onHeaderClick(viewHolder, viewHolder.getAdapterPosition());
                    }
                }
            });
        }

        if (onItemLongClickListener != null) {
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (getOpenItems().get(0) != -1) {
                        closeAllExcept(null);
                    } else {
                        onItemLongClickListener.onHeaderLongClick(viewHolder, viewHolder.getAdapterPosition());
                    }
                    return false;
                }
            });
        }
    }

    public View onCreateItemView(ViewGroup parent) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public BaseUltimateViewHolder newFooterHolder(View view) {
        return null;
    }

    @Override
    public BaseUltimateViewHolder newHeaderHolder(View view) {
        return null;
    }

    /**
     * Removes the row and then redraws the whole list rather than only the removed range.
     */
    @Override
    public void onItemDismiss(int position) {
        this.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Swaps the two entries of items at the given positions, then animates the move.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        swapPositions(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Inflates the layout with no parent, so its root layout params are not taken from a
     * container.
     */
    public void setCustomLoadMoreView(Context context, @LayoutRes int id) {
        setCustomLoadMoreView(LayoutInflater.from(context).inflate(id, null));
    }

    public void setCustomLoadMoreView(@LayoutRes int id) {
        setCustomLoadMoreView(LayoutInflater.from(context).inflate(id, null));
    }

    /**
     * position is an index into items; with a header, inserting at index 0 notifies adapter
     * position 1.
     */
    public void insert(T object, int position) {
        items.add(position, object);
        this.notifyItemInserted(customHeaderView != null ? position + 1 : position);
    }

    /**
     * position is an adapter position: a NORMAL row is removed from items at position minus one
     * when a header is present, and the notification uses the unshifted position; any other case
     * makes the header view visible instead.
     */
    public void remove(int position) {
        if (this.items.size() > 0 && getItemViewType(position) == VIEW_TYPES.NORMAL) {
            items.remove(customHeaderView != null ? position - 1 : position);
            notifyItemRemoved(position);
        } else {
            customHeaderView.setVisibility(View.VISIBLE);
        }
    }

    public void clear() {
        // The size is captured before clearing so the removal notice covers every former row,
        // starting after the header when there is one.
        int size = items.size();
        items.clear();
        total = 0;
        this.notifyItemRangeRemoved(customHeaderView != null ? 1 : 0, size);
    }

    /**
     * position is an index into items; the notified range starts one later when a header is
     * present and spans the size of the inserted list.
     */
    public void insertAll(List<T> items, int position) {
        this.items.addAll(position, items);
        this.notifyItemRangeInserted(customHeaderView != null ? position + 1 : position, items.size());
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Replaces the backing list reference without notifying the adapter, so the caller triggers a
     * refresh.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * The swipe state methods below all delegate to mItemManger.
     */
    @Override
    public void openItem(int position) {
        mItemManger.openItem(position);
    }

    @Override
    public void closeItem(int position) {
        mItemManger.closeItem(position);
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        mItemManger.closeAllExcept(layout);
    }

    @Override
    public List<Integer> getOpenItems() {
        return mItemManger.getOpenItems();
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        return mItemManger.getOpenLayouts();
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        mItemManger.removeShownLayouts(layout);
    }

    @Override
    public boolean isOpen(int position) {
        return mItemManger.isOpen(position);
    }

    @Override
    public SwipeItemManagerInterface.Mode getMode() {
        return mItemManger.getMode();
    }

    @Override
    public void setMode(SwipeItemManagerInterface.Mode mode) {
        mItemManger.setMode(mode);
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public DynamicHeight getDynamicHeight() {
        return dynamicHeight;
    }

    public void setDynamicHeight(DynamicHeight dynamicHeight) {
        this.dynamicHeight = dynamicHeight;
    }

    @Override
    public long generateHeaderId(int position) {
        return -1;
    }

    /**
     * Row callbacks receive the item for the tapped position; header callbacks receive only the
     * position.
     */
    public interface OnItemClickListener<T> {
        public void onItemClick(RecyclerView.ViewHolder holder, T data, int pos);

        public void onHeaderClick(RecyclerView.ViewHolder holder, int pos);
    }

    public interface OnItemLongClickListener<T> {
        public void onItemLongClick(RecyclerView.ViewHolder holder, T data, int pos);

        public void onHeaderLongClick(RecyclerView.ViewHolder holder, int pos);
    }

    /**
     * Called from onBindViewHolder when position 0 is bound.
     */
    public interface DynamicHeight {
        public void HeightChange(int position, int height);
    }

    /**
     * When set, replaces onBindHeaderViewHolder(BaseUltimateViewHolder) for binding the header
     * row.
     */
    public interface BindHeaderViewHolder {
        void onBindHeaderViewHolder(BaseUltimateViewHolder holder);
    }
}
