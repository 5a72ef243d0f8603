/*
 * Loads one page of the user's credit record from the server and hands it to the shared paging
 * adapter base. getMoreData calls the REST client in place and wraps the result in a PagerResult.
 * It then posts an EventBus message saying whether data came back, and on every path passes the
 * wrapper to afterGetMoreData. Rows are built as IntergralRecordItemView_ views; the header and
 * footer hooks return null or do nothing.
 */
package com.example.oceanpowerchemical.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.item.BaseUltimateViewHolder;
import com.example.oceanpowerchemical.item.IntergralRecordItemView_;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.EventBusModel;
import com.example.oceanpowerchemical.model.HttpModel;
import com.example.oceanpowerchemical.model.IntegralRecordModel;
import com.example.oceanpowerchemical.model.PagerResult;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.greenrobot.eventbus.EventBus;

@EBean
public class IntegralRecordAdapter extends BaseUltimateRecyclerViewAdapter<IntegralRecordModel> {
    @Override
    public void getMoreData(int pageIndex, int pageSize,final boolean isRefresh, Object... objects) {
        // Recorded before the request so it is already set when afterGetMoreData runs.
        this.isRefresh = isRefresh;
        BaseModelJson<PagerResult<IntegralRecordModel>> bmj= new BaseModelJson<>();
        PagerResult<IntegralRecordModel> pr= new PagerResult<>();
        bmj.data = pr;
        pr.PageSize = pageSize;
        pr.PageIndex = pageIndex;
        // A fixed row count is set on every page; only ListData changes with the response.
        pr.RowCount = 10000;
        HttpModel hm = new HttpModel();
        // A new HttpModel supplies the request signature fields, alongside the user id and tokens
        // held by CINAPP.
        String access_token = hm.access_token;
        String timestamp = hm.timestamp;
        String identification = hm.identification;
        String sign = hm.sign;
        BaseModelJson<List<IntegralRecordModel>> response = myRestClient.integralRecord(CINAPP.getInstance().getUId(),
                access_token, timestamp, identification, sign,
                CINAPP.getInstance().getAccessToken(),
                CINAPP.getInstance().getAcessSecret(),
                CINAPP.getInstance().getNewToken(),
                pageIndex);
        // There are three outcomes. A non-empty list fills the page and sets code 200. The
        // token-expired code triggers a token refresh and posts no message. Anything else posts a
        // no-data message.
        if(response != null && response.data != null && response.data.size() > 0) {
            pr.ListData = response.data;
            bmj.code = 200;
            EventBusModel eventModel = new EventBusModel();
            eventModel.setMsg("MyIntegralRecordActivity_have_data");
            EventBus.getDefault().post(eventModel);
        }else if(response!=null && response.code== Constant.tokenGuoqi){
            CINAPP.getInstance().getNewTokenData();
        }else {
            EventBusModel eventModel = new EventBusModel();
            // An empty page 1 is reported as no records at all; an empty later page is reported
            // with a separate message.
            if (pageIndex!=1){
                eventModel.setMsg("MyIntegralRecordActivity_this_no_data");
            }else {
                eventModel.setMsg("MyIntegralRecordActivity_no_data");
            }
            EventBus.getDefault().post(eventModel);
        }
        // Reached on every path, so on failure the wrapper goes on without code 200 and without
        // ListData.
        afterGetMoreData(bmj);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public View onCreateItemView(ViewGroup viewGroup) {
        return IntergralRecordItemView_.build(viewGroup.getContext());
    }

    @Override
    public BaseUltimateViewHolder newHeaderHolder(View view) {
        return null;
    }

    @Override
    public BaseUltimateViewHolder newFooterHolder(View view) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public void onBindHeaderViewHolder(BaseUltimateViewHolder holder) {

    }

}
