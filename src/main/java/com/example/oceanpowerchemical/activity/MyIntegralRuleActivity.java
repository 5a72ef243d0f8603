/*
 * Fetches two rule lists from the server and shows them in two containers. Once views are bound,
 * afterView shows a loading dialog and calls getRule, which runs off the main thread, calls the
 * REST client and hands the result to afterGetRule on the UI thread. afterGetRule fills rv_list2
 * with one IntegralRuleItemView_ per entry in data and rv_list1 with one IntegralCalRuleItemView_
 * per entry in ext. The error handler is attached in afterInject, which runs before any request is
 * sent.
 */
package com.example.oceanpowerchemical.activity;

import android.widget.LinearLayout;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.item.IntegralCalRuleItemView_;
import com.example.oceanpowerchemical.item.IntegralRuleItemView_;
import com.example.oceanpowerchemical.item.ItemView;
import com.example.oceanpowerchemical.model.BaseModelJsonDoubleT;
import com.example.oceanpowerchemical.model.Ext;
import com.example.oceanpowerchemical.model.HttpModel;
import com.example.oceanpowerchemical.model.IntegralModel;
import com.example.oceanpowerchemical.rest.MyErrorHandler;
import com.example.oceanpowerchemical.rest.MyRestClient;
import com.example.oceanpowerchemical.utils.AndroidTool;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_integral_rule_layout)
public class MyIntegralRuleActivity extends SlidingActivity {
    @ViewById
    public LinearLayout rv_list1;
    @ViewById
    public LinearLayout rv_list2;

    @Bean
    public MyErrorHandler myErrorHandler;
    @RestService
    public MyRestClient myRestClient;
    /**
     * Runs after injection and before views are bound, so the error handler is in place before
     * getRule sends its request.
     */
    @AfterInject
    public void afterInject() {
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    @AfterViews
    public void afterView(){
        // The dialog stays up until afterGetRule dismisses it, which it does on every path,
        // including a null result.
        AndroidTool.showLoadDialog(this);
       getRule();
    }

    @Background
    public void getRule() {
        // A fresh HttpModel supplies the four auth and signing values that integralRule takes.
        HttpModel model = new HttpModel();
        String access_token = model.access_token;
        String timestamp = model.timestamp;
        String identification = model.identification;
        String sign = model.sign;

        // Blocking network call. afterGetRule handles a null result by showing an error message.
        BaseModelJsonDoubleT<List<IntegralModel>,List<Ext>> t = myRestClient.integralRule(access_token,timestamp,identification,sign);

        afterGetRule(t);

    }

    @UiThread
    public void afterGetRule(BaseModelJsonDoubleT<List<IntegralModel>,List<Ext>> t) {
        AndroidTool.dismissLoadDialog();
        // Clearing both containers first keeps a repeated load from adding duplicate rows; on
        // failure they stay empty.
        rv_list1.removeAllViews();
        rv_list2.removeAllViews();
        if (t != null) {
            // A non-success code leaves both lists empty and shows no message; only a null
            // response reaches showErrorMsg.
            if (t.code == Constant.Success) {
                for (IntegralModel integralModel : t.data
                     ) {
                    ItemView<IntegralModel> view= IntegralRuleItemView_.build(this);
                    view.init(integralModel);
                    rv_list2.addView(view);
                }
                // ext entries go to the other container, rv_list1.
                for (Ext ext : t.ext
                        ) {
                    ItemView<Ext> view= IntegralCalRuleItemView_.build(this);
                    view.init(ext);
                    rv_list1.addView(view);
                }
            }
        } else {
           showErrorMsg();
        }
    }
}
