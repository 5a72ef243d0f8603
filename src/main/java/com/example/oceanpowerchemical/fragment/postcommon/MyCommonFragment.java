/*
 * Shows the current user's replies as a paged list from the getMyReplyList endpoint, with
 * pull-to-refresh, load-more and an optional name filter. onRefresh, onLoadMoreRequested, reLoad
 * and the EventBus handler each set the shared page, refreshType and searchText fields and then
 * call myPost. myPost sends one Volley GET whose response either replaces datas or appends a page,
 * and a failure rolls the page number back through onRequestFailed. Tapping a row opens a post
 * detail screen with that row's fields passed as Intent extras.
 */
package com.example.oceanpowerchemical.fragment.postcommon;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.PostInfo_VideoActivity;
import com.example.oceanpowerchemical.adapter.postcommon.MyCommonAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.MyPostCommonData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCommonFragment extends BaseFragment implements
    VRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener{

  @BindView(R.id.rv_list)
  public RecyclerView rvList;
  @BindView(R.id.refresh_layout)
  public VRefreshLayout mRefreshLayout;
  /**
   * Page number sent to the server; starts at 1, grows by one per load-more and drops back by one
   * when that load fails, so a retry asks for the same page.
   */
  public int page = 1;
  /**
   * 1 means the next response replaces the list and 2 means it is appended; it stays 0 until a
   * refresh, load-more or search sets it, and 0 also takes the append path.
   */
  public int refreshType;
  public RequestQueue requestQueue;
  @BindView(R.id.ll_onLoading)
  public LinearLayout ll_onLoading;

  public MyCommonAdapter myPostAdapter;
  /**
   * Backing list handed to the adapter in init; the click handler reads rows from it by position,
   * and a refresh clears and refills it in place.
   */
  public List<MyPostCommonData.DataBean> datas = new ArrayList<>();
  /**
   * Set once the loading overlay has been shown, so the overlay appears only for the first page-1
   * request and not for later refreshes or searches.
   */
  public boolean isFirstTime = false;
  public String searchText = "";

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_my_post, null);
    ButterKnife.bind(this, view);
    // Registration comes before init(), so a sticky event delivered during register reaches myPost
    // while myPostAdapter is still null, and myPost only logs.
    EventBus.getDefault().register(this);
    init();
    return view;
  }

  private void init() {
    requestQueue = CINAPP.getInstance().getRequestQueue();
    mRefreshLayout.addOnRefreshListener(this);
    myPostAdapter = new MyCommonAdapter(datas);
    myPostAdapter.setOnLoadMoreListener(this,rvList);

    rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
    rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL,
        2, ContextCompat.getColor(getActivity(), R.color.main_bg)));
    rvList.setAdapter(myPostAdapter);
    rvList.addOnItemTouchListener(new OnItemClickListener() {
      @Override
      public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent;
        //视频
        if (datas.get(position).getIs_vedio()>0) {
           intent = new Intent(getActivity().getApplicationContext(), PostInfo_VideoActivity.class);
        } else {
           intent = new Intent(getActivity().getApplicationContext(), PostInfoActivity.class);
        }
        intent.putExtra("pid", datas.get(position).getTid());
        intent.putExtra("title", datas.get(position).getTitle());
        intent.putExtra("message", datas.get(position).getMessage());
        intent.putExtra("username", datas.get(position).getUsername());
        intent.putExtra("avatar", datas.get(position).getAvatar());
        intent.putExtra("ctime", datas.get(position).getCtime());
        intent.putExtra("is_verify", datas.get(position).getIs_verify());
        intent.putExtra("verify_title", datas.get(position).getVerify_title());
        intent.putExtra("authorid", datas.get(position).getAuthorid());

        intent.putExtra("cacheFujians", (Serializable) datas.get(position).getFujian());
        intent.putExtra("cachePics", (Serializable) datas.get(position).getPics());
        intent.putExtra("cacheTags", (Serializable) datas.get(position).getTags());
        if(!TextUtils.isEmpty(datas.get(position).getForum().getForum_is_show()+""))
        {
          intent.putExtra("cacheforumisShow",datas.get(position).getForum().getForum_is_show());
        }
        if(!TextUtils.isEmpty(datas.get(position).getForum().getForum_name()))
        {
          intent.putExtra("cacheforumName",datas.get(position).getForum().getForum_name());
        }
        if(!TextUtils.isEmpty(datas.get(position).getForum().getIs_circle()+""))
        {
          intent.putExtra("cacheforumCircle",datas.get(position).getForum().getIs_circle());
        }
        intent.putExtra("fid", datas.get(position).getFid());

        startActivity(intent);
      }
    });
  }

  /**
   * Fetches only when nothing is loaded yet, so a populated list is kept; refreshType is left
   * untouched, so a first load at 0 goes through the append branch.
   */
  @Override
  public void reLoad(int tag) {
    if (null == datas || datas.size() == 0) {
      myPost();
    }
  }

  @Override
  public void onRefresh() {
    searchText = "";
    refreshType = 1;
    page = 1;
    myPost();
  }

  /**
   * The page is advanced before the request, and onRequestFailed undoes it: if page 3 fails, page
   * returns to 2 and the next load-more asks for 3 again.
   */
  @Override
  public void onLoadMoreRequested() {
    refreshType = 2;
    page += 1;
    myPost();
  }

  private void showLoading() {
    if (ll_onLoading != null) {
      ll_onLoading.setVisibility(View.VISIBLE);
    }
  }

  private void hideLoading() {
    if (ll_onLoading != null) {
      ll_onLoading.setVisibility(View.GONE);
    }
  }

  /**
   * Stops the refresh spinner on every failure, but only a load-more failure rolls back the page
   * and tells the adapter, since a refresh or search already sits at page 1.
   */
  private void onRequestFailed() {
    mRefreshLayout.refreshComplete();
    if (refreshType == 2) {
      page -= 1;
      myPostAdapter.loadMoreFail();
    }
  }

  private void myPost() {
    if (null != myPostAdapter) {
      if (!isFirstTime && page == 1) {
        showLoading();
        isFirstTime = true;
      }
      String url= "";
      // A search term adds the name parameter, encoded with Uri.encode so spaces and non-ASCII
      // characters survive; without one only user_id and page are sent.
      if (!TextUtils.isEmpty(searchText)) {
        url = "https://api.forum.example/index.php/api/topic_post/getMyReplyList?user_id=" + CINAPP.getInstance().getUId() + "&page="+page+"&name="+Uri.encode(searchText);
      } else {
        url = "https://api.forum.example/index.php/api/topic_post/getMyReplyList?user_id=" + CINAPP.getInstance().getUId() + "&page="+page;
      }
      CINAPP.getInstance().logE("MyPostActivity", CINAPP.getInstance().getMethodGETUrl(url));
      StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
          CINAPP.getInstance().logE("myPost", response);
          CINAPP.getInstance().logE("MyPostActivity ReturnData", response);
          // A null result from MyTool.GsonToBean is handled like a failed request: showErrorMsg
          // runs, then the same rollback as a non-success code.
          MyPostCommonData data = MyTool.GsonToBean(response, MyPostCommonData.class);
          if (data == null) {
            showErrorMsg();
            onRequestFailed();
          } else {
            if (data.getCode() == Constant.Success) {
              // A refresh or search replaces the list in place and gives the same list back to the
              // adapter; any other type, including the initial 0, appends the page and ends the
              // adapter's load-more state.
              if (refreshType == 1) {
                datas.clear();
                datas.addAll(data.getData());
                myPostAdapter.setNewData(datas);
              } else {
                myPostAdapter.addData(data.getData());
                myPostAdapter.loadMoreComplete();
              }
              // A page with fewer than 10 items is taken as the last one: 7 items calls
              // loadMoreEnd(false), while exactly 10 leaves paging open.
              if (data.getData().size() < 10) {
                myPostAdapter.loadMoreEnd(false);
              }
              mRefreshLayout.refreshComplete();
            } else {
              onRequestFailed();
            }
          }
          // page is read when the callback runs, so the overlay is hidden after any response that
          // leaves page at 1.
          if (page == 1) {
            hideLoading();
          }
          //数据请求完毕请设置为空
          myPostAdapter.setEmptyView(R.layout.new_no_data);
        }
      }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
          CINAPP.getInstance().logE("MyPostActivity", error.toString());
          onRequestFailed();
          if (page == 1) {
            hideLoading();
          }
          //数据请求完毕请设置为空
          myPostAdapter.setEmptyView(R.layout.new_no_data);
        }
      });
      if (requestQueue == null) {
        requestQueue = CINAPP.getInstance().getRequestQueue();
      }
      requestQueue.add(stringRequest);
    } else {
      CINAPP.getInstance().logE(CINAPP.TAG, "MyPostActivity:适配器空了");
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Sticky, so the latest posted FirstEvent is also delivered on registration; POSTING runs it on
   * the posting thread. The "newtokenchongxinhuoqu" message reloads from page 1 with no filter,
   * and "mycommonactivity" loads page 1 filtered by the event's code.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
  public void onEventMainThread(FirstEvent event){
    if(event.getMsg().equals("newtokenchongxinhuoqu")){
      onRefresh();
    }else if(event.getMsg().equals("mycommonactivity")){
      searchText = event.getCode();
      refreshType = 1;
      page = 1;
      myPost();
    }
  }
}
