/*
 * Binds circles the user has joined into cards, using the same layout and row type as the
 * popular-circle list. Status label, name, description, post count and logo are filled the same
 * way. The button shows the favorite state from is_focus, and taps on it reach the host through
 * the child-click callback.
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

public class JoinCircleAdapter extends BaseQuickAdapter<HotCircleModel.DataBean, BaseViewHolder> {

    public JoinCircleAdapter(List<HotCircleModel.DataBean> data) {
        super(R.layout.item_hotcircle_layout, data);
    }


    @Override
    public void convert(BaseViewHolder helper, HotCircleModel.DataBean item) {
        TextView tv_type = helper.getView(R.id.tv_type);
        // Statuses 0, 1 and 2 have their own labels; every other value shows the last label.
        if (item.group_status == 0) {
            tv_type.setText("[自由圈]");
        } else if (item.group_status == 1) {
            tv_type.setText("[邀请圈]");
        } else if (item.group_status == 2) {
            tv_type.setText("[审核圈]");
        } else {
            tv_type.setText("[已关闭]");
        }
        // The post count is shown after a fixed label prefix, so a missing count shows as its
        // default value after the prefix.
        helper.setText(R.id.tv_num, "帖数:" + item.posts);
        helper.setText(R.id.tv_name, item.name);
        if (TextUtils.isEmpty(item.description)) {
            helper.setVisible(R.id.tv_focus_num, false);
        } else {
            TvOverFlowed(helper.getView(R.id.tv_focus_num));
            helper.setVisible(R.id.tv_focus_num, true);
        }
        // The description text is set after the layout listener is registered, and the listener
        // measures whatever text the view holds at layout time.
        helper.setText(R.id.tv_focus_num, item.description + "").addOnClickListener(R.id.tv_focus);
        if (!TextUtils.isEmpty(item.logo)) {
            ImageLoader.getInstance().
                    displayImage(item.logo, ((ImageView) helper.getView(R.id.img_main)), MyTool.getImageOptions());
        } else {
            helper.setImageResource(R.id.img_main, R.mipmap.icon_qzdefault);
        }
        TextView tv_focus = helper.getView(R.id.tv_focus);
        // Only is_focus 1 shows the grey favorited style; every other value shows the white active
        // style.
        if (item.is_focus == 1) {
            helper.setText(R.id.tv_focus, "已收藏");
            tv_focus.setTextColor(tv_focus.getResources().getColor(R.color.grey2));
            tv_focus.setBackground(tv_focus.getResources().getDrawable(R.drawable.focus_bg3));
        } else {
            helper.setText(R.id.tv_focus, "收藏");
            tv_focus.setTextColor(tv_focus.getResources().getColor(R.color.white));
            tv_focus.setBackground(tv_focus.getResources().getDrawable(R.drawable.focus_bg2));
        }
    }

    /**
     * Chooses one or two lines for the description once the view has a measured width.
     */
    private void TvOverFlowed(TextView textView) {
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Detaches itself before measuring, so each bind measures exactly once.
                textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                double usableWidth = textView.getWidth();
                float w = textView.getPaint().measureText(textView.getText().toString());
                // Measured text at least as wide as the view, for example 320 px in a 300 px view,
                // allows 2 lines; narrower text keeps 1.
                if (w >= usableWidth) {
                    textView.setMaxLines(2);
                } else {
                    textView.setMaxLines(1);
                }
            }
        });
    }
}
