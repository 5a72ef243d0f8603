package com.example.oceanpowerchemical.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.imagetoview.MyPhotoImagePagerActivity;
import com.example.oceanpowerchemical.adapter.PostCommentAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.interfaces.OnCustomDialogListener;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.MyDialog;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PostInfo_VideoActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.img_top_back)
    public ImageView img_top_back;
    @BindView(R.id.img_top_right)
    public ImageView img_top_right;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.tv_right1)
    public TextView tv_right1;

    @BindView(R.id.tv_web_comment)
    public TextView tv_web_comment;
    @BindView(R.id.tv_web_collect)
    public TextView tv_web_collect;
    @BindView(R.id.tv_web_zan)
    public TextView tv_web_zan;
    @BindView(R.id.tv_web_share)
    public TextView tv_web_share;
    @BindView(R.id.more_menu_bg)
    public RelativeLayout more_menu_bg;
    public Intent intent;
    public LinearLayout ll_post_dashang, ll_post_zan, ll_post_weixin, ll_post_ping;
    public TextView tv_post_zan, ic_post_zan;
    public GetPostContent.DataBean content = new GetPostContent.DataBean();
    public GetPostContent.DataBean extBean = new GetPostContent.DataBean();
    public PostCommentAdapter mPostCommentAdapter;
    public ProgressDialog pd;
    public int post_id, t_id;
    public Dialog dialog;
    public List<String> imgs = new ArrayList<>();
    public int pagerPosition;

    private void initDialog(){
        pd = new ProgressDialog(this);
        //点击对话框之外的地方是否让对话框消失
        pd.setCanceledOnTouchOutside(false);
        //设置取消监听
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        pd.setMessage("正在加载中...");
    }
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebiew(final WebView webView) {
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(0);
        }
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);//设置是否允许webview使用JavaScript脚本
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.setWebChromeClient(wvcc);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void add_comment(String comment_id,String closed,String topic_id) {
                if (CINAPP.getInstance().getUId() != -1) {
                    CINAPP.getInstance().logE("-- PostInfoActivity -- ", "PostInfo add_comment", comment_id + "==comment_id");
                    if (content.getClosed()==1){
                        dialog.show();
                    }else {
                        t_id = Integer.parseInt(closed);
                        post_id = Integer.parseInt(topic_id);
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
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "PostInfo", "go_url url=" + url);
                intent = new Intent(getApplicationContext(), WebDealingActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                startActivityForResult(intent, 0);
            }
        }, "topic");

        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void img_preview(String[] pics, int position){
                imgs = Arrays.asList(pics);
                pagerPosition = position;
                handler.sendEmptyMessage(1);
            }
        },"image");
        webView.addJavascriptInterface(new Object(){
            @JavascriptInterface
            public void go_plate(String plate_id){
                TopicNewPlateActivity_.intent(getApplicationContext()).tid(Integer.parseInt(plate_id)).start();
            }
        },"plate");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", " shouldOverrideUrlLoading url", url);
                int pos = getPicsPosition(url);
                if (pos > -1) {
                    intent = new Intent(PostInfo_VideoActivity.this, MyPhotoImagePagerActivity.class);
                    intent.putStringArrayListExtra("image_urls", (ArrayList<String>) picsFromContent);
                    intent.putExtra("image_index", pos);
                    startActivity(intent);
                } else {
                    if (url.indexOf("forum.example") != -1 || url.indexOf("video.example")!=-1) {
                        Uri uri = Uri.parse(url);
                        String mod = uri.getQueryParameter("mod");
                        String tid = uri.getQueryParameter("tid");
                        String uid = uri.getQueryParameter("uid");
                        if (mod != null && "viewthread".equals(mod) && tid != null) {
                            int m_tid = Integer.parseInt(tid);
                            intent = new Intent(PostInfo_VideoActivity.this, PostInfo_VideoActivity.class);
                            intent.putExtra("pid", m_tid);
                            startActivity(intent);
                            return true;
                        } else if (mod != null && "space".equals(mod) && uid != null) {
                            int m_tid = Integer.parseInt(uid);
                            Intent intent = new Intent(PostInfo_VideoActivity.this, UserInfoActivity.class);
                            intent.putExtra("user_id", m_tid);
                            intent.putExtra("title", "主页");
                            startActivity(intent);
                            return true;
                        } else if (url.indexOf("bbs.forum.example/thread-") > 0 && url.endsWith("-1-1.html")) {
                            String m_tid = url.substring(url.indexOf("bbs.forum.example/thread-") + "bbs.forum.example/thread-".length(), url.indexOf("-1-1.html"));
                            if (m_tid != null && m_tid.length() > 0) {
                                int pid = Integer.parseInt(m_tid);
                                if (pid > 0) {
                                    intent = new Intent(PostInfo_VideoActivity.this, PostInfo_VideoActivity.class);
                                    intent.putExtra("pid", pid);
                                    startActivity(intent);
                                    CINAPP.getInstance().logE("-- PostInfoActivity -- ", " shouldOverrideUrlLoading url m_tid =", m_tid);
                                    return true;
                                }
                            }
                        } else if (url.indexOf("bbs.forum.example/thread-") > 0 && url.endsWith("-2-1.html")) {
                            String m_tid = url.substring(url.indexOf("bbs.forum.example/thread-") + "bbs.forum.example/thread-".length(), url.indexOf("-2-1.html"));
                            if (m_tid != null && m_tid.length() > 0) {
                                int pid = Integer.parseInt(m_tid);
                                if (pid > 0) {
                                    intent = new Intent(PostInfo_VideoActivity.this, PostInfo_VideoActivity.class);
                                    intent.putExtra("pid", pid);
                                    startActivity(intent);
                                    CINAPP.getInstance().logE("-- PostInfoActivity -- ", " shouldOverrideUrlLoading url m_tid =", m_tid);
                                    return true;
                                }
                            }
                        }

                        intent = new Intent(PostInfo_VideoActivity.this, WebDealingActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", "");
                        startActivityForResult(intent, 0);
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    mTopPosition = rvList.getChildAt(1).getTop();
                    pd.dismiss();
                    int height = view.getMeasuredHeight();
                    CINAPP.getInstance().logE("-- PostInfoActivity -- ", WindowUtils.dp2px(PostInfo_VideoActivity.this, 350) + "=dp2px , onPageFinished", view.getContentHeight() + " = getContentHeight, height = " + height);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onReceivedError(WebView view, int wri, String msg, String error) {
                super.onReceivedError(view, wri, msg, error);
                webView.loadUrl("");
            }
        });

        webView.getView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }

    public int mTopPosition = 0;

    public List<String> picsFromContent = new ArrayList<String>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right2:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                } else {
                    addArticleCollections(extBean.getIs_saved() != 1 ? 1 : 0);
                }
                break;
            case R.id.img_back:
            case R.id.img_top_back:
                finish();
                break;
            case R.id.img_right:
            case R.id.img_top_right:
                more_menu_bg.setVisibility(View.VISIBLE);
                break;
            case R.id.ic_post_ping:
            case R.id.ll_post_ping:
            case R.id.tv_post_ping:
                if (CINAPP.getInstance().getUId() != -1) {
                    pingfen();
                } else {
                    intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
                break;
            case R.id.tv_right1:
                intent = new Intent(PostInfo_VideoActivity.this, SeekPostActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.ic_post_shang:
            case R.id.ll_post_dashang:
            case R.id.tv_post_shang:
                if (CINAPP.getInstance().getUId() != -1) {
                    showDashangDialog();
                } else {
                    intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
                break;
            case R.id.ic_post_wixin:
            case R.id.ll_post_weixin:
            case R.id.tv_post_wixin:

                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                } else {
                    ToShareWeixin();
                }
                break;
            case R.id.ic_post_zan:
            case R.id.ll_post_zan:
            case R.id.tv_post_zan:
            case R.id.tv_web_zan:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                } else {
                    addTopicZan(content.getAuthorid(), content.getPid(), null, content.getZannum());
                }
                break;
            case R.id.tv_web_share:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                } else {
                    if (!TextUtils.isEmpty(extBean.getShare_url()))
                        ToShare();
                }

                break;
            case R.id.tv_web_collect:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                } else {
                    addArticleCollections(extBean.getIs_saved() != 1 ? 1 : 0);
                }
                break;
            case R.id.tv_web_comment:
                if (mPostCommentAdapter.getData() == null || mPostCommentAdapter.getData().size() <= 0) {
                    smoothMoveToPosition(rvList, 0);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            smoothMoveToPosition(rvList, 0);
                        }
                    }, 500);
                } else {
                    if (rvList.getChildLayoutPosition(rvList.getChildAt(0)) < 1) {
                        smoothMoveToPosition(rvList, 1);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                smoothMoveToPosition(rvList, 1);
                            }
                        }, 500);
                    } else {
                        smoothMoveToPosition(rvList, 0);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                smoothMoveToPosition(rvList, 0);
                            }
                        }, 500);
                    }
                }

                break;
            case R.id.rl_comment:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                } else {
                    if (content.getClosed()==1){
                        dialog.show();
                    }else {
                        addComment(post_id + "", t_id + "", "");
                    }
                }

                break;
        }
    }
    private void showDialog(String msg) {
        Dialog dialog = new MyDialog(this, R.style.MyDialogStyle, "提示", msg, "", "确定", new OnCustomDialogListener() {
            @Override
            public void doPositive() {
                finish();
            }

            @Override
            public void doNegative() {
            }
        });
        dialog.show();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }
}
