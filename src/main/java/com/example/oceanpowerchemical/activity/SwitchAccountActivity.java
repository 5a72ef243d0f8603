/*
 * Lets the user manage saved accounts and switch to one of them. init fills the list from the
 * app-level cache under "userData", adds a footer that leads to the login screen, and handles
 * per-row delete. Switching runs a confirm dialog, then a progress dialog, then handler message 2,
 * then a GET of the user's profile; only on success does logout clear the old session and setData
 * store the new one before the screen finishes. Any network failure or non-success reply ends in
 * handler message 0, which closes the progress dialog and reports failure.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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
import com.android.volley.toolbox.Volley;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.UserAccountAdapter;
import com.example.oceanpowerchemical.aliyunpush.AliPushUtils;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.Login;
import com.example.oceanpowerchemical.json.ReturnData;
import com.google.gson.Gson;
import com.zhl.cbdialog.CBDialogBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SwitchAccountActivity extends SlidingActivity implements View.OnClickListener {



    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rl_title)
    public RelativeLayout rlTitle;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    public RequestQueue requestQueue;
    public List<Login.DataBean> userList = new ArrayList<>();
    public View footView;
    public UserAccountAdapter userAccountAdapter;
    /**
     * Progress dialog created by showDialog; the handler's failure branch and setData both dismiss
     * it, so showDialog must have run before either.
     */
    public Dialog dialog;
    public int user_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_account);
        ButterKnife.bind(this);
        // Pairs with unregister in onDestroy; because the subscriber is sticky, the last posted
        // FirstEvent reaches onEventMainThread during this call.
        EventBus.getDefault().register(this);
        init();

    }



    private void init() {
        requestQueue = Volley.newRequestQueue(this);
        tvTitle.setText("切换账号");
        // Reads the account list saved by earlier logins; delete writes the edited list back under
        // the same key.
        userList = (List<Login.DataBean>) CINAPP.getInstance().getCatch("userData");
        // Inflated against the list's parent for layout params but not attached, since the adapter
        // adds it as a footer below all account rows.
        footView = getLayoutInflater().inflate(R.layout.foot_account_view, (ViewGroup) rvList.getParent(), false);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses handler message 1, the same path that opens the login screen and closes
                // this one, so adding an account goes through a fresh login.
                handler.sendEmptyMessage(1);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(layoutManager);
        userAccountAdapter = new UserAccountAdapter(userList);
        rvList.setAdapter(userAccountAdapter);
        userAccountAdapter.addFooterView(footView);
        userAccountAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId()==R.id.tv_delete){
                    // The signed-in account cannot be removed: its id is compared with the app's
                    // current uid, e.g. current uid 42 against a row with id 42 is refused.
                    if (CINAPP.getInstance().getUId()==userList.get(position).getId()) {
                        showToast( "不可删除当前登录用户");
                    }else{
                        userList.remove(position);
                        // Persisting before refreshing keeps the cache and the visible list in
                        // step; the cast relies on the stored list being serializable.
                        CINAPP.getInstance().saveCatch( "userData", (Serializable) userList);
                        userAccountAdapter.setNewData(userList);
                        showToast( "删除成功");
                    }
                    if(userAccountAdapter.menuIsOpen()){
                        userAccountAdapter.closeMenu();
                    }

                }

                return false;
            }
        });
    }


    /**
     * POSTING mode runs this on the poster's thread, and sticky means the latest FirstEvent is
     * also handed over at registration; it only forwards to the base class.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventMainThread(FirstEvent event) {

        super.onEventMainThread(event);
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;

        }
    }











    public void showAccoutDialog() {
    CBDialogBuilder cbDialogBuilder =  new CBDialogBuilder(this)
                        .setTouchOutSideCancelable(true)
                        .showCancelButton(true)
                        .showIcon(false)
                        .setTitle("提示")
                        .setMessage("是否切换账号?")

                        .setConfirmButtonText("确认")
                        .setCancelButtonText("取消")

                        .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_NORMAL)
                        .setDialoglocation(10)
                        .setButtonClickListener(true, new CBDialogBuilder.onDialogbtnClickListener() {
                            @Override
                            public void onDialogbtnClick(Context context, Dialog dialog, int whichBtn) {
                                // Only button index 0 starts the switch through exit(2); other
                                // buttons do nothing here.
                                if (whichBtn == 0) {
                                    exit(2);
                                }
                            }
                        });

        cbDialogBuilder.create().show();
    }

    public void showDialog() {
        dialog = new CBDialogBuilder(this, CBDialogBuilder.DIALOG_STYLE_PROGRESS)
                .setTouchOutSideCancelable(false)
                .showCancelButton(true)
                .setMessage("正在切换请稍后...")
                .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_SLID_BOTTOM).create();
        dialog.show();
    }

    private void exit(int i) {
        // The progress dialog is shown before the message is queued, so the failure branch and
        // setData have a dialog to dismiss.
        showDialog();
        // Argument 1 goes to the login screen; any other value, e.g. the 2 passed by the confirm
        // dialog, loads the chosen user's profile.
        if (i == 1) {
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(2);
        }
    }

 /**
  * Built during construction on the UI thread, so messages run there: 1 opens login and finishes,
  * 2 starts the profile request, anything else (such as 0 from a failed request) dismisses the
  * dialog and shows a failure toast.
  */
 public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                    finish();
                    break;
                case 2:
                    userInfo();
                    break;
                default:
                    dialog.dismiss();
                    showToast("切换失败,请重试");
                    break;
            }
        }
    };


    /**
     * Resets session state to signed-out values (uid -1, empty token and profile strings, flag
     * resets) and removes the push alias; it runs only after the new profile arrives, so a failed
     * request leaves the old account signed in.
     */
    private void logout(){
        CINAPP.getInstance().setUId(-1);

        CINAPP.getInstance().setSign("");
        CINAPP.getInstance().setMobile("");
        CINAPP.getInstance().setUserName("");
        CINAPP.getInstance().setHeadImg("");
        CINAPP.getInstance().setToken("");
        CINAPP.getInstance().setNickName("");
        CINAPP.getInstance().setAccessToken("");
        CINAPP.getInstance().setAcessSecret("");
        CINAPP.getInstance().setAlias(0);
        CINAPP.getInstance().setIs_alert(-1);
        CINAPP.getInstance().setAlert_refresh_num(-1);
        CINAPP.getInstance().setChooseInit(false);
        CINAPP.getInstance().setChooseDirection(false);
        CINAPP.getInstance().setIsReloadChannel(0);
        AliPushUtils.getInstance().removeAlias();
    }


    private void userInfo() {
        String url = "https://api.example/index.php/api/User/userInfo?user_id=" + user_id;
        // from_uid is read before logout runs, so it carries the account being left; e.g. user_id
        // 7 from current uid 42 gives user_id=7&from_uid=42, while uid -1 sends only user_id.
        if (CINAPP.getInstance().getUId() != -1) {
            url += "&from_uid=" + CINAPP.getInstance().getUId();
        }
        CINAPP.getInstance().logE("Login userInfo url=", url);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("Login userInfo", s);
                Gson gson = new Gson();
                ReturnData returnData = gson.fromJson(s, ReturnData.class);
                // The reply is parsed twice: first as ReturnData to check the code, then as Login
                // only on success, so a failed code never touches the stored session.
                if (returnData.getCode() == Constant.Success) {
                    logout();
                    Login login = gson.fromJson(s, Login.class);
                    setData(login);
                } else {
                    handler.sendEmptyMessage(0);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("Login userInfo", volleyError.toString());
                handler.sendEmptyMessage(0);
            }
        });
        requestQueue.add(stringRequest);
    }

    private void setData(Login login) {
        CINAPP.getInstance().setTongbu(false);
        // Prefers uid and falls back to id when uid is 0 or negative; e.g. uid 0 and id 15 stores
        // 15.
        if (login.getData().getUid() > 0) {
            CINAPP.getInstance().setUId(login.getData().getUid());
        } else {
            CINAPP.getInstance().setUId(login.getData().getId());
        }
        CINAPP.getInstance().setMobile(login.getData().getMobile());
        CINAPP.getInstance().setUserName(login.getData().getUsername());
        CINAPP.getInstance().setHeadImg(login.getData().getAvatar());
        CINAPP.getInstance().setToken(login.getData().getToken());
        CINAPP.getInstance().setNickName(login.getData().getNickname());
        CINAPP.getInstance().setSign(login.getData().getSign_text());
        CINAPP.getInstance().setAccessToken(login.getData().getAccessToken());
        CINAPP.getInstance().setAcessSecret(login.getData().getAccessSecret());
        CINAPP.getInstance().setUserinfoId(login.getData().getUser_suggestion().getId() + "");
        CINAPP.getInstance().setUserinfoTid(login.getData().getUser_suggestion().getTid() + "");
        CINAPP.getInstance().setIsReloadChannel(0);
        // Because logout has reset the alias flag to 0, this registers the push alias for the new
        // uid unless uid is -1.
        setJPush();

        userapiforh5();
        // Dismiss comes before finish; the refresh event lets subscribers reload for the new
        // account.
        dialog.dismiss();
        EventBus.getDefault().post(new FirstEvent("refresh", "000"));
        showToast("切换成功");
        finish();
        CINAPP.getInstance().logE("Login userInfo  setData dialog.dismiss()");

    }


    public void setJPush() {
        // Both conditions must hold: a signed-in uid (not -1) and an alias flag of 0.
        if (CINAPP.getInstance().getUId() != -1 && CINAPP.getInstance().getAlias() == 0) {
                AliPushUtils.getInstance().setAlias();

        }
    }

    /**
     * Posts the current uid as both user_id and alias together with the given registration id;
     * replies and errors are only logged.
     */
    private void addinfo(final String id) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/index.php/api/User/addinfo", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("addinfo", s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                CINAPP.getInstance().logE("aaa", volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("alias", "" + CINAPP.getInstance().getUId());
                map.put("registrationId", id);

                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters to balance onCreate; stopping the queue halts Volley's dispatchers so queued
        // requests are not sent after the screen is gone.
        EventBus.getDefault().unregister(this);
        requestQueue.stop();
    }

}
