/*
 * Shows one phoneLoginModel as a login-account row: username, last login time, and the avatar
 * loaded by URL through the shared ImageLoader. The view fields are assigned by
 * ChooseLoginItemView_ when the layout inflates.
 */
package com.example.oceanpowerchemical.item;

import android.content.Context;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.phoneLoginModel;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 选择登录账号的列表项
 */
@EViewGroup(R.layout.item_choose_login_layout)
public class ChooseLoginItemView extends ItemView<phoneLoginModel> {

    @ViewById
    public TextView tv_level;
    @ViewById
    public TextView tv_time;
    @ViewById
    public RoundImageView ic_head;

    public ChooseLoginItemView(Context context) {
        super(context);
    }

    @Override
    public void init(Object... obj) {
        tv_level.setText(_data.username);
        tv_time.setText(_data.last_login_time );
        // Unlike the other rows, the load here runs with no empty-URL check and no display
        // options.
        ImageLoader.getInstance().displayImage(_data.avatar,ic_head);

    }

    @Override
    public void onItemClear() {

    }

    @Override
    public void onItemSelected() {

    }

}
