/*
 * Binds followed-user rows for a pick list, like the friend list but showing up to two
 * verification titles instead of a group name. The tv_more button looks selected or unselected
 * according to each item's checked flag, and the divider is hidden on the last row. The row index
 * is read from the item view's tag, which must hold an Integer position before convert runs; taps
 * on the button reach the host's child-click listener.
 */
package com.example.oceanpowerchemical.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetFriendData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PostGuanzhuAdapter extends BaseQuickAdapter<GetFriendData.DataBean, BaseViewHolder> {

    public boolean isDel = false;

    public PostGuanzhuAdapter(List<GetFriendData.DataBean> data) {
        super(R.layout.item_post_guanzhu_layout, data);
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
        // A null tag fails on unboxing, and a tag of any other type fails the cast.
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
        // Each title is shown only when non-empty; an empty or null title hides its label, so
        // recycled rows don't keep an earlier user's title.
        if (TextUtils.isEmpty(item.getVerify_1_title())) {
            holder.setVisible(R.id.tv_renzheng1, false);
        } else {
            holder.setVisible(R.id.tv_renzheng1, true);
            holder.setText(R.id.tv_renzheng1, item.getVerify_1_title());
        }
        if (TextUtils.isEmpty(item.getVerify_2_title())) {
            holder.setVisible(R.id.tv_renzheng2, false);
        } else {
            holder.setVisible(R.id.tv_renzheng2, true);
            holder.setText(R.id.tv_renzheng2, item.getVerify_2_title());
        }
        ImageLoader.getInstance().displayImage(item.getAvatar(), (ImageView) holder.getView(R.id.icon_comment), MyTool.getImageOptions());
        holder.addOnClickListener(R.id.tv_more);
        // e.g. with 3 items only the row tagged 2 hides its divider.
        if (tag == getData().size() - 1) {
            holder.setVisible(R.id.line, false);
        } else {
            holder.setVisible(R.id.line, true);
        }
    }
}
