package com.example.oceanpowerchemical.activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTask;
import com.blankj.utilcode.util.ToastUtils;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.AdvAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.jmessage.jutil.ThreadUtil;
import com.example.oceanpowerchemical.json.FujianData;
import com.example.oceanpowerchemical.json.FujianPriviewData;
import com.example.oceanpowerchemical.json.HyDataBean;
import com.example.oceanpowerchemical.json.PostInfoAdvData;
import com.example.oceanpowerchemical.json.RemainCreditData;
import com.example.oceanpowerchemical.json.TranstypeData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.activity.imagetoview.MyPhotoImagePagerActivity;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PostInfoActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {


    public ProgressBar progress_bar;

    public TextView download_size;

    public TextView percentage;


    public Dialog chongZhiDialog;
    public TextView chongZhidialog_title;  //标题
    public TextView chongZhidialog_close;  //关闭
    public TextView chongZhidialog_btn_chongzhi; //充值
    public TextView chongZhidialog_btn_close; //取消
    public LinearLayout ll_btn_chongzhi1;
    public LinearLayout ll_btn_close1;

    public int type = 0;

    public Intent intent;

    public List<String> fujianyulanContent = new ArrayList<>();
    public List<FujianData> fujianDataList = new ArrayList<>();

    public ProgressDialog pd;
    public boolean isDownload = false;

    public List<TranstypeData.DataBean> list = new ArrayList<>();

    public int ariaposition = 0;
    public String ariakey = "";

    public RequestQueue requestQueue;
    public LinearLayout ll_fujians;
    public List<String> picsFromCommon = new ArrayList<>();


    public ConstraintLayout huangye;
    public TextView hyContent, hyContact;


    public void getDownLoadUrl(final View v, final FujianData fujianData, int position) {
        if (requestQueue == null) requestQueue = CINAPP.getInstance().getRequestQueue();

        CINAPP.getInstance().logE("getDownLoadUrl", "https://forum.example/index.php/api/topic_post/downloadAttachment");

        StringRequest request = new StringRequest(Request.Method.POST, "https://forum.example/index.php/api/topic_post/downloadAttachment",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("getDownLoadUrl ReturnData", s);
                        try {
                            RemainCreditData remainCreditData = MyTool.GsonToBean(s, RemainCreditData.class);
                            if (remainCreditData == null) {
                                showDialog(getResources().getString(R.string.error_message));
                            } else {
                                if (remainCreditData.getCode() == Constant.Success) {
                                    final String downloadurl = remainCreditData.getData().getDownloadurl();
                                    // The target file is named after the attachment title. It is
                                    // refused below when the title would resolve outside the
                                    // download directory, or when the server sent no URL.
                                    final String filePath = FileUtils.SD_DOWNLOAD_PATH + "/" + fujianDataList.get(position).getTitle();
                                    if (TextUtils.isEmpty(downloadurl) || !isInDownloadDir(filePath)) {
                                        showDialog(getResources().getString(R.string.error_message));
                                    } else {
                                        // ariaposition is a single slot, so only the most recently
                                        // started download gets its file path recorded on
                                        // completion.
                                        ariaposition = position;
                                        ariakey = downloadurl;
                                        // Earlier Aria tasks are removed before the new one
                                        // starts, so progress callbacks come from this download.
                                        Aria.download(this)
                                                .removeAllTask(false);
                                        start(ariakey, filePath);
                                        CINAPP.getInstance().logE("getDownLoadUrl downloadurl = ", downloadurl);
                                    }
                                } else {
                                    // -1002 opens the recharge dialog. Any other failure code
                                    // shows the server's message.
                                    if (remainCreditData.getCode() == -1002) {
                                        chongZhiDialogShow();
                                    } else {
                                        showDialog1(remainCreditData.getMsg());
                                    }
                                }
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
                Map<String, String> params = new HashMap<>();
                params.put("user_id", "" + CINAPP.getInstance().getUId());
                params.put("aid", "" + fujianData.getAid());
                CINAPP.getInstance().logE("getDownLoadUrl", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(params)));
                return CINAPP.getInstance().getMethodPostMap(params);
            }

        };
        if (requestQueue == null) requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(request);


    }

    /**
     * Accepts a path only if its canonical form lies under the download directory. Resolving both
     * sides means ".." segments or links in an attachment title are judged by where they really
     * lead. The trailing separator stops a sibling folder sharing the prefix (".../Download2"
     * against ".../Download") from passing. Any IOException rejects the path.
     */
    private boolean isInDownloadDir(String path) {
        try {
            String base = new File(FileUtils.SD_DOWNLOAD_PATH + "/").getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes the finished path into the row remembered in ariaposition; an empty list is left
     * untouched.
     */
    public void notifyData(String filepath) {
        if (fujianDataList != null && fujianDataList.size() > 0)
        {
            fujianDataList.get(ariaposition).setFilepath(filepath);
        }
    }

    /**
     * Finds the attachment row whose URL matches a download task key. It returns -1 for an empty
     * URL, when nothing matches, or when any row throws, for example on a null URL.
     */
    public int getFujianPosition(String url) {
        if (TextUtils.isEmpty(url))
            return -1;
        try {
            for (int i = 0; i < fujianDataList.size(); i++) {
                // compare the URLs without their signed query part
                if (url.split("OSSAccessKeyId=")[0].equals(fujianDataList.get(i).getUrl().split("OSSAccessKeyId=")[0])) {
                    return i;
                }
            }
        } catch (Exception e) {

        }
        return -1;
    }

    /**
     * The row index from the task URL is used as the child index in ll_fujians, so the rows must
     * be added in list order. When no row matches, the views from the last successful lookup keep
     * being updated. Percent 0..99 shows the bar and the size text, 100 shows the finished text,
     * and any other value changes nothing.
     */
    public void changeprogress(int parprent, String convertCurrentProgress, String convertFileSize, String url) {
        int itemPos = getFujianPosition(url);
        if (itemPos > -1) {
            View llitem = ll_fujians.getChildAt(itemPos);
            progress_bar = llitem.findViewById(R.id.progress_bar);
            download_size = llitem.findViewById(R.id.download_size);
            percentage = llitem.findViewById(R.id.percentage);
        }
        if (parprent >= 0 && parprent < 100) {
            if (progress_bar != null)
                progress_bar.setVisibility(View.VISIBLE);
            if (download_size != null)
                download_size.setVisibility(View.VISIBLE);
            if (percentage != null)
                percentage.setVisibility(View.GONE);
            if (download_size != null)
                download_size.setText(convertCurrentProgress + "/" + convertFileSize);
            if (progress_bar != null)
                progress_bar.setProgress(parprent);
        } else if (parprent == 100) {
            if (progress_bar != null)
                progress_bar.setProgress(parprent);
            if (download_size != null)
                download_size.setText("下载完成");
            if (percentage != null)
                percentage.setVisibility(View.GONE);
        }
    }

    public void setIsDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }


    public LinearLayout ll_btn_chongzhi;   //充值区域
    public LinearLayout ll_btn_close;     //关闭区域
    public TextView dialog_btn_chongzhi; //充值
    public TextView dialog_btn_close; //取消
    public TextView dialog_close;  //关闭

    /**
     * The dialog and its views are built once and reused. The recharge button's listener is set
     * again on every show.
     */
    private void chongZhiDialogShow() {
        if (chongZhiDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_exchange, null);

            chongZhidialog_title = view.findViewById(R.id.dialog_title);
            chongZhidialog_close = view.findViewById(R.id.dialog_close);
            chongZhidialog_btn_chongzhi = view.findViewById(R.id.dialog_btn_chongzhi);
            chongZhidialog_btn_close = view.findViewById(R.id.dialog_btn_close);
            ll_btn_chongzhi1 = view.findViewById(R.id.ll_btn_chongzhi);
            ll_btn_close1 = view.findViewById(R.id.ll_btn_close);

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
        chongZhidialog_title.setText("抱歉您的财富（海川分）不足\n请充值");
        chongZhidialog_btn_chongzhi.setText("去充值");
        chongZhidialog_btn_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chongZhiDialog.dismiss();
                // A uid of -1 means nobody is logged in, so the login screen opens with request
                // code 111 instead of the recharge page.
                if (CINAPP.getInstance().getUId() != -1) {
                    RechargeCaifuActivity_.intent(PostInfoActivity.this).position(1).start();
                } else {
                    intent = new Intent(mContext, LoginNewActivity_.class);
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
            }
        });

        chongZhiDialog.show();
    }

    /*
     *
     *自定义分享监听
     *
     * */
    public class CustomShareListener implements UMShareListener {

        public WeakReference<PostInfoActivity> mActivity;

        private CustomShareListener(PostInfoActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        /**
         * Uses the outer activity's pd, which must exist before a share starts.
         */
        @Override
        public void onStart(SHARE_MEDIA media) {

            pd.setMessage(getString(R.string.Is_shard));
            pd.show();
        }

        @Override
        public void onResult(SHARE_MEDIA media) {
            showToast(media + " 分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast(platform + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast(platform + " 分享取消了");
        }
    }

    /**
     * Appends to picsFromCommon without clearing it first. An entry is added only when the src is
     * written as "src= " with a space after the equals sign. For example, <img src= 'a.png'>
     * yields "a.png". Only the single-quote prefix and single quotes are stripped.
     */
    private void getPicsFromCommon(String commonHtml) {
        Pattern pattern = Pattern
                .compile("<\\s*img\\s+[^>]*?src\\s*=\\s*['\"](.*?)['\"]\\s*(alt=['\"](.*?)['\"])?[^>]*?\\/?\\s*>");
        Pattern pattern1 = Pattern.compile("(src|SRC)= (\"|')(.*?)(\"|')");

        Matcher matcher = pattern.matcher(commonHtml);

        while (matcher.find()) {
            String match = matcher.group();
            Matcher matcher1 = pattern1.matcher(match.replace("<img", "<img"));
            if (matcher1.find()) {
                String srcstring = matcher1.group();
                picsFromCommon.add(srcstring.replaceAll("src= '", "").replaceAll("'", ""));
            }
        }
    }

    private void getFujianPic(int aid) {
        String url = "https://forum.example/index.php/api/topic_post/previewAccessories?aid=" + aid;
        CINAPP.getInstance().logE("getFujianPic url = ", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("getFujianPic", s);
                        FujianPriviewData fujianPriviewData = MyTool.GsonToBean(s, FujianPriviewData.class);
                        // On success the preview list is replaced and the pager opens at the first
                        // image. The casted list was created as an ArrayList. Codes other than
                        // success, -1001 and -1002 do nothing.
                        if (fujianPriviewData.getCode() == Constant.Success) {
                            fujianyulanContent.clear();
                            fujianyulanContent.addAll(fujianPriviewData.getData());
                            intent = new Intent(PostInfoActivity.this, MyPhotoImagePagerActivity.class);
                            intent.putStringArrayListExtra("image_urls", (ArrayList<String>) fujianyulanContent);
                            intent.putExtra("image_index", 0);
                            startActivity(intent);
                        } else if (fujianPriviewData.getCode() == -1001) {
                            showToast(fujianPriviewData.getMsg());
                        } else if (fujianPriviewData.getCode() == -1002) {
                            showToast(fujianPriviewData.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("getFujianPic", volleyError.toString());
            }
        });
        if (requestQueue == null) requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(request);
    }

    /**
     * resetState() is called before start() so the task begins from a fresh state.
     */
    public void start(String url, String filename) {
        Aria.download(this)
                .load(url)
                .setFilePath(filename)
                .resetState()
                .start();
        CINAPP.getInstance().logE("下载名字", filename);
    }

    /**
     * isDownload goes true when a task starts and false on failure or completion.
     */
    @Download.onTaskStart
    public void taskStart(DownloadTask task) {
        setIsDownload(true);
    }

    @Download.onPre
    public void onPre(DownloadTask task) {
    }

    @Download.onWait
    public void onWait(DownloadTask task) {
    }

    @Download.onTaskFail
    public void taskFail(DownloadTask task) {
        setIsDownload(false);
    }

    @Download.onTaskComplete
    public void taskComplete(DownloadTask task) {
        // Only a task reporting isComplete() updates the row; its key is the URL used to find the
        // row.
        if (task.isComplete()) {
            setIsDownload(false);
            //在这里处理任务完成的状态
            notifyData(task.getDownloadPath());
            changeprogress(100, task.getConvertCurrentProgress(), task.getConvertFileSize(), task.getKey());
        }
    }

    @Download.onTaskResume
    public void taskResume(DownloadTask task) {
    }

    @Download.onTaskStop
    public void taskStop(DownloadTask task) {
    }

    @Download.onTaskCancel
    public void taskCancel(DownloadTask task) {
    }

    @Download.onTaskRunning
    public void running(DownloadTask task) {
        // Progress is routed to the row by the task key.
        changeprogress(task.getPercent(), task.getConvertCurrentProgress(), task.getConvertFileSize(), task.getKey());
    }

    public View headView;
    public RecyclerView rv_adv;
    public TextView hy_tel, hy_wx, hy_web;
    public TextView hy_edit;
    public TextView tv_metoo;
    public Dialog HyDialog;


    /**
     * headView must be inflated before this runs. The section is shown only when the note is
     * non-null.
     */
    public void initHuangye(HyDataBean data) {
        huangye = headView.findViewById(R.id.huangye);
        hyContent = headView.findViewById(R.id.hy_content);
        hyContact = headView.findViewById(R.id.hy_contact);
        if (data.getNote() != null) {
            huangye.setVisibility(View.VISIBLE);
            hyContent.setText(data.getNote());
            hyContact.setOnClickListener(v -> {
                initHyDialog(data);
            });
        } else {
            huangye.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog, its texts and its click handlers are built on the first call only. Later calls
     * with a different data object still show and act on the first one.
     */
    public void initHyDialog(HyDataBean data) {
        if (HyDialog == null) {
            View dialog_view = LayoutInflater.from(this).inflate(
                    R.layout.dialog_huangye, null);
            hy_tel = dialog_view.findViewById(R.id.hy_tel);
            hy_wx = dialog_view.findViewById(R.id.hy_wx);
            hy_web = dialog_view.findViewById(R.id.hy_web);
            hy_edit = dialog_view.findViewById(R.id.hy_edit);
            tv_metoo = dialog_view.findViewById(R.id.tv_metoo);
            if (data != null) {
                ThreadUtil.runInUiThread(() -> {
                    hy_tel.setText(data.getTele());
                    hy_wx.setText(data.getWeixin());
                    hy_web.setText(data.getWebsite());
                    hy_edit.setText(data.getNote());
                });
            }
            tv_metoo.setOnClickListener(v -> {
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", "https://forum.example/index.php/api/html5/xinzengh5");
                intent.putExtra("title", "广告投放");
                startActivity(intent);
            });

            hy_tel.setOnClickListener(v -> {
                doHyClick(hy_tel, data);
            });
            hy_wx.setOnClickListener(v -> {
                doHyClick(hy_wx, data);
            });

            hy_web.setOnClickListener(v -> {
                doHyClick(hy_web, data);
            });

            HyDialog = new Dialog(this, R.style.DialogTheme);
            HyDialog.setContentView(dialog_view);
            HyDialog.setCanceledOnTouchOutside(true);// 点击周围可消失
        }
        // Width and gravity are applied after show() and on every call. Width is 70% of the
        // display width, for example 1080 px gives 756 px.
        HyDialog.show();// 显示对话框
        // -------固定对话框大小

        Window dialogWindow = HyDialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        int screenWidth = (int) (dialogWindow.getWindowManager()
                .getDefaultDisplay().getWidth() * 0.7);
        params.width = screenWidth;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(params);
    }

    private void doHyClick(View v, HyDataBean data) {
        // Dispatches on the clicked view's id, so only the three contact views do anything.
        switch (v.getId()) {
            case R.id.hy_tel:
                startActivity(new Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse("tel:" + data.getTele())));

                break;

            case R.id.hy_wx:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb != null) {
                    // Copies the text as displayed in the dialog, not the value read from data.
                    cmb.setPrimaryClip(ClipData.newPlainText(null, hy_wx
                            .getText().toString()));
                    if (cmb.hasPrimaryClip()) {
                        cmb.getPrimaryClip().getItemAt(0).getText();
                    }
                }
                ToastUtils.showShort("已复制");
                break;

            case R.id.hy_web:
                // The web page opens only when AndroidTool.isFastClick() returns true.
                if (AndroidTool.isFastClick()) {
                    Intent it4 = new Intent(this,
                            WebDealingChongZhiActivity.class);
                    it4.putExtra("title", "联系方式");
                    it4.putExtra("type", 1);
                    it4.putExtra("url", data.getWebsite());
                    startActivity(it4);
                }
                break;

            default:
                break;
        }
    }

    public AdvAdapter advAdapter;
    public List<PostInfoAdvData> mAdv = new ArrayList<>();

    public void initAdvRv() {
        advAdapter = new AdvAdapter(mAdv);
        rv_adv = headView.findViewById(R.id.rv_adv);
        rv_adv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_adv.setAdapter(advAdapter);
        advAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Ad types 1 to 4 each open a different screen; any other type is ignored.
            switch (mAdv.get(position).getType()) {
                case 1:
                    intent = new Intent(getApplicationContext(), PostInfoActivity.class);
                    // The post id extra "pid" is filled from the ad's tid.
                    intent.putExtra("pid", mAdv.get(position).getTid());
                    startActivity(intent);
                    break;
                case 2:

                    intent = new Intent(getApplicationContext(), ZixunInfoActivity.class);
                    intent.putExtra("tid", mAdv.get(position).getTid());
                    intent.putExtra("title", mAdv.get(position).getTitle());
                    startActivityForResult(intent, 0);
                    break;
                case 3:
                    intent = new Intent(getApplicationContext(), WebDealing_JiangTangActivity.class);
                    intent.putExtra("url", mAdv.get(position).getLink_url());
                    intent.putExtra("title", mAdv.get(position).getTitle());
                    startActivityForResult(intent, 0);
                    break;
                case 4:
                    VipCenterActivity_.intent(PostInfoActivity.this).start();
                    break;
            }
        });
    }

    /**
     * A null or empty list leaves the current ads in place. initAdvRv must have run first, since
     * advAdapter is used here.
     */
    public void initAdvData(List<PostInfoAdvData> data) {
        if (data != null && data.size() > 0) {
            mAdv.clear();
            mAdv.addAll(data);
            advAdapter.setNewData(mAdv);
        }
    }

}
