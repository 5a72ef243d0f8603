/*
 * Binds talent list entries into item_talent_list rows. Title and salary each go to their own
 * view, and name, age and work years are joined with single spaces. A condition line is built from
 * an optional prefix plus the current city.
 */
package com.example.oceanpowerchemical.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.TalentListData;

import java.util.List;

public class TalentAdapter extends BaseQuickAdapter<TalentListData.DataBean, BaseViewHolder> {

    public TalentAdapter(List<TalentListData.DataBean> data) {
        super(R.layout.item_talent_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, TalentListData.DataBean item) {
        helper.setText(R.id.tv_typeName, item.getTitle());
        helper.setText(R.id.tv_money, item.getSalary());
        helper.setText(R.id.tv_companyName, item.getName() + " " + item.getAge() + " " + item.getWork_nx());
        // At most one prefix is used: pos1 wins, and education appears only when pos1 is empty.
        // For example, an empty pos1 with xueli "B" gives "B | " followed by the city, and if both
        // are empty only the city shows.
        String txt1 = "";
        String txt2 = "";
        if (!TextUtils.isEmpty(item.getPos1())) {
            txt1 = item.getPos1() + " | ";
        } else if (!TextUtils.isEmpty(item.getXueli())) {
            txt2 = item.getXueli() + " | ";
        }
        helper.setText(R.id.tv_condition, txt1 + txt2 + item.getNow_city());
    }
}
