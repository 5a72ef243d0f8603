/*
 * Shows the signed-in user's collected threads of type 2 in a paged, pull-to-refresh list, and
 * lets the user select items and remove them from the collection. myCollect fetches pages over
 * Volley, and page and refreshType decide whether a response replaces or extends datas, the list
 * handed to the adapter. Commands arrive as FirstEvent messages on EventBus. They switch the
 * adapter's delete mode, set checked flags on items in datas, or trigger delCollections, which
 * posts the checked thread ids and then reloads page 1. init must run after view binding, and
 * EventBus registration follows it so that event handlers find an adapter.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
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
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.PostInfo_VideoActivity;
import com.example.oceanpowerchemical.adapter.MyCollectionAdapter_new;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.GetArticleCollectList;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as both the refresh layout's pull listener and the adapter's load-more listener; both
 * paths set page and refreshType and then call myCollect.
 */
public class MyVideoCollectionFragment_new extends BaseFragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.no_date)
    public TextView no_date;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;

    public int page = 1; //论坛帖子列表加载页数，设置 1为起始
    public int refreshType; //刷新类型，1表示刷新，2表示加载
    public RequestQueue requestQueue;
    /**
     * Backing list for the adapter; each item's checked flag is the selection read by
     * getCheckedNum, isAllChecked and the delete request.
     */
    public List<ConsultingList_Index_DataBean> datas = new ArrayList<>();
    /**
     * Screen measurement from WindowUtils, taken in onCreateView before init so that the adapter
     * receives it.
     */
    public int imgwidth;

    public MyCollectionAdapter_new myCollectionAdapter;

    @BindView(R.id.ll_onLoading)
    public LinearLayout ll_onLoading;
    /**
     * Last select-all choice; it is only consulted when the selection is partial, where
     * SHOW_DEL_ALL flips it.
     */
    public boolean isDelAll = false;
    /**
     * Set by the first page-1 load so the full-screen loading view shows once; delCollections
     * clears it so the view shows again for the reload.
     */
    public boolean isFirstTime = false; //控制请求中动画


    /**
     * Needs the bound views and imgwidth, so onCreateView calls it after ButterKnife.bind. It
     * builds the adapter in non-main, video mode over datas, wires load-more and clicks, then
     * starts the first load. refreshType is still 0 here, so that first response takes the append
     * branch of myCollect.
     */
    private void init() {

        if (no_date != null) {no_date.setVisibility(View.GONE); }

        requestQueue = CINAPP.getInstance().getRequestQueue();
        mRefreshLayout.addOnRefreshListener(this);

        myCollectionAdapter = new MyCollectionAdapter_new(datas, imgwidth);
        myCollectionAdapter.setMain(false);
        myCollectionAdapter.setVideo(true);
        myCollectionAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager( new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(
                getActivity(), LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.setAdapter(myCollectionAdapter);

        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In delete mode a tap toggles the row's checkbox, mirrors the state into datas,
                // then announces the change on EventBus; this fragment's own handler has no branch
                // for CheckedChange.
                if (myCollectionAdapter.isDel()) {
                    CheckBox cbAll = (CheckBox) view.findViewById(R.id.checkBox);
                    if (cbAll.isChecked()) {
                        cbAll.setChecked(false);
                        datas.get(position).setChecked(false);
                    } else {
                        cbAll.setChecked(true);
                        datas.get(position).setChecked(true);
                    }
                    EventBus.getDefault().post(new FirstEvent("CheckedChange", "2"));
                } else {

                    // A user id of -1 counts as signed out, so the tap opens login instead of the
                    // thread.
                    if (CINAPP.getInstance().getUId() == -1) {
                        startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                    } else {
                        Intent intent = null;

                        // Items with is_vedio above 0 open the video detail screen and all others
                        // open the plain post screen; both get the same extras, with the thread id
                        // sent as pid.
                        if (datas.get(position).getIs_vedio() > 0) {
                            intent = new Intent(getActivity().getApplicationContext(), PostInfo_VideoActivity.class);

                        } else {
                            intent = new Intent(getActivity().getApplicationContext(), PostInfoActivity.class);
                        }
                        intent.putExtra("title", datas.get(position).getTitle()); //标题
                        intent.putExtra("message", datas.get(position).getMessage()); //内容
                        intent.putExtra("replies", datas.get(position).getReplies()); //评论数
                        intent.putExtra("views", datas.get(position).getViews()); //阅读数
                        intent.putExtra("username", datas.get(position).getUsername()); //用户名
                        intent.putExtra("avatar", datas.get(position).getAvatar()); //用户头像链接
                        intent.putExtra("ctime", datas.get(position).getCtime()); //时间
                        intent.putExtra("is_verify", datas.get(position).getIs_verify()); //是否认证
                        intent.putExtra("verify_title", datas.get(position).getVerify_title()); //认证简称
                        intent.putExtra("pid", datas.get(position).getTid()); //帖子id

                        startActivityForResult(intent, 222);
                    }
                }
            }
        });

        myCollectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    default:
                        break;
                }
                return false;
            }
        });
        myCollect();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_article_collection_new, null);
        ButterKnife.bind(this, root);

        imgwidth = WindowUtils.getAndroiodScreenProperty(getActivity());
        this.init();
        // Registration comes after init because onEventPost uses myCollectionAdapter without a
        // null check, and EventBus delivers a pending sticky event as soon as the subscriber
        // registers.
        EventBus.getDefault().register(this);
        return root;
    }

    /**
     * Pull-to-refresh restarts at page 1 in replace mode; the empty-state text stays hidden until
     * the response decides again.
     */
    @Override
    public void onRefresh() {
        if (no_date != null) {no_date.setVisibility(View.GONE); }
        refreshType = 1;
        page = 1;
        myCollect();
    }

    /**
     * Advances page before fetching; a failed fetch steps it back in the error listener, e.g. page
     * 3 failing returns it to 2, so the next request asks for 3 again.
     */
    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        page += 1;
        myCollect();
    }

    /**
     * Fetches page number page of the user's type-2 collections and applies it according to
     * refreshType; when the adapter is not built yet it only logs.
     */
    private void myCollect() {
        if (myCollectionAdapter != null) {

            // The full-screen loader appears only for a page-1 load while isFirstTime is false, so
            // later page-1 loads do not show it.
            if (!isFirstTime && page == 1) {
                if (ll_onLoading != null) {ll_onLoading.setVisibility(View.VISIBLE);}
                isFirstTime = true;
            }

            String url = "https://api.forum.example/index.php/api/topic_post/myCollectThread?user_id=" + CINAPP.getInstance().getUId() + "&page=" + page +"&type=2";
            CINAPP.getInstance().logE("MYCOLLECT url", CINAPP.getInstance().getMethodGETUrl(url));
            StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    CINAPP.getInstance().logE("我收藏的帖子", response);

                    // The body is parsed twice: first as ReturnData to read the code, then, only
                    // on success, as GetArticleCollectList for the items.
                    ReturnData sb = MyTool.GsonToBean(response, ReturnData.class);

                    if (sb == null) {
                        AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                    } else {
                        if (sb.getCode() == Constant.Success) {
                            GetArticleCollectList gsonClass = MyTool.GsonToBean(response, GetArticleCollectList.class);

                            // A value of 1 replaces datas and resets the adapter's list; any other
                            // value, including 0 on the first load, appends and closes the current
                            // load-more cycle.
                            if (refreshType == 1) {

                                datas.clear();
                                datas.addAll(gsonClass.getData());
                                myCollectionAdapter.setNewData(datas);

                            } else {
                                myCollectionAdapter.addData(gsonClass.getData());
                                myCollectionAdapter.loadMoreComplete();
                            }

                            // A page shorter than 10 items is taken as the last one, so load-more
                            // stops; e.g. 7 items on page 2 ends paging.
                            if (gsonClass.getData().size() < 10) {
                                myCollectionAdapter.loadMoreEnd(false);
                            }
                        } else {
                            // A non-success code also ends load-more.
                            myCollectionAdapter.loadMoreEnd(false);
                        }
                    }

                    // Runs after both parsed and unparsed responses: an empty adapter list shows
                    // the empty-state text, and the refresh indicator is always completed.
                    if (myCollectionAdapter.getData().size() == 0) {
                        if (no_date != null) {no_date.setVisibility(View.VISIBLE); }
                    }
                    mRefreshLayout.refreshComplete();
                    // Hides the loader only when the request was for page 1.
                    if (page == 1) {if (ll_onLoading != null) {ll_onLoading.setVisibility(View.GONE);}}
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CINAPP.getInstance().logE("aaa", error.toString());
                    // Only a load-more failure rolls page back and marks load-more as failed; a
                    // failed refresh keeps page at 1 and shows the empty-state text.
                    if (refreshType == 2) {
                        page -= 1;
                        myCollectionAdapter.loadMoreFail();
                    }
                    if (no_date != null) {no_date.setVisibility(View.VISIBLE); }
                    mRefreshLayout.refreshComplete();
                    if (page == 1) {if (ll_onLoading != null) {ll_onLoading.setVisibility(View.GONE);}}
                }
            });

            // init normally sets the queue; this re-fetch covers a call that finds it unset.
            if (requestQueue == null) {
                requestQueue = CINAPP.getInstance().getRequestQueue();
            }
            requestQueue.add(stringRequest);
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "MyVideoCollectionFragment:适配器空了");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收消息
     *
     * @param event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        // The subscription is sticky and runs on the poster's thread, so an event posted before
        // registration still arrives once the fragment registers. The refresh message reloads for
        // any code. The other commands act only when the code is "2", while the
        // newtokenchongxinhuoqu message is checked only for other codes.
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());

        if (event.getMsg().equals("refresh")) {
            refreshType = 1;
            page = 1;
            myCollect();
        }

        if ("2".equals(event.getCode())) {
            if (event.getMsg().equals("ArticleCollection_Refresh")) {
                refreshType = 1;
                page = 1;
                myCollect();
            }

            // SHOW_DEL clears every check before entering delete mode, so delete mode starts with
            // nothing selected.
            if (event.getMsg().equals("SHOW_DEL")) {
                checkAll(false);
                myCollectionAdapter.setDel(true);
            } else if (event.getMsg().equals("SHOW_DEL_ALL")) {
                boolean isAll = isDelAll;         //设置默认：是否点击了全选
                int isChecked = isAllChecked();   // 0：全部选中，1：全部未选中、2：部分选中
                // If all items are checked they are cleared, and if none are checked they are all
                // selected; a partial selection flips isDelAll. E.g. with 2 of 5 checked and
                // isDelAll false, all 5 become checked and isDelAll becomes true.
                if (isChecked == 0) {
                    isAll = false;
                } else if (isChecked == 1) {
                    isAll = true;
                } else {
                    isAll = !isAll;
                }
                isDelAll = isAll;
                checkAll(isAll);
                myCollectionAdapter.setDel(true);
            } else if (event.getMsg().equals("HIDE_DEL")) {
                myCollectionAdapter.setDel(false);
            } else if (event.getMsg().equals("DEL")) {
                // DEL sends the checked items of datas to the server; the list reloads only when
                // the server confirms.
                delCollections();
            }
        } else if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            onRefresh();
        }
    }

    /**
     * 删除收藏
     */
    private void delCollections() {
        // Posts to the collect endpoint with is_collect set to 1 and the checked thread ids; on a
        // network error it only logs, leaving delete mode and the selection unchanged.
        CINAPP.getInstance().logE("delCollections", "https://api.forum.example/index.php/api/topic_post/doCollect");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.forum.example/index.php/api/topic_post/doCollect", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("delCollections", response);
                ReturnData gsonClass = MyTool.GsonToBean(response, ReturnData.class);

                // Codes Success and 201 both end the deletion. The list returns to page 1 and
                // reloads, and delete mode closes. An unreadable answer shows the generic error.
                if (gsonClass == null) {
                    AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                } else if (gsonClass.getCode() == Constant.Success || gsonClass.getCode() == 201) {
                    refreshType = 1;
                    page = 1;
                    // Clearing isFirstTime lets the full-screen loader show again for this page-1
                    // reload.
                    isFirstTime = false;
                    myCollect();
                    myCollectionAdapter.setDel(false);
                } else {
                    // Any exception from showing the server's message is caught and ignored.
                    try {
                        AndroidTool.showToast(getActivity(), gsonClass.getMsg());
                    } catch (Exception e) {
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("delCollections", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Volley builds the params when it sends the request, so they reflect the checked
                // flags at that moment. Checked ids are joined with commas, e.g. tids 12 and 40
                // give "12,40"; with nothing checked, tid is sent empty.
                String tids = "";
                int count = datas.size();
                if (count > 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).isChecked()) {
                            tids += datas.get(i).getTid() + ",";
                        }
                    }
                }
                // drop the trailing comma
                if (tids.length() > 0) {
                    tids = tids.substring(0, tids.length() - 1);
                }

                Map<String, String> params = new HashMap<>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                params.put("tid", tids);
                params.put("is_collect", "1");

                CINAPP.getInstance().logE("delCollections = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(params)));
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        requestQueue.add(stringRequest);
    }

    /**
     * 判断全部选中的情况
     *
     * @return 0：全部选中, 1：全部未选中、2：部分选中
     */
    private int isAllChecked() {
        // An empty list counts as all unchecked, so SHOW_DEL_ALL on an empty list sets isDelAll to
        // true and checks nothing.
        if (datas.isEmpty()) {
            return 1;
        }
        // The first item picks the branch. When it is checked, one unchecked item makes the result
        // false for good, giving 0 or 2. When it is unchecked, one checked item makes it true for
        // good, giving 1 or 2.
        boolean isAll = datas.get(0).isChecked();
        if (isAll) {
            for (ConsultingList_Index_DataBean item : datas) {
                if (isAll && item.isChecked()) {
                    isAll = true;
                } else {
                    isAll = false;
                }
            }
            if (isAll) {
                return 0;
            } else {
                return 2;
            }
        } else {
            for (ConsultingList_Index_DataBean item : datas) {
                if (!isAll && !item.isChecked()) {
                    isAll = false;
                } else {
                    isAll = true;
                }
            }
            if (!isAll) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    /**
     * Reports whether the adapter is in delete mode; false before init has built the adapter.
     */
    public boolean isCheckedShow() {
        if (myCollectionAdapter == null)
            return false;
        return myCollectionAdapter.isDel();
    }


    /**
     * Counts items in datas whose checked flag is set; 0 for an empty list.
     */
    public int getCheckedNum() {
        int count = 0;
        for (ConsultingList_Index_DataBean item : datas) {
            if (item.isChecked()) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Only changes the flags in datas; it does not itself notify the adapter.
     */
    public void checkAll(boolean checked) {
        for (ConsultingList_Index_DataBean item : datas) {
            item.setChecked(checked);
        }
    }
}
