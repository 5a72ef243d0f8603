/*
 * Binds one advertisement banner per row. Each image is stretched to the full screen width with a
 * height of one quarter of that width, and the first picture URL of the item is loaded into it
 * with the shared image options.
 */
package com.example.oceanpowerchemical.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.PostInfoAdvData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdvAdapter extends BaseQuickAdapter<PostInfoAdvData, BaseViewHolder> {


    /**
     * Read once when the adapter is built, using the application context. It is not updated if the
     * screen width later changes.
     */
    public int scrWidth = WindowUtils.getAndroiodScreenWidth(Utils.getApp());

    public AdvAdapter(List<PostInfoAdvData> objects) {
        super(R.layout.item_adv_layout, objects);
    }

    @Override
    public void convert(BaseViewHolder helper, final PostInfoAdvData advData) {
        ImageView img = helper.getView(R.id.adv_img);
        RelativeLayout.LayoutParams imgLayout = (RelativeLayout.LayoutParams) img.getLayoutParams();
        // This gives a 4:1 banner. For example, a 1080 px wide screen gives a 270 px tall image.
        imgLayout.height = scrWidth / 4;
        imgLayout.width = scrWidth;
        img.setLayoutParams(imgLayout);
        // Only picture 0 is shown, so each item's pics list must hold at least one entry.
        ImageLoader.getInstance().displayImage(advData.getPics().get(0),img,
                MyTool.getImageOptions());
    }


}
