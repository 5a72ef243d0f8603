/*
 * Runs the management screen for one circle: a tab strip over a pager of management fragments, all
 * keyed by the circle's fid. With a nonzero fid, afterView fetches the circle detail through
 * Volley, copies it into a HotCircleModel.DataBean and then builds the tabs. With fid 0, it builds
 * them straight from the hotCircleModel extra. initDatas creates five fragments but only gives the
 * circle owner all five; the adapter pairs mFragments and mTitles by index, so titles follow the
 * list order. Every exit through finish clears the app-wide circle list.
 */
package com.example.oceanpowerchemical.activity.circle;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.fragment.circlemanage.CircleClassifyFragment;
import com.example.oceanpowerchemical.fragment.circlemanage.CircleClassifyFragment_;
import com.example.oceanpowerchemical.fragment.circlemanage.CircleGroupSetFragment;
import com.example.oceanpowerchemical.fragment.circlemanage.CircleGroupSetFragment_;
import com.example.oceanpowerchemical.fragment.circlemanage.CircleGroupTransferFragment;
import com.example.oceanpowerchemical.fragment.circlemanage.CircleGroupTransferFragment_;
import com.example.oceanpowerchemical.fragment.circlemanage.CircleManageMemberFragment;
import com.example.oceanpowerchemical.fragment.circlemanage.CircleMemberReviewFragment;
import com.example.oceanpowerchemical.fragment.circlemanage.CircleMemberReviewFragment_;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.circle.CircleDetailModel;
import com.example.oceanpowerchemical.json.circle.HotCircleModel;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.MuiltViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_circlemanagedetail_layout)
public class CircleManageDetailActivity extends SlidingActivity {

    @ViewById
    public ImageView img_back;
    @ViewById
    public TextView tv_title;
    @ViewById
    public SlidingTabLayout stabLayout;
    @ViewById
    public MuiltViewPager mViewpager;
    /**
     * Indexed by pager position, in the same order initDatas adds fragments. Non-owners get only
     * three pages, and getCount follows mFragments, so the last two titles are never asked for in
     * that case.
     */
    public String[] mTitles = {"圈子设置", "成员审核", "成员管理", "主题分类", "圈子转让"};
    /**
     * Filled only by initDatas; the adapter's count and items come from this list.
     */
    public List<BaseFragment> mFragments;
    public CircleGroupSetFragment circleGroupSetFragment;
    public CircleGroupTransferFragment circleGroupTransferFragment;
    public CircleManageMemberFragment circleManageMemberFragment;
    public CircleMemberReviewFragment circleMemberReviewFragment;
    public CircleClassifyFragment circleClassifyFragment;
    public FragmentPagerAdapter mAdapter;
    public RequestQueue requestQueue;

    /**
     * Read from the intent before afterView runs; when fid is 0 this is the only source of the
     * circle's data.
     */
    @Extra
    public HotCircleModel.DataBean hotCircleModel;
    /**
     * Nonzero selects the network path in afterView. An absent extra leaves the int default of 0.
     */
    @Extra
    public int fid;
    /**
     * Only the value 2 has an effect: it opens the pager on position 2.
     */
    @Extra
    public int flag;

    @AfterViews
    public void afterView() {
        // Set before any branch, so whichever path later calls finish returns this result code to
        // the caller.
        setResult(621);
        if (fid != 0) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
            getTopicInfo();
        } else {
            initDatas();
        }
    }

    /**
     * Fetches the circle detail for fid and the current user. Only a success response that arrives
     * while hotCircleModel is still null builds the tabs. A non-null model leaves the pager unset,
     * and any other code or a network error shows an error message.
     */
    private void getTopicInfo() {
        final String getCircleGroupdetailstring = "https://api.example/index.php/api/circle_news/getDetailsByFid?user_id=" + CINAPP.getInstance().getUId() + "&fid=" + fid;
        CINAPP.getInstance().logE("getTopicInfo", CINAPP.getInstance().getMethodGETUrl(getCircleGroupdetailstring));
        StringRequest getCircleGroupdetaillistRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(getCircleGroupdetailstring), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("getTopicInfo", s);
                // The body is parsed twice: first as the generic ReturnData to read the code, then
                // as CircleDetailModel for the payload.
                ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                if (returnData == null) {
                    showErrorMsg();
                    return;
                } else if (returnData.getCode() == Constant.Success) {
                    CircleDetailModel circleDetailModel = MyTool.GsonToBean(s, CircleDetailModel.class);
                    if (hotCircleModel == null) {
                        // Thirteen fields are copied one by one; any DataBean field not listed
                        // here keeps its default.
                        HotCircleModel.DataBean dataBean = new HotCircleModel.DataBean();
                        dataBean.member_num = circleDetailModel.data.member_num;
                        dataBean.owner_uid = circleDetailModel.data.owner_uid;
                        dataBean.gid = circleDetailModel.data.gid;
                        dataBean.posts = circleDetailModel.data.posts;
                        dataBean.integral = circleDetailModel.data.integral;
                        dataBean.owner_username = circleDetailModel.data.owner_username;
                        dataBean.fid = circleDetailModel.data.fid;
                        dataBean.group_status = circleDetailModel.data.group_status;
                        dataBean.is_focus = circleDetailModel.data.is_focus;
                        dataBean.is_join = circleDetailModel.data.is_join;
                        dataBean.description = circleDetailModel.data.description;
                        dataBean.name = circleDetailModel.data.name;
                        dataBean.logo = circleDetailModel.data.logo;
                        // Stored in the field before setData, because initDatas reads
                        // hotCircleModel rather than the argument it was given.
                        hotCircleModel = dataBean;
                        setData(dataBean);
                    }

                } else {
                    showErrorMsg();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("getTopicInfo", volleyError.toString());
                showErrorMsg();
            }
        });
        // afterView sets the queue only on the fid path; this guard lets the request be sent from
        // any caller.
        if (requestQueue == null) requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(getCircleGroupdetaillistRequest);
    }

    /**
     * Does not use the bean beyond the null check. A null bean builds nothing, and a non-null one
     * hands over to initDatas, which reads the field.
     */
    public void setData(HotCircleModel.DataBean dataBean) {
        if (dataBean != null) {
            initDatas();
        }
    }

    /**
     * Each call creates new fragment instances, a fresh list and a new adapter; it is reached once
     * per load, from afterView or from a successful fetch.
     */
    private void initDatas() {
        tv_title.setText("管理圈子");
        mFragments = new ArrayList<>();
        // Every fragment receives the same fid, either through its builder or through newInstance.
        circleGroupSetFragment = CircleGroupSetFragment_.builder().fid(hotCircleModel.fid).build();
        circleMemberReviewFragment = CircleMemberReviewFragment_.builder().fid(hotCircleModel.fid).build();
        circleManageMemberFragment = new CircleManageMemberFragment();
        circleManageMemberFragment = circleManageMemberFragment.newInstance(hotCircleModel.fid);
        circleClassifyFragment = CircleClassifyFragment_.builder().fid(hotCircleModel.fid).build();
        circleGroupTransferFragment = CircleGroupTransferFragment_.builder().fid(hotCircleModel.fid).build();
        if (hotCircleModel != null) {
            // The current user id is compared with owner_uid. For example, uid 7 and owner_uid 7
            // give five pages with classify and transfer appended, while uid 8 gives the first
            // three only.
            if (CINAPP.getInstance().getUId() != hotCircleModel.owner_uid) {
                mFragments.add(circleGroupSetFragment);
                mFragments.add(circleMemberReviewFragment);
                mFragments.add(circleManageMemberFragment);
            } else {
                mFragments.add(circleGroupSetFragment);
                mFragments.add(circleMemberReviewFragment);
                mFragments.add(circleManageMemberFragment);
                mFragments.add(circleClassifyFragment);
                mFragments.add(circleGroupTransferFragment);
            }
        }

        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewpager.setAdapter(mAdapter);
        // The limit equals the page count, e.g. 5 for an owner, so every page stays alive while
        // the user switches between them.
        mViewpager.setOffscreenPageLimit(mFragments.size());
        mViewpager.setPageMargin(5);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                mViewpager.setCurrentItem(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Bound after the adapter is attached, because the tab strip takes its titles from the
        // adapter's getPageTitle.
        stabLayout.setViewPager(mViewpager);
        stabLayout.setOnTabSelectListener(new OnTabSelectListener() {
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
        if (!TextUtils.isEmpty(flag + "")) {
            // Position 2 is the member management page in both the owner and non-owner lists, so
            // flag 2 opens it in either case.
            if (flag == 2) {
                mViewpager.setCurrentItem(flag);
            }
        }
    }

    @Click
    public void img_back() {
        finish();
    }

    /**
     * Both the back image and the system back route through here, so the shared circle list is
     * cleared on every way out.
     */
    @Override
    public void finish() {
        super.finish();
        CINAPP.getInstance().getCirclelist().clear();
    }

    /**
     * Inner class, so it reads the activity's current mFragments and mTitles at each call rather
     * than holding copies.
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
