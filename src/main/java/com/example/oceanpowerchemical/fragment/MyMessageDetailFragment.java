/*
 * Shows a message page in a ScrollWebView whose URL and title come from the fragment arguments,
 * and connects page JavaScript to native screens. onCreateView binds the views and reads the
 * arguments. It then calls init, which configures the web view and loads the URL, so webView must
 * be bound before init runs. Four JavaScript objects, named user, topic_msg, topics and topic,
 * start other activities. The web view client keeps forum links in place and serves matching
 * bundled assets. A bottom popup collects comment text, which addComment posts through Volley,
 * reloading the page on success.
 */
package com.example.oceanpowerchemical.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.AddCommentsActivity;
import com.example.oceanpowerchemical.activity.MessageDetailActivity;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.WebDealingActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.GetAssetsFiles;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.ScrollWebView;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class MyMessageDetailFragment extends Fragment {
    public View inflaterView;
    @BindView(R.id.webView)
    public ScrollWebView webView;
    /**
     * Defaults to empty, so without a Bundle loadUrl still gets a non-null string; a Bundle
     * lacking the key sets it to null instead.
     */
    public String url = "";
    public String title = "";
    /**
     * Read from the "type" argument; getInt yields 0 when the key is absent.
     */
    public int type;
    /**
     * Shared by the topic_msg, topics and topic bridges, each of which overwrites it just before
     * starting its activity.
     */
    public Intent intent;
    /**
     * Set by showCommentDialog; the save button, the dismiss listener and popupInputMethodWindow
     * all read it, so they only work after that method has run.
     */
    public EditText et_comment;
    public PopupWindow popWindow;
    /**
     * Fetched in init, and fetched again in addComment if it is still null.
     */
    public RequestQueue requestQueue;
    /**
     * Tied to the looper of the thread that creates the fragment; popupInputMethodWindow posts its
     * keyboard toggle here.
     */
    public Handler mHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflaterView = inflater.inflate(R.layout.fragment_message_detail, null);
        // Binding must come before init, which dereferences webView straight away.
        ButterKnife.bind(this, inflaterView);
        // Arguments are read before init so that loadUrl sees the passed URL rather than the empty
        // default.
        getMyArguments();
        init();

        return inflaterView;
    }

    /**
     * Copies url, title and type from the arguments; with no Bundle the field defaults stay.
     */
    public void getMyArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url");
            title = bundle.getString("title");
            type = bundle.getInt("type");
        }
        CINAPP.getInstance().logE("aaa","url=" + url + "/title=" + title);
    }

    public void init() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        initWebiew();
        // Loaded only after initWebiew, so JavaScript, the bridges and asset interception are
        // active for the first page.
        webView.loadUrl(url);
        CINAPP.getInstance().logE("MyMessageDetailFragment","url=" + url + "/title=" + title);

    }
    @SuppressLint("SetJavaScriptEnabled")
    public void initWebiew() {
        // Mixed-content mode exists from API 21; compatibility mode lets an HTTPS page load some
        // HTTP subresources.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSavePassword(true);
        webView.getSettings().setSaveFormData(true);

        webView.setWebChromeClient(new WebChromeClient());
        // Exposed to page scripts under the name user; go_url opens MessageDetailActivity with the
        // given URL and title.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface        //仍然必不可少
            public void go_url(String url, String title) {
                Intent i = new Intent(getActivity().getApplicationContext(), MessageDetailActivity.class);
                i.putExtra("url", url);
                i.putExtra("title", title);
                startActivity(i);
            }
        }, "user");
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface        //仍然必不可少
            public void post_info(String post_id, String t_id) {
                CINAPP.getInstance().logE("aaa",post_id + "==post_id" + t_id + "==t_id");
                intent = new Intent(getActivity().getApplicationContext(), PostInfoActivity.class);
                intent.putExtra("pid", Integer.parseInt(post_id));
                intent.putExtra("tid", Integer.parseInt(t_id));
                startActivity(intent);
            }
        }, "topic_msg");
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface        //仍然必不可少
            public void add_comment(long comment_id,long tid,long post_id){
                CINAPP.getInstance().logE("aaa",tid + "==tid" + post_id + "==post_id" + comment_id + "==comment_id");
                intent = new Intent(getActivity().getApplicationContext(), AddCommentsActivity.class);
                intent.putExtra("t_id", "" + tid);
                intent.putExtra("post_id", "" + post_id);
                intent.putExtra("comment_id", "" + comment_id);
                startActivityForResult(intent,321);
            }
        }, "topics");
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void go_url(String url, String title) {
                intent = new Intent(getActivity().getApplicationContext(), WebDealingActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("type",1);
                intent.putExtra("title", title);
                startActivityForResult(intent,0);
            }
        }, "topic");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //点击超链接后仍在自己网站显示
                if (!MyTool.isHostOf(url, "forum.example")) {
                    MyTool.openOutside(getActivity(), url);
                    return true;
                }
                view.loadUrl(url);
                // A viewthread URL is loaded a second time, through the webView field rather than
                // the view argument.
                if (url.indexOf("http://bbs.forum.example/forum.php?mod=viewthread") != -1) {
                    webView.loadUrl(url);
                }

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view,url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                super.onReceivedError(view, errorCode, description, failingUrl);
                webView.loadUrl("");

            }

            @Override
            public WebResourceResponse shouldInterceptRequest(com.tencent.smtt.sdk.WebView view, String url) {

                int index = url.lastIndexOf("/");
                String name =  url.substring(index+1);
                String filename = url.replace("https://app.forum.example/","");
                // A URL with no slash skips the asset lookup; the substring above still works in
                // that case because index+1 is 0.
                if (index != -1){
                    InputStream is = null;
                    // serve bundled asset files instead of fetching them
                    if(GetAssetsFiles.getFileIsExists(getActivity().getApplicationContext(),filename) != null){

                        // text/html is the fallback for any extension not listed below, e.g. .svg
                        // or .woff.
                        String filetype = "text/html";
                        if (name.endsWith(".js")) {
                            filetype = "text/javascript";
                        }else  if (name.endsWith(".css")) {
                            filetype = "text/css";
                        }else  if (name.endsWith(".png")) {
                            filetype = "image/png";
                        }else  if (name.endsWith(".jpg")) {
                            filetype = "image/jpg";
                        }else  if (name.endsWith(".gif")) {
                            filetype = "image/gif";
                        }

                        // An IOException falls through to the null return, so the network serves
                        // the file instead.
                        try {
                            is = getActivity().getAssets().open(filename);
                            CINAPP.getInstance().logE("shouldInterceptRequest","有" + ": " + filename);
                            return new WebResourceResponse(filetype, "UTF-8", is);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                }

                return null;
            }
        });

        webView.setOnScrollListener(new ScrollWebView.IScrollListener() {
            @Override
            public void onScrollChanged(int scrollY) {
                CINAPP.getInstance().logE("webView.setOnScrollListener scrollY = ", "" + scrollY);
                // Scrolling back to the very top reloads the page.
                if (scrollY == 0){
                    webView.reload();
                }
            }
        });

    }

    public void reLoad() {

    }


    /**
     * Shows a bottom popup for a comment. Save rejects empty text with a toast; otherwise it posts
     * through addComment and dismisses the popup. Dismissal clears the field, so the next dialog
     * starts empty.
     */
    public void showCommentDialog(long tid,long post_id,long comment_id) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_comment, null);
        et_comment = (EditText) layout.findViewById(R.id.et_e_c_name);
        Button save = (Button) layout.findViewById(R.id.dialog_save);
        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_comment.getText().toString())) {
                    AndroidTool.showToast(getActivity().getApplicationContext(), "说点什么吧");
                    return;
                } else {
                    addComment(tid,post_id,et_comment.getText().toString(),comment_id);
                    popWindow.dismiss();
                }
            }

        });

        // The focusable flag lets the EditText inside the popup receive keyboard input.
        popWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        // 0x40000000 is black at alpha 0x40, i.e. 64/255, about 25% opacity.
        popWindow.setBackgroundDrawable(new ColorDrawable(0x40000000));
        // ADJUST_RESIZE resizes the popup when the keyboard opens rather than leaving it covered.
        popWindow.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Anchored to mainLayout inside inflaterView at the bottom edge, so onCreateView must
        // already have run.
        popWindow.showAtLocation((View) inflaterView.findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                et_comment.setText("");

            }
        });
        // Returning false passes every touch on to the popup's normal handling.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupInputMethodWindow();

    }

    /**
     * Posted rather than run inline, so the toggle happens after the current message, once the
     * popup is showing; the delay of 0 only defers it.
     */
    public void popupInputMethodWindow() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) et_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown,
                // so it opens here only when the keyboard was closed.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);

    }
    /**
     * Posts the comment as a form request and parses the reply into ReturnData. A null parse shows
     * the generic error string. Constant.Success shows the message and reloads the page, and any
     * other code shows the message only. Network errors are only logged.
     */
    public void addComment(final long tid, final long post_id, final String comment, final long comment_id){
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://apptop.forum.example/index.php/api/post_comment/addComment", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("aaa",s);
                ReturnData getRefresh = MyTool.GsonToBean(s, ReturnData.class);
                if (getRefresh == null) {
                    AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                } else {
                    if (getRefresh.getCode() == Constant.Success) {
                        AndroidTool.showToast(getActivity().getApplicationContext(), getRefresh.getMsg());
                        webView.reload();
                    } else {
                        AndroidTool.showToast(getActivity().getApplicationContext(), getRefresh.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("aaa",volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                params.put("tid",  post_id + "");
                params.put("content",comment);
                params.put("accessToken", CINAPP.getInstance().getAccessToken());
                params.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                params.put("pid", comment_id + "");
                CINAPP.getInstance().logE("aaa",tid + "==tid" + post_id + "==post_id" + comment_id + "==comment_id");
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };
        // Covers a call made before init has fetched the queue.
        if (requestQueue == null){
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

}
