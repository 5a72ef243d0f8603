package com.example.oceanpowerchemical.activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.ReportingTypeAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.json.FujianData;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.json.GetReportingTypeListData;
import com.example.oceanpowerchemical.json.RemainCreditData;
import com.example.oceanpowerchemical.json.ReportingTypeList;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.TranstypeData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.othershe.dutil.data.DownloadData;
import com.othershe.dutil.download.DownloadManger;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostInfo_VideoActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public RequestQueue requestQueue;
    public GetPostContent.DataBean content = new GetPostContent.DataBean();

    @BindView(R.id.mainLayout)
    public RelativeLayout mainLayout;
    public RelativeLayout parent;

    public RecyclerView recy;
    public EditText et_content;

    public ProgressDialog pd;
    public List<TranstypeData.DataBean> list = new ArrayList<>();

    public Intent intent;

    public DownloadManger mDownloadManger;
    public List<DownloadData> downloadDatas = new ArrayList<>();


    //举报popWindow
    public Dialog chongZhiDialog;
    public PopupWindow jubaoPop;
    public View jubao_post;
    public View jubaoparent;
    public View ll_jubaoPop;
    public PopupWindow tucaoPop;
    public View tucao_post;
    public View tucaoparent;
    public View ll_tucaoPop;
    public View back;

    public ReportingTypeAdapter mReportingTypeAdapter;
    public List<ReportingTypeList> reportingTypeList = new ArrayList<>();
    /**
     * Index in reportingTypeList of the single selected reporting type, or -1 when nothing is
     * selected.
     */
    public int oldCheckedPosition = -1;


    /**
     * Asks the server for an attachment's download URL and starts the download. position must
     * index both the attachment row and downloadDatas.
     */
    public void getDownLoadUrl(final View view, FujianData item, int position) {
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        CINAPP.getInstance().logE("getDownLoadUrl", "https://app.forum.example/index.php/api/topic_post/downloadAttachment");
        StringRequest request = new StringRequest(Request.Method.POST, "https://app.forum.example/index.php/api/topic_post/downloadAttachment",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("getDownLoadUrl ReturnData", s);
                        try {
                            RemainCreditData data = MyTool.GsonToBean(s, RemainCreditData.class);
                            if (data == null) {
                                showDialog(getResources().getString(R.string.error_message));
                            } else if (data.getCode() == Constant.Success) {
                                String url = data.getData().getDownloadurl();
                                if (TextUtils.isEmpty(url)) {
                                    showDialog(getResources().getString(R.string.error_message));
                                } else {
                                    // The listener is set on this row's view before start() is
                                    // called.
                                    setListener(view);
                                    String downloadUrl;
                                    // A URL already stored in downloadDatas for this row takes
                                    // priority over the one just returned. If downloadDatas has no
                                    // entry at position, the exception is caught below and no
                                    // download starts.
                                    if (!TextUtils.isEmpty(downloadDatas.get(position).getUrl())) {
                                        downloadUrl = downloadDatas.get(position).getUrl();
                                    } else {
                                        downloadUrl = url;
                                    }
                                    mDownloadManger.start(downloadUrl);
                                }
                            } else if (data.getCode() == -1002) {
                                chongZhiDialogShow();
                            } else {
                                showDialog(data.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("getDownLoadUrl", volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("aid", "" + item.getAid());
                CINAPP.getInstance().logE("getDownLoadUrl", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    public TextView chongZhidialog_title, chongZhidialog_close, chongZhidialog_btn_chongzhi, chongZhidialog_btn_close;
    public LinearLayout ll_btn_chongzhi1, ll_btn_close1;
    public TextView dialog_close, dialog_btn_chongzhi, dialog_btn_close;
    public LinearLayout ll_btn_chongzhi, ll_btn_close, ll_popup;

    /**
     * The dialog is inflated once and reused. The title, button text, close-row visibility and
     * recharge click handler are set again on every show.
     */
    private void chongZhiDialogShow() {
        if (chongZhiDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_exchange, null);
            chongZhidialog_title = (TextView) view.findViewById(R.id.dialog_title);
            chongZhidialog_close = (TextView) view.findViewById(R.id.dialog_close);
            chongZhidialog_btn_chongzhi = (TextView) view.findViewById(R.id.dialog_btn_chongzhi);
            chongZhidialog_btn_close = (TextView) view.findViewById(R.id.dialog_btn_close);
            ll_btn_chongzhi1 = (LinearLayout) view.findViewById(R.id.ll_btn_chongzhi);
            ll_btn_close1 = (LinearLayout) view.findViewById(R.id.ll_btn_close);

            chongZhidialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chongZhiDialog.dismiss();
                }
            });
            chongZhidialog_btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chongZhiDialog.dismiss();
                }
            });
            builder.setView(view);
            chongZhiDialog = builder.create();
        }
        ll_btn_close1.setVisibility(View.VISIBLE);
        chongZhidialog_title.setText("抱歉您的财富（星河分）不足\n请充值");
        chongZhidialog_btn_chongzhi.setText("去充值");
        chongZhidialog_btn_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chongZhiDialog.dismiss();
                // A uid of -1 is treated as logged out. That case goes to login with request code
                // 111. Logged-in users get the recharge web page with request code 0.
                if (CINAPP.getInstance().getUId() != -1) {
                    String urlpath = "https://bbs.forum.example/plugin.php?id=it618_credits:wap&dotype=recharge&uid=" + CINAPP.getInstance().getUId();
                    Intent i = new Intent(mContext, WebDealingChongZhiActivity.class);
                    i.putExtra("url", urlpath);
                    i.putExtra("title", "充值财富");
                    startActivityForResult(i, 0);
                } else {
                    intent = new Intent(mContext, LoginNewActivity_.class);
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
            }
        });
        chongZhiDialog.show();
    }

    /**
     * Shows the report popup, building it on first use. Each show clears every check mark, the
     * free-text box and the selection, so no earlier choice carries over.
     */
    public void jubaoShow() {
        if (jubaoPop == null) {
            jubaoPop = new PopupWindow(mContext);
            View view = LayoutInflater.from(mContext).inflate(R.layout.ipopwin_jubao, null);
            ll_jubaoPop = view.findViewById(R.id.ll_popup);
            jubaoparent = view.findViewById(R.id.parent);
            jubaoPop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            jubaoPop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            // A background drawable is set so that, together with setOutsideTouchable, a touch
            // outside dismisses the popup.
            jubaoPop.setBackgroundDrawable(new BitmapDrawable());
            jubaoPop.setFocusable(true);
            jubaoPop.setOutsideTouchable(true);
            jubaoPop.setContentView(view);
            jubao_post = view.findViewById(R.id.jubao_post);

            recy = (RecyclerView) view.findViewById(R.id.recy);
            recy.setLayoutManager(new LinearLayoutManager(mContext));
            mReportingTypeAdapter = new ReportingTypeAdapter(mContext, reportingTypeList);
            recy.setAdapter(mReportingTypeAdapter);

            mReportingTypeAdapter.setOnItemClickListener(new ReportingTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Names containing 手动 at index 1 or later switch to the free-text popup. A
                    // name that begins with 手动 gives indexOf 0 and is handled as a normal choice.
                    if (reportingTypeList.get(position).getName().indexOf("手动") > 0) {
                        addTucaoPop();
                        jubaoPop.dismiss();
                        ll_jubaoPop.clearAnimation();
                        // The free-text item becomes the selection without being marked checked.
                        // Any previous check is cleared.
                        if (oldCheckedPosition >= 0)
                            reportingTypeList.get(oldCheckedPosition).setChecked(false);
                        oldCheckedPosition = position;
                        mReportingTypeAdapter.notifyDataSetChanged();
                    } else {
                        // Single-select toggle. Tapping the checked item clears the selection.
                        // Tapping another item moves the one check mark to it. At most one item is
                        // checked, and oldCheckedPosition points at it.
                        if (reportingTypeList.get(position).isChecked()) {
                            reportingTypeList.get(position).setChecked(false);
                            oldCheckedPosition = -1;
                        } else {
                            if (oldCheckedPosition > -1) {
                                reportingTypeList.get(oldCheckedPosition).setChecked(false);
                            }
                            oldCheckedPosition = position;
                            reportingTypeList.get(position).setChecked(true);
                        }
                        mReportingTypeAdapter.notifyDataSetChanged();
                    }

                }
            });

            // Tapping outside the list submits just like the post button. addReporting returns at
            // once when nothing is selected, so with no choice this only dismisses.
            jubaoparent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addReporting();
                    jubaoPop.dismiss();
                    ll_jubaoPop.clearAnimation();
                }
            });
            jubao_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addReporting();
                    jubaoPop.dismiss();
                    ll_jubaoPop.clearAnimation();
                }
            });
        }
        claerList();
        mReportingTypeAdapter.notifyDataSetChanged();

        if (et_content != null)
            et_content.setText("");
        oldCheckedPosition = -1;
        ll_jubaoPop.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.activity_translate_in));
        jubaoPop.showAtLocation(findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);

    }

    public InputMethodManager imm;

    /**
     * Shows the free-text report popup, building it on first use. imm must already be set, because
     * these handlers use it without a null check.
     */
    public void addTucaoPop() {
        if (tucaoPop == null) {
            tucaoPop = new PopupWindow(mContext);
            View view = LayoutInflater.from(mContext).inflate(R.layout.ipopwin_add_tucao, null);
            ll_tucaoPop = view.findViewById(R.id.ll_popup);
            tucaoparent = view.findViewById(R.id.parent);
            tucaoPop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            tucaoPop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            tucaoPop.setBackgroundDrawable(new BitmapDrawable());
            tucaoPop.setFocusable(true);
            tucaoPop.setOutsideTouchable(true);
            tucaoPop.setContentView(view);
            // Resizes the popup when the keyboard opens so the input and post button stay visible.
            tucaoPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            back = view.findViewById(R.id.back);
            et_content = (EditText) view.findViewById(R.id.et_content);
            tucao_post = view.findViewById(R.id.tv_post);

            tucaoparent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Going back drops the selection, hides the keyboard and reopens the report
                    // popup with nothing checked.
                    oldCheckedPosition = -1;
                    claerList();
                    mReportingTypeAdapter.notifyDataSetChanged();

                    imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                    tucaoPop.dismiss();
                    ll_tucaoPop.clearAnimation();

                    ll_jubaoPop.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.activity_translate_in));
                    jubaoPop.showAtLocation(findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);
                }
            });
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    oldCheckedPosition = -1;
                    claerList();
                    mReportingTypeAdapter.notifyDataSetChanged();

                    imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                    tucaoPop.dismiss();
                    ll_tucaoPop.clearAnimation();

                    ll_jubaoPop.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.activity_translate_in));
                    jubaoPop.showAtLocation(findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);

                }
            });
            // Submits the selected type together with the typed text, then closes the free-text
            // popup.
            tucao_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);

                    addReporting();
                    tucaoPop.dismiss();
                    ll_tucaoPop.clearAnimation();
                }
            });
        }
        ll_tucaoPop.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.activity_translate_in));
        tucaoPop.showAtLocation(findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);

        // Waits 200 ms so the popup and its EditText are attached before the keyboard is
        // requested. A request made before the view is in a window can be ignored.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                imm.showSoftInput(et_content, InputMethodManager.SHOW_FORCED);
            }
        }, 200);
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Sends a report for this post using the selected reporting type.
     */
    public void addReporting() {//举报帖子
        // Nothing is sent when no type is selected (-1).
        if (oldCheckedPosition < 0) {
            return;
        }
        StringRequest request = new StringRequest(Request.Method.POST, "https://app.forum.example/index.php/api/post_comment/addReporting",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("addReporting", s);

                        ReturnData data = MyTool.GsonToBean(s, ReturnData.class);
                        if (data == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else if (data.getCode() != Constant.Success) {
                            try {
                                showToast(data.getMsg());
                            } catch (Exception e) {
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("addReporting", volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // oldCheckedPosition and et_content are read when Volley builds the body, not when
                // addReporting runs.
                map.put("type", "" + reportingTypeList.get(oldCheckedPosition).getId());
                map.put("tid", "" + content.getTid());
                map.put("pid", "" + content.getPid());
                map.put("title", "" + reportingTypeList.get(oldCheckedPosition).getName());
                // content is sent only when the free-text popup has been built and its text is
                // non-empty.
                if (et_content != null && !TextUtils.isEmpty(et_content.getText().toString()))
                    map.put("content", "" + et_content.getText().toString());
                map.put("user_id", "" + CINAPP.getInstance().getUId());

                CINAPP.getInstance().logE("addReporting", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * Unchecks every reporting type. Callers reset oldCheckedPosition and notify the adapter
     * themselves.
     */
    public void claerList() {

        for (ReportingTypeList typeList : reportingTypeList) {
            typeList.setChecked(false);
        }
    }

    /**
     * Loads the reporting-type choices. It does nothing while requestQueue is still null, so the
     * list is fetched only after another request has set the queue.
     */
    public void reportingTypeList() {  //获取 反馈类型选项
        if (this.requestQueue == null) {
            return;
        }
        CINAPP.getInstance().logE("reportingTypeList", CINAPP.getInstance().getMethodGETUrl("https://app.forum.example/index.php/api/Video/reportingTypeList"));

        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl("https://app.forum.example/index.php/api/Video/reportingTypeList"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("reportingTypeList", s);
                        GetReportingTypeListData data = MyTool.GsonToBean(s, GetReportingTypeListData.class);
                        // On a null response or a failure code, the previous list is kept.
                        if (data != null && data.getCode() == Constant.Success) {
                            reportingTypeList = data.getData();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("reportingTypeList", volleyError.toString());
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }


    /**
     * Share callbacks. pd must be created before a share starts, because onStart shows it with no
     * null check.
     */
    public class CustomShareListener implements UMShareListener {

        public WeakReference<PostInfo_VideoActivity> mActivity;

        private CustomShareListener(PostInfo_VideoActivity activity) {
            mActivity = new WeakReference(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            pd.setMessage(getString(R.string.Is_shard));
            pd.show();
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // The platform name is put in front of each result toast.
            showToast(share_media + " 分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (throwable != null) {
                com.umeng.socialize.utils.SLog.error("throw",throwable);
            }
            showToast(share_media + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            showToast(share_media + " 分享取消了");
        }
    }
}
