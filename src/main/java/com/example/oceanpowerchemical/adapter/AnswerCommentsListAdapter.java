/*
 * Binds answer comments, one per row: the content, user name, time text and the user's avatar,
 * which is loaded asynchronously with the shared image options.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetAnswerCommentList;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AnswerCommentsListAdapter extends BaseQuickAdapter<GetAnswerCommentList.DataBean, BaseViewHolder> {
    public int imgwidth;
    public Context context;
    public ImageGridGeneralAdapter imageGridGeneralAdapter;

    /**
     * imgwidth and context are stored at construction. The rows bound here show only text and the
     * avatar.
     */
    public AnswerCommentsListAdapter(Context context, List<GetAnswerCommentList.DataBean> objects,int imgwidth) {
        super(R.layout.item_answer_comment_list, objects);

        this.imgwidth = imgwidth;
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, GetAnswerCommentList.DataBean item) {

        helper.setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_user_name, item.getUsername())
                .setText(R.id.tv_time, item.getCtime());
        // Passing the row's own ImageView lets the image loader cancel or replace a load when the
        // view is recycled for another item.
        ImageLoader.getInstance().displayImage(item.getUseravatar(), (ImageView) helper.getView(R.id.img_head),
                MyTool.getImageOptions());

    }
}
