/*
 * Shows the browsing-history screen: a ViewPager holding one MyHistroyFragment list, a header tab,
 * and a delete menu opened from the right-hand text. The activity never edits the list itself; its
 * buttons post FirstEvent messages on the default EventBus, tagged with the current page index. A
 * "CheckedChange" event makes it refresh the delete button's count from the fragment. selectTab
 * keeps the tab colour, the delete menu and selectTabNum in step with the shown page. The activity
 * registers with the bus in onCreate and unregisters in onDestroy.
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
import com.example.oceanpowerchemical.fragment.MyHistroyFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *   浏览记录
 */
public class MyHistoryActivity extends SlidingActivity implements View.OnClickListener {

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
    public TextView del_open;            //列表中的单项选择开始处理


    @BindView(R.id.del_all_open)
    public TextView del_all_open;        //列表中的全选开始处理
    @BindView(R.id.del_cancel)
    public TextView del_cancel;          //取消

    @BindView(R.id.viewpager)
    public ViewPager mViewpager;

    /**
     * Shared by initViews and the scroll listener, which both read and rewrite tvLine's params to
     * size and move the underline.
     */
    public RelativeLayout.LayoutParams layoutParams;
    public FragmentPagerAdapter mAdapter;
    /**
     * Holds only the history fragment. selectTab, onClick and the event handler cast index 0 to
     * MyHistroyFragment, so those casts rely on that fragment staying at index 0.
     */
    public List<Fragment> mFragments;
    /**
     * Index of the page last chosen by selectTab; it is sent as the text argument of each
     * FirstEvent, e.g. "0" on the only page.
     */
    public int selectTabNum = 0;

    /**
     * Order matters here: views must be bound before initViews and initEvents touch them, and
     * initDatas must fill mFragments before selectTab(0) reads index 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_viewpager_4page);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();
        initEvents();
        initDatas();

        selectTab(0);
    }


    private void initViews() {

        //设置textview
        tv_right.setText("操作");
        tvLine.setVisibility(View.GONE);
        title.setVisibility(View.GONE);

        tvTitle.setText("浏览记录");
        // Each tab's underline width is a quarter of the display width; on a 1080-pixel-wide
        // screen it is 270.
        int screenWidth = this.getWindowManager().getDefaultDisplay().getWidth() / 4;
        layoutParams = (RelativeLayout.LayoutParams) tvLine.getLayoutParams();
        layoutParams.width = screenWidth;
        tvLine.setLayoutParams(layoutParams);
        // This listener and the one added in initDatas both receive page callbacks.
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                layoutParams = (RelativeLayout.LayoutParams) tvLine.getLayoutParams();
                // An offset of 0 means the pager has settled, so the margin is left as it is.
                // Otherwise the underline follows the drag: page 0 at offset 0.5 with width 270
                // gives a left margin of 135.
                if (layoutParams != null && v != 0) {
                    layoutParams.leftMargin = (int) ((i + v) * layoutParams.width);
                    tvLine.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }

    /**
     * Routes the tab and delete-menu controls to onClick, which tells them apart by view id.
     */
    private void initEvents() {
        tab_1.setOnClickListener(this);
        del_open.setOnClickListener(this);          //单项选择开始处理
        del_all_open.setOnClickListener(this);
        del_cancel.setOnClickListener(this);
        del_btn.setOnClickListener(this);
        ll_clear.setOnClickListener(this);
    }

    /**
     * Builds the single-page adapter; getItem and getCount read mFragments each time they are
     * called.
     */
    private void initDatas() {
        mFragments = new ArrayList<>();
        mFragments.add(new MyHistroyFragment());

        //设置Fragment的适配器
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
        //设置ViewPager的参数
        mViewpager.setOffscreenPageLimit(mFragments.size());
        mViewpager.setPageMargin(5);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Swiping to a page runs selectTab, so the header colour and the delete menu match
            // that page.
            @Override
            public void onPageSelected(int i) {
                mViewpager.setCurrentItem(i);
                selectTab(i);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Each case either changes menu visibility, posts a FirstEvent for the list with the current
     * page index, or does both.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_right:
                // The right-hand text toggles the menu; closing it also hides the del_ll row that
                // del_open or del_all_open showed.
                if (del_menu.getVisibility() == View.VISIBLE) {
                    del_menu.setVisibility(View.GONE);
                    del_ll.setVisibility(View.GONE);
                } else {
                    del_menu.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.del_btn:                                        //确认删除
                // 只有第一页有可勾选的列表，其他页按未选中处理
                int checkedNum = selectTabNum == 0 ? ((MyHistroyFragment) mFragments.get(selectTabNum)).getCheckedNum() : 0;
                // With nothing checked the press does nothing and the menu stays open. Otherwise
                // the list is told to delete, e.g. FirstEvent("DEL", "0"), and both menus close.
                if (checkedNum > 0) {
                    EventBus.getDefault().post(new FirstEvent("DEL", "" + selectTabNum));
                    del_menu.setVisibility(View.GONE);
                    del_ll.setVisibility(View.GONE);
                }
                break;
            case R.id.del_cancel:                                     //单项选择取消
                // Tells the list to leave selection mode with HIDE_DEL, then hides both menus.
                EventBus.getDefault().post(new FirstEvent("HIDE_DEL", "" + selectTabNum));
                del_menu.setVisibility(View.GONE);
                del_ll.setVisibility(View.GONE);
                break;
            case R.id.del_open:                                     //单项选择开启
                // Shows the del_ll row first and then asks the list for single selection;
                // del_all_open below does the same with SHOW_DEL_ALL.
                del_ll.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new FirstEvent("SHOW_DEL", "" + selectTabNum));
                break;
            case R.id.del_all_open:                                //全部选择开启
                del_ll.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new FirstEvent("SHOW_DEL_ALL", "" + selectTabNum));
                break;
            case R.id.ll_clear:             //清空全部
                // Asks the list to clear all entries, then closes both menus whether or not the
                // list holds anything.
                EventBus.getDefault().post(new FirstEvent("CLEAR_DEL", "" + selectTabNum));
                del_menu.setVisibility(View.GONE);
                del_ll.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * tab选择方法
     */
    private void selectTab(int selNum) {

        // ll_clear and the tab colour are reset first, so only case 0 turns them back on. Any
        // other index just records selectTabNum and moves the pager.
        ll_clear.setVisibility(View.GONE);
        reSetTabTitle();
        switch (selNum) {
            case 0:
                tv_right.setVisibility(View.VISIBLE);
                //按列表的勾选状态恢复删除菜单
                if (((MyHistroyFragment) mFragments.get(0)).isCheckedShow()) {
                    del_menu.setVisibility(View.VISIBLE);
                    del_ll.setVisibility(View.VISIBLE);
                } else {
                    del_menu.setVisibility(View.GONE);
                    del_ll.setVisibility(View.GONE);
                }
                // The clear row is shown only while page 0 is selected.
                ll_clear.setVisibility(View.VISIBLE);
                tv_title1.setTextColor(getResources().getColor(R.color.color_login));
                break;
        }
        // Recorded before the pager moves, so events posted from onClick afterwards carry this
        // page's index.
        selectTabNum = selNum;
        mViewpager.setCurrentItem(selNum);
    }

    /**
     * 重置Tab
     */
    private void reSetTabTitle() {
        // Sets the one tab title to black; selectTab then gives the chosen tab the login colour.
        tv_title1.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus stops delivering events to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this); //解除注册
    }

    /**
     * Sticky subscription: a sticky FirstEvent already on the bus is delivered when onCreate
     * registers. The parent's handler runs first. Here only "CheckedChange" is handled, rewriting
     * del_btn's label with the fragment's current checked count through the del_num format string.
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventMainThread(FirstEvent FirstEvent) {

        super.onEventMainThread(FirstEvent);

        switch (FirstEvent.getMsg()) {


            case "CheckedChange":                  //更新删除按钮上的选中数量
                del_btn.setText(getString(R.string.del_num, "" + ((MyHistroyFragment) mFragments.get(0)).getCheckedNum()));
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        CINAPP.getInstance().logE("onActivityResult ", "requestCode = " + requestCode);
        // Only request code 111 is acted on: it asks the list on page "0" to refresh through a
        // "histroy_Refresh" event.
        switch (requestCode) {
            case 111:
                EventBus.getDefault().post(new FirstEvent("histroy_Refresh", "0"));
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open delete menu and posts HIDE_DEL so the list leaves selection
        // mode. Back with no open menu finishes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (del_menu.getVisibility() != View.GONE) {
                del_menu.setVisibility(View.GONE);
                del_ll.setVisibility(View.GONE);
                EventBus.getDefault().post(new FirstEvent("HIDE_DEL", "" + selectTabNum));
            } else {
                finish();
            }
        }
        // Returns false for every key, including back after it was handled above.
        return false;
    }

    /**
     * Delete-row views, bound like the fields above; del_btn's label shows the checked count.
     */
    @BindView(R.id.del_ll)
    public LinearLayout del_ll;
    @BindView(R.id.ll_clear)
    public LinearLayout ll_clear;
    @BindView(R.id.del_btn)
    public TextView del_btn;
}
