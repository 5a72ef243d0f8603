/*
 * Shows one community question with its answers. The question is fetched first; its title,
 * content, counts and pictures fill a header view above the list, and only a successful fetch
 * starts the first request for answers. Answers then load page by page through the adapter's
 * load-more callback. The page and refreshType fields are shared between that callback and the
 * response handlers: they decide whether rows are replaced or appended, and they roll the page
 * back on failure. Tapping an answer's like icon posts a toggle and updates that row's flag.
 * Tapping a row opens the answer's detail with the question's title, count and tags. The action
 * button opens the answer editor, or the login screen when no user id is set.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.example.oceanpowerchemical.adapter.AnswerListAdapter;
import com.example.oceanpowerchemical.adapter.ImageGridGeneralAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.GetAnswerListData;
import com.example.oceanpowerchemical.json.GetCommunityInfoData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.NoScrollGridView;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityDetailActivity extends SlidingActivity implements BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {

    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    /**
     * Chooses how getAnswerList applies a page: 1 clears and replaces the rows, and any other
     * value appends them. It starts at 0, and onLoadMoreRequested sets it to 2.
     */
    public int refreshType;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    /**
     * id is the question id from the intent extra (-1 if absent) and is sent with every request;
     * imgwidth is the thumbnail width computed in onCreate.
     */
    public int id, imgwidth;
    /**
     * Backing list shared with answerListAdapter; the positions passed to the click callbacks
     * index into it.
     */
    public List<GetAnswerListData.DataBean> datas = new ArrayList<>();
    public AnswerListAdapter answerListAdapter;
    /**
     * Number of the last requested answer page, starting at 1. It is incremented before each
     * load-more and decremented again if that request fails.
     */
    public int page = 1;
    public TextView tv_titile, tv_content, tv_pcounts, tv_readcount;
    public NoScrollGridView gv_img;
    public View headView;
    public ImageGridGeneralAdapter imageGridGeneralAdapter;
    public Intent intent;
    public RequestQueue requestQueue;
    /**
     * Last successful question response; row clicks read its title and answer count.
     */
    public GetCommunityInfoData postData;
    /**
     * Question tags split from the comma-separated string in setData and passed on to the answer
     * detail screen.
     */
    public List<String> tags = new ArrayList<>();
    @BindView(R.id.tv_do)
    public TextView tvDo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_detail);
        ButterKnife.bind(this);
        id = getIntent().getIntExtra("id", -1);
        imgwidth = WindowUtils.getAndroiodScreenProperty(getApplicationContext());
        // Three thumbnails per row after subtracting 40: a screen value of 1080 gives (1080 - 40)
        // / 3 = 346, which is later passed through dp2px when the adapters are built.
        imgwidth = (imgwidth - 40) / 3;
        init();
    }


    private void init() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        imgBack.setOnClickListener(this);
        tvDo.setOnClickListener(this);
        // Inflated against the list's parent without attaching it, so it gets that parent's layout
        // params; it becomes the adapter header once the adapter is set.
        headView = getLayoutInflater().inflate(R.layout.community_info_head, (ViewGroup) rvList.getParent(), false);
        tv_titile = headView.findViewById(R.id.tv_titile);
        tv_content = headView.findViewById(R.id.tv_content);
        tv_pcounts = headView.findViewById(R.id.tv_pcounts);
        tv_readcount = headView.findViewById(R.id.tv_readcount);
        gv_img = headView.findViewById(R.id.gv_img);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(mLayoutManager);
        answerListAdapter = new AnswerListAdapter(this, datas, WindowUtils.dp2px(getApplicationContext(), imgwidth));
        // Registers this activity's onLoadMoreRequested to be called when the list scrolls to its
        // end.
        answerListAdapter.setOnLoadMoreListener(this, rvList);
        answerListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.img_like:
                        // Sends the opposite of the current flag: 0 becomes a like request (1),
                        // and any other value becomes an unlike request (0).
                        if (datas.get(position).getIs_admire() == 0) {
                            addAdmire(datas.get(position).getId(), position, 1);
                        } else {
                            addAdmire(datas.get(position).getId(), position, 0);
                        }

                        break;

                }
                return false;
            }
        });
        rvList.addItemDecoration(new RecyclerViewDivider(
                getApplicationContext(), LinearLayoutManager.VERTICAL, 30, ContextCompat.getColor(getApplicationContext(), R.color.transparent)));
        rvList.setAdapter(answerListAdapter);
        // The header is added after setAdapter and stays empty until setData fills it from the
        // question response.
        answerListAdapter.addHeaderView(headView);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getApplicationContext(), AnswerDetailActivity.class);
                intent.putExtra("answer_id", datas.get(position).getId());
                intent.putExtra("titile", postData.getData().getTitle());
                intent.putExtra("pcounts", (postData.getData().getPcounts()) + "个回答>");
                intent.putExtra("tags", (Serializable) tags);
                startActivity(intent);
            }
        });
        // Starts the chain: answers are first requested only from getPostInfo's success branch,
        // after postData has been assigned.
        getPostInfo();

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_do:
                // -1 marks no logged-in user; in that case the login screen opens for result with
                // request code 111 instead of the answer editor.
                if (CINAPP.getInstance().getUId() != -1) {
                    intent = new Intent(getApplicationContext(), AddAnswerActivity.class);
                    intent.putExtra("post_id", id);
                    startActivity(intent);
                } else {
                    intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }

                break;
        }
    }


    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        page++;
        getAnswerList();
    }


    public void setData(GetCommunityInfoData.DataBean data) {
        // Arrays.asList gives a fixed-size list: "a,b" yields ["a", "b"], and a string with no
        // commas yields a single tag.
        tags = Arrays.asList(data.getTags().split(","));
        tv_titile.setText(data.getTitle());
        tv_content.setText(data.getContent());
        tv_pcounts.setText(data.getPcounts() + " 回答");
        tv_readcount.setText("阅读数 " + data.getReadcount());
        // The picture grid is shown only when there is at least one picture; otherwise it is
        // removed from the layout.
        if (data.getPics().size() > 0) {
            gv_img.setVisibility(View.VISIBLE);
            imageGridGeneralAdapter = new ImageGridGeneralAdapter(this, data.getPics(), WindowUtils.dp2px(getApplicationContext(), imgwidth), 1);
            gv_img.setAdapter(imageGridGeneralAdapter);
        } else {
            gv_img.setVisibility(View.GONE);
        }
    }

    private void getPostInfo() {
        // GET request with the current user id and the question id as query parameters.
        String url = "https://forum.example/index.php/api/question/postInfo?user_id=" + CINAPP.getInstance().getUId() + "&id=" + id;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("getPostInfo", s);
                        GetCommunityInfoData getCommunityInfoData = MyTool.GsonToBean(s, GetCommunityInfoData.class);
                        // Null means the body could not be parsed into GetCommunityInfoData.
                        if (getCommunityInfoData == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else {
                            if (getCommunityInfoData.getCode() == Constant.Success) {
                                postData = getCommunityInfoData;
                                // The header is filled and postData is set before answers are
                                // requested, so row clicks can read the title and count.
                                setData(postData.getData());
                                getAnswerList();
                            } else {
                                showToast(getCommunityInfoData.getMsg());
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("aaa", volleyError.toString());
            }
        });
        // Falls back to the application's shared queue if the field is null; getAnswerList and
        // addAdmire repeat this check.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    private void getAnswerList() {
        String url = "https://forum.example/index.php/api/question_answer/getAnswerList?page=" + page + "&user_id=" + CINAPP.getInstance().getUId() + "&id=" + id;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("getAnswerList", s);
                        // Parsed first into the generic ReturnData to check the code, then a
                        // second time into GetAnswerListData for the rows.
                        ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                        if (returnData != null && returnData.getCode() == Constant.Success) {
                            GetAnswerListData getAnswerListData = MyTool.GsonToBean(s, GetAnswerListData.class);
                            if (refreshType == 1) {
                                datas.clear();
                                datas.addAll(getAnswerListData.getData());
                                answerListAdapter.setNewData(datas);
                            } else {
                                answerListAdapter.addData(getAnswerListData.getData());
                                answerListAdapter.loadMoreComplete();
                            }
                            // A page of fewer than 10 ends load-more: 7 rows stop further
                            // requests, while 10 rows leave it enabled for the next page.
                            if (getAnswerListData.getData().size() < 10) {
                                answerListAdapter.loadMoreEnd(false);
                            }
                        } else {
                            // A parse failure or a non-success code also stops further load-more.
                            answerListAdapter.loadMoreEnd(false);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("aaa", volleyError.toString());
                // Rolls back the increment from onLoadMoreRequested so a retry asks for the same
                // page: if page 3 fails, page returns to 2 and the next load-more requests 3
                // again.
                if (refreshType == 2) {
                    page--;
                }
                // Lets the adapter show its failed-load state so the user can trigger loading
                // again.
                answerListAdapter.loadMoreFail();
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Posts a like (is_admire 1) or an unlike (0) for one answer; position is the row whose flag
     * is updated when the server confirms.
     */
    private void addAdmire(final int answer_id, final int position, final int is_admire) {
        String url = "https://forum.example/index.php/api/question_comment/addAdmire";
        StringRequest stringpost = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("addAdmire", s);
                ReturnData getInformationData = MyTool.GsonToBean(s, ReturnData.class);
                if (getInformationData == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else {
                    if (getInformationData.getCode() == Constant.Success) {
                        if (is_admire == 1) {
                            datas.get(position).setIs_admire(1);
                        } else {
                            datas.get(position).setIs_admire(0);
                        }
                        // Resets the adapter with the same list so the changed like flag is
                        // redrawn.
                        answerListAdapter.setNewData(datas);
                        showToast(getInformationData.getMsg());
                    } else {
                        showToast(getInformationData.getMsg());
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("aaa", volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                params.put("answer_id", answer_id + "");
                params.put("is_admire", is_admire + "");
                return params;
            }

        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringpost);
    }
}
