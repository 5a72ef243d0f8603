/*
 * Shows a personal "mine" page of recruiting entries, and fetches the user's info each time the
 * page is created or shown again, to learn whether employer-only pages may open. getUserInfo makes
 * a blocking request off the UI thread and passes the response, which may be null, to
 * afterGetUserInfo on the UI thread; a successful response is copied into status. Each click
 * handler acts only when AndroidTool.isFastClick() returns true. A user id of -1 sends the user to
 * the login screen with the pop animations. Three entries also need a nonzero status, and status
 * starts at 0, so those entries stay closed until a successful fetch.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.CollectionResumeActivity;
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.activity.MyPostResumeActivity_;
import com.example.oceanpowerchemical.activity.MyResumeActivity_;
import com.example.oceanpowerchemical.activity.PostResumeActivity;
import com.example.oceanpowerchemical.activity.ReceiveResumeActivity;
import com.example.oceanpowerchemical.activity.ResumeBuyRecordActivity_;
import com.example.oceanpowerchemical.activity.zhaopin.PostZhikuActivity_;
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
import org.androidannotations.rest.spring.annotations.RestService;

@EFragment(R.layout.fragment_hsmine_layout)
public class HsMineFragment extends BaseFragment {
    /**
     * Replaced by a new HttpModel on every fetch; its access_token, timestamp, identification and
     * sign fields go into the request.
     */
    public HttpModel httpModel;

    @RestService
    public MyRestClient myRestClient;

    @Bean
    public MyErrorHandler myErrorHandler;

    /**
     * 0 makes rl_postzp, rl_receive and rl_buyrecord show a toast instead of opening; any other
     * value opens them. It is changed only by a successful user-info response.
     */
    public int status=0;

    /**
     * Installs myErrorHandler on the REST client before any request goes out, so every call made
     * through myRestClient reports failures through it.
     */
    @AfterInject
    public void afterInject() {
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    @AfterViews
    public void afterView() {
        getUserInfo();
    }

    /**
     * The request blocks, so it runs in the background. The timestamp is joined with "" to send it
     * as a string, and the user id and the app's access token, secret and new token are sent
     * alongside the signature fields.
     */
    @Background
    public void getUserInfo() {
        httpModel = new HttpModel();
        afterGetUserInfo(myRestClient.getUserInfo(CINAPP.getInstance().getUId(), httpModel.access_token, httpModel.timestamp + "",
                httpModel.identification, httpModel.sign, CINAPP.getInstance().getAccessToken(), CINAPP.getInstance().getAcessSecret(), CINAPP.getInstance().getNewToken()));
    }

    /**
     * A null result counts as a failed request and shows the generic error. An expired-token code
     * only asks the app to refresh its token: status keeps its old value and the request is not
     * repeated here. Any other code shows the server's msg.
     */
    @UiThread
    public void afterGetUserInfo(BaseModelJson<UserInfoModel> res) {
        if (res != null) {
            if (res.code == Constant.Success) {
                CINAPP.getInstance().logE("ZhaopinCenterActivity",res.data.is_aljzp_resume+"");
                status=res.data.is_aljzp_resume;
            } else if (res.code == Constant.tokenGuoqi) {
                CINAPP.getInstance().getNewTokenData();
            } else {
                AndroidTool.showToast(HsMineFragment.this, res.msg);
            }
        } else {
            showErrorMsg();
        }
    }

    /**
     * Fetches again whenever the page becomes visible, so status picks up changes to the account
     * made while the page was hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            getUserInfo();
        }
    }

    /**
     * Opens the post page for any logged-in user; there is no status check here.
     */
    @Click
    public void rl_zhiku(){
     if (AndroidTool.isFastClick()) {
         if (CINAPP.getInstance().getUId() != -1) {
             PostZhikuActivity_.intent(this).start();
         } else {
             LoginNewActivity_.intent(getActivity()).start();
             // Called right after start so that the pop animations apply to the transition into
             // the login screen.
             getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
         }
     }
    }

    /**
     * Example: a logged-in user whose last fetch returned is_aljzp_resume 0 gets the "not an
     * enterprise-certified user" toast and stays here; with 1 the posted-positions page opens.
     */
    @Click
    public void rl_postzp(){
        if (AndroidTool.isFastClick()) {
            if (CINAPP.getInstance().getUId() != -1) {
                //发布过的职位
                if (status==0){
                    showToast("您不是企业认证用户,无法查看");
                }else {
                    startActivity(new Intent(getActivity(), PostResumeActivity.class));

                }
            } else {
                LoginNewActivity_.intent(getActivity()).start();
                getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
            }
        }
    }

    /**
     * Needs a login only; the status gate does not apply.
     */
    @Click
    public void rl_message(){
        if (AndroidTool.isFastClick()) {
            if (CINAPP.getInstance().getUId() != -1) {
                MyPostResumeActivity_.intent(this).start();
            } else {
                LoginNewActivity_.intent(getActivity()).start();
                getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
            }
        }
    }

    /**
     * Needs a login only and opens the user's own resume page.
     */
    @Click
    public void rl_mail(){
        if (AndroidTool.isFastClick()) {
            if (CINAPP.getInstance().getUId() != -1) {
                //简历
                MyResumeActivity_.intent(this).start();
            } else {
                LoginNewActivity_.intent(getActivity()).start();
                getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
            }
        }
    }

    /**
     * Always shows a "not yet available" toast; it checks neither the fast-click gate nor the
     * login.
     */
    @Click
    public void open_zp(){
        showToast("此功能暂未开通");
    }

    /**
     * Needs a login only; saved resumes are not gated by status.
     */
    @Click
    public void rl_collection(){
        if (AndroidTool.isFastClick()) {
            if (CINAPP.getInstance().getUId() != -1) {
                //收藏简历
                startActivity(new Intent(getActivity(), CollectionResumeActivity.class));
            } else {
                LoginNewActivity_.intent(getActivity()).start();
                getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
            }
        }
    }

    /**
     * Gated like rl_postzp: a login first, then a nonzero status, before the delivery records
     * open.
     */
    @Click
    public void rl_receive(){
        if (AndroidTool.isFastClick()) {
            if (CINAPP.getInstance().getUId() != -1) {
                //投递记录
                if (status==0){
                    showToast("您不是企业认证用户,无法查看");
                }else {
                    startActivity(new Intent(getActivity(), ReceiveResumeActivity.class));
                }
            } else {
                LoginNewActivity_.intent(getActivity()).start();
                getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
            }
        }
    }

    /**
     * Same login-then-status gate as rl_receive, leading to the purchase records.
     */
    @Click
    public void rl_buyrecord(){
        if (AndroidTool.isFastClick()) {
            if (CINAPP.getInstance().getUId() != -1) {
                //购买记录
                if (status==0){
                    showToast("您不是企业认证用户,无法查看");
                }else {
                    ResumeBuyRecordActivity_.intent(this).start();
                }
            } else {
                LoginNewActivity_.intent(getActivity()).start();
                getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
            }
        }
    }
}
