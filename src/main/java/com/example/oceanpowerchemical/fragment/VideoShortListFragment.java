/*
 * Hosts the video area of the main screen as a ViewPager of channel pages, plus a top bar with QR
 * scan, channel editing, search, an avatar and a pop-up posting menu. Channels come from an
 * app-level cache when present and are always refreshed from the server; initTopItem turns the
 * channel list into one page fragment per channel. mData and mVideoFragments are read by the same
 * position in the adapter and in both selection listeners, so they must stay index-aligned.
 * EventBus events drive QR login, tab jumps, avatar refresh and channel reloads, and each tab
 * change keeps the app-wide search type in step.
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

import com.android.volley.AuthFailureError;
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
import com.example.oceanpowerchemical.activity.PostActivity;
import com.example.oceanpowerchemical.activity.PostGuangboActivity;
import com.example.oceanpowerchemical.activity.PostLogActivity_;
import com.example.oceanpowerchemical.activity.PostShortVideoActivity;
import com.example.oceanpowerchemical.activity.PostVideoActivity;
import com.example.oceanpowerchemical.activity.SeekPostActivity;
import com.example.oceanpowerchemical.activity.WebDealingChongZhiActivity;
import com.example.oceanpowerchemical.activity.reward.PostRewardActivity;
import com.example.oceanpowerchemical.activity.zhaopin.PostHfsActivity_;
import com.example.oceanpowerchemical.activity.zhaopin.PostXuekeActivity_;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.base.VideoBaseFragment;
import com.example.oceanpowerchemical.fragment.hcclass.ClassHomeFragment_;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ChannelEntity;
import com.example.oceanpowerchemical.json.GetVideoMenuData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.StatusBarUtils;
import com.example.oceanpowerchemical.utils.VersionUtils;
import com.example.oceanpowerchemical.utils.ViewFindUtils;
import com.example.oceanpowerchemical.widget.CustomScrollViewPager;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens for clicks on every top-bar and menu view, and for raw touches that MainActivity
 * forwards through MyTouchListener so it can close the posting menu.
 */
public class VideoShortListFragment extends BaseFragment implements View.OnClickListener, MainActivity.MyTouchListener {
    // 频道集合数据
    public List<ChannelEntity> mData = new ArrayList<>();
    // Fragment集合
    public List<VideoBaseFragment> mVideoFragments = new ArrayList<>();
    /**
     * Root view inflated in onCreateView; initTopItem looks the tab layout up inside it.
     */
    public View decorView;
    /**
     * Shared Intent field that several onClick branches reuse; branches that declare a local
     * intent shadow it instead.
     */
    public Intent intent;
    public FragmentPagerAdapter mAdapter;
    /**
     * Page index restored by initTopItem when it rebuilds the pager, and updated whenever a tab or
     * page is chosen.
     */
    public int currentTab = 0;
    /**
     * Page indices that the "shortVideo" events jump to. In the shown code paihangTab is written
     * only by the type-4 branch of initTopItem, and tuijianTab is never written, so it stays 0.
     */
    public int tuijianTab = 0;
    public int paihangTab = 0;
    public RequestQueue requestQueue;
    public int loadFlag = 0;                            // 加载标志 0：已有缓存频道 1：无缓存，请求返回后再初始化
    /**
     * 0 or 1: tv_newpost reads this to decide whether to open or close del_menu. The touch
     * handler, back press and hiding the fragment set it back to 0 when they close the menu.
     */
    public int isClickmenu = 0;
    public int currentposition = 0; //当前滑动的position
    @BindView(R.id.tv_add_direction)
    public TextView tv_add_direction;
    @BindView(R.id.tv_seek)
    public TextView tvSeek;
    @BindView(R.id.img_right)
    public RoundImageView imgRight;
    @BindView(R.id.img_qr_code)
    public TextView img_qr_code;
    @BindView(R.id.post_tuwen)
    public TextView post_tuwen;
    @BindView(R.id.post_video)
    public TextView post_video;
    @BindView(R.id.post_short_video)
    public TextView post_short_video;
    @BindView(R.id.del_menu)
    public LinearLayout del_menu;
    @BindView(R.id.tv_newpost)
    public TextView tv_newpost;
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
    @BindView(R.id.rl_reload)
    public RelativeLayout rl_reload;
    @BindView(R.id.tv_reload)
    public TextView tv_reload;
    /**
     * Found by hand rather than through ButterKnife; onCreateView enables swiping on it.
     */
    public CustomScrollViewPager mViewpager;
    public ProgressDialog pd;
    public FragmentManager fragmentManager;
    /**
     * Host activity, cast in onAttach; needed again in onDestroy to remove the touch listener.
     */
    public MainActivity mainActivity;
    /**
     * Inflates a new view on every call. If an earlier view still has a parent, it is removed from
     * that parent first. EventBus registration here is matched by the unregister in onDestroy.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null != decorView) {
            ((ViewGroup) decorView.getParent()).removeView(decorView);
        }
        decorView = inflater.inflate(R.layout.fragment_video_short_list, null);
        // Must run before init(), because init() sets listeners on the fields this binds.
        ButterKnife.bind(this, decorView);
        EventBus.getDefault().register(this);
        mViewpager = (CustomScrollViewPager) ViewFindUtils.find(decorView, R.id.viewpager);
        mViewpager.setScrollable(true);
        // Stores the installed app's version code on the app singleton so other code can read it.
        CINAPP.getInstance().setVersonCode(VersionUtils.getVerCode(getActivity()));
        init();
        CINAPP.getInstance().logE("MainActivity", "VideoShortListFragment Create");
        return decorView;
    }

    /**
     * Wires every clickable view to onClick, sets the avatar, then picks the channel-loading path.
     * If the first-run marker from getXuekeCache is empty, it only requests channels from the
     * server. Otherwise it builds tabs from the cached list at once when that list has items, and
     * always requests a fresh list as well.
     */
    private void init() {
        fragmentManager = getChildFragmentManager();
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
        tv_reload.setOnClickListener(this);
        post_guangbo.setOnClickListener(this);
        post_log.setOnClickListener(this);
        post_xuqiu.setOnClickListener(this);
        post_xueke.setOnClickListener(this);
        post_h5sp.setOnClickListener(this);
        post_reward.setOnClickListener(this);
        // A user id of -1 is the logged-out state everywhere in this class. Here it shows the
        // default avatar; the click handlers send such users to the login screen instead.
        if (CINAPP.getInstance().getUId() == -1) {
            imgRight.setImageDrawable(getResources().getDrawable(R.mipmap.wd));
        } else {
            if (!TextUtils.isEmpty(CINAPP.getInstance().getHeadImg())) {
                ImageLoader.getInstance().displayImage(CINAPP.getInstance().getHeadImg(), imgRight);
            }
        }
        // Resets the channel list so that a fragment whose view is created again does not keep the
        // previous channel set.
        mData = new ArrayList<>();
        if (TextUtils.isEmpty(CINAPP.getInstance().getXuekeCache())) {
            getVideoTopItem();
        } else {
            // Unchecked cast of whatever was cached under "getXueKeChannel". getVideoTopItem
            // stores a filtered List<ChannelEntity> under that key.
            List<ChannelEntity> channel = (List<ChannelEntity>) CINAPP.getInstance().getCatch("getXueKeChannel");
            mData = channel;
            if (channel != null && channel.size() > 0) {
                loadFlag = 0;
                initTopItem(mData);
            } else {
                // Cache marker set but no usable channel list: loadFlag 1 makes the next
                // successful getVideoTopItem response build the tabs.
                loadFlag = 1;
            }
            getVideoTopItem();
        }
    }

    /**
     * Every posting entry follows the same rule: a logged-out user goes to the login screen,
     * otherwise the matching posting screen opens. In both cases del_menu is hidden afterwards.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_qr_code:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                } else {
                    // The camera permission group is requested first; the scanner opens only from
                    // onGranted, and a denial only shows a toast.
                    PermissionUtils.permission("android.permission-group.CAMERA")
                            .callback(new PermissionUtils.SimpleCallback() {
                                @Override
                                public void onGranted() {
                                    intent = new Intent(getActivity(), CaptureActivity.class);
                                    intent.putExtra("type", 1);
                                    // Request codes 999 here and 124 for the channel editor reach
                                    // onActivityResult, which only logs them.
                                    startActivityForResult(intent, 999);
                                }

                                @Override
                                public void onDenied() {
                                    showToast("您拒绝授权,无法进行此操作");
                                }
                            }).request();
                }
                break;

            case R.id.tv_add_direction:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                } else {
                    intent = new Intent(getActivity(), ChannelActivity.class);
                    //上次浏览标签位置
                    intent.putExtra("currentTab", 1);
                    startActivityForResult(intent, 124);
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
                }
                break;

            // Shows the shared load dialog and asks for the channels again; getVideoTopItem
            // dismisses that dialog on a failed or unsuccessful response.
            case R.id.tv_reload:
                AndroidTool.showLoadDialog(getActivity());
                getVideoTopItem();
                break;
            case R.id.tv_seek:
                intent = new Intent(getActivity(), SeekPostActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_newpost:

                // Toggles the posting menu; isClickmenu records which state it is in.
                if (isClickmenu == 0) {
                    del_menu.setVisibility(View.VISIBLE);
                    isClickmenu = 1;
                } else {
                    del_menu.setVisibility(View.GONE);
                    isClickmenu = 0;
                }

                break;
            // The tuwen, video, guangbo and reward entries send the same extras: ACTION
            // "QUESTION", tid 717 and the same title. Only the target activity changes.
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
                // Hides the menu but leaves isClickmenu as it was, so the next tv_newpost tap
                // reads the old value.
                del_menu.setVisibility(View.GONE);
                break;
            case R.id.post_video:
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
            case R.id.post_short_video:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                } else {
                    Intent intent = new Intent(getActivity(), PostShortVideoActivity.class);
                    intent.putExtra("ACTION", "");
                    intent.putExtra("title", "发布短视频");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
                del_menu.setVisibility(View.GONE);
                break;
            case R.id.post_guangbo:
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
                    // The generated PostLogActivity_ builder starts the activity from this
                    // fragment. No transition override is applied, unlike the Intent-based
                    // branches.
                    PostLogActivity_.intent(this).start();
                }
                del_menu.setVisibility(View.GONE);
                break;
            case R.id.post_xuqiu:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                } else {
                    PostHfsActivity_.intent(this).start();
                }
                del_menu.setVisibility(View.GONE);
                break;
            case R.id.post_xueke:
                // 发布学科
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                } else {
                    PostXuekeActivity_.intent(this).start();
                }
                del_menu.setVisibility(View.GONE);
                break;
            case R.id.post_h5sp:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                } else {
                    // The H5 posting page opens in a WebView activity with type 1 and a fixed URL
                    // as extras.
                    Intent intent = new Intent(getActivity(), WebDealingChongZhiActivity.class);
                    intent.putExtra("title", "发视频");
                    intent.putExtra("type", 1);
                    intent.putExtra("url", "https://appapi.chemforum.example/index.php/api/html5/fashipin");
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
        }
    }

    /**
     * Creates and shows a progress dialog that cannot be cancelled by touching outside it.
     * CodeLogin dismisses it when its response arrives. A back-press cancel is allowed, and its
     * listener does nothing.
     */
    private void initDialog() {
        pd = new ProgressDialog(getActivity());
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        pd.setMessage("登录中");
        pd.show();
    }

    /**
     * Undoes both registrations made in onCreateView and onAttach.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mainActivity.unRegisterMyTouchListener(this);
    }

    /**
     * Sticky: the most recent FirstEvent posted before registration is delivered when onCreateView
     * registers. POSTING runs on the poster's thread, so view changes to the pager are sent to the
     * UI thread. Several if blocks can match a single event; they are not exclusive.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        // A scanned QR code reaches this as "codeConsulting". The dialog is created before the
        // request so that the response handler can dismiss it.
        if (event.getMsg().equals("codeConsulting")) {
            initDialog();
            CodeLogin(event.getCode());
        }
        // The code picks which stored tab index to jump to. currentTab is updated as well, so a
        // later initTopItem rebuild restores the same page.
        if (event.getMsg().equals("shortVideo") && event.getCode().equals("shortvideo")) {
            currentTab = tuijianTab;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mViewpager.setCurrentItem(tuijianTab);
                }
            });
        }
        if (event.getMsg().equals("shortVideo") && event.getCode().equals("paihang")) {
            currentTab = paihangTab;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mViewpager.setCurrentItem(paihangTab);
                }
            });
        }
        // Login state changed: refresh the avatar by the same rule as init().
        if (event.getMsg().equals("refresh")) {
            if (CINAPP.getInstance().getUId() == -1) {
                imgRight.setImageDrawable(getResources().getDrawable(R.mipmap.wd));
            } else {
                if (!TextUtils.isEmpty(CINAPP.getInstance().getHeadImg())) {
                    ImageLoader.getInstance().displayImage(CINAPP.getInstance().getHeadImg(), imgRight);
                }
            }
        }

        if (event.getMsg().equals("reconnect_load")) {
            if (event.getCode().equals("reconnect_load")) {
                // After a reconnect, channels are fetched only if none are loaded yet; a non-empty
                // list is left as it is.
                if (mData != null && mData.size() == 0) {
                    getVideoTopItem();
                }
            }
        }
        // A renewed token triggers a fresh channel request.
        if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            getVideoTopItem();
        }
    }

    /*
     * 二维码登录
     */
    private void CodeLogin(final String ecode) {
        // POSTs the user's token and the scanned code as form parameters. The success and failure
        // branches both toast the server's message, and the progress dialog is dismissed after any
        // response body. A network error is only logged.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://apptop.chemforum.example/index.php/Company/Qrlogin/login",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("Login", response);
                        // GsonToBean may yield null for a body it cannot parse; only a non-null
                        // result shows a toast.
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (returnData != null) {
                            if (returnData.getCode() == Constant.Success) {
                                AndroidTool.showToast(getActivity(), returnData.getMsg());
                            } else {
                                AndroidTool.showToast(getActivity(), returnData.getMsg());
                            }
                        }
                        pd.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CINAPP.getInstance().logE("aaa", error.toString());
                    }
                }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("token", CINAPP.getInstance().getToken());
                map.put("code", ecode);
                return map;
            }

        };
        // The queue is normally set in init(); this fallback covers a call that arrives before
        // init() has run.
        if (null == requestQueue) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * 获取顶部频道
     */
    private void getVideoTopItem() {
        // Asks the server for the video channel list through getMethodGETUrl. A successful
        // response replaces mData and the cache. Tabs are rebuilt only when loadFlag is 1 or the
        // first-run marker is still empty. On first launch with an empty marker, the response
        // builds the tabs, and initTopItem (loadFlag 0) fires a second request. The marker is set
        // straight after, before that second response arrives, so the second response only updates
        // the cache.
        CINAPP.getInstance().logE("getVideoTopItem url", CINAPP.getInstance().getMethodGETUrl("https://apptop.chemforum.example/index.php/api/Video/directionListUser?type=2"));
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl("https://apptop.chemforum.example/index.php/api/Video/directionListUser?type=2"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getVideoTopItem", response);
                        GetVideoMenuData getVideoMenuData = MyTool.GsonToBean(response, GetVideoMenuData.class);
                        if (getVideoMenuData != null && getVideoMenuData.getCode() == Constant.Success) {
                            List<ChannelEntity> channelEntityList = new ArrayList<>();
                            for (ChannelEntity channelEntity : getVideoMenuData.getData()) {
                                // Keeps only types 1, 2, 3, 5, 7, 8, 9 and 10. Each of these adds
                                // exactly one page in initTopItem, which keeps mData and
                                // mVideoFragments aligned by index; the type 4 branch there adds
                                // no page.
                                if (channelEntity.getType()==1 || channelEntity.getType()==9 || channelEntity.getType()==10 || channelEntity.getType()==2
                                        || channelEntity.getType()==3 || channelEntity.getType()==5 || channelEntity.getType()==7 || channelEntity.getType()==8) {
                                    channelEntityList.add(channelEntity);
                                }
                            }
                            mData = channelEntityList;
                            // Cached under the key that init() reads, so the next launch can show
                            // tabs before the network answers.
                            CINAPP.getInstance().saveCatch("getXueKeChannel", (Serializable) mData);
                            if (loadFlag == 1) {
                                initTopItem(mData);
                            }
                            // First run: the marker is empty, so tabs are built from this response
                            // and the marker is filled. Every later launch takes the cached path
                            // in init().
                            if (TextUtils.isEmpty(CINAPP.getInstance().getXuekeCache())) {
                                initTopItem(mData);
                                CINAPP.getInstance().setXuekCache("不是第一次了");
                                CINAPP.getInstance().logE("学课学课", CINAPP.getInstance().getXuekeCache());
                            }
                        } else {
                            // Non-success code or unparsable body: only the load dialog is closed,
                            // and the current tabs stay as they are.
                            AndroidTool.dismissLoadDialog();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failure: closes the load dialog and logs; mData is left
                        // unchanged.
                        AndroidTool.dismissLoadDialog();
                        CINAPP.getInstance().logE("getVideoTopItem", error.toString());
                    }
                });
        if (null == requestQueue) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * 根据频道创建顶部标签页
     */
    public void initTopItem(List<ChannelEntity> channelEntities) {
        // Rebuilds every page from channelEntities. Each type maps to its own fragment class and
        // arguments. After that it replaces the adapter, resets the page listeners, binds the tab
        // strip and restores currentTab. mVideoFragments is cleared first so its positions start
        // again at 0 and match the list index.
        mVideoFragments.clear();
        // With loadFlag 0 the tabs came from the cache or a first response, so one more server
        // request is sent here. When that request returns, the tabs are not rebuilt unless
        // loadFlag has become 1.
        if (loadFlag == 0) {
            //更新一次
            getVideoTopItem();
        }
        for (int i = 0; i < channelEntities.size(); i++) {
            ChannelEntity channelEntity = channelEntities.get(i);
            Bundle bundle = new Bundle();
            // Fragments typed only as Fragment go in through a raw List cast. Later calls such as
            // mVideoFragments.get(position).reLoad() cast each element to VideoBaseFragment, so
            // each one must be a VideoBaseFragment or the read throws ClassCastException.
            switch (channelEntity.getType()) {
                case 1:   //关注
                    Fragment newFragment = new ConsultingListFragment_GuanzhuFragment();
                    bundle.putInt("type", 1);
                    bundle.putInt("id", 8);
                    newFragment.setArguments(bundle);
                    ((List) mVideoFragments).add(newFragment);
                    break;
                case 5:   //课堂
                    NewClassFragment classFragment = new NewClassFragment();
                    mVideoFragments.add(classFragment);
                    break;
                case 8:   //直播
                    ConsultingListFragment_ZhiBoFragment consultingFragmentLive = new ConsultingListFragment_ZhiBoFragment();
                    mVideoFragments.add(consultingFragmentLive);
                    break;
                case 9:
                    // Arguments 0 and -1 go to VideoTuijianNewFragment.newInstance; the channel
                    // name is then set as the arguments, replacing any arguments newInstance set.
                    Fragment fragment = VideoTuijianNewFragment.newInstance(0, -1);
                    bundle.putString("name", channelEntity.getName());
                    fragment.setArguments(bundle);
                    ((List) mVideoFragments).add(fragment);
                    break;
                case 2:
                    ShortVideoFragment shortVideoFragment = new ShortVideoFragment();
                    mVideoFragments.add(shortVideoFragment);
                    break;
                case 3:
                    Fragment smallVideosFragment = Video_SmallVideosFragment.newInstance();
                    bundle.putInt("type", 1);
                    bundle.putInt("id", 7);
                    bundle.putString("name", channelEntity.getName());
                    smallVideosFragment.setArguments(bundle);
                    ((List) mVideoFragments).add(smallVideosFragment);
                    break;
                // Records this tab index as paihangTab and builds a fragment, but never adds it to
                // mVideoFragments.
                case 4:   //排行榜
                    paihangTab = i;
                    Fragment paihangFragment = new VideoPaihangbangFragment();
                    bundle.putInt("type", 1);
                    bundle.putString("name", channelEntity.getName());
                    bundle.putInt("id", 0);
                    paihangFragment.setArguments(bundle);
                    break;
                case 7:   //网页
                    Fragment WebFragment = new WebDealingFragment();
                    bundle.putString("url", channelEntity.getUrl());
                    bundle.putString("name", channelEntity.getName());
                    bundle.putString("From", "VideoList");
                    WebFragment.setArguments(bundle);
                    ((List) mVideoFragments).add(WebFragment);
                    break;
                // Falls through to default, which only breaks, so one page is added for type 10 as
                // well.
                case 10:
                    ClassHomeFragment_ classHomeFragment_=new ClassHomeFragment_();
                    mVideoFragments.add(classHomeFragment_);
                default:
                    break;

            }
        }
        // A new adapter over the rebuilt lists; it reads mVideoFragments and mData live rather
        // than taking copies.
        mAdapter = new MyPagerAdapter(fragmentManager);
        mViewpager.setAdapter(mAdapter);
        // Listeners from an earlier build are removed so that each page change runs this handler
        // once.
        mViewpager.clearOnPageChangeListeners();
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                currentposition = position;
                switch (mData.get(position).getType()) {
                    case 1:   //关注
                    case 2:  //视频列表
                        CINAPP.getInstance().setSearchType(Constant.SEARCH_VIDEO);
                        break;
                    case 5:   //课堂（new）
                        CINAPP.getInstance().setSearchType(Constant.SEARCH_CLASS);
                        break;
                    case 8:  //直播
                    case 9: // 推荐
                        CINAPP.getInstance().setSearchType(Constant.SEARCH_VIDEO);
                        break;
                    case 10://   教学
                        CINAPP.getInstance().setSearchType(Constant.SEARCH_CLASS);
                        break;
                    default:   //其他
                        CINAPP.getInstance().setSearchType(Constant.SEARCH_THEME);
                        break;
                }
                CINAPP.getInstance().logE("search", CINAPP.getInstance().getSearchType()+"");
                // A type-3 page whose isInit() is false is swapped for a new
                // Video_SmallVideosFragment at the same index. The new one's arguments hold type 1
                // and id 7 but no name. The adapter's cached page for that index is not replaced
                // by this swap.
                if (mData.get(position).getType() == 3 && mVideoFragments.get(position).isInit() == false) {
                    Fragment smallVideosFragment = Video_SmallVideosFragment.newInstance();
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("type", 1);
                    bundle2.putInt("id", 7);
                    smallVideosFragment.setArguments(bundle2);
                    mVideoFragments.remove(position);
                    ((List) mVideoFragments).add(position, smallVideosFragment);
                    mViewpager.setCurrentItem(position);
                    currentTab = position;
                } else if (mData.get(position).getType() == 1) {
                    mVideoFragments.get(position).reLoad(1);
                } else {
                    // Calling setCurrentItem on the page that is already selected does not fire
                    // onPageSelected again, so this does not loop.
                    mViewpager.setCurrentItem(position);
                    currentTab = position;
                    mVideoFragments.get(position).reLoad();
                }
            }
        });
        // The tab strip reads its titles from the adapter's getPageTitle.
        final SlidingTabLayout tabLayout = (SlidingTabLayout) ViewFindUtils.find(decorView, R.id.ll_title);
        tabLayout.setViewPager(mViewpager);
        // A limit equal to the page count keeps every page alive, so switching tabs does not
        // recreate fragments.
        mViewpager.setOffscreenPageLimit(mVideoFragments.size());
        mViewpager.setPageMargin(5);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                currentposition = position;
                CINAPP.getInstance().logE("onTabSelect &position--->" + position);
                switch (mData.get(position).getType()) {
                    case 1:   //关注
                        CINAPP.getInstance().setSearchType(Constant.SEARCH_VIDEO);
                        tvSeek.setHint("搜您所想,海川精彩视频！");
                        break;
                    case 2:  //视频列表
                        CINAPP.getInstance().setSearchType(Constant.SEARCH_VIDEO);
                        tvSeek.setHint("搜您所想,海川精彩短视频！");
                        break;
                    case 5:   //课堂
                        CINAPP.getInstance().setSearchType(Constant.SEARCH_CLASS);
                        tvSeek.setHint("搜您所想,海川精彩学课！");
                        break;
                    case 8:   //直播
                    case 9:
                        CINAPP.getInstance().setSearchType(Constant.SEARCH_VIDEO);
                        tvSeek.setHint("搜您所想,海川精彩视频！");
                        break;
                    case 10:
                        CINAPP.getInstance().setSearchType(Constant.SEARCH_CLASS);
                        tvSeek.setHint("搜您所想,海川精彩学课！");
                        break;
                    default://其他
                        CINAPP.getInstance().setSearchType(Constant.SEARCH_THEME);
                        tvSeek.setHint("搜您所想,海川无所不有！");
                        break;
                }
                CINAPP.getInstance().logE("search", CINAPP.getInstance().getSearchType()+"");
                // Type 5 returns before setCurrentItem and reLoad, so this handler neither moves
                // the pager nor refreshes that page.
                if (mData.get(position).getType() == 5) {
                    return;
                } else if (mData.get(position).getType() == 1) {//关注
                    mVideoFragments.get(position).reLoad(1);
                } else if (mData.get(position).getType() == 8) {//直播
                    EventBus.getDefault().post(new FirstEvent("Zhibo", "8"));
                }
                mViewpager.setCurrentItem(position);
                currentTab = position;
                mVideoFragments.get(position).reLoad();
            }

            @Override
            public void onTabReselect(int position) {
                CINAPP.getInstance().logE("onTabReselect &position--->" + position);
            }
        });
        // Restores the last chosen page after a rebuild. An index past the new page count is
        // clamped by ViewPager.
        mViewpager.setCurrentItem(currentTab);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the result codes of the scanner and channel-editor screens.
        CINAPP.getInstance().logE("onActivityResult tv_add_direction requestCode =", requestCode + ", resultCode =" + resultCode);
    }

    /**
     * Called when the host shows or hides this fragment. When it is shown, the status bar colour
     * and mode are set again and the search type is recomputed for the current tab. When it is
     * hidden, an open posting menu is closed.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        CINAPP.getInstance().logE("Videos list", "onHiddenChanged hidden=" + hidden);
        if (!hidden) {
            StatusBarUtils.setColorBar(getActivity(), getResources().getColor(R.color.main_title));
            StatusBarUtils.setStatusBarMode(getActivity(), false);
            // currentposition indexes mData; a list that does not hold that position falls to the
            // default type.
            int position = (mData != null && currentposition < mData.size()) ? mData.get(currentposition).getType() : -1;
            switch (position) {
                case 1:   //关注
                case 2:   //视频列表
                    CINAPP.getInstance().setSearchType(Constant.SEARCH_VIDEO);
                    CINAPP.getInstance().logE("搜索类型","视频");
                    break;
                case 5:   //课堂
                case 10:
                    CINAPP.getInstance().setSearchType(Constant.SEARCH_CLASS);
                    CINAPP.getInstance().logE("搜索类型","学课");
                    break;
                case 8:  //直播
                case 9:
                    CINAPP.getInstance().setSearchType(Constant.SEARCH_VIDEO);
                    CINAPP.getInstance().logE("搜索类型","视频");
                    break;
                default:   //其他
                    CINAPP.getInstance().setSearchType(Constant.SEARCH_THEME);
                    CINAPP.getInstance().logE("搜索类型","主题");
                    break;
            }
        } else {
            // Leaving this screen closes the posting menu and resets its toggle flag.
            if (del_menu.getVisibility() == View.VISIBLE) {
                del_menu.setVisibility(View.GONE);
                isClickmenu = 0;
            }
        }
    }

    /**
     * Pages come straight from mVideoFragments, and titles from mData at the same index.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mVideoFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mVideoFragments.get(position);
        }

        /**
         * A type-7 channel with a logo gets the logo prefixed by the fixed marker "==URL:==" as
         * its title; every other channel uses its name.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            if (mData.get(position).getType() == 7 && !TextUtils.isEmpty(mData.get(position).getLogo())) {
                return "==URL:==" + mData.get(position).getLogo();
            }
            return mData.get(position).getName();
        }

        /**
         * Left empty, so the base FragmentPagerAdapter never detaches a page when it leaves the
         * offscreen range.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    /**
     * Casts the host to MainActivity, so this fragment can only attach to that activity; onDestroy
     * removes the touch listener registered here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
        mainActivity.registerMyTouchListener(this);
    }

    /**
     * Touches forwarded by MainActivity. Only ACTION_DOWN acts, and only while the posting menu is
     * open. It returns false so the event is not consumed and still reaches its normal target.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (del_menu.getVisibility() == View.VISIBLE) {
                    setFlag();
                }
                break;
            case MotionEvent.ACTION_MOVE:

                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Closes the posting menu 100 ms after the press instead of at once, and resets its toggle
     * flag; a Handler on the current thread's looper runs it.
     */
    public void setFlag() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                del_menu.setVisibility(View.GONE);
                isClickmenu = 0;
            }
        }, 100);
    }


    /**
     * Back is consumed in order: first by the Jzvd player if backPress() returns true, then by
     * closing an open posting menu. Otherwise the base fragment decides.
     */
    @Override
    public boolean onBackPressed() {
        CINAPP.getInstance().logE("father = onBackPressed");
        if (Jzvd.backPress()){
            return true;
        } else if (del_menu.getVisibility() == View.VISIBLE) {
            del_menu.setVisibility(View.GONE);
            isClickmenu = 0;
            return true;
        }
        return super.onBackPressed();
    }
}
