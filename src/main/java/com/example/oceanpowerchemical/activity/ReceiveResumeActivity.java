/*
 * Shows the current user's received resumes as a paged list, loaded by Volley GET requests in
 * pages of 15, with pull-to-refresh and load-more. Tapping a row's button opens a floating menu to
 * delete the resume or download/view it. `clicked_position` carries the selected row into every
 * later step. A download asks for storage permission, POSTs for a file URL, then starts an Aria
 * download. Aria callbacks update that row's progress views and save the local path in LitePal,
 * keyed by resume uid and user id. Aria is registered in `onCreate` and unregistered in
 * `onDestroy`; the `-1001` reply opens a purchase dialog.
 */
package com.example.oceanpowerchemical.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTask;
import com.blankj.utilcode.util.PermissionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.ReceiveResumeAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.OnCustomDialogListener;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.model.DownResumeModel;
import com.example.oceanpowerchemical.model.ReceiveResumeModel;
import com.example.oceanpowerchemical.model.ResumeDownloadModel;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.MyDialog;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;
import com.othershe.dutil.data.DownloadData;
import com.othershe.dutil.download.DownloadManger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

/*
 * 我收到的简历
 * */
public class ReceiveResumeActivity extends SlidingActivity implements View.OnClickListener, VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    /**
     * `ll_actions` is the floating menu moved beside the tapped row by `setLayout`;
     * `ll_actions_bg` is shown with it, and a touch on it closes the menu.
     */
    @BindView(R.id.ll_actions)
    public LinearLayout ll_actions;
    @BindView(R.id.send_message)
    public TextView send_message;
    @BindView(R.id.quxiao_guanzhu)
    public TextView quxiao_guanzhu;
    @BindView(R.id.ll_actions_bg)
    public LinearLayout ll_actions_bg;
    public RequestQueue requestQueue;
    public ReceiveResumeAdapter resumeAdapter;
    /**
     * Index into `mData` of the row whose menu is open, or -1 when none is. The delete confirm
     * button, `getView`, `getPermission` and `notifyData` all read it at the moment they run.
     */
    public int clicked_position = -1;
    /**
     * Decides how `getTopicList` applies a response: 1 replaces `mData`, 2 appends to the adapter.
     */
    public int refreshType = 1;//1刷新2加载更多
    /**
     * 1-based page number sent as `page`; a refresh resets it to 1 and load-more increments it
     * first.
     */
    public int page = 1;
    /**
     * The same list object is handed to the adapter and refilled in place on refresh.
     */
    public List<ReceiveResumeModel.ReceiveBean> mData = new ArrayList<>();
    public DisplayMetrics metric;
    public int width,height;
    public float density;
    public TextView tv_content;
    public TextView dialog_btn_close2, dialog_btn_chongzhi2, dialog_close2;
    public Dialog commentDelDialog, downDialog;
    public ProgressBar progress_bar;
    public TextView download_size;
    public TextView percentage;
    public DownloadData downloadDatas;
    public DownloadManger mDownloadManger;
    /**
     * True from download start until completion, failure, a URL request network error or a `-1001`
     * reply. While true, the row button only shows a toast.
     */
    public boolean isClick = false;
    public String TAG = "Receive下载";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_record_layout);
        // Binding must come before `init`, which dereferences the bound views right away.
        ButterKnife.bind(this);
        // Registers this activity with Aria so its `@Download` methods receive this activity's
        // download events.
        Aria.download(this).register();
        init();
    }

    private void init() {
        metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;     // 屏幕宽度（像素）
        height = metric.heightPixels;   // 屏幕高度（像素）
        // Only `density` is used later, to turn the fixed 30 and 45 dp offsets in `setLayout` into
        // pixels.
        density = metric.density;        // 屏幕密度（0.75 / 1.0 / 1.5）

        ll_actions_bg.setVisibility(View.VISIBLE);
        // INVISIBLE, unlike GONE, still lets the menu be measured, so `ll_actions.getWidth()` is
        // non-zero when `setLayout` reads it after the posted runnable has run.
        ll_actions.setVisibility(View.INVISIBLE);
        ll_actions.post(new Runnable() {
            @Override
            public void run() {
                ll_actions_bg.setVisibility(View.GONE);
                ll_actions.setVisibility(View.VISIBLE);
                clicked_position = -1; //重置clicked_position
            }
        });

        // Shared queue from the application object; each request site re-fetches it if it is null.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        mRefreshLayout.addOnRefreshListener(this);
        resumeAdapter = new ReceiveResumeAdapter(mData);
        resumeAdapter.setOnLoadMoreListener(this, rvList);
        // Load-more starts in the ended state; the same call is repeated whenever a page returns
        // under 15 items or a non-success code.
        resumeAdapter.loadMoreEnd(false);

        rvList.setLayoutManager(new LinearLayoutManager(this));
        // Any touch on the background closes the menu and clears the selection. Returning false
        // leaves the touch unconsumed, so it passes on.
        ll_actions_bg.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            CINAPP.getInstance().logE(" rvList.setOnTouchListener ");
            ll_actions_bg.setVisibility(View.GONE);
            clicked_position = -1; //重置clicked_position
            return false;
        }
    });

        rvList.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL, 2, ContextCompat.getColor(this, R.color.main_bg)));
        rvList.setAdapter(resumeAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        resumeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_operating:
                        // While a download is running, the menu cannot open for any row.
                        if(isClick){
                            showToast("下载中,请稍后操作");
                        } else {
                            // Tapping the open row's button again closes the menu instead of
                            // moving it.
                            if (position == clicked_position) {//设置隐藏
                                clicked_position = -1;
                                ll_actions_bg.setVisibility(View.GONE);
                            } else {
                                // A row with a saved local path gets the view label; otherwise it
                                // gets the download label. `getPermission` makes the same check
                                // when the button is pressed.
                                if (!TextUtils.isEmpty(mData.get(position).downloadurl)) {
                                    quxiao_guanzhu.setText("查看");
                                } else {
                                    quxiao_guanzhu.setText("下载");
                                }
                                clicked_position = position;
                                ll_actions_bg.setVisibility(View.VISIBLE);
                                int[] location = new int[2];
                                // Screen coordinates of the tapped button; `setLayout` turns them
                                // into the menu's margins.
                                view.getLocationOnScreen(location);
                                int x = location[0];
                                int y = location[1];
                                setLayout(ll_actions, x, y);
                            }
                        }
                        break;
                }
                return false;
            }
        });
        //删除
        send_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the background here leaves `clicked_position` set, so the confirm dialog
                // can still read the selected row.
                ll_actions_bg.setVisibility(View.GONE);
                if (clicked_position != -1) {
                    showDelCommentDialog();
                }
            }
        });

        //下载或查看
        quxiao_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_actions_bg.setVisibility(View.GONE);
                getView(view);
            }
        });

        getTopicList();
    }
    //删除某一份收到的简历
    private void showDelCommentDialog() {
        // The dialog is built once and reused. Its confirm handler reads `clicked_position` when
        // pressed, so it always deletes the currently selected row.
        if (commentDelDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_delcollection, null);
            TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_content.setText("确认删除您收到的简历吗？");
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commentDelDialog.dismiss();
                }
            });
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    delSingleCollections(clicked_position);
                    commentDelDialog.dismiss();
                }
            });
            commentDelDialog = new Dialog(this,R.style.DialogTheme);
            commentDelDialog.setContentView(view);
            commentDelDialog.setCanceledOnTouchOutside(true);
        }
        if (!commentDelDialog.isShowing()) {
            commentDelDialog.show();
        }
        Window window = commentDelDialog.getWindow();
        // A transparent background lets the inflated layout's own shape show.
        window.setBackgroundDrawable(new ColorDrawable(0));
        double x = commentDelDialog.getWindow().getAttributes().width = commentDelDialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        // Width is 80% of the display width, e.g. 1080 px gives 864 px. The height wraps the
        // content.
        window.setLayout((int) (x*0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * POSTs `user_id` and the row's `id`. On code `Success` or 201 it reloads page 1 in replace
     * mode, so the deleted row disappears. A network error is only logged and leaves the list
     * unchanged.
     */
    private void delSingleCollections(int position) {
        CINAPP.getInstance().logE("delCollections", "https://api.oceanapp.example/index.php/api/topic/doCollect");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.oceanapp.example/index.php/api/Talking_skill_recruit/delMyReceived",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        CINAPP.getInstance().logE("delCollections", response);

                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        // `GsonToBean` yields null when the reply cannot be parsed, which shows
                        // the generic error toast.
                        if (returnData == null) {
                            AndroidTool.showToast(ReceiveResumeActivity.this, getResources().getString(R.string.error_message));
                        } else if (returnData.getCode() == Constant.Success || returnData.getCode() == 201) {
                            refreshType = 1;
                            page = 1;
                            getTopicList();
                        } else {
                            AndroidTool.showToast(ReceiveResumeActivity.this, returnData.getMsg());
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                CINAPP.getInstance().logE("delCollections", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams()
                    throws AuthFailureError {
                // Volley calls this when it builds the request body, so `mData.get(position)` is
                // read at send time, not when the request is created.
                Map<String, String> params = new HashMap<>();

                params.put("user_id",CINAPP.getInstance().getUId()+"");
                params.put("id",""+mData.get(position).getId());

                CINAPP.getInstance().logE("delCollections = " + MyTool.MapToString(params));
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);

    }

    @Override
    public void onRefresh() {
        refreshType = 1;
        page = 1;
        getTopicList();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        page++;
        getTopicList();
    }

    /**
     * Fetches one page of 15 for `page`. It does nothing but log when the adapter is null. The
     * loading dialog shown here is dismissed, and the refresh indicator stopped, by both the
     * success and the error listener.
     */
    private void getTopicList() {
        if(resumeAdapter != null ) {
            AndroidTool.showLoadDialog(this);
            String url = "https://api.oceanapp.example/index.php/api/Talking_skill_recruit/getMyReceivedList?user_id=" + CINAPP.getInstance().getUId() + "&page=" + page + "&page_size=" + "15";
            CINAPP.getInstance().logE("getTopicList", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
            StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    CINAPP.getInstance().logE("我收到的简历", response);
                    ReceiveResumeModel receiveResumeModel = MyTool.GsonToBean(response, ReceiveResumeModel.class);
                    if (receiveResumeModel == null) {
                        AndroidTool.showToast(ReceiveResumeActivity.this, getResources().getString(R.string.error_message));
                    } else if (receiveResumeModel.getCode() == Constant.Success) {
                        // 刷新成功
                        if (refreshType == 1) {
                            // Refresh refills the same `mData` list. Each item is then matched
                            // against LitePal by resume uid and current user id, and the first
                            // match's path goes into `downloadurl`, so downloaded resumes get the
                            // view label.
                            mData.clear();
                            mData.addAll(receiveResumeModel.getData().getData());
                            for (int i = 0; i < mData.size(); i++) {
                                List<ResumeDownloadModel> list = LitePal.where("resumeid=? and userid=?", String.valueOf(mData.get(i).getUid()), String.valueOf(CINAPP.getInstance().getUId())).find(ResumeDownloadModel.class);
                                if (list.size() > 0) {
                                    mData.get(i).downloadurl = list.get(0).getUrl();
                                }
                            }

                            resumeAdapter.setNewData(mData);
                        } else { // 加载更多
                            // Load-more runs the same LitePal lookup on the new items only, then
                            // appends them and closes the load-more footer.
                            List<ReceiveResumeModel.ReceiveBean> newData = receiveResumeModel.getData().getData();
                            for (int i = 0; i < newData.size(); i++) {
                                List<ResumeDownloadModel> list = LitePal.where("resumeid=? and userid=?", String.valueOf(newData.get(i).getUid()), String.valueOf(CINAPP.getInstance().getUId())).find(ResumeDownloadModel.class);
                                if (list.size() > 0) {
                                    newData.get(i).downloadurl = list.get(0).getUrl();
                                }
                            }
                            resumeAdapter.addData(newData);
                            resumeAdapter.loadMoreComplete();
                        }
                        // A short page means no more data. For example, 9 items end load-more,
                        // while 15 leave it open for another request.
                        if (receiveResumeModel.getData().getData().size() < 15) {
                            resumeAdapter.loadMoreEnd(false);
                        }
                    } else {
                        // A non-success code ends load-more and leaves the current list untouched.
                        resumeAdapter.loadMoreEnd(false);
                    }
                    mRefreshLayout.refreshComplete();
                    AndroidTool.dismissLoadDialog();
                    // The empty view is set after each reply, whether success or failure, so it
                    // appears only once a load has finished.
                    resumeAdapter.setEmptyView(R.layout.new_no_data);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CINAPP.getInstance().logE("aaa", error.toString());
                    mRefreshLayout.refreshComplete();
                    resumeAdapter.setEmptyView(R.layout.new_no_data);
                    AndroidTool.dismissLoadDialog();
                }
            });

            if (requestQueue == null) {
                requestQueue = CINAPP.getInstance().getRequestQueue();
            }
            requestQueue.add(stringRequest);
        }else {
            CINAPP.getInstance().logE(CINAPP.TAG,"ReceiveResumeActivity:适配器空了");
        }

    }


    /**
     * 设置位置弹出窗口
     * */
    public void setLayout(View view, int x, int y) {
        // Copies the menu's current layout params so its width and height are kept and only the
        // margins change.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(view.getLayoutParams());

        int[] location = new int[2];
        // The parent's screen location is only logged; the margins come from screen coordinates
        // alone.
        View parent = (View)ll_actions.getParent();
        parent.getLocationOnScreen(location);

        CINAPP.getInstance().logE("showFriendGroupDialog  show leftMargin = ," + "width = " + params.width + ",height = " + params.height + ",x = " + x + ",y = " + y
                + ",location[0] = " + location[0] + ",location[1] = " + location[1] + "  " + density);
        // Left margin = x − menu width + 30·density; top margin = y − 45·density. For example,
        // with x=900, width=300, density=3: left = 900−300+90 = 690; with y=1200: top = 1200−135 =
        // 1065.
        params.setMargins((int) (x - ll_actions.getWidth() + 30* density), (int) (y - 45 * density), 0, 0);// 30 和 45 修正误差
        view.setLayoutParams(new LinearLayout.LayoutParams(params));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in `onCreate`, so Aria stops calling back into this
        // activity.
        Aria.download(this).unRegister();
    }



    /**
     * Requests the storage permission group. On grant, a row with no local path marks the download
     * busy and asks the server for a URL; a row with a path opens the saved file instead. It reads
     * `clicked_position` when permission is granted, not when the request starts.
     */
    public void getPermission(final View view, final ReceiveResumeModel.ReceiveBean model){
        PermissionUtils.permission("android.permission-group.STORAGE").callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                if(TextUtils.isEmpty(mData.get(clicked_position).downloadurl)) {
                    isClick = true;
                    getDownLoadUrl(view, model, clicked_position);
                }else{
                    isClick = false;
                    FileUtils.openFiles(ReceiveResumeActivity.this, mData.get(clicked_position).downloadurl);
                }
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                showToast("您拒绝此项授权，无法下载简历");
            }
        }).request();
    }

    private void getView(View view){
        // Returns null when the selected row is scrolled off screen. In that case the progress
        // view fields keep whatever row they were last set from.
        View getitem = rvList.getLayoutManager().findViewByPosition(clicked_position);
        if (getitem != null){
            download_size = getitem.findViewById(R.id.download_size);
            percentage = getitem.findViewById(R.id.percentage);
            progress_bar = getitem.findViewById(R.id.progress_bar);
        }
        // Progress is drawn into the view fields cached above, so they must be set before the
        // download starts.
        getPermission(view,mData.get(clicked_position));
    }

    /**
     * Progress 0–99 shows the bar and "current/total" text, e.g. 42 with "1.2MB" and "3MB" shows
     * "1.2MB/3MB" at 42%. Exactly 100 hides the bar, size and percentage and shows a long toast.
     * Any other value changes nothing.
     */
    public void changeprogress(int progress, String download_size_, String download_size_max){
        if (progress >= 0 && progress < 100) {
            progress_bar.setVisibility(View.VISIBLE);
            download_size.setVisibility(View.VISIBLE);
            percentage.setVisibility(View.GONE);
            download_size.setText(download_size_ + "/" + download_size_max);
            progress_bar.setProgress(progress);
        } else if (progress == 100) {
            progress_bar.setVisibility(View.GONE);
            download_size.setVisibility(View.GONE);
            percentage.setVisibility(View.GONE);
            showLongToast("下载完成,请到我的文件中查看");
        }
    }

    public void setIsDownload(boolean isdown){
        isClick = isdown;
    }

    //通知更新数据   ,下载地址
    public void notifyData(String download_path){
        // Upserts the LitePal record keyed by the selected row's resume uid and the current user
        // id. One record per key is kept, since an existing match is updated by its id rather than
        // a second one being saved.
        List<ResumeDownloadModel> list = LitePal.where("resumeid=? and userid=?", String.valueOf(mData.get(clicked_position).getUid()),String.valueOf(CINAPP.getInstance().getUId())).find(ResumeDownloadModel.class);
        if (list.size() > 0){
            //更新
            ResumeDownloadModel downloadModel = new ResumeDownloadModel();
            downloadModel.setResumeid(mData.get(clicked_position).getUid());
            downloadModel.setUrl(download_path);
            downloadModel.setUserid(CINAPP.getInstance().getUId());
            // LitePal's `update(id)` writes the fields set on this new object into the stored row
            // with that id.
            downloadModel.update(list.get(0).getId());
        } else{
            //新建
            ResumeDownloadModel downloadModel = new ResumeDownloadModel();
            downloadModel.setResumeid(mData.get(clicked_position).getUid());
            downloadModel.setUrl(download_path);
            downloadModel.setUserid(CINAPP.getInstance().getUId());
            CINAPP.getInstance().logE("数据库:" + downloadModel.getResumeid());
            downloadModel.save();
            CINAPP.getInstance().logE("数据库:新建:" + downloadModel.getResumeid());
        }
        if (mData != null && mData.size() > 0) {
            // Updating the in-memory row means the next tap shows the view label without a reload.
            mData.get(clicked_position).downloadurl =  download_path;
        }
    }
    //获取下载地址
    public void getDownLoadUrl(final View view, final ReceiveResumeModel.ReceiveBean model,final int position){
        if(requestQueue==null){
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        CINAPP.getInstance().logE("getDownLoadUrl", "https://api.oceanapp.example/index.php/api/Talking_skill_recruit/getDownload");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.oceanapp.example/index.php/api/Talking_skill_recruit/getDownload", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getDownLoadUrl ReturnData", response);
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (returnData == null) {
                    showDialog(getResources().getString(R.string.error_message));
                } else if (returnData.getCode() == Constant.Success) {
                    DownResumeModel downResumeModel = MyTool.GsonToBean(response, DownResumeModel.class);
                    String url = downResumeModel.data.url;
                    if (TextUtils.isEmpty(url)) {
                        showDialog(getResources().getString(R.string.error_message));
                    } else {
                        Aria.download(this)
                                .removeAllTask(false);
                        // The file name is the resume name plus the server's suffix, e.g. name
                        // "a/b" and postfix "pdf" give "a_b.pdf".
                        String fileName = toFileName(model.getName() + "." + downResumeModel.data.postfix);
                        start(url, FileUtils.getDownloadPath() + "/" + fileName);
                        downloadDatas = new DownloadData(url,FileUtils.getDownloadPath(), fileName);
                        mDownloadManger = DownloadManger.getInstance(ReceiveResumeActivity.this);
                        CINAPP.getInstance().logE("getDownLoadUrl downloadurl = ", url);
                        CINAPP.getInstance().logE("getDownLoadUrl downloadDatas.get(position).getUrl() = ", downloadDatas.getUrl());
                    }
                } else if (returnData.getCode() == -1001) {
                    // No download starts, so the row's 下载 stays open for after the purchase.
                    isClick = false;
                    // Passes the resume uid so the purchase request in `postResume` targets the
                    // same resume.
                    downDialoghow(model.getUid());
                } else {
                    showDialog(returnData.getMsg());
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                CINAPP.getInstance().logE("getDownLoadUrl", error.toString());
                // A network failure clears the busy flag so the row button works again.
                isClick = false;
            }
        }) {
            @Override
            public Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("res_uid", "" + model.getUid());

                CINAPP.getInstance().logE("getDownLoadUrl", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);

    }

    /**
     * Replaces every '/' and '\' with '_', so the name cannot point into another folder. The exact
     * names "." and ".." become "_" and "__".
     */
    private static String toFileName(String name) {
        String fileName = name.replace('/', '_').replace('\\', '_');
        if (fileName.equals(".") || fileName.equals("..")) {
            fileName = fileName.replace('.', '_');
        }
        return fileName;
    }

    //弹出提示
    private void showDialog(String text) {
        Dialog confirmDialog = new MyDialog(this, R.style.MyDialogStyle,
                "提示", text,
                "", "确定", new OnCustomDialogListener() {
            @Override
            public void doPositive() {
                finish();
            }

            @Override
            public void doNegative() {
            }
        });

        confirmDialog.show();
        confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }

    private void downDialoghow(final int Resume_id) {
        // The dialog and its close buttons are built once. The charge button's listener is
        // re-bound on every call, so it always uses the latest `Resume_id`.
        if (null == downDialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_downloadjianli, null);
            dialog_close2 = view.findViewById(R.id.dialog_close);
            dialog_btn_chongzhi2 = view.findViewById(R.id.dialog_btn_chongzhi);
            dialog_btn_close2 = view.findViewById(R.id.dialog_btn_close);
            tv_content = view.findViewById(R.id.tv_content);
            tv_content.setText("后台暂无提示消息");
            dialog_close2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downDialog.dismiss();
                }
            });
            dialog_btn_close2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downDialog.dismiss();
                }
            });
            builder.setView(view);
            downDialog = builder.create();
        }
        dialog_btn_chongzhi2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downDialog.dismiss();
                postResume(Resume_id);
            }
        });
        downDialog.show();
    }

    /**
     * POSTs `user_id` and `res_uid` to buy the resume. Success only shows a toast and starts no
     * download, so the user taps download again. A non-success code opens `showDialog`, which
     * finishes the activity, and a network error is only logged.
     */
    public void postResume(final int Resume_id){
        CINAPP.getInstance().logE("getRESUME_POST_BUY", "https://api.oceanapp.example/index.php/api/Talking_skill_recruit/payTel");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.oceanapp.example/index.php/api/Talking_skill_recruit/payTel", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getRESUME_POST_BUY ReturnData", response);
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (returnData == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else if(returnData.getCode()==Constant.Success){
                    showToast("购买成功");
                }else{
                    showDialog(returnData.getMsg());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                CINAPP.getInstance().logE("getRESUME_POST_BUY", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> map = new HashMap<>();

                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("res_uid", "" + Resume_id);

                CINAPP.getInstance().logE("getRESUME_POST_BUY", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Left empty, but the listener proxy forwards Aria's pre-start event here, so the method must
     * stay.
     */
    @Download.onPre public void onPre(DownloadTask task){

    }

    @Download.onWait
    public void onWait(DownloadTask task) {
    }

    /**
     * Sets the busy flag so no new menu opens while Aria runs this task.
     */
    @Download.onTaskStart public void taskStart(DownloadTask task){
        setIsDownload(true);
    }



    @Download.onTaskRunning public void running(DownloadTask task) {
        // Aria's percent and formatted sizes go straight to `changeprogress`, which draws into the
        // cached row views.
        changeprogress(task.getPercent(), task.getConvertCurrentProgress(), task.getConvertFileSize());
    }

    @Download.onTaskStop public void taskStop(DownloadTask task){

    }

    @Download.onTaskCancel public void taskCancel(DownloadTask task){

    }

    @Download.onTaskFail public void taskFail(DownloadTask task){
        // Clears the busy flag so the row can be tried again.
        setIsDownload(false);
    }

    @Download.onTaskComplete public void taskComplete(DownloadTask task){
        // Only a finished task saves its path and then shows the 100% state. `notifyData` runs
        // first, so the path is stored before the completion toast.
        if(task.isComplete()) {
            setIsDownload(false);
            notifyData(task.getDownloadPath());
            changeprogress(100,task.getConvertCurrentProgress(),task.getConvertFileSize());

        }

    }

    @Download.onTaskResume public void taskResume(DownloadTask task){

    }

    /**
     * Loads the URL, sets the full target path (download folder plus file name), calls Aria's
     * `resetState`, then starts the task.
     */
    public void start(String url,String filePath) {
        Aria.download(this)
                .load(url)     //读取下载地址
                .setFilePath(filePath) //设置文件保存的完整路径
                .resetState()
                .start();   //启动下载
    }

}
