/*
 * Uploads the media queued in CINAPP to Alibaba Cloud OSS with temporary STS credentials, shows
 * each file's progress in a list, and then registers each uploaded file with the app's server. On
 * creation the fragment asks for a fresh token, and however that request ends it calls init. init
 * fills mData from the queue, builds MD5, size and name lists indexed like mData, and starts an
 * asynchronous OSS upload for each item not yet flagged old or uploaded. Upload callbacks update
 * the adapter on the UI thread and post the object key, size, name and hash to the server, whose
 * success triggers an EventBus event; uploadCount tracks uploads in flight across these callbacks.
 */
package com.example.oceanpowerchemical.fragment.clouddisk;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.clouddisk.UploadAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.jmessage.jutil.ThreadUtil;
import com.example.oceanpowerchemical.json.AliOssTokenData;
import com.example.oceanpowerchemical.json.MyFile;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.DateUtils;
import com.example.oceanpowerchemical.utils.FileSizeUtil;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class UploadFragment extends BaseFragment {

    /**
     * Null until ButterKnife.bind runs in onCreateView, so initView must come after the bind.
     */
    @BindView(R.id.rv_list1)
    public RecyclerView recyclerView1;

    public UploadAdapter uploadAdapter;


    /**
     * Backing list for the adapter; an item's index here is the position used for the progress row
     * and for the md5, size and name lists.
     */
    public List<SelectMediaData> mData = new ArrayList<>();

    /**
     * Set once per fragment instance, it becomes the first path segment of every object key, and
     * onSuccess strips it back off to get the file id.
     */
    public String timeDate = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload_layout,null);
        ButterKnife.bind(this, view);
        requestQueue = CINAPP.getInstance().getRequestQueue();
        rand = new Random();
        // Fixed for the fragment's lifetime, so every file uploaded from this screen shares one
        // key folder.
        timeDate = DateUtils.getMillon2(System.currentTimeMillis());
        initView();
        // The token request is asynchronous, so init starts the uploads from its answer, with the
        // new credentials (or, if it fails, those CINAPP already holds). requestQueue, rand and
        // timeDate must be set before this point because both calls depend on them.
        getOssToken();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A token still in flight is dropped, so no upload starts for a closed screen.
        requestQueue.cancelAll(this);
    }


    public void initView(){
        uploadAdapter = new UploadAdapter(mData);
        recyclerView1.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView1.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.main_bg)));
        recyclerView1.setAdapter(uploadAdapter);

    }

    /**
     * Reruns init with whatever credentials CINAPP holds now, without fetching a new token; items
     * already flagged are skipped.
     */
    public void reUpload(){init();}

    /**
     * The request is tagged with the fragment so onDestroy can cancel it; its URL is built through
     * getMethodGETUrl.
     */
    public void getOssToken(){
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl("https://app.cloud-forum.example/index.php/api/video/getAliOssToken"), response -> {
            // the response carries temporary credentials, so it is not logged
            CINAPP.getInstance().logE("getOssToken","response received");
            AliOssTokenData aliOssTokenData = MyTool.GsonToBean(response,AliOssTokenData.class);
            // A response that fails to parse, or carries a code other than Success, leaves the
            // earlier credentials in CINAPP untouched, and init still runs below.
            if(aliOssTokenData != null){
                if(aliOssTokenData.getCode() == Constant.Success){
                    CINAPP.getInstance().setAccessKeyId(aliOssTokenData.getData().getAccessKeyId());
                    CINAPP.getInstance().setAccessKeySecret(aliOssTokenData.getData().getAccessKeySecret());
                    CINAPP.getInstance().setSecurityToken(aliOssTokenData.getData().getSecurityToken());
                    CINAPP.getInstance().setExpiration(aliOssTokenData.getData().getExpiration());
                }
            }
            init();
        }, error -> {
            CINAPP.getInstance().logE("getOssToken",error.toString());
            init();
        });
        request.setTag(this);
        requestQueue.add(request);
    }

    /**
     * Three lists parallel to mData: entry i holds the MD5, size string and file name of mData
     * item i. init rebuilds them on each pass, and onSuccess reads them by the position captured
     * when its upload started.
     */
    public List<String> mdList = new ArrayList<>();
    public List<String> sizeList = new ArrayList<>();
    public List<String> flieName = new ArrayList<>();

    /**
     * False until the first non-empty init pass, which loads the whole queue; later passes only
     * append getUpLoadNew through the adapter.
     */
    public boolean isFirstFile = false;

    /**
     * Incremented once per started upload and decremented in both onSuccess and onFailure; init
     * never resets it.
     */
    public int uploadCount = 0;
    public void init(){
        // A null or empty queue returns here, so the lists are left as they were, no upload starts
        // and no delete listener is attached.
        if(CINAPP.getInstance().getUpLoadMedia() != null && CINAPP.getInstance().getUpLoadMedia().size() != 0){
            // Cleared because the loop below appends one entry per mData item, which keeps each
            // index lined up with its position.
            mdList.clear();
            sizeList.clear();
            flieName.clear();
            if(!isFirstFile){
                mData.addAll(CINAPP.getInstance().getUpLoadMedia());
                uploadAdapter.setNewData(mData);
                isFirstFile = true;
            }
            else {
                uploadAdapter.addData(CINAPP.getInstance().getUpLoadNew());
            }
        }
        else {
            CINAPP.getInstance().logE("UploadFragment","空空空");
            return;
        }


        // Every item is hashed and measured on every pass, including ones already uploaded, so the
        // lists stay aligned. With three items where item 0 finished earlier, all three get
        // entries, but only items 1 and 2 start uploads and uploadCount rises by 2.
        for(int i=0;i< mData.size();i++){
            String md = AndroidTool.getFileMD5(new File(mData.get(i).getmLocalMedia().getPath()));
            mdList.add(md);
            sizeList.add(""+ FileSizeUtil.getFileOrFilesSize(mData.get(i).getmLocalMedia().getPath(), 1));
            flieName.add(new File(mData.get(i).getmLocalMedia().getPath()).getName());
            // The flags are read from the adapter's item but the upload uses mData's item; setting
            // isOld to 1 right after the start stops a later pass from uploading it again.
            if(uploadAdapter.getData().get(i).getIsOld() != 1 && uploadAdapter.getData().get(i).getIsUpload() != 1){
                uploadCount ++;
                uploadOssFile(null,mData.get(i),i);
                mData.get(i).setIsOld(1);
            }
        }
        // Reattached on every pass; tapping the delete view removes that row from mData and
        // refreshes every row.
        uploadAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if(view.getId() == R.id.tv_delete){
                mData.remove(position);
                uploadAdapter.notifyDataSetChanged();
            }
            return false;
        });
    }

    public Random rand;
    public String fileMiddleName = "";

    /**
     * Builds "timeDate/millis-random-uid" plus FileUtils.getEndType of the name, with the random
     * part in 0..99999. For example, a random draw of 4213 and uid 57 give
     * "timeDate/<millis>-4213-57" followed by the file's end type. It is synchronized because it
     * writes a shared field and uses the shared Random.
     */
    public synchronized String fileMiddleName(File f){
        fileMiddleName = ""+timeDate+"/"+ System.currentTimeMillis() + "-" + rand.nextInt(100000) + "-" + CINAPP.getInstance().getUId()+ FileUtils.getEndType(f.getName());
        return fileMiddleName;
    }

    /**
     * Truncates to a whole percent: 512 of 2048 gives 25, and 2047 of 2048 gives 99, so 100
     * appears only when currentSize equals totalSize. Each call also overwrites count.
     */
    private synchronized int progressCount(long currentSize,long totalSize){
        double currentSize1 = currentSize;
        double totalSize1 = totalSize;
        int mProgress = (int) ((currentSize1 * 1.0 / totalSize1) * 100);
        count = mProgress;
        return mProgress;
    }

    /**
     * Holds the last percent computed by any upload, so with several uploads running it follows
     * whichever reported most recently.
     */
    public int count = 0;

    private void uploadOssFile(AliOssTokenData aliOssTokenData, SelectMediaData mSelectMediaData,int position){
        CINAPP.getInstance().logE("uploadOssFile:  getPath = " + mSelectMediaData.getmLocalMedia().getPath());
        File f;

        // Type 4 items are sent from their path unchanged; for the others the output of
        // FileUtils.saveBitmapFile is used when it exists, and the original path otherwise.
        if(mSelectMediaData.getType() == 4){
            f = new File(mSelectMediaData.getmLocalMedia().getPath());
        }
        else {
            File actualImageFile = FileUtils.saveBitmapFile(mSelectMediaData.getmLocalMedia().getPath());
            if(actualImageFile.exists()){
                f = actualImageFile;
            }
            else {
                f = new File(mSelectMediaData.getmLocalMedia().getPath());
            }

        }


        // Credentials are read from CINAPP at this moment, and a new client is built for each
        // file, so uploads started after the token response use the new token.
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(CINAPP.getInstance().getAccessKeyId(), CINAPP.getInstance().getAccessKeySecret(), CINAPP.getInstance().getSecurityToken());

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(60 * 1000); // 连接超时
        conf.setSocketTimeout(60 * 1000); // socket超时
        conf.setMaxConcurrentRequest(9); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        String endpoint = "oss-cn-hangzhou.aliyuncs.com";
        OSSClient oss = new OSSClient(getActivity(), endpoint, credentialProvider, conf);

        // onSuccess relies on this "cloud/" plus timeDate prefix when it derives the id.
        String testObject = "cloud/"+fileMiddleName(f);
        CINAPP.getInstance().logE("ObjectKey",testObject);

        String testBucket = "example-cloud-bucket";
        asyncPutObjectFromLocalFile(oss,testBucket, testObject,f.getAbsolutePath(),mSelectMediaData,position);

    }

    //并发上传 设置进度条
    public void asyncPutObjectFromLocalFile(OSS oss, String testBucket, String testObject, String uploadFilePath, SelectMediaData mSelectMediaData,int position) {
        // 创建上传请求
        PutObjectRequest put = new PutObjectRequest(testBucket, testObject, uploadFilePath);

        CINAPP.getInstance().logE("PutObject", "testBucket = " + testBucket);
        CINAPP.getInstance().logE("PutObject", "testObject = " + testObject);
        CINAPP.getInstance().logE("PutObject", "uploadFilePath = " + uploadFilePath);


        // 异步设置进度条回调
        put.setProgressCallback((request, currentSize, totalSize) -> {
            // The change to the adapter is posted to the UI thread, while the uploaded flag below
            // is set directly in the callback.
            ThreadUtil.runInUiThread(new Runnable() {
                @Override
                public void run() {
                    uploadAdapter.setProgress(progressCount(currentSize,totalSize),position);
                }
            });
            // progressCount runs three times per callback; once a file reaches 100 its flag is
            // set, so a later init skips it even before onSuccess arrives.
            if(progressCount(currentSize,totalSize) == 100){
                mData.get(position).setIsUpload(1);
            }
            CINAPP.getInstance().logE("PutObject", "进度: " + progressCount(currentSize,totalSize));
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                CINAPP.getInstance().logE("PutObject", "UploadSuccess");
                CINAPP.getInstance().logE("ETag", result.getETag());
                CINAPP.getInstance().logE("RequestId", result.getRequestId());
                // The id is the key without its folder prefix: "cloud/" + timeDate +
                // "/<millis>-4213-57.ext" becomes "<millis>-4213-57.ext". The server request reads
                // both this id and the updated path, so they must be set before it is queued.
                mSelectMediaData.setId(testObject.replace("cloud/"+timeDate+"/",""));
                mSelectMediaData.setUpdatedPath(testObject);
                CINAPP.getInstance().logE(uploadCount+" =uploadCount ,UpdatedPath =",testObject +" , ID = "+ mSelectMediaData.getId());
                if(mSelectMediaData.getType() == 4){
                    MyFile myFile = MyTool.initMyFile(mSelectMediaData.getmLocalMedia().getPath());
                    mSelectMediaData.setmMyFile(myFile);
                }
                // The hash, size and name come from the lists at the position captured when this
                // upload began.
                upLoadToHcbbs(mdList.get(position),sizeList.get(position),flieName.get(position),mSelectMediaData);
                // Only the callback that brings the count to zero or below goes on to the
                // UI-thread block; the others return here.
                uploadCount--;
                if(uploadCount > 0){
                    return;
                }
                ThreadUtil.runInUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if(uploadCount <=0){
                            CINAPP.getInstance().logE("上传成功");
                        }
                        CINAPP.getInstance().logE(uploadCount+" =uploadCount ,runOnUiThread -- UpdatedPath =",testObject);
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
                // A failed file is not registered with the server, and since it is already flagged
                // old, a later init will not retry it.
                uploadCount--;
                CINAPP.getInstance().logE("uploadVideo","上传失败！");
                showToast("上传失败！");
            }
        });
    }

    /**
     * Shared by the token request and the registration requests.
     */
    public RequestQueue requestQueue;

    /**
     * Posts the uploaded file's record to the server. On Success it shows the server message and
     * posts a FirstEvent named "uploadSuccess" for subscribers; any other code shows the message,
     * and a network error is only logged.
     */
    private void upLoadToHcbbs(String md5Hash,String file_size,String fileName,SelectMediaData mSelectMediaData){
        StringRequest mRequest = new StringRequest(Request.Method.POST, "https://app.cloud-forum.example/index.php/api/Cloud/addFile", response -> {
            CINAPP.getInstance().logE("upLoadToHcbbs",response);
            ReturnData mReturnData = MyTool.GsonToBean(response,ReturnData.class);
            if(mReturnData != null){
                if(mReturnData.getCode() == Constant.Success){
                     showToast(mReturnData.getMsg());
                    EventBus.getDefault().post(new FirstEvent("uploadSuccess",""));
                }
                else {
                    AndroidTool.showToast(getActivity(), mReturnData.getMsg());
                }
            }
        }, error -> {
            CINAPP.getInstance().logE("upLoadToHcbbs",error.toString());
        }){
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Volley builds this map when it sends the request, and the map is passed through
                // getMethodPostMap both for the log line and for the return.
                Map<String, String> mMap = new HashMap<>();
                mMap.put("user_id",""+CINAPP.getInstance().getUId());
                mMap.put("aname",mSelectMediaData.getId());
                mMap.put("attachement",mSelectMediaData.getUpdatedPath());
                mMap.put("file_size",file_size);
                mMap.put("yname",fileName);
                mMap.put("md5_hash",md5Hash);
                mMap.put("pid",""+CINAPP.getInstance().getUploadPid());

                CINAPP.getInstance().logE("upLoadToHcbbs",MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(mMap)));
                return CINAPP.getInstance().getMethodPostMap(mMap);
            }
        };
        // Covers a call made while the field is unset; these requests carry no tag, so onDestroy
        // does not cancel them.
        if(requestQueue == null){
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(mRequest);
    }

}
