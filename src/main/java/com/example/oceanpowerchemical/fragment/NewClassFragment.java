/*
 * Hosts a tab strip over a pager holding one ClassListFragment_, plus a button that opens
 * ClassClassifyActivity_ with a custom transition. initDatas() fills mFragments before it builds
 * MyPagerAdapter, which reads mFragments for the page count and pages and reads mTitles for tab
 * labels. When the fragment becomes visible it sets the app-wide search type to
 * Constant.SEARCH_CLASS, and reLoad() forwards to the first page's fragment.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.ClassClassifyActivity_;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.base.VideoBaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.widget.MuiltViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewClassFragment extends VideoBaseFragment {

    @BindView(R.id.viewpager)
    public MuiltViewPager mViewpager;
    @BindView(R.id.sliding_tab_title)
    public SlidingTabLayout tabLayout;
    @BindView(R.id.tv_classclassify)
    public TextView tv_classclassify;
    /**
     * One title per page; getPageTitle indexes this array by position, so it needs as many entries
     * as mFragments.
     */
    public String[] mTitles = {"课程列表"};
    public FragmentPagerAdapter mAdapter;
    public List<BaseFragment> mFragments;

    public View videodecorView;
    public int selectTabNum = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        videodecorView = inflater.inflate(R.layout.fragmen_newclass_layout, null);
        ButterKnife.bind(this, videodecorView);
        // Paired with the unregister in onDestroy; the subscriber method is empty, so sticky
        // FirstEvents are received and ignored.
        EventBus.getDefault().register(this);
        initDatas();
        return videodecorView;
    }

    public int lineWidth;
    public RelativeLayout.LayoutParams layoutParams;

    private void initDatas() {
        // mFragments must be filled before the adapter is set, since getCount reads its size.
        mFragments = new ArrayList<>();
        ClassListFragment_ classListFragment=new ClassListFragment_();
        mFragments.add(classListFragment);

        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewpager.setAdapter(mAdapter);
        // Keeps every page alive off screen; with one fragment the limit is 1.
        mViewpager.setOffscreenPageLimit(mFragments.size());
        mViewpager.setPageMargin(5);

        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Moves the pager to the page that was just selected.
                mViewpager.setCurrentItem(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // The tab strip is attached after the adapter, so it can build its tabs from the adapter's
        // titles.
        tabLayout.setViewPager(mViewpager);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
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



        tv_classclassify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), ClassClassifyActivity_.class);
                startActivity(intent);
                // Replaces the default transition with the pop-enter animation for the new screen.
                getActivity().overridePendingTransition(R.anim.pop_enter_anim,R.anim.bottom_silent);

            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
    }


    /**
     * Serves pages from mFragments in order, with titles from mTitles at the same index.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }


        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    @Override
    public void reLoad() {
        if (mFragments != null && mFragments.size() > 0) {
            mFragments.get(0).reLoad(0);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(isFragmentVisible_);
        if (isFragmentVisible_) {
            CINAPP.getInstance().setSearchType(Constant.SEARCH_CLASS);
            CINAPP.getInstance().logE("搜索类型","课程");
        }
    }

}
