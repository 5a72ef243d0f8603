/*
 * Shows the friends section as three swipeable pages under a sliding tab strip and reloads
 * whichever page is selected. After the parent's onCreateView returns the view, onCreateView
 * registers with EventBus, builds the pages and adapter, and then checks an app-wide flag. Flag 2
 * opens the requests page and flag 3 opens the add page, and either one resets the flag to 1. The
 * selection queries inherited from Friend_Fragment get fixed empty answers here.
 */
package com.example.oceanpowerchemical.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.widget.MuiltViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 好友
 */
public class FriendNewFragment extends Friend_Fragment {

    @BindView(R.id.sliding_tab_title)
    public SlidingTabLayout tabLayout;
    @BindView(R.id.viewpager)
    public MuiltViewPager mViewpager;
    /**
     * Pages in tab order; positions 0, 1 and 2 must stay in line with mTitles and with the flag
     * checks in onCreateView.
     */
    public List<Friend_Fragment> mFragments;
    public String[] mTitles = {"好友列表", "添加好友", "好友请求"};

    public FragmentPagerAdapter mAdapter;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_new_friend_layout;
    }

    /**
     * Fixed answers: this container has no checkable items of its own.
     */
    @Override
    public int isAllChecked() {
        return 0;
    }

    @Override
    public void checkAll(boolean isChecked) {

    }

    @Override
    public int getCheckedNum() {
        return 0;
    }

    @Override
    public boolean isCheckedShow() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = super.onCreateView(inflater, container, savedInstanceState);
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // initDatas must run before the flag check because it creates mFragments and sets the
        // pager adapter.
        initDatas();
        // Flag 2 opens the requests page and flag 3 the add-friend page; either one resets the
        // flag to 1 so the jump happens only once.
        if (CINAPP.getInstance().getAddFriendFlag() == 2) {
            mViewpager.setCurrentItem(2);
            mFragments.get(2).reLoad();
            CINAPP.getInstance().setAddFriendFlag(1);
        } else if (CINAPP.getInstance().getAddFriendFlag() == 3) {
            mViewpager.setCurrentItem(1);
            mFragments.get(1).reLoad();
            CINAPP.getInstance().setAddFriendFlag(1);
        }
        return mView;
    }

    private void initDatas() {

        mFragments = new ArrayList<>();
        mFragments.add(new Friend_allFragment());
        mFragments.add(new Friend_addFragment());
        mFragments.add(new Friend_requestFragment());

        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewpager.setAdapter(mAdapter);
        // A limit equal to the page count keeps all three pages alive, so switching between them
        // does not recreate them.
        mViewpager.setOffscreenPageLimit(mFragments.size());
        mViewpager.setPageMargin(5);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mViewpager.setCurrentItem(position);
                // Every page change, by swipe or tab, asks the newly selected page to reload its
                // data.
                mFragments.get(position).reLoad();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        // The tab strip takes its tabs and titles from the pager's adapter, so the adapter has to
        // be set first.
        tabLayout.setViewPager(mViewpager);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabSelect(int position) {
                CINAPP.getInstance().logE("onTabSelect &position--->" + position);
                mViewpager.setCurrentItem(position);
                // Tapping a tab also selects the page and reloads it.
                mFragments.get(position).reLoad();
            }

            @Override
            public void onTabReselect(int position) {
                // Reselecting the current tab only logs.
                CINAPP.getInstance().logE("onTabReselect &position--->" + position);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventPost(FirstEvent event) {
    }

    /**
     * Serves pages from mFragments and titles from mTitles, both indexed by the same position.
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
