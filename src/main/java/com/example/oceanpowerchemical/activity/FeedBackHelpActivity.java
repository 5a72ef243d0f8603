/*
 * Shows the list of feedback and help entries and links to the feedback form. After the views are
 * bound, the title bar's right text and tv_feed both open FeedbackActivity, and getFeedHelp then
 * loads the list away from the main thread. getFeedHelp sends HttpModel's token, timestamp,
 * identification and sign through the REST client and passes the reply to afterGetHelp on the UI
 * thread, which adds one FeedbackHelpItemView_ per entry to ll_question. afterInject sets the REST
 * client's error handler; it runs before the views are bound, so the handler is in place before
 * the first request.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.item.FeedbackHelpItemView_;
import com.example.oceanpowerchemical.item.ItemView;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.FeedbackAndHelp;
import com.example.oceanpowerchemical.model.HttpModel;
import com.example.oceanpowerchemical.rest.MyErrorHandler;
import com.example.oceanpowerchemical.rest.MyRestClient;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_feedhelp_layout)
public class FeedBackHelpActivity extends SlidingActivity {

    @ViewById
    public MyTitleBar myTitleBar;
    @ViewById
    public TextView tv_feed;

    @ViewById
    public LinearLayout ll_question;

    @ViewById
    public TextView txt_question;

    @Bean
    public MyErrorHandler myErrorHandler;

    @RestService
    public MyRestClient myRestClient;

    @AfterInject
    public void afterInject() {
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    @AfterViews
    public void afterView() {
        // Both this listener and tv_feed start FeedbackActivity with no extras, so the form falls
        // back to its default heading.
        myTitleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FeedBackHelpActivity.this, FeedbackActivity.class);
                startActivity(intent);
            }
        });
        getFeedHelp();
    }

    @Click
    public void img_back() {
        finish();
    }

    @Click
    public void tv_feed() {
        startActivity(new Intent(this, FeedbackActivity.class));
    }

    @Background
    public void getFeedHelp() {
        HttpModel httpModel = new HttpModel();
        // The fields are read straight after construction, so the request carries whatever values
        // HttpModel's constructor fills in.
        String access_token = httpModel.access_token;
        String time_token = httpModel.timestamp;
        String user_id = httpModel.identification;
        String sign_token = httpModel.sign;
        // This runs on a background thread, and its result, which may be null, is handed to
        // afterGetHelp.
        BaseModelJson<List<FeedbackAndHelp>> bmj = myRestClient.feedbackAndHelp(access_token, time_token, user_id, sign_token);
        afterGetHelp(bmj);
    }

    @UiThread
    public void afterGetHelp(BaseModelJson<List<FeedbackAndHelp>> bmj) {
        // A null reply shows the error message. A non-null reply whose code is not
        // Constant.Success adds nothing and leaves txt_question as it was.
        if (bmj != null) {
            if (bmj.code == Constant.Success) {
                // Items are appended and the container is never cleared, so a second load adds a
                // second copy of every entry.
                for (FeedbackAndHelp feedbackAndHelp : bmj.data) {
                    ItemView itemView = FeedbackHelpItemView_.build(this);
                    // init receives an empty extras array, so each item view gets only its entry.
                    itemView.init(feedbackAndHelp, new Object[0]);
                    ll_question.addView(itemView);
                }
                txt_question.setVisibility(View.VISIBLE);
            }
        } else {
            showErrorMsg();
        }
    }

}
