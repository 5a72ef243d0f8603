/*
 * Fills a bill-record row with type, time, amount, payment method and remark, each prefixed with a
 * Chinese label. An empty remark shows as "无" (none). It also decides whether a no-more-data note
 * appears under the row, using the adapter and view holder held by the ItemView base. The views
 * are bound by BalanceBillItemView_.
 */
package com.example.oceanpowerchemical.item;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.model.BalanceBillListModel;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 账单记录的列表项
 */
@EViewGroup(R.layout.item_balancebill_layout)
public class BalanceBillItemView extends ItemView<BalanceBillListModel.BalanceBillModel> {

    @ViewById
    public TextView tv_type;
    @ViewById
    public TextView tv_time;
    @ViewById
    public TextView tv_money;
    @ViewById
    public TextView tv_paytype;
    @ViewById
    public TextView tv_remark;
    @ViewById
    public TextView tv_nodata;

    public BalanceBillItemView(Context context) {
        super(context);
    }

    @Override
    public void init(Object... obj) {
        tv_type.setText("账单类型："+_data.type);
        tv_time.setText("账单时间："+_data.time);
        tv_money.setText("交易金额：￥"+_data.money);
        tv_paytype.setText("支付方式："+_data.paytype);
        tv_remark.setText("账单备注："+(TextUtils.isEmpty(_data.remark)?"无":_data.remark));
        // The note appears only on the last item, and only when the item count is not a multiple
        // of 15. With 32 items, 32 % 15 = 2, so position 31 shows it; with 30 items, 30 % 15 = 0,
        // so no row does.
        if (baseUltimateRecyclerViewAdapter.getAdapterItemCount() % 15 != 0 && viewHolder.getAdapterPosition() == baseUltimateRecyclerViewAdapter.getItems().size() - 1) {
            CINAPP.getInstance().logE("IntergralRecordItemView",
                    baseUltimateRecyclerViewAdapter.getAdapterItemCount() % 15 + "");
            tv_nodata.setVisibility(VISIBLE);
        } else {
            tv_nodata.setVisibility(GONE);
        }

    }

    @Override
    public void onItemClear() {

    }

    @Override
    public void onItemSelected() {

    }

}
