/*
 * Turns a ready-made list into a BaseModelJson with code 200 and hands it to afterGetMoreData, so
 * a local list follows the same path as a loaded page. Each row is built as a
 * ChooseLoginItemView_.
 */
package com.example.oceanpowerchemical.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.example.oceanpowerchemical.item.ChooseLoginItemView_;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.phoneLoginModel;

import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean
public class ChooseLoginAdapter extends BaseRecyclerViewAdapter<phoneLoginModel> {


    @Override
    public void getMoreData(Object... params) {
        // params[0] must be a List of phoneLoginModel; any other type fails when it is cast.
        List<phoneLoginModel> someNews = (List<phoneLoginModel>) params[0];
        BaseModelJson<List<phoneLoginModel>> result = new BaseModelJson<>();
        result.data = someNews;
        result.code = 200;
        afterGetMoreData(result);
    }

    @Override
    public View onCreateItemView(ViewGroup parent, int viewType) {
        return ChooseLoginItemView_.build(parent.getContext());
    }
}
