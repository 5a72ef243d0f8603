/*
 * Each cell's text comes from String.valueOf, so any element type can be shown and a null entry
 * shows "null".
 */
package com.example.oceanpowerchemical.viewgroup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Grid of category labels: one centred text cell per entry, showing the entry's text form.
 */
public class MyGridViewAdapter extends BaseAdapter {
    public Context context;
    public List<?> data;

    public MyGridViewAdapter(Context context, List<?> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no cells are requested; getItem and getView do not check
        // for null themselves.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused only when it is a TextView; gravity and padding are set again
        // on each call.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(8, 16, 8, 16);
        tv.setText(String.valueOf(data.get(position)));
        return tv;
    }
}
