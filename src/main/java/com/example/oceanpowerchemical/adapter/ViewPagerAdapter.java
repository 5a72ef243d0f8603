/*
 * Pages over views the caller has already built: a page's view is added to the pager when it is
 * instantiated and removed when it is destroyed, and the view itself is the key the pager tracks.
 */
package com.example.oceanpowerchemical.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over ready-made page views (the guide's pages).
 */
public class ViewPagerAdapter extends PagerAdapter {
    public List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, and destroyItem removing it is what lets the same view
        // be added again later.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
