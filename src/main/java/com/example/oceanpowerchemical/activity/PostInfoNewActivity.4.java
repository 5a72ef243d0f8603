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
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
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

public class PostInfoNewActivity extends SlidingAllActivity implements View.OnClickListener ,
        SwipeRefreshLayout.OnRefreshListener {

    public WebView webView;
    public ItemLongClickedPopWindow itemLongClickedPopWindow;
    public RequestQueue requestQueue;
    public int t_id;
    public int post_id;
    public int type = 0;
    public Intent intent;
    public String imgurl;
    public Dialog dialog;
    public ProgressDialog pd;
    public String title;
    public GetPostContent.DataBean content = new GetPostContent.DataBean();
    public List<String> imgs = new ArrayList<>();
    public int pagerPosition;
    public int refreshType;
    public List<GetPostCommentList.DataBean> mData = new ArrayList<>();
    public ConsultingList_Index_DataBean mInitPostData = new ConsultingList_Index_DataBean();

    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;

    public int mTopPosition = 0;

    //用来保存此Activity所有相关服务器返回的图片地址
    public List<String> picsFromContent = new ArrayList<>();
    public List<TranstypeData.DataBean> list = new ArrayList<>();

    private void showDianpingDialog(int position){
        getDianpingList(position);
    }

    private void getDianpingList(int position) {
        // 配置的RequestQueue队列
        requestQueue = CINAPP.getInstance().getRequestQueue();

        String url = "https://api.board.example/index.php/api/post_comment/getDianpingCommentList?pid=" + mData.get(position).getPid();
        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "getDianpingList", CINAPP.getInstance().getMethodGETUrl(url) + " , refreshType =" + refreshType);
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "getPostCommentList", response);

                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (returnData.getCode() == Constant.Success) {


                            GetPostCommentList getPostCommentList = MyTool.GsonToBean(response, GetPostCommentList.class);

                            if(getPostCommentList.getData() != null && getPostCommentList.getData().size() > 0) {
                                final DialogItemAdapter dialogItemAdapter = new DialogItemAdapter(PostInfoNewActivity.this, getPostCommentList.getData());
                                new AlertDialog.Builder(PostInfoNewActivity.this).setTitle("点评列表")
                                        .setSingleChoiceItems(dialogItemAdapter, 0,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        dialog.dismiss();
                                                    }
                                                }
                                        )
                                        .create().show();
                            }else {
                                showToast("暂无点评");
                            }
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "getPostCommentList", volleyError.toString());
                        mRefreshLayout.refreshComplete();
                        AndroidTool.dismissLoadDialog();

                    }
                });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }


    @Override
    public void onResume(){
        super.onResume();


    }

    private void initDialog(){
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
        pd.setMessage("正在加载中...");

    }

    @Override
    public void onRefresh() {
        // 刷新
        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "onRefresh", "TITLE=" + title);

        mInitPostData.setMessage("");
        getPostInfo();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebiew(final WebView webView) {
        if (Build.VERSION.SDK_INT >= 21) {
            // 0: 始终允许混合内容
            webView.getSettings().setMixedContentMode(0);
        }
        webView.setVerticalScrollBarEnabled(true);
        webView.setVerticalScrollbarOverlay(true);
        webView.setHorizontalScrollbarOverlay(false);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setAllowFileAccess(true); // 设置可以访问文件
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true); // 设置开启DOM
        webView.getSettings().setDatabaseEnabled(true); // 设置开启DATABASE
        webView.setWebChromeClient(wvcc);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void resize(final float height) {

                runOnUiThread(new Runnable() {
                    public void run() {
                        showToast(height + "");
                        webView.setLayoutParams(new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int) (((height + 10) * getResources().getDisplayMetrics().density))));
                    }
                });
            }

        }, "App");
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void add_comment(String comment_id,String T_id,String Post_id) {

                if (CINAPP.getInstance().getUId() != -1) {
                    CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "PostInfo add_comment", comment_id + "==comment_id");

                    if (content.getClosed() == 1) {
                        dialog.show();
                    } else {
                        t_id = Integer.parseInt(T_id);
                        post_id = Integer.parseInt(Post_id);
                        addComment(post_id + "", t_id + "", comment_id + "");
                    }
                } else {
                    intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
            }
        }, "topics");
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void go_url(String url,String title) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "PostInfo", "go_url url=" + url);
                intent = new Intent(getApplicationContext(), WebDealingActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                startActivityForResult(intent, 0);
            }
        }, "topic");
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void img_preview(final String[] url, int i) {
                imgs = Arrays.asList(url);
                pagerPosition = i;
                handler.sendEmptyMessage(1);
            }
        }, "image");
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void go_plate(String tid) {
                TopicNewPlateActivity_.intent(getApplicationContext()).tid(Integer.parseInt(tid)).start();
            }
        }, "plate");

        // 可以监听到是否有加载的url, 可以跳转至指定界面
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", " shouldOverrideUrlLoading url",url);


                            int picIndex = getPicsPosition(url);
                            if (picIndex > -1){
                                // 跳转图片查看界面
                                intent = new Intent(PostInfoNewActivity.this , MyPhotoImagePagerActivity.class);
                                intent.putStringArrayListExtra("image_urls", (ArrayList<String>) picsFromContent);
                                intent.putExtra("image_index", picIndex);
                                startActivity(intent);
                            }else {
                                // 发送拨打电话的意图
                                if (url.startsWith("tel:")) {
                                    Uri uri = Uri.parse(url);
                                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                                    startActivity(intent);
                                    return true;
                                }
                                // 发送短信
                                else if (url.startsWith("sms:") || url.startsWith("smsto:") || url.startsWith("mms:") || url.startsWith("mmsto:")) {
                                    Uri uri = Uri.parse(url);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                    return true;
                                }
                                // 发送邮件
                                else if (url.startsWith("mailto:")) {
                                    Uri uri = Uri.parse(url);
                                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                                    startActivity(intent);
                                    return true;
                                }
                                else if (url.indexOf("board.example") != -1 || url.indexOf("live.video.example") != -1) {
                                    // 分析跳转的url,获得帖子t_id
                                    Uri uri = Uri.parse(url);
                                    String modStr = uri.getQueryParameter("mod");
                                    String tidStr = uri.getQueryParameter("tid");
                                    String uidStr = uri.getQueryParameter("uid");

                                    if(modStr != null && "viewthread".equals(modStr) && tidStr != null){
                                        int tid = Integer.parseInt(tidStr);
                                        intent = new Intent(PostInfoNewActivity.this, PostInfoNewActivity.class);
                                        intent.putExtra("pid", tid);
                                        startActivity(intent);
                                    }else if(modStr != null && "space".equals(modStr)&& uidStr != null ){
                                        int user_id = Integer.parseInt(uidStr);
                                        Intent intent = new Intent(PostInfoNewActivity.this, UserInfoActivity.class);
                                        intent.putExtra("user_id", user_id);
                                        intent.putExtra("title", "主页");
                                        startActivity(intent);
                                    }else if(url.indexOf("bbs.board.example/thread-") > 0 && url.endsWith("-1-1.html")) {
                                        String m_tid = url.substring(url.indexOf("bbs.board.example/thread-") + "bbs.board.example/thread-".length() , url.indexOf("-1-1.html"));
                                        if(m_tid != null && m_tid.length() >0){
                                            int mtid = Integer.parseInt(m_tid);
                                            if(mtid > 0){
                                                intent = new Intent(PostInfoNewActivity.this, PostInfoNewActivity.class);
                                                intent.putExtra("pid", mtid);
                                                startActivity(intent);
                                                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", " shouldOverrideUrlLoading url m_tid =", m_tid);
                                            }
                                        }
                                    }else if(url.indexOf("bbs.board.example/thread-") > 0 && url.endsWith("-2-1.html")) {
                                        String m_tid = url.substring(url.indexOf("bbs.board.example/thread-") + "bbs.board.example/thread-".length() , url.indexOf("-2-1.html"));
                                        if(m_tid != null && m_tid.length() >0){
                                            int mtid = Integer.parseInt(m_tid);
                                            if(mtid > 0){
                                                intent = new Intent(PostInfoNewActivity.this, PostInfoNewActivity.class);
                                                intent.putExtra("pid", mtid);
                                                startActivity(intent);
                                                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", " shouldOverrideUrlLoading url m_tid =", m_tid);
                                            }
                                        }
                                    }


                                    return true;
                                }
                            }


                return true;
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    mTopPosition = rvList.getChildAt(1).getTop();
                    pd.dismiss();

                    int height = view.getMeasuredHeight();
                    CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", WindowUtils.dp2px(PostInfoNewActivity.this, 350) + "=dp2px , onPageFinished", view.getContentHeight() +" = getContentHeight, height = " + height);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onReceivedError(WebView view, int i, String s, String s1) {
                super.onReceivedError(view, i, s, s1);
                webView.loadUrl("");
            }
        });

        webView.getView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                WebView.HitTestResult result = PostInfoNewActivity.this.webView.getHitTestResult();
                if (null == result)
                    return false;
                int type = result.getType();
                // 0: 未知类型
                if (type == 0)
                    return false;

                // 5: 图片类型
                if (type == 5){
                    imgurl = result.getExtra();
                    itemLongClickedPopWindow.showAtLocation(view,
                            Gravity.CENTER, 0, 10);
                }
                return false;
            }
        });
    }

    /**
     * 设置webview和javascript交互的接口
     */
    private void setupWebView(final WebView webView){
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // 重设webView的高度
                // 通过调用js函数 返回webView的高度
                // getBoundingClientRect() 返回元素的大小及其相对于视口的位置
                view.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");

                super.onPageFinished(view, url);
            }
        });
        webView.addJavascriptInterface(PostInfoNewActivity.this, "MyApp");
    }

    /*
     * 使用js使webView的高度自适应其内容的高度
     */
    @JavascriptInterface
    public void resize(final float height) {
        runOnUiThread(new Runnable() {
            public void run() {
                webView.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int) (height * getResources().getDisplayMetrics().density)));
            }
        });
    }
}
