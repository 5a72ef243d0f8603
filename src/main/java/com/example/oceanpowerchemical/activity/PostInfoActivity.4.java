package com.example.oceanpowerchemical.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import butterknife.BindView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.imagetoview.MyPhotoImagePagerActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.GetPostCommentList;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.TranstypeData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.ScrollLinearLayoutManager;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.DialogItemAdapter;
import com.example.oceanpowerchemical.widget.ItemLongClickedPopWindow;
import com.leelay.freshlayout.verticalre.VRefreshLayout;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PostInfoActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public int pagerPosition;
    public ProgressDialog pd;//网页加载时进度条
    public int type = 0;
    public String imgurl;                         // 长按图片地址
    public GetPostContent.DataBean content = new GetPostContent.DataBean();
    public List<String> imgs = new ArrayList<>();  // 所有图片url
    public List<GetPostCommentList.DataBean> mData = new ArrayList<GetPostCommentList.DataBean>();

    public WebView webView;
    public int t_id;
    public int post_id;
    public int webHeight;

    public ConsultingList_Index_DataBean mInitPostData = new ConsultingList_Index_DataBean();

    public Dialog dialog;
    public Intent intent;
    public ItemLongClickedPopWindow itemLongClickedPopWindow;

    public ScrollLinearLayoutManager linearLayoutManager;
    public int refreshType = 0;  //刷新类型
    public String title;

  @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;

    public RequestQueue requestQueue;


    public List<String> picsFromContent = new ArrayList<>();  //图集的信息

    public List<TranstypeData.DataBean> list = new ArrayList<>();

    private void showDianpingDialog(final int groupPosition) {

        getDianpingList(groupPosition);

    }

    private void getDianpingList(int groupPosition) {


        requestQueue = CINAPP.getInstance().getRequestQueue();
        String url = "https://apptop.forum.example/index.php/api/post_comment/getDianpingCommentList?pid=" + mData.get(groupPosition).getPid();

        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "getDianpingList", CINAPP.getInstance().getMethodGETUrl(url) + " , refreshType =" + refreshType);


        StringRequest sr = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "getPostCommentList", response);
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (returnData.getCode() == Constant.Success) {
                    GetPostCommentList getPostCommentList;
                    getPostCommentList = MyTool.GsonToBean(response, GetPostCommentList.class);


                    if (getPostCommentList.getData() == null || getPostCommentList.getData().size() <= 0) {
                        showToast("暂无点评");

                    } else {
                        final AlertDialog alertDialog;
                        DialogItemAdapter dialogItemAdapter = new DialogItemAdapter(PostInfoActivity.this, getPostCommentList.getData());
                        AlertDialog.Builder builder = new AlertDialog.Builder(PostInfoActivity.this).setTitle("点评列表").setSingleChoiceItems(dialogItemAdapter, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog = builder.create();
                        alertDialog.show();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "getPostCommentList", error.toString());
                refreshComplete();

                AndroidTool.dismissLoadDialog();

            }
        });

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(sr);
    }


    private void refreshComplete() {
        mRefreshLayout.refreshComplete();
        linearLayoutManager.setmCanVerticalScroll(true);

    }


    @Override
    public void onResume() {
        super.onResume();

    }

    private void initDialog() {
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        pd.setMessage("正在加载中...");


    }


    @Override
    public void onRefresh() {
        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "onRefresh", "TITLE="+title);
        mInitPostData.setMessage("");

        getPostInfo();

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebiew(WebView wv) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // mixed content in compatibility mode: passive content such as images may load over http, scripts may not
            wv.getSettings().setMixedContentMode(2);
        }

        LinearLayout.LayoutParams wvmainParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        wv.setLayoutParams(wvmainParams);

        wv.setVerticalScrollBarEnabled(true);
        wv.setVerticalScrollbarOverlay(true);
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setUseWideViewPort(true);

        wv.getSettings().setBuiltInZoomControls(true);
        wv.addJavascriptInterface(this, "MyApp");

        wv.setHorizontalScrollbarOverlay(false);
        wv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        wv.setHorizontalScrollBarEnabled(false);
        wv.getSettings().setAllowFileAccess(true);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setDatabaseEnabled(true);
        wv.setWebChromeClient(wvcc);
        wv.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        wv.addJavascriptInterface(
                new Object() {
                    @JavascriptInterface
                    public void add_comment(String comment_id, String t_id2, String post_id2) {
                        if (CINAPP.getInstance().getUId() != -1) {
                            CINAPP.getInstance().logE("-- PostInfoActivity -- ", "PostInfo add_comment", comment_id + "==comment_id");
                            if (content.getClosed() == 1) {
                                dialog.show();
                            } else {
                                t_id = Integer.parseInt(t_id2);
                                post_id = Integer.parseInt(post_id2);
                                addComment(post_id + "", t_id + "", comment_id + "");

                            }
                        } else {
                            intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                            startActivityForResult(intent, 111);
                            overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                        }
                    }
                },
                "topics"
        );


        wv.addJavascriptInterface(
                new Object() {
                    @JavascriptInterface
                    public void go_url(String url2, String title) {

                        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "PostInfo", "go_url url=" + url2);
                        intent = new Intent(getApplicationContext(), WebDealingActivity.class);
                        intent.putExtra("url", url2);
                        intent.putExtra("title", title);
                        startActivityForResult(intent, 0);

                    }

                },
                "topic"
        );

        wv.addJavascriptInterface(
                new Object() {
                    @JavascriptInterface
                    public void img_preview(String[] urls, int index) {
                        imgs = Arrays.asList(urls);
                        pagerPosition = index;
                        handler.sendEmptyMessage(1);
                    }
                },
                "image"
        );
        wv.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void go_plate(String id) {
                TopicNewPlateActivity_.intent(getApplicationContext()).tid(Integer.parseInt(id)).start();
            }
        }, "plate");


        wv.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                CINAPP.getInstance().logE("-- PostInfoActivity -- ", " shouldOverrideUrlLoading url", url);
                // 如果url是图集
                int index = getPicsPosition(url);
                if (index > -1) {
                    intent = new Intent(PostInfoActivity.this, MyPhotoImagePagerActivity.class);
                    intent.putStringArrayListExtra("image_urls", (ArrayList<String>) picsFromContent);
                    intent.putExtra("image_index", index);
                    startActivity(intent);
                    return true;
                }


                if (url.startsWith("tel:")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("sms:")
                        || url.startsWith("smsto:")
                        || url.startsWith("mms:")
                        || url.startsWith("mmsto:")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("mailto:")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    startActivity(intent);
                    return true;
                }

                if (url.indexOf("forum.example") != -1
                        || url.indexOf("3qk.easyvaas.com") != -1) {
                    Uri uri = Uri.parse(url);
                    String mod = uri.getQueryParameter("mod");
                    String tid = uri.getQueryParameter("tid");
                    String uid = uri.getQueryParameter("uid");
                    if (mod != null && "viewthread".equals(mod)
                            && tid != null) {

                        int tid_int = Integer.parseInt(tid);
                        intent = new Intent(PostInfoActivity.this, PostInfoActivity.class);
                        intent.putExtra("pid", tid_int);
                        startActivity(intent);
                        return true;
                    } else if (mod != null && "space".equals(mod)
                            && uid != null) {
                        int uid_int = Integer.parseInt(uid);
                        Intent intent = new Intent(PostInfoActivity.this, UserInfoActivity.class);
                        intent.putExtra("user_id", uid_int);
                        intent.putExtra("title", "主页");
                        startActivity(intent);
                        return true;
                    } else if (url.indexOf("bbs.forum.example/thread-") > 0
                            && url.endsWith("-1-1.html")) {
                        String m_tid = url
                                .substring(url.indexOf("bbs.forum.example/thread-") + 25,
                                        url.indexOf("-1-1.html"));

                        if (m_tid != null && m_tid.length() > 0) {
                            int m_tid_int = Integer.parseInt(m_tid);
                            if (m_tid_int > 0) {
                                intent = new Intent(PostInfoActivity.this, PostInfoActivity.class);
                                intent.putExtra("pid", m_tid_int);
                                startActivity(intent);
                                CINAPP.getInstance().logE("-- PostInfoActivity -- ", " shouldOverrideUrlLoading url m_tid =", m_tid);
                                return true;
                            }
                        }
                    } else if (url.indexOf("bbs.forum.example/thread-") > 0
                            && url.endsWith("-2-1.html")) {
                        String m_tid = url
                                .substring(url.indexOf("bbs.forum.example/thread-") + 25,
                                        url.indexOf("-2-1.html"));

                        if (m_tid != null && m_tid.length() > 0) {
                            int m_tid_int = Integer.parseInt(m_tid);
                            if (m_tid_int > 0) {
                                intent = new Intent(PostInfoActivity.this, PostInfoActivity.class);
                                intent.putExtra("pid", m_tid_int);
                                startActivity(intent);
                                CINAPP.getInstance().logE("-- PostInfoActivity -- ", " shouldOverrideUrlLoading url m_tid =", m_tid);
                            }
                        }
                    }

                }
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, final String s) {
                super.onPageFinished(webView, s);

                try {
                    pd.dismiss();
                    int height = webView.getMeasuredHeight();
                    CINAPP.getInstance().logE("onPageFinished", WindowUtils.dp2px(PostInfoActivity.this, 350)+"=dp2px , onPageFinished", webView.getContentHeight()+" = getContentHeight, height = " + height);

                } catch (Exception e) {
                    CINAPP.getInstance().logE("onPageFinished", e.getMessage());
                    e.printStackTrace();
                }


                webHeight = webView.getContentHeight();



                wv.loadUrl("javascript:MyApp.resize()");
                CINAPP.getInstance().logE("onPageFinished");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                wv.loadUrl("");

            }


        });

        wv.getView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = webView.getHitTestResult();
                if (null == result) return false;
                int type = result.getType();
                if (type == WebView.HitTestResult.UNKNOWN_TYPE) return false;
                if (type == WebView.HitTestResult.IMAGE_TYPE) {
                    imgurl = result.getExtra();
                    itemLongClickedPopWindow.showAtLocation(v, Gravity.CENTER, 0, 10);
                }

                return false;
            }
        });


    }

    private void setupWebView(WebView webview) {
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String s) {
                view.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");
                super.onPageFinished(view, s);
            }
        });
        webview.addJavascriptInterface(this, "MyApp");
    }

    @JavascriptInterface
    public void resize() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CINAPP.getInstance().logE("onPageFinished", "resize height=" + webHeight);
                webView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) (webHeight * getResources().getDisplayMetrics().density)));
            }
        });
    }

}
