/*
 * Hosts a seven-page tabbed pager whose pages are built the first time reLoad is called after a
 * view is created, with a sliding tab strip kept in step with the pager. afterView, called once
 * views are bound, registers for EventBus and resets isInit, so each new view gets its pages on
 * the next reLoad. A sticky FirstEvent carrying "changetorecruit" moves the pager to the second
 * page, and registration ends in onDestroy.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.widget.MuiltViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment(R.layout.fragment_self_layout)
public class HcTalentPoolFragment extends BaseFragment {
    /**
     * The order must match mFragments as built in initDatas, since getPageTitle indexes this array
     * by page position; fewer titles than pages would throw.
     */
    public String[] mTitles = {"首页", "找工作", "找人才","加入人才库","信息管理","发布招聘","联系我们"};
    public List<Fragment> mFragments;

    @ViewById
    public MuiltViewPager mViewpager;
    @ViewById
    public SlidingTabLayout stabLayout;


    public FragmentPagerAdapter mAdapter;
    /**
     * Guards initDatas so repeated reLoad calls on the same view do not rebuild the adapter and
     * listeners.
     */
    public boolean isInit = false;


    @AfterViews
    public void afterView() {

        // The check avoids a second registration when afterView runs again for a recreated view on
        // the same instance, since EventBus throws on a double registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        isInit = false;
    }

    @Override
    public void reLoad(int num) {
        // Builds the pages only once per fragment view; num is not used.
        if (!isInit) {
            initDatas();
            isInit = true;
        }
    }

    private void initDatas() {
        mFragments = new ArrayList<>();

        mFragments.add(new HsHomeFragment()); //首页
        mFragments.add(new RecruitmentFragment());
        mFragments.add(new TalentPoolFragment());
        mFragments.add(new AddPoolFragment_());
        mFragments.add(new HsMineFragment_());
        mFragments.add(new PostZpInfoFragment_());
        mFragments.add(new ContactusFragment_()); //联系我们


        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewpager.setAdapter(mAdapter);
        // With a limit of 7, every page stays alive once created instead of being destroyed when
        // scrolled off.
        mViewpager.setOffscreenPageLimit(mFragments.size());
        mViewpager.setPageMargin(5);

        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                mViewpager.setCurrentItem(i);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The tabs take their titles and count from the adapter already set on the pager, so this
        // call must follow setAdapter.
        stabLayout.setViewPager(mViewpager);
        stabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                CINAPP.getInstance().logE("onTabSelect &position--->" + i);
                mViewpager.setCurrentItem(i);//加载fragment
            }

            @Override
            public void onTabReselect(int i) {
                CINAPP.getInstance().logE("onTabReselect &position--->" + i);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        // Because the subscription is sticky, a matching event posted before registration is
        // delivered during register in afterView; the null check skips the event when no pager
        // view is bound.
        if (event.getMsg().equals("changetorecruit") && mViewpager != null) {
            mViewpager.setCurrentItem(1);
        }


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
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

}
