package com.example.oceanpowerchemical.jmessage.jadapter;

import cn.jpush.im.android.api.model.UserInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;

import java.util.List;

/**
 * Blacklisted members of a chat room, on the room member row layout: name, default portrait and a
 * remove button (bt_removeKeeper) that takes them off the blacklist; the other action buttons are
 * hidden.
 */
public class BlackMemberAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    public BlackMemberAdapter(List<UserInfo> data) {
        super(R.layout.item_member_layout, data);
    }

    @Override
    public void convert(BaseViewHolder helper, UserInfo item) {
        helper.setText(R.id.name, item.getUserName());
        helper.setImageResource(R.id.icon_iv, R.mipmap.rc_default_portrait);
        helper.setVisible(R.id.bt_manage, false);
        helper.setVisible(R.id.bt_black, false);
        helper.setVisible(R.id.bt_removeKeeper, true);
        helper.addOnClickListener(R.id.bt_removeKeeper);
    }
}
