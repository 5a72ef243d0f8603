package com.example.oceanpowerchemical.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.json.ReportingTypeList;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.StatusBarUtils;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.MyJzvdStd;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("ALL")
public class PostInfo_VideoActivity extends SlidingAllActivity implements
		View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener {
	@BindView(R.id.videoplayer)
	public MyJzvdStd jzvdStd;
	public int post_id, scrWidth, imgwidth,
			imgheight;
	public GetPostContent.DataBean content = new GetPostContent.DataBean();
	public TextView post_title;
	public int t_id, type = 0;
	public String url = "", sort;
	public int[] titleLocation = new int[2];
	public ConsultingList_Index_DataBean mInitPostData = new ConsultingList_Index_DataBean();
	public InputMethodManager imm;
	public boolean useVideoPoints = true;
	public List<ReportingTypeList> reportingTypeList = new ArrayList<>();
	public String title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_video_info);
		CINAPP.getInstance().setSearchType(Constant.SEARCH_VIDEO);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Must follow setContentView so the bound video player exists before the listener is
		// attached below.
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);
		StatusBarUtils.setColorBar(this, Color.BLACK);
		StatusBarUtils.setStatusBarMode(this, false);
		String action = getIntent().getScheme();
		Uri path = getIntent().getData();
		// No data URI means an in-app launch with extras; a missing pid becomes -1 and the other
		// ints become 0.
		if (path == null) {
			title = getIntent().getStringExtra("title");
			post_id = getIntent().getIntExtra("pid", -1);
			t_id = getIntent().getIntExtra("tid", 0);
			type = getIntent().getIntExtra("type", 0);
			url = getIntent().getStringExtra("url");
			mInitPostData.setTitle(getIntent().getStringExtra("title"));
			mInitPostData.setMessage(getIntent().getStringExtra("message"));
			mInitPostData.setReplies(getIntent().getIntExtra("replies", 0));
			mInitPostData.setViews(getIntent().getIntExtra("views", 0));
			mInitPostData.setUsername(getIntent().getStringExtra("username"));
			mInitPostData.setAvatar(getIntent().getStringExtra("avatar"));
			mInitPostData.setCtime(getIntent().getStringExtra("ctime"));
			mInitPostData.setIforiginal(getIntent().getIntExtra("iforiginal", 0));
			mInitPostData.setIs_verify(getIntent().getIntExtra("is_verify", 0));
			mInitPostData.setVerify_title(getIntent().getStringExtra("verify_title"));
		}else {
			// Deep-link launch: pid, tid, replies, views, iforiginal and is_verify must be present
			// and numeric, or Integer.parseInt throws.
			post_id = Integer.parseInt(path.getQueryParameter("pid"));
			t_id = Integer.parseInt(path.getQueryParameter("tid"));
			mInitPostData.setTitle(path.getQueryParameter("title"));
			mInitPostData.setMessage(path.getQueryParameter("message"));
			mInitPostData.setReplies(Integer.parseInt(path.getQueryParameter("replies")));
			mInitPostData.setViews(Integer.parseInt(path.getQueryParameter("views")));
			mInitPostData.setUsername(path.getQueryParameter("username"));
			mInitPostData.setAvatar(path.getQueryParameter("avatar"));
			mInitPostData.setCtime(path.getQueryParameter("ctime"));
			mInitPostData.setIforiginal(Integer.parseInt(path.getQueryParameter("iforiginal")));
			mInitPostData.setPlay_url(path.getQueryParameter("play_url"));
			mInitPostData.setThumbnail(path.getQueryParameter("play_url"));
			mInitPostData.setIs_verify(Integer.parseInt(path.getQueryParameter("is_verify")));
			mInitPostData.setVerify_title(path.getQueryParameter("verify_title"));
		}
		this.sort = "0";
		// scrWidth keeps the full screen width; imgwidth is reduced below.
		this.scrWidth = this.imgwidth = WindowUtils
				.getAndroiodScreenWidth(this);
		this.imgheight = WindowUtils.getAndroiodScreenHeight(this);
		// Thumbnail width for three columns with 20px gaps: a 1080px screen gives (1080 - 60) / 3
		// = 340.
		this.imgwidth = (this.imgwidth - 20 * 3) / 3;

		init();
		dialogInit();
		initDate();

		jzvdStd.setmOnUnConnectListener(new MyJzvdStd.OnUnConnectListener() {
			@Override
			public void onStatePause() {
				CINAPP.getInstance().logE("setmOnUnConnectListener onStatePause");
				// Pauses and shows the points prompt only for original content while video points
				// are not in use.
				if (content.getIforiginal() == 1) {
					if (!useVideoPoints) {
						jzvdStd.statePause();
						videoPointsShow();
					}
				}
			}
		});

		// Without a connection only the dialog is shown, and none of the post, comment, ad or
		// score requests are made.
		if (!MyTool.isNetworkConnected(this)) {
			// 未连接网络
			showNoNetDialog();
		} else {
			// 连接上网络
			// 获取当前帖子信息
			getPostInfo();
			// 获取帖子留言信息
			getPostCommentList();
			// 获取广告数据
			getAdv();
			getScoreBase();
			reportingTypeList();
		}
		initZenbeDex();
		// Deferred until the title has been laid out, so getLocationOnScreen reports real
		// coordinates instead of zeros.
		post_title.post(new Runnable() {
			@Override
			public void run() {
				post_title.getLocationOnScreen(titleLocation);
				CINAPP.getInstance()
						.logE("-- PostInfoActivity -- ", post_id + "== post_id, " + t_id + "== t_id, imgwidth = " + imgwidth
								+ ", titleLocation[0]==   " + titleLocation[0] + ", titleLocation[1]==  " + titleLocation[1]);

			}
		});
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public void onResume() {
		super.onResume();
		CINAPP.getInstance().logE("-- PostInfoActivity -- ", " content.getIforiginal()", content.getIforiginal() + "");
		// Re-checked on every resume, because content can change after getPostInfo loads.
		if (content.getIforiginal() == 1) {// 1 原创后允许调用
			useVideoPoints();
		}

	}


}
