/*
 * Supplies mail list pages to a recycler adapter base class. getMoreData fetches one page through
 * the inherited REST client using the app's access token and secret, wraps the list in a paged
 * result and hands it to afterGetMoreData. Rows are built as NewMailItemView_ views, and the
 * header and footer hooks are empty or return null.
 */
package com.example.oceanpowerchemical.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.item.BaseUltimateViewHolder;
import com.example.oceanpowerchemical.item.NewMailItemView_;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.HttpModel;
import com.example.oceanpowerchemical.model.NewMailModel;
import com.example.oceanpowerchemical.model.PagerResult;

import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean

public class NewMailAdapter extends BaseUltimateRecyclerViewAdapter<NewMailModel> {
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindHeaderViewHolder(BaseUltimateViewHolder holder) {

    }

    @Override
    public BaseUltimateViewHolder newFooterHolder(View view) {
        return null;
    }

    @Override
    public BaseUltimateViewHolder newHeaderHolder(View view) {
        return null;
    }

    @Override
    public void getMoreData(int pageIndex, int pageSize, boolean refresh, Object... params) {


        // The refresh flag goes into the inherited isRefresh field before the request, so it is
        // already set when afterGetMoreData runs.
        this.isRefresh = refresh;
        BaseModelJson<PagerResult<NewMailModel>> back = new BaseModelJson<>();
        PagerResult<NewMailModel> page = new PagerResult<>();
        back.data = page;

        // PageSize and PageIndex are fixed here; the requested pageIndex and pageSize go only to
        // the REST call.
        page.PageSize = 10;
        page.PageIndex = 1;

        new HttpModel();

        BaseModelJson<List<NewMailModel>> backData = myRestClient.getMailList(230, CINAPP.getInstance().getAccessToken(), CINAPP.getInstance().getAcessSecret(),pageIndex, pageSize);
        // If the call returns null or no data, back still goes out with an empty page and without
        // code set to 200, so afterGetMoreData runs on both success and failure.
        if (backData != null && backData.data != null) {
            page.ListData = backData.data;
            back.code = 200;
        }

        afterGetMoreData(back);
    }

    @Override
    public View onCreateItemView(ViewGroup parent) {
        return NewMailItemView_.build(parent.getContext());
    }


}
