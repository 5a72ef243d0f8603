/*
 * Backs a spinner popup of friend groups, one text row per group, coloured main_color when the
 * group's selected flag is 1 and tv_main otherwise. getView reuses recycled rows through a
 * ViewHolder stored as the view's tag. updateDate swaps the list and redraws every row.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.FriendGroupData;

import java.util.ArrayList;
import java.util.List;

public class FriendGroupSpinnerAdapter extends BaseAdapter {

    public Context context;
    public List<FriendGroupData.DataBean> mFriendGroupDatas = new ArrayList<>();

    public FriendGroupSpinnerAdapter(Context context, List<FriendGroupData.DataBean> data) {
        super();
        this.context = context;
        this.mFriendGroupDatas = data;
    }

    public void updateDate(List<FriendGroupData.DataBean> data){
        this.mFriendGroupDatas = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mFriendGroupDatas.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position boxed as an Integer, not the group bean, so the bean has to be read
        // from mFriendGroupDatas by that index.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // No parent is passed to inflate, so the row's root view gets no LayoutParams built
            // from its layout_* attributes at this point.
            view = LayoutInflater.from(context).inflate(R.layout.item_pop_spinner, null);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Both branches set a colour because a recycled row would otherwise keep the previous
        // group's colour.
        if  (1 == mFriendGroupDatas.get(i).getSelected()) {
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.main_color));
        }else {
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.tv_main));
        }
        holder.tv_name.setText(mFriendGroupDatas.get(i).getName());
        return view;
    }

    public class ViewHolder {
        public TextView tv_name;
    }
}
