/*
 * Collection screen with four fragments in a ViewPager, a custom row of four tab titles, an
 * underline that slides with the pager, and a delete menu. Tab taps and swipes both go through
 * selectTab. It recolors the titles, shows or hides the delete menu to match the fragment's
 * checkbox state, records selectTabNum and moves the pager. Menu actions post FirstEvent messages
 * on EventBus with the current tab index as a string code. Incoming "CheckedChange" events update
 * the delete button's count. The activity is registered with EventBus from onCreate until
 * onDestroy.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.fragment.MyArticleCollectionFragment;
import com.example.oceanpowerchemical.fragment.MyCircleCollectionFragment;
import com.example.oceanpowerchemical.fragment.MyTopicCollectionFragment;
import com.example.oceanpowerchemical.fragment.MyVideoCollectionFragment_new;
import com.example.oceanpowerchemical.fragment.MyZixunCollectionFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的收藏页
 */
public class MyCollectionActivity extends SlidingActivity implements View.OnClickListener {
	@BindView(R.id.img_back)
	public ImageView imgBack;
	@BindView(R.id.tv_title1)
	public TextView tv_title1;
	@BindView(R.id.tv_title2)
	public TextView tv_title2;
	@BindView(R.id.tv_title3)
	public TextView tv_title3;
	@BindView(R.id.tv_title4)
	public TextView tv_title4;
	@BindView(R.id.tab_1)
	public LinearLayout tab_1;
	@BindView(R.id.tab_2)
	public LinearLayout tab_2;
	@BindView(R.id.tab_3)
	public LinearLayout tab_3;
	@BindView(R.id.tab_4)
	public LinearLayout tab_4;
	@BindView(R.id.tv_line)
	public TextView tvLine;
	@BindView(R.id.viewpager)
	public ViewPager mViewpager;
	@BindView(R.id.img_right)
	public ImageView img_right;//选择图标
	@BindView(R.id.tv_right)
	public TextView tv_right;//操作
	@BindView(R.id.del_ll)
	public LinearLayout del_ll;//操作
	@BindView(R.id.del_menu)
	public LinearLayout del_menu;//操作
	@BindView(R.id.del_all_open)
	public TextView del_all_open;//全选
	@BindView(R.id.del_btn)
	public TextView del_btn;//删除按钮
	@BindView(R.id.del_open)
	public TextView del_open;//多选
	@BindView(R.id.del_cancel)
	public TextView del_cancel;//取消
	@BindView(R.id.tv_title)
	public TextView tvTitle;


	/**
	 * Insertion order fixes tab indices 0 to 3. The casts in selectTab, in the delete button
	 * handler and in onEventMainThread assume this exact order.
	 */
	public List<BaseFragment> mFragments;
	public FragmentPagerAdapter mAdapter;
	public RelativeLayout.LayoutParams layoutParams;

	/**
	 * Sent as the event code string; for example, tab 2 posts code "2".
	 */
	public int selectTabNum = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_viewpager_4page_new);
		ButterKnife.bind(this);
		// Stays registered until the matching unregister in onDestroy.
		EventBus.getDefault().register(this);
		initViews();
		initEvents();
		initDatas();
		// Must come after initDatas, since selectTab casts mFragments.get(0) to read its checkbox
		// state.
		selectTab(0);
	}

	private void initViews() {
		img_right.setImageResource(R.mipmap.ic_more);
		tv_right.setText("操作");
		tvTitle.setText(getResources().getText(R.string.my_collection));
		tv_title1.setText(getResources().getText(R.string.my_collection_topic));
		tv_title2.setText(getResources().getText(R.string.my_collection_article));
		tv_title3.setText(getResources().getText(R.string.my_collection_video));
		tv_title4.setText("社区圈子");

		// Each tab, and the underline, gets a quarter of the screen width; for example, 1080 px
		// gives 270 px.
		int w = getWindowManager().getDefaultDisplay().getWidth();
		int showW = w / 4;
		layoutParams = (RelativeLayout.LayoutParams) tvLine.getLayoutParams();
		layoutParams.width = showW;
		tvLine.setLayoutParams(layoutParams);

		// This sets the pager's single legacy listener. The one added in initDatas is kept
		// separately, and both receive callbacks.
		mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				layoutParams = (RelativeLayout.LayoutParams) tvLine.getLayoutParams();
				// Frames with zero offset are applied too, so a settled page aligns the
				// indicator exactly with its tab.
				if (layoutParams == null) {
					return;
				}
				// Moves the underline in proportion to the scroll. For example, position 1 with
				// offset 0.5 and width 270 gives a left margin of 405, halfway between the second
				// and third tabs.
				layoutParams.leftMargin = (int) ((position + positionOffset) * layoutParams.width);
				tvLine.setLayoutParams(layoutParams);
			}

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void initEvents() {
		tab_1.setOnClickListener(this);
		tab_2.setOnClickListener(this);
		tab_3.setOnClickListener(this);
		tab_4.setOnClickListener(this);
		del_open.setOnClickListener(this);
		del_all_open.setOnClickListener(this);
		del_cancel.setOnClickListener(this);
		del_btn.setOnClickListener(this);
	}

	private void initDatas() {
		mFragments = new ArrayList<>();
		mFragments.add(new MyTopicCollectionFragment());
		mFragments.add(new MyArticleCollectionFragment());
		mFragments.add(new MyVideoCollectionFragment_new());
		mFragments.add(new MyCircleCollectionFragment());

		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}

			@Override
			public int getCount() {
				return mFragments.size();
			}
		};
		mViewpager.setAdapter(mAdapter);
		// A limit of 4 keeps all four fragments alive, so their checked state survives tab
		// switches and can be read by cast at any time.
		mViewpager.setOffscreenPageLimit(mFragments.size());
		mViewpager.setPageMargin(5);
		mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				mViewpager.setCurrentItem(position);
				// Swipes reach selectTab here; tab taps reach it through onClick.
				selectTab(position);
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.tab_1:
				selectTab(0);
				break;
			case R.id.tab_2:
				selectTab(1);
				break;
			case R.id.tab_3:
				selectTab(2);
				break;
			case R.id.tab_4:
				selectTab(3);
				break;
			case R.id.tv_right:
				// Toggles the menu. Hiding it also hides del_ll, while showing it leaves del_ll as
				// it was.
				if (del_menu.getVisibility() == View.VISIBLE) {
					del_menu.setVisibility(View.GONE);
					del_ll.setVisibility(View.GONE);
				} else {
					del_menu.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.del_all_open:
				del_ll.setVisibility(View.VISIBLE);
				// Both selection modes make del_ll visible and name the target tab through
				// selectTabNum.
				EventBus.getDefault().post(new FirstEvent("SHOW_DEL_ALL", "" + selectTabNum));
				break;
			case R.id.del_open:
				del_ll.setVisibility(View.VISIBLE);
				EventBus.getDefault().post(new FirstEvent("SHOW_DEL", "" + selectTabNum));
				break;
			case R.id.del_cancel:
				EventBus.getDefault().post(new FirstEvent("HIDE_DEL", "" + selectTabNum));
				del_menu.setVisibility(View.GONE);
				del_ll.setVisibility(View.GONE);
				break;
			case R.id.del_btn:
				// Asks the fragment of the current tab how many items are checked; each branch
				// casts to that tab's fragment type.
				int checkedNum = 0;
				if (selectTabNum == 0) {
					checkedNum = ((MyTopicCollectionFragment) mFragments.get(selectTabNum)).getCheckedNum();
				} else if (selectTabNum == 1) {
					checkedNum = ((MyArticleCollectionFragment) mFragments.get(selectTabNum)).getCheckedNum();
				} else if (selectTabNum == 2) {
					checkedNum = ((MyVideoCollectionFragment_new) mFragments.get(selectTabNum)).getCheckedNum();
				} else if (selectTabNum == 3) {
					checkedNum = ((MyCircleCollectionFragment) mFragments.get(selectTabNum)).getCheckedNum();
				}

				// With at least one item checked, DEL is posted and both menus close. With none
				// checked, nothing is posted and the menu stays open.
				if (checkedNum > 0) {
					EventBus.getDefault().post(new FirstEvent("DEL", "" + selectTabNum));
					del_menu.setVisibility(View.GONE);
					del_ll.setVisibility(View.GONE);
				}
				break;
		}
	}

	private void selectTab(int position) {
		// All four titles are reset to black first, so only the selected one ends up highlighted.
		reSetTabTitle();
		switch (position) {
			case 0:
				tv_right.setVisibility(View.VISIBLE);
				if (((MyTopicCollectionFragment) mFragments.get(0)).isCheckedShow()) {
					del_menu.setVisibility(View.VISIBLE);
					del_ll.setVisibility(View.VISIBLE);
				} else {
					del_menu.setVisibility(View.GONE);
					del_ll.setVisibility(View.GONE);
				}
				tv_title1.setTextColor(getResources().getColor(R.color.color_login));
				break;
			case 1:
				tv_right.setVisibility(View.VISIBLE);
				if (((MyArticleCollectionFragment) mFragments.get(1)).isCheckedShow()) {
					del_menu.setVisibility(View.VISIBLE);
					del_ll.setVisibility(View.VISIBLE);
				} else {
					del_menu.setVisibility(View.GONE);
					del_ll.setVisibility(View.GONE);
				}
				tv_title2.setTextColor(getResources().getColor(R.color.color_login));
				break;
			case 2:
				tv_right.setVisibility(View.VISIBLE);
				if (((MyVideoCollectionFragment_new) mFragments.get(2)).isCheckedShow()) {
					del_menu.setVisibility(View.VISIBLE);
					del_ll.setVisibility(View.VISIBLE);
				} else {
					del_menu.setVisibility(View.GONE);
					del_ll.setVisibility(View.GONE);
				}
				tv_title3.setTextColor(getResources().getColor(R.color.color_login));
				break;
			case 3:
				// Only the fourth tab hides the operation label; the delete menu state is still
				// taken from its fragment.
				tv_right.setVisibility(View.GONE);
				if (((MyCircleCollectionFragment) mFragments.get(3)).isCheckedShow()) {
					del_menu.setVisibility(View.VISIBLE);
					del_ll.setVisibility(View.VISIBLE);
				} else {
					del_menu.setVisibility(View.GONE);
					del_ll.setVisibility(View.GONE);
				}
				tv_title4.setTextColor(getResources().getColor(R.color.color_login));
				break;

		}
		// selectTabNum is updated before the pager moves. A page change fires onPageSelected,
		// which calls selectTab again with the same index and simply reapplies the same state.
		selectTabNum = position;
		mViewpager.setCurrentItem(position);

	}

	private void reSetTabTitle() {
		tv_title1.setTextColor(getResources().getColor(R.color.black));
		tv_title2.setTextColor(getResources().getColor(R.color.black));
		tv_title3.setTextColor(getResources().getColor(R.color.black));
		tv_title4.setTextColor(getResources().getColor(R.color.black));
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate, so no events reach the activity after it is
		// destroyed.
		EventBus.getDefault().unregister(this);
	}

	@Override
	@Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
	public void onEventMainThread(FirstEvent event) {
		super.onEventMainThread(event);
		// The code names the tab whose checks changed. The button label is formatted through
		// R.string.del_num with that fragment's current checked count.
		if (event.getMsg().equals("CheckedChange")) {
			if (event.getCode().equals("0")) {
				del_btn.setText(getString(R.string.del_num, "" + ((MyTopicCollectionFragment) mFragments.get(0)).getCheckedNum()));
			}
			if (event.getCode().equals("1")) {
				del_btn.setText(getString(R.string.del_num, "" + ((MyArticleCollectionFragment) mFragments.get(1)).getCheckedNum()));
			}
			if (event.getCode().equals("2")) {
				del_btn.setText(getString(R.string.del_num, "" + ((MyVideoCollectionFragment_new) mFragments.get(2)).getCheckedNum()));
			}
			if (event.getCode().equals("3")) {
				del_btn.setText(getString(R.string.del_num, "" + ((MyCircleCollectionFragment) mFragments.get(3)).getCheckedNum()));
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		CINAPP.getInstance().logE("onActivityResult ", "requestCode = " + requestCode);

		// Each known request code posts a refresh message paired with a fixed tab code from "0" to
		// "3". Any other code posts nothing.
		switch (requestCode) {
			case 111://话题收藏
				EventBus.getDefault().post(new FirstEvent("TopicCollection_Refresh", "0"));
				break;
			case 222://文章收藏
				EventBus.getDefault().post(new FirstEvent("ArticleCollection_Refresh", "1"));
				break;
			case 333://点播视频收藏
				EventBus.getDefault().post(new FirstEvent("VideoCollection_Refresh", "2"));
				break;
			case 444://资讯收藏
				EventBus.getDefault().post(new FirstEvent("ZixunCollection_Refresh", "3"));
				break;
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		switch (keyCode) {
			// When the delete menu is showing, Back closes it and posts HIDE_DEL for the current
			// tab instead of leaving the screen.
			case KeyEvent.KEYCODE_BACK: // 监控/拦截/屏蔽返回键
				if (del_menu.getVisibility() != View.GONE) {
					del_menu.setVisibility(View.GONE);
					del_ll.setVisibility(View.GONE);
					EventBus.getDefault().post(new FirstEvent("HIDE_DEL", "" + selectTabNum));
				} else {
					finish();
				}
				break;
		}
		// Returns false for every key and never calls the parent handler, so only the back key
		// gets any handling here.
		return false;
	}
}
