/*
 * Shows one bill entry with its type, time, amount and remark, hides the payment-type label, and
 * shows tv_nodata below the last row when the item count is not a multiple of 15. It reads
 * baseUltimateRecyclerViewAdapter and viewHolder, so it needs the ItemView init overload that sets
 * them.
 */
package com.example.oceanpowerchemical.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.model.BalanceBillListModel;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_balancebill_layout)
public class MyIntergralBillItemView extends ItemView<BalanceBillListModel.BalanceBillModel> {

    @ViewById
    public TextView tv_type,tv_money,tv_time,tv_paytype,tv_remark,tv_nodata;

    public MyIntergralBillItemView(Context context) {
        super(context);
    }

    @Override
    public void init(Object... args) {
        tv_paytype.setVisibility(View.GONE);
        tv_type.setText("账单类型："+_data.type);
        tv_time.setText("账单时间："+_data.time);
        tv_money.setText("交易数量："+_data.num);
        // An empty or null remark is shown as 无 instead of a blank after the label.
        tv_remark.setText("账单备注："+(TextUtils.isEmpty(_data.remark)?"无":_data.remark));
        // For 15 or 30 items the remainder is 0, so tv_nodata stays hidden on every row.
        if (baseUltimateRecyclerViewAdapter.getAdapterItemCount()%15 != 0 && viewHolder.getAdapterPosition()  == baseUltimateRecyclerViewAdapter.getItems().size() - 1) {//显示的是最后一项
            CINAPP.getInstance().logE("IntergralRecordItemView",""+baseUltimateRecyclerViewAdapter.getAdapterItemCount()%15);
            tv_nodata.setVisibility(VISIBLE);
        } else {
            tv_nodata.setVisibility(GONE);
        }
    }

    @Override
    public void onItemSelected() {

    }

    @Override
    public void onItemClear() {

    }

}
