/*
 * Hosts a two-page pager, with the tabs "talent network" and "big data", under a toolbar that
 * offers search, QR scanning and a pop-up menu of post types. The menu is del_menu; isClickmenu
 * records whether tv_newpost last opened it (1) or closed it (0). The menu closes on a second
 * tv_newpost tap, on choosing a post type, on a back press, on any touch reported by MainActivity
 * (after 100 ms) and when the fragment is hidden. The fragment registers with MainActivity in
 * onAttach and with EventBus in afterView, and undoes both in onDestroy, so those calls must stay
 * paired.
 */
package com.example.oceanpowerchemical.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.example.oceanpowerchemical.MainActivity;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.CaptureActivity;
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.activity.PostActivity;
import com.example.oceanpowerchemical.activity.PostShortVideoActivity;
import com.example.oceanpowerchemical.activity.PostVideoActivity;
import com.example.oceanpowerchemical.activity.SeekPostActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.utils.StatusBarUtils;
import com.example.oceanpowerchemical.widget.MuiltViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment(R.layout.fragment_huashu_layout)
public class HuaShuFragment extends BaseFragment implements MainActivity.MyTouchListener {

    @ViewById
    public SlidingTabLayout tabLayout;
    @ViewById
    public MuiltViewPager mViewpager;
    @ViewById
    public TextView img_qr_code;
    @ViewById
    public LinearLayout del_menu;
    @ViewById
    public TextView tv_seek;
    @ViewById
    public TextView tv_newpost;
    @ViewById
    public TextView post_video;
    @ViewById
    public TextView post_tuwen;
    @ViewById
    public TextView post_short_video;


    /**
     * Filled in initDatas before the adapter is set; MyPagerAdapter reads it for both count and
     * pages, and each index must line up with mTitles.
     */
    public List<Fragment> mFragments;
    /**
     * Tab labels indexed by page position; there must be at least as many entries as fragments, or
     * getPageTitle throws ArrayIndexOutOfBoundsException.
     */
    public String[] mTitles = {"人才网", "大数据"};
    public FragmentPagerAdapter mAdapter;

    /**
     * Set in onAttach and needed again in onDestroy to unregister; the cast means this fragment
     * only works inside MainActivity.
     */
    public MainActivity mainActivity;

    /**
     * 0 means the next tv_newpost tap opens the menu, 1 means it closes it. Every close path
     * except choosing a post type resets it to 0.
     */
    public int isClickmenu = 0;


    /**
     * One click handler for seven views, dispatched on the view id.
     */
    @Click({R.id.tv_newpost, R.id.tv_seek, R.id.img_qr_code, R.id.del_menu, R.id.post_video, R.id.post_tuwen, R.id.post_short_video})
    public void closeDia(View v) {
        switch (v.getId()) {
            case R.id.tv_newpost:
                // Example: menu hidden and flag 0, a tap shows it and sets 1; a second tap hides
                // it and sets 0.
                if (isClickmenu == 0) {
                    del_menu.setVisibility(View.VISIBLE);
                    isClickmenu = 1;
                } else {
                    del_menu.setVisibility(View.GONE);
                    isClickmenu = 0;
                }
                break;
            case R.id.img_qr_code: //扫一扫

                // A logged-out user (id -1) goes to login. Otherwise the camera permission group
                // is requested first, and CaptureActivity opens for result with request code 999
                // and type 1 only once it is granted; a denial shows a toast.
                if (CINAPP.getInstance().getUId()==-1){//未登录
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                }else {
                    PermissionUtils.permission("android.permission-group.CAMERA")
                            .callback(new PermissionUtils.SimpleCallback() {
                                @Override
                                public void onGranted() {
                                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                                    intent.putExtra("type", 1);
                                    startActivityForResult(intent, 999);
                                }

                                @Override
                                public void onDenied() {
                                    showToast("您拒绝授权,无法进行此操作");
                                }
                            })
                            .request();
                }




                break;
            // Every post type requires a login. The menu is hidden afterwards in both branches, so
            // a logged-out tap also closes it.
            case R.id.post_short_video:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                } else {
                    // The short-video and image-text entries send the same ACTION, tid and title
                    // extras and differ only in the activity they open.
                    Intent intent = new Intent(getActivity(), PostShortVideoActivity.class);
                    intent.putExtra("ACTION", "QUESTION");
                    intent.putExtra("tid", 717);
                    intent.putExtra("title", "提问分类版");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
                }
                del_menu.setVisibility(View.GONE);
                break;
            case R.id.post_tuwen:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                } else {
                    Intent intent = new Intent(getActivity(), PostActivity.class);
                    intent.putExtra("ACTION", "QUESTION");
                    intent.putExtra("tid", 717);
                    intent.putExtra("title", "提问分类版");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
                }
                del_menu.setVisibility(View.GONE);
                break;
            case R.id.post_video:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                } else {
                    // Unlike the two entries above, this one sends an empty ACTION and no tid, and
                    // it uses the pop exit animation.
                    Intent intent = new Intent(getActivity(), PostVideoActivity.class);
                    intent.putExtra("ACTION", "");
                    intent.putExtra("title", "发布短视频");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
                del_menu.setVisibility(View.GONE);
                break;
            // Search needs no login and passes type 1 to the search page.
            case R.id.tv_seek:
                Intent intent = new Intent(getActivity(), SeekPostActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            // A tap on the menu's own container keeps it visible, so only the other paths close
            // it.
            case R.id.del_menu:
                del_menu.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Returns true when it closes the open menu, so the host treats that back press as handled;
     * otherwise BaseFragment decides.
     */
    @Override
    public boolean onBackPressed() {

        if (del_menu.getVisibility() == View.VISIBLE) {
            del_menu.setVisibility(View.GONE);
            isClickmenu = 0;
            return true;
        }
        return super.onBackPressed();
    }

    @AfterViews
    public void afterView() {
        // Registering here pairs with unregister in onDestroy. Because the subscriber is sticky,
        // EventBus delivers the latest sticky FirstEvent right away, to an empty handler.
        EventBus.getDefault().register(this);
        initDatas();
        mViewpager.setCurrentItem(0);
        CINAPP.getInstance().logE("MainActivity", "HuaShuFragment Create");
    }

    private void initDatas() {
        mFragments = new ArrayList<>();

        mFragments.add(new HcTalentPoolFragment_());
        mFragments.add(new BigDataFragment());


        // Uses the child fragment manager because the pages are nested inside this fragment.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewpager.setAdapter(mAdapter);
        // The limit equals the page count (2), so switching tabs never destroys the other page.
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

        // Must come after setAdapter, because the tab layout builds its tabs from the adapter's
        // page titles.
        tabLayout.setViewPager(mViewpager);

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                CINAPP.getInstance().logE("onTabSelect &position--->" + position);
                mViewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
                CINAPP.getInstance().logE("onTabReselect &position--->" + position);

            }
        });

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host other than MainActivity throws ClassCastException here.
        mainActivity = (MainActivity) activity;
        mainActivity.registerMyTouchListener(this);

    }


    /**
     * Reacts only to ACTION_DOWN while the menu is open, and always returns false so the event is
     * never consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (del_menu.getVisibility() == View.VISIBLE) {
                setFlag();
            }
        }
        return false;
    }

    /**
     * The 100 ms delay keeps the menu on screen for a moment after the touch-down, giving a tap on
     * a menu item a chance to reach closeDia before the menu is hidden. The Handler is created on
     * the calling thread's looper, so this must be called from a thread that has one, such as the
     * UI thread.
     */
    public void setFlag() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                del_menu.setVisibility(View.GONE);
                isClickmenu = 0;
            }
        }, 100);
    }


    /**
     * Undoes both registrations; mainActivity must have been set by onAttach, or this throws
     * NullPointerException.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        mainActivity.unRegisterMyTouchListener(this);
    }

    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventPost(FirstEvent event) {
        //处理EventBus发布的消息
    }


    /**
     * When shown, repaints the status bar in main_blue with mode false. When hidden, it closes an
     * open menu and resets the flag, so the menu is not still open when the fragment returns.
     */
    @Override
    public void onHiddenChanged(boolean isHiddenFragment) {
        super.onHiddenChanged(isHiddenFragment);
        if (isHiddenFragment == false) {
            StatusBarUtils.setColorBar(getActivity(), getResources().getColor(R.color.main_blue));
            StatusBarUtils.setStatusBarMode(getActivity(), false);
        } else {
            if (del_menu.getVisibility() == View.VISIBLE) {
                del_menu.setVisibility(View.GONE);
                isClickmenu = 0;
            }
        }
    }


    /**
     * Reads the outer mFragments and mTitles directly, so both must be filled before setAdapter,
     * which initDatas ensures.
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

}
