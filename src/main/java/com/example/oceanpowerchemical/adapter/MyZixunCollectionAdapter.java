/*
 * Binds collected news rows with the same delete-mode checkbox scheme. setDel changes the shared
 * isDel flag and refreshes all rows, convert makes the checkbox visible only in that mode, and
 * toggling it stores the choice on the item bean and posts a FirstEvent through EventBus. The
 * summary line joins the author, likes, replies and the time string as received.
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
import com.example.oceanpowerchemical.json.GetZixunCollectList;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyZixunCollectionAdapter extends BaseQuickAdapter<GetZixunCollectList.DataBean, BaseViewHolder> {

    public boolean isDel = false;

    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean del) {
        isDel = del;
        notifyDataSetChanged();
    }

    public MyZixunCollectionAdapter(List<GetZixunCollectList.DataBean> mData) {

        super(R.layout.item_zixun_collection, mData);
    }

    @Override
    public void convert(BaseViewHolder helper, GetZixunCollectList.DataBean data) {
        CheckBox checkBox = helper.getView(R.id.checkBox);
        if (isDel) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // Clearing the listener first stops setChecked from reporting the recycled row's old item
        // as changed when the view is reused.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(data.isChecked());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                data.setChecked(b);
                EventBus.getDefault().post(new FirstEvent("CheckedChange","3"));
            }
        });

        helper
                .setText(R.id.tv_title, data.getTitle())
                .setText(R.id.tv_content,data.getUsername()+  " ･ " +   data.getSupport() + "赞" + " ･ " + data.getReplies() + "评" + " ･ " + data.getTime() )
        ;
        ImageLoader.getInstance().displayImage(data.getImglink(), (ImageView) helper.getView(R.id.img_main), MyTool.getImageOptions());
        // Checkbox clicks are also forwarded to the adapter's child-click callback.
        helper.addOnClickListener(R.id.checkBox);
    }

}
