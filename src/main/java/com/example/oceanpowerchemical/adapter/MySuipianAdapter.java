/*
 * Lists MySuipianData entries as rows showing the id, win time, expiry time and a year-month
 * label, with a clickable tv_view. A delete-mode flag can be toggled, and toggling it rebinds
 * every row.
 */
package com.example.oceanpowerchemical.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.MySuipianData;

import java.util.List;

public class MySuipianAdapter extends BaseQuickAdapter<MySuipianData.ListBean, BaseViewHolder> {

    public MySuipianAdapter(List<MySuipianData.ListBean> data) {
        super(R.layout.item_my_hongbao, data);
    }

    public boolean isDel = false;

    public boolean isDel() {
        return isDel;
    }

    /**
     * Storing the flag and calling notifyDataSetChanged rebinds every visible row.
     */
    public void setDel(boolean del) {
        isDel = del;
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, MySuipianData.ListBean data) {
        // The row's tag is unboxed as an int and shifted by one for the log line only.
        int imgViewPosition = (int) helper.convertView.getTag() + 1;
        CINAPP.getInstance().logE("MySuipianAdapter position = " + imgViewPosition);
        // Both times are decimal strings of seconds, multiplied by 1000 for ms2Date; for example,
        // "1600000000" becomes 1600000000000 ms. A non-numeric string throws
        // NumberFormatException.
        Long long1 = Long.parseLong(data.getDateline());
        Long long2 = Long.parseLong(data.getEndtime());
        helper.setText(R.id.tv_num, "" + data.getId());
        helper.setText(R.id.tv_time, "中奖时间：" + CINAPP.getInstance().ms2Date(long1 * 1000));
        helper.setText(R.id.tv_end, "失效时间：" + CINAPP.getInstance().ms2Date(long2 * 1000));
        // Year and month are joined with Chinese units; for example, 2021 and 5 give "2021年5月".
        helper.setText(R.id.tv_yymm, data.getDate_y() + "年" + data.getDate_m() + "月");
        helper.setText(R.id.tv_name, "碎片ID");
        helper.addOnClickListener(R.id.tv_view);
        helper.setVisible(R.id.tv_end, true);
    }
}
