/*
 * Reward screen with two pages, a new-reward list and a ranking, driven by two tab headers and a
 * sliding underline. onCreate binds the views, registers on the default EventBus, sets up the
 * views and starts the counts request, wires the tabs, builds the pager, and then selects the
 * first tab. onDestroy removes the EventBus registration. A Volley GET fills the task-total and
 * deal-total counters when the response parses and reports success. Tab taps and page swipes both
 * go through selectTab, which keeps the header colours, selectTabNum and the pager position in
 * step.
 */
package com.example.oceanpowerchemical.activity.reward;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.fragment.RewardListNewFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.SignInfoData;
import com.example.oceanpowerchemical.utils.MyTool;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RewardListActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_line)
    public TextView tvLine;
    @BindView(R.id.tv_title1)
    public TextView tv_title1;
    @BindView(R.id.tv_title2)
    public TextView tv_title2;
    @BindView(R.id.tv_title3)
    public TextView tv_title3;
    @BindView(R.id.tv_title4)
    public TextView tv_title4;
    @BindView(R.id.tab_1)
    public LinearLayout tab_1;
    @BindView(R.id.tab_2)
    public LinearLayout tab_2;
    @BindView(R.id.tab_3)
    public LinearLayout tab_3;
    @BindView(R.id.tab_4)
    public LinearLayout tab_4;
    @BindView(R.id.tv_total_num)
    public TextView tv_total_num;
    @BindView(R.id.tv_leiji)
    public TextView tv_leiji;

    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.viewpager)
    public ViewPager mViewpager;

    /**
     * Unused within this class; the scroll listener's own position parameter hides it.
     */
    public int position;

    public RelativeLayout.LayoutParams layoutParams;

    /**
     * Last tab index passed to selectTab; it is written here but not read in this class.
     */
    public int selectTabNum = 0;
    public FragmentPagerAdapter mAdapter;

    public List<Fragment> mFragments;

    public int user_id;

    public SignInfoData.InfoBean info;

    public RequestQueue requestQueue;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_list);

        // Views must be bound before initViews runs, because it dereferences tv_title, tvLine and
        // mViewpager.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        initViews();
        initEvents();
        initDatas();

        selectTab(0);
    }

    private void initViews() {
        tv_title.setText("悬赏系统");

        requestQueue = CINAPP.getInstance().getRequestQueue();
        // The counts request goes out during view setup, before the pager exists; its response
        // only touches the two counter TextViews.
        userInfo();

        // The underline is half the screen wide because there are two pages. For example, a 1080
        // px display gives a 540 px line.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int widthLine = width / 2;
        layoutParams = (RelativeLayout.LayoutParams) tvLine.getLayoutParams();
        layoutParams.width = widthLine;

        tvLine.setLayoutParams(layoutParams);
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //滑动监听
                layoutParams = (RelativeLayout.LayoutParams) tvLine.getLayoutParams();
                if (layoutParams != null) {
                    // A zero offset is skipped, so callbacks for a page at rest do not move the
                    // line.
                    if (positionOffset != 0) {
                        // The line slides with the drag: the left margin is (page + fraction) ×
                        // line width. Halfway from page 0 to page 1 on a 1080 px screen gives (0 +
                        // 0.5) × 540 = 270 px.
                        layoutParams.leftMargin = (int) ((position + positionOffset) * layoutParams.width);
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
    }

    private void initDatas() {

        mFragments = new ArrayList<Fragment>();

        mFragments.add(0, RewardListNewFragment.newInstance());
        // Indices 0 and 1 must match selectTab's cases and the tab_1 and tab_2 click handlers.
        mFragments.add(1, new RewardPaihangFragment());
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                //在创建类型为Pager的对象时会自动调用getItem(position)

                return mFragments.get(position);
            }

            @Override
            public int getCount() {

                return mFragments.size();
            }
        };
        mViewpager.setAdapter(mAdapter);
        // A limit of 2 keeps both pages alive, so switching tabs does not rebuild them.
        mViewpager.setOffscreenPageLimit(mFragments.size());// 需要缓存的最大页面个数
        mViewpager.setPageMargin(5);// ViewPage间的间距

        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mViewpager.setCurrentItem(position);
                // Swiping updates the header colours through selectTab. Its own setCurrentItem
                // targets the page already shown.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only tab_1 and tab_2 are given this listener in initEvents.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tab_1:
                selectTab(0);
                break;
            case R.id.tab_2:
                selectTab(1);
                break;
        }
    }


    /**
     * Resets both headers to black and then colours the chosen one. Any value other than 0 or 1
     * leaves both black but is still passed to the pager.
     */
    private void selectTab(int nunm) {
        reSetTabTitle();
        switch (nunm) {
            case 0:
                tv_title1.setTextColor(getResources().getColor(R.color.color_37a6ff));
                break;
            case 1:
                tv_title2.setTextColor(getResources().getColor(R.color.color_37a6ff));
                break;
        }
        selectTabNum = nunm;
        mViewpager.setCurrentItem(nunm);

    }

    private void reSetTabTitle() {
        tv_title1.setTextColor(getResources().getColor(R.color.black));
        tv_title2.setTextColor(getResources().getColor(R.color.black));

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky subscription delivered on the posting thread; it hands each FirstEvent to the parent
     * class. A sticky event that was posted earlier is delivered when register runs in onCreate.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventMainThread(FirstEvent event) {
        super.onEventMainThread(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("onActivityResult ", "requestCode = " + requestCode);

    }


    private void initInfo() {
    }

    private void userInfo() {
        CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + CINAPP.getInstance().getMethodGETUrl("https://api.example/index.php/api/offer_reward/getWitkeyNum"));

        StringRequest request = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl("https://api.example/index.php/api/offer_reward/getWitkeyNum"), new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {

                CINAPP.getInstance().logE("UserInfoActivity userInfo", result);
                RewardNumBean bean = MyTool.GsonToBean(result, RewardNumBean.class);
                // A body that does not parse into RewardNumBean shows the error message and leaves
                // the counters unchanged.
                if (bean == null) {
                    showErrorMsg();
                    return;

                }
                // Any code other than Constant.Success leaves the counters untouched and shows
                // nothing. Network failures below are only logged.
                if (bean.getCode() == Constant.Success) {

                    tv_total_num.setText("任务总数："+bean.getData().getWitkeynum());

                    tv_leiji.setText("累计成交："+bean.getData().getChengjiaonum());

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("UserInfoActivity userInfo", error.toString());
            }
        });

        // Falls back to the application's queue when the field was not set yet.
        if (null == requestQueue)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(request);
    }


}
