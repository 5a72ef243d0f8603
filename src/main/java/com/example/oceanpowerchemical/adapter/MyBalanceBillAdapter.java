/*
 * Loads one page of balance bill records for a paged list and reports the result two ways: to the
 * base adapter through afterGetMoreData, and to listeners through EventBus messages. getMoreData
 * calls the REST client with the user id, the page number and request-signing fields. It copies
 * the paging fields of a non-empty reply into a PagerResult inside a BaseModelJson, then always
 * hands that wrapper on. Rows are built from BalanceBillItemView_, and the header and footer hooks
 * here return null or do nothing. MyBalanceBillAdapter_ runs getMoreData off the main thread and
 * afterGetMoreData on it.
 */
package com.example.oceanpowerchemical.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.item.BalanceBillItemView_;
import com.example.oceanpowerchemical.item.BaseUltimateViewHolder;
import com.example.oceanpowerchemical.model.BalanceBillListModel;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.EventBusModel;
import com.example.oceanpowerchemical.model.HttpModel;
import com.example.oceanpowerchemical.model.PagerResult;

import org.androidannotations.annotations.EBean;
import org.greenrobot.eventbus.EventBus;

@EBean
public class MyBalanceBillAdapter extends BaseUltimateRecyclerViewAdapter<BalanceBillListModel.BalanceBillModel> {

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public View onCreateItemView(ViewGroup parent) {
        return BalanceBillItemView_.build(parent.getContext());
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
    public void onBindHeaderViewHolder(BaseUltimateViewHolder baseUltimateViewHolder) {

    }


    @Override
    public void getMoreData(int pageIndex, int pageSize, boolean isRefresh, Object... obj) {
        this.isRefresh = isRefresh;
        // bmj starts as an empty PagerResult with no code set. Only the success branch fills it
        // and sets code to 200, so in every other branch this empty wrapper is what
        // afterGetMoreData receives.
        BaseModelJson<PagerResult<BalanceBillListModel.BalanceBillModel>> bmj = new BaseModelJson<>();
        PagerResult<BalanceBillListModel.BalanceBillModel> PagerResult = new PagerResult<>();
        bmj.data = PagerResult;
        // A fresh HttpModel supplies the access_token, timestamp, identification and sign values
        // for this request. The app-wide user id and token values from CINAPP are passed as
        // separate arguments.
        HttpModel httpModel = new HttpModel();
        String access_token = httpModel.access_token;
        String timestamp = httpModel.timestamp;
        String identification = httpModel.identification;
        String sign = httpModel.sign;


        BaseModelJson<BalanceBillListModel> rs;
        // The reply is returned directly from the call, so this line waits on the network.
        // MyBalanceBillAdapter_ therefore runs the whole method on a background executor.
        rs = myRestClient.balanceBill(CINAPP.getInstance().getUId(), pageIndex, access_token, timestamp, identification, sign,
                CINAPP.getInstance().getAccessToken(), CINAPP.getInstance().getAcessSecret(), CINAPP.getInstance().getNewToken());
        // Success needs a list with at least one entry. A reply whose list is empty falls through
        // to the later branches; for example, an empty page 3 posts
        // "MyBalanceBillFragment_this_no_data".
        if (rs != null && rs.data != null && rs.data.data != null && rs.data.data.size() > 0) {
            PagerResult.PageSize = rs.data.per_page;
            PagerResult.PageIndex = rs.data.current_page;
            PagerResult.ListData = rs.data.data;
            PagerResult.RowCount = rs.data.total;
            bmj.code = 200;

            EventBusModel eventBusModel = new EventBusModel();
            eventBusModel.setMsg("MyBalanceBillFragment_have_data");
            EventBus.getDefault().post(eventBusModel);
            CINAPP.getInstance().logE("MyBalanceBillAdapter", "进入一次");

        } else if (rs != null && rs.code == Constant.tokenGuoqi) {
            CINAPP.getInstance().getNewTokenData();
        } else if (pageIndex != 1) {
            EventBus.getDefault().post(new FirstEvent("MyBalanceBillFragment_this_no_data", ""));
        } else {
            EventBus.getDefault().post(new FirstEvent("MyBalanceBillFragment_no_data", ""));
        }
        // Runs on every branch, so the base adapter always gets a result, even an empty one.
        afterGetMoreData(bmj);

    }
}
