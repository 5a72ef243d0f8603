/*
 * Applies the same delete-mode pattern to collected videos. setDel toggles the shared isDel flag
 * and redraws, convert shows the checkbox only in that mode, and each toggle is saved on the item
 * bean and announced with a FirstEvent over EventBus. Each row also gets a summary line built from
 * the author, likes, comment count and a shortened date.
 */
package com.example.oceanpowerchemical.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetVideoCollectList;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyVideoCollectionAdapter extends BaseQuickAdapter<GetVideoCollectList.DataBean, BaseViewHolder> {

    public boolean isDel = false;

    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean del) {
        isDel = del;
        notifyDataSetChanged();
    }

    public MyVideoCollectionAdapter(List<GetVideoCollectList.DataBean> mData) {

        super(R.layout.item_video_collection, mData);
    }

    @Override
    public void convert(BaseViewHolder helper, GetVideoCollectList.DataBean data) {
        CheckBox checkBox = helper.getView(R.id.checkBox);
        if (isDel) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // Detaching the listener before setChecked keeps a recycled row from firing the listener
        // bound to its previous item.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(data.isChecked());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                data.setChecked(b);
                EventBus.getDefault().post(new FirstEvent("CheckedChange","2"));
            }
        });
        // Logs the current delete-mode flag each time a row is bound.
        CINAPP.getInstance().logE("MyVideoCollectionAdapter","isDel = " + isDel);

        // Characters 0–1 and 3–4 of time become the month and day, so "03-15 10:20" turns into
        // "03月15日"; time needs at least five characters or substring throws.
        String timeStr = data.getTime().substring(0,2) + "月" + data.getTime().substring(3,5) + "日";

        helper
                .setText(R.id.tv_title, data.getTitle())
                .setText(R.id.tv_content,data.getUsername()+  " ･ " +   data.getSupport() + "赞" + " ･ " + data.getComment_count() + "评" + " ･ " + timeStr )
        ;
        ImageLoader.getInstance().displayImage(data.getThumbnail(), (ImageView) helper.getView(R.id.img_main), MyTool.getImageOptions());
        helper.addOnClickListener(R.id.checkBox);
    }

}
