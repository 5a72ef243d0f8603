/*
 * Shows the installed version name and lets the user ask the server whether an update exists.
 * onCreate inflates the layout, binds views, then init fills the texts and attaches one shared
 * click listener to the back and detect views. A tap on detect runs getAppVersion, which sends a
 * GET through a Volley queue taken from the application singleton. The parsed reply either opens
 * the update dialog or shows a toast. onActivityResult closes the screen for one specific request
 * and result pair.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.DetAppVersionData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.NoDoubleClickListener;
import com.example.oceanpowerchemical.utils.VersionUtils;

/**
 * Describe:关于页面  版本信息
 */

public class AboutActivity extends SlidingActivity {
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_version)
    public TextView tvVersion;
    @BindView(R.id.tv_version_detect)
    public TextView tv_version_detect;
    public RequestQueue requestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding must follow setContentView, since the binder searches the content view just set;
        // reversed, required-view lookups fail.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        tvTitle.setText("关于示例");
        tvVersion.setText("当前版本：" + VersionUtils.getVerName(this));
        // Uses the app-wide Volley queue rather than creating one for this screen.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        imgBack.setOnClickListener(noDoubleClickListener);
        tv_version_detect.setOnClickListener(noDoubleClickListener);
    }

    /**
     * One listener serves both views and dispatches on view id; any other id does nothing.
     */
    public NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.img_back: //返回键
                    finish();
                    break;
                case R.id.tv_version_detect: //版本检查
                    getAppVersion();
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1111 returning result 3333 closes this screen; every other combination
        // is ignored.
        if (requestCode == 1111 && resultCode == 3333)
            finish();
    }

    /**
     * 获取APP版本
     */
    private void getAppVersion() {
        // The installed version name is embedded in the query, and the address is passed through
        // getMethodGETUrl both for logging and for the actual request.
        String url = "https://api.forum.example/index.php/api/Client/getVersion?platform=android&getsummary=1&appversion=" + VersionUtils.getVerName(getApplicationContext()) + "&plat_type=android";
        CINAPP.getInstance().logE("getAppVersion url = ", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getAppVersion", response);
                DetAppVersionData dataBean = MyTool.GsonToBean(response, DetAppVersionData.class);
                // A reply that fails to parse shows the generic error string; a parsed reply whose
                // code is not Constant.Success produces no message at all.
                if (dataBean == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else {
                    if (dataBean.getCode() == Constant.Success) {
                        CINAPP.getInstance().logE("getAppVersion isNewVersion", "" + dataBean.getData().getVersion());
                        // The update dialog appears when MyTool.isNewVersion returns false for the
                        // server's version; when it returns true the user is told the app is
                        // current.
                        if (!MyTool.isNewVersion(getApplicationContext(), dataBean.getData().getVersion())) {
                            MyTool.showUpdataDialog(AboutActivity.this, dataBean.getData().getVersion(), dataBean.getData().getSummary(), dataBean.getData().getUrl(), dataBean.getData().getIs_renewal());
                        } else
                            showToast("当前已经是最新的版本");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged; the user sees no feedback.
                CINAPP.getInstance().logE("getAppVersion", error.toString());

            }
        });
        // Falls back to the app queue if the field was never set, so a request can still be sent.
        if (requestQueue == null)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(request);
    }
}
