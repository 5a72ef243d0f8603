/*
 * Sets up a paged list screen. onCreate assigns the inflater, bus and adapter that the base class
 * uses before super.onCreate runs. It then inflates activity_ultimate_recycler_view, looks up the
 * title bar, the list and the empty view, and calls afterRecyclerView. Paging goes through
 * afterLoadMore, which passes the base class's pageIndex and isRefresh on to the adapter.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.IntegralRecordAdapter_;
import com.example.oceanpowerchemical.model.IntegralRecordModel;
import com.example.oceanpowerchemical.utils.OttoBus_;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;
import com.marshalchen.ultimaterecyclerview.CustomUltimateRecyclerview;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * 积分记录: the user's integral records (api/User_integral/integralRecord), 10 a page, in
 * IntegralRecordAdapter rows.
 */
public class MyIntegralRecordActivity_ extends BaseUltimateRecyclerViewActivity<IntegralRecordModel> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the base class's onCreate already finds them set.
        main_bg = ContextCompat.getColor(this, R.color.main_bg);
        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        bus = OttoBus_.getInstance_(this);
        myAdapter = IntegralRecordAdapter_.getInstance_(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ultimate_recycler_view);
        // The lookups come after setContentView; before it, findViewById would return null for
        // these ids.
        myTitleBar = (MyTitleBar) findViewById(R.id.myTitleBar);
        ultimateRecyclerView = (CustomUltimateRecyclerview) findViewById(R.id.ultimateRecyclerView);
        empty_view = (TextView) findViewById(R.id.empty_view);
        // afterRecyclerView is called only after all three view fields are filled.
        afterRecyclerView();
    }

    @Override
    public void afterLoadMore() {
        // Every request asks for a fixed page size of 10. pageIndex and isRefresh are read from
        // the base class at call time; for example, pageIndex 2 asks the adapter for rows 11 to 20
        // if pages count from 1.
        myAdapter.getMoreData(pageIndex, 10, isRefresh);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, MyIntegralRecordActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With an Activity context this starts for a result with lastOptions; otherwise it
            // does a plain startActivity and the requestCode is lost.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }
    }
}
