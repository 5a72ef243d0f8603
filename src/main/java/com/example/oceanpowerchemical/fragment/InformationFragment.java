/*
 * Shows the signed-in user's site messages in a WebView and bridges page actions back into the
 * app. onCreateView binds views, registers for events and calls init. init builds the message URL
 * from the user id and access pair, configures the WebView and loads it. Pages call three
 * JavaScript objects that open native activities, and links off the API and forum hosts over https
 * go to an external viewer. The more menu posts a mark-all-read request and, on success, reloads
 * the page and notifies the host activity. A "refresh" event rebuilds the URL and reloads.
 */
package com.example.oceanpowerchemical.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.example.oceanpowerchemical.activity.MessageDetailActivity;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.WebDealingActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.interfaces.OnCustomDialogListener;
import com.example.oceanpowerchemical.interfaces.OnHeadlineSelectedListener;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.MoreDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InformationFragment extends Fragment {
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.img_right)
    public ImageView imgRight;
    @BindView(R.id.webView)
    public WebView webView;
    @BindView(R.id.mainLayout)
    public LinearLayout mainLayout;
    public RequestQueue requestQueue;
    /**
     * Message page address, rebuilt in init and on a "refresh" event. It stays empty until one of
     * those runs.
     */
    public String url = "";
    public String title = "站内信";
    /**
     * Host activity cast in onAttach. setRead calls it after marking all messages read.
     */
    public OnHeadlineSelectedListener mCallback;
    /**
     * Shared by the "topic_msg" and "topic" bridges. Each call overwrites it before starting its
     * activity.
     */
    public Intent intent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params come from the container that later
        // holds it.
        View view = inflater.inflate(R.layout.fragment_information, null);
        ButterKnife.bind(this, view);
        // Binding happens first because a sticky FirstEvent can be delivered during register.
        // onEventPost then needs webView to be non-null. The isRegistered check stops a second
        // register if the view is recreated while the fragment lives on.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        return view;
    }

    private void init() {
        imgBack.setVisibility(View.GONE);
        imgRight.setImageResource(R.mipmap.ic_more);
        imgRight.setVisibility(View.VISIBLE);
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowMoreDialog();
            }
        });
        requestQueue = CINAPP.getInstance().getRequestQueue();
        tvTitle.setText(title);
        // The user id and both access values ride in the query string. They are read fresh each
        // time init runs.
        url = "https://api.board.example/index.php/api/user_message/pm_message?user_id=" + CINAPP.getInstance().getUId() +
                "&accessToken=" + CINAPP.getInstance().getAccessToken() +
                "&accessSecret=" + CINAPP.getInstance().getAcessSecret();

        // The WebView is configured before loadUrl so the first page already has JavaScript, DOM
        // storage and the bridges.
        initWebiew();
        webView.loadUrl(url);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            mCallback = (OnHeadlineSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    /**
     * webview 的参数
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebiew() {
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // Exposed to page scripts as "user". go_url opens MessageDetailActivity with the given url
        // and title.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void go_url(String url, String title) {
                Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                startActivity(intent);

            }
        }, "user");

        // Exposed as "topic_msg". Both ids are parsed with Integer.parseInt, so a non-numeric pid
        // or tid throws NumberFormatException before PostInfoActivity starts.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void post_info(String pid, String tid) {
                intent = new Intent(getActivity(), PostInfoActivity.class);
                intent.putExtra("pid", Integer.parseInt(pid));
                intent.putExtra("tid", Integer.parseInt(tid));
                startActivity(intent);

            }
        }, "topic_msg");
        // Exposed as "topic". It opens WebDealingActivity with type 1 and waits for a result under
        // request code 0.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void go_url(String url, String title) {
                intent = new Intent(getActivity(), WebDealingActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("type", 1);
                intent.putExtra("title", title);
                startActivityForResult(intent, 0);

            }
        }, "topic");


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links failing isOwnPage are consumed (true) and handed off. Own links are loaded
                // in this same WebView.
                if (!isOwnPage(url)) {
                    openExternally(url);
                    return true;
                }
                view.loadUrl(url);
                //如果不需要其他对点击链接事件的处理返回true，否则返回false
                if (url.indexOf("http://forum.board.example/forum.php?mod=viewthread") != -1) {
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
        });
    }

    private boolean isOwnPage(String url) {
        if (url == null) {
            return false;
        }
        if (url.startsWith("https://forum.board.example/forum.php?mod=viewthread")) {
            return true;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        return "https".equalsIgnoreCase(uri.getScheme())
                && ("api.board.example".equalsIgnoreCase(host) || "forum.board.example".equalsIgnoreCase(host));
    }

    private void openExternally(String url) {
        if (url == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // Only http and https links go to ACTION_VIEW. Other schemes and null are dropped without
        // any message.
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // With no app able to view the link, the failure is only logged and the tap does
            // nothing.
            CINAPP.getInstance().logE("InformationFragment", e.toString());
        }
    }

    private void ShowMoreDialog() {
        // The positive button "全部已读" runs setRead. The negative button only closes the dialog.
        MoreDialog moreDialog = new MoreDialog(getActivity(), R.style.MyDialogStyle, "全部已读", "取消", new OnCustomDialogListener() {
            @Override
            public void doPositive() {
                setRead();
            }

            @Override
            public void doNegative() {

            }
        }, 1);
        moreDialog.show();
    }

    private void setRead() {
        CINAPP.getInstance().logE("MyMessage", "setRead = 1");
        //设置已读
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.board.example/index.php/api/user_message/set_read", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The response can arrive after the fragment is detached. Without this check,
                // getActivity() would be null in the toast calls below.
                if (getActivity() == null) {
                    return;
                }
                // An unparseable body gives null and an error toast. A parsed non-success code
                // shows the server's message only.
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (returnData == null) {
                    AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                    return;
                }
                if (returnData.getCode() == Constant.Success) {
                    AndroidTool.showToast(getActivity(), returnData.getMsg());
                    webView.reload();
                    // Passes 6 to the host activity after the page reload.
                    mCallback.onArticleSelected(6);
                } else {
                    AndroidTool.showToast(getActivity(), returnData.getMsg());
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
                Map<String, String> MSignParams = new HashMap<String, String>();
                MSignParams.put("user_id", "" + CINAPP.getInstance().getUId());
                MSignParams.put("type", "1");
                MSignParams.put("accessToken", CINAPP.getInstance().getAccessToken());
                MSignParams.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                // The four fields, including type 1, are passed through getMethodPostMap, and its
                // returned map is what gets posted.
                MSignParams = CINAPP.getInstance().getMethodPostMap(MSignParams);
                return MSignParams;
            }

        };

        // Falls back to the app queue when init has not run yet.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    // 在这里接收事件
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent firstEvent) {
        // Any other message is ignored. When the user id is -1, the URL is not rebuilt and the
        // previous URL is loaded again, which may still be empty.
        if (firstEvent.getMsg().equals("refresh")) {
            if (CINAPP.getInstance().getUId() != -1) {
                url = "https://api.board.example/index.php/api/user_message/pm_message?user_id=" + CINAPP.getInstance().getUId() +
                        "&accessToken=" + CINAPP.getInstance().getAccessToken() +
                        "&accessSecret=" + CINAPP.getInstance().getAcessSecret();
            }
            webView.loadUrl(url);
        }
    }
}
