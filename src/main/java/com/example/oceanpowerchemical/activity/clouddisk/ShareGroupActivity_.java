/*
 * Sets up the screen itself rather than through ShareRoomActivity: onCreate reads the share
 * payload, inflates the list layout, finds the views by hand and calls afterView, which builds the
 * adapter and loads the circles. A tap on a row's send control passes that circle's fid and name
 * to the inherited share. The nested builder starts the screen with the payload under the same
 * extra key that onCreate reads.
 */
package com.example.oceanpowerchemical.activity.clouddisk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.clouddisk.CloudGroupAdaptere;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.json.circle.HotCircleModel;
import com.example.oceanpowerchemical.json.clouddisk.CloudShareModel;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * Shares shareModel into a group: lists the circles the user joined
 * (api/circle_news/getMyCircleList); the row's send button shares to that circle's group through
 * ShareRoomActivity.share.
 */
public class ShareGroupActivity_ extends ShareRoomActivity {
    /**
     * Key used by both the builder's shareModel method and onCreate; changing one without the
     * other loses the payload.
     */
    public final static String SHARE_MODEL_EXTRA = "shareModel";
    /**
     * Backing list handed to the adapter; getRoomList refills it in place.
     */
    public List<HotCircleModel.DataBean> groups = new ArrayList<>();
    public CloudGroupAdaptere groupAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any view work so afterView and share can use it; it is null if the extra is
        // missing.
        shareModel = (CloudShareModel) getIntent().getSerializableExtra(SHARE_MODEL_EXTRA);
        setContentView(R.layout.activity_cloudshare_layout);
        // The views are found here by hand because afterView below uses them at once.
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        refresh_layout = (VRefreshLayout) findViewById(R.id.refresh_layout);
        afterView();
    }

    @Override
    public void afterView() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        refresh_layout.addOnRefreshListener(this);
        groupAdapter = new CloudGroupAdaptere(groups);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(groupAdapter);
        // Only clicks on tv_im share, and only when AndroidTool.isFastClick returns true; the fid
        // is sent as a string. Other child views do nothing.
        groupAdapter.setOnItemChildClickListener((a, view, position) -> {
            if (view.getId() == R.id.tv_im && AndroidTool.isFastClick()) {
                share(groups.get(position).fid + "", groups.get(position).name);
            }
            return false;
        });
        getRoomList();
    }

    @Override
    public void getRoomList() {
        // Asks for a single page of up to 100 circles with type 0; no further pages are requested,
        // so circles beyond the first 100 are not listed.
        String url = "https://api.host.example/index.php/api/circle_news/getMyCircleList?user_id=" + CINAPP.getInstance().getUId()
                + "&type=0&page=1&page_size=100";
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), s -> {
            HotCircleModel model = MyTool.GsonToBean(s, HotCircleModel.class);
            // An unparsable reply shows the error string; a parsed reply with any other code
            // silently leaves the list as it was.
            if (model == null) {
                showToast(getResources().getString(R.string.error_message));
            } else if (model.code == Constant.Success) {
                // Cleared and refilled in place so the adapter keeps the same list object.
                groups.clear();
                groups.addAll(model.data);
                groupAdapter.setNewData(groups);
            }
            // Both the reply and the error path end the refresh animation and set the no-data
            // layout as the adapter's empty view.
            refresh_layout.refreshComplete();
            groupAdapter.setEmptyView(R.layout.new_no_data, rv_list);
        }, e -> {
            refresh_layout.refreshComplete();
            groupAdapter.setEmptyView(R.layout.new_no_data, rv_list);
        });
        requestQueue.add(request);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, ShareGroupActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A non-Activity context cannot receive a result, so it falls back to a plain start
            // and the request code is dropped.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ shareModel(CloudShareModel shareModel) {
            // Stores the payload under SHARE_MODEL_EXTRA, the key onCreate reads it back from.
            return super.extra(SHARE_MODEL_EXTRA, shareModel);
        }
    }
}
