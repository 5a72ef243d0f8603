/*
 * On a "login" message the receiver starts UpdateTokenService_ and sends an asynchronous user-info
 * GET on the app's Volley queue. The reply opens WebYinsiActivity when the user's is_readme value
 * is 0.
 */
package com.example.oceanpowerchemical.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.activity.webfull.WebYinsiActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.json.Login;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;

/**
 * Reacts to broadcasts carrying a "msg" extra. Every message is logged, and only "login" starts the
 * token service and triggers a user-info lookup.
 */
public class LoginReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = intent.getStringExtra("msg");
        if (msg.equals("login")){
            // the session now has a token to keep fresh
            UpdateTokenService_.intent(context).start();
            userInfo(context);
        }
        // This log call runs after the branch, so for "login" it comes after the service start and
        // the request are queued.
        CINAPP.getInstance().logE("BaseActivity",intent.getStringExtra("msg"));
    }

    private void userInfo(Context context) {
        String url = "https://api.example/index.php/api/User/userInfo?user_id=" + CINAPP.getInstance().getUId();
        // The URL goes through getMethodGETUrl before it is sent. Volley delivers both callbacks
        // on the main thread, after onReceive has already returned.
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                response -> {
                    CINAPP.getInstance().logE("BaseActivityLogin", response);
                    // The reply is parsed twice: first as ReturnData to check the code, then as
                    // Login to read the user fields.
                    ReturnData returnDataJson = MyTool.GsonToBean(response, ReturnData.class);
                    if (returnDataJson != null) {
                        if (returnDataJson.getCode() == Constant.Success) {
                            Login login = MyTool.GsonToBean(response, Login.class);
                            if (login.getData().getIs_readme() == 0) {
                                Intent intent = new Intent(context, WebYinsiActivity.class);
                                intent.putExtra("type","LoginActivity");
                                // NEW_TASK is required because the context is the receiver's
                                // context, not an activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }
                    }
                },
                error -> {
                    // Request errors are only logged, with no retry and nothing shown to the user.
                    CINAPP.getInstance().logE("aaa", error.toString());
                });

        CINAPP.getInstance().getRequestQueue().add(request);
    }
}
