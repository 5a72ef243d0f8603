/*
 * Binds HongbaobangData.DatanumBean entries to item_hongbao_bang rows, showing each user's name
 * and count. The rank comes from the row's position: ranks 1 to 3 get an image in tv_icon, and
 * every later rank gets a numbered label. The class also holds an isDel flag whose setter redraws
 * all rows.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.HongbaobangData;

import java.util.List;

public class HongbaoBangAdapter extends BaseQuickAdapter<HongbaobangData.DatanumBean, BaseViewHolder> {

    public boolean isDel = false;


    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean del) {
        isDel = del;
        notifyDataSetChanged();
    }

    public HongbaoBangAdapter(List<HongbaobangData.DatanumBean> data) {
        super(R.layout.item_hongbao_bang, data);
    }

    @Override
    public void convert(final BaseViewHolder helper, final HongbaobangData.DatanumBean item) {
        // The tag holds a 0-based index, and adding one makes the shown rank 1-based: index 0 is
        // rank 1, and index 4 shows "5.".
        int position = (int) helper.convertView.getTag();
        position = position + 1;
        CINAPP.getInstance().logE("MyhongbaoAdapter position = " + position);

        TextView textView = helper.getView(R.id.tv_icon);
        // Ranks 1 to 3 clear the text and place their rank image on the right side of tv_icon.
        if (position == 1) {
            helper.setText(R.id.tv_icon, "");//设置文本，即清空内容
            Resources resources = textView.getResources();
            Drawable drawable = resources.getDrawable(R.mipmap.ic_hongban1);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        } else if (position == 2) {
            helper.setText(R.id.tv_icon, "");//设置文本，即清空内容
            Resources resources = textView.getResources();
            Drawable drawable = resources.getDrawable(R.mipmap.ic_hongban2);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        } else if (position == 3) {
            helper.setText(R.id.tv_icon, "");//设置文本，即清空内容
            Resources resources = textView.getResources();
            Drawable drawable = resources.getDrawable(R.mipmap.ic_hongban3);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        } else {
            // The drawable is cleared because a recycled row may have shown one of the top-three
            // images.
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            helper.setText(R.id.tv_icon, position + ".");//显示名次

        }

        helper.setText(R.id.tv_name, item.getUsername());
        // The count is appended to a fixed label.
        helper.setText(R.id.tv_shuliang, "数量榜：" + item.getNum());
    }
}
