/*
 * Shows a web page inside the app in a Tencent X5 WebView and turns links and page script calls
 * into native screens. onCreate reads the "url" and "title" extras, builds the views, then loads
 * the URL only if MyTool.isHostOf accepts it for "forum.example" or "media.example"; any other URL
 * is handed to MyTool.openOutside and the activity closes. After each page loads, injected scripts
 * push the first article's text and first image address back through bridge objects into content
 * and img, which the share code then uses. File-upload requests from the page go through an image
 * chooser, and the result returns in onActivityResult. Child screens started with request code 321
 * make the page reload when they finish with result code 234.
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

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 公共的webView的使用
 */
public class YinsiWebView extends SlidingActivity implements View.OnClickListener {
    /**
     * Log tag used by the URL filter when it routes thread links.
     */
    public static final String TAG = "-- WebDealingActivity -- ";
    @BindView(R.id.webView)
    public WebView webView;
    /**
     * The URL and title come from the launching intent; shareurl is built from url, so url must be
     * non-null before any share code runs.
     */
    public String url = "";
    public String title = "";
    /**
     * content and img start empty and are overwritten by the local_obj and local_Img bridges after
     * each page load; they feed the share title, description and thumbnail.
     */
    public String content = "";
    public String img = "";
    public int type = 0;
    /**
     * Only read by the share board listener, where the value "Vedios" adds extra query parameters
     * to the shared link.
     */
    public String Action = "";
    /**
     * The last long-press position, recorded by the gesture detector and used as the offset for
     * the image popup.
     */
    public int downX = 0, downY = 0;
    /**
     * Address of the image last long-pressed, read by the popup's save action.
     */
    public String imgurl;

    /**
     * Thread and post ids from the most recent add_comment bridge call.
     */
    public int t_id;
    public int post_id;

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.img_right)
    public ImageView imgRight;
    /**
     * One intent field is shared by most navigation paths, and each path reassigns it just before
     * starting an activity.
     */
    public Intent intent;

    public GestureDetector gestureDetector;
    /**
     * Created in initDialog, shown when a share starts and dismissed in onPause, so initDialog
     * must run before the first pause.
     */
    public ProgressDialog pd;
    public RequestQueue requestQueue;
    public ItemLongClickedPopWindow itemLongClickedPopWindow;

    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, or the bound fields stay null and init
        // fails.
        setContentView(R.layout.activity_web_dealing);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ButterKnife.bind(this);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        CINAPP.getInstance().logE("YanZi", "url = " + url + ", title = " + title + ", type = " + type + ", Action = " + Action);
        // init runs before the host check, so the web view and its clients are configured even
        // when the URL is sent outside.
        init();

        // For example, a link on another host never loads here: it opens outside and this screen
        // finishes right away.
        if (!MyTool.isHostOf(url, "forum.example", "media.example")) {
            MyTool.openOutside(this, url);
            finish();
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The progress dialog is dismissed when leaving the foreground; the web view's timers are
        // paused here and resumed in onResume.
        pd.dismiss();
        webView.onPause();
        webView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();

        webView.resumeTimers();
        webView.onResume();
    }

    /**
     * Sets the header, hides the right-hand share button, builds the long-press popup, then
     * configures the web view and the progress dialog; the popup must exist before the long-click
     * listener can show it.
     */
    private void init() {
        tvTitle.setText(title);
        imgRight.setVisibility(View.GONE);
        requestQueue = CINAPP.getInstance().getRequestQueue();
        // The long-press callback only records the touch point; it does not open the popup itself.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                downX = (int) e.getX();
                downY = (int) e.getY();
                CINAPP.getInstance().logE("aaa", "downX==" + downX + "//downY==" + downY);
            }
        });
        //对popwindow处理
        itemLongClickedPopWindow = new ItemLongClickedPopWindow(this, 5, WindowUtils.dp2px(getApplicationContext(), 90), WindowUtils.dp2px(getApplicationContext(), 45));
        // The "view image" entry only closes the popup.
        itemLongClickedPopWindow.getView(R.id.item_longclicked_viewImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemLongClickedPopWindow.dismiss();
            }
        });
        itemLongClickedPopWindow.getView(R.id.item_longclicked_saveImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the image whose address the last long-press hit test stored in imgurl.
                itemLongClickedPopWindow.dismiss();
                new FileUtils.SaveImage(imgurl).execute();
            }
        });

        initWebiew();
        initDialog();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_right:
                ToShare();
                break;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebiew() {

        // From API 21, HTTPS pages may load some HTTP content in compatibility mode instead of
        // having it blocked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //webviews的配置
        webView.setVerticalScrollBarEnabled(false);//滚动条
        // File access, JavaScript, script-opened windows, DOM storage and database storage are all
        // enabled for the pages loaded here.
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        //让h5可以返回应用
        webView.addJavascriptInterface(new Object() {
                                           @JavascriptInterface
                                           public void back_page() {
                                               finish();
                                           }
                                       }, "viewPage"
        );
        //获取文章的内容
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        webView.addJavascriptInterface(new InJavaScriptLocalImg(), "local_Img");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                CINAPP.getInstance().logE("YanZi", "url = " + url);
                if (MyTool.isHostOf(url, "forum.example", "media.example")) {
                    //webViews跳转的过滤器。
                    Uri uri = Uri.parse(url);
                    // For an on-site link, mod=viewthread with a tid opens the post screen and
                    // closes this one, and mod=space with a uid opens the user page while this one
                    // stays open.
                    String mod = uri.getQueryParameter("mod");
                    String tid = uri.getQueryParameter("tid");
                    String uid = uri.getQueryParameter("uid");
                    if (mod != null) {
                        if ("viewthread".equals(mod) && tid != null) {
                            int m_tid = Integer.parseInt(tid);
                            intent = new Intent(YinsiWebView.this, PostInfoActivity.class);
                            intent.putExtra("pid", m_tid);
                            startActivity(intent);
                            finish();
                            return true;
                        } else if ("space".equals(mod) && uid != null) {
                            int user_id = Integer.parseInt(uid);
                            Intent intent = new Intent(YinsiWebView.this, UserInfoActivity.class);
                            intent.putExtra("user_id", user_id);
                            intent.putExtra("title", "主页");
                            startActivity(intent);
                            return true;
                        }
                    }
                    if (url.indexOf("bbs.forum.example/thread-") > 0 && url.endsWith("-1-1.html")) {
                        String m_tid = url.substring(url.indexOf("bbs.forum.example/thread-") + "bbs.forum.example/thread-".length(), url.indexOf("-1-1.html"));
                        if (m_tid != null && m_tid.length() > 0) {
                            int tid1 = Integer.parseInt(m_tid);
                            if (tid1 > 0) {
                                intent = new Intent(YinsiWebView.this, PostInfoActivity.class);
                                intent.putExtra("pid", tid1);
                                startActivity(intent);
                                CINAPP.getInstance().logE(TAG, " shouldOverrideUrlLoading url m_tid =", m_tid);
                                finish();
                                return true;
                            }
                        }
                    } else if (url.indexOf("bbs.forum.example/thread-") > 0 && url.endsWith("-2-1.html")) {
                        String m_tid = url.substring(url.indexOf("bbs.forum.example/thread-") + "bbs.forum.example/thread-".length(), url.indexOf("-2-1.html"));
                        if (m_tid != null && m_tid.length() > 0) {
                            int tid1 = Integer.parseInt(m_tid);
                            if (tid1 > 0) {
                                intent = new Intent(YinsiWebView.this, PostInfoActivity.class);
                                intent.putExtra("pid", tid1);
                                startActivity(intent);
                                CINAPP.getInstance().logE(TAG, " shouldOverrideUrlLoading url m_tid =", m_tid);
                                finish();
                                return true;
                            }
                        }
                    }
                    // 其余站内链接在新页面中打开
                    intent = new Intent(YinsiWebView.this, YinsiWebView.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "");
                    startActivityForResult(intent, 0);
                    return true;
                }

                MyTool.openOutside(YinsiWebView.this, url);
                return true;
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                // Pages that ask for HTTP authentication are refused instead of showing a login
                // prompt.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The document title replaces the header only when no title extra was given.
                if (title == null || "".equals(title)) {
                    String mtitle = view.getTitle();
                    if (!TextUtils.isEmpty(mtitle)) {
                        tvTitle.setText(mtitle);
                    }
                }
                // If the page has no article or img element, the expression fails inside the page,
                // the bridge is not called, and content or img keeps its previous value.
                view.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('article')[0].innerText);");
                view.loadUrl("javascript:window.local_Img.showSource(document.getElementsByTagName('img')[0].src);");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }
        });

        WebChromeClient webChromeClient = new WebChromeClient() {

            @Override
            public void onProgressChanged(com.tencent.smtt.sdk.WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // The bar stays visible with the current percentage until loading reaches 100,
                // then it is hidden.
                if (i == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(i);
                }
            }

            // Returning true stops the default alert dialog for page alerts.
            public boolean onJsAlert(com.tencent.smtt.sdk.WebView webView, String s, String s1, JsResult jsResult) {
                return true;
            }

            // These openFileChooser overloads serve older single-file requests: each one stores
            // the callback in uploadMessage and opens the image picker.
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            @Override
            public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView webView, final com.tencent.smtt.sdk.ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                // Wraps the X5 callback in a platform ValueCallback so onActivityResultAboveL can
                // deliver the selected URIs through it.
                uploadMessageAboveL = new ValueCallback<Uri[]>() {
                    @Override
                    public void onReceiveValue(Uri[] value) {
                        valueCallback.onReceiveValue(value);
                    }
                };
                openImageChooserActivity();
                return true;
            }

        };
        webView.setWebChromeClient(webChromeClient);

        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void add_comment(String comment_id, int t_id, int post_id) {
                CINAPP.getInstance().logE("aaa", comment_id + "==comment_id");
                YinsiWebView.this.t_id = t_id;
                YinsiWebView.this.post_id = post_id;
                intent = new Intent(getApplicationContext(), AddCommentsActivity.class);
                intent.putExtra("t_id", t_id + "");
                intent.putExtra("post_id", post_id + "");
                intent.putExtra("comment_id", comment_id);
                startActivityForResult(intent, 321);
            }
        }, "topics");


        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void goActivity(String url) {
                CINAPP.getInstance().logE("goActivity", url + "==url");
                webView.loadUrl(url);
            }

            @JavascriptInterface
            public void goActivity(int key) {
                CINAPP.getInstance().logE("goActivity", key + "==type");
                if (key == 1) {
                    EventBus.getDefault().post(new FirstEvent("shortVideo", "shortvideo"));
                } else {
                    EventBus.getDefault().post(new FirstEvent("shortVideo", "paihang"));
                }
                finish();
            }

            @JavascriptInterface
            public void goVerify(int key) {
                CINAPP.getInstance().logE("goVerify", key + "==goVerify");
                if (key == 1) {
                    intent = new Intent(getApplicationContext(), Ruzhu_TouxianActivity.class);
                } else {
                    intent = new Intent(getApplicationContext(), Ruzhu_MainActivity.class);
                }
                startActivityForResult(intent, 321);
            }
        }, "verify");

        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void go_url(String url, String title) {
                intent = new Intent(getApplicationContext(), YinsiWebView.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        }, "user");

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
                // For example, ".../topic/friend/user_info/user_id/42/from_uid/7" yields "42",
                // which opens UserInfoActivity; other URLs open in a new instance of this screen.
                CINAPP.getInstance().logE("YanZi", url + ", url.index = " + url.indexOf("topic/friend/user_info/user_id/"));
                if (url.indexOf("topic/friend/user_info/user_id/") > 0) {
                    String user_id = url.substring(url.indexOf("topic/friend/user_info/user_id/") + "topic/friend/user_info/user_id/".length(), url.indexOf("/from_uid/"));
                    CINAPP.getInstance().logE("YanZi", "user_id = " + user_id);
                    Intent intent = new Intent(getApplicationContext(), UserInfoActivity.class);
                    intent.putExtra("user_id", Integer.parseInt(user_id));
                    intent.putExtra("title", "主页");
                    startActivityForResult(intent, 321);
                } else {
                    intent = new Intent(getApplicationContext(), YinsiWebView.class);
                    intent.putExtra("url", url);
                    intent.putExtra("type", 1);
                    intent.putExtra("title", title);
                    startActivityForResult(intent, 0);
                }
            }
        }, "topic");


        // The listener is set on the X5 inner view. Every branch returns false, so the default
        // long-press handling still runs after this one.
        webView.getView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final WebView.HitTestResult hittestResult = webView.getHitTestResult();
                if (hittestResult == null) {
                    return false;
                }
                int i = hittestResult.getType();

                // Only image hits are acted on: the image address is kept, and the popup appears
                // at the last recorded press point, 10 pixels lower, measured from the center.
                if (i == WebView.HitTestResult.UNKNOWN_TYPE) {
                    return false;

                } else if (i == WebView.HitTestResult.IMAGE_TYPE) {
                    // 如果是图片类型，弹出保存图片的对话框
                    imgurl = hittestResult.getExtra();

                    itemLongClickedPopWindow.showAtLocation(v, Gravity.CENTER, downX, downY + 10);

                }
                return false;
            }
        });

    }

    /**
     * At most one of these is used per request: uploadMessage for the older single-file calls and
     * uploadMessageAboveL for onShowFileChooser. Each is set to null after delivery.
     */
    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> uploadMessageAboveL;
    public final static int FILE_CHOOSER_RESULT_CODE = 10000;


    /**
     * Asks any app that can return an openable image, using a chooser titled "Image Chooser".
     */
    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    private void showDialog(String str) {
        // A prompt whose confirm button closes this screen; the negative action does nothing.
        MyDialog myDialog = new MyDialog(YinsiWebView.this, R.style.MyDialogStyle, "提示", str, "", "确定",
                new OnCustomDialogListener() {
                    @Override
                    public void doPositive() {
                        finish();
                    }

                    @Override
                    public void doNegative() {

                    }
                });
        myDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Share results are passed to the sharing SDK first, whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
        //文件选择器的返回结果
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Returns early when no page request is waiting, so a stray picker result is dropped.
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // A cancelled pick or a missing intent gives null, which still completes the page's
            // upload request.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            // The array callback takes precedence when both are set.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
        // 321 is the request code for the comment, verify and user screens; a 234 result reloads
        // the current page.
        if (requestCode == 321 && resultCode == 234) {
            webView.reload();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        // Results stay null unless the pick succeeded with an intent, so cancelling gives the page
        // a null array.
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Multiple picks come as clip data, one URI per item. If the intent also has a
                // data string, it replaces that array with a single URI: one picked image with
                // both yields a one-element array from the data string.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // Cleared after delivery so a later picker result cannot go to a finished request.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    //分享的监听类
    public class CustomShareListener implements UMShareListener {
        public WeakReference<YinsiWebView> mActivity;

        private CustomShareListener(YinsiWebView activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA shareMedia) {
            pd.show();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast(platform + " 分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The throwable is logged only when one is given, and the failure toast is shown in
            // both cases.
            if (t != null) {
                SLog.error("throw", t);
            }
            showToast(platform + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast(platform + " 分享取消了");
        }
    }

    //初始化dialog
    private void initDialog() {
        // Touching outside does not close the dialog; back-button cancel is allowed, and its
        // listener does nothing.
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });
        pd.setMessage(this.getString(R.string.Is_shard));
    }

    /**
     * Builds a web share for the chosen platform. The thumbnail is the page's first image, or the
     * launcher icon when img is empty.
     */
    public ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            UMImage image;
            //自定义的面板点击监听
            if (!"".equals(img) && !TextUtils.isEmpty(img)) {
                image = new UMImage(YinsiWebView.this, img);
            } else {
                image = new UMImage(YinsiWebView.this, R.mipmap.ic_launcher);
            }
            String shareurl = url;
            if ("Vedios".equals(Action)) {
                shareurl += "&ifshare=1&type=3";
            }
            if (shareurl.indexOf("?") > 0){
                shareurl += "&shareuid=" + CINAPP.getInstance().getUId();
            } else {
                shareurl += "?shareuid=" + CINAPP.getInstance().getUId();
            }
            UMWeb web = new UMWeb(shareurl);
            web.setTitle(title);//标题
            web.setDescription(content);//描述
            web.setThumb(image);  //缩略图

            new ShareAction(YinsiWebView.this).setPlatform(share_media)
                    .withMedia(web)
                    .setCallback(new CustomShareListener(YinsiWebView.this)).share();
        }
    };

    //打开分享对话框
    private void ToShare() {
        // Applies the same shareuid rule as the share board, but without the "Vedios" parameters.
        String shareurl = url;
        if (shareurl.indexOf("?") > 0){
            shareurl += "&shareuid=" + CINAPP.getInstance().getUId();
        } else {
            shareurl += "?shareuid=" + CINAPP.getInstance().getUId();
        }
        ShareModel shareModel = new ShareModel();
        // With no page image, sharePic keeps whatever ShareModel starts with.
        if (!TextUtils.isEmpty(img)) {
            shareModel.sharePic = img;
        }
        shareModel.shareDes = content;
        shareModel.shareTitle = title;
        shareModel.shareUrl = shareurl;

        Dialog dialog = new ShareDialog(this, R.style.DialogBottomTheme, shareModel);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    //获取全文内容
    public final class InJavaScriptLocalObj {
        private InJavaScriptLocalObj() {
            super();
        }

        @JavascriptInterface
        public void showSource(String html) {
            content = html;
            CINAPP.getInstance().logE("aaa", html);
        }
    }

    //获取文章中第一张图片的地址
    public final class InJavaScriptLocalImg {
        private InJavaScriptLocalImg() {
            super();
        }

        @JavascriptInterface
        public void showSource(String url) {
            img = url;
            CINAPP.getInstance().logE("aaa", url);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy() releases the web view.
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the web view's history first and closes the screen only when there is
        // no page to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
