package com.example.oceanpowerchemical.activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.json.AliOssTokenData;
import com.example.oceanpowerchemical.json.FujianData;
import com.example.oceanpowerchemical.json.ImageGridData;
import com.example.oceanpowerchemical.json.MyFile;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.TranstypeData;
import com.example.oceanpowerchemical.json.VideoFrequency;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This screen uploads files to OSS, manages video points, and shows the dialogs for attachment
 * price and download cost.
 */
public class PostInfo_VideoActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    public Dialog filePriceDialog;

    public Dialog downDialog;
    public AlertDialog videoPointsDialog;

    public TextView dialog_close, dialog_btn_chongzhi1, dialog_btn_close1, dialog_all, dialog_close1, dialog_btn_close2, dialog_close2, dialog_btn_chongzhi2, dialog_sys_price, dialog_price;

    public TextView dialog_btn_chongzhi, dialog_btn_close;

    public EditText editText;

    public InputMethodManager imm;

    public ProgressDialog pdUpload;

    public int post_id;

    public TextView tv_choose;

    public TextView tv_tuiguang, tv_tuiguang1, tv_duihuan, tv_govip;

    public RequestQueue requestQueue;

    public boolean useVideoPoints = true;

    public int uploadCount = 0;

    public boolean isPdCancel = false;

    public List<ImageGridData.Images> images = new ArrayList<>();

    public List<SelectMediaData> selectFileList = new ArrayList<>();

    public String transType = "3";

    public String[] provs = {
            "下载所需财富"};

    public int provsize = 0;

    public List<TranstypeData.DataBean> list = new ArrayList<>();

    public List<TranstypeData.DataBean> listprov = new ArrayList<>();

    public VideoFrequency info;

    public Intent intent;

    /**
     * 文件上传
     */
    private void uploadOssFile(AliOssTokenData Authorization, SelectMediaData mSelectMediaData) {
        // Several files share one progress dialog, so it is shown only if it is not already
        // showing.
        if (!pdUpload.isShowing()) {
            pdUpload.show();
        }
        CINAPP.getInstance().logE("uploadOssFile:  getPath = " + mSelectMediaData.getmLocalMedia().getPath());
        File pic;
        // Type 4 files are attachments and are uploaded as they are. Other types go through
        // FileUtils.saveBitmapFile, and the original path is used when that file does not exist.
        if (mSelectMediaData.getType() == 4) {
            pic = new File(mSelectMediaData.getmLocalMedia().getPath());
        } else {
            pic = FileUtils.saveBitmapFile(mSelectMediaData.getmLocalMedia().getPath());
            if (!pic.exists()) {
                pic = new File(mSelectMediaData.getmLocalMedia().getPath());
            }
        }
        // A new client is built for each file, using the STS credentials currently held by CINAPP.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(CINAPP.getInstance().getAccessKeyId(), CINAPP.getInstance().getAccessKeySecret(), CINAPP.getInstance().getSecurityToken());
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(60 * 1000); // 连接超时
        conf.setSocketTimeout(60 * 1000); // socket超时
        conf.setMaxConcurrentRequest(10); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        OSS oss = new OSSClient(getApplicationContext(), "oss-cn-hangzhou.aliyuncs.com", credentialProvider, conf);

        // The key is the folder plus the file's name, so two files with the same name in the same
        // folder share a key.
        String objectKey = MyTool.getFolder() + pic.getName();
        CINAPP.getInstance().logE("ObjectKey", objectKey);
        asyncPutObjectFromLocalFile(oss, "forumftp-bucket", objectKey, pic.getAbsolutePath(), mSelectMediaData);
    }

    public void asyncPutObjectFromLocalFile(OSS oss, String testBucket, final String testObject, String uploadFilePath, final SelectMediaData mSelectMediaData) {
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

        // Completion arrives asynchronously through this callback. The list updates and the
        // counter change happen there.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                CINAPP.getInstance().logE("PutObject", "UploadSuccess");
                CINAPP.getInstance().logE("ETag", result.getETag());
                CINAPP.getInstance().logE("RequestId", result.getRequestId());
                // The id is the object key with every "forum/" removed, not only a leading one.
                // For example, the key "forum/x/a.jpg" gives the id "x/a.jpg".
                mSelectMediaData.setId(testObject.replace("forum/", ""));
                // The public URL is the fixed file host followed by the full object key, including
                // any "forum/" part.
                mSelectMediaData.setUpdatedPath("https://files.forum-site.example/" + testObject);
                CINAPP.getInstance().logE(uploadCount + " =uploadCount ,UpdatedPath =", testObject + " , ID = " + mSelectMediaData.getId());
                if (mSelectMediaData.getType() == 4) {//附件
                    MyFile mMyFile = MyTool.initMyFile(mSelectMediaData.getmLocalMedia().getPath());
                    mSelectMediaData.setmMyFile(mMyFile);
                    selectFileList.add(mSelectMediaData);
                } else {//图片
                    ImageGridData.Images image = new ImageGridData.Images();
                    image.setImgId(testObject.replace("forum/", ""));
                    // imgPath holds the path that was actually uploaded, which may be the saved
                    // copy. imgLocalPath keeps the path the picker returned.
                    image.setImgPath(uploadFilePath);
                    image.setImgLocalPath(mSelectMediaData.getmLocalMedia().getPath());
                    images.add(image);
                }
                uploadCount--;
                // Each finished upload lowers uploadCount, and temporary() runs only once the
                // count reaches zero. The caller must set uploadCount to the number of files
                // queued before any upload starts. For example, with 3 files the counter goes 2,
                // then 1, then 0, and only the third callback closes pdUpload.
                if (uploadCount <= 0 || !isPdCancel) {
                    // Posted to the main thread so that pdUpload and the work in temporary() run
                    // there, not on the callback thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (uploadCount <= 0) {
                                pdUpload.cancel();
                                if (mSelectMediaData.getType() == 4) {//附件
                                    temporary();
                                } else {//图片
                                    temporary();
                                }

                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                    // 本地异常如网络异常等
                }
                if (serviceException != null) {
                    // 服务异常
                }
                // A failed file still lowers the counter, so one failure does not stop the dialog
                // from closing after the remaining uploads finish.
                uploadCount--;
                if (uploadCount <= 0 || !isPdCancel) {
                    if (uploadCount <= 0) {
                        pdUpload.cancel();
                    }
                    CINAPP.getInstance().logE("uploadVideo", "上传失败！");
                    showToast("上传失败");
                }

            }
        });
    }

    /**
     * 积分换取
     */
    private void useVideoPoints() {
        CINAPP.getInstance().logE("useVideoPoints", " url = " + "https://api.forum-site.example/index.php/api/User/useVideoPoints");
        StringRequest sr = new StringRequest(Request.Method.POST, "https://api.forum-site.example/index.php/api/User/useVideoPoints", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("useVideoPoints", response);
                ReturnData info = MyTool.GsonToBean(response, ReturnData.class);
                if (info != null) {
                    // Constant.Success, 201 and 203 all leave points usable. Any other code, a
                    // body that cannot be parsed, or a network error sets useVideoPoints to false.
                    if (info.getCode() == Constant.Success || info.getCode() == 201 || info.getCode() == 203) {
                        useVideoPoints = true;
                    } else {
                        useVideoPoints = false;
                    }
                } else {
                    useVideoPoints = false;
                }
            }

        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("useVideoPoints", arg0.toString());
                useVideoPoints = false;
            }

        }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("tid", "" + post_id);
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                CINAPP.getInstance().logE("useVideoPoints", MyTool.MapToString(map));
                // The raw tid and user_id pair is passed through getMethodPostMap before sending,
                // so the body is whatever that method returns.
                return CINAPP.getInstance().getMethodPostMap(map);
            }

        };
        // The queue is fetched lazily and reused by later requests from this screen.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(sr);
    }

    /**
     * 视频积分展示
     */
    private void videoPointsShow() {
        // The dialog and its texts are built only once. Data that arrives in info after the first
        // show does not change the text already set.
        if (videoPointsDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_videopoints, null);
            tv_tuiguang = view.findViewById(R.id.tv_tuiguang);
            dialog_close1 = view.findViewById(R.id.dialog_close);
            tv_tuiguang1 = view.findViewById(R.id.tv_tuiguang1);
            tv_duihuan = view.findViewById(R.id.tv_duihuan);//兑换
            tv_govip = view.findViewById(R.id.tv_govip);

            dialog_close1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoPointsDialog.dismiss();
                }
            });

            tv_duihuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoPointsDialog.dismiss();
                    // A uid of -1 means no user is signed in. Those users go to login with request
                    // code 111, and others go to the recharge page with request code 0.
                    if (CINAPP.getInstance().getUId() != -1) {
                        // The recharge page opens only when AndroidTool.isFastClick returns true.
                        if (AndroidTool.isFastClick()) {
                            String url = "https://bbs.forum-site.example/plugin.php?id=it618_credits:wap&dotype=recharge&uid=" + CINAPP.getInstance().getUId();
                            startActivityForResult(new Intent(PostInfo_VideoActivity.this, WebDealingChongZhiActivity.class).putExtra("url",url).putExtra("type",1).putExtra("title","充值财富"),0);
                        }
                    } else {
                        intent = new Intent(mContext, LoginNewActivity_.class);
                        startActivityForResult(intent, 111);
                        overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                    }

                }
            });
            tv_govip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    videoPointsDialog.dismiss();
                    VipCenterActivity_.intent(PostInfo_VideoActivity.this).start();
                }
            });

            String shareStr = getResources().getString(R.string.tuiguang);
            String directional_stringStr = getResources().getString(R.string.tuiguang1);
            if (info != null) {
                tv_tuiguang.setText(String.format(shareStr, info.getData().getVideo_share_num()));
                tv_tuiguang1.setText(String.format(directional_stringStr, info.getData().getUpload_original(), info.getData().getUpload_notoriginal()));
            } else {
                // Fallback values used when getVideoFrequency has not stored a result yet.
                tv_tuiguang.setText(String.format(shareStr, "1"));
                tv_tuiguang1.setText(String.format(directional_stringStr, "10", "1"));
            }
            builder.setView(view);
            videoPointsDialog = builder.create();
        }
        if (!videoPointsDialog.isShowing()) {
            videoPointsDialog.show();
        }
    }

    /**
     * 获取视频积分信息
     */
    private void getVideoFrequency() {
        String url = "https://api.forum-site.example/index.php/api/User/getVideoFrequency?user_id=" + CINAPP.getInstance().getUId();
        StringRequest sr = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("Login", response);
                ReturnData info = MyTool.GsonToBean(response, ReturnData.class);
                // A body that cannot be parsed shows an error. A parsed reply with a code other
                // than success leaves the previous info unchanged.
                if (info == null) {
                    showErrorMsg();
                } else {
                    if (info.getCode() == Constant.Success) {
                        // The same response is parsed a second time as VideoFrequency, so the full
                        // data is kept only on success.
                        PostInfo_VideoActivity.this.info = MyTool.GsonToBean(response, VideoFrequency.class);
                    }
                }
            }

        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("aaa", arg0.toString());
            }

        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(sr);
    }

    /**
     * 获取下载类型
     */
    public void getTranstype() {
        RequestQueue mQueue = CINAPP.getInstance().getRequestQueue();
        String url = CINAPP.getInstance().getMethodGETUrl("https://api.forum-site.example/index.php/api/topic_post/creditType");
        StringRequest sr = new StringRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getOssToken", response);
                TranstypeData info = MyTool.GsonToBean(response, TranstypeData.class);
                if (info != null) {
                    if (info.getCode() == Constant.Success) {
                        getCombination(info.getData());
                    }
                }
            }

        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("getOssToken", arg0.toString());
            }

        });
        if (mQueue == null) {
            mQueue = CINAPP.getInstance().getRequestQueue();
        }
        mQueue.add(sr);

    }

    /**
     * provs and listprov are filled from the same list in the same order, so an index chosen in
     * provs matches the entry in listprov. An empty reply keeps the previous provs and listprov,
     * and the picker is still shown.
     */
    public void getCombination(List<TranstypeData.DataBean> tranlist) {
        list.clear();
        for (TranstypeData.DataBean entity : tranlist) {
            list.add(entity);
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
     * 选择下载所需财富类型
     */
    public void setFont() {
        // provsize preselects the last choice, so reopening the picker highlights it.
        AndroidTool.showSinglenChoice(this, "下载附件所需", provs, provsize, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Only a real item index updates the label, the hint and transType. Any other
                // value just closes the dialog.
                if (which >= 0) {
                    provsize = which;
                    tv_choose.setText(provs[which]);
                    editText.setHint("下载所需" + provs[which]);
                    // transType takes the server id of the chosen entry and replaces the starting
                    // value "3".
                    transType = listprov.get(which).getId();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     *  上传附件 价格展示
     */
    private void filePriceDialogShow(final String imgs, final String c_post_id, final String c_t_id, final String c_comment_id) {
        if (filePriceDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_uploadfile, null);
            editText = view.findViewById(R.id.editText);
            dialog_close = view.findViewById(R.id.dialog_close);
            dialog_btn_chongzhi1 = view.findViewById(R.id.dialog_btn_chongzhi);
            dialog_btn_close1 = view.findViewById(R.id.dialog_btn_close);
            tv_choose = (TextView) view.findViewById(R.id.tv_choose);
            tv_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    getTranstype();
                }
            });
            dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // All three buttons hide the keyboard, dismiss the dialog and call addComment.
                    // The two close buttons clear editText first, while the confirm button leaves
                    // the entered text in place.
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
                    filePriceDialog.dismiss();
                    editText.setText("");
                    addComment(imgs, c_post_id, c_t_id, c_comment_id);
                }
            });
            dialog_btn_close1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
                    filePriceDialog.dismiss();
                    editText.setText("");
                    addComment(imgs, c_post_id, c_t_id, c_comment_id);
                }
            });
            dialog_btn_chongzhi1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
                    filePriceDialog.dismiss();
                    addComment(imgs, c_post_id, c_t_id, c_comment_id);
                }
            });
            builder.setView(view);
            filePriceDialog = builder.create();
        }
        // The field is cleared on every show because the dialog and editText are reused.
        editText.setText("");
        filePriceDialog.show();
    }

    /**
     * 附件下载 价格展示
     */
    private void downDialoghow(final View view1, final FujianData items, final int postion) {
        if (downDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_downloadfile, null);
            dialog_close2 = view.findViewById(R.id.dialog_close);
            dialog_btn_chongzhi2 = view.findViewById(R.id.dialog_btn_chongzhi);
            dialog_btn_close2 = view.findViewById(R.id.dialog_btn_close);
            dialog_sys_price = view.findViewById(R.id.dialog_sys_price);
            dialog_price = view.findViewById(R.id.dialog_price);
            dialog_all = view.findViewById(R.id.dialog_all);
            dialog_close2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downDialog.dismiss();
                }
            });
            dialog_btn_close2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downDialog.dismiss();
                }
            });
            builder.setView(view);
            downDialog = builder.create();
        }
        // Both charges are shown as absolute values, and the total is their sum. For example, a
        // system deduction of -2 and a price of 5 show as 2 plus the system unit with "(VIP免费)",
        // then 5财富, and a total of 7财富.
        dialog_sys_price.setText(Math.abs(items.getSysDeuction()) + items.getSysCompany() + "(VIP免费)");
        dialog_price.setText(Math.abs(items.getPrice()) + "财富");
        dialog_all.setText((Math.abs(items.getSysDeuction()) + Math.abs(items.getPrice()) )  + "财富");
        // This listener is set on every call, not only when the dialog is built, so the button
        // uses this call's view, items and position.
        dialog_btn_chongzhi2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downDialog.dismiss();
                getDownLoadUrl(view1, items, postion);

            }
        });
        downDialog.show();
    }
}
