/*
 * Lets a signed-in user pick one of their own posted short videos and send it back to the screen
 * that opened this one. onCreate reads the videos chosen earlier from the "gs" extra into
 * fromPostDataBean. getVideoList then loads a page from the server into mData, which
 * MyPsot_VideoAdapter shows in a three-column grid. Pull-to-refresh goes back to page 1 and
 * load-more appends the next page; refreshType tells the shared response handler which of the two
 * is running. Taps toggle the checked flag on mData items, and preview and confirm read the
 * checked items back out of mData and pass them on as JSON.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.MyPsot_VideoAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetVideoDetialData;
import com.example.oceanpowerchemical.json.GetVideoListData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.FullyGridLayoutManager;
import com.google.gson.Gson;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyPostVideoActivity extends SlidingActivity implements View.OnClickListener, VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_right)
    public TextView tv_right;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.no_date)
    public TextView no_date;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.picture_id_preview)
    public TextView picture_id_preview;
    @BindView(R.id.picture_tv_ok)
    public TextView picture_tv_ok;
    @BindView(R.id.tv_camera)
    public TextView tv_camera;
    public MyPsot_VideoAdapter myVideoAdapter;
    /**
     * One-based page number sent to the server; onRefresh resets it to 1, and a failed load-more
     * steps it back by one.
     */
    public int page = 1;//加载当前页
    /**
     * A value of 1 replaces the list (first load or pull-to-refresh) and 2 appends a load-more
     * page. The Volley callbacks read it, so it must be set before getVideoList is called.
     */
    public int refreshType;
    public int imgwidth;
    public RequestQueue requestQueue;
    /**
     * The adapter is built on this same list, and the checked flags on its items are the only
     * record of the selection.
     */
    public List<GetVideoDetialData.DataBean> mData = new ArrayList<>();
    /**
     * 代表 从启动本页面的界面传到 小视频界面的 已选视频
     * 数据 格式为 一个JavaBean 列表
     */
    public List<GetVideoDetialData.DataBean> fromPostDataBean = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_post_videos);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so the sticky FirstEvent subscriber below
        // gets messages while the screen exists.
        EventBus.getDefault().register(this);

        imgwidth = (WindowUtils.getAndroiodScreenProperty(MyPostVideoActivity.this) - 20 * 3) / 3;
        Intent intent = getIntent();
        Bundle data = intent.getExtras();
        // Expects a JSON object with a data array, the same {data:[...]} shape this screen returns
        // from tv_right, so a caller can pass back an earlier result to have it preselected.
        String gson = data.getString("gs");
        GetVideoListData getVideoListData = new Gson().fromJson(gson, GetVideoListData.class);
        fromPostDataBean = getVideoListData.getData();
        init();
        // Set to 1 so the first response replaces the list and applies the preselection held in
        // fromPostDataBean.
        refreshType = 1;
        getVideoList();
    }

    public void init() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        tvTitle.setText("我的小视频");
        tv_right.setText("确定");
        tv_right.setVisibility(View.VISIBLE);
        picture_id_preview.setOnClickListener(this);
        tv_camera.setOnClickListener(this);
        if (null != no_date) {
            no_date.setVisibility(View.GONE);

        }
        mRefreshLayout.addOnRefreshListener(this);

        myVideoAdapter = new MyPsot_VideoAdapter(mData);
        myVideoAdapter.setOnLoadMoreListener(this, rvList);
        FullyGridLayoutManager mLayoutManager = new FullyGridLayoutManager(MyPostVideoActivity.this,
                3, GridLayoutManager.VERTICAL, false);

        rvList.setLayoutManager(mLayoutManager);
        rvList.addItemDecoration(new SpaceItemDecoration(2));
        rvList.setAdapter(myVideoAdapter);
        // Only one video can be checked. A tap on the checked item unchecks it, and a tap on
        // another item while one is checked only shows a toast. The tapped cell's check view is
        // updated directly rather than through the adapter.
        myVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A user id of -1 is treated as signed out; the tap then opens login and leaves
                // the selection unchanged.
                if (CINAPP.getInstance().getUId() == -1) {
                    Intent intent = new Intent(MyPostVideoActivity.this, LoginNewActivity_.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                    return;
                } else {
                    CINAPP.getInstance().logE(("intent"), "data.getVideoid() = " + mData.get(position).getVideoid());

                    if (mData.get(position).isChecked()) {
                        mData.get(position).setChecked(!mData.get(position).isChecked());
                        view.findViewById(R.id.check).setSelected(mData.get(position).isChecked());
                        picture_tv_ok.setText("请选择");
                    } else {
                        if (getVideoChecked()) {
                            showToast("你最多可以选择1个视频");
                        } else {
                            mData.get(position).setChecked(!mData.get(position).isChecked());
                            view.findViewById(R.id.check).setSelected(mData.get(position).isChecked());
                            // String.format("(%d/%d)", 1, 1) gives "(1/1)", so the label always
                            // reads 已完成(1/1) when a video is checked.
                            picture_tv_ok.setText("已完成" + String.format("(%d/%d)", 1, 1));
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back://返回
                finish();
                break;
            case R.id.picture_id_preview://预览
                // Does nothing when no video is checked. Otherwise the checked list is wrapped as
                // {data:[...]} and opened in VideoSwitchActivity at position 0 with action NOMORE,
                // using the first checked video's id.
                List<GetVideoDetialData.DataBean> list = getCheckedVideo();
                if (list == null || list.size() <= 0) {
                    return;
                }
                Intent intent = new Intent(this, VideoSwitchActivity.class);
                Bundle bundle = new Bundle();
                Gson gson = new Gson();
                bundle.putInt("position", 0);
                bundle.putInt("page", 1);
                bundle.putString("action", "NOMORE");
                bundle.putInt("id", list.get(0).getId());
                String gsfff = "{data:" + gson.toJson(list) + "}";
                bundle.putString("gs", gsfff);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.tv_camera://拍摄
                Intent intentToPostVideoActivity = new Intent(getApplicationContext(), PostVideoActivity.class);
                // These extras make PostVideoActivity open in its shooting mode with the given
                // title.
                intentToPostVideoActivity.putExtra("ACTION", "SHOOT_VIDEO");
                intentToPostVideoActivity.putExtra("title", "化工随手拍");
                startActivity(intentToPostVideoActivity);
                overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                break;
            case R.id.tv_right://确定
                Intent intent2 = new Intent();
                // With no checked video only a toast is shown and the screen stays open. Otherwise
                // the caller receives result code 111 and a "gs" extra in the same {data:[...]}
                // shape this screen reads in onCreate.
                List<GetVideoDetialData.DataBean> list2 = getCheckedVideo();
                if (list2 == null || list2.size() <= 0) {
                    showToast("您尚未选择视频");
                    break;
                }
                Gson gson2 = new Gson();

                Bundle bundle2 = new Bundle();
                String gssb = "{data:" + gson2.toJson(list2) + "}";
                bundle2.putString("gs", gssb);
                intent2.putExtras(bundle2);
                this.setResult(111, intent2);//将选中的视频传回
                finish();
                break;
        }
    }


    @Override
    public void onRefresh() {
        refreshType = 1;
        // Resetting to page 1 together with refreshType 1 makes the response replace mData instead
        // of appending to it.
        page = 1;
        getVideoList();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        // The page is advanced before the request is sent; onErrorResponse steps it back, so the
        // next load-more asks for the same page again.
        page++;
        getVideoList();
    }

    public void getVideoList() {
        // The signed-in user's id is sent both as user_id and as authorid, vtype is fixed at 0,
        // and page picks the page. The URL is passed through CINAPP.getMethodGETUrl before it is
        // requested.
        String getVideoListUrl = "https://apptop.forum.example/index.php/api/video/getPushVideoList" + "?user_id=" + CINAPP.getInstance().getUId() + "&authorid=" + CINAPP.getInstance().getUId() + "&vtype=0&page=" + page;
        CINAPP.getInstance().logE("getVideoListUrl", CINAPP.getInstance().getMethodGETUrl(getVideoListUrl));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(getVideoListUrl), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("getVideoList", s);
                // The body is parsed first as ReturnData only to read its code. A null result
                // shows the error message, and only a Constant.Success code leads to a second
                // parse as GetVideoListData.
                ReturnData data = MyTool.GsonToBean(s, ReturnData.class);
                if (data == null) {
                    showErrorMsg();
                } else if (data.getCode() == Constant.Success) {
                    GetVideoListData getVideoListData = MyTool.GsonToBean(s, GetVideoListData.class);
                    // Load-more appends through the adapter. Any other refreshType clears mData,
                    // refills it, reapplies the preselection and then hands mData back to the
                    // adapter.
                    if (refreshType == 2) {
                        myVideoAdapter.addData(getVideoListData.getData());
                        myVideoAdapter.loadMoreComplete();//完成
                    } else {
                        mData.clear();
                        mData.addAll(getVideoListData.getData());
                        initOldSelectedData();

                        myVideoAdapter.setNewData(mData);
                    }
                    // A page shorter than CINAPP.page_size is taken as the last one; for example,
                    // with a page size of 10, a response of 7 items stops further load-more.
                    if (getVideoListData.getData().size() < CINAPP.page_size)
                        myVideoAdapter.loadMoreEnd(false);
                    if (myVideoAdapter.getData().size() == 0 && null != no_date) {
                        no_date.setVisibility(View.VISIBLE);
                    } else if (null != no_date) {
                        no_date.setVisibility(View.GONE);
                    }
                    mRefreshLayout.refreshComplete();
                } else {
                    // Any code other than Constant.Success ends load-more for the list.
                    myVideoAdapter.loadMoreEnd(false);
                }
                if (myVideoAdapter.getData().size() == 0 && null != no_date) {
                    no_date.setVisibility(View.VISIBLE);
                }
                mRefreshLayout.refreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("getVideoList", volleyError.toString());
                // Only a failed load-more undoes the page increment and marks load-more as failed
                // in the adapter; a failed refresh leaves page at 1.
                if (refreshType == 2) {
                    page--;
                    myVideoAdapter.loadMoreFail();
                }
                if (null != no_date) {
                    no_date.setVisibility(View.VISIBLE);
                }
                mRefreshLayout.refreshComplete();
            }
        });
        // Falls back to the application's shared queue when the field is still null.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }


    //是否有选择选中的视频
    public boolean getVideoChecked() {
        // Stops at the first checked item; the click handler uses this to keep the one-video
        // limit.
        boolean leng = false;
        for (GetVideoDetialData.DataBean data : mData) {
            if (data.isChecked()) {
                leng = true;
                break;
            }
        }
        return leng;
    }

    //得到选择的选中的小视频
    public List<GetVideoDetialData.DataBean> getCheckedVideo() {
        // Collects every checked item in list order and returns an empty list, not null, when none
        // is checked. Only the click handler enforces the one-video limit, so preselection from
        // initOldSelectedData can leave more than one item checked.
        List<GetVideoDetialData.DataBean> list = new ArrayList<GetVideoDetialData.DataBean>();
        for (GetVideoDetialData.DataBean data : mData) {
            if (data.isChecked()) {
                list.add(data);
            }
        }
        return list;
    }

    /**
     * 根据先前传递过来的值 将fromPostDataBean 的 List集合压入mData中
     */
    public void initOldSelectedData() {
        // Items are matched by id against the current mData, which holds only page 1 after a
        // refresh, so a preselected video on a later page stays unchecked. fromPostDataBean is
        // cleared only once mData has items. An empty first response therefore keeps the
        // preselection for the next refresh, and after that it is not applied again.
        if (null != fromPostDataBean && fromPostDataBean.size() != 0) {
            if (mData != null && mData.size() != 0) {
                for (GetVideoDetialData.DataBean posDataBean : fromPostDataBean) {
                    for (GetVideoDetialData.DataBean myPostDataBean : mData) {
                        if (posDataBean.getId() == myPostDataBean.getId()) {
                            myPostDataBean.setChecked(true);
                        }
                    }
                }
                fromPostDataBean.clear();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventMainThread(FirstEvent event) {
        /**
         * 重新获取token和 secret
         */
        if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            // Because the subscription is sticky, an event posted before registration is still
            // delivered. Only this one message string reloads from page 1 through onRefresh; any
            // other message is ignored.
            onRefresh();
        }
    }

    /**
     * RecyclerView 的间隔设置
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Gap in pixels; init passes 2.
         */
        public int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // Every cell gets the gap on its left and bottom. Cells whose position is a multiple
            // of 3 start a row in the three-column grid and lose the left gap; for example,
            // positions 0, 3 and 6 get left 0, while 1 and 2 get left 2.
            outRect.left = space;
            outRect.bottom = space;

            // 每行第一列不加左边距
            if (parent.getChildLayoutPosition(view) % 3 == 0) {
                outRect.left = 0;
            }
        }
    }
}
