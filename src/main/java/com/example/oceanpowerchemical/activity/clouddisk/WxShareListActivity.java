/*
 * Paged list of the current user's share entries for the given mid, with pull-to-refresh,
 * load-more, copying of an entry's extraction code, and deletion. afterView runs once the views
 * are injected; it sets up the adapter and requests page 1. onRefresh and onLoadMoreRequested set
 * refreshType and page, then share getPostgiftRank, whose response either replaces or appends to
 * mData. Deletion goes through a reused confirmation dialog to setPublicOrPrivate, which calls
 * onRefresh on success to reload from page 1.
 */
package com.example.oceanpowerchemical.activity.clouddisk;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.clouddisk.PublicShareAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.clouddisk.WxShareData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.fragment_sharelist_layout)
public class WxShareListActivity extends SlidingActivity implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * The subclass injects this from the intent before afterView runs, and every list request
     * sends it.
     */
    @Extra
    public int mid;
    @ViewById
    public VRefreshLayout refresh_layout;
    @ViewById
    public RecyclerView rv_list;
    public PublicShareAdapter publicShareAdapter;
    /**
     * The adapter is built over this same list, so clearing and refilling it on refresh changes
     * what the adapter shows.
     */
    public List<WxShareData.DataBeanX.DataBean> mData = new ArrayList<>();
    public int refreshType = 1;//1代表下拉刷新，2代表上拉加载
    /**
     * This is the page to request next: 1 after a refresh, and incremented before each load-more.
     */
    public int page = 1;
    public RequestQueue requestQueue;
    public TextView tv_ok;
    public Dialog commentDelDialog;

    @AfterViews
    public void afterView() {
        init();
    }

    public void init() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        refresh_layout.addOnRefreshListener(this);
        publicShareAdapter = new PublicShareAdapter(mData);
        publicShareAdapter.setOnLoadMoreListener(this, rv_list);
        publicShareAdapter.loadMoreEnd(false);
        rv_list.setHasFixedSize(true);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.addItemDecoration(new RecyclerViewDivider(
                this, LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.main_bg)));
        rv_list.setAdapter(publicShareAdapter);
        // The position indexes mData directly, for both the copy and the delete actions.
        publicShareAdapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            switch (view.getId()) {
                case R.id.ic_copy:
                    //获取剪贴板管理器：
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(mData.get(position).getExtraction_code());
                    showToast("已复制");
                    break;
                case R.id.ic_more:
                    // The sid of the tapped entry goes to the dialog; nothing is deleted until OK
                    // is pressed.
                    showDelCommentDialog(mData.get(position).getSid());
                    break;
            }
            return false;
        });
        getPostgiftRank();
    }

    private void showDelCommentDialog(int sid) {
        // The dialog and its views are built once and reused. The cancel listener never changes,
        // while tv_ok below gets a fresh listener each time so it captures the current sid.
        if (commentDelDialog == null) {
            View dialog_view = LayoutInflater.from(this).inflate(R.layout.dialog_deldongtai, null);
            TextView tv_content = dialog_view.findViewById(R.id.tv_content);
            tv_content.setText("删除微信分享");
            TextView tv_cancel = dialog_view.findViewById(R.id.tv_cancel);
            tv_ok = dialog_view.findViewById(R.id.tv_ok);
            tv_cancel.setOnClickListener((View v) -> {
                commentDelDialog.dismiss();
            });
            commentDelDialog = new Dialog(this, R.style.DialogTheme);
            commentDelDialog.setContentView(dialog_view);
            commentDelDialog.setCanceledOnTouchOutside(true);
        }
        tv_ok.setOnClickListener((View v) -> {
            setPublicOrPrivate(sid);
            commentDelDialog.dismiss();
        });
        // The guard avoids calling show on a dialog that is already visible.
        if (!commentDelDialog.isShowing()) {
            commentDelDialog.show();
        }
    }

    /**
     * Posts user_id and sid after passing the map through getMethodPostMap. A success code shows
     * the server message and reloads from page 1. Any other code only shows the message. An
     * unparsable response or a network error is only logged.
     */
    public void setPublicOrPrivate(final int sid) {
        String url = "https://app.forum.example/index.php/api/Cloud/shareDelWb";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("setPublicOrPrivate", "setPublicOrPrivate", response);
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (returnData != null) {
                    if (returnData.getCode() == Constant.Success) {
                        AndroidTool.showToast(WxShareListActivity.this, returnData.getMsg());
                        onRefresh();
                    } else {
                        AndroidTool.showToast(WxShareListActivity.this, returnData.getMsg());
                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("setPublicOrPrivate", "setPublicOrPrivate", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> pubMap = new HashMap<>();
                pubMap.put("user_id", "" + CINAPP.getInstance().getUId());
                pubMap.put("sid", "" + sid);
                CINAPP.getInstance().logE("setPublicOrPrivate", "setPublicOrPrivate = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(pubMap)));
                return CINAPP.getInstance().getMethodPostMap(pubMap);
            }
        };
        // The queue is normally set in init; this fallback covers a call made before init has run.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    @Override
    public void onRefresh() {
        // Resetting page to 1 here makes the next load-more ask for page 2.
        refreshType = 1;
        page = 1;
        getPostgiftRank();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        // page advances before the request and is stepped back if the request fails. Only onRefresh
        // sets it back to 1.
        page++;
        getPostgiftRank();
    }

    private void getPostgiftRank() {
        // The query is built by concatenation and then passed through getMethodGETUrl, which gives
        // the URL actually requested; for example, mid 7 on the second load-more sends
        // mid=7&page=3.
        String url = "https://app.forum.example/index.php/api/Cloud/myShareListWb".concat("?user_id=" + CINAPP.getInstance().getUId() + "&mid=" + mid + "&page=" + page);
        CINAPP.getInstance().logE("publicshare", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("publicshare ", response);
                WxShareData publicShareData = MyTool.GsonToBean(response, WxShareData.class);
                if (publicShareData == null) {
                    AndroidTool.showToast(WxShareListActivity.this, getResources().getString(R.string.error_message));
                } else {
                    if (publicShareData.getCode() == Constant.Success) {
                        // Mode 1 replaces the whole list; mode 2 appends the page and ends the
                        // adapter's loading state.
                        if (refreshType == 1) {
                            mData.clear();
                            mData.addAll(publicShareData.getData().getData());
                            publicShareAdapter.setNewData(mData);
                        } else {
                            publicShareAdapter.addData(publicShareData.getData().getData());
                            publicShareAdapter.loadMoreComplete();
                        }
                        // An empty page marks load-more as finished in either mode, so a refresh
                        // that returns no entries also stops further paging.
                        if (publicShareData.getData().getData().size() == 0) {
                            publicShareAdapter.loadMoreEnd(false);
                        }
                    } else if (publicShareData.getCode() < 0) {
                        ToastUtils.showShort(publicShareData.getMsg());
                        if (refreshType == 2) {
                            page--;
                            publicShareAdapter.loadMoreFail();
                        }
                    } else {
                        publicShareAdapter.loadMoreEnd(false);
                    }
                }
                // This cleanup runs after every response, parsed or not: it sets the empty view,
                // stops the pull-to-refresh spinner and dismisses any loading dialog.
                publicShareAdapter.setEmptyView(R.layout.empty_view);
                refresh_layout.refreshComplete();
                AndroidTool.dismissLoadDialog();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("publicshare", error.toString());
                // The same cleanup runs on a network error. mData is left unchanged; a failed
                // load-more steps page back.
                if (refreshType == 2) {
                    page--;
                    publicShareAdapter.loadMoreFail();
                }
                publicShareAdapter.setEmptyView(R.layout.empty_view);
                refresh_layout.refreshComplete();
                AndroidTool.dismissLoadDialog();
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }
}
