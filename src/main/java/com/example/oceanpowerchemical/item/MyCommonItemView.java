/*
 * Shows a child post's message text in a single label; init relies on tv_content having been bound
 * by inflation and on _data having been set by an ItemView init overload, since both are read
 * without checks.
 */
package com.example.oceanpowerchemical.item;

import android.content.Context;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.MyPostCommonData;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_mycommon_layout)
public class MyCommonItemView extends ItemView<MyPostCommonData.DataBean.ChildPostBean> {

    @ViewById
    public TextView tv_content;

    public MyCommonItemView(Context context) {
        super(context);
    }

    @Override
    public void init(Object... args) {
        tv_content.setText(_data.getMessage());
    }

    @Override
    public void onItemSelected() {

    }

    @Override
    public void onItemClear() {

    }

}
