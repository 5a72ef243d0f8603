/*
 * Shows a paged list of MyPostReusmeModel entries through the base recycler activity, with
 * MyPostResumeAdapter fetching each page. The annotation-processed subclass injects the adapter
 * via setAdapter, then calls afterView once the views are found. afterView sets RESULT_OK and
 * registers on EventBus. FirstEvent messages then show or hide the no-data label or trigger
 * another load, and every message ends the pull-to-refresh and dismisses the loading dialog.
 */
package com.example.oceanpowerchemical.activity;

import android.view.View;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.MyPostResumeAdapter;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.model.MyPostReusmeModel;
import com.example.oceanpowerchemical.utils.AndroidTool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(R.layout.activity_mypost_resume_layout)
public class MyPostResumeActivity extends BaseUltimateRecyclerViewActivity<MyPostReusmeModel> {

    @ViewById
    public TextView no_date;

    /**
     * Method injection: the injected adapter is stored in the inherited myAdapter field, which
     * afterLoadMore later uses.
     */
    @Bean
    public void setAdapter(MyPostResumeAdapter myAdapter) {
        this.myAdapter = myAdapter;
    }

    /**
     * These tags are matched against FirstEvent messages in getEvent; THIS_NO_DATA hides the label
     * just as HAVE_DATA does.
     */
    public final static String HAVE_DATA = "MyPostResumeActivity_have_data";
    public final static String NO_DATA = "MyPostResumeActivity_no_data";
    public final static String THIS_NO_DATA = "MyPostResumeActivity_this_no_data";


    @AfterViews
    public void afterView() {
        // Set before any data loads, so a caller that started this screen for a result receives OK
        // however the screen ends.
        setResult(RESULT_OK);
        // EventBus throws if the same subscriber registers twice, and afterView runs again on
        // every setContentView call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        ultimateRecyclerView.setRecylerViewBackgroundColor(getResources().getColor(R.color.main_bg));
    }

    // 根据数据状态切换无数据提示，收到新token时重新加载
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(FirstEvent event) {
        String message = event.getMsg();
        if (message.equals(HAVE_DATA)) {
            // The label may not exist in the layout, so each visibility change is null-checked.
            if (no_date != null) {
                no_date.setVisibility(View.GONE);
            }
        } else if (message.equals(THIS_NO_DATA)) {
            if (no_date != null) {
                no_date.setVisibility(View.GONE);
            }

        } else if (message.equals(NO_DATA)) {
            if (no_date != null) {
                no_date.setVisibility(View.VISIBLE);
            }

        } else if (message.equals("newtokenchongxinhuoqu")) {
            // This message reloads with the current pageIndex and isRefresh values instead of
            // changing the label.
            afterLoadMore();
        }
        // Runs for every message, recognised or not, so any event posted to this class ends the
        // refresh spinner and closes the dialog.
        ultimateRecyclerView.mPtrFrameLayout.refreshComplete();
        AndroidTool.dismissLoadDialog();
    }

    @Override
    public void onDestroy() {
        // Unregistered before the base teardown, so no event is delivered to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public void afterLoadMore() {
        // Requests pages of 10 items, using the paging state kept by the base class.
        myAdapter.getMoreData(pageIndex, 10, isRefresh);
    }
}
