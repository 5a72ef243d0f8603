/*
 * Runs one typed query across six category pages of a tabbed search screen. The query is held both
 * in keyTag and in the app-wide CINAPP search name, and every getSearchData call reads the
 * app-wide value. afterView seeds the query from the keyTag extra, builds the pages in initDatas,
 * then wires the search view's back and search actions. Swiping, tapping a tab or pressing search
 * records the page index in currentPosition and asks that page's fragment to load results. The
 * adapter keeps the six fragment fields pointing at the instances the pager really shows.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.fragment.searchfragment.SearchBaseFragment;
import com.example.oceanpowerchemical.fragment.searchfragment.SearchCircleFragment;
import com.example.oceanpowerchemical.fragment.searchfragment.SearchCircleFragment_;
import com.example.oceanpowerchemical.fragment.searchfragment.SearchClassFragment;
import com.example.oceanpowerchemical.fragment.searchfragment.SearchThemeFragment;
import com.example.oceanpowerchemical.fragment.searchfragment.SearchThemeFragment_;
import com.example.oceanpowerchemical.fragment.searchfragment.SearchTopicFragment;
import com.example.oceanpowerchemical.fragment.searchfragment.SearchVideoNewFragment;
import com.example.oceanpowerchemical.fragment.searchfragment.SearchWorkFragment;
import com.example.oceanpowerchemical.widget.MuiltViewPager;
import com.example.oceanpowerchemical.widget.searchview.ICallBack;
import com.example.oceanpowerchemical.widget.searchview.SearchDirectionView;
import com.example.oceanpowerchemical.widget.searchview.bCallBack;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 新的搜索
 * 主题 学课
 */
@EActivity(R.layout.activity_newsearch_layout)
public class SearchNewActivity extends SlidingActivity {

    /**
     * Query text, first from the intent extra, then trimmed and overwritten on every edit and
     * every search press.
     */
    @Extra
    public String keyTag;
    /**
     * Index 0 to 5 of the page a search press targets; any other value makes a search press do
     * nothing, since its switch has no default.
     */
    @Extra
    public int currentPosition;

    @ViewById
    public SearchDirectionView search_view;
    @ViewById
    public SlidingTabLayout stabLayout;
    @ViewById
    public MuiltViewPager mViewpager;
    /**
     * Tab titles by page index; this order must match the order fragments are added in initDatas
     * and the case numbers in every switch.
     */
    public String[] mTitles = {"主题", "学课", "视频", "岗位", "版块", "圈子"};

    /**
     * 搜索主题
     */
    public SearchThemeFragment searchThemeFragment;
    /**
     * 搜索课程
     */
    public SearchClassFragment searchClassFragment;
    /**
     * 搜索视频
     */
    public SearchVideoNewFragment searchVideoNewFragment;
    /**
     * 搜索岗位
     */
    public SearchWorkFragment searchWorkFragment;
    /**
     * 搜索板块 话题
     */
    public SearchTopicFragment searchTopicFragment;
    /**
     * 搜索圈子
     */
    public SearchCircleFragment searchCircleFragment;

    /**
     * Page fragments in tab order; instantiateItem replaces entries with the instances the pager
     * actually shows.
     */
    public List<SearchBaseFragment> mFragments;

    public FragmentPagerAdapter mAdapter;

    @AfterViews
    public void afterView() {
        setImmersiveStatusBar(getResources().getColor(R.color.main_blue));
        // 设置搜索的值
        if(!TextUtils.isEmpty(keyTag)){
            search_view.getEditSearch().setText(keyTag);
            CINAPP.getInstance().setSearchName(keyTag);
        }
        initDatas();
        CINAPP.getInstance().logE("SearchNew",""+CINAPP.getInstance().getSearchType());
        search_view.setOnClickBack(new bCallBack() {
            @Override
            public void BackAciton() {
                finish();
            }
        });

        search_view.getEditSearch().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so switching pages after typing searches the new text
                // without pressing search; unlike the search press, this path has no empty check,
                // so a cleared field passes an empty name to the fragments.
                keyTag = s.toString().trim();
                CINAPP.getInstance().setSearchName(keyTag);
            }
        });

        search_view.setOnClickSearch(new ICallBack() {
            @Override
            public void SearchAciton(String theme) {
                // 隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search_view.getEditSearch().getWindowToken(), 0);
                // The text is re-read from the field rather than taken from the theme argument,
                // and stored app-wide before the empty check below reads it back.
                keyTag = search_view.getEditSearch().getText().toString().trim();
                CINAPP.getInstance().setSearchName(keyTag);
                if (!TextUtils.isEmpty(CINAPP.getInstance().getSearchName())) {
                    // Only the page recorded in currentPosition is refreshed; the other pages keep
                    // their old results until they are selected again.
                    switch (currentPosition) {
                        // 主题
                        case 0:
                            searchThemeFragment.getSearchData(CINAPP.getInstance().getSearchName());
                            break;
                        // 课程
                        case 1:
                            searchClassFragment.getSearchData(CINAPP.getInstance().getSearchName());
                            break;
                        // 视频
                        case 2:
                            searchVideoNewFragment.getSearchData(CINAPP.getInstance().getSearchName());
                            break;
                        // 岗位
                        case 3:
                            searchWorkFragment.getSearchData(CINAPP.getInstance().getSearchName());
                            break;
                        // 话题
                        case 4:
                            searchTopicFragment.getSearchData(CINAPP.getInstance().getSearchName());
                            break;
                        // 圈子
                        case 5:
                            searchCircleFragment.getSearchData(CINAPP.getInstance().getSearchName());
                            break;
                    }
                } else {
                    showDownToast("请输入搜索内容");
                }
            }
        });
    }

    private void initDatas() {
        // One instance per category, added below in the same order as mTitles.
        searchThemeFragment = new SearchThemeFragment_();
        searchClassFragment = new SearchClassFragment();
        searchVideoNewFragment = new SearchVideoNewFragment();
        searchWorkFragment = new SearchWorkFragment();
        searchTopicFragment = new SearchTopicFragment();
        searchCircleFragment = new SearchCircleFragment_();
        mFragments = new ArrayList<>();
        mFragments.add(searchThemeFragment);
        mFragments.add(searchClassFragment);
        mFragments.add(searchVideoNewFragment);
        mFragments.add(searchWorkFragment);
        mFragments.add(searchTopicFragment);
        mFragments.add(searchCircleFragment);
        // The adapter reads mFragments, so the list must be filled before it is attached.
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewpager.setAdapter(mAdapter);
        // With the limit equal to the page count (6), no page is destroyed while swiping, so the
        // fields keep pointing at live fragments.
        mViewpager.setOffscreenPageLimit(mFragments.size());
        // The margin is in pixels between adjacent pages.
        mViewpager.setPageMargin(5);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping updates currentPosition too, so a later search press targets the page
                // now visible.
                currentPosition = position;
                mViewpager.setCurrentItem(position);
                switch (position) {
                    // 主题
                    case 0:
                        searchThemeFragment.getSearchData(CINAPP.getInstance().getSearchName());
                        break;
                    // 课程
                    case 1:
                        searchClassFragment.getSearchData(CINAPP.getInstance().getSearchName());
                        break;
                    // 视频
                    case 2:
                        searchVideoNewFragment.getSearchData(CINAPP.getInstance().getSearchName());
                        break;
                    // 岗位
                    case 3:
                        searchWorkFragment.getSearchData(CINAPP.getInstance().getSearchName());
                        break;
                    // 话题
                    case 4:
                        searchTopicFragment.getSearchData(CINAPP.getInstance().getSearchName());
                        break;
                    // 圈子
                    case 5:
                        searchCircleFragment.getSearchData(CINAPP.getInstance().getSearchName());
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The tab strip takes its labels from getPageTitle, so titles and pages stay aligned by
        // index.
        stabLayout.setViewPager(mViewpager);
        stabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tap records the index, moves the pager, then loads that page with the current
                // app-wide name.
                currentPosition = position;
                CINAPP.getInstance().logE("onTabSelect &position--->" + position);
                mViewpager.setCurrentItem(position);
                switch (position) {
                    // 主题
                    case 0:
                        searchThemeFragment.getSearchData(CINAPP.getInstance().getSearchName());
                        break;
                    // 课程
                    case 1:
                        searchClassFragment.getSearchData(CINAPP.getInstance().getSearchName());
                        break;
                    // 视频
                    case 2:
                        searchVideoNewFragment.getSearchData(CINAPP.getInstance().getSearchName());
                        break;
                    // 岗位
                    case 3:
                        searchWorkFragment.getSearchData(CINAPP.getInstance().getSearchName());
                        break;
                    // 话题
                    case 4:
                        searchTopicFragment.getSearchData(CINAPP.getInstance().getSearchName());
                        break;
                    // 圈子
                    case 5:
                        searchCircleFragment.getSearchData(CINAPP.getInstance().getSearchName());
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {
                CINAPP.getInstance().logE("onTabReselect &position--->" + position);
            }
        });
        // The opening page comes from the app-wide search type, not the currentPosition extra.
        // ViewPager reports onPageSelected only when the item changes: for type 2, page 2 is
        // selected, currentPosition becomes 2 and the video page is queried; for type 0 no
        // callback runs and currentPosition keeps the extra's value.
        mViewpager.setCurrentItem(CINAPP.getInstance().getSearchType());

    }

    /**
     * Bound to the img_back view when the layout has one; it closes the screen just as the search
     * view's back action does.
     */
    @Click
    public void img_back() {
        finish();
    }


    /**
     * getItem hands out the instances held in the fields, and instantiateItem puts the fragment the
     * pager actually shows, new or restored, back into the fields, so the switches reach the same
     * fragments the pager shows.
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
            // Assumes mTitles has at least as many entries as mFragments; both have six.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Only called for a page the fragment manager does not already hold; restored pages
            // skip this and arrive through instantiateItem.
            return mFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base call returns the fragment already held by the fragment manager when
            // present, else the one from getItem; the cast requires every page to be a
            // SearchBaseFragment.
            SearchBaseFragment fragment = (SearchBaseFragment) super.instantiateItem(container, position);
            mFragments.set(position, fragment);
            // Each case casts to the type placed at that index in initDatas, so reordering pages
            // means changing these cases too.
            switch (position) {
                case 0:
                    searchThemeFragment = (SearchThemeFragment) fragment;
                    break;
                case 1:
                    searchClassFragment = (SearchClassFragment) fragment;
                    break;
                case 2:
                    searchVideoNewFragment = (SearchVideoNewFragment) fragment;
                    break;
                case 3:
                    searchWorkFragment = (SearchWorkFragment) fragment;
                    break;
                case 4:
                    searchTopicFragment = (SearchTopicFragment) fragment;
                    break;
                case 5:
                    searchCircleFragment = (SearchCircleFragment) fragment;
                    break;
            }
            return fragment;
        }

    }

}
