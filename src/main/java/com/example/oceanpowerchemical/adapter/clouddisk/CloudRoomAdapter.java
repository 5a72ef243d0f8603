/*
 * Binds chat rooms into the friend-row layout, setting only the room name and registering tv_im as
 * a child-click target.
 */
package com.example.oceanpowerchemical.adapter.clouddisk;

import cn.jpush.im.android.api.model.ChatRoomInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;

import java.util.List;

public class CloudRoomAdapter extends BaseQuickAdapter<ChatRoomInfo, BaseViewHolder> {

    public CloudRoomAdapter(List<ChatRoomInfo> user) {
        super(R.layout.item_cloud_friend_view, user);
    }

    @Override
    public void convert(BaseViewHolder helper, ChatRoomInfo item) {
        // The icon and divider views are never set here, so they show whatever the layout defines.
        helper.setText(R.id.tv_user_name, item.getName());
        helper.addOnClickListener(R.id.tv_im);
    }
}
