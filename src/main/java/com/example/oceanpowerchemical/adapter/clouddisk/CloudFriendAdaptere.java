/*
 * Binds friend rows with name and avatar, plus a tv_im button whose clicks go to the adapter's
 * child-click listener, and hides the divider on the last row.
 */
package com.example.oceanpowerchemical.adapter.clouddisk;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetFriendData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CloudFriendAdaptere extends BaseQuickAdapter<GetFriendData.DataBean, BaseViewHolder> {

    public CloudFriendAdaptere(List<GetFriendData.DataBean> user) {
        super(R.layout.item_cloud_friend_view, user);
    }

    @Override
    public void convert(BaseViewHolder helper, GetFriendData.DataBean item) {
        // The row position comes from the tag on the item view, which must already hold an
        // Integer; a missing tag fails this cast.
        int position = (int) helper.convertView.getTag();
        helper.setText(R.id.tv_user_name, item.getFusername());
        ImageLoader.getInstance().displayImage(item.getAvatar(), (ImageView) helper.getView(R.id.icon_comment), MyTool.getImageOptions());
        helper.addOnClickListener(R.id.tv_im);
        // Only the row whose tag equals the last index of mData hides its divider. Every other row
        // shows it again, which matters when a recycled last-row view is reused higher up.
        if (position == mData.size()-1){
            helper.setVisible(R.id.line, false);
        }else {
            helper.setVisible(R.id.line, true);
        }

    }
}
