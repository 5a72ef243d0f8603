/*
 * Lists the members of one circle, with a search header above the rows. The search button, the
 * keyboard search action, clearing the search text, pull-to-refresh, load-more, reLoad and several
 * EventBus messages all end in getTopicList. That method requests one page of 15 members, filtered
 * by username when text is given, and its callback replaces or appends rows according to
 * refreshType. page and refreshType are shared between these triggers and the callback. Tapping a
 * row opens the profile screen for that member's uid.
 */
package com.example.oceanpowerchemical.fragment.circlefragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.UserInfoActivity;
import com.example.oceanpowerchemical.adapter.circle.CircleMemberAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.circle.CircleMemberModel;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.example.oceanpowerchemical.widget.searchview.EditText_Clear;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleMemberListFragment extends BaseFragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Starts at 1 so the first response replaces the list instead of appending.
     */
    public int refreshType = 1;
    public int page = 1;
    public CircleMemberAdapter myCollectionAdapter;
    public RequestQueue requestQueue;
    @BindView(R.id.no_date)
    public TextView no_date;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    public EditText_Clear et_search;
    public List<CircleMemberModel.CircleMember> mData = new ArrayList<>();
    public View view;
    /**
     * Trimmed search text kept by the text watcher. Only the keyboard search action sends it,
     * while the other triggers read the box text untrimmed.
     */
    public String searchName = "";
    public TextView search_btn;
    public InputMethodManager imm;
    public View headView;
    /**
     * Circle id sent with every request. It is restored from the arguments in onCreateView.
     */
    public int fid;

    public static CircleMemberListFragment newInstance(int fid) {
        CircleMemberListFragment fragment = new CircleMemberListFragment();
        fragment.fid = fid;
        Bundle args = new Bundle();
        args.putInt("fid", fid);
        fragment.setArguments(args);
        CINAPP.getInstance().logE("CircleMemberListFragment", fid + "");
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments are read before inflation, so fid is settled before init or any sticky event
        // can send a request.
        if (getArguments() != null) {
            fid = getArguments().getInt("fid", fid);
        }
        // The cached view is reused on later calls and detached from its old parent so it can be
        // returned again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_memberlist_collection_new, null);
        } else {
            ViewGroup vp = (ViewGroup) view.getParent();
            if (vp != null) {
                vp.removeAllViewsInLayout();
            }
        }
        ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        return view;
    }

    /**
     * Builds the search header, reuses or creates the adapter, then wires the search, click and
     * refresh listeners. It sends no request by itself.
     */
    private void init() {
        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        requestQueue = CINAPP.getInstance().getRequestQueue();
        mRefreshLayout.addOnRefreshListener(this);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        headView = getActivity().getLayoutInflater().inflate(R.layout.search_header, (ViewGroup) rvList.getParent(), false);
        et_search = (EditText_Clear) headView.findViewById(R.id.et_search);
        search_btn = (TextView) headView.findViewById(R.id.search_btn);
        // A new list and adapter are made only while no rows are loaded. When rows exist, the
        // existing adapter and list are kept, so the fragment and adapter keep sharing one list.
        if (mData == null || mData.size() < 1) {
            mData = new ArrayList<>();
            myCollectionAdapter = new CircleMemberAdapter(mData);
        }
        et_search.setHint("搜索成员");
        et_search.setUnFocusedShow(true);
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard and then searches page 1 with the raw box text.
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                if (no_date != null) {
                    no_date.setVisibility(View.GONE);
                }
                refreshType = 1;
                page = 1;
                getTopicList(et_search.getText().toString());
            }
        });
        myCollectionAdapter.setOnLoadMoreListener(this, rvList);
        // Marks load-more as ended from the start, so no load-more request fires while the list is
        // still empty.
        myCollectionAdapter.loadMoreEnd(false);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 2,
                ContextCompat.getColor(getActivity(), R.color.main_bg)));
        rvList.setAdapter(myCollectionAdapter);
        // The search header is added as an adapter header, so it scrolls with the rows and sits
        // above the first member.
        myCollectionAdapter.addHeaderView(headView);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                // Looks up the tapped member in mData by the listener's position and passes its
                // uid to the profile screen.
                intent.putExtra("user_id", mData.get(position).uid);
                intent.putExtra("title", "主页");
                startActivity(intent);
            }
        });
        //搜索框监听
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text is only recorded, with no request sent. When the box becomes
                // empty, page 1 of the unfiltered list is reloaded. For example, typing "ab" sends
                // nothing, and deleting it back to empty sends page 1 without a username.
                if (!TextUtils.isEmpty(et_search.getText().toString())) {
                    // 发现有字才进行判断
                    searchName = et_search.getText().toString().trim();
                } else {
                    searchName = et_search.getText().toString().trim();
                    refreshType = 1;
                    page = 1;
                    getTopicList(searchName);
                }
            }
        });
        //键盘监听
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isSearched = false;
                // 3 is EditorInfo.IME_ACTION_SEARCH. Returning true consumes that key action, and
                // other actions are left to the default handling.
                if (actionId == 3) {
                    imm.hideSoftInputFromWindow(
                            et_search.getWindowToken(), 0);
                    refreshType = 1;
                    page = 1;
                    getTopicList(searchName);
                    isSearched = true;
                }
                return isSearched;
            }
        });
    }


    @Override
    public void onRefresh() {
        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        refreshType = 1;
        page = 1;
        // Uses the current box text so an active filter survives a refresh.
        getTopicList(et_search.getText().toString());
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        // Raised before the request is sent, and lowered again in the error listener.
        page++;
        getTopicList(et_search.getText().toString());
    }

    @Override
    public void reLoad(int position) {
        CINAPP.getInstance().logE("CircleMemberList", "CircleMemberList reLoad CircleMemberList");
        // et_search may not exist yet if reLoad comes before init, in which case the unfiltered
        // list is asked for.
        if (mData == null || mData.size() == 0) {
            refreshType = 1;
            page = 1;
            getTopicList(et_search != null ? et_search.getText().toString() : "");
        }
    }

    private void getTopicList(String username) {
        // Requests 15 rows per page, but the end check below uses 10. A page of 12 rows therefore
        // keeps load-more active.
        String url = "https://app.circle.example/index.php/api/circle_news/getMembershipList?fid=" + fid + "&page=" + page + "&page_size=15";
        if (!TextUtils.isEmpty(username)) {
            // Added only for non-empty text. Uri.encode escapes it, so "a b" is sent as "a%20b".
            url += "&username=" + Uri.encode(username);
        }
        CINAPP.getInstance().logE("CircleMemberList", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
        Request customRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("CircleMemberList", response);

                        CircleMemberModel infoModel = MyTool.GsonToBean(response, CircleMemberModel.class);

                        if (infoModel == null) {
                            // A response that cannot be parsed shows the generic error toast.
                            AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                        } else {
                            if (infoModel.getCode() == Constant.Success) {
                                // Type 1 empties and refills the shared list and resets the
                                // adapter. Type 2 appends the rows and resets the load-more
                                // footer.
                                if (refreshType == 1) {
                                    mData.clear();
                                    mData.addAll(infoModel.getData().getData());
                                    if (myCollectionAdapter != null) {
                                        myCollectionAdapter.setNewData(mData);
                                    }
                                } else {
                                    if (myCollectionAdapter != null) {
                                        myCollectionAdapter.addData(infoModel.getData().data);
                                        myCollectionAdapter.loadMoreComplete();
                                    }
                                }
                                // Fewer than 10 rows ends load-more. For example, 9 rows on page 2
                                // stop any request for page 3.
                                if (infoModel.getData().getData().size() < 10) {
                                    myCollectionAdapter.loadMoreEnd(false);
                                }
                            } else {
                                if (myCollectionAdapter != null) {
                                    // A non-success code stops load-more.
                                    myCollectionAdapter.loadMoreEnd(false);
                                }
                            }
                        }

                        // The placeholder shows when the adapter has no rows after any response.
                        if (myCollectionAdapter != null && myCollectionAdapter.getData().size() == 0) {
                            if (no_date != null) {
                                no_date.setVisibility(View.VISIBLE);
                            }
                        }
                        // Ends the pull-to-refresh indicator whatever the outcome.
                        mRefreshLayout.refreshComplete();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                // A failed load-more rolls page back, so the next attempt asks for the same page.
                if (refreshType == 2) {
                    page--;
                    if (myCollectionAdapter != null) {
                        myCollectionAdapter.loadMoreFail();
                    }
                }
                if (no_date != null) {
                    no_date.setVisibility(View.VISIBLE);
                }
                mRefreshLayout.refreshComplete();
            }
        }
        );
        // Up to 3 retries, with timeouts of 5500, 11000, 22000 and 44000 ms, since the timeout
        // doubles at a multiplier of 1.0.
        customRequest.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(customRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky events are delivered on registration as well as when posted, on the posting thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event)//黏性订阅，可以接收在它之前发布的事件
    {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
        // This branch reloads without resetting page or refreshType, so the response is handled
        // according to whatever those were last set to.
        if (event.getMsg().equals("refresh") && "MyTopicCollectionFragment".equals(event.getCode())) {
            getTopicList(et_search.getText().toString());
        } else if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            onRefresh();
        } else if (event.getMsg().equals("changetowhite")) {
            mRefreshLayout.setEnabled(false);
        } else if (event.getMsg().equals("changetoblack")) {
            mRefreshLayout.setEnabled(true);
        } else if ("CircleMemberReviewFragment".equals(event.getMsg()) && event.getCode().equals("200")) {
            onRefresh();
            CINAPP.getInstance().logE("CircleMemberReviewFragment", "已刷新");
        }
    }
}
