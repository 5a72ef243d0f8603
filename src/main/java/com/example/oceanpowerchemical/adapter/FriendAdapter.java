/*
 * Binds friend rows (name, group, avatar) through BaseQuickAdapter and, while isDel is on, shows a
 * checkbox on each row for picking friends. Checking a box writes the state into the item and
 * posts a FirstEvent on the default EventBus so a subscriber can react to the change. Clicks on
 * the checkbox, tv_more and tv_im views go through the base adapter's child-click listener. The
 * divider line is hidden on the last row.
 */
package com.example.oceanpowerchemical.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class FriendAdapter extends BaseQuickAdapter<GetFriendData.DataBean, BaseViewHolder> {
    public boolean isDel = false;

    public FriendAdapter(List<GetFriendData.DataBean> data) {
        super(R.layout.item_friend_view, data);
    }

    public boolean isDel() {
        return isDel;
    }

    /**
     * Redraws every row so each checkbox's visibility follows the new mode.
     */
    public void setDel(boolean del) {
        isDel = del;
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, final GetFriendData.DataBean item) {
        // The row position is read from the convertView tag and unboxed from Integer; a tag that
        // is null or not an Integer throws here.
        int position = (int) helper.convertView.getTag();
        CheckBox checkBox = helper.getView(R.id.checkBox);
        if (isDel) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }

        // The old listener is removed before setChecked, otherwise a recycled row's listener would
        // fire and write this state into the previous item and post an event.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isChecked());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setChecked(isChecked);
                EventBus.getDefault().post(new FirstEvent("CheckedChange", "0"));
            }
        });

        helper.setText(R.id.tv_user_name, item.getFusername());
        helper.setText(R.id.tv_group, item.getGroupname());

        ImageLoader.getInstance().displayImage(item.getAvatar(), (ImageView) helper.getView(R.id.icon_comment), MyTool.getImageOptions());
        helper.addOnClickListener(R.id.checkBox);
        helper.addOnClickListener(R.id.tv_more);
        helper.addOnClickListener(R.id.tv_im);
        // The last row, at mData.size() - 1, hides its divider; every other row shows it again,
        // since views are recycled.
        if (position == mData.size() - 1) {
            helper.setVisible(R.id.line, false);
        } else {
            helper.setVisible(R.id.line, true);
        }
    }

}
