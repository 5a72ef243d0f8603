/*
 * Shows a two-column, paged grid of class items fetched through MyRestClient. The list can be
 * filtered by a category id that arrives as a sticky FirstEvent. reLoad, onRefresh and
 * onLoadMoreRequested set page and refreshType and then call getClassList, which runs in the
 * background and hands its result to afterGetOrder on the UI thread. There, refreshType 1 replaces
 * mData and 2 appends to it. Tapping an item's image or buy button opens a web page for that item.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.webfull.WebFullyActivity;
import com.example.oceanpowerchemical.adapter.ClassListAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.ClassListModel;
import com.example.oceanpowerchemical.rest.MyErrorHandler;
import com.example.oceanpowerchemical.rest.MyRestClient;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.viewgroup.RecyclerItemDecoration;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment(R.layout.fragment_classlist_layout)
public class ClassListFragment extends BaseFragment implements VRefreshLayout.OnRefreshListener,  BaseQuickAdapter.RequestLoadMoreListener{

    @ViewById
    public VRefreshLayout mRefreshLayout;
    @ViewById
    public RecyclerView rvList;

    @ViewById
    public TextView choose_classify ;
    @ViewById
    public RelativeLayout rl_classify ;

    @ViewById
    public ImageView img_close ;
    @RestService
    public MyRestClient myRestClient;
    @Bean
    public MyErrorHandler myErrorHandler;

    public ClassListAdapter myVideoAdapter;
    /**
     * Set to 1 for a fresh load that replaces the list, and to 2 for a load-more that appends to
     * it.
     */
    public int refreshType;

    public Paint paint = new Paint();
    public int page=1;
    /**
     * Becomes true on the first fetch of page 1. Until then reLoad shows the loading dialog.
     */
    public boolean isFirstTime=false;

    public List<ClassListModel> mData = new ArrayList<>();

    @AfterInject
    public void afterInject() {
        // Runs after injection, so every REST call made from the fragment uses this error handler.
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    @AfterViews
    public void afterView() {

        init();

    }

    private void init() {

        // Registration happens after views are bound because the sticky event can be delivered
        // immediately, and its handler touches rl_classify and choose_classify.
        EventBus.getDefault().register(this);

        refreshType = 1;
        mRefreshLayout.addOnRefreshListener(this);
        myVideoAdapter = new ClassListAdapter(mData);
        myVideoAdapter.setOnLoadMoreListener(this, rvList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        myVideoAdapter.setSpanCount(2);
        rvList.setLayoutManager(gridLayoutManager);

        paint.setStrokeWidth(1);
        paint.setColor(getResources().getColor(R.color.main_bg));
        int horizontalSpace = WindowUtils.dp2px(getActivity(),10);
        rvList.addItemDecoration(new RecyclerItemDecoration(horizontalSpace, 2));
        rvList.setAdapter(myVideoAdapter);

        myVideoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The image and the buy button open the same page for the tapped item.
                switch (view.getId()) {

                    case R.id.iv_class:
                    case R.id.tv_buy:
                        Intent intent = new Intent(getActivity(), WebFullyActivity.class);
                        intent.putExtra("url", mData.get(position).url);
                        intent.putExtra("title", "海川大讲堂");
                        intent.putExtra("sharetitle", mData.get(position).name);
                        startActivity(intent);
                        break;

                }
                return false;
            }
        });
    }


    @Override
    public void reLoad(int pos) {
        if (!isFirstTime) {
            AndroidTool.showLoadDialog(getActivity());
        }

        refreshType = 1;
        page = 1;
        getClassList();
    }


    @Background
    public void getClassList() {
        // Only the first page-1 fetch marks Constant.isLoading true. An error reply on page 1
        // resets it in afterGetOrder.
        if (!isFirstTime&&page<=1) {
            page=1;
            Constant.isLoading=true;
            isFirstTime=true;
        }
        // Blocks on the network off the UI thread. keyTag is empty until a category event sets it.
        afterGetOrder(myRestClient.getGoodsList(2,keyTag, page));
        CINAPP.getInstance().logE("ClassListFragment",keyTag);
    }

    public String keyTag="";

    @UiThread
    public void afterGetOrder(BaseModelJson<List<ClassListModel>> data) {
        // Ends the pull-to-refresh indicator whatever the outcome.
        mRefreshLayout.refreshComplete();
        if (data != null) {
            if (data.code==Constant.Success) {
                AndroidTool.dismissLoadDialog();
                if (refreshType == 2) {
                    // the adapter shares mData, so addData appends the new page to it
                    myVideoAdapter.addData(data.data);
                    myVideoAdapter.loadMoreComplete();
                } else {
                    mData.clear();
                    for (ClassListModel item : data.data) {
                        mData.add(item);
                    }
                    myVideoAdapter.setNewData(mData);
                }
                // A page shorter than CINAPP.page_size ends paging. For example, with a page size
                // of 10 and 7 items returned, no further load-more is requested.
                if (data.data.size() < CINAPP.page_size){
                    myVideoAdapter.loadMoreEnd(false);
                }
            } else {
                myVideoAdapter.loadMoreEnd(false);
                if (page == 1) {
                    Constant.isLoading = false;
                }
                AndroidTool.showToast(this, data.msg);
                AndroidTool.dismissLoadDialog();
            }
        } else {
            if (refreshType == 2) {
                // A failed load-more undoes the increment from onLoadMoreRequested, so a retry
                // asks for the same page. For example, if page 3 fails, page goes back to 2 and
                // the next attempt requests 3 again.
                page--;
                myVideoAdapter.loadMoreFail();
            }
            showErrorMsg();
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        CINAPP.getInstance().logE("AliyunVideosFragment onHiddenChanged  hidden =" + hidden);
        super.onHiddenChanged(hidden);
        // Fetches again on becoming visible only when nothing has been loaded yet.
        if (!hidden && (mData == null || mData.size() == 0)) {
            getClassList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event){
        // Only the "classifyclassify" message is handled. Its classid becomes the filter and its
        // code is shown as the current category label.
        if (event.getMsg().equals("classifyclassify")){
            AndroidTool.showLoadDialog(getActivity());
            keyTag=event.getClassid();
            rl_classify.setVisibility(View.VISIBLE);
            choose_classify.setText("当前分类:"+event.getCode());

            // The close button clears the filter, hides the bar and reloads from page 1. The
            // listener is replaced each time an event arrives.
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    keyTag = "";
                    rl_classify.setVisibility(View.GONE);
                    onRefresh();
                }
            });
            onRefresh();
        }

    }


    @Override
    public void onRefresh() {
        refreshType = 1;
        page = 1;
        getClassList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Sets append mode and asks for the next page. On failure, afterGetOrder rolls page back.
        refreshType = 2;
        page++;
        getClassList();
    }

}
