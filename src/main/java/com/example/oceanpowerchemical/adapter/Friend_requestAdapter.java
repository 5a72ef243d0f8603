/*
 * Binds friend-request entries of GetFriendData to item_friend_request_view rows, showing the
 * name, the item's note, a date built from its dateline, and the avatar. A public isDel flag,
 * changed through setDel, shows or hides the checkboxes. Each check change is saved on the item
 * and posted as a "CheckedChange" FirstEvent on the default EventBus. Clicks on the checkbox,
 * tv_more, tv_processing and tv_ignore are registered as child clicks for the owner.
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
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetFriendData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Friend_requestAdapter extends BaseQuickAdapter<GetFriendData.DataBean, BaseViewHolder> {

    public boolean isDel = false;

    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean del) {
        isDel = del;
        notifyDataSetChanged();
    }

    public Friend_requestAdapter(List<GetFriendData.DataBean> data) {
        super(R.layout.item_friend_request_view, data);
    }

    @Override
    public void convert(final BaseViewHolder helper, final GetFriendData.DataBean item) {
        // Index from the row view's tag. It is compared with the list size to hide the divider
        // under the last row.
        int position = (int) helper.convertView.getTag();
        //隐藏
        helper.setVisible(R.id.tv_more, false);
        // tv_renzheng2 always carries the request date in this adapter, so it is made visible on
        // every bind.
        helper.setVisible(R.id.tv_renzheng2, true);
        //编辑
        CheckBox checkBox = helper.getView(R.id.checkBox);
        if (isDel) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }

        // Detached first so that restoring the saved state on a recycled view does not fire the
        // listener of the item that view showed before.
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
        // An empty or null note hides tv_renzheng1 instead of showing a blank label.
        if (TextUtils.isEmpty(item.getNote())) {
            helper.setVisible(R.id.tv_renzheng1, false);
        } else {
            helper.setVisible(R.id.tv_renzheng1, true);
            helper.setText(R.id.tv_renzheng1, item.getNote());
        }

        CINAPP cinapp = CINAPP.getInstance();
        // dateline is in seconds, as a long, so 3,000,000 s gives 3,000,000,000 ms instead of
        // overflowing int.
        helper.setText(R.id.tv_renzheng2, cinapp.ms2Date(item.getDateline() * 1000));


        ImageLoader.getInstance().displayImage(item.getAvatar(), (ImageView) helper.getView(R.id.icon_comment), MyTool.getImageOptions());

        helper.addOnClickListener(R.id.checkBox);
        helper.addOnClickListener(R.id.tv_more);
        if (position == mData.size() - 1) {
            helper.setVisible(R.id.line, false);
        } else {
            helper.setVisible(R.id.line, true);
        }
        helper.addOnClickListener(R.id.tv_processing);
        helper.addOnClickListener(R.id.tv_ignore);


    }


}
