/*
 * Runs the company-verification form: on creation it loads the user's existing verification record
 * from the server, which fills in the title, contact and image grid and copies the loaded images
 * into oldSselectList. Each new image picked from the gallery is uploaded on its own through
 * uploadImg, and only a successful upload appends the item to selectList, which backs the grid
 * adapter. uploadCount and isPdCancel are shared between onActivityResult and the upload callbacks
 * to decide when the progress dialog closes. Submitting posts the title, the contact, the
 * comma-joined server file names of the current images, and the old names that are no longer
 * present. A successful submit shows a dialog whose background thread ticks recLen down through
 * the handler and closes the screen at zero.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.GridImageAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetImageId;
import com.example.oceanpowerchemical.json.GetTopicCate;
import com.example.oceanpowerchemical.json.RenZhengInfoData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MultipartRequest;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.example.oceanpowerchemical.widget.FullyGridLayoutManager;
import com.google.gson.JsonSyntaxException;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QiYeRenZhengActivity extends SlidingActivity implements View.OnClickListener {

    /**
     * Request code given to MyTool.openGallery by the file-select click and matched in
     * onActivityResult.
     */
    public static final int CHOOSE_REQUEST_CODE_IMAGE = 550;
    /**
     * Also accepted in onActivityResult, where it runs the same picking logic as the image code.
     */
    public static final int CHOOSE_REQUEST_CODE_VIDIO = 551;
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_nofile)
    public TextView tv_nofile;
    @BindView(R.id.tv_shuoming)
    public TextView tv_shuoming;
    @BindView(R.id.tv_ok)
    public TextView tv_ok;
    @BindView(R.id.tv_shuoming_title)
    public TextView tv_shuoming_title;
    @BindView(R.id.ll_date)
    public LinearLayout ll_date;
    @BindView(R.id.tv_date)
    public EditText tv_date;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_name_hint)
    public TextView tv_name_hint;
    @BindView(R.id.tv_img_hint)
    public TextView tv_img_hint;
    @BindView(R.id.tv_post)
    public TextView tvPost;
    @BindView(R.id.et_zhuangtai)
    public EditText et_zhuangtai;
    @BindView(R.id.tv_zhuangtai_time)
    public TextView tv_zhuangtai_time;
    @BindView(R.id.et_phpne)
    public EditText et_phpne;
    @BindView(R.id.tv_name)
    public EditText tv_name;
    @BindView(R.id.no_scroll_videogridview)
    public RecyclerView noScrollVideogridview;
    @BindView(R.id.tv_selfile)
    public TextView tv_selfile;
    /**
     * Read from the launching Intent with -1 as the default; in this class it is only logged on
     * submit.
     */
    public int tid;
    public String title = "";
    public List<String> imgId = new ArrayList<String>();
    public List<String> imgPath = new ArrayList<String>();
    public List<String> videoId = new ArrayList<String>();
    public List<String> videoPath = new ArrayList<String>();
    public List<String> topic_cate = new ArrayList<String>();
    public List<GetTopicCate.DataBean> cateData = new ArrayList<GetTopicCate.DataBean>();

    public String typeid = "";

    public ProgressDialog pd;
    public RequestQueue mRequestQueue;
    public InputMethodManager imm;
    /**
     * Images shown in the grid, handed to the adapter through setList, with notifyDataSetChanged
     * after each change. Picked items join only after their upload succeeds, at which point
     * updatedPath holds the server file name.
     */
    public List<SelectMediaData> selectList = new ArrayList<SelectMediaData>();
    /**
     * Items loaded from the server record; addPost checks each against the current pics string to
     * decide what goes into delpics.
     */
    public List<SelectMediaData> oldSselectList = new ArrayList<SelectMediaData>();

    public GridImageAdapter videoGridAdapter;
    public String ACTION = "";
    /**
     * Uploads started from the current picker batch that have not yet answered. It is reset to 0
     * per batch, raised per new item, and lowered by each response, error or missing file; the
     * progress dialog closes once it is 0 or below.
     */
    public int uploadCount = 0;
    /**
     * Set by the progress dialog's cancel listener; while other uploads are still pending, a
     * success response then returns early without adding its image.
     */
    public boolean isPdCancel = false;
    public AlertDialog dialog;
    public Thread myThread;// 创建子线程
    /**
     * Seconds left on the success dialog's countdown; the handler lowers it on the main thread and
     * MyThread polls it.
     */
    public int recLen = 5;
    public Button btn_close;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geren_renzheng);
        ButterKnife.bind(this);
        // Needed for the sticky RenZheng_delImg events handled in onEventMainThread; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        tid = getIntent().getIntExtra("tid", -1);
        title = getIntent().getStringExtra("title");
        ACTION = getIntent().getStringExtra("ACTION");

        // Must be set before getRenZhengInfo runs, because that method returns early on a null
        // queue.
        mRequestQueue = CINAPP.getInstance().getRequestQueue();
        init();
        getRenZhengInfo();
    }

    private void init() {
        tv_shuoming_title.setText("企业认证说明");
        tvTitle.setText("企业认证头衔");
        tv_shuoming.setText(Html.fromHtml(getString(R.string.renzheng_qiye_hint)));
        tv_img_hint.setText(getString(R.string.renzheng_qiye_img_hint));
        tv_name_hint.setVisibility(View.VISIBLE);
        // pd has to exist before any upload calls pd.show().
        initDialog();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        imgId.add("");
        imgPath.add("");

        // Four columns laid out vertically for the image grid.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        noScrollVideogridview.setLayoutManager(manager);

        videoId.add("");
        videoPath.add("");
        videoGridAdapter = new GridImageAdapter(getApplicationContext(), null, null, 1);
        videoGridAdapter.setList(selectList);
        videoGridAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards against indexing an empty list; the clicked position indexes straight
                // into selectList.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position).getmLocalMedia();
                    // The value is switched on as 1, 2 or 3 to pick image, video or audio preview;
                    // any other value does nothing.
                    int pictureType = PictureMimeType.pictureToVideo(media.getPictureType());
                    switch (pictureType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(QiYeRenZhengActivity.this).externalPicturePreview(0, Arrays.asList(media));
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(QiYeRenZhengActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(QiYeRenZhengActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
        noScrollVideogridview.setAdapter(videoGridAdapter);

        tvPost.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        tv_selfile.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        // Forces the keyboard open for the name field; onResume hides it again 500 ms later.
        imm.showSoftInput(tv_name, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void onResume() {
        super.onResume();
        Handler delayHandler = new Handler();
        // Runs after every resume, including the first, so the keyboard forced open in init is
        // hidden again after 500 ms.
        delayHandler.postDelayed(new Runnable() {

            public void run() {
                imm.hideSoftInputFromWindow(tv_name.getWindowToken(), 0);
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                imm.hideSoftInputFromWindow(tv_name.getWindowToken(), 0);
                finish();
                break;
            // Submits the same way as tv_post but does not disable itself first.
            case R.id.tv_ok:
                imm.hideSoftInputFromWindow(tv_name.getWindowToken(), 0);
                addPost();
                break;
            case R.id.tv_post:
                // Stays unclickable until the request answers; every outcome except success turns
                // it back on.
                tvPost.setClickable(false);
                CINAPP.getInstance().logE("tid = " + tid);
                CINAPP.getInstance().logE("title", typeid);
                imm.hideSoftInputFromWindow(tv_name.getWindowToken(), 0);
                addPost();
                break;
            case R.id.tv_selfile:
                imm.hideSoftInputFromWindow(tv_name.getWindowToken(), 0);
                // Videos are counted apart so only images count toward the 16 cap. The remaining
                // allowance 16 - picSelectCount goes to the picker; with 10 images already chosen
                // it is 6.
                int videoSelectCount = MyTool.getCountOfVideo(selectList);
                int picSelectCount = selectList.size() - videoSelectCount;
                if (picSelectCount >= 16) {
                    showToast("选择图片数目已达到上限！");
                } else {
                    MyTool.openGallery(QiYeRenZhengActivity.this, 1, 16,
                            2, CHOOSE_REQUEST_CODE_IMAGE, true, false, (16 - picSelectCount), 0);
                }
                break;
            default:
                break;
        }
    }

    private void addPost() {
        CINAPP.getInstance().logE("addPost ", "url = "
                + "https://bbs.forum.example/plugin.php?id=nimba_verify:appconfig&do=com");
        // POST to the verification config endpoint; only a success code leads to showPop, and the
        // other outcomes re-enable tv_post.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://bbs.forum.example/plugin.php?id=nimba_verify:appconfig&do=com",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("addPost", s);
                        ReturnData rd = MyTool.GsonToBean(s, ReturnData.class);
                        if (rd != null && rd.getCode() == Constant.Success) {
                            showPop();
                        } else if (rd != null) {
                            showToast(rd.getMsg());
                            tvPost.setClickable(true);
                        } else {
                            showErrorMsg();
                            tvPost.setClickable(true);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        CINAPP.getInstance().logE("aaa", volleyError.toString());
                        // A network failure only logs and re-enables the button; no message is
                        // shown to the user.
                        tvPost.setClickable(true);
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                String pics = "";
                String delPics = "";
                if (selectList.size() > 0) {
                    for (int i = 0; i < selectList.size(); i++) {
                        // Each entry adds its server file name plus a comma; for example a.jpg and
                        // b.jpg give "a.jpg,b.jpg,".
                        pics = pics + selectList.get(i).getUpdatedPath() + ",";
                    }
                }
                for (SelectMediaData mSelectMediaData : oldSselectList) {
                    CINAPP.getInstance().logE("addPost ", "mSelectMediaData.getUpdatedPath() = "
                            + mSelectMediaData.getUpdatedPath() + ", pics.indexOf(mSelectMediaData.getUpdatedPath()) = "
                            + pics.indexOf(mSelectMediaData.getUpdatedPath()));
                    // An old image counts as kept when its name occurs as a whole entry in the
                    // comma-joined pics string; otherwise it goes
                    // into delPics so the server drops it.
                    if (("," + pics).indexOf("," + mSelectMediaData.getUpdatedPath() + ",") < 0) {
                        delPics = delPics + mSelectMediaData.getUpdatedPath() + ",";
                    } else {
                        pics.replaceAll(mSelectMediaData.getUpdatedPath() + ",", "");
                    }
                }

                // Drops the trailing comma. For example, pics "a.jpg,b.jpg," becomes
                // "a.jpg,b.jpg", and an old c.jpg not found in it leaves delpics as "c.jpg".
                if (pics.length() > 0) {
                    pics = pics.substring(0, pics.length() - 1);
                }
                if (delPics.length() > 0) {
                    delPics = delPics.substring(0, delPics.length() - 1);
                }

                CINAPP.getInstance().logE("addPost ", "pics = " + pics
                        + ", delpics = " + delPics);
                // uid and username come from the app singleton; the map goes through
                // getMethodPostMap before it is returned.
                Map<String, String> map = new HashMap<>();
                map.put("uid", "" + CINAPP.getInstance().getUId());
                map.put("username", CINAPP.getInstance().getUserName());
                map.put("verify_2_title", tv_name.getText().toString());
                map.put("contact", et_phpne.getText().toString());
                map.put("pics", pics);
                map.put("delpics", delPics);

                CINAPP.getInstance().logE("addPost", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        mRequestQueue.add(stringRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("requestCode= " + requestCode, " resultCode = " + resultCode);
        if (requestCode == 123 && resultCode == 321) {
        } else if (requestCode == CHOOSE_REQUEST_CODE_IMAGE || requestCode == CHOOSE_REQUEST_CODE_VIDIO) {
            // A cancelled pick changes nothing.
            if (resultCode == RESULT_OK) {
                CINAPP.getInstance().logE(" CHOOSE_REQUEST_CODE= ");
                List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE= " + list.size());
                // Same list object as selectList, used for the duplicate lookup.
                List<SelectMediaData> mSelectMediaDatas = selectList;
                // Reset per batch so picno numbering and dialog closing start fresh for these
                // picks.
                uploadCount = 0;
                isPdCancel = false;
                for (LocalMedia media : list) {
                    CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE= " + media.getPath());
                    String type = media.getPictureType();
                    CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE pictureType = " + type);
                    SelectMediaData mSelectMediaData = MyTool.isInSelectList(mSelectMediaDatas, media);
                    CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE mySelectMediaData = ");
                    if (mSelectMediaData == null) {
                        // Each new image gets picno equal to the current grid size plus its place
                        // in this batch. With 2 images shown and 3 new ones picked, picno runs 3,
                        // 4 and 5.
                        if (type.startsWith("image")) {
                            uploadCount++;
                            uploadImg(new SelectMediaData(1, media), selectList.size() + uploadCount);
                        } else {
                            uploadCount++;
                        }
                    } else {
                        // A media item that isInSelectList matches is already in selectList; it
                        // starts no new upload.
                        videoGridAdapter.notifyDataSetChanged();
                    }
                }
                // Runs before any upload answers, so it reflects the list before this batch; the
                // upload callbacks set the placeholder again.
                if (selectList.size() > 0) {
                    tv_nofile.setVisibility(View.GONE);
                } else {
                    tv_nofile.setVisibility(View.VISIBLE);
                }
                // Refreshes the grid once more after the whole batch.
                videoGridAdapter.setList(selectList);
                videoGridAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadImg(final SelectMediaData mSelectMediaData, int picno) {
        // No extra form fields are sent with the multipart body.
        HashMap<String, String> mHashMap = new HashMap<>();
        String url;
        File file = new File(mSelectMediaData.getmLocalMedia().getPath());

        CINAPP.getInstance().logE("uploadImg", " Path = " + file.getPath());
        // A missing file takes back its share of uploadCount and starts nothing, so pd is not
        // shown for it.
        if (!file.exists()) {
            uploadCount--;
            showToast("文件不存在");
            return;
        }
        pd.show();
        // The credentials and the picno slot travel in the query string; the file itself goes as
        // the multipart part named "file".
        url = "https://app.forum.example/index.php/api/upload_topic/upload_verify?uid="
                + CINAPP.getInstance().getUId() + "&accessToken=" + CINAPP.getInstance().getAccessToken()
                + "&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&dir=images&picno=" + picno;
        CINAPP.getInstance().logE("uploadImg", " picno = " + picno);

        MultipartRequest multipartRequest = new MultipartRequest(CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("uploadImg", "success,response = " + response);
                        ReturnData rd = MyTool.GsonToBean(response, ReturnData.class);

                        uploadCount--;
                        // Once pd was cancelled and other uploads are still out, this result is
                        // dropped without adding the image; the last reply to arrive, with the
                        // count at 0, is still processed.
                        if (uploadCount > 0 && isPdCancel) {
                            return;
                        }
                        if (uploadCount <= 0) {
                            // cancel() also runs the dialog's OnCancelListener, so isPdCancel
                            // becomes true here too; onActivityResult resets it for the next
                            // batch.
                            pd.cancel();
                        }
                        if (rd != null && rd.getCode() == Constant.Success) {
                            GetImageId mGetImageId = MyTool.GsonToBean(response, GetImageId.class);
                            // Stores the server id and file name on the item; updatedPath is what
                            // addPost later sends in pics.
                            mSelectMediaData.setId(mGetImageId.getData().getId());
                            mSelectMediaData.setUpdatedPath(mGetImageId.getData().getFilename());

                            // Appended at the end, so grid order follows the order of responses,
                            // not the order of picks.
                            selectList.add(mSelectMediaData);
                            videoGridAdapter.notifyDataSetChanged();
                        } else if (rd != null) {
                            showToast("上传失败");
                        } else {
                            showErrorMsg();
                        }
                        if (selectList.size() > 0) {
                            tv_nofile.setVisibility(View.GONE);
                        } else {
                            tv_nofile.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An error also counts toward closing pd, but unlike a success it does not check
                // isPdCancel.
                uploadCount--;
                if (uploadCount <= 0) {
                    pd.cancel();
                }
                CINAPP.getInstance().logE("uploadImg", "error,response = " + error.getMessage());
                showToast("上传失败");
            }
        }, "file", file, mHashMap);
        // 5500 ms timeout and up to 3 retries; the backoff multiplier 1.0 keeps each retry at 5500
        // ms.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(5500,
                3,
                1.0f));
        mRequestQueue.add(multipartRequest);
    }

    private void initDialog() {
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        // Touching outside is disabled, so the cancel listener fires on the back key or on the
        // pd.cancel() calls in the upload callbacks.
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                isPdCancel = true;
            }
        });
        pd.setMessage("上传中...");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventMainThread(FirstEvent event) {
        super.onEventMainThread(event);
        // Sticky delivery hands over an event posted before registration. For RenZheng_delImg,
        // only the placeholder visibility is recomputed from selectList; the grid is not refreshed
        // here.
        if (event.getMsg().equals("RenZheng_delImg")) {
            if (selectList.size() > 0) {
                tv_nofile.setVisibility(View.GONE);
            } else {
                tv_nofile.setVisibility(View.VISIBLE);
            }
        }
    }

    //请求网络数据
    public void getRenZhengInfo() {
        // Nothing is requested when no queue has been set.
        if (mRequestQueue == null) {
            return;
        }
        String url = "https://bbs.forum.example/plugin.php?id=nimba_verify:appconfig&do=info&uid="
                + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("getRenZhengInfo", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("getRenZhengInfo ReturnData", s);
                        ReturnData rd = MyTool.GsonToBean(s, ReturnData.class);
                        if (rd != null && rd.getCode() == Constant.Success) {
                            RenZhengInfoData RenZhengInfoData = null;
                            try {
                                RenZhengInfoData = MyTool.GsonToBean(s, RenZhengInfoData.class);
                            } catch (JsonSyntaxException e) {
                                CINAPP.getInstance().logE(e.toString());
                                showToast("读取个人认证信息出错");
                                return;
                            } catch (Exception e) {
                                CINAPP.getInstance().logE(e.toString());
                                showToast("读取个人认证信息出错");
                                return;
                            }
                            String verify_0_status = RenZhengInfoData.getInfo().getVerify_2_status();
                            // A null status returns before the title, contact and images are
                            // filled in.
                            if (verify_0_status == null) {
                                et_zhuangtai.setHint("未申请");
                                return;
                            } else {
                                // "1" means under review, "2" rejected and "0" not applied. Any
                                // other value is read as the approval time in seconds and
                                // multiplied by 1000 for ms2Date; for example "1000" becomes
                                // 1,000,000 ms.
                                long statusTime = Long.parseLong(verify_0_status);
                                if ("1".equals(verify_0_status)) {
                                    et_zhuangtai.setHint("审核中");
                                } else if ("2".equals(verify_0_status)) {
                                    et_zhuangtai.setHint("已拒绝");
                                } else if ("0".equals(verify_0_status)) {
                                    et_zhuangtai.setHint("未申请");
                                } else {
                                    tv_zhuangtai_time.setText("通过时间：" + CINAPP.getInstance().ms2Date(statusTime * 1000));
                                    et_zhuangtai.setHint("已通过");
                                }
                            }

                            tv_name.setText(RenZhengInfoData.getInfo().getVerify_2_title());
                            final String[] pics_getInfo = RenZhengInfoData.getInfo().getVerify_2_info();
                            et_phpne.setText(RenZhengInfoData.getInfo().getContact());
                            // Cleared before the rebuild so a reload does not show duplicate
                            // entries.
                            selectList.clear();
                            for (int i = 0; i < pics_getInfo.length; i++) {
                                String img_path = pics_getInfo[i];
                                // Only the last path segment is kept as updatedPath; for example
                                // "dir/x.jpg" gives "x.jpg", which is the form addPost sends and
                                // compares.
                                String[] temp = img_path.split("/");

                                LocalMedia media = new LocalMedia();
                                media.setPath(img_path);
                                // Marked as a JPEG image so the grid and the preview switch treat
                                // the entry as a picture.
                                media.setPictureType("image/jpeg");
                                media.setMimeType(1);
                                SelectMediaData mSelectMediaData1 = new SelectMediaData(1, media);
                                mSelectMediaData1.setUpdatedPath(temp[temp.length - 1]);
                                selectList.add(mSelectMediaData1);
                                videoGridAdapter.notifyDataSetChanged();
                            }
                            // Copies the item references into a separate list, so later removals
                            // from selectList do not change it.
                            oldSselectList.addAll(selectList);
                        } else if (rd != null) {
                            showToast(rd.getMsg());
                        } else {
                            showErrorMsg();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        CINAPP.getInstance().logE("getRenZhengInfo", volleyError.toString());
                    }
                });
        mRequestQueue.add(stringRequest);
    }

    private void showPop() {
        // The dialog is built once and reused; each call starts a fresh countdown thread.
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.popup_view, null);
            builder.setView(view);
            builder.setCancelable(false);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            btn_close = (Button) view.findViewById(R.id.btn_close);
            tv_title.setText("提交成功");
            tv_content.setText("提交成功，稍后管理人员会进行审核，请耐心等待！");

            // The close_dialog string is formatted with the seconds left, starting at 5 to match
            // recLen.
            btn_close.setText(getString(R.string.close_dialog, "5"));
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Interrupting wakes MyThread from its sleep so it returns without calling
                    // finish a second time.
                    myThread.interrupt();
                    finish();
                }
            });

            dialog = builder.create();
        }
        dialog.show();
        myThread = new Thread(new MyThread());
        myThread.start();
    }

    /**
     * While recLen is above 0 it sleeps a second and then posts what=1 to the handler. After about
     * five ticks recLen reaches 0, and the next pass dismisses the dialog and finishes the
     * activity.
     */
    public class MyThread implements Runnable {
        public MyThread() {
        }

        public void run() {
            while (true) {
                try {
                    if (recLen > 0) {
                        Thread.sleep(1000);// 线程暂停1秒，单位毫秒
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);// 发送消息
                    } else {
                        dialog.dismiss();
                        finish();
                        return;
                    }
                } catch (InterruptedException e) {
                    // An interrupt from the close button ends the loop.
                    return;
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, the
     * main thread, so the button text changes run on the UI thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {// 判断消息码是否为1
                // The decrement happens here rather than in MyThread, so the worker sees the new
                // value only after this message is handled; for example, 5 becomes 4 and the
                // button shows 4.
                recLen--;
                btn_close.setText(getString(R.string.close_dialog, recLen + ""));
            }
            super.handleMessage(msg);
        }
    };
}
