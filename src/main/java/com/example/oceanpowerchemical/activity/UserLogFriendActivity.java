/*
 * Shows a one-page ViewPager holding a UserLogFriendFragment, with a top-right menu that opens
 * selection, clear and delete panels over it. The activity and the fragment do not call each other
 * for these actions. Instead, each button posts a FirstEvent on the default EventBus, carrying a
 * command string and selectTabNum as text. In the other direction, the activity reacts to
 * HIDE_MENU, CheckedChange and USER_LOG_FRIEND events. Registration happens in onCreate and is
 * undone in onDestroy, so events reach this activity only between those two calls;
 * onActivityResult turns request codes into MyFriend_Refresh events.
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
import com.example.oceanpowerchemical.fragment.Friend_Fragment;
import com.example.oceanpowerchemical.fragment.friend.UserLogFriendFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人日志设置好友可见 --添加删除好友
 */

public class UserLogFriendActivity extends SlidingActivity implements View.OnClickListener{

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.img_right)
    public ImageView img_right;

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

    @BindView(R.id.tv_clear)
    public TextView tv_clear;
    @BindView(R.id.ll_clear)
    public LinearLayout ll_clear;
    @BindView(R.id.ll_allopen)
    public LinearLayout ll_allopen;

    /**
     * Adapter over mFragments. Its getItem and getCount read that list directly, so the list must
     * be filled before setAdapter.
     */
    public FragmentPagerAdapter mAdapter;
    public List<Friend_Fragment> mFragments;

    /**
     * Page index sent, as text, with every posted event. It starts at 0, the only page built in
     * initDatas, and is also the index used to read the checked count before a delete.
     */
    public int selectTabNum = 0;
    public RelativeLayout.LayoutParams layoutParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userlog_friend);
        // Must run before initViews and initEvents, which dereference the bound fields.
        ButterKnife.bind(this);
        // Combined with the sticky subscriber below, registering here delivers the latest sticky
        // FirstEvent, if any, immediately during this call.
        EventBus.getDefault().register(this);
        initViews();
        initEvents();
        initDatas();
    }
    private void initViews() {
        img_right.setImageResource(R.mipmap.post_info_more1);
        img_right.setVisibility(View.VISIBLE);
        tvTitle.setText("设置好友可见");
    }
    private void initEvents(){
        imgBack.setOnClickListener(this);
        img_right.setOnClickListener(this);
        del_open.setOnClickListener(this);
        del_all_open.setOnClickListener(this);
        del_cancel.setOnClickListener(this);
        del_btn.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
    }
    private void initDatas() {
        mFragments = new ArrayList<>();
        mFragments.add(new UserLogFriendFragment());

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
        // With one page the limit is 1, so the fragment is kept alive rather than recreated.
        mViewpager.setOffscreenPageLimit(mFragments.size());
        mViewpager.setPageMargin(5);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
            @Override
            public void onPageSelected(int position) {
                mViewpager.setCurrentItem(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) { }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.img_right:
                // Works as a toggle. When the menu is open, a tap hides the menu and all three
                // panels and posts HIDE_SEL_FRIEND; when the menu is closed, only the menu itself
                // is shown.
                if(del_menu.getVisibility()==View.VISIBLE){
                    del_menu.setVisibility(View.GONE);
                    del_ll.setVisibility(View.GONE);
                    ll_allopen.setVisibility(View.GONE);
                    ll_clear.setVisibility(View.GONE);
                    EventBus.getDefault().post(new FirstEvent("HIDE_SEL_FRIEND", selectTabNum+""));
                }else{
                    del_menu.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.del_open:
                del_ll.setVisibility(View.VISIBLE);
                ll_clear.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new FirstEvent("SHOW_SEL_FRIEND", selectTabNum+""));
                break;
            case R.id.del_cancel:
                EventBus.getDefault().post(new FirstEvent("HIDE_SEL_FRIEND", selectTabNum+""));
                del_menu.setVisibility(View.GONE);
                ll_clear.setVisibility(View.GONE);
                del_ll.setVisibility(View.GONE);
                break;
            case R.id.del_all_open:
                EventBus.getDefault().post(new FirstEvent("SHOW_FRIEND_GROUP", selectTabNum+""));
                break;
            case R.id.del_btn:
                // Delete fires only when the current page's fragment reports at least one checked
                // friend. With zero checked, the tap does nothing and the panels stay open.
                if(mFragments.get(selectTabNum).getCheckedNum()>0){
                    EventBus.getDefault().post(new FirstEvent("DEL", selectTabNum+""));
                    del_menu.setVisibility(View.GONE);
                    del_ll.setVisibility(View.GONE);
                    ll_clear.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_clear:
                // Unlike del_open, this shows only the delete bar, leaves ll_clear as it is, and
                // posts SHOW_DEL_ALL.
                del_ll.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new FirstEvent("SHOW_DEL_ALL", selectTabNum+""));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Despite the method name, POSTING mode runs this on whatever thread posted the event, so the
     * view changes below rely on events being posted from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING,sticky=true)
    public void onEventMainThread(FirstEvent event) {
        // Lets SlidingActivity handle the event first; the checks below then act on this screen's
        // own messages.
        super.onEventMainThread(event);
        if(event.getMsg().equals("HIDE_MENU")){
            del_menu.setVisibility(View.GONE);
            ll_allopen.setVisibility(View.GONE);
            ll_clear.setVisibility(View.GONE);
        }else if(event.getMsg().equals("CheckedChange")){
            // The button text comes from the confirm_num string, filled with the checked count of
            // page 0; for example, 3 checked friends format confirm_num with "3".
            del_btn.setText(getString(R.string.confirm_num, mFragments.get(0).getCheckedNum()+""));
        }else if(event.getMsg().equals("USER_LOG_FRIEND")){
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("onActivityResult ", "requestCode = " + requestCode);
        // Each request code maps to a page index: 111 posts MyFriend_Refresh with "0", 222 with
        // "1", and so on up to 555 with "4". Any other code posts nothing.
        switch (requestCode){
            case 111:
                EventBus.getDefault().post(new FirstEvent("MyFriend_Refresh", "0"));
                break;
            case 222:
                EventBus.getDefault().post(new FirstEvent("MyFriend_Refresh", "1"));
                break;
            case 333:
                EventBus.getDefault().post(new FirstEvent("MyFriend_Refresh", "2"));
                break;
            case 444:
                EventBus.getDefault().post(new FirstEvent("MyFriend_Refresh", "3"));
                break;
            case 555:
                EventBus.getDefault().post(new FirstEvent("MyFriend_Refresh", "4"));
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(del_menu.getVisibility()!=View.GONE){
                del_menu.setVisibility(View.GONE);
                del_ll.setVisibility(View.GONE);
                ll_allopen.setVisibility(View.GONE);
                ll_clear.setVisibility(View.GONE);
                EventBus.getDefault().post(new FirstEvent("HIDE_DEL", selectTabNum+""));
            } else {
                finish();
            }
        }
        return false;
    }


}
