/*
 * Sets up a vertical paged list with a loading dialog, a divider, a load-more footer and a
 * pull-to-refresh header, and leaves fetching each page to a subclass's afterLoadMore. pageIndex
 * and isRefresh are shared state. The end-of-list listener raises pageIndex before calling
 * afterLoadMore. The refresh handler resets pageIndex to 1 and sets isRefresh. notifyUI, reached
 * through the Otto bus, clears isRefresh when a result arrives. myAdapter must already be set when
 * afterRecyclerView runs, because that method dereferences it at once; the bus is registered there
 * and unregistered in onDestroy.
 */
package com.example.oceanpowerchemical.activity;

import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.BaseUltimateRecyclerViewAdapter;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.model.BaseModel;
import com.example.oceanpowerchemical.utils.AndroidTool;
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
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

/**
 * Base paged-list screen, the activity form of BaseUltimateRecyclerViewFragment: a subclass sets
 * myAdapter and loads page pageIndex in afterLoadMore; pull-to-refresh restarts at page 1 and
 * scrolling to the end loads the next page until the adapter's total is reached.
 */
@EActivity
public class BaseUltimateRecyclerViewActivity<T> extends SlidingActivity {
    /**
     * Colour resource used below as the divider paint colour.
     */
    @ColorRes
    public int main_bg;
    @ViewById
    public MyTitleBar myTitleBar;
    @ViewById
    public CustomUltimateRecyclerview ultimateRecyclerView;
    @ViewById
    public TextView empty_view;
    public BaseUltimateRecyclerViewAdapter<T> myAdapter;
    public LinearLayoutManager linearLayoutManager;
    @Bean
    public OttoBus bus;
    @SystemService
    public LayoutInflater layoutInflater;
    public MaterialHeader materialHeader;
    /**
     * True from the start of a pull until notifyUI handles the next bus post; afterLoadMore can
     * read it to replace rows instead of appending them.
     */
    public boolean isRefresh;
    /**
     * One-based page number. Load-more raises it by one and a refresh puts it back to 1.
     */
    public int pageIndex = 1;
    public Paint paint = new Paint();

    @AfterViews
    public void afterRecyclerView() {
        // Registering before the first afterLoadMore means a result posted by that first load can
        // reach notifyUI.
        bus.register(this);
        AndroidTool.showLoadDialog(this);
        ultimateRecyclerView.setHasFixedSize(false);
        linearLayoutManager = new LinearLayoutManager(this);
        // The adapter is told its orientation before it is attached, matching the vertical
        // LinearLayoutManager.
        myAdapter.verticalAndHorizontal = BaseUltimateRecyclerViewAdapter.VerticalAndHorizontal.Vertical;
        ultimateRecyclerView.setLayoutManager(linearLayoutManager);
        ultimateRecyclerView.setAdapter(myAdapter);
        // Requests page 1 (pageIndex 1, isRefresh false) before the load-more footer and listener
        // are set up.
        afterLoadMore();
        myAdapter.setCustomLoadMoreView(R.layout.custom_bottom_progressbar);
        ultimateRecyclerView.reenableLoadmore();
        ultimateRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // Example: 20 items held and a total of 45 raise pageIndex from 1 to 2 and load
                // the next page. With 45 of 45 held, the footer is switched off instead.
                if (myAdapter.getItems().size() >= myAdapter.getTotal()) {
                    ultimateRecyclerView.disableLoadmore();
                } else {
                    pageIndex++;
                    afterLoadMore();
                }
            }
        });
        ultimateRecyclerView.setCustomSwipeToRefresh();
        paint.setStrokeWidth(1);
        paint.setColor(main_bg);
        // A one-pixel line in main_bg between rows, inset by 21 at the sides.
        ultimateRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).margin(21).paint(paint).build());
        materialHeader = new MaterialHeader(this);
        materialHeader.setColorSchemeColors(getResources().getIntArray(R.array.google_colors));
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height for the header.
        materialHeader.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        materialHeader.setPtrFrameLayout(ultimateRecyclerView.mPtrFrameLayout);
        ultimateRecyclerView.mPtrFrameLayout.setHeaderView(materialHeader);
        ultimateRecyclerView.mPtrFrameLayout.addPtrUIHandler(materialHeader);
        ultimateRecyclerView.mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list content is already at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // isRefresh is set before the load so afterLoadMore sees it. notifyUI then knows
                // to finish the refresh animation.
                isRefresh = true;
                pageIndex = 1;
                afterLoadMore();
            }
        });
    }

    /**
     * Loads page pageIndex (isRefresh true replaces the rows).
     */
    public void afterLoadMore() {
    }

    /**
     * The adapter posts each page's result on the bus: ends a refresh.
     */
    @Subscribe
    public void notifyUI(BaseModel model) {
        // A result that arrives while no refresh is running changes nothing here.
        if (isRefresh) {
            // Jumps back to the first row, stops the header spinner and clears the flag, so later
            // load-more results skip this block.
            linearLayoutManager.scrollToPosition(0);
            ultimateRecyclerView.mPtrFrameLayout.refreshComplete();
            isRefresh = false;
        }
    }

    @Override
    public void onDestroy() {
        // The null check keeps onDestroy from throwing if the bean was never injected.
        if (bus != null) {
            bus.unregister(this);
        }
        super.onDestroy();
    }
}
