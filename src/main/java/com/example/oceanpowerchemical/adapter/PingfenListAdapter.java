/*
 * Supplies rows for an Android list widget, each showing one rating entry: avatar, reason, score,
 * author name and time. The list passed to the constructor or setter is kept by reference, and
 * getCount and getView read it on every call. Rows are recycled through a holder stored in the
 * view tag, so the five child views are looked up once per inflated row.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetPostPingfenList;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PingfenListAdapter extends BaseAdapter {

    public List<GetPostPingfenList.DataDataBean> pingfenListData = new ArrayList<>();
    public LayoutInflater  mInflater;

    /**
     * The given list replaces the empty default; passing null makes getCount throw a
     * NullPointerException.
     */
    public PingfenListAdapter(Context context,List<GetPostPingfenList.DataDataBean> pingfenListData) {
        this.mInflater = LayoutInflater.from(context);
        this.pingfenListData = pingfenListData;
    }

    public List<GetPostPingfenList.DataDataBean> getPingfenListData() {
        return pingfenListData;
    }

    /**
     * Replaces the backing list without notifying observers, so the caller must call
     * notifyDataSetChanged for the widget to redraw.
     */
    public void setPingfenListData(List<GetPostPingfenList.DataDataBean> pingfenListData) {
        this.pingfenListData = pingfenListData;
    }

    @Override
    public int getCount() {
        return pingfenListData.size();
    }

    @Override
    public Object getItem(int position) {
        return pingfenListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay tied to an entry when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This local holder shadows the field of the same name, which is why the data list is
        // reached through this below.
        PingfenListAdapter.PingfenListData pingfenListData;
        if(convertView==null){
            pingfenListData = new PingfenListAdapter.PingfenListData();
            // Inflating with a null parent means the row root's layout parameters are not resolved
            // against the list.
            convertView = mInflater.inflate(R.layout.item_pingfen_list,null);
            pingfenListData.img_main = (RoundImageView)convertView.findViewById(R.id.img_main);
            pingfenListData.tv_reason= (TextView) convertView.findViewById(R.id.tv_reason);
            pingfenListData.tv_fenshu = (TextView)convertView.findViewById(R.id.tv_fenshu);
            pingfenListData.tv_auther = (TextView)convertView.findViewById(R.id.tv_auther);
            pingfenListData.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(pingfenListData);
        }else{
            pingfenListData = (PingfenListAdapter.PingfenListData) convertView.getTag();
        }
        // The avatar is loaded asynchronously into the recycled image view, using the shared
        // display options from MyTool.
        ImageLoader.getInstance().displayImage(this.pingfenListData.get(position).getAvatar(), pingfenListData.img_main, MyTool.getImageOptions());
        pingfenListData.tv_reason.setText(this.pingfenListData.get(position).getReason());
        pingfenListData.tv_fenshu.setText(this.pingfenListData.get(position).getScore());
        pingfenListData.tv_auther.setText(this.pingfenListData.get(position).getUsername());
        pingfenListData.tv_time.setText(this.pingfenListData.get(position).getDateline());
        return convertView;
    }

    /**
     * One instance lives in each row's tag; its fields are filled once, when the row is inflated.
     */
    public final class PingfenListData{
        public RoundImageView img_main;
        public TextView tv_reason;
        public TextView tv_fenshu;
        public TextView tv_auther;
        public TextView tv_time;
    }
}
