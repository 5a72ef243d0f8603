/*
 * Binds circle rows for a management list. Each HotCircleModel.DataBean fills in a type label from
 * group_status, a post count, the name, the description and the logo. The tv_focus button is
 * restyled as a white-on-focus_bg2 manage button, and its clicks go to the adapter's child-click
 * listener. How many lines the description may use is decided after layout by TvOverFlowed.
 */
package com.example.oceanpowerchemical.adapter.circle;

import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.circle.HotCircleModel;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ManageCircleAdapter extends BaseQuickAdapter<HotCircleModel.DataBean, BaseViewHolder> {

    public ManageCircleAdapter(List<HotCircleModel.DataBean> user) {
        super(R.layout.item_managecircle_layout, user);
    }

    @Override
    public void convert(BaseViewHolder helper, HotCircleModel.DataBean item) {
        TextView tvType = helper.getView(R.id.tv_type);
        // group_status values 0, 1 and 2 each get their own bracketed label; any other value,
        // including negatives, shows the closed label.
        if (item.group_status == 0) {
            tvType.setText(("[自由圈]"));
        } else if (item.group_status == 1) {
            tvType.setText(("[邀请圈]"));

        } else if (item.group_status == 2) {
            tvType.setText(("[审核圈]"));
        } else {
            tvType.setText("[已关闭]");
        }
        helper.setText(R.id.tv_num, "帖数:"+item.posts);
        helper.setText(R.id.tv_name, item.name);
        // An empty or null description hides the line. Otherwise the line-count check is queued
        // before the text is set below, which works because the check only runs at the next layout
        // pass.
        if (TextUtils.isEmpty(item.description)) {
            helper.setVisible(R.id.tv_focus_num, false);

        } else {
            TextView tv_focus_num = helper.getView(R.id.tv_focus_num);
            TvOverFlowed(tv_focus_num);
            helper.setVisible(R.id.tv_focus_num, true);
        }
        helper.setText(R.id.tv_focus_num, "" + item.description)
                .addOnClickListener(R.id.tv_focus);
        // Without a logo URL the bundled default circle icon is set, so a recycled view never
        // keeps another circle's image.
        if (!TextUtils.isEmpty(item.logo)) {
            ImageLoader.getInstance().displayImage(item.logo, (ImageView) helper.getView(R.id.img_main), MyTool.getImageOptions());
        } else {
            helper.setImageResource(R.id.img_main, R.mipmap.icon_qzdefault);
        }
        // The manage-button look is applied on every bind, so recycled rows always show it
        // whatever state they held before.
        TextView textView = helper.getView(R.id.tv_focus);
        helper.setText(R.id.tv_focus, "管理");
        textView.setTextColor(textView.getResources().getColor(R.color.white));
        textView.setBackground(textView.getResources().getDrawable(R.drawable.focus_bg2));
    }

    /**
     * 文字超过一行宽度时最多显示2行，否则显示1行
     * param tv：TextView
     */
    private void TvOverFlowed(final TextView tv) {
        // Width is zero until the view is laid out, so the measurement waits for a global layout
        // callback.
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { //用于监听绘制完毕的监听器

            @Override
            public void onGlobalLayout() {
                tv.getViewTreeObserver().removeGlobalOnLayoutListener(this); //这个对象的绘制监听是一次性的，需要移除
                tv.getHeight();
                float tv_lineHeigth2 = tv.getWidth();
                // Compares the one-line pixel width of the whole text with the view width. Text
                // measuring 300 px in a 250 px view gets two lines and 200 px gets one; an exact
                // fit also counts as overflow.
                float measureText = tv.getPaint().measureText(tv.getText().toString());
                if (measureText >= tv_lineHeigth2) {
                    tv.setMaxLines(2);
                } else {
                    tv.setMaxLines(1);
                }
            }

        });

    }

}
