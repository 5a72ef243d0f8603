/*
 * Lets the signed-in user view and edit profile fields and replace their avatar. When the views
 * are ready, the profile is fetched on a background thread and shown on the UI thread, which also
 * builds the education picker and stores the server-issued avatar object names in mlist. Text
 * fields are edited through one shared bottom popup whose target field is chosen by flag, and the
 * title-bar action posts all five fields back. A picked, cropped image is uploaded three times to
 * OSS under the big, middle and small names from mlist; each upload then reloads the profile and
 * pushes the image to JMessage as the chat avatar. A token-expired response records the failed
 * request in editFlag so a later event can repeat it.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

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
import com.blankj.utilcode.util.PermissionUtils;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.item.EducationsItemView;
import com.example.oceanpowerchemical.item.EducationsItemView_;
import com.example.oceanpowerchemical.jmessage.jutil.BitmapLoader;
import com.example.oceanpowerchemical.jmessage.jutil.SharePreferenceManager;
import com.example.oceanpowerchemical.jmessage.jutil.ThreadUtil;
import com.example.oceanpowerchemical.jmessage.pickerimage.utils.BitmapUtil;
import com.example.oceanpowerchemical.json.AliOssTokenData;
import com.example.oceanpowerchemical.json.FileData;
import com.example.oceanpowerchemical.model.BaseModel;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.HttpModel;
import com.example.oceanpowerchemical.model.UserEditModel;
import com.example.oceanpowerchemical.rest.MyErrorHandler;
import com.example.oceanpowerchemical.rest.MyRestClient;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.EditTextCheckUtil;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.HeadFileUtils;
import com.example.oceanpowerchemical.utils.IEditTextChangeListener;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * AndroidAnnotations generates the EditUserInfoActivity_ subclass, which does the view binding,
 * injection and thread hops declared below. The layout must contain mainLayout, because the edit
 * popup anchors to it.
 */
@EActivity(R.layout.activity_edit_userinfo_layout)
public class EditUserInfoActivity extends SlidingActivity {
    @ViewById
    public MyTitleBar myTitleBar;

    @ViewById
    public RoundImageView img_head;
    @ViewById
    public TextView tv_mail, tv_school, tv_xueli, tv_major, tv_scope;


    public Dialog postDialog;//学历选择的dialog;
//上传
public ProgressDialog pd;//上传照片加载框
    public String avatarPath;    // 头像文件绝对路径


//popwin
public     PopupWindow addCommentPop = null;
    public LinearLayout ll_addCommentPop;
    public InputMethodManager imm;

    public RelativeLayout parent;
    public EditText etContent;
    public Button tvGo;
    public TextView edtTitle;
    /**
     * Selects the field the shared popup writes back: 1 mail, 2 school, 3 education, 4 major, 5
     * scope. Each rl_* click sets it before addComment runs; education uses postDialog instead of
     * the popup.
     */
    public int flag;
    /**
     * Heading for the popup, read by addComment, so each caller must assign it first.
     */
    public String title;
    @Bean
    public MyErrorHandler myErrorHandler;

    @RestService
    public MyRestClient myRestClient;

    /**
     * Runs after injection but before views are bound, so every later REST call goes through
     * myErrorHandler.
     */
    @AfterInject
    public void afterInject() {
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    @AfterViews
    public void afterView() {
        // This loading dialog is dismissed only in afterGetEditInfo, so it stays up until the
        // first profile response arrives.
        AndroidTool.showLoadDialog(this);
        // Registration comes before any request can hit an expired token, so the retry event can
        // reach onEventMainThread; because the subscriber is sticky, a previously posted event is
        // delivered right away.
        EventBus.getDefault().register(this);//订阅者
        // Must run before any upload, since uploadOssFile calls pd.isShowing without a null check.
        initDialog();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            getEditInfo();
        // Shows the cached head image from CINAPP straight away, while the fetch is still running.
        setData();
        myTitleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editInfo();
            }
        });
        myTitleBar.setRightTextSize(14);
        getOssToken();

    }

    /**
     * Runs off the UI thread because the REST call blocks. HttpModel supplies the per-request
     * signing values, and CINAPP supplies the user id and session tokens. The result is passed on
     * as-is, including null, which afterGetEditInfo treats as an error.
     */
    @Background
    public void getEditInfo() {
        HttpModel httpModel = new HttpModel();
        String access_token = httpModel.access_token;
        String timestamp = httpModel.timestamp;
        String identification = httpModel.identification;
        String sign = httpModel.sign;
        BaseModelJson<UserEditModel> model =
                myRestClient.getmemberProfile(CINAPP.getInstance().getUId(), access_token, timestamp,
                        identification, sign,CINAPP.getInstance().getAccessToken(),CINAPP.getInstance().getAcessSecret(),CINAPP.getInstance().getNewToken());

        afterGetEditInfo(model);
    }

    /**
     * Handles three cases. Success fills every field. A token-expired code asks CINAPP for a new
     * token and sets editFlag so the fetch is retried. Any other code shows the server message.
     */
    @UiThread
    public void afterGetEditInfo(BaseModelJson<UserEditModel> model) {
        AndroidTool.dismissLoadDialog();
        if (model != null) {
            if (model.code == Constant.Success) {
                // Stored globally first, because setData reads the URL back from CINAPP rather
                // than from the model.
                CINAPP.getInstance().setHeadImg(model.data.avatar);
                //用户头像
                setData();
                tv_mail.setText(model.data.field5);
                tv_school.setText(model.data.graduateschool);
                tv_major.setText(model.data.field3);
                tv_scope.setText(model.data.field2);
                tv_xueli.setText(model.data.education);
                // Each successful load builds a new education Dialog from the server list,
                // replacing the previous instance.
                postDialog(model.data.educations);
                // These names become the OSS object keys for upload positions 0, 1 and 2, so an
                // avatar upload needs a successful load to have filled them first.
                mlist.big=model.data.avatars.big;
                mlist.middle=model.data.avatars.middle;
                mlist.small=model.data.avatars.small;
            } else if(model.code == Constant.tokenGuoqi){
                // With 0, onEventMainThread repeats the profile fetch rather than the update once
                // a new token arrives.
                editFlag=0;
                CINAPP.getInstance().getNewTokenData();
            }else{
                showToast(model.msg);
            }
        } else {
            showErrorMsg();
        }
    }


    /**
     * Remembers which request hit an expired token: 0 means getEditInfo, 1 means editInfo.
     */
    public int editFlag=0;//0查询1编辑

    /**
     * Sends the current text of the five TextViews, so popup and picker edits stay local until the
     * title-bar action calls this. Values are trimmed, and an empty field is sent as an empty
     * string.
     */
    @Background
    public void editInfo() {
        HttpModel httpModel = new HttpModel();
        String access_token = httpModel.access_token;
        String timestamp = httpModel.timestamp;
        String identification = httpModel.identification;
        String sign = httpModel.sign;
        //要上传的资料
        Map<String, String> map = new HashMap<>();
        map.put("access_token", access_token);
        map.put("timestamp", timestamp);
        map.put("identification", identification);
        map.put("sign", sign);
        map.put("user_id",""+ CINAPP.getInstance().getUId());
        map.put("field5", tv_mail.getText().toString().trim());
        map.put("graduateschool", tv_school.getText().toString().trim());
        map.put("field3", tv_major.getText().toString().trim());
        map.put("field2", tv_scope.getText().toString().trim());
        map.put("education", tv_xueli.getText().toString().trim());
        map.put("accessToken", CINAPP.getInstance().getAccessToken());
        map.put("accessSecret",CINAPP.getInstance().getAcessSecret());
        map.put("appapi_token", CINAPP.getInstance().getNewToken());
        BaseModel model = myRestClient.updateMemberProfile(map);
        afterEditInfo(model);

    }

    @UiThread
    public void afterEditInfo(BaseModel model) {
        if (model != null) {
            // Reloading after success refreshes both the shown values and the head image stored in
            // CINAPP.
            if (model.code == Constant.Success) {
                //编辑成功之后，重新查询数据
                getEditInfo();
                AndroidTool.showToast(this,"编辑成功");
            } else if(model.code == Constant.tokenGuoqi){
                // With 1, the token-refresh event repeats the update with the same on-screen
                // values.
                editFlag=1;
                CINAPP.getInstance().getNewTokenData();
            }else{
                AndroidTool.showToast(this,model.msg);
            }
        } else {
            showErrorMsg();
        }
    }

    /**
     * Builds a bottom sheet with one row per education string. Tapping a row only copies the
     * string into tv_xueli and closes the sheet; nothing reaches the server until editInfo. An
     * empty list gives a sheet that holds just the cancel row.
     */
    private void postDialog(final List<String> listdata) {

        postDialog = new Dialog(EditUserInfoActivity.this, R.style.DialogBottomTheme);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(EditUserInfoActivity.this).inflate(R.layout.xueli_userinfo_dialog, null);
        LinearLayout ll_xueli = (LinearLayout) layout.findViewById(R.id.ll_xueli);
        // The loop variable is final so that each row's click listener captures its own string.
        for (final String type : listdata) {
            EducationsItemView educationsItemView = EducationsItemView_.build(EditUserInfoActivity.this);
            educationsItemView.init(type);
            ll_xueli.addView(educationsItemView);
            LinearLayout ll_content=(LinearLayout)educationsItemView.findViewById(R.id.ll_content);
            ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_xueli.setText(type);
                    postDialog.dismiss();
                }
            });
        }
        LinearLayout ll_cancel=(LinearLayout)layout.findViewById(R.id.ll_cancel);
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postDialog.dismiss();
            }
        });

        postDialog.setContentView(layout);
        Window dialogWindow = postDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // The sheet spans the full screen width in pixels and sits at the bottom with no offset.
        lp.width = getResources().getDisplayMetrics().widthPixels;
        // measure(0, 0) passes UNSPECIFIED specs for both axes, so the window height becomes the
        // inflated content's natural height.
        layout.measure(0, 0);
        lp.height = layout.getMeasuredHeight();
        lp.alpha = 1f;
        dialogWindow.setAttributes(lp);
        postDialog.setCanceledOnTouchOutside(true);
    }



    /**
     * Asks for the storage and camera permission groups. Only when both are granted does it open
     * the picker with request code 1011, which onActivityResult matches; a denial shows a toast
     * and does nothing else.
     */
    @Click
    public void rl_set_headimg() {
        PermissionUtils.permission("android.permission-group.STORAGE", "android.permission-group.CAMERA")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        int maxIndex = 1;
                        int needSelectedIndex = 1;
                        MyTool.openGallery(EditUserInfoActivity.this, maxIndex, needSelectedIndex, 1, 1011,
                                true, true, 1, 0);
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        showToast("您拒绝授权，无法选择图片或拍摄照片");
                    }
                }).request();

    }

    @Click
    public void rl_mail() {
        flag = 1;
        title = "请输入邮箱";
        addComment(tv_mail.getText().toString().trim());
    }

    @Click
    public void rl_school() {
        flag = 2;
        title = "请输入毕业学校";
        addComment(tv_school.getText().toString().trim());
    }

    /**
     * postDialog stays null until the first successful profile load, so a tap before then does
     * nothing.
     */
    @Click
    public void rl_xueli() {
        flag = 3;
        if (postDialog != null) {
            postDialog.show();
        }
    }

    @Click
    public void rl_major() {
        flag = 4;
        title = "请输入专业";
        addComment(tv_major.getText().toString().trim());
    }

    @Click
    public void rl_scope() {
        flag = 5;
        title = "请输入工作技术范围";
        addComment(tv_scope.getText().toString().trim());
    }
    /**
     * Handles only request 1011 with RESULT_OK, ignoring cancelled picks and other request codes.
     * The result is turned into three uploads of one image.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择结果回调
        CINAPP.getInstance().logE("requestCode= "+requestCode," resultCode = "+resultCode);
        if (requestCode == 1011 && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            List<LocalMedia> mselectList = new ArrayList<>();
            mselectList.clear();
                // Builds three entries from the cut path of the first selected image, with
                // positions 0, 1 and 2. In uploadOssFile those positions pick the big, middle and
                // small keys, and any further selections are ignored.
                for(int i=0;i<3;i++){
                    LocalMedia media = new LocalMedia();
                    media.setPath(FileUtils.saveBitmapFile(selectList.get(0).getCutPath()).getPath());
                    media.setPosition(i);
                    mselectList.add(media);
                }
            // The uploads are started together and never joined, so each one that succeeds
            // triggers its own profile reload and JMessage avatar update.
            for (LocalMedia media : mselectList) {
                uploadOssFile(null, new SelectMediaData(2, media), media.getPosition(),mlist);
            }

        }

    }

    /**
     * Builds the popup and caches its views in fields only on the first call, then reuses them.
     * Each call refreshes the title, content, button state and send action, so the current flag
     * and title take effect.
     */
    public void addComment(String content) {
        if (addCommentPop == null) {
            addCommentPop = new PopupWindow(this);
            View view = getLayoutInflater().inflate(R.layout.ipopwin_edit_userinfo, null);
            ll_addCommentPop = (LinearLayout) view.findViewById(R.id.ll_popup);
            addCommentPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            addCommentPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A non-null background lets the focusable popup close on outside touches and the back
            // key.
            addCommentPop.setBackgroundDrawable(new BitmapDrawable());
            addCommentPop.setFocusable(true);
            addCommentPop.setOutsideTouchable(true);
            addCommentPop.setContentView(view);
            addCommentPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            addCommentPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            addCommentPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    CINAPP.getInstance().logE("addCommentPop setOnDismissListener = ");
                    hintPopInput(mContext,etContent);
                }
            });

            parent = (RelativeLayout) view.findViewById(R.id.parent);
            etContent = (EditText) view.findViewById(R.id.et_content);
            tvGo = (Button) view.findViewById(R.id.tv_go);
            edtTitle = (TextView) view.findViewById(R.id.edt_title);

            // A tap on the dimmed area outside the input panel closes the popup without writing
            // anything back.
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addCommentPop.dismiss();
                    ll_addCommentPop.clearAnimation();
                }
            });
        }
        edtTitle.setText(title);

        // Re-registered on every open. The callback enables tvGo with the blue background when
        // canDo is true; otherwise it disables the button and shows the white style.
        new EditTextCheckUtil.textChangeListener(tvGo).addAllEditText(etContent); //文字监听
        EditTextCheckUtil.setChangeListener(new IEditTextChangeListener() {

            @Override
            public void textChange(boolean canDo) {
                if (canDo) {
                    tvGo.setClickable(true);
                    tvGo.setBackgroundResource(R.drawable.corner_bg_blue);
                    tvGo.setTextColor(0xffffffff);
                } else {
                    tvGo.setClickable(false);
                    tvGo.setTextColor(getResources().getColor(R.color.white));
                    tvGo.setBackgroundResource(R.drawable.corner_edit_white);
                }
            }
        });

        // content comes from a trimmed TextView string, so it is never null, and its length puts
        // the cursor after the last character.
        etContent.setText(content);
        etContent.setSelection(content.length());//光标移到文字末尾

        // The listener is replaced on every open, so it always reads the current flag. Flag 3 has
        // no case because education is picked in postDialog, and a flag with no case still hides
        // the keyboard and closes the popup.
        tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //按编辑项写回对应的文本
                switch (flag) {
                    case 1:
                        tv_mail.setText(etContent.getText().toString().trim());
                        break;
                    case 2:
                        tv_school.setText(etContent.getText().toString().trim());
                        break;
                    case 4:
                        tv_major.setText(etContent.getText().toString().trim());
                        break;
                    case 5:
                        tv_scope.setText(etContent.getText().toString().trim());
                        break;
                }


                imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0); // 隐藏输入法键盘
                addCommentPop.dismiss();
            }
        });


        ll_addCommentPop.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
        addCommentPop.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);
        // The 200 ms delay gives the popup time to attach and focus etContent; forcing the
        // keyboard before that may have no effect.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(etContent, InputMethodManager.SHOW_FORCED);
            }
        }, 200);
    }



    /**
     * One progress dialog is shared by all three avatar uploads, and an outside touch cannot close
     * it.
     */
    private void initDialog() {
        pd = new ProgressDialog(mContext);
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        pd.setMessage("上传中...");

    }

    /**
     * With no stored URL, img_head keeps whatever image it already shows.
     */
    public void setData() {
        if(!TextUtils.isEmpty(CINAPP.getInstance().getHeadImg()))
            ImageLoader.getInstance().displayImage(CINAPP.getInstance().getHeadImg(), img_head);
    }


    /**
     * Holds the big, middle and small object names copied from the last successful profile load;
     * they are read as OSS keys when uploading.
     */
    public UserEditModel.AdvatarBean mlist = new UserEditModel.AdvatarBean();
    /**
     * Shows the progress dialog unless it is already up, picks the file to send, and builds a new
     * OSSClient for each call. The client uses the STS key id, secret and security token currently
     * held by CINAPP, 60-second connect and socket timeouts, and up to two retries.
     */
    private void uploadOssFile(AliOssTokenData token, SelectMediaData mSelectMediaData, int position, UserEditModel.AdvatarBean list) {
        if (!pd.isShowing()) {
            pd.show();
        }
        CINAPP.getInstance().logE("uploadOssFile:  getPath = " + mSelectMediaData.getmLocalMedia().getPath());
        File sourceFile;
        // HeadFileUtils writes a version of the image for this position. If that file does not
        // exist, the unprocessed path is uploaded instead.
        File file = HeadFileUtils.saveBitmapFile(mSelectMediaData.getmLocalMedia().getPath(), position);
        if (!file.exists()) {
            sourceFile = new File(mSelectMediaData.getmLocalMedia().getPath());
        } else {
            sourceFile = file;
        }


        String uploadFilePath = sourceFile.getAbsolutePath();
        String testObject;
        /*Sts授权密钥*/
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(CINAPP.getInstance().getAccessKeyId(), CINAPP.getInstance().getAccessKeySecret(), CINAPP.getInstance().getSecurityToken());
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(60 * 1000); // 连接超时
        conf.setSocketTimeout(60 * 1000); // socket超时
        conf.setMaxConcurrentRequest(9); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        OSS oss = new OSSClient(getApplicationContext(), "oss-cn-hangzhou.aliyuncs.com", credentialProvider, conf);
        //上传的objectkey
        if(position==0){
            // Position 0 maps to big and 1 to middle; any other value falls to small. For example,
            // position 2 with small "a.jpg" yields the key data/avatar/a.jpg.
            testObject=  "data/avatar/"+list.big;
        }else if(position==1){
            testObject=  "data/avatar/"+list.middle;
        }else{
            testObject=  "data/avatar/"+list.small;
        }
        CINAPP.getInstance().logE("ObjectKey", testObject);
        asyncPutObjectFromLocalFile(oss, "forum-bucket", testObject, uploadFilePath, mSelectMediaData);
    }
    /**
     * Starts a non-blocking put of the local file to the bucket and key. The completion callbacks
     * run on an SDK thread, so every UI change is posted with runOnUiThread.
     */
    public void asyncPutObjectFromLocalFile(OSS oss, String testBucket, final String testObject, final String uploadFilePath, final SelectMediaData mSelectMediaData) {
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
                String osskey = testObject;
                // Stripping the prefix gives back the plain avatar name taken from mlist, while
                // updatedPath holds the public URL built from the full key.
                mSelectMediaData.setId(osskey.replace("data/avatar/",""));
                mSelectMediaData.setUpdatedPath("https://images.forum.example/" + osskey);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<FileData> list = new ArrayList();
                        list.add(new FileData(new File(mSelectMediaData.getmLocalMedia().getPath()).getName(),mSelectMediaData.getId()));
                        // Reloading lets the profile and CINAPP's head image pick up the newly
                        // uploaded picture.
                        getEditInfo();
                        CINAPP.getInstance().logE("HeadImg",mSelectMediaData.getUpdatedPath());
                        // Downloads the image just uploaded so that it can also be set as the
                        // JMessage avatar.
                        bittofile(mSelectMediaData.getUpdatedPath());
                        pd.dismiss();
                    }
                });

            }

            // The client and service errors are only printed or read, never shown. The user just
            // sees a generic failure toast after the progress dialog closes.
            @Override
            public void onFailure(final PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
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
                CINAPP.getInstance().logE("uploadVideo", "上传失败！");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        showToast("上传失败！");
                    }
                });
            }
        });
    }



    /**
     * Runs in the background because it fetches the bitmap from url and saves it locally under the
     * user id. A saved path is sent to JMessage on another thread and cached only when the status
     * is 0; a null path clears the cached avatar path.
     */
    @Background
    public void bittofile(String url){
        avatarPath = BitmapLoader.saveBitmapToLocal(BitmapUtil.returnBitmap(url), "" + CINAPP.getInstance().getUId());
        CINAPP.getInstance().logE("avatarPath:",avatarPath);
        if (null != avatarPath) {
            ThreadUtil.runInThread(new Runnable() {
                @Override
                public void run() {
                    JMessageClient.updateUserAvatar(new File(avatarPath), new BasicCallback() {
                        @Override
                        public void gotResult(int status, String desc) {
                            if (status == 0) {
                                SharePreferenceManager.setCachedAvatarPath(avatarPath);
                                CINAPP.getInstance().logE("avatarPath", SharePreferenceManager.getCachedAvatarPath() + desc);
                            } else {
                                CINAPP.getInstance().logE("avatarPath", "更改失败:" + desc);
                            }
                        }
                    });
                }
            });
        } else {
            SharePreferenceManager.setCachedAvatarPath(null);
        }
    }





    /**
     * Despite the method name, POSTING mode runs this on the thread that posted the event. It
     * reacts only to a message equal to the literal below, and then retries the fetch or the
     * update that editFlag recorded.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventMainThread(FirstEvent event) {
        if(event.getMsg().equals("newtokenchongxinhuoqu")){
            if(editFlag==0){
                getEditInfo();
            }else {
                editInfo();
            }

        }
    }

    /**
     * Unregistering pairs with the register call in afterView, so that later events, sticky ones
     * included, are not delivered to a destroyed activity.
     */
    @Override
    public void onDestroy() {
        // 注销
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
