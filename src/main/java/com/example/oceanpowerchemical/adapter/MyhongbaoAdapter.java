/*
 * Binds reward rows: an unsigned amount with a unit chosen by credit id, the award time and a
 * year-month label, with tv_view clicks forwarded to the adapter's child-click callback.
 */
package com.example.oceanpowerchemical.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.MyHongbaoData;

import java.util.List;

public class MyhongbaoAdapter extends BaseQuickAdapter<MyHongbaoData.ListBean, BaseViewHolder> {


    public boolean isDel = false;

    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean del) {
        isDel = del;
        notifyDataSetChanged();
    }

    public MyhongbaoAdapter(List<MyHongbaoData.ListBean> mData) {

        super(R.layout.item_my_hongbao, mData);
    }

    @Override
    public void convert(BaseViewHolder helper, MyHongbaoData.ListBean data) {
        // A 1-based row number taken from the Integer tag on the row view; it is used only for
        // logging.
        int layoutPosition = 1 + (Integer)helper.convertView.getTag();

        CINAPP.getInstance().logE("MyhongbaoAdapter position = " + layoutPosition);

        // money must parse as an integer, and Math.abs drops the sign, so "-50" shows as 50.
        int num = Integer.parseInt(data.getMoney());
        // dateline is taken as seconds and multiplied by 1000 before formatting, so 1500000000
        // becomes 1500000000000 ms.
        Long dateLong = Long.parseLong(data.getDateline());
        if (data.getCreditid() == 3) {  //财富
            helper.setText(R.id.tv_num,Math.abs(num) + "财富");
        } else {
            helper.setText(R.id.tv_num,Math.abs(num) + "海川分");
        }
        helper.setText(R.id.tv_time,"中奖时间：" + CINAPP.ms2Date(dateLong*1000));
        helper.setText(R.id.tv_yymm,data.getDate_y() + "年" + data.getDate_m() + "月");
        helper.addOnClickListener(R.id.tv_view);

    }


}
