/*
 * Shows the current user's resume and reloads it after edits. Once views are bound, afterView
 * shows a loading dialog, registers for EventBus events and calls getPool. getPool runs in the
 * background, fetches the resume through the REST client and hands the result to afterGetPool on
 * the UI thread. afterGetPool fills the fields and keeps the model for the edit screen. Edit
 * clicks open EditResumeInfoActivity_ with request code 666, and an OK result is passed to this
 * activity's caller before the resume is fetched again.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.HttpModel;
import com.example.oceanpowerchemical.model.ResumeModel;
import com.example.oceanpowerchemical.rest.MyErrorHandler;
import com.example.oceanpowerchemical.rest.MyRestClient;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(R.layout.activity_my_resume_layout)
public class MyResumeActivity extends SlidingActivity {
    @ViewById
    public RoundImageView img_head;
    @ViewById
    public TextView tv_name, tv_state;
    @ViewById
    public TextView tv_sex, tv_edu, tv_year, tv_work_time, tv_birthday, tv_city, tv_mobile, tv_email, tv_school, tv_language;
    @ViewById
    public TextView tv_nowmoney, tv_expmoney, tv_parttime, tv_expjob, tv_yixiang;
    @ViewById
    public TextView tv_experience, tv_zhuanchang;
    @ViewById
    public LinearLayout tv_addexp, tv_addzc;

    @Bean
    public MyErrorHandler myErrorHandler;
    @RestService
    public MyRestClient myRestClient;
    public ResumeModel model;

    @AfterInject
    public void afterInject() {
        // REST errors go to myErrorHandler. afterInject runs before the views exist, so it touches
        // only injected beans.
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    @AfterViews
    public void afterView() {
        // The dialog stays up until afterGetPool dismisses it.
        AndroidTool.showLoadDialog(this);
        // Registering before the fetch lets a token-refresh event reach onEventMainThread. Because
        // the subscription is sticky, a sticky FirstEvent posted earlier is delivered on
        // registration.
        EventBus.getDefault().register(this);
        getPool();
    }


    @Click({R.id.edt_name, R.id.tv_editor, R.id.tv_qzeditor, R.id.ll_addExperience, R.id.ll_addEdu})
    public void EditInfo(View v) {
        switch (v.getId()) {
            case R.id.edt_name:
            case R.id.tv_editor:
            case R.id.tv_qzeditor:
            case R.id.ll_addExperience:
            case R.id.ll_addEdu:

                // model is null until the first successful load. Edit clicks before then only log.
                if (model != null) {
                    // Request code 666 must match the @OnActivityResult(666) handler below.
                    EditResumeInfoActivity_.intent(this).model(model).startForResult(666);
                } else {
                    CINAPP.getInstance().logE(CINAPP.TAG, "MyResumeActivity返回model为空");
                }

                break;
        }
    }

    @Background
    public void getPool() {
        // The signing fields come from a fresh HttpModel on each call.
        HttpModel httpModel = new HttpModel();
        String access_token = httpModel.access_token;
        String timestamp = httpModel.timestamp;
        String identification = httpModel.identification;
        String sign = httpModel.sign;

        // The user id is passed twice along with the token values from CINAPP. A null result is
        // handled in afterGetPool by showErrorMsg.
        BaseModelJson<ResumeModel> json = myRestClient.getPoolDetails(CINAPP.getInstance().getUId(), CINAPP.getInstance().getUId(), access_token, timestamp, identification, sign, CINAPP.getInstance().getAccessToken(), CINAPP.getInstance().getAcessSecret(), CINAPP.getInstance().getNewToken());
        // afterGetPool is annotated @UiThread, so calling it from this background method posts it
        // to the main thread.
        afterGetPool(json);
    }

    @UiThread
    public void afterGetPool(BaseModelJson<ResumeModel> json) {
        AndroidTool.dismissLoadDialog();
        if (json != null) {
            if (json.code == Constant.Success) {
                model = new ResumeModel();
                // The model built on the line above is replaced at once; model keeps the server's
                // object for the edit screen.
                model = json.data;
                ResumeModel info = json.data;
                // The avatar loads only when its URL is non-empty. Otherwise img_head keeps
                // whatever it showed before.
                if (!TextUtils.isEmpty(info.avatar)) {
                    ImageLoader.getInstance().displayImage(json.data.avatar, img_head);
                }
                tv_name.setText(json.data.name);
                tv_state.setText(json.data.state.title);
                tv_sex.setText("性别：" + json.data.sex.title);
                tv_edu.setText("学历：" + json.data.xueli.title);
                tv_year.setText("工作年限：" + json.data.work_nx.title);
                tv_work_time.setText("工作时间：" + json.data.worktime);
                tv_birthday.setText("出生日期：" + json.data.birthday);
                tv_city.setText("居住城市：" + json.data.region.title);
                tv_mobile.setText("联系电话：" + json.data.tel);
                tv_email.setText("联系邮箱：" + json.data.email);
                tv_school.setText("毕业学校：" + json.data.school);
                tv_language.setText("语言能力：" + json.data.language);
                tv_nowmoney.setText("目前月薪：" + json.data.nowsalary);
                tv_expmoney.setText("期望月薪：" + json.data.salary);
                tv_parttime.setText("兼职合作：" + json.data.if_parttime.title);
                tv_expjob.setText("期望职位：" + json.data.pos.title);
                tv_yixiang.setText("职称：" + json.data.title.title);

                // With no work experience text, the add prompt is shown instead of the text view.
                // The introduction below uses the same rule.
                if (TextUtils.isEmpty(json.data.work_jl)) {
                    tv_addexp.setVisibility(View.VISIBLE);
                    tv_experience.setVisibility(View.GONE);
                } else {
                    tv_addexp.setVisibility(View.GONE);
                    tv_experience.setVisibility(View.VISIBLE);
                    tv_experience.setText(json.data.work_jl);
                }

                if (TextUtils.isEmpty(json.data.my_introduction)) {
                    tv_addzc.setVisibility(View.VISIBLE);
                    tv_zhuanchang.setVisibility(View.GONE);
                } else {
                    tv_addzc.setVisibility(View.GONE);
                    tv_zhuanchang.setVisibility(View.VISIBLE);
                    tv_zhuanchang.setText(json.data.my_introduction);
                }

            } else if (json.code == Constant.tokenGuoqi) {
                // No fields are updated on this path. onEventMainThread fetches again when it
                // receives the matching message.
                CINAPP.getInstance().getNewTokenData();
            } else {
                showToast(json.msg);
            }
        } else {
            showErrorMsg();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events being delivered to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    @Override
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventMainThread(FirstEvent event) {
        // With ThreadMode.POSTING this runs on the poster's thread, whatever the method name says.
        // getPool is @Background, so it moves off that thread.
        if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            getPool();
        }
    }

    @OnActivityResult(666)
    public void onSelectPCA(int resultCode, Intent data) {
        // Only RESULT_OK is handled: the edit result is passed to this activity's caller and the
        // resume is fetched again.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            getPool();
        }
    }
}
