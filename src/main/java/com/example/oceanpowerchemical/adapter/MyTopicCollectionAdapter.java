/*
 * Binds collected topic rows and, while delete mode is on, a checkbox whose state is stored on
 * each item bean. Calling setDel flips the shared isDel flag and redraws every visible row, so
 * convert shows or hides the box on all rows at once. Each toggle writes back to the bean and
 * posts a FirstEvent over EventBus, so the selection lives in the data list rather than in the
 * views.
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
import com.example.oceanpowerchemical.json.GetTopicListHome;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyTopicCollectionAdapter extends BaseQuickAdapter<GetTopicListHome.DataBean.ListBean, BaseViewHolder> {

    public boolean isDel = false;

    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean del) {
        isDel = del;
        notifyDataSetChanged();
    }

    public MyTopicCollectionAdapter(List<GetTopicListHome.DataBean.ListBean> mData) {

        super(R.layout.item_topic_collection, mData);
    }

    @Override
    public void convert(BaseViewHolder helper, final GetTopicListHome.DataBean.ListBean data) {
        CheckBox checkBox = helper.getView(R.id.checkBox);
        if (isDel) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // Rows are recycled, so the old listener is detached first; otherwise setChecked would
        // fire it, writing this item's state into the previous item's bean and posting a stray
        // event.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(data.isChecked());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                data.setChecked(b);

                EventBus.getDefault().post(new FirstEvent("CheckedChange","0"));
            }
        });
        helper
                .setText(R.id.tv_name, data.getTitle() )
                .setText(R.id.post_count, data.getFavtime())
                .setText(R.id.today_post, data.getToday_post() + "")
        ;
        ImageLoader.getInstance().displayImage(data.getLogo(), (ImageView) helper.getView(R.id.img_main), MyTool.getImageOptions());
        // Checkbox clicks also go to the base adapter's child-click callback, in addition to the
        // change listener above.
        helper.addOnClickListener(R.id.checkBox);
    }

}
