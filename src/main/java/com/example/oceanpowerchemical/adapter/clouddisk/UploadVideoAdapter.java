/*
 * Upload list rows on the shared item_upload_layout. convert ties each tagged position to the
 * holder currently showing it. setProgress updates that holder's bar and status text, then
 * requests a rebind of the row. A position with no bound holder is ignored.
 */
package com.example.oceanpowerchemical.adapter.clouddisk;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.example.oceanpowerchemical.widget.HorizontalProgressBarWithNumber;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadVideoAdapter extends BaseQuickAdapter<SelectMediaData, BaseViewHolder> {
    public HorizontalProgressBarWithNumber progressBarWithNumber;
    public TextView tvStatus;
    public Map<Integer, BaseViewHolder> map = new HashMap<>();

    public UploadVideoAdapter(List<SelectMediaData> data) {
        super(R.layout.item_upload_layout, data);
    }

    @Override
    public void convert(BaseViewHolder helper, SelectMediaData item) {
        int layoutPostion = (int) helper.convertView.getTag();
        // Removing the holder from any old key first keeps the map one-to-one as rows are reused.
        map.values().remove(helper);
        map.put(layoutPostion, helper);
        helper.setText(R.id.tv_name, new File(item.getmLocalMedia().getPath()).getName());
        helper.setText(R.id.tv_type_icon, FileUtils.getEndType(item.getmLocalMedia().getPath()));
    }

    public synchronized void setProgress(int progress, int position) {
        BaseViewHolder helper = map.get(position);
        // A position that is not currently bound has no holder, so the update is dropped.
        if (helper == null) {
            return;
        }
        progressBarWithNumber = helper.getView(R.id.progressBar);
        tvStatus = helper.getView(R.id.tv_status);
        CINAPP.getInstance().logE("测试进度", "位置" + position + "控件:" + tvStatus.getId() + "::" + progressBarWithNumber.getId());
        // 0 to 99 means uploading, shown in red; anything else, including 100 or a negative value,
        // means finished, shown in blue.
        if (progress >= 0 && progress < 100) {
            tvStatus.setText("上传中");
            tvStatus.setTextColor(tvStatus.getResources().getColor(R.color.main_red));
        } else {
            tvStatus.setText("已完成");
            tvStatus.setTextColor(tvStatus.getResources().getColor(R.color.main_blue));
        }
        progressBarWithNumber.setProgress(progress);
        // Rebinding through convert only resets the name and type text; the progress and status
        // set above stay on the views.
        notifyItemChanged(position);
    }
}
