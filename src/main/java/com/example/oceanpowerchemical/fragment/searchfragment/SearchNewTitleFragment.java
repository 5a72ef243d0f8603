/*
 * Shows paged search results for posts matching a keyword in a pull-to-refresh list, and opens a
 * post detail screen when an item is tapped. onCreateView binds the views, registers with
 * EventBus, builds the adapter over mData and, when the app's search type is the theme search,
 * starts the first query with the stored search name. Pull-down refresh resets page to 1,
 * load-more increments it, and getSearchData starts a fresh search only when the keyword changes;
 * all three go through getResult. getResult posts keyword, page and tokens, then replaces or
 * appends mData depending on refreshType. The fields page, refreshType, key and mData are shared
 * between these entry points and the network callbacks, so each request must set them before
 * calling getResult.
 */
package com.example.oceanpowerchemical.fragment.searchfragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.PostInfo_VideoActivity;
import com.example.oceanpowerchemical.adapter.ConsultingList_IndexAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.GetSeekPostData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;

import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchNewTitleFragment extends SearchBaseFragment implements VRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener{
    /**
     * Taken from the application in onCreateView; getResult fetches it again if it is still null
     * before queueing.
     */
    public RequestQueue requestQueue;
    public View inflaterView;

    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_send_message_me)
    public TextView tv_send_message_me;
    /**
     * Built in init over the same mData list that the response handler clears and refills, so list
     * changes and adapter contents stay one object.
     */
    public ConsultingList_IndexAdapter seekPostAdapter;
    public int page = 1; //从1开始
    public int refreshType; // 1表示下拉刷新  2表示上拉加载更多
    public List<ConsultingList_Index_DataBean> mData = new ArrayList<>();
    public int imgwidth;
    public ProgressDialog pd;
    /**
     * The keyword of the results currently shown; getSearchData compares against it to skip repeat
     * searches for the same word.
     */
    public String key = "";
    /**
     * Set once the first request with page at or below 1 has been normalised to page 1; after that
     * getResult leaves page as the caller set it.
     */
    public boolean isFirstTime = false;
    public Intent intent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is bound, the EventBus registration made and the adapter built before any
        // request, because getResult returns early while seekPostAdapter is null.
        inflaterView =inflater.inflate(R.layout.fragment_article_collection, null);
        ButterKnife.bind(this, inflaterView);
        EventBus.getDefault().register(this);
        requestQueue = CINAPP.getInstance().getRequestQueue();
        imgwidth = WindowUtils.getAndroiodScreenProperty(getActivity());
        init();
        initDialog();
        // refreshType is still 0 here, so this first load takes the append branch in onResponse,
        // which adds to the empty mData.
        if(CINAPP.getInstance().getSearchType()== Constant.SEARCH_THEME) {
            key = CINAPP.getInstance().getSearchName();
            getResult(key);
        }
        return inflaterView;
    }
    public void init() {
        // This layout's extra text view is not used by the search list and is hidden.
        tv_send_message_me.setVisibility(View.GONE);
        mRefreshLayout.addOnRefreshListener(this);
        seekPostAdapter = new ConsultingList_IndexAdapter(mData, imgwidth);
        seekPostAdapter.setMain(false);
        seekPostAdapter.setSearch(true);
        // Ties load-more to rvList so scrolling near the end calls onLoadMoreRequested.
        seekPostAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 2, ContextCompat.getColor(getActivity(), R.color.color_b3)));
        rvList.setAdapter(seekPostAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent;
                // Any positive is_vedio value opens the video detail screen; zero or negative
                // opens the plain post screen.
                if(mData.get(position).getIs_vedio()>0){
                    intent = new Intent(getActivity().getApplicationContext(), PostInfo_VideoActivity.class);
                }else{
                    intent = new Intent(getActivity().getApplicationContext(), PostInfoActivity.class);
                }
                String title = mData.get(position).getTitle();
                // The title and message may carry <em> and </em> tags; both are removed before
                // being passed on, and empty values are passed unchanged.
                if(!TextUtils.isEmpty(title)){
                    title = title.replaceAll("<em>","");
                    title = title.replaceAll("</em>","");
                }
                String message = mData.get(position).getMessage();
                if(!TextUtils.isEmpty(message)){
                    message = message.replaceAll("<em>","");
                    message = message.replaceAll("</em>","");
                }
                intent.putExtra("fid", mData.get(position).getFid());
                intent.putExtra("title", title);
                intent.putExtra("message", message);
                intent.putExtra("replies", mData.get(position).getReplies());
                intent.putExtra("views", mData.get(position).getViews());
                intent.putExtra("username", mData.get(position).getUsername());
                intent.putExtra("avatar",mData.get(position).getAvatar());
                intent.putExtra("readcount", mData.get(position).getReadcount());
                intent.putExtra("ctime",mData.get(position).getCtime());
                intent.putExtra("is_verify",mData.get(position).getIs_verify());
                intent.putExtra("verify_title",mData.get(position).getVerify_title());
                intent.putExtra("authorid",mData.get(position).getAuthorid());
                intent.putExtra("cacheFujians", (Serializable) mData.get(position).getFujian());
                intent.putExtra("cachePics", (Serializable) mData.get(position).getPics());
                intent.putExtra("cacheTags",(Serializable)mData.get(position).getTags());
                // Forum fields are only passed when non-empty, so the detail screen must handle
                // them being absent.
                if(!TextUtils.isEmpty(mData.get(position).getForum().getForum_is_show())){
                    intent.putExtra("cacheforumisShow",mData.get(position).getForum().getForum_is_show());
                }
                if(!TextUtils.isEmpty(mData.get(position).getForum().getForum_name())){
                    intent.putExtra("cacheforumName", mData.get(position).getForum().getForum_name());
                }
                // Prefixing with "" makes the string non-empty for any value, so the circle flag
                // is always put.
                if(!TextUtils.isEmpty(""+ mData.get(position).getForum().getIs_circle())){
                    intent.putExtra("cacheforumCircle", mData.get(position).getForum().getIs_circle());
                }
                // The item's tid is passed under the key "pid".
                intent.putExtra("pid",mData.get(position).getTid());
                startActivity(intent);
            }
        });
    }
    @Override
    public void onRefresh() {
        // Refresh asks for page 1 and, with refreshType 1, onResponse clears mData before adding
        // the new rows.
        refreshType = 1;
        page = 1;
        getResult(key);
    }
    @Override
    public void onLoadMoreRequested() {
        // Load-more asks for the next page; if that request fails, onErrorResponse steps page back
        // so the same page is asked for again, e.g. page 3 fails, returns to 2, next load-more
        // requests 3 again.
        refreshType = 2;
        page ++;
        getResult(key);
    }
    /**
     * The key argument is replaced by the app's stored search name when the search type is the
     * theme search. Nothing happens if the queue is not ready, the key is empty, or it equals the
     * current key, so repeated calls with one keyword send one request.
     */
    public void getSearchData(String key){
        if(CINAPP.getInstance().getSearchType()== Constant.SEARCH_THEME){
            key = CINAPP.getInstance().getSearchName();
        }
        if(requestQueue!=null&&!TextUtils.isEmpty(key)){
            if(this.key.equals(key)){
                return;
            }
            this.key = key;
            refreshType = 1;
            page = 1;
            getResult(key);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        AndroidTool.dismissLoadDialog();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Being sticky, the last posted FirstEvent is delivered on registration as well as later ones;
     * the handler only logs it.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost", "onEventMainThread收到了消息 PostMessage：" + event.getMsg());
    }
    private void initDialog(){
        pd = new ProgressDialog(getActivity());
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });
        pd.setMessage("查询中...");
    }
    private void getResult(final String key) {
        if (seekPostAdapter != null) {
            AndroidTool.showLoadDialog(getActivity());
            // Only before the first normalisation: a page at or below 1, such as 0, is forced to 1
            // and isFirstTime is set so this check is skipped afterwards.
            if(!isFirstTime){
                if(page <= 1){
                    page = 1;
                    isFirstTime = true;
                }
            }
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.forum.example/index.php/api/topic_post/search", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    CINAPP.getInstance().logE("getResult", response);
                    // A body that does not parse gives a null bean, which is treated like a
                    // failure: toast, and load-more is ended.
                    GetSeekPostData bean = MyTool.GsonToBean(response, GetSeekPostData.class);

                    if (bean == null) {
                        pd.dismiss();
                        AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                        seekPostAdapter.loadMoreEnd(false);
                        seekPostAdapter.loadMoreComplete();
                    } else if (bean.getCode() == Constant.Success) {
                        // refreshType 1 replaces the list with this page; any other value,
                        // including the initial 0, appends the rows after those already shown.
                        if(refreshType == 1){
                            mData.clear();
                            mData.addAll(bean.getData());
                            seekPostAdapter.setNewData(mData);
                        }else{
                            seekPostAdapter.addData(bean.getData());
                            seekPostAdapter.loadMoreComplete();
                        }
                        // A page of fewer than 10 rows is taken as the last page, e.g. 7 rows ends
                        // load-more so no further page is requested.
                        if(bean.getData().size()<10){
                            seekPostAdapter.loadMoreEnd(false);
                        }
                        pd.dismiss();
                    }else {
                        pd.dismiss();
                        AndroidTool.showToast(getActivity(), bean.getMsg());
                        seekPostAdapter.loadMoreEnd(false);
                        seekPostAdapter.loadMoreComplete();
                    }
                    // Runs for every parsed or null response so the refresh spinner and load
                    // dialog never stay visible; the empty view is set only after the first
                    // response.
                    mRefreshLayout.refreshComplete();
                    AndroidTool.dismissLoadDialog();
                    seekPostAdapter.setEmptyView(R.layout.new_no_data);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    mRefreshLayout.refreshComplete();
                    seekPostAdapter.loadMoreComplete();
                    // Only a failed load-more rolls back page; a failed refresh keeps page at 1.
                    if (refreshType == 2) {
                        page--;
                        seekPostAdapter.loadMoreFail();
                    }
                    AndroidTool.dismissLoadDialog();
                    seekPostAdapter.setEmptyView(R.layout.new_no_data);
                    CINAPP.getInstance().logE("getResult",error.toString());
                }
            }) {
                @Override
                public Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> m = new HashMap<String, String>();
                    m.put("keyword", key);
                    m.put("type", "1");
                    m.put("page", "" + page);
                    m.put("accessToken", CINAPP.getInstance().getAccessToken());
                    m.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                    CINAPP.getInstance().logE("搜索帖子", "keyword=" + key + ", page=" + page);
                    return CINAPP.getInstance().getMethodPostMap(m);
                }
            };
            // A 5500 ms timeout with up to 3 retries and a backoff multiplier of 1.0, so each
            // retry waits the same time.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(5500,3,1.0f));
            if (requestQueue == null) {
                requestQueue = CINAPP.getInstance().getRequestQueue();
            }
            requestQueue.add(stringRequest);
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "SearchTitleFragment:适配器空了");
        }

    }

}
