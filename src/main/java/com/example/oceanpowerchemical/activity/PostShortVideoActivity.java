/*
 * Lets the user record or pick one short video, uploads it to a video-on-demand service, and then
 * publishes it to the backend with a title, a description and an originality flag. A recorder or
 * gallery result reaches onActivityResult, which wraps the media and calls getSTSToken.
 * getSTSToken fetches temporary credentials, stores them in CINAPP and hands them to uploadVideo.
 * When the upload succeeds, the item gets its video id and becomes the only entry in selectList.
 * The post button checks its inputs and then calls addPost. On success, addPost shows a dialog
 * that counts down five seconds on a background thread and then closes the activity.
 */
package com.example.oceanpowerchemical.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.vod.upload.VODSVideoUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClient;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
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
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.GridImageAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.AliOssTokenData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.VideoInfoData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.example.oceanpowerchemical.widget.FullyGridLayoutManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own buttons. It is also an EventBus subscriber, registered in
 * onCreate and unregistered in onDestroy.
 */
public class PostShortVideoActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.img_back)
    public TextView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.posttitle)
    public EditText posttitle;
    @BindView(R.id.no_scroll_video_gridview)
    public RecyclerView noScrollVideogridview;
    @BindView(R.id.tv_post)
    public TextView tvPost;
    @BindView(R.id.btn_camera)
    public TextView btnCamera;
    @BindView(R.id.btn_gallery)
    public TextView btnGallery;
    @BindView(R.id.tv_hint)
    public TextView tv_hint;
    @BindView(R.id.ll_record)
    public LinearLayout ll_record;
    @BindView(R.id.ll_gallery)
    public LinearLayout ll_gallery;
    @BindView(R.id.rb_rule)
    public CheckBox rb_rule;
    @BindView(R.id.post_ftitle)
    public TextView post_ftitle;


    @BindView(R.id.post_smalltitle)
    public TextView post_smalltitle;
    @BindView(R.id.post_keywords)
    public TextView post_keywords;
    @BindView(R.id.post_description)
    public EditText post_description;
    @BindView(R.id.rb_original)
    public RadioButton rb_original;

    @BindView(R.id.rb_non_original)
    public RadioButton rb_non_original;
    @BindView(R.id.rg_original)
    public RadioGroup rg_original;

    /**
     * Screen title taken from the launch intent's "title" extra; a null or empty value leaves the
     * title view blank.
     */
    public String title = "";
    public GridImageAdapter videoGridAdapter;
    /**
     * Shared with videoGridAdapter. After an upload succeeds, this field is replaced by a new
     * one-item list, which is then set on the adapter again, so the adapter and this field must
     * always be re-linked together.
     */
    public List<SelectMediaData> selectList = new ArrayList<>();
    /**
     * Launch mode from the intent's "ACTION" extra, compared against ACTION_CHOOSE and
     * ACTION_SHOOT in init.
     */
    public String ACTION = "";
    public InputMethodManager imm;
    public VODUploadClient uploader;
    public VODSVideoUploadClient vodsVideoUploadClient;
    /**
     * Counts uploads started from the gallery result, and goes down by one in each
     * onUploadSucceed; it is reset to 0 before each gallery batch.
     */
    public int uploadCount = 0;
    public ProgressDialog pd;
    /**
     * Set when the user cancels the progress dialog with the back key, and cleared when a new
     * gallery result arrives.
     */
    public boolean isPdCancel = false;
    public static final String ACTION_CHOOSE = "CHOOSE_VIDEO";
    public static final String ACTION_SHOOT = "SHOOT_VIDEO";
    /**
     * Request codes that onActivityResult uses to tell a recorder result from a gallery result.
     */
    public static final int CHOOSE_REQUEST_CODE_RECORD = 550;
    public static final int CHOOSE_REQUEST_CODE_CHOOSE = 551;
    public RequestQueue requestQueue;
    //是否原创 1：是 0不是
    public int iforiginal = 1;
    /**
     * Success popup created in showPop; it is closed either by MyThread when the countdown ends or
     * by btn_close.
     */
    public AlertDialog dialog;
    public Button btn_close;
    public int tid;
    public VideoInfoData.PlayInfoListBean.PlayInfoBean playInfo;

    /**
     * Seconds left on the success popup's countdown; it starts at 5 and only handler decreases it.
     */
    public int recLen = 5;


    /**
     * Built on the thread that creates the activity, so handleMessage runs there and can update
     * btn_close. Each message with what == 1 takes one second off recLen and shows the new value;
     * for example, 5 becomes 4 and the button shows 4.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                recLen--;
                btn_close.setText(getString(R.string.close_dialog, recLen + ""));
            }
            super.handleMessage(msg);
        }
    };

    public Thread myThread;

    /**
     * Background countdown for the success popup. It posts one message a second until the handler
     * has brought recLen to 0, then dismisses the dialog and finishes the activity. If the close
     * button interrupts the thread, sleep throws, the catch returns, and finish is not called a
     * second time. Both paths return, so the outer loop runs only once.
     */
    public class MyThread implements Runnable {

        @Override
        public void run() {
            while (true) {
                try {
                    // The loop reads recLen as updated by the handler, so it stops after about
                    // five ticks: 5, 4, 3, 2, 1, then 0.
                    while (recLen > 0) {
                        Thread.sleep(1000);
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                    dialog.dismiss();
                    finish();
                    return;
                } catch (Exception e) {
                    return;
                }
            }
        }
    }

    /**
     * Registers with EventBus before init runs. A sticky FirstEvent can therefore be delivered
     * while pd is still null, and onEventMainThread checks for this.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_short_video);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        title = getIntent().getStringExtra("title");
        ACTION = getIntent().getStringExtra("ACTION");
        init();
        uploader = new VODUploadClientImpl(getApplicationContext());
    }

    /**
     * Sets up the progress dialog, request queue, keyboard manager, hint text and a five-column
     * video grid, and wires the click listeners. It then opens the recorder or the gallery at once
     * if the launch ACTION asks for it. initDialog runs first so that pd exists before any picker
     * result can call getSTSToken.
     */
    private void init() {
        initDialog();
        requestQueue = CINAPP.getInstance().getRequestQueue();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        tv_hint.setText(Html.fromHtml(getResources().getString(R.string.video_hint)));
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                5, GridLayoutManager.VERTICAL, false);
        noScrollVideogridview.setLayoutManager(manager);
        // The grid's add tile asks for both storage and camera permission groups before it opens
        // the gallery; if either is refused, only a toast is shown.
        videoGridAdapter = new GridImageAdapter(getApplicationContext(), new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                PermissionUtils.permission("android.permission-group.STORAGE", "android.permission-group.CAMERA")
                        .callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                MyTool.openGallery(PostShortVideoActivity.this, 2, 1, 2, CHOOSE_REQUEST_CODE_CHOOSE, false, false, 0, 1);
                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                showToast("您拒绝授权，无法选择视频或拍摄视频");
                            }
                        })
                        .request();


            }
        });
        videoGridAdapter.setList(selectList);

        // Previews the tapped item according to its media type: 1 is an image, 2 a video and 3
        // audio, as mapped by pictureToVideo. The size check skips taps when the list is empty.
        videoGridAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position).getmLocalMedia();
                    int pictureType = PictureMimeType.pictureToVideo(media.getPictureType());
                    switch (pictureType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(PostShortVideoActivity.this).externalPicturePreview(0, Arrays.asList(media));
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(PostShortVideoActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(PostShortVideoActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });


        noScrollVideogridview.setAdapter(videoGridAdapter);

        tvPost.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        btnCamera.setOnClickListener(this);
        btnGallery.setOnClickListener(this);
        ll_record.setOnClickListener(this);
        ll_gallery.setOnClickListener(this);

        if (TextUtils.isEmpty(title)) {

            tvTitle.setText("");
        } else {
            tvTitle.setText(title);
        }


        // Brings up the keyboard on the title field as the screen opens.
        imm.showSoftInput(posttitle, InputMethodManager.SHOW_FORCED);
        // Comparing the constant with ACTION means a missing extra (null) simply matches neither
        // branch, and no picker opens.
        if (ACTION_SHOOT.equals(ACTION)) {
            //拍摄视频
            MyTool.startShordVideoRecordActivity(PostShortVideoActivity.this, CHOOSE_REQUEST_CODE_RECORD);
        } else if (ACTION_CHOOSE.equals(ACTION)) {
            //添加视频
            MyTool.openGallery(this, 2, 1, 2, CHOOSE_REQUEST_CODE_CHOOSE, false, false, 0, 1);
        }

        // The subtitle and keyword fields are hidden, but addPost still sends their current text.
        post_smalltitle.setVisibility(View.GONE);
        post_keywords.setVisibility(View.GONE);

    }

    /**
     * Dispatches clicks on the post, back, record and gallery controls; the record and gallery
     * controls each have two views that share one branch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_post:
                //发布
                tvPost.setClickable(false);
                CINAPP.getInstance().logE("tid = " + tid);
                // Checks run in order: title, then at least one video, then the agreement
                // checkbox. Only the first failure is reported.
                if (TextUtils.isEmpty(posttitle.getText().toString())) {
                    showToast("请输入视频标题");
                    tvPost.setClickable(true);
                    return;
                }
                if (MyTool.getCountOfVideo(selectList) < 1) {
                    showToast("请添加视频");
                    tvPost.setClickable(true);
                    return;
                }
                if (!rb_rule.isChecked()) {
                    showToast("请阅读并同意《上传协议》");
                    tvPost.setClickable(true);
                    return;
                }
                imm.hideSoftInputFromWindow(posttitle.getWindowToken(), 0);
                // Resets getVideoURL_time before each publish attempt.
                getVideoURL_time = 0;
                pd.show();
                addPost();

                break;
            case R.id.img_back:
                //返回
                imm.hideSoftInputFromWindow(posttitle.getWindowToken(), 0);
                this.finish();
                break;
            // Recording needs camera permission, which getPermission requests before it opens the
            // recorder.
            case R.id.btn_camera:
            case R.id.ll_record:
                //拍摄视频
                imm.hideSoftInputFromWindow(posttitle.getWindowToken(), 0);
                getPermission();

                break;
            // The gallery needs only storage permission, and it refuses to open once a video is
            // already selected, which keeps the limit at one video.
            case R.id.btn_gallery:
            case R.id.ll_gallery:
                //添加视频
                PermissionUtils.permission("android.permission-group.STORAGE")
                        .callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                imm.hideSoftInputFromWindow(posttitle.getWindowToken(), 0);
                                if (MyTool.getCountOfVideo(selectList) >= 1) {
                                    showToast("选择视频数目已达到上限！");
                                } else {
                                    MyTool.openGallery(PostShortVideoActivity.this, 2, 1, 2, CHOOSE_REQUEST_CODE_CHOOSE, false, false, 0, 1);
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                showToast("您拒绝此项授权，无法选择手机视频");
                            }
                        })
                        .request();


                break;

        }
    }

    /**
     * Asks for the camera permission group. Once it is granted, the recorder opens with
     * CHOOSE_REQUEST_CODE_RECORD unless a video is already selected, in which case only a limit
     * toast is shown.
     */
    public void getPermission() {
        PermissionUtils.permission("android.permission-group.CAMERA")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        if (MyTool.getCountOfVideo(selectList) >= 1) {
                            showToast("选择视频数目已达到上限！");
                        } else {
                            MyTool.startShordVideoRecordActivity(PostShortVideoActivity.this, CHOOSE_REQUEST_CODE_RECORD);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        showToast("您拒绝此项授权，无法录制视频");
                    }
                })
                .request();
    }

    /**
     * Sends the publish request with Volley. A parsed success code sets result 9999 and shows the
     * countdown popup. A parse failure, a non-success code or a network error re-enables the post
     * button and shows a message. This method is also called from onEventMainThread, not just from
     * the post button.
     */
    private void addPost() {
        pd.show();
        CINAPP.getInstance().logE("addPost ", "url = " + "https://api.example/index.php/api/video/addVideo");

        StringRequest mySringRequest = new StringRequest(Request.Method.POST, "https://api.example/index.php/api/video/addVideo",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("addPost", response);
                        pd.dismiss();

                        // A null result means the body could not be parsed into ReturnData, and it
                        // is treated as a generic error.
                        ReturnData mReturnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (mReturnData == null) {
                            showErrorMsg();
                            tvPost.setClickable(true);
                        } else {
                            if (mReturnData.getCode() == Constant.Success) {
                                Intent intent = new Intent();
                                // Result code 9999 tells the launching screen that a video was
                                // published.
                                setResult(9999, intent);
                                showPop();
                            } else {

                                showToast(mReturnData.getMsg());

                                tvPost.setClickable(true);
                            }
                        }

                        pd.dismiss();

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CINAPP.getInstance().logE("aaa", error.toString());

                        tvPost.setClickable(true);
                        showToast("发布没有成功，请稍后重试");
                        pd.dismiss();
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("classid", "7");
                map.put("vtype", "1");
                map.put("title", posttitle.getText().toString());
                map.put("ftitle", "");
                map.put("smalltitle", post_smalltitle.getText().toString());
                map.put("keywords", post_keywords.getText().toString());
                map.put("description", post_description.getText().toString());
                // Both duration and videoid come from the first selected item. The checks before
                // each call require at least one video, and videoid is the id that onUploadSucceed
                // stored on that item.
                map.put("duration", DateUtils.timeParse(selectList.get(0).getmLocalMedia().getDuration()) + "");
                //上传视频获取的VideoID
                map.put("videoid", selectList.get(0).getId());
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                //是否是原创，1：原创 0：非原创
                if (R.id.rb_original == rg_original.getCheckedRadioButtonId()) {
                    iforiginal = 1;
                } else {

                    iforiginal = 0;
                }

                map.put("iforiginal", iforiginal + "");

                //视频信息
                File file = new File(selectList.get(0).getmLocalMedia().getPath());

                String savePath = MyTool.getFolder() + file.getName();

                JSONObject videoInfo = new JSONObject();
                try {
                    videoInfo.put("uid", CINAPP.getInstance().getUId() + "");
                    videoInfo.put("name", file.getName());
                    videoInfo.put("path", savePath);
                    videoInfo.put("url", "");
                    videoInfo.put("size", "");
                    videoInfo.put("ext", ".mp4");
                    videoInfo.put("thumb", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                map.put("videoinfo", videoInfo.toString() + "");

                // only the parameter names are logged, the values carry the access token and secret
                CINAPP.getInstance().logE("addPost", "params = " + map.keySet());

                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        requestQueue.add(mySringRequest);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("PostVideoActivity requestCode= " + requestCode, " resultCode = " + resultCode);
        // The pair 123/321 is accepted but does nothing.
        if (requestCode == 123 && resultCode == 321) {
        } else if (requestCode == CHOOSE_REQUEST_CODE_RECORD) {
            // RECORD_VIDEO
            if (resultCode == RESULT_OK && data != null) {
                // The recorder returns its file path in the "output_path" extra. The LocalMedia is
                // filled in here with the duration, video type and mime type 2, because it does
                // not come from the gallery picker.
                String path = data.getStringExtra("output_path");
                PictureMimeType.fileToType(new File(path));
                LocalMedia media = new LocalMedia();
                media.setPath(path);
                int duration = PictureMimeType.getLocalVideoDuration(path);
                String videoType = PictureMimeType.createVideoType(path);
                media.setPictureType(videoType);
                media.setDuration(duration);
                media.setMimeType(2);
                SelectMediaData mSelectMediaData = new SelectMediaData(2, media);
                getSTSToken(mSelectMediaData);
            } else if (resultCode == RESULT_CANCELED) {
                showToast("用户取消录制");
            }
        } else if (requestCode == CHOOSE_REQUEST_CODE_CHOOSE) {
            // CHOOSE_VIDEO
            if (resultCode == RESULT_OK) {

                CINAPP.getInstance().logE(" CHOOSE_REQUEST_CODE= ");
                List<LocalMedia> temp = PictureSelector.obtainMultipleResult(data);
                CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE= " + temp.size());

                // oldSelectList is the same list object as selectList, not a copy.
                List<SelectMediaData> oldSelectList = selectList;
                uploadCount = 0;
                isPdCancel = false;
                for (LocalMedia media : temp) {
                    CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE= " + media.getPath());
                    String pictureType = media.getPictureType();
                    CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE pictureType = " + pictureType);
                    // Media already in the list is added again without a new upload. Media not in
                    // the list counts toward uploadCount and starts its own token-and-upload
                    // sequence.
                    SelectMediaData mySelectMediaData = MyTool.isInSelectList(oldSelectList, media);
                    CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE mySelectMediaData = ");
                    if (mySelectMediaData == null) {
                        uploadCount++;
                        getSTSToken(new SelectMediaData(2, media));
                    } else {
                        selectList.add(mySelectMediaData);
                        videoGridAdapter.notifyDataSetChanged();

                    }

                }
                // Refreshes the grid with the current list. Newly uploaded items appear only
                // later, when onUploadSucceed replaces the list.
                videoGridAdapter.setList(selectList);
                videoGridAdapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * Creates the shared progress dialog used by both the upload and the publish steps. Touching
     * outside does not close it, but the back key cancels it. Cancelling only sets isPdCancel and
     * does not stop any request or upload in progress.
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
     * Shows the non-cancelable success popup, then starts the countdown thread. dialog is assigned
     * before the thread starts, so MyThread always has a dialog to dismiss. The close button
     * dismisses the dialog, interrupts the countdown and finishes the activity at once.
     */
    private void showPop() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.popup_view, null, false);
        builder.setView(view);
        builder.setCancelable(false);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_content = view.findViewById(R.id.tv_content);
        btn_close = view.findViewById(R.id.btn_close);
        tv_title.setText(getString(R.string.title_postvideo));
        tv_content.setText(getString(R.string.content_postvideo));
        btn_close.setText(getString(R.string.close_dialog, "5"));
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                myThread.interrupt();
                finish();
            }
        });
        dialog = builder.show();

        myThread = new Thread(new MyThread());

        myThread.start();

    }

    /**
     * Set to 0 before each publish attempt.
     */
    public int getVideoURL_time = 0;

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * The upload client exists only after uploadVideo has run, so the null check covers the time
     * before any upload.
     */
    @Override
    public void onResume() {
        super.onResume();
        CINAPP.getInstance().logE("aliyunVodPlayer PostVideoActivity activity  &onResume--->");
        //恢复继续上传
        if (vodsVideoUploadClient != null) {
            vodsVideoUploadClient.resume();
        }
    }

    /**
     * Pauses a running upload while the activity is in the background; onResume continues it.
     */
    @Override
    public void onPause() {
        super.onPause();
        //暂停上传
        if (vodsVideoUploadClient != null) {
            vodsVideoUploadClient.pause();
        }
    }

    /**
     * Releases the upload client and unregisters from EventBus, which matches the register call in
     * onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //释放对象
        if (vodsVideoUploadClient != null) {
            vodsVideoUploadClient.release();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取阿里sts
     **/
    private void getSTSToken(final SelectMediaData mSelectMediaData) {
        pd.show();
        File videoPathFile = new File(mSelectMediaData.getmLocalMedia().getPath());
        if (!videoPathFile.exists()) {
            showToast("文件不存在");
            pd.dismiss();
            return;
        }

        String url = CINAPP.getInstance().getMethodGETUrl("https://api.example/index.php/api/video/getAliOssToken");

        StringRequest myReq = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // the response carries the STS credentials, so it is not logged
                        CINAPP.getInstance().logE("getOssToken", "token response received");
                        AliOssTokenData mAliOssTokenData = MyTool.GsonToBean(response, AliOssTokenData.class);

                        if (mAliOssTokenData != null && mAliOssTokenData.getCode() == Constant.Success) {
                            CINAPP.getInstance().setAccessKeyId(mAliOssTokenData.getData().getAccessKeyId());
                            CINAPP.getInstance().setAccessKeySecret(mAliOssTokenData.getData().getAccessKeySecret());
                            CINAPP.getInstance().setSecurityToken(mAliOssTokenData.getData().getSecurityToken());
                            CINAPP.getInstance().setExpiration(mAliOssTokenData.getData().getExpiration());
                            uploadVideo(mAliOssTokenData, mSelectMediaData);
                        } else {
                            showToast("上传失败！");
                            pd.dismiss();
                        }

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showToast("上传失败！");
                        pd.dismiss();
                        CINAPP.getInstance().logE("getOssToken", error.toString());

                    }
                });

        // Gets the queue again if it was never set, so the request can still be sent.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(myReq);

    }

    /**
     * Uploads the video and a generated thumbnail with the credentials from getSTSToken. Any
     * earlier client is released first, so the field always holds the one client that the
     * lifecycle methods pause, resume and release. When a thumbnail cannot be made, the code only
     * shows a toast and carries on with that image path.
     */
    public void uploadVideo(AliOssTokenData data, final SelectMediaData mSelectMediaData) {
        String videoPath = mSelectMediaData.getmLocalMedia().getPath();
        String imagePath = MyTool.getVideoThumb(videoPath);

        // The timeouts are in milliseconds: 150 * 1000 = 150000, which is 150 seconds.
        VodHttpClientConfig vodHttpClientConfig = new VodHttpClientConfig.Builder()
                .setMaxRetryCount(3) // set the number of retries to 3
                .setConnectionTimeout(150 * 1000)   //set the connection timeout to 150s
                .setSocketTimeout(150 * 1000)      //set the socket timeout to 150s
                .build();
        SvideoInfo svideoInfo = new SvideoInfo();
        svideoInfo.setTitle(new File(videoPath).getName());  // required, the video title
        svideoInfo.setDesc("");  // optional, the video description
        svideoInfo.setCateId(1); // optional, the sub classification id of the video;
        if (imagePath == null || !(new File(imagePath).exists())) {
            showToast("视频截图失败");
        }

        CINAPP.getInstance().logE("videoPath = " + videoPath + ", imagePath = " + imagePath + ",File exists = " + new File(videoPath).exists());
        VodSessionCreateInfo vodSessionCreateInfo = new VodSessionCreateInfo.Builder()
                .setImagePath(imagePath)                                                 //the local path of the image file. To upload the image you can use VODSVideoUploadClient.uploadWithImageUrl() or uploadWithVideoAndImg().
                .setVideoPath(videoPath)                                                //the local path of the video file
                .setAccessKeyId(data.getData().getAccessKeyId())                         //The acquired accessKeyId
                .setAccessKeySecret(data.getData().getAccessKeySecret())                      //The acquired accessKeySecret
                .setSecurityToken(data.getData().getSecurityToken())                         //The acquired securityToken
                .setExpriedTime(data.getData().getExpiration())
                .setRequestID(null)
                .setIsTranscode(true)                  //transcode the video after upload
                .setSvideoInfo(svideoInfo).setVodHttpClientConfig(vodHttpClientConfig).build();
        if (vodsVideoUploadClient != null) {
            vodsVideoUploadClient.release();
        }
        vodsVideoUploadClient = new VODSVideoUploadClientImpl(getApplicationContext());
        vodsVideoUploadClient.init();
        vodsVideoUploadClient.uploadWithVideoAndImg(vodSessionCreateInfo, new VODSVideoUploadCallback() {
            @Override
            public void onUploadSucceed(final String videoId, final String imageUrl) {
                CINAPP.getInstance().logE("onUploadSucceed videoId:" + videoId + ", imageUrl" + imageUrl);
                uploadCount--;
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSelectMediaData.setId(videoId);
                        mSelectMediaData.setUpdatedPath(imageUrl);
                        selectList = new ArrayList<>();

                        selectList.add(mSelectMediaData);
                        videoGridAdapter.setList(selectList);
                        videoGridAdapter.notifyDataSetChanged();
                        showToast("上传成功");

                    }
                });
            }

            @Override
            public void onUploadFailed(String code, String message) {
                showToast("上传失败！" + "code = " + code + ",message = " + message);

                CINAPP.getInstance().logE("onUploadFailed == code = " + code + ", message =" + message);
                pd.dismiss();
            }

            @Override
            public void onUploadProgress(long uploadedSize, long totalSize) {
            }

            @Override
            public void onSTSTokenExpried() {
                CINAPP.getInstance().logE("onSTSTokenExpried");
                showToast("上传失败！" + "STSTokenExpried");
                pd.dismiss();
            }

            @Override
            public void onUploadRetry(String code, String message) {
                showToast("上传失败！" + "onUploadRetry" + "code" + code + "message" + message);

                CINAPP.getInstance().logE("onUploadRetry" + "code" + code + "message" + message);
                pd.dismiss();
            }

            @Override
            public void onUploadRetryResume() {
                CINAPP.getInstance().logE("onUploadRetryResume");
            }
        });

        CINAPP.getInstance().logE("start");
    }

    /**
     * Runs on the posting thread because of ThreadMode.POSTING, and it also receives sticky
     * events. Only one specific message string triggers action. That event is removed from the
     * sticky store so that a later registration does not handle it again. The post is then re-sent
     * if the dialog exists and a video is selected.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    @Override
    public void onEventMainThread(FirstEvent event) {
        String msg = "onEventMainThread收到了消息 PostMessage：" + event.getMsg();
        CINAPP.getInstance().logE("onEventPost", msg);

        if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            EventBus.getDefault().removeStickyEvent(event);
            if (pd != null && MyTool.getCountOfVideo(selectList) >= 1) {
                addPost();
            }
        }

    }

    /**
     * Applies the exit animation on every way the screen closes: the back button, the close button
     * and the countdown.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.bottom_silent, R.anim.pop_exit_anim);
    }

}
