/*
 * Binds one circle classify entry to an editable row. Every user change is written back into the
 * app-wide list from CINAPP.getInstance().getCirclelist(), at the index held in _data.position,
 * rather than into _data. init copies del, enable, name and displayorder into the checkboxes and
 * text fields, showing hints where name or order is empty, then attaches text watchers. The two
 * CheckedChange handlers keep enable and del in the list in step with the checkboxes.
 */
package com.example.oceanpowerchemical.item;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.EditText;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.circle.CircleClassifyModel;

import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 圈子分类编辑的列表项，修改内容写回全局分类列表
 */
@EViewGroup(R.layout.item_circle_classify_layout)
public class CircleClassifyItemView extends ItemView<CircleClassifyModel.DataBean.ClassifyModel> {

    @ViewById
    public CheckBox rb_start;

    @ViewById
    public CheckBox rb_delete;
    @ViewById
    public EditText tv_classify_name;

    @ViewById
    public EditText tv_ordernum;


    public CircleClassifyItemView(Context context) {
        super(context);
    }

    @Override
    public void init(Object... obj) {
        // Only del == 1 checks the box. setChecked can fire the CheckedChange handler below when
        // the state changes, which also writes into the list.
        rb_delete.setChecked(_data.del == 1);
        // enable is compared as a string: values other than "0" or "1" leave the checkbox as it
        // was, and a null enable throws here.
        if (_data.enable.equals("0")) {
            rb_start.setChecked(false);
        } else if (_data.enable.equals("1")) {
            rb_start.setChecked(true);
        }
        if (TextUtils.isEmpty(_data.name)) {
            tv_classify_name.setHint("请填写分类名称");
        } else {
            tv_classify_name.setText(_data.name);
        }
        if (TextUtils.isEmpty(_data.displayorder)) {
            tv_ordernum.setHint("请填写顺序");
        } else {
            tv_ordernum.setText(_data.displayorder);
        }
        // The watchers are attached after the fields are filled, so the setText calls above do not
        // write back into the list through them.
        tv_ordernum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A cleared field stores an empty string, never null, at _data.position.
                if (!TextUtils.isEmpty(s)) {
                    CINAPP.getInstance().getCirclelist().get(_data.position).displayorder = s.toString();
                } else {
                    CINAPP.getInstance().getCirclelist().get(_data.position).displayorder = "";
                }
            }
        });
        tv_classify_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the order field: any non-empty text is stored as is, and a cleared
                // field becomes "".
                if (!TextUtils.isEmpty(s)) {
                    CINAPP.getInstance().getCirclelist().get(_data.position).name = s.toString();
                } else {
                    CINAPP.getInstance().getCirclelist().get(_data.position).name = "";
                }
            }
        });
    }

    @Override
    public void onItemClear() {

    }

    @Override
    public void onItemSelected() {

    }

    /**
     * Mirrors the enable checkbox into the shared list as "1" or "0".
     */
    @CheckedChange
    public void rb_start(){
        if (rb_start.isChecked()) {
            CINAPP.getInstance().getCirclelist().get(_data.position).enable = "1";
        } else {
            CINAPP.getInstance().getCirclelist().get(_data.position).enable = "0";
        }
    }

    /**
     * Checking delete forces enable to "0" both on screen and in the list, and sets del to 1.
     * Unchecking delete only resets del to 0 and leaves enable as it is.
     */
    @CheckedChange
    public void rb_delete(){
        if (rb_delete.isChecked()) {
            rb_start.setChecked(false);
            CINAPP.getInstance().getCirclelist().get(_data.position).enable = "0";
            CINAPP.getInstance().getCirclelist().get(_data.position).del = 1;
        } else {
            CINAPP.getInstance().getCirclelist().get(_data.position).del = 0;
        }
    }
}
