package com.example.oceanpowerchemical.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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

public class PostInfoNewActivity extends SlidingAllActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{
    public int type=0;
    public List<String> fujianyulanContent=new ArrayList();
    public List<FujianData> fujianDataList=new ArrayList<>();
    public boolean isDownload=false;

    public ProgressBar progress_bar;
    public TextView download_size;
    public TextView percentage;

    public TextView chongZhidialog_title;
    public TextView chongZhidialog_close;
    public TextView chongZhidialog_btn_chongzhi;
    public TextView chongZhidialog_btn_close;
    public Dialog chongZhiDialog;
    public LinearLayout ll_btn_close1;
    public LinearLayout ll_btn_chongzhi1;

    public TextView dialog_btn_chongzhi;
    public TextView dialog_btn_close;
    public TextView dialog_close;
    public LinearLayout ll_btn_chongzhi;
    public LinearLayout ll_btn_close;
    public List<TranstypeData.DataBean> list = new ArrayList<>();
    public ProgressDialog pd;
    public int ariaposition=0;
    public String ariakey="";
    public List<String> picsFromCommon=new ArrayList<>();

    public List<PostInfoAdvData> mAdv = new ArrayList<>();
    public RecyclerView rv_adv;
    public AdvAdapter advAdapter;
    public RelativeLayout huangye;
    public TextView hyContent;
    public TextView hyContact;
    public Dialog HyDialog;
    public TextView hy_tel;
    public TextView hy_wx;
    public TextView hy_web;
    public TextView hy_edit;
    public TextView tv_metoo;

    public Intent intent;
    public LinearLayout ll_fujians;
    public RequestQueue requestQueue;


    /**
     * Asks the server for a download url for one attachment and starts it with Aria. fujianData
     * supplies the aid sent; position picks the title from fujianDataList and becomes the row that
     * progress and the finished file path are tied to.
     */
    public void getDownLoadUrl(View v, final FujianData fujianData, final int position) {
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        CINAPP.getInstance().logE("getDownLoadUrl","https://api.forum.example/index.php/api/topic_post/downloadAttachment");
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.forum.example/index.php/api/topic_post/downloadAttachment", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getDownLoadUrl ReturnData", response);
                RemainCreditData remainCreditData = null;
                try {
                    remainCreditData = MyTool.GsonToBean(response, RemainCreditData.class);
                    if (remainCreditData == null) {
                        showDialog(getResources().getString(R.string.error_message));
                        return;
                    } else if (remainCreditData.getCode() == Constant.Success) {
                        String downloadurl = remainCreditData.getData().getDownloadurl();
                        String filePath = getDownloadFilePath(fujianDataList.get(position).getTitle());
                        // An empty url or a title that escapes the download folder ends with the
                        // generic error dialog and no download.
                        if (TextUtils.isEmpty(downloadurl) || filePath == null) {
                            showDialog(getResources().getString(R.string.error_message));
                        } else {
                            // These must be set before start, because notifyData writes to row
                            // ariaposition when the task completes.
                            ariaposition=position;
                            ariakey=downloadurl;
                            // Only one download runs at a time: earlier tasks are removed before
                            // the new one starts.
                            Aria.download(this)
                                    .removeAllTask(false);
                            start(ariakey,filePath);
                            CINAPP.getInstance().logE("getDownLoadUrl downloadurl = ", downloadurl);
                        }
                    } else if (remainCreditData.getCode() == -1002) {
                        chongZhiDialogShow();
                        return;
                    } else {
                        showDialog1(remainCreditData.getMsg());
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getDownLoadUrl", error.toString());
                return;
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", "" + CINAPP.getInstance().getUId());
                params.put("aid", ""+fujianData.getAid());
                CINAPP.getInstance().logE("getDownLoadUrl", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(params)));
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * Maps an attachment title to a path inside FileUtils.SD_DOWNLOAD_PATH, or null if the title
     * would leave it. Both sides are made canonical so "..", "." and links are resolved before
     * comparing. Example: with base /sdcard/dl, the title "../a.pdf" resolves to /sdcard/a.pdf,
     * which lacks the "/sdcard/dl/" prefix, so null comes back.
     */
    private String getDownloadFilePath(String title) {
        try {
            File base = new File(FileUtils.SD_DOWNLOAD_PATH).getCanonicalFile();
            File target = new File(base, title).getCanonicalFile();
            // The trailing separator is part of the check, so a sibling such as /sdcard/dl2 is
            // rejected, and so is an empty title or "." that resolves to the base itself.
            if (!target.getPath().startsWith(base.getPath() + File.separator)) {
                return null;
            }
        } catch (IOException e) {
            // Canonicalising can fail on I/O; that is treated as a rejected title.
            return null;
        }
        // The joined, non-canonical path is returned; the canonical one served only for the check.
        return FileUtils.SD_DOWNLOAD_PATH + "/" + title;
    }

    /**
     * Stores the downloaded file path on the row recorded by getDownLoadUrl; an empty list is left
     * alone.
     */
    public void notifyData(String filepath){
        if(fujianDataList!=null&&fujianDataList.size()>0){
            fujianDataList.get(ariaposition).setFilepath(filepath);
        }
    }

    @Download.onPre
    public void onPre(DownloadTask task) {
    }

    @Download.onTaskStart
    public void taskStart(DownloadTask task) {
        setIsDownload(true);
    }
    /**
     * 任务等待
     */
    @Download.onWait
    public void onWait(DownloadTask task) {
        String string="wait ==> " + task.getDownloadEntity().getFileName();
    }
    /**
     * 任务恢复
     */
    @Download.onTaskResume
    public void taskResume(DownloadTask task) {
    }
    /**
     * 任务停止
     */
    @Download.onTaskStop
    public void taskStop(DownloadTask task) {
    }

    @Download.onTaskCancel
    public void taskCancel(DownloadTask task) {
    }

    @Download.onTaskRunning
    public void running(DownloadTask task) {
        changeprogress(task.getPercent(),
                task.getConvertCurrentProgress(),
                task.getConvertFileSize(),
                task.getKey());
    }
    @Download.onTaskFail
    public void taskFail(DownloadTask task) {
        setIsDownload(false);
    }
    /**
     * The path is stored and the bar forced to 100 only when Aria reports the task as complete.
     */
    @Download.onTaskComplete
    public void taskComplete(DownloadTask task) {
        if (task.isComplete()){
            setIsDownload(false);
            notifyData(task.getDownloadPath());
            changeprogress(100,
                    task.getConvertCurrentProgress(),
                    task.getConvertFileSize(),
                    task.getKey());
        }
    }

    // Matches attachment urls while ignoring the signed query part
    public int getFujianPosition(String url){
        if(TextUtils.isEmpty(url)){
            return -1;
        }else{
            try {
                int a=-1;
                for (int i=0;i<fujianDataList.size();i++) {
                    String str="running fujianDataList url = "+fujianDataList.get(i).getUrl();
                    String[] punianarr = url.split("OSSAccessKeyId=");
                    String[] nowarr = fujianDataList.get(i).getUrl().split("OSSAccessKeyId=");
                    if (punianarr[0].equals(nowarr[0])){
                        a=i;
                        break;
                    }
                }
                return a;
            }catch (Exception e){
                return -1;
            }
        }
    }

    /**
     * i is the percent, a and b are the done and total sizes as text, url is the task key used to
     * find the row. When no row matches, the views bound by the previous call are updated. Values
     * below 0 or above 100 change nothing.
     */
    public void changeprogress(int i,String a,String b,String url){
        String str="running url = "+url;
        int pos=getFujianPosition(url);
        if(pos>-1){
            View view = ll_fujians.getChildAt(pos);
            // The row's views are cached in the fields so later calls without a match still reach
            // them.
            progress_bar=(ProgressBar)view.findViewById(R.id.progress_bar);
            download_size=(TextView)view.findViewById(R.id.download_size);
            percentage=(TextView)view.findViewById(R.id.percentage);
        }
        if(i>=0&&i<100){
            if(progress_bar!=null){
                progress_bar.setVisibility(View.VISIBLE);
            }
            if(download_size!=null){
                download_size.setVisibility(View.VISIBLE);
            }
            if(percentage!=null){
                percentage.setVisibility(View.GONE);
            }
            if(download_size!=null){
                download_size.setText(a+"/"+b);
            }
            if(progress_bar!=null){
                progress_bar.setProgress(i);
            }
        }else if(i==100){
            if(progress_bar!=null){
                progress_bar.setProgress(i);
            }
            if(download_size!=null){
                download_size.setText("下载完成");
            }
            if(percentage!=null){
                percentage.setVisibility(View.GONE);
            }
        }
    }

    public void setIsDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }

    /**
     * The dialog and its views are built once and reused; the recharge button's listener is
     * rebound on every show.
     */
    private void chongZhiDialogShow() {
        if (chongZhiDialog == null) {
            AlertDialog.Builder chongZhiDiaBuilder = new AlertDialog.Builder(mContext);
            View chongZhidView = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_exchange, null);
            //初始化控件
            chongZhidialog_title = (TextView) chongZhidView.findViewById(R.id.dialog_title);
            chongZhidialog_close = (TextView) chongZhidView.findViewById(R.id.dialog_close);
            chongZhidialog_btn_chongzhi = (TextView) chongZhidView.findViewById(R.id.dialog_btn_chongzhi);
            chongZhidialog_btn_close = (TextView) chongZhidView.findViewById(R.id.dialog_btn_close);
            ll_btn_chongzhi1 = (LinearLayout) chongZhidView.findViewById(R.id.ll_btn_chongzhi);
            ll_btn_close1 = (LinearLayout) chongZhidView.findViewById(R.id.ll_btn_close);
            chongZhidialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chongZhiDialog.dismiss();
                }
            });
            chongZhidialog_btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chongZhiDialog.dismiss();
                }
            });
            chongZhiDiaBuilder.setView(chongZhidView);
            chongZhiDialog = chongZhiDiaBuilder.create();
        }
        ll_btn_close1.setVisibility(View.VISIBLE);
        chongZhidialog_title.setText("抱歉您的财富（海川分）不足\n请充值");
        chongZhidialog_btn_chongzhi.setText("去充值");
        chongZhidialog_btn_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chongZhiDialog.dismiss();
                // A user id of -1 means not logged in, so the login screen opens with request code
                // 111 rather than the recharge page.
                if (CINAPP.getInstance().getUId() != -1) {
                    RechargeCaifuActivity_.intent(PostInfoNewActivity.this)
                            .position(1)
                            .start();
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
     * Collects image urls from post html into picsFromCommon, appending to what is already there.
     */
    private void getPicsFromCommon(String temp_content){
        // Matches img tags
        String regexImg = "<\\s*img\\s+[^>]*?src\\s*=\\s*['\"](.*?)['\"]\\s*(alt=['\"](.*?)['\"])?[^>]*?\\/?\\s*>";
        Pattern patternImg = Pattern.compile(regexImg);
        // This pattern needs a space between "=" and the quote, so src="x" written without that
        // space is not picked up.
        Pattern patternSrc = Pattern.compile("(src|SRC)= (\"|')(.*?)(\"|')");//同样也是正则表达式
        Matcher matcherImg = patternImg.matcher(temp_content);
        while (matcherImg.find()) {//判断匹配这段
            String result = matcherImg.group().replace("<img", "<img");
            Matcher matcherSrc = patternSrc.matcher(result);
            if(matcherSrc.find()){

                String y=matcherSrc.group();

                // Only the "src= '" prefix and single quotes are removed, so a double-quoted value
                // keeps its "src= " prefix and quote marks.
                String x = y.replaceAll("src= '","").replaceAll("'","");

                picsFromCommon.add(x);
            }
        }
    }

    /**
     * Fetches preview image urls for an attachment and opens them in the image pager at the first
     * image.
     */
    private void getFujianPic(final int aid) {
        String url = "https://api.forum.example/index.php/api/topic_post/previewAccessories?aid=" + aid;
        CINAPP.getInstance().logE("getFujianPic url = ", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getFujianPic", response);
                FujianPriviewData fujianData = MyTool.GsonToBean(response, FujianPriviewData.class);
                if (fujianData.getCode() == Constant.Success) {
                    // The previous preview list is replaced, not added to.
                    fujianyulanContent.clear();
                    fujianyulanContent.addAll(fujianData.getData());
                    intent = new Intent(PostInfoNewActivity.this, MyPhotoImagePagerActivity.class);
                    intent.putStringArrayListExtra("image_urls", (ArrayList<String>) fujianyulanContent);
                    intent.putExtra("image_index", 0);
                    startActivity(intent);
                } else if(fujianData.getCode()==-1001){
                    showToast(fujianData.getMsg());
                } else if(fujianData.getCode()==-1002){
                    showToast(fujianData.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                CINAPP.getInstance().logE("getFujianPic", e.toString());
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * Starts a download of url into the path given as fileName; resetState makes Aria start it as
     * a new task.
     */
    public void start(String url,String fileName) {
        Aria.download(this)
                .load(url)
                .setFilePath(fileName)
                .resetState()
                .start();
        CINAPP.getInstance().logE("下载名字", fileName);

    }

    /**
     * The yellow-pages block shows only when the note is non-null; an empty note still shows it.
     */
    public void initHuangye(HyDataBean hyData){
        huangye = (RelativeLayout) findViewById(R.id.huangye);
        hyContent = (TextView) findViewById(R.id.hy_content);
        hyContact = (TextView) findViewById(R.id.hy_contact);
        if(hyData.getNote()!=null){
            huangye.setVisibility(View.VISIBLE);
            hyContent.setText(hyData.getNote());
            hyContact.setOnClickListener(v->{
                initHyDialog(hyData);
            });
        }else{
            huangye.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog and its views are built only on the first call, so texts and click handlers keep
     * the hyBean of that call. The window size is applied after show on every call.
     */
    public void initHyDialog(HyDataBean hyBean){
        if (HyDialog == null) {
            View hyView = LayoutInflater.from(this).inflate(R.layout.dialog_huangye,null);
            hy_tel = (TextView)hyView.findViewById(R.id.hy_tel);
            hy_wx = (TextView)hyView.findViewById(R.id.hy_wx);
            hy_web = (TextView)hyView.findViewById(R.id.hy_web);
            hy_edit = (TextView)hyView.findViewById(R.id.hy_edit);
            tv_metoo = (TextView)hyView.findViewById(R.id.tv_metoo);
            if(hyBean!=null){
                // A null hyBean leaves the texts unset, but the click handlers still take it, and
                // a tel or web tap would then fail.
                ThreadUtil.runInUiThread(()->{
                    hy_tel.setText(hyBean.getTele());
                    hy_wx.setText(hyBean.getWeixin());
                    hy_web.setText(hyBean.getWebsite());
                    hy_edit.setText(hyBean.getNote());
                });
            }
            tv_metoo.setOnClickListener(v->{
                Intent intent = new Intent(this,WebActivity.class);
                intent.putExtra("url","https://api.forum.example/index.php/api/html5/xinzengh5");
                intent.putExtra("title","广告投放");
                startActivity(intent);
            });
            hy_tel.setOnClickListener(v -> doHyClick(hy_tel,hyBean));
            hy_wx.setOnClickListener(v -> doHyClick(hy_wx,hyBean));
            hy_web.setOnClickListener(v -> doHyClick(hy_web,hyBean));
            HyDialog = new Dialog(this, R.style.DialogTheme);
            HyDialog.setContentView(hyView);
            HyDialog.setCanceledOnTouchOutside(true);//点击外部Dialog消失
        }
        HyDialog.show();//显示Dialog
        Window dialogWindow = HyDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager wm = dialogWindow.getWindowManager();
        Display d = wm.getDefaultDisplay();//获取屏幕宽、高用
        // Example: a display 1080 px wide gives a dialog 756 px wide.
        lp.width = (int)(d.getWidth()*0.7); //宽度为屏幕宽度的0.7
        lp.height =  WindowManager.LayoutParams.WRAP_CONTENT; //高度根据内容自适应
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Acts on the id of the tapped view: dial the number, copy the WeChat id, or open the website.
     */
    private void doHyClick(View view,HyDataBean hyBean) {
        switch (view.getId()){
            case R.id.hy_tel:
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+hyBean.getTele()));
                startActivity(intent);
                break;
            case R.id.hy_wx:
                ClipboardManager cm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    // The text copied is what the dialog shows, not a fresh read from hyBean.
                    ClipData clipData = ClipData.newPlainText(null, hy_wx.getText().toString());

                    cm.setPrimaryClip(clipData);

                    if (cm.hasPrimaryClip()) {
                        CharSequence txt = cm.getPrimaryClip().getItemAt(0).getText();
                    }
                }
                ToastUtils.showShort("已复制");
                break;
            case R.id.hy_web:
                if(AndroidTool.isFastClick()){
                    Intent intent2 = new Intent(this, WebDealingChongZhiActivity.class);
                    intent2.putExtra("title","联系方式");
                    intent2.putExtra("type", 1);
                    intent2.putExtra("url", hyBean.getWebsite());
                    startActivity(intent2);
                }
                break;
        }
    }

    /**
     * Ad taps go by type. 1 reopens this screen with the tid passed as "pid"; 2 and 3 open for
     * result with code 0; 4 opens the VIP center; other types do nothing.
     */
    public void initAdvRv(){
        advAdapter = new AdvAdapter(mAdv);
        rv_adv = (RecyclerView) findViewById(R.id.rv_adv);
        rv_adv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        rv_adv.setAdapter(advAdapter);
        advAdapter.setOnItemClickListener((adapter, view, i) -> {
            int type = mAdv.get(i).getType();
            switch (type){
                case 1:
                    intent = new Intent(getApplicationContext(), PostInfoNewActivity.class);
                    intent.putExtra("pid", mAdv.get(i).getTid());
                    startActivity(intent);
                    break;
                case 2:
                    intent = new Intent(getApplicationContext(), ZixunInfoActivity.class);
                    intent.putExtra("tid", mAdv.get(i).getTid());
                    intent.putExtra("title", mAdv.get(i).getTitle());
                    startActivityForResult(intent, 0);
                    break;

                case 3:
                    intent = new Intent(getApplicationContext(), WebDealing_JiangTangActivity.class);
                    intent.putExtra("url", mAdv.get(i).getLink_url());
                    intent.putExtra("title", mAdv.get(i).getTitle());
                    startActivityForResult(intent, 0);
                    break;
                case 4:
                    VipCenterActivity_.intent(this)
                            .start();
                    break;
            }
        });
    }

    /**
     * A null or empty list keeps the ads already shown.
     */
    public void initAdvData(List<PostInfoAdvData> advData){
        if(advData!=null&&advData.size()>0){
            mAdv.clear();
            mAdv.addAll(advData);

            advAdapter.setNewData(mAdv);
        }
    }

    /**
     * 分享回调
     */
    public class CustomShareListener implements UMShareListener {

        public WeakReference<PostInfoNewActivity> mActivity;

        private CustomShareListener(PostInfoNewActivity activity){
            mActivity = new WeakReference<>(activity);
        }

        /**
         * pd must already exist when sharing starts, or this throws.
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            pd.setMessage(getString(R.string.Is_shard));
            pd.show();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast(platform + " 分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if(t!=null){
                String s = "throw:" + t.getMessage();
            }
            showToast(platform + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast(platform + " 分享取消了");
        }
    }



}
