/*
 * Binds circle members for a management screen, showing name, group title, avatar and two action
 * buttons per row. The row for the logged-in user, matched by uid against the app's current user
 * id, hides both buttons. Taps on the buttons are passed to the host through the adapter's
 * child-click callback.
 */
package com.example.oceanpowerchemical.adapter.circle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.circle.CircleManageMemberModel;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CircleManageMemberAdapter extends BaseQuickAdapter<CircleManageMemberModel.DataBean, BaseViewHolder> {


    public CircleManageMemberAdapter(List<CircleManageMemberModel.DataBean> data) {
        super(R.layout.item_circlmanageemember_layout, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CircleManageMemberModel.DataBean item) {
        // The row index is read from the row view's tag and is used only for the divider rule
        // below.
        int position = (int) helper.convertView.getTag();
        helper.setText(R.id.tv_user_name, item.username);
        helper.setText(R.id.tv_group, item.grouptitle);
        ImageLoader.getInstance().
                displayImage(item.avatar, ((ImageView) helper.getView(R.id.icon_comment)), MyTool.getImageOptions());
        // Only the last row hides its divider; every other row shows it.
        if (position == mData.size() - 1) {
            helper.setVisible(R.id.line, false);
        } else {
            helper.setVisible(R.id.line, true);
        }
        TextView tv_more = helper.getView(R.id.tv_more);
        TextView tv_remove = helper.getView(R.id.tv_remove);
        // INVISIBLE rather than GONE keeps the buttons' space, so the user's own row stays aligned
        // with the others. Both branches set visibility because recycled rows keep whatever the
        // previous item left.
        if (CINAPP.getInstance().getUId() == item.uid) {
            tv_more.setVisibility(View.INVISIBLE);
            tv_remove.setVisibility(View.INVISIBLE);
        } else {
            tv_more.setVisibility(View.VISIBLE);
            tv_remove.setVisibility(View.VISIBLE);
        }
        // Listeners are registered on every row, including the user's own, where the buttons are
        // hidden.
        helper.addOnClickListener(R.id.tv_more);
        helper.addOnClickListener(R.id.tv_remove);
    }
}
