/*
 * Shows, in a com.tencent.smtt WebView, a page whose URL comes from the launching intent with the
 * user's token appended, and offers sharing when a title is supplied. onCreate reads the url,
 * title and sharepic extras. initWebiew configures the view, loads the page and registers
 * JavaScript bridge objects that let the page close this screen or open other activities. Back,
 * from the toolbar button or the hardware key, steps through web history before finishing. ToShare
 * builds a share URL tagged with the current user id and opens ShareDialog.
 */
package com.example.oceanpowerchemical.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.model.ShareModel;
import com.example.oceanpowerchemical.widget.ShareDialog;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WebActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.wv_content)
    public WebView webView;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.img_right)
    public ImageView img_right;
    /**
     * onCreate replaces the empty default with the url extra, and getStringExtra gives null when
     * that extra is absent.
     */
    public String url = "";
    public String sharepic;
    public String title;
    /**
     * Shared by the bridge methods below; each call overwrites it with a new intent before
     * starting it.
     */
    public Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_web);
        ButterKnife.bind(this);
        url = getIntent().getStringExtra("url");
        // The share button appears only when a non-empty title extra exists, so ToShare always has
        // a title. sharepic is read only in this branch and stays null otherwise.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            tvTitle.setText(getIntent().getStringExtra("title"));
            title = getIntent().getStringExtra("title");
            sharepic = getIntent().getStringExtra("sharepic");
            img_right.setImageResource(R.mipmap.web_share);
            img_right.setVisibility(View.VISIBLE);
        } else {
            img_right.setVisibility(View.GONE);
        }
        init();
    }

    private void init() {
        initWebiew();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // Back moves through web history first and closes the screen only when there is
                // none, matching onKeyDown.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.img_right:
                ToShare();
                break;
        }
    }

    private void ToShare() {
        String shareurl = url;
        if (url.indexOf("?") > 0) {
            shareurl = shareurl + "&shareuid=" + CINAPP.getInstance().getUId();
        } else {
            shareurl = shareurl + "?shareuid=" + CINAPP.getInstance().getUId();
        }
        ShareModel share = new ShareModel();
        // Without a sharepic, the model's default sharePic is left unchanged.
        if (!TextUtils.isEmpty(sharepic)) {
            share.sharePic = sharepic;
        }
        // A fixed description string is used for every share.
        share.shareDes = "精彩学课，欢迎您来参与！";
        share.shareTitle = title;
        share.shareUrl = shareurl;
        Dialog dialog = new ShareDialog(this, R.style.DialogBottomTheme, share);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebiew() {
        // Mixed-content mode exists only from Lollipop, so older versions skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAppCachePath(
                CINAPP.getInstance().getDiskCacheDir().getAbsolutePath());

        // Exposed to page scripts as viewPage.back_page(), which lets the page close this
        // activity.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void back_page() {
                finish();
            }
        }, "viewPage");
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);

        // append the token as a new query or as an extra parameter
        webView.loadUrl(url + (url != null && url.indexOf("?") > 0 ? "&token=" : "?token=") + CINAPP.getInstance().getToken());
        // The client is set after loadUrl. shouldOverrideUrlLoading reloads every navigated link
        // inside this same view and returns true, so no outside browser opens.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                view.loadUrl(url);
                return true;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                webView.loadUrl("");
            }
        });
        // Bridge named job: job_detail(id) opens RecruitmentDetailActivity with that id.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void job_detail(int id) {
                intent = new Intent(getApplicationContext(),
                        RecruitmentDetailActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        }, "job");
        // Bridge named urls: open_web hands the url extra to RecruitmentDetailActivity.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void open_web(String url, String title) {
                intent = new Intent(getApplicationContext(),
                        RecruitmentDetailActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        }, "urls");

        // Bridge named article: article_detail(id) opens ArticleDetailActivity with that id.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void article_detail(int id) {
                intent = new Intent(getApplicationContext(),
                        ArticleDetailActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        }, "article");
        // Bridge named verify: goButton logs its argument, then opens a fixed chat link through
        // ACTION_VIEW.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void goButton(String qqnum) {
                CINAPP.getInstance().logE("aaa", qqnum);
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        }, "verify");
    }

    /**
     * The hardware back key is consumed while the WebView has history. Otherwise the default
     * handling finishes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
