/*
 * Shows the current user's circle threads as a paged list fetched with Volley, and treats a page
 * of fewer than ten rows as the last one. Pull-to-refresh, the adapter's load-more callback,
 * reLoad and EventBus messages all set the shared page and refreshType fields and then call
 * myCollect, whose response handler either replaces or appends rows. An event-driven edit mode
 * lets rows be ticked, with the checked flag stored on each data bean, and a DEL event posts the
 * ticked thread ids and then reloads page 1. Tapping a row outside edit mode opens a post detail
 * screen, or the login screen when no user id is set.
 */
package com.example.oceanpowerchemical.fragment.circlefragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.PostInfo_VideoActivity;
import com.example.oceanpowerchemical.adapter.circle.MyCircleTopicAdapter;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCircleTopicFragment extends BaseFragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * A 1-based page number sent in the request; onLoadMoreRequested raises it before fetching and
     * the error handler lowers it again, so a failed load-more retries the same page.
     */
    public int page = 1;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.no_date)
    public TextView no_date;
    public int imgwidth;
    /**
     * A value of 1 means the next response replaces datas and 2 means it is appended; the response
     * callback reads it later, so it must be set before myCollect is called.
     */
    public int refreshType;

    /**
     * Backing list handed to the adapter; each bean also holds the edit-mode checked flag, so
     * positions here line up with adapter positions.
     */
    public List<ConsultingList_Index_DataBean> datas = new ArrayList<>();
    public MyCircleTopicAdapter myCollectionAdapter;
    public RequestQueue requestQueue;
    @BindView(R.id.rv_list) public RecyclerView rvList;
    /**
     * Set once the loading dialog has been shown for page 1, so later page-1 refreshes skip the
     * dialog; delCollections clears it so the reload after a deletion shows it again.
     */
    public boolean isFirstTime = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_article_collection_new, null);
        ButterKnife.bind(this, root);
        // The subscriber method is sticky, so the most recently posted FirstEvent is delivered as
        // soon as this registration happens; it is undone only in onDestroy.
        EventBus.getDefault().register(this); // 必须写要不然无法接收事件
        imgwidth = WindowUtils.getAndroiodScreenProperty(getActivity());

        //初始化控件
        init();
        return root;
    }

    private void init() {
        if (no_date != null) no_date.setVisibility(View.GONE);
        // myCollect and delCollections fetch the queue again if it is still null when they run.
        requestQueue = CINAPP.getInstance().getRequestQueue();

        //刷新
        mRefreshLayout.addOnRefreshListener(this);

        // 初始化Adapter
        myCollectionAdapter = new MyCircleTopicAdapter(datas, imgwidth);
        myCollectionAdapter.setMain(false);
        // Ties load-more to rvList, so reaching the end of the list calls onLoadMoreRequested.
        myCollectionAdapter.setOnLoadMoreListener(this, rvList);

        //加载列表
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(),
                LinearLayoutManager.VERTICAL, 0, ContextCompat.getColor(getActivity(), R.color.transparent)));//添加分割线
        rvList.setAdapter(myCollectionAdapter);

        // In edit mode a tap toggles both the row's checkbox and its bean flag, then posts
        // CheckedChange with code 1; outside edit mode it opens the thread.
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (myCollectionAdapter.isDel()) {
                    CheckBox checkBox = view.findViewById(R.id.checkBox);
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                        datas.get(position).setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                        datas.get(position).setChecked(true);
                    }
                    EventBus.getDefault().post(new FirstEvent("CheckedChange", "1"));
                } else {
                    // A user id of -1 means nobody is logged in, so the login screen opens instead
                    // of the post.
                    if (CINAPP.getInstance().getUId() == -1) {
                        startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                    } else {
                        Intent intent;
                        // Any positive is_vedio value selects the video detail screen; zero or a
                        // negative value uses the plain post screen.
                        if (datas.get(position).getIs_vedio() > 0) {
                            intent = new Intent(getActivity().getApplicationContext(), PostInfo_VideoActivity.class);
                        } else {
                            intent = new Intent(getActivity().getApplicationContext(), PostInfoActivity.class);
                        }
                        intent.putExtra("title", datas.get(position).getTitle());
                        intent.putExtra("message", datas.get(position).getMessage());
                        intent.putExtra("replies", datas.get(position).getReplies());
                        intent.putExtra("views", datas.get(position).getViews());
                        intent.putExtra("readcount", datas.get(position).getReadcount());
                        intent.putExtra("username", datas.get(position).getUsername());
                        intent.putExtra("avatar", datas.get(position).getAvatar());
                        intent.putExtra("ctime", datas.get(position).getCtime());
                        intent.putExtra("is_verify", datas.get(position).getIs_verify());
                        intent.putExtra("verify_title", datas.get(position).getVerify_title());
                        intent.putExtra("fid", datas.get(position).getFid());
                        // The attachment, picture and tag lists are cast to Serializable so they
                        // can travel as Intent extras.
                        intent.putExtra("cacheFujians", (Serializable) datas.get(position).getFujian());
                        intent.putExtra("cachePics", (Serializable) datas.get(position).getPics());
                        intent.putExtra("cacheTags", (Serializable) datas.get(position).getTags());
                        // getForum() is dereferenced for each of these extras, so every row is
                        // expected to carry a forum object.
                        intent.putExtra("cacheforumisShow", datas.get(position).getForum().getForum_is_show());
                        intent.putExtra("cacheforumName", datas.get(position).getForum().getForum_name());
                        if (!TextUtils.isEmpty(datas.get(position).getForum().getIs_circle() + "")) {
                            intent.putExtra("cacheforumCircle", datas.get(position).getForum().getIs_circle());
                        }
                        intent.putExtra("pid", datas.get(position).getTid());//跳转到帖子详情
                        // Request code 222 marks results coming back from this detail screen.
                        startActivityForResult(intent, 222);
                    }
                }
            }
        });

        //item子项的点击监听
        myCollectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The switch has only a default branch, so child clicks have no effect here.
                switch (view.getId()) {
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Pull-to-refresh, token renewal, login and logout all come here: hide the empty message, then
     * reload page 1 and replace the list.
     */
    @Override
    public void onRefresh() {
        if (no_date != null) no_date.setVisibility(View.GONE);
        refreshType = 1;
        page = 1;
        myCollect();
    }

    @Override
    public void onLoadMoreRequested() {
        // Moves to the next page before fetching; the error handler steps back if the request
        // fails.
        refreshType = 2;
        page++;
        myCollect();
    }

    /**
     * Fetches page 1 only while the list is empty, so a list that already has rows is left as it
     * is.
     */
    @Override
    public void reLoad(int type) {
        if (datas != null && datas.size() == 0) {
            refreshType = 1;
            page = 1;
            myCollect();
        }
    }

    //http请求
    private void myCollect() {
        // Without an adapter there is nowhere to show the result, so the request is skipped and
        // only logged.
        if (myCollectionAdapter != null) {
            // 一开始请求数据应加载视图！
            if (!isFirstTime && page == 1) {
                // Both callbacks dismiss this dialog whenever page is 1.
                AndroidTool.showLoadDialog(getActivity());
                isFirstTime = true;
            }

            String url = "https://api.oceanforum.example/index.php/api/circle_news/getMyThreadOfCircle?user_id=" + CINAPP.getInstance().getUId() + "&page=" + page;
            CINAPP.getInstance().logE("CircleDynamic url", CINAPP.getInstance().getMethodGETUrl(url));
            StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    CINAPP.getInstance().logE("圈子动态", response);
                    // The body is parsed twice: first as ReturnData to read the status code, then,
                    // on success, as GetArticleCollectList for the rows.
                    ReturnData ret = MyTool.GsonToBean(response, ReturnData.class);
                    if (ret.getCode() == Constant.Success) {
                        GetArticleCollectList list = MyTool.GsonToBean(response, GetArticleCollectList.class);
                        // On refresh, datas is cleared and refilled in place and passed to
                        // setNewData, so adapter and fragment keep sharing one list; load-more
                        // appends through the adapter instead.
                        if (refreshType == 1) {
                            datas.clear();
                            datas.addAll(list.getData());
                            myCollectionAdapter.setNewData(datas);
                        } else {
                            myCollectionAdapter.addData(list.getData());
                            myCollectionAdapter.loadMoreComplete();//完成本次加载更多
                        }
                        //本页不足10条，则没有后续更多的项了，就设置为加载完成
                        if (list.getData().size() < 10) {//已经加载完所有
                            // For example, a response with 7 rows ends paging; with exactly 10
                            // rows one more load-more follows, and an empty page then ends paging.
                            myCollectionAdapter.loadMoreEnd(false);
                        }
                    } else {
                        // A non-success code also ends load-more, so a failing server reply does
                        // not keep triggering new requests.
                        myCollectionAdapter.loadMoreEnd(false);//关闭加载
                    }
                    // The empty message depends on the adapter's total row count rather than on
                    // this page, so an empty later page leaves earlier rows on screen.
                    if (myCollectionAdapter.getData().size() == 0) {
                        if (no_date != null) no_date.setVisibility(View.VISIBLE);
                    } else {
                        no_date.setVisibility(View.GONE);
                    }
                    mRefreshLayout.refreshComplete();
                    //关闭加载框
                    if (page == 1) AndroidTool.dismissLoadDialog();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CINAPP.getInstance().logE("aaa", error.toString());
                    if (no_date != null) no_date.setVisibility(View.VISIBLE);
                    mRefreshLayout.refreshComplete();
                    //关闭加载框
                    if (page == 1) AndroidTool.dismissLoadDialog();
                    // Only a load-more failure rolls page back and calls loadMoreFail, which lets
                    // the user retry that page; a failed refresh leaves page at 1.
                    if (refreshType == 2) {
                        page--;
                        myCollectionAdapter.loadMoreFail();
                    }
                }
            });
            // 5500 ms timeout, up to 3 retries, and a backoff multiplier of 1.0 that Volley
            // applies between attempts.
            DefaultRetryPolicy policy = new DefaultRetryPolicy(5500, 3, 1.0f);
            request.setRetryPolicy(policy);
            if (requestQueue == null)
                requestQueue = CINAPP.getInstance().getRequestQueue();
            requestQueue.add(request);
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "MyArticleCollectionFragment:适配器空了");
        }
    }

    @Override
    public void onDestroy() {
        // After this unregister call, events no longer reach this fragment.
        super.onDestroy();
        //注销该事件
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接受事件的类,参数根据需求书写
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        // Runs on the poster's thread. "refresh" reloads page 1 whatever the code is; code "1"
        // messages drive reloads and edit mode; any other code reacts only to token renewal, login
        // and logout. event.getMsg() must not be null.
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
        if (event.getMsg().equals("refresh")) {
            refreshType = 1;
            page = 1;
            myCollect();
        }
        if ("1".equals(event.getCode())) {
            if (event.getMsg().equals("ArticleCollection_Refresh")) {//自身刷新
                refreshType = 1;
                page = 1;
                myCollect();
            }
            if (event.getMsg().equals("SHOW_DEL")) {//显示删除
                // All ticks are cleared before edit mode is shown, so each edit session starts
                // with nothing selected.
                checkAll(false);
                myCollectionAdapter.setDel(true);
            } else if (event.getMsg().equals("SHOW_DEL_ALL")) {//显示全部删除
                // If every row is ticked (0) the new state is false, if none is (1) it is true,
                // and a mixed list flips isDelAll; for example, [true,false] with isDelAll false
                // becomes all ticked.
                boolean isCheckedAll = isDelAll;
                switch (isAllChecked()) {
                    case 0:
                        isCheckedAll = false;
                        break;
                    case 1:
                        isCheckedAll = true;
                        break;
                    default:
                        isCheckedAll = !isCheckedAll;
                        break;
                }
                isDelAll = isCheckedAll;
                checkAll(isDelAll);
                myCollectionAdapter.setDel(true);
            } else if (event.getMsg().equals("HIDE_DEL")) {//隐藏删除
                myCollectionAdapter.setDel(false);
            } else if (event.getMsg().equals("DEL")) {//删除
                // Edit mode is closed only after the server answers the deletion.
                delCollections();
            }
        } else if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            onRefresh();//失败后刷新接口
        } else if (event.getMsg().equals("Logout") || event.getMsg().equals("Login")) {//退出登录或登录
            onRefresh();
        }
    }

    //删除
    private void delCollections() {
        // Posts the ticked ids with is_collect=1; code Success and code 201 both reload page 1
        // with the dialog and leave edit mode, and any other code shows the server's message.
        String strUrl = "https://api.oceanforum.example/index.php/api/topic_post/doCollect";
        CINAPP.getInstance().logE("delCollections", strUrl);
        StringRequest request = new StringRequest(Request.Method.POST, strUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("delCollections", response);
                ReturnData ret = MyTool.GsonToBean(response, ReturnData.class);
                if (ret.getCode() == Constant.Success) {
                    refreshType = 1;
                    page = 1;
                    isFirstTime = false;
                    myCollect();
                    myCollectionAdapter.setDel(false);
                } else if (ret.getCode() == 201) {
                    refreshType = 1;
                    page = 1;
                    isFirstTime = false;
                    myCollect();
                    myCollectionAdapter.setDel(false);
                } else {
                    try {
                        AndroidTool.showToast(getActivity(), ret.getMsg());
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
                // getParams runs when Volley builds the body, so the ids reflect the ticks at send
                // time; ticked tids 12 and 40 give "12,40," and then "12,40", and with nothing
                // ticked an empty tid is sent.
                String strTids = "";
                if (datas.size() > 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).isChecked()) {
                            strTids = strTids + datas.get(i).getTid() + ",";
                        }
                    }
                }
                if (strTids.length() > 0) {
                    strTids = strTids.substring(0, strTids.length() - 1);
                }
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("tid", strTids);
                map.put("is_collect", "1");
                CINAPP.getInstance().logE("delCollections = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                // The map is sent after passing through getMethodPostMap; the log line above calls
                // it separately.
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(request);
    }

    /**
     * Last select-all state; SHOW_DEL_ALL flips it only when rows are mixed, so repeated events on
     * a mixed list alternate between all ticked and all cleared.
     */
    public boolean isDelAll = false;

    /**
     * Returns 0 when every row is checked, 1 when none is, and 2 otherwise; for example, [true,
     * false] gives 2. An empty list gives 1.
     */
    private int isAllChecked() {
        if (datas.isEmpty()) return 1;
        // The first row's flag picks which uniform state to test; one row that differs leaves the
        // flag changed after the loop, giving 2.
        boolean isCheckedAll = datas.get(0).isChecked();
        if (isCheckedAll) {
            for (ConsultingList_Index_DataBean qaBean : datas) {
                if (isCheckedAll && qaBean.isChecked()) {
                    isCheckedAll = true;
                    continue;
                }
                isCheckedAll = false;
            }
            if (isCheckedAll) return 0;//都选上了=0
        } else {
            for (ConsultingList_Index_DataBean qaBean : datas) {
                if (!isCheckedAll && !qaBean.isChecked()) {
                    isCheckedAll = false;
                    continue;
                }
                isCheckedAll = true;
            }
            if (!isCheckedAll) return 1;//都没选上=1
        }
        return 2;//其他
    }

    /**
     * 处于编辑状态
     */
    public boolean isCheckedShow() {
        // Before init has run there is no adapter, and that counts as not editing.
        if (myCollectionAdapter == null) return false;
        return myCollectionAdapter.isDel();
    }

    /**
     * 获取选中条目的数量
     */
    public int getCheckedNum() {
        int num = 0;
        for (ConsultingList_Index_DataBean qaBean : datas) {
            if (qaBean.isChecked()) num++;
        }
        return num;
    }

    /**
     * 全选
     */
    public void checkAll(boolean isCheckedAll) {
        // Only the beans change here; the onEventPost callers follow this with setDel.
        for (ConsultingList_Index_DataBean qaBean : datas) {
            qaBean.setChecked(isCheckedAll);
        }
    }
}
