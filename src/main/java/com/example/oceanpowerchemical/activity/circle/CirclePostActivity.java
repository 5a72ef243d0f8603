/*
 * Composes a new forum post for one board and sends it. The title and body are mirrored into the
 * application singleton as they are typed. Media go in selectList (type 1 image, type 2 other
 * local media, type 11 a video chosen from a video list) and documents go in selectFileList (type
 * 4). Each new local item is uploaded through uploadOssFile and then asyncPutObjectFromLocalFile.
 * It joins its list only when that upload succeeds, and temporary then registers the attachments
 * and writes back their aid values. Tapping post checks the input and either opens the document
 * price dialog or calls addPost, which builds its request body from both lists at send time. A
 * refusal carrying the expired-token code is sent again when a matching event bus message arrives.
 */
package com.example.oceanpowerchemical.activity.circle;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
import com.example.oceanpowerchemical.activity.MyPostVideoActivity;
import com.example.oceanpowerchemical.activity.OtherPostVideoActivity;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.PostInviteFriendsActivity_;
import com.example.oceanpowerchemical.activity.VideoSwitchActivity;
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
import java.util.Set;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Each view passed to setOnClickListener(this) in init is handled by the one onClick below, which
 * branches on the view id.
 */
public class CirclePostActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.img_back)
    public TextView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_post)
    public TextView tvPost;
    @BindView(R.id.rl_bar)
    public RelativeLayout rl_bar;
    @BindView(R.id.ll_theme)
    public LinearLayout ll_theme;
    @BindView(R.id.tv_theme)
    public TextView tvTheme;
    @BindView(R.id.other_videos)
    public TextView other_videos;
    @BindView(R.id.btn_at)
    public TextView btn_at;
    @BindView(2131297014)
    public XCFlowLayout flowlayout;
    @BindView(R.id.my_videos)
    public TextView my_videos;
    @BindView(R.id.postcontent)
    public EditText postcontent;
    @BindView(R.id.posttitle)
    public EditText posttitle;
    @BindView(R.id.ll_main)
    public LinearLayout ll_main;
    @BindView(R.id.ll_camera)
    public LinearLayout ll_camera;
    @BindView(R.id.btn_camera)
    public TextView btnCamera;
    @BindView(R.id.btn_video)
    public TextView btn_video;
    @BindView(R.id.btn_file)
    public TextView btn_file;
    /**
     * Shown and hidden by btn_video and ll_video. Most other actions hide it first, and the
     * img_back branch closes it instead of finishing while it is visible.
     */
    @BindView(2131299140)
    public LinearLayout video_menu;
    @BindView(R.id.ll_gallery)
    public LinearLayout ll_gallery;
    @BindView(R.id.btn_gallery)
    public RelativeLayout btnGallery;
    @BindView(R.id.ll_file)
    public LinearLayout ll_file;
    @BindView(R.id.ll_video)
    public LinearLayout ll_video;
    @BindView(2131297734)
    public RecyclerView noScrollVideogridview;
    @BindView(2131297733)
    public RecyclerView noScrollgridview_file;

    /**
     * Built over selectFileList. The tv_del child click and delCollections change that same list
     * and then refresh this adapter.
     */
    public UploadedFileAdapter myFileAdapter;
    /**
     * Moves horizontally from 150 to 350 at a fixed y of 50 over one second. It repeats without
     * end because the count is -1, and REVERSE makes each pass run back the other way.
     */
    public TranslateAnimation alphaAnimation2;
    /**
     * CHOOSE_REQUEST_CODE_IMAGE and CHOOSE_REQUEST_CODE_VIDIO are passed to the media pickers.
     * onActivityResult handles both codes in the same branch, where the media type decides between
     * type 1 and type 2.
     */
    public static final int CHOOSE_REQUEST_CODE_IMAGE = 550;
    public static final int CHOOSE_REQUEST_CODE_VIDIO = 551;

    /**
     * Board name from the launching intent or from the board result. An empty value leaves the
     * prompt text in the title bar and skips the category fetch.
     */
    public String title = "";
    /**
     * Board id sent as fid. A value of -1, the default when the intent has no extra, blocks both
     * posting and category picking.
     */
    public int tid;
    public InputMethodManager imm;
    public RequestQueue requestQueue;
    /**
     * init adds one empty string entry to each of these four lists before anything else uses them.
     */
    public List<String> imgId = new ArrayList<>();           //图集 图片id集合
    public List<String> imgPath = new ArrayList<>();
    public List<String> videoId = new ArrayList<>();
    public List<String> videoPath = new ArrayList<>();
    /**
     * Category names in the same order as cateData, so an index chosen in the picker maps straight
     * to cateData.get(index).
     */
    public List<String> topic_cate = new ArrayList<>();
    public List<GetTopicCate.DataBean> cateData = new ArrayList<>();
    /**
     * Category id sent as typeid. Topic_Cate sets it to the first category, and it is reset to ""
     * when the board changes or the category request returns a non-success code.
     */
    public String typeid = "";
    public GridImage_AddAdapter videoGridAdapter;
    /**
     * Media list shared with videoGridAdapter through setList. Local items are appended only after
     * their storage upload succeeds, while type 11 entries are swapped in directly from the video
     * list results.
     */
    public List<SelectMediaData> selectList = new ArrayList<>();
    public String ACTION = "";
    public PopupWindow photoPop;
    public LinearLayout ll_popup;
    /**
     * Number of uploads still running from the latest picker result. It is reset to 0 for each
     * result, raised once for each new item and lowered in both upload callbacks.
     */
    public int uploadCount = 0;
    /**
     * Progress dialog built once in initDialog. It is shown by the first upload of a batch and
     * closed by temporary, a network error, or the last failed upload.
     */
    public ProgressDialog pd;
    /**
     * Set by the progress dialog's cancel listener and cleared at the next picker result. When
     * set, a finished upload skips the attachment registration while other uploads are still
     * running.
     */
    public boolean isPdCancel = false;
    // Set when a post was refused for an expired token, so it is sent again once the new token
    // arrives.
    private boolean postPendingToken = false;
    /**
     * Remark box inside the document dialog. It stays null until dialogShow first runs, so addPost
     * reads the remark only when the box exists.
     */
    public EditText editText;
    public TextView dialog_close;
    public TextView dialog_btn_chongzhi;
    public TextView dialog_btn_close;
    /**
     * Built lazily on the first dialogShow and reused afterwards, so the remark text and the
     * chosen credit label carry over between posts.
     */
    public Dialog dialog;
    /**
     * Uploaded documents (type 4). The file picker is limited to 9 minus this list's size, so the
     * list stays at nine or fewer through the picker.
     */
    public List<SelectMediaData> selectFileList = new ArrayList<>();
    /**
     * Type 11 video beans. They are sent out to the my-videos screen as JSON and replaced by the
     * beans the video screens return.
     */
    public List<GetVideoDetialData.DataBean> fromPostDataBean = new ArrayList<>();
    /**
     * Friends to mention. The 1080 result keeps one entry per friendId, and getPostTag joins their
     * ids into postfriend.
     */
    public List<PostFriendModel> postFriendList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs before setContentView and ButterKnife.bind, so every bound view
        // exists before init uses it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy. The subscriber is sticky, so a FirstEvent
        // posted before this call is delivered as soon as registration happens.
        EventBus.getDefault().register(this);
        // Defaults to -1 when no board is passed, and the posting and category checks both look
        // for that value.
        tid = getIntent().getIntExtra("tid", -1);
        title = getIntent().getStringExtra("title");
        ACTION = getIntent().getStringExtra("ACTION");
        // init may start the category request, and getOssToken runs without waiting. An upload
        // started before the token response uses whatever credentials the singleton already holds.
        init();
        initZenbeDex();
        getOssToken();
        // The draft is restored after init. Inside saveTitleAndContent the watchers are attached
        // after setText, so restoring the draft does not write it straight back.
        saveTitleAndContent();

    }

    public void saveTitleAndContent() {
        // A non-empty saved title replaces the hint. An empty or missing one leaves the field
        // blank with the prompt shown.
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
        // Every edit copies the whole field into the singleton, so the draft outlives this screen.
        // addPost clears it only after a successful post.
        posttitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                CINAPP.getInstance().setPostTitle(editable.toString());
                CINAPP.getInstance().logE("savepost" + CINAPP.getInstance().getPostTitle());
            }
        });
        // Same mirroring for the body. The two watchers are independent, so either field can be
        // restored alone.
        postcontent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                CINAPP.getInstance().setPostContent(editable.toString());
                CINAPP.getInstance().logE("savepost" + CINAPP.getInstance().getPostContent());
            }
        });


    }

    /**
     * Fetches temporary storage credentials and copies the access key id, secret, security token
     * and expiration into the singleton, where uploadOssFile reads them for each upload. Network
     * errors and non-success codes are only logged, so the previous values stay in place.
     */
    @Override
    public void getOssToken() {
        // This local queue hides the requestQueue field, and the null check below calls the same
        // getter again.
        RequestQueue requestQueue = CINAPP.getInstance().getRequestQueue();
        String url;
        String url2;
        url2 = "https://api.forum.example/index.php/api/video/getAliOssToken";

        // getMethodGETUrl wraps the bare endpoint before it is sent; every GET in this class goes
        // through it.
        url = CINAPP.getInstance().getMethodGETUrl(url2);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AliOssTokenData aliOssTokenData = MyTool.GsonToBean(response, AliOssTokenData.class);
                if (aliOssTokenData != null && aliOssTokenData.getCode() == Constant.Success) {
                    CINAPP.getInstance().setAccessKeyId(aliOssTokenData.getData().getAccessKeyId());
                    CINAPP.getInstance().setAccessKeySecret(aliOssTokenData.getData().getAccessKeySecret());
                    CINAPP.getInstance().setSecurityToken(aliOssTokenData.getData().getSecurityToken());
                    CINAPP.getInstance().setExpiration(aliOssTokenData.getData().getExpiration());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getOssToken", error.toString());
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * Rebuilds every mention chip from scratch and then refreshes postfriend. Each delete button
     * captures its own index. With A, B and C shown, deleting B (index 1) removes B from
     * postFriendList and redraws A and C at indexes 0 and 1, so captured indexes never go stale.
     */
    public void initTopItem(final List<PostFriendModel> tags) {
        // Clearing first keeps a redraw from doubling the chips.
        flowlayout.removeAllViews();
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < tags.size(); i++) {
            RelativeLayout ll = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_postfriend_layout, flowlayout, false);
            TextView btn_tag = (TextView) ll.findViewById(R.id.post_friend);
            final ImageView img_edit = (ImageView) ll.findViewById(R.id.img_edit);
            final int index = i;
            img_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostFriendModel mPostFriendModel = tags.get(index);
                    // Callers pass postFriendList itself as tags, so this removal changes the very
                    // list being redrawn.
                    postFriendList.remove(mPostFriendModel);
                    initTopItem(postFriendList);
                }
            });
            btn_tag.setText("@" + tags.get(i).friendName);
            // The model is stored as the chip's tag so a later handler can recover it from the
            // view.
            btn_tag.setTag(tags.get(i));
            flowlayout.addView(ll, lp);
        }
        getPostTag();
    }

    public String postfriend = "";

    /**
     * Joins friend ids with commas for the atuid field. For ids 12 and 34 the loop builds "12,34,"
     * and the substring trims it to "12,34". An empty list gives "", and the trim is skipped.
     */
    public void getPostTag() {
        postfriend = "";
        for (int i = 0; i < postFriendList.size(); i++) {
            postfriend = postfriend + postFriendList.get(i).friendId + ",";
        }
        if (!TextUtils.isEmpty(postfriend)) {
            postfriend = postfriend.substring(0, postfriend.length() - 1);
        }
    }


    /**
     * Sets the window to full size, builds the progress dialog and both lists with their adapters,
     * and registers click handlers. If a board title arrived with the intent, it also starts the
     * category fetch.
     */
    private void init() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams =
                window.getAttributes();
        // Both dimensions are set to MATCH_PARENT so the screen fills the window whatever the
        // theme's default size is.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        initDialog();

        requestQueue = CINAPP.getInstance().getRequestQueue();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imgId.add("");
        imgPath.add("");

        // Media grid with three columns per row.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        noScrollVideogridview.setLayoutManager(manager);

        myFileAdapter = new UploadedFileAdapter(selectFileList);
        // Load-more is switched off, so the file list shows exactly the entries in selectFileList.
        myFileAdapter.setEnableLoadMore(false);
        myFileAdapter.loadMoreEnd(false);
        noScrollgridview_file.setLayoutManager(new LinearLayoutManager(mContext));
        // Puts a transparent gap of 10 between file rows.
        noScrollgridview_file.addItemDecoration(new RecyclerViewDivider(
                mContext, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(mContext, R.color.transparent)));
        noScrollgridview_file.setAdapter(myFileAdapter);
        alphaAnimation2 = new TranslateAnimation(150, 350, 50, 50);
        alphaAnimation2.setDuration(1000);
        alphaAnimation2.setRepeatCount(-1);
        alphaAnimation2.setRepeatMode(Animation.REVERSE);

        // Only the tv_del child triggers a deletion, and it passes the adapter position straight
        // to delCollections.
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

        // A row tap flips its checkbox only while the adapter reports delete mode. In any other
        // mode the tap does nothing.
        noScrollgridview_file.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                if (myFileAdapter.isDel()) {
                    CheckBox checkBox = view.findViewById(R.id.checkBox);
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

        // This adapter is the one that stays in use. Its add tile asks for storage and camera,
        // then opens the gallery for at most 9 minus chooseSize items. For example, with 5 entries
        // and getCountOfVideo returning 1, chooseSize is 4 and 5 more may be picked.
        videoGridAdapter = new GridImage_AddAdapter(getApplicationContext(), new GridImage_AddAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                PermissionUtils.permission("android.permission-group.STORAGE", "android.permission-group.CAMERA").callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> granted) {
                        int video = MyTool.getCountOfVideo(selectList);
                        int chooseSize = selectList.size() - video;
                        // At nine or more counted entries the picker is never opened.
                        if (chooseSize >= 9) {
                            showToast("选择图片数目已达到上限！");
                            return;
                        } else {
                            MyTool.openGallery(CirclePostActivity.this, 1, 9, 2, CHOOSE_REQUEST_CODE_IMAGE, true, false, 9 - chooseSize, 0);
                        }

                    }

                    @Override
                    public void onDenied(List<String> deniedForever, List<String> denied) {
                        showToast("您拒绝授权，无法选择图片或拍摄照片");
                    }
                }).request();
            }
        }, null, 1);
        videoGridAdapter.setList(selectList);

        videoGridAdapter.setOnItemClickListener(new GridImage_AddAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {

                // A tap on a type 11 entry plays it by server id. Any other entry is previewed
                // locally from its LocalMedia.
                if (selectList.size() > 0) {
                    if (selectList.get(position).getType() == 11) {

                        int videoID = 0;

                        // parseInt requires the id to be numeric. Type 11 ids are built from the
                        // video bean's getId() in onActivityResult.
                        videoID = Integer.parseInt(selectList.get(position).getId());

                        Intent intent = new Intent(CirclePostActivity.this, VideoSwitchActivity.class);

                        intent.putExtra("position", 0);

                        intent.putExtra("classid", 7);
                        intent.putExtra("FromDeepLink", 1);
                        intent.putExtra("playid", videoID);

                        startActivity(intent);
                    } else {
                        LocalMedia media = selectList.get(position).getmLocalMedia();
                        // pictureToVideo turns the media's type string into 1, 2 or 3, which picks
                        // the image, video or audio preview. Any other value does nothing.
                        int mediaType = PictureMimeType.pictureToVideo(media.getPictureType());
                        switch (mediaType) {
                            case 1:
                                // 预览图片
                                PictureSelector.create(CirclePostActivity.this).externalPicturePreview(0, Arrays.asList(media));
                                break;
                            case 2:
                                // 预览视频
                                PictureSelector.create(CirclePostActivity.this).externalPictureVideo(media.getPath());
                                break;
                            case 3:
                                // 预览音频
                                PictureSelector.create(CirclePostActivity.this).externalPictureAudio(media.getPath());
                                break;
                            default:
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
        // With no board title, the bar shows a board-choice prompt. Otherwise the category list is
        // cleared and fetched again for the passed tid.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setText("选择版块");
        } else {
            tvTitle.setText(title);
            typeid = "";
            topic_cate.clear();
            Topic_Cate();
        }
        // SHOW_FORCED opens the keyboard on the body field as soon as the screen is built.
        imm.showSoftInput(postcontent, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the friend picker with request code 1080. Its result is read from the
            // singleton's friend list in onActivityResult, not from the returned intent.
            case R.id.btn_at: {
                Intent intent = new Intent(CirclePostActivity.this, PostInviteFriendsActivity_.class);
                startActivityForResult(intent, 1080);
                overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
            }
            break;
            case R.id.btn_camera:
            case R.id.ll_camera: {
                PermissionUtils.permission("android.permission-group.STORAGE", "android.permission-group.CAMERA").callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> granted) {
                        // The menu is hidden and the keyboard closed before the permission result
                        // is acted on, in both the granted and denied cases.
                        if (video_menu.getVisibility() == View.VISIBLE) {
                            video_menu.setVisibility(View.GONE);
                        }
                        imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);
                        int video = MyTool.getCountOfVideo(selectList);
                        int aliyunVideo = MyTool.getMediaDataAliyunVideo(selectList).size();
                        // Images and an already added type of video are mutually exclusive, so any
                        // item counted by getMediaDataAliyunVideo blocks the camera.
                        if (aliyunVideo > 0) {
                            showToast("已经添加小视频，不可继续添加图片");
                            return;
                        }
                        // chooseSize counts the image entries. For 3 entries with no videos, the
                        // camera may return up to 6 more.
                        int chooseSize = selectList.size() - video - aliyunVideo;
                        if (chooseSize >= 9) {
                            showToast("选择图片数目已达到上限！");
                            return;
                        } else {
                            MyTool.openCamera(CirclePostActivity.this, 1, 9, 2, CHOOSE_REQUEST_CODE_IMAGE, false, 9 - chooseSize, 0);
                        }
                    }

                    @Override
                    public void onDenied(List<String> deniedForever, List<String> denied) {
                        if (video_menu.getVisibility() == View.VISIBLE) {
                            video_menu.setVisibility(View.GONE);
                        }
                        imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);
                        showToast("您拒绝授权，无法选择图片或拍摄照片");
                    }
                }).request();

            }
            break;
            case R.id.btn_file:
            case R.id.ll_file: {
                PermissionUtils.permission("android.permission-group.STORAGE").callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);
                        // Both file controls stay disabled until onResume or onActivityResult
                        // enables them again, so a second tap cannot launch a second picker.
                        ll_file.setClickable(false);
                        btn_file.setClickable(false);
                        new LFilePicker()
                                .withActivity(CirclePostActivity.this)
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
                                .withFileSize(20 * 1024 * 1024)//指定文件大小为20M
                                .withChooseMode(true)
                                .withFileFilter(new String[]{".txt", ".pdf", ".docx", ".doc", ".ppt", ".xls", ".xlsx", ".zip", ".rar"})
                                .start();
                    }

                    @Override
                    public void onDenied() {
                        imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);
                        showToast("您拒绝授权，无法选择附件");
                    }
                }).request();
            }
            break;
            case R.id.btn_gallery:
            case R.id.ll_gallery: {
                PermissionUtils.permission("android.permission-group.STORAGE", "android.permission-group.CAMERA").callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> granted) {
                        if (video_menu.getVisibility() == View.VISIBLE) {
                            video_menu.setVisibility(View.GONE);
                        }
                        imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);
                        int video = MyTool.getCountOfVideo(selectList);
                        int aliyunVideo = MyTool.getMediaDataAliyunVideo(selectList).size();
                        int chooseSize = selectList.size() - video - aliyunVideo;
                        // Unlike the camera branch, chooseSize is computed before the video check.
                        // The check still returns first, so the value is only used when no such
                        // video exists.
                        if (aliyunVideo > 0) {
                            showToast("已经添加小视频，不可继续添加图片！");
                            return;
                        }
                        if (chooseSize >= 9) {
                            showToast("选择图片数目已达到上限！");
                            return;
                        } else {
                            MyTool.openGallery(CirclePostActivity.this, 1, 9, 2, CHOOSE_REQUEST_CODE_IMAGE, false, false, 9 - chooseSize, 0);
                        }
                    }

                    @Override
                    public void onDenied(List<String> deniedForever, List<String> denied) {
                        if (video_menu.getVisibility() == View.VISIBLE) {
                            video_menu.setVisibility(View.GONE);
                        }
                        imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);
                        showToast("您拒绝授权，无法选择图片或拍摄照片");
                    }
                }).request();

            }
            break;
            case R.id.btn_video:
            case R.id.ll_video: {
                imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);
                // Toggles the video menu. The my_videos and other_videos branches hide it again.
                if (video_menu.getVisibility() == View.GONE) {
                    video_menu.setVisibility(View.VISIBLE);
                } else {
                    video_menu.setVisibility(View.GONE);
                }
            }
            break;
            case R.id.img_back: {
                imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);
                if (video_menu.getVisibility() == View.VISIBLE) {
                    video_menu.setVisibility(View.GONE);
                } else {
                    finish();
                }
            }
            break;
            case R.id.ll_theme:
            case R.id.tv_theme: {
                if (video_menu.getVisibility() == View.VISIBLE) {
                    video_menu.setVisibility(View.GONE);
                }
                // Categories need a board. With a board but an empty topic_cate, the tap does
                // nothing.
                if (tid == -1) {
                    showToast("请选择要发布的版块");
                    return;
                } else {
                    if (topic_cate.size() > 0) {
                        onOptionPicker(topic_cate);
                    }
                }
            }
            break;

            case R.id.my_videos: {
                video_menu.setVisibility(View.GONE);
                // The two counts here are subtracted together, as in the camera branch. Any
                // remaining image entry blocks picking videos.
                int aliyunVideo = MyTool.getCountOfVideo(selectList);
                int video = MyTool.getMediaDataAliyunVideo(selectList).size();
                int chooseSize = selectList.size() - aliyunVideo - video;
                if (chooseSize > 0) {
                    showToast("已经添加图片，不可继续添加小视频！");
                    return;
                }
                Intent intent = new Intent(getApplicationContext(), MyPostVideoActivity.class);
                fromPostDataBean = new ArrayList<>();
                // An empty or null selectList leaves fromPostDataBean empty, so the next screen
                // receives "{data:[]}".
                if (selectList == null || selectList.size() == 0) {

                } else {
                    for (SelectMediaData mSelectMediaData : selectList) {
                        if (mSelectMediaData.getType() == 11) {
                            fromPostDataBean.add(mSelectMediaData.getmVideoDetialData());
                        }
                    }
                }

                Gson gson = new Gson();
                Bundle extras = new Bundle();
                String gs;
                // The beans are wrapped as an object with a data array. The 111 result is parsed
                // back with the same shape into GetVideoListData.
                gs = "{data:" + gson.toJson(fromPostDataBean) + "}";
                extras.putString("gs", gs);
                intent.putExtras(extras);
                startActivityForResult(intent, 111);
            }
            break;
            case R.id.other_videos: {
                video_menu.setVisibility(View.GONE);
                int aliyunVideo = MyTool.getCountOfVideo(selectList);
                int video = MyTool.getMediaDataAliyunVideo(selectList).size();
                int chooseSize = selectList.size() - aliyunVideo - video;
                if (chooseSize > 0) {
                    showToast("已经添加图片，不可继续添加小视频！");
                    return;
                }
                // Unlike my_videos, no current selection is passed. The 222 result replaces every
                // type 11 entry.
                Intent intent = new Intent(getApplicationContext(), OtherPostVideoActivity.class);
                startActivityForResult(intent, 222);
            }
            break;
            case R.id.tv_post: {
                if (video_menu.getVisibility() == View.VISIBLE) {
                    video_menu.setVisibility(View.GONE);
                }
                CINAPP.getInstance().logE("tid = " + tid);
                CINAPP.getInstance().logE("title", typeid);
                // Checks run in order: board, then title, then body. Only the first failing check
                // shows its message.
                if (tid == -1) {
                    showToast("请选择要发布的版块");
                    return;
                }
                if (TextUtils.isEmpty(posttitle.getText().toString())) {
                    showToast("请输入帖子标题");
                    return;
                } else if (TextUtils.isEmpty(postcontent.getText().toString())) {
                    showToast("请输入内容");
                    return;
                }
                imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);
                // With documents attached, the price dialog runs first and its buttons call
                // addPost. Without them the post is sent straight away.
                if (selectFileList != null && selectFileList.size() > 0) {
                    dialogShow();
                } else {
                    addPost();
                }
            }

            break;

        }
    }

    /**
     * Credit types from the last creditType response. listprov is a parallel copy that setFont
     * indexes with the chosen position.
     */
    public List<TranstypeData.DataBean> list = new ArrayList<>();
    public List<TranstypeData.DataBean> listprov = new ArrayList<>();
    /**
     * Index of the credit type currently chosen in the dialog, preselected the next time it opens.
     */
    public int provsize = 0;

    /**
     * Loads the categories of board tid. On success it appends their names to topic_cate and
     * selects the first one. Callers clear topic_cate beforehand because this method only appends.
     * A non-success code clears the selection, and a network error is only logged.
     */
    private void Topic_Cate() {
        String url;
        String url2;
        url2 = "https://api.forum.example/index.php/api/topic/get_topic_cate?fid=" + tid;


        url = CINAPP.getInstance().getMethodGETUrl(url2);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("aaa", response);
                GetTopicCate getTopicCate = MyTool.GsonToBean(response, GetTopicCate.class);
                // An unparsable response shows the generic error and leaves the category state as
                // it was.
                if (getTopicCate == null) {
                    showToast(getResources().getString(R.string.error_message));
                    return;
                } else {
                    if (getTopicCate.getCode() == Constant.Success) {
                        cateData = getTopicCate.getData();
                        // A success with no categories leaves typeid at the "" the callers set, so
                        // the post goes out without a category.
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
        requestQueue.add(request);
    }

    /**
     * Shows the category names in a wheel that does not loop, 90% of the screen wide; on a
     * 1080-pixel screen that is 972 pixels.
     */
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
        picker.setWidth((int) (dm.widthPixels * 0.9f));
        picker.setTopLineColor(0xFF33B5E5);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // This index lookup works because topic_cate was filled in cateData's order.
                typeid = cateData.get(index).getTypeid();
                tvTheme.setText(item);
            }
        });
        picker.show();

    }


    /**
     * Enables the file controls again that were disabled when the file picker launched, so they
     * work again even when no result arrives.
     */
    @Override
    public void onResume() {
        super.onResume();
        ll_file.setClickable(true);
        btn_file.setClickable(true);
    }

    /**
     * Sends the post. The post button is disabled at the start and enabled again on every response
     * or network error. On success the draft is cleared, the new post opens if its id parses, and
     * the screen finishes. On failure postPendingToken records whether the code was
     * Constant.tokenGuoqi, and the message is shown.
     */
    private void addPost() {
        tvPost.setEnabled(false);
        imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);
        String url = "https://api.forum.example/index.php/api/topic_post/addPost";
        CINAPP.getInstance().logE("addPost ", "url = " + url);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("addPost", response);
                ReturnData getData = MyTool.GsonToBean(response, ReturnData.class);
                if (getData == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else {
                    if (getData.getCode() == Constant.Success) {
                        showToast(getData.getMsg());
                        PostReturnData mPostData = MyTool.GsonToBean(response, PostReturnData.class);
                        if (mPostData != null && mPostData.getData() != null) {
                            try {
                                String padd = mPostData.getData();
                                // The returned data must be a numeric post id. A parse failure is
                                // swallowed, so the draft is still cleared and the screen still
                                // finishes, just without opening the post.
                                int pid = Integer.parseInt(padd);
                                Intent intent = new Intent(CirclePostActivity.this, PostInfoActivity.class);
                                intent.putExtra("pid", pid);
                                startActivity(intent);
                            } catch (Exception e) {
                            }

                        }
                        CINAPP.getInstance().setPostTitle("");
                        CINAPP.getInstance().setPostContent("");
                        finish();
                    } else {
                        // Any other failure code sets the flag back to false, so only the latest
                        // refusal decides whether the event handler resends.
                        postPendingToken = getData.getCode() == Constant.tokenGuoqi;
                        showToast(getData.getMsg());
                    }
                }
                // The remark is cleared after every parsed response, success or not.
                if (editText != null) {
                    editText.setText("");
                }
                tvPost.setEnabled(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                tvPost.setEnabled(true);
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {

                List<FileData> mList = new ArrayList<FileData>();
                List<FileData> fileList = new ArrayList<FileData>();
                int video = selectList.size();
                String betweenPic = "";
                String betweenVideo = "";
                if (video > 0) {
                    for (int i = 0; i < selectList.size(); i++) {
                        // Type 2 ids are joined into betweenPic and type 11 ids into betweenVideo.
                        // Every other entry, which here is type 1, becomes a FileData with file
                        // name, id and aid for the pics field.
                        if (selectList.get(i).getType() == 2) {
                            betweenPic = betweenPic + selectList.get(i).getId() + ",";
                        } else if (selectList.get(i).getType() == 11) {
                            betweenVideo = betweenVideo + selectList.get(i).getId() + ",";
                        } else {
                            File mFile = new File(selectList.get(i).getmLocalMedia().getPath());
                            mList.add(new FileData(mFile.getName(), selectList.get(i).getId(), selectList.get(i).getAid()));
                        }
                    }
                }
                String pics = "";
                if (mList.size() > 0) {
                    pics = new Gson().toJson(mList);
                }

                //发送附件到论坛服务器
                String remark = "";
                if (editText != null) {
                    remark = editText.getText().toString();
                }

                // Each document becomes a FileData with its name, storage id, the fixed value
                // "10", the shared remark, the chosen transType, its length in bytes as text, and
                // its aid.
                if (selectFileList.size() > 0) {
                    for (int i = 0; i < selectFileList.size(); i++) {
                        File mFile = new File(selectFileList.get(i).getmLocalMedia().getPath());
                        FileData mData = new FileData(mFile.getName(), selectFileList.get(i).getId(), "10", remark, transType, mFile.length() + "", selectFileList.get(i).getAid());
                        fileList.add(mData);
                    }
                }

                String myTorrent = "";
                if (fileList.size() > 0) {
                    myTorrent = new Gson().toJson(fileList);
                }
                // Trailing commas are trimmed just as in getPostTag: ids "a,b," become "a,b".
                if (betweenPic.length() > 0) {
                    betweenPic = betweenPic.substring(0, betweenPic.length() - 1);
                }
                if (betweenVideo.length() > 0) {
                    betweenVideo = betweenVideo.substring(0, betweenVideo.length() - 1);
                }
                CINAPP.getInstance().logE("addPost ", "pics = " + pics + ", video = " + betweenPic + ", aliyunVideo = " + betweenVideo);
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("title", posttitle.getText().toString());
                map.put("content", postcontent.getText().toString());
                map.put("fid", "" + tid);
                map.put("typeid", typeid);
                if (!TextUtils.isEmpty(pics)) {
                    map.put("pics", pics);
                }
                if (!TextUtils.isEmpty(myTorrent)) {
                    map.put("fujian", myTorrent);
                }
                // video always has a value: the joined type 11 ids, or "0" when there are none.
                if (!TextUtils.isEmpty(betweenVideo)) {
                    map.put("video", betweenVideo);
                } else {
                    map.put("video", "0");
                }
                map.put("atuid", postfriend);
                // black_box takes its value from FMAgent.onEvent at send time, not from the stored
                // tdBlackBox.
                map.put("black_box", FMAgent.onEvent(CirclePostActivity.this));
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                // The plain map goes through getMethodPostMap before it is sent; temporary does
                // the same.
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * Builds a bottom popup whose two buttons take a photo or record a video. Tapping the
     * backdrop, either button or cancel dismisses it and clears the slide-in animation.
     */
    private void showSelPop(boolean fromVideo) {
        photoPop = new PopupWindow(this);

        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);

        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        photoPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        photoPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Giving the window a background drawable, together with focusable and outside-touchable,
        // lets a touch outside the popup dismiss it.
        photoPop.setBackgroundDrawable(new BitmapDrawable());
        photoPop.setFocusable(true);
        photoPop.setOutsideTouchable(true);
        photoPop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        bt1.setText("拍照");
        bt2.setText("录视频");
        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                photoPop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int aliyunVideo = MyTool.getCountOfVideo(selectList);
                int chooseSize = selectList.size() - aliyunVideo;
                if (chooseSize >= 9) {
                    showToast("选择图片数目已达到上限！");
                } else {
                    // The last two arguments are the room left for images, 9 minus entries plus
                    // counted videos, and the room left for videos, 1 minus counted videos.
                    MyTool.openCamera(CirclePostActivity.this, 1, 10, 2, CHOOSE_REQUEST_CODE_IMAGE, false, 9 - selectList.size() + aliyunVideo, 1 - aliyunVideo);
                }
                photoPop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int aliyunVideo = MyTool.getCountOfVideo(selectList);
                // Only one video is allowed here, so a count of one or more blocks recording.
                if (aliyunVideo >= 1) {
                    showToast("选择视频数目已达到上限！");
                } else {
                    MyTool.openCamera(CirclePostActivity.this, 2, 10, 2, CHOOSE_REQUEST_CODE_VIDIO, false, 9 - selectList.size() + aliyunVideo, 1);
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
        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.activity_translate_in);
        ll_popup.startAnimation(animation);
        // Anchored to the bottom of ll_main at zero offset.
        photoPop.showAtLocation((View) findViewById(R.id.ll_main), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("requestCode= " + requestCode, " resultCode = " + resultCode);

        // Enabled again on every result, so the file controls recover whatever screen returned.
        ll_file.setClickable(true);
        btn_file.setClickable(true);

        // The board-choice result must carry code 321. It replaces tid and title, then clears and
        // fetches the categories again.
        if (requestCode == 123 && resultCode == 321) {
            tid = data.getIntExtra("tid", -1);
            title = data.getStringExtra("title");
            CINAPP.getInstance().logE("tid = " + tid);
            CINAPP.getInstance().logE("title", title);
            tvTitle.setText(title);
            typeid = "";
            topic_cate.clear();
            Topic_Cate();
        } else if (requestCode == 1080) {
            // An empty or null singleton friend list leaves the current mentions as they are.
            if (CINAPP.getInstance().getPostfriendlist() != null && CINAPP.getInstance().getPostfriendlist().size() > 0) {
                // The TreeSet keeps one friend for each friendId and orders them by that id's
                // compareTo, so choosing the same friend twice shows one chip.
                Set<PostFriendModel> set = new TreeSet<PostFriendModel>(new Comparator<PostFriendModel>() {
                    @Override
                    public int compare(PostFriendModel o1, PostFriendModel o2) {
                        return o1.getFriendId().compareTo(o2.getFriendId());
                    }
                });
                set.addAll(CINAPP.getInstance().getPostfriendlist());
                postFriendList.clear();
                postFriendList.addAll(set);
                initTopItem(postFriendList);
            }

        } else if (requestCode == 111 && resultCode == 111) {
            // The my-videos result replaces the whole video selection. Type 11 entries are removed
            // first and the returned beans are added, keeping local images and other media.
            Gson gson = new Gson();
            Bundle bundle = data.getExtras();
            GetVideoListData getVideoListData = gson.fromJson(bundle.getString("gs"), GetVideoListData.class);
            fromPostDataBean = getVideoListData.getData();

            CINAPP.getInstance().logE("requestCode= " + requestCode, " getVideoListData.getData().size() = " + getVideoListData.getData().size());

            // 移除已选的视频，再加入新选的
            Iterator<SelectMediaData> iterator = selectList.iterator();
            // The iterator's own remove is used so entries can be dropped during the loop without
            // a ConcurrentModificationException.
            while (iterator.hasNext()) {
                if (iterator.next().getType() == 11) {
                    iterator.remove();
                }
            }
            for (GetVideoDetialData.DataBean mGetVideoDetialData : fromPostDataBean) {

                // Type 11 entries get the bean's id as text, the bean itself and its thumbnail.
                // They are not uploaded and go straight into selectList.
                SelectMediaData mSelectMediaData = new SelectMediaData("" + mGetVideoDetialData.getId(), 11, mGetVideoDetialData, mGetVideoDetialData.getThumbnail());
                selectList.add(mSelectMediaData);
            }
            videoGridAdapter.notifyDataSetChanged();
        } else if (requestCode == 333 && resultCode == RESULT_OK) {
            //返回的文件改，直接得到地址的数组
            List<String> list = data.getStringArrayListExtra("paths");
            // selectedList is the same object as selectFileList, so the duplicate check sees
            // documents whose uploads have already finished.
            List<SelectMediaData> selectedList = selectFileList;
            uploadCount = 0;
            isPdCancel = false;
            for (String value : list) {
                CINAPP.getInstance().logE("LeonFilePicker", value);

                LocalMedia myLocalMedia = new LocalMedia(value, 0, 0, "");
                SelectMediaData selectMediaData = MyTool.isInSelectList(selectedList, myLocalMedia);
                // A path not already in selectFileList is counted and uploaded as type 4, and
                // joins the list only when its upload succeeds. A duplicate shows a notice and is
                // skipped.
                if (selectMediaData == null) {
                    uploadCount = uploadCount + 1;
                    uploadOssFile(null, new SelectMediaData(4, myLocalMedia));
                } else {
                    AndroidTool.showToast(this, "请不要选择相同的附件");
                    videoGridAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == 222 && resultCode == 222) {
            Gson gson = new Gson();
            Bundle bundle = data.getExtras();
            // Same replacement as the 111 result, but for videos picked on the other-videos screen
            // with code 222.
            GetVideoListData getVideoListData = gson.fromJson(bundle.getString("gs"), GetVideoListData.class);
            fromPostDataBean = getVideoListData.getData();

            CINAPP.getInstance().logE("requestCode= " + requestCode, " getVideoListData.getData().size() = " + getVideoListData.getData().size());

            Iterator<SelectMediaData> iterator = selectList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getType() == 11) {
                    iterator.remove();
                }
            }
            for (GetVideoDetialData.DataBean mGetVideoDetialData : fromPostDataBean) {

                SelectMediaData mSelectMediaData = new SelectMediaData("" + mGetVideoDetialData.getId(), 11, mGetVideoDetialData, mGetVideoDetialData.getThumbnail());
                selectList.add(mSelectMediaData);
            }
            videoGridAdapter.notifyDataSetChanged();
        } else if ((requestCode == CHOOSE_REQUEST_CODE_IMAGE || requestCode == CHOOSE_REQUEST_CODE_VIDIO) && resultCode == RESULT_OK) {
            CINAPP.getInstance().logE(" CHOOSE_REQUEST_CODE= ");
            List<LocalMedia> mMedia = PictureSelector.obtainMultipleResult(data);
            CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE= " + mMedia.size());

            // Resetting uploadCount and isPdCancel starts a new batch. Counts left over from an
            // earlier batch are dropped.
            List<SelectMediaData> selectedList = selectList;
            uploadCount = 0;
            isPdCancel = false;

            for (LocalMedia myLocalMedia : mMedia) {
                CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE= " + myLocalMedia.getPath());
                String pictureType = myLocalMedia.getPictureType();
                CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE pictureType = " + pictureType);

                SelectMediaData mySelectMediaData = MyTool.isInSelectList(selectedList, myLocalMedia);
                CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE mySelectMediaData = ");

                if (mySelectMediaData == null) {
                    // A type string starting with image makes a type 1 entry, and anything else a
                    // type 2 entry. Items already in selectList are refused with a notice.
                    if (pictureType.startsWith("image")) {
                        uploadCount = uploadCount + 1;
                        uploadOssFile(null, new SelectMediaData(1, myLocalMedia));
                    } else {
                        uploadCount = uploadCount + 1;
                        uploadOssFile(null, new SelectMediaData(2, myLocalMedia));
                    }
                } else {
                    AndroidTool.showToast(this, "请不要选择相同的图片");
                    videoGridAdapter.notifyDataSetChanged();
                }
            }
            // Entries from this batch appear in the grid later, when their uploads succeed and are
            // added to selectList.
            videoGridAdapter.setList(selectList);
            videoGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Touching outside the dialog does not close it. Any cancel, such as the back key, sets
     * isPdCancel.
     */
    private void initDialog() {
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                isPdCancel = true;
            }
        });
        pd.setMessage("上传中...");
    }

    /**
     * Receives the device fingerprint from the initWithCallback callback. addPost gets its
     * black_box value by calling FMAgent.onEvent instead.
     */
    public String tdBlackBox;

    private void initZenbeDex() {
        // An FMException from setup is only logged, so the screen still opens without the
        // callback.
        try {
            // 注册回调方法 获取返回 blackbox 指纹信息
            FMAgent.initWithCallback(this, FMAgent.ENV_PRODUCTION,
                    new FMCallback() {
                        @Override
                        public void onEvent(String blackBox) {
                            tdBlackBox = blackBox;
                            CINAPP.getInstance().logE("callback_blackbox: " + blackBox);
                        }
                    });
        } catch (FMException e) {
            CINAPP.getInstance().logE("callback_blackbox: " + e.getMessage());
        }

    }

    /**
     * Registers every uploaded attachment with the forum server and copies the returned aid values
     * onto matching entries. It is called after each finished upload, so each call sends the whole
     * set of images and documents uploaded so far.
     */
    private void temporary() {
        String url = "https://api.forum.example/index.php/api/topic_post/addAttachment";
        CINAPP.getInstance().logE("tempPost ", "url = " + url);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("tempPost", response);
                TempData getData = MyTool.GsonToBean(response, TempData.class);
                if (getData == null) {
                    showToast(getResources().getString(R.string.error_message));
                    return;
                } else {
                    if (getData.getCode() == Constant.Success) {
                        // The progress dialog is closed on a success code or a network error.
                        pd.dismiss();

                        // An entry gets an aid when its id equals a returned attachmentname. For
                        // example, an entry with id "a/b.jpg" takes the aid of the returned row
                        // named "a/b.jpg". Entries with no match keep their old aid.
                        if (selectList.size() > 0) {
                            for (int i = 0; i < selectList.size(); i++) {
                                for (int j = 0; j < getData.getData().size(); j++) {
                                    if (selectList.get(i).getId().equals(getData.getData().get(j).getAttachmentname())) {
                                        selectList.get(i).setAid(getData.getData().get(j).getAid());
                                    }
                                }
                            }
                            videoGridAdapter.notifyDataSetChanged();
                        }
                        if (selectFileList.size() > 0) {
                            for (int i = 0; i < selectFileList.size(); i++) {
                                for (int j = 0; j < getData.getData().size(); j++) {
                                    if (selectFileList.get(i).getId().equals(getData.getData().get(j).getAttachmentname())) {
                                        selectFileList.get(i).setAid(getData.getData().get(j).getAid());
                                    }
                                }
                            }
                            myFileAdapter.notifyDataSetChanged();
                        }

                    } else {
                        showToast(getData.getMsg());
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

                // Built like addPost's body, but pics entries carry only name and id, and document
                // entries carry name, id, "10" and size.
                List<FileData> mList = new ArrayList<FileData>();
                List<FileData> fileList = new ArrayList<FileData>();
                int video = selectList.size();
                String betweenPic = "";
                String betweenVideo = "";
                if (video > 0) {
                    for (int i = 0; i < selectList.size(); i++) {
                        if (selectList.get(i).getType() == 2) {
                            betweenPic = betweenPic + selectList.get(i).getId() + ",";
                        } else if (selectList.get(i).getType() == 11) {
                            betweenVideo = betweenVideo + selectList.get(i).getId() + ",";
                        } else {
                            File mFile = new File(selectList.get(i).getmLocalMedia().getPath());
                            mList.add(new FileData(mFile.getName(), selectList.get(i).getId()));
                        }
                    }
                }
                String pics = "";
                if (mList.size() > 0) {
                    pics = new Gson().toJson(mList);
                }

                //发送附件到论坛服务器
                if (selectFileList.size() > 0) {
                    for (int i = 0; i < selectFileList.size(); i++) {
                        File mFile = new File(selectFileList.get(i).getmLocalMedia().getPath());
                        FileData mData = new FileData(mFile.getName(), selectFileList.get(i).getId(), "10", mFile.length() + "");
                        fileList.add(mData);
                    }
                }
                // Image entries are added to the document list, so myTorrent covers everything in
                // pics. Whenever pics is set, myTorrent is set too and its fujian value replaces
                // it.
                fileList.addAll(mList);
                String myTorrent = "";
                if (fileList.size() > 0) {
                    myTorrent = new Gson().toJson(fileList);
                }
                if (betweenPic.length() > 0) {
                    betweenPic = betweenPic.substring(0, betweenPic.length() - 1);
                }
                if (betweenVideo.length() > 0) {
                    betweenVideo = betweenVideo.substring(0, betweenVideo.length() - 1);
                }
                CINAPP.getInstance().logE("addPost ", "pics = " + pics + ", video = " + betweenPic + ", aliyunVideo = " + betweenVideo);
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                if (!TextUtils.isEmpty(pics)) {
                    map.put("fujian", pics);
                }
                if (!TextUtils.isEmpty(myTorrent)) {
                    map.put("fujian", myTorrent);
                }
                CINAPP.getInstance().logE("tempPost", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * Uploads one picked item to storage. A new client is built each time from the credentials in
     * the singleton, and the object key is MyTool.getFolder() plus the file name. The
     * aliOssTokenData argument is not read.
     */
    private void uploadOssFile(AliOssTokenData aliOssTokenData, SelectMediaData mSelectMediaData) {

        // The first upload of a batch shows the dialog, and later calls find it already showing.
        if (!pd.isShowing()) {
            pd.show();
        }

        File videoFile = null;

        CINAPP.getInstance().logE("uploadOssFile:  getPath = " + mSelectMediaData.getmLocalMedia().getPath());
        // Non-document items go through FileUtils.saveBitmapFile first. If no file exists at the
        // returned path, the original path is uploaded unchanged. Documents are always uploaded
        // from their original path.
        if (mSelectMediaData.getType() != 4) {
            videoFile = FileUtils.saveBitmapFile(mSelectMediaData.getmLocalMedia().getPath());
            if (!videoFile.exists()) {
                videoFile = new File(mSelectMediaData.getmLocalMedia().getPath());
            }
        } else {
            videoFile = new File(mSelectMediaData.getmLocalMedia().getPath());
        }

        OSSStsTokenCredentialProvider credentialProvider =
                new OSSStsTokenCredentialProvider(CINAPP.getInstance().getAccessKeyId(), CINAPP.getInstance().getAccessKeySecret(), CINAPP.getInstance().getSecurityToken());

        ClientConfiguration conf = new ClientConfiguration();
        // Connect and socket timeouts of 60 s, up to 9 concurrent requests, and 2 retries after a
        // failure.
        conf.setConnectionTimeout(60000); // 连接超时
        conf.setSocketTimeout(60000); // socket超时
        conf.setMaxConcurrentRequest(9); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        OSS oss = new OSSClient(getApplicationContext(), "oss-cn-hangzhou.aliyuncs.com", credentialProvider, conf);

        final String ObjectKey = MyTool.getFolder() + videoFile.getName();
        CINAPP.getInstance().logE("ObjectKey", ObjectKey);

        asyncPutObjectFromLocalFile(oss, "forum-bucket", ObjectKey, videoFile.getAbsolutePath(), mSelectMediaData);
    }

    /**
     * Starts the asynchronous put and hands the result back on the UI thread. On success the item
     * gets its id and URL, joins its list and may trigger temporary. On failure the batch count is
     * lowered and the progress dialog is cancelled once no uploads remain.
     */
    public void asyncPutObjectFromLocalFile(OSS oss, String bucketName, final String testObject, String uploadFilePath, final SelectMediaData mSelectMediaData) {
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucketName, testObject, uploadFilePath);
        CINAPP.getInstance().logE("PutObject", "testBucket = " + bucketName);
        CINAPP.getInstance().logE("PutObject", "testObject = " + testObject);
        CINAPP.getInstance().logE("PutObject", "uploadFilePath = " + uploadFilePath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

            }
        });

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
                CINAPP.getInstance().logE("PutObject", "UploadSuccess");
                CINAPP.getInstance().logE("ETag", result.getETag());
                CINAPP.getInstance().logE("RequestId", result.getRequestId());
                // Lists and adapters are changed only on the UI thread, because the storage
                // callback arrives on another thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The id is the object key with "forum/" removed wherever it appears. For
                        // a key "forum/x/a.jpg" the id is "x/a.jpg", and temporary later matches
                        // that against attachmentname.
                        mSelectMediaData.setId(testObject.replace("forum/", ""));
                        mSelectMediaData.setUpdatedPath("https://attach.forum.example/" + testObject);
                        CINAPP.getInstance().logE(uploadCount + " =uploadCount ,UpdatedPath =", testObject + " , ID = " + mSelectMediaData.getId());
                        if (mSelectMediaData.getType() == 4) {
                            MyFile mMyFile = MyTool.initMyFile(mSelectMediaData.getmLocalMedia().getPath());
                            mSelectMediaData.setmMyFile(mMyFile);
                            selectFileList.add(mSelectMediaData);

                        } else {
                            selectList.add(mSelectMediaData);
                        }
                        // With three uploads and no cancel, the count goes 3→2, 2→1 and 1→0, and
                        // temporary runs after each of them. Only a cancelled dialog with uploads
                        // still running skips the registration.
                        uploadCount = uploadCount - 1;
                        if (uploadCount > 0 && isPdCancel) {
                            return;
                        }
                        CINAPP.getInstance().logE(uploadCount + " =uploadCount ,runOnUiThread -- UpdatedPath =", testObject);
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
                    // 本地异常，如网络异常等
                    clientExcepion.printStackTrace();
                    clientExcepion.getMessage();
                }
                if (serviceException != null) {
                    // 服务器返回的异常
                    serviceException.getMessage();

                }
                // The decrement runs on the UI thread like the success path, so both callbacks
                // change uploadCount from the same thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadCount = uploadCount - 1;
                        if (uploadCount <= 0) {
                            // cancel, not dismiss, so the cancel listener also sets isPdCancel
                            // once the last upload of a batch has failed.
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
     * Fetches the credit types for a document download price. A success code passes them to
     * getCombination, which opens the choice dialog. Errors and other codes are only logged, so
     * nothing opens.
     */
    public void getTranstype() {

        RequestQueue requestQueue = CINAPP.getInstance().getRequestQueue();
        String url;
        String url2;
        url2 = "https://api.forum.example/index.php/api/topic_post/creditType";


        url = CINAPP.getInstance().getMethodGETUrl(url2);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getOssToken", response);
                TranstypeData data = MyTool.GsonToBean(response, TranstypeData.class);
                if (data != null && data.getCode() == Constant.Success) {
                    getCombination(data.getData());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getOssToken", error.toString());
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * Labels shown in the credit choice. Until a successful response arrives, the list holds a
     * single default label.
     */
    public String[] provs = new String[]{"下载所需财富"};

    /**
     * Copies the types into list and listprov and rebuilds provs from their names in the same
     * order, so index i means the same type in all three. An empty response keeps the previous
     * provs, and the dialog opens either way.
     */
    public void getCombination(List<TranstypeData.DataBean> data) {
        list.clear();
        for (TranstypeData.DataBean mTranstypeDataBean : data) {
            list.add(mTranstypeDataBean);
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
     * Credit type sent with each document when the user never picks one from the dialog.
     */
    public String transType = "3";

    /**
     * Opens a single-choice dialog with provsize preselected. Picking row which updates the label,
     * the remark hint and transType from listprov at that same index.
     */
    public void setFont() {
        AndroidTool.showSinglenChoice(this, "下载附件所需", provs, provsize, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only a non-negative position changes the choice. The dialog is dismissed in
                // every case.
                if (which >= 0) {
                    provsize = which;
                    tv_choose.setText(provs[provsize]);
                    editText.setHint("下载所需" + provs[provsize]);
                    transType = listprov.get(provsize).getId();
                }
                dialog.dismiss();
            }
        });
    }

    public TextView tv_choose;

    /**
     * Builds the document dialog once and shows it again on later posts. All three buttons dismiss
     * it and call addPost. dialog_close and dialog_btn_close clear the remark first, while
     * dialog_btn_chongzhi keeps it so the typed remark goes out with every document.
     */
    private void dialogShow() {
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_uploadfile, null);
            editText = (EditText) view.findViewById(R.id.editText);
            dialog_close = view.findViewById(R.id.dialog_close);
            dialog_btn_chongzhi = view.findViewById(R.id.dialog_btn_chongzhi);
            dialog_btn_close = view.findViewById(R.id.dialog_btn_close);
            tv_choose = (TextView) view.findViewById(R.id.tv_choose);
            // Each tap fetches the credit types again and reopens the choice dialog.
            tv_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

            builder.setView(view);
            dialog = builder.create();
        }

        dialog.show();

    }

    /**
     * Removes the document at the adapter position and refreshes the list. The position must be a
     * valid index into selectFileList.
     */
    private void delCollections(int position) {
        selectFileList.remove(position);
        myFileAdapter.notifyDataSetChanged();
    }

    /**
     * 动画效果
     */
    @Override
    public void finish() {
        super.finish();
        // Clears the shared friend list so the next time this screen opens, the 1080 result starts
        // from nothing.
        CINAPP.getInstance().getPostfriendlist().clear();
        // Called after super.finish so the bottom exit animation replaces the default transition.
        overridePendingTransition(R.anim.bottom_silent, R.anim.pop_exit_anim);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the registration in onCreate, so this screen stops receiving events once it is
        // destroyed.
        EventBus.getDefault().unregister(this);

    }

    /**
     * ThreadMode.POSTING runs this on whichever thread posts the event, whatever the method name
     * says. Being sticky, it also receives the last such event on registration.
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventMainThread(FirstEvent event) {
        String msg = "onEventMainThread收到了消息 PostMessage：" + event.getMsg();
        CINAPP.getInstance().logE("onEventPost", msg);

        // The post is resent only for that one message and only when the last addPost failed with
        // the expired-token code. Clearing the flag first makes a repeated event send the post
        // just once.
        if (event.getMsg().equals("newtokenchongxinhuoqu") && postPendingToken) {
            postPendingToken = false;
            addPost();
        }
    }

}
