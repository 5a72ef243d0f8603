/*
 * Shows a web page inside the com.tencent.smtt WebView and keeps it on a short list of allowed
 * hosts; any other link is handed to MyTool.openOutside. onCreate reads the intent extras and may
 * wrap the url once per login through getUserapiforh5Url. It then calls init, which sets up the
 * title bar, the image long-press popup, the WebView settings, the JavaScript bridges and the
 * share progress dialog, and then loads the page. After each page load, injected scripts send the
 * first article text and the first image source back into content and img, which ToShare and
 * shareBoardlistener use as the share description and thumbnail. Thread and profile links go to
 * native screens, and results from child screens and the image chooser come back through
 * onActivityResult.
 */
package com.example.oceanpowerchemical.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.ruzhu.Ruzhu_MainActivity;
import com.example.oceanpowerchemical.activity.ruzhu.Ruzhu_TouxianActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.interfaces.OnCustomDialogListener;
import com.example.oceanpowerchemical.model.ShareModel;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.ItemLongClickedPopWindow;
import com.example.oceanpowerchemical.widget.MyDialog;
import com.example.oceanpowerchemical.widget.ShareDialog;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.SLog;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own click listener; onClick handles the back and more buttons of the title bar.
 */
public class WebHistoryActivity extends SlidingActivity implements View.OnClickListener {

    public static final String TAG = "-- WebHistoryActivity -- ";

    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.img_right)
    public ImageView imgRight;
    @BindView(R.id.webView)
    public WebView webView;

    /**
     * Reused by most outgoing navigations, so it holds whichever Intent was built last; the
     * parameter of onActivityResult shadows it.
     */
    public Intent intent;
    public RequestQueue requestQueue;
    /**
     * Ids from the page's add_comment bridge, kept here and forwarded as strings to
     * AddCommentsActivity.
     */
    public int t_id;
    public int post_id;
    /**
     * Source of the image last long-pressed, read from the hit test result and handed to
     * FileUtils.SaveImage when the save item is tapped.
     */
    public String imgurl;
    public GestureDetector gestureDetector;
    public ItemLongClickedPopWindow itemLongClickedPopWindow;
    /**
     * Created by initDialog at the end of init, shown when a share starts and dismissed in
     * onPause, so init must have run before the first pause.
     */
    public ProgressDialog pd;

    public String url = "";
    public String title = "";
    /**
     * Filled after each page load by the local_obj and local_Img bridges; until then both stay
     * empty, so an early share has an empty description and no picture of its own.
     */
    public String content = "";
    public String img = "";
    public int type = 0; // 为 0 时显示分享按钮
    public String  Action = ""; //来自哪个界面的分享 或者是短视频

    /**
     * Last long-press position recorded by the gesture listener, used as the popup offsets in the
     * long-click handler.
     */
    public int downX = 0;
    public int downY = 0;
    /**
     * Intent extra with default 0; a negative value skips the one-time login wrapping in onCreate.
     */
    public int ishash = 0;

    /**
     * Pending file chooser callbacks: uploadMessage takes one Uri from the openFileChooser
     * overloads, uploadMessageAboveL takes an array from onShowFileChooser, and each is cleared
     * once answered.
     */
    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Request code shared by openImageChooserActivity and the check in onActivityResult.
     */
    public static final int FILE_CHOOSER_RESULT_CODE = 10000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_dealing);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Resizes the layout when the keyboard opens, and keeps the keyboard hidden when the
        // screen first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Binding must come before init, because init touches the bound views.
        ButterKnife.bind(this);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        type = getIntent().getIntExtra("type", 0);
        Action = getIntent().getStringExtra("Action");
        ishash = getIntent().getIntExtra("ishash", 0);

        // Wraps the target url once, and only when the user is logged in (uid > 0), the app's
        // tongbu flag is still false and ishash is not negative; the target is percent-encoded, so
        // its own ? and & become %3F and %26 inside the url parameter. Setting the flag afterwards
        // makes later screens load their url directly.
        if (CINAPP.getInstance().getUId() > 0 && !CINAPP.getInstance().isTongbu() && ishash >= 0) {
            try {
                url = getUserapiforh5Url() + "&url=" + URLEncoder.encode(url, "UTF-8");
                CINAPP.getInstance().setTongbu(true);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        CINAPP.getInstance().logE("YanZi", "url = "+url+", title = "+title+", type = "+type+", Action = "+Action);
        init();
    }

    @Override
    public void onPause() {
        super.onPause();
        pd.dismiss();
        // Pauses page work while hidden; onResume undoes both calls in reverse order.
        webView.onPause();
        webView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.resumeTimers();
        webView.onResume();
    }

    private void init() {
        tvTitle.setText(title);
        // Type 0 (the default) shows the more icon, whose click opens the share dialog through
        // ToShare.
        if (type == 0) {
            imgRight.setImageResource(R.mipmap.post_info_more1);
            imgRight.setVisibility(View.VISIBLE);
        }

        requestQueue = CINAPP.getInstance().getRequestQueue();
        // The listener only records the long-press coordinates; the popup itself is opened by the
        // WebView long-click handler below.
        gestureDetector = new GestureDetector(WebHistoryActivity.this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // 因为x，y记录的是手指按压的x和y坐标，所以这个是获取长按的时候的坐标
                downX = (int) e.getX();
                downY = (int) e.getY();
                CINAPP.getInstance().logE("aaa", "downX==" + downX + "//downY==" + downY);
            }
        });

        // The popup size is given as 90 by 45 dp, converted to pixels for this device.
        itemLongClickedPopWindow = new ItemLongClickedPopWindow(WebHistoryActivity.this, 5,
                WindowUtils.dp2px(getApplicationContext(), 90), WindowUtils.dp2px(getApplicationContext(), 45));

        // The view-image item only closes the popup.
        itemLongClickedPopWindow.getView(R.id.item_longclicked_viewImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                itemLongClickedPopWindow.dismiss();
            }
        });
        itemLongClickedPopWindow.getView(R.id.item_longclicked_saveImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                itemLongClickedPopWindow.dismiss();
                // Saves the image whose source was stored in imgurl by the last image long-press.
                new FileUtils.SaveImage(imgurl).execute();
            }
        });

        // The WebView must be configured before loading, so the clients and bridges are in place
        // for the first page.
        initWebiew();

        // A url outside the allowed hosts is opened by another app and this screen closes;
        // initDialog below still runs, because nothing returns early.
        if (!MyTool.isHostOf(url, "hcbbs.com", "3qk.easyvaas.com", "forum.example")) {
            MyTool.openOutside(this, url);
            finish();
        } else if (url.indexOf("?") > 0) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl(url);
        }

        initDialog();
    }

    @Override
    public void onClick(View v) {
        // Only the back and more buttons are handled; any other view is ignored.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_right:
                ToShare();

                break;
            default:
                break;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebiew() {
        // On Lollipop and above, lets secure pages load some insecure resources, such as images,
        // in compatibility mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setAllowFileAccess(true);
        //允许执行js
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);

        // Lets the page close this screen by calling viewPage.back_page().
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void back_page(){
                finish();
            }
        }, "viewPage");

        // These names must match the window.local_obj and window.local_Img calls injected in
        // onPageFinished.
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");

        webView.addJavascriptInterface(new InJavaScriptLocalImg(), "local_Img");
        webView.setWebViewClient(new WebViewClient() {
            @SuppressLint("NewApi")
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                CINAPP.getInstance().logE("YanZi", "url = "+url);
                 // Links off the allowed hosts leave the app; returning true stops the WebView
                 // from loading them itself.
                 if (!MyTool.isHostOf(url, "hcbbs.com", "3qk.easyvaas.com", "forum.example")) {
                     MyTool.openOutside(WebHistoryActivity.this, url);
                     return true;
                 }
                 // Allowed urls that contain neither of the first two host names load here
                 // directly, with no rerouting to native screens.
                 if (url.indexOf("hcbbs.com") == -1 && url.indexOf("3qk.easyvaas.com") == -1){
                     view.loadUrl(url);
                    return true;
                }else{
                    // Reads mod, tid and uid from the query to decide whether a native screen
                    // should replace the page.
                    Uri uri = Uri.parse(url);
                    String mod = uri.getQueryParameter("mod");
                    String tid = uri.getQueryParameter("tid");
                    String uidd = uri.getQueryParameter("uid");
                    // A viewthread link opens PostInfoActivity with the tid as pid and closes this
                    // screen.
                    if (mod != null && "viewthread".equals(mod)  &&  tid != null) {
                        int TID = Integer.parseInt(tid);
                        intent = new Intent(WebHistoryActivity.this, PostInfoActivity.class);
                        intent.putExtra("pid", TID);
                        startActivity(intent);
                        finish();
                        return true;
                    }else if(mod != null && "space".equals(mod)  &&  uidd != null){
                        int UID = Integer.parseInt(uidd);
                        Intent intent = new Intent(WebHistoryActivity.this, UserInfoActivity.class);
                        intent.putExtra("user_id", UID);
                        intent.putExtra("title", "主页");
                        startActivity(intent);
                        return true;
                    }else if(url.indexOf("bbs.hcbbs.com/thread-") > 0  && url.endsWith("-1-1.html")){
                        String m_tid = url.substring(url.indexOf("bbs.hcbbs.com/thread-") + 21, url.indexOf("-1-1.html"));
                        if (m_tid != null && m_tid.length() > 0){
                            int TID = Integer.parseInt(m_tid);
                            if(TID>0){
                                intent = new Intent(WebHistoryActivity.this, PostInfoActivity.class);
                                intent.putExtra("pid", TID);
                                startActivity(intent);
                                CINAPP.getInstance().logE(TAG," shouldOverrideUrlLoading url m_tid =",m_tid);
                                finish();
                                return true;
                            }
                        }
                    }else if(url.indexOf("bbs.hcbbs.com/thread-") > 0  && url.endsWith("-2-1.html")){
                        String m_tid = url.substring(url.indexOf("bbs.hcbbs.com/thread-") + 21, url.indexOf("-2-1.html"));
                        if (m_tid != null && m_tid.length() > 0){
                            int TID = Integer.parseInt(m_tid);
                            if(TID>0){
                                intent = new Intent(WebHistoryActivity.this, PostInfoActivity.class);
                                intent.putExtra("pid", TID);
                                startActivity(intent);
                                CINAPP.getInstance().logE(TAG," shouldOverrideUrlLoading url m_tid =",m_tid);
                                finish();
                                return true;
                            }
                        }
                    }

                    // Any other allowed link loads in this view; true is returned because the load
                    // was started here.
                    view.loadUrl(url);
                    return true;
                }
            }

            @SuppressLint("NewApi")
            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                // Every HTTP authentication challenge is cancelled, so protected pages fail
                // instead of prompting for credentials.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The page title replaces the header only when the caller passed no title, either
                // null or empty.
                super.onPageFinished(view, url);
                //加载完成
                String t = WebHistoryActivity.this.title;
                //判断传进来的title是否为空
                if (t == null || "".equals(t)) {
                    String title = view.getTitle();
                    if (!TextUtils.isEmpty(title)) {
                        tvTitle.setText(title);
                    }
                }
                // Sends the innerText of the first article element to local_obj and the src of the
                // first img to local_Img; if the page has no such element, that script throws and
                // the field keeps its previous value.
                view.loadUrl("javascript:window.local_obj.showSource(" +
                        "document.getElementsByTagName('article')[0].innerText);");
                //加载完成获取图片

                view.loadUrl("javascript:window.local_Img.showSource(" +
                        "document.getElementsByTagName('img')[0].src);");

            }

           @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Errors go to the default handling only; nothing is shown to the user here.
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        // The three openFileChooser overloads store a single-Uri callback, while onShowFileChooser
        // stores an array callback; all of them open the same image chooser.
        WebChromeClient webChromeClient = new WebChromeClient() {
            // 旧版文件选择回调
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                uploadMessage = valueCallback;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                uploadMessage = valueCallback;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadMessage = valueCallback;
                openImageChooserActivity();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, final com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Wraps the SDK callback in a platform ValueCallback, so onActivityResultAboveL
                // can answer it.
                uploadMessageAboveL = new ValueCallback<Uri[]>() {
                    @Override
                    public void onReceiveValue(Uri[] value) {
                        filePathCallback.onReceiveValue(value);
                    }
                };
                openImageChooserActivity();
                // Returning true claims the request, and the callback stays pending until
                // onActivityResult answers it.
                return true;
            }
            // Returning true marks every page alert as handled, so no alert dialog is shown.
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return true;
            }
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar shows progress from 0 to 99 and hides at 100; a new load that reports
                // less than 100 shows it again.
                super.onProgressChanged(view, newProgress);
                //返回网页加载的进度
                if (newProgress == 100) {
                    //加载完成就关闭
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        };
        webView.setWebChromeClient(webChromeClient);

        // topics.add_comment opens AddCommentsActivity with request code 321; a result of 234
        // makes onActivityResult reload this page.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void add_comment(String comment_id, int tid, int post_id) {
                CINAPP.getInstance().logE("aaa", comment_id + "==comment_id");

                t_id = tid;
                WebHistoryActivity.this.post_id = post_id;
                intent = new Intent(getApplicationContext(), AddCommentsActivity.class);
                intent.putExtra("t_id", t_id + "");
                intent.putExtra("post_id", WebHistoryActivity.this.post_id + "");
                intent.putExtra("comment_id", comment_id);

                startActivityForResult(intent, 321);
            }
        }, "topics");

        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void goActivity(String url) {
                CINAPP.getInstance().logE("goActivity", url + "==url");
                // Loads the given url in this same WebView.
                webView.loadUrl(url);
            }

            //去短视频 排行
            @JavascriptInterface
            public void goActivity(int type) {
                CINAPP.getInstance().logE("goActivity", type + "==type");
                // Type 1 posts a shortvideo event and any other value posts paihang; either way
                // this screen closes, leaving the next step to the event's subscribers.
                if(type==1){
                    EventBus.getDefault().post(new FirstEvent("shortVideo","shortvideo"));
                }else{
                    EventBus.getDefault().post(new FirstEvent("shortVideo","paihang"));
                }
                finish();
            }

            //去审核
            @JavascriptInterface
            public void goVerify(int type) {
                CINAPP.getInstance().logE("goVerify", type + "==goVerify");
                // Type 1 opens Ruzhu_TouxianActivity and any other value Ruzhu_MainActivity, both
                // with request code 321, so a 234 result reloads the page.
                if(type==1){
                    intent = new Intent(getApplicationContext(), Ruzhu_TouxianActivity.class);
                }else{
                    intent = new Intent(getApplicationContext(), Ruzhu_MainActivity.class);
                }
                startActivityForResult(intent, 321);
            }
        }, "verify");

        // Opens the url in a new instance of this screen with the default type 0, so the share
        // icon shows and the new instance runs its own host check.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void go_url(String url, String title) {
                 intent = new Intent(getApplicationContext(), WebHistoryActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        }, "user");


        // Both ids arrive as strings and are parsed to ints for PostInfoActivity.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void post_info(String post_id, String t_id) {

                CINAPP.getInstance().logE("aaa", post_id + "==post_id" + t_id + "==t_id");
                intent = new Intent(getApplicationContext(), PostInfoActivity.class);
                intent.putExtra("pid", Integer.parseInt(post_id));
                intent.putExtra("tid", Integer.parseInt(t_id));
                startActivity(intent);
            }
        }, "topic_list");

        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void go_url(String url, String title) {
                CINAPP.getInstance().logE("YanZi", url+", url.index = "+(url.indexOf("topic/friend/user_info/user_id/")));
                // A profile path opens UserInfoActivity; 31 is the length of
                // topic/friend/user_info/user_id/, so a path with user_id/42/from_uid/7 yields the
                // substring 42. The marker must sit past index 0, and the same url must also
                // contain /from_uid/.
                if (url.indexOf("topic/friend/user_info/user_id/") > 0){
                    String uid = url.substring(url.indexOf("topic/friend/user_info/user_id/")+31, url.indexOf("/from_uid/"));
                    CINAPP.getInstance().logE("YanZi", "user_id = "+uid);
                    Intent intent = new Intent(getApplicationContext(), UserInfoActivity.class);
                    intent.putExtra("user_id", Integer.parseInt(uid));
                    intent.putExtra("title", "主页");
                    startActivityForResult(intent, 321);
                }else{
                    // Other urls open a new instance of this screen with type 1, which hides the
                    // share icon.
                    intent = new Intent(getApplicationContext(), WebHistoryActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("type", 1);
                    intent.putExtra("title", title);
                    startActivityForResult(intent, 0);
                }

            }
        }, "topic");

        // Registered on the SDK's inner view, because long clicks reach that view.
        webView.getView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = webView.getHitTestResult();
                if (null == result)
                    return false;
                // This local type shadows the type field and holds the kind of element under the
                // finger.
                int type = result.getType();
                if (type == WebView.HitTestResult.UNKNOWN_TYPE) {
                    return false;
                }

                // Only image hits open the popup, placed with the recorded press position and
                // shifted down by 10 pixels.
                if (type == WebView.HitTestResult.IMAGE_TYPE) {
                    // 处理长按图片的菜单项
                    imgurl = result.getExtra();
                    // 设置热点的位置
                    itemLongClickedPopWindow.showAtLocation(v, Gravity.CENTER, downX, downY + 10);
                }

                // Returning false leaves the WebView's own long-press handling in effect.
                return false;
            }
        });
    }

    /**
     * Reports share progress: shows the dialog at start and a toast for success, failure or
     * cancel.
     */
    public class CustomShareListener implements UMShareListener {
        public WeakReference<WebHistoryActivity> mActivity;
        private CustomShareListener(WebHistoryActivity activity) {
            mActivity = new WeakReference<WebHistoryActivity>(activity);
        }
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // pd comes from initDialog; leaving for the share target pauses this screen, and
            // onPause dismisses it.
            pd.show();
        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast(platform + " 分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                // The error's throwable is logged only when one was supplied.
                SLog.error("throw", t);
            }
            showToast(platform + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast(platform + " 分享取消了");
        }
    }

    /**
     * Bridge target for local_obj; the script injected after each load stores the page's article
     * text in content.
     */
    public final class InJavaScriptLocalObj {
        private InJavaScriptLocalObj() {
        }
        @JavascriptInterface
        public void showSource(String html) {
            content = html;
            CINAPP.getInstance().logE("aaa", html);
        }
    }

    /**
     * Bridge target for local_Img; it stores the first image source in img, which becomes the
     * share thumbnail.
     */
    public final class InJavaScriptLocalImg {
        private InJavaScriptLocalImg() {
        }
        @JavascriptInterface
        public void showSource(String img) {
            WebHistoryActivity.this.img = img;
            CINAPP.getInstance().logE("aaa", img);
        }
    }
    /**
     * Builds a web share for the tapped platform from the title, content and img collected so far,
     * and falls back to the launcher icon when no image was found.
     */
    public ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            UMImage image;
            if (!TextUtils.isEmpty(img)) {
                image = new UMImage(WebHistoryActivity.this, img);
            } else {
                image = new UMImage(WebHistoryActivity.this, R.mipmap.ic_launcher);
            }

            // Shares the url from the intent extra rather than the wrapped login url held in the
            // url field.
            String shareurl = getIntent().getStringExtra("url");

            // The Vedios action appends its share parameters before the sharer id is added.
            if ("Vedios".equals(Action)){
                shareurl = shareurl+"&ifshare=1&type=3";
            }

            // A url with a query gets &shareuid=N and one without gets ?shareuid=N; for uid 5, a
            // page ending .html becomes .html?shareuid=5.
            if (shareurl.indexOf("?") > 0) {
                shareurl += "&shareuid=" + CINAPP.getInstance().getUId();
            } else {
                shareurl += "?shareuid=" + CINAPP.getInstance().getUId();
            }
            UMWeb web = new UMWeb(shareurl);
            web.setTitle(title);//标题
            web.setDescription(content);//描述
            web.setThumb(image);  //缩略图
            new ShareAction(WebHistoryActivity.this).setPlatform(share_media).withMedia(web)
                    .setCallback(new CustomShareListener(WebHistoryActivity.this)).share();
        }
    };


    /**
     * Asks any app that can pick an openable image; the answer comes back under
     * FILE_CHOOSER_RESULT_CODE.
     */
    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * One-button dialog whose confirm closes this screen; the negative action does nothing.
     */
    private void showDialog(String msg) {
        MyDialog dialog = new MyDialog(WebHistoryActivity.this, R.style.MyDialogStyle, "提示", msg, "", "确定", new OnCustomDialogListener() {
            @Override
            public void doPositive() {
               finish();
            }
            @Override
            public void doNegative() {
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is passed first to the share SDK, which needs it to finish its own login
        // and share flows.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
        if(requestCode==FILE_CHOOSER_RESULT_CODE) {
            // Nothing is pending, for example when the chooser was opened twice and already
            // answered.
            if (null == uploadMessage && null == uploadMessageAboveL) return;

            // A cancelled pick or an empty result becomes null for the single-Uri callback.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            // The array callback takes precedence; only one of the two is expected to be pending
            // for a given pick.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }

        // Code 321 with result 234 comes back from the comment, verify and profile screens and
        // refreshes the page.
        if(requestCode == 321 && resultCode == 234){
            webView.reload();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // Repeats the guard, so this method is a no-op unless an array callback is waiting for
        // this request code.
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // A multi-select result is copied item by item from the ClipData.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // When a single data Uri is present, it replaces the ClipData list, so the
                // callback gets exactly one entry.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // The callback is always answered, with null on cancel, and then cleared, so the page can
        // start a new pick.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }


    /**
     * Sets up the progress dialog shown while sharing; touches outside it do not close it.
     */
    private void initDialog(){
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);//点击其他不消失
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        pd.setMessage(getString(R.string.Is_shard));
    }

    /**
     * Opens the bottom share dialog with the intent's url plus a shareuid parameter, the page
     * title, the collected description and, when one was found, the first image.
     */
    private void ToShare(){
        //分享链接

        String shareurl = getIntent().getStringExtra("url");
        if (shareurl.indexOf("?") > 0) {
            shareurl += "&shareuid=" + CINAPP.getInstance().getUId();
        } else {
            shareurl += "?shareuid=" + CINAPP.getInstance().getUId();
        }

        ShareModel model = new ShareModel();
        // sharePic is set only when an image was found, so ShareModel keeps its own default
        // otherwise.
        if(!TextUtils.isEmpty(img)){
            model.sharePic = img;
        }
        model.shareDes = content;
        model.shareTitle = title;
        model.shareUrl = shareurl;
        Dialog dialog = new ShareDialog(WebHistoryActivity.this, R.style.DialogBottomTheme, model);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy, so the WebView tears down while detached from
        // its content.
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first moves through the page history, and closes the screen only when there is no
        // earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

}
