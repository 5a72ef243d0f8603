/*
 * Runs a home screen of channel tabs: a tab strip over a ViewPager whose pages are child fragments
 * built from a list of channel entries, plus a pop-up menu of posting shortcuts and some header
 * buttons. At start the channel list is read from the application cache. If the cache has it, the
 * tabs are built at once and a network request only refreshes the cache; if not, the network reply
 * builds the tabs. mData and mFragments are kept index-aligned, and isInit records which pages
 * have already had reLoad called, so each page loads on its first selection. EventBus messages,
 * results from the channel editor and the fragment being shown again all call getMyChannel with
 * loadFlag 1, which rebuilds the tabs from the reply.
 */
package com.example.oceanpowerchemical.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.blankj.utilcode.util.PermissionUtils;
import com.example.oceanpowerchemical.MainActivity;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.CaptureActivity;
import com.example.oceanpowerchemical.activity.ChannelActivity;
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.activity.MyFilesActivity;
import com.example.oceanpowerchemical.activity.PostActivity;
import com.example.oceanpowerchemical.activity.PostGuangboActivity;
import com.example.oceanpowerchemical.activity.PostLogActivity_;
import com.example.oceanpowerchemical.activity.PostShortVideoActivity;
import com.example.oceanpowerchemical.activity.PostVideoActivity;
import com.example.oceanpowerchemical.activity.SeekPostActivity;
import com.example.oceanpowerchemical.activity.WebDealingChongZhiActivity;
import com.example.oceanpowerchemical.activity.WebDealingLiveActivity;
import com.example.oceanpowerchemical.activity.ZixunListActivity;
import com.example.oceanpowerchemical.activity.reward.PostRewardActivity;
import com.example.oceanpowerchemical.activity.reward.RewardListActivity;
import com.example.oceanpowerchemical.activity.zhaopin.PostHfsActivity_;
import com.example.oceanpowerchemical.activity.zhaopin.PostXuekeActivity_;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.interfaces.OnHeadlineSelectedListener;
import com.example.oceanpowerchemical.json.ChannelEntity;
import com.example.oceanpowerchemical.json.ChannelsData;
import com.example.oceanpowerchemical.json.GetActiveMenuData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.DateUtils;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.StatusBarUtils;
import com.example.oceanpowerchemical.utils.VersionUtils;
import com.example.oceanpowerchemical.utils.ViewFindUtils;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements MainActivity.MyTouchListener so the host activity can forward raw touches, which are
 * used here to collapse the posting menu. The listener is registered in onAttach and removed in
 * onDestroy.
 */
public class ConsultingListFragment extends BaseFragment implements View.OnClickListener, MainActivity.MyTouchListener {

    /**
     * Root view inflated in onCreateView. ButterKnife binds the annotated fields from it, and init
     * finds the ViewPager in it.
     */
    public View decorView;
    /**
     * Child pages, one for each entry of mData at the same index. MyPagerAdapter serves its count
     * and its pages from this list.
     */
    public List<BaseFragment> mFragments = new ArrayList<>();
    public int mPosition = 0;
    @BindView(R.id.sliding_tab_title)
    public SlidingTabLayout tabLayout;
    public ViewPager mViewpager;
    @BindView(R.id.img_qr_code)
    public TextView img_qr_code;
    @BindView(R.id.img_right)
    public RoundImageView imgRight;
    @BindView(R.id.ll_dir)
    public LinearLayout ll_dir;//新分类
    @BindView(R.id.tv_dir)
    public TextView tv_dir;
    @BindView(R.id.del_menu)
    public LinearLayout del_menu;
    @BindView(R.id.tv_add_direction)
    public TextView tv_add_direction;//+
    @BindView(R.id.tv_seek)
    public TextView tvSeek;//搜索

    @BindView(R.id.tv_newpost)
    public TextView tv_newpost;
    @BindView(R.id.post_tuwen)
    public TextView post_tuwen;
    @BindView(R.id.post_video)
    public TextView post_video;
    @BindView(R.id.post_short_video)
    public TextView post_short_video;
    @BindView(R.id.post_reward)
    public TextView post_reward;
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
    @BindView(R.id.tv_disk)
    public TextView tv_disk;
    @BindView(R.id.tv_qunliao)
    public TextView tv_qunliao;
    @BindView(R.id.tv_reward)
    public TextView tv_reward;
    public RelativeLayout.LayoutParams layoutParams;
    public MainActivity mainActivity;
    /**
     * One shared instance each for channel types 4, 2, 1, 6 and 8. initTopItem puts the type 1, 2,
     * 4 and 8 instances into mFragments directly. Types 6 and 7, and any other type, get a new
     * fragment for each entry.
     */
    public ConsultingListFragment_NewestFragment consultingNewestFragment;
    public ConsultingListFragment_MainFragment consultingMainFragment;
    public ConsultingListFragment_GuanzhuFragment consultingGuanzhuFragment;
    public ConsultingListFragment_ChannelFragment consultingChannelFragment;
    public ConsultingListFragment_ZhiBoFragment consultingListFragmentZhiBoFragment;
    /**
     * Index of the tab to show. It stays -1 until initTopItem picks a tab, and initTopItem falls
     * back to 1 while it is still negative. A value found in an earlier pass is kept when nothing
     * new matches.
     */
    public int currentTab = -1;
    /**
     * Channel id and type returned by the channel editor under request code 124, or -1 for no
     * choice. initTopItem selects the tab whose id matches when the type is 6, and otherwise the
     * tab whose type matches.
     */
    public int channelSelectId = -1;
    public int channelSelectType = -1;
    /**
     * Cleared to null on every initTopItem pass.
     */
    public ChannelEntity selectecd = null;
    /**
     * Channel entries in tab order. The list is replaced as a whole by the cache or by a network
     * reply, never edited in place.
     */
    public List<ChannelEntity> mData = new ArrayList<>();
    public MyPagerAdapter mAdapter;
    /**
     * Second list from the channel reply, kept here and also saved to the cache under
     * "getOtherChannel".
     */
    public List<ChannelEntity> otherItems = new ArrayList<>();
    /**
     * One flag per entry of mData, recreated with every flag false by initTopItem. A page calls
     * reLoad with its channel id only while its flag is false, then sets the flag, so each page
     * loads once per rebuild.
     */
    public boolean[] isInit = {};
    public ProgressDialog pd;
    /**
     * 0 means mData came from the cache, 1 means it has to come from the network. A successful
     * reply in getMyChannel replaces mData and rebuilds the tabs only when this is 1.
     */
    public int loadFlag = 0;// 0 从本地获取频道列表 1 从网络获取频道列表


    /**
     * Views are bound before init runs because init attaches listeners to them. The EventBus
     * registration here pairs with the unregister in onDestroy.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        decorView = inflater.inflate(R.layout.fragment_consulting_list, null);
        ButterKnife.bind(this, decorView);
        EventBus.getDefault().register(this);
        CINAPP.getInstance().setVersonCode(VersionUtils.getVerCode(getActivity()));
        if (mData == null) {
            mData = new ArrayList<>();
        }
        init();
        CINAPP.getInstance().logE("MainActivity", "ConsultingListFragment Create");
        return decorView;
    }

    /**
     * Sent as user_id in the channel request. getMyChannel sets it to 0 when no user is logged in,
     * meaning getUId() returns -1.
     */
    public int userId;
    public RequestQueue requestQueue;

    /**
     * Wires the click targets, shows the avatar or the default image, and creates the shared child
     * fragments and the pager. It then decides between the cache and the network for the channel
     * list. The pager and its listeners must exist before initTopItem runs, because initTopItem
     * notifies the adapter and moves the pager.
     */
    private void init() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        img_qr_code.setOnClickListener(this);
        tv_add_direction.setOnClickListener(this);
        tvSeek.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        ll_dir.setOnClickListener(this);
        tv_dir.setOnClickListener(this);
        del_menu.setOnClickListener(this);
        post_tuwen.setOnClickListener(this);
        post_video.setOnClickListener(this);
        post_short_video.setOnClickListener(this);
        post_reward.setOnClickListener(this);
        tv_newpost.setOnClickListener(this);
        tv_reload.setOnClickListener(this);
        post_guangbo.setOnClickListener(this);
        post_log.setOnClickListener(this);
        post_xuqiu.setOnClickListener(this);
        post_xueke.setOnClickListener(this);
        post_h5sp.setOnClickListener(this);
        tv_disk.setOnClickListener(this);
        tv_reward.setOnClickListener(this);
        tv_qunliao.setOnClickListener(this);

        // A uid of -1 means logged out and shows the default drawable. A logged-in user with an
        // empty head image URL keeps whatever the view already shows.
        if (CINAPP.getInstance().getUId() == -1) {
            imgRight.setImageDrawable(getResources().getDrawable(R.mipmap.wd));
        } else {
            if (!TextUtils.isEmpty(CINAPP.getInstance().getHeadImg())) {
                ImageLoader.getInstance().displayImage(CINAPP.getInstance().getHeadImg(), imgRight);
            }
        }
        consultingNewestFragment = new ConsultingListFragment_NewestFragment();
        consultingMainFragment = new ConsultingListFragment_MainFragment();
        consultingGuanzhuFragment = new ConsultingListFragment_GuanzhuFragment();
        consultingChannelFragment = new ConsultingListFragment_ChannelFragment();
        consultingListFragmentZhiBoFragment = new ConsultingListFragment_ZhiBoFragment();
        mViewpager = ViewFindUtils.find(decorView, R.id.viewpager);
        // The child fragment manager makes the pages nested fragments of this one. The adapter
        // reads mFragments on each call, so filling that list later is enough, as long as
        // notifyDataSetChanged follows.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewpager.setAdapter(mAdapter);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Runs for swipes and for programmatic changes. It records the tab, posts
            // "onScrolledUp", and starts the first load of a page that has not loaded since the
            // last rebuild. A type 8 page posts a "Zhibo" event with code "8" every time it is
            // selected, not only the first time.
            @Override
            public void onPageSelected(int position) {
                mViewpager.setCurrentItem(position);
                currentTab = position;
                EventBus.getDefault().post(new FirstEvent("onScrolledUp", ""));
                if (!isInit[position]) {
                    isInit[position] = true;
                    mFragments.get(position).reLoad(mData.get(position).getId());
                }
                if (mData.get(position).getType() == 8) {
                    EventBus.getDefault().post(new FirstEvent("Zhibo", "8"));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewpager.setPageMargin(5);
        tabLayout.setViewPager(mViewpager);
        // Tab taps repeat the first-load and type 8 handling but do not post "onScrolledUp". If
        // setCurrentItem fires onPageSelected before this code runs, that handler sets isInit
        // first, so reLoad still runs only once for the page.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                CINAPP.getInstance().logE("onTabSelect &position--->" + position);
                mViewpager.setCurrentItem(position);
                currentTab = position;
                if (!isInit[position]) {
                    isInit[position] = true;
                    mFragments.get(position).reLoad(mData.get(position).getId());
                }
                if (mData.get(position).getType() == 8) {
                    EventBus.getDefault().post(new FirstEvent("Zhibo", "8"));
                }
            }

            @Override
            public void onTabReselect(int position) {
                CINAPP.getInstance().logE("onTabReselect &position--->" + position);
            }
        });
        // The "getMyChannel" cache entry holds the user's channel list saved by getMyChannel. If
        // it is missing or empty, the list is fetched with loadFlag 1. If it is present, the tabs
        // are built at once with loadFlag 0, and initTopItem then refreshes the cache.
        List<ChannelEntity> list = (List<ChannelEntity>) CINAPP.getInstance().getCatch("getMyChannel");
        mData = list;
        if (mData == null || mData.size() <= 0) {
            mData = new ArrayList<>();
            loadFlag = 1;// 0 从本地获取频道列表 1 从网络获取频道列表
            getMyChannel();
        } else {
            loadFlag = 0;// 0 从本地获取频道列表 1 从网络获取频道列表
            initTopItem();
        }


    }

    /**
     * Shared by the click handlers and permission callbacks. Each path assigns it just before
     * starting an activity.
     */
    public Intent intent;
    /**
     * 0 while the posting menu is collapsed, 1 while it is open. Every path that hides del_menu
     * also resets this to 0, so the next tv_newpost tap opens the menu again.
     */
    public int isClickmenu = 0;// 0 点新帖 未展开  1 点新帖 展开

    /**
     * Most targets first check getUId() == -1 and open the login screen instead of the requested
     * page. The posting entries hide the menu afterwards whichever screen they opened.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_qr_code:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                } else {
                    // The scanner opens, with type 1 and request code 999, only after the camera
                    // permission group is granted. A refusal shows a toast, and onActivityResult
                    // here does nothing for code 999.
                    PermissionUtils.permission("android.permission-group.CAMERA").callback(new PermissionUtils.SimpleCallback() {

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
            case R.id.ll_dir:
            case R.id.tv_dir:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim,
                            R.anim.bottom_silent);
                } else {
                    //添加新栏目
                    intent = new Intent(getActivity(), ChannelActivity.class);
                    // Both ways into ChannelActivity use request code 124 and differ only in the
                    // "currentTab" extra: 0 here and 1 from tv_add_direction. onActivityResult
                    // rebuilds the tabs when the editor returns.
                    intent.putExtra("currentTab", 0);
                    startActivityForResult(intent, 124);
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim,
                            R.anim.bottom_silent);
                }
                break;
            case R.id.img_right:
                // Passes 4 to the host activity through OnHeadlineSelectedListener.
                mCallback.onArticleSelected(4);
                break;
            case R.id.tv_add_direction:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                } else {
                    //添加新栏目
                    intent = new Intent(getActivity(), ChannelActivity.class);
                    intent.putExtra("currentTab", 1);
                    startActivityForResult(intent, 124);
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim,
                            R.anim.bottom_silent);
                }
                break;
            case R.id.tv_seek:
                intent = new Intent(getActivity(), SeekPostActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.tv_reward:
                // Continues only when AndroidTool.isFastClick() returns true; otherwise the tap is
                // ignored.
                if (AndroidTool.isFastClick()) {
                    if (CINAPP.getInstance().getUId() == -1) {
                        startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                    } else {
                        intent = new Intent(getActivity(), RewardListActivity.class);
                        startActivityForResult(intent, 200);
                    }
                }
                break;
            case R.id.tv_disk:
                if (AndroidTool.isFastClick()) {
                    if (CINAPP.getInstance().getUId() == -1) {
                        startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                    } else {
                        // The file browser opens only after the storage permission group is
                        // granted, with request code 200. A refusal shows a toast instead.
                        PermissionUtils.permission("android.permission-group.STORAGE").callback(new PermissionUtils.SimpleCallback() {

                            @Override
                            public void onGranted() {
                                intent = new Intent(getActivity(), MyFilesActivity.class);
                                startActivityForResult(intent, 200);
                            }

                            @Override
                            public void onDenied() {
                                AndroidTool.showToast(getActivity(),"您拒绝授权,无法查看手机文件");
                            }
                        }).request();
                    }
                }
                break;
            case R.id.del_menu:
                // A tap on the menu itself leaves it visible. Only the paths that hide it also
                // reset isClickmenu.
                del_menu.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_qunliao:
                EventBus.getDefault().post(new FirstEvent("hometojmessage", ""));
                break;
            // Shows the shared load dialog. getMyChannel dismisses it on every response path.
            case R.id.tv_reload:
                AndroidTool.showLoadDialog(getActivity());
                getMyChannel();
                break;
            case R.id.tv_newpost:
                // Toggles the posting menu and keeps isClickmenu in step with its visibility.
                if (isClickmenu == 0) {
                    del_menu.setVisibility(View.VISIBLE);
                    isClickmenu = 1;
                } else {
                    del_menu.setVisibility(View.GONE);;
                    isClickmenu = 0;
                }
                break;
            case R.id.post_tuwen:

                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                } else {
                    intent = new Intent(getActivity(), PostActivity.class);
                    // The text, video, reward and broadcast editors all receive action "QUESTION"
                    // and tid 717 together with a title extra. The short-video editor gets an
                    // empty action and no tid.
                    intent.putExtra("ACTION", "QUESTION");
                    intent.putExtra("tid", 717);
                    intent.putExtra("title", "提问分类版");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim,
                            R.anim.bottom_silent);
                }
                del_menu.setVisibility(View.GONE);
                break;
            case R.id.post_video:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                } else {
                    intent = new Intent(getActivity(), PostVideoActivity.class);
                    intent.putExtra("ACTION", "QUESTION");
                    intent.putExtra("tid", 717);
                    intent.putExtra("title", "提问分类版");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim,
                            R.anim.bottom_silent);
                }
                del_menu.setVisibility(View.GONE);
                break;
            case R.id.post_short_video:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim,
                            R.anim.pop_exit_anim);
                } else {
                    intent = new Intent(getActivity(), PostShortVideoActivity.class);
                    intent.putExtra("ACTION", "");
                    intent.putExtra("title", "发布短视频");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim,
                            R.anim.pop_exit_anim);
                }
                del_menu.setVisibility(View.GONE);
                break;
            case R.id.post_reward:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim,
                            R.anim.pop_exit_anim);
                } else {
                    intent = new Intent(getActivity(), PostRewardActivity.class);
                    intent.putExtra("ACTION", "QUESTION");
                    intent.putExtra("tid", 717);
                    intent.putExtra("title", "提问分类版");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim,
                            R.anim.bottom_silent);
                }
                del_menu.setVisibility(View.GONE);
                break;
            case R.id.post_guangbo:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim,
                            R.anim.pop_exit_anim);
                } else {
                    intent = new Intent(getActivity(), PostGuangboActivity.class);
                    intent.putExtra("ACTION", "QUESTION");
                    intent.putExtra("tid", 717);
                    intent.putExtra("title", "提问分类版");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim,
                            R.anim.bottom_silent);
                }
                del_menu.setVisibility(View.GONE);
                break;
            case R.id.post_log:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim,
                            R.anim.pop_exit_anim);
                } else {
                    // Started through the generated builder bound to this fragment, not through a
                    // hand-built Intent.
                    PostLogActivity_.intent(this).start();
                }
                del_menu.setVisibility(View.GONE);
                break;
            case R.id.post_xuqiu:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim,
                            R.anim.pop_exit_anim);
                } else {
                    PostHfsActivity_.intent(this).start();
                }
                del_menu.setVisibility(View.GONE);
                break;
            case R.id.post_xueke:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim,
                            R.anim.pop_exit_anim);
                } else {
                    PostXuekeActivity_.intent(this).start();
                }
                del_menu.setVisibility(View.GONE);
                break;
            case R.id.post_h5sp:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim,
                            R.anim.pop_exit_anim);
                } else {
                    // Opens an in-app web page with type 1 and a fixed page address.
                    intent = new Intent(getActivity(), WebDealingChongZhiActivity.class);
                    intent.putExtra("title", "发视频");
                    intent.putExtra("type", 1);
                    intent.putExtra("url", "https://appapi.forum.example/index.php/api/html5/fashipin");
                    startActivity(intent);
                }
                del_menu.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Builds and shows a modal progress dialog that a tap outside cannot close. A new one is
     * created and stored in pd on each "codeConsulting" event, and its cancel listener does
     * nothing.
     */
    private void initDialog() {
        pd = new ProgressDialog(getActivity());
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
        pd.setMessage("登录中");
        pd.show();
    }

    /**
     * Undoes both registrations: EventBus from onCreateView and the touch listener from onAttach.
     * This relies on mainActivity having been set in onAttach.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mainActivity.unRegisterMyTouchListener(this);
    }

    /**
     * The host has to be a MainActivity and has to implement OnHeadlineSelectedListener. The first
     * cast throws a plain ClassCastException. The second is rethrown with a message that names the
     * missing interface.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
        try {
            mCallback = (OnHeadlineSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
        mainActivity.registerMyTouchListener(this);
    }

    public OnHeadlineSelectedListener mCallback;

    @BindView(R.id.rl_reload)
    public RelativeLayout rl_reload;
    @BindView(R.id.tv_reload)
    public TextView tv_reload;

    /**
     * Sticky, so registering in onCreateView also delivers the most recent sticky FirstEvent.
     * POSTING runs the handler on the poster's thread, right inside the post call. The message
     * chooses the action, and unknown messages are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        if (event.getMsg().equals("codeConsulting")) {
            initDialog();
        } else {
            if (event.getMsg().equals("refresh")) {
                // Same avatar rule as in init, applied again after the login state changes.
                if (CINAPP.getInstance().getUId() == -1) {
                    imgRight.setImageDrawable(getResources().getDrawable(R.mipmap.wd));
                } else {
                    if (!TextUtils.isEmpty(CINAPP.getInstance().getHeadImg())) {
                        ImageLoader.getInstance().displayImage(CINAPP.getInstance().getHeadImg(), imgRight);
                    }
                }
            } else if (event.getMsg().equals("ReloadChannel")) {
                // Clears any editor choice and points currentTab at 1 before refetching. With
                // channelSelectType -1, an entry can only match if its type is -1, so initTopItem
                // normally stays on tab 1.
                currentTab = 1;
                channelSelectId = -1;
                channelSelectType = -1;
                loadFlag = 1;// 0 从本地获取频道列表 1 从网络获取频道列表
                getMyChannel();
            } else if (event.getMsg().equals("reconnect_load")) {
                // Refetches after a reconnect only when both the message and the code are
                // "reconnect_load" and the list is empty. A screen that already has tabs is left
                // as it is.
                if (event.getCode().equals("reconnect_load")) {
                    if (mData != null && mData.size() == 0) {
                        loadFlag = 1;// 0 从本地获取频道列表 1 从网络获取频道列表
                        getMyChannel();
                    }
                }
            } else if (event.getMsg().equals("newtokenchongxinhuoqu")) {
                loadFlag = 1;// 0 从本地获取频道列表 1 从网络获取频道列表
                getMyChannel();
            }
        }
    }

    /**
     * Requests the user's channels and handles the reply. On success it caches the user and other
     * channel lists. With loadFlag 1 it also swaps mData and calls initTopItem. The load dialog is
     * closed on success codes, on other codes and on network errors.
     */
    private void getMyChannel() {
        if (CINAPP.getInstance().getUId() != -1) {
            userId = CINAPP.getInstance().getUId();
        } else {
            userId = 0;
        }
        String url = "https://apptop.forum.example/index.php/api/push_news/getMyChannel?user_id=" + userId;
        // The tag only feeds the log, and it shows whether the call was in cache mode or network
        // mode.
        final String tag = "inittopitem" + loadFlag;
        CINAPP.getInstance().logE(tag);
        StringRequest getMyChannel = new StringRequest(
                Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getMyChannel", response);
                        ChannelsData mChannelsData = MyTool.GsonToBean(response, ChannelsData.class);
                        // The data is a list of lists: index 0 holds the user's channels and index
                        // 1 the other channels. Both are cached. A list with fewer than two
                        // entries changes nothing.
                        if (mChannelsData == null) {
                            showErrorMsg();
                        } else if (mChannelsData.getCode() == Constant.Success) {
                            AndroidTool.dismissLoadDialog();
                            // Logs the time the reply arrived.
                            CINAPP.getInstance().logE("测试请求时间(首页分类):" + DateUtils.getMillon(System.currentTimeMillis()));
                            List<List<ChannelEntity>> mChannelItems = mChannelsData.getData();
                            if (mChannelItems != null) {
                                if (mChannelItems.size() > 1) {
                                    CINAPP.getInstance().saveCatch("getMyChannel", (Serializable) mChannelItems.get(0));
                                    otherItems = mChannelItems.get(1);
                                    CINAPP.getInstance().saveCatch("getOtherChannel", (Serializable) otherItems);
                                    // Only a call in network mode rebuilds the tabs. With loadFlag
                                    // 0 the reply just refreshes the cache that the next start
                                    // will read.
                                    if (loadFlag == 1) {
                                        mData = mChannelItems.get(0);
                                        initTopItem();
                                    }
                                    // Alert settings come from the reply's ext block.
                                    // alert_refresh_num is stored as an int only when its text is
                                    // non-empty.
                                    CINAPP.getInstance().setIs_alert(mChannelsData.getExt().getIs_alert());
                                    if (!TextUtils.isEmpty(mChannelsData.getExt().getAlert_refresh_num())) {
                                        CINAPP.getInstance().setAlert_refresh_num(Integer.parseInt(mChannelsData.getExt().getAlert_refresh_num()));
                                    }
                                }
                            }
                        } else {
                            AndroidTool.dismissLoadDialog();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getMyChannel", error.toString());
                AndroidTool.dismissLoadDialog();
            }
        });
        // Volley's DefaultRetryPolicy with a 5500 ms timeout, 3 retries and multiplier 1.0. Each
        // retry adds timeout times the multiplier, so the attempts wait 5500, 11000, 22000 and
        // 44000 ms.
        getMyChannel.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        // The queue is fetched here too because a sticky event handled during register in
        // onCreateView can call this before init assigns requestQueue.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(getMyChannel);
    }

    private void getTopItem() {
        String orderString = "https://apptop.forum.example/index.php/api/push_news/directionListUser?user_id=" + CINAPP.getInstance().getUId() + "&type=2";
        CINAPP.getInstance().logE("getTopItem url", CINAPP.getInstance().getMethodGETUrl(orderString));
        StringRequest mjsonObjectrequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(orderString),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getTopItem", response);
                        GetActiveMenuData navigationsData = MyTool.GsonToBean(response, GetActiveMenuData.class);
                        if (navigationsData != null) {
                            if (navigationsData.getCode() == Constant.Success) {
                                mData = navigationsData.getData();
                                initTopItem();
                                CINAPP.getInstance().setIs_alert(navigationsData.getExt().getIs_alert());
                                if (!TextUtils.isEmpty(navigationsData.getExt().getAlert_refresh_num())) {
                                    CINAPP.getInstance().setAlert_refresh_num(Integer.parseInt(navigationsData.getExt().getAlert_refresh_num()));
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getTopItem", error.toString());
            }
        });
        requestQueue.add(mjsonObjectrequest);
    }


    /**
     * Only request code 124, from the channel editor, is handled. Whatever the result code, the
     * list is refetched with loadFlag 1, so edits made in the editor reach the tabs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("onActivityResult tv_add_direction requestCode =", requestCode + ", resultCode =" + resultCode);
        if (requestCode == 124) {
            // Result code 1 with data carries the chosen channel. Type 3 opens the news list and
            // type 5 opens a web page, which needs a login. The id and type stay set either way,
            // so initTopItem still uses them to pick the tab.
            if (resultCode == 1) {
                if (data != null) {
                    channelSelectId = data.getIntExtra("tagid", -1);
                    channelSelectType = data.getIntExtra("type", -1);
                    if (channelSelectType == 3) {
                        intent = new Intent(getActivity(), ZixunListActivity.class);
                        intent.putExtra("title", "资讯");
                        startActivityForResult(intent, 0);
                    } else if (channelSelectType == 5) {
                        if (CINAPP.getInstance().getUId() == -1) {
                            startActivity(new Intent(getActivity().getApplicationContext(), LoginNewActivity_.class));
                        } else {
                            intent = new Intent(getActivity(), WebDealingLiveActivity.class);
                            intent.putExtra("url", "https://bbs.forum.example/plugin.php?id=k_misign:sign");
                            intent.putExtra("title", "签到");
                            startActivity(intent);
                        }

                    }
                    CINAPP.getInstance().logE("onActivityResult type =", "type = " + channelSelectType + ", channelSelectId =" + channelSelectId);
                }
            }
            loadFlag = 1;// 0 从本地获取频道列表 1 从网络获取频道列表
            getMyChannel();
        }


    }

    /**
     * Called when a transaction shows or hides this fragment. Showing it restores the status bar
     * color and mode. Hiding it collapses an open posting menu.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //fragment显示，就让状态栏变色
            StatusBarUtils.setColorBar(getActivity(), getResources().getColor(R.color.main_title));
            StatusBarUtils.setStatusBarMode(getActivity(), false);
            // initTopItem resets the reload flag to -1, so any other value means a rebuild is
            // pending. Posting "ReloadChannel" reaches onEventPost at once, which refetches the
            // list.
            if (CINAPP.getInstance().getIsReloadChannel() != -1) {
                EventBus.getDefault().post(new FirstEvent("ReloadChannel", ""));
            }

        } else {
            if (del_menu.getVisibility() == View.VISIBLE) {
                del_menu.setVisibility(View.GONE);;
                isClickmenu = 0;
            }
        }
    }

    /**
     * Turns mData into pages and selects a tab. In cache mode it first starts a network refresh
     * whose reply only updates the cache. The first pass builds mFragments from scratch. Later
     * passes only change how many fragments there are. It finishes by resetting isInit and
     * refreshing the pager and the tab strip.
     */
    private void initTopItem() {
        if (loadFlag == 0) {
            getMyChannel();
        }
        CINAPP.getInstance().setIsReloadChannel(-1);
        selectecd = null;
        CINAPP.getInstance().logE("initTopItem type =", "type = " + channelSelectType + ", channelSelectId =" + channelSelectId);
        // Entry types 1, 2, 4 and 8 reuse the shared instances. Type 6 gets a new channel fragment
        // keyed by the entry id, and type 7 gets a web page fragment with the entry's url and
        // name.
        if (mFragments.size() <= 0) {
            for (int i = 0; i < mData.size(); i++) {
                BaseFragment tanentVideoFragment = null;
                Bundle data = new Bundle();
                data.putInt("position", i);
                switch (mData.get(i).getType()) {
                    case 1:
                        tanentVideoFragment = consultingGuanzhuFragment;
                        break;
                    case 2:
                        tanentVideoFragment = consultingMainFragment;

                        break;
                    case 4:
                        tanentVideoFragment = consultingNewestFragment;
                        break;
                    case 6:
                        tanentVideoFragment = new ConsultingListFragment_ChannelFragment();
                        data.putInt("tagId", mData.get(i).getId());
                        tanentVideoFragment.setArguments(data);
                        break;
                    case 7:
                        tanentVideoFragment = new WebDealingFragment();
                        data.putString("url", mData.get(i).getUrl());
                        data.putString("name", mData.get(i).getName());
                        data.putString("From", "VideoList");
                        tanentVideoFragment.setArguments(data);
                        break;
                    case 8:
                        tanentVideoFragment = consultingListFragmentZhiBoFragment;
                        break;
                    // tanentVideoFragment is still null on reaching this branch, so any other type
                    // gets a new main-list fragment whose only argument is its position.
                    default:
                        if (tanentVideoFragment == null) {
                            tanentVideoFragment = new ConsultingListFragment_MainFragment();
                            tanentVideoFragment.setArguments(data);
                        }
                }
                mFragments.add(tanentVideoFragment);
            }
        } else {
            // Only the count is reconciled. Fragments already in the list stay as they are, and
            // each added entry gets a channel fragment keyed by its id. Example: 8 fragments and
            // 10 entries give a difference of 2, so two fragments are added with positions 8 and 9
            // and the ids of entries 8 and 9. With 6 entries the difference is -2, and the last
            // two fragments are removed.
            int changeDivderNum = mData.size() - mFragments.size();
            if (changeDivderNum > 0) {
                for (int i = 0; i < changeDivderNum; i++) {
                    Bundle data = new Bundle();
                    BaseFragment tanentVideoFragment = new ConsultingListFragment_ChannelFragment();
                    data.putInt("position", mFragments.size());
                    // mFragments.size() is read before the add, so on each pass it is the index of
                    // the entry that the new fragment stands for.
                    data.putInt("tagId", mData.get(mFragments.size()).getId());
                    tanentVideoFragment.setArguments(data);
                    mFragments.add(tanentVideoFragment);
                    CINAPP.getInstance().logE("initTopItem type =", "mFragments.size() i= " + i);
                }
            } else if (changeDivderNum < 0) {
                for (int i = 0; i < -changeDivderNum; i++) {
                    // Each removal is its own transaction. It is committed allowing state loss, so
                    // it does not throw if it runs after the state has been saved.
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.remove(mFragments.get(mFragments.size() - 1));
                    ft.commitAllowingStateLoss();
                    mFragments.remove(mFragments.size() - 1);
                    CINAPP.getInstance().logE("initTopItem type =", "mFragments.size() i= " + i);
                }
            }
            CINAPP.getInstance().logE("initTopItem type =", "mFragments.size() = " + mFragments.size());
        }
        // The loop does not break, so the last matching entry wins. Example: type 6 and id 42,
        // with entry 3 carrying id 42, sets currentTab to 3. Any other type is compared with each
        // entry's type.
        isInit = new boolean[mData.size()];
        for (int i = 0; i < mData.size(); i++) {
            isInit[i] = false;
            switch (channelSelectType) {
                case 6:
                    if (channelSelectId == mData.get(i).getId()) {
                        currentTab = i;
                    }
                    break;
                default:
                    if (channelSelectType == mData.get(i).getType()) {
                        currentTab = i;
                    }
                    break;
            }
        }
        if (currentTab < 0) {
            currentTab = 1;
        }
        mAdapter.notifyDataSetChanged();
        tabLayout.notifyDataSetChanged();
        // A limit equal to the number of entries keeps every page alive once it has been created.
        mViewpager.setOffscreenPageLimit(mData.size());
        mViewpager.setCurrentItem(currentTab);
        tabLayout.onPageSelected(currentTab);
        // Tabs beyond index 6 are scrolled into view. Example: currentTab 9 scrolls the strip to
        // the left edge of tab 9.
        if (currentTab > 6) {
            View v = tabLayout.getChildView(currentTab);
            scrollToPosition(v);
        }
    }

    /**
     * Forwarded by MainActivity for each touch. A touch down while the menu is open schedules it
     * to close. Returning false never consumes the event, so normal dispatch continues.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //当手指按下的时候
            if (del_menu.getVisibility() == View.VISIBLE) {
                setFlag();
            }
        }
        return false;
    }

    /**
     * The Handler uses the current thread's Looper. It hides the menu 100 ms later and resets
     * isClickmenu.
     */
    public void setFlag() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                del_menu.setVisibility(View.GONE);;
                isClickmenu = 0;
            }
        }, 100);
    }

    /**
     * Posted to the tab view so its position is read after layout. smoothScrollTo then moves the
     * strip so that tab's left edge is at the start.
     */
    private void scrollToPosition(final View v) {
        v.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.smoothScrollTo(v.getLeft(), 0);
            }
        });
    }


    /**
     * ViewPager 的适配器
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * Only logs when it is created; the page data comes from the enclosing fragment's lists.
         */
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            CINAPP.getInstance().logE("MyPagerAdapter  position =");
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        /**
         * Reads mData at the same index as mFragments, so the two lists must have equal length
         * when the tab strip asks for titles. For a type 7 entry with a logo, the title is
         * "==URL:==" followed by the logo. All other entries use their name.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            CINAPP.getInstance().logE("MyPagerAdapter  position =" + position + ",mData.get(position).getName() = " + mData.get(position).getName());
            if (mData.get(position).getType() == 7 && !TextUtils.isEmpty(mData.get(position).getLogo())) {
                return "==URL:==" + mData.get(position).getLogo();
            } else {
                return mData.get(position).getName();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            CINAPP.getInstance().logE("MyPagerAdapter instantiateItem position =" + position);
            return super.instantiateItem(container, position);
        }

        /**
         * POSITION_NONE makes the ViewPager drop and re-add every page on notifyDataSetChanged, so
         * a changed list shows up. FragmentPagerAdapter reattaches a fragment already stored under
         * that position's tag and calls getItem only when none exists.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Returns the fragment already built by initTopItem, so this never creates a fragment.
         */
        @Override
        public Fragment getItem(int position) {
            CINAPP.getInstance().logE("MyPagerAdapter  position =" + position);
            return mFragments.get(position);
        }
    }

    /**
     * While the posting menu is open, Back closes it and is consumed. Otherwise the BaseFragment
     * handling applies.
     */
    @Override
    public boolean onBackPressed() {
        if (del_menu.getVisibility() == View.VISIBLE) {
            del_menu.setVisibility(View.GONE);;
            isClickmenu = 0;
            return true;
        }
        return super.onBackPressed();
    }
}
