/*
 * Binds one TaskModel.Advacned record to a task row. Title and press_key go into two text views,
 * and the picture is loaded by URL through the shared ImageLoader with the options from MyTool.
 * The cloud count is shown or hidden, and the numeric status picks both the button label and its
 * color. The view fields are assigned by AdvancedItemView_ once the layout is inflated, so init
 * relies on that having happened; _data comes from the ItemView base.
 */
package com.example.oceanpowerchemical.item;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.TaskModel;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_advanced_layout)
public class AdvancedItemView extends ItemView<TaskModel.Advacned> {

    @ViewById
    public TextView tv_level;
    @ViewById
    public TextView tv_meili;
    @ViewById
    public TextView tv_status;
    @ViewById
    public RoundImageView ic_buy;
    @ViewById
    public TextView tv_cloud;

    public AdvancedItemView(Context context) {
        super(context);
    }

    @Override
    public void init(Object... obj) {
        tv_level.setText(_data.title);
        tv_meili.setText(_data.press_key);
        // With an empty URL no load is started, so the image view keeps whatever it already
        // showed.
        if (!TextUtils.isEmpty(_data.img_pic)) {
            ImageLoader.getInstance().displayImage(_data.img_pic, ic_buy, MyTool.getImageOptions());
        }
        // INVISIBLE rather than GONE keeps the space in the row, so the layout does not shift
        // between rows with and without a count.
        if (TextUtils.isEmpty(_data.cloud_num)) {
            tv_cloud.setVisibility(INVISIBLE);
        } else {
            tv_cloud.setVisibility(VISIBLE);
            tv_cloud.setText(_data.cloud_num);
        }
        // 0 gives "去完成" (to do) in blue, 1 gives "领取奖励" (claim reward) in gold, and 2 gives "已完成"
        // (done) in grey. Any other value leaves the label and color as they were.
        switch (_data.status) {
            case 0:
                tv_status.setText("去完成");
                tv_status.setTextColor(getResources().getColor(R.color.main_blue));
                break;
            case 1:
                tv_status.setText("领取奖励");
                tv_status.setTextColor(getResources().getColor(R.color.main_gold));
                break;
            case 2:
                tv_status.setText("已完成");
                tv_status.setTextColor(getResources().getColor(R.color.grey2));
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClear() {

    }

    @Override
    public void onItemSelected() {

    }

}
