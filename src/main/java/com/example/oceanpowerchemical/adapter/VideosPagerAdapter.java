/*
 * Pager adapter over a FragmentManager that reports a page count of zero and returns no fragment
 * for any index. destroyItem is overridden with an empty body, so the base class's removal step
 * does not run.
 */
package com.example.oceanpowerchemical.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

public class VideosPagerAdapter extends FragmentPagerAdapter {

    public VideosPagerAdapter(FragmentManager fm) {
        super(fm);
    }

 

    @Override
    public Fragment getItem(int i) {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
