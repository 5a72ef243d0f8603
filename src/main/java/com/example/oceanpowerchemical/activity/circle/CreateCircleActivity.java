/*
 * Lets the user enter a new circle's name, description, category, browse permission and join
 * method, then posts them to the server. The checkbox handlers keep each permission group to at
 * most one checked box and store the choice as a number in browseflag or inviteflag. The category
 * id in keyTag arrives only through the EventBus handler. tv_create validates the inputs in order,
 * then calls manageGroup; isClick blocks a second request until either Volley listener clears it.
 */
package com.example.oceanpowerchemical.activity.circle;

import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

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

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(R.layout.activity_createcircle_layout)
public class CreateCircleActivity extends SlidingActivity {
    @ViewById
    public EditText et_groupname;
    @ViewById
    public EditText et_des;
    @ViewById
    public TextView tv_classify;
    @ViewById
    public TextView tv_create;
    @ViewById
    public CheckBox rb_all;
    @ViewById
    public CheckBox rb_onlymember;
    @ViewById
    public CheckBox rb_freedom;
    @ViewById
    public CheckBox rb_apply;
    @ViewById
    public CheckBox rb_invite;
    @ViewById
    public CheckBox rb_close;
    /**
     * Browse permission sent as gviewperm: 1 after rb_all is checked, 0 after rb_onlymember is
     * checked. It keeps its last value when a box is unchecked, but tv_create refuses to submit
     * unless one of the two is checked.
     */
    public int browseflag = 0;
    /**
     * Join method sent as jointype: rb_freedom sets 0, rb_invite 1, rb_apply 2 and rb_close -1.
     * tv_create requires one of the four boxes to be checked before it sends this value.
     */
    public int inviteflag = 0;
    /**
     * Category id sent as fup; it stays empty until a createclassify event arrives, and tv_create
     * blocks submission while it is empty.
     */
    public String keyTag = "";
    public RequestQueue requestQueue;
    /**
     * Set before the request is queued and cleared in both the success and error listeners, so
     * repeated taps while a request is pending do nothing.
     */
    public boolean isClick = false;

    @AfterViews
    public void afterView() {
        // Registering here also delivers any sticky FirstEvent posted earlier; the check skips
        // registration when this instance is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        requestQueue = CINAPP.getInstance().getRequestQueue();
    }

    @Click
    public void tv_create() {
        if (AndroidTool.checkIsNull(et_groupname)) {
            showToast("请填写圈子名称");
        } else if (TextUtils.isEmpty(keyTag)) {
            showToast("请选择圈子分类");
        } else if (AndroidTool.checkIsNull(et_des)) {
            showToast("请填写群组简介");
        } else if (!(rb_all.isChecked() || rb_onlymember.isChecked())) {
            showToast("请选择浏览权限");
        } else if (!(rb_freedom.isChecked() || rb_apply.isChecked() || rb_invite.isChecked() || rb_close.isChecked())) {
            showToast("请选择加入方式");
        } else {
            if (!isClick) {
                isClick = true;
                manageGroup();
            }
        }
    }

    @CheckedChange
    public void rb_all() {
        // Unchecking the other box fires rb_onlymember, which sees itself unchecked and only logs.
        // The pair therefore acts like radio buttons that can also both be left empty.
        if (rb_all.isChecked()) {
            browseflag = 1;
            rb_onlymember.setChecked(false);
        }
        CINAPP.getInstance().logE("CreateBrowse", "rb_all:" + browseflag);
    }

    @CheckedChange
    public void rb_onlymember() {
        if (rb_onlymember.isChecked()) {
            browseflag = 0;
            rb_all.setChecked(false);
        }
        CINAPP.getInstance().logE("CreateBrowse", "rb_onlymember:" + browseflag);
    }

    @CheckedChange
    public void rb_freedom() {
        // The four join boxes follow the same pattern: checking one unchecks the other three,
        // whose handlers then only log.
        if (rb_freedom.isChecked()) {
            rb_apply.setChecked(false);
            rb_invite.setChecked(false);
            rb_close.setChecked(false);
            inviteflag = 0;
        }
        CINAPP.getInstance().logE("CreateBrowse", "rb_freedom:" + inviteflag);
    }

    @CheckedChange
    public void rb_apply() {
        if (rb_apply.isChecked()) {
            rb_freedom.setChecked(false);
            rb_invite.setChecked(false);
            rb_close.setChecked(false);
            inviteflag = 2;
        }
        CINAPP.getInstance().logE("CreateBrowse", "rb_apply:" + inviteflag);
    }

    @CheckedChange
    public void rb_invite() {
        if (rb_invite.isChecked()) {
            rb_freedom.setChecked(false);
            rb_apply.setChecked(false);
            rb_close.setChecked(false);
            inviteflag = 1;
        }
        CINAPP.getInstance().logE("CreateBrowse", "rb_invite:" + inviteflag);
    }

    @CheckedChange
    public void rb_close() {
        if (rb_close.isChecked()) {
            rb_freedom.setChecked(false);
            rb_apply.setChecked(false);
            rb_invite.setChecked(false);
            inviteflag = -1;
        }
        CINAPP.getInstance().logE("CreateBrowse", "rb_close:" + inviteflag);
    }

    @Click
    public void tv_classify() {
        // Opens the category picker with fromtype 3; keyTag and the label change only when
        // onEventMainThread receives a createclassify event.
        CircleClassifyActivity_.intent(this)
                .fromtype(3)
                .start();
    }

    /**
     * POSTING runs the handler on the poster's thread despite the method name. Because it is
     * sticky, a matching event posted before registration is delivered when afterView registers.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    @Override
    public void onEventMainThread(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment",
                "msg = " + event.getMsg() + ", getCode = " + event.getCode());
        // Other messages are logged and ignored. The event's code becomes the visible label, while
        // its class id is the value that is submitted.
        if (event.getMsg().equals("createclassify")) {
            keyTag = event.getClassid();
            tv_classify.setText(event.getCode());
        }
    }

    // Sends the new circle's name, category, description and permissions to the server
    private void manageGroup() {
        CINAPP.getInstance().logE("CIRCLE_THEME_SET URL= ", "https://api.example/index.php/api/circle_news/createGroupCircle");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/index.php/api/circle_news/createGroupCircle",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("CIRCLE_THEME_SET", s);
                        ReturnData returnData;
                        returnData = MyTool.GsonToBean(s, ReturnData.class);
                        // A response code of Constant.Success or 201 shows the message and closes
                        // the screen; any other code only shows the message.
                        if (returnData.getCode() == Constant.Success || returnData.getCode() == 201) {
                            showToast(returnData.getMsg());
                            finish();
                        } else {
                            try {
                                AndroidTool.showToast(CreateCircleActivity.this, returnData.getMsg());
                            } catch (Exception e) {
                            }
                        }
                        // Reset after either outcome so the user can tap create again, for example
                        // after the server rejects the input.
                        isClick = false;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        isClick = false;
                        CINAPP.getInstance().logE("aaa", volleyError.toString());
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                params.put("name", et_groupname.getText().toString().trim());
                params.put("fup", keyTag);
                params.put("descriptionnew", et_des.getText().toString().trim());
                params.put("gviewperm", browseflag + "");
                params.put("jointype", inviteflag + "");
                CINAPP.getInstance().logE("CIRCLE_THEME_SET", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(params)));
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in afterView, so the destroyed activity stops receiving events.
        EventBus.getDefault().unregister(this);
    }
}
