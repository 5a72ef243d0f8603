/*
 * Shows the current user's shares as a paged list in a pull-to-refresh RecyclerView. Page 1 loads
 * on setup and on refresh, and the next page loads when the adapter asks for more. refreshType and
 * page are state shared by those triggers and the response handler: 1 replaces mData, 2 appends to
 * the adapter. In a row, the copy icon puts the extraction code on the clipboard, and the more
 * icon opens a confirm dialog that posts a delete by sid and then reloads from page 1.
 */
package com.example.oceanpowerchemical.fragment.clouddisk;

import android.app.Dialog;
import android.content.ClipboardManager;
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
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.clouddisk.PublicShareAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.clouddisk.WxShareData;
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

@EFragment(R.layout.fragment_sharelist_layout)
public class PublicShareFragment extends BaseFragment implements VRefreshLayout.OnRefreshListener,BaseQuickAdapter.RequestLoadMoreListener {


    @ViewById
    public VRefreshLayout refresh_layout;
    @ViewById
    public RecyclerView rv_list;
    @ViewById
    public MyTitleBar my_title_bar;

    /**
     * Backing list given to the adapter; a refresh clears and refills this same instance rather
     * than creating a new one.
     */
    public List<WxShareData.DataBeanX.DataBean> mData = new ArrayList<>();
    public PublicShareAdapter publicShareAdapter;
    public RequestQueue requestQueue;
    /**
     * 1 means the next list response replaces the rows, 2 means it appends them. page is the
     * 1-based page number sent with the list request.
     */
    public int refreshType = 1;
    public int page = 1;
    /**
     * The confirm dialog and its OK button are built once and reused on later taps.
     */
    public Dialog commentDelDialog;
    public TextView tv_ok;
    @AfterViews
    public void afterView(){
        init();
    }

    public void init(){
        // The title bar included in the shared layout is hidden here.
        my_title_bar.setVisibility(View.GONE);
        requestQueue = CINAPP.getInstance().getRequestQueue();
        refresh_layout.addOnRefreshListener(this);
        publicShareAdapter = new PublicShareAdapter(mData);
        publicShareAdapter.setOnLoadMoreListener(this,rv_list);
        // Load-more is marked as ended before any data arrives; the first list response is what
        // fills the rows.
        publicShareAdapter.loadMoreEnd(false);
        rv_list.setHasFixedSize(true);
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_list.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL,
                2, getResources().getColor(R.color.main_bg)));
        rv_list.setAdapter(publicShareAdapter);
        // position is used directly as an index into mData for both icons.
        publicShareAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.ic_copy:
                        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
// 将文本内容放到系统剪贴板里。
                        cm.setText(mData.get(position).getExtraction_code());
                        showToast("已复制");
                        break;
                    case R.id.ic_more:
                        showDelCommentDialog(mData.get(position).getSid());
                        break;

                }
                return false;
            }
        });

        getPostgiftRank();
    }

    /**
     * 删除微信分享的文件确认
     */
    private void showDelCommentDialog(int sid) {

        // The dialog is built only on the first call; later calls reuse the same views.
        if (commentDelDialog == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_deldongtai, null);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_content.setText("删除微信分享");

            TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            tv_ok = (TextView) view.findViewById(R.id.tv_ok);
            tv_cancel.setOnClickListener(v -> {
                commentDelDialog.dismiss();

            });

            commentDelDialog = new Dialog(getActivity(), R.style.DialogTheme);
            commentDelDialog.setContentView(view);
            commentDelDialog.setCanceledOnTouchOutside(true);

        }
        // The OK listener is set again on every call, outside the null check, so it deletes the
        // sid of the row just tapped rather than the one captured when the dialog was first built.
        tv_ok.setOnClickListener(v -> {
            setPublicOrPrivate(sid);
            commentDelDialog.dismiss();

        });

        // Skips show when the dialog is already visible.
        if (!commentDelDialog.isShowing()) {
            commentDelDialog.show();
        }
    }

    /**
     * 删除微信分享
     */
    public void setPublicOrPrivate(int sid) {
        // Posts a delete for the share with this sid. On a success code it shows the server
        // message and reloads from page 1 through onRefresh. Any other code only shows the
        // message. A response that fails to parse, or a network error, only writes a log line.
        String methodUrl = "https://app.forum.example/index.php/api/Cloud/shareDelWb";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, methodUrl, response -> {
            CINAPP.getInstance().logE("setPublicOrPrivate", "setPublicOrPrivate", response);

            ReturnData data = MyTool.GsonToBean(response, ReturnData.class);
            if (data != null) {
                if (data.getCode() == Constant.Success) {
                    AndroidTool.showToast(getActivity(), data.getMsg());
                    onRefresh();
                } else {
                    AndroidTool.showToast(getActivity(), data.getMsg());
                }

            }

        }, error -> {
            CINAPP.getInstance().logE("setPublicOrPrivate", "setPublicOrPrivate", error.toString());

        }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                //在这里设置需要post的参数

                Map<String, String> map = new HashMap<>();
                // user_id and sid are sent as strings. The app's POST map helper is called twice
                // on the same map: once for the log line and once for the parameters actually
                // sent.
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("sid", sid + "");
                CINAPP.getInstance().logE("setPublicOrPrivate", "setPublicOrPrivate = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        // init normally sets the queue; it is fetched again here if it is still null.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);

    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 with type 1 makes the response handler replace the list instead of
        // appending to it.
        refreshType = 1;
        page = 1;
        getPostgiftRank();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        // The page advances before the request is sent, and the error handler steps it back. For
        // example, from page 2 a failed load goes 2 to 3 and back to 2, so the next attempt asks
        // for page 3 again.
        ++page;
        getPostgiftRank();
    }

    /**
     * 获取微信分享列表
     */
    private void getPostgiftRank() {
        // user_id and page travel as query parameters, and the URL passes through the app's GET
        // URL helper before it is logged and sent.
        String url = "https://app.forum.example/index.php/api/Cloud/myShareListWb?user_id=" + CINAPP.getInstance().getUId() + "&page=" +
                page;
        CINAPP.getInstance().logE("publicshare", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), response -> {
            CINAPP.getInstance().logE("publicshare ", response);
            WxShareData data = MyTool.GsonToBean(response, WxShareData.class);

            // A response that cannot be parsed shows a generic error toast, but only when the
            // fragment still has an activity to show it in.
            if (data == null) {
                if (getActivity() != null) {
                    AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                }
            } else {
                if (data.getCode() == Constant.Success) {
                    // refreshType is read when the response arrives, not when the request was
                    // sent.
                    if (refreshType == 1) {
                        mData.clear();
                        mData.addAll(data.getData().getData());
                        publicShareAdapter.setNewData(mData);
                    } else {
                        publicShareAdapter.addData(data.getData().getData());
                        publicShareAdapter.loadMoreComplete();
                    }
                    // An empty page, whether from a refresh or a load-more, marks the list as
                    // having no more data.
                    if (data.getData().getData().size() == 0) {
                        publicShareAdapter.loadMoreEnd(false);
                    }
                } else if (data.getCode() < 0) {
                    // A negative code only shows the server message and leaves load-more state as
                    // it is. Any other non-success code ends load-more.
                    ToastUtils.showShort(data.getMsg());
                } else {

                    publicShareAdapter.loadMoreEnd(false);

                }
            }
            // These closing steps run for every response, parsed or not. They set the empty
            // placeholder, stop the refresh spinner if the view still exists, and dismiss the
            // loading dialog.
            publicShareAdapter.setEmptyView(R.layout.empty_view);
            if (refresh_layout != null) {
                refresh_layout.refreshComplete();
            }
            AndroidTool.dismissLoadDialog();
        }, error -> {
            CINAPP.getInstance().logE("publicshare", error.toString());
            // Only a load-more failure rolls back the page and marks the footer as failed; a
            // failed refresh keeps the rows already shown.
            if (refreshType == 2) {
                --page;
                publicShareAdapter.loadMoreFail();
            }
            publicShareAdapter.setEmptyView(R.layout.empty_view);
            if (refresh_layout != null) {
                refresh_layout.refreshComplete();
            }
            AndroidTool.dismissLoadDialog();

        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);

    }
}
