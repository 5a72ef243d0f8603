/*
 * Hosts six circle pages behind a sliding tab bar over a view pager. The child fragments and the
 * adapter are built only on the first reLoad call, and the isInit flag makes later calls do
 * nothing. Afterwards, both swiping to a page and tapping a tab call that page's own reLoad, so a
 * page reloads each time it is selected. mTitles and mFragments are matched by index, so their
 * order and their count of six must agree.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.fragment.circlefragment.CircleDynamicFragment;
import com.example.oceanpowerchemical.fragment.circlefragment.CircleIntroduceFragment_;
import com.example.oceanpowerchemical.fragment.circlefragment.HotCircleFragment;
import com.example.oceanpowerchemical.fragment.circlefragment.JoinCircleFragment;
import com.example.oceanpowerchemical.fragment.circlefragment.ManageCircleFragment;
import com.example.oceanpowerchemical.fragment.circlefragment.MyCircleTopicFragment;
import com.example.oceanpowerchemical.widget.MuiltViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_circle_layout)
public class CircleFragment extends BaseFragment {

    /**
     * The subclass CircleFragment_ fills these fields by looking up views whose ids match the
     * field names.
     */
    @ViewById
    public SlidingTabLayout stabLayout;
    @ViewById
    public MuiltViewPager mViewpager;


    public FragmentPagerAdapter mAdapter;
    /**
     * getPageTitle indexes this array by pager position, so entry i must label mFragments.get(i).
     */
    public String[] mTitles = new String[]{"热门圈子", "圈子动态", "我参与的", "我管理的", "我的话题", "圈子说明"};
    public List<BaseFragment> mFragments;
    public boolean isInit = false;

    @AfterViews
    public void afterView() {
    }

    @Override
    public void reLoad(int pos) {
        // The pager is set up only once; without the flag, each call would add another page-change
        // listener and rebuild the fragments.
        if (!isInit) {
            initDatas();
            isInit = true;
        }
    }

    private void initDatas() {
        mFragments = new ArrayList<>();
        mFragments.add(new HotCircleFragment());
        mFragments.add(new CircleDynamicFragment());
        mFragments.add(new JoinCircleFragment());
        mFragments.add(new ManageCircleFragment());
        mFragments.add(new MyCircleTopicFragment());
        mFragments.add(new CircleIntroduceFragment_());

        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewpager.setAdapter(mAdapter);
        // With the limit equal to the page count (6), every page stays alive instead of being
        // destroyed off screen.
        mViewpager.setOffscreenPageLimit(mFragments.size());//预加载所有页面
        mViewpager.setPageMargin(5);//中间间距
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected( int i) {
                mViewpager.setCurrentItem(i);//点滑动切换
                // Calls the newly selected page's reLoad, so each page fetches its data when it is
                // shown rather than when it is built.
                mFragments.get(i).reLoad(i);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        stabLayout.setViewPager(mViewpager);
        stabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                CINAPP.getInstance().logE("onTabSelect &position--->"+position);
                // Changing the item also fires onPageSelected on the pager listener, which calls
                // reLoad for that page as well.
                mViewpager.setCurrentItem(position);//点点击切换
                mFragments.get(position).reLoad(position);
            }

            @Override
            public void onTabReselect(int position) {
                CINAPP.getInstance().logE("onTabReselect &position--->"+position);
            }
        });
    }

    /**
     * An inner class that reads the outer mFragments and mTitles, so it must be created after
     * initDatas fills the list. It uses the child fragment manager, so the pages belong to this
     * fragment.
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

    /**
     * Records the latest visibility hint from the framework.
     */
    public boolean isVisibleToUser = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;

    }
}
