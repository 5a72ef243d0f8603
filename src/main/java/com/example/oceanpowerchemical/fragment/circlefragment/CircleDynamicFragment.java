/*
 * Shows a paged list of circle posts fetched over HTTP with Volley, with pull-to-refresh,
 * load-more, a checkbox selection mode and tap-through to a post detail screen. onCreateView binds
 * the views and registers for EventBus, then init wires the adapter, the scroll and the click
 * listeners. onRefresh, onLoadMoreRequested, reLoad and incoming FirstEvent messages set
 * refreshType and page and then call myCollect, which queues one GET request. Its callbacks read
 * refreshType and page when the reply arrives, not when the request was sent, and use them to
 * decide whether to replace the list, append to it or roll the page back.
 */
package com.example.oceanpowerchemical.fragment.circlefragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.PostInfo_VideoActivity;
import com.example.oceanpowerchemical.adapter.circle.CircleDunamicAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.GetArticleCollectList;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：圈子动态
 * 类名：CircleDynamicFragment
 *
 */
public class CircleDynamicFragment extends BaseFragment implements VRefreshLayout.OnRefreshListener,BaseQuickAdapter.RequestLoadMoreListener{
    /**
     * Shown when a reply leaves the adapter with no rows, and on any request failure; hidden again
     * by init and onRefresh.
     */
    @BindView(R.id.ll_no_date)
    public LinearLayout no_date;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.ll_onLoading)
    public LinearLayout ll_onLoading;//第一次打开时的加载界面


    //刷新类型，1为普通刷新，2为加载更多刷新
    public int refreshType;

    //页数--动态
    public int page = 1;

    /**
     * Taken from the application in init and fetched again in myCollect if it is still null.
     */
    public RequestQueue requestQueue;
    /**
     * The same list instance is passed to the adapter, refilled on refresh and indexed by adapter
     * position in the click handler, so rows and positions always refer to one list.
     */
    public List<ConsultingList_Index_DataBean> datas = new ArrayList<ConsultingList_Index_DataBean>();
    public CircleDunamicAdapter myCollectionAdapter;
    /**
     * Holds the result of WindowUtils.getAndroiodScreenProperty and is passed into the adapter's
     * constructor, so it must be set before init runs.
     */
    public int imgwidth;

    public boolean isDelAll=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_circle_dynamic_layout, null);
        ButterKnife.bind(this, view);
        //1.注册eventbus
        if (!EventBus.getDefault().isRegistered(this)) {
            // Because the subscriber is sticky, registering delivers the last posted FirstEvent at
            // once. This happens before init, so a "refresh" event arriving here reaches myCollect
            // while the adapter is still null and is only logged.
            EventBus.getDefault().register(this);
        }

        imgwidth = WindowUtils.getAndroiodScreenProperty(getActivity());
        init();
        return view;
    }

    private void init() {
        if (no_date != null)
            no_date.setVisibility(View.GONE);

        requestQueue = CINAPP.getInstance().getRequestQueue();

        mRefreshLayout.addOnRefreshListener(this);
        myCollectionAdapter = new CircleDunamicAdapter(datas,imgwidth);
        myCollectionAdapter.setMain(false);
        // Ties load-more to scrolling rvList, so reaching the end of the list calls
        // onLoadMoreRequested.
        myCollectionAdapter.setOnLoadMoreListener(this, rvList);

        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        //分割线
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), 1, 0, ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.setAdapter(myCollectionAdapter);


        //点击事件部分
        rvList.addOnItemTouchListener(new OnItemClickListener() {


            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                // In selection mode a tap toggles the checkbox and the row's checked flag
                // together, so the view and the data stay in step. It then posts "CheckedChange"
                // so other subscribers can react; this fragment's own handler matches no branch
                // for it.
                if (myCollectionAdapter.isDel()) {
                    CheckBox checkBox=view.findViewById(R.id.checkBox);
                    if (checkBox.isChecked()){
                        checkBox.setChecked(false);
                        datas.get(position).setChecked(false);
                    }else{
                        checkBox.setChecked(true);
                        datas.get(position).setChecked(true);
                    }
                    EventBus.getDefault().post(new FirstEvent("CheckedChange","1"));
                }else{
                    // A uid of -1 stands for no logged-in user, and the tap leads to the login
                    // screen instead of the post.
                    if (CINAPP.getInstance().getUId() == -1) {
                        Intent intent = new Intent(getActivity(), LoginNewActivity_.class);
                        startActivity(intent);
                    } else {
                        Intent intent;
                        // Rows with is_vedio above zero open the video detail screen, and all
                        // other rows open the plain one.
                        if (datas.get(position).getIs_vedio()>0){
                            intent= new Intent(getActivity().getApplicationContext(), PostInfo_VideoActivity.class);
                        }else{
                            intent= new Intent(getActivity().getApplicationContext(), PostInfoActivity.class);
                        }
                        // The row's fields are copied into extras so the detail screen can show
                        // them at once. The list fields are cast to Serializable, which only works
                        // if their runtime types implement it.
                        intent.putExtra("title",datas.get(position).getTitle());
                        intent.putExtra("message",datas.get(position).getMessage());
                        intent.putExtra("replies",datas.get(position).getReplies());
                        intent.putExtra("views",datas.get(position).getViews());
                        intent.putExtra("username",datas.get(position).getUsername());
                        intent.putExtra("avatar",datas.get(position).getAvatar());
                        intent.putExtra("ctime",datas.get(position).getCtime());
                        intent.putExtra("is_verify",datas.get(position).getIs_verify());
                        intent.putExtra("verify_title",datas.get(position).getVerify_title());
                        intent.putExtra("fid",datas.get(position).getFid());
                        intent.putExtra("cacheFujians",(Serializable)(datas.get(position).getFujian()));
                        intent.putExtra("cachePics",(Serializable)(datas.get(position).getPics()));
                        intent.putExtra("cacheTags",(Serializable)(datas.get(position).getTags()));
                        // getForum() is dereferenced without a check, so every row reaching this
                        // point needs a forum object.
                        intent.putExtra("cacheforumisShow",datas.get(position).getForum().getForum_is_show());
                        intent.putExtra("cacheforumName",datas.get(position).getForum().getForum_name());
                        if(!TextUtils.isEmpty(datas.get(position).getForum().getIs_circle()+"")){
                            intent.putExtra("cacheforumCircle",datas.get(position).getForum().getIs_circle());
                        }
                        intent.putExtra("pid",datas.get(position).getTid());
                        // The detail screen is started for a result under request code 222.
                        startActivityForResult(intent, 222);
                    }
                }
            }
        });


        myCollectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.checkBox:

                        break;
                }
                return false;
            }
        });

    }



    @Override
    public void onRefresh() {
        // Resets to page 1 with replace mode, so the reply swaps out the whole list instead of
        // appending to it.
        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        refreshType = 1;
        page = 1;
        myCollect();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        // page is advanced before the request and is stepped back if the request fails.
        page++;
        myCollect();
    }

    /**
     * Fetches only when the list holds no rows, reusing whatever page and refreshType are current;
     * position is not read.
     */
    @Override
    public void reLoad(int position) {
        if (datas != null && datas.size() == 0) {
            myCollect();
        }
    }


    /**
     * Becomes true the first time the full-screen loader is shown, so later page-1 loads rely only
     * on the pull-down indicator.
     */
    public boolean isFirstTime = false;
    private void myCollect() {
        if (myCollectionAdapter != null) {
            // The first call with page 1 shows ll_onLoading. A later pull-to-refresh also has page
            // 1 but skips this block, because isFirstTime is already true.
            if (!isFirstTime && page == 1) {
                if (ll_onLoading != null)
                    ll_onLoading.setVisibility(View.VISIBLE);//打开首次加载界面
                isFirstTime = true;
            }

            // user_id carries the uid, which is -1 when logged out, and page selects the slice;
            // getMethodGETUrl turns this into the URL that is actually requested.
            String methodUrl = "https://api.example/index.php/api/circle_news/getCircleDynamics?user_id=" + CINAPP.getInstance().getUId() + "&page=" + page;
            String url = CINAPP.getInstance().getMethodGETUrl(methodUrl);

            CINAPP.getInstance().logE("CircleDynamic url", CINAPP.getInstance().getMethodGETUrl(methodUrl));
            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    CINAPP.getInstance().logE("圈子动态", response);
                    // The reply is parsed first only for its code; the full list type is parsed
                    // only on success.
                    ReturnData rd=MyTool.GsonToBean(response, ReturnData.class);
                    if (rd.getCode() == Constant.Success) {
                        GetArticleCollectList gac = MyTool.GsonToBean(response, GetArticleCollectList.class);
                        // refreshType 1 clears and refills datas and hands it back to the adapter;
                        // 2 appends the new rows and ends the load-more footer's loading state.
                        if (refreshType == 1) {
                            datas.clear();
                            datas.addAll(gac.getData());
                            myCollectionAdapter.setNewData(datas);
                        } else {
                            myCollectionAdapter.addData(gac.getData());
                            myCollectionAdapter.loadMoreComplete();
                        }
                        // Pages hold 10 rows. For example, 7 rows on page 3 mean there is nothing
                        // further, so loadMoreEnd(false) stops load-more and keeps the end footer
                        // visible.
                        if (gac.getData().size() < 10) {
                            myCollectionAdapter.loadMoreEnd(false);
                        }
                    } else {
                        // A non-success code also ends load-more, and here the page number is not
                        // stepped back.
                        myCollectionAdapter.loadMoreEnd(false);
                    }
                    if (myCollectionAdapter.getData().size() == 0) {
                        if (no_date != null)
                            no_date.setVisibility(View.VISIBLE);
                    }
                    // Both callbacks call refreshComplete so the pull-down indicator always stops.
                    mRefreshLayout.refreshComplete();
                    if (page == 1) {
                        if (ll_onLoading != null)
                            ll_onLoading.setVisibility(View.GONE);//隐藏第一次打开加载界面
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CINAPP.getInstance().logE("aaa", error.toString());
                    if (no_date != null)
                        no_date.setVisibility(View.VISIBLE);
                    // On failure the empty-state view is shown even if rows are already listed.
                    mRefreshLayout.refreshComplete();
                    if (page == 1) {
                        if (ll_onLoading != null)
                            ll_onLoading.setVisibility(View.GONE);//隐藏第一次打开加载界面
                    }
                    // For example, if page 3 fails, page returns to 2 and loadMoreFail lets the
                    // user retry, which increments to 3 again.
                    if (refreshType == 2) {
                        page--;
                        myCollectionAdapter.loadMoreFail();
                    }
                }
            });

            if (requestQueue == null) {
                requestQueue = CINAPP.getInstance().getRequestQueue();
            }
            requestQueue.add(request);
        } else {
            // Reached when myCollect runs before init has created the adapter, such as a sticky
            // event delivered during registration.
            CINAPP.getInstance().logE(CINAPP.TAG, "MyArticleCollectionFragment:适配器空了");
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * POSTING runs the handler on the poster's thread, and sticky means the most recent FirstEvent
     * is replayed when the fragment registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent firstEvent) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + firstEvent.getMsg() + ", " + "getCode = " + firstEvent.getCode());

        // "refresh" reloads page 1 like onRefresh but leaves no_date as it is; the token, login
        // and logout messages go through onRefresh, which also hides it.
        if (firstEvent.getMsg().equals("refresh")) {
            refreshType = 1;
            page = 1;
            myCollect();
        } else if (firstEvent.getMsg().equals("newtokenchongxinhuoqu")) {
            onRefresh();
        } else if (firstEvent.getMsg().equals("Logout") || firstEvent.getMsg().equals("Login")) {
            onRefresh();
        }
    }

}
