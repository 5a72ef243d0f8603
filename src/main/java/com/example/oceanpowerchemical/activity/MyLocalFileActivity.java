/*
 * Hosts a single-page local file browser: a ViewPager holding one MyFilesFragment plus an "操作"
 * menu and a delete bar that drive the fragment through FirstEvent messages on the default
 * EventBus. Clicks on the delete controls post SHOW_DEL, SHOW_DEL_ALL, HIDE_DEL, DEL or
 * DEL_SECOND, each tagged with the current tab index or the folder id. In the other direction,
 * events received here refresh the delete count, jump back to the first page or close the bars.
 * onCreate binds views, then registers for events, then builds the pager, and only after that
 * selects tab 0. selectTab reads mFragments, so it cannot run before initDatas.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.clouddisk.PublicShareListActivity;
import com.example.oceanpowerchemical.activity.clouddisk.TransferListActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.fragment.MyFilesFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 本地文件列表
 */
public class MyLocalFileActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_tiqu)
    public TextView tv_tiqu;
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.img_right)
    public ImageView img_right;
    @BindView(R.id.img_create)
    public ImageView img_create;
    @BindView(R.id.iv_share)
    public ImageView iv_share;
    @BindView(R.id.tv_right)
    public TextView tv_right;
    @BindView(R.id.tv_right1)
    public TextView tv_right1;
    @BindView(R.id.del_menu)
    public LinearLayout del_menu;
    @BindView(R.id.del_open)
    public TextView del_open;
    @BindView(R.id.del_all_open)
    public TextView del_all_open;
    @BindView(R.id.del_cancel)
    public TextView del_cancel;
    @BindView(R.id.viewpager)
    public ViewPager mViewpager;//滑动的界面
    @BindView(R.id.del_ll)
    public LinearLayout del_ll;
    @BindView(R.id.ll_disk)
    public LinearLayout ll_disk;
    @BindView(R.id.del_btn)
    public TextView del_btn;
    @BindView(R.id.stabLayout)
    public SlidingTabLayout stabLayout;
    /**
     * Built in initDatas; MyPagerAdapter reads its page count and its pages from mFragments.
     */
    public FragmentPagerAdapter mAdapter;
    /**
     * Must stay index-aligned with mTitles, because getPageTitle indexes mTitles by the same
     * position.
     */
    public List<Fragment> mFragments; //界面对象集合
    /**
     * Index of the page being shown; it is sent as a string in most posted events and picks the
     * fragment whose checked count is read.
     */
    public int selectTabNum = 0;//当前那个tab被选中
    public String[] mTitles = {"本地文件"};
    /**
     * Stays "" unless the launching intent carries NAME. It decides whether a delete posts DEL or
     * DEL_SECOND.
     */
    public String name = "";
    /**
     * Falls back to -1 when NAME is present but MID is not; it is left at 0 when NAME is absent.
     */
    public int mid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_file);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // MID is read only together with NAME, so the two extras travel as a pair.
        if (getIntent().hasExtra("NAME")) {
            name = getIntent().getStringExtra("NAME");
            mid = getIntent().getIntExtra("MID", -1);
        }

        initViews();
        initEvents();
        initDatas();
        selectTab(0);
    }

    private void initViews() {
        tv_right.setText("操作");
        tv_right.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tv_tiqu.setVisibility(View.GONE);
        ll_disk.setVisibility(View.GONE);
        tvTitle.setText("本地文件");
        // The tab strip is hidden because mTitles holds a single title, leaving one page to switch
        // to.
        stabLayout.setVisibility(View.GONE);
    }

    /**
     * Routes the four delete-bar controls to onClick.
     */
    private void initEvents() {
        del_open.setOnClickListener(this);
        del_all_open.setOnClickListener(this);
        del_cancel.setOnClickListener(this);
        del_btn.setOnClickListener(this);
    }

    private void initDatas() {
        mFragments = new ArrayList<>();//声明集合对象
        //添加Fragment
        mFragments.add(new MyFilesFragment());

        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewpager.setAdapter(mAdapter);
        //缓存全部页面
        mViewpager.setOffscreenPageLimit(mFragments.size());
        mViewpager.setPageMargin(5);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Re-selecting the page keeps the pager and selectTabNum in step even when the
                // user swipes rather than taps a tab.
                mViewpager.setCurrentItem(i);
                selectTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        stabLayout.setViewPager(mViewpager);
        stabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                CINAPP.getInstance().logE("onTabSelect &position--->" + position);
                mViewpager.setCurrentItem(position);
                selectTab(position);
            }

            @Override
            public void onTabReselect(int position) {
                CINAPP.getInstance().logE("onTabReselect &position--->" + position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back://返回键
                finish();
                break;
            case R.id.img_right://传输列表
                CINAPP.getInstance().getUpLoadNew().clear();
                CINAPP.getInstance().setmPosition(0);
                startActivity(new Intent(this, TransferListActivity.class));
                break;
            case R.id.iv_share:
                Intent intent_share = new Intent(this, PublicShareListActivity.class);
                intent_share.putExtra("selectPosition", 0);
                startActivity(intent_share);
                break;
            // Either header button toggles the menu; closing it also hides the delete bar, while
            // opening it leaves the bar as it was.
            case R.id.tv_right://操作
            case R.id.tv_right1:
                if (del_menu.getVisibility() == View.VISIBLE) {
                    del_menu.setVisibility(View.GONE);
                    del_ll.setVisibility(View.GONE);
                } else {
                    del_menu.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.del_open://文件管理
                del_ll.setVisibility(View.VISIBLE);
                // Shows the delete bar and asks the fragment for the current tab to show its
                // checkboxes.
                EventBus.getDefault().post(new FirstEvent("SHOW_DEL", selectTabNum + ""));
                break;
            case R.id.del_all_open://全选
                del_ll.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new FirstEvent("SHOW_DEL_ALL", selectTabNum + ""));
                break;
            case R.id.del_cancel://取消
                // Posted before the bars are hidden, so the fragment clears its selection in the
                // same click.
                EventBus.getDefault().post(new FirstEvent("HIDE_DEL", selectTabNum + ""));
                del_menu.setVisibility(View.GONE);
                del_ll.setVisibility(View.GONE);
                break;
            case R.id.del_btn://删除
                //判断有选中的数量大于0  才能删除
                int del_size = 0;
                if (selectTabNum == 0) {
                    del_size = ((MyFilesFragment) mFragments.get(selectTabNum)).getCheckedNum();
                } else {
                    del_size = ((MyFilesFragment) mFragments.get(selectTabNum)).getCheckedNum();
                }
                // With nothing checked no event is posted and both bars stay open, so the user can
                // keep choosing.
                if (del_size > 0) {
                    // For a plain local list, name is "" and DEL is posted with the tab index.
                    // When a folder name was passed in, DEL_SECOND carries mid instead, for
                    // example "-1" if MID was missing.
                    if (TextUtils.isEmpty(name)) {
                        EventBus.getDefault().post(new FirstEvent("DEL", selectTabNum + ""));
                    } else {
                        //删除
                        EventBus.getDefault().post(new FirstEvent("DEL_SECOND", mid + ""));
                    }
                    del_menu.setVisibility(View.GONE);
                    del_ll.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Its pages and titles come from the activity's mFragments and mTitles. Its count equals
     * mFragments.size(), which is 1 here, so getPageTitle(0) returns "本地文件".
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
     * For tab 0 it first matches the bars to whether the fragment shows checkboxes. Whatever that
     * branch set, the closing lines leave del_menu and del_ll hidden.
     */
    private void selectTab(int i) {
        if (i == 0) {
            tv_right.setVisibility(View.VISIBLE);
            ll_disk.setVisibility(View.GONE);
            boolean isCheckedShow = ((MyFilesFragment) mFragments.get(i)).isCheckedShow();//勾选框显示时显示删除等按钮
            if (isCheckedShow) {
                del_menu.setVisibility(View.VISIBLE);
                del_ll.setVisibility(View.VISIBLE);
            } else {
                del_menu.setVisibility(View.GONE);
                del_ll.setVisibility(View.GONE);
            }
        }
        // The event carries the index of the tab being left, because selectTabNum is only updated
        // on the next line.
        EventBus.getDefault().post(new FirstEvent("HIDE_DEL", selectTabNum + ""));
        selectTabNum = i;
        mViewpager.setCurrentItem(i);
        del_menu.setVisibility(View.GONE);
        del_ll.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus no longer holds this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Declared sticky with POSTING mode: it runs on whatever thread posts the event, and on
     * register it also receives the last sticky FirstEvent.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventMainThread(FirstEvent event) {
        super.onEventMainThread(event);
        // CheckedChange rewrites the delete button text through the del_num format string, filled
        // with the current fragment's checked count as a string.
        if (event.getMsg().equals("CheckedChange")) {
            if (selectTabNum == 0) {
                del_btn.setText(getString(R.string.del_num, ((MyFilesFragment) mFragments.get(0)).getCheckedNum() + ""));
            } else {
                del_btn.setText(getString(R.string.del_num, ((MyFilesFragment) mFragments.get(1)).getCheckedNum() + ""));
            }
        } else if (event.getMsg().equals("downcomplete")) {
            // downcomplete brings the pager back to the first page.
            mViewpager.setCurrentItem(0);
        } else if (event.getMsg().equals("MAIN_HIDE_DEL")) {
            //隐藏选框
            EventBus.getDefault().post(new FirstEvent("HIDE_DEL", selectTabNum + ""));
            del_menu.setVisibility(View.GONE);
            del_ll.setVisibility(View.GONE);
        }
    }

    /**
     * The first back press with the menu showing only closes the bars and clears the selection;
     * the next one finishes the activity. Every key returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//监听/拦截/屏蔽返回键
            if (del_menu.getVisibility() != View.GONE) {
                del_menu.setVisibility(View.GONE);
                del_ll.setVisibility(View.GONE);
                EventBus.getDefault().post(new FirstEvent("HIDE_DEL", selectTabNum + ""));
            } else {
                finish();
            }
        }
        return false;
    }
}
