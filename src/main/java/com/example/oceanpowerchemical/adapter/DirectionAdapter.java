/*
 * Shows a RecyclerView of direction items, and a tap toggles an item's is_select flag between 0
 * and 1. There is only one view type, so onCreateViewHolder builds a MyViewHolder and attaches its
 * click listener once per holder, not on every bind. A tap changes the flag in the shared list,
 * recolours the text at once, then passes the view and position to the registered
 * OnMyChannelItemClickListener, if one is set. onBindViewHolder reads the same flag to choose the
 * colour, so the colours in the tap handler and in binding have to stay in step. setNewData swaps
 * the list and redraws every row.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.DirectionData;

import java.util.List;

public class DirectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns this value for every position, so it is the only type ever built.
     */
    public static final int TYPE_MY = 1;    // 已添加频道
    public LayoutInflater mInflater;
    public List<DirectionData.DataBean> mMyChannelItems;
    public DirectionAdapter.OnMyChannelItemClickListener mChannelItemClickListener;

    public DirectionAdapter(Context context, List<DirectionData.DataBean> data) {
        mInflater = LayoutInflater.from(context);
        this.mMyChannelItems = data;
    }

    public void setNewData(List<DirectionData.DataBean> data) {
        this.mMyChannelItems = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_MY) {
            holder = new DirectionAdapter.MyViewHolder(mInflater.inflate(R.layout.item_direction, parent, false));
            final MyViewHolder myHolder = (MyViewHolder) holder;
            myHolder.textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not when the holder is made,
                    // because the holder is reused for other rows; NO_POSITION means the row no
                    // longer has a valid position, so the tap is ignored.
                    int position = myHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // A flag of 0 becomes 1 and the text turns color_login; any other value
                    // becomes 0 and the text turns main_red, the same pairs onBindViewHolder uses.
                    if (mMyChannelItems.get(position).getIs_select() == 0) {
                        mMyChannelItems.get(position).setIs_select(1);
                        myHolder.textView.setTextColor(parent.getContext().getResources().getColor(R.color.color_login));
                    } else {
                        mMyChannelItems.get(position).setIs_select(0);
                        myHolder.textView.setTextColor(parent.getContext().getResources().getColor(R.color.main_red));
                    }
                    // The listener runs after the flag has changed, so it sees the new value for
                    // this position.
                    if (mChannelItemClickListener != null) {
                        mChannelItemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DirectionAdapter.MyViewHolder) {
            DirectionAdapter.MyViewHolder myHolder = (DirectionAdapter.MyViewHolder) holder;
            myHolder.textView.setTag(mMyChannelItems.get(position).getIs_select());
            String title = mMyChannelItems.get(position).getTitle();
            myHolder.textView.setText(title);
            if (mMyChannelItems.get(position).getIs_select() == 0) {
                myHolder.textView.setTextColor(myHolder.textView.getContext().getResources().getColor(R.color.main_red));
            } else {
                myHolder.textView.setTextColor(myHolder.textView.getContext().getResources().getColor(R.color.color_login));
            }
            // Titles over six characters drop to 11sp, e.g. seven characters give 11sp and six
            // give 14sp; both branches set a size because a recycled view would otherwise keep the
            // previous row's size.
            if (title.length() > 6) {
                myHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            } else {
                myHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
            // INVISIBLE hides the edit icon in every row while keeping its space in the layout.
            myHolder.imgEdit.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mMyChannelItems.size();
    }

    public void setOnMyChannelItemClickListener(final DirectionAdapter.OnMyChannelItemClickListener listener) {
        // Replaces any earlier listener; passing null stops the callback, as the click handler
        // checks for null.
        mChannelItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {

        return TYPE_MY;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView imgEdit;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv);
            imgEdit = (ImageView) itemView.findViewById(R.id.img_edit);
        }
    }

    public interface OnMyChannelItemClickListener {
        void onItemClick(View v, int position);
    }
}
