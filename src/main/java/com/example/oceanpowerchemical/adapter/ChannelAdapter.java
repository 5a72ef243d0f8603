/*
 * Shows two channel lists in one grid, "my" channels and other channels, each below its own header
 * row, and lets the user move channels between them and reorder "my" channels by dragging. Adapter
 * positions are laid out as 0 for the "my" header, 1..n for the n "my" items, n+1 for the other
 * header, then the other items; list indices come from subtracting 1 or n+2. The flag isEditMode
 * is shared by the click, long-click and touch handlers, by startEditMode/cancelEditMode (which
 * update views already on screen) and by onBindViewHolder (which styles views bound later). A tap
 * that moves a channel edits both lists, reports the move with notifyItemMoved, and flies a bitmap
 * copy of the cell to a computed grid position. A channel whose is_change is 0 is fixed: its value
 * is kept as the text view's tag, so it can be clicked but not dragged or moved.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.helper.OnDragVHListener;
import com.example.oceanpowerchemical.helper.OnItemMoveListener;
import com.example.oceanpowerchemical.json.ChannelEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道管理的adapter
 */

public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnItemMoveListener {
    /**
     * Length of the fly animation in milliseconds; moveOtherToMyWithDelay also waits this long
     * before it calls notifyItemMoved.
     */
    public final static long ANIM_TIME=360;
    /**
     * In edit mode, a finger must stay down longer than this many milliseconds before an
     * ACTION_MOVE starts a drag.
     */
    public final static long SPACE_TIME = 100;
    public final static int TYPE_MY_CHANNEL_HEADER=0;//我的频道标题的type
    public final static int TYPE_MY = 1;//我的频道
    public final static int TYPE_OTHER_CHANNEL_HEADER=2;//其他频道标题的type
    public final static int TYPE_OTHER = 3;//其他频道
    //因为头部是一条条目，所以在便宜的时候要加1
    public static final int COUNT_PRE_MY_HEADER = 1;
    /**
     * Other-channel items come after both header rows, so their offset is 2; onBindViewHolder and
     * processItemRemoveAdd write this offset as the literal 2.
     */
    public static final int COUNT_PRE_OTHER_HEADER =2;
    /**
     * Created with the no-argument Handler constructor, so it posts to the Looper of the thread
     * that constructs the adapter.
     */
    public Handler delayHandler = new Handler();
    public List<ChannelEntity> mMyChannelItems = new ArrayList<>();//我的频道 item数据
    public List<ChannelEntity> mOtherChannelItems = new ArrayList<>();//其他频道 item数据
    public OnMyChannelItemClickListener mChannelItemClickListener;//我的频道 item点击
    //我的频道固定的item，不可拖拽
    public int myChannelCanNotMoveNum=0;
    public boolean isEditMode;    //是否处于编辑模式
    public ItemTouchHelper mItemTouchHelper;
    /**
     * One press start time shared by every "my" holder; it is set on ACTION_DOWN and reset to 0 on
     * ACTION_UP or ACTION_CANCEL.
     */
    public long startTime;
    public LayoutInflater mInflater;
    /**
     * The given lists are stored as they are, not copied, so every move edits the caller's lists
     * in place.
     */
    public ChannelAdapter(Context context, ItemTouchHelper helper, List<ChannelEntity> channelItems, List<ChannelEntity> otherChannelItems) {
        mInflater = LayoutInflater.from(context);
        mItemTouchHelper = helper;
        mMyChannelItems = channelItems;
        mOtherChannelItems = otherChannelItems;
    }
    /**
     * Replaces both list references and redraws everything; edit mode and the fixed count are left
     * unchanged.
     */
    public void setNewData(List<ChannelEntity> channelItems, List<ChannelEntity> otherChannelItems){
        mMyChannelItems = channelItems;
        mOtherChannelItems = otherChannelItems;
        notifyDataSetChanged();
    }
    public int getMyChannelCanNotMoveNum() {
        return myChannelCanNotMoveNum;
    }

    public void setMyChannelCanNotMoveNum(int myChannelCanNotMoveNum) {
        this.myChannelCanNotMoveNum = myChannelCanNotMoveNum;
    }
    @Override
    public int getItemViewType(int position) {
        // Example with 3 "my" items: position 0 is the "my" header, 1 to 3 are "my" items, 4 is
        // the other header, and 5 onward are other items. A null "my" list counts as empty, which
        // puts the other header at position 1.
        if (position==0)
            return TYPE_MY_CHANNEL_HEADER;
        if(position==(mMyChannelItems!=null?mMyChannelItems.size():0)+1)
            return TYPE_OTHER_CHANNEL_HEADER;
        /*我的频道*/
        if (mMyChannelItems!=null&&mMyChannelItems.size()>0&&(position > 0 && position < mMyChannelItems.size()+1))
            return TYPE_MY;
        /*其他频道*/
        return TYPE_OTHER;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        switch (viewType){
            case TYPE_MY_CHANNEL_HEADER:
                View myHeaderView = mInflater.inflate(R.layout.item_my_channel_header, parent, false);
                // The header's button switches edit mode and relabels itself. The parent passed in
                // must be the RecyclerView, because it is cast to one.
                final MyChannelHeaderViewHolder holder= new MyChannelHeaderViewHolder(myHeaderView);
                holder.tvBtnEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isEditMode) {
                            startEditMode((RecyclerView) parent);
                            holder.tvBtnEdit.setText(R.string.finish);
                        } else {
                            cancelEditMode((RecyclerView) parent);
                            holder.tvBtnEdit.setText(R.string.edit);
                        }
                    }
                });
                return holder;

            case TYPE_MY:
                View myview = mInflater.inflate(R.layout.item_my, parent, false);
                final MyViewHolder myHolder = new MyViewHolder(myview);
                myHolder.textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = myHolder.getAdapterPosition();
                        // A tag of 0 marks a fixed channel: it always reports a plain click with
                        // its "my" list index, even in edit mode.
                        if((int)v.getTag()==0)
                            mChannelItemClickListener.onItemClick(v,position-1);

                        else
                        {
                            if (isEditMode){
                                RecyclerView recyclerView = (RecyclerView) parent;
                                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                                // Position size+2 is the first other-channel item, which is where
                                // a "my" item lands at the head of the other list.
                                View myend = layoutManager.findViewByPosition(mMyChannelItems.size()+COUNT_PRE_MY_HEADER+1);
                                View startVIew = layoutManager.findViewByPosition(position);
                                if(recyclerView.indexOfChild(myend)>=0)
                                {
                                    int targetX, targetY;
                                    int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
                                    int i = mMyChannelItems.size() - 1;

                                    // Index size-1 is a multiple of spanCount when the last "my"
                                    // item sits alone in its row (for example 5 items with 4
                                    // spans: 4 % 4 == 0). Removing one item then removes that row,
                                    // so the target is read from the view now at position size+1,
                                    // the other header.
                                    if ((i % spanCount) == 0) {
                                        View targetView = layoutManager.findViewByPosition(mMyChannelItems.size()+COUNT_PRE_MY_HEADER+1- 1);
                                        targetX = targetView.getLeft();
                                        targetY = targetView.getTop();
                                    } else {
                                        targetX = myend.getLeft();
                                        targetY = myend.getTop();
                                    }
                                    // startVIew was looked up before the data move, so the
                                    // animation starts from the cell that was actually tapped.
                                    moveMyToOther(myHolder);
                                    startAnimation(recyclerView, startVIew, targetX, targetY);
                                }
                                else
                                {
                                    // When the first other-channel cell is not among the
                                    // RecyclerView's current children, the item is moved without
                                    // an animation.
                                    moveMyToOther(myHolder);
                                }
                            }
                            else
                            {
                                mChannelItemClickListener.onItemClick(v,position-1);
                            }

                        }

                    }
                });
                myHolder.textView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Fixed channels return false and never start a drag.
                        if((int)v.getTag()==0)
                            return false;
                        if (!isEditMode) {
                            startEditMode((RecyclerView) parent);
                            // The header label is changed here only when the first attached child
                            // is the adapter's position 0; if the header has been scrolled away,
                            // onBindViewHolder sets the label when the header is bound again.
                            View item0 = ((RecyclerView) parent).getChildAt(0);
                            View findView = ((RecyclerView) parent).getLayoutManager().findViewByPosition(0);
                            if (item0 == findView) {
                                TextView textView = (TextView) item0.findViewById(R.id.tv_btn_edit);
                                textView.setText(R.string.finish);
                            }
                        }
                        // The drag starts on every long press of a movable item, including the one
                        // that has just turned edit mode on.
                        mItemTouchHelper.startDrag(myHolder); //让手动拖拽
                        return true;
                    }
                });

                myHolder.textView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Always returns false, so taps and long presses still reach the click and
                        // long-click listeners.
                        if((int)v.getTag()==0)
                            return false;
                        //判断编辑模式才开启拖拽
                        if (isEditMode) {
                            switch (MotionEventCompat.getActionMasked(event)) {
                                case MotionEvent.ACTION_DOWN:
                                    startTime = System.currentTimeMillis();
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    long spaceTime = System.currentTimeMillis() - startTime;
                                    //判断如果按下时间超过SPACE_TIME毫秒则让Item进入拖动状态
                                    if (spaceTime > SPACE_TIME) {
                                        mItemTouchHelper.startDrag(myHolder);
                                    }
                                    break;
                                case MotionEvent.ACTION_UP:
                                case MotionEvent.ACTION_CANCEL:
                                    startTime = 0;
                                    break;
                            }
                        }
                        return false;
                    }
                });
                return myHolder;
            case TYPE_OTHER_CHANNEL_HEADER:

                View otherHeaderView = mInflater.inflate(R.layout.item_other_channel_header, parent, false);
                // RecyclerView.ViewHolder is abstract, so the other header uses an empty anonymous
                // subclass with no bound data.
                return new RecyclerView.ViewHolder(otherHeaderView) {};
            case TYPE_OTHER:
                View view = mInflater.inflate(R.layout.item_other, parent, false);
                final OtherViewHolder otherHolder = new OtherViewHolder(view);

                /*item点击*/
                otherHolder.textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        RecyclerView recyclerView = (RecyclerView) parent;
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        int position = otherHolder.getAdapterPosition();
                        View startVIew = layoutManager.findViewByPosition(position);
                        // Because of the +1 header offset, position size is the last "my" item.
                        int i= mMyChannelItems.size()-1 + 1;

                        /*获取我的频道尾部item的位置*/
                        View myEndItem = layoutManager.findViewByPosition(i);
                        if(recyclerView.indexOfChild(myEndItem)>=0)
                        {
                            // By default the target is the last "my" cell's own top-left corner.
                            int targetX = myEndItem.getLeft();
                            int targetY = myEndItem.getTop();

                            // Position size+1 is the slot right after the last "my" item, which is
                            // where the new item will go.
                            i = mMyChannelItems.size()-1 + COUNT_PRE_OTHER_HEADER;
                            // 我的频道移动到末尾后会换行 那么其他频道要补位,动画飞向我的频道末尾+1位置的坐标
                            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                            int spanCount = gridLayoutManager.getSpanCount();
                            int moveToMyEndItemNextPosition = i;
                            // The remainder equals size % spanCount. For example, 8 items with 4
                            // spans gives 0: the row is full, so the new item starts a new row.
                            int moveToMyEndItemNextItemRemainder = (moveToMyEndItemNextPosition - COUNT_PRE_MY_HEADER) % spanCount;
                            /*上一行满了需要换行*/
                            if (moveToMyEndItemNextItemRemainder == 0) {
                                View moveToMyEndItemNextItem = layoutManager.findViewByPosition(i);
                                targetX = moveToMyEndItemNextItem.getLeft();
                                targetY = moveToMyEndItemNextItem.getTop();
                            }
                            /*该行可以放*/
                            else {
                                // The row has space, so the target is the cell just to the right
                                // of the last "my" item.
                                int endMarginLeft = targetX + myEndItem.getWidth();
                                targetX = endMarginLeft;
                                /*找到recyclerview最后显示的item*/
                                int cc = gridLayoutManager.findLastVisibleItemPosition();
                                /*recyclerview最后显示的item是现有数据的最后条目*/
                                if (cc == (getItemCount()-1))
                                {
                                    // This is the index of the last other item in the other list,
                                    // modulo spanCount. A value of 0 means that item sits alone in
                                    // the bottom row, which disappears once one other item is
                                    // removed.
                                    int bottomMaxSpaceNeed = ((getItemCount()-1) - mMyChannelItems.size()-2) % spanCount;
                                    if (bottomMaxSpaceNeed == 0)
                                    {
                                        int vv = gridLayoutManager.findFirstVisibleItemPosition();
                                        if (vv == 0)
                                        {
                                            // The header is only partly visible. targetY is
                                            // shifted by how far the first child sits above the
                                            // top padding, which is the part of the header
                                            // scrolled off screen.
                                            if (gridLayoutManager.findFirstCompletelyVisibleItemPosition() != 0)
                                            {
                                                View childAt0 = recyclerView.getChildAt(0);
                                                int childAt0Top = childAt0.getTop();
                                                int recyclerviewPaddingTop = recyclerView.getPaddingTop();
                                                targetY += (-childAt0Top - recyclerviewPaddingTop);
                                            }
                                        }
                                        else
                                        {
                                            // The header is scrolled out of view, so targetY is
                                            // shifted by one row height.
                                            targetY +=  (myEndItem.getHeight()) ;
                                        }
                                    }
                                }
                                else
                                {
                                    System.out.println("current--No");
                                }
                            }
                            // 移动到recyclerview可视范围外需要延迟移动数据到我的频道 以防数据移动到我的频道时 最后一个删除的item还没执行完删除动画导致冲突
                            if (position == gridLayoutManager.findLastVisibleItemPosition() && ((position - mMyChannelItems.size()-2) % spanCount != 0) && moveToMyEndItemNextItemRemainder != 0) {
                                moveOtherToMyWithDelay(otherHolder);
                            } else
                                moveOtherToMy(otherHolder);
                            startAnimation(recyclerView, startVIew, targetX, targetY);
                        }
                        else
                        {
                            // When the last "my" cell is not attached, the item is moved without
                            // an animation.
                            moveOtherToMy(otherHolder);
                        }
                    }
                });
                return otherHolder;

        }
        // Reached only for a viewType other than the four declared types.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {


        if (holder instanceof MyViewHolder)
        {
            MyViewHolder myHolder = (MyViewHolder) holder;
            // The tag holds is_change, which the click, long-click and touch handlers and
            // startEditMode read to spot fixed channels.
            myHolder.textView.setTag(mMyChannelItems.get(position-1).getIs_change());
            // A fixed channel is disabled only while edit mode is on.
            myHolder.textView.setEnabled(!isEditMode || mMyChannelItems.get(position-1).getIs_change()!=0);
            String txt = mMyChannelItems.get(position-1).getName();
            myHolder.textView.setText(txt);
            if (mMyChannelItems.get(position-1).getIs_change()==0)
            {
                myHolder.textView.setTextColor( myHolder.textView.getResources().getColor(R.color.grey2));
            }
            else
            {
                // defaultTextColors restores the layout's own colour on a recycled holder that was
                // grey before.
                myHolder.textView.setTextColor(myHolder.defaultTextColors);
            }
            // Names longer than 5 characters use 11sp; all others use 14sp. A null name also gets
            // 14sp.
            if (txt!=null&&txt.length()>5)
            {
                myHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
            }
            else
            {
                myHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            }
            if (isEditMode)
            {
                myHolder.imgEdit.setVisibility(View.VISIBLE);
            }
            else
            {
                myHolder.imgEdit.setVisibility(View.INVISIBLE);
            }
            // The first two "my" positions never show the edit icon, whatever the mode.
            if (position==1||position==2) {
                myHolder.imgEdit.setVisibility(View.INVISIBLE);
            }
        }
        /*其他频道*/
        if (holder instanceof OtherViewHolder) {
            OtherViewHolder otherHolder = (OtherViewHolder) holder;
            // Other items always carry tag 1, so the fixed-channel checks never treat them as
            // fixed.
            otherHolder.textView.setTag(1);
            String txt = mOtherChannelItems.get(position - mMyChannelItems.size() - 2).getName();
            otherHolder.textView.setText("+"+txt);
            if (txt.length()>=5)
            {
                otherHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            }
            else
            {
                otherHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            }
            // Binding marks the entity movable. An entity later moved into the "my" list therefore
            // counts as movable there too.
            mOtherChannelItems.get(position - mMyChannelItems.size() - 2).setIs_change(1);
        }
        if (holder instanceof MyChannelHeaderViewHolder)
        {
            MyChannelHeaderViewHolder myChannelHeaderViewHolder = (MyChannelHeaderViewHolder) holder;
            // Keeps the header label in step with edit mode when the header is rebound, for
            // example after scrolling back to it.
            if (isEditMode) {
                myChannelHeaderViewHolder.tvBtnEdit.setText(R.string.finish);
            } else {
                myChannelHeaderViewHolder.tvBtnEdit.setText(R.string.edit);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The two header rows are always counted, so an adapter with no channels still has 2
        // items.
        int count = (mMyChannelItems != null && mMyChannelItems.size() > 0 ? mMyChannelItems.size() : 0)
                + (mOtherChannelItems != null && mOtherChannelItems.size() > 0 ? mOtherChannelItems.size() : 0)
                + 2;
        // Logs the count on every call, and RecyclerView calls this often.
        CINAPP.getInstance().logE("CHANNELADAPTER", "" + count);
        return count;
    }

    /**
     * Item数据拖拽 移动
     * @param fromPosition
     * @param toPosition
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        //得到当拖拽的viewHolder的Position
        ChannelEntity fromChannelEntity = mMyChannelItems.get(fromPosition-1);
        // Adapter positions become "my" list indices by subtracting the header. Dragging from 2 to
        // 4 removes index 1 and reinserts it at index 3. Only the "my" list is changed here.
        mMyChannelItems.remove(fromPosition-1);
        mMyChannelItems.add(toPosition-1,fromChannelEntity);
        notifyItemMoved(fromPosition, toPosition);

    }

    /**
     * 位移动画
     * @param recyclerView
     * @param moveItem
     * @param tempX
     * @param tempY
     */
    private void startAnimation(RecyclerView recyclerView, final View moveItem, float tempX, float tempY) {
        // The mirror image goes into the RecyclerView's parent, so it can move over cells without
        // being laid out by the RecyclerView.
        final ViewGroup viewGroup = (ViewGroup) recyclerView.getParent();
        final ImageView mirrorView = addMirrorView(viewGroup, recyclerView, moveItem);

        // Both targets and the item's left/top are in RecyclerView coordinates, so the animation
        // moves by their difference.
        TranslateAnimation anim = getTranslateAnimator(tempX - moveItem.getLeft(), tempY - moveItem.getTop());
        // The real cell is hidden during the animation so that only the moving copy shows.
        moveItem.setVisibility(View.INVISIBLE);
        mirrorView.startAnimation(anim);

    anim.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The copy is removed and the cell shown again when the animation ends.
            viewGroup.removeView(mirrorView);

            if (moveItem.getVisibility() == View.INVISIBLE)
            {
                moveItem.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    });
    }
 /* 我的频道item添加到其他频道
     */
    private void moveMyToOther(MyViewHolder currentViewHolder) {
        // newPosition is the "my" list index. The check stops positions past the end of the list.
        int position = currentViewHolder.getAdapterPosition();
        int newPosition = position-1;
        if (newPosition > mMyChannelItems.size() - 1)
        {
            return;
        }
        ChannelEntity remove = mMyChannelItems.get(newPosition);
        mMyChannelItems.remove(newPosition);
        mOtherChannelItems.add(0,remove);
        // After removal the list has size s, so the target is s+2, the first other item. For
        // example, with 5 items and a tap at position 3, index 2 goes to the head of the other
        // list and the move ends at 4+1+1=6.
        notifyItemMoved(position, mMyChannelItems.size()+COUNT_PRE_MY_HEADER+1);
        // Tells the listener that the lists changed, so mChannelItemClickListener must be set
        // before any move.
        mChannelItemClickListener.onItemModify();
    }
    /**
     * 其他频道item添加到我的频道
     */
    private void moveOtherToMy(OtherViewHolder currentViewHolder) {
        int i = processItemRemoveAdd(currentViewHolder);
        if (i == -1)
        {
            return;
        }
        // The target works out to the new size minus the fixed count, which is the inserted index
        // plus 1. For example, with 4 items, 0 fixed, the new item at index 4 shows at position 5.
        this.notifyItemMoved(i, mMyChannelItems.size() - 1 - myChannelCanNotMoveNum + COUNT_PRE_MY_HEADER);
        this.mChannelItemClickListener.onItemModify();

    }

    /**
     * other to my
     */
    private void moveOtherToMyWithDelay(OtherViewHolder currentViewHolder) {
        final int i = processItemRemoveAdd(currentViewHolder);
        if (i == -1)
        {
            return;
        }
        // The lists are already updated, but RecyclerView is told about the move only after
        // ANIM_TIME, once the fly animation has run.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyItemMoved(i, mMyChannelItems.size() - 1 - myChannelCanNotMoveNum + COUNT_PRE_MY_HEADER);
            }
        }, ANIM_TIME);
        // The listener hears about the change right away, before the delayed notifyItemMoved.
        this.mChannelItemClickListener.onItemModify();
    }
    /**
     * 移动其他到我的频道
     */
    private int processItemRemoveAdd(OtherViewHolder currentViewHolder) {
        int position = currentViewHolder.getAdapterPosition();
        // The other list index is the adapter position minus the "my" count and both headers. A
        // value past the end returns -1, and callers then do nothing.
        int newPosition = position -mMyChannelItems.size()-2;
        if (newPosition > mOtherChannelItems.size() - 1) {
            return -1;
        }
        ChannelEntity remove = mOtherChannelItems.get(newPosition);
        mOtherChannelItems.remove(newPosition);
        // The channel is inserted before the last myChannelCanNotMoveNum entries of the "my" list.
        // With 6 items and 2 fixed, it goes to index 4.
        mMyChannelItems.add(mMyChannelItems.size() - myChannelCanNotMoveNum, remove);
        return position;
    }
    /**
     * 添加“克隆”的itemview到ViewGroup中
     *
     * @param root
     */
    private ImageView addMirrorView(ViewGroup root, RecyclerView parent, View itemView) {
        // Rebuilds the drawing cache to take a current snapshot of the cell, then turns caching
        // off again after the bitmap is created.
        itemView.destroyDrawingCache();
        itemView.setDrawingCacheEnabled(true);
        ImageView mirrorView = new ImageView(parent.getContext());
        Bitmap bitmap = Bitmap.createBitmap(itemView.getDrawingCache());
        mirrorView.setImageBitmap(bitmap);
        itemView.setDrawingCacheEnabled(false);

        int[] locations = new int[2];
        itemView.getLocationOnScreen(locations);

        int[] parenLocations = new int[2];
        parent.getLocationOnScreen(parenLocations);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        // The left margin is the cell's screen x, while the top margin is its screen y minus the
        // RecyclerView's screen y. The layout params are FrameLayout ones, so root is expected to
        // accept them.
        lp.setMargins(locations[0], locations[1] - parenLocations[1], 0, 0);
        root.addView(mirrorView, lp);

        return mirrorView;
    }
    private void startEditMode(RecyclerView parent) {
        // The flag is set before the loop, so views bound later also pick up edit styling in
        // onBindViewHolder; the loop only updates children that are already attached.
        isEditMode = true;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View itemView = parent.getChildAt(i);
            ImageView editImg = (ImageView) itemView.findViewById(R.id.img_edit);
            View textView = itemView.findViewById(R.id.tv);
            if (editImg != null) {
                // Only views that contain img_edit are handled, which are the "my" items. Fixed
                // ones (tag 0) are disabled, and the others show the edit icon.
                int i1 = (int) textView.getTag();
                if (i1==0)
                {
                    textView.setEnabled(false);
                }
                else
                {
                    editImg.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 取消编辑模式
     *
     * @param parent
     */
    private void cancelEditMode(RecyclerView parent) {
        isEditMode = false;
        int childCount = parent.getChildCount();
        // Hides the icons and re-enables all my channels, fixed ones included.
        for (int i = 0; i < childCount; i++) {
            View itemView = parent.getChildAt(i);
            ImageView deleteImg = (ImageView) itemView.findViewById(R.id.img_edit);
            View textView = itemView.findViewById(R.id.tv);
            if (deleteImg != null) {
                deleteImg.setVisibility(View.INVISIBLE);
                textView.setEnabled(true);

            }
        }
    }
    /**
     * 获得位移动画
     *
     * @return
     */
    private TranslateAnimation getTranslateAnimator(float targetX, float toY) {
        // The offsets are absolute pixels measured from the view's own start.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, targetX, Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, toY);
        translateAnimation.setDuration(ANIM_TIME);
        // fillAfter keeps the copy at its end point until onAnimationEnd removes it.
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }
    //设置 item点击监听
    public void setOnMyChannelItemClickListener(OnMyChannelItemClickListener mChannelItemClickListener) {

        // Must be set before any click, move or drag ends, because every handler calls it without
        // a null check.
        this.mChannelItemClickListener = mChannelItemClickListener;

    }
    public class MyViewHolder extends RecyclerView.ViewHolder implements OnDragVHListener {

        public TextView textView;
        public ImageView imgEdit;
        public ColorStateList defaultTextColors;
        public MyViewHolder(View itemView) {

            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv);
            imgEdit = (ImageView) itemView.findViewById(R.id.img_edit);
            // The layout's text colours are saved once, so onBindViewHolder can undo the grey used
            // for fixed channels.
            defaultTextColors = textView.getTextColors();
        }

        @Override
        public void onItemSelected() {

            textView.setBackgroundResource(R.drawable.bg_channel_p);
        }

        @Override
        public void onItemFinish() {

            textView.setBackgroundResource(R.drawable.new_corner_grey);
            // When a drag ends, the highlight is cleared and the listener is told the order may
            // have changed.
            mChannelItemClickListener.onItemModify();

        }
    }
    public class MyChannelHeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView tvBtnEdit;
        public MyChannelHeaderViewHolder(View itemView) {

            super(itemView);
            tvBtnEdit = (TextView) itemView.findViewById(R.id.tv_btn_edit);
        }
    }

    public class OtherViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public OtherViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv);
        }
    }

    //点击监听接口
    public interface OnMyChannelItemClickListener {
        /**
         * position is the index in the "my" list, not the adapter position. onItemModify is called
         * after every move between lists and at the end of every drag.
         */
        public void onItemClick(View v, int position);
        public void onItemModify();

    }
}
