/*
 * Hosts two child pages, an HcTalentPoolFragment_ and a BigDataFragment, in a pager tied to a
 * sliding tab strip. afterView runs once the tab strip and pager fields are set; it registers with
 * EventBus and then calls initDatas, which builds the page list, the adapter and both listeners.
 * The adapter reads mFragments and mTitles at the same index, so the two lists must keep the same
 * length and order. Tab taps and page changes both move the pager, and onDestroy unregisters from
 * EventBus.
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

@EFragment(value = R.layout.fragment_newhuashu_layout)
public class NewHuaShuFragment extends BaseFragment {

    @ViewById
    public SlidingTabLayout tabLayout;
    @ViewById
    public MuiltViewPager mViewpager;

    /**
     * Tab labels, read by getPageTitle at the same index as mFragments, so entry 0 labels the
     * first page added in initDatas.
     */
    public String[] mTitles = new String[]{"人才网", "大数据"};
    public List<Fragment> mFragments;
    public FragmentPagerAdapter mAdapter;

    @SuppressWarnings("static-access")
    @AfterViews
    public void afterView() {
        // The isRegistered check stops a repeat afterView call, for example after the view is
        // recreated, from registering this instance twice, which EventBus refuses with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initDatas();

        // Starts on index 0, the HcTalentPoolFragment_ page.
        mViewpager.setCurrentItem(0);

        CINAPP.getInstance().logE("MainActivity", "HuaShuFragment Create");

    }

    @SuppressWarnings({"static-access"})
    private void initDatas() {

        //创建Fragment
        HcTalentPoolFragment hcTalentPoolFragment = new HcTalentPoolFragment_();

        BigDataFragment bigDataFragment = new BigDataFragment();

        mFragments = new ArrayList<>();
        mFragments.add(hcTalentPoolFragment);
        mFragments.add(bigDataFragment);
        // The child fragment manager makes the pages belong to this fragment, so they are removed
        // along with it.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewpager.setAdapter(mAdapter);
        // The limit equals the page count (2), so both pages stay created while the user swipes
        // between them.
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
        // setViewPager reads titles from the adapter's getPageTitle, so the adapter must already
        // be set on the pager.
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

    }

    /**
     * Returns the instances stored in mFragments rather than new ones. Adding a fragment without a
     * matching title makes getPageTitle throw ArrayIndexOutOfBoundsException for that index.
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


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
    }

}
