package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.blankj.utilcode.util.PermissionUtils;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.CaptureActivity;
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.activity.SeekPostActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.jmessage.jactivity.JFirstActivity;
import com.example.oceanpowerchemical.jmessage.jfragment.JFriendFragment;
import com.example.oceanpowerchemical.jmessage.jfragment.JFriendFragment_;
import com.example.oceanpowerchemical.jmessage.jfragment.JHistoryFragment;
import com.example.oceanpowerchemical.jmessage.jutil.ThreadUtil;
import com.example.oceanpowerchemical.json.Login;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.StatusBarUtils;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.MuiltViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment(R.layout.fragmeng_jmessage_layout)
public class JmessageFragment extends BaseFragment {
	
	@ViewById
	public SlidingTabLayout tabLayout;
	@ViewById
	public MuiltViewPager mViewpager;
	@ViewById
	public TextView tv_newpost, tv_seek, img_qr_code;
	
	public List<Fragment> mFragments;
	public FragmentPagerAdapter mAdapter;
	public int selectPosition = 0;
	public String[] mTitles = {"消息", "通知", "通讯录"};
	public int newMge = 0;
	
	@Click({R.id.del_menu, R.id.post_tuwen, R.id.post_video, R.id.post_short_video, R.id.tv_newpost, R.id.tv_seek, R.id.img_qr_code})
	public void closeDia(View v) {
		switch(v.getId()) {
			case R.id.tv_newpost:
				
				if(CINAPP.getInstance().getUId() != -1) {
					Intent intent = new Intent(getActivity(), JFirstActivity.class);
					intent.putExtra("title", "发消息");
					startActivityForResult(intent, 612);
				} else {
					LoginNewActivity_.intent(getActivity()).start();
				}
				
				break;
			case R.id.tv_seek:
				Intent intent_search = new Intent(getActivity(), SeekPostActivity.class);
				intent_search.putExtra("type", 1);
				startActivity(intent_search);
				break;
			case R.id.img_qr_code:
				
				if(CINAPP.getInstance().getUId() == -1) {
					startActivity(new Intent(getActivity(), LoginNewActivity_.class));
					getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
				} else {
					PermissionUtils.permission("android.permission-group.CAMERA").callback(new PermissionUtils.SimpleCallback() {
						@Override
						public void onGranted() {
							Intent intent = new Intent(getActivity(), CaptureActivity.class);
							intent.putExtra("type", 1);
							startActivityForResult(intent, 999);
						}
						
						@Override
						public void onDenied() {
							showToast("您拒绝授权,无法进行此操作");
						}
					}).request();
				}
				break;
		}
	}
	
	@AfterViews
	public void afterView() {
		EventBus.getDefault().register(this);
		initDatas();
		CINAPP.getInstance().logE("MainActivity", "JmessageFragment Create");
		 if(CINAPP.getInstance().getJmessageFlag() != 0) {
			 selectPosition = 2;
			 mViewpager.setCurrentItem(2);
			 CINAPP.getInstance().setJmessageFlag(0);
		 } else {
			 selectPosition = 0;
		 }
	}
	
	public JFriendFragment jFriendFragment;
	
	private void initDatas() {
		jFriendFragment = new JFriendFragment_();
		mFragments = new ArrayList<>();
		mFragments.add(new JHistoryFragment());
		mFragments.add(new MyMessage_System());
		mFragments.add(jFriendFragment);
		mAdapter = new MyPagerAdapter(getChildFragmentManager());
		mViewpager.setAdapter(mAdapter);
		mViewpager.setOffscreenPageLimit(mFragments.size());
		mViewpager.setPageMargin(5);
		mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
			}
			
			@Override
			public void onPageSelected(int position) {
				mViewpager.setCurrentItem(position);
				if(position == 3){
					jFriendFragment.reloadList();
				}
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
			}
			
			@Override
			public void onTabReselect(int position) {
				CINAPP.getInstance().logE("onTabReselect &position--->" + position);
			}
		});
		tabLayout.setMsgMargin(1, WindowUtils.dp2px(getActivity(), 12), WindowUtils.dp2px(getActivity(), 2));
	}
	
	public class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public int getCount() {
			return mFragments.size();
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return mTitles[position];
		}
		
		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		EventBus.getDefault().unregister(this);
	}
	
	@Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
	public void onEventMainThread(FirstEvent event) {
		if(event.getMsg().equals("ReceiveMessage")) {
			userInfo();
		} else if(event.getMsg().equals("hometojmessage")) {
			mViewpager.setCurrentItem(2);
		}
	}
	
	private void userInfo() {
		String url = "https://apptop.chemforum.example/index.php/api/User/userInfo?" + "user_id=" + CINAPP.getInstance().getUId();
		if(CINAPP.getInstance().getUId() != -1) {
			url += "&from_uid=" + CINAPP.getInstance().getUId();
		}
		StringRequest mStringRequest = new StringRequest(
				Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
				response -> {
					CINAPP.getInstance().logE("JmessageFragmentLogin", response);
					ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
					if(returnData != null) {
						if(returnData.getCode() == Constant.Success) {
							Login login = MyTool.GsonToBean(response, Login.class);
							setData(login);
						}
					}
					
				}, error -> {
			CINAPP.getInstance().logE("aaa", error.toString() + "");
		});
		
		CINAPP.getInstance().getRequestQueue().add(mStringRequest);
	}
	
	private void setData(Login mlogin) {
		newMge = mlogin.getData().getXtxx_num();
		ThreadUtil.runInUiThread(() -> {
			if(newMge > 0) {
				if(newMge < 100) {
					tabLayout.showMsg(1, newMge);
				} else {
					tabLayout.showMsg(1, 99);
				}
				tabLayout.setMsgMargin(1, WindowUtils.dp2px(getActivity(), 15), WindowUtils.dp2px(getActivity(), 2));
			} else {
				tabLayout.hideMsg(1);
			}
		});
		
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden) {
			StatusBarUtils.setColorBar(getActivity(), getResources().getColor(R.color.main_title));
			StatusBarUtils.setStatusBarMode(getActivity(), false);
			userInfo();
		}
	}
	
	@Override
	public void onResume() {
		CINAPP.getInstance().logE("JmessageFragment onResume");
		super.onResume();
		if(CINAPP.getInstance().getUId() != -1) {
			userInfo();
		}
	}
}
