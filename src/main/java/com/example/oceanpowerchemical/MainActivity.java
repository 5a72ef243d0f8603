/*
 * Runs the app's main screen. A bottom bar of radio buttons switches among up to seven fragments,
 * each created the first time it is needed and all stacked in one container. A pop-up menu
 * launches posting, video and sign-in actions. The current tab index lives in ind, and every
 * switch goes through changeFragment: it hides all created fragments, pauses video, then adds or
 * shows the chosen one. EventBus messages from other screens change the tab, update unread counts
 * and trigger fragment rebuilds after login, logout or a font-size change. Requests share one
 * Volley queue, and intents that carry a data URI are routed by deepLink to detail screens.
 */
package com.example.oceanpowerchemical;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.blankj.utilcode.util.ActivityUtils;
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.activity.MyFilesActivity;
import com.example.oceanpowerchemical.activity.PostActivity;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.PostInfo_VideoActivity;
import com.example.oceanpowerchemical.activity.PostShortVideoActivity;
import com.example.oceanpowerchemical.activity.PostVideoActivity;
import com.example.oceanpowerchemical.activity.SeekPostActivity;
import com.example.oceanpowerchemical.activity.VideoSwitchActivity;
import com.example.oceanpowerchemical.activity.WebDealingActivity;
import com.example.oceanpowerchemical.activity.circle.HcCircleActivity_;
import com.example.oceanpowerchemical.aliyunpush.AliPushUtils;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseActivity;
import com.example.oceanpowerchemical.fragment.ConsultingListFragment;
import com.example.oceanpowerchemical.fragment.JmessageFragment;
import com.example.oceanpowerchemical.fragment.JmessageFragment_;
import com.example.oceanpowerchemical.fragment.MyFragmentNew;
import com.example.oceanpowerchemical.fragment.MyFragmentNew_;
import com.example.oceanpowerchemical.fragment.MyMessageFragment;
import com.example.oceanpowerchemical.fragment.RecruitmentFragment;
import com.example.oceanpowerchemical.fragment.TopicListFragment;
import com.example.oceanpowerchemical.fragment.VideoShortListFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.interfaces.OnHeadlineSelectedListener;
import com.example.oceanpowerchemical.jmessage.jutil.ThreadUtil;
import com.example.oceanpowerchemical.json.AliOssTokenData;
import com.example.oceanpowerchemical.json.DetAppVersionData;
import com.example.oceanpowerchemical.json.IPData;
import com.example.oceanpowerchemical.json.Login;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.SignInfoData;
import com.example.oceanpowerchemical.model.BigDataPal;
import com.example.oceanpowerchemical.model.PostCommentDraft;
import com.example.oceanpowerchemical.model.ResumeDownloadModel;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.HandleBackUtil;
import com.example.oceanpowerchemical.utils.IntenetUtil;
import com.example.oceanpowerchemical.utils.LogcatHelper;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.SystemUtil;
import com.example.oceanpowerchemical.utils.VersionUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * Implements the radio-group, headline-selection and click callbacks itself, so all three
 * interfaces feed back into the tab and menu logic below.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, OnHeadlineSelectedListener, View.OnClickListener {

    public static int ACTION_SHOW_COMMENTMESSAGE=1;
    public static int ACTION_SHOW_SYSTEMMESSAGE=2;
    public static int ACTION_SHOW_MEMMESSAGE=0;

    @BindView(R.id.main_bottom)
    public RadioGroup mainBottom;
    @BindView(R.id.btn_consulting)
    public RadioButton btnConsulting;
    @BindView(R.id.btn_recruitment)
    public RadioButton btnRecruitment;
    @BindView(R.id.btn_topic)
    public RadioButton btnTopic;
    @BindView(R.id.btn_community)
    public RadioButton btnCommunity;
    @BindView(R.id.btn_my)
    public RadioButton btnMy;
    @BindView(R.id.btn_information)
    public RadioButton btnInformation;
    @BindView(R.id.btn_videos)
    public RadioButton btn_videos;
    @BindView(R.id.btn_up)
    public ImageView btn_up;

    @BindView(R.id.unread_msg_number)
    public TextView unreadMsgNumber;


    @BindView(R.id.img_add)
    public TextView imgAdd;

    @BindView(R.id.tv_dajiangtang)
    public TextView tv_dajiangtang;
    @BindView(R.id.img_menu_fatie)
    public TextView imgFatie;
    @BindView(R.id.img_menu_qiandao)
    public TextView imgQiandao;
    @BindView(R.id.img_menu_pashipin)
    public TextView img_menu_pashipin;
    @BindView(R.id.img_menu_xuanshipin)
    public TextView img_menu_xuanshipin;
    @BindView(R.id.img_menu_duanshipin)
    public TextView img_menu_duanshipin;
    @BindView(R.id.img_hidemenu)
    public TextView imgHidemenu;
    @BindView(R.id.fl_submenu)
    public FrameLayout flMenu;

    @BindView(R.id.unread_msg_number2)
    public TextView unread_msg_number2;
    @BindView(R.id.tv_search_icon)
    public TextView tv_search_icon;


    @BindView(R.id.tv_date)
    public TextView tv_date;
    @BindView(R.id.tv_week)
    public TextView tv_week;
    @BindView(R.id.tv_month)
    public TextView tv_month;

    /**
     * Each tab fragment below stays null until its tab is first shown; hideFragments and
     * changeFragment null-check them before use.
     */
    public FragmentManager fragmentManager;
    public ConsultingListFragment consultingFragment;
    public RecruitmentFragment recruitmentFragment;
    public JmessageFragment communityFragment;
    public MyFragmentNew myFragment;
    public TopicListFragment topicFragment;
    public MyMessageFragment informationFragment = null;
    /**
     * Index of the selected tab as changeFragment reads it: 0 consulting, 1 recruitment, 2 the
     * short-video list (chosen by btnTopic), 3 community, 4 my page, 5 messages, 6 the topic list
     * (chosen by btn_videos). Its default of 0 makes onCreate open the consulting tab.
     */
    public int ind = 0;
    public RequestQueue requestQueue;
    public AlertDialog uniqueLoginDialog;

    /**
     * Unread count copied from the user-info reply in setData, which writes it from a background
     * thread.
     */
    public int newMge = 0;
    /**
     * When false, the next changeFragment(3) discards the community fragment, builds a fresh one
     * and sets this back to true. The Login and Logout events set it false.
     */
    public boolean isLogin=true;
    /**
     * The same rebuild switch for the consulting fragment at index 0. The font-size event sets it
     * false.
     */
    public boolean isZiChange=true;
    /**
     * Created and started only when CINAPP.isWriteLog is set, and onDestroy stops it under the
     * same check.
     */
    public LogcatHelper loghelper;

    /**
     * Set to true on each call to getScreenProperty, even when the measurement is skipped or
     * fails.
     */
    public boolean isGetScreen = false;
    public IPData mIPData;
    /**
     * Observers of every touch that reaches this activity, called by dispatchTouchEvent in the
     * order they were registered.
     */
    public ArrayList<MyTouchListener> myTouchListeners = new ArrayList<>();
    /**
     * Fragment for index 2. It is listed with the other tab fragments, so hideFragments hides it
     * too.
     */
    public VideoShortListFragment videosFragment=null;

    /**
     * Both dialogs are inflated on first use and reused after that; onDestroy dismisses whichever
     * exist.
     */
    public Dialog signDialog;
    public Dialog signedDialog;
    /**
     * Streak view inside signDialog, kept so that each later show can update the number without
     * inflating the layout again.
     */
    public TextView tv_lasted;
    /**
     * Views inside signedDialog, kept for the same reason and refilled on each successful sign-in.
     */
    public TextView tv_lasted1;
    public TextView tv_caifu;
    public TextView tv_bofangdian;
    public TextView tv_other;

    /**
     * Font scale applied by initFontScale, held at 1.0 or above.
     */
    public float zt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CINAPP.getInstance().logE("MainActivity onCreate Enter ");
        // Must run before setContentView: the scale is written into the resource configuration
        // first, so the text in the inflated layout already uses it.
        initFontScale();
        setContentView(R.layout.activity_main);
        setImmersiveStatusBar(getResources().getColor(R.color.main_title));
        // Fills every @BindView field. All view access below, starting with flMenu, depends on
        // this having run.
        ButterKnife.bind(this);
        flMenu.setVisibility(View.GONE);
        // Registered before init, so events posted during start-up reach onEventMainThread.
        // Because the subscriber is sticky, a FirstEvent posted as sticky earlier is also
        // delivered now. onDestroy unregisters.
        EventBus.getDefault().register(this);

        init();

        setJPush();

        CINAPP.getInstance().logE("getIPAddress", CINAPP.getIPAddress(this));

        // Reports device details once each time this activity is created.
        collectData();
        //保存日志到文件
        if (CINAPP.isWriteLog) {
            // The log file takes the app name, and capture uses the *:V filter, which means every
            // tag at verbose level. A toast then shows the device brand, model and the log path.
            loghelper = LogcatHelper.getInstance(this,"Others",getString(R.string.app_name)+".log");
            loghelper.start("*:V");
            CINAPP.getInstance().logE("", "loghelper.getmLogPath()  =" + loghelper.getmLogPath());
            AndroidTool.showToast(this, "BRAND：" + Build.BRAND + " ,MODEL：" + Build.MODEL + " ,PRODUCT：" + Build.PRODUCT + "log文件的路径：" + loghelper.getmLogPath());
        }

        getOssToken();
        getScreenProperty();
        // Handles a data URI present when the activity is first created; later URIs arrive through
        // onNewIntent.
        if (getIntent().getData() != null) {
            deepLink(getIntent());
        }

        // Runs last, so the add button starts hidden even though init wires it to open flMenu.
        imgAdd.setVisibility(View.GONE);
    }

    /**
     * Sets the badge on unread_msg_number2 and can be called from any thread, because the work is
     * posted to the UI thread. For example, 5 shows "5", 100 or more shows "99+", and 0 or a
     * negative number hides the badge. The null check skips the update when the view is not bound.
     */
    public void setUnReadMsg(final int num) {
        ThreadUtil.runInUiThread(new Runnable() {
            @Override
            public void run() {
                if (unread_msg_number2 != null) {
                    //有未读消息时，显示icon
                    if (num > 0) {
                        unread_msg_number2.setVisibility(View.VISIBLE);
                        if (num < 100) {
                            unread_msg_number2.setText("" + num);
                        } else {
                            unread_msg_number2.setText("99+");
                        }
                    } else {
                        unread_msg_number2.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        CINAPP.getInstance().logE("MainActivity onResume");
        super.onResume();
        // A uid of -1 means no one is logged in. In that case the unread badge is hidden instead
        // of user data being fetched again.
        if (CINAPP.getInstance().getUId() != -1) {
            userInfo();
        } else {
            unreadMsgNumber.setVisibility(View.GONE);
        }
        MobclickAgent.onPageStart("MainActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CINAPP.getInstance().logE("MainActivity onNewIntent Enter ");
        // A data URI takes priority: the intent is passed to deepLink and any action extra is
        // ignored.
        if (intent == null) {
            return;
        }
        if (intent.getData() != null) {
            deepLink(intent);
            return;
        }
        if (intent.hasExtra("action")) {
            // The action value picks the tab on the message screen. A missing extra reads as -1
            // and nothing happens.
            final int action = intent.getIntExtra("action", -1);// 跳转到我的消息对应的参数
            CINAPP.getInstance().logE("MainActivity onNewIntent action = " + action);
            if (action >= 0) {

                // Checking the message button can fire onCheckedChanged, which runs its own tab
                // switch. The transaction below then shows the message fragment with the requested
                // tab.
                btnInformation.setChecked(true);
                ind = 5;

                FragmentTransaction transaction = fragmentManager.beginTransaction();
                hideFragments(transaction);
                // A fragment created here gets the tab through its currentTab argument, because it
                // cannot be told directly before it exists.
                if (informationFragment == null) {
                    CINAPP.getInstance().logE("MainActivity onNewIntent informationFragment == null ");
                    informationFragment = new MyMessageFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("currentTab", action);
                    informationFragment.setArguments(bundle);
                    transaction.add(R.id.fragment_container, informationFragment);
                } else {
                    CINAPP.getInstance().logE("MainActivity onNewIntent " + informationFragment.isCreated());
                    // When the fragment exists but isCreated is false, selectTab is posted to run
                    // 1000 ms later instead of now. The fragment is shown in both branches.
                    if (informationFragment.isCreated()) {
                        transaction.show(informationFragment);
                        informationFragment.selectTab(action);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                informationFragment.selectTab(action);
                            }
                        }, 1000);
                    }
                    transaction.show(informationFragment);
                }
                // Allowing state loss lets the commit go ahead even after the activity's state has
                // been saved.
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainActivity");
        MobclickAgent.onPause(this);
        // Pauses any playing video when the screen leaves the foreground.
        Jzvd.goOnPlayOnPause();
    }

    private void init() {

        // Uses the application-wide Volley queue. Each request method below fetches it again if
        // the field is still null.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        fragmentManager = getSupportFragmentManager();

        // The button is checked before the listener is attached, so no onCheckedChanged fires
        // here. The first tab is shown by the explicit changeFragment(ind) call below.
        btnConsulting.setChecked(true);
        mainBottom.setOnCheckedChangeListener(this);

        // The touch listener runs before the button handles the tap, so isChecked still gives the
        // state from before the tap. Tapping the consulting tab while it is already selected posts
        // a refresh event and hides the scroll-to-top button; switching to it from another tab
        // does not. Returning false lets the normal click go ahead.
        btnConsulting.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (btnConsulting.isChecked()) {
                        EventBus.getDefault().post(new FirstEvent("Refresh Consulting", ""));
                        btn_up.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });

        changeFragment(ind);

        getAppVersion();

        // The add button opens the pop-up menu. Tapping the menu background or the hide item
        // closes it again.
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flMenu.setVisibility(View.VISIBLE);
            }
        });

        flMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flMenu.setVisibility(View.GONE);
            }
        });
        imgHidemenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flMenu.setVisibility(View.GONE);
            }
        });
        tv_dajiangtang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Each menu action follows the same pattern. Without a login (uid -1) it opens the login
        // screen; otherwise it starts its composer with the extras shown. The menu closes in both
        // cases.
        imgFatie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                } else {
                    Intent intent = new Intent(getApplicationContext(), PostActivity.class);
                    intent.putExtra("ACTION", "QUESTION");
                    intent.putExtra("tid", 717);
                    intent.putExtra("title", "提问分类版");
                    startActivity(intent);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
                }
                flMenu.setVisibility(View.GONE);
            }
        });
        // The sign-in item sends the sign request directly; the result appears in the signed
        // dialog.
        imgQiandao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                } else {
                    userSign();
                }
                flMenu.setVisibility(View.GONE);
            }
        });
        img_menu_pashipin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                } else {
                    Intent intent = new Intent(getApplicationContext(), PostVideoActivity.class);
                    intent.putExtra("ACTION", "QUESTION");
                    intent.putExtra("tid", 717);
                    intent.putExtra("title", "提问分类版");
                    startActivity(intent);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
                }
                flMenu.setVisibility(View.GONE);
            }
        });
        img_menu_xuanshipin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                } else {
                    Intent intent = new Intent(getApplicationContext(), PostVideoActivity.class);
                    intent.putExtra("ACTION", "CHOOSE_VIDEO");
                    intent.putExtra("ACTION", "QUESTION");
                    intent.putExtra("tid", 717);
                    intent.putExtra("title", "提问分类版");
                    startActivity(intent);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
                }
                flMenu.setVisibility(View.GONE);
            }
        });
        img_menu_duanshipin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                } else {
                    Intent intent = new Intent(getApplicationContext(), PostShortVideoActivity.class);
                    intent.putExtra("ACTION", "");
                    intent.putExtra("title", "发布短视频");
                    startActivity(intent);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
                flMenu.setVisibility(View.GONE);
            }
        });

        // Search needs no login and opens with a type extra of 1.
        tv_search_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SeekPostActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });

        // The date header uses a calendar fixed to GMT+8, not the device's time zone.
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String mYear = String.valueOf(c.get(Calendar.YEAR)); // 获取当前年份
        // Calendar.MONTH counts from 0, so January gives 0 and is shown as 1.
        String mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);// 获取当前月份
        String mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));// 获取当前月份的日期号码
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. The chain below turns each number
        // into its weekday label.
        String mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));

        if ("1".equals(mWay)) {
            mWay = "星期日";
        } else if ("2".equals(mWay)) {
            mWay = "星期一";
        } else if ("3".equals(mWay)) {
            mWay = "星期二";
        } else if ("4".equals(mWay)) {
            mWay = "星期三";
        } else if ("5".equals(mWay)) {
            mWay = "星期四";
        } else if ("6".equals(mWay)) {
            mWay = "星期五";
        } else if ("7".equals(mWay)) {
            mWay = "星期六";
        }
        tv_date.setText(mDay);
        tv_week.setText(mWay);
        tv_month.setText(mYear + "年" + mMonth + "月");

    }

    /**
     * Handles the ids menu_fatie, menu_qiandao, menu_pashipin and menu_duanshipin with the same
     * login check as the listeners in init, but the login screen opens without the slide
     * animation. Any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_fatie:

                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                } else {

                    Intent intent = new Intent(getApplicationContext(), PostActivity.class);
                    intent.putExtra("ACTION", "QUESTION");
                    intent.putExtra("tid", 717);
                    intent.putExtra("title", "提问分类版");
                    startActivity(intent);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
                }
                flMenu.setVisibility(View.GONE);
                break;
            case R.id.menu_qiandao:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                } else {
                    userSign();
                }
                flMenu.setVisibility(View.GONE);
                break;

            case R.id.menu_pashipin:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                } else {
                    Intent intent = new Intent(getApplicationContext(), PostVideoActivity.class);
                    intent.putExtra("ACTION", "SHOOT_VIDEO");
                    intent.putExtra("ACTION", "QUESTION");
                    intent.putExtra("tid", 717);
                    intent.putExtra("title", "提问分类版");
                    startActivity(intent);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
                }

                flMenu.setVisibility(View.GONE);
                break;
            case R.id.menu_duanshipin:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                } else {
                    Intent intent = new Intent(getApplicationContext(), PostShortVideoActivity.class);
                    intent.putExtra("ACTION", "SHOOT_VIDEO");
                    intent.putExtra("title", "发布短视频");
                    startActivity(intent);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
                flMenu.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Lets fragments switch tabs by position. Positions 0 to 5 and 7 check the matching bottom
     * button, which fires onCheckedChanged and then changeFragment. Position 6 checks nothing and
     * reloads user info instead. Any other value is ignored.
     */
    @Override
    public void onArticleSelected(int position) {
        if (position == 0) {
            btnConsulting.setChecked(true);
        } else if (position == 1) {
            btnRecruitment.setChecked(true);
        } else if (position == 2) {
            btnTopic.setChecked(true);
        } else if (position == 3) {
            btnCommunity.setChecked(true);
        } else if (position == 4) {
            btnMy.setChecked(true);
        } else if (position == 5) {
            btnInformation.setChecked(true);
        } else if (position == 6) {
            userInfo();
        } else if (position == 7) {
            btn_videos.setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        CINAPP.getInstance().logE("onCheckedChanged ind=" + ind);
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.btn_community:
                ind = 3;
                changeFragment(3);
                break;
            case R.id.btn_consulting:
                ind = 0;
                changeFragment(0);
                break;
            case R.id.btn_information:
                // The message tab needs a login. Without one, the previous tab's button is checked
                // again so the selection does not stay on messages, and then the login screen
                // opens. When ind is 6, btn_videos is checked directly, because
                // onArticleSelected(6) would reload user info instead of checking a button.
                if (CINAPP.getInstance().getUId() != -1) {
                    ind = 5;
                    changeFragment(5);
                } else {
                    if (ind == 6) {
                        btn_videos.setChecked(true);
                    } else {
                        onArticleSelected(ind);
                    }
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                }
                break;
            case R.id.btn_my:
                ind = 4;
                changeFragment(4);
                break;
            case R.id.btn_recruitment:
                ind = 1;
                changeFragment(1);
                break;
            case R.id.btn_topic:
                ind = 2;
                changeFragment(2);
                break;
            case R.id.btn_videos:
                ind = 6;
                changeFragment(6);
                break;
        }
    }

    /**
     * Puts the fragment for index into the container in a single transaction, using the mapping
     * described for ind. Every existing fragment is hidden; the chosen one is added on first use
     * and shown after that. Index 0 always sets the theme search type and index 3 always sets the
     * circle type. Indexes 2 and 6 set a type only when their fragment is first created, and 1, 4
     * and 5 set none. An index outside 0 to 6 just hides everything.
     */
    public void changeFragment(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (consultingFragment == null) {
                    consultingFragment = new ConsultingListFragment();
                    transaction.add(R.id.fragment_container, consultingFragment);
                } else {
                    //字体大小改变后重建fragment
                    if(!isZiChange){
                        isZiChange=true;
                        transaction.remove(consultingFragment);
                        consultingFragment = new ConsultingListFragment();
                        transaction.add(R.id.fragment_container, consultingFragment);
                    }
                    transaction.show(consultingFragment);
                    CINAPP.getInstance().logE("newfragment", String.valueOf(isZiChange));
                }
                CINAPP.getInstance().setSearchType(Constant.SEARCH_THEME);
                CINAPP.getInstance().logE("搜索类型", "主题");
                break;
            case 1:
                if (recruitmentFragment == null) {
                    recruitmentFragment = new RecruitmentFragment();
                    transaction.add(R.id.fragment_container, recruitmentFragment);
                } else {
                    transaction.show(recruitmentFragment);
                }
                break;
            case 2:
                if(videosFragment==null){
                    videosFragment=new VideoShortListFragment();
                    CINAPP.getInstance().setSearchType(Constant.SEARCH_VIDEO);
                    transaction.add(R.id.fragment_container, videosFragment);
                }else {
                    transaction.show(videosFragment);
                    // Coming back to the short-video list resumes the playback that hideFragments
                    // paused.
                    Jzvd.goOnPlayOnResume();
                }
                break;
            case 3:
                if (communityFragment == null) {
                    communityFragment = new JmessageFragment_();
                    transaction.add(R.id.fragment_container, communityFragment);
                } else {
                    // Login and logout set isLogin to false, so the community fragment is
                    // recreated once for the new user and then only shown.
                    if(!isLogin){
                        isLogin=true;
                        transaction.remove(communityFragment);
                        communityFragment = new JmessageFragment_();
                        transaction.add(R.id.fragment_container, communityFragment);
                    }
                    transaction.show(communityFragment);
                    CINAPP.getInstance().logE("newfragment", String.valueOf(isLogin));
                }
                CINAPP.getInstance().setSearchType(Constant.SEARCH_CIRCLE);
                CINAPP.getInstance().logE("搜索类型", "圈子");
                break;
            case 4:
                if (myFragment == null) {
                    myFragment = new MyFragmentNew_();
                    transaction.add(R.id.fragment_container, myFragment);
                } else {
                    transaction.show(myFragment);
                }
                break;
            case 5:
                if (informationFragment == null) {
                    informationFragment = new MyMessageFragment();
                    transaction.add(R.id.fragment_container, informationFragment);
                } else {
                    transaction.show(informationFragment);
                }
                break;
            case 6:
                if (topicFragment == null) {
                    topicFragment = new TopicListFragment();
                    CINAPP.getInstance().setSearchType(Constant.SEARCH_THEME);
                    transaction.add(R.id.fragment_container, topicFragment);
                } else {
                    transaction.show(topicFragment);
                }
                break;

        }
        // 通知刷新适配器
        EventBus.getDefault().post(new FirstEvent("Refresh Adapter", ""));
        // The Refresh Adapter event is posted before the commit. Allowing state loss keeps the
        // commit going even after the state has been saved.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hides every fragment created so far without removing it, so each one keeps its state;
     * callers then add or show one. Pausing video here stops playback on the tab being left. An
     * exception from the player is logged and does not stop the hiding.
     */
    private void hideFragments(FragmentTransaction transaction) {
        //通过暂停Activity调用，停止当前内包含的所有视频
        try {
            Jzvd.goOnPlayOnPause();
        }catch (NullPointerException e){
            CINAPP.getInstance().logE("Mainactivity:JzvdStd空指针");
        }catch (Exception e){
            CINAPP.getInstance().logE("Mainactivity:JzvdStd出错了");
        }
        if (consultingFragment != null) {
            transaction.hide(consultingFragment);
        }
        if (recruitmentFragment != null) {
            transaction.hide(recruitmentFragment);
        }
        if (communityFragment != null) {
            transaction.hide(communityFragment);
        }
        if (myFragment != null) {
            transaction.hide(myFragment);
        }
        if (topicFragment != null) {
            transaction.hide(topicFragment);
        }
        if (informationFragment != null) {
            transaction.hide(informationFragment);
        }
        if(videosFragment != null){
            transaction.hide(videosFragment);
        }
    }

    /**
     * 获取用户信息接口
     */
    private void userInfo() {

        // Sets user_id to the current uid, which is -1 when logged out, and repeats it as from_uid
        // only when someone is logged in. A success code makes the reply be parsed again as Login
        // and passed to setData. Any other code clears the badge through setUnReadMsg(0), a reply
        // that cannot be parsed shows the generic error toast, and network errors are only logged.
        String url = "https://api.forum.example/index.php/api/User/userInfo?user_id=" + CINAPP.getInstance().getUId();
        if (CINAPP.getInstance().getUId() != -1) {
            url = url + "&from_uid=" + CINAPP.getInstance().getUId();
        }
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("MainActivityLogin", response);
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);

                if (returnData == null) {
                    AndroidTool.showToast(MainActivity.this, getResources().getString(R.string.error_message));
                } else {
                    if (returnData.getCode() == Constant.Success) {
                        Login login = MyTool.GsonToBean(response, Login.class);
                        setData(login);
                    } else {
                        //请求未成功，未读消息设置为0
                        setUnReadMsg(0);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("aaa", arg0.toString());
            }
        });

        // Falls back to the application queue if the field is null; every request method here
        // repeats this check.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * Copies xtxx_num into newMge and, when is_sign is 0, calls showSign. This runs on a new
     * thread; showSign posts its dialog work back to the UI thread.
     */
    private void setData(final Login login) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                newMge = login.getData().getXtxx_num();
                CINAPP.getInstance().logE("login ", "unreadMsgNumber" + newMge);
                if (login.getData().getIs_sign() == 0) {
                    showSign(login);
                }

            }
        }).start();
    }

    /**
     * Shows the sign-in prompt at most once per day. Today's date as yyyy-MM-dd, in the device's
     * default time zone, is compared with the date CINAPP stored last time. When they differ, the
     * dialog opens with the streak count and today's date is stored, so a second call on the same
     * day does nothing.
     */
    public void showSign (final Login login){
        ThreadUtil.runInUiThread(new Runnable() {
            @Override
            public void run() {
                Date dt = new Date(System.currentTimeMillis());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String str_date = sdf.format(dt);
                CINAPP.getInstance().logE("login ", "str_date" + str_date);
                if (!str_date.equals(CINAPP.getInstance().getSignDate())) {
                    showSignDialog(login.getData().getLasted());
                    CINAPP.getInstance().setSignDate(str_date);
                }
            }
        });
    }

    /**
     * Runs from onCreate, so the alias check repeats each time this activity is created.
     */
    public void setJPush() {
        // 已登录且未设置别名时，设置推送别名
        if (CINAPP.getInstance().getUId() != -1 && CINAPP.getInstance().getAlias() == 0) {
            AliPushUtils.getInstance().setAlias();
            CINAPP.getInstance().logE("setJPush  ", "addinfo");
        }
    }

    private void addinfo(final String registrationId) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.forum.example/index.php/api/User/addinfo", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("addinfo", response);
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);

                if (returnData != null) {
                    returnData.getCode();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("addinfo aaa", arg0.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("alias", "" + CINAPP.getInstance().getUId());
                map.put("registrationId", registrationId);
                CINAPP.getInstance().logE("addinfo", MyTool.MapToString(map));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * 获取应用版本信息
     */
    private void getAppVersion() {
        // Sends the platform and the installed version name. On a success code, if
        // MyTool.isNewVersion returns false for the server's version, MyTool.showUpdataDialog
        // receives the version, summary, download URL and is_renewal value. Any other code shows
        // nothing, and a reply that cannot be parsed shows the error toast.
        String url = "https://api.forum.example/index.php/api/Client/getVersion?" + "platform=android&getsummary=1&appversion=" + VersionUtils.getVerName(this) + "&plat_type=android";
        CINAPP.getInstance().logE("getAppVersion url = ", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getAppVersion", response);
                DetAppVersionData detAppVersionData = MyTool.GsonToBean(response, DetAppVersionData.class);

                if (detAppVersionData == null) {
                    AndroidTool.showToast(MainActivity.this, getResources().getString(R.string.error_message));
                } else {
                    if (detAppVersionData.getCode() == Constant.Success) {
                        CINAPP.getInstance().logE("getAppVersion isNewVersion", "" + detAppVersionData.getData().getVersion());
                        if (!MyTool.isNewVersion(MainActivity.this, detAppVersionData.getData().getVersion())) {
                            MyTool.showUpdataDialog(MainActivity.this, detAppVersionData.getData().getVersion(),
                                    detAppVersionData.getData().getSummary(),
                                    detAppVersionData.getData().getUrl(),
                                    detAppVersionData.getData().getIs_renewal());
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("getAppVersion", arg0.toString());
            }
        }) {
        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * 下载APP接口
     */
    private void awardDownApp() {
        String url = "https://api.forum.example/index.php/api/Client/awardDownApp?" + "platform=android&user_id=" + CINAPP.getInstance().getUId() + "&versionid=" + VersionUtils.getVerName(this)
                + "&deviceno=" + SystemUtil.getUniqueId(this);
        CINAPP.getInstance().logE("awardDownApp url = ", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("awardDownApp", response);
                ReturnData detAppVersionData = MyTool.GsonToBean(response, ReturnData.class);
                switch (detAppVersionData.getCode()) {
                    case Constant.Success:
                        break;
                    default:
                        break;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("awardDownApp", arg0.toString());
            }
        });

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * 用户数据收集
     */
    private void collectData() {
        // Posts device details: user id (-1 when logged out), IMEI, network state, app version, OS
        // version, and brand and model joined with no separator. The reply is only logged.
        String url = "https://api.forum.example/index.php/api/Client/collect_data";
        CINAPP.getInstance().logE("collectData url", url);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("collectData", response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("collectData", arg0.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("imei", SystemUtil.getIMEI(MainActivity.this));
                map.put("system", "Android");
                map.put("network", IntenetUtil.getNetworkState(MainActivity.this));
                map.put("version", VersionUtils.getVerName(MainActivity.this));
                map.put("system_version", SystemUtil.getSystemVersion());
                map.put("mac_model", SystemUtil.getDeviceBrand() + SystemUtil.getSystemModel());

                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    public TextView getUnreadMsgNumber() {
        return unreadMsgNumber;
    }

    public void setUnreadMsgNumber(TextView unreadMsgNumber) {
        this.unreadMsgNumber = unreadMsgNumber;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed to UMShareAPI first so the share library can finish its callbacks.
        // After that only matching pairs act: request and result both 711 set the topic search
        // type, both 618 set the circle type, and both 613 reload user info.
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("onActivityResult main requestCode =", requestCode + ", resultCode =" + resultCode);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 711 && resultCode == 711) {
            CINAPP.getInstance().setSearchType(Constant.SEARCH_TOPIC);
        } else if (requestCode == 618 && resultCode == 618) {
            CINAPP.getInstance().setSearchType(Constant.SEARCH_CIRCLE);
        } else if (requestCode == 613 && resultCode == 613) {
            userInfo();
        }
    }

    /**
     * 用户签到接口
     */
    private void userSign() {

        // Posts the sign-in for the current uid. On success the reply is parsed again as
        // SignInfoData and shown in the signed dialog. Any code other than success or -98765 shows
        // the server's message, and a reply that cannot be parsed shows a parse-failure toast.
        String url = "https://api.forum.example/index.php/api/User/k_misignset" + "";
        CINAPP.getInstance().logE("userSign =", url);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("userSign", response);
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);

                if (returnData == null) {
                    AndroidTool.showToast(MainActivity.this, "返回结果解析失败");
                } else {
                    if (returnData.getCode() == Constant.Success) {
                        SignInfoData signInfoData = MyTool.GsonToBean(response, SignInfoData.class);
                        showSignedDialog(signInfoData.getData());
                    } else if (returnData.getCode() == -98765) {
                        //此状态码不提示
                    } else {
                        AndroidTool.showToast(MainActivity.this, returnData.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("userSign", arg0.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                CINAPP.getInstance().logE("userSign", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }


    @Override
    public void onDestroy() {

        super.onDestroy();

        // loghelper exists only when isWriteLog was set in onCreate, so the same check guards the
        // stop.
        if (CINAPP.isWriteLog) {
            loghelper.stop();
        }

        // Dismissing the cached dialogs stops them from outliving the activity's window.
        if (signDialog != null) {
            signDialog.dismiss();
        }
        if (signedDialog != null) {
            signedDialog.dismiss();
        }


        // Matches the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles events by their message string and always runs on the main thread; messages not
     * listed below are only logged. With sticky set, the last sticky FirstEvent posted before
     * registration is also delivered here.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(final FirstEvent event) {
        CINAPP.getInstance().logE("MainActivity", event.getMsg());
        // Fragments report scroll direction here: scrolling up hides the scroll-to-top button and
        // scrolling down shows it.
        if (event.getMsg().equals("onScrolledUp")) {
            btn_up.setVisibility(View.GONE);
        } else if (event.getMsg().equals("onScrolledDown")) {
            btn_up.setVisibility(View.VISIBLE);
        } else if (event.getMsg().equals("onScrolledDown")) {
            btn_up.setVisibility(View.GONE);
        } else if (event.getMsg().equals("ReceiveMessage")) {
            // A new message triggers a fresh user-info request, which updates the counts.
            userInfo();
        } else if ("update_newMge".equals(event.getMsg())) {
            // The count arrives as text in the event code, and a non-numeric code throws
            // NumberFormatException here. This local variable hides the newMge field. A code of
            // "3" shows 3 on unreadMsgNumber with no 99+ cap, and "0" hides the badge.
            int newMge = Integer.parseInt(event.getCode());
            CINAPP.getInstance().logE("login update_newMge", "unreadMsgNumber" + newMge);
            if (newMge > 0) {
                unreadMsgNumber.setText("" + newMge);
                unreadMsgNumber.setVisibility(View.VISIBLE);
            } else {
                unreadMsgNumber.setVisibility(View.GONE);
            }
        } else if (event.getMsg().equals("video")) {
            CINAPP.getInstance().logE("goto xiaoshipin");
            // ind is set before btn_videos is checked, so the index is already 6 when
            // onCheckedChanged shows the topic list. The same code is posted again 1000 ms later
            // as a goclass event, so it arrives after the tab switch.
            ind = 6;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    btn_videos.setChecked(true);
                }
            });
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    EventBus.getDefault().post(new FirstEvent("goclass", (event.getCode())));
                }
            }, 1000);
        } else if (event.getMsg().equals("topic")) {
            CINAPP.getInstance().logE("goto topic");
            // btnTopic maps to index 2, the short-video list.
            ind = 2;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    btnTopic.setChecked(true);
                }
            });
        } else if(event.getMsg().equals("recreatemainactivity")) {
            // Only the zitidaxiao code marks the consulting fragment for a rebuild; the rebuild
            // happens on the next changeFragment(0).
            if(event.getCode().equals("zitidaxiao")) {
                    isZiChange = false;
                }
        } else if (event.getMsg().equals("Login")) {
                //登录后
                isLogin=false;
                // The current tab is redrawn at once. If it is not index 3, isLogin stays false
                // until the community tab is next shown, and the fragment is rebuilt then. User
                // info and unread counts are reloaded after that.
                changeFragment(ind);
                userInfo();
                CINAPP.getInstance().logE("测试登录刷新",""+ind);
        } else if (event.getMsg().equals("Logout")) {
                //登出后
                isLogin=false;
                // Logout takes the same path but clears the badge instead of requesting user info.
                changeFragment(ind);
                setUnReadMsg(0);
                CINAPP.getInstance().logE("测试登录刷新",""+ind);
        } else if (event.getMsg().equals("hometojmessage")) {
            // Sets CINAPP's jmessage flag to 1, switches to index 3 and checks the community
            // button. Checking the button can fire onCheckedChanged and switch to index 3 a second
            // time.
            CINAPP.getInstance().setJmessageFlag(1);
            changeFragment(3);
            onArticleSelected(3);
        }

    }

    private void exit() {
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
        CINAPP.getInstance().setIs_alert(-1);
        CINAPP.getInstance().setAlert_refresh_num(-1);
        CINAPP.getInstance().setChooseInit(false);
        CINAPP.getInstance().setChooseDirection(false);
        CINAPP.getInstance().setIsReloadChannel(0);
        CINAPP.getInstance().setMissTime(0L);
        CINAPP.getInstance().setUserAccount("");
        CINAPP.getInstance().setUserPassword("");
        CINAPP.getInstance().setLoginType(-1);
        CINAPP.getInstance().setNewToken("");

        LitePal.deleteAll(PostCommentDraft.class);
        LitePal.deleteAll(ResumeDownloadModel.class);
        LitePal.deleteAll(BigDataPal.class);
        CINAPP.getInstance().clearCatch();
        removeCookie();
        AliPushUtils.getInstance().removeAlias();
        CINAPP.getInstance().prefs.clear();
    }

    private void removeCookie() {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();//立即同步
    }

    /**
     * 获取屏幕分辨率，密度
     */
    public void getScreenProperty() {
        // Stores the width and height in pixels and the density in CINAPP's static fields. The
        // measurement is skipped unless ActivityUtils finds this activity in the stack. A
        // NullPointerException is printed and logged, and the old values stay.
        isGetScreen = true;
        try {
            if (ActivityUtils.isActivityExistsInStack(MainActivity.class)) {
                WindowManager windowManager = getWindowManager();
                DisplayMetrics dm = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(dm);
                CINAPP.screenWidth = dm.widthPixels;
                CINAPP.screenHeight = dm.heightPixels;
                CINAPP.density = dm.density;
                CINAPP.getInstance().logE("屏幕高度（像素）：" + CINAPP.screenHeight);
            } else {
                CINAPP.getInstance().logE("Mainactivity", "不存在");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            CINAPP.getInstance().logE("Mainactivity:getSystemService err!!! e = " + e.getMessage());
        }
    }

    // type:0 主题1 视频 pid:主题系 playid:视频系
    private void deepLink(Intent intent) {
        // Before routing, a logged-in user's token is renewed through getNewTokenData when
        // missTime is non-zero and less than two minutes away or already past. With missTime at T,
        // any moment from T minus 120000 ms onward triggers the renewal.
        if (CINAPP.getInstance().getUId() != -1){
            if (CINAPP.getInstance().getMissTime() != 0 && System.currentTimeMillis() >= (CINAPP.getInstance().getMissTime() -(2*60*1000))){
                CINAPP.getInstance().getNewTokenData();
                CINAPP.getInstance().logE(CINAPP.TAG,"newtoken:CINAPP前台：获取token");
            }else{
                CINAPP.getInstance().logE(CINAPP.TAG,"newtoken:CINAPP前台：时间没到"+CINAPP.getInstance().getMissTime());
            }
        }else{
            CINAPP.getInstance().logE(CINAPP.TAG,"newtoken:CINAPP前台:未登录");
        }
        CINAPP.getInstance().logE("MainActivity deepLink Enter ");
        Uri data = intent.getData();
        CINAPP.getInstance().logE("MainActivity deepLink uri = " + data);
        // Each id starts at -1, so the closing log shows which ones the link supplied.
        int type = -1;
        int post_id = -1;
        int t_id = -1;
        int playid = -1;
        String extraction_code = "";
        if (data != null) {
            // The manifest's filter lets only the app's share links (https://bbs.forum.example/share?…)
            // in, and each should carry a numeric "type"; with a missing or non-numeric type or id,
            // Integer.parseInt throws and the link opens nothing. Other forum page links never reach
            // this screen.
            try {
            type = Integer.parseInt(data.getQueryParameter("type"));
            CINAPP.getInstance().logE("MainActivity deepLink type = " + type);
            // type picks the target: 0 and 2 open a post, 1 a video or video post, 3 a web video
            // page, 11 a circle invitation and 12 the file screen. Any other number opens nothing.
            switch (type) {
                case 0:
                    post_id = Integer.parseInt(data.getQueryParameter("pid"));
                    Intent intent1 = new Intent(MainActivity.this, PostInfoActivity.class);
                    intent1.putExtra("pid", post_id);
                    intent1.putExtra("webFlag", 1);
                    startActivity(intent1);
                    break;
                case 1:
                    playid = Integer.parseInt(data.getQueryParameter("playid"));
                    // playid is parsed first, so it must be numeric even when a tid is present.
                    // Without a tid, the video opens in VideoSwitchActivity by playid with
                    // position 0 and classid 7. With a tid, that tid is passed as pid to
                    // PostInfo_VideoActivity.
                    String tid = data.getQueryParameter("tid");
                    if (null == tid || TextUtils.isEmpty(tid)) {
                        Intent intent2 = new Intent(MainActivity.this, VideoSwitchActivity.class);
                        intent2.putExtra("position", 0);
                        intent2.putExtra("classid", 7);
                        intent2.putExtra("FromDeepLink", 1);
                        intent2.putExtra("playid", playid);
                        startActivity(intent2);
                    } else {
                        t_id = Integer.parseInt(tid);
                        Intent intent2 = new Intent(MainActivity.this, PostInfo_VideoActivity.class);
                        intent2.putExtra("pid", t_id);
                        startActivity(intent2);
                    }
                    break;
                case 2:
                    post_id = Integer.parseInt(data.getQueryParameter("pid"));
                    Intent intent3 = new Intent(MainActivity.this, PostInfoActivity.class);
                    intent3.putExtra("pid", post_id);
                    intent3.putExtra("webFlag", 1);
                    startActivity(intent3);
                    break;
                case 3:
                    playid = Integer.parseInt(data.getQueryParameter("playid"));
                    Intent intent4 = new Intent(MainActivity.this, WebDealingActivity.class);
                    // The page address carries the playid and the current uid, which is -1 when
                    // logged out.
                    intent4.putExtra("url", "https://bbs.forum.example/plugin.php?id=fn_video&m=play&playid=" + playid + "&uid=" + CINAPP.getInstance().getUId());
                    intent4.putExtra("title", "");
                    intent4.putExtra("Action", "Vedios");
                    startActivity(intent4);
                    break;
                case 11:
               	 // fid becomes the circle id, and share_uid is passed on as the invite code in
               	 // text form.
               	 int fid = Integer.parseInt(data.getQueryParameter("fid"));
                 int shareuid = Integer.parseInt(data.getQueryParameter("share_uid"));
                 CINAPP.getInstance().logE("ShareCircle",fid + ":" + shareuid);
                 HcCircleActivity_
                 .intent(this)
                 .tid(fid)
                 .invitecode("" + shareuid)
                 .flag(11)
                 .start();
               	  break;
                case 12:
                    // String.valueOf turns a missing parameter into the text "null", and that text
                    // is passed on as the code.
                    extraction_code   = String.valueOf(data.getQueryParameter("extraction_code"));
                    CINAPP.getInstance().logE("extraction_code","提取码:"+extraction_code);
                    Intent intent5 = new Intent(MainActivity.this, MyFilesActivity.class);
                    intent5.putExtra("extraction_code",extraction_code);
                    startActivity(intent5);
                default:
                    break;
            }
            } catch (NumberFormatException e) {
                // A non-numeric type or id opens nothing.
            }
            // Runs even after a parse failure and logs the values reached up to that point.
            CINAPP.getInstance().logE("MainActivity deepLink type = " + type + ", post_id = " + post_id + ", t_id = " + t_id + ", playid = " + playid);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is offered to HandleBackUtil first; this logic runs only if that call does
        // not consume it. An open pop-up menu is closed first. Otherwise an exit confirmation
        // appears: its confirm button finishes the activity and its cancel button only dismisses
        // the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && !HandleBackUtil.handleBackPress(this)) {
            if (flMenu.getVisibility() != View.GONE) {
                flMenu.setVisibility(View.GONE);
            } else {
                android.support.v7.app.AlertDialog mAlertDialog = new android.support.v7.app.AlertDialog.Builder(MainActivity.this).setMessage("确定要退出示例论坛吗?").setPositiveButton("确定", new  DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                          finish();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();// 创建对话框
                mAlertDialog.show();// 显示对话框
                // The buttons are resized after show(), because getButton returns them only once
                // the dialog's views exist.
                mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                // The message view is private to the support AlertDialog, so reflection reads the
                // mAlert controller and then its mMessageView to set 16 dip. If either field is
                // missing, the exception is printed and the message keeps its default size.
                try{
                    Field mAlert = android.support.v7.app.AlertDialog.class.getDeclaredField("mAlert");
                    mAlert.setAccessible(true);
                    Object mAlertController = mAlert.get(mAlertDialog);
                    Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
                    mMessage.setAccessible(true);
                    TextView mMessageView = (TextView) mMessage.get(mAlertController);
                    mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
                }catch (IllegalAccessException e){
                    e.printStackTrace();
                }catch (NoSuchFieldException e){
                    e.printStackTrace();
                }
            }
        }
        // Returns false on every path, including after the dialog is shown.
        return false;
    }

    /**
     * OSS
     */
    public void getOssToken() {
        // This local queue hides the field; it comes from CINAPP and is fetched again if null.
        RequestQueue requestQueue = CINAPP.getInstance().getRequestQueue();
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl("https://api.forum.example/index.php/api/video/getAliOssToken"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // 响应中包含临时凭证，不记录响应内容
                CINAPP.getInstance().logE("getOssToken", "response received");
                AliOssTokenData returnData = MyTool.GsonToBean(response, AliOssTokenData.class);
                if (returnData == null) {
                } else {
                    // On a success code, the key id, secret, security token and expiration are
                    // stored in CINAPP. A reply that cannot be parsed, or any other code, leaves
                    // the earlier values in place.
                    if (returnData.getCode() == Constant.Success) {
                        CINAPP.getInstance().setAccessKeyId(returnData.getData().getAccessKeyId());
                        CINAPP.getInstance().setAccessKeySecret(returnData.getData().getAccessKeySecret());
                        CINAPP.getInstance().setSecurityToken(returnData.getData().getSecurityToken());
                        CINAPP.getInstance().setExpiration(returnData.getData().getExpiration());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getOssToken", error.toString());
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }


    @Override
    public void onBackPressed() {
        CINAPP.getInstance().logE("main = onBackPressed");
        // HandleBackUtil gets the first chance; the activity's default back handling runs only
        // when nothing consumed the press.
        if(HandleBackUtil.handleBackPress(this)){
        }else{
            super.onBackPressed();
        }
    }

    private void showSignDialog(int lasted) {
        // Inflated once and cached; later calls only update the streak number and show the dialog
        // again. Cancel only dismisses it, and OK sends userSign and dismisses at once without
        // waiting for the reply. Touches outside the dialog do not close it.
        if (signDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_go_sign, null);
            ImageView tv_cancel = (ImageView) view.findViewById(R.id.tv_cancel);
            TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
            tv_lasted = (TextView) view.findViewById(R.id.tv_lasted);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    signDialog.dismiss();
                }
            });
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userSign();
                    signDialog.dismiss();
                }
            });
            signDialog = new Dialog(this, R.style.DialogTheme);
            signDialog.setContentView(view);
            signDialog.setCanceledOnTouchOutside(false);
        }
        tv_lasted.setText(lasted + "");
        signDialog.show();
    }

    private void showSignedDialog(SignInfoData.InfoBean infoBean) {
        // Built once like the prompt dialog. Both of its buttons only dismiss it.
        if (signedDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_go_signed, null);
            TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
            tv_lasted1 = (TextView) view.findViewById(R.id.tv_lasted);
            tv_caifu = (TextView) view.findViewById(R.id.tv_caifu);
            tv_bofangdian = (TextView) view.findViewById(R.id.tv_bofangdian);
            tv_other = (TextView) view.findViewById(R.id.tv_other);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    signedDialog.dismiss();
                }
            });
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    signedDialog.dismiss();
                }
            });
            signedDialog = new Dialog(this, R.style.DialogTheme);
            signedDialog.setContentView(view);
            signedDialog.setCanceledOnTouchOutside(false);
        }
        tv_lasted1.setText(infoBean.getLasted() + "");
        tv_caifu.setText(infoBean.getLastreward() + "");
        tv_bofangdian.setText("" + infoBean.getVideoNum());
        // The extra-reward text appears only for a positive count. INVISIBLE rather than GONE
        // keeps its space in the layout, so the dialog does not change size.
        if (infoBean.getOtherNum() > 0) {
            tv_other.setVisibility(View.VISIBLE);
            tv_other.setText("（额外" + infoBean.getOtherNum() + "财富）");
        } else {
            tv_other.setVisibility(View.INVISIBLE);
        }
        // show() is skipped when the dialog is already visible, so a second sign-in only refreshes
        // the numbers.
        if (!signedDialog.isShowing()) {
            signedDialog.show();
        }
        // The dialog closes itself 2000 ms later unless it has already been dismissed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (signedDialog.isShowing()) {
                    signedDialog.dismiss();
                }

            }
        }, 2000);
    }


    private void initFontScale() {
        // 按设置的字体缩放比例（不小于1）更新配置
        zt = CINAPP.getInstance().getFloatFont();
        if (zt < 1.0f) {
            zt = 1.0f;
        }
        Configuration configuration = getResources().getConfiguration();
        configuration.fontScale = zt;
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // scaledDensity is computed from the new scale, so sp sizes follow it. With a stored 1.3
        // and a density of 3.0 it becomes 3.9; a stored 0.8 is first raised to 1.0, which gives
        // 3.0.
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);

    }

    //注册
    public void registerMyTouchListener(MyTouchListener listener) {
        // A plain list add: a listener added twice receives each touch twice.
        myTouchListeners.add(listener);
    }

    //注销
    public void unRegisterMyTouchListener(MyTouchListener listener) {
        // Removes one occurrence, so a listener added twice stays registered once.
        myTouchListeners.remove(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every registered listener sees the event before normal dispatch. Their return values are
        // ignored, so they can observe touches but cannot consume them.
        for (MyTouchListener myTouchListener : myTouchListeners) {
            myTouchListener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Callback for code that wants to observe every touch on this activity, registered through
     * registerMyTouchListener.
     */
    public interface MyTouchListener {
        boolean onTouchEvent(MotionEvent ev);
    }

}
