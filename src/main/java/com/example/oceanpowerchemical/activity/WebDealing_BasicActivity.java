/*
 * Hosts one web page in an in-app WebView and routes the page's link taps and script calls to
 * native screens. onCreate reads the url and title extras, init wires the title bar, the
 * long-press image popup, the WebView clients and bridges, and the share progress dialog, and only
 * then is the url loaded. Link taps are matched against thread, profile and thread-page patterns
 * to open native post or user screens; other in-host links open a new instance of this activity,
 * and off-host links leave the app. After each page finishes, injected script copies the first
 * article's text and the first image's src into content and img. The two share paths then use
 * those values together with url and title.
 */
package com.example.oceanpowerchemical.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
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
 * Every field is public. url, title, content and img are the state that page loading, the script
 * bridges and both share builders read and write.
 */
public class WebDealing_BasicActivity extends SlidingActivity implements View.OnClickListener
{
    public static final String TAG = "-- WebDealingActivity -- ";
    public RequestQueue requestQueue;
    /**
     * content and img stay empty until the scripts injected in onPageFinished report back. Sharing
     * before that sends an empty description and falls back to the launcher icon as the thumbnail.
     */
    public String url = "";
    public String title = "";
    public String content = "";
    public String img = "";
    /**
     * Only type is written explicitly in this declaration, but all three start at 0. t_id and
     * post_id are overwritten by the add_comment bridge before each comment screen is launched.
     */
    public int t_id, post_id, type = 0;
    /**
     * Read only by the share board listener, which adds extra query parameters when this equals
     * "Vedios". Nothing in this class assigns it.
     */
    public String Action = "";
    /**
     * Scratch Intent shared by the router and several bridges. Some branches declare a local
     * Intent with the same name instead of using this field.
     */
    public Intent intent;
    /**
     * Created in initDialog and shown when a share starts. onPause is the only place in this class
     * that dismisses it.
     */
    public ProgressDialog pd;
    public int ishash = 0;

    @BindView(R.id.webView)
    public WebView webView;

    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.img_back)
    public ImageView imgBack;

    @BindView(R.id.img_right)
    public ImageView imgRight;

    /**
     * Popup shown over a long-pressed image. imgurl holds that image's address for the save
     * action.
     */
    public ItemLongClickedPopWindow itemLongClickedPopWindow;
    public String imgurl;
    public GestureDetector gestureDetector;

    /**
     * Long-press position in view pixels, written by the gesture detector's onLongPress and read
     * when placing the image popup.
     */
    public int downX = 0;
    public int downY = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_dealing);
        // A translucent pixel format plus a hidden, resizing soft keyboard lets web form fields
        // push the layout up instead of being covered by the keyboard.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Binding must happen before init, because init immediately uses tvTitle, imgRight and
        // webView.
        ButterKnife.bind(this);

        url = getIntent().getStringExtra("url");
        // Without a "title" extra this is null. onPageFinished treats null the same as empty and
        // falls back to the page's own title.
        title = getIntent().getStringExtra("title");
        // type and Action are still at their defaults here, so the log always shows 0 and an empty
        // action.
        CINAPP.getInstance().logE("YanZi", "url"+" = "+url+", title"+" = "+title+", type"+" = "+type+", Action"+" = "+Action);

        // The clients and bridges must be registered before loadUrl, or the first page would load
        // without routing, progress reporting or script interfaces.
        init();

        webView.loadUrl(url);
    }

    /*---------------- 生命周期 ----------------*/
    @Override
    public void onPause()
    {
        super.onPause();
        // Closes the share progress dialog that CustomShareListener.onStart opened, so it is not
        // left over the page after leaving.
        pd.dismiss();
        webView.onPause();
        // This pauses the page and its JavaScript timers. onResume undoes both steps in the
        // reverse order.
        webView.pauseTimers();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        webView.resumeTimers();
        webView.onResume();
    }

    private void init()
    {
        tvTitle.setText(title);
        // The share button starts hidden, so the img_right branch of onClick, and through it
        // ToShare, runs only if the button is made visible again.
        imgRight.setVisibility(View.GONE);

        requestQueue = CINAPP.getInstance().getRequestQueue();

        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public void onLongPress(MotionEvent e)
            {
                downX = (int) e.getX();
                downY = (int) e.getY();
                CINAPP.getInstance().logE("aaa", "downX==" + downX + "//downY==" + downY);
            }
        });

        // The last two arguments are 90dp and 45dp, converted to pixels for the screen's density.
        itemLongClickedPopWindow = new ItemLongClickedPopWindow(this, 5, WindowUtils.dp2px(getApplicationContext(), 90),
                WindowUtils.dp2px(getApplicationContext(), 45));
        // The first popup item only closes the popup.
        itemLongClickedPopWindow.getView(R.id.item_longclicked_viewImage).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                itemLongClickedPopWindow.dismiss();
            }
        });
        itemLongClickedPopWindow.getView(R.id.item_longclicked_saveImage).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                itemLongClickedPopWindow.dismiss();

                // Runs on the imgurl captured by the long-click listener. The popup is only shown
                // for image hits, so imgurl is set by the time this item can be tapped.
                FileUtils.SaveImage saveImageAsyncTask = new FileUtils.SaveImage(imgurl);
                saveImageAsyncTask.execute();
            }
        });

        initWebiew();
        // initDialog must have run before any share starts or onPause runs, because both use pd.
        initDialog();
    }

    @Override
    public void onClick(View v)
    {
        // Handles the title bar's back and share buttons. Any other id falls through and does
        // nothing.
        switch (v.getId())
        {
            case R.id.img_back:
                finish();
                break;

            case R.id.img_right:
                ToShare();
                break;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebiew()
    {
        if (Build.VERSION.SDK_INT >= 21)
        {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);      //HTTPS页面只加载HTTP图片等被动内容，不加载HTTP脚本和框架
        }
        webView.setVerticalScrollBarEnabled(false);
        // JavaScript, pop-up windows, DOM storage and database storage are all enabled, because
        // the pages call the native bridges registered below.
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);

        // The "viewPage" bridge lets the page close this activity through back_page.
        webView.addJavascriptInterface(new Object()
        {
            @android.webkit.JavascriptInterface
            public void back_page()
            {
                finish();
            }
        }, "viewPage");
        // The names "local_obj" and "local_Img" must match the window properties used by the
        // scripts injected in onPageFinished.
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        webView.addJavascriptInterface(new InJavaScriptLocalImg(), "local_Img");
        webView.setWebViewClient(new WebViewClient()   //WebViewClient帮助WebView处理各种通知、请求事件
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                CINAPP.getInstance().logE("YanZi", "url" + " = " + url);

                // Links whose host is not one of the two listed hosts are handed to
                // MyTool.openOutside and never load here.
                if (!MyTool.isHostOf(url, "forum.example", "live.video.example"))
                {
                    MyTool.openOutside(WebDealing_BasicActivity.this, url);
                    return true;
                }

                Uri uri = Uri.parse(url);
                String mod = uri.getQueryParameter("mod");
                String tid = uri.getQueryParameter("tid");
                String uid = uri.getQueryParameter("uid");
                if (mod != null && "viewthread".equals(mod) && tid != null)
                {
                    // tid must be a base-10 int, because parseInt accepts nothing else.
                    int tid_i = Integer.parseInt(tid);
                    intent = new Intent(WebDealing_BasicActivity.this, PostInfoActivity.class);
                    intent.putExtra("pid", tid_i);
                    startActivity(intent);
                    // finish() replaces this page with the native post. The profile branch below
                    // keeps this page underneath instead.
                    finish();
                    return true;
                }
                else if (mod != null && "space".equals(mod) && uid != null)
                {
                    int uid_i = Integer.parseInt(uid);
                    Intent intent = new Intent(WebDealing_BasicActivity.this, UserInfoActivity.class);
                    intent.putExtra("user_id", uid_i);
                    intent.putExtra("title", "主页");
                    startActivity(intent);
                    return true;
                }
                else if (url.indexOf("bbs.forum.example/thread-") > 0 && url.endsWith("-1-1.html"))
                {
                    String str_t = url.substring(url.indexOf("bbs.forum.example/thread-") + "bbs.forum.example/thread-".length(),
                            url.indexOf("-1-1.html"));
                    // substring never returns null, so this check only rejects an empty id, as in
                    // "thread--1-1.html".
                    if (str_t != null && str_t.length() > 0)
                    {
                        int m_tid = Integer.parseInt(str_t);
                        // A parsed id of 0 or less skips this block, leaves the if-chain and
                        // reaches the generic branch that opens a new instance of this activity.
                        if (m_tid > 0)
                        {
                            intent = new Intent(WebDealing_BasicActivity.this, PostInfoActivity.class);
                            intent.putExtra("pid", m_tid);
                            startActivity(intent);
                            CINAPP.getInstance().logE(TAG, " shouldOverrideUrlLoading url m_tid =", str_t);
                            finish();
                            return true;
                        }

                    }
                }
                else if (url.indexOf("bbs.forum.example/thread-") > 0 && url.endsWith("-2-1.html"))
                {
                    String str_t = url.substring(url.indexOf("bbs.forum.example/thread-") + "bbs.forum.example/thread-".length(),
                            url.indexOf("-2-1.html"));
                    if (str_t != null && str_t.length() > 0)
                    {
                        int m_tid = Integer.parseInt(str_t);
                        if (m_tid > 0)
                        {
                            intent = new Intent(WebDealing_BasicActivity.this, PostInfoActivity.class);
                            intent.putExtra("pid", m_tid);
                            startActivity(intent);
                            CINAPP.getInstance().logE(TAG, " shouldOverrideUrlLoading url m_tid =", str_t);
                            finish();
                            return true;
                        }

                    }
                }

                // The empty title makes the new instance take its title from the loaded page.
                // Request code 0 has no handling in onActivityResult.
                intent = new Intent(WebDealing_BasicActivity.this, WebDealing_BasicActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "");
                startActivityForResult(intent, 0);

                return true;
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler handler, String host, String realm)
            {
                // Any HTTP authentication challenge is refused, so pages that require it do not
                // load.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);

                // Only fills the title bar when no title was passed in. The explicit title from
                // the extra always wins.
                if (title == null || "".equals(title))
                {
                    String x_title = view.getTitle();
                    if (!TextUtils.isEmpty(x_title))
                    {
                        tvTitle.setText(x_title);
                    }
                }

                // If the page has no article or no img element, indexing [0] gives undefined and
                // reading its property throws inside the page. The bridge is then not called, and
                // content or img keeps its earlier value.
                view.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('article')[0].innerText);");
                view.loadUrl("javascript:window.local_Img.showSource(document.getElementsByTagName('img')[0].src);");
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1)
            {
                super.onReceivedError(webView, i, s, s1);
            }
        });

        WebChromeClient wvcc = new WebChromeClient()   //WebChromeClient辅助WebView处理Javascript的对话框、网站图标、网站title、加载进度等
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                super.onProgressChanged(view, newProgress);
                // Activity和Webview根据加载程度决定进度条的进度大小
                // 当加载到100%的时候 进度条自动消失
                if (newProgress == 100)
                {
                    progressBar.setVisibility(View.GONE);
                }
                else
                {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            // 拦截JS弹窗，不显示
            public boolean onJsAlert(WebView view, String url, String message, JsResult result)
            {
                return true;
            }

            // 旧版文件选择回调
            public void openFileChooser(ValueCallback<Uri> uploadMsg)
            {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType)
            {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)
            {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, final com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams)
            {
                uploadMessageAboveL = new ValueCallback<Uri[]>()
                {
                    @Override
                    public void onReceiveValue(Uri[] value)
                    {
                        filePathCallback.onReceiveValue(value);
                    }
                };
                openImageChooserActivity();
                return true;
            }
        };
        webView.setWebChromeClient(wvcc);

        // The "topics" bridge stores the thread and post ids, then opens the comment editor with
        // them as strings under request 321. If that screen returns result 234, onActivityResult
        // reloads this page.
        webView.addJavascriptInterface(new Object()
        {
            @android.webkit.JavascriptInterface
            public void add_comment(String comment_id, int m_tid, int post_id_x)
            {
                CINAPP.getInstance().logE("aaa", comment_id + "==comment_id");
                t_id = m_tid;
                post_id = post_id_x;
                intent = new Intent(getApplicationContext(), AddCommentsActivity.class);
                intent.putExtra("t_id", t_id + "");
                intent.putExtra("post_id", post_id + "");
                intent.putExtra("comment_id", comment_id);
                startActivityForResult(intent, 321);
            }
        }, "topics");


        // The "verify" bridge has three methods. goActivity(String) loads a url in this same
        // WebView, the only bridge path that adds to the WebView's own history.
        webView.addJavascriptInterface(new Object()
        {
            @android.webkit.JavascriptInterface
            public void goActivity(String url)
            {
                CINAPP.getInstance().logE("goActivity", url + "==url");
                webView.loadUrl(url);
            }

            @android.webkit.JavascriptInterface
            public void goActivity(int type)
            {
                CINAPP.getInstance().logE("goActivity", type + "==type");

                // Type 1 posts the "shortvideo" event and any other value posts "paihang". In both
                // cases the activity then closes.
                if (type == 1)
                {
                    EventBus.getDefault().post(new FirstEvent("shortVideo", "shortvideo"));
                }
                else
                {
                    EventBus.getDefault().post(new FirstEvent("shortVideo", "paihang"));
                }


                finish();
            }

            @android.webkit.JavascriptInterface
            public void goVerify(int type)
            {
                CINAPP.getInstance().logE("goVerify", type + "==goVerify");
                // Type 1 opens Ruzhu_TouxianActivity and any other value opens Ruzhu_MainActivity,
                // both under request 321, so a 234 result reloads this page.
                if (type == 1)
                {
                    intent = new Intent(getApplicationContext(), Ruzhu_TouxianActivity.class);
                }
                else
                {
                    intent = new Intent(getApplicationContext(), Ruzhu_MainActivity.class);
                }
                startActivityForResult(intent, 321);
            }
        }, "verify");


        // The "user" bridge opens the given url and title in a new instance, without waiting for a
        // result.
        webView.addJavascriptInterface(new Object()
        {
            @android.webkit.JavascriptInterface
            public void go_url(String url, String title)
            {
                intent = new Intent(getApplicationContext(), WebDealing_BasicActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        }, "user");


        webView.addJavascriptInterface(new Object()
        {
            // Both arguments must be decimal int strings. post_id is sent as "pid" and t_id as
            // "tid".
            @android.webkit.JavascriptInterface
            public void post_info(String post_id, String t_id)
            {
                CINAPP.getInstance().logE("aaa", post_id + "==post_id" + t_id + "==t_id");
                intent = new Intent(getApplicationContext(), PostInfoActivity.class);
                intent.putExtra("pid", Integer.parseInt(post_id));
                intent.putExtra("tid", Integer.parseInt(t_id));
                startActivity(intent);
            }
        }, "topic_list");


        webView.addJavascriptInterface(new Object()
        {
            @android.webkit.JavascriptInterface
            public void go_url(String url, String title)
            {
                // kk is computed only for the log line below.
                int kk = url.indexOf("topic/friend/user_info/user_id/");
                CINAPP.getInstance().logE("YanZi", url + ", url" + ".index =" + " " + kk);

                if (url.indexOf("topic/friend/user_info/user_id/") > 0)
                {
                    // The url must contain "/from_uid/" after the id. For example,
                    // ".../topic/friend/user_info/user_id/42/from_uid/7" yields "42".
                    String user_id = url.substring(url.indexOf("topic/friend/user_info/user_id/") + ("topic/friend/user_info/user_id/").length(),
                            url.indexOf("/from_uid/"));
                    CINAPP.getInstance().logE("YanZi", "user_id" + " = " + user_id);

                    Intent intent = new Intent(getApplicationContext(), UserInfoActivity.class);
                    intent.putExtra("user_id", Integer.parseInt(user_id));
                    intent.putExtra("title", "主页");
                    startActivityForResult(intent, 321);
                }
                else
                {
                    // Urls that are not profile links open a new instance with a type extra of 1
                    // and request code 0.
                    intent = new Intent(getApplicationContext(), WebDealing_BasicActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("type", 1);
                    intent.putExtra("title", title);
                    startActivityForResult(intent, 0);
                }
            }
        }, "topic");


        // Attached to the inner view that getView returns, which is the one that receives touch
        // events.
        webView.getView().setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                // A null hit result or type 0 returns early, and only image hits show the popup.
                // Every path returns false, so the WebView's own long-press handling still runs.
                WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                if (hitTestResult == null)
                {
                    return false;
                }

                int type = hitTestResult.getType();
                if (type == 0)
                {
                    return false;
                }

                // 判断具体类型
                switch (type)
                {
                    case WebView.HitTestResult.IMAGE_TYPE: // 图片类型
                        // 获取图片的URL
                        imgurl = hitTestResult.getExtra();

                        // The popup is centred on the view, offset by the recorded press position,
                        // 10 pixels lower.
                        itemLongClickedPopWindow.showAtLocation(v, Gravity.CENTER, downX, downY + 10);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Bridge object for "local_obj". It is an inner class so showSource can write the outer
     * content field, which becomes the share description. Its private constructor limits creation
     * to this class.
     */
    public final class InJavaScriptLocalObj
    {
        private InJavaScriptLocalObj()
        {
        }

        @android.webkit.JavascriptInterface
        public void showSource(String html)
        {
            content = html;
            CINAPP.getInstance().logE("aaa", html);
        }

    }

    /**
     * Bridge object for "local_Img". showSource stores the first image's src in img, which both
     * share paths use as the thumbnail or picture.
     */
    public final class InJavaScriptLocalImg
    {
        private InJavaScriptLocalImg()
        {
        }

        @android.webkit.JavascriptInterface
        public void showSource(String html)
        {
            img = html;
            CINAPP.getInstance().logE("aaa", html);
        }

    }

    /**
     * Request code for the image chooser, separate from 0 and 321 used elsewhere in this class.
     */
    public static final int FILE_CHOOSER_RESULT_CODE = 10000;

    private void openImageChooserActivity()
    {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * Shows a one-button dialog whose positive action closes this activity. The negative action
     * does nothing.
     */
    private void showDialog(String Messages)
    {
        MyDialog Dialog_showDay = new MyDialog(WebDealing_BasicActivity.this, R.style.MyDialogStyle, "提示",
                Messages, "", "确定", new OnCustomDialogListener()
        {
            @Override
            public void doPositive()
            {
                finish();
            }

            @Override
            public void doNegative()
            {
            }
        });
        Dialog_showDay.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is forwarded to the share SDK before the checks below, so its own activity
        // results complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_RESULT_CODE)
        {
            // When neither callback is pending, the chooser result has nowhere to go.
            if (null == uploadMessage && null == uploadMessageAboveL)
            {
                return;
            }
            // A cancelled pick or missing data gives null. The pending callback still receives it,
            // which releases the page's file input.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            // The array callback takes priority. The single-Uri callback is cleared after delivery
            // so a later pick cannot reuse it.
            if (uploadMessageAboveL != null)
            {
                onActivityResultAboveL(requestCode, resultCode, intent);
            }
            else if (uploadMessage != null)
            {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
        // Any screen started with request 321 that returns 234 makes the current page reload.
        if (requestCode == 321 && resultCode == 234)
        {
            webView.reload();
        }
    }

    /**
     * At most one callback of each type is pending. Each is set by a chooser hook and cleared once
     * it receives a result.
     */
    public ValueCallback<Uri> uploadMessage;

    public ValueCallback<Uri[]> uploadMessageAboveL;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent)
    {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
        {
            return;
        }
        Uri[] results = null;
        // Anything other than RESULT_OK delivers null, which tells the page that no file was
        // picked.
        if (resultCode == Activity.RESULT_OK)
        {
            if (intent != null)
            {
                String dataString = intent.getDataString();
                // Multi-item clip data fills the array first, but a non-null data string then
                // replaces it. For example, a single pick that carries both gives a one-element
                // array parsed from the data string.
                ClipData clipData = intent.getClipData();
                if (clipData != null)
                {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++)
                    {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        // Clearing the callback lets a later chooser request start fresh.
        uploadMessageAboveL = null;
    }

    /*----------------友盟分享----------------*/

    private void initDialog()
    {
        pd = new ProgressDialog(this);
        // Touches outside the dialog do not dismiss it. The cancel listener does nothing, so
        // back-button cancels only close the dialog.
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {

            }
        });
        pd.setMessage(getString(R.string.Is_shard));
    }

    /**
     * Share SDK callback. onStart shows the progress dialog, and the result, error and cancel
     * callbacks each show a toast that includes the platform name.
     */
    public class CustomShareListener implements UMShareListener
    {

        public WeakReference<WebDealing_BasicActivity> mActivity;

        private CustomShareListener(WebDealing_BasicActivity activity)
        {
            mActivity = new WeakReference(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform)
        {
            pd.show();
        }

        @Override
        public void onResult(SHARE_MEDIA platform)
        {
            //分享完成
            showToast(platform + " 分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t)
        {
            if (t != null)
            {
                // The throwable is logged only when present. The failure toast is shown either
                // way.
                SLog.error("throw", t);
            }
            showToast(platform + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform)
        {
            showToast(platform + " 分享取消了");
        }
    }

    /**
     * When a platform is chosen, this builds a web share from url, title, content and img. It uses
     * the launcher icon as the thumbnail when img is empty.
     */
    public ShareBoardlistener shareBoardlistener = new ShareBoardlistener()
    {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media)
        {
            UMImage image = null;
            if (!TextUtils.isEmpty(img))
            {
                image = new UMImage(WebDealing_BasicActivity.this, img);
            }
            else
            {
                image = new UMImage(WebDealing_BasicActivity.this, R.mipmap.ic_launcher);
            }
            String share_url = url;
            // Only when Action equals "Vedios" are the ifshare and type parameters appended,
            // before the user id.
            if ("Vedios".equals(Action))
            {
                share_url = share_url + "&ifshare=1&type=3";
            }
            String shareuid = CINAPP.getInstance().getUId() + "";
            if (share_url.indexOf("?") > 0)
            {
                share_url = share_url + "&shareuid=" + shareuid;
            }
            else
            {
                share_url = share_url + "?shareuid=" + shareuid;
            }

            UMWeb web = new UMWeb(share_url);
            web.setTitle(title);//标题
            web.setDescription(content);//描述
            web.setThumb(image);  //缩略图
            new ShareAction(WebDealing_BasicActivity.this).setPlatform(share_media).withMedia(web)//分享内容
                    .setCallback(new CustomShareListener(WebDealing_BasicActivity.this)).share();
        }
    };


    /**
     * Builds the same shareuid url as the board listener, but without the video parameters. It
     * fills a ShareModel and shows it in a bottom sheet that closes on an outside touch.
     */
    private void ToShare()
    {
        String share_url = url;
        String shareuid = CINAPP.getInstance().getUId() + "";
        if (share_url.indexOf("?") > 0)
        {
            share_url = share_url + "&shareuid=" + shareuid;
        }
        else
        {
            share_url = share_url + "?shareuid=" + shareuid;
        }

        ShareModel shareModel = new ShareModel();
        if (!TextUtils.isEmpty(img))
        {
            // sharePic is set only when a page image was captured. Otherwise the model keeps
            // whatever value ShareModel starts with.
            shareModel.sharePic = img;
        }
        shareModel.shareDes = content;
        shareModel.shareTitle = title;
        shareModel.shareUrl = share_url;

        Dialog dialog = new ShareDialog(this, R.style.DialogBottomTheme, shareModel);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Child views are removed before destroy so the WebView releases the page after the
        // activity has been torn down.
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back first walks the WebView's own history. Because the link router returns true for
        // every link, that history grows only through direct loadUrl calls such as
        // goActivity(String).
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack())
        {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
