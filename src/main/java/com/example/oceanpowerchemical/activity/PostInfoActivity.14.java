package com.example.oceanpowerchemical.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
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

public class PostInfoActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {



    public LittleImageGridAdapter imageGridAdapter;
    public Intent intent;
    public LinearLayout ll_fujians;

    public LinearLayout ll_noScrollgridview;
    public TextView tvGo;
    public TextView tv_file_number, tv_num;
    public String url = "";
    public boolean canFujianClick = false;
    public int uploadCount = 0;
    public ProgressDialog pdUpload;
    public RequestQueue requestQueue;
    public boolean isPdCancel = false;
    public List<ImageGridData.Images> images = new ArrayList<>();
    public List<SelectMediaData> selectFileList = new ArrayList<>();
    public List<FujianData> fujianDataList = new ArrayList<>();
    public boolean isDownload = false;
    public DownloadManger mDownloadManger;
    public TextView download_size, percentage;
    public ProgressBar progress_bar;
    public List<TranstypeData.DataBean> list = new ArrayList<>();
    /**
     * 同盾sdk所需。
     */

    public String tdBlackBox;

    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder,
                                  final URLSpan urlSpan, final boolean isName) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        // The ClickableSpan is placed over the same range and with the same flags as the URLSpan.
        // A tap opens the search screen with the link's "key" query parameter, which is null when
        // the URL has no such parameter.
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                String url = urlSpan.getURL();
                Uri uri = Uri.parse(url);
                String key = uri.getQueryParameter("key");
                SearchNewActivity_.intent(PostInfoActivity.this).keyTag(key).start();
                CINAPP.getInstance().logE("setLinkClickable url = " + url);
            }

            // The link is drawn in the app color without an underline, instead of the default link
            // style.
            public void updateDrawState(TextPaint ds) {// 去掉链接的下划线，
                ds.setColor(getResources().getColor(R.color.color_526d95)); //设置链接颜色
                ds.setUnderlineText(false);
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);

    }


    //填充fujian
    public void initFujianItem() {
        mDownloadManger = DownloadManger.getInstance(this);
        // Old rows are removed first, so calling this again rebuilds the list instead of adding to
        // it.
        ll_fujians.removeAllViews();
        //存放布局
        for (int i = 0; i < fujianDataList.size(); i++) {
            // A final copy of the loop index, so the preview click handler reads the attachment of
            // this row and not the value i has when the loop ends.
            final int j = i;
            View view = getLayoutInflater().inflate(R.layout.item_fujian, ll_fujians, false);
            TextView tvName = view.findViewById(R.id.tv_name);
            TextView tvSize = view.findViewById(R.id.tv_size);
            TextView tv_num = view.findViewById(R.id.tv_num);
            TextView tv_preview = view.findViewById(R.id.tv_preview);
            download_size = view.findViewById(R.id.download_size);
            percentage = view.findViewById(R.id.percentage);
            //可见
            TextView tv_readperm = view.findViewById(R.id.tv_readperm);
            //售价
            TextView tv_price = view.findViewById(R.id.tv_price);
            //售价标题
            TextView tv_price_title = view.findViewById(R.id.tv_price_title);
            progress_bar = view.findViewById(R.id.progress_bar);

            tv_preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "https://appapi.forum.example/index.php/api/topic_post/previewAccessoriesNew?aid=" + fujianDataList.get(j).getAid();
                    Intent intent = new Intent(PostInfoActivity.this, WebDealingChongZhiActivity.class);
                    intent.putExtra("url", url);//要打开的网页链接
                    intent.putExtra("type", 1);//对应的积分充值界面
                    intent.putExtra("title", "附件预览");//当前界面的名称
                    startActivityForResult(intent, 0);
                }
            });
            progress_bar.setVisibility(View.INVISIBLE);
            download_size.setVisibility(View.VISIBLE);
            percentage.setVisibility(View.GONE);
            tvName.setText("" + fujianDataList.get(i).getTitle());
            tvSize.setText("" + fujianDataList.get(i).getFilesize());
            download_size.setText("" + fujianDataList.get(i).getFilesize());
            tv_num.setText("下载次数 " + fujianDataList.get(i).getDownload());
            tv_readperm.setText("" + fujianDataList.get(i).getReadperm());
            // Price and its title appear only for a price above zero. The shown text is the price
            // followed directly by the unit from getCompany().
            if (fujianDataList.get(i).getPrice() > 0) {
                tv_price.setVisibility(View.VISIBLE);
                tv_price_title.setVisibility(View.VISIBLE);
                tv_price.setText(fujianDataList.get(i).getPrice() + fujianDataList.get(i).getCompany());
            } else {
                tv_price.setVisibility(View.GONE);
                tv_price_title.setVisibility(View.GONE);
            }
            // The row index is stored as the tag. getPermission reads it back to find the
            // attachment in fujianDataList, so the list must not be reordered while these rows are
            // shown.
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks on attachment rows are ignored until canFujianClick is set to true.
                    if (!canFujianClick) {
                        return;
                    }
                    getPermission(view);
                }
            });
            CINAPP.getInstance().logE("initFujianItem  getFilesize = " + fujianDataList.get(i).getFilesize());
            ll_fujians.addView(view);
        }
    }

    public void getPermission(final View view) {
        PermissionUtils.permission("android.permission-group.STORAGE")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        int i = (int) view.getTag();
                        // An empty local file path means the attachment has not been downloaded
                        // yet. Only one download is allowed at a time, tracked by isDownload. An
                        // attachment that is already on disk is opened directly.
                        if (TextUtils.isEmpty(fujianDataList.get(i).getFilepath())) {
                            if (!isDownload) {
                                downDialoghow(view, fujianDataList.get(i), i);
                            } else {
                                showDownToast("有附件正在下载中,请稍等");
                            }
                        } else {
                            FileUtils.openFiles(PostInfoActivity.this, fujianDataList.get(i).getFilepath());
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever,
                                         List<String> permissionsDenied) {
                        showToast("您拒绝此项授权，无法下载附件");
                    }
                })
                .request();
    }


    private String getHtmlData(String bodyHTML) {
        // The viewport meta tag and the img max-width rule keep the content at screen width and
        // scale large images down to fit.
        String head = "<!--?xml version=\"1.0\" encoding=\"utf-8\"?-->" +
                "<html xmlns=\"http://www.w3.org/1999/xhtml\" class=\"retina\">" +
                "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">" +
                " <style>img{max-width: 100%; width:auto; height:auto;}" +
                "body {margin:10px;font-size: 17px !important;color:#222222 !important;line-height:30px !important;}</style></head><body>";
        String foot = "</body></html>";
        String html = head + bodyHTML + foot;
        CINAPP.getInstance().logE("html = " + html);//打印 html
        return html;
    }


    //不发帖，先提交附件信息得到aid和imgId，回显。
    private void temporary() {
        String url = "https://apptop.forum.example/index.php/api/topic_post/addAttachment";

        CINAPP.getInstance().logE("tempPost ", "url = " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("tempPost", response);
                TempData tempData = MyTool.GsonToBean(response, TempData.class);
                if (tempData == null) {
                    showToast(getResources().getString(R.string.error_message));
                    return;
                }
                // Anything other than Constant.Success shows the server's message, and the lists
                // keep their previous aids.
                if (tempData.getCode() == Constant.Success) {
                    if (images.size() > 0) {
                        for (int i = 0; i < images.size(); i++) {
                            for (int j = 0; j < tempData.getData().size(); j++) {
                                // An image only gets its aid when its imgId equals an
                                // attachmentname from the response. Images with no match keep
                                // whatever aid they had before.
                                if (images.get(i).getImgId().equals(tempData.getData().get(j).getAttachmentname())) {
                                    images.get(i).setAid(tempData.getData().get(j).getAid());
                                }
                            }
                        }
                        imageGridAdapter.update(images);
                        ll_noScrollgridview.setVisibility(View.VISIBLE);
                        tvGo.setEnabled(true);
                    }
                    if (selectFileList.size() > 0) {
                        for (int i = 0; i < selectFileList.size(); i++) {
                            for (int j = 0; j < tempData.getData().size(); j++) {
                                if (selectFileList.get(i).getId().equals(tempData.getData().get(j).getAttachmentname())) {
                                    selectFileList.get(i).setAid(tempData.getData().get(j).getAid());
                                }
                            }
                        }
                        tv_file_number.setText("" + selectFileList.size());
                        tv_file_number.setVisibility(View.VISIBLE);
                        tvGo.setEnabled(true);
                    }
                } else {
                    showToast(tempData.getMsg());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                List<FileData> imageFileList = new ArrayList<>();
                List<FileData> mediaFileList = new ArrayList<>();
                // Each image is sent as its local file name together with the id it was uploaded
                // under. That id is what the server echoes back as attachmentname.
                if (images.size() > 0) {
                    for (int j = 0; j < images.size(); j++) {
                        FileData fileData = new FileData(new File(images.get(j).getImgLocalPath()).getName(), images.get(j).getImgId());
                        imageFileList.add(fileData);
                    }
                }
                String pics = "";
                if (imageFileList.size() > 0) {
                    Gson gson1 = new Gson();
                    pics = gson1.toJson(imageFileList);
                }
                File file;
                if (selectFileList.size() > 0) {
                    for (int j = 0; j < selectFileList.size(); j++) {
                        file = new File(selectFileList.get(j).getmLocalMedia().getPath());
                        // Each selected file is sent with its name, upload id, the fixed value
                        // "10" and its size in bytes from File.length().
                        FileData fileData = new FileData(file.getName(), selectFileList.get(j).getId(), "10", "" + file.length());
                        mediaFileList.add(fileData);
                    }
                }
                String fujian = "";
                if (mediaFileList.size() > 0) {
                    Gson gson1 = new Gson();
                    fujian = gson1.toJson(mediaFileList);
                }

                CINAPP.getInstance().logE("addPost ", "pics = " + pics + ", video = " + ", aliyunVideo = " + "");

                Map<String, String> map = new HashMap<String, String>();

                // The parameters go through getMethodPostMap both for the log line and for the
                // actual request.
                map.put("user_id", "" + CINAPP.getInstance().getUId());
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
        // The request queue is taken from the application object the first time it is needed, then
        // reused.
        if (null == this.requestQueue) {
            this.requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        this.requestQueue.add(stringRequest);
    }

    private void uploadOssFile(AliOssTokenData tokenData, final SelectMediaData selectMediaData) {
        // The dialog stays open across several uploads, so it is shown only if it is not already
        // visible.
        if (!pdUpload.isShowing()) {
            pdUpload.show();
        }
        File file = null;
        CINAPP.getInstance().logE("uploadOssFile:  getPath = " + selectMediaData.getmLocalMedia().getPath());
        // Type 4 files are uploaded as they are. Any other type is first passed through
        // saveBitmapFile, and the original path is used if that produced no file.
        if (selectMediaData.getType() == 4) {
            file = new File(selectMediaData.getmLocalMedia().getPath());
        } else {
            file = FileUtils.saveBitmapFile(selectMediaData.getmLocalMedia().getPath());
            if (!file.exists()) {
                file = new File(selectMediaData.getmLocalMedia().getPath());
            }
        }

        // The STS credentials are read from the application object at the time of the call, so
        // they must already be set before an upload starts.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(CINAPP.getInstance().getAccessKeyId(),
                CINAPP.getInstance().getAccessKeySecret(), CINAPP.getInstance().getSecurityToken());
        ClientConfiguration conf = new ClientConfiguration();
        // Connect and socket timeouts are 60 * 1000 = 60000 ms. A failed request is retried at
        // most 2 more times before onFailure is called.
        conf.setConnectionTimeout(60 * 1000); // 连接超时
        conf.setSocketTimeout(60 * 1000); // socket超时
        conf.setMaxConcurrentRequest(10); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        OSSClient oss = new OSSClient(getApplicationContext(), "oss-cn-hangzhou.aliyuncs.com", credentialProvider, conf);

        // The key is the folder from MyTool.getFolder() followed by the generated file name. After
        // a successful upload, the same key becomes the public path under the attachment host.
        String ObjectKey = MyTool.getFolder() + fileMiddleName(file);
        CINAPP.getInstance().logE("ObjectKey", ObjectKey);
        asyncPutObjectFromLocalFile(oss, "forumbucket", ObjectKey, file.getAbsolutePath(), selectMediaData);

    }

    public String fileMiddleName = "";

    public synchronized String fileMiddleName(File file) {

        // The object name is the current time in milliseconds, a dash, a random number from 0 to
        // 99999, then whatever getEndType returns for the file name. For example, millis 1234 and
        // random 4821 give "1234-4821" followed by that ending. The method is synchronized because
        // it also writes the shared fileMiddleName field.
        fileMiddleName = System.currentTimeMillis() + "-" + new Random().nextInt(100000) + FileUtils.getEndType(file.getName());
        return fileMiddleName;
    }

    public void asyncPutObjectFromLocalFile(OSS oss, String bucketName, final String testObject, final String uploadFilePath, final SelectMediaData mSelectMediaData) {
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
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                CINAPP.getInstance().logE("PutObject", "UploadSuccess");
                CINAPP.getInstance().logE("ETag", result.getETag());
                CINAPP.getInstance().logE("RequestId", result.getRequestId());
                // The stored id is the object key without the "forum/" prefix. temporary() later
                // matches it against each returned attachmentname to copy the aid back, so both
                // places must strip the prefix the same way.
                mSelectMediaData.setId(testObject.replace("forum/", ""));
                mSelectMediaData.setUpdatedPath("https://attach01.forum.example/" + testObject);
                CINAPP.getInstance().logE(uploadCount + " =uploadCount ,UpdatedPath =", testObject + " , ID = " + mSelectMediaData.getId());

                if (mSelectMediaData.getType() == 4) {

                    MyFile myFile = MyTool.initMyFile(mSelectMediaData.getmLocalMedia().getPath());
                    mSelectMediaData.setmMyFile(myFile);
                    selectFileList.add(mSelectMediaData);
                } else {
                    ImageGridData.Images mImages = new ImageGridData.Images();
                    mImages.setImgId(testObject.replace("forum/", ""));
                    mImages.setImgPath(uploadFilePath);
                    mImages.setImgLocalPath(mSelectMediaData.getmLocalMedia().getPath());
                    images.add(mImages);
                }
                // Every finished upload, success or failure, lowers the count of pending uploads.
                // Only the callback that brings it to zero or below closes the dialog and
                // registers the attachments, so temporary() runs once per batch.
                uploadCount--;
                // If the progress dialog was cancelled while uploads are still pending, this
                // callback stops here. The last callback still goes on to close the dialog.
                if (uploadCount > 0 && isPdCancel) {
                    return;
                }
                // The OSS callback does not run on the UI thread, so the dialog and the request
                // that changes views are posted to it. The count is checked again inside because
                // it may have changed by the time the runnable runs.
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

            @Override
            public void onFailure(PutObjectRequest request,
                                  ClientException clientExcepion, ServiceException serviceException) {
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
                // Failures count toward the batch just like successes. Without this decrement, one
                // failed file would leave the count above zero and the dialog would never close.
                uploadCount--;
                if (uploadCount > 0 && isPdCancel) {
                    return;
                }

                if (uploadCount <= 0) {
                    pdUpload.cancel();
                }

                CINAPP.getInstance().logE("uploadVideo", "上传失败！");
                showToast("上传失败");
            }
        });
    }


    private void initZenbeDex() {
        //初始化同盾SDK，必须实现这个方法回调
        try {
            // The blackbox value arrives later through the callback. Until then tdBlackBox stays
            // null, so code that reads it must allow for that.
            FMAgent.initWithCallback(this, FMAgent.ENV_PRODUCTION, new FMCallback() {
                @Override
                //必须实现回调事件
                public void onEvent(String blackbox) {
                    //注意在函数内对tokenId进行存储已备使用
                    tdBlackBox = blackbox;
                    CINAPP.getInstance().logE("callback_blackbox_postinfo: " + blackbox);
                }
            });
        } catch (FMException e) {
            // An init failure is only logged, and tdBlackBox stays unset.
            CINAPP.getInstance().logE("callback_blackbox: " + e.getMessage());
        }
    }


}
