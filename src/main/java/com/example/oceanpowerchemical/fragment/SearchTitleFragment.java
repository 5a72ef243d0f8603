/*
 * Shows paged search results for forum posts that match a keyword, and opens the post the user
 * taps. Three entry points start a fetch: searchTitle for a new keyword from a caller, onRefresh
 * for pull-to-refresh, and onLoadMoreRequested when the list reaches its end. Each of them sets
 * refreshType and page and then calls getResult, which posts the keyword, the page and the access
 * credentials to the search endpoint. The response handler reads refreshType to decide whether to
 * replace mData or append to the adapter. The view must be created in onCreateView before any of
 * this works, because searchTitle and getResult return early until the queue and adapter exist.
 */
package com.example.oceanpowerchemical.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public class SearchTitleFragment extends Fragment implements VRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener{

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.no_date)
    TextView no_date;
    @BindView(R.id.tv_send_message_me)
    TextView tv_send_message_me;
    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;
    private Intent intent;
    private View inflaterView;
    /**
     * A value of 1 makes the next response replace the list, and 2 makes it append. The callbacks
     * read the value when the answer arrives, not when the request was sent.
     */
    private int refreshType;
    /**
     * One-based page number sent with each request. Load-more increments it before fetching, and
     * the error path steps it back.
     */
    private int page = 1;
    private ConsultingList_IndexAdapter seekPostAdapter;
    /**
     * Backing list given to the adapter. Item clicks index into it by adapter position, so it must
     * stay in step with the rows shown.
     */
    private List<ConsultingList_Index_DataBean> mData = new ArrayList<>();
    private int imgwidth;
    private RequestQueue requestQueue;
    /**
     * Last keyword searched. It starts empty, so the first non-empty keyword always differs and
     * triggers a fetch. Refresh and load-more reuse it.
     */
    private String key = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so no layout params from the container are applied to the root
        // view.
        inflaterView = inflater.inflate(R.layout.fragment_article_collection, null);
        ButterKnife.bind(this,inflaterView);
        // EventBus throws if the same subscriber registers twice, and onCreateView can run again
        // for the same fragment when its view is rebuilt, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Once this is stored, searchTitle can run; before that it returns at once.
        requestQueue = CINAPP.getInstance().getRequestQueue();

        imgwidth = WindowUtils.getAndroiodScreenProperty(getActivity());
        // init uses the bound views and imgwidth, so it has to run after binding and after the
        // width lookup.
        init();

        initDialog();
        return inflaterView;

    }
    public void init(){
        if(no_date != null){
            no_date.setVisibility(View.GONE);
        }
        tv_send_message_me.setVisibility(View.GONE);
        mRefreshLayout.addOnRefreshListener(this);
        seekPostAdapter = new ConsultingList_IndexAdapter(mData, imgwidth);
        seekPostAdapter.setMain(false);
        seekPostAdapter.setSearch(true);
        seekPostAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 2, ContextCompat.getColor(getActivity(), R.color.color_b3)));
        rvList.setAdapter(seekPostAdapter);
        // Opens the tapped post. Items whose getIs_vedio is above zero go to the video detail
        // screen, and all others go to the plain one. The item's fields are passed as extras, so
        // the detail screen can show them.
        rvList.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent ;
                if(mData.get(position).getIs_vedio() > 0){
                    intent = new Intent(getActivity().getApplicationContext(), PostInfo_VideoActivity.class);
                }else{
                    intent = new Intent(getActivity().getApplicationContext(), PostInfoActivity.class);
                }

                // strip the search highlight tags
                String title = mData.get(position).getTitle();
                if(!TextUtils.isEmpty(title)){
                    // For example, "a <em>pump</em> valve" becomes "a pump valve". The isEmpty
                    // check also skips a null title.
                    title = title.replaceAll("<em>","").replaceAll("</em>","");
                }
                String message = mData.get(position).getMessage();
                if(!TextUtils.isEmpty(message)){
                    message = message.replaceAll("<em>","").replaceAll("</em>","");
                }
                intent.putExtra("fid",mData.get(position).getFid());
                intent.putExtra("title", title);
                intent.putExtra("message",message);
                intent.putExtra("replies",mData.get(position).getReplies());
                intent.putExtra("views",mData.get(position).getViews());
                intent.putExtra("username",mData.get(position).getUsername());
                intent.putExtra("avatar",mData.get(position).getAvatar());
                intent.putExtra("ctime",mData.get(position).getCtime());
                intent.putExtra("is_verify",mData.get(position).getIs_verify());
                intent.putExtra("verify_title",mData.get(position).getVerify_title());
                intent.putExtra("authorid",mData.get(position).getAuthorid());
                // The casts pick the Serializable overload of putExtra. They fail at runtime if
                // the bean returns a list type that is not Serializable.
                intent.putExtra("cacheFujians", (Serializable) mData.get(position).getFujian());
                intent.putExtra("cachePics", (Serializable) mData.get(position).getPics());
                intent.putExtra("cacheTags", (Serializable) mData.get(position).getTags());
                // The forum name and show flag are added only when they are non-empty, so the
                // detail screen must cope with their absence.
                if(!TextUtils.isEmpty(mData.get(position).getForum().getForum_is_show())){
                    intent.putExtra("cacheforumisShow",mData.get(position).getForum().getForum_is_show());
                }
                if(!TextUtils.isEmpty(mData.get(position).getForum().getForum_name())){
                    intent.putExtra("cacheforumName",mData.get(position).getForum().getForum_name());
                }
                if(!TextUtils.isEmpty(""+mData.get(position).getForum().getIs_circle())){
                    intent.putExtra("cacheforumCircle",mData.get(position).getForum().getIs_circle());
                }
                // The pid extra carries the item's tid value.
                intent.putExtra("pid",mData.get(position).getTid());
                startActivity(intent);
            }
        });

    }
    @Override
    public void onRefresh() {
        if(no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        refreshType = 1;
        page = 1;
        getResult(key);
    }
    //加载更多
    @Override
    public void onLoadMoreRequested() {
        // page is advanced before fetching. getParams reads the field when Volley builds the body,
        // so the incremented value is the one that goes out.
        refreshType = 2;
        page += 1;
        getResult(key);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A request still in flight is cancelled, so its answer never reaches a detached fragment.
        CINAPP.getInstance().getRequestQueue().cancelAll(this);
        AndroidTool.dismissLoadDialog();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Because this is sticky, the last FirstEvent posted before registration is delivered right
     * after register. The handler only logs it.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        String msg = "onEventMainThread收到了消息 PostMessage："+event.getMsg();
        CINAPP.getInstance().logE("onEventPost",msg);
    }

    private ProgressDialog pd;
    private void initDialog() {
        pd = new ProgressDialog (getActivity());
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        pd.setMessage("查询中...");
    }
    private boolean isFirstTime = false;
    /**
     * Starts a new query from outside. It ignores calls before onCreateView, empty keywords and a
     * repeat of the current keyword; for example, searching "pump" twice fetches only once. A new
     * keyword resets to page one in replace mode.
     */
    public void searchTitle(String key){
        if(requestQueue == null)return;
        if(TextUtils.isEmpty(key)){
            return;
        }
        if(this.key.equals(key)){
            return;
        }
        this.key = key;
        if(no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        refreshType = 1;
        page = 1;
        getResult(key);
    }

    /**
     * Shows the shared loading dialog and queues one POST. Both the success and error callbacks
     * end the refresh spinner and close the loading dialog, so neither stays open after an answer.
     */
    private void getResult(final String key) {
        if(seekPostAdapter == null){
            CINAPP.getInstance().logE(CINAPP.TAG,"SearchTitleFragment:适配器空了");
            return ;
        }
        AndroidTool.showLoadDialog(getActivity());
        if(!isFirstTime && page <= 1){
            page = 1;
            isFirstTime = true;
        }

        StringRequest jr = new StringRequest(Request.Method.POST, "https://api.forum.example/index.php/api/topic_post/search", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getResult", response);
                GetSeekPostData data = MyTool.GsonToBean(response, GetSeekPostData.class);

                if(data != null){
                    if(data.getCode() == Constant.Success){

                        // Replace mode refills mData in place and hands it back to the adapter.
                        // The empty-state text shows only when page one has no items.
                        if(refreshType == 1){
                            mData.clear();
                            mData.addAll(data.getData());
                            seekPostAdapter.setNewData(mData);
                            if(mData.size() > 0){
                                if(no_date != null) {
                                    no_date.setVisibility(View.GONE);
                                }
                            }else{
                                if(no_date != null) {
                                    no_date.setVisibility(View.VISIBLE);
                                }
                            }
                        }else{
                            // Append mode adds the new page to the adapter and then ends the
                            // loading footer.
                            seekPostAdapter.addData(data.getData());
                            seekPostAdapter.loadMoreComplete();
                        }
                        // A page shorter than ten items is treated as the last one, so load-more
                        // stops. For example, 7 results on page 3 end paging, while exactly 10
                        // allow another request. loadMoreEnd(false) keeps the end-of-list footer
                        // visible.
                        if(data.getData().size() <10){
                            seekPostAdapter.loadMoreEnd(false);
                        }
                        pd.dismiss();
                    }else{
                        pd.dismiss();
                        AndroidTool.showToast(getActivity(), data.getMsg());
                        seekPostAdapter.loadMoreEnd(false);
                        seekPostAdapter.loadMoreComplete();
                    }
                }else{
                    // When the response cannot be parsed, a generic error toast is shown and
                    // load-more is stopped.
                    pd.dismiss();
                    AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                    seekPostAdapter.loadMoreEnd(false);
                    seekPostAdapter.loadMoreComplete();
                }
                mRefreshLayout.refreshComplete();
                AndroidTool.dismissLoadDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error path does not call loadMoreEnd, so scrolling to the bottom can request
                // load-more again, and a failed load-more steps page back so that retry asks for
                // the same page.
                if (refreshType == 2) {
                    page--;
                }
                pd.dismiss();
                mRefreshLayout.refreshComplete();
                seekPostAdapter.loadMoreComplete();
                AndroidTool.dismissLoadDialog();
                CINAPP.getInstance().logE("getResult", error.toString());
            }
        }){
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Built when Volley writes the body. key is the value captured when getResult ran,
                // but page is the field's value at send time. The map goes through
                // getMethodPostMap before it is returned.
                Map<String,String> map = new HashMap<String,String>();

                map.put("keyword", key);
                map.put("type", "1");
                map.put("page", page+"");
                map.put("accessToken",CINAPP.getInstance().getAccessToken());
                map.put("accessSecret",CINAPP.getInstance().getAcessSecret());
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };


        // The first timeout is 5500 ms, with up to 3 retries and a backoff multiplier of 1.0.
        // Volley's policy adds timeout times multiplier on each retry, giving 5500, 11000, 22000
        // and 44000 ms.
        jr.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));

        // Falls back to the application queue if onCreateView has not stored one yet.
        if(requestQueue == null){
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        // The fragment tag lets onDestroy cancel this request with cancelAll(this).
        jr.setTag(this);
        requestQueue.add(jr);
    }
}
