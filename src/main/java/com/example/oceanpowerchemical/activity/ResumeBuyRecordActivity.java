/*
 * Lists the resumes the user has bought, page by page, and downloads or opens one when it is
 * tapped. A tap records the row's lid and position, is refused while isClick is set, and asks for
 * storage permission. Then a row already marked downloaded opens its local file; otherwise a POST
 * fetches a download URL and AriaDownLoad saves the file into the download directory. Progress
 * arrives through changeprogress, and notifyData stores the local path in LitePal and marks the
 * row. FirstEvent messages from the adapter switch the empty view and end the refresh; isClick is
 * the one in-progress flag, cleared on each failure path or through setIsDownload.
 */
package com.example.oceanpowerchemical.activity;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.blankj.utilcode.util.PermissionUtils;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.BaseUltimateRecyclerViewAdapter;
import com.example.oceanpowerchemical.adapter.ResumeBuyRecordAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.FujianData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.model.DownResumeModel;
import com.example.oceanpowerchemical.model.ResumeBuyRecordModel;
import com.example.oceanpowerchemical.model.ResumeDownloadModel;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.AriaDownLoad;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MyTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

//简历购买记录
@EActivity(R.layout.activity_resume_buyrecord_layout)
public class ResumeBuyRecordActivity extends BaseUltimateRecyclerViewActivity<ResumeBuyRecordModel.DataBean> {
    /**
     * These three messages are compared in getEvent: HAVE_DATA and THIS_NO_DATA hide the
     * empty-state view, and NO_DATA shows it.
     */
    public static final String HAVE_DATA = "ResumeBuyRecordActivity_have_data";
    public static final String NO_DATA = "ResumeBuyRecordActivity_no_data";
    public static final String THIS_NO_DATA = "ResumeBuyRecordActivity_this_no_data";
    public RequestQueue requestQueue;
    /**
     * lid of the last tapped row; notifyData uses it as the resumeid key for the LitePal record.
     */
    public int talentId;
    /**
     * Adapter position of the last tapped row; notifyData marks only this index as downloaded.
     */
    public int clickposition;
    public List<FujianData> fujianDataList = new ArrayList<>();
    /**
     * Busy flag: set when a tap is accepted and cleared by denial, request failure or
     * setIsDownload; while it is true, taps only show a toast.
     */
    public boolean isClick = false;
    public AriaDownLoad ariaDownLoad;
    public String url = "";
    @ViewById
    public TextView no_date;
    @ViewById
    public TextView percentage;
    @ViewById
    public ProgressBar progress_bar;
    @ViewById
    public TextView download_size;

    /**
     * The adapter is injected through this setter into the base-class field myAdapter, which
     * afterLoadMore and notifyData use.
     */
    @Bean
    public void setAdapter(ResumeBuyRecordAdapter resumeBuyRecordAdapter) {
        myAdapter = resumeBuyRecordAdapter;
    }

    @AfterViews
    public void afterView() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        ariaDownLoad = new AriaDownLoad(this, 5);
        fujianDataList = new ArrayList<>();
        // EventBus throws if the same subscriber registers twice, so the check guards against
        // afterView running again.
        if (!EventBus.getDefault().isRegistered(this))//加上判断
        {
            EventBus.getDefault().register(this);
        }
        ultimateRecyclerView.setRecylerViewBackgroundColor(getResources().getColor(R.color.main_bg));
        // Zero change duration lets the full-range notify in notifyData redraw the rows without a
        // change animation.
        ultimateRecyclerView.getItemAnimator().setChangeDuration(0);
        myAdapter.setOnItemClickListener(new BaseUltimateRecyclerViewAdapter.OnItemClickListener<ResumeBuyRecordModel.DataBean>() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, ResumeBuyRecordModel.DataBean dataBean, int position) {
                // Position and id are stored before the busy check, on every tap.
                talentId = dataBean.lid;
                clickposition = position;
                if (!isClick) {
                    isClick = true;
                    getPermission(dataBean);
                } else {
                    AndroidTool.showToast(ResumeBuyRecordActivity.this, "下载中,请稍后操作");
                }

            }

            @Override
            public void onHeaderClick(RecyclerView.ViewHolder viewHolder, int position) {

            }
        });

    }

    /**
     * 下载之前,先请求本地存储权限
     */
    public void getPermission(final ResumeBuyRecordModel.DataBean resume_bean) {
        PermissionUtils.permission("android.permission-group.STORAGE")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        // isDownLoad and sdurl are set by notifyData, so a row downloaded earlier
                        // opens its local file without any network request.
                        if (resume_bean.isDownLoad) {
                            isClick = false;
                            FileUtils.openFiles(ResumeBuyRecordActivity.this, resume_bean.sdurl);
                        } else {
                            getDownLoadUrl(resume_bean);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        isClick = false;
                        AndroidTool.showToast(ResumeBuyRecordActivity.this, "您拒绝此项授权，无法下载简历");
                    }
                }).request();

    }


    /**
     * 下载简历
     */
    public void getDownLoadUrl(final ResumeBuyRecordModel.DataBean resume_bean) {
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        CINAPP.getInstance().logE("getDownLoadUrl", "https://api.example/index.php/api/Talking_skill_recruit/getDownload");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/index.php/api/Talking_skill_recruit/getDownload", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("getDownLoadUrl ReturnData", s);
                // The body is parsed twice: as ReturnData for the code and message, then, on
                // success, as DownResumeModel for url and postfix. An unparseable body shows the
                // generic error toast.
                ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                if (returnData == null) {
                    isClick = false;
                    AndroidTool.showToast(ResumeBuyRecordActivity.this, getResources().getString(R.string.error_message));
                } else if (returnData.getCode() == Constant.Success) {
                    DownResumeModel model = MyTool.GsonToBean(s, DownResumeModel.class);
                    String downloadurl = model.data.url;
                    if (TextUtils.isEmpty(downloadurl)) {
                        isClick = false;
                        AndroidTool.showToast(ResumeBuyRecordActivity.this, getResources().getString(R.string.error_message));
                    } else {
                        ariaDownLoad.clear();
                        // Target path is the download directory + "/" + res_name + "." + postfix;
                        // for example, res_name "cv" with postfix "pdf" gives ".../cv.pdf".
                        // isClick stays true, and progress arrives through Aria callbacks.
                        ariaDownLoad.start(downloadurl, FileUtils.getDownloadPath() + "/" + resume_bean.res_name + "." + model.data.postfix);//下载,以下开始通过 Aria 监听下载进度
                        CINAPP.getInstance().logE("getDownLoadUrl downloadurl = ", downloadurl);
                    }
                } else {
                    isClick = false;
                    AndroidTool.showToast(ResumeBuyRecordActivity.this, returnData.getMsg());
                }

            }
        }, volleyError -> {
            // A network error only logs and clears the busy flag; the user sees no toast.
            isClick = false;
            CINAPP.getInstance().logE("getDownLoadUrl", volleyError.toString());
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Both ids are sent as strings; the map passes through getMethodPostMap, once for
                // the log line and once for the actual body.
                params.put("user_id", "" + CINAPP.getInstance().getUId());//当前用户id
                params.put("res_uid", "" + resume_bean.lid);//简历id

                CINAPP.getInstance().logE("getDownLoadUrl", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(params)));
                return CINAPP.getInstance().getMethodPostMap(params);
            }


        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }


    @Override
    public void afterLoadMore() {
        // Asks for 15 items at the base class's pageIndex; the adapter reports the outcome back as
        // a FirstEvent.
        myAdapter.getMoreData(pageIndex, 15, isRefresh);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(FirstEvent event) {
        String msg = event.getMsg();
        if (msg.equals(HAVE_DATA)) {
            if (no_date != null) {
                no_date.setVisibility(View.GONE);
            }
        } else if (msg.equals(THIS_NO_DATA)) {
            if (no_date != null) {
                no_date.setVisibility(View.GONE);
            }
        } else if (msg.equals(NO_DATA)) {
            if (no_date != null) {
                no_date.setVisibility(View.VISIBLE);
            }
        } else if (msg.equals("newtokenchongxinhuoqu")) {
            // This message reloads the current page through afterLoadMore.
            afterLoadMore();
        }
        ultimateRecyclerView.mPtrFrameLayout.refreshComplete();
        AndroidTool.dismissLoadDialog();

    }

    public void changeprogress(int percentageint, String fmtFileSize, String fmtTotalSize) {
        // 0 to 99 shows the bar and size text, 100 hides them and shows the completion toast, and
        // any other value changes nothing. For example, 42, "1.2MB", "3MB" sets the bar to 42 and
        // the text to "1.2MB/3MB".
        if (percentageint >= 0 && percentageint < 100) {
            progress_bar.setVisibility(View.VISIBLE);
            download_size.setVisibility(View.VISIBLE);
            percentage.setVisibility(View.GONE);
            download_size.setText(fmtFileSize + "/" + fmtTotalSize);
            progress_bar.setProgress(percentageint);
        } else if (percentageint == 100) {
            progress_bar.setVisibility(View.GONE);
            download_size.setVisibility(View.GONE);
            percentage.setVisibility(View.GONE);
            showLongToast("下载完成,请到我的文件中查看");
        }
    }

    public void setIsDownload(boolean isDownload) {
        // Lets the download callbacks set or clear the busy flag from outside.
        isClick = isDownload;
    }

    public void notifyData(String sdurl) {

        // Looks up records matching this resume and the current user; if any exist, only the first
        // one is updated.
        List<ResumeDownloadModel> notesList = LitePal.where("resumeid=? and userid=?", String.valueOf(talentId), String.valueOf(CINAPP.getInstance().getUId())).find(ResumeDownloadModel.class);
        if (notesList.size() > 0) {
            ResumeDownloadModel resumemodel = new ResumeDownloadModel();
            resumemodel.setResumeid(talentId);
            resumemodel.setUrl(sdurl);
            resumemodel.setUserid(CINAPP.getInstance().getUId());
            // Writes these values into the existing row with that id instead of inserting a new
            // one.
            resumemodel.update(notesList.get(0).getId());
        } else {
            ResumeDownloadModel resumemodel = new ResumeDownloadModel();
            resumemodel.setResumeid(talentId);
            resumemodel.setUrl(sdurl);
            resumemodel.setUserid(CINAPP.getInstance().getUId());
            CINAPP.getInstance().logE("数据库:" + resumemodel.getResumeid());
            resumemodel.save();
            CINAPP.getInstance().logE("数据库:新建:" + resumemodel.getResumeid());
        }

        // Marks only the row at clickposition, so the flag and local path end up on the tapped
        // item.
        for (int i = 0; i < myAdapter.getItems().size(); i++) {
            if (i == clickposition) {
                myAdapter.getItems().get(i).isDownLoad = true;
                myAdapter.getItems().get(i).sdurl = sdurl;
            }
        }
        // Redraws every item, from position 0 through the adapter's item count.
        myAdapter.notifyItemRangeChanged(0, myAdapter.getAdapterItemCount());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops Aria and EventBus callbacks from reaching this destroyed activity.
        ariaDownLoad.unRegister();
        EventBus.getDefault().unregister(this);
    }
}
