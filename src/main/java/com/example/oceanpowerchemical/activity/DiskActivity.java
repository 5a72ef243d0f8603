/*
 * Shows a data hub screen: a slide banner filled by a server request at startup, and three entries
 * that open the recommended list, the full filterable list or the user's own disk. The recommended
 * and full-list entries both open DataListActivity with a page address built from the user id, and
 * the full list also passes type 1 to turn on the filter bar. The own-disk entry checks a flag
 * held by the app object and asks the server only while that flag is -1. After a successful
 * request it sets the flag to 1, so later taps open MyDiskActivity directly.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.GetDiskSlide;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.viewpagerlib.ADInfo;
import com.example.oceanpowerchemical.widget.viewpagerlib.CycleViewPager;
import com.example.oceanpowerchemical.widget.viewpagerlib.ViewFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiskActivity extends SlidingActivity implements View.OnClickListener {
    public RequestQueue requestQueue;

    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.ll_slide)
    public LinearLayout llSlide;
    @BindView(R.id.ll_recommended)
    public LinearLayout llRecommended;
    @BindView(R.id.ll_all_data)
    public LinearLayout llAllData;
    @BindView(R.id.ll_my_data)
    public LinearLayout llMyData;
    public Intent intent;
    public List<ImageView> views = new ArrayList<>();
    public List<ADInfo> infos = new ArrayList<>();
    /**
     * Banner fragment found in the layout during init. The getSlide callback configures it, so it
     * has to be looked up before the request is sent.
     */
    public CycleViewPager cycleViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disk);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        for (View v : new View[]{imgBack, llRecommended, llAllData, llMyData}) {
            v.setOnClickListener(this);
        }
        requestQueue = CINAPP.getInstance().getRequestQueue();
        cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(
                R.id.data_fragment_viewpager);
        getSlide();


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_recommended:
                // No type extra is passed, so DataListActivity falls back to 0 and hides the
                // category filter.
                intent = new Intent(getApplicationContext(), DataListActivity.class);
                intent.putExtra("url", "https://portal.site.example/index.php/yunpan/user_attach/sub_attach?user_id="
                        + CINAPP.getInstance().getUId());
                startActivity(intent);
                break;
            case R.id.ll_all_data:
                intent = new Intent(getApplicationContext(), DataListActivity.class);
                intent.putExtra("url", "https://portal.site.example/index.php/yunpan/user_attach/get_attach?user_id="
                        + CINAPP.getInstance().getUId() + "&getAll=1");
                // type 1 shows the category filter. The address already carries a query, so the
                // filter parameters can be appended with &.
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.ll_my_data:
                getdisk();
                break;
        }
    }

    /*APP获取幻灯片*/
    private void getSlide() {
        // Fetches the banner slides. A success code shows and fills the banner area and any other
        // code hides it. A network error is only logged and leaves the layout's visibility
        // unchanged.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "https://api.forum.example/index.php/yunpan/User_attach/getslide"
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("getslide", s);
                ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                if (returnData.getCode() == Constant.Success) {
                    GetDiskSlide getDiskSlide = MyTool.GsonToBean(s, GetDiskSlide.class);
                    llSlide.setVisibility(View.VISIBLE);
                    initialize(getDiskSlide.getData());
                } else {
                    llSlide.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("aaa", volleyError.toString());

            }
        });
        requestQueue.add(stringRequest);
    }

    private void initialize(List<GetDiskSlide.DataBean> getDiskSlide_lists) {

        infos.clear();
        for (int i = 0; i < getDiskSlide_lists.size(); i++) {
            ADInfo adInfo = new ADInfo();
            // Only the first image of each slide is used, so every slide has to carry at least one
            // image.
            adInfo.setUrl(getDiskSlide_lists.get(i).getImage().get(0));
            adInfo.setContent("图片" + i);
            infos.add(adInfo);
        }
        // An empty slide list hides the banner and skips the pager setup, because the padding step
        // below reads the first and last items.
        if (infos.isEmpty()) {
            llSlide.setVisibility(View.GONE);
            return;
        }
        // The views are padded with a copy of the last slide in front and of the first slide at
        // the end, so n slides give n + 2 views. For slides A, B, C the view order is C, A, B, C,
        // A, while infos keeps just A, B, C.
        views.clear();
        views.add(ViewFactory.getImageView(getApplicationContext(),
                infos.get(infos.size() - 1).getUrl()));
        for (int i = 0; i < infos.size(); i++) {
            views.add(ViewFactory.getImageView(getApplicationContext(), infos.get(i)
                    .getUrl()));
        }
        views.add(ViewFactory.getImageView(getApplicationContext(),
                infos.get(0).getUrl()));
        // With a single slide, the indicator is hidden and scrolling, cycling and automatic
        // turning are switched off.
        if (getDiskSlide_lists.size() > 1) {
            cycleViewPager.setCycle(true);
            cycleViewPager.setWheel(true);
        } else {
            cycleViewPager.indicatorLayout.setVisibility(View.GONE);
            cycleViewPager.setScrollable(false);
            cycleViewPager.setCycle(false);
            cycleViewPager.setWheel(false);
        }
        cycleViewPager.setData(views, infos, mAdCycleViewListener);
        cycleViewPager.setTime(5000);
        cycleViewPager.setIndicatorCenter();
    }

    public CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(int position, View imageView) {
            if (cycleViewPager.isCycle()) {
            }
        }
    };

    //我的资料
    private void getdisk() {
        // Any value other than -1 opens the disk screen without a request.
        if (CINAPP.getInstance().getDisk() != -1) {
            intent = new Intent(getApplicationContext(), MyDiskActivity.class);
            startActivity(intent);
        } else {

            // Sends the user id as form parameter uid. Only a success code sets the flag to 1 and
            // opens MyDiskActivity; any other outcome leaves the screen unchanged.
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    "https://api.forum.example/index.php/yunpan/disk/getdisk"
                    , new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    CINAPP.getInstance().logE("getslide", s);
                    ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                    if (returnData.getCode() == Constant.Success) {
                        CINAPP.getInstance().setDisk(1);
                        intent = new Intent(getApplicationContext(), MyDiskActivity.class);
                        startActivity(intent);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    CINAPP.getInstance().logE("aaa", volleyError.toString());
                }
            }

            ) {
                @Override
                public Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("uid", CINAPP.getInstance().getUId() + "");
                    return params;
                }

            };
            requestQueue.add(stringRequest);
        }
    }
}
