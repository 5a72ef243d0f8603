/*
 * Shows a recruitment post loaded by detailId and lets the user send a resume to it or collect it.
 * AndroidAnnotations injects the extra, the views and the REST client; afterInject attaches the
 * error handler, then afterView shows a loading dialog, registers with EventBus and starts
 * getDetail. Each network call runs in a @Background method and hands its result to a @UiThread
 * method, which updates the views. afterGetDetail also sets sendflag and collectflag, which gate
 * the send and collect taps. A send refused with Constant.tokenGuoqi sets postPendingToken and
 * posts a token event, and the matching reply event replays the send.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.model.BaseModel;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.HttpModel;
import com.example.oceanpowerchemical.model.RecrutmentDetailModel;
import com.example.oceanpowerchemical.rest.MyErrorHandler;
import com.example.oceanpowerchemical.rest.MyRestClient;
import com.example.oceanpowerchemical.utils.AndroidTool;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 职位详情
 */
@EActivity(R.layout.activity_recru_newdetail_layout)
public class RecruitmentNewDetailActivity extends SlidingActivity {
    /**
     * Recruitment id passed in through the intent builder; getDetail, postResume and addCollection
     * all use it.
     */
    @Extra
    public int detailId;

    @ViewById
    public TextView tv_typeName;//类型
    @ViewById
    public TextView tv_condition;//条件
    @ViewById
    public TextView tv_money;//薪资
    @ViewById
    public TextView tv_time;//发布时间
    @ViewById
    public TextView tv_postman;//发布者
    @ViewById
    public TextView tv_content;//详细内容
    @ViewById
    public TextView tv_companyname;//公司名字
    @ViewById
    public TextView tv_companydes;//公司简介
    @ViewById
    public TextView tv_companytel;//公司电话
    @ViewById
    public TextView tv_companymail;//公司邮箱
    @ViewById
    public TextView tv_loactionname;//地址
    @ViewById
    public RelativeLayout rl_bottom;
    @ViewById
    public TextView img_share;//右上角
    @ViewById
    public TextView tv_post;//投递

    @RestService
    public MyRestClient myRestClient;
    @Bean
    public MyErrorHandler myErrorHandler;


    /**
     * Company of the loaded post, which is handed to CompanyDetailActivity_; it stays null until
     * afterGetDetail succeeds, and rl_company checks for that.
     */
    public RecrutmentDetailModel.CompanyDataBean companyDataBean;
    //0未收藏
    public int collectflag = 1;
    /**
     * Starts at 1 like collectflag, so neither sending nor collecting works until afterGetDetail
     * sets the flag to 0 from the server's data; 0 means a resume can still be sent.
     */
    public int sendflag = 1;
    // Set when a send was refused for an expired token, so the send is repeated once the new
    // token arrives.
    private boolean postPendingToken = false;

    @AfterInject
    public void afterInject() {
        // Runs before the views are bound, so the error handler is in place before afterView's
        // first request.
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    @AfterViews
    public void afterView() {
        // afterGetDetail dismisses the dialog, whatever the result.
        AndroidTool.showLoadDialog(this);
        // Paired with the unregister in onDestroy. Since the subscriber is sticky, the last
        // FirstEvent posted as sticky, if any, is delivered on registering; postPendingToken is
        // still false then, so that delivery does nothing.
        EventBus.getDefault().register(this);
        getDetail();
    }





    //点击公司
    @Click
    public void rl_company() {
        // Opens the company page only once the detail has supplied companyDataBean, and only when
        // AndroidTool.isFastClick() allows it.
        if (AndroidTool.isFastClick()&&companyDataBean!=null) {
            CompanyDetailActivity_.intent(this).model(companyDataBean).start();
        }
    }


    //点击投递
    @Click
    public void tv_post() {
        // Only a post not yet sent (sendflag 0) can be sent; each detail reload keeps the flag
        // current.
        if (sendflag == 0) {
            if (AndroidTool.isFastClick()) {
                postResume();
            }

        }

    }


    //投递简历
    @Background
    public void postResume() {
        // A new HttpModel supplies access_token, timestamp, identification and sign for this
        // request.
        HttpModel httpModel = new HttpModel();
        String access_token = httpModel.access_token;
        String timestamp = httpModel.timestamp;
        String identification = httpModel.identification;
        String sign = httpModel.sign;

        Map<String, String> params = new HashMap<>();
        params.put("access_token", access_token);
        params.put("timestamp", timestamp);
        params.put("identification", identification);
        params.put("sign", sign);
        params.put("user_id", CINAPP.getInstance().getUId() + "");
        params.put("recruit_id", detailId + "");
        // Besides the HttpModel fields, the CINAPP access token, the secret and appapi_token are
        // all sent.
        params.put("accessToken", CINAPP.getInstance().getAccessToken());
        params.put("accessSecret", CINAPP.getInstance().getAcessSecret());
        params.put("appapi_token", CINAPP.getInstance().getNewToken());
        // The call blocks this background thread; its result, which may be null, goes to
        // afterPostResume on the UI thread.
        BaseModel baseModel = myRestClient.sendResume(params);
        this.afterPostResume(baseModel);
    }

    @UiThread
    public void afterPostResume(BaseModel baseModel) {
        if (baseModel != null) {
            if (baseModel.code == Constant.Success) {
                AndroidTool.showToast(this, baseModel.msg);
                // On success, the resume list opens for a result under request code 1000, which
                // onSelectPCA handles.
                MyPostResumeActivity_.intent(this).startForResult(1000);
            } else if (baseModel.code == Constant.tokenGuoqi) {
                //重新获取token
                postPendingToken = true;
                // Asks for a new token; onEventMainThread repeats the send once the
                // "newtokenchongxinhuoqu" event arrives.
                EventBus.getDefault().post(new FirstEvent("newtokenguoqile", ""));
            } else if (baseModel.code == -1003) {
                // Code -1003 opens the resume editor and shows the server's message.
                EditResumeInfoActivity_.intent(this).start();
                AndroidTool.showToast(this, baseModel.msg);
            } else {

                AndroidTool.showToast(this, baseModel.msg);
            }

        } else {
            // A null result is reported through showErrorMsg.
            showErrorMsg();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventMainThread(FirstEvent event) {
        // ThreadMode.POSTING runs this on the thread that posted the event, whatever the method
        // name says. Clearing the flag before the retry stops later events of the same kind from
        // repeating the send.
        if (event.getMsg().equals("newtokenchongxinhuoqu") && postPendingToken) {
            // Repeats a send refused for an expired token, only while sendflag is still 0.
            postPendingToken = false;
            // tv_post checks sendflag and isFastClick again, so the retry can still be skipped.
            tv_post();
        }
    }


    //点击返回
    @Click
    public void img_back() {
        finish();
    }

    //点击收藏
    @Click
    public void img_share() {
        // collectflag is 0 only when afterGetDetail found the post not collected, so a post cannot
        // be collected twice from here.
        if (collectflag == 0) {
            addCollection();
        }
    }

    //添加收藏
    @Background
    public void addCollection() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", CINAPP.getInstance().getUId() + "");
        // Unlike the send, this request carries no HttpModel fields; the post id is sent as lid.
        params.put("lid", detailId + "");
        params.put("appapi_token", CINAPP.getInstance().getNewToken());
        BaseModel baseModel = myRestClient.addCollection(params);
        this.afterAddCollection(baseModel);
    }

    @UiThread
    public void afterAddCollection(BaseModel baseModel) {
        // On an expired token, only a token request is posted; postPendingToken is not set, so the
        // collection is not repeated.
        if (baseModel != null) {
            if (baseModel.code == Constant.Success) {
                showToast(baseModel.msg);
                // Refetching the detail sets collectflag to 1 and greys the button.
                getDetail();
            } else if (baseModel.code == Constant.tokenGuoqi) {
                //重新获取token
                EventBus.getDefault().post(new FirstEvent("newtokenguoqile", ""));
            } else {

                showToast(baseModel.msg);
            }

        } else {
            showErrorMsg();
        }
    }

    @OnActivityResult(1000)
    public void onSelectPCA(int resultCode, Intent data) {
        // RESULT_OK from the resume list is passed on to this activity's caller, and the detail is
        // reloaded so the button shows the sent state.
        if (resultCode == RESULT_OK) {//投递成功 返回app刷新数据
            setResult(RESULT_OK, data);
            getDetail();
        }
    }

    //获取详情
    @Background
    public void getDetail() {
        HttpModel httpModel = new HttpModel();
        String access_token = httpModel.access_token;
        String timestamp = httpModel.timestamp;
        String identification = httpModel.identification;
        String sign = httpModel.sign;
        // Blocking REST call with the post id, the user id, the HttpModel fields and appapi_token;
        // its result goes to afterGetDetail on the UI thread.
        BaseModelJson<RecrutmentDetailModel> baseModelJson = myRestClient.getRecruitDetails(detailId, CINAPP.getInstance().getUId(), access_token, timestamp, identification,
                sign, CINAPP.getInstance().getNewToken());
        this.afterGetDetail(baseModelJson);
        CINAPP.getInstance().logE("RecruitmentNewDetailActivity: " + detailId+"");
    }

    @UiThread
    public void afterGetDetail(BaseModelJson<RecrutmentDetailModel> baseModelJson) {
        AndroidTool.dismissLoadDialog();
        if (baseModelJson != null) {
            if (baseModelJson.code == Constant.Success) {
                // Kept for rl_company, which opens the company page with it.
                companyDataBean = baseModelJson.data.company;
                //赋值
                tv_typeName.setText(baseModelJson.data.title);
                // City, years of work and education joined by spaces, for example "Shanghai 3-5
                // years Bachelor".
                tv_condition.setText(baseModelJson.data.city + " " + baseModelJson.data.work_nx + " " + baseModelJson.data.xueli);
                tv_money.setText(baseModelJson.data.xinzi);
                tv_time.setText(baseModelJson.data.work_time);
                tv_postman.setText("发布人：" + baseModelJson.data.username);
                // replaceAll takes a regex; here it turns each CRLF pair into one newline, so
                // "a\r\nb" becomes "a\nb".
                String replaceAllTxt = baseModelJson.data.content.replaceAll("\r\n", "\n");
                tv_content.setText(replaceAllTxt);
                tv_companyname.setText(baseModelJson.data.company.titie);
                // Employee count and company property joined with " | ", for example "100-499 |
                // Private".
                tv_companydes.setText(baseModelJson.data.company.employee + " | " + baseModelJson.data.company.property);
                tv_companytel.setText("联系电话：" + baseModelJson.data.company.contact);
                tv_companymail.setText("联系邮箱：" + baseModelJson.data.company.email);
                tv_loactionname.setText(baseModelJson.data.address_str);
                // is_send 0 enables sending with the blue button; any other value blocks sending
                // and shows the sent-within-30-days label in grey.
                if (baseModelJson.data.is_send == 0) {//未投递
                    sendflag = 0;
                    tv_post.setText("投递简历");
                    tv_post.setBackground(tv_post.getResources().getDrawable(R.drawable.corner_bg_blue));
                } else {
                    sendflag = 1;
                    tv_post.setText("30天内已投递");
                    tv_post.setBackground(tv_post.getResources().getDrawable(R.drawable.corner_bg_999999));


                }
                // is_collection 1 greys the collect button and blocks collecting; any other value
                // enables collecting with an orange background.
                if (baseModelJson.data.is_collection == 1) {
                    //已经收藏
                    img_share.setBackground(img_share.getResources().getDrawable(R.drawable.corner_bg_999999));
                    collectflag = 1;
                } else {//没有收藏
                    collectflag = 0;
                    img_share.setBackground(img_share.getResources().getDrawable(R.drawable.corner_bg_orange));
                }
                // The bottom bar appears only after a successful load.
                rl_bottom.setVisibility(View.VISIBLE);
            } else if (baseModelJson.code == Constant.tokenGuoqi) {
                // An expired token asks CINAPP for a new one; the detail is not refetched here.
                CINAPP.getInstance().getNewTokenData();
            } else {
                AndroidTool.showToast(this, baseModelJson.msg);
            }
        } else {
            showErrorMsg();
        }
    }


}
