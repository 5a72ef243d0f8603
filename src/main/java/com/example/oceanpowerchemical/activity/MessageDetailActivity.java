/*
 * Shows a message page in a Tencent X5 WebView under a title bar, taking the page URL, title and a
 * type flag from the launching Intent. onCreate binds the views, then init sets up the WebView and
 * loads the URL. JavaScript on the page can call four named bridge objects to open this screen
 * again, a post, a comment editor or another web screen. Links to the forum and board hosts stay
 * inside the view, other web links go to an outside app, and requests for files that exist in the
 * assets are answered locally. The more button, shown when type is not 1, marks messages read
 * through a POST whose success reloads the page.
 */
package com.example.oceanpowerchemical.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.OnCustomDialogListener;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.GetAssetsFiles;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.MoreDialog;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MessageDetailActivity extends SlidingActivity implements View.OnClickListener {

    public EditText et_comment;
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.webView)
    public WebView webView;
    @BindView(R.id.img_right)
    public ImageView imgRight;


    /**
     * Both url and title are overwritten in onCreate by getStringExtra, which gives null when the
     * launching Intent lacks that extra.
     */
    public String url = "";
    public String title = "";
    /**
     * Defaults to 1 when the Intent has no "type" extra. Any other value shows the more button and
     * is sent as the "type" parameter of the set_read request.
     */
    public int type;
    public PopupWindow popWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        // Binding must happen before init, because init uses imgRight, tvTitle and webView, which
        // stay null until ButterKnife assigns them.
        ButterKnife.bind(this);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        type = getIntent().getIntExtra("type",1);
        CINAPP.getInstance().logE("aaa", "url=" + url + "/title=" + title);
        init();
    }

    public RequestQueue requestQueue;

    private void init() {
        imgRight.setImageResource(R.mipmap.post_info_more1);
        // Visibility is only ever set to VISIBLE here, so with type 1 the button keeps the
        // visibility the layout gives it.
        if(type!=1){
            imgRight.setVisibility(View.VISIBLE);
        }
        requestQueue = CINAPP.getInstance().getRequestQueue();
        tvTitle.setText(title);
        initWebiew();
        // Loading comes after initWebiew so the settings, clients and bridges are in place before
        // the first page request.
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // The back arrow first steps back through the WebView's history and closes the
                // screen only when there is none left, as onKeyDown does for the hardware key.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;

            case R.id.img_right:
                ShowMoreDialog();
                break;

        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebiew(){
        // setMixedContentMode exists only from API 21. Compatibility mode lets an HTTPS page load
        // some HTTP subresources.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setVerticalScrollBarEnabled(false); //垂直不显示

        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        webView.getSettings().setSavePassword(true);
        webView.getSettings().setSaveFormData(true);

        webView.setWebChromeClient(new WebChromeClient());

        // Each anonymous object is exposed to page JavaScript under the name given as the second
        // argument, so a page calls user.go_url(url, title). This bridge opens a new instance of
        // this screen without a "type" extra, so that instance uses type 1.
        webView.addJavascriptInterface(new Object(){
            @JavascriptInterface
            public void go_url(String url,String title){
                Intent intent = new Intent(getApplicationContext(),MessageDetailActivity.class);
                intent.putExtra("url",url);
                intent.putExtra("title",title);
                startActivity(intent);
            }
        }, "user");

        webView.addJavascriptInterface(new Object(){
            @JavascriptInterface
            public void post_info(String post_id,String tid){
                CINAPP.getInstance().logE("aaa",post_id+"==post_id"+tid+"==t_id");
                // Integer.parseInt throws NumberFormatException if the page passes a non-numeric
                // id such as "12a". The Intent is kept in the shared intent field, which the
                // bridges overwrite on each call.
                intent = new Intent(getApplicationContext(),PostInfoActivity.class);
                intent.putExtra("pid",Integer.parseInt(post_id));
                intent.putExtra("tid",Integer.parseInt(tid));
                startActivity(intent);
            }
        }, "topic_msg");

        webView.addJavascriptInterface(new Object(){
            @JavascriptInterface
            public void add_comment(long post_id,long t_id,long comment_id){
                CINAPP.getInstance().logE("aaa",t_id+"==tid"+comment_id+"==post_id"+post_id+"==comment_id");
                intent = new Intent(getApplicationContext(),AddCommentsActivity.class);
                intent.putExtra("t_id",""+t_id);
                intent.putExtra("post_id",""+comment_id);
                intent.putExtra("comment_id",""+post_id);
                // Request code 321 pairs with onActivityResult, which reloads the page when the
                // comment screen returns result code 234.
                startActivityForResult(intent,321);
            }
        }, "topics");

        webView.addJavascriptInterface(new Object(){
            @JavascriptInterface
            public void go_url(String url,String title){
                intent = new Intent(getApplicationContext(),WebDealingActivity.class);
                intent.putExtra("url",url);
                intent.putExtra("type",1);
                intent.putExtra("title",title);
                // Request code 0 is not handled in onActivityResult, so coming back from this
                // screen does not reload the page.
                startActivityForResult(intent,0);
            }
        }, "topic");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!isTrustedUrl(url)) {
                    // Other sites open in the browser, outside this view and its bridges.
                    if (url.startsWith("http")) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            CINAPP.getInstance().logE("MessageDetailActivity", e.toString());
                        }
                    }
                    return true;
                }
                // The trusted URL is loaded into this view by hand, so true is returned to keep
                // the WebView from handling it a second time.
                view.loadUrl(url);
                if(url.indexOf("http://bbs.forum.example/forum.php?mod=viewthread")!=-1){
                    webView.loadUrl(url);
                }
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

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                int fileNameIndex = url.lastIndexOf("/");
                String suffix = url.substring(fileNameIndex + 1);
                String fileName = url.replace("https://app.forum.example/","");
                // Serve the file from the bundled assets when a local copy exists
                if (fileNameIndex != -1 && GetAssetsFiles.getFileIsExists(getApplicationContext(),fileName) != null) {
                    String type = "text/html";
                    // The suffix checks cannot overlap, so at most one of them changes the type.
                    // Any other ending keeps text/html.
                    if(suffix.endsWith(".js")){
                        type = "text/javascript";
                    }
                    if(suffix.endsWith(".css")){
                        type = "text/css";
                    }
                    if(suffix.endsWith(".png")){
                        type = "image/png";
                    }
                    if(suffix.endsWith(".jpg")){
                        type = "image/jpg";
                    }
                    if(suffix.endsWith(".gif")){
                        type = "image/gif";
                    }
                    InputStream inputStream = null;
                    try {
                        inputStream = getAssets().open(fileName);
                        CINAPP.getInstance().logE("shouldInterceptRequest", "有: " + fileName);
                        return new WebResourceResponse(type, "UTF-8", inputStream);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return null;
        }
    });
    }


    private static boolean isTrustedUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("forum.example") || host.endsWith(".forum.example")
                || host.equals("board.example") || host.endsWith(".board.example");
    }

    public Handler mHandler = new Handler();

    private void popupInputMethodWindow() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager)et_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);
    }

    /**
     * 写评论
     *
     * @param tid     帖子id
     * @param post_id 主楼id
     * @param comment 评论
     * @param pid     回复id
     */

    private void addComment(final long tid, final long post_id, final String comment, final long pid) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://apptop.forum.example/index.php/api/post_comment/addComment",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("aaa", response);
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (returnData == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else {
                            if (returnData.getCode() == Constant.Success) {
                                showToast(returnData.getMsg());
                                webView.reload();
                            } else {
                                showToast(returnData.getMsg());
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("tid", "" + post_id);
                map.put("content", comment);
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                map.put("pid", "" + pid);
                CINAPP.getInstance().logE("aaa", tid + "==tid" + post_id + "==post_id" + pid + "==comment_id");
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * The positive button sends the mark-read request. The negative button closes the dialog
     * without any request.
     */
    private void ShowMoreDialog() {
        new MoreDialog(MessageDetailActivity.this, R.style.MyDialogStyle, "全部已读", "取消", new OnCustomDialogListener() {
            @Override
            public void doPositive() {
                setRead();
            }

            @Override
            public void doNegative() {

            }
        },1).show();
    }

    /**
     * 消息设为已读
     *
     */

    private void setRead() {
        // Posts the user id, the screen's type and the stored access token and secret to set_read.
        // Both outcomes of the call are reported to the user through toasts.
        StringRequest request = new StringRequest(Request.Method.POST, "https://apptop.forum.example/index.php/api/user_message/set_read",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A response that does not parse into ReturnData gives null here and shows
                        // the generic error string.
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (returnData == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else {
                            if (returnData.getCode() == Constant.Success) {
                                showToast(returnData.getMsg());
                                // On success the page is fetched again, so it shows the new read
                                // state from the server.
                                webView.reload();
                            } else {
                                showToast(returnData.getMsg());
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            // Network and server errors are only logged, so the user sees no toast in this case.
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("type", "" + type);
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        // The queue is fetched from the application again if the field is null, so the request is
        // not lost.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes back through web history first and reaches the default
        // behaviour, which closes the screen, only when the WebView has no history left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared by the post_info, add_comment and topic go_url bridges, each of which writes its own
     * Intent here before starting it.
     */
    public Intent intent;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the comment screen, started with request code 321, triggers a reload, and only when
        // it returns result code 234.
        if(requestCode==321&&resultCode==234){
            webView.reload();
        }
    }
}
