/*
 * Serves as a base list screen built with AndroidAnnotations, with pull-to-refresh and paged
 * load-more. Subclasses supply the data through the afterLoadMore hook, using pageIndex and
 * isRefresh. After the views are injected, afterRecyclerView checks token expiry, registers with
 * the Otto bus, shows a loading dialog, attaches myAdapter in vertical mode, asks for the first
 * page and sets up the footer, divider and refresh header. myAdapter is not assigned here, so it
 * must be set before afterRecyclerView runs. A BaseModel posted on the bus reaches notifyUI, which
 * ends a pull-to-refresh. Bus registration follows the fragment being shown or hidden.
 */
package com.example.oceanpowerchemical.fragment;

import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.BaseUltimateRecyclerViewAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.model.BaseModel;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.DateUtils;
import com.example.oceanpowerchemical.utils.OttoBus;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;
import com.marshalchen.ultimaterecyclerview.CustomUltimateRecyclerview;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.ui.divideritemdecoration.HorizontalDividerItemDecoration;
import com.squareup.otto.Subscribe;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

/**
 * 基本recyclerView
 */
@EFragment(R.layout.activity_ultimate_recycler_view)
public class BaseUltimateRecyclerViewFragment<T> extends BaseFragment {
    /**
     * Injected color resource, used as the divider paint color.
     */
    @ColorRes
    public int main_bg;
    @ViewById
    public MyTitleBar myTitleBar;
    @ViewById
    public CustomUltimateRecyclerview ultimateRecyclerView;
    public BaseUltimateRecyclerViewAdapter<T> myAdapter;
    public LinearLayoutManager linearLayoutManager;
    public GridLayoutManager gridLayoutManager;
    @Bean
    public OttoBus bus;
    @SystemService
    public LayoutInflater layoutInflater;

    public MaterialHeader materialHeader;
    /**
     * Set when a pull-to-refresh begins and cleared by notifyUI once the bus delivers the result.
     */
    public boolean isRefresh;
    //页码
    public int pageIndex = 1;
    @ViewById
    public TextView empty_view;
    public Paint paint = new Paint();

    @AfterViews
    public void afterRecyclerView() {

        // 检测token是否即将过期（提前20分钟刷新）
        if (CINAPP.getInstance().getUId() != -1) {
            // Refreshes once the expiry time is known (non-zero) and now is within 20 minutes
            // (1,200,000 ms) of it. For expiry T, any time from T − 1,200,000 onward triggers the
            // refresh, including after T.
            if (CINAPP.getInstance().getMissTime() != 0 && System.currentTimeMillis() >= (CINAPP.getInstance().getMissTime() - 20 * 60 * 1000)) {
                CINAPP.getInstance().getNewTokenData();
                CINAPP.getInstance().logE(CINAPP.TAG, "newtoken:CINAPP前台：获取token");
            } else {
                CINAPP.getInstance().logE(CINAPP.TAG, "newtoken:CINAPP前台：提前获取的时间:" + DateUtils.getMillon(CINAPP.getInstance().getMissTime() - 20 * 60 * 1000));
                CINAPP.getInstance().logE(CINAPP.TAG, "newtoken:CINAPP前台：正常到期时间:" + DateUtils.getMillon(CINAPP.getInstance().getMissTime()));
            }
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "newtoken:CINAPP前台:未登录");
        }
        bus.register(this);
        AndroidTool.showLoadDialog(getActivity());
        ultimateRecyclerView.setHasFixedSize(false);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        // Lists start as a vertical linear list. horizontalItem switches the same adapter to the
        // two-column grid.
        verticalItem();
        // Asks the subclass for page 1, because pageIndex starts at 1.
        afterLoadMore();
        myAdapter.setCustomLoadMoreView(R.layout.custom_bottom_progressbar);//设置自定义的加载中视图。如果不设置，则采用默认的风格
        ultimateRecyclerView.setRecylerViewBackgroundColor(getResources().getColor(R.color.main_bg));//设置列表背景颜色
        ultimateRecyclerView.reenableLoadmore();//启动加载更多
        ultimateRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                //如果加载到最后一项，则不在去加载，disableLoadMore===隐藏加载视图。

                if (myAdapter.getItems().size() >= myAdapter.getTotal()) {
                    // Once as many items are loaded as the adapter's total, load-more stops and
                    // the footer row is removed: index itemsCount − 1, or 0 for an empty list.
                    // Otherwise the next page is requested.
                    ultimateRecyclerView.disableLoadmore();
                    myAdapter.notifyItemRemoved(itemsCount > 0 ? itemsCount - 1 : 0);
                } else {
                    pageIndex++;
                    afterLoadMore();
                }
            }
        });
        ultimateRecyclerView.setCustomSwipeToRefresh();
        paint.setStrokeWidth(1);
        paint.setColor(main_bg);
        ultimateRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).margin(21).paint(paint).build());
        refreshingMaterial();

    }

    public void afterLoadMore() {

    }

    //纵轴模式
    public void verticalItem() {
        myAdapter.verticalAndHorizontal = BaseUltimateRecyclerViewAdapter.VerticalAndHorizontal.Vertical;
        ultimateRecyclerView.setLayoutManager(linearLayoutManager);//设置linerlayout模式
        ultimateRecyclerView.setAdapter(myAdapter);
    }

    //横轴模式
    public void horizontalItem() {
        myAdapter.verticalAndHorizontal = BaseUltimateRecyclerViewAdapter.VerticalAndHorizontal.Horizontal;
        ultimateRecyclerView.setLayoutManager(gridLayoutManager);//设置Gridlayout模式
        ultimateRecyclerView.setAdapter(myAdapter);
    }

    //下拉刷新特效
    public void refreshingMaterial() {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the header spans the full width and takes
        // the height it needs.
        materialHeader = new MaterialHeader(getActivity());
        int[] colors = getResources().getIntArray(R.array.google_colors);
        materialHeader.setColorSchemeColors(colors);
        materialHeader.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        materialHeader.setPadding(0, 15, 0, 10);
        materialHeader.setPtrFrameLayout(ultimateRecyclerView.mPtrFrameLayout);
        ultimateRecyclerView.mPtrFrameLayout.setBackgroundColor(getResources().getColor(R.color.main_bg));
        ultimateRecyclerView.mPtrFrameLayout.autoRefresh(false);
        ultimateRecyclerView.mPtrFrameLayout.setHeaderView(materialHeader);
        ultimateRecyclerView.mPtrFrameLayout.addPtrUIHandler(materialHeader);
        ultimateRecyclerView.mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull can start only when the content is already scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull restarts from page 1. notifyUI uses the flag to close the header when the
                // data arrives.
                isRefresh = true;
                pageIndex = 1;
                afterLoadMore();
            }
        });
    }

    //数据更新后结束下拉刷新并回到列表顶部
    @Subscribe
    public void notifyUI(BaseModel model) {
        // After a refresh, the list goes back to the top, the header closes and the load-more
        // footer view is put back. A later first-page load only scrolls to the top.
        if (isRefresh) {
            linearLayoutManager.scrollToPosition(0);
            ultimateRecyclerView.mPtrFrameLayout.refreshComplete();
            isRefresh = false;
            ultimateRecyclerView.setLoadMoreView(layoutInflater.inflate(R.layout.custom_bottom_progressbar, null));
        } else {
            if (pageIndex == 1) {
                linearLayoutManager.scrollToPosition(0);
            }
        }

    }

    @Override
    public void onDestroyView() {
        if (bus != null) {
            try {
                bus.unregister(this);
            } catch (IllegalArgumentException e) {
                // Already unregistered while hidden.
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (bus != null) {
            // Unregistering while hidden keeps hidden fragments from handling BaseModel posts.
            // This is also why onDestroyView has to allow for being already unregistered.
            if (hidden) {
                bus.unregister(this);
            } else {
                bus.register(this);
            }
        }
    }
}
