/*
 * Shows point balances for the user id held by CINAPP, a three-column grid of credit entries, the
 * point calculation rules and the level table, plus links to related screens. Loading is one chain
 * started from afterView. getUserInfo, getRule and getLevel each run in the background and pass
 * their response to a UI-thread method. That method fills views and then starts the next request,
 * so requests run one at a time. All three background tasks share the Integral_BG id, which
 * onDestroy uses to cancel whatever is still pending.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.JifenAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.item.IntegralCalRuleItemView_;
import com.example.oceanpowerchemical.item.IntegralLevelItemView_;
import com.example.oceanpowerchemical.item.ItemView;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.BaseModelJsonDoubleT;
import com.example.oceanpowerchemical.model.Ext;
import com.example.oceanpowerchemical.model.HttpModel;
import com.example.oceanpowerchemical.model.IntegralLevelModel;
import com.example.oceanpowerchemical.model.IntegralModel;
import com.example.oceanpowerchemical.model.UserInfoModel;
import com.example.oceanpowerchemical.rest.MyErrorHandler;
import com.example.oceanpowerchemical.rest.MyRestClient;
import com.example.oceanpowerchemical.utils.AndroidTool;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * 个人中心-我的积分
 */

@EActivity(R.layout.activity_my_integral_layout)
public class MyIntegralActivity extends SlidingActivity {
    public JifenAdapter jifenAdapter;
    @Bean
    public MyErrorHandler myErrorHandler;
    @RestService
    public MyRestClient myRestClient;
    @ViewById
    public TextView tv_flower, tv_hc, tv_gx, tv_weiwang, tv_jifen, tv_meili, tv_level, tv_tiezi;
    @ViewById
    public RecyclerView recyclerView;
    /**
     * Backs jifenAdapter; afterGetUserInfo appends the response's credit entries to it.
     */
    public List<UserInfoModel.CreidtBean> mData = new ArrayList<>();//积分兑换
    public HttpModel httpModel;

    @ViewById
    public LinearLayout rv_list1, rv_list2;
    public static final String Integral_BG = "Integral_BG";

    @AfterInject
    public void afterInject() {
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    @AfterViews
    public void afterView() {
        // Three entries per row, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(MyIntegralActivity.this, 3);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        jifenAdapter = new JifenAdapter(mData);
        recyclerView.setAdapter(jifenAdapter);
        // This dialog is closed only in afterGetLevel, the last step of the chain.
        AndroidTool.showLoadDialog(this);
        getUserInfo();
    }

    @Background(id = Integral_BG)
    public void getUserInfo() {
        httpModel = new HttpModel();
        // Sends the per-request fields from a new HttpModel together with the user id and token
        // values held by CINAPP.
        BaseModelJson<UserInfoModel> response = myRestClient.getUserInfo(CINAPP.getInstance().getUId(), httpModel.access_token, httpModel.timestamp + "", httpModel.identification, httpModel.sign
                , CINAPP.getInstance().getAccessToken(), CINAPP.getInstance().getAcessSecret(), CINAPP.getInstance().getNewToken());
        afterGetUserInfo(response);
    }

    @UiThread
    public void afterGetUserInfo(BaseModelJson<UserInfoModel> response) {
        // A null response shows a generic error. A token-expired code asks CINAPP to fetch new
        // token data. Any other code leaves the views unchanged.
        if (response != null) {
            if (response.code == Constant.Success) {
                mData.addAll(response.data.getCredit_arr());
                jifenAdapter.setNewData(mData);

                tv_level.setText("(" + response.data.grouptitle + ")");
                tv_jifen.setText(response.data.credits);
                tv_hc.setText(response.data.extcredits6);
                tv_flower.setText(response.data.extcredits8);
                tv_meili.setText(response.data.extcredits4);
                tv_gx.setText(response.data.extcredits5);
                tv_weiwang.setText(response.data.extcredits1);
                tv_tiezi.setText(response.data.posts);
            } else if (response.code == Constant.tokenGuoqi) {//token失效
                CINAPP.getInstance().getNewTokenData();
            }
        } else {
            showErrorMsg();
        }
        // Called on every branch, so the chain, and the dialog dismissal at its end, continues
        // even when the user-info request fails.
        getRule();
    }

    @Click
    public void tv_jflevel() {
        MyIntegralLevelActivity_.intent(MyIntegralActivity.this).start();
    }

    @Click
    public void tv_level() {
        MyIntegralLevelActivity_.intent(MyIntegralActivity.this).start();
    }

    @Click
    public void tv_exchange() {
        // The screen opens only when AndroidTool.isFastClick() returns true; request code 600 tags
        // the result.
        if (AndroidTool.isFastClick()){
            RechargeCaifuActivity_.intent(MyIntegralActivity.this).position(1).startForResult(600);
        }
    }

    @Click
    public void tv_market() {
        // Opens the point-mall web page inside WebDealingChongZhiActivity with type 1 and a title,
        // using request code 0.
        Intent i = new Intent(MyIntegralActivity.this, WebDealingChongZhiActivity.class);
        i.putExtra("url", "https://forum.example/plugin.php?id=it618_scoremall:wap&mobile=2");
        i.putExtra("type", 1);
        i.putExtra("title", "积分商城");
        startActivityForResult(i, 0);
    }

    @Click
    public void tv_rule() {
        MyIntegralRuleActivity_.intent(MyIntegralActivity.this).start();
    }

    @Click
    public void tv_record() {
        MyIntegralRecordActivity_.intent(MyIntegralActivity.this).start();
    }

    @Background(id = Integral_BG)
    public void getRule() {
        // A fresh HttpModel supplies this request's token, timestamp, identification and sign, as
        // in getUserInfo.
        HttpModel httpModel = new HttpModel();
        String access_token = httpModel.access_token;
        String sign = httpModel.sign;
        String timestamp = httpModel.timestamp;
        String identification = httpModel.identification;
        BaseModelJsonDoubleT<List<IntegralModel>, List<Ext>> baseModelJson = myRestClient.integralRule(access_token, timestamp, identification, sign);
        afterGetRule(baseModelJson);
    }

    @UiThread
    public void afterGetRule(BaseModelJsonDoubleT<List<IntegralModel>, List<Ext>> baseModelJson) {
        // Both lists are emptied first, so a repeated load never stacks rows. rv_list2 is cleared
        // here but filled only in afterGetLevel.
        rv_list1.removeAllViews();
        rv_list2.removeAllViews();
        if (baseModelJson != null) {
            // On a non-success code, the rule list stays empty with no message, unlike
            // afterGetLevel, which shows the server's msg.
            if (baseModelJson.code == Constant.Success) {
                for (Ext ext : baseModelJson.ext) {
                    ItemView<Ext> itemView = IntegralCalRuleItemView_.build(this);
                    itemView.init(ext);
                    rv_list1.addView(itemView);
                }
            }
        } else {
            showErrorMsg();
        }
        // Reached on every branch, which keeps the chain going until the dialog is dismissed.
        getLevel();
    }

    @Background(id = Integral_BG)
    public void getLevel() {
        HttpModel httpModel = new HttpModel();
        String access_token = httpModel.access_token;
        String sign = httpModel.sign;
        String timestamp = httpModel.timestamp;
        String identification = httpModel.identification;
        BaseModelJson<List<IntegralLevelModel>> baseModelJson = myRestClient.integralCorrespondence(access_token, timestamp, identification, sign);
        afterGetLevel(baseModelJson);
    }

    @UiThread
    public void afterGetLevel(BaseModelJson<List<IntegralLevelModel>> baseModelJson) {
        // Dismissed first, so the dialog closes whatever the response was.
        AndroidTool.dismissLoadDialog();
        if (baseModelJson != null) {
            if (baseModelJson.code == Constant.Success) {
                for (IntegralLevelModel temp : baseModelJson.data) {
                    ItemView<IntegralLevelModel> itemView = IntegralLevelItemView_.build(this);
                    itemView.init(temp);
                    rv_list2.addView(itemView);
                }
            }else{
                showToast(baseModelJson.msg);
            }
        } else {
            showErrorMsg();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels any queued or running Integral_BG task, allowing interruption, before the
        // activity is torn down.
        BackgroundExecutor.cancelAll(Integral_BG, true);
        super.onDestroy();
    }
}
