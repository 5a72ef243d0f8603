/*
 * Row view that shows one string from its bound data in tv_content. init copies _data as it is, so
 * a null string leaves the text empty.
 */
package com.example.oceanpowerchemical.item;

import android.content.Context;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_educations_layout)
public class EducationsItemView extends ItemView<String> {
    @ViewById
    public TextView tv_content;

    public EducationsItemView(Context context) {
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
        tv_content.setText(_data);
    }
}
