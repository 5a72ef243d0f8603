/*
 * Lists friend groups by name in item_choose_friendgroup rows, hiding the two icons that layout
 * holds so each row shows only the title.
 */
package com.example.oceanpowerchemical.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.FriendGroupData;

import java.util.List;

public class FriendGroupAdapter extends BaseQuickAdapter<FriendGroupData.DataBean, BaseViewHolder> {

    public FriendGroupAdapter(List<FriendGroupData.DataBean> data) {
        super(R.layout.item_choose_friendgroup, data);
    }

    /**
     * Appending an empty string turns a null name into the text null instead of passing null to
     * setText.
     */
    @Override
    public void convert(BaseViewHolder helper, FriendGroupData.DataBean item) {
        // 初始化组件
        helper.setVisible(R.id.iv_before, false);
        helper.setVisible(R.id.iv_add, false);
        // 设置数据
        helper.setText(R.id.tv_title, item.getName() + "");
    }
}
