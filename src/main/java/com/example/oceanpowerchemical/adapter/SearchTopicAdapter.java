/*
 * Binds topic search results into item_partner_circle rows showing title, follower count, post
 * count, today's post count and a logo. The favourite button is styled from getIs_focus() and
 * registered for child clicks, but it is hidden on every bind. BaseQuickAdapter calls convert once
 * for each bound row.
 */
package com.example.oceanpowerchemical.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.SearchTopicModel;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchTopicAdapter extends BaseQuickAdapter<SearchTopicModel.DataBean, BaseViewHolder> {

    public SearchTopicAdapter(List<SearchTopicModel.DataBean> data) {
        super(R.layout.item_partner_circle, data);
    }

    @Override
    public void convert(BaseViewHolder helper, SearchTopicModel.DataBean item) {
        //在这里进行适配器view的处理
        helper.setText(R.id.tv_name, item.getTitle());
        // Counts are concatenated into text, so a follower count of 12 becomes "关注人数 12". The post
        // count is shown bare.
        helper.setText(R.id.tv_focus_num, "关注人数 " + item.getFocus_count())
                .setText(R.id.tv_post_num, item.getPost_count() + "")
                .setText(R.id.tv_today_num, "今日帖数 " + item.getToday_post()).addOnClickListener(R.id.tv_focus);

        // With no logo any pending load is cancelled and img_main shows its default picture again.
        if (!TextUtils.isEmpty(item.getLogo())) {
            ImageLoader.getInstance().displayImage(item.getLogo(), (ImageView) helper.getView(R.id.img_main),
                    MyTool.getImageOptions());
        } else {
            ImageView img_main = helper.getView(R.id.img_main);
            ImageLoader.getInstance().cancelDisplayTask(img_main);
            img_main.setImageResource(R.drawable.default_pic);
        }
        TextView tv_focus = helper.getView(R.id.tv_focus);
        // The button is hidden on every bind. The branches below still update its text, colour and
        // background, and only a value of exactly 1 counts as favourited.
        tv_focus.setVisibility(View.GONE);
        if (item.getIs_focus() == 1) {
            helper.setText(R.id.tv_focus, "已收藏");
            tv_focus.setTextColor(tv_focus.getResources().getColor(R.color.grey2));
            tv_focus.setBackground(tv_focus.getResources().getDrawable(R.drawable.focus_bg3));
        } else {
            helper.setText(R.id.tv_focus, "收藏");
            tv_focus.setTextColor(tv_focus.getResources().getColor(R.color.white));
            tv_focus.setBackground(tv_focus.getResources().getDrawable(R.drawable.focus_bg2));
        }
    }
}
