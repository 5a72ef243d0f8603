/*
 * Binds circle members into rows with an avatar, a name, a checkbox and a divider, for picking one
 * or more members from a list. Each row's checkbox state comes from the item's isChecked value, so
 * the host toggles that value and refreshes the list. The host also receives checkbox taps through
 * the adapter's child-click callback.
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

public class CircleGroupTranAdapter extends BaseQuickAdapter<CircleManageMemberModel.DataBean, BaseViewHolder> {

    /**
     * Starts false and is changed through setDel, which also redraws every row.
     */
    public boolean isDel;

    public CircleGroupTranAdapter(List<CircleManageMemberModel.DataBean> data) {
        super(R.layout.item_circle_tran_layout, data);
        isDel = false;
    }

    public boolean isDel() {
        return isDel;
    }

    /**
     * Calls notifyDataSetChanged so every visible row is bound again after the flag changes.
     */
    public void setDel(boolean del) {
        isDel = del;
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, CircleManageMemberModel.DataBean item) {
        // Reads the row index from the row view's tag, so that tag must already hold an Integer
        // when binding starts.
        int position = (int) helper.convertView.getTag();
        helper.setText(R.id.tv_user_name, item.username);
        ImageLoader.getInstance().
                displayImage(item.avatar, ((ImageView) helper.getView(R.id.icon_comment)), MyTool.getImageOptions());
        if (item.isChecked) {
            helper.setChecked(R.id.checkBox, true);
        } else {
            helper.setChecked(R.id.checkBox, false);
        }

        // Hides the divider only under the last row: with 5 items, row 4 hides it and rows 0 to 3
        // show it.
        if (position == mData.size() - 1) {
            helper.setVisible(R.id.line, false);
        } else {
            helper.setVisible(R.id.line, true);
        }

        // The checkbox tap goes to the host's child-click listener, which must update
        // item.isChecked for the change to survive a redraw.
        helper.addOnClickListener(R.id.checkBox);
    }
}
