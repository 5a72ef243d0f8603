/*
 * Builds its screen in code: a 48 dp title bar above a scroll view, whose vertical LinearLayout
 * rv_list holds the task rows. It then fetches the tasks. Each network call runs on
 * BackgroundExecutor and passes its reply to the UI thread through UiThreadExecutor, so rv_list is
 * changed only on the UI thread. A claim is followed by a fresh getTask, so the rows are rebuilt
 * from the server's reply rather than updated in place. A Constant.tokenGuoqi code in either reply
 * asks CINAPP for new token data.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.item.AdvancedItemView;
import com.example.oceanpowerchemical.item.AdvancedItemView_;
import com.example.oceanpowerchemical.item.DailyTasksItemView;
import com.example.oceanpowerchemical.item.DailyTasksItemView_;
import com.example.oceanpowerchemical.model.BaseModel;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.HttpModel;
import com.example.oceanpowerchemical.model.TaskModel;
import com.example.oceanpowerchemical.rest.MyErrorHandler_;
import com.example.oceanpowerchemical.rest.MyRestClient;
import com.example.oceanpowerchemical.rest.MyRestClient_;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

import java.util.HashMap;
import java.util.Map;

/**
 * 每日任务: loads the user's tasks (api/User_task/info) and lists the daily ones in
 * DailyTasksItemView rows (title, condition, progress, claim state), the advanced ones (tasks_list)
 * in AdvancedItemView rows under them. 领取 / 领取奖励 on a done task claims it (sendTask /
 * sendAdvancedTask), shows the answer and loads the list again.
 */
public class DailyTasksActivity_ extends SlidingActivity {
    /**
     * Created in onCreate with MyErrorHandler_ as its error handler, before the first getTask uses
     * it.
     */
    public MyRestClient myRestClient;
    public LinearLayout rv_list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myRestClient = new MyRestClient_(this);
        myRestClient.setRestErrorHandler(MyErrorHandler_.getInstance_(this));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        MyTitleBar bar = new MyTitleBar(this);
        bar.setTitle("每日任务");
        // 48 dp is converted to pixels for the bar's height.
        root.addView(bar, LinearLayout.LayoutParams.MATCH_PARENT, WindowUtils.dp2px(this, 48));
        ScrollView scrollView = new ScrollView(this);
        rv_list = new LinearLayout(this);
        rv_list.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(rv_list);
        // Height 0 with weight 1 gives the scroll view all the height left below the bar.
        root.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // The dialog is dismissed at the top of afterGetTask, whatever the reply.
        AndroidTool.showLoadDialog(this);
        getTask();
    }

    public void getTask() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                // A fresh HttpModel per request supplies the access_token, timestamp,
                // identification and sign values sent with the call.
                HttpModel m = new HttpModel();
                final BaseModelJson<TaskModel> bmj = myRestClient.getTask(CINAPP.getInstance().getUId(), m.access_token, m.timestamp,
                        m.identification, m.sign, CINAPP.getInstance().getAccessToken(), CINAPP.getInstance().getAcessSecret(),
                        CINAPP.getInstance().getNewToken());
                // bmj is final so the runnable can carry it to the UI thread; delay 0 posts it at
                // once.
                UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        afterGetTask(bmj);
                    }
                }, 0L);
            }
        });
    }

    /**
     * A null reply shows the error message; a success lists the daily tasks, then the advanced ones.
     */
    public void afterGetTask(BaseModelJson<TaskModel> bmj) {
        AndroidTool.dismissLoadDialog();
        // Rows are cleared before the reply is checked, so a reload never duplicates rows. An
        // error or token reply also leaves the list empty.
        rv_list.removeAllViews();
        if (bmj == null) {
            showErrorMsg();
        } else if (bmj.code == Constant.Success && bmj.data != null && bmj.data.daily_tasks != null) {
            for (final TaskModel.Daily daily : bmj.data.daily_tasks) {
                DailyTasksItemView view = DailyTasksItemView_.build(this);
                view.init(daily);
                // Every daily row gets the claim listener, whatever its state; the daily task's id
                // is captured per row.
                view.tv_lingqu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendTask(daily.id, false);
                    }
                });
                rv_list.addView(view);
            }
            // tasks_list is optional: when it is null only the daily rows are shown.
            if (bmj.data.tasks_list != null) {
                for (final TaskModel.Advacned advanced : bmj.data.tasks_list) {
                    AdvancedItemView view = AdvancedItemView_.build(this);
                    view.init(advanced);
                    // Only an advanced task with status 1 gets a claim listener; with any other
                    // status, a tap on tv_status does nothing.
                    if (advanced.status == 1) {
                        view.tv_status.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sendTask(advanced.id, true);
                            }
                        });
                    }
                    rv_list.addView(view);
                }
            }
        } else if (bmj.code == Constant.tokenGuoqi) {
            CINAPP.getInstance().getNewTokenData();
        }
    }

    /**
     * Claims the task's reward: sendAdvancedTask for an advanced task, else sendTask.
     */
    public void sendTask(final int id, final boolean advanced) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                Map<String, String> map = new HashMap<>();
                // Ids are sent as strings; "" + turns the int into its decimal text, e.g. 42 into
                // "42".
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("task_id", "" + id);
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                // The map returned by getMethodPostMap replaces the local one, so the request
                // sends exactly that map.
                map = CINAPP.getInstance().getMethodPostMap(map);
                // The advanced flag picks the endpoint: sendAdvancedTask for tasks_list rows,
                // sendTask for daily rows.
                final BaseModel bm = advanced ? myRestClient.sendAdvancedTask(map) : myRestClient.sendTask(map);
                UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        afterSendTask(bm);
                    }
                }, 0L);
            }
        });
    }

    /**
     * Shows the server's message and loads the tasks again; a null reply shows the error message.
     */
    public void afterSendTask(BaseModel bm) {
        // A null reply shows the error message and leaves the list as it is.
        if (bm == null) {
            showErrorMsg();
        } else if (bm.code == Constant.tokenGuoqi) {
            CINAPP.getInstance().getNewTokenData();
        } else {
            // The server's message is shown, and then the whole list is fetched again to show the
            // new claim state.
            showToast(bm.msg);
            getTask();
        }
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, DailyTasksActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A context that is not an Activity cannot get a result: requestCode is dropped and a
            // plain start is made.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }
    }
}
