/*
 * Shows the details of one cloud-disk share in a pull-to-refresh list and lets the user save it to
 * their own cloud disk or download it to the device. init sets up the list and asks
 * shareFileDetails for the share. The answer fills mData and sets payNum, filename and sid, which
 * the two buttons read later. Both buttons open one shared confirm dialog. Confirming a cloud save
 * opens MoveFileActivity_ with the sid. Confirming a local download fetches a URL and hands it to
 * Aria. Until the details arrive, payNum and filename are empty and sid can still be 0.
 */
package com.example.oceanpowerchemical.activity.clouddisk;

import android.app.Dialog;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.arialyy.aria.core.Aria;
import com.blankj.utilcode.util.ToastUtils;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.clouddisk.ShareDetailAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.clouddisk.CloudShareDetailData;
import com.example.oceanpowerchemical.json.clouddisk.DownLoadData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_openshare_layout)
public class OpenShareActivity extends SlidingActivity implements VRefreshLayout.OnRefreshListener {

    @ViewById
    public VRefreshLayout refresh_layout;
    @ViewById
    public RecyclerView rv_list;
    //获取你想要的reqeustQueue
    public RequestQueue requestQueue;
    /**
     * Built on first use and reused by both buttons, so its views are looked up only once.
     */
    public Dialog commentDelDialog;
    /**
     * Read from the "sid" extra. If the extra is absent (a share opened by its "extraction_code"),
     * it stays 0 until the details answer gives the share's sid.
     */
    @Extra
    public int sid;
    /**
     * Views from the dialog, kept in fields so later calls can change the title and rebind the
     * confirm action without inflating the layout again.
     */
    public TextView tv_content;
    public TextView tv_ok;

    //刷新类型
    public int refreshType = 1;
    public int page = 1;

    //分享详情列表适配器
    public ShareDetailAdapter shareDetailAdapter;
    /**
     * Backing list handed to the adapter; on a replacing load it is cleared and refilled in place.
     */
    public List<CloudShareDetailData.DataBean> mData = new ArrayList<>();

    /**
     * Sale value of the first detail item; when it equals "免费" the dialog shows the free message,
     * otherwise the value is put into the price message.
     */
    public String payNum = "";
    /**
     * Name of the first detail item; the download uses it as sub-file name, folder name and group
     * alias.
     */
    public String filename = "";

    @AfterViews
    public void afterView() {
        // Runs only after the view fields are assigned, so refresh_layout and rv_list are usable
        // inside init.
        init();
    }

    public void init() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        refresh_layout.addOnRefreshListener(this);

        shareDetailAdapter = new ShareDetailAdapter(mData);
        rv_list.setHasFixedSize(true);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.main_bg)));
        rv_list.setAdapter(shareDetailAdapter);
        //网络请求
        getPostgiftRank();
    }

    @Click
    public void tv_cloud() {
        //保存 至云盘
        if ("免费".equals(payNum)) {
            // Type 1 marks a cloud save and type 0 a local download; the confirm listener branches
            // on it.
            showDelCommentDialog(1, "确定保存至云盘吗？", "本文件为免费分享文件");
        } else {
            showDelCommentDialog(1, "确定保存至云盘吗？", "本文件售价" + payNum + ",确定即扣除相应数量");
        }
    }

    @Click
    public void tv_local() {
        //下载至本地
        if ("免费".equals(payNum)) {
            showDelCommentDialog(0, "确定下载至本地吗？", "本文件为免费分享文件");
        } else {
            showDelCommentDialog(0, "确定下载至本地吗？", "本文件售价" + payNum + ",确定即扣除相应数量");
        }
    }

    private void showDelCommentDialog(int type, String title, String message) {
        if (commentDelDialog == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_confitm_share_layout, null);
            tv_content = contentView.findViewById(R.id.tv_content);
            TextView ping_hint = contentView.findViewById(R.id.ping_hint);
            ping_hint.setText(message);
            TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
            tv_ok = contentView.findViewById(R.id.tv_ok);
            // Cancel only closes the dialog; no request is made.
            tv_cancel.setOnClickListener(v -> commentDelDialog.dismiss());
            commentDelDialog = new Dialog(this, R.style.DialogTheme);
            commentDelDialog.setContentView(contentView);
            commentDelDialog.setCanceledOnTouchOutside(true);
        }
        // Set again on every call so the lambda captures this call's type; if it were set only
        // once, the first button's action would stick.
        tv_ok.setOnClickListener(v -> {
            if (type == 1) {
                //type == 0  保存至本地    ==1  保存至云盘
                MoveFileActivity_.intent(this)
                        .mid(0)
                        .type(type)
                        .sid(sid)
                        .start();
            } else {
                getDownLoadUrl();
            }
            // Closes the dialog after either action has been started.
            commentDelDialog.dismiss();
        });
        tv_content.setText(title);
        // Keeps a second tap from calling show on a dialog that is already open.
        if (!commentDelDialog.isShowing()) {
            commentDelDialog.show();
        }
    }

    /**
     * Sends a GET to shareFileDownload with the user id and sid. On the success code it starts one
     * Aria group download holding the single returned URL. A failed parse or any other code does
     * nothing, and a network error is only logged.
     */
    private void getDownLoadUrl() {
        String method = "https://api.app.example/index.php/api/Cloud/shareFileDownload?";
        String tempUrl = method + "user_id=" + CINAPP.getInstance().getUId() + "&sid=" + sid;
        CINAPP.getInstance().logE("getDownLoadUrl", "url==" + CINAPP.getInstance().getMethodGETUrl(tempUrl));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(tempUrl), response -> {
            CINAPP.getInstance().logE("getDownLoadUrl ", response);
            DownLoadData data = MyTool.GsonToBean(response, DownLoadData.class);
            if (data != null && data.getCode() == Constant.Success) {
                Aria.download(this)
                        //这里是下载路径url
                        .loadGroup(Arrays.asList(data.getData().getUrl()))
                        //子文件名
                        .setSubFileName(Arrays.asList(filename))
                        .setDirPath(FileUtils.SD_DOWNLOAD_PATH + "/" + filename)
                        .setGroupAlias(filename)
                        .unknownSize()
                        .start();
                showToast("已加入下载列表");
                // Closes the details screen once the download is queued.
                finish();
            }
        }, error -> {
            CINAPP.getInstance().logE("getDownLoadUrl ", error.toString());
        });
        // Falls back to the app-wide queue if init has not set one yet.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Loads the share details. The sid is always sent, and the extraction code is added only when
     * the sid is still 0. For example, sid 0 and code "ab 1" add "&extraction_code=ab%201" after
     * "&sid=0".
     */
    private void getPostgiftRank() {
        String method = "https://api.app.example/index.php/api/Cloud/shareFileDetails?";
        String tempUrl = method + "user_id=" + CINAPP.getInstance().getUId() + "&sid=" + sid;
        // A share opened by its link (MyFilesActivity) is named by its extraction code.
        String code = getIntent().getStringExtra("extraction_code");
        if (sid == 0 && !TextUtils.isEmpty(code)) {
            tempUrl += "&extraction_code=" + Uri.encode(code);
        }
        CINAPP.getInstance().logE("openshare", "url==" + CINAPP.getInstance().getMethodGETUrl(tempUrl));
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(tempUrl),
                s -> {
                    CINAPP.getInstance().logE("openshare ", s);
                    CloudShareDetailData shareDetailBean = MyTool.GsonToBean(s, CloudShareDetailData.class);
                    // A body that does not parse shows the generic error toast, but the list is
                    // still finished below.
                    if (shareDetailBean == null) {
                        AndroidTool.showToast(OpenShareActivity.this, getResources().getString(R.string.error_message));
                    } else if (shareDetailBean.getCode() == Constant.Success) {
                        // Only the first item supplies price, name and sid; an empty list leaves
                        // them as they were.
                        if (shareDetailBean.getData().size() > 0) {
                            payNum = shareDetailBean.getData().get(0).getSale();
                            filename = shareDetailBean.getData().get(0).getName();
                            // A sid passed in keeps priority; the answer's sid is used only while
                            // it is 0.
                            sid = sid == 0 ? shareDetailBean.getData().get(0).sid : sid;
                        }
                        if (refreshType == 1) {
                            mData.clear();
                            //初始化 adapter
                            mData.addAll(shareDetailBean.getData());
                            shareDetailAdapter.setNewData(mData);
                        } else {
                            shareDetailAdapter.addData(shareDetailBean.getData());
                            shareDetailAdapter.loadMoreComplete();
                        }
                        // An empty page tells the adapter there is nothing more to load.
                        if (shareDetailBean.getData().size() == 0) {
                            shareDetailAdapter.loadMoreEnd(false);
                        }
                    } else if (shareDetailBean.getCode() < 0) {
                        ToastUtils.showShort(shareDetailBean.getMsg());
                    } else {
                        shareDetailAdapter.loadMoreEnd(false);
                    }
                    // Set after every answer so an empty list shows the empty layout rather than a
                    // blank screen.
                    shareDetailAdapter.setEmptyView(R.layout.empty_view, rv_list);
                    //停止刷新动画
                    refresh_layout.refreshComplete();
                    // Both the success and error paths stop the refresh animation and close the
                    // loading dialog, so neither is left running.
                    AndroidTool.dismissLoadDialog();
                }, error -> {
            CINAPP.getInstance().logE("openshare", error.toString());
            shareDetailAdapter.setEmptyView(R.layout.empty_view, rv_list);
            //停止刷新动画
            refresh_layout.refreshComplete();
            AndroidTool.dismissLoadDialog();
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    @Override
    public void onRefresh() {
        // A pull resets to a replacing first page and loads the details again.
        refreshType = 1;
        page = 1;
        getPostgiftRank();
    }
}
