/*
 * Shows an article page in a Tencent X5 WebView and sends the page's JavaScript calls and the
 * header buttons to other screens. onCreateView binds the views and registers with EventBus. It
 * then calls init, which adds the logged-in user's id and credentials from CINAPP to url and loads
 * it. A "refresh" FirstEvent later rebuilds that URL and reloads. Each bridge object added in
 * initWebiew either starts an activity, posts a FirstEvent, or goes through handler to the host
 * activity's onArticleSelected. Every navigation path overwrites the shared intent field.
 */
package com.example.oceanpowerchemical.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.ArticleDetailActivity;
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.SeekPostActivity;
import com.example.oceanpowerchemical.activity.WebDealingActivity;
import com.example.oceanpowerchemical.activity.ZixunActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.interfaces.OnHeadlineSelectedListener;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.CommonUtils;
import com.example.oceanpowerchemical.utils.VersionUtils;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConsultingFragment extends Fragment implements View.OnClickListener{
	@BindView(R.id.webView)
	public WebView webView;
	@BindView(R.id.img_code)
	public ImageView imgCode;
	/**
	 * Starts as the adapter endpoint. init and the refresh handler strip its query and may append
	 * credentials, and isOwnPage takes the host to trust from this value.
	 */
	public String url="https://app.forum.example/index.php/api/Article/index_adapter";
	public ProgressDialog pd;
	public RequestQueue requestQueue;
	@BindView(R.id.tv_seek)
	public TextView tvSeek;
	public Intent intent;
	@BindView(R.id.img_right)
	public RoundImageView imgRight;
	/**
	 * Set in onAttach from the host activity and used by the img_right click and the jobs bridge.
	 */
	public OnHeadlineSelectedListener mCallback;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_consulting, null);
		ButterKnife.bind(this,rootView);
		// 注册EventBus事件工具
		if (!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		CINAPP.getInstance().setVersonCode(VersionUtils.getVerCode(getActivity()));
		init();
		return rootView;
	}
	private void init(){
		requestQueue= CINAPP.getInstance().getRequestQueue();
		imgCode.setOnClickListener(this);
		tvSeek.setOnClickListener(this);
		imgRight.setOnClickListener(this);
		// Settings, bridges and the client must be in place before the first loadUrl, or the first
		// page would load without JavaScript or the link handling.
		initWebiew();
		// Keeps only the part before "?", so "…/index_adapter?user_id=5&…" becomes
		// "…/index_adapter" and repeated calls never stack query strings.
		url=url.split("\\?")[0];
		// A uid of -1 means no user is logged in. For uid 42 the URL becomes
		// "…/index_adapter?user_id=42&accessToken=…&accessSecret=…".
		if (CINAPP.getInstance().getUId()!=-1){
			url+="?user_id="+CINAPP.getInstance().getUId()+"&accessToken="+CINAPP.getInstance().getAccessToken()+"&accessSecret="
			+CINAPP.getInstance().getAcessSecret();
		}
		webView.loadUrl(url);
		if (CINAPP.getInstance().getUId()==-1){
			imgRight.setImageDrawable(getResources().getDrawable(R.mipmap.wd));
		}else {
			// When a user is logged in but has an empty head image URL, the view keeps whatever
			// image it already shows.
			if (!TextUtils.isEmpty(CINAPP.getInstance().getHeadImg())){
				ImageLoader.getInstance().displayImage(CINAPP.getInstance().getHeadImg(),imgRight);
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host activity that does not implement the listener fails here, at attach time, instead
		// of on the first click.
		try{
			mCallback=(OnHeadlineSelectedListener)activity;
		}catch (ClassCastException e){
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_seek:
				// A logged-out user is sent to login with the pop animation. A logged-in user gets
				// SeekPostActivity with type 1.
				if (CINAPP.getInstance().getUId()==-1){
					startActivity(new Intent(getActivity(),LoginNewActivity_.class));
					getActivity().overridePendingTransition(R.anim.pop_enter_anim,R.anim.pop_exit_anim);
				}else {
					intent=new Intent(getActivity(),SeekPostActivity.class);
					intent.putExtra("type",1);
					startActivity(intent);
				}

				break;
			case R.id.img_right:
				mCallback.onArticleSelected(4);
				break;
		}
	}

	/**
	 * 设置Webview
	 */
	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	private void initWebiew(){
		webView.setVerticalScrollBarEnabled(false);
		//增加对文件的支持
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Only warns. Setup and loading continue either way.
		if (!CommonUtils.isNetworkAvailable(getActivity())) {
			AndroidTool.showToast(getActivity(), "请检查您的网络连接");
		}
		// LOAD_CACHE_ELSE_NETWORK
		webView.getSettings().setCacheMode(1);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setAppCacheEnabled(true);

		File cacheFolder = CINAPP.getInstance().getDiskCacheDir();
		// The app cache path is set only when CINAPP returns a directory. The directory is created
		// first if it is missing.
		if (cacheFolder!=null){
			if (!cacheFolder.exists()) {
				cacheFolder.mkdirs();
			}
			webView.getSettings().setAppCachePath(cacheFolder.getAbsolutePath());
		}

		// Each object is exposed to page scripts under the given name. For example,
		// article.article_detail(12) opens ArticleDetailActivity with id 12.
		webView.addJavascriptInterface(new Object() {
			/**
			 * 与js交互时用到的方法，在js里直接调用的
			 */

			@JavascriptInterface
			public void article_detail(int id) {
				intent=new Intent(getActivity(),ArticleDetailActivity.class);
				intent.putExtra("id",id);
				startActivity(intent);
			}
		}, "article");
		// "articles" and "zixun" both expose go_url. This one passes the page's title to
		// WebDealingActivity, while zixun ignores the title, uses a fixed one and opens
		// ZixunActivity.
		webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void go_url(String url,String title) {
				intent=new Intent(getActivity(),WebDealingActivity.class);
				intent.putExtra("url",url);
				intent.putExtra("title",title);
				startActivityForResult(intent,0);
			}
		}, "articles");
		webView.addJavascriptInterface(new Object() {

			@JavascriptInterface
			public void post_info(String pid,String tid) {
				CINAPP.getInstance().logE("aaa",pid+"==post_id"+tid+"==t_id");
				intent=new Intent(getActivity(),PostInfoActivity.class);
				// pid and tid arrive as strings. A non-numeric value makes parseInt throw
				// NumberFormatException before any activity starts.
				intent.putExtra("pid",Integer.parseInt(pid));
				intent.putExtra("tid",Integer.parseInt(tid));
				startActivity(intent);
			}
		}, "topics");
		webView.addJavascriptInterface(new Object() {

			@JavascriptInterface
			public void go_url(String url,String title) {
				intent=new Intent(getActivity(),ZixunActivity.class);
				intent.putExtra("url",url);
				intent.putExtra("title","资讯");
				startActivityForResult(intent,0);
			}
		}, "zixun");
		// "subject" and "video" both post a FirstEvent with "video" as the first argument. They
		// differ only in the second argument.
		webView.addJavascriptInterface(new Object() {

			@JavascriptInterface
			public void go_video() {
				EventBus.getDefault().post(new FirstEvent("video","subject"));
			}
		}, "subject");
		webView.addJavascriptInterface(new Object() {

			@JavascriptInterface
			public void go_video() {
				EventBus.getDefault().post(new FirstEvent("video","video"));
			}
		}, "video");
		webView.addJavascriptInterface(new Object() {

			@JavascriptInterface
			public void go_job() {
				// Goes through handler so the host callback runs on the handler's looper rather
				// than the bridge's calling thread. The 1 must match the check in handleMessage.
				handler.sendEmptyMessage(1);
			}
		}, "jobs");

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView arg0, String arg1) {
				// Pages that pass isOwnPage stay in this WebView. Other links go to any app
				// handling ACTION_VIEW, and are only logged if none exists. Returning true in both
				// cases stops the WebView's default loading.
				if (isOwnPage(arg1)) {
					arg0.loadUrl(arg1);//使用当前webView处理跳转
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(arg1)));
					} catch (ActivityNotFoundException e) {
						CINAPP.getInstance().logE("aaa", "no activity for link");
					}
				}
				return true;//true表示此事件在此处被处理，不需要再广播
			}


			@Override
			public void onPageFinished(com.tencent.smtt.sdk.WebView Webview, String url) {

				super.onPageFinished(Webview, url);

			}

			@Override
			public void onReceivedError(com.tencent.smtt.sdk.WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				webView.loadUrl("");
			}
		});
	}

	private boolean isOwnPage(String link){
		if (link == null) {
			return false;
		}
		Uri target = Uri.parse(link);
		String host = Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase(target.getHost())
				&& "https".equalsIgnoreCase(target.getScheme());
	}

	//职位列表跳转
	public Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only message 1, sent by the jobs bridge, is acted on. It forwards 1 to the host
			// activity.
			if (msg.what==1){
				mCallback.onArticleSelected(1);
			}
		}
	};

	/**
	 * 登陆
	 */
	private void initDialog(){
		// Shown when a "codeConsulting" event arrives. Touching outside does not close it; back
		// cancels it, and the cancel listener does nothing.
		pd=new ProgressDialog(getActivity());
		pd.setCanceledOnTouchOutside(false);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			} });
		pd.setMessage("登录中");
		pd.show();
	}
	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreateView, so the fragment stops receiving events
		// after destruction.
		super.onDestroy();
		//解绑EventBus
		EventBus.getDefault().unregister(this);
	}
	/**
	 * Because the subscription is sticky, a matching event posted with postSticky before
	 * registration is delivered during register(). POSTING runs it on the poster's thread.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
	public void onEventPost(FirstEvent firstEvent) {
		if (firstEvent.getMsg().equals("codeConsulting")){
			initDialog();
		}
		if (firstEvent.getMsg().equals("refresh")){
			// After stripping, a logged-in user is switched to the "index" endpoint. For uid 42
			// that gives "…/Article/index?user_id=42&…". A logged-out user keeps the stripped
			// current URL. The new base persists, so later splits and isOwnPage use it.
			url=url.split("\\?")[0];
			if (CINAPP.getInstance().getUId()!=-1){
				url="https://app.forum.example/index.php/api/Article/index";
				url+="?user_id="+CINAPP.getInstance().getUId()+"&accessToken="+CINAPP.getInstance().getAccessToken()+"&accessSecret="
				+CINAPP.getInstance().getAcessSecret();
			}
			webView.loadUrl(url);
			if (CINAPP.getInstance().getUId()==-1){
				imgRight.setImageDrawable(getResources().getDrawable(R.mipmap.wd));
			}else {
				if (!TextUtils.isEmpty(CINAPP.getInstance().getHeadImg())){
					ImageLoader.getInstance().displayImage(CINAPP.getInstance().getHeadImg(),imgRight);
				}
			}
			// 只记录不含令牌的地址部分
			CINAPP.getInstance().logE("aaa",url.split("\\?")[0]);
		}
	}
}
