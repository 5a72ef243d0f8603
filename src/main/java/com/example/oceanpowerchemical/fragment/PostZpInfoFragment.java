/*
 * Shows the button for posting a recruitment notice and opens the posting screen only when a
 * server lookup reports a nonzero status for the logged-in user. After the views are bound,
 * afterView starts getUserInfo off the main thread. getUserInfo hands its response to
 * afterGetUserInfo on the UI thread, which is the only place that writes status. Each tap reads
 * status, so a tap before the lookup finishes, or after it fails, sees 0 and gets the refusal
 * toast.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.activity.zhaopin.PostRecruitmentActivity_;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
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
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EFragment(R.layout.fragment_addpool_layout)
public class PostZpInfoFragment extends BaseFragment{
    @ViewById public TextView post_zpinfo,add_pool;
    // 0 while the user is not a certified enterprise
    public int status=0;
    @RestService
    public MyRestClient myRestClient;
    @Bean
    public MyErrorHandler myErrorHandler;
    public HttpModel httpModel;

    /**
     * Once injection is done, HTTP errors raised by myRestClient in getUserInfo are routed to
     * myErrorHandler.
     */
    @AfterInject
    public void afterInject() {
        myRestClient.setRestErrorHandler(myErrorHandler);
    }
    @AfterViews
    public void afterView(){
        getUserInfo();
        // The shared layout also holds add_pool, which this screen always hides.
        add_pool.setVisibility(View.GONE);
        post_zpinfo.setVisibility(View.VISIBLE);
    }
    @Click
    public void post_zpinfo(){
        // The tap is ignored unless AndroidTool.isFastClick() returns true.
        if (AndroidTool.isFastClick()) {
            // A uid of -1 means no user is logged in, so the login screen opens instead.
            if (CINAPP.getInstance().getUId() != -1) {
                if (status == 0){
                    showToast("您不是企业认证用户,无法发布招聘信息");
                }else {
                    // Any nonzero status opens PostRecruitmentActivity_, not only a value of 1.
                    Intent it = new Intent(getActivity().getApplicationContext(), PostRecruitmentActivity_.class);
                    startActivity(it);
                }
            } else {
                LoginNewActivity_.intent(this).start();
                getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
            }
        }
    }
    @Background
    public void getUserInfo() {
        // A new HttpModel on each call supplies the signing fields; the other arguments are the
        // app's stored uid and credentials.
        httpModel = new HttpModel();
        BaseModelJson<UserInfoModel> bmj = myRestClient.getUserInfo(CINAPP.getInstance().getUId(), httpModel.access_token, httpModel.timestamp + "", httpModel.identification, httpModel.sign, CINAPP.getInstance().getAccessToken(),CINAPP.getInstance().getAcessSecret(),CINAPP.getInstance().getNewToken());
        afterGetUserInfo(bmj);
    }

    @UiThread
    public void afterGetUserInfo(BaseModelJson<UserInfoModel> bmj) {
        if (bmj != null) {
            if (bmj.code == Constant.Success) {
                CINAPP.getInstance().logE("ZhaopinCenterActivity",bmj.data.is_aljzp_resume+"");
                // Only a successful response changes status; the other branches keep the previous
                // value.
                status=bmj.data.is_aljzp_resume;
            }else  if (bmj.code == Constant.tokenGuoqi) {
                // The token is refreshed but the lookup is not retried, so status stays as it was
                // until afterView runs again.
                CINAPP.getInstance().getNewTokenData();
            } else {
                AndroidTool.showToast(this,bmj.msg);
            }
        } else {
            showErrorMsg();
        }
    }
}
