/*
 * Binds popular circles into cards with status label, name, description, post count, logo and a
 * join button. The description's line limit is chosen after layout by measuring its text against
 * the view width. The join button's text and style follow is_join, and taps on it reach the host
 * through the child-click callback.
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

public class HotCircleAdapter extends BaseQuickAdapter<HotCircleModel.DataBean, BaseViewHolder> {

    public HotCircleAdapter(List<HotCircleModel.DataBean> data) {
        super(R.layout.item_hotcircle_layout, data);
    }

    @Override
    public void convert(BaseViewHolder helper, HotCircleModel.DataBean item) {
        TextView tv_type = helper.getView(R.id.tv_type);
        // Status 0, 1 and 2 each get their own bracketed label; any other value, negatives
        // included, gets the last label.
        if (item.group_status == 0) {
            tv_type.setText("[自由圈]");
        } else if (item.group_status == 1) {
            tv_type.setText("[邀请圈]");
        } else if (item.group_status == 2) {
            tv_type.setText("[审核圈]");
        } else {
            tv_type.setText("[已关闭]");
        }
        helper.setText(R.id.tv_name, item.name);
        // An empty or null description hides its view; otherwise the view is shown and its line
        // limit is set once layout finishes.
        if (TextUtils.isEmpty(item.description)) {
            helper.setVisible(R.id.tv_focus_num, false);
        } else {
            // The listener runs at the next layout, after the description text below has been set,
            // so it measures the new text.
            TvOverFlowed(helper.getView(R.id.tv_focus_num));
            helper.setVisible(R.id.tv_focus_num, true);
        }
        // Appending "" turns a null description into a non-null string before it is set.
        helper.setText(R.id.tv_focus_num, item.description + "").addOnClickListener(R.id.tv_focus);
        helper.setText(R.id.tv_num, "帖数:" + item.posts);

        // A missing logo shows a bundled placeholder instead of loading an image into the recycled
        // view.
        if (!TextUtils.isEmpty(item.logo)) {
            ImageLoader.getInstance().
                    displayImage(item.logo, ((ImageView) helper.getView(R.id.img_main)), MyTool.getImageOptions());
        } else {
            helper.setImageResource(R.id.img_main, R.mipmap.icon_qzdefault);
        }
        TextView tv_focus = helper.getView(R.id.tv_focus);
        // is_join 1 and 2 share the grey style; 0 or any other value gets the white text and
        // active background.
        if (item.is_join == 1) {
            helper.setText(R.id.tv_focus, "已加入");
            tv_focus.setTextColor(tv_focus.getResources().getColor(R.color.grey2));
            tv_focus.setBackground(tv_focus.getResources().getDrawable(R.drawable.focus_bg3));
        } else if (item.is_join == 2) {
            helper.setText(R.id.tv_focus, "审核中");
            tv_focus.setTextColor(tv_focus.getResources().getColor(R.color.grey2));
            tv_focus.setBackground(tv_focus.getResources().getDrawable(R.drawable.focus_bg3));
        } else {
            helper.setText(R.id.tv_focus, "加入");
            tv_focus.setTextColor(tv_focus.getResources().getColor(R.color.white));
            tv_focus.setBackground(tv_focus.getResources().getDrawable(R.drawable.focus_bg2));
        }
    }

    /**
     * Adds a one-shot layout listener that allows two lines when the text would not fit on one
     * line.
     */
    private void TvOverFlowed(TextView textView) {
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so it runs once per bind and does not fire
                // again on later layouts.
                textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                double usableWidth = textView.getWidth();
                float w = textView.getPaint().measureText(textView.getText().toString());
                // A view 300 px wide with text measuring 420 px gets 2 lines; text measuring 250
                // px gets 1. Equal widths also get 2.
                if (w >= usableWidth) {
                    textView.setMaxLines(2);
                } else {
                    textView.setMaxLines(1);
                }
            }
        });
    }

}
