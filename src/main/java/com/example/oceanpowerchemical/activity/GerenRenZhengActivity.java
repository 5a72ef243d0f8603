/*
 * Lets the user view and submit a personal verification request: on creation it loads the user's
 * existing record from the server, fills the title and contact fields, shows the review status,
 * and rebuilds selectList from the stored image URLs, copying them into oldSselectList. Images
 * picked from the gallery are uploaded one by one as multipart requests, and each success appends
 * an entry carrying the server filename to selectList. Submitting posts the title, the contact and
 * the comma-joined filenames, plus as delpics every previously stored name that is no longer
 * present. uploadCount and isPdCancel are shared between the result callback, the upload callbacks
 * and the progress dialog. On success a five-second countdown dialog, driven by a background
 * thread and a handler, closes the activity.
 */
package com.example.oceanpowerchemical.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import com.luck.picture.lib.config.PictureConfig;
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

/**
 * The activity is its own click listener for the post, select-file and ok buttons; it registers
 * with EventBus in onCreate and unregisters in onDestroy.
 */
public class GerenRenZhengActivity extends SlidingActivity implements View.OnClickListener{

    public int tid;
    public String title = "";
    public RequestQueue requestQueue;
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_post)
    public TextView tvPost;

    public List<String> imgId = new ArrayList<>();
    public List<String> imgPath = new ArrayList<>();
    public List<String> videoId = new ArrayList<>();
    public List<String> videoPath = new ArrayList<>();

    public List<String> topic_cate = new ArrayList<>();
    public List<GetTopicCate.DataBean> cateData = new ArrayList<>();
    public String typeid = "";
    @BindView(R.id.tv_shuoming)
    public TextView tv_shuoming;
    @BindView(R.id.tv_shuoming_title)
    public TextView tv_shuoming_title;

    @BindView(R.id.tv_name)
    public EditText tv_name;
    @BindView(R.id.et_phpne)
    public EditText et_phpne;
    @BindView(R.id.et_zhuangtai)
    public EditText et_zhuangtai;
    @BindView(R.id.tv_zhuangtai_time)
    public TextView tv_zhuangtai_time;
    @BindView(R.id.tv_img_hint)
    public TextView tv_img_hint;
    @BindView(R.id.tv_name_hint)
    public TextView tv_name_hint;
    @BindView(R.id.tv_nofile)
    public TextView tv_nofile;
    @BindView(R.id.tv_selfile)
    public TextView tv_selfile;
    @BindView(R.id.tv_ok)
    public TextView tv_ok;

    @BindView(R.id.ll_date)
    public LinearLayout ll_date;
    public InputMethodManager imm;//软键盘管理类
    public ProgressDialog pd;

    @BindView(R.id.no_scroll_videogridview)
    public RecyclerView noScrollVideogridview;

    /**
     * Request codes handed to the gallery picker; onActivityResult handles a result for either one
     * the same way.
     */
    public static final int CHOOSE_REQUEST_CODE_IMAGE = 550;
    public static final int CHOOSE_REQUEST_CODE_VIDIO = 551;
    public GridImageAdapter videoGridAdapter;

    /**
     * Current attachments shown in the grid; each entry's updated path (server filename) is what
     * addPost joins into the pics parameter.
     */
    public List<SelectMediaData> selectList = new ArrayList<>();
    /**
     * Snapshot of the attachments loaded from the server; addPost compares the current list
     * against it to build delpics.
     */
    public List<SelectMediaData> oldSselectList = new ArrayList<>();

    public String ACTION = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geren_renzheng);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // tid falls back to -1 when the extra is absent; in the shown code it is only logged.
        tid = getIntent().getIntExtra("tid", -1);
        title = getIntent().getStringExtra("title");
        ACTION = getIntent().getStringExtra("ACTION");
        // The queue must be set before getRenZhengInfo runs, because that method returns without
        // sending anything when it is null.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        init();
        getRenZhengInfo();
    }

    private void init() {
        tv_shuoming_title.setText("个人认证说明");
        tvTitle.setText("个人认证头衔");
        tv_shuoming.setText(Html.fromHtml(getString(R.string.renzheng_geren_hint)));
        tv_img_hint.setText(getString(R.string.renzheng_geren_img_hint));

        tv_name_hint.setVisibility(View.GONE);
        ll_date.setVisibility(View.GONE);
        initDialog();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imgId.add("");
        imgPath.add("");
        // Four-column vertical grid for the attachment thumbnails.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        noScrollVideogridview.setLayoutManager(manager);

        videoId.add("");
        videoPath.add("");
        // The adapter is given selectList; the rest of the code mutates selectList in place and
        // then calls notifyDataSetChanged, so the grid follows those changes.
        videoGridAdapter = new GridImageAdapter(getApplicationContext(), null, null, 1);
        videoGridAdapter.setList(selectList);

        videoGridAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards against a click arriving while the list is empty; position indexes
                // selectList directly.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position).getmLocalMedia();

                    int pictureType = PictureMimeType.pictureToVideo(media.getPictureType());
                    switch (pictureType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(GerenRenZhengActivity.this).externalPicturePreview(0, Arrays.asList(media));
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(GerenRenZhengActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(GerenRenZhengActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
        noScrollVideogridview.setAdapter(videoGridAdapter);

        tvPost.setOnClickListener(this);
        tv_selfile.setOnClickListener(this);
        tv_ok.setOnClickListener(this);

        // Forces the keyboard up for the name field; onResume hides it again half a second later.
        imm.showSoftInput(tv_name, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the gallery, so the keyboard is dismissed
        // each time the screen comes back.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //自动隐藏软键盘
                imm.hideSoftInputFromWindow(tv_name.getWindowToken(), 0);
            }
        }, 500);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                imm.hideSoftInputFromWindow(tv_name.getWindowToken(), 0);
                finish();
                break;
            case R.id.tv_post:
                // Blocks repeat taps until the server answers; failure and error responses
                // re-enable it, while success leaves it disabled because the countdown dialog then
                // closes the activity.
                tvPost.setClickable(false);
                CINAPP.getInstance().logE("tid = " + tid);
                CINAPP.getInstance().logE("title", typeid);
                imm.hideSoftInputFromWindow(tv_name.getWindowToken(), 0);
                addPost();
                break;
            case R.id.tv_ok:
                imm.hideSoftInputFromWindow(tv_name.getWindowToken(), 0);
                // tv_ok submits the same request but does not disable itself, so repeated taps can
                // send several requests.
                addPost();
                break;
            case R.id.tv_selfile:
                imm.hideSoftInputFromWindow(tv_name.getWindowToken(), 0);
                // Counts images as the total minus the videos: with 10 entries and no videos,
                // imgCount is 10 and the picker allows 16 - 10 = 6 more.
                int videoCount = MyTool.getCountOfVideo(selectList);
                int imgCount = selectList.size() - videoCount;
                if (imgCount < 16) {
                    MyTool.openGallery(GerenRenZhengActivity.this,
                            PictureMimeType.ofImage(),
                            16,
                            PictureConfig.MULTIPLE,
                            GerenRenZhengActivity.CHOOSE_REQUEST_CODE_IMAGE, true, false, 16 - imgCount, 0);
                } else {
                    showToast("选择图片数目已达到上限！");
                }
                break;
        }
    }

    /**
     * The form values are not read here; Volley calls getParams when it builds the request body,
     * so the text fields and lists are read at send time.
     */
    private void addPost() {

        String url = "https://forum.example/plugin.php?id=nimba_verify:appconfig&do=my";
        CINAPP.getInstance().logE("addPost ", "url = " + url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override

                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("addPost", response);
                        ReturnData data = MyTool.GsonToBean(response, ReturnData.class);//返回data
                        // Only a parsed response whose code equals Constant.Success counts as
                        // success; unparseable responses fall through to the generic error
                        // message.
                        if (data != null && data.getCode() == Constant.Success) {
                            showPop();
                        } else {
                            if (data != null) {
                                showToast(data.getMsg());
                            } else {
                                showToast(getResources().getString(R.string.error_message));
                            }
                            tvPost.setClickable(true);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                tvPost.setClickable(true);
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Builds pics with a trailing comma after every current filename, then adds to
                // delpics each old filename not found by substring search in pics. Example: old
                // [a.jpg, b.jpg] and current [a.jpg, c.jpg] give pics "a.jpg,c.jpg" and delpics
                // "b.jpg".
                String pics = "";
                String delpics = "";
                if (selectList.size() > 0) {
                    for (int i = 0; i < selectList.size(); i++) {
                        pics += selectList.get(i).getUpdatedPath() + ",";
                    }
                }
                for (SelectMediaData mSelectMediaData : oldSselectList) {
                    CINAPP.getInstance().logE("addPost ", "mSelectMediaData.getUpdatedPath() = " + mSelectMediaData.getUpdatedPath() + ", pics.indexOf(mSelectMediaData.getUpdatedPath()) = " + pics.indexOf(mSelectMediaData.getUpdatedPath()));

                    if (pics.indexOf(mSelectMediaData.getUpdatedPath()) < 0) {
                        delpics += mSelectMediaData.getUpdatedPath() + ",";
                    } else {
                        pics.replaceAll(mSelectMediaData.getUpdatedPath() + ",", "");
                    }
                }
                // Strips the final comma; an empty list leaves the parameter as an empty string.
                if (pics.length() > 0) {
                    pics = pics.substring(0, pics.length() - 1);
                }
                if (delpics.length() > 0) {
                    delpics = delpics.substring(0, delpics.length() - 1);
                }
                CINAPP.getInstance().logE("addPost ", "pics = " + pics + ", delpics = " + delpics);

                Map<String, String> map = new HashMap<>();
                map.put("uid", "" + CINAPP.getInstance().getUId());
                map.put("username", CINAPP.getInstance().getUserName());
                map.put("verify_1_title", tv_name.getText().toString());
                map.put("contact", et_phpne.getText().toString());
                map.put("pics", pics);
                map.put("delpics", delpics);

                CINAPP.getInstance().logE("addPost", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                // What is sent is the map returned by getMethodPostMap, the same call whose result
                // is logged above.
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        // Add the request to the RequestQueue.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("requestCode= " + requestCode, " resultCode = " + resultCode);
        // The request/result pair 123 and 321 is ignored outright; any other pair goes on to the
        // chooser-code check.
        if (requestCode != 123 || resultCode != 321) {
            if (requestCode == CHOOSE_REQUEST_CODE_IMAGE || requestCode == CHOOSE_REQUEST_CODE_VIDIO) {
                if (resultCode == RESULT_OK) {
                    CINAPP.getInstance().logE(" CHOOSE_REQUEST_CODE= ");
                    // 图片选择结果回调
                    List<LocalMedia> selectListed = PictureSelector.obtainMultipleResult(data);
                    CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE= " + selectListed.size());
                    // This is the same list object as selectList, not a copy, so the lookup below
                    // sees entries already on screen.
                    List<SelectMediaData> currentSelectList = selectList;
                    // Resets the batch counter and cancel flag before this selection's uploads
                    // start.
                    uploadCount = 0;
                    isPdCancel = false;
                    for (LocalMedia media : selectListed) {
                        CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE= " + media.getPath());
                        String mimeType = media.getPictureType();
                        CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE pictureType = " + mimeType);
                        // A picked item that matches an existing entry is reused instead of being
                        // uploaded again.
                        SelectMediaData mySelectMediaData = MyTool.isInSelectList(currentSelectList, media);//本次上传的图片在以前是否存在
                        CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE mySelectMediaData = ");
                        if (mySelectMediaData == null) {
                            if (mimeType.startsWith("image")) {
                                // The counter is raised before the call, so picno is
                                // selectList.size() + uploadCount: with 2 existing entries and
                                // three new images, the uploads get picno 3, 4 and 5.
                                uploadCount++;
                                uploadImg(new SelectMediaData(1, media), selectList.size() + uploadCount);
                            } else {
                                uploadCount++;
                            }
                        } else if (!selectList.contains(mySelectMediaData)) {
                            selectList.add(mySelectMediaData);
                            videoGridAdapter.notifyDataSetChanged();
                        }

                    }
                    // The "no file" label is shown only while selectList is empty; the same check
                    // is repeated after each upload and after a delete event.
                    if (selectList.size() > 0) {
                        tv_nofile.setVisibility(View.GONE);
                    } else {
                        tv_nofile.setVisibility(View.VISIBLE);
                    }
                    // Resets the adapter's list and redraws; uploads still in flight add their
                    // entries later from their own callbacks.
                    videoGridAdapter.setList(selectList);
                    videoGridAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Number of uploads in the current batch still waiting for a reply; each callback decrements
     * it, and the progress dialog closes once it reaches zero.
     */
    public int uploadCount = 0;

    /**
     * Shows the progress dialog, checks that the local file exists, then posts it as the multipart
     * field "file"; count is sent as picno.
     */
    private void uploadImg(SelectMediaData mSelectMediaData, int count) {
        pd.show();
        HashMap<String, String> params = new HashMap<>();
        File file = new File(mSelectMediaData.getmLocalMedia().getPath());
        CINAPP.getInstance().logE("uploadImg", " Path = " + file.getPath());
        // A missing file counts as finished: the counter is decremented, and the dialog closes if
        // this was the last pending upload.
        if (!file.exists()) {
            showToast("文件不存在");
            uploadCount--;
            if (uploadCount <= 0) {
                pd.dismiss();
            }
            return;
        }
        String url = "https://api.forum.example/index.php/api/upload_topic/upload_verify?uid=" + CINAPP.getInstance().getUId()
                + "&accessToken=" + CINAPP.getInstance().getAccessToken()
                + "&accessSecret=" + CINAPP.getInstance().getAcessSecret()
                + "&dir=images&picno=" + count;
        CINAPP.getInstance().logE("uploadImg", " picno = " + count);
        final Request<String> request = new MultipartRequest(CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("uploadImg", "success,response = " + s);
                ReturnData data = MyTool.GsonToBean(s, ReturnData.class);
                uploadCount--;
                // After the user cancels the dialog, replies that arrive while other uploads are
                // still pending are dropped without adding their image; the reply that brings the
                // count to zero is still processed.
                if (uploadCount > 0 && isPdCancel) {//如果多个文件上传了但是提前取消了进度条
                    return;
                }
                if (uploadCount <= 0) {
                    pd.cancel();
                }
                if (data != null && data.getCode() == Constant.Success) {
                    GetImageId dataImg = MyTool.GsonToBean(s, GetImageId.class);

                    // Stores the server id and filename; the filename is what addPost later sends
                    // in pics.
                    mSelectMediaData.setId(dataImg.getData().getId());
                    mSelectMediaData.setUpdatedPath(dataImg.getData().getFilename());
                    // Entries are appended in the order replies arrive, so the grid follows
                    // completion order rather than selection order.
                    selectList.add(mSelectMediaData);
                    videoGridAdapter.notifyDataSetChanged();
                } else {
                    if (data != null) {
                        showToast(data.getMsg());
                    } else {
                        showErrorMsg();
                    }
                }
                if (selectList.size() > 0) {
                    tv_nofile.setVisibility(View.GONE);
                } else {
                    tv_nofile.setVisibility(View.VISIBLE);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                uploadCount--;
                if (uploadCount <= 0) {
                    pd.cancel();
                }
                CINAPP.getInstance().logE("uploadImg", "error,response = " + volleyError.getMessage());
                showToast("上传失败！");

            }
        }, "file", file, params);
        // 5500 ms initial timeout, up to 3 retries, backoff multiplier 1, so every attempt uses
        // the same timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(1000 * 5 + 500, 3, 1));
        requestQueue.add(request);
    }

    /**
     * Touch-outside dismissal is off, so the cancel listener fires on the back key or on the
     * pd.cancel() calls in the upload callbacks. Those calls run only once the count has reached
     * zero, and onActivityResult clears the flag before the next batch.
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
     * Set when the progress dialog is cancelled; read in the upload success callback to drop late
     * replies.
     */
    public boolean isPdCancel = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky subscriber delivered on the posting thread; for the "RenZheng_delImg" message it only
     * refreshes the empty-list label from selectList's size.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventMainThread(FirstEvent event) {
        super.onEventMainThread(event);
        if (event.getMsg().equals("RenZheng_delImg")) {
            if (selectList.size() > 0) {
                tv_nofile.setVisibility(View.GONE);
            } else {
                tv_nofile.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Loads the user's existing verification record; it silently does nothing if the request queue
     * is null.
     */
    public void getRenZhengInfo() {
        if (requestQueue == null) {
            return;
        }
        String url = "https://forum.example/plugin.php?id=nimba_verify:appconfig&do=info&uid=" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("getRenZhengInfo", CINAPP.getInstance().getMethodGETUrl(url));

        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getRenZhengInfo ReturnData", response);
                        ReturnData data = MyTool.GsonToBean(response, ReturnData.class);//返回data
                        if (data != null && data.getCode() == Constant.Success) {
                            RenZhengInfoData infoData = null;
                            try {
                                infoData = MyTool.GsonToBean(response, RenZhengInfoData.class);
                            } catch (JsonSyntaxException e) {
                                CINAPP.getInstance().logE(e.toString());
                                showToast("读取个人认证信息出错！");
                                return;
                            } catch (Exception e) {
                                CINAPP.getInstance().logE(e.toString());
                                showToast("读取个人认证信息出错！");
                                return;
                            }

                            // A null status means "not applied" and returns before filling any
                            // field. Otherwise the value must be numeric, because it is parsed
                            // before the comparisons. "1", "2" and "0" map to fixed hints, and any
                            // other number is taken as the approval time in seconds, multiplied by
                            // 1000 for ms2Date; for example, 1500 becomes 1500000 ms.
                            String time = infoData.getInfo().getVerify_1_status();
                            if (time == null) {
                                et_zhuangtai.setHint("未申请");
                                return;
                            } else {
                                long times = Long.parseLong(time);
                                if ("1".equals(time)) {
                                    et_zhuangtai.setHint("审核中");
                                } else if ("2".equals(time)) {
                                    et_zhuangtai.setHint("已拒绝");
                                } else if ("0".equals(time)) {
                                    et_zhuangtai.setHint("未申请");
                                } else {
                                    tv_zhuangtai_time.setText("通过时间：" + CINAPP.ms2Date(times * 1000));
                                    et_zhuangtai.setHint("已通过");
                                }
                            }

                            tv_name.setText(infoData.getInfo().getVerify_1_title());
                            String[] pics = infoData.getInfo().getVerify_1_info();
                            et_phpne.setText(infoData.getInfo().getContact());
                            // Clears the list first so a repeated load replaces the entries
                            // instead of duplicating them.
                            selectList.clear();
                            // Each stored URL becomes a JPEG LocalMedia whose path is the full
                            // URL; its updated path is the last segment after '/', so
                            // ".../x/b.jpg" gives "b.jpg", the form addPost sends back.
                            for (String pic : pics) {
                                String[] paths = pic.split("/");
                                LocalMedia media = new LocalMedia();
                                media.setPath(pic);
                                media.setPictureType("image/jpeg");
                                media.setMimeType(1);
                                SelectMediaData mySelectMediaData = new SelectMediaData(1, media);
                                mySelectMediaData.setUpdatedPath(paths[paths.length - 1]);
                                selectList.add(mySelectMediaData);
                                videoGridAdapter.notifyDataSetChanged();
                            }
                            // addAll appends to the snapshot without clearing it, so the old list
                            // holds every entry loaded in this activity's lifetime.
                            oldSselectList.addAll(selectList);

                        } else {
                            if (data != null) {
                                showToast(data.getMsg());
                            } else {
                                showToast(getResources().getString(R.string.error_message));
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getRenZhengInfo", error.toString());
            }
        });
        // Add the request to the RequestQueue.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);

    }

    /**
     * The success dialog is built once and reused; later calls only reset the countdown and show
     * it again.
     */
    public android.app.AlertDialog dialog;
    public Button btn_close;

    /**
     * Shows the success dialog and starts a fresh countdown thread, which finishes the activity
     * after five seconds unless the close button does so first.
     */
    private void showPop() {
        if (dialog == null) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            View tcView = LayoutInflater.from(this).inflate(R.layout.popup_view, null);
            builder.setView(tcView);
            builder.setCancelable(false);
            TextView tv_title = (TextView) tcView.findViewById(R.id.tv_title);
            TextView tv_content = (TextView) tcView.findViewById(R.id.tv_content);
            btn_close = (Button) tcView.findViewById(R.id.btn_close);

            tv_title.setText("提交成功");
            tv_content.setText("提交成功，稍后管理人员会进行审核，请耐心等待！");
            // close_dialog is a format string that takes the remaining seconds as its argument.
            btn_close.setText(getString(R.string.close_dialog, "5"));
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Interrupting the countdown makes its sleep throw, so that thread exits
                    // through its catch without dismissing or finishing a second time.
                    myThread.interrupt();
                    finish();
                }
            });
            dialog = builder.create();
        }
        // Resets the displayed seconds to 5 each time the dialog is shown.
        recLen = 5;
        btn_close.setText(getString(R.string.close_dialog, "" + recLen));
        dialog.show();

        myThread = new Thread(new MyThread());//创建子线程
        myThread.start();//启动子线程
    }

    /**
     * Seconds shown on the close button; only the handler decrements it, one step per message.
     */
    public int recLen = 5;

    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the activity
     * and runs the text updates there rather than on the countdown thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    recLen--;
                    btn_close.setText(getString(R.string.close_dialog, "" + recLen));
                    break;
            }
            super.handleMessage(msg);
        }
    };
    public Thread myThread;

    /**
     * Copies recLen into a local counter at start, so its own five ticks do not depend on when the
     * handler runs. Each second it posts message 1, and after the last tick it dismisses the
     * dialog and finishes the activity from this background thread.
     */
    public class MyThread implements Runnable {//倒计时计数5秒

        @Override
        public void run() {
            int ticks = recLen;
            while (true) {
                try {
                    if (ticks > 0) {
                        Thread.sleep(1000);//线程暂停1秒，单位毫秒
                        ticks--;
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);//将message发给handler
                    } else {

                        dialog.dismiss();
                        finish();
                        break;
                    }
                } catch (Exception e) {
                    break;
                }
            }
        }
    }
}
