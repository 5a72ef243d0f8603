/*
 * Backs a ListView of reward entries, one row per GetPostDashangList.DataDataBean, showing the
 * giver's avatar, reason, points, user name and time. getView inflates a row only when no recycled
 * view is offered, caches its child views in a DashangListData holder kept as the view's tag, and
 * reuses that holder on later calls. The list is held by reference, and setDashangListData swaps
 * it without calling notifyDataSetChanged, so the caller has to notify the list before the rows
 * change.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.GetPostDashangList;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 打赏列表适配器
 */

public class DashangListAdapter extends BaseAdapter {
    public LayoutInflater mInflater;
    public List<GetPostDashangList.DataDataBean> dashangListData = new ArrayList<>();

    public DashangListAdapter(Context context, List<GetPostDashangList.DataDataBean> dashangList) {
        super();
        this.mInflater = LayoutInflater.from(context);
        // The constructor replaces the initial empty ArrayList with the caller's list as is, so a
        // null argument leaves the field null and getCount throws.
        this.dashangListData = dashangList;
    }

    public List<GetPostDashangList.DataDataBean> getDashangListData() {
        return dashangListData;
    }

    public void setDashangListData(List<GetPostDashangList.DataDataBean> dashangListData) {
        this.dashangListData = dashangListData;
    }

    @Override
    public int getCount() {
        return dashangListData.size();
    }

    @Override
    public Object getItem(int i) {
        return dashangListData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the row's place and not the entry it
        // shows.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final DashangListData holder;
        if (view == null) {
            holder = new DashangListData();
            // No parent is passed to inflate, so the row's root view gets no LayoutParams built
            // from its layout_* attributes at this point.
            view = mInflater.inflate(R.layout.item_pingfen_list, null);
            //头像
            holder.img_main = (RoundImageView) view.findViewById(R.id.img_main);
            //打赏理由
            holder.tv_reason = (TextView) view.findViewById(R.id.tv_reason);
            //打赏分数
            holder.tv_fenshu = (TextView) view.findViewById(R.id.tv_fenshu);
            //用户名
            holder.tv_auther = (TextView) view.findViewById(R.id.tv_auther);
            //时间
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            // The holder rides on the tag so that a recycled row skips the five findViewById
            // lookups in the else branch.
            view.setTag(holder);
        } else {
            holder = (DashangListData) view.getTag();
        }
        ImageLoader.getInstance().displayImage(dashangListData.get(i).getAvatar(), holder.img_main, MyTool.getImageOptions());
        // Only the empty string gets the default praise text; a null reason fails this test and is
        // passed to setText as is.
        holder.tv_reason.setText(("".equals(dashangListData.get(i).getReason()) ? "不错，赞一个" : dashangListData.get(i).getReason()));
        holder.tv_fenshu.setText(dashangListData.get(i).getNum() + "海川分");
        holder.tv_auther.setText(dashangListData.get(i).getUsername());
        // getDateline is multiplied by 1000 to turn seconds into the milliseconds ms2Date takes,
        // e.g. 1500000000 becomes 1500000000000; the 1000L keeps the product in long arithmetic so
        // it cannot overflow an int.
        holder.tv_time.setText(CINAPP.ms2Date(dashangListData.get(i).getDateline() * 1000L));
        return view;
    }

    /**
     * Holds the five child views of one row so each inflated view is searched only once.
     */
    public final class DashangListData {
        public RoundImageView img_main;        //头像
        public TextView tv_reason;//打赏理由
        public TextView tv_auther;//用户名
        public TextView tv_fenshu; //分数
        public TextView tv_time;//时间
    }
}
