/*
 * Binds circle rows with the title, follower, post and today counts, a logo, and a favourite
 * button whose label and style follow is_focus. Taps on tv_focus go to the adapter's child-click
 * callback, so toggling the favourite is not handled in this class. The logo and the button are
 * both reset on every bind, so recycled rows never keep the previous item's image or style.
 */
package com.example.oceanpowerchemical.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetTopicListHome;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PartnerCircleAdapter extends BaseQuickAdapter<GetTopicListHome.DataBean.ListBean, BaseViewHolder> {

    public PartnerCircleAdapter(List<GetTopicListHome.DataBean.ListBean> data) {
        super(R.layout.item_partner_circle, data);
    }

    @Override
    public void convert(BaseViewHolder helper, GetTopicListHome.DataBean.ListBean item) {
        ((Integer) helper.convertView.getTag()).intValue();

        helper.setText(R.id.tv_name, item.getTitle());
        helper.setText(R.id.tv_focus_num, "关注人数 " + item.getFocus_count())
                .setText(R.id.tv_post_num, item.getPost_count() + "")
                .setText(R.id.tv_today_num, "今日帖数 " + item.getToday_post())
                .addOnClickListener(R.id.tv_focus)
        ;

        // An empty logo skips the image load, and img_main shows its default picture again.
        if (!TextUtils.isEmpty(item.getLogo())) {
            ImageLoader.getInstance().displayImage(item.getLogo(), (ImageView) helper.getView(R.id.img_main), MyTool.getImageOptions());
        } else {
            // Cancelling the pending load first stops an image requested for the row's previous
            // item from arriving later and replacing the default picture.
            ImageLoader.getInstance().cancelDisplayTask((ImageView) helper.getView(R.id.img_main));
            helper.setImageResource(R.id.img_main, R.drawable.default_pic);
        }

        TextView focus = helper.getView(R.id.tv_focus);
        // Only 1 counts as collected; any other value gets the plain style with white text.
        if (item.getIs_focus() == 1) {
            helper.setText(R.id.tv_focus, "已收藏");
            focus.setTextColor(focus.getResources().getColor(R.color.grey2));
            focus.setBackground(focus.getResources().getDrawable(R.drawable.focus_bg3));
        } else {
            helper.setText(R.id.tv_focus, "收藏");
            focus.setTextColor(focus.getResources().getColor(R.color.white));
            focus.setBackground(focus.getResources().getDrawable(R.drawable.focus_bg2));

        }

    }

}
