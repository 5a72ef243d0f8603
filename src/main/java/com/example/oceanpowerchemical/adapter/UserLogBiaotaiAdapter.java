/*
 * Binds entries to rows that show a username and an avatar. Universal Image Loader loads the
 * avatar asynchronously using the shared image options from MyTool.
 */
package com.example.oceanpowerchemical.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.UserLogBiaotaiModel;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UserLogBiaotaiAdapter extends BaseQuickAdapter<UserLogBiaotaiModel.DataBean, BaseViewHolder> {
    public UserLogBiaotaiAdapter(List<UserLogBiaotaiModel.DataBean> data) {
        super(R.layout.item_biaotai_layout, data);
    }

    @Override
    public void convert(BaseViewHolder helper, UserLogBiaotaiModel.DataBean item) {
        helper.setText(R.id.tv_name, item.getUsername());
        // A null or empty avatar URL skips the image load and clears the avatar view.
        if (!TextUtils.isEmpty(item.getAvatar())) {
            ImageLoader.getInstance().displayImage(item.getAvatar(), (ImageView)helper.getView(R.id.ic_head), MyTool.getImageOptions());
        } else {
            // Cancelling first stops a load still running for this recycled view from filling it
            // after it has been cleared.
            ImageLoader.getInstance().cancelDisplayTask((ImageView)helper.getView(R.id.ic_head));
            ((ImageView)helper.getView(R.id.ic_head)).setImageDrawable(null);
        }
    }
}
