/*
 * Shows a company's header details and two tabbed pages, an introduction and a job list, for a
 * company model passed in as an intent extra. AndroidAnnotations injects the views and the extra,
 * then runs afterView. afterView styles the tabs, fills the header, builds both fragments from the
 * model and connects the pager to the tab strip. Swiping or tapping a tab makes the matching
 * fragment reload. mFragment and mTitles are indexed in parallel, so their orders must stay
 * aligned.
 */
package com.example.oceanpowerchemical.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.fragment.CompanyIntroduceFragment;
import com.example.oceanpowerchemical.fragment.CompanyIntroduceFragment_;
import com.example.oceanpowerchemical.fragment.CompanyWorkFragment;
import com.example.oceanpowerchemical.fragment.CompanyWorkFragment_;
import com.example.oceanpowerchemical.model.RecrutmentDetailModel;
import com.example.oceanpowerchemical.widget.RoundRectImageView;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_companydetail_layout)
public class CompanyDetailActivity extends SlidingActivity {
    @ViewById
    public SlidingTabLayout billtablayout;

    @ViewById
    public ViewPager mViewPager;
    public List<BaseFragment> mFragment;
    public FragmentPagerAdapter mAdapter;
    public String[] mTitles = {"公司介绍", "招聘职位"};
    public CompanyIntroduceFragment companyIntroduceFragment;
    public CompanyWorkFragment companyWorkFragment;

    @ViewById
    public RoundRectImageView logo;

    @ViewById
    public TextView tv_companyname,tv_type,tv_nature,tv_address,tv_num;

    @ViewById
    public ImageView img_back;

    @Extra
    public RecrutmentDetailModel.CompanyDataBean model;

    @AfterViews
    public void afterView()
    {
        // Status bar tinted with the company background colour.
        setImmersiveStatusBar(getResources().getColor(R.color.company_bg));
        setTab();
        setTitle();
        initDatas();
        initEvents();
    }

    @Click
    public void img_back()
    {
        finish();
    }

    public  void setTab()
    {
        billtablayout.setTextSelectColor(getResources().getColor(R.color.main_blue));
        billtablayout.setTextUnselectColor(getResources().getColor(R.color.tv_main));
        billtablayout.setTabSpaceEqual(true);
        // Uses a fixed 30 by 3 indicator instead of one sized to each tab title.
        billtablayout.setIndicatorWidthEqualTitle(false);
        billtablayout.setIndicatorWidth(30);
        billtablayout.setIndicatorHeight(3);
    }

    public void setTitle()
    {
        // Without a model the header keeps its layout defaults; each field is set only when its
        // string is non-empty.
        if (model!=null)
        {
            if (!TextUtils.isEmpty(model.logo))
            {
                ImageLoader.getInstance().displayImage(model.logo,logo);
            }

            if (!TextUtils.isEmpty(model.titie))
            {
                tv_companyname.setText(model.titie);
            }

            if (!TextUtils.isEmpty(model.property))
            {
                tv_nature.setText(model.property);
            }

            if (!TextUtils.isEmpty(model.address))
            {
                tv_address.setText(model.address);
            }

            if (!TextUtils.isEmpty(model.employee))
            {
                tv_num.setText(model.employee);
            }
        }

    }

    private void initDatas()
    {
        mFragment = new ArrayList<>();

        // The introduction page gets contact details and description text from the model; the job
        // page gets only the company id.
        companyIntroduceFragment = CompanyIntroduceFragment_.builder().phone(model.contact).contact(model.username).mail(model.email).introduce(model.jieshao).build();
        companyWorkFragment = CompanyWorkFragment_.builder().companyid(model.company_id).build();
        mFragment.add(companyIntroduceFragment);
        mFragment.add(companyWorkFragment);



        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // A limit equal to the page count (2) keeps both fragments alive while switching between
        // them.
        mViewPager.setOffscreenPageLimit(mFragment.size());
        mViewPager.setCurrentItem(0);

    }

    private void initEvents() {
        // 页面切换时刷新对应的Fragment
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes land here; the selected fragment is told to reload, with its own index
                // passed in.
                mViewPager.setCurrentItem(position);
                mFragment.get(position).reLoad(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // 滑动viewpager切换tab
        billtablayout.setViewPager(mViewPager);
        // 点击tab时切换页面并刷新对应的Fragment
        billtablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                CINAPP.getInstance().logE("onTabSelect &position--->" + position);
                // A tap switches the page and reloads the fragment here; if the page changes,
                // onPageSelected also runs and reloads it again.
                mViewPager.setCurrentItem(position);
                mFragment.get(position).reLoad(position);
            }

            @Override
            public void onTabReselect(int position) {
                // Tapping the current tab only logs and does not reload.
                CINAPP.getInstance().logE("onTabReselect &position--->" + position);
            }
        });
    }

    /**
     * Serves pages directly from mFragment and titles from mTitles at the same index, so adding a
     * fragment needs a matching title.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragment.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragment.get(position);
        }
    }



}
