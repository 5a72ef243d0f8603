/*
 * Shows a paged list of questions fetched over Volley, with pull-to-refresh and load-more.
 * onCreateView binds the views and computes an image width, then init wires the adapter, the list
 * and the click handlers and fires the first fetch. onRefresh and onLoadMoreRequested set the
 * shared page and refreshType fields before calling getPostList. getPostList snapshots those two
 * fields when it builds the request, so its callbacks act on the mode and page that request was
 * made for: a refresh replaces datas, anything else appends. Showing the fragment again recolours
 * the status bar.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.example.oceanpowerchemical.activity.CommunityDetailActivity;
import com.example.oceanpowerchemical.activity.QuizActivity;
import com.example.oceanpowerchemical.adapter.QuestionsListAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.json.GetQuestionList;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.StatusBarUtils;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CommunityFragment extends Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {


    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;

    public RequestQueue requestQueue;

    /**
     * Item clicks read from this list by adapter position, and a refresh clears and refills it in
     * place.
     */
    public List<GetQuestionList.DataBean> datas = new ArrayList<>();
    @BindView(R.id.tv_quiz)
    public TextView tvQuiz;
    public QuestionsListAdapter questionsListAdapter;


    /**
     * Per-item image width, computed in onCreateView; init passes it through WindowUtils.dp2px
     * before handing it to the adapter.
     */
    public int imgwidth;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_community, null);
        ButterKnife.bind(this, layout);
        imgwidth = WindowUtils.getAndroiodScreenProperty(getActivity());
        // Example with integer division: a value of 1080 from the helper gives (1080 - 40) / 3 =
        // 346.
        imgwidth = (imgwidth - 40) / 3;
        // init needs both the bound views and imgwidth, so it runs only after binding and the
        // width step.
        init(layout);
        return layout;
    }

    /**
     * Next page to request, starting at 1; onRefresh resets it to 1 and onLoadMoreRequested
     * increments it before fetching.
     */
    public int page = 1;

    private void init(View view) {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        tvQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),QuizActivity.class);
                startActivity(intent);
            }
        });
        mRefreshLayout.addOnRefreshListener(this);
        //传入每个条目要显示的图片的宽度
        questionsListAdapter = new QuestionsListAdapter(getActivity(), datas, WindowUtils.dp2px(getActivity(), imgwidth));
        // Registers this fragment as the load-more callback tied to rvList, so reaching the end of
        // the list calls onLoadMoreRequested.
        questionsListAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, WindowUtils.dp2px(getActivity(), 10), ContextCompat.getColor(getActivity(), R.color.line)));
        rvList.setAdapter(questionsListAdapter);
        // The tapped position indexes datas directly, and that item's id goes to the detail screen
        // as the "id" extra.
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), CommunityDetailActivity.class);
                intent.putExtra("id",datas.get(position).getId());
                startActivity(intent);
            }
        });
        // refreshType is still 0 here, so the handler appends the first page; if it fails, page
        // drops to 0 and the next load-more asks for page 1 again.
        getPostList();
    }

    /**
     * 1 means pull-to-refresh and 2 means load-more; it stays 0 until either runs.
     */
    public int refreshType;

    @Override
    public void onRefresh() {
        page = 1;
        refreshType = 1;
        getPostList();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        // The page number is rolled back if this request fails.
        page++;
        getPostList();
    }

    private void getPostList() {
        // Both fields are copied now because another refresh or load-more may change them before
        // this response arrives.
        final int type = refreshType;
        final int requestPage = page;
        // page still equals requestPage at this point; the signed-in user's id from CINAPP is
        // appended too.
        String url = "https://app.example/index.php/api/question/getPostList?page=" + page+"&user_id="+CINAPP.getInstance().getUId();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getPostList", response);
                GetQuestionList getQuestionList = MyTool.GsonToBean(response, GetQuestionList.class);
                // A null result means the response did not parse as GetQuestionList; a toast
                // is shown and the refresh indicator is completed.
                if (getQuestionList == null) {
                    if (getActivity() != null) {
                        AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                    }
                    mRefreshLayout.refreshComplete();
                } else {
                    switch (getQuestionList.getCode()) {
                        case Constant.Success:
                            // A refresh empties datas and refills it before setNewData, so the
                            // list then holds only this page's items.
                            if (type == 1) {
                                datas.clear();
                                datas.addAll(getQuestionList.getData());
                                questionsListAdapter.setNewData(datas);
                            } else {
                                questionsListAdapter.addData(getQuestionList.getData());
                                questionsListAdapter.loadMoreComplete();
                            }
                            // Fewer than 10 items is taken as the last page and load-more is
                            // marked finished; for example, 7 items ends paging, while 10 leaves
                            // it open.
                            if (getQuestionList.getData().size() < 10) {
                                questionsListAdapter.loadMoreEnd(false);
                            }
                            mRefreshLayout.refreshComplete();
                            break;
                        // Any code other than Constant.Success also ends load-more, and page keeps
                        // its advanced value.
                        default:
                            questionsListAdapter.loadMoreEnd(false);
                            mRefreshLayout.refreshComplete();
                            break;
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network errors are logged and the pending refresh or load-more is ended.
                CINAPP.getInstance().logE("aaa", volleyError.toString());
                mRefreshLayout.refreshComplete();
                // A refresh never rolls back; for any other request, the page steps back only if
                // no later load-more has moved it on. Example: a failed request for page 3 leaves
                // page at 2, so the next load-more asks for page 3 again.
                if (type != 1) {
                    if (page == requestPage) {
                        page = requestPage - 1;
                    }
                    questionsListAdapter.loadMoreFail();
                }
            }
        });
        // Falls back to the application queue if the field is still null.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hide/show does not rerun onCreateView, so the status bar colour and mode are reapplied
        // here each time the fragment becomes visible.
        if(!hidden){
            StatusBarUtils.setColorBar(getActivity(),getResources().getColor(R.color.main_blue));
            StatusBarUtils.setStatusBarMode(getActivity(),false);
        }
    }

}
