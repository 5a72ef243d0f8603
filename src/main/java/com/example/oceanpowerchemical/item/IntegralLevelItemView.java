/*
 * Shows one level row from an IntegralLevelModel: the title, the required credits from
 * creditshigher, and the read access, each after a fixed Chinese label.
 */
package com.example.oceanpowerchemical.item;

import android.content.Context;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.IntegralLevelModel;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_integral_level_layout)
public class IntegralLevelItemView extends ItemView<IntegralLevelModel> {
    @ViewById
    public TextView tv_level, tv_jifen, tv_read;

    public IntegralLevelItemView(Context context) {
        super(context);
    }

    @Override
    public void onItemSelected() {

    }

    @Override
    public void onItemClear() {

    }

    @Override
    public void init(Object... args) {
        tv_level.setText(_data.title);
        // String.valueOf turns creditshigher into text whatever its type. For example, a value of
        // 200 shows as "所需积分:  200".
        tv_jifen.setText("所需积分:  " + String.valueOf(_data.creditshigher));
        tv_read.setText("阅读权限:  " + _data.readaccess);
    }
}
