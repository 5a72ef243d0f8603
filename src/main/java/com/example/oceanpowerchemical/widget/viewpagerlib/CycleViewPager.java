/*
 * Banner fragment that builds, in code, a FrameLayout holding a full-size BaseViewPager with a row
 * of dot indicators pinned to its bottom. setData needs onCreateView to have run first, since it
 * uses the pager and the indicator row. setCycle and setWheel must be set before setData, because
 * setData reads them to pick the start page and to post the first timer step. The caller supplies
 * the views, including the two copies in cycle mode; setData never adds them. onPageSelected keeps
 * currentPosition and the dots current through realIndex, and onPageScrollStateChanged uses
 * currentPosition to jump off a copy. wheelRunnable reposts itself on the handler until isWheel is
 * false or the fragment is destroyed.
 */
package com.example.oceanpowerchemical.widget.viewpagerlib;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.oceanpowerchemical.widget.BaseViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner fragment: pages of image views with dot indicators. In cycle mode the view list carries
 * a copy of the last page first and of the first page last (so n slides come as n + 2 views), and
 * the pager jumps from a copy to the real page when it settles. In wheel mode it advances every
 * `time` ms. A tap on a page reports the slide's index.
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {
    public BaseViewPager viewPager;
    public LinearLayout indicatorLayout;
    public List<ImageView> imageViews = new ArrayList<>();
    public List<ImageView> indicators = new ArrayList<>();
    public ImageCycleViewListener mImageCycleViewListener;
    public boolean isCycle = false;
    public boolean isWheel = false;
    /**
     * Milliseconds between automatic steps. It is read on every repost, so setTime takes effect
     * from the next step.
     */
    public int time = 5000;
    /**
     * Index in the view list, not the slide index; onPageScrollStateChanged relies on it.
     */
    public int currentPosition = 0;
    /**
     * A Handler made this way binds to the looper of the thread that creates the fragment.
     */
    public Handler handler = new Handler();
    public final Runnable wheelRunnable = new Runnable() {
        @Override
        public void run() {
            if (isWheel && imageViews.size() > 1 && viewPager != null) {
                // Advances modulo the view count. With three plain views, page 2 wraps to 0. In
                // cycle mode the pager normally settles on a copy first and is moved to the real
                // page before the next step.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size(), true);
            }
            // Removing before reposting keeps at most one pending step. Clearing isWheel stops the
            // chain at the next run.
            handler.removeCallbacks(this);
            if (isWheel) handler.postDelayed(this, time);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        viewPager = new BaseViewPager(getActivity());
        viewPager.addOnPageChangeListener(this);
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT constants.
        root.addView(viewPager, new FrameLayout.LayoutParams(-1, -1));
        indicatorLayout = new LinearLayout(getActivity());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM);
        indicatorLayout.setGravity(Gravity.RIGHT);
        indicatorLayout.setPadding(10, 10, 10, 10);
        root.addView(indicatorLayout, lp);
        return root;
    }

    public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
        mImageCycleViewListener = listener;
        imageViews.clear();
        imageViews.addAll(views);
        // The copies get no dot, so five views in cycle mode give three dots. The loop is also
        // capped by the size of list, which is used only for this count.
        int slides = isCycle ? views.size() - 2 : views.size();
        indicatorLayout.removeAllViews();
        indicators.clear();
        for (int i = 0; i < slides && i < list.size(); i++) {
            ImageView dot = new ImageView(getActivity());
            dot.setImageDrawable(dotDrawable(false));
            dot.setPadding(6, 0, 6, 0);
            indicators.add(dot);
            indicatorLayout.addView(dot);
        }
        for (int i = 0; i < imageViews.size(); i++) {
            // Each view keeps its own position and reports it through realIndex. With three
            // slides, a tap on view 0, the copy of the last slide, reports 2.
            final int index = i;
            imageViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mImageCycleViewListener != null) {
                        mImageCycleViewListener.onImageClick(realIndex(index), v);
                    }
                }
            });
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = imageViews.get(position);
                // Adds the held instance itself, so destroyItem must remove it before the pager
                // can add it to the container again.
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Starts on page 1, the first real slide, when cycle mode has its copies; otherwise it
        // starts on page 0.
        viewPager.setCurrentItem(isCycle && imageViews.size() > 2 ? 1 : 0, false);
        // Sets the dots explicitly for the start page instead of waiting for a page-change event.
        setIndicator(realIndex(viewPager.getCurrentItem()));
        // Cancels any step left from an earlier setData call, so repeated calls do not run two
        // timers.
        handler.removeCallbacks(wheelRunnable);
        if (isWheel) handler.postDelayed(wheelRunnable, time);
    }

    private int realIndex(int page) {
        if (!isCycle || imageViews.size() <= 2) return page;
        int n = imageViews.size() - 2;
        // Maps a page to its slide. With n = 3 (five views), pages 1, 2 and 3 give 0, 1 and 2,
        // page 4 gives 0, and page 0 gives ((-1 % 3) + 3) % 3 = 2. Adding n keeps Java's negative
        // remainder from leaking out.
        return ((page - 1) % n + n) % n;
    }

    private android.graphics.drawable.GradientDrawable dotDrawable(boolean selected) {
        android.graphics.drawable.GradientDrawable d = new android.graphics.drawable.GradientDrawable();
        d.setShape(android.graphics.drawable.GradientDrawable.OVAL);
        // Size is in pixels. The selected dot is opaque white, the others half-transparent white.
        d.setSize(16, 16);
        d.setColor(selected ? 0xFFFFFFFF : 0x80FFFFFF);
        return d;
    }

    private void setIndicator(int selected) {
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(i).setImageDrawable(dotDrawable(i == selected));
        }
    }

    public void setCycle(boolean cycle) {
        isCycle = cycle;
    }

    public boolean isCycle() {
        return isCycle;
    }

    public void setWheel(boolean wheel) {
        isWheel = wheel;
    }

    public void setScrollable(boolean scrollable) {
        // Needs onCreateView to have run, since viewPager is only created there.
        viewPager.setScrollable(scrollable);
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setIndicatorCenter() {
        indicatorLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        // A copy page lights the same dot as the slide it copies, so the dots do not flicker
        // during the jump.
        setIndicator(realIndex(position));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only acts once scrolling has stopped. With five views, resting on page 0 jumps to page 3
        // and resting on page 4 jumps to page 1, both without animation. That jump fires
        // onPageSelected again, which updates currentPosition.
        if (state == ViewPager.SCROLL_STATE_IDLE && isCycle && imageViews.size() > 2) {
            int last = imageViews.size() - 1;
            if (currentPosition == 0) {
                viewPager.setCurrentItem(last - 1, false);
            } else if (currentPosition == last) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops the pending step so the runnable does not touch the pager after the fragment is
        // gone.
        handler.removeCallbacks(wheelRunnable);
        super.onDestroy();
    }

    public interface ImageCycleViewListener {
        /**
         * position is the slide index after realIndex, never a copy's page index.
         */
        void onImageClick(int position, View imageView);
    }
}
