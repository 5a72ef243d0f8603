package com.example.oceanpowerchemical.activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.arialyy.aria.core.Aria;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.FujianData;
import com.example.oceanpowerchemical.json.PostInfoAdvData;
import com.example.oceanpowerchemical.json.TranstypeData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.utils.texthelper.SelectionInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PostInfoNewActivity extends SlidingAllActivity implements View.OnClickListener
		, SwipeRefreshLayout.OnRefreshListener {
	@BindView(R.id.post_info_title)
	public TextView post_title;
	public InputMethodManager imm;
	public int post_id;
	public int t_id;
	public String title;
	public int type = 0;
	public String url = "";
	public int[] titleLocation = new int[2];

	public ConsultingList_Index_DataBean mInitPostData = new ConsultingList_Index_DataBean();
	public int imgwidth;
	public int imgheight;
	public int webFlag = 0;
	public String sort;
	public int scrWidth;
	public String zuozheId;
	public int readCount;


	public int cachefid;
	public int cacheforumCircle;

	public List<String> cachePics = new ArrayList<>();
	public List<String> cacheTags = new ArrayList<>();
	public List<FujianData> cacheFujians = new ArrayList<>();
	public String forumisShow = "";
	public String forumName = "";
	public PopupWindow pasteWindow = null;
	public SelectionInfo mSelectionInfo = new SelectionInfo();
	public int[] mTempCoors = new int[2];
	public List<FujianData> fujianDataList = new ArrayList<>();
	public boolean isDownload = false;
	public String fileMiddleName = "";
	public String transType = "3";
	public String[] provs = new String[]{"下载所需财富"};
	public List<TranstypeData.DataBean> list = new ArrayList<>();
	public List<TranstypeData.DataBean> listprov = new ArrayList<>();
	public int provsize = 0;
	public int ariaposition = 0;
	public String ariakey = "";

	public List<String> picsFromCommon = new ArrayList<>();
	public String FUJIANTAG = "附件下载";
	public List<PostInfoAdvData> mAdv = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_post_info_layout);
		Aria.download(this).register();

		CINAPP.getInstance().setSearchType(Constant.SEARCH_THEME);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		// 设置窗口同何时软键盘的交互方式window.setSoftInputMode(WindowManager.LayoutParams.type)
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Must follow setContentView, or post_title has no view to bind to and the post() call
		// below fails.
		ButterKnife.bind(this);

		ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
		ImageLoader.getInstance().init(configuration);
		EventBus.getDefault().register(this);
		getIntent().getScheme();
		Uri uri = getIntent().getData();
		// sort restarts at "0" on every creation.
		sort = "0";
		// Extras overwrite the field defaults only when present, so an absent extra leaves "",
		// null or the empty list in place.
		if (getIntent().getStringExtra("authorid") != null) {
			zuozheId = getIntent().getStringExtra("authorid");
			CINAPP.getInstance().logE("authorid", zuozheId);
		}
		if (getIntent().getStringExtra("vipType") != null) {
			mInitPostData.setViptype(getIntent().getStringExtra("vipType"));
			CINAPP.getInstance().logE("authorid", mInitPostData.getViptype());
		}
		if (getIntent().getStringExtra("cacheforumisShow") != null) {
			forumisShow = getIntent().getStringExtra("cacheforumisShow");
			CINAPP.getInstance().logE("缓存版块是否:" + forumisShow);
		}

		if (getIntent().getStringExtra("cacheforumName") != null) {
			forumName = getIntent().getStringExtra("cacheforumName");
			CINAPP.getInstance().logE("缓存版块名字:" + forumName);
		}
		// -1 marks an absent circle or fid extra.
		cacheforumCircle = getIntent().getIntExtra("cacheforumCircle", -1);

		cachefid = getIntent().getIntExtra("fid", -1);
		// The extra is cast unchecked. Its elements must really be FujianData, or a
		// ClassCastException surfaces later when they are read.
		if (getIntent().getSerializableExtra("cacheFujians") != null) {
			cacheFujians = (List<FujianData>) getIntent().getSerializableExtra("cacheFujians");
			CINAPP.getInstance().logE("缓存附件:" + cacheFujians);
		} else {
			CINAPP.getInstance().logE("缓存附件:没有附件");
		}

		/**
		 * 发帖的图片缓存
		 */
		if (getIntent().getSerializableExtra("cachePics") != null) {
			cachePics = (List<String>) getIntent().getSerializableExtra("cachePics");
			CINAPP.getInstance().logE("缓存图片:" + cachePics);
		} else {
			CINAPP.getInstance().logE("缓存图片:没有图片");
		}

		/**
		 * 发帖的标签缓存
		 */
		if (getIntent().getSerializableExtra("cacheTags") != null) {
			cacheTags = (List<String>) getIntent().getSerializableExtra("cacheTags");
			CINAPP.getInstance().logE("缓存标签:" + cacheTags);
		} else {
			CINAPP.getInstance().logE("缓存标签:没有标签");
		}

		if (uri != null) {
			// On a data URI, pid, tid, replies, views and is_verify must all be present and
			// numeric. Integer.parseInt throws NumberFormatException on a null or non-numeric
			// value, which ends onCreate here.
			post_id = Integer.parseInt(uri.getQueryParameter("pid"));
			t_id = Integer.parseInt(uri.getQueryParameter("tid"));
			mInitPostData.setTitle(uri.getQueryParameter("title"));
			mInitPostData.setMessage(uri.getQueryParameter("message"));
			mInitPostData.setReplies(Integer.parseInt(uri.getQueryParameter("replies")));
			mInitPostData.setViews(Integer.parseInt(uri.getQueryParameter("views")));
			mInitPostData.setUsername(uri.getQueryParameter("username"));
			mInitPostData.setAvatar(uri.getQueryParameter("avatar"));
			mInitPostData.setCtime(uri.getQueryParameter("ctime"));
			mInitPostData.setIs_verify(Integer.parseInt(uri.getQueryParameter("is_verify")));
			mInitPostData.setVerify_title(uri.getQueryParameter("verify_title"));
		} else {
			// The plain-intent path. Missing extras fall back to pid -1, tid 0, type 0 and zero
			// counts. title, type, url, readCount and webFlag are only set on this path.
			title = getIntent().getStringExtra("title");
			post_id = getIntent().getIntExtra("pid", -1);
			t_id = getIntent().getIntExtra("tid", 0);
			type = getIntent().getIntExtra("type", 0);
			url = getIntent().getStringExtra("url");
			readCount = getIntent().getIntExtra("readcount", 0);
			webFlag = getIntent().getIntExtra("webFlag", 0);
			mInitPostData.setTitle(getIntent().getStringExtra("title"));
			mInitPostData.setMessage(getIntent().getStringExtra("message"));
			mInitPostData.setReplies(getIntent().getIntExtra("replies", 0));
			mInitPostData.setViews(getIntent().getIntExtra("views", 0));
			mInitPostData.setUsername(getIntent().getStringExtra("username"));
			mInitPostData.setAvatar(getIntent().getStringExtra("avatar"));
			mInitPostData.setCtime(getIntent().getStringExtra("ctime"));
			mInitPostData.setIs_verify(getIntent().getIntExtra("is_verify", 0));
			mInitPostData.setVerify_title(getIntent().getStringExtra("verify_title"));
			mInitPostData.setReadcount(readCount);
		}

		scrWidth = imgwidth = WindowUtils.getAndroiodScreenWidth(this);
		imgheight = WindowUtils.getAndroiodScreenHeight(this);

		// Integer division shares the width among three images. A 1080 px screen gives (1080 - 60)
		// / 3 = 340. scrWidth keeps the full width because it was assigned before this line.
		imgwidth = (imgwidth - 60) / 3;
		init();
		dialogInit();
		initDate();
		// init, dialogInit and initDate always run. Only the post and score requests are skipped
		// when there is no network.
		if (!MyTool.isNetworkConnected(this)) {
			showNoNetDialog();
		} else {
			getPostInfo();
			getScoreBase();
		}

		initZenbeDex();
		// Runs after the view is laid out. getLocationOnScreen would give 0,0 if called directly
		// in onCreate.
		post_title.post(new Runnable() {
			@Override
			public void run() {
				post_title.getLocationOnScreen(titleLocation);
				CINAPP.getInstance().logE("--   PostInfoNewActivity -- ",
						post_id + "== post_id, "
								+ t_id + "== t_id, imgwidth = " + imgwidth + ", titleLocation[0]==   " + titleLocation[0] + ", titleLocation[1]==  " + titleLocation[1]);
			}
		});
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

}
