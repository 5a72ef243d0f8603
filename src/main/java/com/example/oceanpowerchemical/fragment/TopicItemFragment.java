/*
 * Shows topic categories as a tab strip over a pager, with one child page per category. The
 * category list comes from the app cache under "TopicListHome" or, on a cache miss, from a Volley
 * GET whose result is cached again. Once the list exists, initTopicClass builds the pages and
 * links the tab strip to the pager. Tapping a tab and swiping both set currentTab and call reLoad
 * on the chosen page. The fragment registers with EventBus for sticky FirstEvent posts, and it
 * needs the host activity to implement OnHeadlineSelectedListener, which the handler calls on
 * message 1.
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
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.interfaces.OnHeadlineSelectedListener;
import com.example.oceanpowerchemical.json.GetTopicListHome;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.ViewFindUtils;
import com.example.oceanpowerchemical.widget.ChildViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicItemFragment extends Fragment implements View.OnClickListener {

    /**
     * One page per entry of mData, at the same index; cleared and refilled by initTopicClass.
     */
    public List<VideosFragment> mFragments = new ArrayList<>();
    public View decorView;

    public ChildViewPager mViewpager;
    public FragmentPagerAdapter mAdapter;

    public RequestQueue requestQueue;
    public RelativeLayout.LayoutParams layoutParams;

    /**
     * Index of the selected page, kept in the fragment so a rebuild of the pages reopens the same
     * tab at the end of initTopicClass.
     */
    public int currentTab = 0;
    public int mPosition = 0;

    /**
     * Category list; its order gives each tab's title (getPageTitle) and its page position.
     */
    public List<GetTopicListHome.DataBean> mData = new ArrayList<>();

    public ProgressDialog pd;

    public Intent intent;

    @BindView(R.id.title)
    public SlidingTabLayout title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        decorView = inflater.inflate(R.layout.fragment_topics, null);
        ButterKnife.bind(this, decorView);

        // Paired with the unregister in onDestroy, so events can arrive while the view is rebuilt
        // and a recreated view finds the fragment registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        return decorView;
    }

    /**
     * A cache hit builds the pages at once with no request. On a miss, the null is replaced by an
     * empty list so getPageTitle and the size check in onHiddenChanged have a list to read, and
     * then the fetch starts. An exception from initTopicClass is swallowed, which leaves the pager
     * without pages.
     */
    private void init() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        // Unchecked cast of whatever getTopicList saved under the same key.
        mData = (List<GetTopicListHome.DataBean>) CINAPP.getInstance().getCatch("TopicListHome");
        if (mData != null) {
            try {
                initTopicClass();
            } catch (Exception e) {
            }
        } else {
            mData = new ArrayList<>();
            getTopicList();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        CINAPP.getInstance().logE("VideoClassesFragment onHiddenChanged  hidden ="
                + hidden);
        // Only when the fragment becomes visible again: an empty or missing list means no
        // categories arrived yet, so the fetch is retried.
        if (hidden == false) {
            if (mData == null || mData.size() == 0) {
                getTopicList();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is rethrown with a message naming the interface; mCallback is later
            // used by the handler for message 1.
            mCallback = (OnHeadlineSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    public OnHeadlineSelectedListener mCallback;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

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

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so the last FirstEvent posted before registration is delivered on register; POSTING
     * runs it on the poster's thread. It only logs the message and code.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventPost(FirstEvent event) {
        String msg = "onEventMainThread收到了消息：" + "getMsg = " + event.getMsg() + ", getCode = " + event.getCode();
        CINAPP.getInstance().logE("aaa", msg);
        if (event.getMsg().equals("refresh")) {

        } else if (event.getMsg().equals("goclass")) {

        }

    }

    /**
     * The loading dialog shown here is dismissed on every outcome: unparsable reply, success code,
     * any other code, and network error.
     */
    private void getTopicList() {
        AndroidTool.showLoadDialog(getActivity());
        // Credentials travel in the query string, which is why the log below cuts the URL at "?".
        String url = "https://api.example/index.php/api/topic/getTopicList"
                + "?accessToken="
                + CINAPP.getInstance().getAccessToken()
                + "&accessSecret=" + CINAPP.getInstance().getAcessSecret()
                + "&user_id=" + CINAPP.getInstance().getUId() + "&get_tree=1";
        // Log only the endpoint so the access token and secret stay out of the log
        CINAPP.getInstance().logE("getTopicList",
                "url==" + url.split("\\?")[0]);
        StringRequest request = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {

                // The reply is parsed twice: as ReturnData to read the code, then as
                // GetTopicListHome for the category payload.
                ReturnData data = MyTool.GsonToBean(arg0,
                        ReturnData.class);
                CINAPP.getInstance().logE("getTopicList arg0", arg0);
                if (data == null) {
                    AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                    AndroidTool.dismissLoadDialog();
                } else if (data.getCode() == Constant.Success) {
                    GetTopicListHome getSubjects = MyTool.GsonToBean(arg0, GetTopicListHome.class);
                    // Clear plus addAll refills the same list instance that the adapter's
                    // getPageTitle reads.
                    mData.clear();
                    mData.addAll(getSubjects.getData());
                    CINAPP.getInstance().saveCatch("TopicListHome", (Serializable) mData);
                    // A successful but empty list builds no pages; showing the fragment again
                    // fetches anew (onHiddenChanged).
                    if (mData.size() > 0) {
                        try {
                            initTopicClass();
                        } catch (Exception e) {
                        }
                    }
                    AndroidTool.dismissLoadDialog();
                } else {
                    AndroidTool.dismissLoadDialog();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("getTopicList ErrorListener", arg0.toString());
                AndroidTool.dismissLoadDialog();
            }
        });
        // getTopicList can also run from onHiddenChanged, so the queue is fetched here if it is
        // still unset.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * Builds one page per category, each with an empty Bundle, so the adapter count equals mData's
     * size. For example, 3 categories give 3 pages and an offscreen limit of 3, which keeps all of
     * them alive.
     */
    private void initTopicClass() {
        mFragments.clear();
        for (int i = 0; i < mData.size(); i++) {
            AliyunVideosFragment fragment = new AliyunVideosFragment();
            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);
            mFragments.add(fragment);
        }
        mViewpager = ViewFindUtils
                .find(decorView, R.id.viewpager);
        // The pages are this fragment's children, so they go with its view.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewpager.setAdapter(mAdapter);

        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                mViewpager.setCurrentItem(arg0);
                currentTab = arg0;
                // Each selection, by swipe or tab, asks that page to reload its content.
                mFragments.get(arg0).reLoad();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Looked up again from decorView; it resolves the same R.id.title view as the bound field.
        SlidingTabLayout title = ViewFindUtils.find(decorView, R.id.title);

        title.setViewPager(mViewpager);
        // A limit equal to the page count stops the pager from destroying any page as the user
        // moves between tabs.
        mViewpager.setOffscreenPageLimit(mFragments.size());
        mViewpager.setPageMargin(5);

        title.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                //tab选中的时候切换ViewPager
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

        // Restores the remembered tab; on the first build it is 0.
        mViewpager.setCurrentItem(currentTab);

    }

    // 数据适配器
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The count comes from mFragments while titles index mData, so the two lists must stay the
         * same length, as initTopicClass ensures.
         */
        public int getCount() {
            return mFragments.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return mData.get(position).getCate_name();
        }

        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

    }

    /**
     * Created without a Looper argument, so it uses the looper of the thread that builds the
     * fragment. Message what 1 calls the host's onArticleSelected(1), and any other value is
     * ignored.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mCallback.onArticleSelected(1);
                    break;

                default:
                    break;
            }
        }
    };

}
