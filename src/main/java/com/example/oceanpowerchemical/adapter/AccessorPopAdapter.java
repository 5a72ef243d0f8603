/*
 * Shows a plain list of titles for a selection popup, taken from one of two lists chosen by the
 * type given at construction: type 1 uses brandList and any other value uses typeList. The name
 * field holds the title that is currently chosen. getView paints the row whose title equals name
 * in main_color and every other row in tv_main. upData swaps in a new chosen name and triggers
 * notifyDataSetChanged, so every visible row is redrawn with the new highlight.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetAttachAssortList;

import java.util.List;

public class AccessorPopAdapter extends BaseAdapter {

    public Context context;
    public List<GetAttachAssortList.DataBean> brandList;
    public List<GetAttachAssortList.DataBean.SonBean> typeList;
    public int type;
    public String name;

    public AccessorPopAdapter(Context context, int type, List<GetAttachAssortList.DataBean> brandList, List<GetAttachAssortList.DataBean.SonBean> typeList, String name) {
        this.context = context;
        this.type = type;
        this.brandList = brandList;
        this.typeList = typeList;
        this.name = name;
    }

    @Override
    public int getCount() {
        // Only the list picked by type is ever read by this adapter, so the other list may be left
        // unused by callers.
        return type == 1 ? brandList.size() : typeList.size();
    }

    public void upData(String name) {
        this.name = name;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row inflates the layout once and stores its holder in the view tag. A recycled row
        // reads the holder back from the tag, which skips repeated findViewById calls.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_pop_accessor, null);
            holder.tv_name = view.findViewById(R.id.tv_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (type == 1) {
            // name must not be null, because equals is called on it. For example, with name "B"
            // and titles [A, B, C], only row 1 gets main_color. A null title just never matches.
            if (name.equals(brandList.get(i).getTitle())) {
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.main_color));
            } else {
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.tv_main));
            }
            holder.tv_name.setText(brandList.get(i).getTitle());
        } else {
            if (name.equals(typeList.get(i).getTitle())) {
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.main_color));
            } else {
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.tv_main));
            }
            holder.tv_name.setText(typeList.get(i).getTitle());
        }
        return view;
    }

    public class ViewHolder {
        public TextView tv_name;
    }
}
