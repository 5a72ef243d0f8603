// Stand-in for FlycoTabLayout's SlidingTabLayout on the support ViewPager: a horizontally scrolling strip
// with one tab per page title, an indicator under the selected tab, tap-to-select (OnTabSelectListener),
// and an optional number badge per tab (showMsg/hideMsg).
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private ViewPager viewPager;
    private OnTabSelectListener listener;
    private int currentTab;
    private int textSelectColor = Color.WHITE;
    private int textUnselectColor = 0xAAFFFFFF;
    private boolean tabSpaceEqual;
    private float indicatorWidth = -1;
    private float indicatorHeight = 2;
    private boolean indicatorWidthEqualTitle;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(textSelectColor);
    }

    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        viewPager = vp;
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** Rebuilds the tabs from the pager adapter's page titles. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int pad = (int) (10 * density);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            FrameLayout tab = new FrameLayout(getContext());
            tab.setPadding(pad, 0, pad, 0);
            TextView title = new TextView(getContext());
            CharSequence text = adapter.getPageTitle(i);
            title.setText(text == null ? "" : text);
            title.setGravity(Gravity.CENTER);
            tab.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            TextView msg = new TextView(getContext());
            msg.setTextColor(Color.WHITE);
            msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            msg.setGravity(Gravity.CENTER);
            GradientDrawable badge = new GradientDrawable();
            badge.setColor(0xFFFF3B30);
            badge.setCornerRadius(9 * density);
            msg.setBackground(badge);
            msg.setMinWidth((int) (18 * density));
            msg.setVisibility(GONE);
            tab.addView(msg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    (int) (18 * density), Gravity.CENTER));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager.getCurrentItem() != position) {
                        viewPager.setCurrentItem(position);
                        if (listener != null) {
                            listener.onTabSelect(position);
                        }
                    } else if (listener != null) {
                        listener.onTabReselect(position);
                    }
                }
            });
            LinearLayout.LayoutParams lp = tabSpaceEqual
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, lp);
        }
        currentTab = viewPager.getCurrentItem();
        updateTabStyles();
    }

    public View getChildView(int position) {
        return tabsContainer.getChildAt(position);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    private TextView title(int position) {
        return (TextView) ((ViewGroup) tabsContainer.getChildAt(position)).getChildAt(0);
    }

    private TextView msg(int position) {
        return (TextView) ((ViewGroup) tabsContainer.getChildAt(position)).getChildAt(1);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            title(i).setTextColor(i == currentTab ? textSelectColor : textUnselectColor);
        }
        indicatorPaint.setColor(textSelectColor);
        invalidate();
    }

    /** Shows num on the badge of the tab at position (a bare dot when num <= 0). */
    public void showMsg(int position, int num) {
        if (position >= tabsContainer.getChildCount()) {
            return;
        }
        TextView msg = msg(position);
        msg.setText(num > 99 ? "99+" : num > 0 ? String.valueOf(num) : "");
        msg.setVisibility(VISIBLE);
    }

    public void hideMsg(int position) {
        if (position < tabsContainer.getChildCount()) {
            msg(position).setVisibility(GONE);
        }
    }

    /** Moves the badge right of the title's centre by leftPadding dp and up by bottomPadding dp. */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        if (position >= tabsContainer.getChildCount()) {
            return;
        }
        final TextView title = title(position);
        final TextView msg = msg(position);
        final float left = leftPadding * density;
        final float bottom = bottomPadding * density;
        title.post(new Runnable() {
            @Override
            public void run() {
                msg.setTranslationX(title.getWidth() / 2f + left);
                msg.setTranslationY(-title.getLineHeight() / 2f - bottom);
            }
        });
    }

    public void setTextSelectColor(int color) {
        textSelectColor = color;
        updateTabStyles();
    }

    public void setTextUnselectColor(int color) {
        textUnselectColor = color;
        updateTabStyles();
    }

    public void setTabSpaceEqual(boolean equal) {
        tabSpaceEqual = equal;
        if (viewPager != null) {
            notifyDataSetChanged();
        }
    }

    public void setIndicatorWidth(float widthDp) {
        indicatorWidth = widthDp;
        invalidate();
    }

    public void setIndicatorHeight(float heightDp) {
        indicatorHeight = heightDp;
        invalidate();
    }

    public void setIndicatorWidthEqualTitle(boolean equal) {
        indicatorWidthEqualTitle = equal;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        if (indicatorWidthEqualTitle) {
            View title = title(currentTab);
            left = tab.getLeft() + title.getLeft();
            right = left + title.getWidth();
        } else if (indicatorWidth > 0) {
            float center = (left + right) / 2;
            left = center - indicatorWidth * density / 2;
            right = center + indicatorWidth * density / 2;
        }
        canvas.drawRect(left, getHeight() - indicatorHeight * density, right, getHeight(), indicatorPaint);
    }

    /**
     * This stub leaves the method empty, so the indicator and the strip's scroll position change
     * only when onPageSelected fires. FlycoTabLayout's SlidingTabLayout instead moves both along
     * with positionOffset while a page is being dragged.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        updateTabStyles();
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
