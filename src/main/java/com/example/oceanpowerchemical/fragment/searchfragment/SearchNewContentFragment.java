/*
 * Shows paginated post search results in a pull-to-refresh list and opens the detail screen of a
 * tapped post. onCreateView binds the views and builds the adapter, and if the app-wide search
 * type is the theme search it runs the stored search name at once; later searches come in through
 * getSearchData. onRefresh, onLoadMoreRequested and getSearchData set the shared refreshType and
 * page fields before calling getResult. Its Volley callbacks read refreshType to decide whether to
 * replace mData or append to the adapter. The key field keeps the last searched text, and refresh
 * and load-more reuse it.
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

/**
 * Both the pull gesture and the scroll-to-end gesture are routed into getResult with the current
 * key.
 */
public class SearchNewContentFragment extends SearchBaseFragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener{

    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_send_message_me)
    public TextView tv_send_message_me;

    public Intent intent;
    public View inflaterView;
    public RequestQueue requestQueue;
    /**
     * 1 means the response replaces the list and 2 means it appends. The callbacks read this
     * field, so it must be set before getResult is called.
     */
    public int refreshType;
    /**
     * One-based page number. getParams reads it when Volley builds the request body, so the value
     * sent is the field's value at send time.
     */
    public int page=1;
    /**
     * Set before init, which passes it to the adapter.
     */
    public int imgwidth;
    /**
     * Backing list for the adapter. The click handler indexes into it by adapter position.
     */
    public List<ConsultingList_Index_DataBean> mData = new ArrayList<>();
    public ConsultingList_IndexAdapter seekPostAdapter;
    public ProgressDialog pd;
    /**
     * Last searched text. getSearchData skips any new text equal to this.
     */
    public String key="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflaterView = inflater.inflate(R.layout.fragment_article_collection, null);
        ButterKnife.bind(this, inflaterView);
        // Unregistered only in onDestroy, so a recreated view finds it registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must be assigned before init, because the adapter is built with it.
        imgwidth=WindowUtils.getAndroiodScreenProperty(getActivity());
        requestQueue = CINAPP.getInstance().getRequestQueue();
        // Runs before the first getResult, which does nothing while seekPostAdapter is null.
        init();
        initDialog();
        // For any other search type the list stays empty until getSearchData supplies a text.
        if(CINAPP.getInstance().getSearchType()==Constant.SEARCH_THEME){
            key=CINAPP.getInstance().getSearchName();
            getResult(key);
        }
        return inflaterView;
    }
    public void init(){
        tv_send_message_me.setVisibility(View.GONE);
        mRefreshLayout.addOnRefreshListener(this);
        seekPostAdapter = new ConsultingList_IndexAdapter(mData,imgwidth);
        seekPostAdapter.setMain(false);
        seekPostAdapter.setSearch(true);
        // Registers load-more on rvList before the adapter is attached a few lines below.
        seekPostAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 2,   ContextCompat.getColor(getActivity(), R.color.color_b3)));
        rvList.setAdapter(seekPostAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Posts whose getIs_vedio is above zero open the video detail screen and all
                // others open the plain one. Both get the same extras.
                if(mData.get(position).getIs_vedio()>0){
                    intent=new Intent(getActivity().getApplicationContext(), PostInfo_VideoActivity.class);
                }else{
                    intent=new Intent(getActivity().getApplicationContext(), PostInfoActivity.class);
                }
                String title=mData.get(position).getTitle();
                String message=mData.get(position).getMessage();

              // Strip the search highlight markup
              if(!TextUtils.isEmpty(title)){
                  title=title.replaceAll("<em>","").replaceAll("</em>","");
              }
                if(!TextUtils.isEmpty(message)){
                    message=message.replaceAll("<em>","").replaceAll("</em>","");
                }
                // Copies the row's fields into extras. The list fields are cast to Serializable so
                // putExtra accepts them.
                intent.putExtra("fid",mData.get(position).getFid());
                intent.putExtra("title", title);
                intent.putExtra("message", message);
                intent.putExtra("replies",mData.get(position).getReplies());
                intent.putExtra("views",mData.get(position).getViews());
                intent.putExtra("username",mData.get(position).getUsername());
                intent.putExtra("avatar", mData.get(position).getAvatar());
                intent.putExtra("readcount", mData.get(position).getReadcount());
                intent.putExtra("ctime", mData.get(position).getCtime());
                intent.putExtra("is_verify", mData.get(position).getIs_verify());
                intent.putExtra("verify_title", mData.get(position).getVerify_title());
                intent.putExtra("authorid",mData.get(position).getAuthorid());
                intent.putExtra("cacheFujians",(Serializable) mData.get(position).getFujian());
                intent.putExtra("cachePics",(Serializable) mData.get(position).getPics());
                intent.putExtra("cacheTags",(Serializable) mData.get(position).getTags());
                // The forum name and show flag are added only when non-empty, so the detail screen
                // may find them absent.
                if(!TextUtils.isEmpty(mData.get(position).getForum().getForum_is_show())){
                    intent.putExtra("cacheforumisShow",mData.get(position).getForum().getForum_is_show());
                }
                if(!TextUtils.isEmpty(mData.get(position).getForum().getForum_name())){
                    intent.putExtra("cacheforumName",mData.get(position).getForum().getForum_name());
                }
                if(!TextUtils.isEmpty(""+mData.get(position).getForum().getIs_circle())){
                    intent.putExtra("cacheforumCircle",mData.get(position).getForum().getIs_circle());
                }
                // The row's tid is sent under the extra name "pid".
                intent.putExtra("pid",mData.get(position).getTid());
                startActivity(intent);
            }
        });

    }


    @Override
    public void onRefresh() {
        // Returns to page 1 with replace mode, so the response overwrites the whole list.
        refreshType = 1;
        page = 1;
        getResult(key);
    }
    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request. If the request fails, the error callback steps
        // it back, so page 3 failing leaves page at 2 and the next scroll asks for 3 again.
        refreshType = 2;
        page++;
        getResult(key);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        AndroidTool.dismissSearchLoadDialog();
        // Pairs with the guarded register in onCreateView.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Sticky subscription, so the last sticky FirstEvent is delivered as soon as the fragment
     * registers. It is handled on the posting thread and only logged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event){
        String msg = "onEventMainThread收到了消息 PostMessage：" + event.getMsg();
        CINAPP.getInstance().logE("onEventPost", msg);
    }

    /**
     * For theme searches the argument is replaced by the stored name. A request is made only when
     * the queue exists, the text is non-empty and it differs from key. For example, searching
     * "pump" twice returns early on the second call.
     */
    public void getSearchData(String s) {
        if(CINAPP.getInstance().getSearchType()==Constant.SEARCH_THEME){
            s=CINAPP.getInstance().getSearchName();
        }
        if(requestQueue!=null && !TextUtils.isEmpty(s)){
            // Skip repeating the same search
            if(key.equals(s)){
                return;
            }
            key=s;
            refreshType = 1;
            page = 1;
            getResult(key);
        }
    }

    /**
     * Builds the dialog kept in pd, which the response callbacks dismiss. Touching outside it does
     * not cancel it.
     */
    private void initDialog() {
        ProgressDialog pd = new ProgressDialog(getActivity());
        this.pd = pd;
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }

        });
        pd.setMessage("查询中...");
    }

    /**
     * Set by the first getResult call made with page at most 1. After that the page clamp below no
     * longer runs.
     */
    public boolean isFirstTime=false;
    private void getResult(final String text){
        if(seekPostAdapter!=null){
            AndroidTool.showSearchLoadDialog(getActivity());
            // On that first call a page of 0 or less is forced to 1.
            if(!isFirstTime&&page<=1){
                page=1;
                isFirstTime=true;
            }
            StringRequest request = new StringRequest(Request.Method.POST, "https://search.example/index.php/api/topic_post/search", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    CINAPP.getInstance().logE("getResult", response);
                    // Parsed with Gson through MyTool. A null result is treated as a failed
                    // response.
                    GetSeekPostData getSeekPostData = MyTool.GsonToBean(response, GetSeekPostData.class);
                    if(getSeekPostData==null){
                        pd.dismiss();
                        AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                        // Ends load-more without a footer, so no further pages are requested after
                        // an unreadable response.
                        seekPostAdapter.loadMoreEnd(false);
                        seekPostAdapter.loadMoreComplete();
                    }else{
                        if(getSeekPostData.getCode()== Constant.Success){
                            // Replace mode clears and refills mData and then hands it to
                            // setNewData. Append mode adds the rows through the adapter and closes
                            // the load-more footer.
                            if(refreshType==1){
                                mData.clear();
                                mData.addAll(getSeekPostData.getData());
                                seekPostAdapter.setNewData(mData);
                            }else{
                                seekPostAdapter.addData(getSeekPostData.getData());
                                seekPostAdapter.loadMoreComplete();
                            }
                            // A page with fewer than 10 rows is treated as the last one, so 7 rows
                            // on page 3 stop further load-more.
                            if(getSeekPostData.getData().size()<10){
                                seekPostAdapter.loadMoreEnd(false);
                            }
                            pd.dismiss();
                        }else{
                            pd.dismiss();
                            AndroidTool.showToast(getActivity(), getSeekPostData.getMsg());
                            seekPostAdapter.loadMoreEnd(false);
                            seekPostAdapter.loadMoreComplete();
                        }
                    }
                    // Runs for every parsed response whatever its outcome. It stops the refresh
                    // spinner, hides the loader and sets the layout shown when the list is empty.
                    mRefreshLayout.refreshComplete();
                    AndroidTool.dismissSearchLoadDialog();
                    seekPostAdapter.setEmptyView(R.layout.new_no_data);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    // Only load-more rolls the page back. A refresh or a new search stays on page
                    // 1.
                    if (refreshType == 2) {
                        page--;
                        seekPostAdapter.loadMoreFail();
                    }
                    mRefreshLayout.refreshComplete();
                    AndroidTool.dismissSearchLoadDialog();
                    seekPostAdapter.setEmptyView(R.layout.new_no_data);
                    CINAPP.getInstance().logE("getResult", error.toString());
                }
            }){
                @Override
                public Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> sendAdInfoMap = new HashMap<String, String>();
                    sendAdInfoMap.put("keyword", text);
                    sendAdInfoMap.put("type", "0");
                    sendAdInfoMap.put("page", page+"");
                    sendAdInfoMap.put("accessToken", CINAPP.getInstance().getAccessToken());
                    sendAdInfoMap.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                    CINAPP.getInstance().logE("搜索帖子", "keyword=" + text + ", page=" + page);
                    return  CINAPP.getInstance().getMethodPostMap(sendAdInfoMap);
                }
            };
            // 5500 ms timeout with up to 3 retries. A backoff multiplier of 1.0 keeps each retry
            // at the same timeout.
            request.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
            // Fetches the shared queue again if it was never set.
            if(requestQueue==null){
                requestQueue = CINAPP.getInstance().getRequestQueue();
            }
            requestQueue.add(request);
        }else{
            // Reached when getResult runs before init has built the adapter.
            CINAPP.getInstance().logE(CINAPP.TAG, "SearchContentFragment:适配器空了");
        }
    }
}
