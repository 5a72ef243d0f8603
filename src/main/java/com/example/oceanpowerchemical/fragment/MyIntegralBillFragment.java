/*
 * Lists balance bill records on top of BaseUltimateRecyclerViewFragment, whose pageIndex and
 * isRefresh fields drive each fetch through the injected MyIntegralBillAdapter. afterLoadMore asks
 * the adapter for the next page, and getEvent reacts to FirstEvent messages by showing or hiding
 * the no_date notice. Every message handled there also ends the pull-to-refresh and closes the
 * loading dialog, so the EventBus registration in afterView must be in place before those messages
 * arrive.
 */
package com.example.oceanpowerchemical.fragment;

import android.view.View;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.BaseUltimateRecyclerViewAdapter;
import com.example.oceanpowerchemical.adapter.MyIntegralBillAdapter;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.model.BalanceBillListModel;
import com.example.oceanpowerchemical.utils.AndroidTool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment(R.layout.fragment_my_balance_layout)
public class MyIntegralBillFragment extends BaseUltimateRecyclerViewFragment<BalanceBillListModel.BalanceBillModel> {
    /**
     * Message strings compared in getEvent: HAVE_DATA and THIS_NO_DATA hide no_date, and NO_DATA
     * shows it.
     */
    public static final String HAVE_DATA = "MyIntegralBillFragment_have_data";
    public static final String NO_DATA = "MyIntegralBillFragment_no_data";
    public static final String THIS_NO_DATA = "MyIntegralBillFragment_this_no_data";

    @ViewById
    public TextView no_date;

    /**
     * Setter injection stores the adapter in the inherited myAdapter field that reLoad and
     * afterLoadMore use.
     */
    @Bean
    public void setAdapter(MyIntegralBillAdapter myAdapter) {
        this.myAdapter = myAdapter;
    }

    @AfterViews
    public void afterView() {
        // The isRegistered check lets afterView run again on a recreated view without registering
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ultimateRecyclerView.setRecylerViewBackgroundColor(getResources().getColor(R.color.main_bg));
    }

    @Override
    public void reLoad(int i) {
        BaseUltimateRecyclerViewAdapter<BalanceBillListModel.BalanceBillModel> myAdapter = this.myAdapter;
        // Fetches only when the adapter exists and holds no rows; the argument i is not used.
        if (myAdapter != null && myAdapter.getAdapterItemCount() == 0) {
            afterLoadMore();
        }
    }

    @Override
    public void afterLoadMore() {
        // Requests page pageIndex with a page size of 10 and passes isRefresh along.
        myAdapter.getMoreData(pageIndex, 10,isRefresh);
    }

    //接收事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(FirstEvent firstEvent) {
        String value = firstEvent.getMsg();
        if (value.equals(HAVE_DATA)) {
            if (no_date != null)
                no_date.setVisibility(View.GONE);
        } else if (value.equals(THIS_NO_DATA)) {
            if (no_date != null)
                no_date.setVisibility(View.GONE);
        } else if (value.equals(NO_DATA)) {
            if (no_date != null)
                no_date.setVisibility(View.VISIBLE);
        } else if (value.equals("newtokenchongxinhuoqu")) {
            afterLoadMore();
        }
        // Runs for every FirstEvent, including messages that match none of the branches.
        ultimateRecyclerView.mPtrFrameLayout.refreshComplete();
        AndroidTool.dismissLoadDialog();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown, matching the registration in afterView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
