/*
 * Shows a post's videos as cover images only: each row loads the item's cover URL into the view
 * with id videoplayer through the shared ImageLoader. No display options are passed, so the
 * loader's defaults apply.
 */
package com.example.oceanpowerchemical.adapter.march;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PostInfoVideoAdapter extends BaseQuickAdapter<GetPostContent. DataBean.VideoBean, BaseViewHolder> {
    public PostInfoVideoAdapter(List < GetPostContent. DataBean.VideoBean> mData) {
        super(R.layout.item_postinfo_video, mData);
    }

    @Override
    public void convert(BaseViewHolder helper, final GetPostContent. DataBean.VideoBean item) {

        ImageView videoItem = helper.getView(R.id.videoplayer);
        ImageLoader.getInstance ().displayImage( item.covurl,   videoItem);
    }
}
