/*
 * Binds rows of the user's own posts with their replies. Each row shows the title, time, forum
 * name and total reply count, then builds views for at most the first two child posts and adds
 * them to a linear container.
 */
package com.example.oceanpowerchemical.adapter.postcommon;

import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.item.ItemView;
import com.example.oceanpowerchemical.item.MyCommonItemView_;
import com.example.oceanpowerchemical.json.MyPostCommonData;

import java.util.ArrayList;
import java.util.List;

public class MyCommonAdapter extends BaseQuickAdapter<MyPostCommonData.DataBean, BaseViewHolder> {

    /**
     * Scratch list reused on every bind; inside this class the name refers to this list, not to
     * the adapter's row data.
     */
    public List<MyPostCommonData.DataBean.ChildPostBean> mData = new ArrayList<>();

    public MyCommonAdapter(List<MyPostCommonData.DataBean> mData) {
        super(R.layout.item_mypostcommon_layout, mData);
    }

    @Override
    public void convert(BaseViewHolder helper, final MyPostCommonData.DataBean item) {

        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_time, item.getCtime());
        helper.setText(R.id.tv_num, "回复:" + item.getChild_post().size());
        helper.setText(R.id.tv_topic, item.getForum().getForum_name());

        LinearLayout llRecycle = helper.getView(R.id.ll_comment);
        // Recycled rows still hold the previous item's reply views, so they are removed before new
        // ones are added.
        llRecycle.removeAllViews();

        // Cleared so that earlier rows' replies are not repeated; e.g. 5 child posts show "回复:5"
        // with two reply views, 1 shows one view, and 0 shows none.
        mData.clear();

        // 最多显示前两条回复
        if (item.getChild_post().size() > 0) {
            mData.add(item.getChild_post().get(0));
        }
        if (item.getChild_post().size() >= 2) {
            mData.add(item.getChild_post().get(1));
        }

        for (MyPostCommonData.DataBean.ChildPostBean bean:mData){
            ItemView<MyPostCommonData.DataBean.ChildPostBean> singlItemView = MyCommonItemView_.build(mContext);
            singlItemView.init(bean);
            llRecycle.addView(singlItemView);
        }

    }

}
