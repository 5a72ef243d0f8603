/*
 * Shows a web page passed in by Intent inside a WebView under a title bar, and handles in-page
 * navigation, HTML5 video full screen and sharing. onCreate reads the extras, may wrap the URL
 * once per app run in a user-sync URL, tags it with mobile=2 and loads it. The WebViewClient then
 * routes each later navigation, and after each page finishes it fills an empty title from the page
 * and injects script. The chrome client swaps the WebView for a video container and flips
 * orientation as the page enters or leaves full screen, while sharing rebuilds the link from the
 * original url extra with the user id appended.
 */
package com.example.oceanpowerchemical.activity.webfull;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.model.ShareModel;
import com.example.oceanpowerchemical.widget.ShareDialog;
import com.umeng.socialize.ShareAction;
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
import java.util.HashMap;
import java.util.Map;

/**
 * 详情
 */
public class WebFullyActivity extends SlidingActivity implements View.OnClickListener {
    /**
     * Page address from the url extra; onCreate may replace it with the sync wrapper before
     * loading, but both share paths reread the extra instead of this field.
     */
    public String url = "";
    /**
     * When null or empty, each finished page's own document title is shown in the bar instead.
     */
    public String title = "";
    public String content = "";
    public String img = "";
    public String sharetitle = "";
    public int type = 0;
    /**
     * Only the value "Vedios" matters: it makes shared links carry ifshare=1&type=3.
     */
    public String Action = "";

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_right)
    public TextView tv_right;

    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.img_right)
    public ImageView imgRight;
    /**
     * Not bound by ButterKnife; onCreate looks it up with findViewById after setContentView.
     */
    public WebView mWebView;
    public FrameLayout mVideoContainer;

    /**
     * Kept from onShowCustomView so onHideCustomView can tell the page the video view is gone.
     */
    public WebChromeClient.CustomViewCallback mCallBack;

    public static final int FILE_CHOOSER_RESULT_CODE = 10000;

    /**
     * Created in initDialog and shown by CustomShareListener.onStart when a share begins.
     */
    public ProgressDialog pd;
    @BindView(R.id.title_bar)
    public LinearLayout title_bar;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ButterKnife.bind(this);
        // The url extra must be present, because url.indexOf is called below without a null check.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");

        type = getIntent().getIntExtra("type", 0);
        Action = getIntent().getStringExtra("Action");
        sharetitle = getIntent().getStringExtra("sharetitle");
        //检查是否需要同步
        try {
            // The sync wrap happens only for a logged-in user (id above 0) and only until the
            // app-wide flag is set, so at most one page per app run is routed through it.
            if (CINAPP.getInstance().getUId()>0&&!CINAPP.getInstance().isTongbu()){
                //需要同步
                url = getUserapiforh5Url() + "&url=" + URLEncoder.encode(url, "UTF-8");
                // The flag is set right after wrapping, so later pages in any instance of this
                // screen load directly.
                CINAPP.getInstance().setTongbu(true);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        tvTitle.setText(title);
        tv_right.setText("返回首页");
        imgRight.setVisibility(View.VISIBLE);
        tv_right.setVisibility(View.GONE);
        imgRight.setImageResource(R.mipmap.post_info_more1);
        mWebView = (WebView) findViewById(R.id.webView);
        mVideoContainer = (FrameLayout) findViewById(R.id.videoContainer);
        initWebView();
        if (url.indexOf("?") > 0) {
            mWebView.loadUrl(url + "&mobile=2");
        } else {
            mWebView.loadUrl(url + "?mobile=2");
        }
        //与js交互
        mWebView.addJavascriptInterface(new JsObject(), "onClick");
        // The dialog must exist before any share callback, because onStart calls pd.show().
        initDialog();
    }

    private void initWebView() {
        //设置支持javascript脚本
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The chrome client handles HTML5 full-screen video; see CustomWebViewChromeClient.
        mWebView.setWebChromeClient(new CustomWebViewChromeClient());
        mWebView.setWebViewClient(new CustomWebClient() {
            /**
             * 使用WebView加载显示url
             * @param view
             * @param url
             * @return true
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                CINAPP.getInstance().logE("YanZi", "url = " + url);
                // Every navigation takes one of three routes: sync URLs reload plainly, the weixin
                // pay scheme goes to the system as an ACTION_VIEW intent, and all others reload
                // with a Referer header.
                if (url.toLowerCase().contains("userapiforh5.php")) {
                    view.loadUrl(url);
                } else if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    startActivity(intent);
                } else {
                    Map<String, String> m = new HashMap<>();
                    m.put("Referer", "https://www.forum.example");
                    view.loadUrl(url, m);
                }
                // Returning true tells the WebView this client already loaded or handed off the
                // URL, so it does not load it a second time.
                return true;
            }

            /**
             * 处理https证书错误：证书校验失败时取消加载
             * @param view
             * @param handler
             * @param error
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Any certificate error cancels the load, so pages with a bad certificate stay
                // blank.
                handler.cancel();
            }

            /**
             * 处理http认证请求
             * @param view
             * @param handler
             * @param host
             * @param realm
             */
            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                // Every HTTP auth challenge is declined; no credentials are ever sent.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // super here is CustomWebClient.onPageFinished, so the title check runs twice and
                // that class's TagUtils script loads before the two scripts below.
                super.onPageFinished(view, url);
                if (title == null || "".equals(title)) {
                    String tl = view.getTitle();
                    if (!TextUtils.isEmpty(tl)) {
                        tvTitle.setText(tl);
                    }
                }
                // Passes the first article element's text to window.local_obj.showSource; a page
                // with no article makes the expression throw in page script, and nothing is
                // passed.
                view.loadUrl("javascript:window" + "." + "local_obj" + "." + "showSource" + "(" + "document" + "." + "getElementsByTagName" + "('article')" + "[0]" + "." + "innerText" + ")" + ";");
                // Same pattern for the src of the first img element, sent to
                // window.local_Img.showSource.
                view.loadUrl("javascript:window" + "." + "local_Img" + "." + "showSource" + "(" + "document" + "." + "getElementsByTagName" + "('img')" + "[0]" + "." + "src" + ")" + ";");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        // Exposes JsObject to page script as window.onClick, so a page can call
        // onClick.fullscreen().
        mWebView.addJavascriptInterface(new JsObject(), "onClick");
    }

    private void initDialog() {
        pd = new ProgressDialog(this);
        // The dialog can't be dismissed by tapping outside it, and its cancel listener does
        // nothing.
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        pd.setMessage(getString(R.string.Is_shard));
    }

    @Override
    public void onClick(View v) {
        // The back arrow walks the WebView history first and closes the screen only when no
        // history is left.
        switch (v.getId()) {
            case R.id.img_back:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.tv_right:
                finish();
                break;
            case R.id.img_right:
                ToShare();
                break;
        }
    }

    /**
     * Moves the page's full-screen video view into mVideoContainer and back, while toggling
     * orientation, status bar and title-bar colours.
     */
    public class CustomWebViewChromeClient extends WebChromeClient {
        private CustomWebViewChromeClient() {
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            //全屏播放按返回键效果
            fullScreen();
            //隐藏状态栏
            setStatusBarVisible(false);
            // The WebView is hidden, not removed, so its page and history stay intact while the
            // video plays.
            mWebView.setVisibility(View.GONE);
            //横屏
            setTitleStyle(0);
            mVideoContainer.setVisibility(View.VISIBLE);
            // The view passed in by the WebView is the player itself, and it lives in the
            // container until onHideCustomView clears it.
            mVideoContainer.addView(view);
            mCallBack = callback;
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            //全屏播放按返回键效果
            fullScreen();
            //显示状态栏
            setStatusBarVisible(true);
            setImmersiveStatusBar(getResources().getColor(R.color.white));
            // The callback is null if a hide arrives without a show having happened first.
            if (mCallBack != null) {
                mCallBack.onCustomViewHidden();
            }
            //竖屏
            setTitleStyle(1);
            mWebView.setVisibility(View.VISIBLE);
            // The player view is removed only after the callback has been told, so the page gives
            // up the view before it leaves the hierarchy.
            mVideoContainer.removeAllViews();
            mVideoContainer.setVisibility(View.GONE);
            super.onHideCustomView();
        }
    }

    /**
     * Both modes keep LAYOUT_STABLE and IMMERSIVE_STICKY; hiding adds LAYOUT_FULLSCREEN and
     * FULLSCREEN, which removes the status bar and lets content draw beneath it.
     */
    private void setStatusBarVisible(boolean visible) {
        if (visible) {
            //显示状态栏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            //隐藏状态栏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * 设置样式
     *
     * @param style 0 全屏  1 半屏
     */
    public void setTitleStyle(int style) {
        // Any style other than 0 or 1 leaves the bar unchanged.
        if (style == 0) {
            title_bar.setBackgroundColor(getResources().getColor(R.color.androidblack));
            tvTitle.setTextColor(getResources().getColor(R.color.white));
            imgBack.setImageResource(R.mipmap.back_white);
            imgRight.setImageResource(R.mipmap.ic_more);
        } else if (style == 1) {
            title_bar.setBackgroundColor(getResources().getColor(R.color.white));
            tvTitle.setTextColor(getResources().getColor(R.color.tv_main));
            imgBack.setImageResource(R.mipmap.back_black);
            imgRight.setImageResource(R.mipmap.post_info_more1);
        }
    }

    /**
     * Toggles orientation: portrait requests landscape, and any other current orientation requests
     * portrait. It runs on both show and hide, so a video started in portrait ends back in
     * portrait.
     */
    private void fullScreen() {
        // 横竖屏切换
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            //竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onBackPressed() {
        // System back goes through page history the same way the back arrow does.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 分享
     */
    private void ToShare() {
        String urlt = getIntent().getStringExtra("url");
        if (urlt.indexOf("?") > 0) {
            urlt = urlt + "&shareuid=" + CINAPP.getInstance().getUId();
        } else {
            urlt = urlt + "?shareuid=" + CINAPP.getInstance().getUId();
        }

        //开始准备弹出分享dialog
        ShareModel sm = new ShareModel();
        // The picture is set only when img is non-empty; otherwise ShareModel keeps its own
        // default.
        if (!TextUtils.isEmpty(img)) {
            sm.sharePic = img;
        }
        sm.shareDes = "精彩学课，欢迎您来参与！";
        sm.shareTitle = sharetitle;
        sm.shareUrl = urlt;

        // ShareDialog receives the model and shows as a bottom sheet that closes on an outside
        // tap.
        Dialog dialog = new ShareDialog(this, R.style.DialogBottomTheme, sm);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();


    }

    /**
     * 分享回调
     */
    public ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        // Builds a web share for the chosen platform and sends it with CustomShareListener
        // reporting the outcome.
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            //图标处理
            UMImage thumb_web = null;
            // Falls back to the launcher icon as the thumbnail when no image URL is known.
            if (!TextUtils.isEmpty(img)) {
                thumb_web = new UMImage(WebFullyActivity.this, img);
            } else {
                thumb_web = new UMImage(WebFullyActivity.this, R.mipmap.ic_launcher);
            }

            //更新分享url
            String utd = getIntent().getStringExtra("url");
            if ("Vedios".equals(Action)) {
                utd = utd + "&ifshare=1&type=3";
            }
            if (utd.indexOf("?") > 0) {
                utd=utd+"&shareuid=" + CINAPP.getInstance().getUId();
            }else{
                utd=utd+"?shareuid=" + CINAPP.getInstance().getUId();
            }
            UMWeb web = new UMWeb(utd);
            // Uses the page title and content fields, not sharetitle, which only the ShareDialog
            // path uses.
            web.setTitle(title);//标题
            web.setDescription(content);//描述
            web.setThumb(thumb_web);  //缩略图

            new ShareAction(WebFullyActivity.this).setPlatform(share_media).withMedia(web)
                    .setCallback(new CustomShareListener(WebFullyActivity.this)).share();


        }
    };

    /**
     * 分享结果回调
     */
    public class CustomShareListener implements UMShareListener {
        /**
         * A weak reference, so a pending share callback does not keep the activity alive.
         */
        public WeakReference<WebFullyActivity> mActivity;

        private CustomShareListener(WebFullyActivity activity) {
            mActivity = new WeakReference(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
            // Shows the progress dialog created in initDialog, so initDialog must have run before
            // any share.
            pd.show();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            showToast(platform + " 分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                // The error is logged only when a Throwable is given; the toast appears either
                // way.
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
     * Base client for every page: on finish it fills an empty title from the page and loads the
     * script that TagUtils.getJs builds for the finished URL.
     */
    public class CustomWebClient extends WebViewClient {
        private CustomWebClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (title == null || "".equals(title)) {
                String tl = view.getTitle();
                if (!TextUtils.isEmpty(tl)) {
                    tvTitle.setText(tl);
                }
            }
            view.loadUrl(TagUtils.getJs(url));
        }
    }

    public class JsObject {
        private JsObject() {
        }

        @JavascriptInterface
        public void fullscreen() {
            // Lets the page toggle orientation the same way the full-screen video path does.
            fullScreen();
        }
    }
}
