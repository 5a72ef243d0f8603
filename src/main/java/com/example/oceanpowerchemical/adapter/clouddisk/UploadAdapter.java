/*
 * Lists files chosen for upload and shows progress for each row. convert records which holder
 * currently shows each position in map, and setProgress uses that map to update a visible row's
 * bar and status text without rebinding it. The layout's original status text and color are
 * captured once, from the first row bound, so a row that is not finished can be put back to that
 * look when its holder is reused.
 */
package com.example.oceanpowerchemical.adapter.clouddisk;

import android.content.res.ColorStateList;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.example.oceanpowerchemical.widget.HorizontalProgressBarWithNumber;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadAdapter extends BaseQuickAdapter<SelectMediaData, BaseViewHolder> {
    public HorizontalProgressBarWithNumber progressBarWithNumber;
    public TextView tvStatus;
    public Map<Integer, BaseViewHolder> map = new HashMap<>();
    private CharSequence pendingStatusText;
    private ColorStateList pendingStatusColor;
    public UploadAdapter(List<SelectMediaData> data) {
        super(R.layout.item_upload_layout, data);
    }

    @Override
    public void convert(BaseViewHolder helper, SelectMediaData item) {
        // The row's tag must hold its Integer position, or this cast fails.
        int layoutPostion = (int) helper.convertView.getTag();
        // A reused holder is first dropped from its old key, so one holder never sits under two
        // positions and an update for an off-screen position finds nothing.
        map.values().remove(helper);
        map.put(layoutPostion, helper);
        helper.setText(R.id.tv_name, new File(item.getmLocalMedia().getPath()).getName());
        helper.setText(R.id.tv_type_icon, FileUtils.getEndType(item.getmLocalMedia().getPath()));
        // Only a finished item (isUpload == 1) is forced to 100 and "已完成". Other states reset the
        // bar to 0 and the status text to the layout's original text and color.
        progressBarWithNumber = helper.getView(R.id.progressBar);
        tvStatus = helper.getView(R.id.tv_status);
        // This is captured before the branch below changes the text, so the saved values are the
        // layout defaults.
        if (pendingStatusText == null) {
            pendingStatusText = tvStatus.getText();
            pendingStatusColor = tvStatus.getTextColors();
        }
        if (item.getIsUpload() == 1) {
            progressBarWithNumber.setProgress(100);
            tvStatus.setText("已完成");
            tvStatus.setTextColor(tvStatus.getResources().getColor(R.color.main_blue));
        } else {
            progressBarWithNumber.setProgress(0);
            tvStatus.setText(pendingStatusText);
            tvStatus.setTextColor(pendingStatusColor);
        }
        helper.addOnClickListener(R.id.tv_delete);
    }
    public synchronized void setProgress(int progress, int position) {
        BaseViewHolder helper = map.get(position);
        if (helper == null) {
            return;
        }
        progressBarWithNumber = helper.getView(R.id.progressBar);
        tvStatus = helper.getView(R.id.tv_status);
        // Values 0 to 99 show uploading in red; 100, anything above it and any negative value show
        // finished in blue, so -1 reads as finished.
        if (progress >= 0 && progress < 100) {
            tvStatus.setText("上传中");
            tvStatus.setTextColor(tvStatus.getResources().getColor(R.color.main_red));
        } else {
            tvStatus.setText("已完成");
            tvStatus.setTextColor(tvStatus.getResources().getColor(R.color.main_blue));
        }
        progressBarWithNumber.setProgress(progress);
    }
}
