/*
 * Binds rows that each hold a pair of videos: the first bean is always shown, and the second is
 * optional. In both halves the content container is hidden, so only the title and cover image
 * appear. A click listener is registered on each half that is filled.
 */
package com.example.oceanpowerchemical.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.VideoListData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AliyunVideoListAdapter extends BaseQuickAdapter<VideoListData.VideoListBean.DoubleVideoBean, BaseViewHolder> {
    public AliyunVideoListAdapter(List<VideoListData.VideoListBean.DoubleVideoBean> dataList) {
        super(R.layout.item_ailyun_videos, dataList);
    }

    @Override
    public void convert(BaseViewHolder helper, VideoListData.VideoListBean.DoubleVideoBean data) {
        View secondView = helper.getView(R.id.second_item);

        //第一个视频父布局view不可见，隐藏视频布局
        helper.getView(R.id.first_item_ll_content).setVisibility(View.GONE);

        helper.setText(R.id.first_item_tv_title, data.getFirstDataBean().getTitle());

        ImageLoader.getInstance().displayImage(data.getFirstDataBean().getCoverURL(), (ImageView) helper.getView(R.id.first_item_imageView),
                MyTool.getImageOptions());
        // The first half is always clickable. second_item is only registered when a second video
        // exists.
        helper.addOnClickListener(R.id.first_item);

        // Visibility is set in both branches because rows are recycled. A row that last showed two
        // videos must hide its second half when it is reused for a single one.
        if (data.getSecondDataBean() != null) {
            secondView.setVisibility(View.VISIBLE);
            //第二个视频父布局view不可见，隐藏视频布局
            helper.getView(R.id.ll_content).setVisibility(View.GONE);
            helper.setText(R.id.tv_title, data.getSecondDataBean().getTitle());
            ImageLoader.getInstance().displayImage(data.getSecondDataBean().getCoverURL(), (ImageView) helper.getView(R.id.imageView),
                    MyTool.getImageOptions());
            helper.addOnClickListener(R.id.second_item);

        } else {
            // INVISIBLE rather than GONE keeps the empty second half's space in the layout.
            secondView.setVisibility(View.INVISIBLE);
        }

    }


}
