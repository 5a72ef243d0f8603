/*
 * A ListView adapter for a reward list. Each row shows the giver's avatar in a RoundImageView, the
 * reason, the amount with the "海川分" suffix, the username and the dateline. getView reuses a
 * recycled row by reading the PingfenListData holder from its tag, then rebinds every field from
 * the entry at that position. setPingfenListData only swaps the reference, so the caller must call
 * notifyDataSetChanged for the ListView to redraw.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetVideoDaShangList;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class VideoDashangListAdapter extends BaseAdapter {
    public LayoutInflater mInflater;
    /**
     * Starts as an empty list, but the constructor replaces it with the list passed in; a null
     * argument therefore leaves it null, and getCount throws.
     */
    public List<GetVideoDaShangList.DataBean> pingfenListData = new ArrayList<>();

    public VideoDashangListAdapter(Context context, List<GetVideoDaShangList.DataBean> pingfenListData) {
        mInflater = LayoutInflater.from(context);
        this.pingfenListData = pingfenListData;
    }

    public List<GetVideoDaShangList.DataBean> getPingfenListData() {
        return pingfenListData;
    }

    public void setPingfenListData(List<GetVideoDaShangList.DataBean> pingfenListData) {
        this.pingfenListData = pingfenListData;
    }

    public int getCount() {
        return pingfenListData.size();
    }

    public Object getItem(int arg0) {
        return pingfenListData.get(arg0);
    }

    public long getItemId(int arg0) {
        // The position is returned as the id, so ids shift when entries are added or removed.
        return arg0;
    }

    public View getView(int arg0, View arg1, ViewGroup arg2) {
        PingfenListData listData;
        View view = arg1;
        // A null convertView means a new row: the layout is inflated once, its views are looked up
        // once and the holder is stored in the tag for later reuse.
        if (view == null) {
            listData = new PingfenListData();
            view = mInflater.inflate(R.layout.item_pingfen_list, null);
            listData.img_main = (RoundImageView) view.findViewById(R.id.img_main);
            listData.tv_reason = (TextView) view.findViewById(R.id.tv_reason);
            listData.tv_fenshu = (TextView) view.findViewById(R.id.tv_fenshu);
            listData.tv_auther = (TextView) view.findViewById(R.id.tv_auther);
            listData.tv_time = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(listData);
        } else {
            listData = (PingfenListData) view.getTag();
        }

        ImageLoader.getInstance().displayImage(pingfenListData.get(arg0).getAvatar(), listData.img_main, MyTool.getImageOptions());
        listData.tv_reason.setText(pingfenListData.get(arg0).getReason());
        // The amount is joined with the suffix, so num 5 shows "5海川分".
        listData.tv_fenshu.setText(pingfenListData.get(arg0).getNum() + "海川分");
        listData.tv_auther.setText(pingfenListData.get(arg0).getUsername());
        listData.tv_time.setText(pingfenListData.get(arg0).getDateline());
        return view;
    }

    public final class PingfenListData {
        public TextView tv_reason, tv_fenshu,
                tv_auther, tv_time;
        public RoundImageView img_main;
    }
}
