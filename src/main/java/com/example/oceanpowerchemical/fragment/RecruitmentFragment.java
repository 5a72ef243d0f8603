/*
 * Shows a paged list of job postings fetched with Volley, with a search box added as the adapter's
 * header and an optional classification filter shown in rl_classify. Every load path sets page and
 * refreshType and then calls getJobData with the trimmed search text. These paths are the first
 * load in init, pull-to-refresh, the search button, the keyboard search action, load-more and
 * incoming FirstEvent messages. The response handler reads refreshType to decide whether to
 * replace or append rows. classifyId is shared state sent as the pid parameter: events set it and
 * the close icon clears it.
 */
package com.example.oceanpowerchemical.fragment;

import android.net.Uri;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.example.oceanpowerchemical.activity.HsClassifyActivity_;
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.activity.RecruitmentNewDetailActivity_;
import com.example.oceanpowerchemical.adapter.RecruitmentAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.JobNewListData;
import com.example.oceanpowerchemical.json.JobNewReturnData;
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

public class RecruitmentFragment extends BaseFragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.title_bar)
    public LinearLayout title_bar;
    @BindView(R.id.ll_no_date)
    public LinearLayout ll_no_date;
    @BindView(R.id.tv_hsclassify)
    public TextView tv_hsclassify;
    @BindView(R.id.rl_classify)
    public RelativeLayout rl_classify;
    @BindView(R.id.tv_classify)
    public TextView tv_classify;
    @BindView(R.id.img_close)
    public ImageView img_close;
    /**
     * Selects how the next response is applied: 1 replaces the list, any other value appends. It
     * is read when the reply arrives, so a call made before an earlier reply returns changes how
     * that reply is handled.
     */
    public int refreshType;
    /**
     * One-based page sent with each request; load-more increments it and a failed load-more
     * decrements it back.
     */
    public int page = 1;
    public List<JobNewListData.DataBean> jobList = new ArrayList<>();
    public RecruitmentAdapter recruitmentAdapter;
    public RequestQueue requestQueue;
    /**
     * Empty means no classification filter; sent unencoded as the pid parameter.
     */
    public String classifyId = "";
    public EditText_Clear et_search;
    public TextView search_btn;
    public View headView;//搜索框view
    public InputMethodManager imm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recruitment, null);
        ButterKnife.bind(this, view);
        init(view);
        // After init, since a sticky FirstEvent is delivered inside register() and its handler
        // uses et_search. EventBus throws if the same subscriber registers twice, so a second
        // onCreateView on this instance would fail without this check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void reLoad(int reloadType) {

    }

    /**
     * Must run after the views are bound, because it configures the bound views and builds the
     * header and listeners before the first request.
     */
    private void init(View view) {
        rl_classify.setVisibility(View.GONE);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The parent is passed only for layout params; attachToRoot is false because the adapter
        // adds this view as its header further down.
        headView = getActivity().getLayoutInflater().inflate(R.layout.search_header, (ViewGroup) rvList.getParent(), false);
        et_search = (EditText_Clear) headView.findViewById(R.id.et_search);
        search_btn = (TextView) headView.findViewById(R.id.search_btn);
        requestQueue = CINAPP.getInstance().getRequestQueue();
        imgBack.setVisibility(View.GONE);
        tvTitle.setText("招聘");
        title_bar.setVisibility(View.GONE);
        mRefreshLayout.addOnRefreshListener(this);
        et_search.setHint("搜索岗位...");
        et_search.setUnFocusedShow(true);
        // The search button and the keyboard search action do the same thing: hide the keyboard
        // and reload from page 1 in replace mode.
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                refreshType = 1;
                page = 1;
                getJobData(et_search.getText().toString().trim());
            }
        });
        recruitmentAdapter = new RecruitmentAdapter(jobList);
        recruitmentAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 0, ContextCompat.getColor(getActivity(), R.color.line)));
        rvList.setAdapter(recruitmentAdapter);
        recruitmentAdapter.addHeaderView(headView);
        // Logged-in users (uid not -1) open the detail screen for the tapped job's id; everyone
        // else is sent to login with a custom transition.
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (CINAPP.getInstance().getUId() != -1) {
                    RecruitmentNewDetailActivity_.intent(getActivity()).detailId(jobList.get(position).getId()).start();
                } else {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
                }
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; returning false for other actions leaves
                // them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //在这里做查询逻辑
                    if (ll_no_date != null) {
                        ll_no_date.setVisibility(View.GONE);
                    }
                    imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                    refreshType = 1;
                    page = 1;
                    getJobData(et_search.getText().toString().trim());

                    return true;
                }
                return false;
            }

        });
        tv_hsclassify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HsClassifyActivity_.intent(getActivity()).fromtype(5).start();
            }
        });
        // refreshType is still 0 here, so this first response goes through the append branch of
        // getJobData and fills the empty list.
        getJobData(et_search.getText().toString().trim());

    }

    @Override
    public void onRefresh() {
        // Hidden before the request so it shows again only if the new result is empty.
        if (ll_no_date != null) {
            ll_no_date.setVisibility(View.GONE);
        }
        page = 1;
        refreshType = 1;
        getJobData(et_search.getText().toString().trim());
    }

    @Override
    public void onLoadMoreRequested() {
        // For example, after page 2 has loaded this requests page 3 and appends it.
        refreshType = 2;
        page++;
        getJobData(et_search.getText().toString().trim());
    }

    /**
     * 获取岗位信息
     *
     * @param title title
     */
    private void getJobData(String title) {
        // Only the title is URI-encoded; with page 2, an empty title and no filter the query ends
        // in page=2&title=&pid=. The URL is then passed through getMethodGETUrl before it is
        // queued.
        String url = "https://app.forum.example/index.php/api/Talking_skill_recruit/recruitList?page=" + page + "&title=" + Uri.encode(title) + "&pid=" + classifyId;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                CINAPP.getInstance().logE("aaa", json);
                JobNewReturnData jobReturnData = MyTool.GsonToBean(json, JobNewReturnData.class);
                // A null bean means the body could not be parsed; a toast is shown, and the
                // refresh indicator is still stopped below.
                if (jobReturnData == null) {
                    AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                } else {
                    if (jobReturnData.getCode() == Constant.Success) {
                        JobNewListData jobData = jobReturnData.getData();
                        if (refreshType == 1) {
                            jobList.clear();
                            jobList.addAll(jobData.getData());
                            recruitmentAdapter.setNewData(jobList);
                        } else {
                            recruitmentAdapter.addData(jobData.getData());
                            recruitmentAdapter.loadMoreComplete();
                        }
                        // A page with fewer than 15 items is taken as the last one and ends
                        // load-more. A full page of 15 keeps it open, and a later empty page ends
                        // it.
                        if (jobData.getData().size() < 15) {
                            //沒有更多數據了
                            recruitmentAdapter.loadMoreEnd(false);
                        }
                    } else {
                        // A non-success code also ends load-more, so the list stops asking for
                        // further pages.
                        recruitmentAdapter.loadMoreEnd(false);
                    }
                }
                mRefreshLayout.refreshComplete();
                // The empty-state view is shown only when the adapter holds no rows after this
                // response.
                if (recruitmentAdapter.getData().size() == 0) {
                    if (ll_no_date != null) {
                        ll_no_date.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                // Only a failed load-more rolls back the page, so the next load-more asks for the
                // same page again. A failed refresh keeps the rows already shown.
                if (refreshType == 2) {
                    page--;
                    recruitmentAdapter.loadMoreFail();
                }
                mRefreshLayout.refreshComplete();
                if (recruitmentAdapter.getData().size() == 0) {
                    if (ll_no_date != null) {
                        ll_no_date.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // The queue is fetched again from the application if it has not been set.
        if (requestQueue == null)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard tied to the search box before unregistering from EventBus.
        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so the latest FirstEvent posted before registration is delivered during register;
     * POSTING runs it on the poster's thread. "recruitmentclear" just reloads. "hsclassify"
     * applies the event's class id and label, then reloads. "changetorecruit" does the same only
     * when the event's code is non-empty.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        if (event.getMsg().equals("recruitmentclear")) {
            onRefresh();
        } else if(event.getMsg().equals("hsclassify"))//改变条件了
        {
            classifyId = event.getClassid();
            setClassify(event.getCode());
            onRefresh();
        }else if(event.getMsg().equals("changetorecruit"))
        {
            if(!TextUtils.isEmpty(event.getCode())){
                classifyId = event.getClassid();
                setClassify(event.getCode());
                onRefresh();
            }
        }

    }
    /**
     * Shows the filter bar with the given label. Each call replaces the close-icon listener; the
     * close icon clears classifyId, hides the bar and reloads from page 1.
     */
    public void setClassify(String title)
    {
        rl_classify.setVisibility(View.VISIBLE);
        tv_classify.setText(title);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classifyId = "";
                rl_classify.setVisibility(View.GONE);
                onRefresh();
            }
        });
    }
}
