/*
 * Binds collected articles to rows showing author, time, read and reply counts, title and avatar.
 * A selection checkbox appears only while isDel is true. The checked state lives on each DataBean,
 * and every toggle posts a "CheckedChange" event with "1" over EventBus. Calling setDel rebinds
 * all rows so the checkbox visibility follows the mode.
 */
package com.example.oceanpowerchemical.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetArticleCollectList;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyCollectionAdapter extends BaseQuickAdapter<GetArticleCollectList.DataBean, BaseViewHolder> {
    public boolean isDel = false;

    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean isDel) {
        this.isDel = isDel;
        notifyDataSetChanged();
    }

    public MyCollectionAdapter(List<GetArticleCollectList.DataBean> data) {

        super(R.layout.item_collection, data);
    }

    @Override
    public void convert(BaseViewHolder holder, final GetArticleCollectList.DataBean dataBean) {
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
                // Uses the same event name as MyCircleCollectionAdapter, which sends "0" as the
                // second value.
                EventBus.getDefault().post(new FirstEvent("CheckedChange", "1"));
            }
        });


        // The view and reply counts are shown as the number followed by a suffix character, for
        // example 12 becomes "12阅".
        holder.setText(R.id.tv_auther, dataBean.getAuthor())
                .setText(R.id.tv_time, dataBean.getStime())
                .setText(R.id.tv_yue, dataBean.getViews() + "阅")
                .setText(R.id.tv_ping, dataBean.getReplies() + "评")
                .setText(R.id.tv_name, dataBean.getTitle());
        // The author's avatar is loaded into img_main with the shared image options.
        ImageLoader.getInstance().displayImage(dataBean.getAvatar(), (ImageView) holder.getView(R.id.img_main), MyTool.getImageOptions());

        // The checkbox is also registered as a child click, so a tap reaches the item-child click
        // listener as well as the check-change listener.
        holder.addOnClickListener(R.id.checkBox);
    }
}
