/*
 * Lets a user compose a video post with a title, content, a board (tid) and a category (typeid),
 * attach one uploaded video and optional files, and submit it to the server with Volley. Title and
 * content are mirrored into the CINAPP singleton as they are typed, so a later visit restores
 * them, and they are cleared after a successful submit. Gallery picks fetch STS credentials and go
 * through the VOD short-video client, which returns the video id kept in selectList. File picks go
 * straight to an OSS bucket using the credentials cached on CINAPP. Picker and chooser results
 * arrive through onActivityResult by request code, and the progress dialog, uploadCount and
 * isPdCancel are shared across all these asynchronous paths.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.util.ScreenUtils;
import cn.zenbedex.android.shell.FMAgent;
import cn.zenbedex.android.shell.exception.FMException;
import cn.zenbedex.android.shell.inter.FMCallback;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClient;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.SvideoInfo;
import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig;
import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.blankj.utilcode.util.PermissionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.GridVideo_AddAdapter;
import com.example.oceanpowerchemical.adapter.UploadedFileAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.AliOssTokenData;
import com.example.oceanpowerchemical.json.FileData;
import com.example.oceanpowerchemical.json.GetTopicCate;
import com.example.oceanpowerchemical.json.GetVideoDetialData;
import com.example.oceanpowerchemical.json.GetVideoListData;
import com.example.oceanpowerchemical.json.MyFile;
import com.example.oceanpowerchemical.json.PostReturnData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.example.oceanpowerchemical.widget.FullyGridLayoutManager;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 阿里云发帖，UGC上传
 */
public class PostVideoActivity extends SlidingActivity implements View.OnClickListener {
    public static final String ACTION_CHOOSE = "CHOOSE_VIDEO";
    public static final String ACTION_SHOOT = "SHOOT_VIDEO";
    @BindView(R.id.rl_bar)
    public RelativeLayout rl_bar;
    @BindView(R.id.img_back)
    public TextView imgBack; // 顶部导航条返回按钮
    @BindView(R.id.btn_video)
    public TextView btn_video;
    @BindView(R.id.btn_file)
    public TextView btn_file;
    @BindView(R.id.btn_at)
    public TextView btn_at;
    @BindView(R.id.btn_camera)
    public TextView btnCamera; // 摄像头
    @BindView(R.id.btn_gallery)
    public RelativeLayout btnGallery; // 相册
    @BindView(R.id.ll_camera)
    public LinearLayout ll_camera; // 拍摄
    @BindView(R.id.ll_gallery)
    public LinearLayout ll_gallery; // 相册
    @BindView(R.id.ll_video)
    public LinearLayout ll_video; // 视频
    @BindView(R.id.ll_file)
    public LinearLayout ll_file; // 文件
    @BindView(R.id.video_menu)
    public LinearLayout video_menu; // 视频
    @BindView(R.id.my_videos)
    public TextView my_videos; // 我的视频
    @BindView(R.id.tv_theme)
    public TextView tvTheme; // 发帖版块
    @BindView(R.id.tv_post)
    public TextView tvPost; // 提交发表
    @BindView(R.id.postcontent)
    public EditText postcontent; // 帖子内容
    @BindView(R.id.tv_title)
    public TextView tvTitle; // 版块名字
    @BindView(R.id.ll_theme)
    public LinearLayout ll_theme; // 版块列表
    @BindView(R.id.ll_main)
    public LinearLayout ll_main; // 主要内容
    @BindView(R.id.noScrollgridview_file)
    public RecyclerView noScrollgridview_file;
    @BindView(R.id.noScrollVideogridview)
    public RecyclerView noScrollVideogridview;
    @BindView(R.id.other_videos)
    public TextView other_videos; // 其他视频
    @BindView(R.id.posttitle)
    public EditText posttitle; // 标题
    /**
     * Read by addPost as the description text for every attachment and cleared after each post
     * response; both places tolerate it being null.
     */
    public EditText editText;
    public Dialog dialog;
    public TextView dialog_btn_chongzhi;
    public TextView dialog_btn_close;
    public TextView dialog_close;
    /**
     * Board name from the launching intent or from the ChoosePlateActivity result; when it is
     * empty or null, init shows a placeholder prompt instead.
     */
    public String title = ""; // 版块名字
    /**
     * -1 means no board has been chosen; onClick refuses both category picking and posting while
     * it holds that value.
     */
    public int tid; // 版块编号
    /**
     * imgId, imgPath, videoId and videoPath each start with one empty placeholder entry, added in
     * init.
     */
    public List<String> imgId = new ArrayList<>(); // 图片连接
    public List<String> imgPath = new ArrayList<>(); // 图片路径
    public List<String> videoId = new ArrayList<>(); // 视频连接
    public List<String> videoPath = new ArrayList<>(); // 视频路径
    /**
     * Category names, index-aligned with cateData, so an index chosen in the option picker maps
     * straight back to a typeid.
     */
    public List<String> topic_cate = new ArrayList<>(); // 分类集合
    public List<GetTopicCate.DataBean> cateData = new ArrayList<>();
    /**
     * Stays empty until Topic_Cate succeeds, which then sets it to the first category; it is sent
     * as-is, empty or not.
     */
    public String typeid = ""; // 分类Id
    public InputMethodManager imm;
    public TranslateAnimation alphaAnimation2;
    public RequestQueue requestQueue;
    /**
     * Media shown in the video grid. Type 2 entries are gallery picks uploaded through VOD, and
     * type 11 entries are videos chosen from a video list. addPostVideo sends only the id of
     * element 0.
     */
    public List<SelectMediaData> selectList = new ArrayList<SelectMediaData>();
    public UploadedFileAdapter myFileAdapter;
    public GridVideo_AddAdapter videoGridAdapter;
    public String ACTION = "";
    /**
     * Request code for the gallery picker opened from the grid's add tile; its result is handled
     * in the last branch of onActivityResult.
     */
    public static final int CHOOSE_REQUEST_CODE_CHOOSE = 551;

    public VODSVideoUploadClient vodsVideoUploadClient;
    /**
     * Number of uploads started by the latest picker result that have not finished; it is reset to
     * 0 per result, and the progress dialog closes once it drops to 0 or below.
     */
    public int uploadCount = 0;
    public ProgressDialog pd;
    /**
     * Set when the user cancels the progress dialog and reset with each new picker result; while
     * it is true and uploads remain, an OSS success skips the dialog and adapter refresh.
     */
    public boolean isPdCancel = false;
    /**
     * Filled by the FMAgent callback and sent as black_box by addPost; before the callback fires
     * it is null, so the concatenation there yields the text "null".
     */
    public String tdBlackBox;
    /**
     * Uploaded attachments (type 4) listed in noScrollgridview_file; myFileAdapter is built on
     * this same list object, so changes show after a notify.
     */
    public List<SelectMediaData> selectFileList = new ArrayList<>();
    /**
     * Last video list returned under request code 111 or 222, each turned into a type 11 entry of
     * selectList.
     */
    public List<GetVideoDetialData.DataBean> fromPostDataBean = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        // Paired with the unregister in onDestroy; EventBus needs the @Subscribe method below to
        // accept the registration.
        EventBus.getDefault().register(this); // 订阅
        // Must run before init, which reads every bound view.
        ButterKnife.bind(this);
        // Missing extra defaults to -1, the "no board" marker used throughout onClick.
        tid = getIntent().getIntExtra("tid", -1); // 版块ID
        title = getIntent().getStringExtra("title");
        ACTION = getIntent().getStringExtra("ACTION");
        // init builds the dialog and adapters first; saveTitleAndContent then restores the draft
        // text and attaches the watchers after that.
        init();
        initZenbeDex();
        saveTitleAndContent();
    }

    public void saveTitleAndContent() {
        // An empty stored draft only sets a hint, so the field stays empty and fails the title
        // check in onClick until the user types.
        if (TextUtils.isEmpty(CINAPP.getInstance().getVideoPostTitle())) {
            posttitle.setHint("请输入标题");
        } else {
            posttitle.setText(CINAPP.getInstance().getVideoPostTitle());
        }
        if (TextUtils.isEmpty(CINAPP.getInstance().getVideoPostContent())) {
            postcontent.setHint("请输入内容...");
        } else {
            postcontent.setText(CINAPP.getInstance().getVideoPostContent());
        }

        // The watchers are attached after the restore above, so those setText calls do not write
        // back; from here on every edit, including clearing a field, overwrites the stored draft.
        posttitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Each change replaces the whole stored title with the field's current text.
                CINAPP.getInstance().setVideoPostTitle(arg0.toString());
                CINAPP.getInstance().logE("savepost" + CINAPP.getInstance().getVideoPostTitle());
            }
        });
        postcontent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Same as the title watcher: the stored content always mirrors the field, so
                // leaving the screen keeps the draft.
                CINAPP.getInstance().setVideoPostContent(arg0.toString());
                CINAPP.getInstance().logE("savepost" + CINAPP.getInstance().getVideoPostContent());
            }
        });
    }

    /**
     * Scrolls main so that the bottom edge of scroll stays above the soft keyboard, and scrolls
     * back to the top once the keyboard is gone; it is re-evaluated on every global layout pass.
     */
    public void addLayoutListener(final View main, final View scroll) {
        main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                main.getWindowVisibleDisplayFrame(rect); // 获取界面可视部分
                // Example: with a root height of 2000 px and a visible frame ending at 1200 px,
                // 800 px is hidden; this exceeds 2000/4 = 500, so the keyboard counts as open.
                int mainInvisibleHeight = main.getRootView().getHeight() - rect.bottom;// 主视图不可见部分的高度
                if (mainInvisibleHeight > main.getRootView().getHeight() / 4) { // 若超过整个界面的1/4，说明输入法弹出
                    int[] location = new int[2];
                    scroll.getLocationInWindow(location);// 获取scroll的窗体坐标
                    // Continuing the example, if scroll ends at y = 1500 in the window, main
                    // scrolls by 1500 − 1200 = 300 px.
                    int srollHeight = (location[1] + scroll.getHeight()) - rect.bottom;// 计算滚动高度，使scroll可见
                    main.scrollTo(0, srollHeight); // 滚动至计算出的位置
                } else { // 输入法隐藏，界面恢复
                    main.scrollTo(0, 0);
                }
            }
        });
    }

    private void init() {
        Window window = this.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        int t_width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        int t_height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        // The window is forced to match its parent in both width and height.
        lp.width = t_width;
        lp.height = t_height;
        window.setAttributes(lp);
        // Creates pd; this must happen before anything below, or any upload path, can show the
        // dialog.
        initDialog();
        requestQueue = CINAPP.getInstance().getRequestQueue();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        imgId.add(""); // 添加图片占位字段
        imgPath.add(""); // 添加图片占位字段

        // Five-column grid for the selected video thumbnails.
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(PostVideoActivity.this, 5, LinearLayoutManager.VERTICAL, false);
        noScrollVideogridview.setLayoutManager(gridLayoutManager);

        myFileAdapter = new UploadedFileAdapter(selectFileList);
        myFileAdapter.setEnableLoadMore(false);
        myFileAdapter.loadMoreEnd(false);
        noScrollgridview_file.setLayoutManager(new LinearLayoutManager(mContext));
        noScrollgridview_file.addItemDecoration(new RecyclerViewDivider(
                mContext, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(mContext, R.color.transparent)));
        noScrollgridview_file.setAdapter(myFileAdapter);


        // Horizontal slide from x 150 to 350 at y 50, reversing every 1000 ms forever once
        // started.
        alphaAnimation2 = new TranslateAnimation(150, 350, 50, 50);

        alphaAnimation2.setDuration(1000);
        alphaAnimation2.setRepeatCount(Animation.INFINITE);
        alphaAnimation2.setRepeatMode(Animation.REVERSE);

        // Tapping a row's delete child removes the entry at that adapter position from
        // selectFileList.
        myFileAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if (view.getId() == R.id.tv_del) {
                    delCollections(i);
                }
                return false;
            }
        });
        noScrollgridview_file.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, final int i) {
                // Row taps only toggle the checkbox while the adapter is in delete mode; otherwise
                // a tap does nothing.
                if (myFileAdapter.isDel()) {
                    CheckBox checkBox = view.findViewById(R.id.checkBox);
                    checkBox.isChecked();
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }
                }
            }
        });

        videoId.add(""); // 添加视频占位字段
        videoPath.add(""); // 添加视频占位字段

        videoGridAdapter = new GridVideo_AddAdapter(getApplicationContext(), new GridVideo_AddAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                // Storage and camera permission groups must both be granted before the gallery
                // opens; a denial only shows a toast.
                PermissionUtils.permission("android.permission-group.STORAGE", "android.permission-group.CAMERA").callback(new PermissionUtils.FullCallback() {

                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        // Images are counted as entries that MyTool.getCountOfVideo does not
                        // count. Example: 3 entries with 1 video give 2 images, below the cap of
                        // 9, so the picker opens.
                        int choose_max = 9;
                        int countOfVideo = MyTool.getCountOfVideo(selectList);
                        int countOfImage = selectList.size() - countOfVideo;
                        if (countOfImage >= choose_max) {
                            showToast("选择图片数目已达到上限！");
                        } else {
                            // The picked media comes back through onActivityResult under
                            // CHOOSE_REQUEST_CODE_CHOOSE.
                            MyTool.openGallery(PostVideoActivity.this, 2, 1, 2, CHOOSE_REQUEST_CODE_CHOOSE,
                                    false, false, 0, 1);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        showToast("您拒绝授权，无法选择视频或拍摄视频");
                    }
                }).request();
            }
        }, null, 1);
        videoGridAdapter.setList(selectList);
        // The grid offers one selectable slot.
        videoGridAdapter.setSelectMax(1);
        videoGridAdapter.setOnItemClickListener(new GridVideo_AddAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList.size() > 0) {
                    // Type 11 entries open the player with the entry id parsed as an int; a
                    // non-numeric id throws NumberFormatException here.
                    if (selectList.get(position).getType() == 11) {
                        int playid = Integer.parseInt(selectList.get(position).getId());
                        Intent intent = new Intent(PostVideoActivity.this, VideoSwitchActivity.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("classid", 7);
                        intent.putExtra("FromDeepLink", 1);
                        intent.putExtra("playid", playid);
                        startActivity(intent);
                    } else {
                        LocalMedia media = selectList.get(position).getmLocalMedia();
                        // After the mime type is mapped, 1 opens an image preview, 2 plays the
                        // file as video and 3 plays it as audio; any other value does nothing.
                        int pictureType = PictureMimeType.pictureToVideo(media.getPictureType());
                        switch (pictureType) {
                            case 1:
                                PictureSelector.create(PostVideoActivity.this).externalPicturePreview(0, Arrays.asList(media));
                                break;
                            case 3:
                                PictureSelector
                                        .create(PostVideoActivity.this)
                                        .externalPictureAudio(media.getPath());
                                break;
                            case 2:
                                PictureSelector.create(PostVideoActivity.this).externalPictureVideo(media.getPath());
                                break;
                        }
                    }
                }

            }
        });
        noScrollVideogridview.setAdapter(videoGridAdapter);

        // A single onClick serves every view registered here; views whose id has no case in that
        // switch have no effect there.
        tvPost.setOnClickListener(PostVideoActivity.this);
        btnCamera.setOnClickListener(PostVideoActivity.this);
        btnGallery.setOnClickListener(PostVideoActivity.this);
        ll_theme.setOnClickListener(PostVideoActivity.this);
        ll_camera.setOnClickListener(PostVideoActivity.this);
        ll_gallery.setOnClickListener(PostVideoActivity.this);
        ll_video.setOnClickListener(PostVideoActivity.this);
        btn_video.setOnClickListener(PostVideoActivity.this);
        btn_file.setOnClickListener(PostVideoActivity.this);
        btn_at.setOnClickListener(PostVideoActivity.this);
        ll_file.setOnClickListener(PostVideoActivity.this);
        my_videos.setOnClickListener(PostVideoActivity.this);
        other_videos.setOnClickListener(PostVideoActivity.this);

        // The file-attachment entry starts hidden.
        ll_file.setVisibility(View.GONE);

        // When a board title came with the intent, the categories are fetched at once for the tid
        // from that same intent.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setText("选择版块");
        } else {
            tvTitle.setText(title);
            typeid = "";
            topic_cate.clear();
            Topic_Cate();
        }
        // SHOW_FORCED asks for the keyboard on the content field as soon as the screen opens.
        imm.showSoftInput(postcontent, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back://导航条 ---> 返回
                imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);
                // Back first closes the video menu if it is open; only a second press finishes the
                // activity.
                if (video_menu.getVisibility() == View.VISIBLE) {
                    video_menu.setVisibility(View.GONE);
                } else {
                    finish();
                }
                break;
            case R.id.ll_theme: // 发表 --- > 版块分类
            case R.id.tv_theme:
                if (video_menu.getVisibility() == View.VISIBLE) {
                    video_menu.setVisibility(View.GONE);
                }
                // The picker opens only when a board is chosen and categories have loaded; with an
                // empty list the tap does nothing.
                if (tid == -1) {
                    showToast("请选择要发布的版块！");
                } else if (topic_cate.size() > 0) {
                    onOptionPicker(topic_cate);
                }
                break;
            case R.id.tv_post: // 发表 --- > 发表按钮
                if (video_menu.getVisibility() == View.VISIBLE) {
                    video_menu.setVisibility(View.GONE);
                }
                CINAPP.getInstance().logE("tid = " + tid);
                CINAPP.getInstance().logE("title", typeid);
                // The checks run in order and the first failure shows its toast; text made only of
                // whitespace counts as non-empty, because TextUtils.isEmpty does not trim.
                if (tid == -1) {
                    showToast("请选择要发布的版块！");
                } else if (TextUtils.isEmpty(posttitle.getText().toString())) {
                    showToast("请输入帖子标题！");
                } else if (TextUtils.isEmpty(postcontent.getText().toString())) {
                    showToast("请输入内容！");
                } else if (selectList.size() == 0) {
                    showToast("请上传视频！");
                } else {
                    // The keyboard is hidden before addPostVideo shows its progress dialog.
                    imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);
                    addPostVideo();
                }
                break;
            case R.id.tv_title: // 跳转到版块选择
                if (video_menu.getVisibility() == View.VISIBLE) {
                    video_menu.setVisibility(View.GONE);
                }
                Intent intent1 = new Intent(getApplicationContext(), ChoosePlateActivity.class);
                // The result is accepted in onActivityResult only with request code 123 and result
                // code 321.
                startActivityForResult(intent1, 123);
                break;
        }
    }

    /**
     * Loads the categories of board tid into cateData and topic_cate. It only appends, so callers
     * clear topic_cate and typeid before calling; otherwise names from two boards would mix.
     */
    private void Topic_Cate() {
        String posturl = "https://api.example/index.php/api/topic/get_topic_cate?fid=" + tid;
        posturl = CINAPP.getInstance().getMethodGETUrl(posturl);
        StringRequest request = new StringRequest(Request.Method.GET, posturl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("aaa", arg0);
                // A null result means the response did not parse, so an error toast is shown and
                // the category state is left unchanged.
                GetTopicCate getTopicCate = MyTool.GsonToBean(arg0, GetTopicCate.class);
                if (getTopicCate == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else {
                    if (getTopicCate.getCode() == Constant.Success) {
                        cateData = getTopicCate.getData();
                        if (cateData.size() > 0) {
                            // Names are appended in server order, which keeps picker index i
                            // aligned with cateData index i.
                            for (int i = 0; i < cateData.size(); i++) {
                                topic_cate.add(cateData.get(i).getName());
                            }
                            // The first category is preselected, so a post can be sent without
                            // opening the picker.
                            typeid = cateData.get(0).getTypeid();
                            tvTheme.setText(cateData.get(0).getName());
                        }
                    } else {
                        // A non-success code clears any selection and the label.
                        typeid = "";
                        topic_cate.clear();
                        tvTheme.setText("");
                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Network errors are only logged, and typeid stays as the caller left it, which is
                // empty.
                CINAPP.getInstance().logE("aaa", arg0.toString());
            }
        });
        requestQueue.add(request);
    }

    public void onOptionPicker(List<String> list) {

        DisplayMetrics dm = ScreenUtils.displayMetrics(this);

        OptionPicker picker = new OptionPicker(this, list);
        picker.setCycleDisable(true);
        picker.setLineVisible(true);
        picker.setTextSize(16);
        picker.setTitleText("请选择分类");
        picker.setTitleTextColor(getResources().getColor(R.color.color_login));
        picker.setTitleTextSize(18);
        picker.setGravity(Gravity.CENTER);
        // The picker is 90% of the screen width; for example, 1080 px gives 972.
        picker.setWidth((int) (dm.widthPixels * 0.9f));
        picker.setTopLineColor(0xFF33B5E5);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // Index into cateData, which is valid because the list passed in is topic_cate,
                // built in the same order.
                typeid = cateData.get(index).getTypeid();
                tvTheme.setText(item);
            }
        });

        picker.show();
    }

    /**
     * Sends a general forum post built from selectList, selectFileList and the form fields; the
     * parameters are assembled in getParams when Volley builds the request body, not when the
     * request is queued.
     */
    private void addPost() {
        imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);
        final String posturl = "https://api.example/index.php/api/topic_post/addPost";
        CINAPP.getInstance().logE("addPost ", "url = " + posturl);

        StringRequest request = new StringRequest(Request.Method.POST, posturl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("addPost", arg0);
                ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);
                if (returnData == null) {
                    showErrorMsg();
                } else {
                    if (returnData.getCode() == Constant.Success) {
                        showToast(returnData.getMsg());
                        PostReturnData postReturnData = MyTool.GsonToBean(arg0, PostReturnData.class);
                        if (postReturnData != null) {
                            if (postReturnData.getData() != null) {
                                try {
                                    Intent intent = new Intent(PostVideoActivity.this, PostInfoActivity.class);
                                    // A non-numeric post id is swallowed by the empty catch, and
                                    // the activity still finishes below.
                                    intent.putExtra("pid", Integer.parseInt(postReturnData.getData()));
                                    startActivity(intent);
                                } catch (Exception e) {
                                }
                            }
                        }
                        // Any success response closes the screen, whether or not the post page was
                        // opened.
                        PostVideoActivity.this.finish();
                    } else {
                        showToast(returnData.getMsg());
                    }
                }
                if (editText != null) {
                    editText.setText("");
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("aaa", arg0.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {

                List<FileData> mFileData = new ArrayList<>();
                List<FileData> mFiles = new ArrayList<>();
                String pics = "";
                String aliyunVideo = "";
                if (selectList.size() > 0) {
                    for (int i = 0; i < selectList.size(); i++) {
                        // Type 2 ids go to the comma list, type 11 ids to the video list, and
                        // every other type becomes a FileData holding the file name and id.
                        if (selectList.get(i).getType() == 2) {
                            pics += selectList.get(i).getId() + ",";
                        } else if (selectList.get(i).getType() == 11) {
                            aliyunVideo += selectList.get(i).getId() + ",";
                        } else {
                            File videoFile = new File(selectList.get(i).getmLocalMedia().getPath());
                            FileData fileData = new FileData(videoFile.getName(), selectList.get(i).getId());
                            mFileData.add(fileData);
                        }
                    }
                }

                Gson gson = new Gson();
                String json;
                if (mFileData.size() > 0) {
                    json = gson.toJson(mFileData);
                } else {
                    // With no such entries, json is empty, and the pics parameter is then left out
                    // of the map.
                    json = "";
                }

                String fileContent = "";
                if (editText != null) {
                    fileContent = editText.getText().toString();
                }

                if (selectFileList.size() > 0) {
                    for (int i = 0; i < selectFileList.size(); i++) {
                        File file = new File(selectFileList.get(i).getmLocalMedia().getPath());
                        // Every attachment carries the same description text from editText, a
                        // fixed "10" and its byte length as a string, read from the local file at
                        // send time.
                        FileData myFile = new FileData(file.getName(), selectFileList.get(i).getId(), "10", fileContent, file.length() + "");
                        mFiles.add(myFile);
                    }
                }
                Gson gson2 = new Gson();
                String fujian;
                if (mFiles.size() > 0) {
                    fujian = gson2.toJson(mFiles);
                } else {
                    fujian = "";
                }

                // Drops the trailing comma left by the loops; for example, "a,b," becomes "a,b".
                if (pics.length() > 0)
                    pics = pics.substring(0, pics.length() - 1);
                if (aliyunVideo.length() > 0)
                    aliyunVideo = aliyunVideo.substring(0, aliyunVideo.length() - 1);

                CINAPP.getInstance().logE("addPost ", "pics = " + json + ", video = " + pics + ", aliyunVideo = " + aliyunVideo);

                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("title", posttitle.getText().toString());
                map.put("content", postcontent.getText().toString());
                map.put("fid", "" + tid);
                map.put("typeid", typeid);
                if (!TextUtils.isEmpty(json)) {
                    // The pics parameter carries the FileData JSON built above; the comma-joined
                    // type 2 ids only appear in the log line.
                    map.put("pics", json);
                }
                if (!TextUtils.isEmpty(fujian)) {
                    map.put("fujian", fujian);
                }
                if (!TextUtils.isEmpty(aliyunVideo)) {
                    map.put("video", aliyunVideo);
                } else {
                    // With no type 11 entries, video is sent as "0".
                    map.put("video", "0");
                }
                map.put("black_box", "" + tdBlackBox);
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());

                // The map goes through CINAPP.getMethodPostMap before Volley encodes it.
                return CINAPP.getInstance().getMethodPostMap(map);
            }


        };
        requestQueue.add(request);
    }

    private void addPostVideo() {
        // The post button stays disabled and the dialog shown until one of the two listeners runs,
        // which blocks a double submit.
        tvPost.setEnabled(false);
        pd.setMessage("发布中...");
        pd.show();
        final String posturl = "https://api.example/index.php/api/video/addVideoNews";
        CINAPP.getInstance().logE("addPostVideo ", "url = " + posturl);

        StringRequest request = new StringRequest(Request.Method.POST, posturl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("addPostVideo arg0=", arg0);
                ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);
                if (returnData == null) {
                    showErrorMsg();
                } else {
                    if (returnData.getCode() == Constant.Success) {
                        showToast(returnData.getMsg());
                        PostReturnData postReturnData = MyTool.GsonToBean(arg0, PostReturnData.class);
                        if (postReturnData != null) {
                            if (postReturnData.getData() != null) {
                                try {
                                    Intent intent = new Intent(PostVideoActivity.this, PostInfoActivity.class);
                                    intent.putExtra("pid", Integer.parseInt(postReturnData.getData()));
                                    startActivity(intent);
                                } catch (Exception e) {
                                }
                            }
                        }
                        // The stored draft is cleared only on success, so a rejected or failed
                        // post keeps the user's text for the next visit.
                        CINAPP.getInstance().setVideoPostContent("");
                        CINAPP.getInstance().setVideoPostTitle("");
                        PostVideoActivity.this.finish();
                    } else {
                        showToast(returnData.getMsg());
                    }
                }
                if (editText != null) {
                    editText.setText("");
                }
                // Runs for every parsed or unparsed response, including after finish was called
                // above.
                pd.dismiss();
                tvPost.setEnabled(true);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("addPostVideo", arg0.toString());
                // On a network error the draft and the screen are kept, so the user can retry.
                showToast("发布没有成功，请稍后重试");
                pd.dismiss();
                tvPost.setEnabled(true);
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("title", posttitle.getText().toString());
                map.put("description", postcontent.getText().toString());
                map.put("typeid", typeid);
                map.put("fid", "" + tid);
                // Only the first selectList entry is sent, so the video post depends on that
                // entry's id being the uploaded video id; an empty list would throw here, but
                // onClick checks the size first.
                map.put("videoid", selectList.get(0).getId());


                // getMethodPostMap is called twice, once for the log and once for the map actually
                // sent.
                CINAPP.getInstance().logE("addPostVideo", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));

                return CINAPP.getInstance().getMethodPostMap(map);
            }


        };
        requestQueue.add(request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        CINAPP.getInstance().logE("requestCode= " + requestCode, " resultCode = " + resultCode);
        // Both file entry points become clickable again after any returning activity, whatever its
        // result.
        ll_file.setClickable(true);
        btn_file.setClickable(true);
        // A board was chosen: the old categories are cleared and the new board's categories are
        // fetched.
        if (requestCode == 123 && resultCode == 321) {
            tid = data.getIntExtra("tid", -1);
            title = data.getStringExtra("title");
            CINAPP.getInstance().logE("tid = " + tid);
            CINAPP.getInstance().logE("title", title);
            tvTitle.setText(title);
            typeid = "";
            topic_cate.clear();
            Topic_Cate();
        } else if (requestCode == 111 && resultCode == 111) {
            Bundle bundle = data.getExtras();
            Gson gson = new Gson();
            GetVideoListData videoListData = gson.fromJson(bundle.getString("gs"), GetVideoListData.class);
            fromPostDataBean = videoListData.getData();
            CINAPP.getInstance().logE("requestCode= " + requestCode, " getVideoListData.getData().size() = " + videoListData.getData().size());
            for (Iterator<SelectMediaData> iterator = selectList.iterator(); iterator.hasNext(); ) {
                if (iterator.next().getType() == 11) {
                    iterator.remove();
                }
            }
            for (GetVideoDetialData.DataBean dataBean : fromPostDataBean) {
                // The numeric id is stored as a string, and the thumbnail serves as the entry's
                // display path.
                SelectMediaData mSelectMediaData = new SelectMediaData(dataBean.getId() + "", 11, dataBean, dataBean.getThumbnail());
                selectList.add(mSelectMediaData);
            }
            videoGridAdapter.notifyDataSetChanged();
        } else if (requestCode == 333 && resultCode == Activity.RESULT_OK) {
            List<String> returnList = data.getStringArrayListExtra("paths");

            List<SelectMediaData> List = selectFileList;
            uploadCount = 0;
            isPdCancel = false;
            for (String path : returnList) {
                CINAPP.getInstance().logE("LeonFilePicker", path);
                LocalMedia media = new LocalMedia(path, 0, 0, "");
                SelectMediaData mSelectMediaData = MyTool.isInSelectList(List, media);
                if (mSelectMediaData == null) {
                    uploadCount++;
                    mSelectMediaData = new SelectMediaData(4, media);
                    uploadOssFile(null, mSelectMediaData);
                } else {
                    selectFileList.add(mSelectMediaData);
                    videoGridAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == 222 && resultCode == 222) {
            Bundle bundle = data.getExtras();
            Gson gson = new Gson();
            GetVideoListData videoListData = gson.fromJson(bundle.getString("gs"), GetVideoListData.class);
            fromPostDataBean = videoListData.getData();
            CINAPP.getInstance().logE("requestCode= " + requestCode, " getVideoListData.getData().size() = " + videoListData.getData().size());
            for (Iterator<SelectMediaData> iterator = selectList.iterator(); iterator.hasNext(); ) {
                if (iterator.next().getType() == 11) {
                    iterator.remove();
                }
            }
            for (GetVideoDetialData.DataBean dataBean : fromPostDataBean) {
                SelectMediaData mSelectMediaData = new SelectMediaData(dataBean.getId() + "", 11, dataBean, dataBean.getThumbnail());
                selectList.add(mSelectMediaData);
            }
            videoGridAdapter.notifyDataSetChanged();
        } else if (requestCode == CHOOSE_REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            CINAPP.getInstance().logE(" CHOOSE_REQUEST_CODE= ");
            List<LocalMedia> mImageSelectList = PictureSelector.obtainMultipleResult(data);
            CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE= " + mImageSelectList.size());
            List<SelectMediaData> List = selectList;
            uploadCount = 0;
            isPdCancel = false;
            for (LocalMedia media : mImageSelectList) {
                CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE= " + media.getPath());
                String pictureType = media.getPictureType();
                CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE pictureType = " + pictureType);

                SelectMediaData mSelectMediaData = MyTool.isInSelectList(List, media);
                CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE mySelectMediaData = ");
                if (mSelectMediaData == null) {
                    uploadCount++;
                    mSelectMediaData = new SelectMediaData(2, media);
                    getSTSToken(mSelectMediaData);
                } else {
                    selectList.add(mSelectMediaData);
                    videoGridAdapter.notifyDataSetChanged();
                }
            }
            // Rebinds the adapter to the current selectList object before refreshing.
            videoGridAdapter.setList(selectList);
            videoGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the dialog, checks that the local file exists, fetches STS credentials, caches them on
     * CINAPP, where uploadOssFile also reads them, and then hands off to uploadVideo.
     */
    private void getSTSToken(final SelectMediaData mSelectMediaData) {
        pd.show();
        String videoPath = mSelectMediaData.getmLocalMedia().getPath();

        File videoFile = new File(videoPath);
        // A missing file undoes this item's share of uploadCount and closes the dialog without
        // sending any request.
        if (!videoFile.exists()) {
            showToast("文件不存在");
            uploadCount--;
            pd.dismiss();
            return;
        }
        String posturl = "https://api.example/index.php/api/video/getAliOssToken";
        posturl = CINAPP.getInstance().getMethodGETUrl(posturl);
        StringRequest request = new StringRequest(Request.Method.GET, posturl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                AliOssTokenData aliOssTokenData = MyTool.GsonToBean(arg0, AliOssTokenData.class);
                if (aliOssTokenData != null) {

                    int successCode = Constant.Success;
                    if (aliOssTokenData.getCode() == successCode) {
                        // The credentials are cached before the upload starts, so later OSS file
                        // uploads in this session can reuse them.
                        CINAPP.getInstance().setAccessKeyId(aliOssTokenData.getData().getAccessKeyId());
                        CINAPP.getInstance().setAccessKeySecret(aliOssTokenData.getData().getAccessKeySecret());
                        CINAPP.getInstance().setSecurityToken(aliOssTokenData.getData().getSecurityToken());
                        CINAPP.getInstance().setExpiration(aliOssTokenData.getData().getExpiration());
                        uploadVideo(aliOssTokenData, mSelectMediaData);
                        // The return skips the failure toast below, which is reached only when
                        // parsing fails or the code is not a success.
                        return;
                    }
                }
                showToast("上传失败");
                pd.dismiss();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                showToast("上传失败");
                pd.dismiss();
                CINAPP.getInstance().logE("getOssToken", arg0.toString());
            }
        });
        requestQueue.add(request);
    }

    public void uploadVideo(AliOssTokenData aliOssTokenData, final SelectMediaData mSelectMediaData) {
        String videoPath = mSelectMediaData.getmLocalMedia().getPath();

        // The cover image is a thumbnail that MyTool extracts from the video file.
        String imagePath = MyTool.getVideoThumb(videoPath);

        // Up to 3 retries, with connection and socket timeouts of 150 × 1000 = 150000 ms each.
        VodHttpClientConfig vodHttpClientConfig = new VodHttpClientConfig.Builder()
                .setMaxRetryCount(3)
                .setConnectionTimeout(150 * 1000) // 单位：ms
                .setSocketTimeout(150 * 1000) // 单位：ms
                .build();

        SvideoInfo svideoInfo = new SvideoInfo();
        File videoFile = new File(videoPath);
        svideoInfo.setTitle(videoFile.getName());
        String desc = "";
        svideoInfo.setDesc(desc);//视频描述信息
        // Every upload uses category 1 and an empty description, with the file name as the title.
        int cateId = 1;
        svideoInfo.setCateId(cateId); // 视频分类

        // A missing thumbnail only warns; the upload still proceeds with that image path.
        if (imagePath == null || !new File(imagePath).exists()) {
            showToast("视频截图失败");
        }

        CINAPP.getInstance().logE("videoPath = " + videoPath + ", imagePath = " + imagePath + ",File exists = " + new File(videoPath).exists());
        VodSessionCreateInfo vodSessionCreateInfo = new VodSessionCreateInfo.Builder()
                .setImagePath(imagePath)
                .setVideoPath(videoPath)
                .setAccessKeyId(aliOssTokenData.getData().getAccessKeyId())
                .setAccessKeySecret(aliOssTokenData.getData().getAccessKeySecret())
                .setSecurityToken(aliOssTokenData.getData().getSecurityToken())
                .setExpriedTime(aliOssTokenData.getData().getExpiration())
                .setRequestID(null)
                .setIsTranscode(true)
                .setSvideoInfo(svideoInfo)
                .setVodHttpClientConfig(vodHttpClientConfig)
                .build();
        // 初始化
        if (vodsVideoUploadClient != null) {
            // The previous client is released before being replaced.
            vodsVideoUploadClient.release();
        }
        vodsVideoUploadClient = new VODSVideoUploadClientImpl(getApplicationContext());
        // A new client is created for every upload and stored in the field, after the previous
        // one is released. onPause, onResume and onDestroy therefore control the most recent upload.
        vodsVideoUploadClient.init();

        vodsVideoUploadClient.uploadWithVideoAndImg(vodSessionCreateInfo, new VODSVideoUploadCallback() {
            // 上传成功回调
            @Override
            public void onUploadSucceed(final String videoId, final String imageUrl) {
                CINAPP.getInstance().logE("onUploadSucceed videoId:" + videoId + ", imageUrl" + imageUrl);
                // Decremented before any view work; the dialog is dismissed here if it is still
                // showing.
                uploadCount--;
                if (pd != null) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 上传成功，设置视频ID和封面地址
                        mSelectMediaData.setId(videoId);
                        mSelectMediaData.setUpdatedPath(imageUrl);
                        // selectList is replaced with a new list holding only this item, so
                        // earlier entries, including type 11 videos, leave the grid, and
                        // addPostVideo later sends this video id.
                        selectList = new ArrayList<>();
                        selectList.add(mSelectMediaData);
                        videoGridAdapter.setList(selectList);
                        videoGridAdapter.notifyDataSetChanged();
                        showToast("上传成功");
                    }
                });
            }

            // 上传失败回调
            @Override
            public void onUploadFailed(final String code, final String message) {
                // The failure toast shows the SDK's code and message, and the dialog closes.
                showToast("上传失败！code = " + code + ",message = " + message);
                CINAPP.getInstance().logE("onUploadFailed == code = " + code + ", message =" + message);
                pd.dismiss();
            }

            // 上传进度回调
            @Override
            public void onUploadProgress(long uploaded, long total) {
            }

            // 上传凭证或者STS token过期回调
            @Override
            public void onSTSTokenExpried() {
                CINAPP.getInstance().logE("onSTSTokenExpried");
                // An expired token ends the upload attempt here, with the dialog closed and no new
                // token requested.
                showToast("上传失败！STSTokenExpried");
                pd.dismiss();
            }

            // 上传重试回调
            @Override
            public void onUploadRetry(String code, String message) {
                // Each retry notice shows a toast and closes the dialog, even though the SDK keeps
                // retrying.
                showToast("上传失败！onUploadRetrycode" + code + "message" + message);
                CINAPP.getInstance().logE("onUploadRetrycode" + code + "message" + message);
                pd.dismiss();
            }

            @Override
            public void onUploadRetryResume() {
                CINAPP.getInstance().logE("onUploadRetryResume");
            }
        });
        CINAPP.getInstance().logE("start");
    }

    @Override
    public void onResume() {
        super.onResume();
        CINAPP.getInstance().logE("aliyunVodPlayer PostVideoActivity activity  &onResume--->");
        if (vodsVideoUploadClient != null) {
            // Resumes the most recent upload when the screen returns to the foreground.
            vodsVideoUploadClient.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (vodsVideoUploadClient != null) {
            // Pauses the current upload whenever the activity leaves the foreground.
            vodsVideoUploadClient.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (vodsVideoUploadClient != null) {
            // Releases the current upload client; the unregister that follows pairs with the
            // registration in onCreate.
            vodsVideoUploadClient.release();
        }
        EventBus.getDefault().unregister(this);
    }

    private void initDialog() {
        pd = new ProgressDialog(this);
        // Taps outside are ignored, but the back key can still cancel the dialog, which triggers
        // the listener below.
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Read by the OSS success handler to skip refreshing while uploads remain.
                isPdCancel = true;
            }
        });
        pd.setMessage("上传中...");
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation applies to every finish, including the one after a successful post.
        overridePendingTransition(R.anim.bottom_silent, R.anim.pop_exit_anim);
    }


    private void initZenbeDex() {
        try {
            // Starts FMAgent in its production environment; the callback fills tdBlackBox for
            // addPost.
            FMAgent.initWithCallback(this, FMAgent.ENV_PRODUCTION, new FMCallback() {
                @Override
                public void onEvent(String callback_blackbox) {
                    PostVideoActivity.this.tdBlackBox = callback_blackbox;
                    CINAPP.getInstance().logE("callback_blackbox: " + callback_blackbox);
                }
            });
        } catch (FMException e) {
            // An init failure is only logged, which leaves tdBlackBox null.
            CINAPP.getInstance().logE("callback_blackbox: " + e.getMessage());
        }
    }

    private void uploadOssFile(AliOssTokenData aliOssTokenData, final SelectMediaData mSelectMediaData) {
        // One dialog serves the whole batch, so it is shown only if it is not already up.
        if (!pd.isShowing()) {
            pd.show();
        }
        CINAPP.getInstance().logE("uploadOssFile:  getPath = " + mSelectMediaData.getmLocalMedia().getPath());
        final String testBucket = "hcbbsftp";
        File myFile;
        // Type 4 files upload as they are; other types pass through FileUtils.saveBitmapFile,
        // falling back to the original path if the produced file does not exist.
        if (mSelectMediaData.getType() == 4) {
            myFile = new File(mSelectMediaData.getmLocalMedia().getPath());
        } else {
            myFile = FileUtils.saveBitmapFile(mSelectMediaData.getmLocalMedia().getPath());
            if (!myFile.exists()) {
                myFile = new File(mSelectMediaData.getmLocalMedia().getPath());
            }
        }
        // Credentials come from the CINAPP cache written by getSTSToken, not from the method
        // parameter.
        String accessKeyId = CINAPP.getInstance().getAccessKeyId();
        String accessKeySecret = CINAPP.getInstance().getAccessKeySecret();
        String securityToken = CINAPP.getInstance().getSecurityToken();

        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);

        ClientConfiguration conf = new ClientConfiguration();
        // 60 s connection and socket timeouts, up to 9 concurrent requests and 2 retries on error.
        conf.setConnectionTimeout(60 * 1000);
        conf.setSocketTimeout(60 * 1000);
        conf.setMaxConcurrentRequest(9);
        conf.setMaxErrorRetry(2);

        String endpoint = "oss-cn-hangzhou.aliyuncs.com";

        // A new OSSClient is built for every file.
        OSSClient oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
        // The object key is MyTool's folder followed by the file name, so files with the same name
        // in the same folder map to the same key.
        String testObject = MyTool.getFolder() + myFile.getName();

        CINAPP.getInstance().logE("ObjectKey", testObject);
        asyncPutObjectFromLocalFile(oss, testBucket, testObject, myFile.getAbsolutePath(), mSelectMediaData);
    }

    /**
     * Starts an asynchronous put of one local file. On success the item receives its id and URL
     * and is added to the matching list on the UI thread; on failure only the counters and dialog
     * change.
     */
    public void asyncPutObjectFromLocalFile(OSS oss, String testBucket, final String testObject, String uploadFilePath, final SelectMediaData mSelectMediaData) {
        // 构造上传请求。
        PutObjectRequest put = new PutObjectRequest(testBucket, testObject, uploadFilePath);
        CINAPP.getInstance().logE("PutObject", "testBucket = " + testBucket);
        CINAPP.getInstance().logE("PutObject", "testObject = " + testObject);
        CINAPP.getInstance().logE("PutObject", "uploadFilePath = " + uploadFilePath);

        // 异步上传时可以设置进度回调。
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                CINAPP.getInstance().logE("PutObject", "UploadSuccess");

                CINAPP.getInstance().logE("ETag", result.getETag());
                CINAPP.getInstance().logE("RequestId", result.getRequestId());
                // The id is the key with "forum/" removed; for example, "forum/x/a.pdf" becomes
                // "x/a.pdf".
                mSelectMediaData.setId(testObject.replace("forum/", ""));
                // The public URL is the attachment host followed by the full key.
                mSelectMediaData.setUpdatedPath("https://attach.example/" + testObject);
                CINAPP.getInstance().logE(uploadCount + " =uploadCount ,UpdatedPath =", testObject + " , ID = " + mSelectMediaData.getId());

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Type 4 entries go to the attachment list and everything else to the media grid.
                        // The add and the count run on the UI thread, which also reads the lists.
                        if (mSelectMediaData.getType() == 4) {
                            MyFile myFile = MyTool.initMyFile(mSelectMediaData.getmLocalMedia().getPath());
                            mSelectMediaData.setmMyFile(myFile);
                            selectFileList.add(mSelectMediaData);
                        } else {
                            selectList.add(mSelectMediaData);
                        }
                        uploadCount--;
                        // Example: 3 uploads are pending and the dialog was cancelled; after this
                        // success the count is 2, so the method returns early. The item is already
                        // in its list but the adapter is not notified.
                        if (uploadCount > 0 && isPdCancel) {
                            return;
                        }
                        // The dialog closes when the last upload of the batch finishes, whether it
                        // succeeded or failed.
                        if (uploadCount <= 0) {
                            pd.dismiss();
                        }
                        CINAPP.getInstance().logE(uploadCount + " =uploadCount ,runOnUiThread -- UpdatedPath =", testObject);
                        if (mSelectMediaData.getType() == 4) {
                            myFileAdapter.notifyDataSetChanged();
                        } else {
                            videoGridAdapter.notifyDataSetChanged();
                        }
                    }
                });


            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常。
                if (clientExcepion != null) {
                    // 本地异常如网络异常等。
                    clientExcepion.printStackTrace();
                    clientExcepion.getMessage();
                }
                if (serviceException != null) {
                    // 服务异常。
                    serviceException.getMessage();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Failures also count down on the UI thread, so the batch still completes.
                        uploadCount--;
                        if (uploadCount <= 0) {
                            // cancel, unlike dismiss, fires the OnCancelListener, so isPdCancel
                            // becomes true after a batch ends in failure.
                            pd.cancel();
                        }
                    }
                });
                CINAPP.getInstance().logE("uploadVideo", "上传失败！");
                PostVideoActivity.this.showToast("上传失败");
            }
        });
    }

    /**
     * Removes by adapter position, which must be a valid index into selectFileList, and then
     * redraws the list.
     */
    private void delCollections(final int position) {
        selectFileList.remove(position);
        myFileAdapter.notifyDataSetChanged();
    }

    /**
     * Only FirstEvents posted while this activity is registered are delivered; events posted
     * before registration are not replayed. ThreadMode.POSTING runs this on the poster's thread, whatever the method
     * name says. Only the exact message string resends the video post.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventMainThread(FirstEvent event) {
        String msg = "onEventMainThread收到了消息" + " PostMessage：" + event.getMsg();
        CINAPP.getInstance().logE("onEventPost", msg);
        // equals is called on getMsg(), so an event whose message is null throws here.
        if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            // A resend goes through the same path as the post button, disabling it and showing the
            // dialog again.
            addPostVideo(); // 收到消息后重新发布
        }
    }

}
