/*
 * Collects feedback text and posts it with the user's id and an android platform tag. The submit
 * handler rejects empty text, then queues the POST on a queue this activity creates in init and
 * stops in onDestroy. A reply with the success code shows its message and closes the screen. A
 * parse failure or network error shows the error message, and any other code shows the server's
 * message while the screen stays open.
 */
package com.example.oceanpowerchemical.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.ReturnData;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

public class SuggestionActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.img_back)
    public ImageView imgBack;
    /**
     * This activity creates its own queue rather than using the application's, so stopping it on
     * destroy affects only this screen's requests.
     */
    public RequestQueue requestQueue;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_go)
    public TextView tvGo;
    @BindView(R.id.ed_addOpinion)
    public EditText edAddOpinion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        ButterKnife.bind(this);
        init();

    }

    private void init() {
        // Volley.newRequestQueue creates a new queue for this context and starts its dispatchers.
        requestQueue = Volley.newRequestQueue(this);
        tvTitle.setText("意见建议");
    }

    @Override
    public void onDestroy() {
        // Stopping halts the queue's dispatchers, so requests still pending are not sent and no
        // response arrives after the activity is gone.
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back://返回
                finish();
                break;
            case R.id.tv_go://提交
                // Only an empty string is rejected; text made only of spaces passes
                // TextUtils.isEmpty and is sent.
                if (TextUtils.isEmpty(edAddOpinion.getText().toString()))
                    showToast("说点什么吧...");
                else sendAdvice();
                break;
        }
    }

    private void sendAdvice() {
        String url = "https://api.forum.example/index.php/api/User/feedBack";
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("sendAdvice", response + "");
                        Gson gson = new Gson();
                        ReturnData returnData;
                        // Malformed JSON is caught and turned into null, so it takes the same
                        // error path as an empty body, which Gson also returns as null.
                        try {
                            returnData = gson.fromJson(response, ReturnData.class);
                        } catch (JsonSyntaxException e) {
                            returnData = null;
                        }
                        if (returnData == null) {
                            showErrorMsg();
                        } else if (returnData.getCode() == Constant.Success) {
                            showToast(returnData.getMsg());
                            finish();
                        } else {
                            showToast(returnData.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString() + "");
                showErrorMsg();
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                // The text is read from the field when Volley builds the request body, not at the
                // moment of the tap.
                map.put("content", edAddOpinion.getText().toString() + "");
                map.put("plat_type", "android");
                // The application's getMethodPostMap builds the final parameter map from these
                // three entries.
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(request);
    }
}
