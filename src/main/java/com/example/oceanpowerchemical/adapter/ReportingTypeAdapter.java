/*
 * Lists report reasons in a RecyclerView, each row a name plus a cancel label. A row whose
 * ReportingTypeList item is checked shows a highlighted name and the cancel label. Tapping the
 * name passes the position to the registered OnItemClickListener, which handles selection. Tapping
 * cancel clears the item's flag and restores the normal colour in place. Checked state lives in
 * the list items, so onBindViewHolder redraws every row from them.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.ReportingTypeList;

import java.util.List;

/**
 * recyclerview适配器
 */
public class ReportingTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Built once from the constructor's context and reused for every row.
     */
    public LayoutInflater mInflater;
    /**
     * Source of names and checked flags; the caller's list is held directly, so flag changes made
     * here are visible to the caller.
     */
    public List<ReportingTypeList> mReportingTypeList;
    /**
     * Must be set through setOnItemClickListener before a name is tapped, because the click
     * handler calls it directly.
     */
    public OnItemClickListener mOnItemClickListener;


    public ReportingTypeAdapter(Context context, List<ReportingTypeList> reportingTypeList) {
        mInflater = LayoutInflater.from(context);
        mReportingTypeList = reportingTypeList;
    }
    /**
     * Replaces the list reference and redraws every row.
     */
    public void  setNewData(List<ReportingTypeList> reportingTypeList){
        mReportingTypeList = reportingTypeList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false applies the parent's layout params without attaching;
        // RecyclerView attaches the view itself.
        final View view = mInflater.inflate(R.layout.item_reporting, parent, false);
        MyViewHolder myHolder = new MyViewHolder(view);

        // Listeners are set once per holder, and the position is read at click time so it matches
        // the row the holder shows after recycling.
        myHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = myHolder.getAdapterPosition();
                mOnItemClickListener.onItemClick(view, position);
            }
        });
        myHolder.tv_chexiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = myHolder.getAdapterPosition();
                // Acts only on checked rows, updating the model and the views directly rather than
                // notifying the adapter.
                if (mReportingTypeList.get(position).isChecked()) {
                    mReportingTypeList.get(position).setChecked(false);
                    myHolder.textView.setTextColor(parent.getContext().getResources().getColor(R.color.color_3d));
                    myHolder.tv_chexiao.setVisibility(View.INVISIBLE);
                }
            }
        });
        return myHolder;
    }

    // item的点击事件的接口
    public interface OnItemClickListener {//这个是自定义的点击接口
        /**
         * Receives the tapped row's view and its adapter position.
         */
        void onItemClick(View view, int position);//点击方法，子类必须实现
    }

    /**
     * 为item添加点击事件
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {  //设置点击接口
        this.mOnItemClickListener = onItemClickListener;
    }


    /**
     * Holds the name text and the cancel label for one row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;
        public TextView tv_chexiao;

        public MyViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.tv);
            tv_chexiao = (TextView) view.findViewById(R.id.tv_chexiao);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // onCreateViewHolder only creates MyViewHolder, so this check passes for every row.
        if (holder instanceof MyViewHolder) {
            MyViewHolder myHolder = (MyViewHolder) holder;
            String name = mReportingTypeList.get(position).getName();
            myHolder.textView.setText(name);
            // Both branches set colour and visibility so recycled holders don't keep the previous
            // row's state.
            if (mReportingTypeList.get(position).isChecked()) {
                myHolder.textView.setTextColor(myHolder.textView.getContext().getResources().getColor(R.color.color_eb));
                myHolder.tv_chexiao.setVisibility(View.VISIBLE);
            } else {
                myHolder.textView.setTextColor(myHolder.textView.getContext().getResources().getColor(R.color.color_3d));
                myHolder.tv_chexiao.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mReportingTypeList.size();
    }
}
