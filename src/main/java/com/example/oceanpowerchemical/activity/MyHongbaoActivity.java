/*
 * Hosts a two-page screen: a ViewPager shows MyHongbaoFragment and HongbaoBangFragment, and an
 * underline, ll_line, sits under the tab row and follows swipes. selectTabNum is the state that
 * everything shares. Tab taps, page swipes and the launching Intent's "selectTabNum" extra all set
 * it through selectTab. Each delete-menu action posts a FirstEvent through EventBus with that
 * index as its code. The activity also subscribes to FirstEvent to relabel the delete button, and
 * turns some activity results into refresh events. onCreate must bind views, build the pager and
 * size the underline before it selects the starting page.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.example.oceanpowerchemical.fragment.HongbaoBangFragment;
import com.example.oceanpowerchemical.fragment.MyArticleCollectionFragment;
import com.example.oceanpowerchemical.fragment.MyHongbaoFragment;
import com.example.oceanpowerchemical.fragment.MyTopicCollectionFragment;
import com.example.oceanpowerchemical.fragment.MyVideoCollectionFragment_new;
import com.example.oceanpowerchemical.fragment.MyZixunCollectionFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyHongbaoActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_title1)
    public TextView tv_title1;
    @BindView(R.id.tv_title2)
    public TextView tv_title2;
    @BindView(R.id.tv_title3)
    public TextView tv_title3;
    @BindView(R.id.tv_title4)
    public TextView tv_title4;
    @BindView(R.id.ll_line)
    public LinearLayout ll_line;
    @BindView(R.id.tab_1)
    public LinearLayout tab_1;
    @BindView(R.id.tab_2)
    public LinearLayout tab_2;
    @BindView(R.id.tab_3)
    public LinearLayout tab_3;
    @BindView(R.id.tab_4)
    public LinearLayout tab_4;
    @BindView(R.id.del_menu)
    public LinearLayout del_menu;
    @BindView(R.id.img_right)
    public ImageView img_right;
    @BindView(R.id.viewpager)
    public ViewPager mViewpager;
    @BindView(R.id.del_open)
    public TextView del_open;
    @BindView(R.id.del_all_open)
    public TextView del_all_open;
    @BindView(R.id.del_cancel)
    public TextView del_cancel;
    @BindView(R.id.del_ll)
    public LinearLayout del_ll;
    @BindView(R.id.del_btn)
    public TextView del_btn;
    /**
     * Index of the current page. It defaults to 0, is overwritten from the Intent in onCreate, and
     * is set again by every selectTab call.
     */
    public int selectTabNum = 0;

    /**
     * Pages in pager order. The adapter reads this list directly, so its order defines the page
     * indexes stored in selectTabNum.
     */
    public List<Fragment> mFragments;
    public FragmentPagerAdapter mAdapter;

    /**
     * Layout params of ll_line, shared by onCreate and the scroll listener. The width set in
     * initViews is the step size for the underline's left margin.
     */
    public RelativeLayout.LayoutParams layoutParams;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_viewpager_4page_red);
        // Views must be bound before initViews touches any of them.
        ButterKnife.bind(this);
        // Registration lets onEventMainThread receive events from this point until onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        initViews();
        initEvents();
        initDatas();
        setImmersiveStatusBar(Color.RED);
        // A missing extra yields page 0. The value is read after initDatas, so the pager already
        // has its adapter when selectTab moves it.
        selectTabNum = getIntent().getIntExtra("selectTabNum", 0);
        CINAPP.getInstance().logE("selectTabNum", "" + selectTabNum);
        selectTab(selectTabNum);
        // Places the underline under the starting tab. On a 1080-pixel screen the width is 540, so
        // selectTabNum 1 gives a left margin of 540.
        layoutParams = (RelativeLayout.LayoutParams) ll_line.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.leftMargin = selectTabNum * layoutParams.width;
            ll_line.setLayoutParams(layoutParams);
        }
    }


    private void initViews() {
        img_right.setImageResource(R.mipmap.ic_more);
        tvTitle.setText("天降红包");
        tv_title1.setText("我的红包");
        tv_title2.setText("我的碎片");
        // Only titles 1 and 3 stay visible, which leaves a two-tab row for the two pages.
        tv_title2.setVisibility(View.GONE);
        tv_title3.setText("本月红包榜");
        tv_title4.setText("礼品中心");
        tv_title4.setVisibility(View.GONE);
        img_right.setVisibility(View.GONE);
        // Each underline slot is half the screen width, one per visible tab.
        int screenW = getWindowManager().getDefaultDisplay().getWidth();
        int lineWidth = screenW / 2;
        layoutParams = (RelativeLayout.LayoutParams) ll_line.getLayoutParams();
        layoutParams.width = lineWidth;
        ll_line.setLayoutParams(layoutParams);
        // This listener and the one added in initDatas both stay active. This one only moves the
        // underline; the other only tracks the selected page.
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                layoutParams = (RelativeLayout.LayoutParams) ll_line.getLayoutParams();
                // Offset 0 is skipped, so the margin changes only mid-swipe. The margin is
                // (position + fraction) times the slot width: position 0 at offset 0.5 with width
                // 540 gives 270.
                if (layoutParams != null && positionOffset != 0) {
                    int newLeft = (int) ((position + positionOffset) * layoutParams.width);
                    layoutParams.leftMargin = newLeft;
                    ll_line.setLayoutParams(layoutParams);
                }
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
        tab_1.setOnClickListener(this);
        tab_2.setOnClickListener(this);
        tab_3.setOnClickListener(this);
        tab_4.setOnClickListener(this);
        del_open.setOnClickListener(this);
        del_all_open.setOnClickListener(this);
        del_cancel.setOnClickListener(this);
        del_btn.setOnClickListener(this);
    }

    private void initDatas() {
        mFragments = new ArrayList<>();
        mFragments.add(new MyHongbaoFragment());
        mFragments.add(new HongbaoBangFragment());
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // Hands the adapter the prebuilt instance from mFragments rather than creating a
                // new fragment.
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        mViewpager.setAdapter(mAdapter);
        // A limit equal to the page count keeps every page's fragment alive instead of destroying
        // it when it is swiped off-screen.
        mViewpager.setOffscreenPageLimit(mFragments.size());
        mViewpager.setPageMargin(5);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Swipes go through selectTab, so selectTabNum follows the visible page and later
                // delete events carry its index.
                mViewpager.setCurrentItem(position);
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Routes tab taps and the delete-menu buttons. tab_1 and tab_3, the visible titles, map to
     * page indexes 0 and 1.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_right:
                if (del_menu.getVisibility() == View.VISIBLE) {
                    del_menu.setVisibility(View.GONE);
                    del_ll.setVisibility(View.GONE);
                } else {
                    del_menu.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.del_open:
                // The delete bar is shown before the event is posted. The current page index
                // travels as the event code, so subscribers can tell which page the request is
                // for.
                del_ll.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new FirstEvent("SHOW_DEL", "" + selectTabNum));
                break;
            case R.id.del_all_open:
                del_ll.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new FirstEvent("SHOW_DEL_ALL", "" + selectTabNum));
                break;
            case R.id.tab_1:
                selectTab(0);
                break;
            case R.id.tab_2:
                selectTab(1);
                break;
            case R.id.tab_3:
                selectTab(1);
                break;
            case R.id.tab_4:
                selectTab(3);
                break;
            case R.id.del_cancel:
                // Cancel posts HIDE_DEL before it closes both the menu and the delete bar.
                EventBus.getDefault().post(new FirstEvent("HIDE_DEL", "" + selectTabNum));
                del_menu.setVisibility(View.GONE);
                del_ll.setVisibility(View.GONE);
                break;
            case R.id.del_btn:
                // The count starts at 0, so an index outside 0..3 matches no case and nothing is
                // posted.
                int checkedNum = 0;
                switch (selectTabNum) {
                    case 0:
                        checkedNum = ((MyTopicCollectionFragment) mFragments.get(selectTabNum)).getCheckedNum();
                        break;
                    case 1:
                        checkedNum = ((MyArticleCollectionFragment) mFragments.get(selectTabNum)).getCheckedNum();
                        break;
                    case 2:
                        checkedNum = ((MyVideoCollectionFragment_new) mFragments.get(selectTabNum)).getCheckedNum();
                        break;
                    case 3:
                        checkedNum = ((MyZixunCollectionFragment) mFragments.get(selectTabNum)).getCheckedNum();
                        break;
                }
                // With nothing checked, the tap does nothing and both bars stay open. Otherwise
                // DEL is posted and both bars close.
                if (checkedNum > 0) {
                    EventBus.getDefault().post(new FirstEvent("DEL", "" + selectTabNum));
                    del_menu.setVisibility(View.GONE);
                    del_ll.setVisibility(View.GONE);
                }
                break;
        }
    }


    /**
     * Updates selectTabNum before setCurrentItem, so the value is already current when any
     * page-change callback runs.
     */
    private void selectTab(int position) {
        selectTabNum = position;
        mViewpager.setCurrentItem(position);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so EventBus drops its reference to this
        // activity.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Because it is sticky, the latest sticky FirstEvent posted before registration is delivered
     * as soon as registration happens. POSTING runs the handler on whichever thread posted.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    @Override
    public void onEventMainThread(FirstEvent event) {
        super.onEventMainThread(event);
        // Only CheckedChange is handled here. Its code is the page index as a string, "0" to "3",
        // and it selects which page's checked count fills the del_num label.
        if (event.getMsg().equals("CheckedChange")) {
            if (event.getCode().equals("0")) {
                del_btn.setText(getString(R.string.del_num, "" + ((MyTopicCollectionFragment) mFragments.get(0)).getCheckedNum()));
            }
            if (event.getCode().equals("1")) {
                del_btn.setText(getString(R.string.del_num, "" + ((MyArticleCollectionFragment) mFragments.get(1)).getCheckedNum()));
            }
            if (event.getCode().equals("2")) {
                del_btn.setText(getString(R.string.del_num, "" + ((MyVideoCollectionFragment_new) mFragments.get(2)).getCheckedNum()));
            }
            if (event.getCode().equals("3")) {
                del_btn.setText(getString(R.string.del_num, "" + ((MyZixunCollectionFragment) mFragments.get(3)).getCheckedNum()));
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("onActivityResult ", "requestCode = " + requestCode);
        // Request codes 111, 222, 333 and 444 become refresh events for page indexes 0 to 3. Any
        // other code is only logged.
        switch (requestCode) {
            case 111:
                EventBus.getDefault().post(new FirstEvent("TopicCollection_Refresh", "0"));
                break;
            case 222:
                EventBus.getDefault().post(new FirstEvent("ArticleCollection_Refresh", "1"));
                break;
            case 333:
                EventBus.getDefault().post(new FirstEvent("VideoCollection_Refresh", "2"));
                break;
            case 444:
                EventBus.getDefault().post(new FirstEvent("ZixunCollection_Refresh", "3"));
                break;
        }

    }
}
