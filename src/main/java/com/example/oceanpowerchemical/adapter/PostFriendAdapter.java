/*
 * Binds friend rows for a pick list: the tv_more button shows a selected or unselected look from
 * each item's checked flag, and the divider is hidden on the last row. The row index comes from
 * the item view's tag, which must hold an Integer position before convert runs. Taps on the button
 * go to the adapter's child-click listener set by the host.
 */
package com.example.oceanpowerchemical.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetFriendData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PostFriendAdapter extends BaseQuickAdapter<GetFriendData.DataBean, BaseViewHolder> {

    public boolean isDel = false;

    public PostFriendAdapter(List<GetFriendData.DataBean> data) {
        super(R.layout.item_post_friend_layout, data);
    }

    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean del) {
        isDel = del;
        // Rebinds every row so the new flag takes effect at once.
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder holder, GetFriendData.DataBean item) {
        int tag = (int) holder.convertView.getTag();
        TextView comment = holder.getView(R.id.tv_more);
        // Both branches set background, text color and text, so a recycled row never keeps the
        // previous item's state.
        if (item.isChecked()) {
            comment.setBackgroundResource(R.drawable.corner_bg_11);
            comment.setTextColor(Color.BLACK);
            holder.setText(R.id.tv_more, "已选择");
        } else {
            holder.setText(R.id.tv_more, "选择");
            comment.setBackgroundResource(R.drawable.corner_bg_blue);
            comment.setTextColor(Color.WHITE);
        }

        holder.setText(R.id.tv_user_name, item.getFusername());
        holder.setText(R.id.tv_group, item.getGroupname());

        ImageLoader.getInstance().displayImage(item.getAvatar(), (ImageView) holder.getView(R.id.icon_comment), MyTool.getImageOptions());
        holder.addOnClickListener(R.id.tv_more);
        // e.g. with 5 items only the row tagged 4 hides its divider.
        if (tag == getData().size() - 1) {
            holder.setVisible(R.id.line, false);
        } else {
            holder.setVisible(R.id.line, true);
        }
    }
}
