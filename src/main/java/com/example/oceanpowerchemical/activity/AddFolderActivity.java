/*
 * Screen for creating a folder. It takes the parent folder id from the "pid" extra, defaulting to
 * "0", and when the user taps the confirm text it posts the user id, that parent id and the typed
 * name to the disk service. On a success code it sets result 0 and closes; on any other reply it
 * stays open and shows a message.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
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
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;

import java.util.HashMap;
import java.util.Map;

public class AddFolderActivity extends SlidingActivity implements View.OnClickListener {
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_right)
    public TextView tvRight;
    @BindView(R.id.ed_name)
    public EditText edName;
    /**
     * Parent folder id sent as pid; "0" is used whenever the caller passes none.
     */
    public String pid = "0";
    public RequestQueue requestQueue;
    public Intent intent = new Intent();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_folder);
        ButterKnife.bind(this);
        pid = getIntent().getStringExtra("pid");
        // getStringExtra gives null when the extra is missing, and an empty string is treated the
        // same way, so both fall back to "0".
        if (TextUtils.isEmpty(pid)) {
            pid = "0";
        }
        init();
    }

    private void init() {
        // Only the back icon and the right-hand text get click handling; the right text is reused
        // as the confirm button and made visible in init.
        for (View v : new View[]{imgBack, tvRight}) {
            v.setOnClickListener(this);
        }
        tvRight.setText("确认");
        tvRight.setVisibility(View.VISIBLE);
        requestQueue = CINAPP.getInstance().getRequestQueue();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_right:
                set_folder();
                break;
        }
    }

    public void set_folder() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.app.example/index.php/yunpan/disk/set_folder", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("Delete_folder", s);
                ReturnData eBean = MyTool.GsonToBean(s, ReturnData.class);
                // A reply is accepted only if it parses and carries the success code; otherwise
                // the server's message is shown, or the generic error string when the body could
                // not be parsed.
                if (eBean != null && eBean.getCode() == Constant.Success) {
                    setResult(0, intent);
                    finish();
                    showToast(eBean.getMsg());
                } else {
                    showToast(eBean == null ? getResources().getString(R.string.error_message) : eBean.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network errors are only logged, so the user gets no message and the screen stays
                // open.
                CINAPP.getInstance().logE("aaa", volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();
                map.put("uid", "" + CINAPP.getInstance().getUId());
                map.put("pid", pid);
                // The name is sent exactly as typed, and is read when Volley builds the request.
                map.put("title", edName.getText().toString());
                return map;
            }
        };
        requestQueue.add(request);
    }
}
