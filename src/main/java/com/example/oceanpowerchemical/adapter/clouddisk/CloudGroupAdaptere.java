/*
 * Binds circle rows into the same friend-row layout: the logo or a default icon, the circle name,
 * a tv_im child-click button, and a divider hidden on the last row.
 */
package com.example.oceanpowerchemical.adapter.clouddisk;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.circle.HotCircleModel;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CloudGroupAdaptere extends BaseQuickAdapter<HotCircleModel.DataBean, BaseViewHolder> {

    public CloudGroupAdaptere(List<HotCircleModel.DataBean> user) {
        super(R.layout.item_cloud_friend_view, user);
    }

    @Override
    public void convert(BaseViewHolder helper, HotCircleModel.DataBean item) {
        // Position is read from the item view's tag, so that tag must hold an Integer before
        // binding.
        int position = (int) helper.convertView.getTag();
        // Setting the default icon when logo is empty keeps a recycled row from showing another
        // circle's logo.
        if (!TextUtils.isEmpty(item.logo)) {
            ImageLoader.getInstance().displayImage(item.logo, (ImageView) helper.getView(R.id.icon_comment), MyTool.getImageOptions());
        } else {
            helper.setImageResource(R.id.icon_comment, R.mipmap.icon_qzdefault);
        }
        helper.setText(R.id.tv_user_name, item.name);
        helper.addOnClickListener(R.id.tv_im);
        // With three items only the row tagged 2 drops its divider; the else branch restores the
        // divider on views reused for other rows.
        if (position == mData.size()-1){
            helper.setVisible(R.id.line, false);
        }else {
            helper.setVisible(R.id.line, true);
        }
    }
}
