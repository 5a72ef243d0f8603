/*
 * Shows the signed-in user's wallet balance and credit totals, and opens related pages from the
 * rows tapped on it. After injection the REST client is given the error handler. Once the views
 * exist, a loading dialog is shown and getUserInfo fetches the user on a background thread.
 * afterGetUserInfo then fills the four text views on the UI thread. A recharge screen started with
 * request code 600 that returns RESULT_OK makes the same fetch run again.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.HttpModel;
import com.example.oceanpowerchemical.model.UserInfoModel;
import com.example.oceanpowerchemical.rest.MyErrorHandler;
import com.example.oceanpowerchemical.rest.MyRestClient;
import com.example.oceanpowerchemical.utils.AndroidTool;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_my_purse_layout)
public class MyPurseActivity extends SlidingActivity {
	@ViewById
	public TextView tv_cf, tv_hcb, tv_jifen, tv_yue;
	@RestService
	public MyRestClient myRestClient;
	public HttpModel httpModel;
	@Bean
	public MyErrorHandler myErrorHandler;

	@AfterInject
	public void afterInject() {
		// Done in @AfterInject, before @AfterViews starts the first request, so errors from that
		// request already reach MyErrorHandler.
		myRestClient.setRestErrorHandler(myErrorHandler);
	}

	/**
	 * Shared by rl_red and rl_help; the other handlers build their own local Intent.
	 */
	public Intent intent;

	@AfterViews
	public void afterView() {
		// afterGetUserInfo dismisses this dialog whatever the response is.
		AndroidTool.showLoadDialog(this);
		getUserInfo();
		// The immersive status bar is applied only above API level 19.
		if (Build.VERSION.SDK_INT > 19)
			setImmersiveStatusBar(getResources().getColor(R.color.color_4d));
	}

	@Click
	public void rl_tixian() {
		// Unlike the other rows, this one opens without the AndroidTool.isFastClick() check.
		Intent intent = new Intent(this, WebDealingChongZhiActivity.class);
		intent.putExtra("url", "https://appapi.forum.example/index.php/api/html5/tixian");
		intent.putExtra("type", 1);
		intent.putExtra("title", "余额提现");
		startActivityForResult(intent, 0);
	}

	@Click
	public void rl_cgjifen() {
		if(AndroidTool.isFastClick()) {
			// Both recharge rows open RechargeCaifuActivity_ with request code 600, which
			// onRecharge handles; they differ only in the position extra, 1 here and 0 in
			// rl_recharge.
			RechargeCaifuActivity_.intent(this).position(1).startForResult(600);
		}

	}

	@Click
	public void rl_recharge() {
		if(AndroidTool.isFastClick()) {
			RechargeCaifuActivity_.intent(this).position(0).startForResult(600);
		}
	}

	@Click
	public void rl_tx() {
		if(AndroidTool.isFastClick()) {
			Intent intent = new Intent(this, WebDealingChongZhiActivity.class);
			intent.putExtra("url", "https://bbs.forum.example/plugin.php?id=it618_credits:do&dotype=moneytx");
			intent.putExtra("type", 1);
			intent.putExtra("title", "提现");
			startActivityForResult(intent, 0);
		}

	}

	@Click
	public void rl_market() {
		if(AndroidTool.isFastClick()) {
			Intent intent = new Intent(this, WebDealingChongZhiActivity.class);
			intent.putExtra("url", "https://bbs.forum.example/plugin.php?id=it618_scoremall:wap&mobile=2");
			intent.putExtra("type", 1);
			intent.putExtra("title", "积分商城");
			startActivityForResult(intent, 0);
		}

	}

	@Background
	public void getUserInfo() {
		// A new HttpModel is built on each call. Its access_token, timestamp, identification and
		// sign are sent together with the app-level tokens from CINAPP, and the result is passed
		// to afterGetUserInfo.
		httpModel = new HttpModel();
		afterGetUserInfo(myRestClient.getUserInfo(CINAPP.getInstance().getUId(),
				httpModel.access_token, httpModel.timestamp + "",
				httpModel.identification, httpModel.sign, CINAPP.getInstance().getAccessToken(), CINAPP.getInstance().getAcessSecret(), CINAPP.getInstance().getNewToken()));
	}

	@UiThread
	public void afterGetUserInfo(BaseModelJson<UserInfoModel> json) {
		AndroidTool.dismissLoadDialog();
		// A null response shows the error message. An expired-token code only asks CINAPP for a
		// new token and leaves the fields unchanged without retrying, and any other code is
		// ignored.
		if (null != json) {
			int code = json.code;
			if (code == Constant.Success) {
				tv_hcb.setText(json.data.extcredits6 + "个");
				tv_jifen.setText("我的积分:" + json.data.credits + "分");
				tv_cf.setText(json.data.extcredits3 + "点");
				tv_yue.setText("￥" + json.data.wallet_balance);
			} else if (code == Constant.tokenGuoqi) {//token过期
				CINAPP.getInstance().getNewTokenData();
			}
		} else {
			showErrorMsg();
		}
	}

	@Click
	public void rl_jifen() {
		if (AndroidTool.isFastClick())
			MyIntegralActivity_.intent(this).start();
	}

	@Click
	public void rl_red() {
		if(AndroidTool.isFastClick()) {
			// A user id of -1 means signed out; the login screen is then started with request code
			// 111 instead of the target page.
			if (CINAPP.getInstance().getUId() != -1) {
				intent = new Intent(mContext, MyHongbaoActivity.class);
				intent.putExtra("title", "天降红包");
				startActivity(intent);
			} else {
				intent = new Intent(mContext, LoginNewActivity_.class);
				startActivityForResult(intent, 111);
				overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
			}
		}


	}

	@Click
	public void rl_vip() {
		if(AndroidTool.isFastClick())
			VipCenterActivity_.intent(this).start();
	}

	@Click
	public void rl_help() {
		if(AndroidTool.isFastClick()) {
			if (CINAPP.getInstance().getUId() != -1) {//已登录

				MyBalanceBillActivity_.intent(this).start();
			} else {
				intent = new Intent(mContext, LoginNewActivity_.class);
				startActivityForResult(intent, 111);
				overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
			}

		}
	}

	@Click
	public void rl_ali() {
		if(AndroidTool.isFastClick()) {
			Intent intent = new Intent(this, WebDealingChongZhiActivity.class);
			intent.putExtra("url", "https://bbs.forum.example/plugin.php?id=it618_credits:wap&dotype=uset");
			intent.putExtra("type", 1);
			intent.putExtra("title", "我的支付宝");
			startActivityForResult(intent, 0);
		}

	}

	@OnActivityResult(600)
	public void onRecharge(int resultCode) {
		// Any other result code leaves the shown amounts as they are.
		if (resultCode == Activity.RESULT_OK) {
			getUserInfo();
			CINAPP.getInstance().logE("MyPurseActivity回调");
		}
	}

}
