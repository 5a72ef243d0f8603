package com.example.oceanpowerchemical.activity;

import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.DashangListAdapter;
import com.example.oceanpowerchemical.adapter.PingfenListAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.json.GetPostDashangList;
import com.example.oceanpowerchemical.json.GetPostPingfenList;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.TranstypeData;
import com.example.oceanpowerchemical.utils.MyTool;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Shows a video post and its reward and score dialogs; reward and score lists load from the forum
 * API through Volley.
 */
public class PostInfo_VideoActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{

    public Dialog dashangDialog,pinfenDialog,dashanListListDialog,pingfenListDialog;
    public EditText et_dashang,et_pingfen,et_liyou;
    public TextView dashang_tv_ok,pingfen_tv_ok,tv_nodata,tv_nodashangdata;
    public InputMethodManager imm;
    /**
     * page starts at 1; refreshType and page are reset together before the comment list is
     * reloaded.
     */
    public int refreshType,post_id,page=1;
    public GetPostContent.DataBean content = new GetPostContent.DataBean();
    public RequestQueue requestQueue;

    public List<GetPostPingfenList.DataDataBean> pingfenListData = new ArrayList<>();
    public List<GetPostDashangList.DataDataBean> dashangListData = new ArrayList<>();
    public PingfenListAdapter mPingfenListAdapter;
    public DashangListAdapter mDashangListAdapter;
    public ListView pingfen_listview,dashang_listview;

    public List<RadioGroup> mRadioGroup = new ArrayList<>();
    /**
     * Holds the reward value last chosen from the radio rows, as the text also written into
     * et_dashang.
     */
    public String dashang="";//打赏分数

    public List<TranstypeData.DataBean> list =new ArrayList<>();

    private void initDashangRadio(LinearLayout dashang_radio_ll, final List<String> extnums){
        dashang_radio_ll.removeAllViews();
        LinearLayout.LayoutParams radioParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        radioParams.setMargins(10,0,10,0);
        // Each row holds three choices and the row count is the integer quotient of the list size
        // by three, so nine values give three rows and an empty list gives none.
        for (int i = 0; i < Math.round(extnums.size()/3); i++) {
            RadioGroup mRadioGroup1 = (RadioGroup) LayoutInflater.from(this).inflate(R.layout.dialog_dashang_radiogroup, null,false);
            final RadioButton rb_dashang1 = (RadioButton) mRadioGroup1.findViewById(R.id.rb_dashang1);
            final RadioButton rb_dashang2 = (RadioButton) mRadioGroup1.findViewById(R.id.rb_dashang2);
            final RadioButton rb_dashang3 = (RadioButton) mRadioGroup1.findViewById(R.id.rb_dashang3);
            // The tag stores the row index only; the listeners turn it back into a list index as
            // row*3 plus the button's column, so row 2, third button reads entry 8.
            rb_dashang1.setTag(i);
            rb_dashang2.setTag(i);
            rb_dashang3.setTag(i);
            // Groups are kept in row order so that redioCheck can address them by the same row
            // index that the tags carry.
            mRadioGroup.add(i,mRadioGroup1);
            dashang_radio_ll.addView(mRadioGroup1, radioParams);
            if (i<Math.round(extnums.size()/3)-1){
                rb_dashang1.setText(extnums.get(i*3+0)+"海川分");
                rb_dashang2.setText(extnums.get(i*3+1)+"海川分");
                rb_dashang3.setText(extnums.get(i*3+2)+"海川分");
            }else{
                // On the last row the remainder of size divided by three decides how many buttons
                // stay visible: with remainder 1 the third button is hidden, with remainder 2 the
                // second and third are hidden.
                if (extnums.size()%3==0){
                    rb_dashang1.setText(extnums.get(i*3+0)+"海川分");
                    rb_dashang2.setText(extnums.get(i*3+1)+"海川分");
                    rb_dashang3.setText(extnums.get(i*3+2)+"海川分");
                }else if (extnums.size()%3==1){
                    rb_dashang1.setText(extnums.get(i*3+0)+"海川分");
                    rb_dashang2.setText(extnums.get(i*3+1)+"海川分");
                    rb_dashang3.setVisibility(View.GONE);
                }else if (extnums.size()%3==2){
                    rb_dashang1.setText(extnums.get(i*3+0)+"海川分");
                    rb_dashang2.setVisibility(View.GONE);
                    rb_dashang3.setVisibility(View.GONE);
                }
            }
            rb_dashang1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        int position = (int) buttonView.getTag();
                        dashang = extnums.get(position*3+0);
                        et_dashang.setText(dashang);
                        redioCheck(position);
                    }
                }
            });
            rb_dashang2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        int position = (int) buttonView.getTag();
                        dashang = extnums.get(position*3+1);
                        et_dashang.setText(dashang);
                        redioCheck(position);
                    }
                }
            });
            rb_dashang3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        int position = (int) buttonView.getTag();
                        dashang = extnums.get(position*3+2);
                        et_dashang.setText(dashang);
                        redioCheck(position);
                    }
                }
            });
        }
    }

    //单选具体实现
    private void redioCheck(int position){
        CINAPP.getInstance().logE("-- PostInfoActivity -- ","redioCheck position = "+position);
        for (int i = 0; i < mRadioGroup.size(); i++) {
            if (i!=position){
                mRadioGroup.get(i).clearCheck();
            }
        }
    }

    /**
     * The dialog and its radio rows are built once on first use and reused; later calls only reset
     * the choice and show it again.
     */
    private void showDashangDialog() {
        if (dashangDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_dashang, null, false);

            LinearLayout dashang_radio_ll = (LinearLayout) view.findViewById(R.id.ll_dashang_radio);
            initDashangRadio(dashang_radio_ll, Constant.EXTNUMS);
            TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            et_dashang = (EditText) view.findViewById(R.id.et_dashang);
            dashang_tv_ok = (TextView) view.findViewById(R.id.tv_ok);
            et_liyou = (EditText) view.findViewById(R.id.et_liyou);
            TextView tv_suiji = (TextView) view.findViewById(R.id.tv_suiji);
            et_liyou.setVisibility(View.VISIBLE);
            tv_suiji.setVisibility(View.VISIBLE);
            tv_suiji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // nextInt returns 0 to length-1, so any entry of Constant.WORD may be picked;
                    // an empty array would make nextInt throw.
                    Random rd=new Random();
                    et_liyou.setText(Constant.WORD[rd.nextInt(Constant.WORD.length)]);
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imm.hideSoftInputFromWindow(et_dashang.getWindowToken(), 0);
                    dashangDialog.dismiss();
                }
            });
            dashang_tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The OK button is disabled before the reward is sent so a second tap cannot
                    // send it twice.
                    dashang_tv_ok.setClickable(false);
                    dashang();
                }
            });
            dashangDialog = new Dialog(this, R.style.DialogTheme);
            dashangDialog.setContentView(view);
            dashangDialog.setCanceledOnTouchOutside(true);
        }
        // The previous choice is cleared on every show, but et_dashang and dashang keep their last
        // values.
        for (int i = 0; i < mRadioGroup.size(); i++) {
            mRadioGroup.get(i).clearCheck();
        }
        if (!dashangDialog.isShowing()) {
            dashangDialog.show();
        }
    }

    /**
     * Reuses one dialog across posts and reloads the list for the given pid each time it is shown;
     * -1 selects the list fetch in pingfen.
     */
    private void showPingfenListDialogDialog(int pid) {
        if (pingfenListDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_pingfen_list, null, false);
            pingfenListDialog = new Dialog(this, R.style.DialogTheme);
            pingfenListDialog.setContentView(view);
            pingfenListDialog.setCanceledOnTouchOutside(true);
            tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
            TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            pingfen_listview = (ListView) view.findViewById(R.id.listview);
            tv_title.setText("评分列表");
            tv_nodata.setText("暂无评分数据");
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pingfenListDialog.dismiss();
                }
            });
            mPingfenListAdapter = new PingfenListAdapter(this, pingfenListData);
            pingfen_listview.setAdapter(mPingfenListAdapter);
        }
        if (!pingfenListDialog.isShowing()) {
            pingfenListDialog.show();
        }
        pingfen(pid,-1);
    }

    /**
     * Shares the list layout with the score dialog but keeps its own views and adapter, so the two
     * lists never mix; the list is reloaded on every show.
     */
    private void showDashangListDialogDialog() {
        if (dashanListListDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_pingfen_list, null, false);
            dashanListListDialog = new Dialog(this, R.style.DialogTheme);
            dashanListListDialog.setContentView(view);
            dashanListListDialog.setCanceledOnTouchOutside(true);
            tv_nodashangdata = (TextView) view.findViewById(R.id.tv_nodata);
            TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_title.setText("打赏列表");
            tv_nodashangdata.setText("暂无打赏数据");
            dashang_listview = (ListView) view.findViewById(R.id.listview);
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dashanListListDialog.dismiss();
                }
            });
            mDashangListAdapter = new DashangListAdapter(this, dashangListData);
            dashang_listview.setAdapter(mDashangListAdapter);
        }
        if (!dashanListListDialog.isShowing()) {
            dashanListListDialog.show();
        }
        daShangList();
    }

    //打赏列表
    private void daShangList(){
        String url = "https://api.forum.example/index.php/api/topic_post/get_reward_history?tid="+post_id;
        CINAPP.getInstance().logE("-- PostInfoActivity -- ","daShangList",  " url = "+url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ","daShangList", s);
                        // The reply is parsed twice: first as the generic envelope to check the
                        // code, then as the list type for the data.
                        ReturnData mReturnData = MyTool.GsonToBean(s, ReturnData.class);
                        if (mReturnData != null && mReturnData.getCode() == Constant.Success) {
                            GetPostDashangList getPostDashangListData = MyTool.GsonToBean(s, GetPostDashangList.class);
                            if (getPostDashangListData != null && getPostDashangListData.getCode()==Constant.Success) {
                                // The field is replaced, not filled in place, so the adapter is
                                // handed the new list before it is notified.
                                dashangListData = getPostDashangListData.getData();
                                CINAPP.getInstance().logE("-- PostInfoActivity -- ","dashangListData.size() = ", dashangListData.size()+"");
                                mDashangListAdapter.setDashangListData(dashangListData);
                                mDashangListAdapter.notifyDataSetChanged();
                            } else {
                                CINAPP.getInstance().logE("-- PostInfoActivity -- ","Error daShangList dashangListData = null");
                            }
                        } else {
                            CINAPP.getInstance().logE("-- PostInfoActivity -- ","Error daShangList dashangListData = null");
                        }
                        // When a request fails, dashangListData keeps its previous contents, so
                        // the empty-state view follows the last list that loaded.
                        if (dashangListData.size() > 0) {
                            tv_nodashangdata.setVisibility(View.GONE);
                            dashang_listview.setVisibility(View.VISIBLE);
                        } else {
                            tv_nodashangdata.setVisibility(View.VISIBLE);
                            dashang_listview.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ","daShangList", volleyError.toString());
                if (dashangListData.size() > 0) {
                    tv_nodashangdata.setVisibility(View.GONE);
                    dashang_listview.setVisibility(View.VISIBLE);
                } else {
                    tv_nodashangdata.setVisibility(View.VISIBLE);
                    dashang_listview.setVisibility(View.GONE);
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                CINAPP.getInstance().logE("-- PostInfoActivity -- ","daShangList", MyTool.MapToString(map));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        // The queue is fetched lazily and then kept for later requests.
        if (requestQueue == null){ requestQueue = CINAPP.getInstance().getRequestQueue(); }
        requestQueue.add(stringRequest);
    }

    //评分、获取评分列表
    private void pingfen(final int pid, final int to_uid){
        // The submit button stays unclickable while a request is in flight and is made clickable
        // again in both the response and the error listener, which stops double submission.
        if (pingfen_tv_ok!=null){ pingfen_tv_ok.setClickable(false); }
        String url;
        int Mothod;
        // A negative to_uid means fetch the score list for pid with a GET; otherwise the score in
        // the dialog is submitted with a POST.
        if (to_uid<0){
            url = "https://api.forum.example/index.php/api/topic_post/scoreList?pid="+pid;
            Mothod = Request.Method.GET;
            url = CINAPP.getInstance().getMethodGETUrl(url);
        }else{
            url = "https://api.forum.example/index.php/api/topic_post/score";
            Mothod = Request.Method.POST;
        }
        CINAPP.getInstance().logE("-- PostInfoActivity -- ","pingfen", " url = "+url);

        StringRequest stringRequest = new StringRequest(Mothod, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ","pingfen", s);
                        ReturnData mReturnData = MyTool.GsonToBean(s, ReturnData.class);
                        if (pingfen_tv_ok!=null){ pingfen_tv_ok.setClickable(true); }
                        if (mReturnData == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else if (mReturnData.getCode() == Constant.Success) {
                            try{
                                if (to_uid>0){
                                    showToast(mReturnData.getMsg());
                                    if (pinfenDialog.isShowing()) {
                                        imm.hideSoftInputFromWindow(et_liyou.getWindowToken(), 0);
                                        pinfenDialog.dismiss();
                                    }
                                    getScoreBase();
                                    // After a score for a reply, the comment list is reloaded from
                                    // page 1 so the new score shows; a score on the main post only
                                    // refreshes the score summary.
                                    if (pid>0){
                                        refreshType = 1;
                                        page = 1;
                                        getPostCommentList();
                                    }
                                }else {
                                    GetPostPingfenList getPostPingfenListData = MyTool.GsonToBean(s, GetPostPingfenList.class);
                                    if (getPostPingfenListData == null) {
                                        showToast(getResources().getString(R.string.error_message));
                                    }
                                    pingfenListData = getPostPingfenListData.getData();
                                    CINAPP.getInstance().logE("-- PostInfoActivity -- ","pingfenListData.size() = ", pingfenListData.size()+"");
                                    mPingfenListAdapter.setPingfenListData(pingfenListData);
                                    mPingfenListAdapter.notifyDataSetChanged();
                                }
                            }catch (Exception e){}
                        }else{
                            showToast(mReturnData.getMsg());
                        }
                        // The empty-state views exist only once the list dialog has been built, so
                        // visibility is touched only on the list path.
                        if (to_uid<0) {
                            if (pingfenListData.size() > 0) {
                                tv_nodata.setVisibility(View.GONE);
                                pingfen_listview.setVisibility(View.VISIBLE);
                            } else {
                                tv_nodata.setVisibility(View.VISIBLE);
                                pingfen_listview.setVisibility(View.GONE);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ","pingfen", volleyError.toString());
                if (to_uid<0) {
                    if (pingfenListData.size() > 0) {
                        tv_nodata.setVisibility(View.GONE);
                        pingfen_listview.setVisibility(View.VISIBLE);
                    } else {
                        tv_nodata.setVisibility(View.VISIBLE);
                        pingfen_listview.setVisibility(View.GONE);
                    }
                }
                if (pingfen_tv_ok!=null){ pingfen_tv_ok.setClickable(true); }
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // The score fields are filled only for a submission; for the list GET the map
                // stays empty.
                Map<String, String> map = new HashMap<String, String>();
                if (to_uid>0) {
                    map.put("user_id", "" + CINAPP.getInstance().getUId());//用户的UID
                    map.put("to_uid", to_uid + "");//接受人的uid
                    if (pid>0){
                        map.put("pid", pid + "");//回帖id
                    }else{
                        map.put("pid", content.getPid() + "");//回帖id
                    }
                    map.put("score", et_pingfen.getText().toString());//积分值
                    map.put("tid", post_id + "");//帖子id
                    map.put("reason", et_liyou.getText().toString());//积分理由
                }
                CINAPP.getInstance().logE("-- PostInfoActivity -- ","pingfen", to_uid+MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null){ requestQueue = CINAPP.getInstance().getRequestQueue(); }
        requestQueue.add(stringRequest);
    }
}
