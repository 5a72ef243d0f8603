/*
 * Confirms a login on another device, identified by the pcid from a scanned QR code. After the
 * views are bound it registers on EventBus and schedules Lose, which shows the expired hint after
 * 60 seconds and disables confirm. Confirm sends a signed request with the user's credentials in
 * the background, and afterCodeLogin shows the server message and closes on the UI thread. A
 * FirstEvent with the matching message re-runs confirm.
 */
package com.example.oceanpowerchemical.activity;

import android.view.View;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.model.BaseModel;
import com.example.oceanpowerchemical.model.HttpModel;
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
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(R.layout.activity_capture_confirm_layout)
public class CaptureLoginActivity extends SlidingActivity{

    /**
     * Supplied by the launching intent builder; sent unchanged to the server as the pcid
     * parameter.
     */
    @Extra public String pcid;

    @RestService
    public MyRestClient myRestClient;
    @Bean
    public MyErrorHandler myErrorHandler;

    @ViewById public TextView tv_cancel;
    @ViewById public TextView tv_confirm;
    @ViewById public TextView tv_lose;

    @AfterInject
    public void afterInject(){
        // Makes REST failures go to myErrorHandler, which must happen before any request is sent.
        myRestClient.setRestErrorHandler(myErrorHandler);

    }

    @AfterViews
    public void afterView(){
        // Registered here and unregistered in onDestroy; because the subscription is sticky, a
        // matching event posted earlier is delivered at registration.
        EventBus.getDefault().register(this);
        Lose();
        CINAPP.getInstance().logE("CodeLoginC " , pcid);

    }

    @Click
    public void img_back(){
        finish();
    }

    @Click
    public void tv_confirm(){
        codeLogin(pcid);
    }

    @Click
    public void tv_cancel(){
        finish();
    }

    /**
     * Runs on the main thread 60000 ms after afterView calls it, so the confirmation window lasts
     * one minute.
     */
    @UiThread(delay = 60000)
    public void Lose(){
        tv_lose.setVisibility(View.VISIBLE);
        tv_cancel.setVisibility(View.INVISIBLE);
        // Confirm stops reacting to taps after the timeout, while tv_cancel is hidden, so the back
        // button remains the way out.
        tv_confirm.setClickable(false);
    }
    @Background
    public void codeLogin(String pcid) {
        // Copies the four signing fields from a fresh HttpModel and adds the user id, pcid and
        // session tokens; getUId returns -1 when nobody is logged in.
        HttpModel httpModel = new HttpModel();
        String access_token  = httpModel.access_token;
        String timestamp  = httpModel.timestamp;
        String identification  = httpModel.identification;
        String sign  = httpModel.sign;
        Map<String, String> uriVariables = new HashMap<String, String>();
        uriVariables.put("access_token", access_token);
        uriVariables.put("timestamp", timestamp);
        uriVariables.put("identification", identification);
        uriVariables.put("sign", sign);
        uriVariables.put("user_id", CINAPP.getInstance().getUId() + "");
        uriVariables.put("pcid", pcid);
        uriVariables.put("accessToken", CINAPP.getInstance().getAccessToken());
        uriVariables.put("accessSecret", CINAPP.getInstance().getAcessSecret());
        uriVariables.put("appapi_token", CINAPP.getInstance().getNewToken());
        // A blocking call on the background thread; its result, possibly null, is passed straight
        // to the UI-thread handler.
        BaseModel baseModel = myRestClient.CodeLogin(uriVariables);
        afterCodeLogin(baseModel);
    }

    @UiThread
    public void afterCodeLogin(BaseModel baseModel) {
        // A null response is ignored and the screen stays open.
        if(baseModel !=null){
            if(baseModel.code == Constant.Success){
                AndroidTool.showToast(CaptureLoginActivity.this ,baseModel.msg);
                finish();
            }else if(baseModel.code== Constant.tokenGuoqi){
                CINAPP.getInstance().getNewTokenData();
            }else{
                AndroidTool.showToast(CaptureLoginActivity.this ,baseModel.msg);
                finish();
            }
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
        // Only this exact message re-sends the login; other FirstEvent messages are ignored.
        if(event.getMsg().equals("newtokenchongxinhuoqu")){
            tv_confirm();
        }
    }



    @Override
    public void finish() {
        super.finish();
        // The exit animation reverses the bottom slide-in used when CaptureActivity opened this
        // screen.
        this.overridePendingTransition(R.anim.bottom_silent, R.anim.pop_exit_anim);
    }
}
