/*
 * Binds friend rows in a list with a delete mode, showing each friend's name, group and avatar,
 * with a checkbox visible only while delete mode is on. setDel flips the mode and redraws every
 * row. Ticking a box writes the choice into that row's data item and posts a "CheckedChange" event
 * on the default EventBus, so selection state lives in the list items rather than in the adapter.
 */
package com.example.oceanpowerchemical.adapter.friend;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetFriendData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

//好友管理适配器

public class UserLogFriendAdapter extends BaseQuickAdapter<GetFriendData.DataBean, BaseViewHolder> {


    /**
     * Delete mode flag; set it through setDel so that visible rows are rebound.
     */
    public boolean isDel = false;

    public UserLogFriendAdapter(List<GetFriendData.DataBean> mData) {
        super(R.layout.item_friendmanage_view, mData);
    }


    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean del) {
        isDel = del;
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, final GetFriendData.DataBean item) {
        // Row index read from the item view's tag, used only to hide the divider under the last
        // row.
        int position = (int) helper.convertView.getTag();
        CheckBox checkBox = helper.getView(R.id.checkBox);
        if (isDel) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // The listener is cleared before the checked state is restored; otherwise a recycled
        // view's old listener would fire, flip the previous item and post an extra event.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isChecked());
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            item.setChecked(isChecked);
            EventBus.getDefault().post(new FirstEvent("CheckedChange", "0"));
        });
        helper.setText(R.id.tv_user_name, item.getFusername());
        helper.setText(R.id.tv_group, item.getGroupname());
        ImageLoader.getInstance().displayImage(item.getAvatar(), (ImageView) helper.getView(R.id.icon_comment), MyTool.getImageOptions());

        helper.setVisible(R.id.tv_more, false);
        helper.setVisible(R.id.tv_im, false);
        helper.addOnClickListener(R.id.checkBox);
        helper.addOnClickListener(R.id.tv_more);
        helper.addOnClickListener(R.id.tv_im);
        // Example: with 4 friends, the row at index 3 hides its divider and rows 0 to 2 show it.
        if (position == mData.size() - 1) {
            helper.setVisible(R.id.line, false);
        } else {
            helper.setVisible(R.id.line, true);
        }
    }
}
