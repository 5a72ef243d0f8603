/*
 * Shows a search screen for forum posts: it binds the views, wires the result list to an adapter
 * backed by mData, and requests hot search keywords for the search widget. Submitting a keyword
 * hands it to a separate search screen. Scrolling to the list's end calls onLoadMoreRequested,
 * which raises page and posts key and page to the search endpoint through getResult. Both network
 * calls go through the application's shared Volley queue. Every getResult callback settles the
 * progress dialog and the adapter's load-more state.
 */
package com.example.oceanpowerchemical.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.SeekPostAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.GetResouList;
import com.example.oceanpowerchemical.json.GetSeekPostData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.StatusBarUtils;
import com.example.oceanpowerchemical.widget.searchview.ICallBack;
import com.example.oceanpowerchemical.widget.searchview.SearchView;
import com.example.oceanpowerchemical.widget.searchview.bCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeekPostActivity extends SlidingActivity
        implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.search_view)
    public SearchView searchView;
    @BindView(R.id.no_date)
    public TextView no_date;
    //查询关键词
    public String key;

    public RequestQueue requestQueue;
    public ProgressDialog pd;
    public int refreshType;//刷新类型，1-正常刷新，2-加载更多
    public int page = 1;//加载的页数
    /**
     * Same list instance the adapter is built from, so the positions the click handler receives
     * index directly into the rows the adapter shows.
     */
    public List<GetSeekPostData.DataBean> mData = new ArrayList<>();
    public SeekPostAdapter seekPostAdapter;
    public Intent intent;

    /**
     * Starts empty so the search widget has a list before the hot-keyword request answers;
     * getResou later swaps in the server's array.
     */
    public String[] mDataResou = {};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_post);

        StatusBarUtils.setColorBar(this,getResources().getColor(R.color.main_blue));
        StatusBarUtils.setStatusBarMode(this,false);
        // Binding has to happen before init, which dereferences rvList and searchView.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        initDialog();
        rvList.setLayoutManager(new LinearLayoutManager(this));
        seekPostAdapter = new SeekPostAdapter(mData);
        // Registers this activity as the load-more listener, so reaching the bottom of rvList
        // calls onLoadMoreRequested.
        seekPostAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setAdapter(seekPostAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Type 1 rows open the news detail screen with the id under "tid"; every other
                // type opens the post detail screen with the same getTid value under "pid".
                if (mData.get(position).getType() == 1){
                    //资讯
                    intent = new Intent(getApplicationContext(), ZixunInfoActivity.class);
                    intent.putExtra("tid", mData.get(position).getTid());
                    startActivity(intent);
                }else {
                    //帖子
                    intent = new Intent(getApplicationContext(), PostInfoActivity.class);
                    intent.putExtra("pid", mData.get(position).getTid());
                    startActivity(intent);
                }
            }
        });
        searchView.setResouList(mDataResou);
        searchView.setOnClickBack(new bCallBack() {
            @Override
            public void BackAciton() {
                SeekPostActivity.this.finish();
            }
        });
        searchView.setOnClickSearch(new ICallBack() {
            @Override
            public void SearchAciton(String string) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchView.getEditSearch().getWindowToken(), 0);
                // Paging is reset to the first page before the keyword is read, so a later
                // load-more raises page from 1 to 2.
                refreshType = 1;
                page = 1;
                key = searchView.getEditSearch().getText().toString();
                // Empty text only shows a prompt; a non-empty keyword is passed as keyTag to the
                // separate search screen, and the zero transition resources suppress the switch
                // animation.
                if (TextUtils.isEmpty(key)) {
                    showToast("请输入搜索内容");
                } else {
                    SearchNewActivity_.intent(SeekPostActivity.this).keyTag(key).start();
                    overridePendingTransition(0, 0);
                }
            }
        });
        // Fired once during setup; until it returns, the search widget shows the empty mDataResou
        // list.
        getResou();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Moves to the next page and reposts the last submitted keyword; the page value is read
        // again when the request builds its parameters.
        refreshType = 2;
        page++;
        getResult(key);
    }

    private void initDialog() {
        pd = new ProgressDialog(this);
        // Touches outside the dialog don't close it, and the cancel listener does nothing, so a
        // back-key cancel only hides the dialog.
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        pd.setMessage("查询中...");
    }

    //热门搜索词
    private void getResou() {
        CINAPP.getInstance().logE("getResou url",
                CINAPP.getInstance().getMethodGETUrl("https://api.forum.example/index.php/api/topic_post/getHotSearchKeys"));
        // The response is parsed twice: first as ReturnData to read the status code, then, only on
        // success, as GetResouList for the keyword array. An unparsable body shows the generic
        // error, a non-success code is ignored, and a network failure is only logged.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl("https://api.forum.example/index.php/api/topic_post/getHotSearchKeys"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getResou", response);
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (returnData == null) {
                            showErrorMsg();
                        } else if (returnData.getCode() == Constant.Success) {
                            GetResouList resouList = MyTool.GsonToBean(response, GetResouList.class);
                            mDataResou = resouList.getData();
                            searchView.setResouList(mDataResou);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getResou", error.toString());
            }
        });
        // Falls back to fetching the shared queue if the field is still null when this runs.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    //查询结果
    private void getResult(final String key) {
        searchView.hideLishi();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.forum.example/index.php/api/topic_post/search",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getResult", response);
                        GetSeekPostData seekPostData = MyTool.GsonToBean(response, GetSeekPostData.class);
                        // Each of the three outcomes dismisses the dialog and calls both
                        // loadMoreComplete and loadMoreEnd(false), which in this adapter library
                        // ends the current load and marks that no further page follows while
                        // keeping the footer visible. The unparsable and non-success cases also
                        // surface a message.
                        if (seekPostData == null) {
                            pd.dismiss();
                            showErrorMsg();
                            seekPostAdapter.loadMoreEnd(false);
                            seekPostAdapter.loadMoreComplete();
                        } else if (seekPostData.getCode() == Constant.Success) {
                            seekPostAdapter.loadMoreComplete();
                            seekPostAdapter.loadMoreEnd(false);
                            pd.dismiss();
                        } else {
                            pd.dismiss();
                            showToast(seekPostData.getMsg());
                            seekPostAdapter.loadMoreEnd(false);
                            seekPostAdapter.loadMoreComplete();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error dismisses the dialog, logs and completes the adapter's
                // load-more state.
                pd.dismiss();
                CINAPP.getInstance().logE("getResult", error.toString());
                seekPostAdapter.loadMoreComplete();
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("keyword", key);
                map.put("page", "" + page);
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * 返回键：有查询结果且显示查询历史时隐藏查询历史，否则关闭页面
     *
     * @param keyCode
     * @param event
     * @return
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down event counts, so holding back doesn't repeat the action;
        // returning true consumes the event in both branches.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (mData.size()> 0 && searchView.isLishiShow()){
                //有查询结果，并且显示查询历史,就隐藏查询历史，否则，关闭页面
                searchView.hideLishi();
            }else{
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
