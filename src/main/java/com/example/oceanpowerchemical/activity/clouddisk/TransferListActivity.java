/*
 * Two-tab screen, with a download list at page 0 and an upload list at page 1, held in a ViewPager
 * and driven by a SlidingTabLayout. onCreate binds views, registers on the default EventBus, sets
 * the title and back handler, then builds both fragments and wires the pager and tabs. The
 * application-wide position from CINAPP picks the first page. onRestart reads it again to reselect
 * a page and have the matching fragment reload or resume uploads. Both the back key and the back
 * image move the task to the background instead of finishing, and a "downcomplete" event does the
 * same.
 */
package com.example.oceanpowerchemical.activity.clouddisk;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.fragment.clouddisk.DownLoadFragment;
import com.example.oceanpowerchemical.fragment.clouddisk.UploadFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransferListActivity extends SlidingActivity {

    @BindView(R.id.stabLayout)
    public SlidingTabLayout stabLayout;
    @BindView(R.id.viewpager)
    public ViewPager mViewpager;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.img_back)
    public ImageView imgBack;
    /**
     * Titles are indexed by page position, so their order must match mFragments.
     */
    public String[] mTitles = {"下载列表", "上传列表"};
    public List<BaseFragment> mFragments;
    public FragmentPagerAdapter mAdapter;
    public RequestQueue requestQueue;
    public String selectPostion = 0 + "";
    public DownLoadFragment downLoadFragment;
    public UploadFragment uploadFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transferlist_layout);
        // Binding must follow setContentView, because views are looked up in the inflated layout,
        // and must precede initViews, which dereferences them.
        ButterKnife.bind(this);
        // The subscriber is sticky, so a FirstEvent posted earlier is delivered during this
        // register call, before the views are initialised. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initViews();
        initDatas();
    }

    private void initViews() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        tvTitle.setText("传输列表");
        // Moving the task back keeps this activity and its fragments alive, so returning to it
        // goes through onRestart rather than onCreate.
        imgBack.setOnClickListener((View v) -> {
            moveTaskToBack(true);
        });
    }

    private void initDatas() {
        mFragments = new ArrayList<>();
        downLoadFragment = new DownLoadFragment();
        uploadFragment = new UploadFragment();
        mFragments.add(downLoadFragment);
        mFragments.add(uploadFragment);
        // The anonymous subclass overrides getCount and getItem with the same bodies; getPageTitle
        // still comes from MyPagerAdapter and supplies the tab labels.
        mAdapter = new MyPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        };
        mViewpager.setAdapter(mAdapter);
        // The limit equals the page count (2), so both fragments stay created while switching
        // tabs.
        mViewpager.setOffscreenPageLimit(mFragments.size());
        mViewpager.setPageMargin(5);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mViewpager.setCurrentItem(position);
                // Only the download page reloads when selected; selecting the upload page triggers
                // nothing extra.
                if (position == 0) {
                    mFragments.get(position).reLoad(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int positon, float positionOffset, int positionOffsetPixels) {

            }
        });
        // setViewPager reads the adapter's page titles, so the adapter has to be attached first.
        stabLayout.setViewPager(mViewpager);
        stabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                CINAPP.getInstance().logE("onTabSelect &position--->" + position);
                mViewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
                CINAPP.getInstance().logE("onTabReselect &position--->" + position);
            }
        });
        // Any value other than 1, including 0, opens the download page.
        if (1 == CINAPP.getInstance().getmPosition()) {
            mViewpager.setCurrentItem(1);
        } else {
            mViewpager.setCurrentItem(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (1 == CINAPP.getInstance().getmPosition()) {
            mViewpager.setCurrentItem(1);
            // On return, the upload page resumes uploads instead of reloading, while the download
            // page reloads through reLoad(0).
            uploadFragment.reUpload();
        } else {
            mViewpager.setCurrentItem(0);
            mFragments.get(0).reLoad(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 使用EventBus逻辑交互
     *
     * @param event
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventMainThread(FirstEvent event) {
        super.onEventMainThread(event);
        // getMsg() must be non-null, or equals throws; any other message only reaches the parent
        // handler.
        if (event.getMsg().equals("downcomplete")) {
            moveTaskToBack(true);
        }
    }

    /**
     * Pages come from the activity's mFragments, so that list must be filled before the adapter is
     * attached.
     */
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
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
