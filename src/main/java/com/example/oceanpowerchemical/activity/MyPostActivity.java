/*
 * Hosts a three-page swipeable screen for the user's posts, replies and log, with one shared
 * search box above it. onCreate binds the views and registers on EventBus before init runs. init
 * wires the search button, then initView builds the fragments, the adapter and the page and tab
 * listeners. The page listener keeps selectPosition current, and the search button reads it to
 * choose which event tag to post; on the log page it posts nothing. Tabs and pages stay in step
 * both ways: the tab layout follows swipes, and a tab tap moves the pager.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.fragment.UserInfo_LogFragment;
import com.example.oceanpowerchemical.fragment.UserInfo_LogFragment_;
import com.example.oceanpowerchemical.fragment.postcommon.MyCommonFragment;
import com.example.oceanpowerchemical.fragment.postcommon.MyPostFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.widget.MuiltViewPager;
import com.example.oceanpowerchemical.widget.MyPagerAdapter;
import com.example.oceanpowerchemical.widget.searchview.EditText_Clear;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

// 我的发帖activity

public class MyPostActivity extends SlidingActivity {

    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.search_btn)
    public TextView searchBtn;
    @BindView(R.id.et_search)
    public EditText_Clear etSearch;
    @BindView(R.id.stabLayout)
    public SlidingTabLayout stabLayout;
    @BindView(R.id.mViewpager)
    public MuiltViewPager mViewpager;

    /**
     * The order must match the order in which initView adds fragments to mFragments, since both
     * lists are handed to the adapter together.
     */
    public String[] mTitles = {"我的帖子", "我的回复", "我的日志"};//标签页标题
    public FragmentPagerAdapter mAdapter;//自定义的fragment适配器
    public List<BaseFragment> mFragments = new ArrayList<>();//fragment列表
    /**
     * Holds a UserInfo_LogFragment_ instance, a subclass of the declared type, created in
     * initView.
     */
    public UserInfo_LogFragment userInfo_logFragment;
    public MyPostFragment myPostFragment;
    public MyCommonFragment myCommonFragment;
    /**
     * Index of the selected page: 0 for posts, 1 for replies, 2 for the log page.
     */
    public int selectPosition;
    public InputMethodManager imm;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newmy_post);
        // Must run before any bound field is used; until then tvTitle, imgBack and the other bound
        // views are null.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        tvTitle.setText("我的参与");
        imgBack.setOnClickListener(v -> finish());
        // Runs after binding because init and initView touch etSearch, searchBtn, mViewpager and
        // stabLayout.
        init();
    }

    private void init() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        etSearch.setHint("搜索帖子...");
        etSearch.setUnFocusedShow(true);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event tag decides which list receives the query. The posts tag goes out only
                // on page 0; the reply tag goes out only on page 1.
                if (selectPosition == 0) {
                    // Sends whatever the field holds at the moment, so an empty box posts an empty
                    // string.
                    EventBus.getDefault().post(new FirstEvent("mypostactivity", etSearch.getText().toString()));
                } else if (selectPosition == 1) {
                    EventBus.getDefault().post(new FirstEvent("mycommonactivity", etSearch.getText().toString()));
                }
            }
        });
        initView();
    }

    /**
     * Builds the pages in a fixed order (0 posts, 1 replies, 2 log), which the titles,
     * selectPosition and the index in reLoad all rely on.
     */
    public void initView() {
        myPostFragment = new MyPostFragment();
        myCommonFragment = new MyCommonFragment();
        userInfo_logFragment = new UserInfo_LogFragment_();
        mFragments.add(myPostFragment);
        mFragments.add(myCommonFragment);
        mFragments.add(userInfo_logFragment);
        // Declared as FragmentPagerAdapter but created as MyPagerAdapter, so the next line casts
        // it back.
        mAdapter = new MyPagerAdapter(getSupportFragmentManager(), mTitles, mFragments);
        //viewpager加载adapter
        mViewpager.setAdapter((MyPagerAdapter) mAdapter);
        // With a limit of 3 and only three pages, every fragment stays attached, so switching tabs
        // does not recreate them.
        mViewpager.setOffscreenPageLimit(mFragments.size());
        // ViewPager takes this margin in pixels, so it does not scale with screen density.
        mViewpager.setPageMargin(5);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                mViewpager.setCurrentItem(position);
                // Clears the query on every page change, so text typed for one list is not sent as
                // a search for the next.
                etSearch.setText("");
                if (position == 0) {
                    selectPosition = 0;
                    etSearch.setHint("搜索帖子...");
                } else if (position == 1) {
                    // Runs only for the replies page and reloads the replies fragment.
                    mFragments.get(1).reLoad(1);
                    selectPosition = 1;
                    etSearch.setHint("搜索回复...");
                } else {
                    selectPosition = 2;
                    etSearch.setHint("搜索日志...");
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        //tablayout加载viewpager
        stabLayout.setViewPager(mViewpager);
        stabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                CINAPP.getInstance().logE("onTabSelect &position--->" + position);
                // Changing the page here fires onPageSelected, which then updates selectPosition,
                // the hint and the search text.
                mViewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
                // Tapping the already selected tab only logs and does not reload the page.
                CINAPP.getInstance().logE("onTabReselect &position--->" + position);
            }
        });
    }

}
