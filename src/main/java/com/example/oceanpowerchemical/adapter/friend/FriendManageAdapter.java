/*
 * Lists friends for management, with a checkbox on each row that is shown only while isDel is on.
 * Checking a box writes the choice back to the friend record and posts a CheckedChange event on
 * the default EventBus. setDel redraws every row to switch the mode.
 */
package com.example.oceanpowerchemical.adapter.friend;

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

public class FriendManageAdapter extends BaseQuickAdapter<GetFriendData.DataBean, BaseViewHolder> {

    //默认是不展示删除状态的
    public boolean isDel = false;


    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean del) {
        this.isDel = del;
        notifyDataSetChanged();
    }


    public FriendManageAdapter(List<GetFriendData.DataBean> data) {
        super(R.layout.item_friendmanage_view, data);
    }

    @Override
    public void convert(BaseViewHolder helper, final GetFriendData.DataBean item) {
        int layoutPostion = (int) helper.convertView.getTag();
        CheckBox checkBox = helper.getView(R.id.checkBox);
        if (isDel) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // The old listener is cleared before setChecked; otherwise restoring this item's state on
        // a reused checkbox would fire the previous item's listener, overwriting its flag and
        // posting an event.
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
        // tv_more and tv_im are hidden here, yet they are still registered as child clicks below.
        helper.setVisible(R.id.tv_more, false);
        helper.setVisible(R.id.tv_im, false);

        helper.addOnClickListener(R.id.checkBox);
        helper.addOnClickListener(R.id.tv_more);
        helper.addOnClickListener(R.id.tv_im);
        // The tag must hold the Integer position. Only the last row hides its divider, so with 5
        // friends that is position 4.
        if (layoutPostion == mData.size() - 1) {
            helper.setVisible(R.id.line, false);
        } else {
            helper.setVisible(R.id.line, true);

        }

    }
}
