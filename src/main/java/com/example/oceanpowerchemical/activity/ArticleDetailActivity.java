/*
 * Shows one article in a WebView and lets the page open a comment box. onCreate reads the article
 * id from the intent extra, defaulting to 0, and init loads the detail URL with that id and the
 * current token. Page script calls add_comment on the "article" bridge. While the loaded page
 * shares scheme and host with the article URL, a logged-in user gets a bottom popup whose text
 * addComment posts with Volley; anyone else is sent to login. Returning from login with result 222
 * loads the page again with the token held at that time.
 */
package com.example.oceanpowerchemical.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;

import java.util.HashMap;
import java.util.Map;

public class ArticleDetailActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rl_title)
    public RelativeLayout rlTitle;
    @BindView(R.id.webView_d)
    public WebView webViewD;

    /**
     * Ends in "id=", so appending the numeric id and a token parameter forms the page address.
     * isArticlePage also compares against this value's scheme and host.
     */
    public String url = "https://articles.chem-news.example/index.php/api/Article/detail?id=";
    public int id;
    public Intent intent;
    public PopupWindow popWindow;
    public RequestQueue requestQueue;
    public EditText et_comment;
    /**
     * Created during field initialisation on the UI thread, so runnables posted to it run on the
     * main looper.
     */
    public Handler mHandler = new Handler();
    /**
     * Written by onPageStarted on the UI thread and read by add_comment on the WebView's bridge
     * thread, hence volatile.
     */
    private volatile boolean articlePageShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        ButterKnife.bind(this);
        // With no extra passed, id is 0 and the URL still ends in "id=0".
        id = getIntent().getIntExtra("id", 0);
        init();
    }

    private void init() {
        // One request queue per activity instance, used only by addComment.
        requestQueue = Volley.newRequestQueue(this);
        imgBack.setOnClickListener(this);
        initWebiew();
        // With id 42 the address is the base URL followed by 42, then "&token=", then the value
        // getToken returns.
        webViewD.loadUrl(url + id + "&token=" + CINAPP.getInstance().getToken());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebiew() {
        // The mixed-content setting exists only from API 21 on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webViewD.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webViewD.setVerticalScrollBarEnabled(false);
        webViewD.getSettings().setAllowFileAccess(true);
        webViewD.getSettings().setJavaScriptEnabled(true);
        webViewD.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webViewD.getSettings().setDomStorageEnabled(true);
        webViewD.getSettings().setDatabaseEnabled(true);
        webViewD.setWebChromeClient(new WebChromeClient());
        // Exposed to page script under the name "article"; only methods marked
        // @JavascriptInterface are callable from it.
        webViewD.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void add_comment(int pid, int article_id) {//加载详情里的webview中的js
                // Ignores the call unless the current page has the same scheme and host as the
                // article URL, so add_comment does nothing while a page from another host is
                // loaded.
                if (!articlePageShown) {
                    return;
                }
                CINAPP.getInstance().logE("aaa","pid==="+pid+"|||||article_id=="+article_id);
                // Bridge calls arrive off the main thread, so showing the popup or starting login
                // is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A user id of -1 is treated as not logged in. Login is then started with
                        // request code 111, which onActivityResult checks.
                        if (CINAPP.getInstance().getUId() != -1) {
                            showCommentDialog();
                        } else {
                            intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                            startActivityForResult(intent, 111);
                            overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                        }
                    }
                });
            }
        }, "article");
        webViewD.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps every navigation inside this WebView; returning true tells WebView the
                // load was handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recomputed at the start of each load, so the flag follows navigation, e.g. it
                // becomes false once a page on another host starts loading.
                articlePageShown = isArticlePage(url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                webViewD.loadUrl("");
            }
        });
    }

    /**
     * A null URL, or a base URL with no scheme or host, yields false. Scheme and host are compared
     * case-insensitively; path and query are not compared.
     */
    private boolean isArticlePage(String pageUrl) {
        if (pageUrl == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri base = Uri.parse(url);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost());
    }

    private void addComment(String comment){
        // Posts user_id, article_id and comment, built in getParams and passed through
        // getMethodPostMap, to the comment endpoint.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.chem-news.example/index.php/api/article_comment/addComment", new Response
                .Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("aaa", response);
                ReturnData bean = MyTool.GsonToBean(response, ReturnData.class);
                // A null result from GsonToBean is treated as an unreadable reply and shows the
                // generic error string.
                if (bean == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else {
                    // Only Constant.Success reloads the page; any other code shows the server's
                    // message instead.
                    if (bean.getCode() == Constant.Success) {
                        webViewD.reload();
                        showToast("发布成功");
                    } else {
                        showToast(bean.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures are only logged; the user sees no message.
                CINAPP.getInstance().logE("aaa", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id",CINAPP.getInstance().getUId()+"");
                params.put("article_id",id+"");
                params.put("comment",comment);
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * 留言窗口
     */
    private void showCommentDialog() {
        // The popup and its views are built once and reused, so et_comment keeps pointing at the
        // same EditText across calls.
        if (popWindow == null) {
            LayoutInflater inflater = (LayoutInflater) this
                    .getSystemService(this.LAYOUT_INFLATER_SERVICE);
            final View contentView = inflater.inflate(R.layout.dialog_comment, null);
            et_comment = contentView.findViewById(R.id.et_e_c_name);
            Button save_btn = contentView.findViewById(R.id.dialog_save);
            save_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // An empty field keeps the popup open with a prompt. Whitespace-only text is
                    // not empty and is sent. The popup closes without waiting for the server's
                    // reply.
                    if (TextUtils.isEmpty(et_comment.getText().toString())) {
                        showToast("说点什么吧");
                    } else {
                        addComment(et_comment.getText().toString());
                        popWindow.dismiss();
                    }
                }
            });
            // The final true makes the popup focusable, so its EditText can receive keyboard
            // input.
            popWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        // 使其聚集 要想监听菜单里控件的事件就必须要调用此方法
        popWindow.setFocusable(true);
        // 设置不允许在外点击消失
        popWindow.setOutsideTouchable(false);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popWindow.setBackgroundDrawable(new ColorDrawable(0x40000000));

        // ADJUST_RESIZE lets the popup sit above the soft keyboard instead of under it.
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Anchored at the bottom of the view with id mainLayout, which must exist in
        // activity_article_detail.
        popWindow.showAtLocation((View) this.findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
        // Set again on each call, replacing the earlier listener. It clears the text whether the
        // popup closed after sending or by Back.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                et_comment.setText("");
            }
        });

        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //这里如果返回true的话，touch事件将被拦截 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });
        popupInputMethodWindow();
    }

    //PopupWindow弹出软键盘
    private void popupInputMethodWindow() {
        // Posted with zero delay, so the toggle runs after the current UI work, once the popup has
        // been shown.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) et_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput opens the keyboard when it is hidden and hides it when it is
                // shown.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the login request started from add_comment. After result 222 the page is loaded
        // again, so the URL carries the token CINAPP holds now.
        if (requestCode == 111 && resultCode == 222) {
            webViewD.loadUrl(url + id + "&token=" + CINAPP.getInstance().getToken());
        }
    }
}
