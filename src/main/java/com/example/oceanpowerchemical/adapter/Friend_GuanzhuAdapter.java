/*
 * Binds rows of followed users with name, avatar and up to two verification labels. While isDel is
 * on, each row shows a checkbox; checking it writes the state into the item and posts a FirstEvent
 * on the default EventBus so a subscriber can react. Clicks on the checkbox, tv_more and tv_sixin
 * views go through the base adapter's child-click listener. The divider line is hidden on the last
 * row.
 */
package com.example.oceanpowerchemical.adapter;

import android.text.TextUtils;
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

public class Friend_GuanzhuAdapter extends BaseQuickAdapter<GetFriendData.DataBean, BaseViewHolder> {
    public boolean isDel = false;

    public Friend_GuanzhuAdapter(List<GetFriendData.DataBean> data) {
        super(R.layout.item_friend_guanzhu_view, data);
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

        // The old listener is removed before setChecked so that binding a recycled row does not
        // fire it, update the wrong item or post an event.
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

        // TextUtils.isEmpty treats null and the empty string alike, so the label is hidden for
        // both; each branch sets visibility because a recycled row may carry the other state.
        if (TextUtils.isEmpty(item.getVerify_1_title())) {
            helper.setVisible(R.id.tv_renzheng1, false);
        } else {
            helper.setVisible(R.id.tv_renzheng1, true);
            helper.setText(R.id.tv_renzheng1, item.getVerify_1_title());
        }

        if (TextUtils.isEmpty(item.getVerify_2_title())) {
            helper.setVisible(R.id.tv_renzheng2, false);
        } else {
            helper.setVisible(R.id.tv_renzheng2, true);
            helper.setText(R.id.tv_renzheng2, item.getVerify_2_title());
        }

        ImageLoader.getInstance().displayImage(item.getAvatar(), (ImageView) helper.getView(R.id.icon_comment), MyTool.getImageOptions());
        helper.addOnClickListener(R.id.checkBox);
        helper.addOnClickListener(R.id.tv_more);
        helper.addOnClickListener(R.id.tv_sixin);
        // The last row, at mData.size() - 1, hides its divider; every other row shows it again,
        // since views are recycled.
        if (position == mData.size() - 1) {
            helper.setVisible(R.id.line, false);
        } else {
            helper.setVisible(R.id.line, true);
        }
    }

}
