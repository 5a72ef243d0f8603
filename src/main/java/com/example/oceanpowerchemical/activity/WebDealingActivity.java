/*
 * Shows one page in an X5 WebView and routes the links and JavaScript calls it makes. The page
 * comes from the "url" intent extra, and for a logged-in user whose session has not been synced it
 * is first wrapped in a sync URL. Links to hosts that MyTool.isHostOf rejects go outside the app.
 * Forum thread and profile links open native screens, and other links reload in place with a
 * mobile flag. After each page load, injected scripts fill the content and img fields, and the
 * share dialog and share callback build their share link from those fields.
 */
package com.example.oceanpowerchemical.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.webkit.JsResult;
import android.webkit.ValueCallback;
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
import com.tencent.smtt.sdk.WebSettings;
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
 * Extends SlidingActivity and also serves as the click listener for the back and share icons in
 * its header.
 */
public class WebDealingActivity extends SlidingActivity implements View.OnClickListener {

    public static final String TAG = "-- WebDealingActivity -- ";

    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.img_right)
    public ImageView imgRight;
    @BindView(R.id.webView)
    public WebView webView;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;//进度条

    /**
     * Starts as the "url" extra but may be replaced by the sync URL in onCreate. The share code
     * rereads the raw extra, so it never shares the sync URL.
     */
    public String url = "";//网址
    public String title = "";//标题
    public String content = "";//内容
    public String img = "";//介绍图
    /**
     * The "type" extra, 0 by default. Only 0 shows the share icon in init, so pages opened with
     * type 1 have no share button.
     */
    public int type = 0;

    public ProgressDialog pd; // 进度条提示框

    /**
     * Only the value "Vedios" has an effect, in shareBoardlistener, where it adds extra share
     * parameters.
     */
    public String Action = "";

    public RequestQueue requestQueue;
    /**
     * Written by the "topics" bridge each time the page asks to add a comment.
     */
    public int t_id;
    public int post_id;
    /**
     * Long-press coordinates stored by the gesture listener and used as the x/y offsets when the
     * image popup is shown.
     */
    public int downX = 0;
    public int downY = 0;
    public GestureDetector gestureDetector;
    public ItemLongClickedPopWindow itemLongClickedPopWindow; // 长按点击事件对应的PopupWindow
    /**
     * Source of the most recently long-pressed image, which the save action passes to
     * FileUtils.SaveImage.
     */
    public String imgurl;
    /**
     * Defaults to 0. Any value of 0 or more allows the sync wrap in onCreate, and only a negative
     * value skips it.
     */
    public int ishash = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_dealing);
        // Translucent format plus hidden-but-resizing soft input, so a page's input fields push
        // the layout up instead of being covered.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ButterKnife.bind(this);

        // Read before init(), because init chooses between loading the URL and sending it outside
        // based on this value.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        type = getIntent().getIntExtra("type", 0);
        Action = getIntent().getStringExtra("Action");
        ishash = getIntent().getIntExtra("ishash", 0);
        // The wrap happens at most once per app session, because the flag on CINAPP is set right
        // after. For example, with uid 7 and the flag still false, the page URL is URL-encoded and
        // appended as "&url=..." to getUserapiforh5Url(). Later pages see the flag set and load
        // directly.
        if(CINAPP.getInstance().getUId() > 0 && !CINAPP.getInstance().isTongbu() && ishash >= 0 )
        {
            try {
                // If encoding throws, url stays as it was and the flag is left unset, so the next
                // page tries again.
                url = getUserapiforh5Url() + "&url=" + URLEncoder.encode(url, "UTF-8");
                CINAPP.getInstance().setTongbu(true);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        CINAPP.getInstance().logE("YanZi", "url = " + url + ", title = " + title + ", type = " + type + ", Action = " + Action);
        init();
    }

    @Override
    public void onPause() {
        super.onPause();
        // pd is created by initDialog at the end of init, so this relies on onCreate having
        // finished.
        pd.dismiss();
        webView.onPause();
        // pauseTimers pauses JavaScript timers for all WebViews in the process, not just this one,
        // and onResume restarts them in the reverse order.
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
        // Any nonzero type leaves imgRight as the layout defines it.
        if (type == 0) {
            imgRight.setImageResource(R.mipmap.post_info_more1);
            imgRight.setVisibility(View.VISIBLE);
        }

        requestQueue = CINAPP.getInstance().getRequestQueue();

        // 初始化手势识别
        gestureDetector = new GestureDetector(this,
                new GestureDetector.SimpleOnGestureListener() {
                    // Keeps the press position so the popup opened from the WebView long-click
                    // listener appears near the pressed image.
                    @Override
                    public void onLongPress(MotionEvent e) {
                        downX = (int) e.getX();
                        downY = (int) e.getY();
                        CINAPP.getInstance().logE("aaa", "downX==" + downX + "//downY==" + downY);
                    }
                });

        // 初始化PopupWindow菜单
        itemLongClickedPopWindow = new ItemLongClickedPopWindow(this,
                5, WindowUtils.dp2px(getApplicationContext(), 90),
                WindowUtils.dp2px(getApplicationContext(), 45));
        // "View image" only closes the popup.
        itemLongClickedPopWindow.getView(R.id.item_longclicked_viewImage)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        itemLongClickedPopWindow.dismiss();
                    }
                });
        // "Save image" closes the popup and then saves imgurl, which the long-click listener set
        // from the hit test.
        itemLongClickedPopWindow.getView(R.id.item_longclicked_saveImage)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        itemLongClickedPopWindow.dismiss();

                        // 保存长按处的图片到本地
                        FileUtils.SaveImage saveImage = new FileUtils.SaveImage(imgurl);
                        // Runs the save as FileUtils.SaveImage's own task, off this click handler.
                        saveImage.execute();
                    }
                });

        // Settings, clients and JavaScript bridges must be installed before the first loadUrl, or
        // the first page would load without them.
        initWebiew();

        // A URL on a host that is not accepted is handed to MyTool.openOutside and the screen
        // closes. For an accepted host the URL gets the mobile flag: "page?id=5" becomes
        // "page?id=5&mobile=2" and "page" becomes "page?mobile=2". A '?' at index 0 counts as no
        // query.
        if (!MyTool.isHostOf(url, "chemforum.example", "live.example", "forum.example")) {
            MyTool.openOutside(this, url);
            finish();
        } else if (url.indexOf("?") > 0) {
            webView.loadUrl(url + "&mobile=2");
        } else {
            webView.loadUrl(url + "?mobile=2");
        }
        // Runs even when finish() was just called, so pd always exists for onPause and the share
        // callback.
        initDialog();
    }

    /**
     * Shared by the bridges and the URL router, and each of them overwrites it just before
     * starting an activity.
     */
    public Intent intent;

    @Override
    public void onClick(View v) {
        // The back icon closes the screen directly, without walking the WebView history the way
        // the hardware back key does.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_right:
                ToShare();
                break;
        }
    }

    /**
     * Configures the WebView and registers the named objects that page JavaScript calls as
     * window.<name>.<method>(...).
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebiew() {
        // 5.0以上开启混合模式加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This uses the platform android.webkit constant on the X5 settings object, and only
            // on API 21 and above.
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); // 不加载HTTP脚本和框架
        }

        WebSettings mWebSettings = webView.getSettings();
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        // File access, JavaScript, script-opened windows, DOM storage and databases are all turned
        // on, because the bridges and injected scripts below rely on JavaScript running.
        mWebSettings.setAllowFileAccess(true);  // 允许访问文件
        mWebSettings.setJavaScriptEnabled(true);  //支持js
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDatabaseEnabled(true);

        /**
         * JS调用本地java代码
         */
        webView.addJavascriptInterface(new Object() {
            // Lets a page close this screen through window.viewPage.back_page().
            @android.webkit.JavascriptInterface
            public void back_page() {
                //返回上一页
                finish();
            }
        }, "viewPage");

        /**
         * JS调用本地java代码
         */
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");

        /**
         * JS调用本地java代码
         */
        webView.addJavascriptInterface(new InJavaScriptLocalImg(), "local_Img");

        webView.setWebViewClient(new WebViewClient() {
            // Every navigation comes here and the method always returns true, so the WebView never
            // follows a link by itself: each link is redirected, opened natively, or reloaded here
            // with the mobile flag.
            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String url) {
                CINAPP.getInstance().logE("YanZi", "url = " + url);
                if (!MyTool.isHostOf(url, "chemforum.example", "live.example", "forum.example")) {
                    MyTool.openOutside(WebDealingActivity.this, url);
                    return true;
                }
                // Native routing is tried only for URLs containing the first two accepted host
                // names. Any other accepted URL goes straight to the reload at the end.
                if (url.indexOf("chemforum.example") != -1 || url.indexOf("live.example") != -1) {
                    Uri uri = Uri.parse(url);
                    String mod = uri.getQueryParameter("mod");
                    String tid = uri.getQueryParameter("tid");
                    String user_id = uri.getQueryParameter("uid");
                    // A query such as "mod=viewthread&tid=88" opens PostInfoActivity with pid 88
                    // and closes this screen.
                    if (mod != null && "viewthread".equals(mod) && tid != null) {
                        int m_id = Integer.parseInt(tid);
                        intent = new Intent(WebDealingActivity.this, PostInfoActivity.class);
                        intent.putExtra("webFlag", 1);
                        intent.putExtra("pid", m_id);
                        startActivity(intent);
                        finish();
                        return true;
                    } else if (mod != null && "space".equals(mod) && user_id != null) {
                        int uid = Integer.parseInt(user_id);
                        Intent intent = new Intent(WebDealingActivity.this, UserInfoActivity.class);
                        intent.putExtra("user_id", uid);
                        intent.putExtra("title", "主页");
                        startActivity(intent);
                        return true;
                    } else if (url.indexOf("bbs.chemforum.example/thread-") > 0 && url.endsWith("-1-1.html")) {
                        int np = url.indexOf("bbs.chemforum.example/thread-");
                        String m_tid = url.substring(np + "bbs.chemforum.example/thread-".length(), url.indexOf("-1-1.html"));

                        // If the id is empty or parses to 0 or less, no branch returns, so the
                        // link falls through to the in-place reload below.
                        if (m_tid != null && m_tid.length() > 0) {
                            int m_id = Integer.parseInt(m_tid);
                            if (m_id > 0) {
                                intent = new Intent(WebDealingActivity.this, PostInfoActivity.class);
                                intent.putExtra("webFlag", 1);
                                intent.putExtra("pid", m_id);
                                startActivity(intent);
                                CINAPP.getInstance().logE(TAG, " shouldOverrideUrlLoading url m_tid =", m_tid);
                                finish();
                                return true;
                            }
                        }
                    } else if (url.indexOf("bbs.chemforum.example/thread-") > 0 && url.endsWith("-2-1.html")) {
                        int np = url.indexOf("bbs.chemforum.example/thread-");
                        String m_tid = url.substring(np + "bbs.chemforum.example/thread-".length(), url.indexOf("-2-1.html"));

                        if (m_tid != null && m_tid.length() > 0) {
                            int m_id = Integer.parseInt(m_tid);
                            if (m_id > 0) {
                                intent = new Intent(WebDealingActivity.this, PostInfoActivity.class);
                                intent.putExtra("webFlag", 1);
                                intent.putExtra("pid", m_id);
                                startActivity(intent);
                                CINAPP.getInstance().logE(TAG, " shouldOverrideUrlLoading url m_tid =", m_tid);
                                finish();
                                return true;
                            }
                        }
                    }
                }
                // Accepted links that were not routed natively reload in this WebView with the
                // same mobile flag rule as init.
                if (url.indexOf("?") > 0) {
                    webView.loadUrl(url + "&mobile=2");
                } else {
                    webView.loadUrl(url + "?mobile=2");
                }
                return true;
            }

            // Every HTTP authentication challenge is cancelled, so pages that require it do not
            // load here.
            @Override
            public void onReceivedHttpAuthRequest(com.tencent.smtt.sdk.WebView webView, HttpAuthHandler httpAuthHandler, String s, String s1) {
                httpAuthHandler.cancel();
            }

            // After each page finishes, the header title and the two share fields are refreshed.
            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
                super.onPageFinished(view, url);
                // The page title is used only when no "title" extra was given, and an empty page
                // title keeps the old text.
                if (title == null || "".equals(title)) {
                    String t = view.getTitle();
                    if (!TextUtils.isEmpty(t)) {
                        tvTitle.setText(t);
                    }
                }

                // Sends the text of the first article element to local_obj and the first img src
                // to local_Img. If the page has no such element, the script throws before calling
                // the bridge, so content or img keeps its previous value.
                view.loadUrl("javascript:window.local_obj.showSource("
                        + "document.getElementsByTagName('article')[0].innerText);");
                view.loadUrl("javascript:window.local_Img.showSource("
                        + "document.getElementsByTagName('img')[0].src);");
            }

            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
            }
        });

        // Drives the progress bar and sends file-input requests from the page to the system
        // picker.
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onProgressChanged(com.tencent.smtt.sdk.WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden, and any lower value shows it again, so each new load
                // brings it back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            // These openFileChooser overloads have no @Override. They store a single-Uri callback,
            // and onActivityResult answers it when uploadMessageAboveL is null.
            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                uploadMessage = uploadFile;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            // Wraps the X5 callback in a platform ValueCallback so onActivityResultAboveL can
            // answer it. Returning true tells the WebView that the app will deliver the result.
            @Override
            public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView webView, final com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                uploadMessageAboveL = new ValueCallback<Uri[]>() {
                    @Override
                    public void onReceiveValue(Uri[] value) {
                        filePathCallback.onReceiveValue(value);
                    }
                };
                openImageChooserActivity();
                // The stored callback must receive exactly one onReceiveValue, which
                // onActivityResult provides even when the picker is cancelled.
                return true;
            }

            // Returning true marks the alert as handled, so the page's alert() shows no dialog.
            public boolean onJsAlert(WebView view, String url,
                                     String message, final JsResult result) {
                return true;
            }
        };
        this.webView.setWebChromeClient(wvcc);

        /**
         * JS调用本地java代码
         */
        webView.addJavascriptInterface(new Object() {
            // window.topics.add_comment(...) stores the ids and opens AddCommentsActivity, passing
            // both numbers as strings.
            @android.webkit.JavascriptInterface
            public void add_comment(String comment_id, int t_id, int post_id) {
                CINAPP.getInstance().logE("aaa", comment_id + "==comment_id");
                WebDealingActivity.this.t_id = t_id;
                WebDealingActivity.this.post_id = post_id;

                intent = new Intent(getApplicationContext(), AddCommentsActivity.class);
                intent.putExtra("t_id", t_id + "");
                intent.putExtra("post_id", post_id + "");
                intent.putExtra("comment_id", comment_id);
                // Request code 321 is shared with other bridge screens. A result of 234 from any
                // of them reloads the page in onActivityResult.
                startActivityForResult(intent, 321);
            }
        }, "topics");

        // Bridge methods on "verify". The two goActivity overloads are told apart only by their
        // argument type.
        webView.addJavascriptInterface(new Object() {
            @android.webkit.JavascriptInterface
            public void goActivity(String url) {
                CINAPP.getInstance().logE("goActivity", url + "==url");
                webView.loadUrl(url);
            }

            // Type 1 posts the "shortvideo" event and any other type posts "paihang", and both
            // then close this screen for whichever EventBus subscriber receives the event.
            @android.webkit.JavascriptInterface
            public void goActivity(int type) {
                CINAPP.getInstance().logE("goActivity", type + "==type");
                if (type == 1) {
                    EventBus.getDefault().post(new FirstEvent("shortVideo", "shortvideo"));
                } else {
                    EventBus.getDefault().post(new FirstEvent("shortVideo", "paihang"));
                }
                finish();
            }

            // Type 1 opens Ruzhu_TouxianActivity and any other type opens Ruzhu_MainActivity, both
            // under request 321 so a 234 result reloads the page.
            @android.webkit.JavascriptInterface
            public void goVerify(int type) {
                CINAPP.getInstance().logE("goVerify", type + "==goVerify");
                if (type == 1) {
                    intent = new Intent(getApplicationContext(), Ruzhu_TouxianActivity.class);
                } else {
                    intent = new Intent(getApplicationContext(), Ruzhu_MainActivity.class);
                }
                startActivityForResult(intent, 321);
            }

            // Starts an ACTION_VIEW intent for the chat URI in the string below. If no installed
            // app handles that scheme, startActivity throws ActivityNotFoundException.
            @android.webkit.JavascriptInterface
            public void goButton(String qq_number) {
                CINAPP.getInstance().logE("aaa", qq_number);
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        }, "verify");

        /**
         * JS调用本地java代码
         */
        webView.addJavascriptInterface(new Object() {
            // Opens the URL in a new instance of this screen with type 0, so that instance shows
            // the share icon.
            @android.webkit.JavascriptInterface
            public void go_url(String url, String title) {
                intent = new Intent(getApplicationContext(), WebDealingActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        }, "user");

        /**
         * JS调用本地java代码
         */
        webView.addJavascriptInterface(new Object() {
            // Both ids arrive as strings and are parsed with Integer.parseInt before they are
            // passed to PostInfoActivity.
            @android.webkit.JavascriptInterface
            public void post_info(String post_id, String t_id) {
                CINAPP.getInstance().logE("aaa", post_id + "==post_id" + t_id + "==t_id");
                intent = new Intent(getApplicationContext(), PostInfoActivity.class);
                intent.putExtra("webFlag", 1);
                intent.putExtra("pid", Integer.parseInt(post_id));
                intent.putExtra("tid", Integer.parseInt(t_id));
                startActivity(intent);
            }
        }, "topic_list");


        /**
         * JS调用本地java代码
         */
        webView.addJavascriptInterface(new Object() {
            // Profile URLs open UserInfoActivity, and anything else opens another instance of this
            // screen.
            @android.webkit.JavascriptInterface
            public void go_url(String url, String title) {
                CINAPP.getInstance().logE("YanZi", url + ", url.index = " + url.indexOf("topic/friend/user_info/user_id/"));

                // The user id is the text between the user_id marker and "/from_uid/". For
                // "…/user_id/42/from_uid/7" the uid is 42. The URL must also contain "/from_uid/"
                // after the marker for substring to succeed.
                if (url.indexOf("topic/friend/user_info/user_id/") > 0) {
                    String uid = url.substring(
                            url.indexOf("topic/friend/user_info/user_id/") + "topic/friend/user_info/user_id/".length(),
                            url.indexOf("/from_uid/"));
                    CINAPP.getInstance().logE("YanZi", "user_id = " + uid);
                    Intent intent = new Intent(getApplicationContext(), UserInfoActivity.class);
                    intent.putExtra("user_id", Integer.parseInt(uid));
                    intent.putExtra("title", "主页");
                    startActivityForResult(intent, 321);
                } else {
                    intent = new Intent(getApplicationContext(), WebDealingActivity.class);
                    intent.putExtra("url", url);
                    // Type 1 hides the share icon in the child screen, and request code 0 makes
                    // onActivityResult take no action for it.
                    intent.putExtra("type", 1);
                    intent.putExtra("title", title);
                    startActivityForResult(intent, 0);
                }
            }
        }, "topic");

        // 长按图片时弹出菜单
        webView.getView().setOnLongClickListener(new View.OnLongClickListener() {
            // The long press is always returned as not consumed (false), so the WebView still
            // handles it as usual. The popup is shown only when the hit test reports an image.
            @Override
            public boolean onLongClick(View v) {
                com.tencent.smtt.sdk.WebView.HitTestResult result = webView.getHitTestResult();
                if (null == result)
                    return false;
                int type = result.getType();
                if (type == com.tencent.smtt.sdk.WebView.HitTestResult.UNKNOWN_TYPE)
                    return false; // 未知类型
                if (type == com.tencent.smtt.sdk.WebView.HitTestResult.IMAGE_TYPE) {
                    // 选中的图片类型
                    // 获取长按点击图片的url地址
                    imgurl = result.getExtra();
                    // The popup's offset is the last position the gesture listener stored, 10
                    // pixels lower on the y axis.
                    itemLongClickedPopWindow.showAtLocation(v, Gravity.CENTER,
                            downX, downY + 10);
                }
                return false;
            }
        });
    }


    /**
     * Bound as "local_obj". It receives the article text from onPageFinished, and that text
     * becomes the share description.
     */
    public final class InJavaScriptLocalObj {
        private InJavaScriptLocalObj() {
        }

        @android.webkit.JavascriptInterface
        public void showSource(String html) {
            content = html;
            CINAPP.getInstance().logE("aaa", html);
        }
    }

    /**
     * Bound as "local_Img". It receives the first image source, which becomes the share picture
     * when it is not empty.
     */
    public final class InJavaScriptLocalImg {
        private InJavaScriptLocalImg() {
        }

        @android.webkit.JavascriptInterface
        public void showSource(String html) {
            img = html;
            CINAPP.getInstance().logE("aaa", html);
        }
    }

    /**
     * Callbacks from the two file-chooser paths. Each is cleared after it is answered, so a later
     * pick cannot reach an old request.
     */
    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Request code that marks results coming back from the image picker.
     */
    public static final int FILE_CHOOSER_RESULT_CODE = 10000;

    /**
     * Opens a system chooser for any openable image. The result comes back in onActivityResult
     * under FILE_CHOOSER_RESULT_CODE.
     */
    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * Shows a one-button dialog whose confirm action closes this screen. The negative action does
     * nothing.
     */
    private void showDialog(String str) {
        new MyDialog(this, R.style.MyDialogStyle, "提示", str, "", "确定", new OnCustomDialogListener() {
            @Override
            public void doPositive() {
                finish();
            }

            @Override
            public void doNegative() {

            }
        }).show();
    }

    /**
     * Results are first passed to UMShareAPI so the share SDK can finish its own flows, and then
     * the file-chooser and 321 codes are handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // If neither callback is pending, the result is not for this WebView.
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // A cancelled or empty pick becomes null, which still answers the callback so the
            // page's file input is freed.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            // The Uri[] callback takes priority. The single-Uri callback is answered only when no
            // Uri[] callback is waiting.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
        if (requestCode == 321) {
            if (resultCode == 234) {
                webView.reload();
            }
        }

    }

    /**
     * Builds the Uri[] answer. If the result is not RESULT_OK or there is no data, null is passed,
     * which tells the WebView the pick was cancelled.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Multiple picks arrive as ClipData, one Uri per item.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // When the data string is also set, it replaces the ClipData list with a single
                // Uri.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // The callback is answered and then cleared, so each chooser request gets exactly one
        // reply.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    /**
     * Creates the dialog that the share listener shows in onStart and that onPause dismisses.
     * Touching outside it does not close it.
     */
    private void initDialog() {
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false); // 点击进度条外不关闭进度条
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
        pd.setMessage(getString(R.string.Is_shard)); // 设置进度条的提示信息
    }

    /**
     * Builds the share link from the raw "url" extra, not the sync-wrapped url, and passes it with
     * the scraped text and image to ShareDialog.
     */
    private void ToShare() {
        String mlianjie = getIntent().getStringExtra("url");
        // The user's uid is added as a share parameter. For example, "page?id=5" with uid 7
        // becomes "page?id=5&shareuid=7", and "page" becomes "page?shareuid=7".
        if (mlianjie.indexOf("?") > 0) {
            mlianjie = mlianjie + "&shareuid=" + CINAPP.getInstance().getUId();
        } else {
            mlianjie = mlianjie + "?shareuid=" + CINAPP.getInstance().getUId();
        }
        ShareModel mshareModel = new ShareModel();
        // Without a scraped image, sharePic keeps the default set by ShareModel.
        if (!TextUtils.isEmpty(img)) {
            mshareModel.sharePic = img;
        }
        mshareModel.shareDes = content;
        mshareModel.shareTitle = title;
        mshareModel.shareUrl = mlianjie;
        ShareDialog  sharediolog = new ShareDialog(this, R.style.DialogBottomTheme, mshareModel);
        sharediolog.setCanceledOnTouchOutside(true);
        sharediolog.show();
    }

    /**
     * Share-board handler that builds a UMWeb from the same fields ToShare uses, with the launcher
     * icon as the thumbnail when no image was scraped.
     */
    public ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            UMImage image = null;
            if (!TextUtils.isEmpty(img)) {// 网络图片
                String tpaddress=img;
                image = new UMImage(WebDealingActivity.this,tpaddress);
            } else {
                image = new UMImage(WebDealingActivity.this, R.mipmap.ic_launcher);
            }
            String mlianjie = getIntent().getStringExtra("url");
            // For the "Vedios" action, "&ifshare=1&type=3" is appended before the shareuid step.
            if ("Vedios".equals(Action)) {
                mlianjie = mlianjie + "&ifshare=1&type=3";
            }
            if (mlianjie.indexOf("?") > 0) {
                mlianjie = mlianjie + "&shareuid=" + CINAPP.getInstance().getUId();
            } else {
                mlianjie = mlianjie + "?shareuid=" + CINAPP.getInstance().getUId();
            }

            // The title may be null when no "title" extra was given, because it comes straight
            // from the intent.
            UMWeb web = new UMWeb(mlianjie);
            web.setTitle(title);//标题
            web.setDescription(content);//描述
            web.setThumb(image);  //缩略图

            // Results come back through CustomShareListener, and the share SDK also needs
            // onActivityResult to pass results on to UMShareAPI.
            new ShareAction(WebDealingActivity.this).setPlatform(share_media).withMedia(web)
                    .setCallback(new CustomShareListener(WebDealingActivity.this)).share();
        }
    };


    /**
     * 自定义分享的回调要继承自 UMShareListener ,如下
     */
    public class CustomShareListener implements UMShareListener {

        /**
         * A weak reference to the activity. The callback methods below use the enclosing
         * activity's pd and showToast directly.
         */
        public WeakReference<WebDealingActivity> mActivity;

        private CustomShareListener(WebDealingActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        /**
         * Shows the "sharing" progress dialog. It is dismissed in onPause, for example when the
         * screen leaves for the target app.
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // 显示进度条
            pd.show();
        }

        /**
         * Each outcome shows a toast starting with the platform name, and errors are also logged
         * through SLog.
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast(platform + " 分享成功啦");
        }


        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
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

    /**
     * Child views are removed before destroy() so the WebView is torn down after its children.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.removeAllViews();
        webView.destroy();
    }

    // 当WebView加载之前的那个页面的时候
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 捕获返回按键，查看webview是否可以返回
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key walks the WebView history first, and the screen closes only when there
            // is no earlier page.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
