package com.example.oceanpowerchemical.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.PostCommentAdapter;
import com.example.oceanpowerchemical.adapter.march.PostInfoVideoAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.interfaces.OnCustomDialogListener;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.json.TranstypeData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.widget.MyDialog;
import com.tencent.smtt.sdk.WebView;
import java.util.ArrayList;
import java.util.List;

/**
 * Post detail screen. One click handler serves the toolbar, the bottom bar and the web actions;
 * most actions first require a logged-in user.
 */
public class PostInfoNewActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public Intent intent;
    public MyDialog myDialog1;
    public Dialog dialog;
    public boolean isShow = false;
    public TextView ic_post_zan;
    public LinearLayout ll_post_dashang;
    public LinearLayout ll_post_ping;
    public LinearLayout ll_post_weixin;
    public LinearLayout ll_post_zan;
    public PostCommentAdapter mPostCommentAdapter;
    @BindView(R.id.more_menu_bg)
    public RelativeLayout more_menu_bg;
    public RecyclerView recycler_video;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    public TextView tv_post_zan;
    @BindView(R.id.tv_right1)
    public TextView tv_right1;
    public ImageView vip_img1;
    public ImageView vip_img2;
    public WebView webView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_comment:
                // A user id of -1 means not logged in. The user is sent to login and the click is
                // dropped, so it has to be repeated after login.
                if (CINAPP.getInstance().getUId() == -1) {//未登录
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                    return;
                }
                // When the post is closed (1), the prepared dialog is shown instead of the comment
                // box, so the dialog field must already be built when this runs.
                if (content.getClosed() == 1) {
                    dialog.show();
                } else {
                    addComment(post_id + "", t_id + "", "");
                }
                break;

            case R.id.tv_right1://搜索
                intent = new Intent(this, SeekPostActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.tv_right2://收藏

                if (CINAPP.getInstance().getUId() == -1) {//未登录
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                    return;
                }
                // Toggles the saved state: a current is_saved of 1 sends 0, and any other value
                // sends 1.
                addArticleCollections(extBean.getIs_saved() == 1 ? 0 : 1);
                break;
            case R.id.vip_img1:
            case R.id.vip_img2:
                // isFastClick filters rapid repeat taps so that one tap opens the member center
                // only once.
                if (AndroidTool.isFastClick()) {
                    VipCenterActivity_.intent(this).start();
                }
                break;
            case R.id.tv_web_zan:
            case R.id.ic_post_zan:
            case R.id.tv_post_zan:
            case R.id.ll_post_zan://点赞

                if (CINAPP.getInstance().getUId() == -1) {//未登录
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                    return;
                }
                // An author id of 0 or less is treated as post data not yet loaded, so liking
                // waits until the content has been filled in.
                if (content.getAuthorid() <= 0) {
                    showToast("请稍候操作");
                } else {
                    addTopicZan(content.getAuthorid(), content.getPid(), null, content.getZannum());
                }

                break;

            case R.id.ic_post_ping:
            case R.id.ll_post_ping:
            case R.id.tv_post_ping:
                if (CINAPP.getInstance().getUId() == -1) {//未登录
                    intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    // Unlike the other login redirects, rating and tipping start login for a
                    // result with request code 111.
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                    return;
                }
                pingfen();
                break;

            case R.id.ic_post_shang:
            case R.id.ll_post_dashang:
            case R.id.tv_post_shang:
                if (CINAPP.getInstance().getUId() == -1) {//未登录
                    intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                    return;
                }
                showDashangDialog();
                break;
            case R.id.img_back://返回
                // Back goes through the web page history first and leaves the screen only when
                // there is no history left.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.img_right:
                // isShow gates the more menu. Until it is true, only a wait message is shown.
                if (isShow) {
                    more_menu_bg.setVisibility(View.VISIBLE);
                } else {
                    showToast("请稍后操作");
                }
                break;
            case R.id.ic_post_wixin:
            case R.id.ll_post_weixin:
            case R.id.tv_post_wixin:
                ToShareWeixin();
                break;


            case R.id.tv_web_collect:
                if (CINAPP.getInstance().getUId() == -1) {//未登录
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                    return;
                }
                addArticleCollections(extBean.getIs_saved() == 1 ? 0 : 1);
                break;
            case R.id.tv_web_share:
                // Sharing is offered only once the loaded data carries a share URL. An empty or
                // missing URL makes the tap do nothing.
                if (!TextUtils.isEmpty(extBean.getShare_url())) {
                    ToShare();
                }
                break;
            case R.id.tv_web_comment:
                // Toggle between the top of the list and the first comment; repeated after a delay so the scroll lands
                if (mPostCommentAdapter.getData() != null && mPostCommentAdapter.getData().size() > 0) {
                    // A first visible child at position 0 means the list is at the top, so it
                    // jumps to position 1. Anywhere else, it jumps back to 0.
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
                } else {
                    smoothMoveToPosition(rvList, 0);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            smoothMoveToPosition(rvList, 0);
                        }
                    }, 500);
                }
                break;

        }
    }

    private void showDialog(String content) {
        // Both the confirm button and cancelling close this activity, so every way out of this
        // dialog leaves the screen.
        MyDialog dialog = new MyDialog(PostInfoNewActivity.this, R.style.MyDialogStyle, "提示", content, "", "确定", new OnCustomDialogListener() {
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
            public void onCancel(DialogInterface arg0) {
                finish();
            }
        });
    }

    private void showDialog1(String content) {
        // The dialog is built once and reused. The message is set only at creation, so text passed
        // on later calls is not shown.
        if (myDialog1 == null) {
            myDialog1 = new MyDialog(PostInfoNewActivity.this, R.style.MyDialogStyle, "提示", content, "", "确定", new OnCustomDialogListener() {
                @Override
                public void doPositive() {
                    myDialog1.dismiss();
                }

                @Override
                public void doNegative() {

                }
            });
            myDialog1.setOnCancelListener((DialogInterface dialog) -> {
                myDialog1.dismiss();
            });
        }
        myDialog1.show();
    }

    /**
     * Both beans start empty rather than null, so click handlers can read them before the post
     * data arrives.
     */
    public GetPostContent.DataBean content = new GetPostContent.DataBean();
    public GetPostContent.DataBean extBean = new GetPostContent.DataBean();
    public int post_id, t_id;
    public List<TranstypeData.DataBean> list = new ArrayList<>();

    public AlertDialog onlineDialog;

    private void showshengmingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Inflated without a parent because the dialog supplies its own container once the view is
        // set.
        View dialog = LayoutInflater.from(this).inflate(R.layout.popup_view_shengming, null);
        builder.setView(dialog);
        builder.setCancelable(true);
        onlineDialog = builder.create();
        Window window = onlineDialog.getWindow();
        // A transparent window background lets the layout's own background and shape show instead
        // of the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(0));
        Button btn_qq = (Button) dialog.findViewById(R.id.btn_qq);
        Button btn_zuoji = (Button) dialog.findViewById(R.id.btn_zuoji);
        Button btn_phone = (Button) dialog.findViewById(R.id.btn_phone);
        btn_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onlineDialog.dismiss();
                Intent intents = new Intent("android.intent.action.VIEW",
                        Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=1000000000"));
                startActivity(intents);
            }
        });
        btn_zuoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onlineDialog.dismiss();
                Intent intents = new Intent("android.intent.action.DIAL",
                        Uri.parse("tel:0000-0000 0000"));
                startActivity(intents);
            }
        });
        btn_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onlineDialog.dismiss();
                Intent intents = new Intent("android.intent.action.DIAL",
                        Uri.parse("tel:10000000000"));
                startActivity(intents);
            }
        });
        // The window is resized after show(). The width is 80% of the display, for example 0.8 ×
        // 1080 = 864 px, and the height wraps the content.
        onlineDialog.show();
        WindowManager wmManager = onlineDialog.getWindow().getWindowManager();
        WindowManager.LayoutParams attributes = onlineDialog.getWindow().getAttributes();// 获取对话框当前的参数值
        attributes.width = wmManager.getDefaultDisplay().getWidth();
        window.setLayout((int) (0.8 * (wmManager.getDefaultDisplay()
                        .getWidth())),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The videos are shown in a 3-column grid. A tap on item i opens the player with the URL of
     * item i from the same list the adapter was built with.
     */
    private void initVideoList(List<GetPostContent.DataBean.VideoBean> video) {
        postInfoVideoAdapter = new PostInfoVideoAdapter(video);
        recycler_video.setLayoutManager(new GridLayoutManager(this, 3));
        recycler_video.setAdapter(postInfoVideoAdapter);
        postInfoVideoAdapter.setOnItemClickListener((adapter, view, i) -> {
            Intent intent = new Intent(this, VideoPlayerActivity.class);
            intent.putExtra("video_url", video.get(i).url);
            startActivity(intent);
        });
    }

    public PostInfoVideoAdapter postInfoVideoAdapter;
}
