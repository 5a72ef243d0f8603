/*
 * Lists selected media files with name, size, date and a type label derived from the file name. It
 * supports a delete mode in which each row shows a checkbox tied to the file's checked flag.
 * Checking or unchecking a box updates that MyFile and posts a CheckedChange event on the default
 * EventBus. Two flags shape each row: isDel shows the checkboxes, and isUploadFile chooses between
 * a delete link and the date.
 */
package com.example.oceanpowerchemical.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.MyFile;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UploadedFileAdapter extends BaseQuickAdapter<SelectMediaData, BaseViewHolder> {
    public boolean isDel = false;
    public boolean isUploadFile = true;

    public UploadedFileAdapter(List<SelectMediaData> data) {
        super(R.layout.item_my_file, data);
    }

    public boolean isUploadFile() {
        return isUploadFile;
    }

    /**
     * Does not refresh the list; the new value appears only as rows are bound again.
     */
    public void setUploadFile(boolean uploadFile) {
        isUploadFile = uploadFile;
    }

    public boolean isDel() {
        return isDel;
    }

    /**
     * Redraws all rows so the checkboxes appear or vanish at once.
     */
    public void setDel(boolean del) {
        isDel = del;
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, SelectMediaData item) {
        final MyFile myFile = item.getmMyFile();
        CheckBox selectCoin = helper.getView(R.id.checkBox);
        if (isDel) {
            selectCoin.setVisibility(View.VISIBLE);
        } else {
            selectCoin.setVisibility(View.GONE);
        }
        // The old listener is removed before setChecked. Otherwise, restoring a recycled row's
        // state would fire it, change the flag of the file last bound to that row and post an
        // extra event.
        selectCoin.setOnCheckedChangeListener(null);
        selectCoin.setChecked(myFile.isChecked());
        selectCoin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                myFile.setChecked(isChecked);
                EventBus.getDefault().post(new FirstEvent("CheckedChange","0"));
            }
        });

        helper.setText(R.id.tv_name, myFile.getFileName());
        helper.setText(R.id.post_count, myFile.getFileSize() + "");
        helper.setText(R.id.today_post, myFile.getFileDate() + "");
        helper.setText(R.id.tv_type_icon, FileUtils.getEndType(myFile.getFileName()));
        // Both start hidden. tv_more stays hidden, and tv_del is shown only in upload mode below.
        helper.setVisible(R.id.tv_more, false);
        helper.setVisible(R.id.tv_del, false);

        helper.addOnClickListener(R.id.checkBox);
        helper.addOnClickListener(R.id.tv_more);
        helper.addOnClickListener(R.id.tv_del);
        helper.addOnClickListener(R.id.ll_change);

        // In upload mode the delete link is visible and the date hidden. Otherwise the date shows
        // and the delete link stays hidden from the step above.
        if (isUploadFile) {
            helper.setVisible(R.id.tv_del, true);
            helper.setVisible(R.id.today_post, false);
        } else {
            helper.setVisible(R.id.today_post, true);
        }
    }


}
