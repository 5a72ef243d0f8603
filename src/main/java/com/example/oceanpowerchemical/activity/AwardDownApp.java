/*
 * Shows an upgrade-reward screen. It displays the installed version and fetches the latest version
 * from the forum API when created. From there the user can either claim a one-time reward for the
 * installed version or start an update. Both network calls go through the application-wide Volley
 * queue, and their results appear in one reusable dialog built by dialogInit. A claim is recorded
 * by saving the installed version name in the application object after a successful award
 * response. The update path depends on mDataBean, which stays null until getAppVersion succeeds.
 */
package com.example.oceanpowerchemical.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.blankj.utilcode.util.PermissionUtils;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.AwardData;
import com.example.oceanpowerchemical.json.DetAppVersionData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.SystemUtil;
import com.example.oceanpowerchemical.utils.VersionUtils;

import java.util.List;

public class AwardDownApp extends SlidingActivity implements View.OnClickListener {
    public Intent intent;
    /**
     * The application-wide queue, fetched in init and checked again for null just before each
     * request is added.
     */
    public RequestQueue requestQueue;
    /**
     * Holds the latest-version payload from getAppVersion. It is null until a response carrying
     * the success code arrives, and the download button only shows an error toast while it is
     * null.
     */
    public DetAppVersionData.DataBean mDataBean;

    @BindView(R.id.tv_version_detect) public TextView tv_version_detect;
    @BindView(R.id.downLoad) public ImageView downLoad;
    @BindView(R.id.imageView3) public ImageView imageView3;
    @BindView(R.id.img_back) public ImageView imgBack;
    @BindView(R.id.tv_title) public TextView tvTitle;
    @BindView(R.id.tv_version) public TextView tvVersion;
    @BindView(R.id.tv_new_version) public TextView tv_new_version;

    /**
     * One dialog is shared by every message, and dialog_title is its text view. dialogInit sets
     * both together, and each caller sets the title text before calling show.
     */
    public AlertDialog dialog;
    public TextView dialog_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind, because binding looks the ids up in the
        // inflated layout. Binding must in turn run before init, which writes to the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award);
        ButterKnife.bind(this);

        // init wires the click listeners, dialogInit builds the dialog before any click can need
        // it, and getAppVersion last starts an asynchronous request whose callback later fills
        // mDataBean and tv_new_version.
        init();
        dialogInit();
        getAppVersion();
    }

    private void init() {
        tvTitle.setText("升级有奖");
        tvVersion.setText("当前版本："+VersionUtils.getVerName(this));
        // Starts out showing the installed version name. It is replaced by the server's version
        // once getAppVersion succeeds.
        tv_new_version.setText(""+VersionUtils.getVerName(this));
        requestQueue = CINAPP.getInstance().getRequestQueue();

        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the stored award value equals the installed version name, the
                // already-claimed dialog is shown and no permission or award request is made.
                if (CINAPP.getInstance().getAwardDownApp().equals(VersionUtils.getVerName(AwardDownApp.this))) {
                    if (dialog == null) {
                        dialogInit();
                    }
                    dialog_title.setText("你已经领取过奖励了");
                    dialog.show();
                } else {
                    getPermission();
                }
            }
        });


        downLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This branch is reached when the version request has not finished yet, has
                // failed, or returned a non-success code.
                if (mDataBean == null) {
                    showToast("获取版本出错");
                } else {
                    // The storage group is requested on every tap. The update check runs only
                    // inside onGranted.
                    PermissionUtils.permission("android.permission-group.STORAGE")
                            .callback(new PermissionUtils.SimpleCallback() {
                                @Override
                                public void onGranted() {
                                    // The server's version string is passed to
                                    // MyTool.isNewVersion. When that returns false, the update
                                    // dialog opens with the server's version, summary, download
                                    // URL and renewal flag; when it returns true, a toast is shown
                                    // instead.
                                    if (!MyTool.isNewVersion(getApplicationContext(), mDataBean.getVersion())) {
                                        MyTool.showUpdataDialog(AwardDownApp.this, mDataBean.getVersion(), mDataBean.getSummary(), mDataBean.getUrl(), mDataBean.getIs_renewal());
                                    } else {
                                        showToast("当前已经是最新的版本");
                                    }
                                }

                                @Override
                                public void onDenied() {
                                    AndroidTool.showToast(AwardDownApp.this, "您拒绝授权,无法更新");
                                }
                            })
                            .request();
                }
            }
        });

    }

    /**
     * 动态权限
     */
    public void getPermission() {
        // awardDownApp is called only from onGranted, so the award request is sent only after both
        // the storage and phone groups are granted. Otherwise a dialog asks the user to enable the
        // permissions by hand, and nothing is sent.
        PermissionUtils.permission("android.permission-group.STORAGE", "android.permission-group.PHONE")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        awardDownApp();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        AndroidTool.showPermissionDialog(AwardDownApp.this);//弹框提示用户手动打开
                    }
                })
                .request();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closes the screen for the back image. Any other id falls through without effect.
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes only when the request code is 1111 and the result code is 3333. Any other
        // combination is passed to the superclass and nothing more happens.
        if (requestCode == 1111 && resultCode == 3333) {
            finish();
        }
    }

    /**
     * 获取最新版本
     */
    private void getAppVersion() {
        // The query carries the installed version name. The URL returned by getMethodGETUrl is
        // used for both the log line and the request, so the log shows exactly what is sent.
        String url = "https://api.forum.example/index.php/api/Client/getVersion?platform=android&getsummary=1&appversion=" + VersionUtils.getVerName(this.getApplicationContext()) + "&plat_type=android";
        CINAPP.getInstance().logE("getAppVersion url = ", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getAppVersion", response);
                // A null result from GsonToBean is treated as an unreadable response, and the same
                // error toast is shown as for a non-success code.
                DetAppVersionData data = MyTool.GsonToBean(response, DetAppVersionData.class);
                if (data == null) {
                    showToast("获取最新版本出错");
                    return;
                }

                // Only a code equal to Constant.Success replaces mDataBean. Any other code leaves
                // it as it was.
                if (data.getCode() == Constant.Success) {
                    mDataBean = data.getData();
                    tv_new_version.setText(""+mDataBean.getVersion());
                    CINAPP.getInstance().logE("getAppVersion isNewVersion", data.getData().getVersion() + "");
                } else {
                    showToast("获取最新版本出错");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only logged: the user sees no message, and mDataBean keeps
                // its previous value.
                CINAPP.getInstance().logE("getAppVersion", error.toString());
            }
        });

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    private void awardDownApp() {
        // The award is keyed by user id, the installed version name sent as versionid, and the
        // device id from SystemUtil.
        String url = "https://api.forum.example/index.php/api/Client/awardDownApp?platform=android&user_id=" + CINAPP.getInstance().getUId() + "&versionid=" + VersionUtils.getVerName(AwardDownApp.this) + "&deviceno=" + SystemUtil.getUniqueId(AwardDownApp.this);
        CINAPP.getInstance().logE("awardDownApp url = ", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("awardDownApp", response);
                AwardData data = MyTool.GsonToBean(response, AwardData.class);
                if (data == null) {
                    if (dialog == null) {
                        dialogInit();
                    }
                    dialog_title.setText("返回数据出错！");
                    dialog.show();
                    return;
                }

                if (data.getCode() == Constant.Success) {
                    // The version name is stored before the dialog opens. The imageView3 handler
                    // compares against this value, so it blocks a second claim for the same
                    // version.
                    CINAPP.getInstance().setAwardDownApp(VersionUtils.getVerName(AwardDownApp.this));
                    if (dialog == null) {
                        dialogInit();
                    }
                    dialog_title.setText("恭喜您，已经领取" + data.getData() + "财富");
                    dialog.show();
                }else{
                    if (dialog == null) {
                        dialogInit();
                    }
                    // Shows the server's message as it is. Concatenating with an empty string
                    // turns a null message into the text null instead of throwing.
                    dialog_title.setText(data.getMsg()+"");
                    dialog.show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("awardDownApp", error.toString());
            }
        });
        // Allows a 5500 ms initial timeout and up to 3 retries. Volley adds the current timeout
        // times the 1.0 multiplier on each retry, so the wait doubles: 5500, then 11000, then
        // 22000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * Each call creates a new dialog and a new dialog_title, replacing the previous ones. This is
     * why callers only invoke it when dialog is null.
     */
    private void dialogInit() {
        AlertDialog.Builder dialog_builder = new AlertDialog.Builder(this);
        //创建一个View，里面包含dalog_alert.xml的布局对象，通过View实例化
        View layout = LayoutInflater.from(this).inflate(R.layout.dalog_alert, null);
        dialog_title = (TextView) layout.findViewById(R.id.dialog_title);
        TextView dialog_btn_cancel = (TextView) layout.findViewById(R.id.dialog_btn_cancel);
        //DIALOG对象设置VIEW
        dialog_builder.setView(layout);
        dialog = dialog_builder.create();

        // Cancel only dismisses the dialog, so the same instance can be shown again later with a
        // new title.
        dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
