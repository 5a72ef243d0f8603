/*
 * Shows three swipeable pages (a personal total, a ranking and a rules page) under a sliding tab
 * strip, with the title set in code. The views are filled in by the generated subclass
 * OnlineTimeActivity_, which calls afterView once they are bound, so initView can rely on every
 * @ViewById field being set. The pager and the tab strip move each other: the strip follows page
 * swipes, and a tab tap moves the pager. Closing the screen, by the back image or otherwise, also
 * empties a list held by the application singleton.
 */
package com.example.oceanpowerchemical.activity.onlinetime;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.fragment.onlinetime.PaihangTimeFragment;
import com.example.oceanpowerchemical.fragment.onlinetime.RuleTimeFragment;
import com.example.oceanpowerchemical.fragment.onlinetime.RuleTimeFragment_;
import com.example.oceanpowerchemical.fragment.onlinetime.TotalTimeFragment;
import com.example.oceanpowerchemical.widget.MuiltViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_onlinetime_layout)
public class OnlineTimeActivity extends SlidingActivity {

    @ViewById
    public MuiltViewPager mViewpager;
    @ViewById
    public SlidingTabLayout stabLayout;
    @ViewById
    public ImageView img_back;
    @ViewById
    public TextView tv_title;

    public FragmentPagerAdapter mAdapter;
    /**
     * Titles are matched to pages by index, so this order must stay the same as the order of
     * mFragments; getPageTitle reads this array with the pager position.
     */
    public String[] mTitles = {"个人累计", "排行榜", " 时长规则"};
    public List<BaseFragment> mFragments;
    public PaihangTimeFragment paihangTimeFragment;
    public TotalTimeFragment totalTimeFragment;
    public RuleTimeFragment ruleTimeFragment;


    @AfterViews
    public void afterView() {
        // Runs only after the generated subclass has looked up the views, so none of the view
        // fields are null here.
        initView();
    }

    public void initView() {
        tv_title.setText("在线时长");

        mFragments = new ArrayList<BaseFragment>();
        paihangTimeFragment = new PaihangTimeFragment();
        totalTimeFragment = new TotalTimeFragment();
        ruleTimeFragment = new RuleTimeFragment_();

        // Insertion order sets the page index: 0 total, 1 ranking, 2 rules, which matches the
        // three entries of mTitles.
        mFragments.add(totalTimeFragment);
        mFragments.add(paihangTimeFragment);
        mFragments.add(ruleTimeFragment);


        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewpager.setAdapter(mAdapter);
        // With three pages the limit is 3, which keeps all three fragments alive while the user
        // swipes.
        mViewpager.setOffscreenPageLimit(mFragments.size());// 需要缓存的最大页面个数
        mViewpager.setPageMargin(5);// ViewPage间的间距


        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The pager has already moved to this position when the callback fires, so this
                // call does not change the page.
                mViewpager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Binding the strip to the pager lets it take its tab count and labels from the adapter's
        // getCount and getPageTitle.
        stabLayout.setViewPager(mViewpager);
        stabLayout.setOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabSelect(int position) {

                CINAPP.getInstance().logE("onTabSelect &position--->" + position);
                // Moves the pager to the tapped tab; the strip then follows the page change.
                mViewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
                CINAPP.getInstance().logE("onTabReselect &position--->" + position);
            }
        });

    }

    @Click
    public void img_back() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // The shared list is cleared after the activity has been asked to finish, so anything that
        // reads it afterwards sees it empty.
        CINAPP.getInstance().getCirclelist().clear();
    }


    /**
     * Serves pages straight from mFragments. A position past the end of mTitles would throw in
     * getPageTitle, so a new page needs a new title too.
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
