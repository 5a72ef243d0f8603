/*
 * Lets the user edit a personal signature. afterView wires the title bar's right text so that, if
 * the entry passes AndroidTool.checkIsNull, the keyboard is hidden and setSignName is called,
 * which posts the user id and the trimmed text through Volley. A success code in the parsed reply
 * broadcasts the new text on EventBus, shows the server message and closes the screen. Any other
 * code shows the message, while an unparsed reply or a network failure calls showErrorMsg.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EActivity(R.layout.activity_edit_sigh_layout)
public class EditSignActivity extends SlidingActivity {
    @ViewById
    public MyTitleBar my_title_bar;

    @ViewById
    public EditText edt_content;

    /**
     * flag and tid arrive as int extras injected before afterView runs; they stay 0 when the
     * launching intent omits them.
     */
    @Extra
    public int flag;

    @Extra
    public int tid;

    /**
     * Shared application queue, assigned in afterView and assigned again in setSignName if it is
     * still null.
     */
    public RequestQueue requestQueue;

    public String msg = "";

    public InputMethodManager imm;

    @AfterViews
    public void afterView() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        my_title_bar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When checkIsNull flags the field, only a prompt toast is shown and no request is
                // sent.
                if (AndroidTool.checkIsNull(edt_content)) {
                    showToast("请输入个性签名");
                } else {
                    imm.hideSoftInputFromWindow(edt_content.getWindowToken(), 0);
                    setSignName();
                }
            }

        });
        // Assigned after the listener is registered; this works because imm is read only when the
        // right text is tapped, which happens after afterView returns.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void setSignName() {
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, "https://api.example/index.php/api/User/editSightml", new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("postLog arg0 = " + arg0);
                ReturnData lr = MyTool.GsonToBean(arg0, ReturnData.class);
                // A null result from GsonToBean is treated as a failed request and reported
                // through showErrorMsg.
                if (lr == null) {
                    showErrorMsg();
                } else {
                    if (lr != null) {
                        if (lr.getCode() == Constant.Success) {
                            // The event carries the key user_sign_name and the field's trimmed
                            // text, read again here at response time rather than when the request
                            // was sent.
                            EventBus.getDefault().post(new FirstEvent("user_sign_name", edt_content.getText().toString().trim()));
                            showToast(lr.getMsg());
                            // The screen closes only on a success code; on any other code it stays
                            // open with the server message shown.
                            finish();
                        } else {
                            showToast(lr.getMsg());
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Network failures are logged and reported on screen.
                CINAPP.getInstance().logE("postLog", arg0.toString());
                showErrorMsg();
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("content", edt_content.getText().toString().trim());
                CINAPP.getInstance().logE("postLog", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(
                        map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }

        };
        // Covers the case where setSignName runs before afterView has set the queue.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }
}
