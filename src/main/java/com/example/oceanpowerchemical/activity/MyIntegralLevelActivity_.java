/*
 * Builds a list screen entirely in code. onCreate first fills the base class's fields (background
 * colour, error handler, REST client, adapter) and calls afterRecyclerInject, then runs
 * super.onCreate. After that it installs a bare RecyclerView as the content, wires it through
 * afterRecyclerView, shows a loading dialog and asks the adapter for its first data. The nested
 * builder creates the Intent and starts the screen.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.MyIntegralLevelAdapter_;
import com.example.oceanpowerchemical.model.IntegralLevelModel;
import com.example.oceanpowerchemical.rest.MyErrorHandler_;
import com.example.oceanpowerchemical.rest.MyRestClient_;
import com.example.oceanpowerchemical.utils.AndroidTool;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * 积分等级: the level table (api/User_integral/integralCorrespondence) in MyIntegralLevelAdapter
 * rows, on BaseRecyclerViewActivity's list.
 */
public class MyIntegralLevelActivity_ extends BaseRecyclerViewActivity<IntegralLevelModel> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These fields are assigned before super.onCreate, so they are already set whenever the
        // base class's onCreate code runs.
        main_bg = ContextCompat.getColor(this, R.color.main_bg);
        myErrorHandler = MyErrorHandler_.getInstance_(this);
        myRestClient = new MyRestClient_(this);
        // afterRecyclerInject runs once the client and error handler exist but before myAdapter is
        // assigned.
        afterRecyclerInject();
        myAdapter = MyIntegralLevelAdapter_.getInstance_(this);
        super.onCreate(savedInstanceState);
        // recycler_view is created and made the content view before afterRecyclerView, so that
        // call always sees a live, attached list.
        recycler_view = new RecyclerView(this);
        setContentView(recycler_view);
        afterRecyclerView();
        AndroidTool.showLoadDialog(this);
        // The loading dialog is shown before the request starts, so it is already up when data
        // arrives.
        myAdapter.getMoreData();
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, MyIntegralLevelActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With an Activity context the screen starts for a result with lastOptions. Any other
            // context gets a plain startActivity, so requestCode is dropped and no result comes
            // back.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }
    }
}
