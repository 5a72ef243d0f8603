/*
 * List adapter that keeps post records and builds one row per position, caching the row's views in
 * a holder stored in the view tag so recycled rows can reuse them. Each row shows either the
 * post's picture grid, a single video thumbnail in that same grid, or no grid at all. The row then
 * shows title, comment count, read count and time. Tapping a row opens PostInfoActivity with the
 * post's tid passed as "pid". setDatas swaps the whole list and asks the widget to redraw.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.json.GetMyPostList_new;
import com.example.oceanpowerchemical.json.ImgObj;
import com.example.oceanpowerchemical.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class UserInfo_MyPostListAdapter extends BaseAdapter {
    public LayoutInflater mInflater;
    /**
     * The constructor replaces this initial list with whatever it receives, so a null list passed
     * in makes getCount throw.
     */
    public List<GetMyPostList_new.DataBean> datas = new ArrayList<GetMyPostList_new.DataBean>();
    public Context mContext;
    /**
     * Keeps only the grid adapter created for the row bound last, because each getView that shows
     * the grid replaces it.
     */
    public ImageGridGeneralAdapter imageGridGeneralAdapter;
    public int imgwidth;

    // 构造函数
    public UserInfo_MyPostListAdapter(Context context, List<GetMyPostList_new.DataBean> list, int imgwidth) {
        this.mInflater = LayoutInflater.from(context);
        this.datas = list;
        this.mContext = context;
        this.imgwidth = imgwidth;
    }

    public List<GetMyPostList_new.DataBean> getDatas() {
        return datas;
    }

    /**
     * Stores the caller's list reference instead of copying it, so later changes the caller makes
     * to that list appear after the next notify.
     */
    public void setDatas(List<GetMyPostList_new.DataBean> data) {
        datas = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    public Object getItem(int position) {
        return datas.get(position);
    }

    /**
     * The position doubles as the id, so ids follow list order and do not stay with a post across
     * setDatas.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // 自定义视图
        PingfenListData listContainer;
        // A null convertView means no recycled row is available, so views are looked up once here;
        // recycled rows take them from the tag and skip findViewById.
        if (convertView == null) {
            listContainer = new PingfenListData();// 创建一个ViewHolder
            convertView = mInflater.inflate(R.layout.item_userinfo_my_post, null);

            listContainer.gv_img = convertView.findViewById(R.id.gv_img);
            listContainer.tv_content = convertView.findViewById(R.id.tv_content);
            listContainer.tv_reply_num = convertView.findViewById(R.id.tv_reply_num);
            listContainer.tv_reading_num = convertView.findViewById(R.id.tv_reading_num);
            listContainer.tv_time = convertView.findViewById(R.id.tv_time);

            convertView.setTag(listContainer);// 绑定ViewHolder对象
        }
        else {
            listContainer = (PingfenListData) convertView.getTag();// 取出ViewHolder对象
        }

        // A non-empty video thumbnail wins over pictures. For example, an empty vthumbnail with
        // two pictures shows a two-image grid, while a set vthumbnail with two pictures shows only
        // the thumbnail.
        if (TextUtils.isEmpty(datas.get(position).getVthumbnail())) {
            if (datas.get(position).getPic().size() > 0) {
                listContainer.gv_img.setVisibility(View.VISIBLE);
                imageGridGeneralAdapter = new ImageGridGeneralAdapter(mContext, datas.get(position).getPic(), imgwidth, 0);
                listContainer.gv_img.setAdapter(imageGridGeneralAdapter);
            } else {
                // GONE collapses the grid's space in the row. Every branch sets visibility because
                // a recycled row still carries the previous item's state.
                listContainer.gv_img.setVisibility(View.GONE);
            }
        } else {
            // 有视频缩略图时显示缩略图
            listContainer.gv_img.setVisibility(View.VISIBLE);
            // The grid gets an empty picture list, and the thumbnail is handed over separately
            // through setImgObj.
            imageGridGeneralAdapter = new ImageGridGeneralAdapter(mContext, new ArrayList<>(),imgwidth, 0);
            listContainer.gv_img.setAdapter(imageGridGeneralAdapter);
            ImgObj obj = new ImgObj(0, datas.get(position).getVthumbnail());
            imageGridGeneralAdapter.setImgObj(obj);
        }

        listContainer.tv_content.setText(datas.get(position).getTitle());
        listContainer.tv_reply_num.setText(datas.get(position).getPcounts() + "评论");
        listContainer.tv_reading_num.setText(datas.get(position).getReadcount() + "阅读");
        // Drawables are cleared on every bind so both counts show as plain text, including in
        // recycled rows.
        listContainer.tv_reply_num.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);//清除drawable
        listContainer.tv_reading_num.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);//清除drawable
        listContainer.tv_time.setText(datas.get(position).getUtime());

        // A new listener is attached on each bind and captures this position. It reads datas at
        // click time, so it uses whichever list is current when tapped.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PostInfoActivity.class);
                intent.putExtra("pid", datas.get(position).getTid());
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Holder for the five views of one row, kept as the row's tag.
     */
    public final class PingfenListData {
        public TextView tv_content;
        public NoScrollGridView gv_img;
        public TextView tv_reply_num;
        public TextView tv_reading_num;
        public TextView tv_time;
    }
}
