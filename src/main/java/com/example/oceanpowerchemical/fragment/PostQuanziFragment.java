/*
 * A Friend_Fragment page that only supplies a layout: its check methods do nothing and report no
 * check boxes shown, zero checked, and 0 from isAllChecked.
 */
package com.example.oceanpowerchemical.fragment;

import com.example.oceanpowerchemical.R;

public class PostQuanziFragment extends Friend_Fragment {

    @Override
    public int getContentViewId() {
        return R.layout.fragment_post_fensi_layout;
    }

    @Override
    public void checkAll(boolean isCheck) {

    }

    @Override
    public int isAllChecked() {
        return 0;
    }

    @Override
    public boolean isCheckedShow() {
        return false;
    }

    @Override
    public int getCheckedNum() {
        return 0;
    }

}
