/*
 * Binds cloud-disk list rows and their selection checkboxes. isDel switches every row between
 * plain and selectable display, and setDel rebinds the whole list so the change shows at once.
 * Checking a box writes the state into the item and posts a CheckedChange FirstEvent on the
 * default EventBus, so subscribers learn the selection changed. Clicks on checkBox and ic_more
 * also reach the adapter's child-click listener.
 */
package com.example.oceanpowerchemical.adapter.clouddisk;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.clouddisk.CloudDiskData;
import com.example.oceanpowerchemical.utils.FileUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CloudDiskHomeAdapter extends BaseQuickAdapter<CloudDiskData.DataBean.ListBean, BaseViewHolder> {

    public boolean isDel = false;

    public CloudDiskHomeAdapter(List<CloudDiskData.DataBean.ListBean> user) {
        super(R.layout.item_disk_home_layout, user);
    }
    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean del) {
        isDel = del;
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, CloudDiskData.DataBean.ListBean item) {
        CheckBox view = helper.getView(R.id.checkBox);
        if (isDel) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        // 复用的CheckBox上可能还挂着上一项的监听，先移除
        view.setOnCheckedChangeListener(null);
        // Without the removal above, this setChecked would fire the earlier listener, writing this
        // item's state into the previous item and posting an extra event.
        view.setChecked(item.isChecked());
        view.setOnCheckedChangeListener((buttonView, isChecked) -> {
            item.setChecked(isChecked);
            //先设置状态，再发送选中变化事件
            EventBus.getDefault().post(new FirstEvent("CheckedChange","0"));
        });
        // Create time and status are written for every row, though the status view ends hidden in
        // both branches below.
        helper.setText(R.id.post_count, "" + item.getCreate_time());
        helper.setText(R.id.file_status, item.getStatus());
        // Type 0 rows show the bare name with the icon_cloud_wj background and the size line
        // hidden. Other types show the size, the common cloud icon and the name joined to its
        // suffix with a dot, so name report with suffix pdf appears as report.pdf.
        if (item.getType() == 0) {
            helper.setText(R.id.tv_name, item.getName());
            helper.setVisible(R.id.today_post, false);

            helper.setBackgroundRes(R.id.tv_type_icon, R.mipmap.icon_cloud_wj);
            helper.setText(R.id.tv_type_icon, FileUtils.getEndType(item.getName()));
            helper.setVisible(R.id.file_status, false);
        } else {
            helper.setVisible(R.id.today_post, true);
            helper.setText(R.id.today_post, "" + item.getSize());
            helper.setBackgroundRes(R.id.tv_type_icon, R.mipmap.icon_common_cloud);
            helper.setText(R.id.tv_name, "" + item.getName() + "." + item.getSuffix());
            // The icon label is only filled when a suffix exists, otherwise it is cleared.
            if (!TextUtils.isEmpty(item.getSuffix()))
                helper.setText(R.id.tv_type_icon, FileUtils.getEndType(item.getName() + "." + item.getSuffix()));
            else
                helper.setText(R.id.tv_type_icon, "");
            helper.setVisible(R.id.file_status, false);
        }
        helper.addOnClickListener(R.id.checkBox);
        helper.addOnClickListener(R.id.ic_more);
    }
}
