/*
 * Hosts a swipeable screen of two pages, a TopicHomeFragment and a TopicsFragment, under a
 * SlidingTabLayout, along with a drop-down menu whose entries open the posting, scanning, search
 * and channel screens. onCreateView binds the views, then init wires the click listeners and the
 * avatar, then initDatas builds the pager, and only then does the fragment register for sticky
 * FirstEvent messages that can switch pages. Each page or tab change records currentposition, asks
 * the page to reLoad and sets the app-wide search type on CINAPP; onHiddenChanged sets that search
 * type again when the fragment is shown. Whether the menu is open is tracked by del_menu's
 * visibility together with the isClickmenu flag, and menu entries, touches relayed from
 * MainActivity and the back key close it. Most actions first check CINAPP's uid and send a user
 * whose uid is -1 to the login screen.
 */
package com.example.oceanpowerchemical.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;

import com.android.volley.RequestQueue;
import com.blankj.utilcode.util.PermissionUtils;
import com.example.oceanpowerchemical.MainActivity;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.CaptureActivity;
import com.example.oceanpowerchemical.activity.ChannelActivity;
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.activity.PostActivity;
import com.example.oceanpowerchemical.activity.PostGuangboActivity;
import com.example.oceanpowerchemical.activity.PostLogActivity_;
import com.example.oceanpowerchemical.activity.PostShortVideoActivity;
import com.example.oceanpowerchemical.activity.PostVideoActivity;
import com.example.oceanpowerchemical.activity.SeekPostActivity;
import com.example.oceanpowerchemical.activity.WebDealingChongZhiActivity;
import com.example.oceanpowerchemical.activity.circle.CreateCircleActivity_;
import com.example.oceanpowerchemical.activity.reward.PostRewardActivity;
import com.example.oceanpowerchemical.activity.zhaopin.PostHfsActivity_;
import com.example.oceanpowerchemical.activity.zhaopin.PostXuekeActivity_;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.utils.StatusBarUtils;
import com.example.oceanpowerchemical.utils.VersionUtils;
import com.example.oceanpowerchemical.widget.MuiltViewPager;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements MainActivity.MyTouchListener so the host activity can pass touches here. The host
 * must be a MainActivity, as onAttach casts to it.
 */
public class TopicListFragment extends BaseFragment implements View.OnClickListener, MainActivity.MyTouchListener {

    /**
     * The drop-down post menu. Its visibility is what onTouchEvent, onHiddenChanged and
     * onBackPressed check to decide whether the menu is open.
     */
    @BindView(R.id.del_menu)
    public LinearLayout del_menu;

    @BindView(R.id.img_right)
    public RoundImageView imgRight;

    @BindView(R.id.tv_seek)
    public TextView tvSeek;//搜索

    @BindView(R.id.tv_newpost)
    public TextView tv_newpost;
    @BindView(R.id.tv_postqz)
    public TextView tv_postqz;//发圈子
    @BindView(R.id.tv_add_direction)
    public TextView tv_add_direction;

    @BindView(R.id.tab_title)
    public RelativeLayout tab_title;


    @BindView(R.id.post_tuwen)
    public TextView post_tuwen;
    @BindView(R.id.post_video)
    public TextView post_video;
    @BindView(R.id.post_short_video)
    public TextView post_short_video;
    @BindView(R.id.post_guangbo)
    public TextView post_guangbo;
    @BindView(R.id.post_log)
    public TextView post_log;
    @BindView(R.id.post_xuqiu)
    public TextView post_xuqiu;
    @BindView(R.id.post_xueke)
    public TextView post_xueke;
    @BindView(R.id.post_h5sp)
    public TextView post_h5sp;
    @BindView(R.id.post_reward)
    public TextView post_reward;

    @BindView(R.id.img_qr_code)
    public TextView img_qr_code;

    /**
     * The host activity, assigned in onAttach and used again in onDestroy to remove the touch
     * registration.
     */
    public MainActivity mainActivity;
    public View decorView;

    /**
     * A shared Intent reused by the scan, search and channel cases. The other post cases declare
     * their own local intent instead.
     */
    public Intent intent;

    public int selectTabNum = 1;
    /**
     * Index of the page last chosen by a swipe, a tab tap or a sticky event. onHiddenChanged maps
     * it back to a search type.
     */
    public int currentposition = 0;
    /**
     * The shared Volley queue taken from CINAPP in init.
     */
    public RequestQueue requestQueue;

    @BindView(R.id.stabLayout)
    public SlidingTabLayout stabLayout;
    @BindView(R.id.viewpager)
    public MuiltViewPager mViewpager;

    public RelativeLayout.LayoutParams layoutParams;
    public int lineWidth;
    public FragmentPagerAdapter mAdapter;

    /**
     * Pages in display order. The list is built once in initDatas and read by the adapter, so its
     * size sets how many tabs exist.
     */
    public List<BaseFragment> mFragments;
    /**
     * Tab titles, read by getPageTitle as mTitles[position]. The array needs at least as many
     * entries as mFragments, or that lookup goes out of bounds.
     */
    public String[] mTitles = {"首页", "社区版块"};// 添加标题


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        decorView = inflater.inflate(R.layout.fragment_topic_list, null);
        // Binding has to happen before init, because init dereferences the bound fields right
        // away.
        ButterKnife.bind(this, decorView);

        // Stores the current version code on the CINAPP singleton each time the view is created.
        CINAPP.getInstance().setVersonCode(VersionUtils.getVerCode(getActivity()));
        init();
        initDatas();
        // The subscriber is sticky, so the last sticky FirstEvent is delivered inside register().
        // initDatas must run first, because onEventPost moves mViewpager, which needs its adapter.
        EventBus.getDefault().register(this);
        CINAPP.getInstance().logE("MainActivity", "TopicListFragment Create");
        return decorView;
    }

    /**
     * Fetches the request queue and points all sixteen bound views at this fragment's onClick. It
     * then sets the avatar: a uid of -1 shows the bundled wd image; otherwise the stored
     * head-image URL is loaded, and an empty URL leaves the layout's own image in place.
     */
    private void init() {
        requestQueue = CINAPP.getInstance().getRequestQueue();

        img_qr_code.setOnClickListener(this);
        tv_add_direction.setOnClickListener(this);
        tvSeek.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        del_menu.setOnClickListener(this);
        post_tuwen.setOnClickListener(this);
        post_video.setOnClickListener(this);
        post_short_video.setOnClickListener(this);
        tv_newpost.setOnClickListener(this);
        tv_postqz.setOnClickListener(this);
        post_guangbo.setOnClickListener(this);
        post_log.setOnClickListener(this);
        post_xuqiu.setOnClickListener(this);
        post_xueke.setOnClickListener(this);
        post_h5sp.setOnClickListener(this);
        post_reward.setOnClickListener(this);
        if (CINAPP.getInstance().getUId() == -1) {
            imgRight.setImageDrawable(getResources().getDrawable(R.mipmap.wd));
        } else {
            if (!TextUtils.isEmpty(CINAPP.getInstance().getHeadImg()))
                ImageLoader.getInstance().displayImage(CINAPP.getInstance().getHeadImg(), imgRight);
        }
    }

    /**
     * Builds the two pages and connects the pager to the tab strip. The listeners below keep
     * currentposition, the visible header button and CINAPP's search type in line with the
     * selected page.
     */
    private void initDatas() {
        mFragments = new ArrayList<>();
        mFragments.add(new TopicHomeFragment());
        mFragments.add(new TopicsFragment());

            // Uses the child fragment manager, so the pages belong to this fragment.
            // FragmentPagerAdapter only calls getItem when no page is already stored under that
            // position's tag.
            mAdapter = new MyPagerAdapter(getChildFragmentManager());
            mViewpager.setAdapter(mAdapter);
            // The limit equals the page count of 2, so both pages stay created while swiping
            // instead of being rebuilt.
            mViewpager.setOffscreenPageLimit(mFragments.size());//保留所有页面
            mViewpager.setPageMargin(5);  //设置页卡间隔
            mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    currentposition = position;
                    mViewpager.setCurrentItem(position);
                    mFragments.get(position).reLoad(position);
                    if (position == 1) {
                        // Because this fragment also subscribes to FirstEvent, it receives
                        // topicrefresh in onEventPost as well; the message matches none of that
                        // method's cases, so nothing happens here.
                        EventBus.getDefault().post(new FirstEvent("topicrefresh", ""));
                    }
                    if (position == 2) {
                        tv_newpost.setVisibility(View.GONE);
                        tv_postqz.setVisibility(View.VISIBLE);
                    }
                    else {
                        tv_newpost.setVisibility(View.VISIBLE);
                        tv_postqz.setVisibility(View.GONE);
                    }
                    // For example, selecting page 0 falls to the last branch and sets
                    // SEARCH_THEME, while page 1 sets SEARCH_TOPIC. The value is stored on the
                    // CINAPP singleton, not on this fragment.
                    if (position == 1) {
                        CINAPP.getInstance().setSearchType(Constant.SEARCH_TOPIC);
                    } else if (position == 2) {
                        CINAPP.getInstance().setSearchType(Constant.SEARCH_CIRCLE);
                    } else if (position == 3 || position == 4) {
                        CINAPP.getInstance().setSearchType(Constant.SEARCH_WORK);
                    } else {
                        CINAPP.getInstance().setSearchType(Constant.SEARCH_THEME);
                    }
                    CINAPP.getInstance().logE("onTabSelect &position--->" + position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

          //此方法内部已实现 ViewPager 与 TabLayout 的联动
            stabLayout.setViewPager(mViewpager);
            stabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    currentposition = position;
                    mViewpager.setCurrentItem(position);

                    if (position == 1) {
                        EventBus.getDefault().post(new FirstEvent("topicrefresh", ""));
                    }
                    if (position == 2) {
                        tv_newpost.setVisibility(View.GONE);
                        tv_postqz.setVisibility(View.VISIBLE);
                    }
                    else {
                        tv_newpost.setVisibility(View.VISIBLE);
                        tv_postqz.setVisibility(View.GONE);
                    }

                    if (position == 1) {
                        CINAPP.getInstance().setSearchType(Constant.SEARCH_TOPIC);
                    } else if (position == 2) {
                        CINAPP.getInstance().setSearchType(Constant.SEARCH_CIRCLE);
                        mFragments.get(2).reLoad(2);
                    } else if (position == 3 || position == 4) {
                        CINAPP.getInstance().setSearchType(Constant.SEARCH_WORK);
                        mFragments.get(3).reLoad(3);
                    } else {
                        CINAPP.getInstance().setSearchType(Constant.SEARCH_THEME);
                    }
                }

                @Override
                public void onTabReselect(int position) {
                    CINAPP.getInstance().logE("onTabReselect &position--->" + position);

                }
            });
    }

    /**
     * Open flag for the post menu, toggled by tv_newpost. A value of 0 means the next tap opens
     * the menu, and 1 means it closes it. onHiddenChanged, setFlag and onBackPressed reset it to 0
     * when they hide the menu.
     */
    public int isClickmenu = 0;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.del_menu:
                del_menu.setVisibility(View.VISIBLE);
                break;
            case R.id.img_qr_code:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                } else {
                    // The camera permission group is requested first. Scanning starts only in
                    // onGranted, with request code 999, and onActivityResult merely logs that
                    // result.
                    PermissionUtils.permission("android.permission-group.CAMERA")
                            .callback(new PermissionUtils.SimpleCallback() {
                                @Override
                                public void onGranted() {
                                    intent = new Intent(getActivity(), CaptureActivity.class);
                                    intent.putExtra("type", 1);
                                    startActivityForResult(intent, 999);
                                }

                                @Override
                                public void onDenied() {
                                    showToast("您拒绝授权,无法进行此操作");
                                }
                            }).request();
                }
                break;
            // For example, the first tap shows del_menu and sets isClickmenu to 1; the second tap
            // hides it and sets the flag back to 0.
            case R.id.tv_newpost://发帖子
                if (isClickmenu == 0) {
                    del_menu.setVisibility(View.VISIBLE);
                    isClickmenu = 1;
                } else {
                    del_menu.setVisibility(View.GONE);
                    isClickmenu = 0;
                }
                break;
            case R.id.post_tuwen://提问分类版
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                    // The login redirect uses pop_enter_anim with pop_exit_anim, while the
                    // question-style posting screens enter with pop_enter_anim and bottom_silent.
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                } else {
                    // This local intent shadows the field. The extras carry ACTION QUESTION, tid
                    // 717 and the board title, the same set that the video, broadcast and reward
                    // entries send.
                    Intent intent = new Intent(getActivity(), PostActivity.class);
                    intent.putExtra("ACTION", "QUESTION");
                    intent.putExtra("tid", 717);
                    intent.putExtra("title", "提问分类版");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
                }
                del_menu.setVisibility(View.GONE);
                break;
            case R.id.post_video://提问分类版
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                } else {
                    Intent intent = new Intent(getActivity(), PostVideoActivity.class);
                    intent.putExtra("ACTION", "QUESTION");
                    intent.putExtra("tid", 717);
                    intent.putExtra("title", "提问分类版");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
                }
                del_menu.setVisibility(View.GONE);
                break;
            case R.id.post_short_video://短视频
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                } else {
                    Intent intent = new Intent(getActivity(), PostShortVideoActivity.class);
                    // The short-video entry sends an empty ACTION and no tid, unlike the
                    // question-style entries.
                    intent.putExtra("ACTION", "");
                    intent.putExtra("title", "发布短视频");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
                del_menu.setVisibility(View.GONE);
                break;
            case R.id.post_guangbo://广播
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                } else {
                    Intent intent = new Intent(getActivity(), PostGuangboActivity.class);
                    intent.putExtra("ACTION", "QUESTION");
                    intent.putExtra("tid", 717);
                    intent.putExtra("title", "提问分类版");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
                }
                del_menu.setVisibility(View.GONE);
                break;
            case R.id.post_log:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                } else {
                    // Starts PostLogActivity_ through its intent builder on this fragment, with no
                    // custom transition applied.
                    PostLogActivity_.intent(TopicListFragment.this).start();
                }
                del_menu.setVisibility(View.GONE);
                break;
            case R.id.post_xuqiu://发布需求
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                } else {
                    PostHfsActivity_.intent(TopicListFragment.this).start();
                }
                del_menu.setVisibility(View.GONE);
                break;
            case R.id.post_xueke:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                } else {
                    PostXuekeActivity_.intent(TopicListFragment.this).start();
                }
                del_menu.setVisibility(View.GONE);
                break;
            case R.id.post_h5sp://H5视频流
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                } else {
                    // Opens the web screen with a fixed url extra, a title and type 1, without
                    // overriding the transition.
                    Intent intent = new Intent(getActivity(), WebDealingChongZhiActivity.class);
                    intent.putExtra("title", "发视频");
                    intent.putExtra("type", 1);
                    intent.putExtra("url", "https://appapi.forum.example/index.php/api/html5/fashipin");
                    startActivity(intent);
                }
                del_menu.setVisibility(View.GONE);
                break;
            case R.id.post_reward:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                } else {
                    Intent intent = new Intent(getActivity(), PostRewardActivity.class);
                    intent.putExtra("ACTION", "QUESTION");
                    intent.putExtra("tid", 717);
                    intent.putExtra("title", "提问分类版");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
                }
                del_menu.setVisibility(View.GONE);
                break;

            case R.id.tv_postqz:
                //发起圈子
                CreateCircleActivity_.intent(TopicListFragment.this.getActivity()).start();
                break;
            case R.id.tv_seek: //搜索
                // Search is available to logged-out users as well; type 1 is passed to
                // SeekPostActivity.
                intent = new Intent(getActivity(), SeekPostActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.tv_add_direction: //分类导航
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                } else {
                    // Channel navigation opens with currentTab 1 under request code 124, and
                    // onActivityResult only logs what comes back.
                    intent = new Intent(getActivity(), ChannelActivity.class);
                    intent.putExtra("currentTab", 1);
                    startActivityForResult(intent, 124);
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        // Undoes both registrations: the EventBus subscription made in onCreateView and the touch
        // listener added in onAttach.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mainActivity.unRegisterMyTouchListener(this);
    }

    // Called when a FirstEvent is posted
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        // The message string alone picks the target page: hometobankuai selects page 1, the 社区版块
        // tab, and a message not listed here leaves the pager as it is. Because delivery is
        // ThreadMode.POSTING, setCurrentItem runs on whatever thread posted the event.
        if (event.getMsg().equals("hometobankuai")) {
            currentposition = 1;
            mViewpager.setCurrentItem(1);
        } else if (event.getMsg().equals("hometocircle")) {
            currentposition = 2;
            mViewpager.setCurrentItem(2);
        } else if (event.getMsg().equals("hometodashuju")) {
            currentposition = 4;
            mViewpager.setCurrentItem(4);
        } else if (event.getMsg().equals("hometorencai")) {
            currentposition = 3;
            mViewpager.setCurrentItem(3);
        }
    }

    /**
     * A non-static inner adapter that reads mFragments and mTitles from the enclosing fragment, so
     * its count and titles follow those fields directly.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for request codes 999 (scan) and 124 (channels) arrive here. They are only
        // logged after super passes them on to BaseFragment.
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("onActivityResult TopicList requestCode =", requestCode + ", resultCode =" + resultCode);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            StatusBarUtils.setColorBar(getActivity(), getResources().getColor(R.color.main_title));//设置状态栏颜色
            StatusBarUtils.setStatusBarMode(getActivity(), false);
            //可从任意界面跳转本页  此处重新赋值
            if(currentposition == 1){
                //当前在版块时
                CINAPP.getInstance().setSearchType(Constant.SEARCH_TOPIC);
                CINAPP.getInstance().logE("搜索类型", "版块");
            }
            else if(currentposition == 2){
                //当前在圈子时
                CINAPP.getInstance().setSearchType(Constant.SEARCH_CIRCLE);
                CINAPP.getInstance().logE("搜索类型", "圈子");
            }
            else if (currentposition == 3) {
                //当前在化术时
                CINAPP.getInstance().setSearchType(Constant.SEARCH_WORK);
                CINAPP.getInstance().logE("搜索类型", "化术");
            } else {
                //当前在主题时
                CINAPP.getInstance().setSearchType(Constant.SEARCH_THEME);
                CINAPP.getInstance().logE("搜索类型", "主题");
            }

        } else {
            if (del_menu.getVisibility() == View.VISIBLE) {
                del_menu.setVisibility(View.GONE);
                isClickmenu = 0;
            }
        }
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is any other activity. This registers the
        // fragment as MainActivity's MyTouchListener, and onDestroy removes it again.
        mainActivity = (MainActivity) activity;
        mainActivity.registerMyTouchListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN while the menu is visible schedules the close. Every event returns
        // false.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (del_menu.getVisibility() == View.VISIBLE) {
                this.setFlag();
            }
        }
        return false;
    }

    // Hides the post menu shortly after a touch
    public void setFlag(){
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread. After 100 ms the menu is hidden and the flag reset,
        // even if an entry tap already hid it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                del_menu.setVisibility(View.GONE);
                isClickmenu = 0;
            }
        }, 100);
    }


    @Override
    public boolean onBackPressed() {
        CINAPP.getInstance().logE("father = onBackPressed");
        // Back presses are handled in order: first the video player, if it reports that it handled
        // the press; then an open menu, which is closed; and only otherwise does BaseFragment
        // decide. A return value of true means the press was consumed.
        if (Jzvd.backPress()) {
            return true;
        }
        if(del_menu.getVisibility() == View.VISIBLE) {
            del_menu.setVisibility(View.GONE);
            isClickmenu = 0;
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only logs the visibility hint after passing it to super.
        CINAPP.getInstance().logE("Videos comments", "setUserVisibleHint=" + isVisibleToUser);
    }
}
