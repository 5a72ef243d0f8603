/*
 * Shows a pager of video categories, one tab and one page per category. On creation it binds the
 * views, registers with EventBus, sets the avatar and asks for the category list. The server
 * reply, or the cached list when offline, fills mData, and initVideoClass builds mFragments from
 * it in the same order; the adapter and tab layout then read both lists by the same index. Tab and
 * page selection keep currentTab and call reLoad on the chosen page. Sticky FirstEvent messages
 * refresh the avatar or jump to a named category, and onDestroy cancels requests tagged with this
 * fragment and unregisters.
 */
package com.example.oceanpowerchemical.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.activity.SeekPostActivity;
import com.example.oceanpowerchemical.activity.TeachingActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.VideoBaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.interfaces.OnHeadlineSelectedListener;
import com.example.oceanpowerchemical.json.GetVideoClassData;
import com.example.oceanpowerchemical.utils.MyTool;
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
 * 显示课堂和课程的分类，默认选中小视频
 */
public class VideoClassesFragment extends VideoBaseFragment implements View.OnClickListener {
    public View decorView;

    public RequestQueue requestQueue;

    /**
     * One AliyunVideosFragment per entry of mData, at the same index; the adapter and both
     * listeners use a single position for both lists, so they must stay the same length.
     */
    public List<VideosFragment> mFragments = new ArrayList<>();
    public ViewPager mViewpager;
    public FragmentPagerAdapter mAdapter;
    public Intent intent;
    public RelativeLayout.LayoutParams layoutParams;

    @BindView(R.id.img_code)
    public ImageView imgCode;
    @BindView(R.id.tv_seek)
    public TextView tvSeek;
    @BindView(R.id.img_right)
    public RoundImageView imgRight;
    @BindView(R.id.img_shouke)
    public ImageView img_shouke;
    @BindView(R.id.title)
    public SlidingTabLayout title;

    public OnHeadlineSelectedListener mCallback;
    /**
     * Page to show after a rebuild. initVideoClass sets it to the index of a "小视频" entry, and
     * selection updates it; if no such entry exists, the previous value is kept.
     */
    public int currentTab = 0;
    /**
     * Starts empty; onHiddenChanged treats an empty or null list as not loaded yet.
     */
    public List<GetVideoClassData.DataBean> mData = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        decorView = inflater.inflate(R.layout.fragment_video_classes, null);
        ButterKnife.bind(this, decorView);
        // Registering after ButterKnife.bind matters: a sticky subscriber receives the latest
        // sticky FirstEvent during this call, and the "refresh" branch then needs imgRight already
        // bound.
        EventBus.getDefault().register(this);

        // 获取app的Version code
        CINAPP.getInstance().setVersonCode(VersionUtils.getVerCode(getActivity()));

        init();

        return decorView;
    }

    private void init() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        imgCode.setOnClickListener(this);
        tvSeek.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        img_shouke.setOnClickListener(this);

        // 设置用户显示图像
        if(CINAPP.getInstance().getUId() == -1){
            imgRight.setImageDrawable(getResources().getDrawable(R.mipmap.wd));
        } else {
            if (!TextUtils.isEmpty(CINAPP.getInstance().getHeadImg())){
                ImageLoader.getInstance().displayImage(CINAPP.getInstance().getHeadImg(), imgRight);
            }
        }

        getVideoClass();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        CINAPP.getInstance().logE("VideoClassesFragment onHiddenChanged  hidden =" + hidden);
        // When the fragment is shown again with no categories (request failed, or offline with
        // nothing cached), the list is fetched again; a loaded list is not refreshed.
        if(!hidden){
            if(mData == null){
                getVideoClass();
            } else if(mData.size() == 0){
                getVideoClass();
            }
        }
    }

    /**
     * 宿主Activity须实现OnHeadlineSelectedListener，作为回调保存
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Cast at attach time, so a host without the interface fails at once rather than at
            // the first click.
            mCallback = (OnHeadlineSelectedListener) activity;
        } catch (ClassCastException e){
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onClick(View view) {
        // img_right hands control to the host with 4. tv_seek sends a user with id -1 to login and
        // anyone else to the search screen with type 1.
        switch (view.getId()){
            case R.id.img_right:
                mCallback.onArticleSelected(4);
                break;
            case R.id.tv_seek:
                if(CINAPP.getInstance().getUId() == -1){
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                } else {
                    intent = new Intent(getActivity(), SeekPostActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
                break;

            case R.id.img_shouke:
                Intent intent = new Intent(getActivity(), TeachingActivity.class);
                intent.putExtra("title", "我要授课");
                startActivity(intent);
                // Called right after startActivity, so the two animations apply to that
                // transition.
                getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                break;
        }
    }

    public ProgressDialog pd;
    private void initDialog(){
        // Modal progress dialog; a touch outside does not close it, and cancelling only dismisses
        // it.
        pd = new ProgressDialog(getActivity());
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener(){
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
        pd.setMessage("登录中");
        pd.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A request still in flight is cancelled, so its answer never reaches a detached fragment.
        CINAPP.getInstance().getRequestQueue().cancelAll(this);
        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    // 在哪个线程调用该函数，该函数就在对应线程执行
    @Subscribe(sticky = true,threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event){
        // ThreadMode.POSTING runs this on whichever thread posted the event, so view changes below
        // are sent through runOnUiThread.
        String str = "onEventMainThread收到了消息："+"getMsg = " +event.getMsg()+", getCode = " +event.getCode();
        CINAPP.getInstance().logE("aaa", str);

        // "refresh" repeats the avatar logic from init, for example after a login state change.
        if(event.getMsg().equals("refresh")){
            // 设置用户显示图像
            if(CINAPP.getInstance().getUId() == -1){
                imgRight.setImageDrawable(getResources().getDrawable(R.mipmap.wd));
            } else {
                if (!TextUtils.isEmpty(CINAPP.getInstance().getHeadImg())){
                    ImageLoader.getInstance().displayImage(CINAPP.getInstance().getHeadImg(), imgRight);
                }
            }
        } else if(event.getMsg().equals("goclass")){ // 跳转课程和小视频
            if(event.getCode().equals("subject")) { // 课程
                // Each category whose name exactly equals "课程" posts a page change. For names
                // ["讲堂", "课程", "小视频"] and code "subject", the pager moves to 1. With duplicate
                // names the last match wins, and with an empty mData nothing happens.
                for (int i = 0; i < mData.size(); i++) {
                    if(mData.get(i).getName().equals("课程")){
                        final int position = i;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CINAPP.getInstance().logE("课程 == " + position);
                                mViewpager.setCurrentItem(position);
                            }
                        });
                    }
                }
            } else if(event.getCode().equals("video")) { // 小视频
                for (int i = 0; i < mData.size(); i++) {
                    if(mData.get(i).getName().equals("小视频")){
                        final int position = i;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CINAPP.getInstance().logE("小视频 == " + position);
                                mViewpager.setCurrentItem(position);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * 获取课堂课程分类，无网络时读取缓存
     */
    private void getVideoClass(){
        // Offline, the list saved by the last successful request is used and no request is made;
        // with none saved yet there are no pages.
        if(!MyTool.isNetworkConnected(getActivity())){
            // Reads back whatever saveCatch stored under the same key after the last successful
            // response.
            mData = (List<GetVideoClassData.DataBean>)CINAPP.getInstance().getCatch("getVideoClass");
            if(mData == null) mData = new ArrayList<>();
            initVideoClass();
            return;
        }
        // The reply is parsed with Gson. Only when its code equals Constant.Success are the
        // categories stored, cached and turned into pages; any other code or a network error keeps
        // the current mData, which lets onHiddenChanged retry when it is empty.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl("https://api.videoforum.example/index.php/api/video/getVideoClass"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("getVideoClass", s);
                        GetVideoClassData data = MyTool.GsonToBean(s, GetVideoClassData.class);
                        if(data.getCode() == Constant.Success){
                            mData = data.getData();
                            CINAPP.getInstance().saveCatch("getVideoClass", (Serializable) mData);
                            initVideoClass();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("getVideoClass", volleyError.toString());
            }
        });
        // Falls back to the application queue if the field has not been set yet.
        if(requestQueue == null) requestQueue = CINAPP.getInstance().getRequestQueue();
        // The tag lets cancelAll(this) in onDestroy drop this request.
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);
    }

    /**
     * A message with what == 1 asks the host to switch to 1; other values are ignored.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    mCallback.onArticleSelected(1);
                    break;
            }
        }
    };

    /**
     * Rebuilds every page from mData: the page list is cleared and refilled, then a new adapter is
     * set on the pager and the tab layout is wired to it.
     */
    private void initVideoClass(){
        mFragments.clear();
        VideosFragment videosFragment;
        for(int i = 0; i < mData.size(); i++){
            GetVideoClassData.DataBean dataBean = mData.get(i);
            // With several "小视频" entries, the last one sets currentTab.
            if("小视频".equals(dataBean.getName())) {
                currentTab = i;
            }
            videosFragment = new AliyunVideosFragment();

            Bundle bundle = new Bundle();
            // Each page receives its category's type, id and name as arguments.
            bundle.putInt("type", dataBean.getType());
            bundle.putInt("id", dataBean.getId());
            bundle.putString("name", dataBean.getName());
            videosFragment.setArguments(bundle);

            mFragments.add(videosFragment);
        }

        mViewpager = (ViewPager) ViewFindUtils.find(decorView,R.id.viewpager);
        mAdapter = new MyPagerAdapter(getActivity().getSupportFragmentManager());
        mViewpager.setAdapter(mAdapter);//给ViewPager设置适配器
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                mViewpager.setCurrentItem(position);
                currentTab = position;
                // The teaching button shows only for categories whose names contain "讲堂" or "课程".
                // For example, "化工讲堂" shows it and "小视频" hides it.
                if(mData.get(position).getName().contains("讲堂") ||
                    mData.get(position).getName().contains("课程"))
                    img_shouke.setVisibility(View.VISIBLE);
                else img_shouke.setVisibility(View.GONE);
                // The page that becomes current is asked to load again on each selection.
                mFragments.get(position).reLoad();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        SlidingTabLayout mSlidingTabLayout = (SlidingTabLayout)ViewFindUtils.find(decorView,R.id.title);
        mSlidingTabLayout.setViewPager(mViewpager);
        // 要提前加载全部界面 先设置这个
        mViewpager.setOffscreenPageLimit(mFragments.size());
        mViewpager.setPageMargin(5);

        //tab点击事件
        mSlidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                CINAPP.getInstance().logE("onTabSelect &position--->" + position);
                // Changing the page here also fires onPageSelected, which calls reLoad for the
                // same position.
                mViewpager.setCurrentItem(position);
                currentTab = position;
                mFragments.get(position).reLoad();
            }

            @Override
            public void onTabReselect(int position) {
                CINAPP.getInstance().logE("onTabReselect &position--->" + position);
            }
        });

        // Opens on the "小视频" page when one exists; otherwise the kept currentTab is used.
        mViewpager.setCurrentItem(currentTab);
    }

    // 各分类Fragment的ViewPager适配器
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
            return mData.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
