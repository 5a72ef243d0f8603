/*
 * Builds a three-page message screen: three title tabs above a ViewPager whose pages come from
 * mFragments. onCreateView picks the starting page, and every change of page (tab tap, swipe or an
 * outside call) ends in selectTab, which recolours the titles, records currentTab and moves the
 * pager. selectTab needs onCreateView to have run first, since that fills the title fields and
 * mViewpager.
 */
package com.example.oceanpowerchemical.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Home tab 5 (我的消息): pages MyMessage_Me (0), MyMessage_Comments (1) and MyMessage_System (2).
 * The first page shown is the "currentTab" argument, else the activity's "action" extra, else 0.
 */
public class MyMessageFragment extends Fragment implements View.OnClickListener {

    public TextView tv_title1;
    public TextView tv_title2;
    public TextView tv_title3;
    public ViewPager mViewpager;
    /**
     * Pager positions follow this list's order, and tab_1 to tab_3 and selectTab's indexes 0 to 2
     * rely on it.
     */
    public List<Fragment> mFragments = new ArrayList<>();
    public int currentTab = 0;
    public boolean isCreated = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_message, container, false);
        view.findViewById(R.id.img_back).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_title)).setText("我的消息");
        tv_title1 = view.findViewById(R.id.tv_title1);
        tv_title2 = view.findViewById(R.id.tv_title2);
        tv_title3 = view.findViewById(R.id.tv_title3);
        tv_title1.setText("私信");
        tv_title2.setText("评论");
        tv_title3.setText("系统");
        view.findViewById(R.id.tab_1).setOnClickListener(this);
        view.findViewById(R.id.tab_2).setOnClickListener(this);
        view.findViewById(R.id.tab_3).setOnClickListener(this);
        // An explicit argument wins over the intent extra, so currentTab=2 opens the system page
        // even when action is 1.
        if (getArguments() != null && getArguments().containsKey("currentTab")) {
            currentTab = getArguments().getInt("currentTab", 0);
        } else if (getActivity().getIntent().getIntExtra("action", -1) >= 0) {
            currentTab = getActivity().getIntent().getIntExtra("action", 0);
        }
        // Cleared first so a recreated view does not append a second set of pages.
        mFragments.clear();
        mFragments.add(new MyMessage_Me());
        mFragments.add(new MyMessage_Comments());
        mFragments.add(new MyMessage_System());
        mViewpager = view.findViewById(R.id.viewpager);
        mViewpager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        // With three pages, a limit of two keeps all of them alive whichever one is shown, so
        // switching never rebuilds a page.
        mViewpager.setOffscreenPageLimit(2);
        mViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swipes also go through selectTab. Its setCurrentItem call targets the item
                // already shown, and ViewPager reports a selection only when the item changes, so
                // this does not loop.
                currentTab = position;
                selectTab(position);
            }
        });
        selectTab(currentTab);
        // Set last, so isCreated() turns true only once the titles and the pager exist.
        isCreated = true;
        return view;
    }

    public boolean isCreated() {
        return isCreated;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_1:
                selectTab(0);
                break;
            case R.id.tab_2:
                selectTab(1);
                break;
            case R.id.tab_3:
                selectTab(2);
                break;
        }
    }

    /**
     * Highlights the title of page index (0 me, 1 comments, 2 system) and shows that page.
     */
    public void selectTab(int index) {
        TextView[] titles = {tv_title1, tv_title2, tv_title3};
        for (int i = 0; i < titles.length; i++) {
            // Only the chosen title gets color_login; index 1 colours 评论 and leaves 私信 and 系统
            // black.
            titles[i].setTextColor(getResources().getColor(i == index ? R.color.color_login : R.color.black));
        }
        currentTab = index;
        mViewpager.setCurrentItem(index);
    }
}
