/*
 * Shows the direction list in a three-column grid and submits a single direction as soon as one is
 * tapped. onCreate reads the "Action" extra, binds views, and then sets up the adapter over res in
 * init. It then issues the list GET, whose response replaces the contents of res. The tap listener
 * looks up the tapped entry's id in res by position and sends it to updatedirection. A successful
 * submit sets result code 1 and closes. The back key also returns result code 1.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.ChooseDirectionAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.json.DirectionData;
import com.example.oceanpowerchemical.json.GetTopicList;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.FullyGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ChooseDirectionActivity1 extends Activity {
    public List<GetTopicList.DataBean> mData = new ArrayList<>();
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    public ChooseDirectionAdapter chooseDirectionAdapter;
    public Intent intent = new Intent();
    /**
     * Backs the adapter and the tap listener; refilled in place, so a list position always maps to
     * the same entry the adapter shows.
     */
    public ArrayList<DirectionData.DataBean> res = new ArrayList<>();
    public RequestQueue requestQueue;
    /**
     * Filled from the "Action" intent extra in onCreate; it is null when the extra is absent.
     */
    public String Action = "";
    /**
     * Created lazily by showNoticeDialog() and reused on later calls.
     */
    public Dialog showNoticeDialog;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_direction);
        Action = getIntent().getStringExtra("Action");
        ButterKnife.bind(this);
        init();
        directionlist();


    }

    private void init() {
        requestQueue = CINAPP.getInstance().getRequestQueue();

        // Three columns, vertical orientation, not reversed.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(manager);
        chooseDirectionAdapter = new ChooseDirectionAdapter(res);
        rvList.setAdapter(chooseDirectionAdapter);
        //点击列表提交所选方向
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter position indexes res directly; this stays correct because the
                // adapter is always fed res itself.
                updatedirection(view, res.get(position).getId());
            }
        });


    }

    private void directionlist(){
        String url = "https://apptop.example/index.php/api/push_news/directionList?&user_id="+CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("directionlist","url=="+CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest getTopicListRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String rspstring) {
                // The response is parsed twice: first as ReturnData to check the code, then as
                // DirectionData only when the code matches Constant.Success.
                ReturnData returnData = MyTool.GsonToBean(rspstring, ReturnData.class);
                CINAPP.getInstance().logE("directionlist",rspstring);
                if (returnData != null && returnData.getCode() == Constant.Success) {
                    DirectionData directionData = MyTool.GsonToBean(rspstring, DirectionData.class);
                    if (directionData != null) {
                        // A failed or non-success response skips this block, so the previous
                        // contents of res stay on screen.
                        res.clear();
                        res.addAll(directionData.getData());
                        chooseDirectionAdapter.setNewData(res);//设置新的数据集
                    }
                }

            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error){
                // Load failures are only logged; no retry is attempted here.
                CINAPP.getInstance().logE("directionlist",error.toString());
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(getTopicListRequest);
    }

    /**
     * Builds the notice dialog on first use and shows it if it is not already visible. It is
     * dismissed by tapping outside it or by the close button in its layout.
     */
    private void showNoticeDialog(){
        if(showNoticeDialog==null){
            View mView= LayoutInflater.from(this).inflate(R.layout.dialog_direction_notice,null);
            showNoticeDialog=new Dialog(this,R.style.DialogTheme);
            //设置对话框显示内容
            showNoticeDialog.setContentView(mView);
            //设置点击外围消失
            showNoticeDialog.setCanceledOnTouchOutside(true);

            TextView tv_close_btn= (TextView) mView.findViewById(R.id.tv_close_btn);

            //点击关闭
            tv_close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNoticeDialog.dismiss();
                }
            });
        }
        // The check keeps repeated calls from showing the same dialog again while it is already
        // open.
        if (!showNoticeDialog.isShowing()){
            showNoticeDialog.show();
        }

    }

    private void updatedirection(View view,int themeId){
        // The chosen id travels in the query string as theme_id together with user_id; no retry
        // policy is set, so Volley's default applies.
        String url = "https://apptop.example/index.php/api/push_news/directionSubmit?user_id="+CINAPP.getInstance().getUId()+"&theme_id="+themeId;
        CINAPP.getInstance().logE("updatedirection","" + ", url = " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String rspstring) {
                CINAPP.getInstance().logE("updatedirection",rspstring);
                ReturnData returnData = MyTool.GsonToBean(rspstring, ReturnData.class);
                // An unparseable response shows the generic error toast and keeps the screen open.
                if (returnData == null) {
                    AndroidTool.showToast(ChooseDirectionActivity1.this, getResources().getString(R.string.error_message));
                    return;
                }

                if (returnData.getCode()== Constant.Success) {
                    // Result code 1 is the same code the back key returns, so the caller cannot
                    // tell a submit from a back press by the code.
                    setResult(1);
                    finish();
                }else {
                    // The server message is shown on the application context, and any exception
                    // from showing it is swallowed, so a failure may show nothing.
                    try {
                        AndroidTool.showToast(getApplicationContext(),returnData.getMsg());
                    }catch (Exception e){
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged; the screen stays open and the user can tap
                // again.
                CINAPP.getInstance().logE("updatedirection",error.toString());
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode== KeyEvent.KEYCODE_BACK){
            setResult(1);
            finish();
        }
        return false;
    }

}
