/*
 * Drives the user's "my" page. It switches between a not-logged-in panel and a user panel, routes
 * taps to other screens, and handles logout. On each resume or unhide, initData checks CINAPP's
 * user id, where -1 means logged out. For a logged-in user it fetches the profile on a background
 * thread, then fills names, level, online time, verification titles and VIP badges on the UI
 * thread. Click handlers are bound by AndroidAnnotations to views with the same names, and most
 * send a logged-out user to the login screen instead. EventBus FirstEvent messages can show a
 * progress dialog, reload the profile or run exit(), which wipes the stored session. A
 * friend-group list loaded with Volley feeds the add-friend dialog, which opens when rl_update's
 * screen returns result 999 with a user.
 */
package com.example.oceanpowerchemical.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.blankj.utilcode.util.PermissionUtils;
import com.example.oceanpowerchemical.MainActivity;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.AboutActivity;
import com.example.oceanpowerchemical.activity.ApplyAuthenticationActivity;
import com.example.oceanpowerchemical.activity.AwardDownApp;
import com.example.oceanpowerchemical.activity.DailyTasksActivity_;
import com.example.oceanpowerchemical.activity.FeedBackHelpActivity_;
import com.example.oceanpowerchemical.activity.InviteFriendsActivity;
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.activity.MyCollectionActivity;
import com.example.oceanpowerchemical.activity.MyFilesActivity;
import com.example.oceanpowerchemical.activity.MyFriendActivity;
import com.example.oceanpowerchemical.activity.MyHistoryActivity;
import com.example.oceanpowerchemical.activity.MyPostActivity;
import com.example.oceanpowerchemical.activity.MyPurseActivity_;
import com.example.oceanpowerchemical.activity.MyScanCodeActivity_;
import com.example.oceanpowerchemical.activity.MyShareActivity;
import com.example.oceanpowerchemical.activity.SetUpNewActivity_;
import com.example.oceanpowerchemical.activity.SignActivity;
import com.example.oceanpowerchemical.activity.UserInfoActivity;
import com.example.oceanpowerchemical.activity.VipCenterActivity_;
import com.example.oceanpowerchemical.activity.WebActivity;
import com.example.oceanpowerchemical.activity.WebDealingChongZhiActivity;
import com.example.oceanpowerchemical.activity.WebDealing_JiangTangActivity;
import com.example.oceanpowerchemical.activity.ZhaopinCenterActivity_;
import com.example.oceanpowerchemical.activity.onlinetime.OnlineTimeActivity_;
import com.example.oceanpowerchemical.activity.zhaopin.HfsActivity_;
import com.example.oceanpowerchemical.activity.zhaopin.PostZhikuActivity_;
import com.example.oceanpowerchemical.adapter.FriendGroupSpinnerAdapter;
import com.example.oceanpowerchemical.aliyunpush.AliPushUtils;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.jmessage.jactivity.JMainActivity;
import com.example.oceanpowerchemical.jmessage.jutil.ThreadUtil;
import com.example.oceanpowerchemical.json.FriendGroupData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.model.BaseModel;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.BigDataPal;
import com.example.oceanpowerchemical.model.CodeModel;
import com.example.oceanpowerchemical.model.HttpModel;
import com.example.oceanpowerchemical.model.PostCommentDraft;
import com.example.oceanpowerchemical.model.RenZhengModel;
import com.example.oceanpowerchemical.model.ResumeDownloadModel;
import com.example.oceanpowerchemical.model.UserInfoModel;
import com.example.oceanpowerchemical.rest.MyErrorHandler;
import com.example.oceanpowerchemical.rest.MyRestClient;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.StatusBarUtils;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhl.cbdialog.CBDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * My
 */
@EFragment(R.layout.fragment_my_new_0215)
public class MyFragmentNew extends BaseFragment {

    /**
     * Injected error handler. afterInject attaches it to myRestClient, so failed REST calls in the
     * background methods reach it instead of throwing.
     */
    @Bean
    public MyErrorHandler myErrorHandler;

    @RestService
    public MyRestClient myRestClient;

    @ViewById
    public RoundImageView iv_avatar;

    @ViewById
    public TextView tvusername;

    /**
     * Panel shown while the user id is -1. initData always toggles it opposite to rl_userinfo.
     */
    @ViewById
    public RelativeLayout not_login;

    @ViewById
    public TextView tv_level;

    @ViewById
    public TextView tv_time;

    @ViewById
    public TextView tv_read;

    /**
     * Shared Intent reused by many click handlers and both permission callbacks. Each handler
     * overwrites it before starting an activity, so its value only matters inside the handler that
     * set it.
     */
    public Intent intent;

    /**
     * Receives every QR-code URL that afterGetMyCode gets on success. Entries are appended on each
     * success and are never removed in this class.
     */
    public List<String> picsFromCommon = new ArrayList<String>();
    /**
     * initDialog replaces this dialog each time a "code" FirstEvent arrives.
     */
    public ProgressDialog pd;

    @ViewById
    public TextView tv_renzheng1;

    @ViewById
    public TextView tv_renzheng2;

    @ViewById
    public TextView tv_norenzheng;

    @ViewById
    public ImageView vip_img1;

    @ViewById
    public ImageView vip_img2;

    @ViewById
    public ImageView rl_code;

    /**
     * Background task id shared by getUserInfo, getVerifyInfo and logout. AndroidAnnotations can
     * cancel every task with this id at once through BackgroundExecutor.cancelAll.
     */
    public static final String MYFRAGMENT_BG = "MYFRAGMENT_BG";

    /**
     * Hidden in afterView, but its click handler still opens PostZhikuActivity_ whenever the view
     * is visible.
     */
    @ViewById
    public TextView txt_test;//隐藏入口

    @ViewById
    public ImageView guanzhu_img_sign;

    @ViewById
    public TextView tv_my_messages_icon;

    @ViewById
    public TextView tv_xitong_messages_icon;

    @ViewById
    public RelativeLayout rl_fwsc;

    @ViewById
    public TextView tv_fwsc;

    /**
     * Runs after bean injection and before the views exist. With the handler set, a failing REST
     * call returns null to its caller instead of throwing, so the after* methods must treat null
     * as a failed request.
     */
    @AfterInject
    public void afterInject() {
        // Must happen before any background method calls myRestClient; otherwise the first failure
        // would surface as an exception on the background thread.
        this.myRestClient.setRestErrorHandler(this.myErrorHandler);
    }

    /**
     * Group list backing the spinner adapter. getFriendgroupList replaces this reference with
     * server data, and each entry's selected flag (1 or 0) records the group chosen in the
     * add-friend dialog.
     */
    public List<FriendGroupData.DataBean> mFriendGroupDatas = new ArrayList<>();

    /**
     * Holds the HttpModel built by the most recent getUserInfo call. Its access_token, timestamp,
     * identification and sign fields go into the request.
     */
    public HttpModel httpModel;

    /**
     * Runs once the views are bound, on the main thread. The Volley request is queued before the
     * adapter is created. This is fine because Volley posts responses to the main thread, which
     * cannot run them until this method returns.
     */
    @AfterViews
    public void afterView() {

        // JMessage delivers MessageEvent to onEvent, and EventBus delivers FirstEvent to
        // onEventMainThread. Because that subscriber is sticky, the last FirstEvent posted before
        // this register call is delivered right away. onDestroy undoes both registrations.
        JMessageClient.registerEventReceiver(this);
        EventBus.getDefault().register(this);
        // Sets a white status bar with mode flag true while this page is visible. onHiddenChanged
        // restores main_blue with flag false when the page is hidden.
        StatusBarUtils.setColorBar(getActivity(), Color.WHITE);
        StatusBarUtils.setStatusBarMode(getActivity(), true);
        txt_test.setVisibility(View.GONE);
        CINAPP.getInstance().logE("MainActivity", "MyFragment Create");

        getFriendgroupList();

        // The adapter holds the list present at this moment. showAddFriendDialog later pushes the
        // current list into it with updateDate.
        mFriendGroupSpinnerAdapter = new FriendGroupSpinnerAdapter(getActivity(), mFriendGroupDatas);

        // Looked up in the host activity's layout, not the fragment's. setUnReadMsg writes "99+"
        // to it once the count reaches 100.
        unreadMsgNumber = (TextView) getActivity().findViewById(R.id.unread_msg_number);

    }

    /**
     * Like the other guarded handlers, this runs only when AndroidTool.isFastClick() returns true.
     * It opens the web screen with a title, type 1 and a fixed page address, and needs no login.
     */
    @Click
    public void rl_share() {
        if (AndroidTool.isFastClick()) {
            Intent intent = new Intent(getActivity(), WebDealingChongZhiActivity.class);
            intent.putExtra("title", "文档分享");
            intent.putExtra("type", 1);
            intent.putExtra("url", "https://appapi.example/index.php/api/html5/wendangfenxiang");
            this.startActivity(intent);
        }
    }

    @ViewById
    public ImageView ic_hfs;

    /**
     * Opens HfsActivity_ for a logged-in user. A user id of -1 sends them to login instead, with
     * the same pop_enter_anim and bottom_silent transition used throughout this class.
     */
    @Click
    public void ic_hfs() {
        if (AndroidTool.isFastClick()) {
            if (CINAPP.getInstance().getUId() != -1) {
                    HfsActivity_.intent(MyFragmentNew.this).start();
            } else {
                LoginNewActivity_.intent(MyFragmentNew.this).start();
                // overridePendingTransition applies to the activity just started, so it must
                // follow the start call. Here the login screen enters with pop_enter_anim while
                // this screen uses bottom_silent.
                getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);

            }
        }
    }

    public TextView unreadMsgNumber;

    /**
     * JMessage calls this by method name for each incoming message. It reads the total unread
     * count but only logs it; the badge is updated by setUnReadMsg from initData and
     * onActivityResult.
     */
    public void onEvent(MessageEvent event) {
        int newCount = JMessageClient.getAllUnReadMsgCount();
        CINAPP.getInstance().logE("MessageEvent", "" + newCount);
    }

    /**
     * 设置未读消息
     */
    public void setUnReadMsg(final int count) {

        // 切换到主线程更新
        ThreadUtil.runInUiThread(new Runnable() {
            // Posted through ThreadUtil because callers may be on any thread, and the views may
            // only be touched on the UI thread.
            @Override
            public void run() {
                // Skips the update if the view is not bound yet. Example: count 5 shows "5"; count
                // 150 shows "99+" on both this badge and the activity's unreadMsgNumber; count 0
                // or below hides the badge. For counts 1–99 the activity's badge is left
                // unchanged.
                if (tv_my_messages_icon != null) {
                    if (count > 0) {
                        tv_my_messages_icon.setVisibility(View.VISIBLE);
                        if (count < 100) {
                            tv_my_messages_icon.setText(count + "");

                        } else {
                            unreadMsgNumber.setText("99+");
                            tv_my_messages_icon.setText("99+");
                        }
                    } else {
                        tv_my_messages_icon.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Opens the VIP center directly, with no login check or fast-click guard, unlike rl_saoyisao.
     */
    @Click
    public void vip_img1() {
        VipCenterActivity_.intent(MyFragmentNew.this.getActivity()).start();
    }

    @Click
    public void txt_test() {
        PostZhikuActivity_.intent(this).start();
    }

    /**
     * A logged-in user starts the background QR-code fetch; anyone else goes to login first.
     */
    @Click
    public void rl_code() {
        if (CINAPP.getInstance().getUId() != -1) {
            getMycode();
        } else {
            LoginNewActivity_.intent(MyFragmentNew.this).start();
            getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
        }
    }

    /**
     * Runs off the main thread because the REST call blocks. Its result may be null after a
     * failure handled by myErrorHandler, and it is handed to afterGetMyCode on the UI thread.
     */
    @Background
    public void getMycode() {
        afterGetMyCode(myRestClient.getErWeiMa(CINAPP.getInstance().getUId(), CINAPP.getInstance().getNewToken()));
    }

    /**
     * On success, the URL is stored and passed to MyScanCodeActivity_ as its codeimg extra. On
     * tokenGuoqi, CINAPP is asked for new token data and nothing else happens, so the user must
     * tap again. Any other code shows the server's msg.
     */
    @UiThread
    public void afterGetMyCode(BaseModelJson<CodeModel> data) {
        if (data != null) {
            if (data.code == Constant.Success) {
                picsFromCommon.add(data.data.url);
                MyScanCodeActivity_.intent(MyFragmentNew.this).codeimg(data.data.url).start();
            } else if (data.code == Constant.tokenGuoqi) {
                CINAPP.getInstance().getNewTokenData();
            } else {
                showToast(data.msg);
            }
        } else {
            // A null result means the REST call failed and myErrorHandler absorbed the error, so
            // only a generic error toast is shown.
            showErrorMsg();
        }
    }

    // 个人中心在线时长
    @Click
    public void tv_time() {
        // 在线时长
        if (CINAPP.getInstance().getUId() != -1) {

            // The online-time screen needs a logged-in user; the same text is filled by
            // afterGetUserInfo.
            OnlineTimeActivity_.intent(MyFragmentNew.this).start();
        } else {
            LoginNewActivity_.intent(MyFragmentNew.this).start();
            getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
        }
    }

    /**
     * Same login gate as ic_hfs, opening ZhaopinCenterActivity_ for a logged-in user.
     */
    @Click
    public void rl_jianli() {
        if (CINAPP.getInstance().getUId() != -1) {
            ZhaopinCenterActivity_.intent(MyFragmentNew.this).start();
        } else {
            LoginNewActivity_.intent(MyFragmentNew.this).start();
            getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
        }
    }

    /**
     * Called from onResume, from onHiddenChanged when the page is shown, and from exit. For a
     * logged-in user, each call starts a new getUserInfo fetch and refreshes the message badge.
     * The banner image loads whatever the login state.
     */
    public void initData() {

        if (CINAPP.getInstance().getUId() == -1) {
            not_login.setVisibility(View.VISIBLE);
            rl_userinfo.setVisibility(View.GONE);
        } else {
            not_login.setVisibility(View.GONE);
            rl_userinfo.setVisibility(View.VISIBLE);

            // Runs in the background; the panel fields are filled later by afterGetUserInfo on the
            // UI thread.
            getUserInfo();
            setUnReadMsg(JMessageClient.getAllUnReadMsgCount());

            // Shows the avatar URL cached in CINAPP right away. afterGetUserInfo only stores the
            // new avatar URL and never sets iv_avatar, so a changed avatar appears on the next
            // initData.
            if (!TextUtils.isEmpty(CINAPP.getInstance().getHeadImg())) {
                ImageLoader.getInstance().displayImage(CINAPP.getInstance().getHeadImg(), iv_avatar);
            }
        }

        // Loads the ic_hfs banner from a fixed address, asynchronously through Universal Image
        // Loader.
        ImageLoader.getInstance().displayImage("https://oss.example/2017/wd-hws-banner.png", ic_hfs);
    }

    /**
     * Opens UserInfoActivity for the current user's id with a fixed title.
     */
    @Click
    public void iv_avatar() {
        if (AndroidTool.isFastClick()) {
            Intent intent = new Intent(getActivity(), UserInfoActivity.class);
            intent.putExtra("user_id", CINAPP.getInstance().getUId());
            intent.putExtra("title", "主页");
            this.startActivity(intent);
        }
    }

    /**
     * Re-checks the id so a tap after login has no effect. Login is started with plain
     * startActivity, and the refresh on return comes from onResume.
     */
    @Click
    public void not_login() {
        //未登录状态
        if (CINAPP.getInstance().getUId() == -1) {
            Intent intent = new Intent(getActivity(), LoginNewActivity_.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
        }
    }

    /**
     * Creates a fresh HttpModel into the shared field, then passes its request fields together
     * with CINAPP's access token, secret and new token.
     */
    @Background(id = MYFRAGMENT_BG)
    public void getUserInfo() {
        httpModel = new HttpModel();
        afterGetUserInfo(myRestClient.getUserInfo(CINAPP.getInstance().getUId(), httpModel.access_token, httpModel.timestamp + "", httpModel.identification, httpModel.sign, CINAPP.getInstance().getAccessToken(), CINAPP.getInstance().getAcessSecret(), CINAPP.getInstance().getNewToken()));
    }

    /**
     * Fills the user panel. A null result, meaning the call failed, is ignored with no toast, and
     * tokenGuoqi only asks CINAPP for new token data.
     */
    @UiThread
    public void afterGetUserInfo(BaseModelJson<UserInfoModel> data) {
        if (data != null) {
            if (data.code == Constant.Success) {
                // Hides the fuwushichang row when the block is missing or is_show is 0. Otherwise
                // it sets the title and replaces the click listener with one that opens
                // WebDealing_JiangTangActivity, using the h5 url and title from this response.
                if (data.data.getFuwushichang() != null) {
                    if (data.data.getFuwushichang().getIs_show() == 0) {
                        rl_fwsc.setVisibility(View.GONE);
                    } else {
                        rl_fwsc.setVisibility(View.VISIBLE);
                        tv_fwsc.setText(data.data.getFuwushichang().getTitle());
                        rl_fwsc.setOnClickListener(view -> {
                            Intent intent = new Intent(getActivity(), WebDealing_JiangTangActivity.class);
                            intent.putExtra("url", data.data.getFuwushichang().getH5_url());
                            intent.putExtra("title", data.data.getFuwushichang().getTitle());
                            startActivity(intent);
                        });
                    }

                } else {
                    rl_fwsc.setVisibility(View.GONE);
                }

                // 专属二维码
                rl_code.setVisibility(View.VISIBLE);

                //账号是否安全
                CINAPP.getInstance().setVMobile(data.data.verify_mobile);
                // Stores the avatar URL, verify_mobile and the wx_user name and status in CINAPP
                // for other screens and for the next initData.
                CINAPP.getInstance().setHeadImg(data.data.avatar);
                CINAPP.getInstance().setWxName(data.data.wx_user.wx_user_name);
                CINAPP.getInstance().setWxStatus(data.data.wx_user.status);
                CINAPP.getInstance().logE("WxStatus: " + data.data.wx_user.status);
                CINAPP.getInstance().logE("HeadImg:  getPath = " + CINAPP.getInstance().getHeadImg());

                // An empty username leaves whatever name the view already showed.
                if (!TextUtils.isEmpty(data.data.username)) {
                    if (tvusername != null) {
                        tvusername.setText(data.data.username);
                    }
                }

                if (tv_level != null) {
                    tv_level.setText(data.data.grouptitle);
                }

                if (tv_read != null) {
                    tv_read.setText("阅读权限：" + data.data.readaccess);
                }

                // Wraps the minutes in an orange font tag and renders it with Html.fromHtml.
                // Example: online_times 35 gives the fixed label, then "35" in orange, then the
                // minutes unit.
                String text1 = "<font color=\"#FF9800\">" + data.data.online_times + "</font>";
                tv_time.setText(Html.fromHtml("今日在线时长：" + text1 + "分钟"));
                tv_time.setVisibility(View.VISIBLE);

                // Four cases from the two verification titles. Both empty: hide both labels and
                // the sign image, and show tv_norenzheng. Only the first present: show
                // tv_renzheng1 and the sign. Only the second present: show tv_renzheng2 and the
                // sign. Both present: show both. Example: verify_1_title "A" and an empty
                // verify_2_title take the second case.
                if (TextUtils.isEmpty(data.data.verify_1_title) && TextUtils.isEmpty(data.data.verify_2_title)) {
                    tv_renzheng1.setVisibility(View.GONE);
                    tv_renzheng2.setVisibility(View.GONE);
                    guanzhu_img_sign.setVisibility(View.GONE);

                    tv_norenzheng.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(data.data.verify_1_title) && TextUtils.isEmpty(data.data.verify_2_title)) {
                    tv_renzheng1.setVisibility(View.VISIBLE);
                    tv_renzheng1.setText(data.data.verify_1_title);
                    tv_renzheng2.setVisibility(View.GONE);

                    tv_norenzheng.setVisibility(View.GONE);

                    guanzhu_img_sign.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(data.data.verify_1_title) && !TextUtils.isEmpty(data.data.verify_2_title)) {
                    tv_renzheng1.setVisibility(View.GONE);
                    tv_renzheng2.setVisibility(View.VISIBLE);
                    tv_renzheng2.setText(data.data.verify_2_title);
                    tv_norenzheng.setVisibility(View.GONE);

                    guanzhu_img_sign.setVisibility(View.VISIBLE);

                } else {
                    guanzhu_img_sign.setVisibility(View.VISIBLE);

                    tv_norenzheng.setVisibility(View.GONE);
                    tv_renzheng1.setVisibility(View.VISIBLE);
                    tv_renzheng2.setVisibility(View.VISIBLE);
                    tv_renzheng1.setText(data.data.verify_1_title);
                    tv_renzheng2.setText(data.data.verify_2_title);
                }

                // With no vip block, both badges keep their previous state. Levels 1 to 6 map to
                // vip1 through vip6; 0 and any other value, such as 7, show vip_off.
                if (data.data.vip != null) {
                    vip_img1.setVisibility(View.VISIBLE);
                    switch (data.data.vip.vip_level) {
                        case 0:
                            vip_img1.setImageResource(R.mipmap.vip_off);
                            break;
                        case 1:
                            vip_img1.setImageResource(R.mipmap.vip1);
                            break;
                        case 2:
                            vip_img1.setImageResource(R.mipmap.vip2);
                            break;
                        case 3:
                            vip_img1.setImageResource(R.mipmap.vip3);
                            break;
                        case 4:
                            vip_img1.setImageResource(R.mipmap.vip4);
                            break;
                        case 5:
                            vip_img1.setImageResource(R.mipmap.vip5);
                            break;
                        case 6:
                            vip_img1.setImageResource(R.mipmap.vip6);
                            break;
                        default:
                            vip_img1.setImageResource(R.mipmap.vip_off);
                            break;
                    }

                    // vip_type 1 shows vip_year and 2 shows vip_permanent; 0 or any other value
                    // hides the second badge.
                    switch (data.data.vip.vip_type) {
                        case 0:
                            vip_img2.setVisibility(View.GONE);
                            break;
                        case 1:
                            vip_img2.setVisibility(View.VISIBLE);
                            vip_img2.setImageResource(R.mipmap.vip_year);
                            break;
                        case 2:
                            vip_img2.setVisibility(View.VISIBLE);
                            vip_img2.setImageResource(R.mipmap.vip_permanent);
                            break;
                        default:
                            vip_img2.setVisibility(View.GONE);
                            break;
                    }
                }

            } else if (data.code == Constant.tokenGuoqi) {
                CINAPP.getInstance().getNewTokenData();
            } else {
                AndroidTool.showToast(MyFragmentNew.this, data.msg);
            }
        }
    }


    /**
     * Same request pattern as getUserInfo, but with a local HttpModel, and it passes the timestamp
     * without string conversion.
     */
    @Background(id = MYFRAGMENT_BG)
    public void getVerifyInfo() {
        HttpModel httpModel = new HttpModel();
        BaseModelJson<RenZhengModel> data = myRestClient.getAuthentication(CINAPP.getInstance().getUId(), httpModel.access_token,
                httpModel.timestamp, httpModel.identification,
                httpModel.sign, CINAPP.getInstance().getAccessToken(), CINAPP.getInstance().getAcessSecret(), CINAPP.getInstance().getNewToken());
        afterGetVerify(data);
    }

    /**
     * Applies the same four-way title cases as afterGetUserInfo. It never touches
     * guanzhu_img_sign, and when both titles are present it sets their text without changing their
     * visibility.
     */
    @UiThread
    public void afterGetVerify(BaseModelJson<RenZhengModel> data) {

        if (data.code == Constant.Success) {
            if (TextUtils.isEmpty(data.data.verify_1_title) && TextUtils.isEmpty(data.data.verify_2_title)) {
                tv_renzheng1.setVisibility(View.GONE);
                tv_renzheng2.setVisibility(View.GONE);

                tv_norenzheng.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(data.data.verify_1_title) && TextUtils.isEmpty(data.data.verify_2_title)) {

                tv_renzheng1.setVisibility(View.VISIBLE);
                tv_renzheng1.setText(data.data.verify_1_title);
                tv_renzheng2.setVisibility(View.GONE);

                tv_norenzheng.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(data.data.verify_1_title) && !TextUtils.isEmpty(data.data.verify_2_title)) {


                tv_renzheng1.setVisibility(View.GONE);
                tv_renzheng2.setVisibility(View.VISIBLE);
                tv_renzheng2.setText(data.data.verify_2_title);

                tv_norenzheng.setVisibility(View.GONE);
            } else {
                tv_norenzheng.setVisibility(View.GONE);

                tv_renzheng1.setText(data.data.verify_1_title);
                tv_renzheng2.setText(data.data.verify_2_title);
            }
            // Logs the first verification's title, status and info.
            CINAPP.getInstance().logE("认证信息", data.data.verify_1_title + "  " + data.data.verify_1_status + " " + data.data.verify_1_info);
        } else {
            AndroidTool.showToast(MyFragmentNew.this, data.msg);
        }
    }

    /**
     * Panel shown only to logged-in users, toggled opposite to not_login by initData.
     */
    @ViewById
    public RelativeLayout rl_userinfo;


    /**
     * Opens the VIP center once logged in; the login screen here starts without the custom
     * transition.
     */
    @Click
    public void rl_saoyisao() {
        // 开通会员
        if (AndroidTool.isFastClick()) {
            // 先判断是否登录过
            if (CINAPP.getInstance().getUId() == -1) {
                Intent intent = new Intent(MyFragmentNew.this.getActivity(), LoginNewActivity_.class);
                startActivity(intent);
            } else {
                VipCenterActivity_.intent(MyFragmentNew.this).start();
            }
        }
    }

    /**
     * Started with request code 999. When that screen returns result 999 with uid and username
     * extras, onActivityResult opens the add-friend dialog.
     */
    @Click
    public void rl_update() {
        // APP下载
        if (AndroidTool.isFastClick()) {
            intent = new Intent(getActivity(), AwardDownApp.class);
            startActivityForResult(intent, 999);
        }
    }

    /**
     * Request code 200 makes onActivityResult reload the profile, so a new verification shows on
     * return. onActivityResult has no branch for 111, so after login the refresh comes only from
     * onResume.
     */
    @Click
    public void ll_renzheng() {
        if (AndroidTool.isFastClick()) {
            if (CINAPP.getInstance().getUId() != -1) {
                intent = new Intent(getActivity(), ApplyAuthenticationActivity.class);
                startActivityForResult(intent, 200);
            } else {
                intent = new Intent(getActivity(), LoginNewActivity_.class);
                startActivityForResult(intent, 111);
                getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
            }
        }

    }

    /**
     * Identical to ll_renzheng, so tapping the unverified label also opens the verification
     * screen.
     */
    @Click
    public void tv_norenzheng() {
        if (AndroidTool.isFastClick()) {
            if (CINAPP.getInstance().getUId() != -1) {
                intent = new Intent(getActivity(), ApplyAuthenticationActivity.class);
                startActivityForResult(intent, 200);
            } else {
                intent = new Intent(getActivity(), LoginNewActivity_.class);
                startActivityForResult(intent, 111);
                getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);

            }
        }
    }

    /**
     * Needs no login. Started from the activity context, so any result would go to the activity.
     */
    @Click
    public void rl_help() {
        if (AndroidTool.isFastClick()) {
            FeedBackHelpActivity_.intent(getActivity()).start();
        }
    }

    /**
     * Opens the daily-task screen once logged in, otherwise login with code 111.
     */
    @Click
    public void rl_mission() {
        if (AndroidTool.isFastClick()) {
            if (CINAPP.getInstance().getUId() != -1) {

                DailyTasksActivity_.intent(getActivity()).start();
            } else {
                intent = new Intent(getActivity(), LoginNewActivity_.class);
                startActivityForResult(intent, 111);
                getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);

            }
        }
    }

    /**
     * Opens the about screen with no login check.
     */
    @Click
    public void rl_about() {
        if (AndroidTool.isFastClick()) {
            intent = new Intent(getActivity(), AboutActivity.class);
            startActivity(intent);
        }
    }


    /**
     * startForResult(502) is called on a builder created from the activity, so the result reaches
     * the host activity's onActivityResult, not this fragment's.
     */
    @Click
    public void rl_setting() {
        if (AndroidTool.isFastClick()) {
            if (CINAPP.getInstance().getUId() != -1) {
                SetUpNewActivity_.intent(getActivity()).startForResult(502);
            } else {
                intent = new Intent(getActivity(), LoginNewActivity_.class);
                startActivityForResult(intent, 111);
                getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
            }
        }

    }

    /**
     * The braceless if wraps the whole block. The network check comes before the login check, so
     * offline users get a toast even when logged out.
     */
    @Click
    public void rl_purse() {
        if (AndroidTool.isFastClick())
            if (MyTool.isNetworkConnected(getActivity())) {
                if (CINAPP.getInstance().getUId() == -1) {
                    Intent intent = new Intent(getActivity(), LoginNewActivity_.class);

                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);

                } else {
                    MyPurseActivity_.intent(getActivity()).start();
                }
            } else {
                AndroidTool.showToast(MyFragmentNew.this, "请检查网络连接");
            }

    }

    /**
     * Uses request code 613. When the chat screen returns result 613, onActivityResult recounts
     * unread messages for the badge.
     */
    @Click
    public void rl_mail() {
        // 通讯录
        if (AndroidTool.isFastClick()) {
            if (CINAPP.getInstance().getUId() == -1) {
                Intent intent = new Intent(getActivity(), LoginNewActivity_.class);

                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
            } else {

                startActivityForResult(new Intent(getActivity(), JMainActivity.class), 613);
            }
        }
    }

    /**
     * Opens the same chat screen without a request code, so the badge is refreshed only by
     * onResume's initData.
     */
    @Click
    public void rl_message() {
        // 消息
        if (AndroidTool.isFastClick()) {
            if (CINAPP.getInstance().getUId() == -1) {
                Intent intent = new Intent(getActivity(), LoginNewActivity_.class);

                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
            } else {
                startActivity(new Intent(getActivity(), JMainActivity.class));
            }
        }
    }


    /**
     * Opens the user's post list once logged in.
     */
    @Click
    public void tv_post() {
        // 我的帖子
        if (AndroidTool.isFastClick())
            if (CINAPP.getInstance().getUId() == -1) {
                Intent intent = new Intent(getActivity(), LoginNewActivity_.class);

                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
            } else {
                startActivity(new Intent(getActivity(), MyPostActivity.class));
            }
    }

    /**
     * Asks for the storage permission group at click time. When it is granted, MyFilesActivity
     * opens on tab 0 with request code 200, so the profile reloads on return; when it is denied, a
     * toast is shown.
     */
    @Click
    public void tv_cloud() {
        // 个人网盘
        if (AndroidTool.isFastClick())
            if (CINAPP.getInstance().getUId() == -1) {
                Intent intent = new Intent(getActivity(), LoginNewActivity_.class);
                startActivity(intent);
            } else {
                PermissionUtils.permission("android.permission-group.STORAGE").callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        // Inside the anonymous callback the field is named through
                        // MyFragmentNew.this.
                        MyFragmentNew.this.intent = new Intent(getActivity(), MyFilesActivity.class);
                        MyFragmentNew.this.intent.putExtra("tabPosition", 0);
                        startActivityForResult(MyFragmentNew.this.intent, 200);
                    }

                    @Override
                    public void onDenied() {
                        AndroidTool.showToast(getActivity(), "您拒绝授权,无法查看手机文件");
                    }
                }).request();
            }
    }

    /**
     * Same flow as tv_cloud, but opens MyFilesActivity on tab 1.
     */
    @Click
    public void tv_file() {
        //我的文库
        if (AndroidTool.isFastClick())
            if (CINAPP.getInstance().getUId() == -1) {
                Intent intent = new Intent(getActivity(), LoginNewActivity_.class);
                startActivity(intent);
            } else {
                PermissionUtils.permission("android.permission-group.STORAGE").callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        MyFragmentNew.this.intent = new Intent(getActivity(), MyFilesActivity.class);
                        MyFragmentNew.this.intent.putExtra("tabPosition", 1);
                        startActivityForResult(MyFragmentNew.this.intent, 200);
                    }

                    @Override
                    public void onDenied() {
                        AndroidTool.showToast(getActivity(), "您拒绝授权,无法查看手机文件");
                    }
                }).request();
            }
    }

    /**
     * Opens the collection list once logged in.
     */
    @Click
    public void tv_collection() {
        //我的收藏
        if (AndroidTool.isFastClick())
            if (CINAPP.getInstance().getUId() == -1) {
                Intent intent = new Intent(getActivity(), LoginNewActivity_.class);

                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
            } else {
                startActivity(new Intent(getActivity(), MyCollectionActivity.class));
            }
    }

    /**
     * Opens the friend list once logged in.
     */
    @Click
    public void tv_contact() {
        //我的联系人
        if (AndroidTool.isFastClick())
            if (CINAPP.getInstance().getUId() == -1) {
                Intent intent = new Intent(getActivity(), LoginNewActivity_.class);

                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
            } else {
                startActivity(new Intent(getActivity(), MyFriendActivity.class));
            }
    }

    /**
     * Opens the sign-in screen with plain startActivity once logged in.
     */
    @Click
    public void tv_sign() {
        //签到
        if (AndroidTool.isFastClick()) {
            if (CINAPP.getInstance().getUId() != -1) {
                intent = new Intent(getActivity(), SignActivity.class);
                startActivity(intent);
            } else {
                intent = new Intent(getActivity(), LoginNewActivity_.class);
                startActivityForResult(intent, 111);
                getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);

            }
        }

    }

    /**
     * Opens MyShareActivity with a fixed title once logged in.
     */
    @Click
    public void tv_share() {
        //分享
        if (AndroidTool.isFastClick())
            if (CINAPP.getInstance().getUId() != -1) {
                intent = new Intent(getActivity(), MyShareActivity.class);
                intent.putExtra("title", "我的分享");
                startActivity(intent);
            } else {
                intent = new Intent(getActivity(), LoginNewActivity_.class);
                startActivityForResult(intent, 111);
                getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
            }
    }

    /**
     * Opens the invite screen once logged in.
     */
    @Click
    public void tv_inviteFriends() {
        //邀请好友
        if (AndroidTool.isFastClick()) {
            if (CINAPP.getInstance().getUId() != -1) {
                intent = new Intent(getActivity(), InviteFriendsActivity.class);
                startActivity(intent);
            } else {
                intent = new Intent(getActivity(), LoginNewActivity_.class);
                startActivityForResult(intent, 111);
                getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
            }
        }
    }

    /**
     * Opens WebActivity on a fixed page for logged-in users.
     */
    @Click
    public void tv_jianshezhe() {
        //建设者
        if (AndroidTool.isFastClick())
            if (CINAPP.getInstance().getUId() != -1) {
                intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", "https://apptop.example/index.php/api/html5/jianshezhe");
                startActivity(intent);
            } else {
                intent = new Intent(getActivity(), LoginNewActivity_.class);
                startActivityForResult(intent, 111);
                getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
            }
    }

    /**
     * Opens the browsing history with a fixed title once logged in.
     */
    @Click
    public void tv_my_history() {
        // 我的浏览历史
        if (AndroidTool.isFastClick())
            if (CINAPP.getInstance().getUId() != -1) {
                intent = new Intent(getActivity(), MyHistoryActivity.class);
                intent.putExtra("title", "浏览记录");
                startActivity(intent);
            } else {
                intent = new Intent(getActivity(), LoginNewActivity_.class);
                startActivityForResult(intent, 111);
                getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
            }
    }

    /**
     * Undoes both registrations made in afterView, so neither JMessage nor EventBus keeps calling
     * into a destroyed fragment.
     */
    @Override
    public void onDestroy() {

        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
        EventBus.getDefault().unregister(MyFragmentNew.this);

    }

    /**
     * 接收EventBus消息
     * @param eventPost
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventMainThread(FirstEvent eventPost) {

        // Despite its name, this subscriber uses ThreadMode.POSTING, so it runs on whatever thread
        // posted the event. Being sticky, it also receives the last event posted before
        // registration.
        String msg = "onEventMainThread收到了消息：" + eventPost.getMsg();
        CINAPP.getInstance().logE("onEventPost", msg);

        // Only "code", "ReceiveMessage" and "Logout" trigger actions; any other message is just
        // logged.
        if (eventPost.getMsg().equals("code")) {
            initDialog();
        } else if (eventPost.getMsg().equals("ReceiveMessage")) {
            // getUserInfo is itself @Background, so this hop to the UI thread only moves the
            // dispatch; the network call still runs in the background.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getUserInfo();

                }
            });
        } else if (eventPost.getMsg().equals("Logout")) {
            // Runs the full local sign-out without calling the server logout endpoint.
            exit();
        }
    }

    /**
     * Runs on every resume, so returning from any screen started here refreshes the panel and the
     * badge.
     */
    @Override
    public void onResume() {
        super.onResume();
        CINAPP.getInstance().logE("", "MyFragment = onCreateView init onResume");
        initData();
    }

    /**
     * Confirmation dialog for logout; the server logout starts only when the clicked button index
     * is 0.
     */
    public void showDialog() {

        new CBDialogBuilder(getActivity()).setTouchOutSideCancelable(true)
                .showCancelButton(true).showIcon(false).setTitle("提示").setMessage("确定要退出吗?")
                .setConfirmButtonText("确认").setCancelButtonText("取消")
                .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_NORMAL)
                .setDialoglocation(10)
                .setButtonClickListener(true, new CBDialogBuilder.onDialogbtnClickListener() {
                    @Override
                    public void onDialogbtnClick(Context context, Dialog dialog, int which) {
                        if (which == 0) {
                            logout();
                        }
                    }
                }).create().show();
    }

    /**
     * Collects HttpModel's request fields, the user id and the app token into a form map, then
     * posts it on the background thread.
     */
    @Background(id = MYFRAGMENT_BG)
    public void logout() {
        HttpModel httpModel = new HttpModel();
        String access_token = httpModel.access_token;
        String timestamp = httpModel.timestamp;
        String identification = httpModel.identification;
        String sign = httpModel.sign;
        String accessToken = httpModel.accessToken;
        String accessSecret = httpModel.accessSecret;

        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", CINAPP.getInstance().getUId() + "");
        params.put("access_token", access_token);
        params.put("timestamp", timestamp);
        params.put("identification", identification);
        params.put("sign", sign);
        params.put("accessToken", accessToken);
        params.put("accessSecret", accessSecret);
        params.put("appapi_token", CINAPP.getInstance().getNewToken());

        BaseModel data = myRestClient.logout(params);
        afterLogout(data);
    }

    /**
     * Local state is wiped only when the server reports success; any other code leaves the session
     * in place.
     */
    @UiThread
    public void afterLogout(BaseModel data) {
        if (data.code == Constant.Success) {
            exit();//登出的时候会清除极光的数据
        }
    }

    /**
     * Clears the session in order: UI fields, CINAPP fields, LitePal tables, cache, cookies and
     * the activity badge. Then initData runs, and because the id is already -1 it shows the
     * logged-out panel without starting a fetch. Finally the push alias, the JMessage login and
     * the preference store are cleared.
     */
    private void exit() {
        tv_time.setVisibility(View.GONE);
        CINAPP.getInstance().setUId(-1);
        CINAPP.getInstance().setSign("");
        CINAPP.getInstance().setMobile("");
        CINAPP.getInstance().setUserName("");
        CINAPP.getInstance().setHeadImg("");
        CINAPP.getInstance().setToken("");
        CINAPP.getInstance().setNickName("");
        CINAPP.getInstance().setAccessToken("");
        CINAPP.getInstance().setAcessSecret("");
        CINAPP.getInstance().setAlias(0);

        // Resets the alert fields to -1; no other value is used here.
        CINAPP.getInstance().setIs_alert(-1);
        CINAPP.getInstance().setAlert_refresh_num(-1);

        CINAPP.getInstance().setChooseInit(false);//展示频道设置提示框
        CINAPP.getInstance().setChooseDirection(false);//展示频道设置拖动提示框

        CINAPP.getInstance().setIsReloadChannel(0);//重新加载频道栏目

        CINAPP.getInstance().setMissTime(0L);
        CINAPP.getInstance().setUserAccount("");
        CINAPP.getInstance().setUserPassword("");
        CINAPP.getInstance().setLoginType(-1);

        CINAPP.getInstance().setNewToken("");

        //清除缓存
        CINAPP.getInstance().setXuekCache("");

        // Removes every row of the three LitePal tables, so drafts and saved records do not carry
        // over to the next account.
        LitePal.deleteAll(PostCommentDraft.class);//清除草稿箱
        LitePal.deleteAll(ResumeDownloadModel.class);//清除简历
        LitePal.deleteAll(BigDataPal.class);
        CINAPP.getInstance().clearCatch();//清除缓存

        // Casts the host to MainActivity, so this fragment must be hosted by that activity for
        // logout to work.
        removeCookie();
        ((MainActivity) getActivity()).getUnreadMsgNumber().setVisibility(View.GONE);

        initData();

        //解绑阿里相关
        AliPushUtils.getInstance().removeAlias();

        JMessageClient.logout();

        //清空键值对
        CINAPP.getInstance().prefs.clear();
    }

    /**
     * Calls createInstance first because CookieSyncManager.getInstance throws
     * IllegalStateException when no instance exists. sync then pushes the cookie removal to
     * storage.
     */
    private void removeCookie() {
        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Touching outside does not dismiss the dialog, but back can still cancel it, and the empty
     * listener ignores that cancel.
     */
    private void initDialog() {
        // 创建progressDialog
        pd = new ProgressDialog(getActivity());
        // 设置点击外部不可取消
        pd.setCanceledOnTouchOutside(false);
        // 取消时不做处理
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        pd.setMessage("登录中");
        pd.show();
    }

    /**
     * Created in afterView and set on the dialog's spinner. getFriendgroupList notifies it and
     * showAddFriendDialog refreshes it.
     */
    public FriendGroupSpinnerAdapter mFriendGroupSpinnerAdapter;
    /**
     * Taken lazily from CINAPP by the first Volley call, then shared by getFriendgroupList and
     * addFriend.
     */
    public RequestQueue requestQueue;

    /**
     * Fetches the user's friend groups through CINAPP's GET URL builder. On a success code with a
     * non-empty list, it replaces mFriendGroupDatas and notifies the adapter. Other codes are
     * ignored. An unparsable body shows the error toast, and network errors are only logged.
     */
    private void getFriendgroupList() {
        CINAPP.getInstance().logE("getFriendgroupList", "url==" + CINAPP.getInstance().getMethodGETUrl("https://apptop.example/index.php/api/Friend/get_friendgroup_list"));
        StringRequest commentRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl("https://apptop.example/index.php/api/Friend/get_friendgroup_list"), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getFriendgroupList ", response);

                FriendGroupData friendGroupData = MyTool.GsonToBean(response, FriendGroupData.class);
                if (friendGroupData != null) {
                    if (friendGroupData.getCode() == Constant.Success) {

                        mFriendGroupDatas = friendGroupData.getData();

                        if (null != mFriendGroupDatas && mFriendGroupDatas.size() > 0) {
                            mFriendGroupSpinnerAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    showErrorMsg();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getFriendgroupList error", error.toString());

            }
        });

        // Timeout 5500 ms with 3 retries and multiplier 1. Volley grows the timeout by itself
        // times the multiplier on each retry: 5500, 11000, 22000, 44000 ms, about 82.5 s in the
        // worst case. addFriend keeps Volley's default policy.
        commentRequest.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1f));

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(commentRequest);
    }

    /**
     * Views of the add-friend dialog, looked up once when showAddFriendDialog first builds it.
     */
    public TextView tv_suiji_hint;
    public Spinner dates_spinner;
    public TextView btn_close_close;//确定
    public Dialog closeDialog;
    public EditText et_close_liyou;
    public TextView tv_close_close;//关闭
    public TextView tv_suiji;
    /**
     * Set by onActivityResult from the returned uid and username extras, and read by the dialog
     * text and by addFriend.
     */
    public String friendId;
    public String friendName;


    /**
     * Builds the dialog only the first time and reuses its views afterwards. Every call refreshes
     * the hint, the name, the adapter's data and the confirm listener, then shows the dialog if it
     * is not already showing.
     */
    private void showAddFriendDialog() {
        if (closeDialog == null) {
            final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add_friend, null);
            tv_suiji_hint = (TextView) view.findViewById(R.id.tv_suiji_hint);
            tv_suiji = (TextView) view.findViewById(R.id.tv_suiji);
            et_close_liyou = (EditText) view.findViewById(R.id.et_liyou);
            btn_close_close = (TextView) view.findViewById(R.id.btn_close);
            tv_close_close = (TextView) view.findViewById(R.id.tv_close);
            dates_spinner = (Spinner) view.findViewById(R.id.dates_spinner);
            dates_spinner.setAdapter(mFriendGroupSpinnerAdapter);


            CINAPP.getInstance().logE("showFriendGroupDialog  getCheckedGroupPosition() = " + getCheckedGroupPosition());
            // The initial selection is applied before the listener is attached and only on first
            // build. Later selections are written back to the entries' flags by
            // checkedGroupPosition.
            dates_spinner.setSelection(getCheckedGroupPosition());//初始显示位置
            dates_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    checkedGroupPosition(i);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });


            tv_close_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel just dismisses; the note text stays until a successful add clears it.
                    closeDialog.dismiss();
                }
            });


            closeDialog = new Dialog(getActivity(), R.style.DialogTheme);
            closeDialog.setContentView(view);
            // Touching outside does not close it; only the close label or a successful add does.
            closeDialog.setCanceledOnTouchOutside(false);
        }

        // Rebuilt on each show so the hint names the current friend.
        tv_suiji_hint.setText("(附言可选填，" + friendName + "回看到这条附言，最多10个字");

        tv_suiji.setText(friendName);

        mFriendGroupSpinnerAdapter.updateDate(mFriendGroupDatas);
        CINAPP.getInstance().logE("friendApplicationProcessing", "mFriendGroupDatas " + mFriendGroupDatas.size());

        // Reassigned on each show. addFriend reads friendId and the spinner position when Volley
        // sends the request, not when this listener was set.
        btn_close_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFriend();
            }
        });
        // The check avoids calling show on a dialog that is already visible.
        if (!closeDialog.isShowing()) {
            closeDialog.show();
        }

    }

    /**
     * 当前选择分组的位置
     */
    public int getCheckedGroupPosition() {
        // Returns the index of the first entry whose selected flag is 1, or 0 when there is none
        // or the list is empty. Example: flags [0,1,1] give 1.
        if (null == mFriendGroupDatas || mFriendGroupDatas.size() == 0) {
            return 0;
        }
        for (int i = 0; i < mFriendGroupDatas.size(); i++) {
            if (1 == mFriendGroupDatas.get(i).getSelected()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 设置当前选择分组的位置
     */
    public void checkedGroupPosition(int checkedPosition) {
        // Marks exactly the given index as selected and clears all others. Example: position 2 of
        // four entries gives [0,0,1,0]; a position outside the list clears every flag.
        for (int i = 0; i < mFriendGroupDatas.size(); i++) {
            if (checkedPosition == i) {
                mFriendGroupDatas.get(i).setSelected(1);
            } else {
                mFriendGroupDatas.get(i).setSelected(0);
            }
        }
    }

    /**
     * Posts the friend request with form parameters. On success it shows the server's message,
     * clears the note and closes the dialog. On other codes it shows the message, swallowing any
     * exception from that toast. An unparsable body shows the error toast.
     */
    private void addFriend() {
        StringRequest commentRequest = new StringRequest(Request.Method.POST, "https://apptop.example/index.php/api/Friend/add_friend", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("UserInfoActivity", "addFriend", response);

                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (returnData != null) {
                    if (returnData.getCode() == Constant.Success) {
                        showToast(returnData.getMsg());
                        et_close_liyou.setText("");
                        closeDialog.dismiss();
                    } else {
                        try {
                            showToast(returnData.getMsg());
                        } catch (Exception e) {
                        }
                    }
                } else {
                    showErrorMsg();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("UserInfoActivity", "addFriend", error.toString());

            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // getParams runs when Volley builds the request body, so it reads the spinner
                // position and note text as they are at send time.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                params.put("fuid", friendId);
                //找好友分组
                params.put("gid", mFriendGroupDatas.get(dates_spinner.getSelectedItemPosition()).getId() + "");

                params.put("note", et_close_liyou.getText().toString() + "");

                CINAPP.getInstance().logE("addPost", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(params)));

                // CINAPP.getMethodPostMap builds the final form map; it is called once for the log
                // line and again for the returned map.
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(commentRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the request codes used above: 200 reloads the profile, 999 with result 999
        // may open the add-friend dialog, and 613 with result 613 refreshes the badge.
        super.onActivityResult(requestCode, resultCode, data);

        CINAPP.getInstance().logE("onActivityResult tv_add_direction requestCode =", requestCode + ", resultCode =" + resultCode);
        if (requestCode == 200) {
            getUserInfo();
        } else if (requestCode == 999 & resultCode == 999) {
            friendId = data.getStringExtra("uid");
            friendName = data.getStringExtra("username");

            // The dialog opens only when both the uid and username extras are non-empty.
            if (!TextUtils.isEmpty(friendId) && !TextUtils.isEmpty(friendName)) {
                showAddFriendDialog();
            }

        } else if (requestCode == 613 && resultCode == 613) {
            setUnReadMsg(JMessageClient.getAllUnReadMsgCount());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // When the fragment is shown again, the white status bar is restored and the panel
        // refreshed. The early return keeps the blue bar settings below for the hidden case only.
        if (!hidden) {
            StatusBarUtils.setColorBar(getActivity(), Color.WHITE);
            StatusBarUtils.setStatusBarMode(getActivity(), true);
            initData();
            return;
        }

        // On hide, the status bar returns to main_blue with mode flag false, so the screen that
        // replaces this one gets that colour.
        StatusBarUtils.setColorBar(getActivity(), getResources().getColor(R.color.main_blue));
        StatusBarUtils.setStatusBarMode(getActivity(), false);
    }

    @Override
    public void showToast(String msg) {
        // Casts the toast's view to a LinearLayout and its first child to a TextView, then sets
        // 12dip text before showing.
        Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        LinearLayout toastLayout = (LinearLayout) toast.getView();
        TextView toastTV = (TextView) toastLayout.getChildAt(0);
        toastTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        toast.show();
    }

    @Override
    public void showErrorMsg() {
        // Same small-text toast as showToast, showing the R.string.error_message text.
        String hint = getActivity().getResources().getString(R.string.error_message);
        Toast toast = Toast.makeText(getActivity(), hint, Toast.LENGTH_SHORT);
        LinearLayout toastLayout = (LinearLayout) toast.getView();
        TextView toastTV = (TextView) toastLayout.getChildAt(0);
        toastTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        toast.show();
    }
}
