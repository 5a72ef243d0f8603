/*
 * Shows the user's balance bill records in a paged, pull-to-refresh list and shows or hides a
 * no-data label. afterRecyclerView sets up the list: it registers on the injected bus, builds
 * layout managers, wires load-more to fetch further ten-item pages through the adapter, adds
 * dividers and starts the first refresh. afterView registers on the default EventBus. FirstEvent
 * messages posted there decide whether the no_date label shows and may re-request the current
 * page, and every message ends the pull-to-refresh and hides the loading dialog. onDestroy
 * releases the default-bus registration.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.BaseUltimateRecyclerViewAdapter;
import com.example.oceanpowerchemical.adapter.MyBalanceBillAdapter;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.model.BalanceBillListModel;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.ui.divideritemdecoration.HorizontalDividerItemDecoration;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment(R.layout.fragment_my_balance_layout)
public class MyBalanceBillFragment extends BaseUltimateRecyclerViewFragment<BalanceBillListModel.BalanceBillModel> {
    public static final String NO_DATA = "MyBalanceBillFragment_no_data";
    public static final String HAVE_DATA = "MyBalanceBillFragment_have_data";
    public static final String THIS_NO_DATA = "MyBalanceBillFragment_this_no_data";
    @ViewById
    public TextView no_date;
    /**
     * The injected adapter is stored in the inherited myAdapter field, which every paging and
     * reload call below goes through.
     */
    @Bean
    public void setAdapter(MyBalanceBillAdapter myAdapter){
        this.myAdapter = myAdapter;
    }

    @AfterViews
    public void afterView() {
        // The guard keeps a repeated afterView call from registering this fragment on the default
        // bus a second time.
        if(!EventBus.getDefault().isRegistered(this))
        EventBus.getDefault().register(this);
        // afterRecyclerView is an @AfterViews method of the base class and has already run: a
        // second call would register this fragment on the bus twice.
        ultimateRecyclerView.setRecylerViewBackgroundColor(getResources().getColor(R.color.main_bg));
    }

    @Override
    public void afterRecyclerView() {
        bus.register(this);
        //添加请求loading
        AndroidTool.showLoadDialog(getActivity());
        //添加布局
        ultimateRecyclerView.setHasFixedSize(false);
        // A linear manager and a two-column vertical grid manager are both kept in inherited
        // fields before verticalItem is called.
        linearLayoutManager = new LinearLayoutManager(getActivity());
        gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        verticalItem();
        myAdapter.setCustomLoadMoreView(R.layout.custom_bottom_progressbar);
        ultimateRecyclerView.setRecylerViewBackgroundColor(getResources().getColor(R.color.main_bg));
        // Load-more is switched back on at each setup, because the listener below disables it once
        // every item has been loaded.
        ultimateRecyclerView.reenableLoadmore();
        ultimateRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                // Once the adapter holds at least getTotal() items, paging stops and the last
                // position is reported removed. For example, 10 items out of a total of 10 reports
                // position 9, and an itemsCount of 0 falls back to position 0.
                if (myAdapter.getItems().size() >= myAdapter.getTotal()) {
                    ultimateRecyclerView.disableLoadmore();
                    myAdapter.notifyItemRemoved(itemsCount > 0 ? itemsCount - 1 : 0);
                } else {
                    // pageIndex is advanced before the fetch so that afterLoadMore asks for the
                    // following page rather than the current one.
                    pageIndex += 1;
                    afterLoadMore();
                }
            }
        });
        /**
         * 下拉加载布局
         */
        ultimateRecyclerView.setCustomSwipeToRefresh();
        // Dividers are one-pixel lines in the main background colour, built with a margin of 21.
        paint.setStrokeWidth(1);
        paint.setColor(main_bg);
        ultimateRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity()).margin(21).paint(paint).build()
        );
        //添加数据
        refreshingMaterial();
    }
    @Override
    public void afterLoadMore() {
        // Requests page pageIndex with a page size of ten and passes on the inherited isRefresh
        // flag unchanged.
        myAdapter.getMoreData(pageIndex,10,isRefresh);
    }
    @Override
    public void reLoad(int postion) {
        // A reload happens only when the list is empty, and it re-requests the current pageIndex.
        // A populated list is left as it is.
        if (myAdapter != null && myAdapter.getAdapterItemCount() == 0) {
            afterLoadMore();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(FirstEvent event) {
        String msg = event.getMsg();
        // HAVE_DATA and THIS_NO_DATA both hide the label, and only NO_DATA shows it. The null
        // checks cover events that arrive after onDestroyView has cleared no_date.
        if (msg.equals(HAVE_DATA)){
            if(no_date != null)
            no_date.setVisibility(View.GONE);
        }else if(msg.equals(THIS_NO_DATA)){
            if(no_date != null)
            no_date.setVisibility(View.GONE);
        }else if(msg.equals(NO_DATA)){
            if(no_date!=null)
            no_date.setVisibility(View.VISIBLE);
        }else if(msg.equals("newtokenchongxinhuoqu")){
            afterLoadMore();
        }
        // This runs for every message, including unrecognised ones, so any event stops the refresh
        // spinner and closes the loading dialog.
        ultimateRecyclerView.mPtrFrameLayout.refreshComplete();
        AndroidTool.dismissLoadDialog();
    }

    @Override
    public void onDestroy() {
        // Unregisters from the default EventBus before the base class teardown runs.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
