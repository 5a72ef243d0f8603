/*
 * Shows the pinned posts in a ListView, one row per TopBean in the list it is given. Each row is
 * the platform's simple_list_item_1 TextView, with the fixed marker put before the subject.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.oceanpowerchemical.json.GetTopicInfoData;

import java.util.List;

/**
 * The board page's pinned posts: one "置顶" row per post with its subject.
 */
public class TopicPlacedTopAdapter extends BaseAdapter {
    public Context context;
    /**
     * The caller's list itself; after changing it, the caller must call notifyDataSetChanged.
     */
    public List<GetTopicInfoData.TopBean> list;

    public TopicPlacedTopAdapter(Context context, List<GetTopicInfoData.TopBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when there is no recycled row; the later cast holds because the root
            // of simple_list_item_1 is a TextView.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText("置顶  " + list.get(position).getSubject());
        return convertView;
    }
}
