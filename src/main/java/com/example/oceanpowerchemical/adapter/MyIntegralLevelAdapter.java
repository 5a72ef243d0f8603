/*
 * Fills a RecyclerView with integral level entries, each shown in an IntegralLevelItemView_.
 * getMoreData fetches the whole list in one signed request and passes the response to
 * afterGetMoreData unchecked, ignoring params.
 */
package com.example.oceanpowerchemical.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.example.oceanpowerchemical.item.IntegralLevelItemView_;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.HttpModel;
import com.example.oceanpowerchemical.model.IntegralLevelModel;

import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean
public class MyIntegralLevelAdapter extends BaseRecyclerViewAdapter<IntegralLevelModel> {
    @Override
    public View onCreateItemView(ViewGroup parent, int viewType) {
        return IntegralLevelItemView_.build(parent.getContext());
    }

    @Override
    public void getMoreData( Object... params) {
        // Only the HttpModel signing fields are sent, with no user id or page number; a null or
        // failed response is passed on as is.
        HttpModel model=new HttpModel();
        BaseModelJson<List<IntegralLevelModel>> listBaseModelJson=
                myRestClient.integralCorrespondence(model.access_token,model.timestamp,
                        model.identification,model.sign);
        afterGetMoreData(listBaseModelJson);
    }
}
