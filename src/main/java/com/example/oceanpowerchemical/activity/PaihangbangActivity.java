/*
 * Shows three pages of red-envelope lists in a ViewPager, with a tab row and a sliding underline,
 * and keeps the tab colours, the current page and the underline position in step. onCreate builds
 * the views, then the click listeners, then the pager adapter, and then opens the tab named by the
 * "selectTabNum" extra. Tab clicks and page swipes both end in selectTab, which recolours the
 * titles and moves the pager, while a scroll listener drags the underline. The activity stays
 * registered with the default EventBus from onCreate until onDestroy.
 */
package com.example.oceanpowerchemical.activity;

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

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.fragment.PaihangBangFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 红包排行版
 */
public class PaihangbangActivity extends SlidingActivity implements View.OnClickListener {
    @BindView(R.id.img_back)
    public ImageView imgBack;

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.tv_title1)
    public TextView tv_title1;

    @BindView(R.id.tv_title2)
    public TextView tv_title2;

    @BindView(R.id.tv_title3)
    public TextView tv_title3;

    @BindView(R.id.tv_line)
    public TextView tv_line;

    @BindView(R.id.img_right)
    public ImageView img_right;

    @BindView(R.id.tab_1)
    public LinearLayout tab_1;

    @BindView(R.id.tab_2)
    public LinearLayout tab_2;

    @BindView(R.id.tab_3)
    public LinearLayout tab_3;

    public FragmentPagerAdapter mAdapter;
    /**
     * Holds the three page fragments in tab order; the adapter reads pages straight from this
     * list, so its order must match tab_1 to tab_3.
     */
    public List<Fragment> mFragments;

    @BindView(R.id.viewpager)
    public ViewPager mViewpager;
    public RelativeLayout.LayoutParams layoutParams;
    /**
     * Index of the tab last passed to selectTab, normally 0 to 2; it starts from the intent extra
     * and defaults to the first tab.
     */
    public int selectTabNum = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_viewpager_3page_white);
        ButterKnife.bind(this);
        // This registration is undone in onDestroy, so the bus drops its reference to the activity
        // when it finishes.
        EventBus.getDefault().register(this);

        // initViews sets the underline width that the leftMargin below depends on, and initDatas
        // installs the adapter that selectTab's setCurrentItem needs, so both must run before
        // selectTab.
        initViews();
        initEvents();
        initDatas();

        //获取从哪个页面跳转过来
        selectTabNum = getIntent().getIntExtra("selectTabNum", 0);
        CINAPP.getInstance().logE("selectTabNum", selectTabNum + "");
        selectTab(selectTabNum);
        //设置tab选中后滑条的位置
        layoutParams = (RelativeLayout.LayoutParams) tv_line.getLayoutParams();
        if (null != layoutParams) {//设置选中时的tab滑条位置
            // Places the underline under the chosen tab before any scroll; with a 360-pixel
            // underline, tab 2 gets a margin of 720.
            layoutParams.leftMargin = selectTabNum * layoutParams.width;
            tv_line.setLayoutParams(layoutParams);
        }
    }

    private void initViews() {
        img_right.setImageResource(R.mipmap.ic_video_short);
        tvTitle.setText("天降红包");
        tv_title1.setText("我的红包");
        tv_title2.setText("我的碎片");
        tv_title3.setText("红包榜");
        img_right.setVisibility(View.VISIBLE);
        // tv_line 宽度是屏幕宽度的1/3
        int width = getWindowManager().getDefaultDisplay().getWidth() / 3;
        layoutParams = (RelativeLayout.LayoutParams) tv_line.getLayoutParams();
        // On a 1080-pixel-wide display this is 360, so the underline covers exactly one of the
        // three tabs.
        layoutParams.width = width;
        tv_line.setLayoutParams(layoutParams);

        // Both this listener and the one added in initDatas get callbacks; this one only moves the
        // underline, the other updates the tab selection.
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //滑动时的滑条的位置
                layoutParams = (RelativeLayout.LayoutParams) tv_line.getLayoutParams();
                if (null != layoutParams) {
                    // Frames with a zero offset are skipped, so the margin stays where the last
                    // non-zero frame left it.
                    if (positionOffset != 0.0f) {
                        // The underline follows the finger: halfway from page 0 to page 1 gives (0
                        // + 0.5) * 360 = 180.
                        layoutParams.leftMargin = (int) ((position + positionOffset) * layoutParams.width);
                        tv_line.setLayoutParams(layoutParams);
                    }
                }
            }
        });
    }

    private void initEvents() {
        tab_1.setOnClickListener(this);
        tab_2.setOnClickListener(this);
        tab_3.setOnClickListener(this);
    }

    private void initDatas() {
        mFragments = new ArrayList<Fragment>();

        new PaihangBangFragment();
        // newInstance receives 2, 1 and 0 for pages 0, 1 and 2, so its argument runs opposite to
        // the page index.
        mFragments.add(0, PaihangBangFragment.newInstance(2));

        new PaihangBangFragment();
        mFragments.add(1, PaihangBangFragment.newInstance(1));

        new PaihangBangFragment();
        mFragments.add(2, PaihangBangFragment.newInstance(0));

        // Returns the prebuilt fragments rather than creating new ones; getCount follows the list
        // size, three here.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        mViewpager.setAdapter(mAdapter);
        // With three pages, a limit of 3 keeps every page alive, so switching tabs does not
        // rebuild the fragments.
        mViewpager.setOffscreenPageLimit(mFragments.size());//左右两侧各缓存几个页面
        mViewpager.setPageMargin(5);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Runs after a swipe or after setCurrentItem; selectTab then sets the same index
                // again, so it does not bounce back and forth.
                mViewpager.setCurrentItem(position);
                selectTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The tabs map to indices 0, 1 and 2, img_back finishes the activity, and any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.img_back: {
                finish();
                return;
            }
            case R.id.tab_1: {
                selectTab(0);
                return;
            }
            case R.id.tab_2: {
                selectTab(1);
                return;
            }
            case R.id.tab_3: {
                selectTab(2);
                return;
            }

            default:
                break;
        }
    }

    /**
     * 设置选中的Tab
     */
    private void selectTab(int i) {
        // 重置按钮
        reSetTabTitle();
        // An index outside 0 to 2 leaves all titles black but is still stored and passed to the
        // pager.
        switch (i) {
            case 0:
                tv_title1.setTextColor(getResources().getColor(R.color.color_3199fc));
                break;
            case 1:
                tv_title2.setTextColor(getResources().getColor(R.color.color_3199fc));
                break;
            case 2:
                tv_title3.setTextColor(getResources().getColor(R.color.color_3199fc));
                break;
        }
        //记录上一次选中的tab
        selectTabNum = i;
        // When the page actually changes, this fires onPageSelected, which calls selectTab once
        // more with the same index.
        mViewpager.setCurrentItem(i);
    }

    private void reSetTabTitle() {
        tv_title1.setTextColor(getResources().getColor(R.color.black));
        tv_title2.setTextColor(getResources().getColor(R.color.black));
        tv_title3.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A sticky subscription delivered on the posting thread; the handling itself is left to the
     * superclass.
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventMainThread(FirstEvent event) {
        super.onEventMainThread(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("onActivityResult ", "requestCode = " + requestCode);
    }

}
