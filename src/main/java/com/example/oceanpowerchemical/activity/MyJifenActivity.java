/*
 * Three-tab screen built on a ViewPager that holds MyJifen_MeFragment, MyJifen_Jilu_Fragment and
 * MyJifen_Guize_Fragment, with an indicator line that slides under the tab titles. onCreate binds
 * views, registers with EventBus and picks the start tab from the intent's action or currentTab
 * extra. It then sets up views, listeners and the request queue, then the pager, and finally
 * selects the tab. Tab clicks, page changes, new intents and changeTab all go through selectTab,
 * which recolors the titles, sets type and moves the pager. Each onResume sends a user-info GET
 * through the Volley queue, which onDestroy stops.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.android.volley.toolbox.Volley;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.fragment.MyJifen_Guize_Fragment;
import com.example.oceanpowerchemical.fragment.MyJifen_Jilu_Fragment;
import com.example.oceanpowerchemical.fragment.MyJifen_MeFragment;
import com.example.oceanpowerchemical.fragment.MyMessage_Comments;
import com.example.oceanpowerchemical.fragment.MyMessage_Me;
import com.example.oceanpowerchemical.fragment.MyMessage_System;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ReturnData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/****
 * 积分
 */
public class MyJifenActivity extends SlidingActivity implements View.OnClickListener {

    /**
     * Filled by ButterKnife.bind in onCreate, so these view fields are null until it runs.
     */
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.unread_msg_number)
    public TextView unreadMsgNumber;
    @BindView(R.id.comments_number)
    public TextView commentsNumber;
    @BindView(R.id.system_number)
    public TextView systemNumber;
    @BindView(R.id.tv_line)
    public TextView tvLine;
    @BindView(R.id.tv_title1)
    public TextView tv_title1;
    @BindView(R.id.tv_title2)
    public TextView tv_title2;
    @BindView(R.id.tv_title3)
    public TextView tv_title3;

    @BindView(R.id.tab_1)
    public LinearLayout tab_1;
    @BindView(R.id.tab_2)
    public LinearLayout tab_2;
    @BindView(R.id.tab_3)
    public LinearLayout tab_3;


    @BindView(R.id.viewpager)
    public ViewPager mViewpager;
    /**
     * Holds the three page fragments in tab order; its size is the adapter's page count.
     */
    public List<Fragment> mFragments;
    public FragmentPagerAdapter mAdapter;

    /**
     * tvLine's layout params, shared by initViews and the scroll listener, which rewrites
     * leftMargin as pages move.
     */
    public RelativeLayout.LayoutParams layoutParams;
    @BindView(R.id.img_right)
    public ImageView imgRight;
    public MyJifen_MeFragment fragmentMe;
    public MyJifen_Jilu_Fragment fragmentJilu;
    public MyJifen_Guize_Fragment fragmentGuize;


    /**
     * Holds 1, 2 or 3 for tabs 0, 1 and 2. selectTab sets it, and setRead sends it as the type
     * parameter.
     */
    public int type = 1;


    /**
     * Tab index from 0 to 2. It places the indicator line at start and is what onCreate and
     * onNewIntent pass to selectTab.
     */
    public int currentTab = 0;
    public RequestQueue requestQueue;
    /**
     * Set to true at the end of onCreate and exposed through isCreated and setCreated.
     */
    public boolean isCreated=false;


    public boolean hasStarted=false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_message);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy. Because the subscriber is sticky, a
        // pending FirstEvent can be delivered during this call.
        EventBus.getDefault().register(this);
        // "action" wins over "currentTab", and its value is used directly as the tab index.
        if (getIntent().hasExtra("action")) {
            messageNotificationOpen(getIntent());
        } else if (getIntent().hasExtra("currentTab")) {
            currentTab = getIntent().getIntExtra("currentTab", 0);
        }
        // Order matters. initViews needs currentTab for the indicator's start margin, initEvents
        // creates the request queue, and initDatas sets the adapter before selectTab moves the
        // pager.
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
        CINAPP.getInstance().logE("MainActivity MyMessageFragment onResume  currentTab ="+currentTab);

        // Runs on every resume, including the first, by which time onCreate has created
        // requestQueue.
        userInfo();
    }

    private void initViews() {
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("我的积分");
        tv_title1.setText("我的积分");
        tv_title2.setText("积分记录");
        tv_title3.setText("积分规则");
        // The indicator is a third of the screen wide. For example, on a 1080-pixel screen it is
        // 360 wide and starts at a left margin of 720 when currentTab is 2.
        int mScreen1 = getWindowManager().getDefaultDisplay().getWidth() / 3;
        layoutParams = (RelativeLayout.LayoutParams) tvLine.getLayoutParams();

        layoutParams.width = mScreen1;
        layoutParams.leftMargin = currentTab * mScreen1;
        tvLine.setLayoutParams(layoutParams);
        // setOnPageChangeListener sets the pager's single legacy listener, while initDatas adds
        // another with addOnPageChangeListener, so both receive page events.
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                layoutParams = (RelativeLayout.LayoutParams) tvLine.getLayoutParams();
                if (layoutParams != null) {
                    // An offset of 0 means the page has settled, and the margin keeps its last
                    // value. For example, position 0 at offset 0.5 with width 360 gives a margin
                    // of (0 + 0.5) × 360 = 180.
                    if (positionOffset != 0) {
                        layoutParams.leftMargin = (int) ((position + positionOffset)
                                * layoutParams.width);

                        tvLine.setLayoutParams(layoutParams);
                    }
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
        tab_3.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        requestQueue= Volley.newRequestQueue(this);
    }

    private void initDatas() {
        fragmentMe=new MyJifen_MeFragment();
        fragmentJilu=new MyJifen_Jilu_Fragment();
        fragmentGuize= new MyJifen_Guize_Fragment();
        mFragments = new ArrayList<>();
        mFragments.add(fragmentMe);
        mFragments.add(fragmentJilu);
        mFragments.add(fragmentGuize);
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                CINAPP.getInstance().logE("getItem", position + "");
                switch (position) {
                    case 0:
                        if (mFragments.get(0) == null) {
                            mFragments.add(0, new MyMessage_Me());
                            CINAPP.getInstance().logE("getItem", position + " == null");
                        }
                        break;
                    case 1:
                        if (mFragments.get(1) == null) {
                            mFragments.add(1, new MyMessage_Comments());
                            CINAPP.getInstance().logE("getItem", position + " == null");
                        }
                        break;
                    case 2:
                        if (mFragments.get(2) == null) {
                            mFragments.add(2, new MyMessage_System());
                            CINAPP.getInstance().logE("getItem", position + " == null");
                        }
                        break;
                }
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        mViewpager.setAdapter(mAdapter);
        // A limit of 2 keeps both other pages alive from any page, so all three fragments stay in
        // memory while switching tabs.
        mViewpager.setOffscreenPageLimit(2);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mViewpager.setCurrentItem(position);
                // The swiped-to page becomes currentTab, and selectTab then recolors the titles
                // and updates type to match it.
                currentTab = position;
                selectTab(currentTab);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tab click stores the index and routes through selectTab. Moving the pager to a
        // different page then fires onPageSelected, which calls selectTab again with the same
        // index.
        switch (v.getId()) {
            case R.id.tab_1:
                currentTab = 0;
                selectTab(0);
                break;
            case R.id.tab_2:
                currentTab = 1;
                selectTab(1);
                break;
            case R.id.tab_3:
                currentTab = 2;
                selectTab(2);
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }


    public void selectTab(int index) {
        // All titles are reset to black first, so exactly one is highlighted for indices 0 to 2.
        // Any other index leaves all of them black and type unchanged, and is still passed to
        // setCurrentItem.
        reSetTabTitle();
        switch (index) {
            case 0:
                tv_title1.setTextColor(getResources().getColor(R.color.color_login));
                type = 1;
                break;
            case 1:
                tv_title2.setTextColor(getResources().getColor(R.color.color_login));
                type = 2;
                break;
            case 2:
                tv_title3.setTextColor(getResources().getColor(R.color.color_login));
                type = 3;
                break;
        }
        mViewpager.setCurrentItem(index);
    }

    private void reSetTabTitle() {
        tv_title1.setTextColor(getResources().getColor(R.color.black));
        tv_title2.setTextColor(getResources().getColor(R.color.black));
        tv_title3.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. Stopping the queue ends its dispatcher
        // threads.
        EventBus.getDefault().unregister(this);
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * POSTING runs the handler on whichever thread posts the event. sticky = true means the last
     * sticky FirstEvent is delivered as soon as the activity registers. Handling is left to
     * SlidingActivity.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventMainThread(FirstEvent event) {
        super.onEventMainThread(event);
    }


    private void userInfo() {
        // The user id is sent as user_id and also as from_uid when it isn't -1. The finished URL
        // passes through getMethodGETUrl before the GET is queued.
        String url = "https://apptop.example/index.php/api/User/userInfo?user_id=" + CINAPP.getInstance().getUId();
        if (CINAPP.getInstance().getUId() != -1) {
            url += "&from_uid=" + CINAPP.getInstance().getUId();
        }
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        CINAPP.getInstance().logE("MyMessageFragment USER_USERINFO", s);
                        // The body is parsed as ReturnData and only its code is read. Malformed
                        // JSON makes Gson throw here inside the response callback.
                        new Gson().fromJson(s, ReturnData.class).getCode();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("MyMessageFragment USER_USERINFO", volleyError.toString());

            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * POSTs the user id, the current type and the stored access token and secret, passed through
     * getMethodPostMap. Either way the server's message is shown as a toast, and on success
     * userInfo runs again.
     */
    private void setRead() {
        CINAPP.getInstance().logE("MyMessage", "setRead = " + type);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://apptop.example/index.php/api/user_message/set_read",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ReturnData returnData = new Gson().fromJson(response, ReturnData.class);
                        if (returnData.getCode() == Constant.Success) {
                            showToast(returnData.getMsg());
                            //标记成功刷新未读消息
                            userInfo();
                        } else {
                            showToast(returnData.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("aaa", volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                params.put("type", type + "");
                params.put("accessToken", CINAPP.getInstance().getAccessToken());
                params.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Defers selectTab until a layout pass. The listener removes itself after its first run.
     */
    public void changeTab(final int tab){
        // The listener is attached to tv_title1's view tree, so selectTab waits for a layout pass
        // of that tree.
        ViewTreeObserver observer = tv_title1.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // removeGlobalOnLayoutListener is the older name of removeOnGlobalLayoutListener.
                tv_title1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                selectTab(tab);
            }
        });

    }


    @Override
    public void onNewIntent(Intent intent) {
        // The action extra is reused as the tab index. Without it, currentTab keeps its value and
        // selectTab applies it again.
        messageNotificationOpen(intent);
        selectTab(currentTab);
    }

    private void messageNotificationOpen(Intent intent) {
        // The current tab is the default, so an intent without action leaves it unchanged. For
        // example, action = 2 selects the third tab.
        currentTab = intent.getIntExtra("action", currentTab);
    }
}
