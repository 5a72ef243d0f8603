/*
 * Keeps a session token fresh inside a started foreground service. initData compares CINAPP's
 * missTime with the clock. It either calls getNewToken at once or posts runnable on the shared
 * main-thread handler to run two minutes before expiry. getNewToken calls the REST client off the
 * main thread, then afterGetNewToken runs on the UI thread, stores the new token and expiry, and
 * calls initData again, so each success leads to the next check. A "newtokenguoqile" FirstEvent
 * forces an early refresh through guoqiFlag, and a failed refresh clears the session through exit
 * and logout and opens the login screen.
 */
package com.example.oceanpowerchemical.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.zenbedex.android.shell.FMAgent;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.aliyunpush.AliPushUtils;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.model.BaseModel;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.BigDataPal;
import com.example.oceanpowerchemical.model.HttpModel;
import com.example.oceanpowerchemical.model.LoginModel;
import com.example.oceanpowerchemical.model.PostCommentDraft;
import com.example.oceanpowerchemical.model.ResumeDownloadModel;
import com.example.oceanpowerchemical.rest.MyErrorHandler;
import com.example.oceanpowerchemical.rest.MyRestClient;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.DateUtils;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.rest.spring.annotations.RestService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

@EService
public class UpdateTokenService extends Service {

	/**
	 * Every getNewToken task runs under this id, so onDestroy can cancel them all together. logout
	 * tasks run under another id and are not cancelled there.
	 */
	public static final String UpdateTokenService_BG = "UpdateTokenService_BG";

	/**
	 * Static and tied to the main looper, so the delayed refresh is always posted to the main
	 * thread. removeCallbacks(runnable) drops only the posts of this instance's runnable.
	 */
	public static Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Used as the notification channel id, as the channel group id, and as the group of the
	 * foreground notification.
	 */
	public String CHANNEL_ONE_ID = "oceanpowerchemical";
	public String CHANNEL_ONE_NAME = "系统服务";
	public NotificationManager notificationManager;

	public NotificationChannel notificationChannel = null;

	@RestService
	public MyRestClient myRestClient;
	@Bean
	public MyErrorHandler myErrorHandler;

	/**
	 * When the instance is UpdateTokenService_, this call goes through the override that moves the
	 * network call to a background thread.
	 */
	public Runnable runnable = new Runnable() {
		@Override
		public void run() {
			getNewToken();
		}
	};

	/**
	 * Set once a reply other than success or 201 has forced a logout, so later failures of that
	 * kind do not repeat it.
	 */
	public boolean isLogin = false;

	/**
	 * Set to 1 by a "newtokenguoqile" event. It goes back to 0 after a successful refresh or on
	 * any other FirstEvent. While it is 1, initData refreshes at once instead of scheduling.
	 */
	public int guoqiFlag = 0;
	public int count;
	/**
	 * Called from UpdateTokenService_.init_ after both injected fields are set and before
	 * onCreate, which is why the error handler can be attached here. The group is created before
	 * the channel is assigned to it. The isRegistered check avoids EventBus's error on a second
	 * registration.
	 */
	@AfterInject
	public void afterInject(){
		notificationManager = (NotificationManager) getSystemService (Context.NOTIFICATION_SERVICE) ;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			createNotifycationGroup(CHANNEL_ONE_ID, "定时服务");
			notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_DEFAULT);
			notificationChannel.setGroup(CHANNEL_ONE_ID);
			notificationChannel.setSound(null,null);
			notificationChannel.enableVibration(false);
			notificationChannel.enableLights(false);
			notificationManager.createNotificationChannel(notificationChannel);
			// The id is the current time in seconds cast to int, so calls made in different
			// seconds use different ids.
			startForeground ((int)(System.currentTimeMillis()/1000), getNotification ()) ;
		}


		count = 0;
		myRestClient.setRestErrorHandler(myErrorHandler);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * Does nothing below Android O or when the manager is null.
	 */
	private void createNotifycationGroup(String id, String name){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannelGroup group = new NotificationChannelGroup(id, name);
			if (null!= notificationManager)
				notificationManager.createNotificationChannelGroup(group);
		}
	}

	/**
	 * Only called on Android O and later, and returns null below that. Tapping the notification
	 * opens this app's system details screen through an update-current PendingIntent.
	 */
	private Notification getNotification () {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			Intent intent = new Intent ();
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

			intent.putExtra(Settings.EXTRA_APP_PACKAGE,getPackageName());
			intent.putExtra("android.intent.extra.CHANNEL_ID",getApplicationInfo().uid);
			intent.setData(Uri.fromParts("package",getPackageName(),null));
			PendingIntent pendingIntent =
					PendingIntent.getActivity(this,0,intent, PendingIntent.FLAG_UPDATE_CURRENT);

			Notification.Builder builder = new Notification.Builder(this)
					.setGroup(CHANNEL_ONE_ID)
					.setGroupSummary(false)
					.setSmallIcon(R.mipmap.ic_launcher)
					.setContentTitle ("化海川流")
					.setContentText ("正在运行点击可查看应用详情")
					.setContentIntent (pendingIntent)
					.setAutoCancel(true);
			builder.setChannelId(CHANNEL_ONE_ID);
			return builder.build () ;
		}else {
			return null ;
		}
	}

	/**
	 * Worked case: missTime = now + 10 min gives a delay of 8 min. missTime = now + 1 min is
	 * already inside the two-minute window, so it refreshes at once. A missTime of 0 always skips
	 * the immediate branch.
	 */
	public void initData(){
		 // Refresh the token two minutes before it expires
		 if (CINAPP.getInstance().getMissTime()!= 0 &&
				 System.currentTimeMillis() >= (CINAPP.getInstance().getMissTime()-2*60*1000)){
			 getNewToken();
		 }else{
			 if (guoqiFlag == 1){
				 getNewToken();
			 }else {
				 // Any earlier pending refresh is removed first, so at most one delayed refresh of
				 // this instance waits on the handler.
				 handler.removeCallbacks(runnable);
				 handler.postDelayed(runnable,CINAPP.getInstance().getMissTime()-2*60*1000
						 -System.currentTimeMillis());
			 }

		 }
		CINAPP.getInstance().logE("newtoken时间:"+ DateUtils.getMillon(CINAPP.getInstance().getMissTime()));
	}

	/**
	 * Runs on a background thread, so the blocking getAccessToken call is allowed here. The
	 * request carries HttpModel's signing fields plus the stored login type, account, password and
	 * the result of FMAgent.onEvent(this). Whatever comes back, null included, goes to
	 * afterGetNewToken.
	 */
	@Background(id = UpdateTokenService_BG)
	public void getNewToken() {
		HttpModel httpModel = new HttpModel();
		final String access_token = httpModel.access_token;
		final String timestamp = httpModel.timestamp;
		final String identification = httpModel.identification;
		final String sign = httpModel.sign;
		Map<String, String> map = new HashMap<>();
		map.put("access_token", access_token);
		map.put("timestamp", timestamp);
		map.put("identification", identification);
		map.put("sign", sign);
		map.put("type", CINAPP.getInstance().getLoginType()+"");
		map.put("black_box", FMAgent.onEvent(this));
		map.put("username", CINAPP.getInstance().getUserAccount());
		map.put("password", CINAPP.getInstance().getUserPassword());
		BaseModelJson<LoginModel.newToken> newTokenBaseModelJson = myRestClient.getAccessToken(map);
		afterGetNewToken(newTokenBaseModelJson);
		// The password is kept out of the log
		Map<String, String> logMap = new HashMap<>(map);
		logMap.remove("password");
		CINAPP.getInstance().logE("newtoken",CINAPP.transMapToString(logMap));
	}

	/**
	 * Runs on the UI thread. On success, expires_in is read as seconds: 7200 gives missTime = now
	 * + 7,200,000 ms, and initData then acts on that time and on guoqiFlag. Code 201 keeps the old
	 * token and only logs. Any other code, or a null reply, clears the session and opens the login
	 * screen.
	 */
	@UiThread
	public void afterGetNewToken(BaseModelJson<LoginModel.newToken> newTokenBaseModelJson){
		if (newTokenBaseModelJson!= null){
			if (newTokenBaseModelJson.code == Constant.Success){
				long currentTime = System.currentTimeMillis();
				CINAPP.getInstance().setMissTime(currentTime + newTokenBaseModelJson.data.expires_in * 1000);
				CINAPP.getInstance().setNewToken(newTokenBaseModelJson.data.appapi_access_token);
				CINAPP.getInstance().logE("newtoken","新token："+CINAPP.getInstance().getNewToken());
				initData();
				if (guoqiFlag == 1){
					guoqiFlag = 0;
					// Reports that the token was fetched again after an expiry event. This
					// service's own subscriber also receives it and leaves guoqiFlag at 0.
					EventBus.getDefault().post(new FirstEvent("newtokenchongxinhuoqu",""));
				}
				CINAPP.getInstance().logE("newtoken",newTokenBaseModelJson.msg+"登录类型:"
						+CINAPP.getInstance().getLoginType() +" 时间:"+ newTokenBaseModelJson.data.expires_in);
			}else if (newTokenBaseModelJson.code == 201){
				CINAPP.getInstance().logE("newtoken","新token："+CINAPP.getInstance().getNewToken());
			}else{
				if (!isLogin) {
					isLogin = true;
					// exit() calls stopSelf, so the service stops after this pass.
					exit();
					logout();
					AndroidTool.showToast(this, "用户身份异常,请重新登录");
					// NEW_TASK is required because the activity is started from a Service context.
					LoginNewActivity_.intent(UpdateTokenService.this).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
				}
			}
			CINAPP.getInstance().logE("newtoken","code:"+newTokenBaseModelJson.code
			+"消息:"+newTokenBaseModelJson.msg);
		}else{
			if (!isLogin) {
				exit();
				logout();
				AndroidTool.showToast(this, "用户身份异常,请重新登录");
				LoginNewActivity_.intent(UpdateTokenService.this).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
				CINAPP.getInstance().logE("newtoken","token未获取到:登出");
			}
		}
	}
	/**
	 * Background call to the logout endpoint. The user id and token are read from CINAPP at the
	 * moment it runs. The result goes to afterLogout on the UI thread.
	 */
	@Background
	public void logout() {
		HttpModel httpModel = new HttpModel();
		final String access_token = httpModel.access_token;
		final String timestamp = httpModel.timestamp;
		final String identification = httpModel.identification;
		final String sign = httpModel.sign;
		final String accessToken = httpModel.accessToken;
		final String accessSecret = httpModel.accessSecret;
		Map<String, String> map = new HashMap<>();
		map.put("user_id", CINAPP.getInstance().getUId() + "");
		map.put("access_token", access_token);
		map.put("timestamp", timestamp);
		map.put("identification", identification);
		map.put("sign", sign);
		map.put("accessToken", accessToken);
		map.put("accessSecret", accessSecret);
		map.put("appapi_token",CINAPP.getInstance().getNewToken());
		BaseModel baseModel = myRestClient.logout(map);
		afterLogout(baseModel);
	}

	/**
	 * Only a success reply runs exit again; a null or failed reply changes nothing.
	 */
	@UiThread
	public void afterLogout(BaseModel model) {
		if (null != model) {
			if (model.code == Constant.Success) {
				exit();
			}
		}
	}


	/**
	 * Resets the listed CINAPP session fields to empty, -1, 0 or false. It also deletes the stored
	 * PostCommentDraft, ResumeDownloadModel and BigDataPal rows, stops the service, and clears
	 * caches, cookies, the push alias and prefs. Setting missTime to 0 makes a later initData skip
	 * its immediate branch.
	 */
	private void exit() {
		CINAPP.getInstance().setUId(-1);
		CINAPP.getInstance().setSign("");
		CINAPP.getInstance().setMobile("");
		CINAPP.getInstance().setUserName("");
		CINAPP.getInstance().setHeadImg("");
		CINAPP.getInstance().setToken("");
		CINAPP.getInstance().setNickName("");
		CINAPP.getInstance().setAccessToken("");
		CINAPP.getInstance().setAcessSecret("");
		CINAPP.getInstance().setAlias(0);
		CINAPP.getInstance().setIs_alert(-1);
		CINAPP.getInstance().setAlert_refresh_num(-1);
		CINAPP.getInstance().setChooseInit(false);
		CINAPP.getInstance().setChooseDirection(false);
		CINAPP.getInstance().setIsReloadChannel(0);
		CINAPP.getInstance().setMissTime(0L);
		CINAPP.getInstance().setUserAccount("");
		CINAPP.getInstance().setUserPassword("");
		CINAPP.getInstance().setLoginType(-1);
		CINAPP.getInstance().setNewToken("");
		LitePal.deleteAll(PostCommentDraft.class);
		LitePal.deleteAll(ResumeDownloadModel.class);
		LitePal.deleteAll(BigDataPal.class);
		this.stopSelf();
		CINAPP.getInstance().clearCatch();
		removeCookie();
		AliPushUtils.getInstance().removeAlias();
		CINAPP.getInstance().prefs.clear();
	}

	/**
	 * Returns null because the service is only started, never bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * createInstance must run before CookieSyncManager.getInstance, which throws otherwise; sync
	 * then flushes the removal.
	 */
	private void removeCookie() {
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * Sticky, so a FirstEvent posted before this service registered is still delivered when it
	 * registers. POSTING runs the handler on the poster's thread.
	 */
	@Subscribe(
			sticky = true,
			threadMode = ThreadMode.POSTING
	)
	public void onEventPost(FirstEvent event) {
		if (event.getMsg().equals("newtokenguoqile")) {
			guoqiFlag = 1;
			initData();
			CINAPP.getInstance().logE("newtoken","收到的通知:"+event.getMsg());
		}else{
			guoqiFlag = 0;
		}
	}

	/**
	 * Each start request runs initData again and, on O and later, calls startForeground again, so
	 * repeated starts from LoginReceiver recheck the expiry.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		initData();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			startForeground ((int)(System.currentTimeMillis()/1000), getNotification ()) ;
		}
		CINAPP.getInstance().logE("newtoken","onStartCommand: 启动服务");
		return super.onStartCommand(intent, flags, startId);

	}

	/**
	 * Cancels queued or running getNewToken tasks, interrupting running ones, and removes the
	 * pending delayed refresh. It then unregisters, so no event reaches a destroyed service.
	 */
	@Override
	public void onDestroy() {
		BackgroundExecutor.cancelAll(UpdateTokenService_BG, true);
		handler.removeCallbacks(runnable);
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
		CINAPP.getInstance().logE("newtoken","onDestroy: 停止服务");
	}
}
