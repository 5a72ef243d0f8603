/*
 * Shows one talent's resume from the server and lets the user pay to unlock the contact details or
 * download the resume file. afterView shows a loading dialog and starts getPool on a background
 * thread; afterGetPool then fills the views on the UI thread and picks which of tv_contact or
 * tv_download is visible. Tapping tv_contact opens a payment dialog whose confirm button runs
 * postResume, and a successful payment calls getPool again so the unlocked data appears. Tapping
 * tv_download checks storage permission, then either opens the file saved at url or asks the
 * server for a link by Volley and hands it to AriaDownLoad. changeprogress, setIsDownload and
 * notifyData update the progress views, the isClick guard and the saved file path for this resume.
 */
package com.example.oceanpowerchemical.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.blankj.utilcode.util.PermissionUtils;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.model.BaseModel;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.DownResumeModel;
import com.example.oceanpowerchemical.model.HttpModel;
import com.example.oceanpowerchemical.model.ResumeDownloadModel;
import com.example.oceanpowerchemical.model.ResumeModel;
import com.example.oceanpowerchemical.rest.MyErrorHandler;
import com.example.oceanpowerchemical.rest.MyRestClient;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.AriaDownLoad;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.othershe.dutil.download.ThreadPool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import org.litepal.LitePal;

@EActivity(R.layout.activity_talent_detail_layout)
public class TalentDetailActivity extends SlidingActivity {

    /**
     * Id of the talent shown here, passed in as an intent extra; it is sent as res_uid in every
     * server request and used as the resumeid key in LitePal lookups.
     */
    @Extra
    public int talentId;
    @ViewById
    public TextView tv_name, tv_sex, tv_edu, tv_year, tv_birthday, tv_mobile, tv_email, tv_city, tv_download, tv_expmoney, tv_nowmoney
            , tv_expjob, tv_work_time, tv_parttime, tv_language, tv_school, tv_experience, tv_zhuanchang, tv_yixiang, tv_del;
    @ViewById
    public LinearLayout tv_addexp, tv_addzc;
    @ViewById
    public TextView tv_state;
    /**
     * Views of the payment dialog, looked up only once, when downDialog is first built, and reused
     * on later opens.
     */
    public TextView dialog_close2, dialog_btn_close2, dialog_btn_chongzhi2, tv_content;
    public Dialog downDialog;
    /**
     * url is the local path of a downloaded resume, and while it is empty tv_download fetches a
     * new link instead of opening a file. payMsg stays empty until the server sends pay_msg, and
     * while it is empty tv_contact does nothing. talentName keeps the full, unmasked name for the
     * download file name.
     */
    public String url = "", payMsg = "", talentName = "";
    public boolean isClick = false;
    @ViewById
    public RoundImageView img_head;
    @ViewById
    public TextView download_size;
    @ViewById
    public ProgressBar progress_bar;
    @ViewById
    public TextView percentage,tv_contact;
    /**
     * Built in afterView with this activity and 4, cleared before each new download and
     * unregistered in onDestroy.
     */
    public AriaDownLoad ariaDownLoad;

    @RestService
    public MyRestClient myRestClient;
    @Bean
    public MyErrorHandler myErrorHandler;

    public HttpModel httpModel;
    @AfterInject
    public void afterInject() {
        // Attached after injection so REST failures go to MyErrorHandler; afterGetPool and
        // afterPostResume treat a null result as a failed request.
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    @AfterViews
    public void afterView() {

        // Cached here; getDownLoadUrl fetches the queue again if this field is still null.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        // afterGetPool dismisses this dialog on every outcome, including a null response.
        AndroidTool.showLoadDialog(this);
        // Runs on a background thread (@Background), so the network call does not block the UI.
        getPool();

        ariaDownLoad = new AriaDownLoad( this,4);
        CINAPP.getInstance().logE("DownLoadManager", "" + ThreadPool.getInstance().getCorePoolSize());
    }

    public String downloadurl = "";

    @Click
    public void tv_contact(){

        // Does nothing until a loaded resume has supplied a non-empty pay_msg.
        if (!TextUtils.isEmpty(payMsg)){
            downDialoghow();
        }
    }

    @Background
    public void getPool() {
        // Signing fields come from a new HttpModel on each call and are sent together with the
        // user id, talent id and the application's tokens.
        HttpModel httpModel = new HttpModel();
        String access_token = httpModel.access_token;
        String timestamp = httpModel.timestamp;
        String identification = httpModel.identification;
        String sign = httpModel.sign;
        BaseModelJson<ResumeModel> baseModelJson = myRestClient.getRencaiPoolDetails(CINAPP.getInstance().getUId(), talentId, access_token
                , timestamp, identification, sign, CINAPP.getInstance().getAccessToken(), CINAPP.getInstance().getAcessSecret()
                , CINAPP.getInstance().getNewToken());

        // The result may be null; afterGetPool runs on the UI thread and handles that case.
        afterGetPool(baseModelJson);
    }

    @UiThread
    public void afterGetPool(BaseModelJson<ResumeModel> baseModelJson) {
        AndroidTool.dismissLoadDialog();
        if (baseModelJson != null) {
            if (baseModelJson.code == Constant.Success) {

                // Local records of resumes this user has already downloaded for this talent.
                List<ResumeDownloadModel> resumeDownloadModels = LitePal.where(("resumeid=? and userid=?"), String.valueOf(talentId),
                        String.valueOf(CINAPP.getInstance().getUId())).find(ResumeDownloadModel.class);

                talentName = baseModelJson.data.name;
                // 是否付费，1表示已支付，显示查看简历按钮；0表示未支付，显示支付成功后再显示+支付提示
                CINAPP.getInstance().logE( "is_Pay"+baseModelJson.data.is_pay);
                CINAPP.getInstance().logE( "is_Pay电话:"+baseModelJson.data.tel);
                CINAPP.getInstance().logE( "is_Pay邮箱:"+baseModelJson.data.email);

                // When a reload has no pay_msg, the earlier payMsg is kept.
                if (!TextUtils.isEmpty(baseModelJson.data.pay_msg)){
                    payMsg = baseModelJson.data.pay_msg;
                }


                if (!TextUtils.isEmpty(baseModelJson.data.avatar)) {
                    ImageLoader.getInstance().displayImage(baseModelJson.data.avatar, img_head);
                }

                // A local record takes priority here: url is set and the button reads "查看简历" (view
                // resume). The is_pay block below still runs and overrides visibility. For
                // example, with a record but is_pay 0, tv_contact is shown and tv_download hidden,
                // while url stays set.
                if (resumeDownloadModels.size() > 0) {
                    if (resumeDownloadModels.get(0). getResumeid() == talentId) {
                        url = resumeDownloadModels.get(0).getUrl();
                        tv_download.setText("查看简历");
                        tv_contact.setVisibility(View.GONE);
                        tv_download.setVisibility(View.VISIBLE);
                    }
                }else {
                    if (baseModelJson.data.is_pay == 1) {
                        tv_contact.setVisibility(View.GONE);
                        tv_download.setVisibility(View.VISIBLE);
                    } else {
                        tv_contact.setVisibility(View.VISIBLE);
                        tv_download.setVisibility(View.GONE);
                    }
                }

                // Only is_pay 1 shows the full name, phone and email; any other value masks them.
                if (baseModelJson.data.is_pay == 1) {
                    tv_contact.setVisibility(View.GONE);
                    tv_download.setVisibility(View.VISIBLE);
                    tv_name.setText(baseModelJson.data.name);
                    if (TextUtils.isEmpty(baseModelJson.data.tel)){
                        tv_mobile.setText("联系电话："+"暂无电话");
                    }else {
                        tv_mobile.setText("联系电话："+baseModelJson.data.tel);
                    }

                    if (TextUtils.isEmpty(baseModelJson.data.email)){
                        tv_email.setText("联系邮箱："+"暂无邮箱");
                    }else {
                        tv_email.setText("联系邮箱："+baseModelJson.data.email);
                    }

                } else {
                    tv_contact.setVisibility(View.VISIBLE);
                    tv_download.setVisibility(View.GONE);
                    StringBuilder sb = new StringBuilder();

                    // Keeps the first character and replaces every later one with '*'. For example
                    // "ABC" becomes "A**", a one-character name is shown unchanged, and an empty
                    // name gives empty text.
                    for(int i = 0; i < baseModelJson.data.name.length(); i++) {

                        char ch;

                        ch = baseModelJson.data.name.charAt(i);

                        if(i >= 1) {

                            sb.append('*');

                        }else{
                            sb.append(ch);
                        }

                    }

                    tv_name.setText(sb);
                    tv_email.setText("联系邮箱："+"保密");
                    tv_mobile.setText("联系电话："+"保密");
                }

                // Each field gets a Chinese caption prefix; the selectable fields are nested
                // objects whose title is shown.
                tv_state.setText(baseModelJson.data.state.title);
                // 性别
                tv_sex.setText("性别：" + baseModelJson.data.sex.title);
                // 学历
                tv_edu.setText("学历：" + baseModelJson.data.xueli.title);
                // 工作年限
                tv_year.setText("工作年限：" + baseModelJson.data.work_nx.title);
                // 工作时间
                tv_work_time.setText("工作时间：" + baseModelJson.data.worktime);
                // 出生日期
                tv_birthday.setText("出生日期：" + baseModelJson.data.birthday);
                // 居住城市
                tv_city.setText("居住城市：" + baseModelJson.data.region.title);
                // 毕业学校
                tv_school.setText("毕业学校：" + baseModelJson.data.school);
                // 语言能力
                tv_language.setText("语言能力：" + baseModelJson.data.language);
                // 目前月薪
                tv_nowmoney.setText("目前月薪：" + baseModelJson.data.nowsalary);
                // 期望月薪
                tv_expmoney.setText("期望月薪：" + baseModelJson.data.salary);
                // 兼职合作
                tv_parttime.setText("兼职合作：" + baseModelJson.data.if_parttime.title);
                // 期望职位
                tv_expjob.setText("期望职位：" + baseModelJson.data.pos.title);
                // 职称
                tv_yixiang.setText("职称：" + baseModelJson.data.title.title);

                // A placeholder is shown when the server sends no work history; the same applies
                // to the introduction below.
                if (TextUtils.isEmpty(baseModelJson.data.work_jl)) {
                    tv_experience.setText("暂无工作经历");
                } else {
                    tv_experience.setText(baseModelJson.data.work_jl);
                }

                if (TextUtils.isEmpty(baseModelJson.data.my_introduction)) {
                    tv_zhuanchang.setText("暂无特长");
                } else {
                    tv_zhuanchang.setText(baseModelJson.data.my_introduction);
                }

            } else if (baseModelJson.code == -1011) {
                // Code -1011 shows a prompt to verify the company and closes this screen.
                showToast("请认证企业后查看简历");
                finish();
                // 您的token已过期，请重新登录！
            } else if (baseModelJson.code == Constant.tokenGuoqi) {
                // An expired token only triggers a token refresh; the resume is not requested
                // again here.
                CINAPP.getInstance().getNewTokenData();
            } else {
                showToast(baseModelJson.msg);
            }
        } else {
            // A null response means the request failed, so a generic error is shown.
            showErrorMsg();
        }
    }


    private void downDialoghow() {
        // The dialog is built and cached once, and tv_content gets payMsg only at that time, so a
        // later change to payMsg does not reach an already built dialog.
        if (downDialog == null) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            View view1 = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_downloadjianli, null);
            dialog_close2 = view1.findViewById(R.id.dialog_close);
            dialog_btn_chongzhi2 = view1.findViewById(R.id.dialog_btn_chongzhi);
            dialog_btn_close2 = view1.findViewById(R.id.dialog_btn_close);
            tv_content = view1.findViewById(R.id.tv_content);
            tv_content.setText(payMsg);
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

            builder.setView(view1);
            downDialog = builder.create();
        }
        // The confirm listener is set again on every show; it dismisses the dialog and then starts
        // the payment request.
        dialog_btn_chongzhi2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downDialog.dismiss();
                postResume();
            }
        });
        downDialog.show();

    }


    @Background
    public void postResume() {
        // Form fields for the payment call: current user id, talent id and the new-style token.
        Map<String, String> map = new HashMap<>();
        map.put("user_id",""+CINAPP.getInstance().getUId());
        map.put("res_uid",""+talentId);// 发布的人才id
        map.put("appapi_token", CINAPP.getInstance().getNewToken());

        // Runs on a background thread; a null result is treated as a failure in afterPostResume.
        BaseModel baseModel = myRestClient.payTel( map);
        afterPostResume(baseModel);

    }

    @UiThread
    public void afterPostResume(BaseModel baseModel) {
        if (baseModel != null) {
            if (baseModel.code == Constant.Success) {
                showToast(baseModel.msg);
                // After a successful payment the resume is loaded again, so is_pay and the contact
                // fields are refreshed.
                getPool();
            } else if (baseModel.code == Constant.tokenGuoqi) {
                // Here an expired token is broadcast through EventBus, unlike afterGetPool, which
                // requests a new token directly.
                EventBus.getDefault().post(new FirstEvent("newtokenguoqile", ""));
            } else {
                showToast(baseModel.msg);
            }
        } else {
            showErrorMsg();
        }
    }



    /**
     * Shared Volley queue taken from the application object.
     */
    public RequestQueue requestQueue;

    @Click
    public void tv_download() {
        // isClick blocks repeated taps while a download is requested. It is cleared by a Volley
        // error, an error response, a denied permission, opening the downloaded file, or by
        // setIsDownload(false).
        if (!isClick) {
            isClick = true;
            getPermission();
        } else {
            showToast("下载中，请稍后操作");
        }
    }

    public void getPermission() {

        // Asks for the storage permission group; the callbacks decide whether to download, open or
        // give up.
        PermissionUtils.permission("android.permission-group.STORAGE").

                callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        // 判断是否已下载
                        if (TextUtils.isEmpty(url)) {
                            // An empty url means no local copy is known, so a download link is
                            // requested.
                            getDownLoadUrl();
                        } else {
                            //跳转打开文件
                            FileUtils.openFiles(TalentDetailActivity.this, url);
                            // The guard is cleared at once because opening an existing file starts
                            // no download.
                            isClick = false;
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        isClick = false;
                        showToast("您拒绝此项授权，无法下载简历");
                    }
                }).

                request();
    }

    /**
     * Posts user_id and res_uid to the download endpoint. On a success code with a non-empty url,
     * it starts AriaDownLoad and leaves isClick set; every other outcome clears isClick.
     */
    public void getDownLoadUrl() {

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        CINAPP.getInstance().logE("getDownLoadUrl", "https://api.example/index.php/api/Talking_skill_recruit/getDownload");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/index.php/api/Talking_skill_recruit/getDownload", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getDownLoadUrl ReturnData", response);

                // The response is first parsed as ReturnData only to read code and msg; after a
                // success code it is parsed again as DownResumeModel for data.url and
                // data.postfix.
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);

                if (returnData == null) {
                    isClick = false;
                    AndroidTool.showToast(TalentDetailActivity.this, getResources().getString(R.string.error_message));
                } else {
                    if (returnData.getCode() == Constant.Success) {
                        DownResumeModel downResumeModel = MyTool.GsonToBean(response, DownResumeModel.class);

                        // The assignment inside the test also stores the link in downloadurl.
                        if (!TextUtils.isEmpty(downloadurl = downResumeModel.data.url)) {
                            //开始下载
                            ariaDownLoad.clear();
                            // Target path is the download directory, the cleaned talentName, a dot
                            // and the cleaned postfix. For example, name "A/B" with postfix "pdf"
                            // gives ".../A_B.pdf".
                            ariaDownLoad.start(downloadurl,FileUtils.getDownloadPath()+"/"+toFileNamePart(talentName)+"."
                                    +toFileNamePart(downResumeModel.data.postfix));
                            CINAPP.getInstance().logE("getDownLoadUrl downloadurl = ", downloadurl);

                        } else {
                            isClick = false;
                            AndroidTool.showToast(TalentDetailActivity.this, getResources().getString(R.string.error_message));
                        }

                    } else {
                        isClick = false;
                        AndroidTool.showToast(TalentDetailActivity.this, returnData.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error clears the guard and is only logged, with no toast to the user.
                isClick = false;
                CINAPP.getInstance().logE("getDownLoadUrl", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {

                // The two fields pass through getMethodPostMap before sending; the map that is
                // logged is built by the same call.
                Map<String, String> hashMap = new HashMap();

                hashMap.put("user_id", "" + CINAPP.getInstance().getUId());
                hashMap.put("res_uid", talentId + "");

                CINAPP.getInstance().logE("getDownLoadUrl", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(hashMap)));

                return CINAPP.getInstance().getMethodPostMap(hashMap);
            }
        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        requestQueue.add(stringRequest);
    }

    /**
     * String.valueOf turns null into "null". Slash, backslash and NUL each become '_', so "a/b\c"
     * becomes "a_b_c" and the name cannot leave the download directory.
     */
    private static String toFileNamePart(String value) {
        return String.valueOf(value).replace('/', '_').replace('\\', '_').replace('\0', '_');
    }

    /**
     * Values 0 to 99 show the bar and the "now/all" size text. Exactly 100 hides them, relabels
     * the button and shows a completion toast. Negative values or values above 100 change nothing.
     * This method neither clears isClick nor stores url.
     */
    public void changeprogress(int now, String nowSize, String allSize) {

        if (now >= 0 && now < 100) {
            progress_bar.setVisibility(View.VISIBLE);
            download_size.setVisibility(View.VISIBLE);
            percentage.setVisibility(View.GONE);

            download_size.setText( nowSize+"/"+allSize);
            progress_bar.setProgress(now);
        }else if (now == 100){
            progress_bar.setVisibility(View.GONE);
            download_size.setVisibility(View.GONE);
            percentage.setVisibility(View.GONE);
            tv_download.setText("查看简历");
            showLongToast("下载完成,请到我的文件中查看");
        }
    }


    /**
     * Lets code outside this class clear or set the repeat-tap guard used by tv_download.
     */
    public void setIsDownload(boolean isClick){

        this.isClick = isClick;
    }

    /**
     * Upserts the LitePal record keyed by talentId and the current user: the first matching row is
     * updated by its id, otherwise a new row is saved. It then sets url, so the next tap on
     * tv_download opens the file instead of downloading again.
     */
    public void notifyData(String url){

        List<ResumeDownloadModel> resumeDownloadModels = LitePal.where("resumeid=? and userid=?", String.valueOf(talentId), String.valueOf(CINAPP.getInstance().getUId())).find(ResumeDownloadModel.class);

        if (resumeDownloadModels.size() > 0) {
            ResumeDownloadModel resumeDownloadModel = new ResumeDownloadModel();
            resumeDownloadModel.setResumeid(talentId);
            resumeDownloadModel.setUrl(url);
            resumeDownloadModel.setUserid(CINAPP.getInstance().getUId());
            resumeDownloadModel.update(resumeDownloadModels.get(0).getId());
        } else {

            ResumeDownloadModel resumeDownloadModel = new ResumeDownloadModel();
            resumeDownloadModel.setResumeid(talentId);
            resumeDownloadModel.setUrl(url);
            resumeDownloadModel.setUserid(CINAPP.getInstance().getUId());
            CINAPP.getInstance().logE("数据库:" + resumeDownloadModel.getResumeid());
            resumeDownloadModel.save();
            CINAPP.getInstance().logE("数据库:新建:" + resumeDownloadModel.getResumeid());
        }


        this.url = url;

    }

    @Override
    public void onDestroy() {
        // The downloader is unregistered before the activity is torn down.
        ariaDownLoad.unRegister();
        super.onDestroy();
    }
}
