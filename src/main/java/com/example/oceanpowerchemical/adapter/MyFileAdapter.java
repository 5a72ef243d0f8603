/*
 * Binds the user's files to rows showing name, size, date and a type label taken from the file
 * name's ending. A selection checkbox appears only while isDel is true, and setDel rebinds all
 * rows when the mode changes. The checked state is kept on each MyFile, and every toggle posts
 * "CheckedChange" with "1" over EventBus.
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

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyFileAdapter extends BaseQuickAdapter<MyFile, BaseViewHolder> {
    public boolean isDel = false;

    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean isDel) {
        this.isDel = isDel;
        notifyDataSetChanged();
    }

    public MyFileAdapter(List<MyFile> data) {

        super(R.layout.item_my_file, data);
    }

    @Override
    public void convert(BaseViewHolder holder, final MyFile dataBean) {
        CheckBox cb = holder.getView(R.id.checkBox);
        if (isDel) {
            cb.setVisibility(View.VISIBLE);
        } else {
            cb.setVisibility(View.GONE);
        }
        // 设置应该已经选中的
        cb.setOnCheckedChangeListener(null);
        cb.setChecked(dataBean.isChecked());
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 设置应该已经选中的
                dataBean.setChecked(isChecked);
                EventBus.getDefault().post(new FirstEvent("CheckedChange", "1"));
            }
        });

        // The size gets a text prefix. tv_type_icon shows whatever FileUtils.getEndType returns
        // for the file name.
        holder.setText(R.id.tv_name, dataBean.getFileName())
                .setText(R.id.post_count,"大小: "+dataBean.getFileSize())
                .setText(R.id.today_post,dataBean.getFileDate()+"")
        .setText(R.id.tv_type_icon,FileUtils.getEndType(dataBean.getFileName()));
        // Both the checkbox and tv_more are registered as child clicks, so taps on them reach the
        // item-child click listener.
        holder.addOnClickListener(R.id.checkBox);
        holder.addOnClickListener(R.id.tv_more);
    }
}
