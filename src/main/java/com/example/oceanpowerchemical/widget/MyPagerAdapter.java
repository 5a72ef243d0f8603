/*
 * Supplies a pager with fragments and tab titles from two caller-owned collections indexed in
 * parallel: position n shows mFragments item n under title mTitles[n].
 */
package com.example.oceanpowerchemical.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments with a tab title each; titles and fragments pair by index.
 */
public class MyPagerAdapter extends FragmentPagerAdapter {
    public String[] mTitles;
    public List<? extends Fragment> mFragments;

    public MyPagerAdapter(FragmentManager fm, String[] titles, List<? extends Fragment> fragments) {
        super(fm);
        mTitles = titles;
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the fragment list alone. mTitles needs at least this many
        // entries, or getPageTitle throws ArrayIndexOutOfBoundsException.
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
