/*
 * Shows one interview invitation, fetched from the server by its id, and lets the user accept or
 * decline it. onCreate binds the views, reads face_id and type from the launching Intent, and
 * calls init, which wires the click handlers and starts getDetail. getDetail sends a GET request,
 * parses the reply into mData and fills the views through setData. A click on accept or decline
 * posts the chosen status through setFace, which closes the screen once the server reports
 * success.
 */
package com.example.oceanpowerchemical.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.example.oceanpowerchemical.json.GetFaceDetail;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;

import java.util.HashMap;
import java.util.Map;

public class InviteInterviewActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.tv_address)
    public TextView tvAddress;
    @BindView(R.id.tv_connect_person)
    public TextView tvConnectPerson;
    @BindView(R.id.tv_connect_mobile)
    public TextView tvConnectMobile;
    @BindView(R.id.tv_no)
    public TextView tvNo;
    @BindView(R.id.tv_ok)
    public TextView tvOk;
    @BindView(R.id.ll_below)
    public LinearLayout llBelow;


    public int type;
    public int face_id;
    /**
     * Starts as an empty bean so the field is never null before the detail reply arrives; a
     * successful getDetail replaces it with the parsed data.
     */
    public GetFaceDetail.DataBean mData = new GetFaceDetail.DataBean();
    public RequestQueue requestQueue;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_interview);
        // Must run after setContentView so the annotated fields can find their views, which init
        // and setData then use.
        ButterKnife.bind(this);
        // Defaults to -1 when the Intent carries no id, and that value is still sent unchanged in
        // both requests.
        face_id = getIntent().getIntExtra("face_id",-1);
        type = getIntent().getIntExtra("type",0);
        CINAPP.getInstance().logE("aaa",face_id+"=====face_id");
        init();
    }

    private void init(){
        requestQueue = CINAPP.getInstance().getRequestQueue();
        tvTitle.setText("邀约面试");
        // The activity itself handles these three clicks, and onClick tells them apart by view id.
        for (View v : new View[]{imgBack, tvOk, tvNo}) {
            v.setOnClickListener(this);
        }

        getDetail();
    }

    public void setData(GetFaceDetail.DataBean data){

        tvTime.setText(data.getFacetime());
        tvAddress.setText(data.getFace_address());
        tvConnectPerson.setText(data.getConnect_person());
        tvConnectMobile.setText(data.getConnect_mobile());

        // The accept/decline row shows only when status equals 1; any other value, such as 2 or 4
        // (the values setFace sends), hides it.
        if (data.getStatus() == 1){
            llBelow.setVisibility(View.VISIBLE);
        }else {
            llBelow.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_ok:
                //同意 2
                setFace(2);
                break;
            case R.id.tv_no:
                //拒绝 4 被拒绝
                setFace(4);
                break;
        }
    }

    /**
     * 获取邀约面试详情
     */
    private void getDetail(){
        String url = "https://app.chemforum.example/index.php/api/face/getdetail?user_id="
                + CINAPP.getInstance().getUId()+"&face_id="+face_id;

        StringRequest getData = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getDetail",response);
                // The reply is parsed twice: first as ReturnData to read the code, then as
                // GetFaceDetail only when the code matches Constant.Success.
                ReturnData returnData = MyTool.GsonToBean(response,ReturnData.class);
                if (returnData.getCode() == Constant.Success){

                    GetFaceDetail resumeInfo = MyTool.GsonToBean(response,GetFaceDetail.class);
                    mData = resumeInfo.getData();

                    setData(mData);

                }else {
                    showToast(returnData.getMsg());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure is only logged, so the fields stay empty and the buttons keep
                // the visibility they had.
                CINAPP.getInstance().logE("aaa", error.toString());
            }
        });
        // The queue is normally set in init; this fallback fetches it again if it is still null.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(getData);
    }

    /**
     * 设置面试状态（是否接受）
     */
    private void setFace(final int status){
        String url = "https://app.chemforum.example/index.php/api/face/setFace";

        StringRequest getData = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("setFace",response);
                ReturnData returnData = MyTool.GsonToBean(response,ReturnData.class);
                if (returnData.getCode() == Constant.Success){
                    showToast(returnData.getMsg());
                    // The activity closes only on success; on a failure code it stays open so the
                    // user can press a button again.
                    finish();

                }else {
                    showToast(returnData.getMsg());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                showToast("网络错误，请稍后重试");
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("face_id", face_id+"");
                map.put("status", status+"");
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(getData);
    }
}
