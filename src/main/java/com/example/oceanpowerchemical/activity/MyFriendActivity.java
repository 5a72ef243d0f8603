/*
 * Runs the social-circle screen: a ViewPager of three friend-list fragments sits under a row of
 * tab titles, with a sliding underline and a selection menu. onCreate binds the views, then
 * initViews sizes the underline, initEvents wires the clicks, initDatas builds the fragments and
 * adapter, and selectTab applies the starting tab. Tab clicks, page swipes and the intent's
 * "position" extra all pass through selectTab, which records selectTabNum. Menu actions then
 * broadcast that index over EventBus as a FirstEvent payload. Results from child screens come back
 * as MyFriend_Refresh events carrying a page index.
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
import com.example.oceanpowerchemical.fragment.FriendNewFragment;
import com.example.oceanpowerchemical.fragment.Friend_Fragment;
import com.example.oceanpowerchemical.fragment.Friend_fensiFragment;
import com.example.oceanpowerchemical.fragment.Friend_guanzhuFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own click listener for every tab and menu button, so onClick dispatches on
 * the view id.
 */
public class MyFriendActivity extends SlidingActivity implements View.OnClickListener {

    /**
     * Underline cursor under the tabs; initViews sets its width to one third of the screen, and
     * its leftMargin follows the pager scroll.
     */
    @BindView(R.id.tv_line)
    public TextView tvLine;
    @BindView(R.id.tv_title1)
    public TextView tv_title1;
    @BindView(R.id.tv_title2)
    public TextView tv_title2;
    @BindView(R.id.tv_title3)
    public TextView tv_title3;
    @BindView(R.id.tv_title4)
    public TextView tv_title4;
    /**
     * initViews sets text only on the first three titles; this title and tv_title4 keep whatever
     * the layout gives them.
     */
    @BindView(R.id.tv_title5)
    public TextView tv_title5;

    @BindView(R.id.tab_1)
    public LinearLayout tab_1;
    @BindView(R.id.tab_2)
    public LinearLayout tab_2;
    @BindView(R.id.tab_3)
    public LinearLayout tab_3;
    @BindView(R.id.tab_4)
    public LinearLayout tab_4;
    @BindView(R.id.tab_5)
    public LinearLayout tab_5;

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.img_back)
    public ImageView imgBack;

    @BindView(R.id.img_right)
    public ImageView img_right;
    /**
     * Selection menu: selectTab shows or hides it from the current fragment's isCheckedShow,
     * img_right toggles it, and cancel, the back key and HIDE_MENU events hide it.
     */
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
    @BindView(R.id.del_btn)
    public TextView del_btn;

    /**
     * fragment列表
     */
    public List<Friend_Fragment> mFragments;
    /**
     * Built in initDatas over mFragments, so page index i is always mFragments.get(i).
     */
    public FragmentPagerAdapter mAdapter;
    public RelativeLayout.LayoutParams layoutParams;
    /**
     * Index of the current page; it is 0 by default, may be preset from the intent's "position"
     * extra, and is overwritten by every selectTab call.
     */
    public int selectTabNum = 0; //选中项

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfriend);
        ButterKnife.bind(this);

        // Registration comes after ButterKnife.bind because this subscriber is sticky: a sticky
        // FirstEvent can be delivered during register, and the handler touches del_menu.
        EventBus.getDefault().register(this);
        
        Bundle bundle = this.getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so the default tab 0 stays.
        if(bundle!=null) {
            selectTabNum = bundle.getInt("position");
        }

        initViews();
        initEvents();
        // Must run before selectTab, which indexes mFragments.
        initDatas(); //初始化Fragment
        // selectTab also moves the pager, so a position extra of 2 opens directly on the third
        // page.
        selectTab(selectTabNum);
    }

    private void initViews() {

        img_right.setImageResource(R.mipmap.post_info_more1);
        img_right.setVisibility(View.GONE);

        tvTitle.setText("社交圈子");
        tv_title1.setText("好友");
        tv_title2.setText("关注");
        tv_title3.setText("粉丝");

        //初始化游标的宽度
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Dividing by 3 matches the three fragments; for example, a 1080 px wide screen gives a
        // 360 px cursor.
        int tabWidth = screenWidth / 3;
        layoutParams = (RelativeLayout.LayoutParams) tvLine.getLayoutParams();
        layoutParams.width = tabWidth;
        tvLine.setLayoutParams(layoutParams);


        // This listener and the one added in initDatas are both called; this one only moves the
        // cursor.
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                layoutParams = (RelativeLayout.LayoutParams) tvLine.getLayoutParams();
                //当前选中的tab position + 移动的偏移值 positionOffset ：游标移动距离 结果为 游标的左边距（即 leftMargin）
                if (layoutParams != null) {
                    // Example with a 360 px cursor: halfway from page 0 to page 1 gives (0 + 0.5)
                    // * 360 = 180 px, and resting on page 2 gives 720 px.
                    layoutParams.leftMargin = (int) ((position + positionOffset) * layoutParams.width);
                    tvLine.setLayoutParams(layoutParams);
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
        tab_5.setOnClickListener(this);
        del_open.setOnClickListener(this);
        del_all_open.setOnClickListener(this);
        del_cancel.setOnClickListener(this);
        del_btn.setOnClickListener(this);
    }

    private void initDatas() {
        // The order here fixes the page indices 0, 1 and 2, which the title colors in selectTab
        // and the refresh payloads in onActivityResult follow.
        mFragments = new ArrayList<Friend_Fragment>();
        mFragments.add(new FriendNewFragment());
        mFragments.add(new Friend_guanzhuFragment());
        mFragments.add(new Friend_fensiFragment());

        // The adapter returns the prebuilt instances from the list, so selectTab queries the same
        // fragment object that is shown on each page.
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
        // A limit equal to the page count keeps every fragment attached when it is swiped off
        // screen.
        mViewpager.setOffscreenPageLimit(mFragments.size());
        mViewpager.setPageMargin(5);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Swipes go through selectTab too. Its setCurrentItem targets the page that is
                // already current, so onPageSelected is not fired again.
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

    /**
     * Tab ids map to selectTab indices 0 to 4. The menu ids post FirstEvent messages whose second
     * argument is selectTabNum as text, for example "1" on the second page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_right:
                if(del_menu.getVisibility() == View.VISIBLE) {
                    del_menu.setVisibility(View.GONE);
                } else {
                    del_menu.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.del_btn:
                mFragments.get(selectTabNum).getCheckedNum();
                break;
            case R.id.del_cancel:
                // Cancel hides the menu here and also posts HIDE_SEL_FRIEND for the current page.
                EventBus.getDefault().post(new FirstEvent("HIDE_SEL_FRIEND", ""+selectTabNum));
                del_menu.setVisibility(View.GONE);
                break;
            case R.id.del_open:
                EventBus.getDefault().post(new FirstEvent("SHOW_SEL_FRIEND", ""+selectTabNum));
                break;
            case R.id.del_all_open:
                EventBus.getDefault().post(new FirstEvent("SHOW_FRIEND_GROUP", ""+selectTabNum));
                break;
            case R.id.tab_1:
                selectTab(0);
                break;
            case R.id.tab_2:
                selectTab(1);
                break;
            case R.id.tab_3:
                selectTab(2);
                break;
            case R.id.tab_4:
                selectTab(3);
                break;
            case R.id.tab_5:
                selectTab(4);
                break;
            default:
                break;
        }
    }

    /*选中Tab*/
    private void selectTab(int i) {
        reSetTabTitle();
        if(mFragments.get(i).isCheckedShow()) {
            del_menu.setVisibility(View.VISIBLE);
        } else {
            del_menu.setVisibility(View.GONE);
        }
        switch (i) {
            case 0:
                img_right.setVisibility(View.GONE);
                tv_title1.setTextColor(getResources().getColor(R.color.color_login));
                break;
            case 1:
                img_right.setVisibility(View.GONE);
                tv_title2.setTextColor(getResources().getColor(R.color.color_login));
                break;
            case 2:
                img_right.setVisibility(View.GONE);
                tv_title3.setTextColor(getResources().getColor(R.color.color_login));
                break;
            case 3:
                img_right.setVisibility(View.GONE);
                tv_title4.setTextColor(getResources().getColor(R.color.color_login));
                break;
            case 4:
                img_right.setVisibility(View.GONE);
                tv_title5.setTextColor(getResources().getColor(R.color.color_login));
                break;
        }
        // Recorded here so that later menu events posted from onClick carry this page's index.
        selectTabNum = i ;
        mViewpager.setCurrentItem(i);
    }

    //恢复标题按钮颜色
    private void reSetTabTitle() {
        tv_title1.setTextColor(getResources().getColor(R.color.black));
        tv_title2.setTextColor(getResources().getColor(R.color.black));
        tv_title3.setTextColor(getResources().getColor(R.color.black));
        tv_title4.setTextColor(getResources().getColor(R.color.black));
        tv_title5.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus drops its reference to this
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * With POSTING mode the handler runs on whichever thread posts the event. sticky = true also
     * delivers the last sticky FirstEvent at registration. After the superclass handling, only
     * HIDE_MENU is acted on here.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.POSTING ,sticky = true)
    public void onEventMainThread(FirstEvent event) {
        super.onEventMainThread(event);
        if(event.getMsg().equals("HIDE_MENU")) {
            del_menu.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("onActivityResult ", "requestCode = "+requestCode);
        // Each request code becomes a page index in the MyFriend_Refresh payload: 111 gives "0",
        // 222 "1", 333 "2", 444 "3" and 555 "4". Any other code posts nothing, and resultCode is
        // not checked, so every return with a listed code refreshes.
        switch (requestCode) {
            case 111:
                //好友
                EventBus.getDefault().post(new FirstEvent("MyFriend_Refresh", "0"));
                break;
            case 222:
                //关注
                EventBus.getDefault().post(new FirstEvent("MyFriend_Refresh", "1"));
                break;
            case 333:
                //粉丝
                EventBus.getDefault().post(new FirstEvent("MyFriend_Refresh", "2"));
                break;
            case 444:
                EventBus.getDefault().post(new FirstEvent("MyFriend_Refresh", "3"));
                break;
            case 555:
                EventBus.getDefault().post(new FirstEvent("MyFriend_Refresh", "4"));
                break;
            default:
                break;
        }
    }

    // 监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes a menu that is not GONE and posts HIDE_DEL with the page index. Only
        // when the menu is already GONE does it finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(del_menu.getVisibility() != View.GONE) {
                del_menu.setVisibility(View.GONE);
                EventBus.getDefault().post(new FirstEvent("HIDE_DEL", ""+selectTabNum));
            } else {
                finish();
            }
        }
        return false;
    }
}
