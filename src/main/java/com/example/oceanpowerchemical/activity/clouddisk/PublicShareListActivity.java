/*
 * Screen with two share-list tabs, one for private and one for public shares, shown in a ViewPager
 * linked to a SlidingTabLayout. onCreate sets the layout and binds views with ButterKnife, then
 * registers with EventBus and reads the "selectPosition" extra. It then sets the title and back
 * button and builds the pager. mTitles and mFragments are matched by index, so the tab titles
 * follow the order in which the fragments are added.
 */
package com.example.oceanpowerchemical.activity.clouddisk;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.fragment.clouddisk.PrivateShareFragment;
import com.example.oceanpowerchemical.fragment.clouddisk.PrivateShareFragment_;
import com.example.oceanpowerchemical.fragment.clouddisk.PublicShareFragment;
import com.example.oceanpowerchemical.fragment.clouddisk.PublicShareFragment_;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PublicShareListActivity extends SlidingActivity {

    /**
     * Index 0 titles the private-share fragment and index 1 the public-share fragment;
     * getPageTitle reads this array by pager position.
     */
    public String[] mTitles = {"内部分享", "微信分享"};
    public List<BaseFragment> mFragments;
    public PrivateShareFragment privateShareFragment;
    public PublicShareFragment publicShareFragment;
    /**
     * Starting page from the "selectPosition" extra, 0 when absent; applied once the pager is
     * built.
     */
    public int selectPosition = 0;
    public FragmentPagerAdapter mAdapter;
    //获取你想要的reqeustQueue
    public RequestQueue requestQueue;
    @BindView(R.id.stabLayout)
    public SlidingTabLayout stabLayout;
    @BindView(R.id.viewpager)
    public ViewPager mViewpager;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.img_back)
    public ImageView imgBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_sharelist_layout);
        // Must run before initViews, which writes to tvTitle and imgBack.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        selectPosition = getIntent().getIntExtra("selectPosition", 0);
        initViews();
        initDatas();
    }

    private void initViews() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        tvTitle.setText("分享列表");
        imgBack.setOnClickListener(view -> {
            finish();
        });
    }

    private void initDatas() {
        mFragments = new ArrayList<>();
        privateShareFragment = new PrivateShareFragment_();
        publicShareFragment = new PublicShareFragment_();
        mFragments.add(privateShareFragment);
        mFragments.add(publicShareFragment);

        // Anonymous subclass of MyPagerAdapter; getPageTitle, which the tab layout uses for its
        // labels, comes from MyPagerAdapter.
        mAdapter = new MyPagerAdapter(getSupportFragmentManager()) {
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
        // With two fragments the limit is 2, so both stay created while the user switches tabs.
        mViewpager.setOffscreenPageLimit(mFragments.size());
        mViewpager.setPageMargin(5);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mViewpager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Called after the adapter is set, because the tab layout builds its tabs from the pager's
        // adapter.
        stabLayout.setViewPager(mViewpager);

        stabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                CINAPP.getInstance().logE("onTabSelect &position--->" + position);
                // Tapping a tab moves the pager to the matching page.
                mViewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
                CINAPP.getInstance().logE("onTabReselect &position--->" + position);
            }
        });
        // Applied last so the initial page is selected after the pager and tabs are linked.
        mViewpager.setCurrentItem(selectPosition);
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Requires mTitles to have at least as many entries as mFragments.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
