/*
 * Binds plain circle members into rows with name, level, avatar and a divider that is hidden under
 * the last row. No clicks are registered on child views.
 */
package com.example.oceanpowerchemical.adapter.circle;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.circle.CircleMemberModel;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CircleMemberAdapter extends BaseQuickAdapter<CircleMemberModel.CircleMember, BaseViewHolder> {

    public CircleMemberAdapter(List<CircleMemberModel.CircleMember> data) {
        super(R.layout.item_circlemember_layout, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CircleMemberModel.CircleMember item) {
        // The row view's tag must hold an Integer index; it decides only divider visibility.
        int position = (int) helper.convertView.getTag();
        helper.setText(R.id.tv_user_name, item.username);
        // The member's level is shown in the same view that other member adapters use for a group
        // title.
        helper.setText(R.id.tv_group, item.level);
        ImageLoader.getInstance().
                displayImage(item.avatar, ((ImageView) helper.getView(R.id.icon_comment)), MyTool.getImageOptions());
        // With 3 items, only row 2 hides its divider.
        if (position == mData.size() - 1) {
            helper.setVisible(R.id.line, false);
        } else {
            helper.setVisible(R.id.line, true);
        }
    }
}
