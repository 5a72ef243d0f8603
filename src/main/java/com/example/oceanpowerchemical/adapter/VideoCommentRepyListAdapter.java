/*
 * Binds each reply in a flat list to item_video_comment_reply: username, content and, only when a
 * target username is present, the reply label together with that name. It matches the inline reply
 * rows that the comment adapter builds by hand, but leaves recycling to the base adapter.
 */
package com.example.oceanpowerchemical.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.VideoCommentListData;

import java.util.List;

public class VideoCommentRepyListAdapter extends BaseQuickAdapter<VideoCommentListData.DataBean, BaseViewHolder> {

    public VideoCommentRepyListAdapter(List<VideoCommentListData.DataBean> data) {
        super(R.layout.item_video_comment_reply, data);
    }

    @Override
    public void convert(BaseViewHolder helper, VideoCommentListData.DataBean dataBean) {
        CINAPP.getInstance().logE("data.getReturn_reply().getContent()  = " + dataBean.getContent());
        helper.setText(R.id.tv_username, dataBean.getUsername())
                .setText(R.id.tv_content, dataBean.getContent() );
        // Null and empty are treated alike. Both branches set the visibility of the label and the
        // name on each bind, so a recycled row never keeps the previous reply's label.
        if (dataBean.getReply_username() == null || dataBean.getReply_username().equals("")) {
            helper.getView(R.id.tv_huifu).setVisibility(View.GONE);
            helper.getView(R.id.tv_reply_username).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_huifu).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_reply_username).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_reply_username,dataBean.getReply_username());
        }

    }
}
