/*
 * Shows the user's own shares page by page, with pull-to-refresh and load-more. Tapping a row
 * opens the share, and the more icon offers to cancel it. AndroidAnnotations calls afterView once
 * the views are injected. init then wires the adapter and listeners and fetches page 1. onRefresh
 * and onLoadMoreRequested set refreshType and page and call getPostgiftRank. That method sends a
 * GET whose result either replaces mData or is appended to the adapter. cancelShare sends a POST
 * and, on success, refreshes from page 1.
 */
package com.example.oceanpowerchemical.fragment.clouddisk;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.clouddisk.OpenShareActivity_;
import com.example.oceanpowerchemical.adapter.clouddisk.PrivateShareAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.clouddisk.PrivateShareData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 我的分享
 */
@EFragment(R.layout.fragment_sharelist_layout)
public class PrivateShareFragment extends BaseFragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @ViewById
    public MyTitleBar my_title_bar;
    @ViewById
    public RecyclerView rv_list;
    @ViewById
    public VRefreshLayout refresh_layout;


    public PrivateShareAdapter privateShareAdapter;
    public RequestQueue requestQueue;
    /**
     * 1 means the next response replaces the list (refresh); 2 means it is appended (load more).
     */
    public int refreshType = 1;
    /**
     * The page number to request next. It starts at 1, onRefresh resets it to 1 and load-more
     * raises it.
     */
    public int page = 1;
    public List<PrivateShareData.DataBeanX.DataBean> mData = new ArrayList<>();



    @AfterViews
    public void afterView() {
        init();
    }

    public void init() {
        my_title_bar.setVisibility(View.GONE);
        requestQueue = CINAPP.getInstance().getRequestQueue();
        refresh_layout.addOnRefreshListener(this);
        privateShareAdapter = new PrivateShareAdapter(mData);
        privateShareAdapter.setOnLoadMoreListener(this, rv_list);
        // Load-more starts out in the ended state, before the first page has loaded.
        privateShareAdapter.loadMoreEnd(false);
        rv_list.setHasFixedSize(true);
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_list.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.main_bg)));
        rv_list.setAdapter(privateShareAdapter);

        rv_list.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position is used as an index into mData, so mData must hold the same
                // rows, in the same order, as the adapter.
                OpenShareActivity_.intent(getActivity()).sid(mData.get(position).getSid()).start();
            }
        });

        // Only the more icon reacts; it opens the cancel dialog for the sid of the row that was
        // clicked.
        privateShareAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.ic_more) {
                showDelCommentDialog(mData.get(position).getSid());
            }
            return false;
        });


        getPostgiftRank();
    }

    public Dialog commentDelDialog;
    public TextView tv_ok;

    /**
     * The dialog is built once and reused. tv_ok gets a new listener on every call, so OK always
     * cancels the sid passed last. For example, opening it for sid 7 and then for sid 9 makes OK
     * cancel 9.
     */
    private void showDelCommentDialog(int sid) {
        if (commentDelDialog == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_deldongtai, null);
            TextView tv_content = view.findViewById(R.id.tv_content);
            tv_content.setText("取消分享");
            TextView tv_cancel = view.findViewById(R.id.tv_cancel);
            tv_ok = view.findViewById(R.id.tv_ok);
            tv_ok.setText("确定");
            TextView ping_hint = view.findViewById(R.id.ping_hint);
            ping_hint.setText("确认取消?");

            // This lambda reads the commentDelDialog field when clicked, and the field is assigned
            // a few lines below, before any click can happen.
            tv_cancel.setOnClickListener(v -> commentDelDialog.dismiss());
            commentDelDialog = new Dialog(getActivity(), R.style.DialogTheme);
            commentDelDialog.setContentView(view);
            commentDelDialog.setCanceledOnTouchOutside(true);
        }

        tv_ok.setOnClickListener(v -> {
            cancelShare(sid);
            commentDelDialog.dismiss();
        });

        // The isShowing check keeps a second call from showing a dialog that is already on screen.
        if (!commentDelDialog.isShowing()) {
            commentDelDialog.show();
        }
    }

    /**
     * @param sid 取消分享
     */
    public void cancelShare(int sid) {
        // Posts user_id and sid. A success code shows the server message and reloads from page 1.
        // Any other code only shows the message. An unparseable response does nothing visible, and
        // a network error is only logged.
        StringRequest request = new StringRequest(Request.Method.POST, "https://apptop.example/index.php/api/Cloud/shareDel", response -> {
            CINAPP.getInstance().logE("cancelShare", "cancelShare", response);
            ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
            if (returnData != null) {
                if (returnData.getCode() == Constant.Success) {
                    AndroidTool.showToast(getActivity(), returnData.getMsg());
                    onRefresh();
                } else {
                    AndroidTool.showToast(getActivity(), returnData.getMsg());
                }
            }
        }, error -> {
            CINAPP.getInstance().logE("cancelShare", "cancelShare", error.toString());
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("sid", sid + "");
                // getMethodPostMap is called twice on the same map, once for this log line and
                // once for the parameters actually sent.
                CINAPP.getInstance().logE("cancelShare", "cancelShare = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }

        };
        // The queue is fetched lazily here in case cancelShare runs before init has set it.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    @Override
    public void onRefresh() {
        // Resetting refreshType to 1 makes the response replace mData instead of appending to it.
        refreshType = 1;
        page = 1;
        getPostgiftRank();
    }

    @Override
    public void onLoadMoreRequested() {
        // page is incremented before the request, so after page 1 the request asks for page 2.
        // page is stepped back if the load-more request fails.
        refreshType = 2;
        page++;
        getPostgiftRank();
    }

    private void getPostgiftRank() {
        // The query carries the user id and the current page, and the whole URL is then passed
        // through getMethodGETUrl before it is sent.
        String url = "https://apptop.example/index.php/api/Cloud/myShareList?" + "user_id=" + CINAPP.getInstance().getUId() + "&" + "page=" + page;
        CINAPP.getInstance().logE("privateshare", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
        // Both values are copied into finals before sending, so the response is handled for the
        // request that was made, even if a refresh or another load-more changes the fields in the
        // meantime.
        final int type = refreshType;
        final int reqPage = page;
        StringRequest commentsTypeRequest = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(url),
                response -> {
                    CINAPP.getInstance().logE("privateshare ", response);
                    PrivateShareData privateShareData = MyTool.GsonToBean(response, PrivateShareData.class);
                    if (privateShareData == null) {
                        if (getActivity() != null) {
                            AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                        }
                    } else {
                        if (privateShareData.getCode() == Constant.Success) {
                            // refreshType is captured when the request is sent, not read when the
                            // response arrives.
                            if (type == 1) {
                                mData.clear();
                                // On a refresh, mData is cleared and refilled with this page, and
                                // the adapter is given mData again, so the two stay the same list.
                                mData.addAll(privateShareData.getData().getData());
                                privateShareAdapter.setNewData(mData);
                            } else {
                                privateShareAdapter.addData(privateShareData.getData().getData());
                                privateShareAdapter.loadMoreComplete();
                            }

                            // An empty page ends load-more. This applies after a refresh with no
                            // rows as well as after appending.
                            if (privateShareData.getData().getData().size() == 0) {
                                privateShareAdapter.loadMoreEnd(false);
                            }
                        }
                        else if (privateShareData.getCode()<0){
                            ToastUtils.showShort(privateShareData.getMsg());
                            if (type == 2) {
                                if (page == reqPage) page--;
                                privateShareAdapter.loadMoreFail();
                            }
                        }
                        else {
                            // Any other non-success code just ends load-more.
                            privateShareAdapter.loadMoreEnd(false);
                        }
                    }
                    // The empty view is set, the refresh indicator stopped and the loading dialog
                    // dismissed after every parsed or unparsed response.
                    privateShareAdapter.setEmptyView(R.layout.empty_view);
                    // refresh_layout is null-checked here, so the refresh indicator is only
                    // stopped when that view is present.
                    if (refresh_layout != null) {
                        refresh_layout.refreshComplete();
                    }
                    AndroidTool.dismissLoadDialog();
                },
                error -> {
                    CINAPP.getInstance().logE("privateshare", error.toString());
                    // The same cleanup runs on a network error, and a failed load-more is marked failed.
                    if (type == 2) {
                        // Same rollback rule as for a negative code: page is decremented only if
                        // no other request has moved it since this one was sent.
                        if (page == reqPage) page--;
                        privateShareAdapter.loadMoreFail();
                    }
                    privateShareAdapter.setEmptyView(R.layout.empty_view);
                    if (refresh_layout != null) {
                        refresh_layout.refreshComplete();
                    }
                    AndroidTool.dismissLoadDialog();
                });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(commentsTypeRequest);
    }

}
