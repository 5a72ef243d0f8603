/*
 * Shows two bill lists, one per page of a ViewPager, with a SlidingTabLayout strip above them. The
 * generated subclass calls afterView once the views are bound. afterView styles the tabs, builds
 * the fragment list and the pager adapter, then wires the listeners. A swipe or a tab tap calls
 * reLoad on the fragment at the chosen index and sets the title bar text. mFragment, mTitles and
 * the adapter all use the same indices, 0 and 1.
 */
package com.example.oceanpowerchemical.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.fragment.BaseUltimateRecyclerViewFragment;
import com.example.oceanpowerchemical.fragment.MyBalanceBillFragment_;
import com.example.oceanpowerchemical.fragment.MyIntegralBillFragment_;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_balancebill_layout)
public class MyBalanceBillActivity extends SlidingActivity {
	@ViewById
	public ViewPager mViewPager;
	@ViewById
	public MyTitleBar my_title_bar;
	public List<BaseUltimateRecyclerViewFragment> mFragment;
	public FragmentPagerAdapter mAdapter;
	@ViewById
	public SlidingTabLayout billtablayout;
	/**
	 * Read by getPageTitle at the same index as mFragment: index 0 labels the integral fragment
	 * and index 1 labels the balance fragment. The array must be at least as long as mFragment.
	 */
	public String[] mTitles = new String[] { "积分明细", "账单明细" };

	/**
	 * initDatas must run before initEvents, because the tab strip bound in initEvents builds its
	 * tabs from the pager's adapter and page titles.
	 */
	@AfterViews
	public void afterView() {
		billtablayout.setTextSelectColor(getResources().getColor(R.color.main_blue));
		billtablayout.setTextUnselectColor(getResources().getColor(R.color.tv_main));
		billtablayout.setTabSpaceEqual(true);
		initDatas();
		initEvents();
	}

	private void initDatas() {
		mFragment = new ArrayList<>();
		mFragment.add(new MyIntegralBillFragment_());
		mFragment.add(new MyBalanceBillFragment_());
		mAdapter = new MyPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		// A limit equal to the fragment count (2) keeps both pages attached, so switching pages
		// never destroys a fragment.
		mViewPager.setOffscreenPageLimit(mFragment.size());
		mViewPager.setCurrentItem(0);

	}

	private void initEvents() {

		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				mViewPager.setCurrentItem(position);
				// Each fragment is told its own page index when it reloads.
				mFragment.get(position).reLoad(position);

				if(position == 0) {
					my_title_bar.setTitle("余额明细");
				}else if(position == 1){
					mFragment.get(position).reLoad(position);
					my_title_bar.setTitle("余额明细");
				}
			}
		});

		// Once bound, the strip takes its tab labels from getPageTitle and follows pager swipes.
		billtablayout.setViewPager(mViewPager);

		billtablayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				CINAPP.getInstance().logE("onTabSelect &position--->" + position);
				// Moving the pager to a different page also fires onPageSelected, so a single tap
				// runs both listeners.
				mViewPager.setCurrentItem(position);
				mFragment.get(position).reLoad(position);

				if(position == 0) {
					my_title_bar.setTitle("余额明细");
				}else if(position == 1){
					my_title_bar.setTitle("余额明细");
				}

			}

			@Override
			public void onTabReselect(int position) {
				CINAPP.getInstance().logE("onTabReselect &position--->" + position);

			}
		});

	}


	/**
	 * Serves pages straight from mFragment, so the list order fixes the page order.
	 * FragmentPagerAdapter keeps each fragment it creates rather than rebuilding it.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return mFragment.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTitles[position];
		}

		@Override
		public Fragment getItem(int position) {
			return mFragment.get(position);
		}
	}

}
