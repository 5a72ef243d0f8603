/*
 * Hosts two ranking pages, a posting list and a sign-in list, in a swipeable pager with a sliding
 * tab strip above it. onCreateView inflates and binds the layout, registers with EventBus, and
 * then calls initDatas. The views must be bound before initDatas runs, because initDatas builds
 * the page list and adapter and wires the pager and tab listeners. The inner adapter reads the
 * shared mFragments list and mTitles array by index. Moving to a page by swiping or by tapping a
 * tab asks that page to reload with its position.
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
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.utils.VersionUtils;
import com.example.oceanpowerchemical.widget.MuiltViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicRenqiFragment extends BaseFragment {


    public View decorView;
    public String[] mTitles = {"发帖排行", "签到排行"};
    public List<BaseFragment> mFragments;
    public FragmentPagerAdapter mAdapter;
    public RelativeLayout.LayoutParams layoutParams;

    @BindView(R.id.tab_title)
    public RelativeLayout tab_title;

    @BindView(R.id.stabLayout)
    public SlidingTabLayout stabLayout;


    @BindView(R.id.viewpager)
    public MuiltViewPager mViewpager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_ attributes are not applied; the view
        // is kept in decorView and returned.
        decorView = inflater.inflate(R.layout.fragment_topic_renqi_layout, null);
        ButterKnife.bind(this, decorView);
        //注册事件
        EventBus.getDefault().register(this);//注册事件
        CINAPP.getInstance().setVersonCode(VersionUtils.getVerCode(getActivity()));


        initDatas();//初始化数据
        CINAPP.getInstance().logE("MainActivity", "TopicListFragment Create");

        return decorView;
    }


    /**
     * Backed by the outer mFragments and mTitles; both are filled before the adapter is created,
     * so getCount reports two here.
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
            // Position indexes mTitles directly, so mTitles needs at least as many entries as
            // mFragments; both hold two.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) mFragments.get(position);
        }
    }


    private void initDatas() {
        mFragments = new ArrayList<>();

        mFragments.add(new TopicPostFragment());
        mFragments.add(new TopicSignFragment());
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewpager.setAdapter(mAdapter);
        // The limit equals the page count, two, so while one page is on screen the other stays
        // alive instead of being destroyed on swipe.
        mViewpager.setOffscreenPageLimit(mFragments.size());
        mViewpager.setPageMargin(5);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                mViewpager.setCurrentItem(position);
                // Each swipe to a page calls that page's reLoad with its index; for example,
                // swiping to the sign-in page calls reLoad(1).
                BaseFragment Fragment = mFragments.get(position);
                Fragment.reLoad(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Tab labels come from the adapter's getPageTitle, so this call must follow setAdapter.
        stabLayout.setViewPager(mViewpager);
        stabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                CINAPP.getInstance().logE("onTabSelect &position--->" + position);
                mViewpager.setCurrentItem(position);
                BaseFragment Fragment = mFragments.get(position);
                Fragment.reLoad(position);
            }

            @Override
            public void onTabReselect(int position) {
                CINAPP.getInstance().logE("onTabReselect &position--->" + position);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//解绑
    }


    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventPost(FirstEvent event) {
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Keeps the last hint from the parent pager in the public field below, which starts false.
        this.isVisibleToUser = isVisibleToUser;
    }

    public boolean isVisibleToUser = false;


}
