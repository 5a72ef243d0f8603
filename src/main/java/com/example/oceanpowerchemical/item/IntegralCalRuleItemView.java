/*
 * Shows one rule entry from an Ext record, with its title in tv_cal and its content in tv_content.
 * onItemSelected and onItemClear do nothing.
 */
package com.example.oceanpowerchemical.item;

import android.content.Context;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.Ext;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_integralcal_layout)
public class IntegralCalRuleItemView extends ItemView<Ext> {
    @ViewById
    public TextView tv_cal, tv_content;

    public IntegralCalRuleItemView(Context context) {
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
        tv_cal.setText(_data.title);
        tv_content.setText(_data.content);
    }
}
