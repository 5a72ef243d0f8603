/*
 * Hosts a two-tab pager screen, with Channel_Fragment on the first page and Subscription_Fragment
 * on the second, and slides an underline under the tab titles as pages scroll. onCreate reads an
 * optional "currentTab" extra and sizes the window. It then runs initViews (underline geometry and
 * scroll tracking), initEvents (click listeners), initDatas (adapter and page sync) and selectTab,
 * in that order. currentTab is the shared state: tab clicks, page swipes and new intents update
 * it, and selectTab applies it by recoloring the titles, setting type and moving the pager. The
 * back key finishes with result code 1 and adds extras when isChannelEdited is set.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.fragment.Channel_Fragment;
import com.example.oceanpowerchemical.fragment.MyMessage_Comments;
import com.example.oceanpowerchemical.fragment.MyMessage_Me;
import com.example.oceanpowerchemical.fragment.Subscription_Fragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.utils.StatusBarUtils;
import com.example.oceanpowerchemical.utils.WindowUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChannelActivity extends SlidingActivity implements View.OnClickListener {
    @BindView(R.id.img_back_top)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_line)
    public TextView tvLine;
    @BindView(R.id.tv_title1)
    public TextView tv_title1;
    @BindView(R.id.tv_title2)
    public TextView tv_title2;
    @BindView(R.id.tab_1)
    public LinearLayout tab_1;
    @BindView(R.id.tab_2)
    public LinearLayout tab_2;
    @BindView(R.id.viewpager)
    public ViewPager mViewpager;
    @BindView(R.id.img_right)
    public ImageView imgRight;

    public RequestQueue requestQueue;
    public RelativeLayout.LayoutParams layoutParams;


    public FragmentPagerAdapter mAdapter;
    public List<Fragment> mFragments;
    public Channel_Fragment fragmentMe;
    public Subscription_Fragment fragmentJilu;

    /**
     * Set by selectTab: 1 when the first tab is selected and 2 for the second.
     */
    public int type = 1;//消息获取类型

    /**
     * Index of the selected page, 0 or 1. It drives the underline's starting position and the
     * title colors.
     */
    public int currentTab = 0;


    public boolean isCreated = false;

    /**
     * When true, the back key returns the extras tagid -100 and type "6". It is set from outside
     * through setChannelEdited.
     */
    public boolean isChannelEdited = false;

    public boolean isChannelEdited() {
        return isChannelEdited;
    }

    public void setChannelEdited(boolean channelEdited) {
        isChannelEdited = channelEdited;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_channel);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy. Because the subscription is sticky, the
        // last sticky FirstEvent is delivered during this call.
        EventBus.getDefault().register(this);
        if (getIntent().hasExtra("currentTab")) {
            currentTab = getIntent().getIntExtra("currentTab", 0);
        }
        Window window = getWindow();
        StatusBarUtils.setTransparentBar(this);
        // The window spans the full width, and its height wraps its content.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

        // initViews reads currentTab for the underline offset, and initDatas gives the pager its
        // adapter, so both must run before selectTab.
        initViews();
        initEvents();
        initDatas();
        selectTab(currentTab);
        isCreated = true;

        CINAPP.getInstance().logE("MainActivity MyMessageFragment onCreateView  end");
    }

    public boolean isCreated() {
        return isCreated;
    }

    public void setCreated(boolean created) {
        isCreated = created;
    }

    @Override
    public void onResume() {
        super.onResume();
        CINAPP.getInstance().logE("MainActivity MyMessageFragment onResume  currentTab =" + currentTab);
    }


    private void initViews() {

        // The underline is half the screen width minus 100 dp wide and starts 100 dp in, shifted
        // one line width per tab. For example, a 1080 px screen at 3x density gives 540 - 300 =
        // 240 px, so tab 0 starts at 300 px and tab 1 at 540 px.
        int lineWidth = getWindowManager().getDefaultDisplay().getWidth() / 2 - WindowUtils.dp2px(this, 100);
        layoutParams = (RelativeLayout.LayoutParams) tvLine.getLayoutParams();
        layoutParams.width = lineWidth;
        layoutParams.leftMargin = WindowUtils.dp2px(this, 100) + currentTab * layoutParams.width;

        tvLine.setLayoutParams(layoutParams);

        // This single listener slot is separate from the listener added in initDatas, so both
        // receive page events.
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                layoutParams = (RelativeLayout.LayoutParams) tvLine.getLayoutParams();
                // The line tracks the finger: position 0 with offset 0.5 puts it at 300 + 0.5 *
                // 240 = 420 px in the example above. Frames with an offset of exactly 0 leave the
                // margin as last set.
                if (layoutParams != null && positionOffset != 0.000000f) {
                    layoutParams.leftMargin = (int) (WindowUtils.dp2px(ChannelActivity.this, 100) + (position + positionOffset) * layoutParams.width);
                    tvLine.setLayoutParams(layoutParams);
                }

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initEvents() {
        tab_1.setOnClickListener(this);
        tab_2.setOnClickListener(this);
        imgRight.setOnClickListener(this);

        requestQueue = CINAPP.getInstance().getRequestQueue();
    }

    private void initDatas() {

        fragmentMe = new Channel_Fragment();
        fragmentJilu = new Subscription_Fragment();

        mFragments = new ArrayList<>();
        mFragments.add(fragmentMe);
        mFragments.add(fragmentJilu);

        // Returns fragments from mFragments by index. Both entries are filled in initDatas, so the
        // null branches run only if an entry has been replaced with null.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                CINAPP.getInstance().logE("getItem",position+"");
                switch (position) {
                    case 0:
                        if (mFragments.get(0) == null) {
                            mFragments.add(0,new MyMessage_Me());
                            CINAPP.getInstance().logE("getItem",position+" == null");
                        }
                        break;
                    case 1:
                        if (mFragments.get(1) == null) {
                            mFragments.add(1,new MyMessage_Comments());
                            CINAPP.getInstance().logE("getItem",position+" == null");
                        }
                        break;
                }

                return mFragments.get(position);
            }

        };
        mViewpager.setAdapter(mAdapter);
        // A limit of 2 keeps both pages alive while the other is shown, so switching tabs does not
        // recreate either fragment.
        mViewpager.setOffscreenPageLimit(2);

        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // A swipe updates currentTab and, through selectTab, the title colors, keeping both in
            // step with the visible page.
            @Override
            public void onPageSelected(int arg0) {
                mViewpager.setCurrentItem(arg0);
                currentTab = arg0;
                selectTab(currentTab);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tab clicks set currentTab and go through selectTab, which also moves the pager.
        switch (v.getId()) {
            case R.id.img_back_top:
                finish();
            case R.id.tab_1:
                currentTab = 0;
                selectTab(0);
                break;
            case R.id.tab_2:
                currentTab = 1;
                selectTab(1);
                break;

            default:
                break;
        }
    }

    /**
     * Both titles are reset first, then the chosen one is highlighted. A value other than 0 or 1
     * leaves both titles reset and type unchanged, but it is still passed to the pager.
     */
    public void selectTab(int tab) {
        reSetTabTitle();
        switch (tab) {
            case 0:
                tv_title1.setTextColor(getResources().getColor(R.color.color_login));
                type = 1;
                break;
            case 1:
                tv_title2.setTextColor(getResources().getColor(R.color.color_login));
                type = 2;
                break;
        }
        mViewpager.setCurrentItem(tab);
    }

    private void reSetTabTitle() {
        tv_title1.setTextColor(getResources().getColor(R.color.tv_main));
        tv_title2.setTextColor(getResources().getColor(R.color.tv_main));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.POSTING delivers on whichever thread posted the event, regardless of the method
     * name. Handling is left to SlidingActivity.
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventMainThread(FirstEvent event) {
        super.onEventMainThread(event);
    }

    public void changeTab(final int tab) {
        // Defers selectTab until the title has been laid out. The listener removes itself after
        // its first run.
        tv_title1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                tv_title1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                selectTab(tab);
            }
        });
    }

    /**
     * The new intent is not stored with setIntent, so getIntent still returns the launch intent;
     * the tab is read from the passed intent instead.
     */
    @Override
    public void onNewIntent(Intent intent) {
        messageNotificationOpen(intent);
        selectTab(currentTab);
    }

    private void messageNotificationOpen(Intent intent) {
        // When the new intent has no "action" extra, currentTab keeps its value.
        currentTab = intent.getIntExtra("action", currentTab);
    }

    //屏幕返回键监听事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key finishes the screen, and the result code is 1 whether or not the
        // channel list was edited.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isChannelEdited) {
                Intent intent = new Intent();
                intent.putExtra("tagid", -100);
                intent.putExtra("type", "6");
                ChannelActivity.this.setResult(1, intent);
            } else {
                setResult(1);
            }
            finish();
        }
        return false;
    }

    /**
     * The exit animation is applied on every finish, including the one triggered by the back key.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.bottom_silent, R.anim.pop_exit_anim);
    }
}
