/*
 * Binds browsing-history entries to rows showing a title, a summary line, an optional first
 * picture and a video marker. A selection checkbox appears only while isDel is true, and setDel
 * rebinds all rows when the mode changes. The checked state lives on each GetHistroyDate. Every
 * toggle posts "CheckedChange_histroy" with "0", an event name separate from the one the
 * collection adapters use.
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
import com.example.oceanpowerchemical.json.GetHistroyDate;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyHistroyAdapter extends BaseQuickAdapter<GetHistroyDate, BaseViewHolder> {
    public boolean isDel = false;

    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean isDel) {
        this.isDel = isDel;
        notifyDataSetChanged();
    }


    public MyHistroyAdapter(List<GetHistroyDate> data) {

        super(R.layout.item_histroy_list, data);
    }

    @Override
    public void convert(BaseViewHolder holder, final GetHistroyDate videoModel) {
        CheckBox cb = holder.getView(R.id.checkBox);
        if (isDel) {
            cb.setVisibility(View.VISIBLE);
        } else {
            cb.setVisibility(View.GONE);
        }

        // The listener is cleared before setChecked, so restoring a recycled row's state doesn't
        // fire the previous item's listener or post a stray event.
        cb.setOnCheckedChangeListener(null);
        cb.setChecked(videoModel.isChecked());
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 设置应该已经选中的
                videoModel.setChecked(isChecked);
                EventBus.getDefault().post(new FirstEvent("CheckedChange_histroy", "0"));

            }
        });


        holder.setText(R.id.tv_title, videoModel.getTitle());
        // Logs the current isDel value on every bind, under a tag that differs from this class's
        // name.
        CINAPP.getInstance().logE("MyVideoCollectionAdapter", "isDel = " + isDel);
        // The summary joins user name, views, replies and ctime with a separator, for example
        // "user ･ 12阅 ･ 3评 ･ " followed by the time.
        holder.setText(R.id.tv_title, videoModel.getTitle())
                .setText(R.id.tv_content, videoModel.getUsername() + " ･ " + videoModel.getViews() + "阅 ･ " + videoModel.getReplies() + "评 ･ " + videoModel.getCtime());

        List<String> pic = videoModel.getPic();
        // Only the first picture is shown. A null or empty list hides the whole rl_main image
        // area.
        if (pic != null && pic.size() > 0) {
            holder.setVisible(R.id.rl_main, true);
            ImageLoader.getInstance().displayImage(pic.get(0), (ImageView) holder.getView(R.id.img_main), MyTool.getImageOptions());

        } else {
            holder.setVisible(R.id.rl_main, false);
        }
        // Any is_vedio value above zero shows the video marker; zero or a negative value hides it.
        if (videoModel.getIs_vedio() > 0) {
            holder.setVisible(R.id.img_video, true);
        } else {
            holder.setVisible(R.id.img_video, false);
        }


        // The checkbox is also registered as a child click, so a tap reaches the item-child click
        // listener as well as the check-change listener.
        holder.addOnClickListener(R.id.checkBox);
    }
}
