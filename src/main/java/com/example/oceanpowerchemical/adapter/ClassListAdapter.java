/*
 * Binds course models to cards showing the first picture, name, lesson count, learner count and a
 * price. Taps on the buy button and on the image are registered as child clicks, so the host
 * handles them through the base adapter's item-child click callback.
 */
package com.example.oceanpowerchemical.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.ClassListModel;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ClassListAdapter extends BaseQuickAdapter<ClassListModel, BaseViewHolder> {
    public int spanCount=2;

    public ClassListAdapter(List<ClassListModel> data) {
        super(R.layout.item_class_list_item, data);
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public void convert(BaseViewHolder helper, ClassListModel item) {
        // Only pics.get(0) is shown, so an empty pics list throws here and every model needs at
        // least one picture.
        ImageLoader.getInstance().displayImage(item.pics.get(0), (ImageView) helper.getView(R.id.iv_class), MyTool.getImageOptions());
        helper.setText(R.id.tv_name, item.name)
                .setText(R.id.tv_total, "共 " + item.videocount + " 课时")
                .setText(R.id.tv_sum, item.plays + "人学过");
        // Only a price string of exactly "0" shows 免费; any other value, such as "99", shows as
        // ¥99.
        if (item.saleprice.equals("0")) {
            helper.setText(R.id.tv_price, "免费");
        } else {
            helper.setText(R.id.tv_price, "¥" + item.saleprice);
        }

        helper.addOnClickListener(R.id.tv_buy);
        helper.addOnClickListener(R.id.iv_class);
    }
}
