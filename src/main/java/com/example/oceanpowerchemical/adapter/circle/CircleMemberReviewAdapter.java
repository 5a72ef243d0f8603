/*
 * Binds pending circle join requests into rows with name, request time and avatar, plus accept and
 * ignore buttons. The host receives taps on the two buttons through the adapter's child-click
 * callback. The divider is hidden under the last row only.
 */
package com.example.oceanpowerchemical.adapter.circle;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.circle.CircleManageMemberModel;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CircleMemberReviewAdapter extends BaseQuickAdapter<CircleManageMemberModel.DataBean, BaseViewHolder> {

    public CircleMemberReviewAdapter(List<CircleManageMemberModel.DataBean> data) {
        super(R.layout.item_circlreviewmember_layout, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CircleManageMemberModel.DataBean item) {
        // Expects the row view's tag to hold an Integer index, which is used only for the divider.
        int position = (int) helper.convertView.getTag();
        helper.setText(R.id.tv_user_name, item.username);
        // The request time text goes into the second label, as stored on the item with no
        // formatting.
        helper.setText(R.id.tv_renzheng1, item.data_time);
        ImageLoader.getInstance().
                displayImage(item.avatar, ((ImageView) helper.getView(R.id.icon_comment)), MyTool.getImageOptions());
        if (position == mData.size() - 1) {
            helper.setVisible(R.id.line, false);
        } else {
            helper.setVisible(R.id.line, true);
        }
        // Both buttons are registered on every bind, so recycled rows keep working for their new
        // item.
        helper.addOnClickListener(R.id.tv_processing);
        helper.addOnClickListener(R.id.tv_ignore);
    }
}
