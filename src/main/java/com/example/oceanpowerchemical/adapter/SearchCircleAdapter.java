/*
 * Binds circle search results into item_searchcircle_layout rows. Each row gets a bracketed status
 * label chosen from group_status, the name, the description, the logo and a join button whose
 * text, colour and background follow is_join. BaseQuickAdapter calls convert once for each bound
 * row and reports clicks on tv_focus to the host through its child-click callback.
 */
package com.example.oceanpowerchemical.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.circle.HotCircleModel;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchCircleAdapter extends BaseQuickAdapter<HotCircleModel.DataBean, BaseViewHolder> {

    public SearchCircleAdapter(List<HotCircleModel.DataBean> data) {
        super(R.layout.item_searchcircle_layout, data);
    }

    @Override
    public void convert(BaseViewHolder helper, HotCircleModel.DataBean item) {
        //在这里进行适配器view的处理
        TextView tvType = helper.getView(R.id.tv_type);
        // group_status 0, 1 and 2 each pick their own label. Any other value, such as 3 or -1,
        // falls to the last label.
        if (item.group_status == 0) {
            tvType.setText("[自由圈]");
        } else if (item.group_status == 1) {
            tvType.setText("[邀请圈]");
        } else if (item.group_status == 2) {
            tvType.setText("[审核圈]");
        } else {
            tvType.setText("[已关闭]");
        }
        helper.setText(R.id.tv_name, item.name);
        // The description goes into tv_focus_num. Concatenating with "" turns a null description
        // into the text "null" instead of throwing.
        helper.setText(R.id.tv_focus_num, item.description + "").addOnClickListener(R.id.tv_focus);

        // Without a logo the bundled default icon is set, so a recycled row does not keep the
        // previous circle's picture.
        if (!TextUtils.isEmpty(item.logo)) {
            ImageLoader.getInstance().displayImage(item.logo, (ImageView) helper.getView(R.id.img_main),
                    MyTool.getImageOptions());
        }else {
            helper.setImageResource(R.id.img_main,R.mipmap.icon_qzdefault);
        }
        TextView tv_focus = helper.getView(R.id.tv_focus);
        // Every branch sets text, colour and background together, because a recycled row would
        // otherwise keep the styling of the item it showed last. Values 1 and 2 share the grey
        // style, and anything else gets the white style.
        if (item.is_join == 1) {
            helper.setText(R.id.tv_focus, "已加入");
            tv_focus.setTextColor(tv_focus.getResources().getColor(R.color.grey2));
            tv_focus.setBackground(tv_focus.getResources().getDrawable(R.drawable.focus_bg3));
        }else if (item.is_join == 2) {
            helper.setText(R.id.tv_focus, "审核中");
            tv_focus.setTextColor(tv_focus.getResources().getColor(R.color.grey2));
            tv_focus.setBackground(tv_focus.getResources().getDrawable(R.drawable.focus_bg3));
        }else {
            helper.setText(R.id.tv_focus, "加入");
            tv_focus.setTextColor(tv_focus.getResources().getColor(R.color.white));
            tv_focus.setBackground(tv_focus.getResources().getDrawable(R.drawable.focus_bg2));
        }
    }
}
