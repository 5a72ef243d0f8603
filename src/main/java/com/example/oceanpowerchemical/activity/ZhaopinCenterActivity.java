/*
 * Shows a recruiting hub screen whose three resume entries start hidden and appear only after a
 * background user-info request reports is_aljzp_resume as nonzero. afterInject attaches the error
 * handler to the REST client before any request is made. afterView hides the entries and calls
 * getUserInfo, which runs off the main thread and hands the parsed reply to afterGetUserInfo on
 * the UI thread. Each click handler opens one resume-related screen, except open_zp, which only
 * shows a fixed message.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.HttpModel;
import com.example.oceanpowerchemical.model.UserInfoModel;
import com.example.oceanpowerchemical.rest.MyErrorHandler;
import com.example.oceanpowerchemical.rest.MyRestClient;
import com.example.oceanpowerchemical.utils.AndroidTool;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_zhaopincenter_layout)
public class ZhaopinCenterActivity extends SlidingActivity {

    @ViewById
    public RelativeLayout rl_buyrecord, rl_postzp, rl_receive;

    /**
     * Recreated on every getUserInfo call; its access_token, timestamp, identification and sign
     * fields are passed straight into the request.
     */
    public HttpModel httpModel;

    @RestService
    public MyRestClient myRestClient;

    @Bean
    public MyErrorHandler myErrorHandler;

    @AfterViews
    public void afterView() {
        // Hidden first so the entries cannot be tapped before the server reply decides whether to
        // show them.
        rl_receive.setVisibility(View.GONE);
        rl_buyrecord.setVisibility(View.GONE);
        rl_postzp.setVisibility(View.GONE);

        getUserInfo();
    }

    @AfterInject
    public void afterInject() {
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    @Background
    public void getUserInfo() {
        httpModel = new HttpModel();
        // Blocking REST call, which is workable here because the generated subclass runs this
        // method on a background executor; the result, possibly null, goes straight to
        // afterGetUserInfo.
        afterGetUserInfo(myRestClient.getUserInfo(CINAPP.getInstance().getUId(), httpModel.access_token, httpModel.timestamp + "", httpModel.identification, httpModel.sign, CINAPP.getInstance().getAccessToken(), CINAPP.getInstance().getAcessSecret(), CINAPP.getInstance().getNewToken()));
    }

    @UiThread
    public void afterGetUserInfo(BaseModelJson<UserInfoModel> bmj) {
        // A null reply falls to showErrorMsg. A tokenGuoqi code calls getNewTokenData without
        // repeating this request. Any other code toasts the server's msg, and the entries stay
        // hidden.
        if (bmj != null) {
            if (bmj.code == Constant.Success) {
                CINAPP.getInstance().logE("ZhaopinCenterActivity", "" + bmj.data.is_aljzp_resume);
                // the resume entries are only shown when is_aljzp_resume is not 0
                if (bmj.data.is_aljzp_resume == 0) {
                    rl_receive.setVisibility(View.GONE);
                    rl_buyrecord.setVisibility(View.GONE);
                    rl_postzp.setVisibility(View.GONE);
                } else {
                    rl_postzp.setVisibility(View.VISIBLE);
                    rl_receive.setVisibility(View.VISIBLE);
                    rl_buyrecord.setVisibility(View.VISIBLE);
                }
            } else if (bmj.code == Constant.tokenGuoqi) {
                CINAPP.getInstance().getNewTokenData();
            } else {
                AndroidTool.showToast(this, bmj.msg);
            }
        } else {
            showErrorMsg();
        }
    }

    @Click
    public void rl_postzp() {
        startActivity(new Intent(ZhaopinCenterActivity.this, PostResumeActivity.class));
    }

    @Click
    public void rl_message() {
        MyPostResumeActivity_.intent(this).start();
    }

    @Click
    public void rl_mail() {
        MyResumeActivity_.intent(this).start();
    }

    @Click
    public void open_zp() {
        showToast("此功能暂未开通");
    }

    @Click
    public void rl_collection() {
        startActivity(new Intent(this, CollectionResumeActivity.class));
    }

    @Click
    public void rl_receive() {
        startActivity(new Intent(this, ReceiveResumeActivity.class));
    }

    @Click
    public void rl_buyrecord() {
        ResumeBuyRecordActivity_.intent(this).start();
    }

}
