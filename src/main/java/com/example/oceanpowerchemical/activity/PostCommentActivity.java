/*
 * Lets a signed-in user write a reply to a forum post, attach images, videos and documents, and
 * send it with Volley. Typed text is mirrored into a LitePal draft row keyed by post id and user
 * id; the row is restored when the screen opens and deleted after a successful send. Each newly
 * picked image, video or document is uploaded to Alibaba OSS and added to selectList or
 * selectFileList once the upload succeeds. Then the whole selection is registered through
 * temporary, whose reply fills each item's aid. addComment finally posts the text with JSON
 * descriptions of both lists, so an item only carries an aid after registration has answered.
 */
package com.example.oceanpowerchemical.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.GridImageAdapter;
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
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.TempData;
import com.example.oceanpowerchemical.json.TranstypeData;
import com.example.oceanpowerchemical.model.PostCommentDraft;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.example.oceanpowerchemical.widget.FullyGridLayoutManager;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.google.gson.Gson;
import com.leon.lfilepickerlibrary.LFilePicker;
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
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * Keeps all reply state in fields shared by three kinds of code: UI callbacks, OSS upload
 * callbacks that hop to the UI thread, and Volley getParams overrides. The overrides read these
 * fields when the request is actually sent, not when it is queued.
 */
public class PostCommentActivity extends SlidingActivity implements View.OnClickListener {
    /**
     * One progress dialog for a whole upload batch. The first upload of the batch shows it. It is
     * closed when uploadCount reaches zero or when the registration reply succeeds.
     */
    public ProgressDialog pd;
    /**
     * String handed back by the FMAgent callback. It stays null until that callback fires, and
     * string concatenation then sends the text "null" as black_box in addComment.
     */
    public String tdBlackBox;
    public GridImageAdapter videoGridAdapter;
    /**
     * c_post_id is sent as tid and c_comment_id, when non-empty, as pid; postid is used only as
     * the key of the local draft row.
     */
    public String c_post_id, c_t_id, c_comment_id;
    public String postid;
    public int tid;
    public UploadedFileAdapter myFileAdapter;
    public InputMethodManager imm;
    public String title = "";
    public List<String> imgId = new ArrayList<>();
    public List<String> imgPath = new ArrayList<>();
    public List<String> videoId = new ArrayList<>();
    public List<String> videoPath = new ArrayList<>();
    public String typeid = "";
    /**
     * Media shown in the grid: type 1 images and type 2 videos come from the picker, type 11
     * server videos come back from another screen. Picked items join the list only after their
     * upload succeeds; type 11 entries are added directly.
     */
    public List<SelectMediaData> selectList = new ArrayList<>();
    public String ACTION = "";
    /**
     * Uploads started in the current batch that have not yet answered. A new pick result resets it
     * to zero, each new upload adds one and each success or failure subtracts one.
     */
    public int uploadCount = 0;
    /**
     * Set when pd is cancelled, either by the back key or by pd.cancel after the last failure.
     * While it is set and uploads remain, a success skips the dialog dismissal and the
     * registration call. Each new pick result clears it.
     */
    public boolean isPdCancel = false;
    /**
     * Uploaded documents (type 4) listed by myFileAdapter. The file picker offers at most 9 minus
     * this list's size per pick.
     */
    public List<SelectMediaData> selectFileList = new ArrayList<>();
    @BindView(R.id.noScrollgridview_file)
    public RecyclerView noScrollgridview_file;
    @BindView(R.id.noScrollVideogridview)
    public RecyclerView noScrollVideogridview;
    @BindView(R.id.tv_post)
    public TextView tv_post;
    @BindView(R.id.et_content)
    public EditText et_content;
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.rb_dongtai)
    public CheckBox rbDongtai;
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    /**
     * Server videos parsed from the latest 111 or 222 result; they are copied into selectList as
     * type 11 entries.
     */
    public List<GetVideoDetialData.DataBean> fromPostDataBean = new ArrayList<>();

    /**
     * Sent unchanged as the synchro parameter; the checkbox listener in onCreate switches it
     * between "1" and "0".
     */
    public String synchro = "1";//是否发表到动态
    /**
     * Holds the last generated object-name suffix; every fileMiddleName call overwrites it, so
     * with several uploads only the newest value survives.
     */
    public String fileMiddleName = "";
    @BindView(R.id.tv_img)
    public TextView tv_img;
    @BindView(R.id.tv_file_number)
    public TextView tv_file_number;
    //上传附件
    @BindView(R.id.rl_file)
    public RelativeLayout rl_file;
    public RequestQueue requestQueue;
    public Dialog dialog;
    public TextView tv_choose, dialog_close, dialog_btn_close, dialog_btn_chongzhi;
    public EditText editText;
    /**
     * Credit type id sent with every document in addComment. It keeps "3" unless the user picks an
     * entry that has a matching id in listprov.
     */
    public String transType = "3";
    /**
     * Labels for the credit-type chooser. This default single entry has no matching listprov id,
     * so picking it changes the labels only, not transType.
     */
    public String[] provs = {"下载所需财富"};
    public List<TranstypeData.DataBean> list = new ArrayList<>();
    /**
     * Copy of the server list kept index-aligned with provs, so the label at index i and the id at
     * index i describe the same type.
     */
    public List<TranstypeData.DataBean> listprov = new ArrayList<>();
    /**
     * Index preselected in the chooser; it remembers the user's last choice across openings.
     */
    public int provsize = 0;

    /**
     * Gallery and camera both use this code, so both results land in the same branch of
     * onActivityResult.
     */
    public static final int CHOOSE_REQUEST_CODE_IMAGE = 550;
    /**
     * Handled in the same branch as the image code.
     */
    public static final int CHOOSE_REQUEST_CODE_VIDIO = 551;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_comment);
        ButterKnife.bind(this);
        // Unregistered in onDestroy. Because the subscriber is sticky, a FirstEvent posted earlier
        // is delivered during this call.
        EventBus.getDefault().register(this);
        c_post_id = getIntent().getStringExtra("c_post_id");
        c_t_id = getIntent().getStringExtra("c_t_id");
        c_comment_id = getIntent().getStringExtra("c_comment_id");
        postid = getIntent().getStringExtra("postid");
        CINAPP.getInstance().logE("数据库:帖子ID：" + postid);
        et_content.setFocusable(true);
        et_content.setFocusableInTouchMode(true);
        et_content.requestFocus();
        //查询回复帖子的草稿回复内容
        List<PostCommentDraft> content = LitePal.where("postid=? and userid=?", postid, String.valueOf(CINAPP.getInstance().getUId())).find(PostCommentDraft.class);
        // Only the first matching draft is used, since the watcher keeps a single row per post and
        // user by updating it. setSelection puts the cursor after the restored text.
        if (content.size() > 0) {
            et_content.setText(content.get(0).getCommentContent());
            et_content.setSelection(content.get(0).getCommentContent().length());
        } else {
            et_content.setHint("回复他...");
        }
        // The watcher is attached after the draft text is set, so restoring the draft does not
        // write it back to the database.
        setTitleAndContent();
        init();
        initZenbeDex();
        // The checkbox state maps straight onto synchro: checked gives "1", unchecked gives "0".
        rbDongtai.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                synchro = "1";
            } else {
                synchro = "0";
            }
        });
    }

    //初始化数据
    private void init() {

        // pd must exist before any upload calls pd.show or pd.isShowing, so the dialog is built
        // first.
        initDialog();
        requestQueue = CINAPP.getInstance().getRequestQueue();

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imgId.add("");
        imgPath.add("");
        // Three-column grid for the media thumbnails.
        FullyGridLayoutManager manager2 = new FullyGridLayoutManager(this,
                3, GridLayoutManager.VERTICAL, false);
        noScrollVideogridview.setLayoutManager(manager2);
        myFileAdapter = new UploadedFileAdapter(selectFileList);
        myFileAdapter.setEnableLoadMore(false);
        myFileAdapter.loadMoreEnd(false);
        tv_file_number.setVisibility(View.GONE);
        noScrollgridview_file.setLayoutManager(new LinearLayoutManager(mContext));
        noScrollgridview_file.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(mContext, R.color.transparent)));
        noScrollgridview_file.setAdapter(myFileAdapter);
        // Tapping the delete view of a row removes that document from selectFileList through
        // delCollections.
        myFileAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(final BaseQuickAdapter adapter, final View view, final int position) {
                switch (view.getId()) {
                    case R.id.tv_del:
                        delCollections(position);
                        break;
                }
                return false;
            }
        });
        //为附件列表设置点击事件
        noScrollgridview_file.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A row tap only toggles the row's checkbox while the adapter is in delete mode;
                // otherwise the tap does nothing.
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
        videoId.add("");
        videoPath.add("");
        videoGridAdapter = new GridImageAdapter(getApplicationContext(), null);
        videoGridAdapter.setList(selectList);
        videoGridAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                //预览视频或者音频
                if (selectList.size() > 0) {
                    // Type 11 entries are server videos whose id text is a number, so they open in
                    // VideoSwitchActivity by play id. Local items are previewed with
                    // PictureSelector according to their mime type.
                    if (selectList.get(position).getType() == 11) {
                        int id = Integer.parseInt(selectList.get(position).getId());
                        Intent intent = new Intent(PostCommentActivity.this, VideoSwitchActivity.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("classid", 7);
                        intent.putExtra("FromDeepLink", 1);
                        intent.putExtra("playid", id);
                        startActivity(intent);
                    } else {
                        LocalMedia media = selectList.get(position).getmLocalMedia();
                        String pictureType = media.getPictureType();

                        // pictureToVideo turns the mime string into 1 for image, 2 for video or 3
                        // for audio, which the cases below handle; any other value shows nothing.
                        int mediaType = PictureMimeType.pictureToVideo(pictureType);
                        switch (mediaType) {
                            case 1:
                                // 预览图片
                                PictureSelector.create(PostCommentActivity.this).externalPicturePreview(0, Arrays.asList(media));
                                break;
                            case 2:
                                // 预览视频
                                PictureSelector.create(PostCommentActivity.this).externalPictureVideo(media.getPath());
                                break;
                            case 3:
                                // 预览音频
                                PictureSelector.create(PostCommentActivity.this).externalPictureAudio(media.getPath());
                                break;
                        }
                    }
                }
            }
        });
        noScrollVideogridview.setAdapter(videoGridAdapter);

        tv_post.setOnClickListener(this);


        // Opens the keyboard at once so the user can type straight into the focused reply field.
        imm.showSoftInput(et_content, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Installs a watcher that keeps the draft row in step with the reply text. After each change
     * that leaves the field non-empty, it updates the first row found for this post and user, or
     * inserts a new one. Clearing the field writes nothing, so the previous draft text stays
     * stored.
     */
    public void setTitleAndContent() {
        //回复内容草稿箱

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    //回复帖子草稿箱
                    List<PostCommentDraft> comments = LitePal.where("postid=? and userid=?", postid, String.valueOf(CINAPP.getInstance().getUId())).find(PostCommentDraft.class);
                    if (comments.size() > 0) {
                        // update(id) writes the fields set on this new object onto the existing
                        // row, so editing never creates a second row for the same post and user.
                        PostCommentDraft commentDraft = new PostCommentDraft();
                        commentDraft.setPostid(Integer.valueOf(postid));
                        commentDraft.setUserid(CINAPP.getInstance().getUId());
                        commentDraft.setCommentContent(s.toString());
                        commentDraft.update(comments.get(0).getId());
                        CINAPP.getInstance().logE("数据库:帖子ID:" + postid + "更新ID:" + comments.get(0).getId() + "更新内容:" + comments.get(0).getCommentContent());
                    } else {
                        PostCommentDraft commentDraft = new PostCommentDraft();
                        commentDraft.setPostid(Integer.valueOf(postid));
                        commentDraft.setUserid(CINAPP.getInstance().getUId());
                        commentDraft.setCommentContent(s.toString());
                        commentDraft.save();
                        CINAPP.getInstance().logE("数据库:新建ID:" + commentDraft.getId());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                finish();
                break;
            case R.id.tv_post:
                imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);

                // With documents attached, the credit dialog is shown first and its buttons call
                // addComment; without them the reply is sent at once.
                if (selectFileList != null && selectFileList.size() > 0) {
                    dialogShow();
                } else {
                    addComment();
                }
                break;
            case R.id.tv_img:
            case R.id.ll_gallery:
                //相册
                imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                // The image count is the list size minus both video counts. For example, 4 images
                // and 1 local video give a list of 5, videoCount 1 and CountImg 4, so the gallery
                // allows 5 more.
                int videoCount = MyTool.getCountOfVideo(selectList);
                int videoCountAliyun = MyTool.getMediaDataAliyunVideo(selectList).size();
                int CountImg = selectList.size() - videoCount - videoCountAliyun;
                // Server videos (type 11) and images are exclusive here: any type 11 entry blocks
                // the picker before the image limit is checked.
                if (videoCountAliyun > 0) {
                    showToast("已经添加小视频，不可继续添加图片！");
                    return;
                }
                if (CountImg >= 9) {
                    showToast("选择图片数目已达到上限！");
                    return;
                }
                // 9 - CountImg is passed as the remaining allowance, so the picker never lets the
                // total number of images pass 9.
                MyTool.openGallery(this, 1, 9, 2,
                        CHOOSE_REQUEST_CODE_IMAGE, true, false, 9 - CountImg, 0);
                break;
            case R.id.ll_camera:
                //拍照
                imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                int videoCount2 = MyTool.getCountOfVideo(selectList);
                int videoCountAliyun2 = MyTool.getMediaDataAliyunVideo(selectList).size();
                if (videoCountAliyun2 > 0) {
                    showToast("已经添加小视频，不可继续添加图片！");
                    return;
                }
                int CountImg2 = selectList.size() - videoCount2 - videoCountAliyun2;
                if (CountImg2 >= 9) {
                    showToast("选择图片数目已达到上限！");
                    return;
                }
                // Same allowance rule as the gallery, applied to the camera. Camera results return
                // with the image request code.
                MyTool.openCamera(this, 1, 9, 2, CHOOSE_REQUEST_CODE_IMAGE, false, 9 - CountImg2, 0);
                break;
            case R.id.btn_file:
            case R.id.rl_file:
                //上传附件
                imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                // Disabled so a second tap cannot open another picker; onResume and
                // onActivityResult enable it again.
                rl_file.setClickable(false);
                // The result returns with request code 333. The maximum shrinks with the documents
                // already attached; for example, 6 attached leave room for 3.
                new LFilePicker()
                        .withActivity(this)
                        .withRequestCode(333)
                        .withTitle("文件选择")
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
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the attachment button that was disabled when the picker was launched.
        rl_file.setClickable(true);
    }

    /**
     * Fetches the credit types and passes them to getCombination, which opens the chooser. If the
     * reply cannot be parsed or has a non-success code, the chooser stays closed. Network errors
     * are only logged.
     */
    public void getTranstype() {

        RequestQueue mQueue = CINAPP.getInstance().getRequestQueue();
        String urlString = "https://api.forum.example/index.php/api/topic_post/creditType";
        String mUrl = CINAPP.getInstance().getMethodGETUrl(urlString);
        StringRequest request = new StringRequest(Request.Method.GET, mUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("getOssToken", arg0);
                TranstypeData mTranstypeData = MyTool.GsonToBean(arg0, TranstypeData.class);
                if (mTranstypeData == null) {
                } else if (mTranstypeData.getCode() == Constant.Success) {
                    getCombination(mTranstypeData.getData());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("getOssToken", arg0.toString());
            }
        });
        // Falls back to the application queue if the first lookup returned null.
        if (mQueue == null) {
            mQueue = CINAPP.getInstance().getRequestQueue();
        }
        mQueue.add(request);

    }

    /**
     * 组合下拉菜单
     */
    public void getCombination(List<TranstypeData.DataBean> mList) {
        // Replaces the cached list with the server entries, rebuilds provs with one label per
        // entry and mirrors the entries into listprov. If the server list is empty, provs keeps
        // its previous labels. Either way the chooser opens.
        list.clear();
        for (TranstypeData.DataBean mListBean : mList) {
            list.add(mListBean);
        }
        //拼接选项供以选择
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

    //选择下载附件所需的财富类型
    public void setFont() {

        // Single-choice dialog that preselects provsize. For example, with two server types,
        // tapping index 1 stores 1, shows that name in tv_choose and in the dialog hint, and sets
        // transType to listprov.get(1).getId(). The bound check skips the id when the default
        // label is picked and listprov is empty.
        AndroidTool.showSinglenChoice(this, "下载附件所需", provs, provsize, (dialog, which) -> {
            if (which >= 0) {
                provsize = which;
                tv_choose.setText(provs[which]);
                editText.setHint("下载所需" + provs[which]);
                if (which < listprov.size()) {
                    transType = listprov.get(which).getId();
                }
            }
            dialog.dismiss();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("requestCode= " + requestCode, " resultCode = " + resultCode);
        // The picker has returned, so the attachment button is usable again whatever the result.
        rl_file.setClickable(true);
        // Codes 111 and 222 carry a JSON list of server videos under "gs". Both branches remove
        // every type 11 entry and add one per returned video, so each result replaces the earlier
        // server-video selection instead of adding to it.
        if (requestCode == 111 && resultCode == 111) {
            GetVideoListData getVideoListData = new Gson().fromJson(data.getExtras().getString("gs"), GetVideoListData.class);
            fromPostDataBean = getVideoListData.getData();
            CINAPP.getInstance().logE("requestCode= " + requestCode, " getVideoListData.getData().size() = " + getVideoListData.getData().size());
            Iterator<SelectMediaData> iterator = selectList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getType() == 11) {
                    iterator.remove();
                }
            }
            for (GetVideoDetialData.DataBean dateList : fromPostDataBean) {
                // A type 11 entry stores the video id as text plus its data and thumbnail. It is
                // never uploaded; temporary only lists its id.
                SelectMediaData mediaData = new SelectMediaData("" + dateList.getId(), 11, dateList, dateList.getThumbnail());
                selectList.add(mediaData);
            }
            videoGridAdapter.notifyDataSetChanged();
        } else if (requestCode == 333 && resultCode == RESULT_OK) {
            //上传附件
            List<String> mPaths = data.getStringArrayListExtra("paths");
            List<SelectMediaData> tempImgVideoList = selectFileList;
            // The counter is reset before the loop. Success and failure handlers run on the UI
            // thread only after this method returns, so every increment here happens before any
            // decrement.
            uploadCount = 0;
            isPdCancel = false;
            for (String path : mPaths) {
                CINAPP.getInstance().logE("LeonFilePicker", path);
                // A LocalMedia built only from the path lets the document go through the same
                // duplicate check and upload code as picked media.
                LocalMedia localMedia = new LocalMedia(path, 0, 0, "");
                SelectMediaData myMedia = MyTool.isInSelectList(tempImgVideoList, localMedia);
                // Documents already in selectFileList are skipped, so picking the same file twice
                // uploads it once.
                if (myMedia == null) {
                    uploadCount += 1;
                    uploadOssFile(null, new SelectMediaData(4, localMedia));
                } else {
                    //如果相同 跳过，只上传新添加的文件
                    videoGridAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == 222 && resultCode == 222) {
            GetVideoListData getVideoListData = new Gson().fromJson(data.getExtras().getString("gs"), GetVideoListData.class);
            fromPostDataBean = getVideoListData.getData();
            CINAPP.getInstance().logE("requestCode= " + requestCode, " getVideoListData.getData().size() = " + getVideoListData.getData().size());
            Iterator<SelectMediaData> iterator = selectList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getType() == 11) {
                    iterator.remove();
                }
            }
            for (GetVideoDetialData.DataBean dateList : fromPostDataBean) {
                SelectMediaData mediaData = new SelectMediaData("" + dateList.getId(), 11, dateList, dateList.getThumbnail());
                selectList.add(mediaData);
            }
            videoGridAdapter.notifyDataSetChanged();
        } else if ((requestCode == CHOOSE_REQUEST_CODE_IMAGE || requestCode == CHOOSE_REQUEST_CODE_VIDIO) && resultCode == RESULT_OK) {
            CINAPP.getInstance().logE(" CHOOSE_REQUEST_CODE= ");
            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
            CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE= " + images.size());
            List<SelectMediaData> tempImgVideoList = selectList;
            uploadCount = 0;
            isPdCancel = false;
            for (LocalMedia seldata : images) {
                CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE= " + seldata.getPath());

                String pictureType = seldata.getPictureType();
                CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE pictureType = " + pictureType);
                SelectMediaData myMedia = MyTool.isInSelectList(tempImgVideoList, seldata);
                CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE mySelectMediaData = ");
                if (myMedia == null) {
                    //上传
                    if (pictureType.startsWith("image")) {
                        uploadCount += 1;
                        uploadOssFile(null, new SelectMediaData(1, seldata));
                    } else {
                        uploadCount += 1;
                        uploadOssFile(null, new SelectMediaData(2, seldata));
                    }

                } else {
                    //如果相同 跳过，只上传新添加的图片或者视频
                    videoGridAdapter.notifyDataSetChanged();
                }
            }
            // The refresh shows only items already present; newly uploaded ones appear once their
            // success handler has added them and the registration reply refreshes the grid.
            videoGridAdapter.setList(selectList);
            videoGridAdapter.notifyDataSetChanged();
        }
    }

    private void initDialog() {
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false); // 点击屏幕之外的地方不可以取消进度条
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // While uploads are pending, this flag lets them finish without closing the dialog
                // or registering after each one.
                isPdCancel = true;
            }
        }); // 点击返回键时可以取消进度条
        pd.setMessage("上传中...");
    }

    /**
     * Starts FMAgent in production mode and stores whatever string its callback delivers in
     * tdBlackBox. An init failure is logged and leaves the previous value in place. Runs from
     * onCreate and again before each addComment.
     */
    private void initZenbeDex() {
        try {
            FMAgent.initWithCallback(this, FMAgent.ENV_PRODUCTION, new FMCallback() {
                @Override
                public void onEvent(String backBoxStr) {
                    tdBlackBox = backBoxStr;
                    CINAPP.getInstance().logE("callback_blackbox: " + backBoxStr);
                }
            });

        } catch (FMException exception) {
            CINAPP.getInstance().logE("callback_blackbox: " + exception.getMessage());
        }
    }

    /**
     * Uploads one picked item to OSS. The credentials are the STS key pair and token held by
     * CINAPP. The object key is built from MyTool.getFolder() and a fresh fileMiddleName.
     */
    private void uploadOssFile(AliOssTokenData AliOssData, final SelectMediaData mSelectMediaData) {
        // Only the first upload of a batch shows the dialog; later ones find it already showing.
        if (!pd.isShowing()) {
            pd.show();
        }
        CINAPP.getInstance().logE("uploadOssFile:  getPath = " + mSelectMediaData.getmLocalMedia().getPath());
        File file;
        // Documents (type 4) are uploaded as they are. Images and videos first go through
        // FileUtils.saveBitmapFile, and if that leaves no file on disk, the original path is used
        // instead.
        if (mSelectMediaData.getType() == 4) {
            file = new File(mSelectMediaData.getmLocalMedia().getPath());
        } else {
            file = FileUtils.saveBitmapFile(mSelectMediaData.getmLocalMedia().getPath());
            if (!file.exists()) {
                file = new File(mSelectMediaData.getmLocalMedia().getPath());
            }
        }
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                CINAPP.getInstance().getAccessKeyId(),
                CINAPP.getInstance().getAccessKeySecret(),
                CINAPP.getInstance().getSecurityToken());
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(60 * 1000); // 连接超时
        conf.setSocketTimeout(60 * 1000); // socket超时
        conf.setMaxConcurrentRequest(9); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        String endpoint = "oss-cn-hangzhou.aliyuncs.com";
        // A new client is built for each item, so several picks run several uploads at the same
        // time.
        OSS oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
        String ObjectKey = MyTool.getFolder() + fileMiddleName(file);
        CINAPP.getInstance().logE("ObjectKey", ObjectKey);
        asyncPutObjectFromLocalFile(oss, "your-bucket-name", ObjectKey, file.getAbsolutePath(), mSelectMediaData);
    }

    /**
     * Synchronized so concurrent callers cannot interleave their writes to the shared field. For
     * example, millis 1234567890123 and random 4821 give "1234567890123-4821" followed by whatever
     * FileUtils.getEndType returns for the file name. The random part runs from 0 to 99999, which
     * makes names within one millisecond unlikely to collide.
     */
    public synchronized String fileMiddleName(File file) {
        String s = System.currentTimeMillis() + "-" + new Random().nextInt(100000) + FileUtils.getEndType(file.getName());
        fileMiddleName = s;
        return s;
    }

    /**
     * Starts the upload asynchronously. The success and failure callbacks arrive on an OSS thread,
     * not on the UI thread.
     */
    public void asyncPutObjectFromLocalFile(OSS oss, String testBucket, final String testObject,
                                            String uploadFilePath, final SelectMediaData mSelectMediaData) {
        // 创建上传请求
        PutObjectRequest put = new PutObjectRequest(testBucket, testObject, uploadFilePath);
        CINAPP.getInstance().logE("PutObject", "testBucket = " + testBucket);
        CINAPP.getInstance().logE("PutObject", "testObject = " + testObject);
        CINAPP.getInstance().logE("PutObject", "uploadFilePath = " + uploadFilePath);
        // 异步进度回调检测上传进度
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
                // The id kept for the server is the object key with "forum/" removed. The stored
                // public path is the attachment host followed by the full key.
                mSelectMediaData.setId(testObject.replace("forum/", ""));
                mSelectMediaData.setUpdatedPath("https://attach.forum.example/" + testObject);
                CINAPP.getInstance().logE(uploadCount + " =uploadCount " + ",UpdatedPath =", testObject + " , ID = " + mSelectMediaData.getId());
                // Documents also get a MyFile built from their local path.
                if (mSelectMediaData.getType() == 4) {

                    MyFile myFile = MyTool.initMyFile(mSelectMediaData.getmLocalMedia().getPath());
                    mSelectMediaData.setmMyFile(myFile);
                }


                // This callback runs on the OSS client's own thread, so the lists, the counter,
                // the dialog and the follow-up request are handled on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The success is recorded in the list that matches the item's type before
                        // the counter changes, so registration below already sees this item.
                        if (mSelectMediaData.getType() == 4) {
                            selectFileList.add(mSelectMediaData);
                        } else {
                            selectList.add(mSelectMediaData);
                        }
                        uploadCount -= 1;
                        // When the user has cancelled and other uploads are still pending, this
                        // item stays in its list, but closing the dialog and registering are left
                        // to a later completion.
                        if (uploadCount > 0 && isPdCancel) {
                            return;
                        }
                        if (uploadCount <= 0) {
                            pd.dismiss();
                        }
                        CINAPP.getInstance().logE(uploadCount + " =uploadCount ,runOnUiThread -- UpdatedPath =", testObject);
                        // Both branches register the whole current selection, so each success that
                        // gets this far sends one registration containing every item added so far.
                        // For example, three uploads without a cancel produce three calls, and the
                        // last one lists all three.
                        if (mSelectMediaData.getType() == 4) {
                            //如果是附件，继续如下
                            temporary();

                        } else {
                            temporary();

                        }

                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                    clientException.getMessage();
                }
                if (serviceException != null) {
                    // 服务异常
                    serviceException.getMessage();
                }
                // The counter update runs on the UI thread like the success path. When it reaches
                // zero, pd.cancel also fires the cancel listener, which sets isPdCancel until the
                // next pick result resets it.
                runOnUiThread(() -> {
                    uploadCount -= 1;
                    if (uploadCount <= 0) {
                        pd.cancel();
                    }
                });
                CINAPP.getInstance().logE("uploadVideo", "上传失败！");
                showToast("上传失败！");

            }
        });
    }

    /**
     * Builds the credit dialog once and reuses it afterwards; editText and tv_choose stay in
     * fields that addComment and setFont read. All three buttons dismiss the dialog and send the
     * reply.
     */
    private void dialogShow() {
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.dalog_item_uploadfile, null);
            editText = view.findViewById(R.id.editText);
            dialog_close = view.findViewById(R.id.dialog_close);
            dialog_btn_chongzhi = view.findViewById(R.id.dialog_btn_chongzhi);
            dialog_btn_close = view.findViewById(R.id.dialog_btn_close);
            tv_choose = view.findViewById(R.id.tv_choose);
            tv_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap fetches the credit types again before the chooser opens.
                    getTranstype();

                }
            });
            //关闭
            dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both close buttons clear the typed value, so documents are sent with an
                    // empty content field.
                    dialog.dismiss();
                    editText.setText("");
                    addComment();
                }
            });
            dialog_btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    editText.setText("");
                    addComment();
                }
            });
            //充值
            dialog_btn_chongzhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the close buttons, this keeps the typed value, which addComment puts
                    // into each document's content field.
                    dialog.dismiss();
                    addComment();
                }
            });

            builder.setView(view);
            dialog = builder.create();
        }

        dialog.show();
    }

    //删除已选附件
    private void delCollections(int position) {
        // Removes the entry at the tapped adapter position. Only the local list changes; no
        // request is sent.
        selectFileList.remove(position);
        myFileAdapter.notifyDataSetChanged();
    }

    /**
     * Posts the reply. On success it shows the server message, deletes the draft and closes the
     * screen. On a failure code it shows the message. In every answered case, and on a network
     * error, tv_post becomes clickable again.
     */
    private void addComment() {
        // Runs FMAgent init again so that a fresh tdBlackBox may arrive; the request below can be
        // sent before that callback fires.
        initZenbeDex();
        StringRequest req = new StringRequest(Request.Method.POST, "https://api.forum.example/index.php/api/post_comment/addComment", new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("addComment arg0 = " + arg0);
                ReturnData mReturnData = MyTool.GsonToBean(arg0, ReturnData.class);
                if (mReturnData == null) {
                    showErrorMsg();
                } else {
                    if (mReturnData != null) {
                        if (mReturnData.getCode() == Constant.Success) {
                            showToast(mReturnData.getMsg());
                            imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                            //发布成功，删除草稿
                            List<PostCommentDraft> comments = LitePal.where("postid=? and userid=?", "" + postid, "" + CINAPP.getInstance().getUId()).find(PostCommentDraft.class);
                            if (comments.size() > 0) {
                                LitePal.delete(PostCommentDraft.class, comments.get(0).getId());
                            }

                            finish();
                        } else {
                            showToast(mReturnData.getMsg());//出错后的吐司
                        }
                    }
                }
                tv_post.setClickable(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("aaa", arg0.toString());
                tv_post.setClickable(true);
            }
        }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                List<FileData> fujianList = new ArrayList<>();
                String picsJson = "";
                // Every selectList entry, videos included, becomes FileData(name, id, aid). The
                // aid is set only after temporary's reply has matched the entry.
                if (selectList.size() > 0) {
                    for (int i = 0; i < selectList.size(); i++) {
                        File file = new File(selectList.get(i).getmLocalMedia().getPath());
                        FileData file2 = new FileData(file.getName(), selectList.get(i).getId(), selectList.get(i).getAid());
                        fujianList.add(file2);
                    }
                }
                if (fujianList.size() > 0) {
                    Gson gson = new Gson();
                    picsJson = gson.toJson(fujianList);

                }
                String content = "";
                // editText exists only once the credit dialog has been built; before that,
                // documents are described with an empty content.
                if (editText != null) {
                    content = editText.getText().toString();
                }
                //将附件转换为json数据
                List<FileData> MyFile = new ArrayList<>();
                String MyFileJson = "";
                if (selectFileList.size() > 0) {
                    for (int i = 0; i < selectFileList.size(); i++) {
                        File file = new File(selectFileList.get(i).getmLocalMedia().getPath());
                        // Each document carries the fixed "10", the dialog text, the chosen
                        // transType, its size in bytes and its aid.
                        FileData myFile3 = new FileData(file.getName(), selectFileList.get(i).getId(), "10", content, transType, "" + file.length(), selectFileList.get(i).getAid());
                        MyFile.add(myFile3);
                    }
                }
                if (MyFile.size() > 0) {
                    Gson gson = new Gson();
                    MyFileJson = gson.toJson(MyFile);
                }
                Map<String, String> map1 = new HashMap<String, String>();
                map1.put("user_id", CINAPP.getInstance().getUId() + "");
                map1.put("tid", c_post_id + "");
                map1.put("content", et_content.getText().toString());
                map1.put("accessToken", CINAPP.getInstance().getAccessToken());
                map1.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                // pid is added only when replying to a specific comment; a plain reply to the post
                // omits it.
                if (!TextUtils.isEmpty(c_comment_id)) {
                    map1.put("pid", c_comment_id + "");
                }
                map1.put("black_box", tdBlackBox + "");
                map1.put("pics", picsJson);
                map1.put("fujian", MyFileJson);
                map1.put("synchro", synchro);
                // The final map comes from CINAPP.getMethodPostMap, which receives the plain
                // parameters built above.
                return CINAPP.getInstance().getMethodPostMap(map1);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(req);
    }

    /**
     * Registers every uploaded item with the attachment endpoint. On success it copies each
     * returned aid onto the local item whose id equals the returned attachment name; these aid
     * values are what addComment later sends. Parse failures and network errors only show a toast
     * and leave aid unset.
     */
    private void temporary() {
        String tokenUrl = "https://api.forum.example/index.php/api/topic_post/addAttachment";
        CINAPP.getInstance().logE("tempPost ", "url = " + tokenUrl);
        StringRequest req = new StringRequest(Request.Method.POST, tokenUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("tempPost", arg0);
                TempData mTempData = MyTool.GsonToBean(arg0, TempData.class);
                if (mTempData == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else {
                    if (mTempData != null) {
                        if (mTempData.getCode() == Constant.Success) {
                            // A successful registration closes the progress dialog even if some
                            // uploads are still pending.
                            pd.dismiss();
                            if (selectList.size() > 0) {
                                // Nested scan of local items against returned entries. Each
                                // matching name overwrites the item's aid, so with repeated names
                                // the last entry wins.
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
                                //上传普通附加文件
                                myFileAdapter.notifyDataSetChanged();
                            }
                            // Posting is allowed again once registration has succeeded.
                            tv_post.setClickable(true);

                        } else {
                            showToast(mTempData.getMsg());//出错后的吐司
                        }
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("tempPost", arg0.toString());
                showToast(getResources().getString(R.string.error_message));
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                List<FileData> fujianList = new ArrayList<>();
                List<FileData> filesList = new ArrayList<>();
                String picsJson = "";
                String videoIds = "";
                String videoAliyunIds = "";
                // Splits the media list: type 2 ids and type 11 ids are joined as comma lists, and
                // all other types become image FileData entries.
                if (selectList.size() > 0) {
                    for (int i = 0; i < selectList.size(); i++) {
                        if (selectList.get(i).getType() == 2) {
                            //普通视频
                            videoIds += selectList.get(i).getId() + ",";
                        } else if (selectList.get(i).getType() == 11) {
                            //阿里云小视频
                            videoAliyunIds += selectList.get(i).getId() + ",";
                        } else {
                            //图片
                            File file = new File(selectList.get(i).getmLocalMedia().getPath());
                            FileData file2 = new FileData(file.getName(), selectList.get(i).getId());
                            fujianList.add(file2);
                        }
                    }
                }
                if (fujianList.size() > 0) {
                    Gson gson = new Gson();
                    picsJson = gson.toJson(fujianList);

                }
                //上传普通附加文件
                String addFilesJson = "";
                if (selectFileList.size() > 0) {
                    for (int i = 0; i < selectFileList.size(); i++) {
                        File file = new File(selectFileList.get(i).getmLocalMedia().getPath());
                        // Documents are described with name, id, the fixed "10" and their size in
                        // bytes.
                        FileData files = new FileData(file.getName(), selectFileList.get(i).getId(), "10", "" + file.length());
                        filesList.add(files);
                    }
                }
                // Documents come first, then images, in one combined list.
                filesList.addAll(fujianList);
                if (filesList.size() > 0) {
                    Gson gson = new Gson();
                    addFilesJson = gson.toJson(filesList);

                }
                if (videoIds.length() > 0) {
                    videoIds = videoIds.substring(0, videoIds.length() - 1);
                }
                if (videoAliyunIds.length() > 0) {
                    videoAliyunIds = videoAliyunIds.substring(0, videoAliyunIds.length() - 1);
                }
                CINAPP.getInstance().logE("addPost ", "pics = " + picsJson + ", video = " + videoIds + ", aliyunVideo = " + videoAliyunIds);
                Map<String, String> map1 = new HashMap<String, String>();
                map1.put("user_id", CINAPP.getInstance().getUId() + "");
                if (!TextUtils.isEmpty(picsJson)) {
                    map1.put("fujian", picsJson);
                }
                // When both media and attachments exist, the attachment JSON holds the media
                // too, so the single "fujian" key registers them all.
                if (!TextUtils.isEmpty(addFilesJson)) {
                    map1.put("fujian", addFilesJson);
                }
                CINAPP.getInstance().logE("tempPost", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map1)));
                return CINAPP.getInstance().getMethodPostMap(map1);
            }
        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(req);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the event bus stops delivering to a
        // destroyed Activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventMainThread(FirstEvent event) {
        String msg = "onEventMainThread收到了消息 PostMessage：" + event.getMsg();
        CINAPP.getInstance().logE("onEventPost", msg);
        if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            //token更新后，重新发帖
            addComment();

        }
    }
}
