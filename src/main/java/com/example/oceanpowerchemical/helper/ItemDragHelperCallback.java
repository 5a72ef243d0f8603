/*
 * Drives drag-to-reorder for a RecyclerView: drag only, with no swipe, and with long-press drag
 * off, so a drag has to be started through ItemTouchHelper.startDrag. onMove refuses moves between
 * different view types, onto a target whose tv view has tag 0, or onto adapter positions 1 and 2.
 * Any other move is passed to an adapter that implements OnItemMoveListener. View holders that
 * implement OnDragVHListener are told when a drag starts and when it ends.
 */
package com.example.oceanpowerchemical.helper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.example.oceanpowerchemical.R;

public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    // 网格布局可上下左右拖曳，其他布局只可上下拖曳；不支持滑动
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Grid layouts can place neighbours sideways, so they get all four directions; other
        // layouts move only up and down.
        if (manager instanceof GridLayoutManager || manager instanceof StaggeredGridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // No swipe directions, so items cannot be swiped away.
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        //得到源数据和目标数据所属的Adapter中的itemType，如果不一样就不允许移动
        final int fromItemViewType = source.getItemViewType();
        final int toItemViewType = target.getItemViewType();

        if (fromItemViewType != toItemViewType) {
            return false;
        }
        // When the target has a tv view, its tag must be an Integer; a value of 0 marks the target
        // as one that refuses drops.
        if (target.itemView.findViewById(R.id.tv) != null) {
            int flag = ((Integer) target.itemView.findViewById(R.id.tv).getTag()).intValue();
            if (flag == 0) {
                return false;
            }

        }
        // Positions 1 and 2 never accept a dropped item; for example, an item dragged upward from
        // 5 stops at 3.
        if(target.getAdapterPosition() ==1 || target.getAdapterPosition() ==2){
            return false;
        }

        // Returning true tells ItemTouchHelper the move happened, but the data only changes if the
        // adapter implements OnItemMoveListener and moves it in onItemMove.
        if (recyclerView.getAdapter() instanceof OnItemMoveListener) {
            OnItemMoveListener adapter = (OnItemMoveListener) recyclerView.getAdapter();
            adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

    }

    // 是否支持长按拖动
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    // 是否支持滑动
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    // 当选中 Item 时 (拖拽开始 或者 滑动开始)
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // On release the state is IDLE and the holder may be null; the instanceof check skips null
        // as well.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof OnDragVHListener) {
                OnDragVHListener itemViewHolder = (OnDragVHListener) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    // 当手指松开时 (拖拽结束 或者 滑动结束)
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Called once the drag ends and its settle animation finishes, so the holder can undo its
        // selected look.
        if (viewHolder instanceof OnDragVHListener) {
            OnDragVHListener itemViewHolder = (OnDragVHListener) viewHolder;
            itemViewHolder.onItemFinish();
        }
        super.clearView(recyclerView, viewHolder);
    }
}
