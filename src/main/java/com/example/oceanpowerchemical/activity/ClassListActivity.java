/*
 * Shows a two-column grid of list entries for the keyTag and title passed as extras, with
 * pull-to-refresh and paged load-more. afterView sets the title, and init wires up the adapter,
 * the layout and item clicks, then starts the first getClassList. getClassList fetches one page in
 * the background, and afterGetOrder applies it on the UI thread. It either replaces the list
 * (refreshType 1) or appends to it (refreshType 2). onRefresh and onLoadMoreRequested set page and
 * refreshType before each request, so these fields link a request to its result.
 */
package com.example.oceanpowerchemical.activity;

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
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.ClassListModel;
import com.example.oceanpowerchemical.rest.MyErrorHandler;
import com.example.oceanpowerchemical.rest.MyRestClient;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;
import com.example.oceanpowerchemical.viewgroup.RecyclerItemDecoration;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * 课程列表页
 */

@EActivity(R.layout.activity_classlist_layout)
public class ClassListActivity extends SlidingActivity implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @ViewById
    public TextView no_date;

    @ViewById
    public MyTitleBar my_title_bar;

    @ViewById
    public RecyclerView rvList;

    @ViewById
    public VRefreshLayout mRefreshLayout;

    @ViewById
    public RelativeLayout rl_classify;

    @ViewById
    public TextView choose_classify;

    @ViewById
    public ImageView img_close;

    public Paint paint = new Paint();
    public ClassListAdapter myVideoAdapter;

    /**
     * Page index starting at 1. Refresh resets it to 1, load-more raises it before the request,
     * and a load-more with a null response lowers it again.
     */
    public int page = 1;
    /**
     * 1 means the next result replaces the list and 2 means it is appended; set by init or refresh
     * and by load-more.
     */
    public int refreshType;
    /**
     * Makes the first-load branch in getClassList run only once.
     */
    public boolean isFirstTime = false;
    public List<ClassListModel> mData = new ArrayList<>();

    @AfterInject
    public void afterInject() {
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    @RestService
    public MyRestClient myRestClient;

    @Bean
    public MyErrorHandler myErrorHandler;

    @AfterViews
    public void afterView() {
        my_title_bar.setTitle(title);
        init();
    }

    private void init() {

        refreshType = 1;
        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        mRefreshLayout.addOnRefreshListener(this);

        myVideoAdapter = new ClassListAdapter(mData);
        myVideoAdapter.setOnLoadMoreListener(this, rvList);
        // The two-column span is set on both the manager and the adapter. The item decoration also
        // assumes 2 columns, with a 10dp gap converted to pixels.
        GridLayoutManager manager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        myVideoAdapter.setSpanCount(2);
        rvList.setLayoutManager(manager);
        paint.setStrokeWidth(1);
        paint.setColor(getResources().getColor(R.color.main_bg));

        int padding = WindowUtils.dp2px(this, 10);
        rvList.addItemDecoration(new RecyclerItemDecoration(padding, 2));
        rvList.setAdapter(myVideoAdapter);
        // Both the image and the buy button open the item's url in WebFullyActivity, with a fixed
        // title and the item name as the share title.
        myVideoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_class:
                    case R.id.tv_buy:
                        Intent intent = new Intent(ClassListActivity.this, WebFullyActivity.class);
                        intent.putExtra("url", mData.get(position).url);
                        intent.putExtra("title", "海川大讲堂");
                        intent.putExtra("sharetitle", mData.get(position).name);
                        startActivity(intent);
                        break;
                }
                return false;
            }
        });
        getClassList();
    }


    @Background
    public void getClassList() {
        // On the first call only, a page of 1 or less is forced to 1 and the global loading flag
        // is set; later calls use page as it is.
        if (!isFirstTime) {
            if (page <= 1) {
                page = 1;
                Constant.isLoading = true;
                isFirstTime = true;
            }
        }
        // Blocking request for type 2 filtered by keyTag at the current page; the result, which
        // may be null, goes to afterGetOrder.
        BaseModelJson<List<ClassListModel>> obj = myRestClient.getGoodsList(2, keyTag, page);
        afterGetOrder(obj);
        CINAPP.getInstance().logE("ClassListFragment", keyTag);
    }

    @UiThread
    public void afterGetOrder(BaseModelJson<List<ClassListModel>> chModelJson) {
        // Stops the refresh spinner whatever the outcome.
        mRefreshLayout.refreshComplete();
        if (chModelJson != null) {
            if (chModelJson.code == Constant.Success) {
                AndroidTool.dismissLoadDialog();
                if (chModelJson.data.size() > 0) {
                    if (no_date != null) {
                        no_date.setVisibility(View.GONE);
                    }
                } else {
                    if (no_date != null) {
                        no_date.setVisibility(View.VISIBLE);
                    }
                }
                // For load-more, the page is appended to the adapter's data. Otherwise mData is
                // cleared, refilled and given back to the adapter as its whole data.
                if (refreshType == 2) {
                    myVideoAdapter.addData(chModelJson.data);
                    myVideoAdapter.loadMoreComplete();
                } else {
                    mData.clear();
                    for (ClassListModel createProModel : chModelJson.data) {
                        mData.add(createProModel);
                    }
                    myVideoAdapter.setNewData(mData);
                }

                // A page shorter than CINAPP.page_size means there are no more pages, so load-more
                // is ended. For example, 7 items when page_size is larger stops further requests.
                if (chModelJson.data.size() < CINAPP.page_size) {
                    myVideoAdapter.loadMoreEnd(false);
                }
                // Checks the adapter's total data, not just this page, before showing the empty
                // view.
                if (myVideoAdapter.getData().size() == 0) {
                    if (no_date != null) {
                        no_date.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // A non-success code ends load-more, clears the loading flag on page 1 and shows
                // the server message.
                myVideoAdapter.loadMoreEnd(false);
                if (page == 1) {
                    Constant.isLoading = false;
                }

                if (myVideoAdapter.getData().size() == 0) {
                    if (no_date != null) {
                        no_date.setVisibility(View.VISIBLE);
                    }
                }
                AndroidTool.showToast(this, chModelJson.msg);
                AndroidTool.dismissLoadDialog();
            }
        } else {
            // A null response means the request failed. Only a failed load-more rolls the page
            // back, so the next attempt asks for the same page.
            if (refreshType == 2) {
                page--;
                myVideoAdapter.loadMoreFail();
            }
            showErrorMsg();
        }
    }

    @Override
    public void onRefresh() {
        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        refreshType = 1;
        // Refresh always restarts from page 1 and replaces the list.
        page = 1;
        getClassList();
    }


    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        // The page is raised before the request; afterGetOrder lowers it again if the response is
        // null.
        page++;
        getClassList();


    }

    /**
     * Filled from the launching intent before afterInject runs, and passed to the REST call as the
     * list filter.
     */
    @Extra
    public String keyTag;

    @Extra
    public String title;


}
