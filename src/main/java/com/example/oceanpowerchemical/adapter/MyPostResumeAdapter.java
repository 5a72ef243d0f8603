/*
 * Loads one page of the user's resumes and hands it to the inherited paging machinery, with no
 * header or footer holders. getMoreData makes a blocking REST call with the HTTP signing fields
 * and the user's tokens. It wraps any non-empty result in a PagerResult and posts an EventBus
 * message telling the screen whether data exists, then always finishes through afterGetMoreData.
 * The generated subclass runs this call in the background and the completion on the UI thread.
 */
package com.example.oceanpowerchemical.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.item.BaseUltimateViewHolder;
import com.example.oceanpowerchemical.item.MyPostResumeItemView_;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.EventBusModel;
import com.example.oceanpowerchemical.model.HttpModel;
import com.example.oceanpowerchemical.model.MyPostReusmeModel;
import com.example.oceanpowerchemical.model.PagerResult;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.greenrobot.eventbus.EventBus;

/**
 * 我的简历adapter
 */
@EBean
public class MyPostResumeAdapter extends BaseUltimateRecyclerViewAdapter<MyPostReusmeModel> {

    /**
     * No header or footer holders are built; these overrides return null or do nothing.
     */
    @Override
    public BaseUltimateViewHolder newHeaderHolder(View view) {
        return null;
    }

    @Override
    public BaseUltimateViewHolder newFooterHolder(View view) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(BaseUltimateViewHolder viewHolder) {

    }

    @Override
    public void getMoreData(int pageIndex, int pageSize, boolean isPull, Object... objects) {
        // Records in the inherited isRefresh field whether this load came from a pull.
        this.isRefresh = isPull;
        BaseModelJson<PagerResult<MyPostReusmeModel>> baseModelJson = new BaseModelJson<>();
        PagerResult<MyPostReusmeModel> myMessageModelPagerResult = new PagerResult<>();
        baseModelJson.data = myMessageModelPagerResult;
        myMessageModelPagerResult.PageSize = pageSize;
        myMessageModelPagerResult.PageIndex = pageIndex;
        // RowCount is a fixed 10000 instead of a total reported by the server.
        myMessageModelPagerResult.RowCount = 10000;

        HttpModel model1 = new HttpModel();

        // Signing fields come straight from a freshly constructed HttpModel.
        String access_token = model1.access_token;
        String timestamp = model1.timestamp;
        String identification = model1.identification;
        String sign = model1.sign;
        BaseModelJson<List<MyPostReusmeModel>> json3 = myRestClient.getSendregionList(CINAPP.getInstance().getUId(), access_token, timestamp, identification, sign,
                CINAPP.getInstance().getAccessToken(), CINAPP.getInstance().getAcessSecret(), CINAPP.getInstance().getNewToken(), pageIndex);
        // Success needs a non-null reply with a non-empty list; only then are ListData and the
        // success code set and the have-data event posted.
        if (json3 != null && json3.data != null && json3.data.size() > 0) {
            List<MyPostReusmeModel> list = json3.data;
            myMessageModelPagerResult.ListData = list;
            baseModelJson.code = Constant.Success;
            EventBusModel model = new EventBusModel();
            model.setMsg("MyPostResumeActivity_have_data");
            EventBus.getDefault().post(model);
        } else if (json3 != null && json3.code == Constant.tokenGuoqi) {
            CINAPP.getInstance().getNewTokenData();
        } else {
            // An empty or failed load posts no_data for page 1 and this_no_data for later pages,
            // so the screen can tell "nothing at all" from "no more".
            if (pageIndex == 1) {
                EventBus.getDefault().post(new FirstEvent("MyPostResumeActivity_no_data", ""));
            } else {
                EventBus.getDefault().post(new FirstEvent("MyPostResumeActivity_this_no_data", ""));
            }

        }
        // Called on every path, including failures, so the base adapter always receives a result
        // for the page.
        afterGetMoreData(baseModelJson);
    }

    @Override
    public View onCreateItemView(ViewGroup parent) {
        return MyPostResumeItemView_.build(parent.getContext());
    }
}
