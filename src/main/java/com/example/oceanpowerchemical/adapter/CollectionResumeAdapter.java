/*
 * Lists collected resumes with a title, a collection time, a post time and a checkbox that is
 * visible only in delete mode. Each row's checked state lives on its CollectionResume item, so it
 * survives view recycling. Every user toggle posts a FirstEvent on the default EventBus. setDel
 * rebinds all rows so the checkboxes appear or disappear.
 */
package com.example.oceanpowerchemical.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.model.CollectionResumeModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CollectionResumeAdapter extends BaseQuickAdapter<CollectionResumeModel.CollectionResume, BaseViewHolder> {



    public boolean isDel = false;

    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean del) {
        isDel = del;
        notifyDataSetChanged();
    }

    public CollectionResumeAdapter(List<CollectionResumeModel.CollectionResume> data) {
        super(R.layout.item_collectionresume_layout, data);
    }

    @Override
    public void convert(BaseViewHolder helper, final CollectionResumeModel.CollectionResume item) {
        CheckBox checkBox = helper.getView(R.id.checkBox);
        if (isDel) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // The old listener is removed before setChecked because a recycled view still holds the
        // listener bound to its previous item. Without this step, restoring this row's state would
        // overwrite that other item's flag and post a spurious event.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isChecked());

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                // The event carries neither the row nor the new state; the item's checked flag is
                // updated here.
                item.setChecked(arg1);
                EventBus.getDefault().post(new FirstEvent("CheckedChange", "0"));
            }
        });
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_collectiontime, "收藏时间:" + item.getCollection_time());
        helper.setText(R.id.tv_posttime, "发布时间:" + item.getAdd_time());
        // The checkbox is also a child click, so one tap both runs the checked listener above and
        // reaches the host's item-child click callback.
        helper.addOnClickListener(R.id.checkBox);
        helper.addOnClickListener(R.id.tv_delete);
    }
}
