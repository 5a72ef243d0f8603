/*
 * Shows the agreement page from app assets with an exit button and an agree button. Exit ends the
 * whole process; agree posts the consent to the server, opens MainActivity and closes this screen
 * at once, without waiting for the reply. The consent preference is written only when the server
 * answers with the success code and the screen was opened with type "MainActivity".
 */
package com.example.oceanpowerchemical.activity.webfull;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.MainActivity;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;

import java.util.HashMap;
import java.util.Map;

public class WebYinsiActivity extends SlidingActivity {
    @BindView(R.id.web)
    public WebView web;
    @BindView(R.id.tv_exit)
    public TextView tvExit;
    @BindView(R.id.tv_agree)
    public TextView tvAgree;
    /**
     * Only the value "MainActivity" has an effect: it lets a successful reply store the agreed
     * flag.
     */
    public String type = "";
    public RequestQueue requestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_yinsi);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ButterKnife.bind(this);
        requestQueue = CINAPP.getInstance().getRequestQueue();
        // A plain WebViewClient keeps links inside this WebView instead of opening a browser.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl("file:///android_asset/agreement.html");
        // The check on the extras keeps type as "" when the extra is absent.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("type")) {
            type = getIntent().getStringExtra("type");
        }
        // System.exit(0) stops the process instead of just finishing this activity.
        tvExit.setOnClickListener(v -> System.exit(0));
        tvAgree.setOnClickListener(v -> {
            agreeYinsi();
            // The screen moves on right after the request is queued, so the reply is handled after
            // this activity has finished; the preference write goes through the application
            // object, not the activity.
            startActivity(new Intent(WebYinsiActivity.this, MainActivity.class));
            finish();
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super still runs the default key handling, and then the method reports the event as not
        // consumed.
        super.onKeyDown(keyCode, event);
        return false;
    }

    /**
     * 同意协议
     */
    public void agreeYinsi() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.forum.example/index.php/api/User/yesReadme",
                response -> {
                    CINAPP.getInstance().logE("postLog arg0 = " + response);
                    ReturnData model = MyTool.GsonToBean(response, ReturnData.class);
                    // An unparseable reply shows the generic error; a parsed one with a
                    // non-success code shows the server's message.
                    if (model == null) {
                        showErrorMsg();
                    } else {
                        if (model == null || model.getCode() != Constant.Success) {
                            showToast(model.getMsg());
                        } else {
                            // Only the "MainActivity" entry records consent locally; other entries
                            // send the request without storing anything.
                            if (!TextUtils.isEmpty(type) && "MainActivity".equals(type)) {
                                //同意隐私协议
                                CINAPP.getInstance().prefs.isYinsi().put(true);
                            }
                        }
                    }
                },
                error -> CINAPP.getInstance().logE("postLog", error.toString())) {
            @Override
            public Map<String, String> getParams()
                    throws AuthFailureError {
                // Volley sends this map as the POST form body; the user id comes as text and is 0
                // when no user is logged in.
                Map<String, String> getPram = new HashMap<>();
                getPram.put("user_id", "" + CINAPP.getInstance().getUId());
                CINAPP.getInstance().logE("postLog", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(getPram)));
                return CINAPP.getInstance().getMethodPostMap(getPram);
            }
        };
        // The queue is fetched again if onCreate's lookup gave null, so the add below has a queue.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

}
