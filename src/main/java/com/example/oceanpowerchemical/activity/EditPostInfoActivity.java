/*
 * Lets a user edit an existing forum post or reply: it loads the current title, text, pictures and
 * attachment files from the server, lets the user add or remove media, and submits the whole set
 * back. Media picked from the gallery or the file picker is first uploaded to OSS storage with
 * temporary credentials fetched by getOssToken, then registered through temporary(), whose reply
 * supplies the aid each item carries in the final submit. selectList holds pictures and videos and
 * selectFileList holds attachment files; the adapters, the upload callbacks and postInfo all share
 * them. Title and text are mirrored into a local LitePal draft row keyed by pid and user, offered
 * back on the next open and deleted after a successful submit. An expired-token reply requests a
 * new token, and postFlag decides whether the refresh event reloads the edit data.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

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
import com.example.oceanpowerchemical.json.GetVideoDetialData;
import com.example.oceanpowerchemical.json.GetVideoListData;
import com.example.oceanpowerchemical.json.MyFile;
import com.example.oceanpowerchemical.json.TempData;
import com.example.oceanpowerchemical.json.TranstypeData;
import com.example.oceanpowerchemical.model.BaseModel;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.EditPostInfoModel;
import com.example.oceanpowerchemical.model.EditPostInfoPic;
import com.example.oceanpowerchemical.model.HttpModel;
import com.example.oceanpowerchemical.model.PostCommentDraft;
import com.example.oceanpowerchemical.rest.MyErrorHandler;
import com.example.oceanpowerchemical.rest.MyRestClient;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;
import com.example.oceanpowerchemical.widget.FullyGridLayoutManager;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.google.gson.Gson;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

@EActivity(R.layout.edit_post_info_layout)
public class EditPostInfoActivity extends SlidingActivity {

    /**
     * Thread id sent with both the load and the submit; onActivityResult replaces it when request
     * 123 returns result 321.
     */
    @Extra
    public int tid;
    /**
     * Post id, sent to the server and also used with the user id as the key of the local draft
     * row.
     */
    @Extra
    public int pid;
    /**
     * 1 switches to reply editing: the title field is hidden, the title bar is renamed and only
     * content is required before submitting; 0 requires both title and content.
     */
    @Extra
    public int flag;
    @Bean
    public MyErrorHandler myErrorHandler;
    /**
     * REST client used by getEditInfo and postInfo; afterInject attaches its error handler before
     * either can run.
     */
    @RestService
    public MyRestClient myRestClient;

    //发图
    public static final int CHOOSE_REQUEST_CODE_IMAGE = 550;
    /**
     * Request codes passed to the picture selector; onActivityResult handles both alike, splitting
     * results into type 1 or type 2 by their picture type.
     */
    public static final int CHOOSE_REQUEST_CODE_VIDIO = 551;
    public List<String> imgId = new ArrayList<>();
    public List<String> imgPath = new ArrayList<>();
    public List<String> videoId = new ArrayList<>();
    public List<String> videoPath = new ArrayList<>();
    /**
     * Pictures and videos shown in the media grid. Types used here: 1 image, 2 locally picked
     * video, 11 video already on the server. Entries loaded from the server carry isOld 1, which
     * makes temporary() skip them.
     */
    public List<SelectMediaData> selectList = new ArrayList<>();

    /**
     * Volley queue used by temporary(); fetched again from CINAPP if still null when a request is
     * sent.
     */
    public RequestQueue requestQueue;
    /**
     * Receives the black box string from the FMAgent init callback.
     */
    public String tdBlackBox;
    public InputMethodManager imm;
    public GridImage_AddAdapter videoGridAdapter;
    public UploadedFileAdapter myFileAdapter;
    @ViewById
    public RecyclerView noScrollVideogridview;
    @ViewById
    public RecyclerView noScrollgridview_file;
    @ViewById
    public EditText edt_content, post_title;
    @ViewById
    public MyTitleBar myTitleBar;

    /**
     * Number of OSS uploads still running from the latest pick; reset to zero per pick, raised
     * once per new item and lowered on each success or failure.
     */
    public int uploadCount = 0;
    /**
     * Set when the progress dialog is cancelled; while other uploads remain, a finished upload
     * then skips the temporary() registration.
     */
    public boolean isPdCancel = false;
    public ProgressDialog pd;
    /**
     * Attachment files (type 4) shown by myFileAdapter; positions in this list are what dialogShow
     * and setFont edit.
     */
    public List<SelectMediaData> selectFileList = new ArrayList<>();
    /**
     * Videos returned by the video chooser screens (requests 111 and 222), turned into type 11
     * entries.
     */
    public List<GetVideoDetialData.DataBean> fromPostDataBean = new ArrayList<>();

    public int postFlag = 0;//令牌过期时：获取编辑信息为0，提交为1
    public TranslateAnimation alphaAnimation2;
    /**
     * Price dialog, built once by dialogShow and reused for every later opening.
     */
    public Dialog dialog;
    /**
     * Views inside the price dialog, looked up when it is first built; setFont writes tv_choose
     * and editText.
     */
    public TextView tv_choose, dialog_close, dialog_btn_chongzhi, dialog_btn_close;
    public EditText editText;
    /**
     * Labels for the credit-type choice; starts as a one-entry placeholder and is replaced by
     * getCombination once the server list arrives, index for index with listprov.
     */
    public String[] provs = new String[]{"下载所需财富"};
    /**
     * Working copy of the last credit-type response.
     */
    public List<TranstypeData.DataBean> list = new ArrayList<>();
    /**
     * Credit types in the same order as provs, so a chosen index i maps to
     * listprov.get(i).getId().
     */
    public List<TranstypeData.DataBean> listprov = new ArrayList<>();
    /**
     * Index preselected in the credit-type dialog; it keeps the last choice across openings.
     */
    public int provsize = 0;
    public int newFujian = 0;//1 表示最近上传的是附件

    /**
     * Runs after injection and before views exist: attaches the error handler so REST failures go
     * through it, and starts FMAgent so a black box can be gathered before any submit.
     */
    @AfterInject
    public void afterInject() {
        myRestClient.setRestErrorHandler(myErrorHandler);
        initZenbeDex();
    }

    /**
     * getEditInfo is queued before init builds the adapters, but its result reaches afterGetEdit
     * through the main thread only after this method returns, so both adapters exist by then. The
     * OSS token request also starts here, before any upload can be picked.
     */
    @AfterViews
    public void afterView() {
        // Registered before the edit data loads so a token-refresh FirstEvent can trigger a
        // reload; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        if (flag == 1) {
            post_title.setVisibility(View.GONE);
            myTitleBar.setTitle("编辑回复");
        }
        getOssToken();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(post_title, InputMethodManager.SHOW_FORCED);
        getEditInfo(tid, pid);
        init();
        // The right title-bar text submits. Empty fields are rejected with a toast; postInfo is
        // @Background, so the keyboard is hidden while its request runs.
        myTitleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag == 0) {
                    if (AndroidTool.checkIsNull(post_title)) {
                        AndroidTool.showToast(EditPostInfoActivity.this, "请输入标题");
                    } else if (AndroidTool.checkIsNull(edt_content)) {
                        AndroidTool.showToast(EditPostInfoActivity.this, "请输入内容");
                    } else {
                        postInfo();
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
                        }
                    }
                } else {
                    if (AndroidTool.checkIsNull(edt_content)) {
                        AndroidTool.showToast(EditPostInfoActivity.this, "请输入内容");
                    } else {
                        postInfo();
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
                        }
                    }
                }
            }
        });
        myTitleBar.setRightTextSize(14.0f);

    }

    /**
     * Compares the server's title and text with the stored draft for this post and user; only a
     * draft that differs in either field is offered back, and no draft means no dialog. Called
     * from afterGetEdit before setTitleAndContent attaches the watchers.
     */
    public void checkOld(final String title, final String content) {
        List<PostCommentDraft> find = LitePal.where("postid=? and userid=?", "" + pid, "" + CINAPP.getInstance().getUId()).find(PostCommentDraft.class);
        if (find.size() > 0) {
            if (!title.equals(find.get(0).getCommentTitle()) || !content.equals(find.get(0).getCommentContent())) {
                showDialog(find.get(0).getCommentTitle(), find.get(0).getCommentContent());
            }
        }
    }


    /**
     * Asks whether to load the draft; confirming copies only the non-empty draft fields into the
     * editors. The user answers after setTitleAndContent has run, so those setText calls pass
     * through the watchers and are written back to the draft.
     */
    public void showDialog(final String title, final String content) {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("您有上次编辑未发布的内容，是否读取？")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(!TextUtils.isEmpty(title)){
                            post_title.setText(title);
                        }
                        if(!TextUtils.isEmpty(content)){
                            edt_content.setText(content);
                        }

                    }
                })
                .setNegativeButton("取消", null)
                .setIcon(R.mipmap.ic_launcher)
                .create();
        alertDialog.show();
        // getButton only returns the buttons once the dialog has been shown, so their sizes are
        // set after show().
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        // Reflection into the support AlertDialog's private controller resizes the title to 18dip
        // and the message to 16dip; if those private field names are absent, NoSuchFieldException
        // is caught and the dialog keeps its default sizes.
        try {
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(alertDialog);
            /* 改变title文字大小 */
            Field mTitle = mAlertController.getClass().getDeclaredField("mTitleView");
            mTitle.setAccessible(true);
            TextView mTitleTextView = (TextView) mTitle.get(mAlertController);
            mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
            /* 改变message文字大小 */
            Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
            mMessage.setAccessible(true);
            TextView mMessageTextView = (TextView) mMessage.get(mAlertController);
            mMessageTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds watchers that store every non-empty title or content change in the LitePal draft row
     * for this pid and user, updating the first matching row by id or saving a new one. Clearing a
     * field writes nothing, so the draft keeps its earlier text.
     */
    public void setTitleAndContent() {
        post_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    List<PostCommentDraft> find = LitePal.where("postid=? and userid=?", String.valueOf(pid), String.valueOf(CINAPP.getInstance().getUId())).find(PostCommentDraft.class);
                    if (find.size() > 0) {
                        //找到  用最新的内容 修改 这条数据
                        PostCommentDraft commentDraft=new PostCommentDraft();
                        commentDraft.setPostid(pid);
                        commentDraft.setUserid(CINAPP.getInstance().getUId());
                        commentDraft.setCommentTitle(s.toString());
                        CINAPP.getInstance().logE("数据库:"+commentDraft.getCommentContent());
                        commentDraft.update(find.get(0).getId());
                        CINAPP.getInstance().logE("数据库:更新:"+commentDraft.getCommentContent());
                    } else {
                        //没有   新建
                        PostCommentDraft commentDraft=new PostCommentDraft();
                        commentDraft.setPostid(pid);
                        commentDraft.setUserid(CINAPP.getInstance().getUId());
                        commentDraft.setCommentTitle(s.toString());
                        CINAPP.getInstance().logE("数据库:"+commentDraft.getId());
                        commentDraft.save();
                        CINAPP.getInstance().logE("数据库:新建:"+commentDraft.getId());
                    }
                }

            }
        });

        edt_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same draft logic as the title watcher, writing the content field instead.
                if (!TextUtils.isEmpty(s.toString())) {
                    List<PostCommentDraft> find = LitePal.where("postid=? and userid=?", String.valueOf(pid), String.valueOf(CINAPP.getInstance().getUId())).find(PostCommentDraft.class);
                    if (find.size() > 0) {
                        //找到  用最新的内容 修改 这条数据
                        PostCommentDraft commentDraft=new PostCommentDraft();
                        commentDraft.setPostid(pid);
                        commentDraft.setUserid(CINAPP.getInstance().getUId());
                        commentDraft.setCommentContent(s.toString());
                        CINAPP.getInstance().logE("数据库:"+commentDraft.getCommentContent());
                        commentDraft.update(find.get(0).getId());
                        CINAPP.getInstance().logE("数据库:更新:"+commentDraft.getCommentContent());
                    } else {
                        //没有   新建
                        PostCommentDraft commentDraft=new PostCommentDraft();
                        commentDraft.setPostid(pid);
                        commentDraft.setUserid(CINAPP.getInstance().getUId());
                        commentDraft.setCommentContent(s.toString());
                        CINAPP.getInstance().logE("数据库:"+commentDraft.getId());
                        commentDraft.save();
                        CINAPP.getInstance().logE("数据库:新建:"+commentDraft.getId());
                    }
                }

            }
        });
    }

    /**
     * Fetches temporary OSS credentials (key id, secret, security token, expiry) and stores them
     * on CINAPP, where uploadOssFile reads them. A failed request or a non-success code is only
     * logged, and CINAPP keeps whatever it held before.
     */
    @Override
    public void getOssToken() {
        RequestQueue queue = CINAPP.getInstance().getRequestQueue();
        String url = CINAPP.getInstance().getMethodGETUrl("https://app.forum.example/index.php/api/video/getAliOssToken");
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                AliOssTokenData aliOssTokenData = MyTool.GsonToBean(s, AliOssTokenData.class);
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
        if (queue == null) {
            queue = CINAPP.getInstance().getRequestQueue();
        }
        queue.add(request);
    }

    /**
     * Builds the upload progress dialog, the three-column media grid and the attachment list, and
     * wires their click handlers. It must run before afterGetEdit and onActivityResult, which use
     * both adapters.
     */
    private void init() {
        initDialog();
        requestQueue = CINAPP.getInstance().getRequestQueue();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imgId.add("");
        imgPath.add("");
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        noScrollVideogridview.setLayoutManager(manager);
        myFileAdapter = new UploadedFileAdapter(selectFileList);
        myFileAdapter.setEnableLoadMore(false);
        myFileAdapter.loadMoreEnd(false);
        noScrollgridview_file.setLayoutManager(new LinearLayoutManager(mContext));
        noScrollgridview_file.addItemDecoration(new RecyclerViewDivider(
                mContext, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(mContext, R.color.transparent)));
        noScrollgridview_file.setAdapter(myFileAdapter);
        alphaAnimation2 = new TranslateAnimation(150f, 350f, 50f, 50f);
        alphaAnimation2.setDuration(1000);
        alphaAnimation2.setRepeatCount(-1);
        alphaAnimation2.setRepeatMode(Animation.REVERSE);
        // tv_del removes the file at that position; ll_change opens the price dialog for that one
        // file (flag 1).
        myFileAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_del:
                        delCollections(position);
                        break;
                    case R.id.ll_change:
                        dialogShow(position, 1);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // A row tap flips its checkbox only while the adapter is in delete mode.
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
        // This second adapter is the one attached to the grid; its add button asks for storage and
        // camera permissions before opening the selector.
        videoGridAdapter = new GridImage_AddAdapter(getApplicationContext(), new GridImage_AddAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                PermissionUtils.permission("android.permission-group.STORAGE", "android.permission-group.CAMERA")
                        .callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                // Pictures are capped at nine, counted as list size minus videos.
                                // Example: 4 images and 1 video give countOfVideo 1 and
                                // countOfImage 4, so the selector allows 9 - 4 = 5 more; at 9
                                // images a toast is shown instead.
                                int countOfVideo = MyTool.getCountOfVideo(selectList);
                                int countOfImage = selectList.size() - countOfVideo;
                                if (countOfImage >= 9) {
                                    showToast("选择图片数目已达到上限！");
                                } else {
                                    MyTool.openGallery(EditPostInfoActivity.this, 1, 9,
                                            2, CHOOSE_REQUEST_CODE_IMAGE, true, false, 9 - countOfImage, 0);
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                showToast("您拒绝授权，无法选择图片或拍摄照片");
                            }
                        }).request();
            }
        }, null, 1);
        // Tapping an item previews it: type 11 opens the server video in VideoSwitchActivity, and
        // other items go to the picture selector's picture, video or audio preview depending on
        // the media kind.
        videoGridAdapter.setOnItemClickListener(new GridImage_AddAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList.size() > 0) {
                    if (selectList.get(position).getType() == 11) {
                        // The id must parse as an int here; type 11 entries are built in
                        // onActivityResult with dataBean.getId() as their id.
                        int videos = Integer.parseInt(selectList.get(position).getId());
                        Intent intent = new Intent(EditPostInfoActivity.this, VideoSwitchActivity.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("classid", 7);
                        intent.putExtra("FromDeepLink", 1);
                        intent.putExtra("playid", videos);
                        startActivity(intent);
                    } else {
                        LocalMedia media = selectList.get(position).getmLocalMedia();
                        int pictureType = PictureMimeType.pictureToVideo(media.getPictureType());
                        switch (pictureType) {
                            case 1:
                                PictureSelector.create(EditPostInfoActivity.this).externalPicturePreview(0, Arrays.asList(media));
                                break;
                            case 2:
                                PictureSelector.create(EditPostInfoActivity.this).externalPictureVideo(media.getPath());
                                break;
                            case 3:
                                PictureSelector.create(EditPostInfoActivity.this).externalPictureAudio(media.getPath());
                                break;
                        }
                    }
                }
            }
        });
        noScrollVideogridview.setAdapter(videoGridAdapter);
    }

    /**
     * Only the local list changes; postInfo later sends whatever selectFileList holds at that
     * time.
     */
    private void delCollections(int position) {
        selectFileList.remove(position);
        myFileAdapter.notifyDataSetChanged();
    }

    /**
     * One reusable progress dialog. An outside tap does not dismiss it, and a cancel only sets
     * isPdCancel; uploads already started keep running.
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
     * Starts FMAgent in production mode, and its callback stores the black box in tdBlackBox. An
     * FMException is logged and editing continues without it.
     */
    private void initZenbeDex() {
        try {
            // 初始化同盾
            FMAgent.initWithCallback(this, FMAgent.ENV_PRODUCTION, new FMCallback() {
                @Override
                public void onEvent(String callback_blackbox) {
                    // 对callback_blackbox进行处理
                    tdBlackBox = callback_blackbox;
                    CINAPP.getInstance().logE("callback_blackbox: " + callback_blackbox);
                }
            });
        } catch (FMException e) {
            // 处理异常
            CINAPP.getInstance().logE("callback_blackbox: " + e.getMessage());
        }
    }

    /**
     * Opens the file picker (request 333) once storage permission is granted; isFastClick ignores
     * rapid repeat taps. Picks are limited to 9 minus the files already listed, to 20 * 1024 *
     * 1024 = 20,971,520 bytes each, and to the listed document and archive extensions.
     */
    @Click
    public void btn_file() {
        if (AndroidTool.isFastClick()) {
            PermissionUtils.permission("android.permission-group.STORAGE")
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            new LFilePicker()
                                    .withActivity(EditPostInfoActivity.this)
                                    .withRequestCode(333)
                                    .withTitle("文件选择") //标题
                                    .withBackgroundColor("#3E8ED3")
                                    .withTitleColor("#ffffff")
                                    .withMyTitle("我的文件")
                                    .withMyTitleColor(getResources().getColor(R.color.white))
                                    .withMyTitleBgColor(getResources().getColor(R.color.main_blue))
                                    .withBackIcon(1)
                                    .withIconStyle(0)
                                    .withMutilyMode(true) //是否 多选
                                    .withMaxNum(9 - selectFileList.size())  //最多可选择文件数
                                    .withStartPath(FileUtils.getDownloadPath())//初始路径
                                    .withNotFoundBooks("至少选择一个文件")//无数据显示
                                    .withIsGreater(false)
                                    .withFileSize(20 * 1024 * 1024) //最大支持20M
                                    .withChooseMode(true)
                                    .withFileFilter(new String[]{".txt", ".pdf", ".docx", ".doc", ".ppt", ".xls", ".xlsx", ".zip", ".rar"})
                                    .start();
                        }

                        @Override
                        public void onDenied() {
                            showToast("您拒绝授权，无法选择附件");
                        }
                    }).request();
        }
    }

    /**
     * Runs on a worker thread: loads the post's current data with the user id, tid, pid, the
     * HttpModel signing fields and the current app token, then hands the possibly null result to
     * the UI thread.
     */
    @Background
    public void getEditInfo(int tid, int pid) {
        HttpModel httpModel = new HttpModel();
        BaseModelJson<EditPostInfoModel> baseJson = myRestClient.editComment(
                CINAPP.getInstance().getUId(),
                tid,
                pid,
                httpModel.access_token,
                httpModel.timestamp,
                httpModel.identification,
                httpModel.sign,
                httpModel.accessToken,
                httpModel.accessSecret,
                CINAPP.getInstance().getNewToken());
        afterGetEdit(baseJson);
    }

    /**
     * On success both media lists are replaced by server items marked isOld 1, so temporary() does
     * not register them again and postInfo resends them with their existing aid. An expired token
     * sets postFlag 0 so the refresh event reloads this data; any other code shows the server
     * message, and null shows the generic error.
     */
    @UiThread
    public void afterGetEdit(BaseModelJson<EditPostInfoModel> baseJson) {
        if (baseJson != null) {
            int code = baseJson.code;
            if (code == Constant.Success) {
                post_title.setText(baseJson.data.title);
                // The cursor is placed after the last character of each loaded text.
                post_title.setSelection(baseJson.data.title.length());
                edt_content.setText(baseJson.data.message);
                edt_content.setSelection(baseJson.data.message.length());
                selectList.clear();
                selectFileList.clear();
                if (baseJson.data.pics != null && baseJson.data.pics.size() > 0) {
                    for (EditPostInfoPic picData : baseJson.data.pics) {
                        // A server picture gets a LocalMedia whose path is its URL, and its title
                        // becomes the id.
                        LocalMedia localMedia = new LocalMedia(picData.url, 0, 0, "");
                        SelectMediaData mySelectMediaData = new SelectMediaData(1, localMedia);
                        mySelectMediaData.setAid(picData.aid);
                        mySelectMediaData.setId(picData.title);
                        mySelectMediaData.setIsOld(1);
                        mySelectMediaData.setUpdatedPath(picData.url);
                        mySelectMediaData.setType(1);
                        selectList.add(mySelectMediaData);
                    }
                    videoGridAdapter.setList(selectList);
                    videoGridAdapter.notifyDataSetChanged();
                }
                if (baseJson.data.fujian != null && baseJson.data.fujian.size() > 0) {
                    for (EditPostInfoPic fileData : baseJson.data.fujian) {
                        LocalMedia localMedia = new LocalMedia(fileData.url, 0, 0, "");
                        // Attachments become type 4 and keep the server price, and companyType as
                        // transType, so postInfo resends those values unless the user edits them.
                        SelectMediaData mySelectMediaData = new SelectMediaData(4, localMedia);
                        MyFile mMyFile = new MyFile(fileData.title, fileData.url, fileData.filesize, "", "");
                        mySelectMediaData.setmMyFile(mMyFile);
                        mySelectMediaData.setAid(fileData.aid);
                        mySelectMediaData.setId(fileData.title);
                        mySelectMediaData.setPrice(fileData.price);
                        mySelectMediaData.setTransType(fileData.companyType);
                        mySelectMediaData.setIsOld(1);
                        mySelectMediaData.setUpdatedPath(fileData.url);
                        mySelectMediaData.setType(4);
                        selectFileList.add(mySelectMediaData);
                    }
                    myFileAdapter.setNewData(selectFileList);
                    myFileAdapter.notifyDataSetChanged();
                }
                // The draft check and the watchers come after the setText calls above, so loading
                // the server text is not saved as a draft.
                checkOld(baseJson.data.title,baseJson.data.message);
                setTitleAndContent();

            } else if (code == Constant.tokenGuoqi) {
                postFlag = 0;
                CINAPP.getInstance().getNewTokenData();
            } else {
                showToast(baseJson.msg);
            }

        } else {
            showErrorMsg();
        }
    }

    /**
     * Runs on a worker thread. Builds one FileData list: each picture (any type other than 2 and
     * 11) with its name, id and aid, then each attachment with its name, id, the value 10, price,
     * transType, byte size and aid.
     */
    @Background
    public void postInfo() {
        Map<String, String> params = new HashMap<>();
        List<FileData> picsJson = new ArrayList<>();
        List<FileData> fujianJson = new ArrayList<>();
        if (selectList.size() > 0) {
            String video_ids = "";
            String aliyun_video_ids = "";
            for (int i = 0; i < selectList.size(); i++) {
                if (selectList.get(i).getType() == 2) {
                    video_ids += selectList.get(i).getId() + ",";
                } else if (selectList.get(i).getType() == 11) {
                    aliyun_video_ids += selectList.get(i).getId() + ",";
                } else {
                    FileData mData = new FileData(new File(selectList.get(i).getmLocalMedia().getPath()).getName(), selectList.get(i).getId(), "", "", "", "", selectList.get(i).getAid());
                    picsJson.add(mData);
                }
            }
        }
        if (selectFileList.size() > 0) {
            for (int i = 0; i < selectFileList.size(); i++) {
                // For attachments loaded from the server the path is a URL, so getName yields its
                // last segment and File.length() returns 0 when no such local file exists.
                File file = new File(selectFileList.get(i).getmLocalMedia().getPath());
                FileData mData = new FileData(file.getName(), selectFileList.get(i).getId(), "10", selectFileList.get(i).getPrice(), selectFileList.get(i).getTransType(), file.length() + "", selectFileList.get(i).getAid());
                picsJson.add(mData);
            }
        }
        String picsStr;

        if (picsJson.size() > 0) {
            Gson picsGson = new Gson();
            picsStr = picsGson.toJson(picsJson);
        } else {
            picsStr = "";
        }
        // fujian receives picsStr, the combined picture and attachment JSON, or an empty string
        // when neither list has entries.
        params.put("fujian", fujianJson.size() > 0 ? new Gson().toJson(fujianJson) : picsStr);
        params.put("user_id", CINAPP.getInstance().getUId() + "");
        params.put("tid", tid + "");
        params.put("pid", pid + "");
        params.put("title", post_title.getText().toString().trim());
        params.put("message", edt_content.getText().toString().trim());
        // The black box is requested from FMAgent at the moment of submitting.
        params.put("black_box", FMAgent.onEvent(this));
        params.put("appapi_token", CINAPP.getInstance().getNewToken());
        // 日志中不输出令牌
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("appapi_token");
        CINAPP.getInstance().logE("EditPostInfo", CINAPP.transMapToString(logParams));
        // Blocking REST call; its result, possibly null, goes to afterPostInfo on the UI thread.
        BaseModel baseModel = myRestClient.editCommentSubmit(params);
        afterPostInfo(baseModel);

    }

    /**
     * Success shows the server message, deletes this post's draft row and closes the screen. An
     * expired token sets postFlag 1, so the refresh event does not reload the edit data and the
     * user must submit again; other codes show a generic failure toast, and null shows the error
     * message.
     */
    @UiThread
    public void afterPostInfo(BaseModel baseModel) {
        if (baseModel != null) {

            int code = baseModel.code;
            if (code == Constant.Success) {
                AndroidTool.showToast(this, baseModel.msg);
                List<PostCommentDraft> find = LitePal.where("postid=? and userid=?", "" + pid, "" + CINAPP.getInstance().getUId()).find(PostCommentDraft.class);
                if (find.size() > 0) {
                    //找到  删除该数据
                    LitePal.delete(PostCommentDraft.class, find.get(0).getId());
                }
                finish();
            } else if (code == Constant.tokenGuoqi) {
                postFlag = 1;
                CINAPP.getInstance().getNewTokenData();
            } else {
                AndroidTool.showToast(this, "操作失败");
            }
        } else {
            showErrorMsg();
        }
    }

    /**
     * Loads the credit types for the price dialog; on a success code getCombination rebuilds the
     * choices and opens the selection for the given file position and mode. Failures are only
     * logged, and no selection appears.
     */
    public void getTranstype(int position, int flag) {
        RequestQueue queue = CINAPP.getInstance().getRequestQueue();
        String url = CINAPP.getInstance().getMethodGETUrl("https://app.forum.example/index.php/api/topic_post/creditType");
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("getOssToken", s);
                TranstypeData mTranstypeData = MyTool.GsonToBean(s, TranstypeData.class);
                if (mTranstypeData != null && mTranstypeData.getCode() == Constant.Success) {
                    getCombination((mTranstypeData.getData()), position, flag);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getOssToken", error.toString());
            }
        });
        if (queue == null) {
            queue = CINAPP.getInstance().getRequestQueue();
        }
        queue.add(request);
    }

    /**
     * Copies the server list into list and listprov and rebuilds provs from the names, so provs[i]
     * and listprov.get(i) describe the same type. An empty reply leaves provs as it was. Example:
     * types A and B give provs {A, B}, and choosing index 1 uses B's id.
     */
    public void getCombination(List<TranstypeData.DataBean> list1, int position, int flag) {
        list.clear();
        for (TranstypeData.DataBean bean : list1) {
            list.add(bean);
        }
        if (list != null && list.size() > 0) {
            provs = new String[list.size()];
            listprov.clear();
            listprov.addAll(list);
            for (int i = 0; i < list.size(); i++) {
                provs[i] = list.get(i).getName();
            }
        }
        setFont(position, flag);
    }


    /**
     * Single-choice dialog that preselects provsize. A pick updates the label and hint in the
     * price dialog and sets transType to the chosen id: on the file at position when flag1 is 1,
     * otherwise on every file in selectFileList.
     */
    public void setFont(int position, int flag1) {
        AndroidTool.showSinglenChoice(EditPostInfoActivity.this, "下载附件所需", provs, provsize, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i >= 0) {
                    provsize = i;
                    tv_choose.setText(provs[i]);
                    editText.setHint("下载所需" + provs[i]);
                    if (flag1 == 1) {
                        selectFileList.get(position).setTransType(listprov.get(i).getId());
                    } else {
                        for (int j = 0; j < selectFileList.size(); j++) {
                            selectFileList.get(j).setTransType(listprov.get(i).getId());
                        }
                    }
                }
                dialogInterface.dismiss();
            }
        });
    }


    /**
     * Target of the open price dialog. It is kept in fields because the dialog and its listeners
     * are built once and read these values when clicked.
     */
    private int dialogPosition;
    private int dialogFlag;

    /**
     * Shows the price dialog for one file (flag 1) or for all files (flag 0, used after new
     * attachments upload). The view is inflated only on first use; later calls only update
     * dialogPosition and dialogFlag and show the same dialog again.
     */
    private void dialogShow(int position, int flag) {
        dialogPosition = position;
        dialogFlag = flag;
        if (dialog == null) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_uploadfile, null);
            editText = view.findViewById(R.id.editText);
            dialog_close = view.findViewById(R.id.dialog_close);
            dialog_btn_chongzhi = view.findViewById(R.id.dialog_btn_chongzhi);
            dialog_btn_close = view.findViewById(R.id.dialog_btn_close);
            tv_choose = view.findViewById(R.id.tv_choose);
            tv_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getTranstype(dialogPosition, dialogFlag);
                }
            });
            // Both close buttons clear the price text so the next opening starts empty; the
            // confirm button leaves the text in place.
            dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    editText.setText("");
                }
            });
            dialog_btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    editText.setText("");
                }
            });
            // Confirm stores the typed price as text on the target file or on every file, then
            // closes.
            dialog_btn_chongzhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogFlag == 1) {
                        selectFileList.get(dialogPosition).setPrice(editText.getText().toString());
                    } else {
                        for (int i = 0; i < selectFileList.size(); i++) {
                            selectFileList.get(i).setPrice(editText.getText().toString());
                        }
                    }
                    dialog.dismiss();
                }
            });
            builder.setView(view);
            dialog = builder.create();
        }
        dialog.show();
    }

    /**
     * 暂存
     */
    private void temporary() {
        // Registers newly uploaded items with the server. Volley calls getParams when it builds
        // the request body, so the lists are read at send time, not when this method runs.
        String addPost2 = "https://app.forum.example/index.php/api/topic_post/addAttachment";
        CINAPP.getInstance().logE("tempPost ", "url = " + addPost2);
        StringRequest request = new StringRequest(Request.Method.POST, addPost2, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("tempPost", s);
                // On success each returned attachmentname is matched against item ids (the OSS key
                // without forum/, set in asyncPutObjectFromLocalFile) and the matching aid is
                // stored for postInfo to send. The progress dialog is closed only on this path.
                TempData mTempData = MyTool.GsonToBean(s, TempData.class);
                if (mTempData == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else if (mTempData.getCode() == Constant.Success) {
                    pd.dismiss();
                    if (selectList.size() > 0) {
                        for (int i = 0; i < selectList.size(); i++) {
                            for (int j = 0; j < mTempData.getData().size(); j++) {
                                if (selectList.get(i).getId().equals(mTempData.getData().get(j).getAttachmentname())) {
                                    selectList.get(i).setAid(mTempData.getData().get(j).getAid());
                                }
                            }
                        }
                        videoGridAdapter.notifyDataSetChanged();
                    }
                    if (selectFileList.size() > 0) {
                        for (int i = 0; i < selectFileList.size(); i++) {
                            for (int j = 0; j < mTempData.getData().size(); j++) {
                                if (selectFileList.get(i).getId().equals(mTempData.getData().get(j).getAttachmentname())) {
                                    selectFileList.get(i).setAid(mTempData.getData().get(j).getAid());
                                }
                            }
                        }
                        myFileAdapter.notifyDataSetChanged();
                        // The upload callback sets newFujian right after calling this method, but
                        // the response arrives later on the main thread, so the flag from that
                        // upload is already in place here. After an attachment upload the price
                        // dialog opens for all files.
                        if (newFujian == 1) {
                            dialogShow(0, 0);
                        }
                    }
                } else {
                    showToast(mTempData.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("tempPost onErrorResponse", error.getMessage());
                showToast("上传失败，请重新尝试");
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                List<FileData> picsJson = new ArrayList<>();
                List<FileData> fujianJson = new ArrayList<>();
                String video_ids = "";
                String aliyun_video_ids = "";
                if (selectList.size() > 0) {
                    for (int i = 0; i < selectList.size(); i++) {
                        if (selectList.get(i).getIsOld() != 1) {
                            if (selectList.get(i).getType() == 2) {
                                video_ids += selectList.get(i).getId() + ",";
                            } else if (selectList.get(i).getType() == 11) {
                                aliyun_video_ids += selectList.get(i).getId() + ",";
                            } else {
                                FileData mData = new FileData(new File(selectList.get(i).getmLocalMedia().getPath()).getName(), selectList.get(i).getId());
                                picsJson.add(mData);
                            }
                        }
                    }
                }
                String picsStr;
                String fujianStr;
                if (picsJson.size() > 0) {
                    Gson picsGson = new Gson();
                    picsStr = picsGson.toJson(picsJson);
                } else {
                    picsStr = "";
                }
                if (selectFileList.size() > 0) {
                    for (int i = 0; i < selectFileList.size(); i++) {
                        if (selectFileList.get(i).getIsOld() != 1) {
                            File file = new File(selectFileList.get(i).getmLocalMedia().getPath());
                            FileData mData = new FileData(file.getName(), selectFileList.get(i).getId(), "10", file.length() + "");
                            fujianJson.add(mData);
                        }
                    }
                }
                if (fujianJson.size() > 0) {
                    Gson fujianGson = new Gson();
                    fujianStr = fujianGson.toJson(fujianJson);
                } else {
                    fujianStr = "";
                }
                video_ids = video_ids.length() > 0 ? video_ids.substring(0, video_ids.length() - 1) : video_ids;
                aliyun_video_ids = aliyun_video_ids.length() > 0 ? aliyun_video_ids.substring(0, aliyun_video_ids.length() - 1) : aliyun_video_ids;
                CINAPP.getInstance().logE("addPost ", "pics = " + picsStr + ", video = " + video_ids + ", aliyunVideo = " + aliyun_video_ids);
                Map<String, String> params = new HashMap<>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                // fujian is left out when nothing new is listed, so only user_id and whatever
                // getMethodPostMap adds are posted.
                if (!TextUtils.isEmpty(picsStr) || !TextUtils.isEmpty(fujianStr)) {
                    List<FileData> allJson = new ArrayList<>(picsJson);
                    allJson.addAll(fujianJson);
                    params.put("fujian", new Gson().toJson(allJson));
                }
                CINAPP.getInstance().logE("tempPost", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(params)));
                return CINAPP.getInstance().getMethodPostMap(params);
            }

        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * 上传文件到阿里云 OSS
     */
    private void uploadOssFile(AliOssTokenData aliOssTokenData, final SelectMediaData selectMediaData) {
        if (!pd.isShowing()) {
            pd.show();
        }
        CINAPP.getInstance().logE("uploadOssFile:  getPath = " + selectMediaData.getmLocalMedia().getPath());
        File uploadFile;
        if (selectMediaData.getType() == 4) {
            uploadFile = new File(selectMediaData.getmLocalMedia().getPath());
        } else {
            uploadFile = FileUtils.saveBitmapFile(selectMediaData.getmLocalMedia().getPath());
            if (!uploadFile.exists()) {
                uploadFile = new File(selectMediaData.getmLocalMedia().getPath());
            }
        }

        OSSStsTokenCredentialProvider stsProvider = new OSSStsTokenCredentialProvider(
                CINAPP.getInstance().getAccessKeyId(), CINAPP.getInstance().getAccessKeySecret(), CINAPP.getInstance().getSecurityToken());

        ClientConfiguration conf = new ClientConfiguration();
        // 60,000 ms connect and socket timeouts, up to 9 concurrent requests and 2 retries on
        // error.
        conf.setConnectionTimeout(1000 * 60);
        conf.setSocketTimeout(1000 * 60);
        conf.setMaxConcurrentRequest(9);
        conf.setMaxErrorRetry(2);
        OSS oss = new OSSClient(getApplicationContext(), "oss-cn-hangzhou.aliyuncs.com", stsProvider, conf);

        //文件上传路径，文件名称
        String objectKey = MyTool.getFolder() + fileMiddleName(uploadFile);
        CINAPP.getInstance().logE("ObjectKey", objectKey + "");
        asyncPutObjectFromLocalFile(oss, "forum-ftp", objectKey, uploadFile.getAbsolutePath(), selectMediaData);
    }

    public String fileMiddleName = "";

    /**
     * Builds a name from the current time in milliseconds, a dash, a random number from 0 to 99999
     * and whatever FileUtils.getEndType returns for the file name; it is also stored in the field.
     * Two calls in the same millisecond differ only by the random part.
     */
    public synchronized String fileMiddleName(File file) {
        return fileMiddleName = System.currentTimeMillis() + "-" + new Random().nextInt(100000) + FileUtils.getEndType(file.getName());
    }

    /**
     * Starts an asynchronous put whose completion callbacks run off the UI thread, which is why
     * the list changes are posted with runOnUiThread. The progress callback does nothing.
     */
    public void asyncPutObjectFromLocalFile(OSS oss, final String testBucket, final String testObject, final String uploadFilePath, final SelectMediaData selectMediaData) {
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(testBucket, testObject, uploadFilePath);
        CINAPP.getInstance().logE("PutObject", "testBucket = " + testBucket);
        CINAPP.getInstance().logE("PutObject", "testObject = " + testObject);
        CINAPP.getInstance().logE("PutObject", "uploadFilePath = " + uploadFilePath);
        // 异步上传时可以设置进度回调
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
                // The id becomes the key without forum/; the stored path is a fixed host followed
                // by the full key.
                selectMediaData.setId(testObject.replace("forum/",""));
                selectMediaData.setUpdatedPath("https://attach.forum.example/" + testObject);
                CINAPP.getInstance().logE(uploadCount + " =uploadCount ,UpdatedPath =", testObject + " , ID = " + selectMediaData.getId());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (selectMediaData.getType() == 4) {
                            MyFile mMyFile = MyTool.initMyFile(selectMediaData.getmLocalMedia().getPath());
                            selectMediaData.setmMyFile(mMyFile);
                            selectFileList.add(selectMediaData);
                        } else {
                            selectList.add(selectMediaData);
                        }
                        // An item joins its list only after its upload succeeds. Each success
                        // calls temporary() unless the dialog was cancelled while others are still
                        // pending. Example: three new files start with uploadCount 3; the first
                        // success leaves 2 and, if not cancelled, registers what has finished so
                        // far; the last success reaches 0 and registers in any case.
                        uploadCount--;
                        if (uploadCount > 0 && isPdCancel) {
                            return;
                        }
                        CINAPP.getInstance().logE(uploadCount + " =uploadCount ,runOnUiThread -- UpdatedPath =", testObject);
                        if (selectMediaData.getType() == 4) {
                            temporary();
                            newFujian = 1;
                        } else {
                            temporary();
                            newFujian = 0;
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
                // A failure also counts down, and the dialog is cancelled once nothing remains;
                // cancel() fires the cancel listener and sets isPdCancel. The failed item is never
                // added to a list.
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
                showToast("上传失败!");
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("requestCode= " + requestCode, " resultCode = " + resultCode);
        // Request 123 with result 321 replaces tid, with -1 if the extra is missing.
        if ((requestCode == 123 && resultCode == 321)) {
            tid = data.getIntExtra("tid", -1);
        } else if ((requestCode == 111 && resultCode == 111)) {
            // Video chooser result: the JSON in extra gs replaces every type 11 entry in
            // selectList with one entry per returned video, keeping pictures and local videos.
            String getVideoListDataStr = data.getExtras().getString("gs");
            Gson gson = new Gson();
            GetVideoListData getVideoListData = gson.fromJson(getVideoListDataStr, GetVideoListData.class);
            fromPostDataBean = getVideoListData.getData();
            CINAPP.getInstance().logE("requestCode= " + requestCode, " getVideoListData.getData().size() = " + getVideoListData.getData().size());
            Iterator<SelectMediaData> iterator = selectList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getType() == 11) {
                    iterator.remove();
                }
            }
            for (GetVideoDetialData.DataBean dataBean : fromPostDataBean) {
                SelectMediaData mySelectMediaData = new SelectMediaData(dataBean.getId() + "", 11, dataBean, dataBean.getThumbnail());
                selectList.add(mySelectMediaData);
            }
            videoGridAdapter.notifyDataSetChanged();
        } else if (requestCode == 333 && resultCode == RESULT_OK) {
            // File picker result. The counter and cancel flag are reset for this batch; paths
            // already in selectFileList according to MyTool.isInSelectList only refresh the list,
            // and the rest each start an upload and join the list when it succeeds.
            List<String> list = data.getStringArrayListExtra("paths");
            List<SelectMediaData> selectFileListItem = selectFileList;
            uploadCount = 0;
            isPdCancel=false;
            for (String str : list) {
                CINAPP.getInstance().logE("LeonFilePicker", str);
                LocalMedia media = new LocalMedia(str, 0, 0, "");
                SelectMediaData mySelectMediaData = MyTool.isInSelectList(selectFileListItem, media);
                if (mySelectMediaData == null) {
                    uploadCount++;
                    SelectMediaData mySelectMediaDataItem = new SelectMediaData(4, media);
                    uploadOssFile(null, mySelectMediaDataItem);
                } else {
                    myFileAdapter.notifyDataSetChanged();
                }
            }

        } else if ((requestCode == 222 && resultCode == 222)) {
            // Same handling as request 111.
            String getVideoListDataStr = data.getExtras().getString("gs");
            Gson gson = new Gson();
            GetVideoListData getVideoListData = gson.fromJson(getVideoListDataStr, GetVideoListData.class);
            fromPostDataBean = getVideoListData.getData();
            CINAPP.getInstance().logE("requestCode= " + requestCode, " getVideoListData.getData().size() = " + getVideoListData.getData().size());
            Iterator<SelectMediaData> iterator = selectList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getType() == 11) {
                    iterator.remove();
                }
            }
            for (GetVideoDetialData.DataBean dataBean : fromPostDataBean) {
                SelectMediaData mySelectMediaData = new SelectMediaData(dataBean.getId() + "", 11, dataBean, dataBean.getThumbnail());
                selectList.add(mySelectMediaData);
            }
            videoGridAdapter.notifyDataSetChanged();
        } else if ((requestCode == CHOOSE_REQUEST_CODE_IMAGE || requestCode == CHOOSE_REQUEST_CODE_VIDIO) && resultCode == RESULT_OK) {
            CINAPP.getInstance().logE(" CHOOSE_REQUEST_CODE= ");
            // Gallery result. Each new item uploads as type 1 when its picture type starts with
            // image, otherwise as type 2; an item already in selectList shows a toast instead.
            List<LocalMedia> selectImages = PictureSelector.obtainMultipleResult(data);
            CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE= " + selectImages.size());
            List<SelectMediaData> selectListItem = selectList;
            uploadCount = 0;
            isPdCancel=false;
            for (LocalMedia localMedia : selectImages) {
                CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE= " + localMedia.getPath());
                String pictureType = localMedia.getPictureType();
                CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE pictureType = " + pictureType);
                SelectMediaData mySelectMediaData = MyTool.isInSelectList(selectListItem, localMedia);
                CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE mySelectMediaData = ");
                if (mySelectMediaData == null) {
                    SelectMediaData mySelectMediaDataItem;
                    if (pictureType.startsWith("image")) {
                        uploadCount++;
                        mySelectMediaDataItem = new SelectMediaData(1, localMedia);
                        uploadOssFile(null, mySelectMediaDataItem);
                    } else {
                        uploadCount++;
                        mySelectMediaDataItem = new SelectMediaData(2, localMedia);
                        uploadOssFile(null, mySelectMediaDataItem);
                    }
                } else {
                    AndroidTool.showToast(this, "请不要选择相同的图片");
                    videoGridAdapter.notifyDataSetChanged();
                }
            }
            // Items reach selectList in the upload callbacks, so this refresh shows the current
            // list, and new items appear as their uploads finish.
            videoGridAdapter.setList(selectList);
            videoGridAdapter.notifyDataSetChanged();
        }
    }

    // 收到 FirstEvent 时调用，令牌刷新后重新获取编辑信息
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventMainThread(FirstEvent event) {
        // Sticky subscription: on registering in afterView the last sticky FirstEvent is delivered
        // at once, and with ThreadMode.POSTING the handler runs on the poster's thread;
        // getEditInfo runs in the background either way. Only the refresh message with postFlag 0
        // reloads, so a submit that hit an expired token (postFlag 1) is not retried.
        if (event.getMsg().equals("newtokenchongxinhuoqu") && postFlag == 0) {
            getEditInfo(tid, pid);
        }
    }

    /**
     * Hides the keyboard and unregisters from EventBus before super.onDestroy, matching the
     * registration in afterView.
     */
    @Override
    public void onDestroy() {
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
