/*
 * Shows topic categories as a tabbed pager. On view creation it reads the category list from an
 * app-level cache, or fetches it with Volley when the cache is empty, then builds one
 * TopicFragment per category and links a ViewPager to a SlidingTabLayout. Sticky FirstEvent
 * messages from EventBus can start a new fetch, and a successful fetch replaces mData's contents,
 * rewrites the cache and rebuilds every page. The fetch callback, the page and tab listeners and
 * the inner adapter all share currentTab, mData and mFragments by index. The host activity must
 * implement OnHeadlineSelectedListener, which onAttach enforces.
 */
package com.example.oceanpowerchemical.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.interfaces.OnHeadlineSelectedListener;
import com.example.oceanpowerchemical.json.GetTopicListHome;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.ViewFindUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicsFragment extends BaseFragment implements View.OnClickListener {

    public List<TopicFragment> mFragments = new ArrayList<TopicFragment>();
    public View decorView;
    public ViewPager mViewpager;
    public FragmentPagerAdapter mAdapter;
    /**
     * Set to true when the server answers with a non-success code, so that a later "topicrefresh"
     * event retries the fetch while no topics are loaded; reset to false on success.
     */
    public boolean isFirstTime = false;
    public RelativeLayout.LayoutParams layoutParams;
    public Intent intent;
    @BindView(R.id.title)
    public SlidingTabLayout title;

    /**
     * Page to select after each rebuild: 0 for a signed-in user (uid not -1), 1 for a guest;
     * afterwards it follows the last swiped page or tapped tab.
     */
    public int currentTab = 0;
    public RequestQueue requestQueue;//volley请求队列
    public OnHeadlineSelectedListener mCallback;
    public int mPosition = 0;
    // 数据源
    public List<GetTopicListHome.DataBean> mData = new ArrayList<GetTopicListHome.DataBean>();

    /**
     * Only messages with what == 1 are acted on, and they pass 1 to the host activity's callback.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                mCallback.onArticleSelected(1);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        decorView =  inflater.inflate(R.layout.fragment_topics, null);
        ButterKnife.bind(this,decorView);
        // The subscriber method is sticky, so EventBus can deliver the last posted FirstEvent
        // during this call, before init has run; mData is still the empty field list at that
        // point, so a "reconnect_load" event starts a fetch.
        EventBus.getDefault().register(this);
        if (CINAPP.getInstance().getUId()!=-1){
            currentTab = 0;
        }else{
            currentTab = 1;
        }

        init();
        return decorView;
    }
    /**
     * A non-empty list under "TopicListHome" (saved by a successful fetch) builds the pages
     * without touching the network; otherwise mData is replaced with an empty list, since the
     * cache may return null, and a fetch begins.
     */
    private void init() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        mData = new ArrayList<GetTopicListHome.DataBean>();
        mData = (List<GetTopicListHome.DataBean>) CINAPP.getInstance().getCatch("TopicListHome");
        if (mData!=null&&mData.size()>0){
            initTopicClass();
        }else{
            mData = new ArrayList<GetTopicListHome.DataBean>();
            getTopicList();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            mCallback = (OnHeadlineSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Handles three messages. "reconnect_load" must match both msg and code,
     * "newtokenchongxinhuoqu" always refetches, and "topicrefresh" refetches only after a
     * non-success response has set isFirstTime. Any other message is only logged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("TopicsFragment","onEventMainThread收到了消息："+"getMsg = " + event.getMsg()+", getCode = "+ event.getCode());
        // The size checks below start a fetch only while no topics are loaded yet.
        if (event.getMsg().equals("reconnect_load")&&event.getCode().equals("reconnect_load")){
            if (mData.size()==0){
                getTopicList();
            }
        }else if (event.getMsg().equals("newtokenchongxinhuoqu")){
            getTopicList();
        }else if(event.getMsg().equals("topicrefresh")){
            if (isFirstTime){
                if (mData.size()==0){
                    getTopicList();
                    CINAPP.getInstance().logE("getTopicList","进入此方法");
                }
            }
        }
    }

    /**
     * 获取所有主题
     */
    private void getTopicList(){
        AndroidTool.showLoadDialog(getActivity());
        // Guests (uid -1) are sent as user_id 0.
        int userId = 0;
        if (CINAPP.getInstance().getUId()!= -1){
            userId = CINAPP.getInstance().getUId();
        }
        String url = "https://api.board.example/index.php/api/topic/getTopicList?accessToken="+CINAPP.getInstance().getAccessToken()
                +"&accessSecret="+CINAPP.getInstance().getAcessSecret()+"&user_id="+userId+"&get_tree=1";
        CINAPP.getInstance().logE("getTopicList", "user_id==" + userId);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                ReturnData mReturnData = MyTool.GsonToBean(arg0, ReturnData.class);
                CINAPP.getInstance().logE("getTopicList arg0", arg0);
                // Unparseable body: the toast needs getResources, so it is shown only while the
                // fragment is still added.
                if (mReturnData == null) {
                    if (isAdded()) {
                        AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                    }
                    AndroidTool.dismissLoadDialog();
                }else{
                    // mData is cleared and refilled in place, so the adapter, which reads the same
                    // list object, sees the new categories once initTopicClass rebuilds it.
                    if (mReturnData.getCode() == Constant.Success){
                        isFirstTime = false;
                        GetTopicListHome home = MyTool.GsonToBean(arg0, GetTopicListHome.class);
                        mData.clear();
                        mData.addAll(home.getData());
                        CINAPP.getInstance().saveCatch("TopicListHome",(Serializable)mData);
                        if (isFirstTime==false){
                            isFirstTime = false;
                            initTopicClass();
                        }
                    }else{
                        // A non-success code leaves mData untouched and lets a later
                        // "topicrefresh" event try again.
                        isFirstTime = true;
                    }
                }
                AndroidTool.dismissLoadDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("getTopicList ErrorListener", arg0.toString());
                // Network errors only close the dialog; mData stays as it was, so an empty list
                // can still be refilled by a later "reconnect_load" event.
                AndroidTool.dismissLoadDialog();
            }
        });
        // A fetch started by a sticky event during EventBus registration runs before init assigns
        // the queue, so the queue is looked up here as well.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);

    }
    /**
     * Rebuilds every page from mData. mData must hold at least one entry, because mData.get(0) is
     * read unguarded.
     */
    private void initTopicClass() {// 初始化主题分类
        // FragmentPagerAdapter looks for existing child fragments by tag before calling getItem.
        // Removing the old pages and executing the transaction at once keeps the new adapter from
        // reusing stale fragments.
        if (!mFragments.isEmpty()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (TopicFragment fragment : mFragments) {
                transaction.remove(fragment);
            }
            transaction.commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
        }
        mFragments.clear();
        // Prepends a "我的" entry with cate_id 0 and an empty list unless index 0 already has
        // cate_id 0. This keeps a rebuild over the same list from adding it twice. Three server
        // categories become four pages, with this entry at index 0.
        if (mData.get(0).getCate_id()!=0){
            GetTopicListHome.DataBean mAllTopic = new GetTopicListHome.DataBean();
            mAllTopic.setCate_id(0);
            mAllTopic.setCate_name("我的");
            mAllTopic.setList(new ArrayList<>());
            mData.add(0,mAllTopic);
        }
        // ViewPager showview & set adapyer
        for (int i = 0; i < mData.size(); i++) {
            Fragment topicFragment = new TopicFragment();
            Bundle args = new Bundle();  //设置参数
            // The index matches both the adapter position and the mData index, so titles and pages
            // stay aligned.
            args.putInt("position", i);// 0开始
            args.putSerializable("data", (Serializable) mData.get(i).getList());
            topicFragment.setArguments(args);//使用Bundle将参数（position，数据源）传递到Fragment（关键点）

            if (!topicFragment.isAdded()) {
                mFragments.add((TopicFragment) topicFragment);
            }
        }
        mViewpager = (ViewPager) ViewFindUtils.find(decorView,R.id.viewpager);
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewpager.setAdapter(mAdapter);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                mViewpager.setCurrentItem(arg0);
                currentTab = arg0;
                mFragments.get(arg0).reLoad();
            }
        });
        SlidingTabLayout tab_title = (SlidingTabLayout)ViewFindUtils.find(decorView, R.id.title);
        tab_title.setViewPager(mViewpager);

        // The offscreen limit equals the page count, so every category page stays alive once
        // created.
        mViewpager.setOffscreenPageLimit(mFragments.size());// viewpager的缓存界面数
        mViewpager.setPageMargin(5);// viewpagr之间的距离
        tab_title.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                CINAPP.getInstance().logE("onTabSelect &position--->" + position);
                mViewpager.setCurrentItem(position);
                currentTab = position;
                mFragments.get(position).reLoad();
            }

            @Override
            public void onTabReselect(int position) {
                CINAPP.getInstance().logE("onTabReselect &position--->" + position);
            }
        });
        // For a guest currentTab is 1, which after the prepend is the first server category rather
        // than "我的".
        mViewpager.setCurrentItem(currentTab);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    public boolean isVisibleToUser = false;

    /**
     * getCount comes from mFragments and titles come from mData. Both lists are filled by the same
     * loop after the prepend, so they have the same length.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);

            CINAPP.getInstance().logE("MyPagerAdapter " + " position =");
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CINAPP.getInstance().logE("MyPagerAdapter " + " position =" + position);
            return mData.get(position).getCate_name();
        }

        @Override
        public Fragment getItem(int position) {

            CINAPP.getInstance().logE("MyPagerAdapter " + " position =" + position);
            return mFragments.get(position);
        }

    }
}
