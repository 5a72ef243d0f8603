package com.example.oceanpowerchemical.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.LittleImageGridAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.json.AliOssTokenData;
import com.example.oceanpowerchemical.json.FileData;
import com.example.oceanpowerchemical.json.FujianData;
import com.example.oceanpowerchemical.json.ImageGridData;
import com.example.oceanpowerchemical.json.MyFile;
import com.example.oceanpowerchemical.json.TempData;
import com.example.oceanpowerchemical.json.TranstypeData;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.google.gson.Gson;
import com.othershe.dutil.download.DownloadManger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Post detail screen: lists downloadable attachments, uploads picked images and files to OSS, then
 * registers them with the forum server. The upload path relies on uploadCount being set to the
 * number of pending uploads before they start, because it is only ever decremented here.
 */
public class PostInfoNewActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public Intent intent;

    public List<ImageGridData.Images> images = new ArrayList<>();
    public List<SelectMediaData> selectFileList = new ArrayList<>();
    public List<FujianData> fujianDataList = new ArrayList<>();

    public LittleImageGridAdapter imageGridAdapter;

    public LinearLayout ll_noScrollgridview, ll_fujians;
    public TextView tvGo,tv_file_number;

    public TextView download_size, percentage;


    //是否激活附件点击事件
    public boolean canFujianClick = false;
    //是否正在下载中
    public boolean isDownload = false;

    public TextView tv_num;

    public com.othershe.dutil.download.DownloadManger mDownloadManger;
    public String fileMiddleName = "";

    public ProgressBar progress_bar;

    public String tdBlackBox;

    public List<TranstypeData.DataBean> list = new ArrayList<>();

    public void initFujianItem() {
        mDownloadManger = DownloadManger.getInstance(this);
        // Clears old rows so calling this again rebuilds the list instead of appending duplicates.
        ll_fujians.removeAllViews();
        for (int i = 0; i < fujianDataList.size(); i++) {
            View v = getLayoutInflater().inflate(R.layout.item_fujian, ll_fujians, false);
            TextView tv_name = v.findViewById(R.id.tv_name);
            TextView tv_size = v.findViewById(R.id.tv_size);
            TextView tvNum = v.findViewById(R.id.tv_num);
            TextView tv_preview = v.findViewById(R.id.tv_preview);
            // These fields are reassigned on every pass, so after the loop they point at the last
            // row's views.
            download_size = (TextView) v.findViewById(R.id.download_size);
            percentage = (TextView) v.findViewById(R.id.percentage);
            TextView readPerm = v.findViewById(R.id.tv_readperm);
            TextView price = v.findViewById(R.id.tv_price);
            TextView priceTitle = v.findViewById(R.id.tv_price_title);
            // Same as above: progress_bar ends up as the last row's bar.
            progress_bar = (ProgressBar) v.findViewById(R.id.progress_bar);
            // The preview listener captures this copy, because the loop variable i can't be used
            // inside the anonymous class.
            int position = i;
            tv_preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the aid of the tapped row, captured through position.
                    String url = "https://appapi.board.example/index.php/api/topic_post/previewAccessoriesNew?aid=" + fujianDataList.get(position).getAid();
                    Intent intent = new Intent(PostInfoNewActivity.this, WebDealingChongZhiActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("type", 1);
                    intent.putExtra("title", "附件预览");
                    startActivityForResult(intent, 0);
                }
            });

            //默认不显示下载进度
            progress_bar.setVisibility(View.INVISIBLE);
            download_size.setVisibility(View.VISIBLE);
            percentage.setVisibility(View.GONE);

            tv_name.setText(fujianDataList.get(i).getTitle() + "");
            tv_size.setText(fujianDataList.get(i).getFilesize() + "");
            download_size.setText(fujianDataList.get(i).getFilesize() + "");
            tvNum.setText("下载次数 " + fujianDataList.get(i).getDownload());
            readPerm.setText("" + fujianDataList.get(i).getReadperm());

            // The price line shows only for positive prices. The text is the price followed
            // directly by getCompany().
            if (fujianDataList.get(i).getPrice() > 0) {
                price.setVisibility(View.VISIBLE);
                priceTitle.setVisibility(View.VISIBLE);
                price.setText(fujianDataList.get(i).getPrice() + fujianDataList.get(i).getCompany());
            } else {
                price.setVisibility(View.GONE);
                priceTitle.setVisibility(View.GONE);
            }
            // The tag carries the row index that getPermission reads back. It must stay an
            // Integer, or the cast there fails.
            v.setTag(i);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //决定是否激活附件下载功能
                    if (!canFujianClick) return;
                    getPermission(view);
                }
            });

            CINAPP.getInstance().logE("initFujianItem  getFilesize = " + fujianDataList.get(i).getFilesize());
            ll_fujians.addView(v);
        }
    }

    public void getPermission(View view) {
        // Asks for the whole storage permission group. Download or open only happens in onGranted.
        PermissionUtils.permission("android.permission-group.STORAGE").callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> granted) {
                //授权成功
                int position = (int) view.getTag();
                // An empty filepath means the attachment has no local copy yet. Otherwise the
                // existing file is opened directly.
                if (TextUtils.isEmpty(fujianDataList.get(position).getFilepath())) {
                    // isDownload limits downloads to one at a time. A second tap while one runs
                    // only shows a toast.
                    if (!isDownload) {
                        //还没下载过
                        downDialoghow(view, fujianDataList.get(position), position);
                    } else {
                        showDownToast("有附件正在下载中,请稍等");
                    }
                } else {
                    FileUtils.openFiles(PostInfoNewActivity.this, fujianDataList.get(position).getFilepath());
                }
            }

            @Override
            public void onDenied(List<String> deniedForever, List<String> denied) {
                //授权未成功
                showToast("您拒绝此项授权，无法下载附件");
            }
        }).request();
    }

    private String getHtmlData(String bodyHTML) {
        // Wraps the body so images scale to the screen width (max-width 100%) and text uses a
        // fixed size and line height.
        String head = "<!--?xml version=\"1.0\" encoding=\"utf-8\"?-->" + "<html xmlns=\"http://www.w3.org/1999/xhtml\" class=\"retina\">" + "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}" + "body {margin:10px;font-size: 17px !important;" + "color:#222222 !important;" + "line-height:30px !important;" + "}</style></head><body>";
        String foot = "</body></html>";
        CINAPP.getInstance().logE("html = " + head + bodyHTML + foot);
        return head + bodyHTML + foot;
    }

    public RequestQueue requestQueue;
    public ProgressDialog pdUpload;

    public boolean isPdCancel = false;

    private void temporary() {
        String url = "https://apptop.board.example/index.php/api/topic_post/addAttachment";
        CINAPP.getInstance().logE("tempPost ", "url = " + url);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("tempPost", response);
                TempData data = (TempData) MyTool.GsonToBean(response, TempData.class);
                if (data == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else {
                    if (data.getCode() == Constant.Success) {
                        // tvGo is re-enabled only after a successful response with images or files
                        // present.
                        if (images.size() > 0) {
                            for (int i = 0; i < images.size(); i++) {
                                for (int j = 0; j < data.getData().size(); j++) {
                                    // Pairs each uploaded image with its server aid by object key.
                                    // Keys with no match keep their previous aid.
                                    if (images.get(i).getImgId().equals(data.getData().get(j).getAttachmentname())) {
                                        images.get(i).setAid(data.getData().get(j).getAid());
                                    }
                                }
                            }
                            imageGridAdapter.update(images);
                            ll_noScrollgridview.setVisibility(View.VISIBLE);
                            //变得可用
                            tvGo.setEnabled(true);
                        }
                        if (selectFileList.size() > 0) {
                            for (int i = 0; i < selectFileList.size(); i++) {
                                for (int j = 0; j < data.getData().size(); j++) {
                                    // Same key matching for non-image files. Ids come from
                                    // onSuccess with the "forum/" prefix removed.
                                    if (selectFileList.get(i).getId().equals(data.getData().get(j).getAttachmentname())) {
                                        selectFileList.get(i).setAid(data.getData().get(j).getAid());
                                    }
                                }
                            }

                            tv_file_number.setText("" + selectFileList.size());
                            tv_file_number.setVisibility(View.VISIBLE);
                            //变得可用
                            tvGo.setEnabled(true);
                        }

                    } else {
                        // On a non-success code the server message is shown, and tvGo stays as it
                        // was.
                        showToast(data.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                List<FileData> fileDataImgs = new ArrayList<>();
                if (images.size() > 0) {
                    for (int i = 0; i < images.size(); i++) {
                        // Images are described by local file name plus the upload id, which is the
                        // key matched in the response.
                        fileDataImgs.add(new FileData(new File(images.get(i).getImgLocalPath()).getName(), images.get(i).getImgId()));
                    }
                }
                String pics = "";
                if (fileDataImgs.size() > 0) {
                    Gson gson = new Gson();
                    pics = gson.toJson(fileDataImgs);
                }
                List<FileData> fileNormal = new ArrayList<>();
                if (selectFileList.size() > 0) {
                    for (int i = 0; i < selectFileList.size(); i++) {
                        File file = new File(selectFileList.get(i).getmLocalMedia().getPath());
                        // File size is sent as a decimal string of the byte length from
                        // File.length().
                        fileNormal.add(new FileData(file.getName(), selectFileList.get(i).getId(), "10", file.length() + ""));
                    }
                }
                String fileJson = "";
                if (fileNormal.size() > 0) {
                    Gson gson = new Gson();
                    fileJson = gson.toJson(fileNormal);
                }
                CINAPP.getInstance().logE("addPost ", "pics = " + pics + ", video = " + "" + ", aliyunVideo = " + "");
                Map<String, String> params = new HashMap<>();
                // user_id is always sent, even when there is nothing to attach. Both lists go
                // under the same "fujian" key.
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                if (!TextUtils.isEmpty(pics)) params.put("fujian", pics);
                if (!TextUtils.isEmpty(fileJson)) params.put("fujian", fileJson);

                CINAPP.getInstance().logE("tempPost", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(params)));
                // The request body is the map returned by getMethodPostMap, not the raw params.
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };
        // The queue is fetched from the application once, then reused.
        if (requestQueue == null) requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(request);
    }

    public int uploadCount = 0;
    private void uploadOssFile(AliOssTokenData aliOssTokenData, SelectMediaData mSelectMediaData) {
        // pdUpload must already be created by the caller, otherwise this dereference throws.
        if (!pdUpload.isShowing()) pdUpload.show();

        CINAPP.getInstance().logE("uploadOssFile:  getPath = " + mSelectMediaData.getmLocalMedia().getPath());
        File file;
        if (mSelectMediaData.getType() == 4) {//文件
            file = new File(mSelectMediaData.getmLocalMedia().getPath());

        } else {//压缩文件
            // Anything other than type 4 is treated as an image and compressed first. If no
            // compressed file exists, the original path is uploaded.
            file = FileUtils.saveBitmapFile(mSelectMediaData.getmLocalMedia().getPath());
            if (!file.exists()) {
                file = new File(mSelectMediaData.getmLocalMedia().getPath());
            }
        }

        OSSStsTokenCredentialProvider sts = new OSSStsTokenCredentialProvider(CINAPP.getInstance().getAccessKeyId(), CINAPP.getInstance().getAccessKeySecret(), CINAPP.getInstance().getSecurityToken());
        ClientConfiguration conf = new ClientConfiguration();
        // 60 * 1000 = 60000 ms for both the connect and the socket timeout.
        conf.setConnectionTimeout(60 * 1000); //连接超时
        conf.setSocketTimeout(60 * 1000); //socket超时
        conf.setMaxConcurrentRequest(10); //最大并发请求数
        conf.setMaxErrorRetry(2); //失败后最大重试次数

        //创建client对象
        OSSClient oss = new OSSClient(getApplicationContext(), "oss-cn-hangzhou.aliyuncs.com", sts, conf);

        // 构造上传请求
        String ObjectKey = MyTool.getFolder() + fileMiddleName(file);
        CINAPP.getInstance().logE("ObjectKey", ObjectKey);

        asyncPutObjectFromLocalFile(oss, "example-bucket", ObjectKey, file.getAbsolutePath(), mSelectMediaData);
    }

    /**
     * Builds the object name and also keeps it in fileMiddleName. The form is milliseconds, a
     * dash, a random number from 0 to 99999 with no padding, then FileUtils.getEndType of the
     * name. Synchronized so concurrent callers don't interleave writes to the field.
     */
    public synchronized String fileMiddleName(File file) {
        return fileMiddleName = System.currentTimeMillis() + "-" + new Random().nextInt(100000) + FileUtils.getEndType(file.getName());
    }

    /**
     * 异步上传文件
     */
    public void asyncPutObjectFromLocalFile(OSS oss, String testBucket, final String testObject, final String uploadFilePath, final SelectMediaData mSelectMediaData) {

        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(testBucket, testObject, uploadFilePath);
        CINAPP.getInstance().logE("PutObject", "testBucket = " + testBucket);
        CINAPP.getInstance().logE("PutObject", "testObject = " + testObject);
        CINAPP.getInstance().logE("PutObject", "uploadFilePath = " + uploadFilePath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });

        // 异步上传时可以设置回调
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                CINAPP.getInstance().logE("PutObject", "UploadSuccess");

                CINAPP.getInstance().logE("ETag", result.getETag());
                CINAPP.getInstance().logE("RequestId", result.getRequestId());
                // The stored id must equal the attachmentname the server returns in temporary().
                // If it differs, the item keeps no aid.
                mSelectMediaData.setId(testObject.replace("forum/", "")); //删掉"forum/"
                mSelectMediaData.setUpdatedPath("https://attach01.board.example/" + testObject);
                CINAPP.getInstance().logE(uploadCount + " =uploadCount ,UpdatedPath =", testObject + " , ID = " + mSelectMediaData.getId());

                if (mSelectMediaData.getType() == 4) {
                    MyFile myFile = MyTool.initMyFile(mSelectMediaData.getmLocalMedia().getPath());
                    mSelectMediaData.setmMyFile(myFile);
                    selectFileList.add(mSelectMediaData);
                } else {
                    ImageGridData.Images images1 = new ImageGridData.Images();
                    images1.setImgId(testObject.replace("forum/", "")); //删掉"forum/"
                    images1.setImgPath(uploadFilePath);
                    images1.setImgLocalPath(mSelectMediaData.getmLocalMedia().getPath());
                    images.add(images1);
                }

                // Runs on the OSS callback thread, so only the Runnable below touches views.
                // temporary() fires once, on the success that brings the count to zero. If an
                // earlier upload failed, that zero is reached in onFailure, and temporary() is not
                // called.
                uploadCount--;
                // The Runnable is skipped only when the dialog was cancelled and uploads are still
                // outstanding.
                if (uploadCount <= 0 || !isPdCancel) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (uploadCount <= 0) {
                                pdUpload.cancel();
                                if (mSelectMediaData.getType() == 4) {
                                    temporary();
                                } else {
                                    temporary();
                                }
                            }
                        }
                    });
                }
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
                uploadCount--;
                if (uploadCount <= 0 || !isPdCancel) {
                    if (uploadCount <= 0) pdUpload.cancel();
                    CINAPP.getInstance().logE("uploadVideo", "上传失败！");
                    showToast("上传失败");
                }
            }
        });
    }

    private void initZenbeDex(){
        //  初始化SDK
        try {
            FMAgent.initWithCallback(PostInfoNewActivity.this, FMAgent.ENV_PRODUCTION, new FMCallback() {
                @Override
                public void onEvent(String blackbox) {
                    // tdBlackBox stays null until this callback runs. If initialisation throws
                    // FMException, it is only logged and tdBlackBox is never set.
                    tdBlackBox = blackbox;
                    CINAPP.getInstance().logE("callback_blackbox_postinfo: " + blackbox);
                }
            });
        } catch (FMException e) {
            CINAPP.getInstance().logE("callback_blackbox" + ": " + e.getMessage());
        }
    }
}
