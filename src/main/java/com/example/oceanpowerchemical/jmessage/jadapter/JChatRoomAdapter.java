package com.example.oceanpowerchemical.jmessage.jadapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.jmessage.jmodel.JChatRoomModel;

import java.util.List;

/**
 * Chat room list: one row per room with its name, on the friend row layout (as CloudRoomAdapter
 * does); a row tap opens the room.
 */
public class JChatRoomAdapter extends BaseQuickAdapter<JChatRoomModel.DataBean, BaseViewHolder> {

    public JChatRoomAdapter(List<JChatRoomModel.DataBean> data) {
        super(R.layout.item_cloud_friend_view, data);
    }

    @Override
    public void convert(BaseViewHolder helper, JChatRoomModel.DataBean item) {
        helper.setText(R.id.tv_user_name, item.getRoom_name());
    }
}
