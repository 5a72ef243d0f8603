/*
 * Binds each room member row: it shows the username and a fixed default portrait, and picks which
 * management controls are visible from the stored room-owner value and the member's flag. A value
 * of "1" shows the manage button and "2" hides it. Both values then show either the status label
 * or the blacklist and remove buttons, depending on the flag.
 */
package com.example.oceanpowerchemical.jmessage.jadapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.oceanpowerchemical.R
import com.example.oceanpowerchemical.jmessage.jmodel.HcRoomUserInfo
import com.example.oceanpowerchemical.jmessage.jutil.SharePreferenceManager

class RoomMemberListAdapter(data: List<HcRoomUserInfo.DataBeanX.DataBean>) : BaseQuickAdapter<HcRoomUserInfo.DataBeanX.DataBean, BaseViewHolder>(
    R.layout.item_member_layout, data) {
    override fun convert(helper: BaseViewHolder, item: HcRoomUserInfo.DataBeanX.DataBean) {
        if (SharePreferenceManager.getRoomOwner() == "1") {
            helper.setVisible(R.id.bt_manage, true)
            // A flag of 1 shows the status label and hides both action buttons. Any other flag
            // does the reverse.
            if (item.flag ==1) {
                helper.setVisible(R.id.tv_status, true)
                helper.setVisible(R.id.bt_removeKeeper, false)
                helper.setVisible(R.id.bt_black, false)
            } else {
                helper.setVisible(R.id.tv_status, false)
                helper.setVisible(R.id.bt_black, true)
                helper.setVisible(R.id.bt_removeKeeper, true)
            }
        } else if (SharePreferenceManager.getRoomOwner()== "2") {
            helper.setVisible(R.id.bt_manage, false)
            if (item.flag == 1) {
                helper.setVisible(R.id.tv_status, true)
                helper.setVisible(R.id.bt_removeKeeper, false)
                helper.setVisible(R.id.bt_black, false)
            } else {
                helper.setVisible(R.id.tv_status, false)
                helper.setVisible(R.id.bt_black, true)
                helper.setVisible(R.id.bt_removeKeeper, true)
            }
        } else if (SharePreferenceManager.getRoomOwner()== "0" || TextUtils.isEmpty(
                SharePreferenceManager.getRoomOwner()
            )
        ) {
            // A value of "0" or an empty value hides all three action buttons. This branch does
            // not set tv_status.
            helper.setVisible(R.id.bt_manage, false)
            helper.setVisible(R.id.bt_black, false)
            helper.setVisible(R.id.bt_removeKeeper, false)
        }
        helper.setText(R.id.name, item.username)
        helper.setImageResource(R.id.icon_iv, R.mipmap.rc_default_portrait)
        // All three buttons are registered for child clicks on every row, whatever their
        // visibility. The adapter's child-click listener then receives the tapped button together
        // with the row position.
        helper.addOnClickListener(R.id.bt_removeKeeper)
        helper.addOnClickListener(R.id.bt_black)
        helper.addOnClickListener(R.id.bt_manage)
    }

}
