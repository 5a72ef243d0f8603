/*
 * Loads the circle description entries from the REST client on a background thread and adds one
 * FeedbackHelpItemView_ per entry to ll_question on the UI thread. afterInject attaches the error
 * handler before any call is made, and afterView starts the fetch once the views exist. A null
 * reply shows the base error message; a reply with another code adds nothing.
 */
package com.example.oceanpowerchemical.fragment.circlefragment;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.item.FeedbackHelpItemView_;
import com.example.oceanpowerchemical.item.ItemView;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.FeedbackAndHelp;
import com.example.oceanpowerchemical.rest.MyErrorHandler;
import com.example.oceanpowerchemical.rest.MyRestClient;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * 描述：圈子说明
 *
 */
@EFragment(R.layout.fragment_circle_introduce_layout)
public class CircleIntroduceFragment extends BaseFragment {
    @Bean
    public MyErrorHandler myErrorHandler;
    @RestService
    public MyRestClient myRestClient;

    @ViewById
    public LinearLayout ll_question;

    @ViewById
    public TextView txt_question;


    /**
     * Runs after injection and before the views exist, so the handler is in place before
     * getFeedHelp can call the client.
     */
    @AfterInject
    public void afterInject() {
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    @AfterViews
    public void afterView() {
        getFeedHelp();
    }


    /**
     * The blocking network call runs off the main thread, and its result is passed straight to
     * afterGetHelp, which runs on the UI thread.
     */
    @Background
    public void getFeedHelp() {
        BaseModelJson<List<FeedbackAndHelp>> bmj = myRestClient.circleShuoming();
        afterGetHelp(bmj);
    }

    @UiThread
    public void afterGetHelp(BaseModelJson<List<FeedbackAndHelp>> bmj) {
        // The reply can arrive after the view was destroyed or the fragment detached; then
        // ll_question or the activity is null and the result is dropped.
        if (ll_question == null || getActivity() == null) {
            return;
        }
        if (bmj != null) {
            if (bmj.code == Constant.Success) {
                // Each entry becomes a new item view appended after any existing children of
                // ll_question.
                for (FeedbackAndHelp faq : bmj.data) {
                    ItemView<FeedbackAndHelp> view = FeedbackHelpItemView_.build(getActivity());
                    view.init(faq);
                    ll_question.addView(view);
                }
            }
        } else {
            showErrorMsg();
        }
    }



}
