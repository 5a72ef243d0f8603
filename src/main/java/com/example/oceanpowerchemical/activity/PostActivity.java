/*
 * Composes and submits a forum post: a title and body, pictures and local videos, server-hosted
 * videos, file attachments, @-mentioned friends, a section (tid) and a category (typeid). The
 * title and body are mirrored into the CINAPP singleton as drafts. Each picked file is uploaded to
 * OSS as soon as it is chosen, using temporary credentials fetched in onCreate. After an upload
 * completes, temporary() re-registers every current entry with the server and copies the returned
 * aid values onto them. tv_post checks the section, title and body, optionally asks for an
 * attachment download price, then addPost sends everything as form fields. selectList,
 * selectFileList, uploadCount, isPdCancel and the single ProgressDialog pd are shared by the
 * selection, upload and posting paths, which all run on the UI thread apart from the OSS
 * callbacks.
 */
package com.example.oceanpowerchemical.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.example.oceanpowerchemical.adapter.GridImage_AddAdapter;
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
import com.example.oceanpowerchemical.json.TempData;
import com.example.oceanpowerchemical.json.TranstypeData;
import com.example.oceanpowerchemical.model.PostFriendModel;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.example.oceanpowerchemical.widget.FullyGridLayoutManager;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.example.oceanpowerchemical.widget.XCFlowLayout;
import com.google.gson.Gson;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles the clicks of most bound views itself through one onClick switch, and receives picker,
 * section, friend and video results through onActivityResult, keyed by request code.
 */
public class PostActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.tv_post)
    public TextView tvPost;
    @BindView(R.id.img_back)
    public TextView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.postcontent)
    public EditText postcontent;
    @BindView(R.id.posttitle)
    public EditText posttitle;
    @BindView(R.id.btn_camera)
    public TextView btnCamera;
    @BindView(R.id.btn_gallery)
    public RelativeLayout btnGallery;
    @BindView(R.id.tv_theme)
    public TextView tvTheme;
    @BindView(R.id.ll_main)
    public LinearLayout ll_main;
    /**
     * 上传文件列表
     */
    @BindView(R.id.noScrollgridview_file)
    public RecyclerView noScrollgridview_file;

    /**
     * 图片和视频列表
     */
    @BindView(R.id.noScrollVideogridview)
    public RecyclerView noScrollVideogridview;

    @BindView(R.id.rl_bar)
    public RelativeLayout rl_bar;
    @BindView(R.id.ll_theme)
    public LinearLayout ll_theme;

    @BindView(R.id.ll_camera)
    public LinearLayout ll_camera;
    @BindView(R.id.ll_gallery)
    public LinearLayout ll_gallery;
    @BindView(R.id.ll_file)
    public LinearLayout ll_file;
    @BindView(R.id.ll_video)
    public LinearLayout ll_video;
    @BindView(R.id.btn_video)
    public TextView btn_video;
    @BindView(R.id.btn_file)
    public TextView btn_file;
    @BindView(R.id.my_videos)
    public TextView my_videos;
    @BindView(R.id.other_videos)
    public TextView other_videos;
    @BindView(R.id.rb_dongtai)
    public CheckBox rbDongtai;

    /**
     * Adapter for the attachment list; it is built over selectFileList itself, so adding to or
     * removing from that list and then calling notifyDataSetChanged is how the list on screen
     * changes.
     */
    public UploadedFileAdapter myFileAdapter;
    public String title = "";
    public PopupWindow photoPop;
    public LinearLayout ll_popup;
    public TranslateAnimation alphaAnimation2;
    public RequestQueue requestQueue;
    public InputMethodManager imm;

    /**
     * init seeds imgId, imgPath, videoId and videoPath with one empty string each.
     */
    public List<String> imgId = new ArrayList<>();
    public List<String> imgPath = new ArrayList<>();
    public List<String> videoId = new ArrayList<>();
    public List<String> videoPath = new ArrayList<>();
    /**
     * Category names in the same order as cateData, so a picker index into this list is also a
     * valid index into cateData.
     */
    public List<String> topic_cate = new ArrayList<>();
    public List<GetTopicCate.DataBean> cateData = new ArrayList<>();
    /**
     * Category id sent as "typeid"; it stays empty until Topic_Cate loads categories, and it is
     * reset to empty before every reload.
     */
    public String typeid = "";
    /**
     * Entries shown in the media grid: pictures (type 1), local videos (type 2) and server videos
     * (type 11). Picked files are only added after their upload succeeds; type-11 entries are
     * added directly from the video pickers.
     */
    public List<SelectMediaData> selectList = new ArrayList<>();
    public String ACTION = "";
    /**
     * Number of uploads from the latest selection batch that have not yet completed; each batch
     * resets it to 0 and each success or failure callback decrements it.
     */
    public int uploadCount = 0;
    public ProgressDialog pd;
    /**
     * Set by the progress dialog's cancel listener; while it is true, successful uploads other
     * than the last one of a batch skip temporary().
     */
    public boolean isPdCancel = false;
    /**
     * Attachment entries (type 4), filled only from successful uploads and shown through
     * myFileAdapter.
     */
    public List<SelectMediaData> selectFileList = new ArrayList<>();

    /**
     * 图片和视频列表适配器
     */
    public GridImage_AddAdapter videoGridAdapter;

    /**
     * Section id; -1 means no section is chosen, which blocks both the category picker and
     * posting.
     */
    public int tid;
    /**
     * Server video records last sent to or received from the video pickers; onActivityResult
     * rebuilds the type-11 entries of selectList from it.
     */
    public List<GetVideoDetialData.DataBean> fromPostDataBean = new ArrayList<>();
    public static final int CHOOSE_REQUEST_CODE_IMAGE = 0x226;//选择图片、拍照活动请求码
    public static final int CHOOSE_REQUEST_CODE_VIDIO = 0x227;//录像活动请求码

    @BindView(R.id.video_menu)
    public LinearLayout video_menu;
    /**
     * Sent as the "synchro" field; the checkbox listener flips it between "1" and "0", and it
     * stays "1" until the checkbox first changes.
     */
    public String synchro = "1";

    /**
     * Views are bound before init() because init uses them. The intent extras are read before init
     * because init loads categories when a title was passed. The OSS credential request is
     * asynchronous, so uploads started before it answers use whatever credentials CINAPP already
     * holds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_post);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Without a "tid" extra the section stays -1 and the user must pick one through tv_title.
        tid = getIntent().getIntExtra("tid", -1);
        title = getIntent().getStringExtra("title");
        ACTION = getIntent().getStringExtra("ACTION");
        init();
        //获取同盾指纹
        initZenbeDex();
        getOssToken();
        saveTitleAndContent();
        // Only changes to the checkbox update synchro, so its initial checked state does not
        // affect the value sent.
        rbDongtai.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                synchro = "1";
            } else {
                synchro = "0";
            }
        });


    }

    /**
     * Makes the two EditTexts scrollable inside their scrolling parent, restores the drafts saved
     * in CINAPP, and then keeps those drafts in sync with every edit.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void saveTitleAndContent() {
        postcontent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 解决EditText 和ScrollView嵌套滑动的问题
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Returning false leaves the event to the EditText itself, so the cursor,
                // selection and its own scrolling still work.
                return false;
            }
        });

        posttitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 解决EditText 和ScrollView嵌套滑动的问题
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });


        // The draft is restored before the TextWatchers are attached, so restoring it does not
        // write it straight back. The drafts are cleared only after a successful post, so text
        // survives leaving the screen without posting.
        if (TextUtils.isEmpty(CINAPP.getInstance().getPostTitle())) {
            posttitle.setHint("请输入标题");
        } else {
            posttitle.setText(CINAPP.getInstance().getPostTitle());
        }

        if (TextUtils.isEmpty(CINAPP.getInstance().getPostContent())) {
            postcontent.setHint("请输入内容...");
        } else {
            postcontent.setText(CINAPP.getInstance().getPostContent());
        }

        posttitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the whole current title on every change, so the draft is never behind
                // what is on screen.
                CINAPP.getInstance().setPostTitle(s.toString());
                CINAPP.getInstance().logE("savepost" + CINAPP.getInstance().getPostTitle());
            }
        });

        postcontent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                CINAPP.getInstance().setPostContent(s.toString());
                CINAPP.getInstance().logE("savepost" + CINAPP.getInstance().getPostContent());
            }
        });
    }

    //获取视频OSS认证
    @Override
    public void getOssToken() {
        RequestQueue mRequestQueue = CINAPP.getInstance().getRequestQueue();
        StringRequest postRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl("https://api.forum.example/index.php/api/video/getAliOssToken"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AliOssTokenData mAliOssTokenData = MyTool.GsonToBean(response, AliOssTokenData.class);
                if (mAliOssTokenData != null) {
                    if (mAliOssTokenData.getCode() == Constant.Success) {
                        CINAPP.getInstance().setAccessKeyId(mAliOssTokenData.getData().getAccessKeyId());
                        CINAPP.getInstance().setAccessKeySecret(mAliOssTokenData.getData().getAccessKeySecret());
                        CINAPP.getInstance().setSecurityToken(mAliOssTokenData.getData().getSecurityToken());
                        CINAPP.getInstance().setExpiration(mAliOssTokenData.getData().getExpiration());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getOssToken", error.toString());
            }
        });
        // Second lookup for the case where the application had no queue on the first call.
        if (mRequestQueue == null) {
            mRequestQueue = CINAPP.getInstance().getRequestQueue();
        }
        mRequestQueue.add(postRequest);
    }

    /**
     * Friends to @-mention, kept free of duplicate friend ids by onActivityResult and turned into
     * the "atuid" field by getPostTag.
     */
    public List<PostFriendModel> postFriendList = new ArrayList<>();

    /**
     * Rebuilds every mention chip from tags and then recomputes postfriend. Every call in this
     * class passes postFriendList itself, so a chip's delete button removes that friend from the
     * backing list and redraws. The redraw gives the remaining chips fresh indices; for example,
     * deleting the first of [A, B, C] redraws B at index 0 and C at index 1.
     */
    public void initTopItem(List<PostFriendModel> tags) {
        flowlayout.removeAllViews();
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        for (int i = 0; i < tags.size(); i++) {
            RelativeLayout item = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_postfriend_layout, flowlayout, false);
            TextView postFriend = (TextView) item.findViewById(R.id.post_friend);
            ImageView img_edit = (ImageView) item.findViewById(R.id.img_edit);
            // Copies the loop index into an effectively final variable so the click listener can
            // capture it.
            int finalI = i;
            img_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by object rather than by index, so the friend captured when the chip
                    // was built is removed even though the list has been redrawn in between.
                    postFriendList.remove(tags.get(finalI));
                    initTopItem(postFriendList);
                }
            });


            postFriend.setText("@" + tags.get(i).friendName);
            postFriend.setTag(tags.get(i));
            flowlayout.addView(item, margin);
        }
        getPostTag();

    }

    public String postfriend = "";
    /**
     * Joins the friend ids with commas and drops the trailing comma. For example, ids 12 and 34
     * build "12,34," and become "12,34"; an empty list leaves "", which addPost still sends as
     * "atuid".
     */
    public void getPostTag() {
        postfriend = "";
        for (int i = 0; i < postFriendList.size(); i++) {
            postfriend += postFriendList.get(i).getFriendId() + ",";
        }
        if (!TextUtils.isEmpty(postfriend)) {
            postfriend = postfriend.substring(0, postfriend.length() - 1);
        }
    }

    @BindView(R.id.btn_at)
    public TextView btn_at;


    @BindView(R.id.flowlayout)
    public XCFlowLayout flowlayout;


    /**
     * Makes the window fill the screen and creates the progress dialog before any upload can use
     * it. It then wires both lists and their click handling, builds the media grid adapter with
     * its add-tile permission flow, registers the click listeners, and loads categories when a
     * section title came with the intent.
     */
    private void init() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        initDialog();

        requestQueue = CINAPP.getInstance().getRequestQueue();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imgId.add("");
        imgPath.add("");

        // The media grid lays out five cells per row.
        FullyGridLayoutManager fullyGridLayoutManager = new FullyGridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false);
        noScrollVideogridview.setLayoutManager(fullyGridLayoutManager);
        myFileAdapter = new UploadedFileAdapter(selectFileList);
        myFileAdapter.setEnableLoadMore(false);
        myFileAdapter.loadMoreEnd(false);
        noScrollgridview_file.setLayoutManager(new LinearLayoutManager(mContext));
        noScrollgridview_file.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(mContext, R.color.transparent)));
        noScrollgridview_file.setAdapter(myFileAdapter);

        //平移动画：fromXDelta、toXDelta、fromYDelta、toYDelta
        alphaAnimation2 = new TranslateAnimation(150, 350, 50, 50);
        //设置动画持续时间
        alphaAnimation2.setDuration(1000);
        //设置动画重复次数
        alphaAnimation2.setRepeatCount(-1);
        //设置动画播放模式
        alphaAnimation2.setRepeatMode(Animation.REVERSE);

        // Only the tv_del child is handled; it removes the attachment at that adapter position.
        myFileAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_del:
                        delCollections(position);
                        break;
                }
                return false;
            }
        });

        // Tapping a row only flips its checkbox while the adapter is in delete mode; otherwise the
        // tap does nothing here.
        noScrollgridview_file.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (myFileAdapter.isDel()) {
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }
                }
            }
        });

        videoId.add("");
        videoPath.add("");

        videoGridAdapter = new GridImage_AddAdapter(getApplicationContext(), null);
        videoGridAdapter.setList(selectList);
        // The add tile asks for the storage and camera permission groups, then counts pictures as
        // selectList's size minus MyTool.getCountOfVideo. The gallery may add up to 9 minus that
        // count; for example, with 5 entries of which the helper counts 1, i is 4 and at most 5
        // more can be picked. At 9 pictures or more it only shows a toast.
        videoGridAdapter = new GridImage_AddAdapter(getApplicationContext(), new GridImage_AddAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                PermissionUtils.permission("android.permission-group.STORAGE", "android.permission-group.CAMERA")
                        .callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                int countOfVideo = MyTool.getCountOfVideo(selectList);
                                int i = selectList.size() - countOfVideo;
                                if (i >= 9) {
                                    showToast("选择图片数目已达到上限！");
                                } else {
                                    MyTool.openGallery(PostActivity.this, 1, 9, 2, CHOOSE_REQUEST_CODE_IMAGE, true, false, 9 - i, 0);
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                showToast("您拒绝授权，无法选择图片或拍摄照片");
                            }
                        })
                        .request();


            }
        }, null, 1);
        // Hands the adapter the same selectList instance that the upload and result code add to.
        videoGridAdapter.setList(selectList);

        videoGridAdapter.setOnItemClickListener(new GridImage_AddAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Type-11 entries are server videos, so they open in VideoSwitchActivity with
                // their numeric id as "playid". Local entries are previewed by media kind instead.
                if (selectList.size() > 0) {
                    if (selectList.get(position).getType() == 11) {
                        int playid = Integer.parseInt(selectList.get(position).getId());
                        Intent intent = new Intent(PostActivity.this, VideoSwitchActivity.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("classid", 7);
                        intent.putExtra("FromDeepLink", 1);
                        intent.putExtra("playid", playid);
                        startActivity(intent);

                    } else {
                        LocalMedia localMedia = selectList.get(position).getmLocalMedia();
                        // The switch treats kind 1 as a picture, 2 as a video and 3 as audio; only
                        // the tapped item is previewed, not the whole selection.
                        int mediaType = PictureMimeType.pictureToVideo(localMedia.getPictureType());
                        switch (mediaType) {
                            case 1:
                                // 预览图片
                                PictureSelector.create(PostActivity.this).externalPicturePreview(0, Arrays.asList(localMedia));
                                break;
                            case 2:
                                // 预览视频
                                PictureSelector.create(PostActivity.this).externalPictureVideo(localMedia.getPath());
                                break;
                            case 3:
                                // 预览音频
                                PictureSelector.create(PostActivity.this).externalPictureAudio(localMedia.getPath());
                                break;
                        }
                    }
                }
            }
        });

        noScrollVideogridview.setAdapter(videoGridAdapter);

        tvPost.setOnClickListener(this);
        btnCamera.setOnClickListener(this);
        btnGallery.setOnClickListener(this);
        ll_theme.setOnClickListener(this);
        ll_camera.setOnClickListener(this);
        ll_gallery.setOnClickListener(this);
        ll_video.setOnClickListener(this);
        btn_video.setOnClickListener(this);
        btn_file.setOnClickListener(this);
        btn_at.setOnClickListener(this);
        ll_file.setOnClickListener(this);
        my_videos.setOnClickListener(this);
        other_videos.setOnClickListener(this);

        btn_at.setText("@ 邀请");

        // With a section title from the intent, categories are loaded for tid at once. Without
        // one, the title bar prompts for a section, and a section picked through tv_title (request
        // 123) triggers the same reset and load.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setText("选择版块");
        } else {
            tvTitle.setText(title);
            typeid = "";
            topic_cate.clear();
            Topic_Cate();
        }


        // Opens the keyboard on the body field as the screen appears.
        imm.showSoftInput(postcontent, InputMethodManager.SHOW_FORCED);

    }

    @SuppressLint({"NonConstantResourceId", "ClickableViewAccessibility", "WrongConstant"})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back first closes the video menu if it is open; the screen only finishes when the
            // menu is already gone.
            case R.id.img_back:
                imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);
                if (video_menu.getVisibility() == View.VISIBLE) {
                    video_menu.setVisibility(View.GONE);
                } else {
                    finish();
                }
                break;
            case R.id.btn_video:
            case R.id.ll_video:
                imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);
                if (video_menu.getVisibility() == View.GONE) {
                    video_menu.setVisibility(View.VISIBLE);
                } else {
                    video_menu.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_theme:
            case R.id.tv_theme:
                if (video_menu.getVisibility() == View.VISIBLE) {
                    video_menu.setVisibility(View.GONE);
                }
                // Categories belong to a section, so the picker needs tid, and it is shown only
                // after Topic_Cate has filled topic_cate.
                if (tid == -1) {
                    showToast("请选择要发布的版块");
                    return;
                }
                if (topic_cate.size() > 0) {
                    onOptionPicker(topic_cate);
                }
                break;


            case R.id.btn_camera:
            case R.id.ll_camera:
                // Pictures are refused when MyTool.getMediaDataAliyunVideo finds any server video
                // in selectList. Otherwise i counts the remaining pictures and the camera may add
                // 9 - i more; for example, 6 entries of which the helpers count 2 as videos give i
                // = 4, allowing 5.
                PermissionUtils.permission("android.permission-group.STORAGE", "android.permission-group.CAMERA")
                        .callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                if (video_menu.getVisibility() == View.VISIBLE) {
                                    video_menu.setVisibility(View.GONE);
                                }
                                imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);
                                int countOfVideo = MyTool.getCountOfVideo(selectList);
                                int size = MyTool.getMediaDataAliyunVideo(selectList).size();
                                if (size > 0) {
                                    showToast("已经添加小视频，不可继续添加图片");
                                } else {
                                    int i = selectList.size() - countOfVideo - size;
                                    if (i >= 9) {
                                        showToast("选择图片数目已达到上限！");
                                    } else {
                                        MyTool.openCamera(PostActivity.this, 1, 9, 2, CHOOSE_REQUEST_CODE_IMAGE, false, 9 - i, 0);
                                    }
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                if (video_menu.getVisibility() == View.VISIBLE) {
                                    video_menu.setVisibility(View.GONE);
                                }
                                imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);
                                showToast("您拒绝授权，无法选择图片或拍摄照片");
                            }
                        })
                        .request();


                break;
            case R.id.btn_gallery:
            case R.id.ll_gallery:
                // Same rules as the camera case, but it opens the gallery; the only difference
                // from the add tile is the true/false flag passed as the sixth argument.
                PermissionUtils.permission("android.permission-group.STORAGE", "android.permission-group.CAMERA")
                        .callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                if (video_menu.getVisibility() == View.VISIBLE) {
                                    video_menu.setVisibility(View.GONE);
                                }
                                imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);
                                int countOfVideo = MyTool.getCountOfVideo(selectList);
                                int size = MyTool.getMediaDataAliyunVideo(selectList).size();
                                int i = selectList.size() - countOfVideo - size;
                                if (size > 0) {
                                    showToast("已经添加小视频，不可继续添加图片！");
                                } else {
                                    if (i >= 9) {
                                        showToast("选择图片数目已达到上限！");
                                    } else {
                                        MyTool.openGallery(PostActivity.this, 1, 9, 2, CHOOSE_REQUEST_CODE_IMAGE, false, false, 9 - i, 0);
                                    }
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                if (video_menu.getVisibility() == View.VISIBLE) {
                                    video_menu.setVisibility(View.GONE);
                                }
                                imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);
                                showToast("您拒绝授权，无法选择图片或拍摄照片");
                            }
                        })
                        .request();


                break;
            case R.id.btn_file:
            case R.id.ll_file:
                // Picks up to 9 minus the current attachments, filtered to the listed document and
                // archive extensions and a 20 MB size rule; the result returns under request code
                // 333. Both file buttons are disabled while the picker is open so it cannot be
                // launched twice, and onActivityResult and onResume enable them again.
                PermissionUtils.permission("android.permission-group.STORAGE")
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);

                                ll_file.setClickable(false);
                                btn_file.setClickable(false);
                                new LFilePicker()
                                        .withActivity(PostActivity.this)
                                        .withRequestCode(333)
                                        .withTitle("文件选择")
                                        .withBackgroundColor("#3E8ED3")
                                        .withTitleColor("#ffffff")
                                        .withMyTitle("我的文件")
                                        .withMyTitleColor(getResources().getColor(R.color.white))
                                        .withMyTitleBgColor(getResources().getColor(R.color.main_blue))
                                        .withBackIcon(1)
                                        .withIconStyle(0)
                                        .withMutilyMode(true)
                                        .withMaxNum(9 - selectFileList.size())
                                        .withStartPath(FileUtils.getDownloadPath())//指定初始显示路径
                                        .withNotFoundBooks("至少选择一个文件")
                                        .withIsGreater(false)//过滤文件大小 小于指定大小的文件
                                        .withFileSize(20 * 1024 * 1024)//指定文件大小为20MB
                                        .withChooseMode(true)
                                        .withFileFilter(new String[]{".txt", ".pdf", ".docx", ".doc", ".ppt", ".xls", ".xlsx", ".zip", ".rar"})
                                        .start();
                            }

                            @Override
                            public void onDenied() {
                                imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);
                                showToast("您拒绝授权，无法选择附件");
                            }
                        })
                        .request();


                break;
            // The invite screen returns its choice through CINAPP.getPostfriendlist(), not through
            // the result intent; onActivityResult reads that list for request 1080.
            case R.id.btn_at:
                Intent invitefriends = new Intent(this, PostInviteFriendsActivity_.class);
                startActivityForResult(invitefriends, 1080);
                overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
                break;

            // Server videos are refused once pictures exist. Type-11 records are collected from
            // selectList and sent as "{data:[...]}" under "gs", so the picker starts from the
            // current choice. A result with code 111 replaces all type-11 entries.
            case R.id.my_videos:
                video_menu.setVisibility(View.GONE);
                int countVideo = MyTool.getCountOfVideo(selectList);
                int size = MyTool.getMediaDataAliyunVideo(selectList).size();
                int counts = selectList.size() - countVideo - size;
                if (counts > 0) {
                    showToast("已经添加图片，不可继续添加小视频！");
                    return;
                }
                Intent intent = new Intent(getApplicationContext(), MyPostVideoActivity.class);
                fromPostDataBean = new ArrayList<>();
                if (selectList != null && selectList.size() != 0) {
                    for (SelectMediaData mData : selectList) {
                        if (mData.getType() == 11) {
                            fromPostDataBean.add(mData.getmVideoDetialData());
                        }
                    }
                }
                Gson gsons = new Gson();
                Bundle b = new Bundle();
                b.putString("gs", "{data:" + gsons.toJson(fromPostDataBean) + "}");
                intent.putExtras(b);
                startActivityForResult(intent, 111);
                break;

            // Same rule against mixing with pictures, but nothing is preselected; the result is
            // accepted with request and result code 222.
            case R.id.other_videos:
                video_menu.setVisibility(View.GONE);
                int countVideo1 = MyTool.getCountOfVideo(selectList);
                int size1 = MyTool.getMediaDataAliyunVideo(selectList).size();
                int counts1 = selectList.size() - countVideo1 - size1;
                if (counts1 > 0) {
                    showToast("已经添加图片，不可继续添加小视频！");
                    return;
                }
                Intent intent1 = new Intent(getApplicationContext(), OtherPostVideoActivity.class);
                startActivityForResult(intent1, 222);
                break;
            // Checks run in order: section, then title, then body, and the first failure shows a
            // toast and stops. When attachments exist, the price dialog runs first and its buttons
            // call addPost; otherwise the post is sent directly.
            case R.id.tv_post:
                if (video_menu.getVisibility() == View.VISIBLE) {
                    video_menu.setVisibility(View.GONE);
                }
                CINAPP.getInstance().logE("tid = " + tid);
                CINAPP.getInstance().logE("title", typeid);
                if (tid == -1) {
                    showToast("请选择要发布的版块");
                    return;
                }

                if (TextUtils.isEmpty(posttitle.getText().toString())) {
                    showToast("请输入帖子标题");
                    return;
                }

                if (TextUtils.isEmpty(postcontent.getText().toString())) {
                    showToast("请输入内容");
                    return;
                }

                imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);

                if (selectFileList != null && selectFileList.size() > 0) {
                    dialogShow();
                } else {
                    addPost();
                }

                break;
            // ChoosePlateActivity returns the new section with result code 321; only that
            // combination is handled for request 123.
            case R.id.tv_title:
                if (video_menu.getVisibility() == View.VISIBLE) {
                    video_menu.setVisibility(View.GONE);
                }
                Intent in_That = new Intent(getApplicationContext(), ChoosePlateActivity.class);
                startActivityForResult(in_That, 123);
                break;
            default:
                break;
        }
    }

    /**
     * Loads the categories of section tid. On success every name is appended to topic_cate, and
     * the first category becomes the default typeid and label. Callers clear topic_cate and typeid
     * first so repeated loads do not stack names. A non-success code clears everything; a parse
     * failure shows a toast; a network error is only logged, leaving typeid empty.
     */
    private void Topic_Cate() {
        String url = "https://api.forum.example/index.php/api/topic/get_topic_cate?fid=" + tid;
        StringRequest postRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("aaa", response);
                GetTopicCate mGetTopicCate = MyTool.GsonToBean(response, GetTopicCate.class);
                if (mGetTopicCate == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else {
                    if (mGetTopicCate.getCode() == Constant.Success) {
                        cateData = mGetTopicCate.getData();
                        // An empty category list leaves typeid empty and tvTheme unchanged.
                        if (cateData.size() > 0) {
                            for (int i = 0; i < cateData.size(); i++) {
                                topic_cate.add(cateData.get(i).getName());
                            }
                            typeid = cateData.get(0).getTypeid();
                            tvTheme.setText(cateData.get(0).getName());
                        }
                    } else {
                        typeid = "";
                        topic_cate.clear();
                        tvTheme.setText("");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(postRequest);
    }

    /**
     * The picked index is used directly on cateData, which depends on topic_cate having been built
     * from cateData in the same order. The picker is 90 percent of the screen width; for example,
     * a 1080-pixel-wide screen gives 972.
     */
    public void onOptionPicker(List<String> options) {
        DisplayMetrics dm = ScreenUtils.displayMetrics(PostActivity.this);
        OptionPicker picker = new OptionPicker(this, options);
        picker.setCycleDisable(true);
        picker.setLineVisible(true);
        picker.setTextSize(16);
        picker.setTitleText("请选择分类");
        picker.setTitleTextColor(getResources().getColor(R.color.color_login));
        picker.setTitleTextSize(18);
        picker.setGravity(Gravity.CENTER);
        picker.setWidth((int) (dm.widthPixels * 0.9f));
        picker.setTopLineColor(0xff33b5e5);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                typeid = cateData.get(index).getTypeid();
                tvTheme.setText(item);
            }
        });
        picker.show();
    }


    /**
     * Popup offering photo or video capture. Both buttons return through the same onActivityResult
     * branch, and the video button uses the video request code.
     */
    private void showSelPop(boolean flag) {
        photoPop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

        photoPop.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        photoPop.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        // PopupWindow needs a non-null background on older platform versions before outside
        // touches dismiss it, so an empty BitmapDrawable is set.
        photoPop.setBackgroundDrawable(new BitmapDrawable());
        photoPop.setFocusable(true);
        photoPop.setOutsideTouchable(true);
        photoPop.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        bt1.setText("拍照");
        bt2.setText("录视频");

        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                photoPop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int countOfVideo = MyTool.getCountOfVideo(selectList);
                int i = selectList.size() - countOfVideo;
                if (i >= 9) {
                    showToast("选择图片数目已达到上限！");
                } else {
                    // 9 - selectList.size() + countOfVideo equals 9 - i, the pictures still
                    // allowed, and 1 - countOfVideo is the videos still allowed. For example, 3
                    // pictures and no video allow 6 pictures and 1 video.
                    MyTool.openCamera(PostActivity.this, 1, 10, 2, CHOOSE_REQUEST_CODE_IMAGE, false, 9 - selectList.size() + countOfVideo, 1 - countOfVideo);
                }
                photoPop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int countOfVideo = MyTool.getCountOfVideo(selectList);
                int i = 1;
                // Only one recorded video is allowed, so capture is refused once the helper counts
                // one.
                if (countOfVideo >= 1) {
                    showToast("选择视频数目已达到上限！");
                } else {
                    MyTool.openCamera(PostActivity.this, 2, 10, 2, CHOOSE_REQUEST_CODE_VIDIO, false, 9 - selectList.size() + countOfVideo, i);
                }
                photoPop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                photoPop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
        photoPop.showAtLocation((View) findViewById(R.id.ll_main), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Both file buttons are enabled again for every result, because the file picker disables
        // them before it opens.
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("requestCode= " + requestCode, " resultCode = " + resultCode);
        ll_file.setClickable(true);
        btn_file.setClickable(true);
        if (requestCode == 123 && resultCode == 321) {
            // Assumes the section screen always returns data with result code 321. The category
            // state is reset before reloading so categories of the old section cannot remain.
            tid = data.getIntExtra("tid", -1);
            title = data.getStringExtra("title");
            CINAPP.getInstance().logE("tid = " + tid);
            CINAPP.getInstance().logE("title", title);
            tvTitle.setText(title);
            typeid = "";
            topic_cate.clear();
            Topic_Cate();
        } else if (requestCode == 1080) {
            if (CINAPP.getInstance().getPostfriendlist() != null && CINAPP.getInstance().getPostfriendlist().size() > 0) {
                Set<PostFriendModel> treeSet = new TreeSet<>(new Comparator<PostFriendModel>() {
                    @Override
                    public int compare(PostFriendModel o1, PostFriendModel o2) {
                        return o1.getFriendId().compareTo(o2.getFriendId());
                    }
                });
                treeSet.addAll(CINAPP.getInstance().getPostfriendlist());
                postFriendList.clear();
                postFriendList.addAll(treeSet);
                initTopItem(postFriendList);
            }
        } else if (requestCode == 111 && resultCode == 111) {
            Bundle bundle = data.getExtras();
            String gsons = bundle.getString("gs");
            GetVideoListData getVideoListData = new Gson().fromJson(gsons, GetVideoListData.class);
            fromPostDataBean = getVideoListData.getData();
            CINAPP.getInstance().logE("requestCode= " + requestCode, " getVideoListData.getData().size() = " + getVideoListData.getData().size());
            // Removing through the iterator avoids a ConcurrentModificationException. Only server
            // videos are replaced; pictures and local videos stay.
            Iterator<SelectMediaData> iterator = selectList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getType() == 11) {
                    iterator.remove();
                }
            }
            for (GetVideoDetialData.DataBean dataBean : fromPostDataBean) {
                // Server videos need no upload, so each record becomes an entry directly: its id
                // as a string, type 11, the record itself, and its thumbnail.
                SelectMediaData mData = new SelectMediaData(dataBean.getId() + "", 11, dataBean, dataBean.getThumbnail());
                selectList.add(mData);
            }
            videoGridAdapter.notifyDataSetChanged();
        } else if (requestCode == 333 && resultCode == RESULT_OK) {
            List<String> list = data.getStringArrayListExtra("paths");
            SelectMediaData mData;
            LocalMedia localMedia;
            uploadCount = 0;
            isPdCancel = false;
            for (String str : list) {
                CINAPP.getInstance().logE("LeonFilePicker", str);
                localMedia = new LocalMedia(str, 0, 0, "");
                SelectMediaData mselectMediaData = MyTool.isInSelectList(selectFileList, localMedia);
                if (mselectMediaData == null) {
                    uploadCount++;
                    mData = new SelectMediaData(4, localMedia);
                    uploadOssFile(null, mData);
                } else {
                    AndroidTool.showToast(PostActivity.this, "请不要选择相同的附件");
                    videoGridAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == 222 && resultCode == 222) {
            Bundle bundle = data.getExtras();
            String gsons = bundle.getString("gs");
            GetVideoListData getVideoListData = new Gson().fromJson(gsons, GetVideoListData.class);
            fromPostDataBean = getVideoListData.getData();
            CINAPP.getInstance().logE("requestCode= " + requestCode, " getVideoListData.getData().size() = " + getVideoListData.getData().size());
            Iterator<SelectMediaData> iterator = selectList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getType() == 11) {
                    iterator.remove();
                }
            }
            for (GetVideoDetialData.DataBean dataBean : fromPostDataBean) {
                SelectMediaData mData = new SelectMediaData(dataBean.getId() + "", 11, dataBean, dataBean.getThumbnail());
                selectList.add(mData);
            }

            videoGridAdapter.notifyDataSetChanged();
        } else if ((requestCode == CHOOSE_REQUEST_CODE_IMAGE || requestCode == CHOOSE_REQUEST_CODE_VIDIO) && resultCode == RESULT_OK) {
            CINAPP.getInstance().logE(" CHOOSE_REQUEST_CODE= ");
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE= " + list.size());
            List<SelectMediaData> mSelectMediaList = this.selectList;
            SelectMediaData mData;
            uploadCount = 0;
            isPdCancel = false;
            for (LocalMedia localMedia : list) {
                CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE= " + localMedia.getPath());
                String pictureType = localMedia.getPictureType();
                CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE pictureType = " + pictureType);
                SelectMediaData mselectMediaData = MyTool.isInSelectList(mSelectMediaList, localMedia);
                CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE mySelectMediaData = ");
                if (mselectMediaData == null) {
                    if (pictureType.startsWith("image")) {
                        uploadCount++;
                        mData = new SelectMediaData(1, localMedia);
                        uploadOssFile(null, mData);
                    } else {
                        uploadCount++;
                        mData = new SelectMediaData(2, localMedia);
                        uploadOssFile(null, mData);
                    }
                } else {
                    AndroidTool.showToast(PostActivity.this, "请不要选择相同的图片");
                    videoGridAdapter.notifyDataSetChanged();
                }
            }
            // Redraws the grid over the unchanged list; new items appear later, when their uploads
            // complete.
            videoGridAdapter.setList(selectList);
            videoGridAdapter.notifyDataSetChanged();
        }
    }


    /**
     * One dialog serves both uploads and posting, and its message is switched between the two.
     * Touches outside cannot cancel it, but the back key can, and that, like pd.cancel() after a
     * failed batch, sets isPdCancel.
     */
    private void initDialog() {
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isPdCancel = true;
            }
        });
        pd.setMessage("上传中...");
    }

    /**
     * 发布帖子
     */
    private void addPost() {
        tvPost.setEnabled(false);
        pd.setMessage("发布中...");
        pd.show();
        imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);
        CINAPP.getInstance().logE("addPost ", "url = " + "https://api.forum.example/index.php/api/topic_post/addPost");
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://api.forum.example/index.php/api/topic_post/addPost", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("addPost", response);
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (returnData == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else {
                    if (returnData.getCode() == Constant.Success) {
                        showToast(returnData.getMsg());
                        PostReturnData mPost = MyTool.GsonToBean(response, PostReturnData.class);

                        // The if controls only the try block. On a Success code the drafts are
                        // cleared and the screen finishes even when the post id is missing or is
                        // not a number; a parse exception just skips opening the new post.
                        if (mPost != null && mPost.getData() != null)
                            try {
                                Intent intent = new Intent(PostActivity.this, PostInfoActivity.class);
                                intent.putExtra("pid", Integer.parseInt(mPost.getData()));
                                startActivity(intent);
                            } catch (Exception e) {
                            }
                        CINAPP.getInstance().setPostTitle("");
                        CINAPP.getInstance().setPostContent("");
                        finish();
                    } else {
                        showToast(returnData.getMsg());
                    }
                }
                // Clears the price note in the attachment dialog after any parsed response, so it
                // is not reused for the next attempt.
                if (editText != null) {
                    editText.setText("");
                }
                tvPost.setEnabled(true);
                pd.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                tvPost.setEnabled(true);
                pd.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                String pics = "";
                String fujian;
                String message;
                List<FileData> imgList = new ArrayList<>();
                List<FileData> fileList = new ArrayList<>();

                String aliyunVideo = "";
                String video = "";
                // Type 2 ids are joined into video, which is only logged. Type 11 ids are joined
                // into aliyunVideo, which is sent as "video". Every other entry is sent as
                // FileData with its file name, upload id and the aid that temporary() attached.
                if (selectList.size() > 0) {
                    for (int j = 0; j < selectList.size(); j++) {
                        if (selectList.get(j).getType() == 2) {
                            video += selectList.get(j).getId() + ",";
                        } else if (selectList.get(j).getType() == 11) {
                            aliyunVideo += selectList.get(j).getId() + ",";
                        } else {
                            File file = new File(selectList.get(j).getmLocalMedia().getPath());
                            FileData temp = new FileData(file.getName(), selectList.get(j).getId(), selectList.get(j).getAid());
                            imgList.add(temp);
                        }
                    }
                }

                if (imgList.size() > 0) {
                    Gson a = new Gson();
                    pics = a.toJson(imgList);
                } else {
                    pics = "";
                }

                //上传附件
                if (editText != null) {
                    message = editText.getText().toString();
                } else {
                    message = "";
                }

                if (selectFileList.size() > 0) {

                    for (int i = 0; i < selectFileList.size(); i++) {

                        File file = new File(selectFileList.get(i).getmLocalMedia().getPath());
                        // Each attachment carries its name, upload id, the fixed "10", the price
                        // note, the transType chosen in setFont (default "3"), its size in bytes
                        // as a string, and its aid.
                        FileData temp = new FileData(file.getName(), selectFileList.get(i).getId(), "10", message, transType, "" + file.length(), selectFileList.get(i).getAid());
                        fileList.add(temp);
                    }
                }

                if (fileList.size() > 0) {
                    Gson a = new Gson();
                    fujian = a.toJson(fileList);
                } else {
                    fujian = "";
                }

                // Drops the trailing comma; for example, ids 7 and 9 build "7,9," and become
                // "7,9".
                if (video.length() > 0) {
                    video = video.substring(0, video.length() - 1);
                }
                if (aliyunVideo.length() > 0) {
                    aliyunVideo = aliyunVideo.substring(0, aliyunVideo.length() - 1);
                }

                CINAPP.getInstance().logE("addPost ", "pics = " + pics + ", video = " + video + ", aliyunVideo = " + aliyunVideo);
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("title", posttitle.getText().toString());
                map.put("content", postcontent.getText().toString());
                map.put("fid", "" + tid);
                map.put("typeid", typeid);
                if (!TextUtils.isEmpty(pics)) {
                    map.put("pics", pics);
                }
                if (!TextUtils.isEmpty(fujian)) {
                    map.put("fujian", fujian);
                }

                // The server always receives a "video" field: the server video ids, or "0" when
                // there are none.
                if (!TextUtils.isEmpty(aliyunVideo)) {
                    map.put("video", aliyunVideo);
                } else {
                    map.put("video", "0");
                }
                map.put("atuid", postfriend);

                // The fingerprint comes from FMAgent.onEvent when the request body is built;
                // tdBlackBox from the init callback is not used here.
                map.put("black_box", FMAgent.onEvent(PostActivity.this));
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                map.put("synchro", synchro);

                // The plain field map is passed through CINAPP.getMethodPostMap before it is sent.
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(postRequest);
    }


    /**
     * Enables the file buttons again whenever the screen returns to the foreground, including when
     * the file picker was left without delivering a result.
     */
    @Override
    public void onResume() {
        super.onResume();
        ll_file.setClickable(true);
        btn_file.setClickable(true);
    }

    /**
     * Clears the shared mention list so the next post screen starts with no invited friends.
     */
    @Override
    public void finish() {
        super.finish();
        CINAPP.getInstance().getPostfriendlist().clear();
        overridePendingTransition(R.anim.bottom_silent, R.anim.pop_exit_anim);
    }


    public String tdBlackBox;

    /**
     * Starts the fingerprint SDK in its production environment; the callback only stores and logs
     * the value. An initialisation failure is logged and the screen carries on.
     */
    private void initZenbeDex() {
        try {
            FMAgent.initWithCallback(this, FMAgent.ENV_PRODUCTION, new FMCallback() {
                @Override
                public void onEvent(final String blackBox) {
                    tdBlackBox = blackBox;
                    CINAPP.getInstance().logE("callback_blackbox: " + tdBlackBox);
                }
            });
        } catch (FMException e) {
            CINAPP.getInstance().logE("callback_blackbox: " + e.getMessage());
        }
    }


    /**
     * Registers every current picture and attachment with the server in one request. Each returned
     * item is matched to local entries whose upload id equals its attachmentname, and its aid is
     * copied onto them; addPost later sends those aids. Pairs with no match keep their previous
     * aid.
     */
    private void temporary() {
        CINAPP.getInstance().logE("tempPost ", "url = " + "https://api.forum.example/index.php/api/topic_post/addAttachment");
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://api.forum.example/index.php/api/topic_post/addAttachment", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("tempPost", response);
                TempData temp = MyTool.GsonToBean(response, TempData.class);
                if (temp == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else {
                    if (temp.getCode() == Constant.Success) {
                        // The progress dialog is dismissed on a success code or a network error.
                        pd.dismiss();

                        if (selectList.size() > 0) {
                            for (int i = 0; i < selectList.size(); i++) {
                                // A nested scan compares each entry with each returned item, so
                                // the work grows with the product of the two list sizes.
                                for (int j = 0; j < temp.getData().size(); j++) {
                                    if (selectList.get(i).getId().equals(temp.getData().get(j).getAttachmentname())) {

                                        selectList.get(i).setAid(temp.getData().get(j).getAid());
                                    }
                                }
                            }
                            videoGridAdapter.notifyDataSetChanged();
                        }

                        if (selectFileList.size() > 0) {
                            for (int i = 0; i < selectFileList.size(); i++) {
                                for (int j = 0; j < temp.getData().size(); j++) {
                                    if (selectFileList.get(i).getId().equals(temp.getData().get(j).getAttachmentname())) {

                                        selectFileList.get(i).setAid(temp.getData().get(j).getAid());
                                    }
                                }
                            }
                            myFileAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // On a non-success code only the server message is shown.
                        showToast(temp.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("tempPost", error.toString());
                pd.dismiss();
                showToast(getResources().getString(R.string.error_message));
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Pictures go into FileData with just a name and id; attachments also carry "10"
                // and their size in bytes.
                String pics = "";
                String fujian;
                List<FileData> imgList = new ArrayList<>();
                List<FileData> fileList = new ArrayList<>();

                String aliyunVideo = "";
                String video = "";
                if (selectList.size() > 0) {
                    for (int j = 0; j < selectList.size(); j++) {
                        if (selectList.get(j).getType() == 2) {
                            video += selectList.get(j).getId() + ",";
                        } else if (selectList.get(j).getType() == 11) {
                            aliyunVideo += selectList.get(j).getId() + ",";
                        } else {
                            File file = new File(selectList.get(j).getmLocalMedia().getPath());
                            FileData temp = new FileData(file.getName(), selectList.get(j).getId());
                            imgList.add(temp);
                        }
                    }
                }

                if (imgList.size() > 0) {
                    Gson a = new Gson();
                    pics = a.toJson(imgList);
                } else {
                    pics = "";
                }

                //上传附件
                if (selectFileList.size() > 0) {

                    for (int i = 0; i < selectFileList.size(); i++) {

                        File file = new File(selectFileList.get(i).getmLocalMedia().getPath());
                        FileData temp = new FileData(file.getName(), selectFileList.get(i).getId(), "10", "" + file.length());
                        fileList.add(temp);
                    }
                }
                // Pictures are appended after the attachments, so fujian lists the attachments and
                // then the pictures.
                fileList.addAll(imgList);

                if (fileList.size() > 0) {
                    Gson a = new Gson();
                    fujian = a.toJson(fileList);
                } else {
                    fujian = "";
                }

                if (video.length() > 0) {
                    video = video.substring(0, video.length() - 1);
                }
                if (aliyunVideo.length() > 0) {
                    aliyunVideo = aliyunVideo.substring(0, aliyunVideo.length() - 1);
                }

                CINAPP.getInstance().logE("addPost ", "pics = " + pics + ", video = " + video + ", aliyunVideo = " + aliyunVideo);
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                // Whenever pics is non-empty, fileList also holds those pictures and fujian is
                // non-empty. The second put then replaces the first, so the value sent under
                // "fujian" is always the combined list.
                if (!TextUtils.isEmpty(pics)) {
                    map.put("fujian", pics);
                }
                if (!TextUtils.isEmpty(fujian)) {
                    map.put("fujian", fujian);
                }

                CINAPP.getInstance().logE("tempPost", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));

                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(postRequest);
    }


    /**
     * Dismisses the dialog so no window outlives the activity, and unregisters from EventBus to
     * match the registration in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pd != null) {
            pd.dismiss();
        }
        EventBus.getDefault().unregister(this);

    }

    /**
     * Shows the dialog once per batch. The MD5 is computed only for the log. Attachments upload
     * from their original path. Pictures and videos upload from the file FileUtils.saveBitmapFile
     * returns, or from the original path when that file does not exist. A new client is built for
     * every upload with 60-second timeouts, up to 9 parallel requests and 2 retries, using the
     * credentials CINAPP holds at this moment.
     */
    private void uploadOssFile(AliOssTokenData mtokenData, SelectMediaData mselectMediaData) {
        if (!pd.isShowing()) {
            pd.show();
        }
        String fileMD5 = AndroidTool.getFileMD5(new File(mselectMediaData.getmLocalMedia().getPath()));
        CINAPP.getInstance().logE("选择图片MD5：" + fileMD5);
        CINAPP.getInstance().logE("uploadOssFile:  getPath = " + mselectMediaData.getmLocalMedia().getPath());
        File file;
        if (mselectMediaData.getType() == 4) {
            file = new File(mselectMediaData.getmLocalMedia().getPath());
        } else {
            file = FileUtils.saveBitmapFile(mselectMediaData.getmLocalMedia().getPath());
            if (!file.exists()) {
                file = new File(mselectMediaData.getmLocalMedia().getPath());
            }
        }
        OSSStsTokenCredentialProvider ossStsTokenCredentialProvider = new OSSStsTokenCredentialProvider(CINAPP.getInstance().getAccessKeyId(), CINAPP.getInstance().getAccessKeySecret(), CINAPP.getInstance().getSecurityToken());


        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(60 * 1000); // 连接超时
        conf.setSocketTimeout(60 * 1000); // socket超时
        conf.setMaxConcurrentRequest(9); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        OSS oss = new OSSClient(getApplicationContext(), "oss-cn-hangzhou.aliyuncs.com", ossStsTokenCredentialProvider, conf);

        // The object key is the folder from MyTool.getFolder() followed by a name from
        // fileMiddleName, so two uploads in the same millisecond differ only by the random part.
        String uploadObject = MyTool.getFolder() + fileMiddleName(file);
        CINAPP.getInstance().logE("ObjectKey", uploadObject);
        String uploadFilePath = file.getAbsolutePath();
        asyncPutObjectFromLocalFile(oss, "example-bucket", uploadObject, uploadFilePath, mselectMediaData);
    }

    public String fileMiddleName = "";

    /**
     * Builds "<current millis>-<random 0..99999>" followed by the suffix FileUtils.getEndType
     * gives for the name; for example, time T and a draw of 4821 give "T-4821" plus that suffix.
     * It is synchronized because it also writes the shared fileMiddleName field.
     */
    public synchronized String fileMiddleName(File file) {
        fileMiddleName = System.currentTimeMillis() + "-" + new Random().nextInt(100000) + FileUtils.getEndType(file.getName());
        return fileMiddleName;
    }


    // 上传本地文件到OSS
    public void asyncPutObjectFromLocalFile(OSS oss, String testBucket, String testObject, final String uploadFilePath, final SelectMediaData mSelectMediaData) {
        // 构造上传请求
        final PutObjectRequest put = new PutObjectRequest(testBucket, testObject, uploadFilePath);
        CINAPP.getInstance().logE("PutObject", "testBucket = " + testBucket);
        CINAPP.getInstance().logE("PutObject", "testObject = " + testObject);
        CINAPP.getInstance().logE("PutObject", "uploadFilePath = " + uploadFilePath);
        // The progress callback is empty, so the dialog shows no per-file progress.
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

                // The upload id is the object key with "forum/" removed. temporary() matches this
                // value against attachmentname, and addPost sends it as the file id.
                mSelectMediaData.setId(testObject.replace("forum/", ""));//获取文件id
                mSelectMediaData.setUpdatedPath("https://attach.forum.example/" + testObject);

                CINAPP.getInstance().logE(uploadCount + " =uploadCount ,UpdatedPath =", testObject + " , ID = " + mSelectMediaData.getId());


                // OSS completion callbacks arrive on a worker thread, so the list update, the count
                // and temporary(), which touches views and the dialog, are posted to the UI thread.
                // temporary() runs after each successful upload and re-sends every current entry,
                // not only this one.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSelectMediaData.getType() == 4) {
                            MyFile mMyFile = MyTool.initMyFile(mSelectMediaData.getmLocalMedia().getPath());
                            mSelectMediaData.setmMyFile(mMyFile);
                            selectFileList.add(mSelectMediaData);
                        } else {
                            selectList.add(mSelectMediaData);
                        }
                        // When the user has cancelled the dialog, every success except the last of
                        // the batch skips registration. For example, cancelling during a batch of
                        // 3 leaves counts of 2 and 1, which skip, and 0, which registers
                        // everything once. If the dialog was not cancelled, each success
                        // registers.
                        PostActivity.this.uploadCount--;
                        if (PostActivity.this.uploadCount > 0 && isPdCancel) {
                            return;
                        }

                        int uploadCount = PostActivity.this.uploadCount;
                        CINAPP.getInstance().logE(uploadCount + " =uploadCount ,runOnUiThread -- UpdatedPath =", testObject);
                        // Attachments and media take the same path; temporary() always sends both
                        // lists.
                        if (mSelectMediaData.getType() == 4) {
                            temporary();
                        } else {
                            temporary();
                        }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    clientExcepion.getMessage();
                }
                if (serviceException != null) {
                    // 服务异常
                    serviceException.getMessage();
                }
                // pd.cancel() also runs the dialog's cancel listener, so after a batch ends in
                // failure isPdCancel stays true until the next selection resets it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadCount--;
                        if (uploadCount <= 0) {
                            pd.cancel();
                        }
                    }
                });
                CINAPP.getInstance().logE("uploadVideo", "上传失败！");
                showToast("上传失败！");
            }
        });
    }

    /**
     * Fetches the credit types an attachment download can cost; on Success getCombination stores
     * them and opens the chooser, so each tap on tv_choose refetches them.
     */
    public void getTranstype() {
        RequestQueue mRequestQueue = CINAPP.getInstance().getRequestQueue();
        StringRequest postRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl("https://api.forum.example/index.php/api/topic_post/creditType"), response -> {
            CINAPP.getInstance().logE("getOssToken", response);
            TranstypeData mData = MyTool.GsonToBean(response, TranstypeData.class);
            if (mData != null) {
                if (mData.getCode() == Constant.Success) {
                    getCombination(mData.getData());
                }
            }
        }, error -> CINAPP.getInstance().logE("getOssToken", error.toString()));
        if (mRequestQueue == null) {
            mRequestQueue = CINAPP.getInstance().getRequestQueue();
        }
        mRequestQueue.add(postRequest);
    }

    /**
     * provs holds the chooser labels and listprov the matching records at the same indices, so a
     * chosen index maps to a type id. provsize remembers the last choice, and transType, "3" by
     * default, is what addPost sends.
     */
    public List<TranstypeData.DataBean> list = new ArrayList<>();
    public String[] provs = {"下载所需财富"};
    public List<TranstypeData.DataBean> listprov = new ArrayList<>();
    public int provsize = 0;
    public TextView tv_choose;
    public EditText editText;
    public String transType = "3";

    /**
     * Copies the types and rebuilds the labels from their names. An empty response clears list but
     * keeps the previous labels and records, and the chooser still opens.
     */
    public void getCombination(List<TranstypeData.DataBean> provList0) {
        list.clear();
        for (TranstypeData.DataBean Info0 : provList0) {
            list.add(Info0);
        }

        if (list != null && list.size() > 0) {
            provs = new String[list.size()];
            listprov.clear();
            listprov.addAll(list);
            for (int i = 0; i < list.size(); i++) {
                provs[i] = list.get(i).getName();
            }
        }

        setFont();
    }

    /**
     * Opens a single-choice dialog with the last choice preselected. The label and hint always
     * follow the pick. transType changes only when the index has a matching record, so with only
     * the default label and no loaded types it stays "3".
     */
    public void setFont() {
        AndroidTool.showSinglenChoice(this, "下载附件所需", provs, provsize,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (which >= 0) {
                            provsize = which;
                            tv_choose.setText(provs[which]);
                            editText.setHint("下载所需" + provs[which]);
                            if (which < listprov.size()) {
                                transType = listprov.get(which).getId();
                            }
                        }
                        dialog.dismiss();
                    }
                });
    }

    public Dialog dialog;
    public TextView dialog_btn_close;
    public TextView dialog_btn_chongzhi;
    public TextView dialog_close;

    /**
     * Builds the attachment price dialog the first time and reuses it afterwards; this is also
     * where editText and tv_choose are created. The two close buttons clear the price note before
     * posting, while dialog_btn_chongzhi keeps it. Leaving the dialog any other way does not post.
     */
    private void dialogShow() {
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            View diaView = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_uploadfile, null);
            editText = (EditText) diaView.findViewById(R.id.editText);
            dialog_close = (TextView) diaView.findViewById(R.id.dialog_close);
            dialog_btn_chongzhi = (TextView) diaView.findViewById(R.id.dialog_btn_chongzhi);
            dialog_btn_close = (TextView) diaView.findViewById(R.id.dialog_btn_close);
            tv_choose = (TextView) diaView.findViewById(R.id.tv_choose);
            tv_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getTranstype();
                }
            });
            dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    editText.setText("");
                    addPost();
                }
            });
            dialog_btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    editText.setText("");
                    addPost();
                }
            });
            dialog_btn_chongzhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    addPost();
                }
            });
            builder.setView(diaView);
            dialog = builder.create();
        }
        dialog.show();
    }

    /**
     * 删除上传的文件
     *
     * @param position
     */
    private void delCollections(int position) {
        // Removes the entry from the list the adapter draws, so the next addPost simply no longer
        // sends that attachment.
        selectFileList.remove(position);
        myFileAdapter.notifyDataSetChanged();
    }

    /**
     * Because the subscription is sticky, registering in onCreate also delivers the latest sticky
     * FirstEvent, and POSTING mode runs this method on the thread that posted the event. Only the
     * one message compared below triggers a resubmission through addPost.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventMainThread(FirstEvent event) {
        String msg = "onEventMainThread" + "收到了消息" + " PostMessage：" + event.getMsg();
        CINAPP.getInstance().logE("onEventPost", msg);
        if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            addPost();
        }
    }

}
