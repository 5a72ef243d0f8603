/*
 * Lets the user send a relay or a reply for the item given by the tid extra, with the mode chosen
 * by the flag extra: 0 sets the relay title and prompt, and any other value sets the reply ones.
 * afterView prepares the labels and attaches a title-bar action that checks the text field and
 * then calls addCommentzb, which posts the form through the app's Volley queue. The checkbox
 * mirrors its state into isZhuan, which the request sends along with the text. On success the
 * screen posts a refresh event, closes and hides the keyboard; on failure it stays open.
 */
package com.example.oceanpowerchemical.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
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
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EActivity(R.layout.activity_zhuanbo_layout)
public class ZhuanboGbActivity extends SlidingActivity {

    @ViewById
    public CheckBox rb_zhuabo;

    @ViewById
    public MyTitleBar my_title_bar;

    /**
     * Filled by the generated subclass from intent extras and left at 0 when an extra is absent,
     * so a missing flag means relay mode.
     */
    @Extra
    public int flag, tid;

    public RequestQueue requestQueue;

    @ViewById
    public EditText edt_content;

    /**
     * Prompt toasted when the content field is empty; afterView sets it to match the mode.
     */
    public String msg = "";

    public InputMethodManager imm;

    public int isZhuan;//sent as is_synchronization: 1 when the checkbox is checked, otherwise 0

    @CheckedChange
    public void rb_zhuabo() {
        if (rb_zhuabo.isChecked()) {
            isZhuan = 1;
        } else {
            isZhuan = 0;
        }
    }

    @AfterViews
    public void afterView() {
        // The change listener is attached before afterView runs, so if this call changes the
        // state, it also sets isZhuan to 1.
        rb_zhuabo.setChecked(true);
        requestQueue = CINAPP.getInstance().getRequestQueue();
        if (flag == 0) {
            my_title_bar.setTitle("转播");
            rb_zhuabo.setText("同时回复");
            msg = "请输入转播内容";
        } else {
            my_title_bar.setTitle("回复");
            rb_zhuabo.setText("同时转播");
            msg = "请输入回复内容";
        }
        my_title_bar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When AndroidTool.checkIsNull flags the content field, only the mode's prompt is
                // shown and no request is sent.
                if (AndroidTool.checkIsNull(edt_content)) {
                    showToast(msg);
                } else {
                    addCommentzb();
                }
            }
        });
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    public void addCommentzb() {
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://api.example/index.php/api/User/relayAndReply",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        CINAPP.getInstance().logE("postLog arg0 = " + result);

                        ReturnData rd;

                        // A body that Gson cannot map yields null and falls through to
                        // showErrorMsg.
                        rd = MyTool.GsonToBean(result, ReturnData.class);
                        if (rd != null) {
                            if (rd != null) {
                                if (rd.getCode() == Constant.Success) {
                                    showToast(rd.getMsg());
                                    // Subscribers to this event name can refresh their list before
                                    // this screen closes.
                                    EventBus.getDefault().post(new FirstEvent("userinfo_guangborefresh", ""));
                                    finish();
                                    imm.hideSoftInputFromWindow(edt_content.getWindowToken(), 0);
                                } else {
                                    showToast(rd.getMsg());
                                }
                            } else {
                                showErrorMsg();
                            }
                        } else {
                            showErrorMsg();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors are logged and an error message is shown. The screen stays
                        // open.
                        CINAPP.getInstance().logE("postLog", error.toString());
                        showErrorMsg();
                    }
                }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // The type field carries flag, so the server receives 0 for relay and the other
                // value for reply; is_synchronization carries isZhuan.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                params.put("tid", tid + "");
                params.put("type", flag + "");
                params.put("content", edt_content.getText().toString());
                params.put("is_synchronization", isZhuan + "");
                // getMethodPostMap is called separately for this log line and for the returned
                // map.
                CINAPP.getInstance().logE("postLog", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(params)));
                return CINAPP.getInstance().getMethodPostMap(params);
            }

        };
        // Covers a call made before afterView has assigned the queue.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(postRequest);
    }
}
