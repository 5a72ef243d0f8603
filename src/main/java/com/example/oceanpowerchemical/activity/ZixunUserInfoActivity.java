/*
 * Shows five fixed collection pages in a ViewPager under a row of five tab headers with a sliding
 * underline. onCreate binds views, registers on EventBus, sizes the underline, wires the header
 * clicks, builds the pager and opens page 0. Tapping a header and swiping both go through
 * selectTab, which recolours the headers and moves the pager, while a scroll callback slides the
 * underline. Results returned to this activity become refresh events chosen by request code.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.fragment.MyArticleCollectionFragment;
import com.example.oceanpowerchemical.fragment.MyTopicCollectionFragment;
import com.example.oceanpowerchemical.fragment.MyVideoCollectionFragment_new;
import com.example.oceanpowerchemical.fragment.MyZixunCollectionFragment;
import com.example.oceanpowerchemical.fragment.UserInfo_ziliaoFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZixunUserInfoActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tab_1)
    public LinearLayout tab_1;
    @BindView(R.id.tab_2)
    public LinearLayout tab_2;
    @BindView(R.id.tab_3)
    public LinearLayout tab_3;
    @BindView(R.id.tab_4)
    public LinearLayout tab_4;
    @BindView(R.id.tab_5)
    public LinearLayout tab_5;
    @BindView(R.id.tv_line)
    public TextView tvLine;
    @BindView(R.id.viewpager)
    public ViewPager mViewpager;
    @BindView(R.id.tv_title1)
    public TextView tv_title1;
    @BindView(R.id.tv_title2)
    public TextView tv_title2;
    @BindView(R.id.tv_title3)
    public TextView tv_title3;
    @BindView(R.id.tv_title4)
    public TextView tv_title4;
    @BindView(R.id.tv_title5)
    public TextView tv_title5;

    public List<Fragment> mFragments;
    public FragmentPagerAdapter mAdapter;

    public RelativeLayout.LayoutParams layoutParams;

    /**
     * Index of the highlighted header, normally 0 to 4.
     */
    public int selectTabNum = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_header);

        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();
        initEvents();
        initDatas();
        // selectTab moves the pager, so it must run after initDatas has set the adapter.
        selectTab(0);

    }

    private void initViews() {
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // Gives each of the five tabs one fifth of the screen width; a 1080 px wide display gives
        // a 216 px underline.
        int lineWidth = width / 5;

        //设置tvLine的宽度
        layoutParams = (RelativeLayout.LayoutParams) tvLine.getLayoutParams();
        layoutParams.width = lineWidth;
        tvLine.setLayoutParams(layoutParams);

        // setOnPageChangeListener fills the pager's single listener slot, while initDatas adds
        // another listener through addOnPageChangeListener; both fire on page changes.
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) { //在手指滑动Viewpager时调用
                layoutParams = (RelativeLayout.LayoutParams) tvLine.getLayoutParams();
                // v is the fraction scrolled from page i toward i+1, and at v == 0 the margin is
                // left unchanged. Halfway from page 1 to page 2 with a 216 px line gives
                // leftMargin (1 + 0.5) * 216 = 324.
                if (layoutParams != null && v != 0) {
                    layoutParams.leftMargin = (int) ((i + v) * layoutParams.width); //设置tvLine的leftMargin
                    tvLine.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void initEvents() {
        tab_1.setOnClickListener(this);
        tab_2.setOnClickListener(this);
        tab_3.setOnClickListener(this);
        tab_4.setOnClickListener(this);
        tab_5.setOnClickListener(this);

    }

    /**
     * The five fragments fill indices 0 to 4 in this order, matching tab_1 to tab_5 through
     * onClick.
     */
    private void initDatas() {
        mFragments = new ArrayList<>();
        mFragments.add(new MyTopicCollectionFragment());
        mFragments.add(new MyArticleCollectionFragment());
        mFragments.add(new MyVideoCollectionFragment_new());
        mFragments.add(new UserInfo_ziliaoFragment());
        mFragments.add(new MyZixunCollectionFragment());

        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return mFragments.get(i);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };

        mViewpager.setAdapter(mAdapter);
        // All five pages are kept alive, so switching tabs does not rebuild them.
        mViewpager.setOffscreenPageLimit(mFragments.size());
        mViewpager.setPageMargin(5);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                mViewpager.setCurrentItem(i);
                // A swipe recolours the headers through selectTab, which sets the page that is
                // already current.
                selectTab(i);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tab_1:
                selectTab(0);
                break;
            case R.id.tab_2:
                selectTab(1);
                break;
            case R.id.tab_3:
                selectTab(2);
                break;
            case R.id.tab_4:
                selectTab(3);
                break;
            case R.id.tab_5:
                selectTab(4);
                break;
        }
    }

    /**
     * Resets all five headers to black first, so exactly one is coloured afterwards. An index
     * outside 0 to 4 leaves all five black but is still stored and passed to the pager.
     */
    private void selectTab(int i) {
        reSetTabTitle();
        switch (i) {
            case 0:
                tv_title1.setTextColor(getResources().getColor(R.color.color_login));
                break;
            case 1:
                tv_title2.setTextColor(getResources().getColor(R.color.color_login));
                break;
            case 2:
                tv_title3.setTextColor(getResources().getColor(R.color.color_login));
                break;
            case 3:
                tv_title4.setTextColor(getResources().getColor(R.color.color_login));
                break;
            case 4:
                tv_title5.setTextColor(getResources().getColor(R.color.color_login));
                break;
        }
        selectTabNum = i;
        mViewpager.setCurrentItem(i);
    }

    private void reSetTabTitle() {
        tv_title1.setTextColor(getResources().getColor(R.color.black));
        tv_title2.setTextColor(getResources().getColor(R.color.black));
        tv_title3.setTextColor(getResources().getColor(R.color.black));
        tv_title4.setTextColor(getResources().getColor(R.color.black));
        tv_title5.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    /** 开启粘性事件、在publisher线程中直接回调 **/
    public void onEventMainThread(FirstEvent event) {
        // Hands the event to the base class handler and does nothing more here.
        super.onEventMainThread(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("onActivityResult ","requestCode = "+requestCode);

        // Request codes 111, 222, 333 and 444 each post a FirstEvent naming one collection list,
        // with codes "0" to "3"; any other request code posts nothing.
        switch (requestCode) {
            case 111:
                EventBus.getDefault().post(new FirstEvent("TopicCollection_Refresh", "0"));
                break;
            case 222:
                EventBus.getDefault().post(new FirstEvent("ArticleCollection_Refresh", "1"));

                break;
            case 333:
                EventBus.getDefault().post(new FirstEvent("VideoCollection_Refresh", "2"));

                break;
            case 444:
                EventBus.getDefault().post(new FirstEvent("ZixunCollection_Refresh", "3"));

                break;
        }
    }
}
