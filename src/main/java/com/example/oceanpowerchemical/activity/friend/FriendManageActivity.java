/*
 * Hosts a friend-management screen whose pager holds a single FriendManageFragment, and drives
 * that fragment's multi-select delete mode through EventBus. onCreate binds the views, registers
 * for events and reads the optional "position" extra into selectTabNum. It then sets up the title,
 * the click listeners and the pager, in that order. Each toolbar action toggles the del_menu,
 * del_ll, ll_allopen and ll_clear panels locally and posts a FirstEvent whose second value is
 * selectTabNum as text. Incoming HIDE_MENU and CheckedChange events update the same panels and the
 * delete button, and activity results are forwarded as MyFriend_Refresh events.
 */
package com.example.oceanpowerchemical.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.example.oceanpowerchemical.fragment.friend.FriendManageFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendManageActivity extends SlidingActivity implements View.OnClickListener {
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
     * Index of the page that posted commands refer to. It stays 0 unless the launching intent
     * carries a "position" extra, and it indexes mFragments in the delete handler.
     */
    public int selectTabNum = 0;
    /**
     * Pages shown by the pager. instantiateItem overwrites entries, so each slot holds the
     * fragment instance that is actually attached.
     */
    public List<Friend_Fragment> mFragments;
    public FragmentPagerAdapter mAdapter;
    public RelativeLayout.LayoutParams layoutParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_managefriend);
        ButterKnife.bind(this);
        // ButterKnife.bind must stay above this line. Because the subscriber is sticky, an already
        // posted sticky FirstEvent is delivered during register, and the handler touches bound
        // views.
        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when the key is absent, so the default tab index is kept.
            selectTabNum = bundle.getInt("position");
        }
        initViews();
        initEvents();
        initDatas();
    }

    private void initViews() {
        this.img_right.setImageResource(R.mipmap.post_info_more1);
        this.img_right.setVisibility(View.VISIBLE);
        this.tvTitle.setText("管理好友");
    }

    private void initEvents() {
        this.del_open.setOnClickListener(this);
        this.del_all_open.setOnClickListener(this);
        this.del_cancel.setOnClickListener(this);
        this.del_btn.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
    }

    private void initDatas() {
        mFragments = new ArrayList<>();
        mFragments.add(new FriendManageFragment());

        this.mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The adapter may hand back a fragment the FragmentManager already holds, for
                // example after recreation, instead of calling getItem. The list entry is replaced
                // with that instance so getCheckedNum in onClick queries the page that is on
                // screen.
                Friend_Fragment fragment = (Friend_Fragment) super.instantiateItem(container, position);
                mFragments.set(position, fragment);
                return fragment;
            }
        };


        mViewpager.setAdapter(this.mAdapter);
        // With one page this keeps every page's fragment alive off screen. The margin of 5 is in
        // pixels.
        mViewpager.setOffscreenPageLimit(mFragments.size());
        mViewpager.setPageMargin(5);

        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mViewpager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_right:
                // When the menu is open, this closes all four panels and posts HIDE_SEL_FRIEND.
                // When it is closed, only del_menu is shown; the selection panels are left for
                // del_open.
                if (this.del_menu.getVisibility() == View.VISIBLE) {
                    this.del_menu.setVisibility(View.GONE);
                    del_ll.setVisibility(View.GONE);
                    ll_allopen.setVisibility(View.GONE);
                    ll_clear.setVisibility(View.GONE);

                    EventBus.getDefault().post(new FirstEvent("HIDE_SEL_FRIEND", selectTabNum + ""));
                } else {
                    this.del_menu.setVisibility(View.VISIBLE);

                }
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.del_open://多选删除 打开

                // Enters selection: shows the delete bar and both option rows, then posts
                // SHOW_SEL_FRIEND for the current tab.
                del_ll.setVisibility(View.VISIBLE);
                ll_clear.setVisibility(View.VISIBLE);
                ll_allopen.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new FirstEvent("SHOW_SEL_FRIEND", selectTabNum + ""));
                break;
            case R.id.del_cancel://多选删除 取消
                EventBus.getDefault().post(new FirstEvent("HIDE_SEL_FRIEND", selectTabNum + ""));
                this.del_menu.setVisibility(View.GONE);
                ll_clear.setVisibility(View.GONE);
                ll_allopen.setVisibility(View.GONE);
                del_ll.setVisibility(View.GONE);
                break;
            case R.id.del_btn://多选删除 删除
                // DEL is posted only when the current page has at least one checked item. With
                // zero checked, the click does nothing and the panels stay open. selectTabNum must
                // be a valid index into mFragments, which holds one entry, so only 0 works here.
                if (mFragments.get(selectTabNum).getCheckedNum() > 0) {
                    EventBus.getDefault().post(new FirstEvent("DEL", selectTabNum + ""));
                    this.del_menu.setVisibility(View.GONE);
                    del_ll.setVisibility(View.GONE);
                    ll_allopen.setVisibility(View.GONE);
                    ll_clear.setVisibility(View.GONE);
                }

                break;
            case R.id.tv_clear:
                // Unlike del_open, this shows only the delete bar before posting SHOW_DEL_ALL.
                del_ll.setVisibility(View.VISIBLE);

                EventBus.getDefault().post(new FirstEvent("SHOW_DEL_ALL", selectTabNum + ""));
                break;
            case R.id.del_all_open:
                EventBus.getDefault().post(new FirstEvent("SHOW_FRIEND_GROUP", selectTabNum + ""));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus drops its reference to this
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * POSTING runs this handler on whichever thread posts, whatever its name says, so the view
     * updates below need FirstEvent to be posted from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventMainThread(FirstEvent event) {
        super.onEventMainThread(event);
        // HIDE_MENU closes del_menu and the two option rows but leaves del_ll as it is.
        if (event.getMsg().equals("HIDE_MENU")) {
            del_menu.setVisibility(View.GONE);
            ll_allopen.setVisibility(View.GONE);
            ll_clear.setVisibility(View.GONE);
        } else if (event.getMsg().equals("CheckedChange")) {
            // The count always comes from the first page, cast to FriendManageFragment, and is
            // formatted into the del_num string. For example, 3 checked items insert "3".
            del_btn.setText(getString(R.string.del_num, ((FriendManageFragment) mFragments.get(0)).getCheckedNum() + ""));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("onActivityResult ", "requestCode = " + requestCode);
        // Request codes 111 to 555 map to tab indexes "0" to "4" in a MyFriend_Refresh event; for
        // example, 333 posts "2". Any other code is only logged.
        switch (requestCode) {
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
            // Anything not GONE, INVISIBLE included, counts as open. Back then closes the panels
            // and posts HIDE_DEL; only a back press with the menu already gone finishes the
            // activity.
            if (del_menu.getVisibility() != View.GONE) {
                this.del_menu.setVisibility(View.GONE);
                del_ll.setVisibility(View.GONE);
                ll_allopen.setVisibility(View.GONE);
                ll_clear.setVisibility(View.GONE);

                EventBus.getDefault().post(new FirstEvent("HIDE_DEL", selectTabNum + ""));

            } else {
                finish();
            }
        }
        // false is returned for every key, back included.
        return false;
    }

}
