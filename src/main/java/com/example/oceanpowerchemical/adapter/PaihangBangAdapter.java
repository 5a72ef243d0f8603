/*
 * Binds ranking rows: a rank marker, user name, play count, reward total in yuan, avatar and a
 * verified badge. The rank is the Integer tag on the row view plus one; ranks 1 to 3 get medal
 * drawables, while lower ranks show a number. setDel toggles the isDel flag and redraws, though
 * convert does not read it.
 */
package com.example.oceanpowerchemical.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.PaihangbangData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PaihangBangAdapter extends BaseQuickAdapter<PaihangbangData.DatanumBean, BaseViewHolder> {


    public boolean isDel = false;
    /**
     * Public reference to the same list passed to the base adapter.
     */
    public List<PaihangbangData.DatanumBean> mData;

    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean del) {
        isDel = del;
        notifyDataSetChanged();
    }

    public PaihangBangAdapter(List<PaihangbangData.DatanumBean> mData) {

        super(R.layout.item_paihang_bang, mData);
        this.mData = mData;
    }

    @Override
    public void convert(BaseViewHolder helper, PaihangbangData.DatanumBean data) {
        // A tag of 0 gives rank 1, and a tag of 4 gives rank 5, shown as "5.".
        int layoutPosition = 1 + (Integer)helper.convertView.getTag();

        CINAPP.getInstance().logE("MyhongbaoAdapter position = " + layoutPosition);

        TextView icon = helper.getView(R.id.tv_icon);

        // the top three ranks show a medal drawable on the right instead of a number
        if (layoutPosition == 1) {
            helper.setText(R.id.tv_icon, "");
            icon.setCompoundDrawablesWithIntrinsicBounds(null,null, icon.getResources().getDrawable(R.mipmap.ic_paihangban1),null);
        } else if (layoutPosition == 2) {
            helper.setText(R.id.tv_icon, "");
            icon.setCompoundDrawablesWithIntrinsicBounds(null,null, icon.getResources().getDrawable(R.mipmap.ic_paihangban2),null);
        } else if (layoutPosition == 3) {
            helper.setText(R.id.tv_icon, "");
            icon.setCompoundDrawablesWithIntrinsicBounds(null,null, icon.getResources().getDrawable(R.mipmap.ic_paihangban3),null);
        } else {
            // Drawables are cleared here because a recycled row may still carry a medal from ranks
            // 1 to 3.
            icon.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            helper.setText(R.id.tv_icon, "" + layoutPosition + ".");

        }

        helper.setText(R.id.tv_name, data.getUsername());
        helper.setText(R.id.tv_shuliang, data.getPlay_num() + "");
        // total_reward must be a parseable float string; "12.5", for example, is formatted by
        // MyTool.getFloatStrig and suffixed with " 元".
        helper.setText(R.id.tv_zonge, MyTool.getFloatStrig(Float.valueOf(data.getTotal_reward())) + " 元");

        ImageLoader.getInstance().displayImage(data.getAvatar(), (ImageView) helper.getView(R.id.icon_avatar), MyTool.getImageOptions());

        // A positive is_verify shows the badge; zero or negative hides it.
        if ( data.getIs_verify() > 0) {
            helper.setVisible(R.id.img_sign, true);
        } else {
            helper.setVisible(R.id.img_sign, false);
        }

    }

}
