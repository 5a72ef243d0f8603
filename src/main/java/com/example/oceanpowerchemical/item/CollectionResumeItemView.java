/*
 * Binds one purchase record row from a ResumeBuyRecordModel.DataBean: buyer, purchase time, resume
 * name with cost, phone, and a label that reads view or download depending on isDownLoad. init
 * reads _data inherited from ItemView and also decides whether this row shows the tv_nodata
 * footer, based on the adapter's item count and this row's position.
 */
package com.example.oceanpowerchemical.item;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.model.ResumeBuyRecordModel;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 消费记录
 */
@EViewGroup(R.layout.item_resume_buyrecord_layout)
public class CollectionResumeItemView extends ItemView<ResumeBuyRecordModel.DataBean>{
    @ViewById
    public TextView tv_title, tv_buyman,tv_nodata,tv_buytime,tv_download,tv_phone;
    @ViewById
    public CheckBox checkBox;
    @ViewById
    public TextView download_size, percentage;
    @ViewById
    public ProgressBar progress_bar;
    public CollectionResumeItemView(Context context) {
        super(context);
    }

    @Override
    public void onItemSelected() {

    }

    @Override
    public void onItemClear() {

    }

    @Override
    public void init(Object... args) {
        tv_title.setText("购买人："+_data.username);
        tv_buytime.setText("购买时间："+_data.add_time);
        tv_buyman.setText("购买的简历："+_data.res_name+"|费用："+_data.money);
        tv_phone.setText("联系电话："+_data.res_tel);
        // Both branches set the text, so a reused row never keeps the previous record's label.
        if(_data.isDownLoad){
            tv_download.setText("查看简历");
        }else {
            tv_download.setText("下载简历");
        }
        CINAPP.getInstance().logE("CollectionResumeItemView", String.valueOf(_data.isDownLoad));
        // The footer appears only on the final row, and only when the adapter item count is not a
        // multiple of 15. For example, with 32 items 32 % 15 = 2, so position 31 shows it. With 30
        // items no row shows it. The position is compared against getItems().size(), while the
        // remainder uses getAdapterItemCount().
        if (baseUltimateRecyclerViewAdapter.getAdapterItemCount() % 15 != 0 &&
                (viewHolder.getAdapterPosition() == baseUltimateRecyclerViewAdapter.getItems().size() - 1)) {
            CINAPP.getInstance().logE("IntergralRecordItemView", String.valueOf(baseUltimateRecyclerViewAdapter.getAdapterItemCount() % 15));
            tv_nodata.setVisibility(View.VISIBLE);
        } else {
            tv_nodata.setVisibility(View.GONE);
        }
    }
}
