/*
 * Shows the user's collected circles in a list. Each row can show a selection checkbox, a
 * status-prefixed name, a logo and a collect or uncollect button. The checkbox is visible only
 * while isDel is true. Selection state is kept on each DataBean rather than on the view, so a
 * recycled row shows its current item's state. Each toggle is posted over EventBus, and the focus
 * button is registered as a child click for whoever handles item-child clicks.
 */
package com.example.oceanpowerchemical.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.circle.HotCircleModel;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyCircleCollectionAdapter extends BaseQuickAdapter<HotCircleModel.DataBean, BaseViewHolder> {
    /**
     * The field is public, but only setDel refreshes the list. Setting the field directly leaves
     * rows already on screen unchanged until they are bound again.
     */
    public boolean isDel = false;

    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean isDel) {
        this.isDel = isDel;
        // Rebinds every row so the checkbox visibility follows the new mode.
        notifyDataSetChanged();
    }

    public MyCircleCollectionAdapter(List<HotCircleModel.DataBean> data) {

        super(R.layout.item_mycirclecollection_layout, data);
    }

    @Override
    public void convert(BaseViewHolder holder, final HotCircleModel.DataBean circleModel) {
        CheckBox cb = holder.getView(R.id.checkBox);
        if (isDel) {
            cb.setVisibility(View.VISIBLE);
        } else {
            cb.setVisibility(View.GONE);
        }

        // The old listener is removed before restoring the state. Otherwise setChecked on a
        // recycled row would fire the previous item's listener, write to the wrong model and post
        // an extra event.
        cb.setOnCheckedChangeListener(null);
        cb.setChecked(circleModel.isChecked());
        // Every toggle stores the state on circleModel and posts CheckedChange with "0".
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                circleModel.setChecked(isChecked);
                EventBus.getDefault().post(new FirstEvent("CheckedChange", "0"));

            }
        });
        TextView tv_name = holder.getView(R.id.tv_name);
        // group_status 0, 1 and 2 each get their own bracketed prefix before the name. Any other
        // value, such as 3 or -1, gets the prefix in the final else.
        if (circleModel.group_status == 0) {
            tv_name.setText(("[自由圈]") + circleModel.name);
        } else if (circleModel.group_status == 1) {
            tv_name.setText(("[邀请圈]") + circleModel.name);
        } else if (circleModel.group_status == 2) {
            tv_name.setText(("[审核圈]") + circleModel.name);

        } else {
            tv_name.setText(("[已关闭]") + circleModel.name);

        }

        // tv_focus is registered as a child click, so a tap on it reaches the adapter's item-child
        // click listener.
        holder.setText(R.id.tv_focus_num, circleModel.description + "")
                .addOnClickListener(R.id.tv_focus);

        // A null or empty logo shows the launcher icon instead of loading an image.
        if (!TextUtils.isEmpty(circleModel.logo)) {
            ImageLoader.getInstance().displayImage(circleModel.logo, (ImageView) holder.getView(R.id.img_main), MyTool.getImageOptions());
        } else {
            holder.setImageResource(R.id.img_main, R.mipmap.ic_launcher);
        }

        TextView tv_focus = holder.getView(R.id.tv_focus);
        // Only is_focus == 1 gets the uncollect label on the grey style. Every other value shows
        // the collect label in white on the other background.
        if (circleModel.is_focus == 1) {
            holder.setText(R.id.tv_focus, "取消收藏");
            tv_focus.setTextColor(tv_focus.getResources().getColor(R.color.grey2));
            tv_focus.setBackground(tv_focus.getResources().getDrawable(R.drawable.focus_bg3));

        } else {
            holder.setText(R.id.tv_focus, "收藏");
            tv_focus.setTextColor(tv_focus.getResources().getColor(R.color.white));
            tv_focus.setBackground(tv_focus.getResources().getDrawable(R.drawable.focus_bg2));

        }
    }
}
