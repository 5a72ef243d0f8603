/*
 * Fetches the list of directions from the server, shows them in a three-column grid, and lets the
 * user submit them or close the screen. onCreate binds the views, wires the listeners in init,
 * then starts the directionlist GET. Its response refills the shared items list that the adapter
 * shows. The submit button later reads that same list to build a comma-separated id string for the
 * updatedirection POST. Both requests go through the application-wide queue held in requestQueue.
 * For a logged-in user, onCreate also asks the application object for a new token once expiry is
 * less than twenty minutes away.
 */
package com.example.oceanpowerchemical.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.DirectionAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.json.DirectionData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.DateUtils;
import com.example.oceanpowerchemical.utils.MyTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseDirectionActivity extends AppCompatActivity {

    @BindView(R.id.tv_close)
    public TextView tv_close;
    @BindView(R.id.tv_post)
    public TextView tv_post;
    @BindView(R.id.tv_nomore)
    public TextView tv_nomore;
    @BindView(R.id.rl_progressBar)
    public RelativeLayout rl_progressBar;
    public DirectionAdapter adapter;
    /**
     * One list instance is shared by the adapter, the item-click toast and the submit button;
     * directionlist clears and refills it in place, so every holder sees the new contents.
     */
    public List<DirectionData.DataBean> items = new ArrayList<>();
    @BindView(R.id.recy)
    public RecyclerView mRecy;
    /**
     * Taken from the application in onCreate; each request method fetches it again if it is still
     * null when a request is queued.
     */
    public RequestQueue requestQueue;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_direction_dialog);
        ButterKnife.bind(this);
        init();
        // Assigned after init because init only wires views and listeners; directionlist, the
        // first request, runs next.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        directionlist();//获取方向列表

        // A user id of -1 is treated as not logged in, so no token check runs and only a log line
        // is written.
        if(CINAPP.getInstance().getUId()!=-1){
            // A refresh runs only when an expiry time is known (non-zero) and the current time has
            // reached expiry minus 20*60*1000 = 1,200,000 ms; for an expiry at 10:30:00 the
            // refresh starts from 10:10:00 onward.
            if(CINAPP.getInstance().getMissTime()!=0&&System.currentTimeMillis()>=(CINAPP.getInstance().getMissTime()-20*60*1000)) {
                CINAPP.getInstance().getNewTokenData();
                CINAPP.getInstance().logE(CINAPP.TAG, "newtoken:CINAPP前台：获取token");
            }
            else {
                // When it is too early to refresh, only the planned early-refresh moment and the
                // real expiry are logged.
                CINAPP.getInstance().logE(CINAPP.TAG, "newtoken:CINAPP前台：提前获取的时间:" + DateUtils.getMillon(CINAPP.getInstance().getMissTime()-20*60*1000));
                CINAPP.getInstance().logE(CINAPP.TAG, "newtoken:CINAPP前台：正常到期时间:" + DateUtils.getMillon(CINAPP.getInstance().getMissTime()));
            }
        }
        else {
            CINAPP.getInstance().logE(CINAPP.TAG, "newtoken:CINAPP前台:未登录");
        }

    }

    /**
     * Sets up the grid, the adapter over items, and the click handlers for an item, close, submit
     * and the underlined no-more label.
     */
    private void init() {
        //下划线
        tv_nomore.getPaint().setFlags(tv_nomore.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        final GridLayoutManager manager = new GridLayoutManager(this, 3);
        mRecy.setLayoutManager(manager);
        adapter = new DirectionAdapter(this, items);
        // Every position takes exactly one span, so each item fills one of the three columns and
        // no item spans a whole row.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        mRecy.setAdapter(adapter);
        adapter.setOnMyChannelItemClickListener(new DirectionAdapter.OnMyChannelItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping an item only toasts its title; this listener never changes any item's
                // select value.
                AndroidTool.showToast(ChooseDirectionActivity.this,items.get(position).getTitle());

            }
        });

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id string is built by appending each matching id followed by a comma, then
                // trimming the final comma.
                String data="";
                CINAPP.getInstance().logE("updatedirection",items.size()+"");
                if (items.size()>0){
                    for (int i=0;i<items.size();i++){
                        // Only items whose getIs_select() returns 0 contribute; ids 4 and 9 with
                        // value 0 give "4,9," and then "4,9" after the trim below.
                        if (items.get(i).getIs_select()==0){
                            data+=items.get(i).getId()+",";
                        }
                    }
                }
                if (data.length()>0){
                    data=data.substring(0,data.length()-1);
                }
                // The string is empty when items is empty or no item has select value 0; a toast
                // asks for a choice and nothing is sent.
                if (TextUtils.isEmpty(data)){
                    AndroidTool.showToast(ChooseDirectionActivity.this,"请选择方向");
                }else {
                    updatedirection(data);//修改用户方向
                }
            }
        });
        tv_nomore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records on the application object that the direction choice is settled, then
                // closes without sending anything to the server.
                CINAPP.getInstance().setChooseDirection(true);
                finish();
            }
        });
    }

    /**
     * Sends a GET with the current user id, after the URL is passed through getMethodGETUrl, and
     * loads the returned directions into items.
     */
    private void directionlist(){
        String url = "https://apptop.example/index.php/api/push_news/directionList?&user_id="+CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("directionlist","url=="+CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest getTopicListRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String rspstring) {
                CINAPP.getInstance().logE("directionlist",rspstring);
                DirectionData directionData = MyTool.GsonToBean(rspstring, DirectionData.class);
                // An unparseable response shows the generic error toast and leaves the current
                // list untouched.
                if (directionData == null) {
                    AndroidTool.showToast(ChooseDirectionActivity.this, getResources().getString(R.string.error_message));
                    return;
                }
                // Any code other than Constant.Success is ignored silently, so the grid keeps its
                // previous contents.
                if (directionData.getCode() == Constant.Success) {
                    if (directionData != null) {
                        items.clear();
                        items.addAll(directionData.getData());
                        adapter.setNewData(items);//设置新的数据集
                    }
                }

            }
            }, new Response.ErrorListener(){
                @Override
                public void onErrorResponse(VolleyError error){
                    // Network failures are only logged; the grid stays as it was, which is empty
                    // on first load.
                    CINAPP.getInstance().logE("directionlist",error.toString());
                }
            });
            if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
            requestQueue.add(getTopicListRequest);
    }

    /**
     * Posts the comma-separated ids. The progress overlay is shown and the submit button disabled
     * until a response or error arrives, and both listeners undo this, so only one submit is in
     * flight at a time.
     */
    private void updatedirection(final String pics){
        rl_progressBar.setVisibility(View.VISIBLE);
        tv_post.setClickable(false);
        String url = "https://apptop.example/index.php/api/push_news/directionSubmit";
        CINAPP.getInstance().logE("updatedirection","" + ", url = " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String rspstring) {
                CINAPP.getInstance().logE("updatedirection",rspstring);
                ReturnData returnData = MyTool.GsonToBean(rspstring, ReturnData.class);
                if (returnData == null) {
                    AndroidTool.showToast(ChooseDirectionActivity.this, getResources().getString(R.string.error_message));
                } else if (returnData.getCode()== Constant.Success) {
                    // On success the choice is marked as made, result code 1 is returned to the
                    // caller and the screen closes.
                    CINAPP.getInstance().setChooseDirection(true);
                    setResult(1);
                    finish();
                }else {
                    AndroidTool.showToast(ChooseDirectionActivity.this,returnData.getMsg());
                }
                // Re-enabled on every response path, so after an error toast or a bad code the
                // user can submit again.
                tv_post.setClickable(true);
                rl_progressBar.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                tv_post.setClickable(true);
                rl_progressBar.setVisibility(View.GONE);
                CINAPP.getInstance().logE("updatedirection",error.toString());
            }
        }) {
            // Volley calls this when it builds the POST body: user_id and the id list under tagid,
            // passed through getMethodPostMap before sending.
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("tagid", pics);
                CINAPP.getInstance().logE("updatedirection",MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);

            }
        };
        // Initial timeout 5500 ms, up to 3 retries, backoff multiplier 1.0 so each retry doubles
        // the timeout: attempts wait 5500, 11000, 22000 and 44000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen without setting a result; the method returns false for every key.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            finish();
        }
        return false;
    }

}
