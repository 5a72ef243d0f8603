/*
 * Pages through the current user's purchased resume records. getMoreData fetches one page from the
 * REST client and checks each record against a LitePal download table keyed by resume id and user
 * id. It copies the paging info into a PagerResult and notifies the screen over EventBus. An
 * expired-token code triggers a token refresh instead. Every path ends in afterGetMoreData, and
 * the result's code is 200 only when records arrived. The header and footer hooks return null or
 * do nothing, and rows are built as CollectionResumeItemView_.
 */
package com.example.oceanpowerchemical.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.item.BaseUltimateViewHolder;
import com.example.oceanpowerchemical.item.CollectionResumeItemView_;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.EventBusModel;
import com.example.oceanpowerchemical.model.HttpModel;
import com.example.oceanpowerchemical.model.PagerResult;
import com.example.oceanpowerchemical.model.ResumeBuyRecordModel;
import com.example.oceanpowerchemical.model.ResumeDownloadModel;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

@EBean
public class ResumeBuyRecordAdapter extends BaseUltimateRecyclerViewAdapter<ResumeBuyRecordModel.DataBean> {

    /**
     * Returns null: the list has no header view.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder customHeaderViewHolder, int position) {

    }

    @Override
    public void onBindHeaderViewHolder(BaseUltimateViewHolder holder) {

    }

    @Override
    public BaseUltimateViewHolder newHeaderHolder(View v) {
        return null;
    }

    @Override
    public BaseUltimateViewHolder newFooterHolder(View v) {
        return null;
    }

    @Override
    public View onCreateItemView(ViewGroup parent) {
        // Each row is a CollectionResumeItemView_ built with the parent's context.
        return CollectionResumeItemView_.build(parent.getContext());
    }

    @Override
    public void getMoreData(final int pageIndex, int pageSize, final boolean isRefresh, Object... params) {
        // Stored on the adapter so the base class can read it when the page is delivered.
        this.isRefresh = isRefresh;
        // Starts with an empty PagerResult and the default code; only the success branch fills it
        // and sets 200, so every other path passes it on unfilled.
        BaseModelJson<PagerResult<ResumeBuyRecordModel.DataBean>> bmj = new BaseModelJson<>();
        PagerResult<ResumeBuyRecordModel.DataBean> pr = new PagerResult<>();
        bmj.data = pr;
        // Request signing values are taken from a fresh HttpModel and sent with the user id, page
        // and app tokens.
        HttpModel httpModel = new HttpModel();
        String access_token = httpModel.access_token;
        String timestamp = httpModel.timestamp;
        String identification = httpModel.identification;
        String sign = httpModel.sign;
        // Blocking network call; ResumeBuyRecordAdapter_ runs this method on a background thread.
        BaseModelJson<ResumeBuyRecordModel> mx = myRestClient.getResumeLogList(CINAPP.getInstance().getUId(), pageIndex, access_token, timestamp, identification, sign,CINAPP.getInstance().getAccessToken(), CINAPP.getInstance().getAcessSecret(), CINAPP.getInstance().getNewToken());
        // Success needs a response, its data and at least one record; an empty page falls through
        // to the branches below.
        if (mx != null && mx.data != null && mx.data.data != null && mx.data.data.size() > 0) {

            // One local query per record: a match on lid and user id marks the record as
            // downloaded and stores the first match's local URL so the row can open the saved
            // file.
            for (int i = 0; i < mx.data.data.size(); i++) {
                //查询是否下载过简历
                List<ResumeDownloadModel> resumelist = LitePal.where("resumeid=? and userid=?", String.valueOf(mx.data.data.get(i).lid), String.valueOf(CINAPP.getInstance().getUId())).find(ResumeDownloadModel.class);
                if (resumelist.size() > 0) {
                    mx.data.data.get(i).isDownLoad = true;
                    mx.data.data.get(i).sdurl = resumelist.get(0).getUrl();
                    CINAPP.getInstance().logE("数据库url:" + resumelist.get(0).getUrl());

                }
            }


            // Copies the server's page size, current page, records and total row count into the
            // result handed to the base class.
            pr.PageSize = mx.data.per_page;
            pr.PageIndex = mx.data.current_page;
            pr.ListData = mx.data.data;
            pr.RowCount = mx.data.total;
            bmj.code = 200;

            /**
             *   通过EventBus通知页面有数据
             */
            EventBusModel eventBusModel = new EventBusModel();
            eventBusModel.setMsg("ResumeBuyRecordActivity_have_data");
            EventBus.getDefault().post(eventBusModel);
        } else if (mx != null && mx.code == Constant.tokenGuoqi) {
            CINAPP.getInstance().getNewTokenData();
        } else {

            // An empty first page means there are no records at all; an empty later page means the
            // end was reached, e.g. pageIndex 3 posts "ResumeBuyRecordActivity_this_no_data".
            if (pageIndex != 1) {
                EventBus.getDefault().post(new FirstEvent("ResumeBuyRecordActivity_this_no_data", ""));

            } else {
                EventBus.getDefault().post(new FirstEvent("ResumeBuyRecordActivity_no_data", ""));
            }

        }
        afterGetMoreData(bmj);


    }

}
