/*
 * Loads pages of integral bill records for a RecyclerView and tells the owning fragment, through
 * EventBus, whether any records came back. getMoreData makes a blocking REST call using
 * credentials from CINAPP and HttpModel. It copies the server's paging fields into a PagerResult
 * and passes the wrapped result to afterGetMoreData on every path that does not throw. The header
 * and footer hooks return null or do nothing, so the list has no header or footer.
 */
package com.example.oceanpowerchemical.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.item.BaseUltimateViewHolder;
import com.example.oceanpowerchemical.item.MyIntergralBillItemView_;
import com.example.oceanpowerchemical.model.BalanceBillListModel;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.EventBusModel;
import com.example.oceanpowerchemical.model.HttpModel;
import com.example.oceanpowerchemical.model.PagerResult;

import org.androidannotations.annotations.EBean;
import org.greenrobot.eventbus.EventBus;

@EBean
public class MyIntegralBillAdapter extends BaseUltimateRecyclerViewAdapter<BalanceBillListModel.BalanceBillModel> {

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(BaseUltimateViewHolder holder) {

    }



    @Override
    public View onCreateItemView(ViewGroup parent) {
        return MyIntergralBillItemView_.build(parent.getContext());
    }

    @Override
    public void getMoreData(int pageNum, int numPerPage, boolean removeItemsBeforeInsertion, Object... params) {
        // Stores whether existing items should be cleared before this page is inserted, so the
        // inherited handling of the result can use it.
        this.isRefresh=removeItemsBeforeInsertion;

        // The result wrapper and its empty PagerResult are built before the request, so
        // afterGetMoreData gets a non-null object even when the call fails; its code stays unset
        // unless records arrive.
        BaseModelJson<PagerResult<BalanceBillListModel.BalanceBillModel>> resultStringBaseModelJson =
                new BaseModelJson<>();
        PagerResult<BalanceBillListModel.BalanceBillModel> data = new PagerResult<>();


        resultStringBaseModelJson.data=data;
        // HttpModel supplies the access_token, timestamp, identification and sign request fields;
        // the user id and tokens come from CINAPP.
        HttpModel model=new HttpModel();
        BaseModelJson<BalanceBillListModel> balanceBillListModelBaseModelJson=
                myRestClient.integralDetailed(CINAPP.getInstance().getUId(),pageNum,model.access_token,
                        model.timestamp,model.identification,model.sign,CINAPP.getInstance().getAccessToken(),
                        CINAPP.getInstance().getAcessSecret(),CINAPP.getInstance().getNewToken() );


        // An empty list counts as a failure, the same as a null response or null data; only one or
        // more records take the success branch.
        if(balanceBillListModelBaseModelJson!=null&&balanceBillListModelBaseModelJson.data!=null&&
                balanceBillListModelBaseModelJson.data.data!=null&&balanceBillListModelBaseModelJson.data.data.size()>0){//有请求到数据
            // Maps the server's per_page, current_page, data and total onto PageSize, PageIndex,
            // ListData and RowCount.
            data.PageSize=balanceBillListModelBaseModelJson.data.per_page;
            data.PageIndex=balanceBillListModelBaseModelJson.data.current_page;
            data.ListData=balanceBillListModelBaseModelJson.data.data;
            data.RowCount=balanceBillListModelBaseModelJson.data.total;
            // 200 is set only here, so it marks the result as holding a real page.
            resultStringBaseModelJson.code=200;
            EventBusModel model2=new EventBusModel();
            model2.setMsg("MyIntegralBillFragment_have_data");
            EventBus.getDefault().post(model2);
            CINAPP.getInstance().logE("MyIntegralBillAdapter","进入一次");
        }else {//请求失败
            // When the token has expired, a new one is requested and no "no data" event is posted;
            // the empty result still goes to afterGetMoreData.
            if(balanceBillListModelBaseModelJson!=null&&balanceBillListModelBaseModelJson.code== Constant.tokenGuoqi){//token过期重新获取
                CINAPP.getInstance().getNewTokenData();
            }else {
                // An empty first page means the list has nothing at all, while a later empty page
                // only means the end was reached; for example, an empty page 3 posts
                // "MyIntegralBillFragment_this_no_data".
                if(pageNum!=1){
                    EventBus.getDefault().post(new FirstEvent("MyIntegralBillFragment_this_no_data",""));
                }else {
                    EventBus.getDefault().post(new FirstEvent("MyIntegralBillFragment_no_data",""));
                }

            }
        }
        afterGetMoreData(resultStringBaseModelJson);
    }

    /**
     * Returning null here and in newHeaderHolder means no footer or header holder is created.
     */
    @Override
    public BaseUltimateViewHolder newFooterHolder(View view) {
        return null;
    }

    @Override
    public BaseUltimateViewHolder newHeaderHolder(View view) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }
}
