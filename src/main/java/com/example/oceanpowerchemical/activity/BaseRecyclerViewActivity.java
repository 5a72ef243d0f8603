/*
 * Provides a base activity that shows a vertical RecyclerView list with 1-pixel divider lines, and
 * a REST client whose errors go to a shared handler. AndroidAnnotations injects the error handler,
 * rest client, color and views. It calls afterRecyclerInject once injection is done and
 * afterRecyclerView once the views are bound. Subclasses supply the item type T and the adapter.
 */
package com.example.oceanpowerchemical.activity;

import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.oceanpowerchemical.adapter.BaseRecyclerViewAdapter;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.rest.MyErrorHandler;
import com.example.oceanpowerchemical.rest.MyRestClient;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;
import com.marshalchen.ultimaterecyclerview.ui.divideritemdecoration.HorizontalDividerItemDecoration;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity
public class BaseRecyclerViewActivity<T> extends SlidingActivity {
    @Bean
    public MyErrorHandler myErrorHandler;
    @RestService
    public MyRestClient myRestClient;
    @ViewById
    public MyTitleBar myTitleBar;
    @ViewById
    public RecyclerView recycler_view;
    public LinearLayoutManager linearLayoutManager;
    /**
     * afterRecyclerView hands this to the RecyclerView as it stands at that moment, so it should
     * be assigned before the content view is set; a later assignment needs its own setAdapter
     * call.
     */
    public BaseRecyclerViewAdapter<T> myAdapter;
    public RecyclerView.ItemDecoration itemDecoration;
    public Paint paint = new Paint();

    /**
     * Injected from the color resource of the same name and used as the divider color.
     */
    @ColorRes
    public int main_bg;

    @AfterInject
    public void afterRecyclerInject() {
        // From here on, errors from myRestClient go to myErrorHandler.
        myRestClient.setRestErrorHandler(myErrorHandler);
    }




    @AfterViews
    public void afterRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(this);
        // Passing false tells the RecyclerView that its size may change with the adapter content.
        recycler_view.setHasFixedSize(false);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setAdapter(myAdapter);
        paint.setStrokeWidth(1);
        paint.setColor(main_bg);
        // A margin of 0 makes the dividers span the full width, and they are drawn with the paint
        // set up above.
        itemDecoration = new HorizontalDividerItemDecoration
                .Builder(this)
                .margin(0)
                .paint(paint).build();
        recycler_view.addItemDecoration(itemDecoration);

    }
}
