/*
 * Collects the old password, a new password typed twice, a security question and its answer,
 * checks them in order and posts them to change the account password. Questions come from a fixed
 * table in Constant and are chosen from a drop-down popup anchored under the question row; the
 * chosen entry is held in questionItem and its id is sent. The activity is registered on EventBus
 * for its lifetime, and a matching event sends the same change request again with whatever is
 * currently typed.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.JifenJiluSelAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.RettypesData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.DownPopWindow;
import com.example.oceanpowerchemical.widget.MyCountTimer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModifyPwdActivity extends SlidingActivity implements View.OnClickListener, JifenJiluSelAdapter.OnItemClickListener {
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.et_old_pwd)
    public EditText et_old_pwd;
    @BindView(R.id.et_password)
    public EditText etPassword;
    @BindView(R.id.et_confirmpassword)
    public EditText etConfirmpassword;
    @BindView(R.id.et_email)
    public EditText etEmail;
    @BindView(R.id.btn_login)
    public Button btnLogin;
    @BindView(R.id.tv_question)
    public TextView tv_question;
    @BindView(R.id.ll_question)
    public RelativeLayout ll_question;
    @BindView(R.id.et_answer)
    public EditText et_answer;

    public Intent intent;

    public RequestQueue requestQueue;
    public DownPopWindow mDownPopWindow;
    /**
     * Filled once by initData from Constant.SECURITY_QUESTIONS and handed to the popup each time
     * it opens.
     */
    public List<RettypesData.ItemBean> questions = new ArrayList<RettypesData.ItemBean>();
    /**
     * Stays null until a question is picked in the popup; the submit check refuses to send while
     * it is null, because getParams reads its id.
     */
    public RettypesData.ItemBean questionItem = null;

    public MyCountTimer countTimer;//倒计时

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        ButterKnife.bind(this);
        // The subscriber is not sticky, so only events posted while this screen is registered are
        // delivered. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        init();
        initData();
    }

    private void init() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        tvTitle.setText("修改密码");
        // A single popup is created per screen and reused. The question handlers set its type to
        // 11 and check that type to decide whether a tap should close it.
        mDownPopWindow = new DownPopWindow(this);
        imgBack.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        //安全提问
        ll_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap while the type-11 list is showing closes it; otherwise the list is rebound
                // with the current selection and shown under ll_question.
                if (mDownPopWindow.isShowing() && mDownPopWindow.getType() == 11) {
                    mDownPopWindow.dismiss();
                } else {
                    mDownPopWindow.setType(11);
                    mDownPopWindow.bindData(questions, questionItem);
                    mDownPopWindow.showAsDropDown(ll_question);
                    mDownPopWindow.setOnItemClickListener(ModifyPwdActivity.this);
                }

            }
        });
        // The label repeats the row's handler and also anchors to the row, so a tap on either
        // toggles the same popup in the same place.
        tv_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDownPopWindow.isShowing() && mDownPopWindow.getType() == 11) {
                    mDownPopWindow.dismiss();
                } else {
                    mDownPopWindow.setType(11);
                    mDownPopWindow.bindData(questions, questionItem);
                    mDownPopWindow.showAsDropDown(ll_question);
                    mDownPopWindow.setOnItemClickListener(ModifyPwdActivity.this);
                }

            }
        });
    }


    public void initData() {
        questions.clear();
        // Each table entry is read as a pair: element 0 becomes the item id sent to the server,
        // element 1 the name shown to the user.
        for (String[] s : Constant.SECURITY_QUESTIONS) {
            RettypesData.ItemBean item = new RettypesData.ItemBean();
            item.setId(s[0]);
            item.setName(s[1]);
            questions.add(item);
        }
    }

    @Override
    public void onItemClick(int position, RettypesData.ItemBean item) {
        // Keeping the whole item, not only its text, lets changePassword send the id. The popup is
        // closed if it is still open.
        questionItem = item;
        tv_question.setText(item.getName());
        if (mDownPopWindow.isShowing()) {
            mDownPopWindow.dismiss();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_login:
                // Checks run in order and stop at the first failure with a toast: old password
                // present, new password present, both new entries equal, a question chosen, then
                // an answer.
                if (TextUtils.isEmpty(et_old_pwd.getText().toString())) {
                    showToast("请填写旧密码");
                } else if (TextUtils.isEmpty(etPassword.getText().toString())) {
                    showToast("请填写新密码");
                } else if (!etPassword.getText().toString().equals(etConfirmpassword.getText().toString())) {
                    showToast("两次密码输入有误,请检查后重新输入");
                } else if (questionItem == null) {
                    showToast("请选择安全提问");
                } else if (TextUtils.isEmpty(et_answer.getText().toString()) && !"".equals(questionItem.getId()) && !"0".equals(questionItem.getId())) {
                    showToast("请输入安全提问答案");
                } else {
                    changePassword();
                }
                break;
        }
    }

    /**
     * 修改密码
     */
    private void changePassword() {
        CINAPP.getInstance().logE("changePassword url = ","https://bbs.portal.example/home_app.php?mod=changepassword");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://bbs.portal.example/home_app.php?mod=changepassword",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("changePassword", response);
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        // A null parse result goes to the generic error message instead of a
                        // server message; on success the toast shows and the screen closes.
                        if (returnData != null && returnData.getCode() == Constant.Success) {
                            showToast(returnData.getMsg());
                            finish();
                        } else if (returnData != null) {
                            showToast(returnData.getMsg());
                        } else {
                            showErrorMsg();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are logged and the generic error message is shown.
                CINAPP.getInstance().logE("changePassword", error.toString());
                showErrorMsg();
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // The inputs are read when Volley builds the body, not at click time. The map then
                // passes through getMethodPostMap, whose result becomes the form parameters
                // actually sent.
                Map<String, String> map = new HashMap<String, String>();
                map.put("uid", CINAPP.getInstance().getUId()+"");
                map.put("username", CINAPP.getInstance().getUserName());
                map.put("oldpassword", et_old_pwd.getText().toString());
                map.put("newpassword", etPassword.getText().toString());
                map.put("newpassword2", etConfirmpassword.getText().toString());
                map.put("questionidnew", questionItem.getId());
                map.put("answernew", et_answer.getText().toString());
                return CINAPP.getInstance().getMethodPostMap(map);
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
        // Pairs with the register call in onCreate, so the event handler cannot run for a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    //EventBUS的接收器
    @Override
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = false)
    public void onEventMainThread(FirstEvent event) {
        // ThreadMode.POSTING runs this on whichever thread posts the event, whatever the method
        // name suggests. Only one exact message triggers it; it resends with the current inputs
        // and skips the submit checks, so questionItem must already be set.
        if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            changePassword();
        }
    }
}
