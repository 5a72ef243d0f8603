package com.example.oceanpowerchemical.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.item.DailyTasksItemView_;
import com.example.oceanpowerchemical.item.ItemView;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.HttpModel;
import com.example.oceanpowerchemical.model.TaskModel;
import com.example.oceanpowerchemical.rest.MyErrorHandler_;
import com.example.oceanpowerchemical.rest.MyRestClient;
import com.example.oceanpowerchemical.rest.MyRestClient_;
import com.example.oceanpowerchemical.utils.AndroidTool;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * 每日任务: loads the user's tasks (api/User_task/info) and lists the daily ones in
 * DailyTasksItemView rows (title, condition, progress, claim state).
 */
public class DailyTasksActivity_ extends SlidingActivity {
    public MyRestClient myRestClient;
    public LinearLayout rv_list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myRestClient = new MyRestClient_(this);
        myRestClient.setRestErrorHandler(MyErrorHandler_.getInstance_(this));
        ScrollView scrollView = new ScrollView(this);
        rv_list = new LinearLayout(this);
        rv_list.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(rv_list);
        setContentView(scrollView);
        AndroidTool.showLoadDialog(this);
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                HttpModel m = new HttpModel();
                final BaseModelJson<TaskModel> bmj = myRestClient.getTask(CINAPP.getInstance().getUId(), m.access_token, m.timestamp,
                        m.identification, m.sign, CINAPP.getInstance().getAccessToken(), CINAPP.getInstance().getAcessSecret(),
                        CINAPP.getInstance().getNewToken());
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
     * A null reply shows the error message; a success lists the daily tasks.
     */
    public void afterGetTask(BaseModelJson<TaskModel> bmj) {
        AndroidTool.dismissLoadDialog();
        rv_list.removeAllViews();
        if (bmj == null) {
            showErrorMsg();
        } else if (bmj.code == Constant.Success && bmj.data != null && bmj.data.daily_tasks != null) {
            for (TaskModel.Daily daily : bmj.data.daily_tasks) {
                ItemView<TaskModel.Daily> view = DailyTasksItemView_.build(this);
                view.init(daily);
                rv_list.addView(view);
            }
        } else if (bmj.code == Constant.tokenGuoqi) {
            CINAPP.getInstance().getNewTokenData();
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
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }
    }
}
