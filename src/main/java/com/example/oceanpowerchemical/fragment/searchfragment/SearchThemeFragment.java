/*
 * Hosts the theme search screen: a keyword label, a follow button and a two-page pager, with
 * all-content search on page 0 and title search on page 1. The keyword comes from the app's stored
 * search name and is handed to whichever page is showing through its getSearchData; changing page
 * or tab passes the current keyTag to the newly shown page. Each child ignores a keyword it
 * already holds, so switching pages only fetches when that page has not yet searched for the word.
 * The follow button posts the keyword with the user id so the user follows it.
 */
package com.example.oceanpowerchemical.fragment.searchfragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.MuiltViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_searchtheme_layout)
public class SearchThemeFragment extends SearchBaseFragment implements View.OnAttachStateChangeListener  {
    /**
     * 滑动Viewpager 系列
     */
    @ViewById
    public TextView key_word;
    @ViewById
    public TextView tv_guanzhu;
    @ViewById
    public MuiltViewPager mViewpager;
    @ViewById
    public SlidingTabLayout stabLayout;
    /**
     * Index order must match mFragments: index 0 is the content page, index 1 the title page.
     */
    public String[] mTitles = {"搜索全部","搜索标题"};
    public List<SearchBaseFragment> mFragments;
    public FragmentPagerAdapter mAdapter;
    public SearchNewTitleFragment searchNewTitleFragment;
    public SearchNewContentFragment searchNewContentFragment;
    public int currentPosition = 0;
    /**
     * The keyword shown and last passed down; getSearchData compares against it to skip repeats.
     */
    public String keyTag= "";
    public RequestQueue requestQueue;

    /**
     * Views are injected before this runs, so the label and pager are available; initDatas then
     * searches with keyTag on page 0.
     */
    @AfterViews
    public void afterView() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        if(CINAPP.getInstance().getSearchType()== Constant.SEARCH_THEME) {
            keyTag = CINAPP.getInstance().getSearchName();
            key_word.setText(keyTag);
        }
        initDatas();
    }
    @Click
    public void tv_guanzhu(){
        addKeywordByUser(keyTag);
    }

    /**
     * Like the child fragments, the argument is replaced by the stored search name for theme
     * searches, and an equal keyTag returns early. A new keyword goes only to the page currently
     * shown; the other page picks it up when it is selected.
     */
    public void getSearchData(String keyTag){
        if(CINAPP.getInstance().getSearchType() == Constant.SEARCH_THEME){
            keyTag = CINAPP.getInstance().getSearchName();
            key_word.setText(keyTag);
        }
        if(requestQueue!=null&&!TextUtils.isEmpty(keyTag)){
            if(this.keyTag.equals(keyTag)){
                return;
            }
            this.keyTag = keyTag;
            if(key_word!=null){
                key_word.setText(keyTag);
            }
            if(currentPosition == 0){
                searchNewContentFragment.getSearchData(keyTag);
            }else{
                searchNewTitleFragment.getSearchData(keyTag);
            }
            CINAPP.getInstance().logE("SearchThemeFragment",keyTag);
        }
    }
    private void initDatas() {
        // Reuses child fragments the FragmentManager restored, looked up by the tag
        // FragmentPagerAdapter gives its pages; otherwise new ones are created, so the fields
        // point at the fragments actually shown.
        Fragment restoredTitle = findPage(1);
        Fragment restoredContent = findPage(0);
        searchNewTitleFragment = restoredTitle instanceof SearchNewTitleFragment ? (SearchNewTitleFragment) restoredTitle : new SearchNewTitleFragment();
        searchNewContentFragment = restoredContent instanceof SearchNewContentFragment ? (SearchNewContentFragment) restoredContent : new SearchNewContentFragment();
        mFragments = new ArrayList<>();
        mFragments.add(searchNewContentFragment);
        mFragments.add(searchNewTitleFragment);
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewpager.setAdapter(mAdapter);
        // A limit equal to the page count keeps both search pages alive, so each keeps its results
        // when the other is shown.
        mViewpager.setOffscreenPageLimit(mFragments.size());//为了缓存fragment
        mViewpager.setPageMargin(5);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                mViewpager.setCurrentItem(position);
                if(currentPosition == 0){
                    searchNewContentFragment.getSearchData(keyTag);
                }else{
                    searchNewTitleFragment.getSearchData(keyTag);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        //这个方法必须在mViewpager.setAdapter(mAdapter);后执行
        stabLayout.setViewPager(mViewpager);
        // Tapping a tab sets the pager item, which also fires onPageSelected; the second
        // getSearchData call finds the same key in the child and does nothing.
        stabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                currentPosition = position;
                CINAPP.getInstance().logE("onTabSelect &position--->" + position);
                mViewpager.setCurrentItem(position);
                if(currentPosition == 0){
                    searchNewContentFragment.getSearchData(keyTag);
                }else{
                    searchNewTitleFragment.getSearchData(keyTag);
                }
            }

            @Override
            public void onTabReselect(int position) {
                CINAPP.getInstance().logE("onTabReselect &position--->" + position);
            }
        });
        mViewpager.setCurrentItem(0);
        // The first search goes to the content page, which is the one shown at start.
        searchNewContentFragment.getSearchData(keyTag);
    }

    private Fragment findPage(int position) {
        // Builds the tag FragmentPagerAdapter uses for the page at this position in this pager.
        return getChildFragmentManager().findFragmentByTag("android:switcher:" + mViewpager.getId() + ":" + position);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        mFragments.get(0).getView();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {

    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * getItem returns the fragments held in mFragments, so the adapter only creates pages from
         * that list.
         */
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
    /**
     * 关注当前搜索关键词
     */
    private void addKeywordByUser(final String keyword) {
        // Follows the current keyword for the user; the response is shown as a toast, and a
        // network error is only logged.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.forum.example/index.php/api/push_news/addKeywordByUser", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ReturnData bean = MyTool.GsonToBean(response, ReturnData.class);
                if (bean == null) {
                    showToast("操作失败");
                } else if (bean.getCode() == Constant.Success) {
                    showToast("关注成功，系统将会在首页为您推送相关内容");
                }else {
                    showToast(bean.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa",error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> m = new HashMap<String, String>();
                m.put("user_id", "" + CINAPP.getInstance().getUId());
                m.put("keyword", ""+keyword);
                return CINAPP.getInstance().getMethodPostMap(m);
            }
        };
        // The queue may not have been set yet if the button is used before afterView, so it is
        // fetched here before adding.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);

    }

}
