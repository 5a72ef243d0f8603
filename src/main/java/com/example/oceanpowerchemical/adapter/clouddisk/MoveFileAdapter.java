/*
 * Binds move-target rows from MoveDiskData items. Each row shows its name with the icon_cloud_wj
 * background and a type label from FileUtils.getEndType of the name.
 */
package com.example.oceanpowerchemical.adapter.clouddisk;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.clouddisk.MoveDiskData;
import com.example.oceanpowerchemical.utils.FileUtils;

import java.util.List;

public class MoveFileAdapter extends BaseQuickAdapter<MoveDiskData.DataBean, BaseViewHolder> {

    public MoveFileAdapter(List<MoveDiskData.DataBean> user) {
        super(R.layout.item_disk_move_layout, user);
    }
    @Override
    public void convert(BaseViewHolder helper, MoveDiskData.DataBean item) {
        helper.setText(R.id.tv_name,  item.getName());
        helper.setBackgroundRes(R.id.tv_type_icon, R.mipmap.icon_cloud_wj);
        helper.setText(R.id.tv_type_icon, FileUtils.getEndType(item.getName()));
        // Clicks on checkBox and ic_more reach the adapter's child-click listener, using the same
        // ids as the disk home rows.
        helper.addOnClickListener(R.id.checkBox);
        helper.addOnClickListener(R.id.ic_more);
    }
}
