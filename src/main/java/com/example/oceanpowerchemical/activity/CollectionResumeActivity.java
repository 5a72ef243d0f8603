/*
 * Hosts a one-page ViewPager holding a CollectionResumeFragment. It also manages a tab strip whose
 * underline follows the swipe, and a delete menu that talks to subscribers over EventBus. The
 * delete controls post FirstEvent messages tagged with the current tab index. A CheckedChange
 * event coming back refreshes the delete button's count. The selected tab is kept in selectTabNum,
 * which selectTab sets at creation and on every page change. onCreate binds views first because
 * every later step reads the bound fields.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.fragment.CollectionResumeFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectionResumeActivity extends SlidingActivity implements View.OnClickListener {
    @BindView(R.id.tv_line)
    public TextView tvLine;
    @BindView(R.id.title)
    public LinearLayout title;
    @BindView(R.id.tv_title1)
    public TextView tv_title1;
    @BindView(R.id.tv_title2)
    public TextView tv_title2;
    @BindView(R.id.tv_title3)
    public TextView tv_title3;
    @BindView(R.id.tv_title4)
    public TextView tv_title4;
    @BindView(R.id.tab_1)
    public LinearLayout tab_1;
    @BindView(R.id.tab_2)
    public LinearLayout tab_2;
    @BindView(R.id.tab_3)
    public LinearLayout tab_3;
    @BindView(R.id.tab_4)
    public LinearLayout tab_4;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.img_right)
    public ImageView img_right;
    @BindView(R.id.tv_right)
    public TextView tv_right;
    @BindView(R.id.del_menu)
    public LinearLayout del_menu;
    @BindView(R.id.del_open)
    public TextView del_open;
    @BindView(R.id.del_all_open)
    public TextView del_all_open;
    @BindView(R.id.del_cancel)
    public TextView del_cancel;
    @BindView(R.id.viewpager)
    public ViewPager mViewpager;
    @BindView(R.id.del_ll)
    public LinearLayout del_ll;
    @BindView(R.id.ll_clear)
    public LinearLayout ll_clear;
    @BindView(R.id.del_btn)
    public TextView del_btn;
    /**
     * Index last passed to selectTab. It is sent as the second FirstEvent argument of every
     * delete-related post, and onClick uses it to decide whether a checked count can be read.
     */
    public int selectTabNum = 0;
    /**
     * Shared by initViews and the page-scroll listener, which reassigns it from tvLine on every
     * scroll callback.
     */
    public RelativeLayout.LayoutParams layoutParams;

    /**
     * Backs the adapter. Index 0 is cast to CollectionResumeFragment in onClick, selectTab and
     * onEventMainThread, so the first entry must stay of that type.
     */
    public List<Fragment> mFragments;
    public FragmentPagerAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_resume_layout);
        ButterKnife.bind(this);
        // Undone in onDestroy. Being sticky, onEventMainThread also receives the last sticky
        // FirstEvent at this point.
        EventBus.getDefault().register(this);
        initViews();
        initEvents();
        initDatas();
        // Must run after initDatas, because selectTab reads mFragments.get(0).
        selectTab(0);
    }

    private void initViews() {
        tv_right.setText("操作");
        tvLine.setVisibility(View.GONE);
        title.setVisibility(View.GONE);
        tvTitle.setText("我的收藏");

        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Four tab slots share the width equally, so the underline is one slot wide. For example,
        // a 1080 px screen gives a 270 px underline.
        int scrollViewItemWidth = screenWidth / 4;

        layoutParams = (RelativeLayout.LayoutParams) tvLine.getLayoutParams();
        layoutParams.width = scrollViewItemWidth;
        tvLine.setLayoutParams(layoutParams);

        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                layoutParams = (RelativeLayout.LayoutParams) tvLine.getLayoutParams();
                // A zero offset means the pager is at rest on a page. The margin then stays where
                // the last scroll frame left it.
                if (layoutParams == null || positionOffset == 0) return;

                // The left margin is the fractional page position times the underline width. For
                // example, position 0 with offset 0.5 and width 270 gives 135 px.
                layoutParams.leftMargin = (int) ((position + positionOffset) * layoutParams.width);
                tvLine.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initEvents() {
        /**
         * setOnClickListener
         */
        tab_1.setOnClickListener(this);
        del_open.setOnClickListener(this);
        del_all_open.setOnClickListener(this);
        del_cancel.setOnClickListener(this);

        del_btn.setOnClickListener(this);
        ll_clear.setOnClickListener(this);
    }

    /**
     * 初始化所有的数据
     */
    private void initDatas() {
        mFragments = new ArrayList<>();

        CollectionResumeFragment collectionResumeFragment = new CollectionResumeFragment();
        mFragments.add(collectionResumeFragment);

        // Both methods read mFragments at call time, so the pager's count and pages follow
        // whatever the list holds.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };

        mViewpager.setAdapter(mAdapter);
        // The limit equals the page count, here 1, so every page stays alive while off screen.
        mViewpager.setOffscreenPageLimit(mFragments.size());
        mViewpager.setPageMargin(5);

        //设置当前页面改变监听器
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mViewpager.setCurrentItem(position);
                // Keeps selectTabNum and the tab styling in step when the user swipes instead of
                // tapping.
                selectTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            // Toggles the menu. Hiding it also hides the confirm bar. Showing it leaves the bar
            // hidden until a delete mode is picked.
            case R.id.tv_right://操作
                if (del_menu.getVisibility() == View.VISIBLE) {
                    del_menu.setVisibility(View.GONE);
                    del_ll.setVisibility(View.GONE);
                } else {
                    del_menu.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.del_open://删除
                // Opens the confirm bar. The single-delete and batch-delete options differ only in
                // the message tag they post.
                del_ll.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new FirstEvent("SHOW_DEL", selectTabNum + ""));
                break;
            case R.id.del_all_open://批量删除
                del_ll.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new FirstEvent("SHOW_DEL_ALL", selectTabNum + ""));
                break;
            case R.id.del_btn:
                // Only tab 0 can report a count. Any other index keeps delNum at 0, so no delete
                // is posted.
                int delNum = 0;
                if (selectTabNum == 0) {
                    delNum = ((CollectionResumeFragment) mFragments.get(0)).getCheckedNum();
                }

                // For example, with 3 items checked, DEL is posted and both bars close. With 0
                // checked, the click does nothing and the bars stay open.
                if (delNum > 0) {
                    EventBus.getDefault().post(new FirstEvent("DEL", selectTabNum + ""));
                    del_menu.setVisibility(View.GONE);
                    del_ll.setVisibility(View.GONE);
                }
                break;
            case R.id.del_cancel:
                // HIDE_DEL is posted before the menu and bar are hidden.
                EventBus.getDefault().post(new FirstEvent("HIDE_DEL", selectTabNum + ""));
                del_menu.setVisibility(View.GONE);
                del_ll.setVisibility(View.GONE);
                break;
            case R.id.ll_clear:
                // Like cancel, but posts CLEAR_DEL. ll_clear itself stays hidden by selectTab.
                EventBus.getDefault().post(new FirstEvent("CLEAR_DEL", selectTabNum + ""));
                del_menu.setVisibility(View.GONE);
                del_ll.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 设置点击后的TAB样式运动效果
     *
     * @param pos
     */
    private void selectTab(int pos) {
        //清除按钮 默认
        ll_clear.setVisibility(View.GONE);

        // Resets the colours first, so only the chosen tab ends up highlighted.
        reSetTabTitle();
        switch (pos) {
            case 0:
                tv_right.setVisibility(View.VISIBLE);
                // If the fragment is still showing its checkboxes, the menu and bar are shown
                // again, so the page stays in delete mode.
                if (((CollectionResumeFragment) mFragments.get(0)).isCheckedShow()) {
                    del_menu.setVisibility(View.VISIBLE);
                    del_ll.setVisibility(View.VISIBLE);
                } else {
                    del_menu.setVisibility(View.GONE);
                    del_ll.setVisibility(View.GONE);
                }
                ll_clear.setVisibility(View.GONE);
                tv_title1.setTextColor(getResources().getColor(R.color.color_login));
                break;
            default:
                break;
        }

        // Recorded before the pager moves, so event tags sent afterwards carry the new index.
        selectTabNum = pos;
        //设置当前点击的Tab所对应的页面
        mViewpager.setCurrentItem(pos);
    }

    /**
     * 重置颜色
     */
    private void reSetTabTitle() {
        // Only the first title has its colour reset, matching the single case handled in
        // selectTab.
        tv_title1.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the bus stops delivering events to this
        // activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventMainThread(FirstEvent event) {
        super.onEventMainThread(event);
        // Apart from the superclass handling, only CheckedChange is acted on. It reads the
        // fragment's live checked count and formats it into R.string.del_num for the delete
        // button.
        if (event.getMsg().equals("CheckedChange")) {
            del_btn.setText(getString(R.string.del_num, ((CollectionResumeFragment) mFragments.get(0)).getCheckedNum() + ""));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        CINAPP.getInstance().logE("onActivityResult ", "requestCode = " + requestCode);
        switch (requestCode) {
            // Any result for request 111 posts histroy_Refresh with "0", whatever the resultCode.
            case 111:
                EventBus.getDefault().post(new FirstEvent("histroy_Refresh", "" + 0));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press with the menu showing closes the menu and bar and posts HIDE_DEL. A
        // later press finishes the activity. The method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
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
