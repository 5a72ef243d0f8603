/*
 * Shows topic categories as a list in which the row matching NewTopicFragment.mPosition gets a
 * white background and every other row a right-line drawable. upData swaps in a new list and asks
 * the list to redraw.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.fragment.NewTopicFragment;
import com.example.oceanpowerchemical.json.GetTopicListHome;

import java.util.List;

public class TopicClassAdapter extends BaseAdapter {
    public Context context;
    public List<GetTopicListHome.DataBean> mData;
    /**
     * Static, so it is shared by every instance. getView overwrites it with the position of the
     * row drawn last.
     */
    public static int mPosition = 0;

    public TopicClassAdapter(Context context, List<GetTopicListHome.DataBean> mData) {
        this.context = context;
        this.mData = mData;
    }

    public void upData(List<GetTopicListHome.DataBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call and convertView is not reused, so no background
        // carries over between rows.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_topic_class, null);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        mPosition = position;
        tvTitle.setText(mData.get(position).getCate_name());
        // For example, with NewTopicFragment.mPosition at 2, only row 2 is white and all others
        // get the drawable.
        if (mPosition == NewTopicFragment.mPosition) {
            convertView.setBackgroundResource(R.color.white);
        } else {
            convertView.setBackgroundResource(R.drawable.right_line);
        }
        return convertView;
    }
}
