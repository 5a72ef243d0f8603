/*
 * ViewPager that blocks swiping once a page has settled and reopens it for programmatic page
 * changes. Each constructor installs a listener that clears scrollable whenever a scroll callback
 * reports a zero offset. While scrollable is false, the touch overrides ignore gestures.
 * setCurrentItem sets scrollable back to true just before moving to a different page.
 */
package com.example.oceanpowerchemical.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 是否可以进行滑动
 */
public class BaseViewPager extends ViewPager {

	public boolean scrollable = true;
	public OnPageChangeListener onPageChangeListener;

    public BaseViewPager(Context context) {
		super(context);
		onPageChangeListener = new OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {}

			@Override
			public void onPageScrolled(int arg0, float offset, int offsetPixels) {
				// A zero offset means the pager rests exactly on a page, for example at the end of
				// a setCurrentItem move, which locks touch scrolling again.
				if (offset == 0) {//当前的页面不需要滑动的话
					setScrollable(false);
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {}
		};
		setOnPageChangeListener(onPageChangeListener);
	}

    public BaseViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		onPageChangeListener = new OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				if (arg1 == 0) {//当前的页面不需要滑动的话
					setScrollable(false);
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {}
		};
		setOnPageChangeListener(onPageChangeListener);
	}

	public boolean isScrollable() {
		return scrollable;
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	/**
	 * 重写setCurrentItem
	 * @param item 要跳转到的页面
	 */
	@Override
	public void setCurrentItem(int item) {
		// Requesting the page already shown leaves scrollable unchanged, so a locked pager stays
		// locked.
		if (getCurrentItem() != item) {
			setScrollable(true);
			super.setCurrentItem(item);
		}
    }

	/**
	 * 重写setCurrentItem
	 * @param item 要跳转到的页面
	 * @param smoothScroll 是否要准换的顺滑
	 */
	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		if (getCurrentItem() != item) {
			setScrollable(true);
			super.setCurrentItem(item, smoothScroll);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		if (scrollable) {
			return super.onInterceptTouchEvent(arg0);
		}
		// Returning false lets touches pass to child views instead of starting a drag.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scrollable) {
			return super.onTouchEvent(ev);
		}
		return false;
	}
}
