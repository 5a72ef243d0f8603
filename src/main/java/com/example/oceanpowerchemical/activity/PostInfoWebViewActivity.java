/*
 * Shows one forum post in an embedded WebView and connects the page to native screens through four
 * JavaScript bridges: commenting, opening links, previewing images and opening boards. onCreate
 * takes the post ids from a deep-link Uri or from Intent extras. init then builds the popups and
 * the WebView, loads the post page, and fetches the same post as JSON through Volley so that the
 * saved flag and the share fields land in extBean. The click handlers and the share code read
 * extBean and post_id. The bridges overwrite post_id, t_id, imgs and pagerPosition before they
 * open other screens. Comment and manage requests reload the page on success, while the save
 * request only flips the label.
 */
package com.example.oceanpowerchemical.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.imagetoview.MyPhotoImagePagerActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.OnCustomDialogListener;
import com.example.oceanpowerchemical.json.GetCheckPower;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.model.ShareModel;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.ItemLongClickedPopWindow;
import com.example.oceanpowerchemical.widget.MyDialog;
import com.example.oceanpowerchemical.widget.ShareDialog;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * onClick dispatches on the clicked view's id, and onRefresh reloads the current page.
 */
public class PostInfoWebViewActivity extends SlidingActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * One shared Volley queue, taken from the application in init. Each request method fetches it
     * again if it is still null before adding to it.
     */
    public RequestQueue requestQueue;

    @BindView(R.id.mainLayout)
    public RelativeLayout mainLayout;
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.img_right)
    public ImageView imgRight;
    public ProgressDialog pd;
    @BindView(R.id.webView)
    public WebView webView;
    public int pagerPosition;
    public String title;
    @BindView(R.id.tv_admire)
    public TextView tv_admire;

    /**
     * post_id is the value every server request here sends as "tid"; t_id only travels to
     * AddCommentsActivity and into logs. type 0 makes init build the post URL from post_id, and
     * any other type loads the url extra unchanged.
     */
    public int post_id, t_id, page = 1, type = 0; // type 0  post_id, 1 url
    /**
     * Holds the post last parsed by getPostInfo. It starts as an empty bean so it is never null
     * before the response arrives.
     */
    public GetPostContent.DataBean content = new GetPostContent.DataBean();
    /**
     * Copy of the saved flag and the share fields taken from content. The save toggle and both
     * share paths read only this bean, so they see defaults until getPostInfo succeeds.
     */
    public GetPostContent.ExtBean extBean = new GetPostContent.ExtBean();
    /**
     * imgurl is the address of the image last long-pressed in the page, and the save button of the
     * long-press popup reads it.
     */
    public String url = "", imgurl;
    /**
     * Reused by every handler that starts another screen; each one overwrites it before use.
     */
    public Intent intent;
    public PopupWindow manage_pop = null;
    public LinearLayout ll_popup;
    /**
     * Filled entry by entry by check_power and read by manage to decide which buttons to show. It
     * is never reset, so beans from an earlier call remain.
     */
    public GetCheckPower.CheckPowerDataBean permissionsData = new GetCheckPower.CheckPowerDataBean();

    /**
     * Small popup shown over a long-pressed image, offering view and save actions.
     */
    public ItemLongClickedPopWindow itemLongClickedPopWindow;

    /**
     * The post id and thread id come either from a deep link's query string or from extras put
     * there by the launching screen. init then runs once the views are bound.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_info_webview);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // 软键盘默认隐藏，弹出时调整布局大小
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Binding must run before init, because init writes to tvTitle and configures webView
        // through the bound fields.
        ButterKnife.bind(this);
        getIntent().getScheme();
        // A non-null Uri means the screen was opened from a link, so the extras path below is
        // skipped and title stays null.
        Uri uri = getIntent().getData();
        // 通过跳转过来的
        if (uri != null) {
            // Integer.parseInt throws NumberFormatException for a missing (null) or non-numeric
            // parameter, so "?pid=12&tid=abc" gives post_id 12 and t_id 0, and a link without pid
            // gives post_id -1.
            try {
                post_id = Integer.parseInt(uri.getQueryParameter("pid"));
            } catch (NumberFormatException e) {
                post_id = -1;
            }
            try {
                t_id = Integer.parseInt(uri.getQueryParameter("tid"));
            } catch (NumberFormatException e) {
                t_id = 0;
            }
        } else {
            // The same defaults apply when the extras are missing: pid -1, tid 0, type 0. url may
            // be null here, which is only replaced when type is 0.
            title = getIntent().getStringExtra("title");
            post_id = getIntent().getIntExtra("pid", -1);
            t_id = getIntent().getIntExtra("tid", 0);
            type = getIntent().getIntExtra("type", 0);
            url = getIntent().getStringExtra("url");
        }
        CINAPP.getInstance().logE("PostInfoWebViewActivity", post_id + "== post_id, " + t_id + "== t_id");
        init();
    }

    /**
     * Sets up the popups, the dialog and the WebView in that order, picks the page URL, loads it
     * and then requests the post's JSON.
     */
    private void init() {
        // With a deep link, title is null here, and the header is filled later by wvcc when the
        // page reports its own title.
        tvTitle.setText(title);
        requestQueue = CINAPP.getInstance().getRequestQueue();

        // The width and height of the popup are given in dp and converted to pixels for the
        // current screen density.
        itemLongClickedPopWindow = new ItemLongClickedPopWindow(this, 5, WindowUtils.dp2px(getApplicationContext(), 90), WindowUtils.dp2px(getApplicationContext(), 45));
        // 设置按钮的点击事件
        itemLongClickedPopWindow.getView(R.id.item_longclicked_viewImage).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                itemLongClickedPopWindow.dismiss();
            }
        });
        itemLongClickedPopWindow.getView(R.id.item_longclicked_saveImage).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                itemLongClickedPopWindow.dismiss();
                // imgurl was set by the long-press listener just before this popup was shown. The
                // save therefore applies to the image that was pressed.
                new FileUtils.SaveImage(imgurl).execute();
            }
        });

        // The progress dialog must exist before the WebView is configured, because onPageFinished
        // and onPause call pd.dismiss().
        initDialog();

        // Clients and bridges are attached before loadUrl so that the first page load already has
        // them.
        initWebiew();
        if (type == 0) {
            // The page URL is the same postInfo call that getPostInfo makes, with display=1 added
            // and the user's id, token and secret in the query string.
            url = "https://apptop.forum.example/index.php/api/topic_post/postInfo?user_id=" + CINAPP.getInstance().getUId() +
                    "&tid=" + post_id + "&accessToken=" + CINAPP.getInstance().getAccessToken() +
                    "&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&display=1";
            // The URL is passed through the application's GET URL helper both here and in
            // getPostInfo, so the page and the JSON request are built the same way.
            url = CINAPP.getInstance().getMethodGETUrl(url);
            // The regex keeps each "accessToken=" or "accessSecret=" prefix and replaces the value
            // up to the next '&' with "***". For example "accessToken=abc&x=1" is logged as
            // "accessToken=***&x=1".
            CINAPP.getInstance().logE("PostInfoWebViewActivity url", (url + "").replaceAll("(access(Token|Secret)=)[^&]*", "$1***"));

        }
        webView.loadUrl(url);
        CINAPP.getInstance().logE("PostInfoWebViewActivity shouldOverrideUrlLoading url", (url + "").replaceAll("(access(Token|Secret)=)[^&]*", "$1***"));
        // Runs for every type, using post_id even when a ready-made url was loaded, so extBean is
        // filled from that id either way.
        getPostInfo();
    }

    /**
     * Adds nothing beyond the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The progress dialog built here is shown only while a share starts
     * (CustomShareListener.onStart). It is hidden by onPageFinished or onPause.
     */
    private void initDialog() {
        pd = new ProgressDialog(this);
        // A touch outside does not cancel it. Back still cancels it, and the empty listener then
        // only lets it close.
        pd.setCanceledOnTouchOutside(false);

        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        pd.setMessage(getString(R.string.on_loading));
    }

    /**
     * Pull-to-refresh reloads whatever page the WebView currently shows, not necessarily the first
     * URL.
     */
    @Override
    public void onRefresh() {
        webView.reload();
    }

    /**
     * Enables JavaScript, which the four bridges below need, while keeping file access off. It
     * then installs the title client, the bridges, the navigation client and the long-press
     * handler.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebiew() {
        // setMixedContentMode only exists from API 21, so older devices keep the WebView's default
        // handling.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // DOM storage and the database are switched on for the post page's scripts.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.setWebChromeClient(wvcc);
        webView.addJavascriptInterface(new Object() {
            // Exposed to page scripts as "topics.add_comment". A user id of -1 sends the user to
            // the login screen with request code 111 instead.
            @JavascriptInterface
            public void add_comment(String comment_id, String t_id_new, String post_id_new) {
                if (CINAPP.getInstance().getUId() != -1) {
                    CINAPP.getInstance().logE("PostInfo add_comment", comment_id + "==comment_id");
                    // The ids the page passes overwrite the activity's fields, so later comment,
                    // collect and share actions use the thread the page last reported.
                    t_id = Integer.parseInt(t_id_new);
                    post_id = Integer.parseInt(post_id_new);
                    intent = new Intent(getApplicationContext(), AddCommentsActivity.class);
                    intent.putExtra("t_id", t_id + "");
                    intent.putExtra("post_id", post_id + "");
                    intent.putExtra("comment_id", comment_id);
                    // Request code 321 is matched in onActivityResult, which reloads the page when
                    // the comment screen returns result 234.
                    startActivityForResult(intent, 321);

                } else {
                    intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
            }
        }, "topics");
        webView.addJavascriptInterface(new Object() {
            // Exposed as "topic.go_url". It opens the given URL and title in WebDealingActivity
            // rather than in this WebView.
            @JavascriptInterface
            public void go_url(String go_url, String go_title) {
                CINAPP.getInstance().logE("PostInfo", "go_url url=" + go_url);
                intent = new Intent(getApplicationContext(), WebDealingActivity.class);
                intent.putExtra("url", go_url);
                intent.putExtra("title", go_title);
                startActivityForResult(intent, 0);
            }
        }, "topic");
        webView.addJavascriptInterface(new Object() {
            // Exposed as "image.img_preview". The bridge only stores the list and index, and the
            // handler, created with the activity, starts the pager screen on the main thread.
            @JavascriptInterface
            public void img_preview(String[] img_url, int img_index) {
                // Arrays.asList keeps a fixed-size view of the page's array, and the handler
                // copies it into an ArrayList before putting it into the Intent.
                imgs = Arrays.asList(img_url);
                pagerPosition = img_index;
                handler.sendEmptyMessage(1);
            }
        }, "image");
        webView.addJavascriptInterface(new Object() {
            // Exposed as "plate.go_plate". The board id arrives as a string and is parsed before
            // the board screen starts.
            @JavascriptInterface
            public void go_plate(String tid) {
                TopicNewPlateActivity_.intent(getApplicationContext()).tid(Integer.parseInt(tid)).start();
            }
        }, "plate");

        webView.setWebViewClient(new WebViewClient() {
            // Returning true means the WebView never follows a link by itself. URLs containing the
            // view-thread prefix are reloaded here, and everything else opens in
            // WebDealingActivity.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                CINAPP.getInstance().logE("PostInfoWebViewActivity shouldOverrideUrlLoading url", url + "");
                // indexOf matches the prefix anywhere in the URL, not only at its start.
                int index = url.indexOf("http://app.forum.example/forum.php?mod=viewthread");
                if (index != -1) {
                    webView.loadUrl(url);

                } else {
                    intent = new Intent(getApplicationContext(), WebDealingActivity.class);
                    intent.putExtra("url", url);
                    startActivityForResult(intent, 0);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Closes the progress dialog whenever any page finishes loading, including a page
                // reloaded after a comment or a refresh.
                pd.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                webView.loadUrl("");
            }
        });
        // The listener sits on the WebView's underlying view, and the hit test tells which kind of
        // element the finger is on.
        webView.getView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = webView.getHitTestResult();
                if (null == result)
                    return false;
                // This local type shadows the activity's type field, so the page-type setting is
                // not touched here.
                int type = result.getType();
                if (type == WebView.HitTestResult.UNKNOWN_TYPE)
                    return false;
                // Only images open the save popup, and imgurl takes the image address from the hit
                // test's extra.
                if (type == WebView.HitTestResult.IMAGE_TYPE) {// 图片长按监听
                    imgurl = result.getExtra();
                    // 点击显示PopupWindow
                    itemLongClickedPopWindow.showAtLocation(v, Gravity.CENTER, 0, 10);
                }
                // Returns false in every case, so the long press is not consumed and default
                // handling still runs.
                return false;
            }
        });
    }

    /**
     * Each title the page reports replaces the header text, including the title passed in the
     * launching Intent.
     */
    public WebChromeClient wvcc = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            CINAPP.getInstance().logE("ANDROID_LAB", "TITLE=" + title);
            tvTitle.setText(title);
        }
    };

    /**
     * Back steps through the WebView's history before it closes the screen. Comment and collect
     * require a logged-in user id, anything other than -1.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.ll_comment:
                // This bottom-bar comment sends no comment_id, so AddCommentsActivity gets only
                // the thread ids. Replies to a comment come through the "topics" bridge instead.
                if (CINAPP.getInstance().getUId() != -1) {
                    intent = new Intent(getApplicationContext(), AddCommentsActivity.class);
                    intent.putExtra("t_id", t_id + "");
                    intent.putExtra("post_id", post_id + "");
                    startActivityForResult(intent, 321);

                } else {
                    // Unlike the bridge's login path, this one starts the login screen without a
                    // request code, so no result comes back here.
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
                break;
            case R.id.ll_share:
                ToShare();

                break;
            case R.id.ll_admire:  // 收藏
                if (CINAPP.getInstance().getUId() != -1) {
                    // The request asks for the opposite of the current flag: a saved post
                    // (is_saved 1) sends 0 to unsave, and any other value sends 1 to save.
                    int is_collect = 0;
                    if (extBean.getIs_saved() == 1) {
                        is_collect = 0;
                    } else {
                        is_collect = 1;
                    }
                    addArticleCollections(is_collect);
                } else {
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
                break;
        }
    }

    /**
     * The dialog's confirm button closes this activity, so the message ends the screen. Its
     * negative label is empty and does nothing.
     */
    private void showDialog(String message) {

        new MyDialog(PostInfoWebViewActivity.this, R.style.MyDialogStyle, "提示",
                message, "", "确定", new OnCustomDialogListener() {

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
     * The image URLs last sent by the "image" bridge, kept until the handler copies them into the
     * pager Intent.
     */
    public List<String> imgs = new ArrayList<String>();

    // 获取内容接口
    private void getPostInfo() {
        // Fetches the post as JSON with the same query as the page minus display=1. On success it
        // copies the saved flag and the share fields into extBean.
        String urlAddress = "https://apptop.forum.example/index.php/api/topic_post/postInfo?user_id=" + CINAPP.getInstance().getUId() +
                "&tid=" + post_id + "&accessToken=" + CINAPP.getInstance().getAccessToken() +
                "&accessSecret=" + CINAPP.getInstance().getAcessSecret();
        CINAPP.getInstance().logE("getPostInfo url =", CINAPP.getInstance().getMethodGETUrl(urlAddress).replaceAll("(access(Token|Secret)=)[^&]*", "$1***"));
        StringRequest postStringRequest = new StringRequest(
                Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(urlAddress),
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("getPostInfo", s);
                        // The response is parsed twice: first as ReturnData for the code, then in
                        // full as GetPostContent only when the code is Constant.Success.
                        ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                        if (returnData.getCode() == Constant.Success) {
                            GetPostContent getPostContent = MyTool.GsonToBean(s, GetPostContent.class);
                            content = getPostContent.getData();
                            // The saved flag and the share fields come with the post.
                            extBean.setIs_saved(content.getIs_saved());
                            extBean.share_url = content.getShare_url();
                            extBean.share_pic = content.getShare_pic();
                            extBean.share_title = content.getShare_title();
                            extBean.share_summary = content.getShare_summary();
                            // The label and icon mirror the flag: 1 shows the unsave text with
                            // ic_article_sc2, and any other value shows the save text with
                            // ic_article_sc.
                            if (extBean.getIs_saved() == 1) {
                                tv_admire.setText("解除收藏");
                                tv_admire.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_article_sc2), null, null, null);
                            } else {
                                tv_admire.setText("收藏");
                                tv_admire.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_article_sc), null, null, null);
                            }
                        } else if (returnData.getCode() == 1002) {
                            showDialog(returnData.getMsg());
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        CINAPP.getInstance().logE("getPostInfo", volleyError.toString());
                    }
                });
        if (requestQueue == null)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(postStringRequest);

    }

    /**
     * Asks the server which manage actions the user has for post_id. Each returned entry fills the
     * permissionsData slot matching its type string.
     */
    private void check_power() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://apptop.forum.example/index.php/api/User/check_power",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("aaa", response);
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (returnData.getCode() == Constant.Success) {
                            GetCheckPower getCheckPower = MyTool.GsonToBean(response, GetCheckPower.class);
                            List<GetCheckPower.DataBean> datas = getCheckPower.getData();
                            // Unknown types are skipped, and a later entry of the same type
                            // replaces the earlier one.
                            if (datas != null && datas.size() > 0) {
                                for (GetCheckPower.DataBean dataBean : datas) {
                                    if ("edit".equals(dataBean.getType())) {
                                        GetCheckPower.EditBean editBean = new GetCheckPower.EditBean();
                                        editBean.setTitle(dataBean.getTitle());
                                        permissionsData.setEdit(editBean);
                                    } else if ("delete".equals(dataBean.getType())) {
                                        GetCheckPower.DeleteBean deleteBean = new GetCheckPower.DeleteBean();
                                        deleteBean.setTitle(dataBean.getTitle());
                                        permissionsData.setDelete(deleteBean);
                                    } else if ("allowstickthread".equals(dataBean.getType())) {
                                        GetCheckPower.TopBean topBean = new GetCheckPower.TopBean();
                                        topBean.setTitle(dataBean.getTitle());
                                        // Edit and delete keep only a title, while top, digest and
                                        // closed also keep the entry's status.
                                        topBean.setStatus(dataBean.getStatus());
                                        permissionsData.setTop(topBean);
                                    } else if ("allowdigestthread".equals(dataBean.getType())) {
                                        GetCheckPower.DigestBean digestBean = new GetCheckPower.DigestBean();
                                        digestBean.setTitle(dataBean.getTitle());
                                        digestBean.setStatus(dataBean.getStatus());
                                        permissionsData.setDigest(digestBean);
                                    } else if ("closed".equals(dataBean.getType())) {
                                        GetCheckPower.ClosedBean closedBean = new GetCheckPower.ClosedBean();
                                        closedBean.setTitle(dataBean.getTitle());
                                        closedBean.setStatus(dataBean.getStatus());
                                        permissionsData.setClosed(closedBean);
                                    }
                                }
                            }
                            // The more icon appears if any of edit, top, delete or digest is
                            // present. A closed entry alone does not show it, and the icon is
                            // never hidden again here.
                            if (permissionsData.getEdit() != null || permissionsData.getTop() != null || permissionsData.getDelete() != null || permissionsData.getDigest() != null) {
                                imgRight.setImageResource(R.mipmap.ic_more);
                                imgRight.setVisibility(View.VISIBLE);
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
                Map<String, String> params = new HashMap<>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                params.put("tid", post_id + "");
                // The form fields pass through the application's POST map helper before they are
                // sent.
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Builds the bottom manage popup each time it is called, showing only the buttons that
     * permissionsData holds. Every button, the back area and cancel just dismiss it and clear the
     * slide animation.
     */
    public void manage() {

        manage_pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.ipopwin_manage, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        manage_pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        manage_pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with focusable and outside-touchable lets a touch outside
        // the popup, or the back key, dismiss it.
        manage_pop.setBackgroundDrawable(new BitmapDrawable());
        manage_pop.setFocusable(true);
        manage_pop.setOutsideTouchable(true);
        manage_pop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        // 置顶
        final TextView btn1 = (TextView) view
                .findViewById(R.id.btn1);
        btn1.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // 加精
        final TextView btn2 = (TextView) view
                .findViewById(R.id.btn2);
        btn2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // 删除
        final TextView btn3 = (TextView) view
                .findViewById(R.id.btn3);
        btn3.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // 编辑
        final TextView btn4 = (TextView) view
                .findViewById(R.id.btn4);
        btn4.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // 取消
        final TextView btn_no = (TextView) view
                .findViewById(R.id.btn_no);
        // Tapping the area around the buttons closes the popup the same way as cancel.
        parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // The top and digest buttons take their text from the server's titles. The delete and edit
        // buttons keep their layout text.
        if (permissionsData.getTop() != null) {
            btn1.setVisibility(View.VISIBLE);
            btn1.setText(permissionsData.getTop().getTitle());
        } else {
            btn1.setVisibility(View.GONE);
        }
        if (permissionsData.getDigest() != null) {
            btn2.setVisibility(View.VISIBLE);
            btn2.setText(permissionsData.getDigest().getTitle());
        } else {
            btn2.setVisibility(View.GONE);
        }
        if (permissionsData.getDelete() != null) {
            btn3.setVisibility(View.VISIBLE);
        } else {
            btn3.setVisibility(View.GONE);
        }
        if (permissionsData.getEdit() != null) {
            btn4.setVisibility(View.VISIBLE);
        } else {
            btn4.setVisibility(View.GONE);
        }

        // 显示窗口
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
        manage_pop.showAtLocation(
                (View) findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Sends a GET to a prepared manage URL and toasts the server's message. On success it also
     * asks check_power again and reloads the page, so the buttons and the post show the new state.
     */
    private void permissionsGo(String urlAddress) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlAddress,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (returnData.getCode() == Constant.Success) {
                            showToast(returnData.getMsg());
                            check_power();
                            webView.reload();
                        } else {
                            showToast(returnData.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Posts a comment or reply: content goes with pid set to comment_id and tid set to post_id. On
     * success the page is reloaded so the new comment shows.
     */
    private void addComment(final String content, final String comment_id) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://apptop.forum.example/index.php/api/post_comment/addComment",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (returnData.getCode() == Constant.Success) {
                            showToast(returnData.getMsg());
                            webView.reload();
                        } else {
                            showToast(returnData.getMsg());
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
                Map<String, String> params = new HashMap<>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                params.put("tid", post_id + "");
                params.put("content", content);
                // Here the token and secret travel in the form body, while the GET calls above put
                // them in the query string.
                params.put("accessToken", CINAPP.getInstance().getAccessToken());
                params.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                params.put("pid", comment_id);
                CINAPP.getInstance().logE("aaa", "user_id=" + CINAPP.getInstance().getUId()
                        + "/post_id=" + post_id + "/tid=" + t_id + "/content=" + content +
                        "/comment_id=" + comment_id);
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Closes the progress dialog when the screen leaves the foreground, such as when a share hands
     * off to another app.
     */
    @Override
    public void onPause() {
        super.onPause();
        pd.dismiss();
    }

    /**
     * Builds the share link by adding the user id as shareuid and passes the post's share fields
     * to ShareDialog.
     */
    private void ToShare() {
        String url = extBean.getShare_url();
        if (url.indexOf("?") > 0) {
            url = url + "&shareuid=" + CINAPP.getInstance().getUId();
        } else {
            url = url + "?shareuid=" + CINAPP.getInstance().getUId();
        }
        ShareModel shareModel = new ShareModel();
        // sharePic is set only when extBean has a non-empty picture, so otherwise ShareModel keeps
        // its own value.
        if (!TextUtils.isEmpty(extBean.getShare_pic())) {
            shareModel.sharePic = extBean.getShare_pic();
        }
        shareModel.shareDes = extBean.getShare_summary();
        shareModel.shareTitle = extBean.getShare_title();
        shareModel.shareUrl = url;
        Dialog mShareDialog = new ShareDialog(this, R.style.DialogBottomTheme, shareModel);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.show();
    }

    /**
     * Runs when a platform is picked on the share board. It builds the same shareuid link as
     * ToShare and shares it as a web card to that platform.
     */
    public ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            UMImage image;
            // Uses the post's share picture as the thumbnail, or the launcher icon when the
            // picture is empty.
            if (!TextUtils.isEmpty(extBean.getShare_pic())) {
                String uri = extBean.getShare_pic();
                image = new UMImage(PostInfoWebViewActivity.this, uri);
            } else {
                image = new UMImage(PostInfoWebViewActivity.this, R.mipmap.ic_launcher);
            }

            String url = extBean.getShare_url();
            if (url.indexOf("?") > 0) {
                url = url + "&shareuid=" + CINAPP.getInstance().getUId();
            } else {
                url = url + "?shareuid=" + CINAPP.getInstance().getUId();
            }
            UMWeb web = new UMWeb(url);
            web.setTitle(extBean.getShare_title());//标题
            web.setDescription(extBean.getShare_summary());//描述
            web.setThumb(image);  //缩略图

            ShareAction shareAction = new ShareAction(PostInfoWebViewActivity.this).setPlatform(share_media);
            shareAction.withMedia(web)
                    .setCallback(new CustomShareListener(PostInfoWebViewActivity.this)).share();
        }
    };

    /**
     * 自定义分享的回调接口
     */
    public class CustomShareListener implements UMShareListener {

        /**
         * A weak reference to the activity, set once in the constructor.
         */
        public WeakReference<PostInfoWebViewActivity> mActivity;

        private CustomShareListener(PostInfoWebViewActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        /**
         * Replaces the loading text with the sharing text and shows the progress dialog until
         * onPause or the next onPageFinished closes it.
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            pd.setMessage(getString(R.string.Is_shard));
            pd.show();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Each toast starts with the platform's string form, followed by a success, failure or
            // cancel message.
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
     * Forwards every result to UMShareAPI so that the share SDK can finish its callbacks. The page
     * is then reloaded only for request 321 with result 234, from the comment screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 321 && resultCode == 234) {
            webView.reload();
        }
    }

    /**
     * 加入收藏
     */
    private void addArticleCollections(final int is_collect) {
        // Saves (is_collect 1) or unsaves (0) the post named by post_id. The label and extBean
        // flag change only after the server answers.
        CINAPP.getInstance().logE("https://apptop.forum.example/index.php/api/topic_post/doCollect, addArticleCollections",
                "is_collect = " + is_collect + ", is_saved = " + extBean.getIs_saved());
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://apptop.forum.example/index.php/api/topic_post/doCollect",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("addArticleCollections", response);
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        // Code 201 counts as success as well as Constant.Success. The label and
                        // flag then follow what was requested, not a value read from the response.
                        if (returnData.getCode() == Constant.Success || returnData.getCode() == 201) {
                            if (is_collect == 1) {
                                tv_admire.setText("解除收藏");
                                extBean.setIs_saved(1);
                                tv_admire.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_article_sc2), null, null, null);
                            } else {
                                tv_admire.setText("收藏");
                                extBean.setIs_saved(0);
                                tv_admire.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_article_sc), null, null, null);
                            }
                        } else {
                            // Any exception while showing the failure toast is swallowed, so a
                            // failed toast leaves the label unchanged.
                            try {
                                showToast(returnData.getMsg());
                            } catch (Exception e) {

                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("addArticleCollections", volleyError.toString());
            }
        }) {
            // Sends user_id and tid=post_id. The requested state is mapped to "2" for save and "1"
            // for unsave.
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                params.put("tid", post_id + "");
                // is_collect 0 取消收藏 1收藏, sent as "1" and "2", as the other post screens send it
                params.put("is_collect", is_collect == 1 ? "2" : "1");
                CINAPP.getInstance().logE("user_id = " + CINAPP.getInstance().getUId() +
                        ", article_id = " + post_id + ", is_collect = " + is_collect);
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };
        if (requestQueue == null)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Created when the activity is constructed, so its messages run on that thread. This lets the
     * bridge's image request start an activity from there.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 is the only one handled; it comes from img_preview.
            if (msg.what == 1) {
                CINAPP.getInstance().logE("aaa", imgs.get(0) + "==imgs//key==" + pagerPosition);
                // Copies the list into an ArrayList, which putStringArrayListExtra requires. The
                // pager then opens at pagerPosition.
                ArrayList<String> images = new ArrayList<String>(imgs);
                intent = new Intent(PostInfoWebViewActivity.this, MyPhotoImagePagerActivity.class);
                intent.putStringArrayListExtra("image_urls", images);
                intent.putExtra("image_index", pagerPosition); // 要显示的图片
                startActivity(intent);

            }
        }
    };

}
