/*
 * Shows article categories as swipeable tabs, each page a ZixunListFragment given one category id.
 * onCreate binds views, registers on EventBus and reads the "title" extra, then init fetches the
 * category list over Volley while a progress dialog is up. On success an extra first category with
 * cid 0 is prepended and one fragment is built per category. The pager and tab strip are then
 * wired together, and the current page's fragment is asked to load its list. FirstEvent messages
 * named GetZixunList afterwards show or hide the one shared progress dialog.
 */
package com.example.oceanpowerchemical.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.fragment.ZixunListFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.interfaces.OnCustomDialogListener;
import com.example.oceanpowerchemical.interfaces.OnHeadlineSelectedListener;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.ZixunClassData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.MyDialog;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZixunListActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.img_right)
    public ImageView imgRight;

    public Intent intent;

    public RequestQueue requestQueue;

    public ProgressDialog pd; //加载数据对话框

    public SlidingTabLayout tabLayout;
    public ViewPager mViewpager;
    public FragmentPagerAdapter mAdapter;
    /**
     * One fragment per entry of mData, in the same order; the pager adapter reads both lists by
     * the same index.
     */
    public List<ZixunListFragment> mFragments = new ArrayList<>();

    /**
     * Index of the page last chosen by swipe or tab tap; initVideoClass opens this page and loads
     * its list.
     */
    public int currentTab = 0;
    /**
     * Category list from the server with the "全部" entry at index 0; replaced as a whole on each
     * successful fetch.
     */
    public List<ZixunClassData.DataBean> mData = new ArrayList<>();

    public RelativeLayout.LayoutParams layoutParams;

    public String title = "";

    public OnHeadlineSelectedListener mCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zixun_list);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // 关闭系统自带的软键盘，以免造成视图变形
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Binding must follow setContentView so the annotated ids exist in the inflated layout.
        ButterKnife.bind(this);

        // Registered before the request starts so FirstEvent posts reach onEventMainThread;
        // because the subscriber is sticky, the latest sticky FirstEvent is also delivered at
        // registration.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");

        init();
    }

    private void init() {
        tvTitle.setText(title);
        // The queue must be set before getVideoClass adds its request below.
        requestQueue = CINAPP.getInstance().getRequestQueue();

        // The tab strip and pager are looked up by id rather than bound; both must exist before
        // the category response arrives.
        tabLayout = (SlidingTabLayout) findViewById(R.id.title);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);

        getVideoClass();
    }

    /**
     * A tap on the back image closes the activity; any other id is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    //显示Dialog
    private void showDialog(String strMsg) {
        // The positive button closes the activity; the negative callback does nothing.
        MyDialog dialog = new MyDialog(ZixunListActivity.this, R.style.MyDialogStyle, "提示", strMsg, "", "确定", new OnCustomDialogListener() {
            @Override
            public void doPositive() {
                finish();
            }

            @Override
            public void doNegative() {

            }
        });
        dialog.show();
    }

    private void getVideoClass() {
        // On success onEventMainThread dismisses pd; the error listener of this request dismisses it too
        // and shows an error message.
        showProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl("https://api.example/index.php/api/Article/getArticleClassList"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("getZXClass", s);
                        // The body is parsed twice: first as ReturnData only to read the code,
                        // then as ZixunClassData for the list itself.
                        ReturnData data = MyTool.GsonToBean(s, ReturnData.class);
                        int code = data.getCode();
                        // Only a success code leads to building pages; with any other code the
                        // existing pages are left as they were.
                        if (code == Constant.Success) {
                            ZixunClassData returnData = MyTool.GsonToBean(s, ZixunClassData.class);
                            mData = returnData.getData();
                            // The prepended "全部" entry has cid 0, so with two server categories
                            // the pager gets three pages and index 0 is this entry.
                            ZixunClassData.DataBean firstData = new ZixunClassData.DataBean();
                            firstData.setClassname("全部");
                            firstData.setCid(0);
                            mData.add(0, firstData);

                            initVideoClass();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("getVideoClass", volleyError.toString());
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                showErrorMsg();

            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Rebuilds every fragment from mData; each gets a Bundle whose "cid" is its category id, so
     * the first page gets cid 0.
     */
    private void initVideoClass() {
        mFragments.clear();
        for (int i = 0; i < mData.size(); i++) {
            ZixunClassData.DataBean data = mData.get(i);
            ZixunListFragment listFragment = new ZixunListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("cid", data.getCid());
            listFragment.setArguments(bundle);
            mFragments.add(listFragment);
        }
        // The adapter is created only after mFragments is filled, because getCount and getItem
        // read that list directly.
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewpager.setAdapter(mAdapter);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                mViewpager.setCurrentItem(i);
                // Swipes and tab taps both keep currentTab in step with the visible page.
                currentTab = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The tab strip takes its titles from the adapter's getPageTitle, so mData and mFragments
        // must stay the same length.
        tabLayout.setViewPager(mViewpager);
        // Keeps all pages alive, so a loaded list is not rebuilt when its page scrolls off screen.
        mViewpager.setOffscreenPageLimit(mFragments.size());
        mViewpager.setPageMargin(5);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                CINAPP.getInstance().logE("onTabSelect &position--->" + position);
                mViewpager.setCurrentItem(position);
                currentTab = position;
            }

            @Override
            public void onTabReselect(int position) {
                CINAPP.getInstance().logE("onTabReselect &position--->" + position);
            }
        });

        // 显示当前选中的fragment并加载其列表
        mViewpager.setCurrentItem(currentTab);
        // currentTab is 0 on the first load, so this reaches the fragment with cid 0; the
        // prepended entry guarantees that index exists.
        mFragments.get(currentTab).getZixunList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops FirstEvent deliveries to the finished activity.
        EventBus.getDefault().unregister(this);
        if (mFragments != null && mFragments.size() > 0) {
            for (Fragment fragment : mFragments) {
                getSupportFragmentManager().beginTransaction().remove(fragment);
            }
        }
        // 调用unbindDrawables函数避免泄露
        unbindDrawables(findViewById(R.id.viewpager));
    }

    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    /** 开启粘性事件、在publisher线程中直接回调 **/
    public void onEventMainThread(FirstEvent event) {
        String msg = "onEventMainThread收到了消息：" + "getMsg = " + event.getMsg() + ", getCode = " + event.getCode();
        CINAPP.getInstance().logE("aaa", msg);

        // Only GetZixunList events are acted on: code "start" shows the dialog, and any other code
        // hides it after 500 ms.
        if (event.getMsg().equals("GetZixunList")) {
            if ("start".equals(event.getCode())) {
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showProgressDialog();
                    }
                });

            } else {
                Handler handler = new Handler();
                // If a new "start" arrives within the 500 ms, showProgressDialog finds pd still
                // showing and keeps it, and this runnable then dismisses that same dialog.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pd != null && pd.isShowing()) {
                            CINAPP.getInstance().logE("onEventPost  dismiss");
                            pd.dismiss();
                        }
                    }
                }, 500);
            }
        }
    }

    /* 若当前没有正在显示的dialog，则创建ProgressDialog，显示加载对话框 */
    private void showProgressDialog() {
        // Only one dialog at a time: while pd is showing, calls from getVideoClass and from
        // repeated "start" events share it.
        if (pd != null && pd.isShowing())
            return;
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);    // 点击dialog外部时不消失
        pd.setIndeterminate(true);
        // The listener does nothing; the back key can still cancel the dialog, since only outside
        // touches were disabled above.
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
            }
        });
        pd.setMessage("正在努力加载...");
        pd.show();
    }

    /**
     * unbindDrawables 功能：退出Activity时，调用unbindDrawables以避免内存泄露
     **/
    private void unbindDrawables(View view) {
        // Detaching the background's callback stops the drawable from holding a reference back to
        // its view.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView is skipped because it rejects removeAllViews; every other group is walked
        // children first, then emptied.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    /**
     * Reads mFragments and mData at the same position, so page i is titled with the class name of
     * category i.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mData.get(position).getClassname();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    /**
     * Only logs; the new intent is not kept, so the title and categories stay as first loaded.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CINAPP.getInstance().logE("ZixunListActivity onNewIntent", "Enter");

    }
}
