package com.example.oceanpowerchemical.activity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import butterknife.ButterKnife;
import com.arialyy.aria.core.Aria;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.FujianData;
import com.example.oceanpowerchemical.json.PostInfoAdvData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PostInfoActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    public int type = 0;
    public String sort;
    public int post_id;
    /**
     * 帖子id
     */
    public int t_id;
    public String title;
    public String zuozheId;
    public EditText post_title;
    public String url = "";
    public int[] titleLocation = new int[2];
    public int imgwidth;
    public int imgheight;
    public int scrWidth;
    /**
     * 浏览总数
     */
    public int readCount;
    public InputMethodManager imm;
    public ConsultingList_Index_DataBean mInitPostData = new ConsultingList_Index_DataBean();
    public int webFlag = 0;
    public int cacheforumCircle;   // 缓存板块ID
    public int cachefid;   // 缓存帖子ID
    public List<String> cachePics = new ArrayList<>();
    public List<String> cacheTags = new ArrayList<>();
    public List<FujianData> cacheFujians = new ArrayList<>();
    public String forumisShow = "";    // 缓存帖子是否展示版块
    public String forumName = "";      // 缓存帖子版块名字
    public int ariaposition = 0;
    public String ariakey = "";
    public List<String> picsFromCommon = new ArrayList<>();
    public String FUJIANTAG = "附件下载";
    public List<PostInfoAdvData> mAdv = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_info);
        Aria.download(this).register();
        CINAPP.getInstance().setSearchType(Constant.SEARCH_THEME);

        //防止重绘，出现闪屏
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        ///防止 挤压被强制隐藏的布局重新显示出来  使用后底部编辑区域将时时都显示
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ButterKnife.bind(this);
        //初始化imageloader
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(PostInfoActivity.this));
        EventBus.getDefault().register(this);

        // 通过URI获得帖子的数据
        getIntent().getScheme();
        Uri uri = getIntent().getData();

        sort = "0";//获取帖子详情
        // Without authorid, zuozheId stays null.
        if (getIntent().getStringExtra("authorid") != null) {
            zuozheId = getIntent().getStringExtra("authorid");
            CINAPP.getInstance().logE("authorid", zuozheId);
        }

        if (getIntent().getStringExtra("vipType") != null) {
            mInitPostData.setViptype(getIntent().getStringExtra("vipType"));
            CINAPP.getInstance().logE("authorid", mInitPostData.getViptype());
        }

        // Without the extra, forumisShow and forumName stay "" rather than null.
        if (getIntent().getStringExtra("cacheforumisShow") != null) {
            forumisShow = getIntent().getStringExtra("cacheforumisShow");
            CINAPP.getInstance().logE("缓存版块是否:" + forumisShow);
        }
        if (getIntent().getStringExtra("cacheforumName") != null) {
            forumName = getIntent().getStringExtra("cacheforumName");
            CINAPP.getInstance().logE("缓存版块名字:" + forumName);
        }

        // 缓存板块id
        cacheforumCircle = getIntent().getIntExtra("cacheforumCircle", -1);
        cachefid = getIntent().getIntExtra("fid", -1);

        // 缓存附件
        if (getIntent().getSerializableExtra("cacheFujians") != null) {
            cacheFujians = (List<FujianData>) getIntent().getSerializableExtra("cacheFujians");
            CINAPP.getInstance().logE("缓存附件:" + cacheFujians);
        } else {
            CINAPP.getInstance().logE("缓存附件:没有附件");
        }
        
        // 缓存图片
        if (getIntent().getSerializableExtra("cachePics") != null) {
            cachePics = (List<String>) getIntent().getSerializableExtra("cachePics");
            CINAPP.getInstance().logE("缓存图片:" + cachePics);
        } else {
            CINAPP.getInstance().logE("缓存图片:没有图片");
        }
        
        // 缓存标签
        if (getIntent().getSerializableExtra("cacheTags") != null) {
            cacheTags = (List<String>) getIntent().getSerializableExtra("cacheTags");
            CINAPP.getInstance().logE("缓存标签:" + cacheTags);
        } else {
            CINAPP.getInstance().logE("缓存标签:没有标签");
        }

        // Started from a URI, the post is read only from its query. The title, url, type,
        // readcount and webFlag extras are then ignored, so title stays null, url stays "", and
        // the read count on mInitPostData is never set.
        if (uri != null) {
            CINAPP.getInstance().logE("获得参数值:uri != null");

            // A data URI must carry numeric pid, tid, replies, views and is_verify. If any of them
            // is missing or not a number, Integer.parseInt throws and onCreate stops here.
            post_id = Integer.parseInt(uri.getQueryParameter("pid"));   // 帖子的pid
            t_id = Integer.parseInt(uri.getQueryParameter("tid"));      // 帖子的tid
            mInitPostData.setTitle(uri.getQueryParameter("title"));                                 // 帖子的标题
            mInitPostData.setMessage(uri.getQueryParameter("message"));                             // 帖子的内容
            mInitPostData.setReplies(Integer.parseInt(uri.getQueryParameter("replies")));           // 帖子的回复数
            mInitPostData.setViews(Integer.parseInt(uri.getQueryParameter("views")));               // views
            mInitPostData.setUsername(uri.getQueryParameter("username"));                           // 帖子的用户名
            mInitPostData.setAvatar(uri.getQueryParameter("avatar"));                               // 帖子的头像
            mInitPostData.setCtime(uri.getQueryParameter("ctime"));                                 // 帖子的时间
            mInitPostData.setIs_verify(Integer.parseInt(uri.getQueryParameter("is_verify")));       // 帖子用户身份
            mInitPostData.setVerify_title(uri.getQueryParameter("verify_title"));                   // 帖子用户认证标题
        } else {
            CINAPP.getInstance().logE("获得参数值:uri == null");

            title = getIntent().getStringExtra("title");
            // A missing pid gives -1, while a missing tid gives 0.
            post_id = getIntent().getIntExtra("pid", -1);
            t_id = getIntent().getIntExtra("tid", 0);
            type = getIntent().getIntExtra("type", 0);
            url = getIntent().getStringExtra("url");
            readCount = getIntent().getIntExtra("readcount", 0);
            int views = getIntent().getIntExtra("views", 0);
            webFlag = getIntent().getIntExtra("webFlag", 0);
            mInitPostData.setTitle(getIntent().getStringExtra("title"));                                  // 帖子的标题
            mInitPostData.setMessage(getIntent().getStringExtra("message"));                              // 帖子的内容
            mInitPostData.setReplies(getIntent().getIntExtra("replies", 0));                         // 帖子的回复数
            mInitPostData.setViews(getIntent().getIntExtra("views", 0));
            mInitPostData.setUsername(getIntent().getStringExtra("username"));                            // 帖子的用户名
            mInitPostData.setAvatar(getIntent().getStringExtra("avatar"));                                // 帖子的头像
            mInitPostData.setCtime(getIntent().getStringExtra("ctime"));                                  // 帖子的时间
            mInitPostData.setIs_verify(getIntent().getIntExtra("is_verify", 0));                     // 帖子用户身份
            mInitPostData.setVerify_title(getIntent().getStringExtra("verify_title"));                     // 帖子用户认证标题
            CINAPP.getInstance().logE("views=" + views + ",= readCount" + readCount);
            // views 大于 0 时优先使用 views，否则使用 readCount
            if (views > 0) {
                mInitPostData.setReadcount(views);
            } else {
                mInitPostData.setReadcount(readCount);
            }
        }

        // The chained assignment gives scrWidth and imgwidth the full screen width. Only imgwidth
        // is narrowed below, so scrWidth keeps the whole width.
        scrWidth = imgwidth = WindowUtils.getAndroiodScreenWidth(this);
        imgheight = WindowUtils.getAndroiodScreenHeight(this);
        // 一行三张图片的宽度
        imgwidth = (imgwidth-60)/3;
        // imgwidth, scrWidth and the post data are all filled in before init() runs.
        init();
        dialogInit();
        initDate();
        // 加载帖子内容
        if (!MyTool.isNetworkConnected(this)) {
            showNoNetDialog();
        } else {
            getPostInfo();
            getScoreBase();
        }
        initZenbeDex();

        // Deferred until the view has been laid out, so getLocationOnScreen gives real
        // coordinates. Until then titleLocation holds zeros. post_title must already be assigned
        // when this runs.
        post_title.post(
                new Runnable() {
                    @Override
                    public void run() {
                        // 记录标题在屏幕上的位置
                        post_title.getLocationOnScreen(titleLocation);

                        CINAPP.getInstance().logE("-- PostInfoActivity -- ", post_id + "== post_id, " + t_id + "== t_id, imgwidth = " + imgwidth + ", titleLocation[0]==   " + titleLocation[0] + ", titleLocation[1]==  " + titleLocation[1]);
                    }
                }
        );

        imm = (InputMethodManager) PostInfoActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

}
