/*
 * Hosts a two-tab video screen, a short-video list and a ranking list, in a pager linked to a
 * sliding tab bar. A category button shows only on the first tab and opens the classify screen.
 * mFragments holds the children in tab order, and the pager adapter, titles and reLoad all index
 * into it. reLoad calls from outside go to the first tab. When this fragment becomes visible, it
 * sets the app-wide search type to video.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.VideoClassifyActivity_;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.VideoBaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.widget.MuiltViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShortVideoFragment extends VideoBaseFragment implements View.OnClickListener {
    /**
     * Children in tab order: index 0 is the short-video list and index 1 is the ranking list.
     */
    private List<VideoBaseFragment> mFragments;
    @BindView(R.id.sliding_tab_title)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewpager)
    MuiltViewPager mViewpager;
    @BindView(R.id.tv_videoclassify)
    TextView tv_videoclassify;

    private FragmentPagerAdapter mAdapter;
    private int lineWidth;
    RelativeLayout.LayoutParams layoutParams;
    private View videodecorView;
    private int selectTabNum = 0;
    /**
     * Tab titles by index, read by getPageTitle. There must be one entry for each fragment in
     * mFragments.
     */
    private String[] mTitles = {"短视频列表","排行榜"};
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        videodecorView = inflater.inflate(R.layout.fragmen_shortvideo_layout, null);
        ButterKnife.bind(this, videodecorView);
        EventBus.getDefault().register(this);

        initDatas();
        tv_videoclassify.setOnClickListener(this);

        return videodecorView;
    }

    /**
     * Builds both children with their argument bundles and attaches them through the child
     * fragment manager. It then wires the pager and tab callbacks that switch pages and toggle the
     * category button.
     */
    private void initDatas() {
        mFragments = new ArrayList<>();
        Bundle bundle;

        Video_ShortVideosFragment video_shortVideosFragment = new Video_ShortVideosFragment();
        // The fragment that is kept is the one returned by newInstance(1,-1). The bundle built
        // next is set on that instance.
        video_shortVideosFragment  = video_shortVideosFragment.newInstance(1,-1);
        bundle = new Bundle();
        bundle.putString("name", "短视频");
        video_shortVideosFragment.setArguments(bundle);
        mFragments.add(video_shortVideosFragment);

        bundle = new Bundle();
        VideoPaihangbangFragment videopaihangbangFragment = new VideoPaihangbangFragment();
        bundle.putInt("type", 1);
        bundle.putString("name", "排行榜");
        bundle.putInt("id", 0);
        videopaihangbangFragment.setArguments(bundle);
        mFragments.add(videopaihangbangFragment);

        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewpager.setAdapter(mAdapter);
        // The limit equals the fragment count, so both children stay created while the user
        // switches between them.
        mViewpager.setOffscreenPageLimit(mFragments.size());
        mViewpager.setPageMargin(5);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {
                if(position == 0){
                    tv_videoclassify.setVisibility(View.VISIBLE);
                }else{
                    mFragments.get(position).reLoad();
                    tv_videoclassify.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageSelected(int position) {
                mViewpager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.setViewPager(mViewpager);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                CINAPP.getInstance().logE("onTabSelect &position--->" + position);
                mViewpager.setCurrentItem(position);
                if(position == 0){
                    tv_videoclassify.setVisibility(View.VISIBLE);
                }else{
                    tv_videoclassify.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselect(int position) {
                CINAPP.getInstance().logE("onTabReselect &position--->" + position);
            }
        });
    }

    /**
     * Reads mFragments and mTitles from the outer fragment, so it is created only after initDatas
     * has filled the list.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter{
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position] ;
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) mFragments.get(position);
        }
    }

    @Override
    public void reLoad() {
        if(mFragments != null && mFragments.size()>0){
            mFragments.get(0).reLoad();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_videoclassify:
                Intent intent = new Intent(getActivity(), VideoClassifyActivity_.class);
                startActivity(intent);
                // Replaces the default activity transition with the pop-in and bottom animations
                // right after the classify screen starts.
                getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            CINAPP.getInstance().setSearchType(Constant.SEARCH_VIDEO);
            CINAPP.getInstance().logE("搜索类型","视频");
        }
    }
}
