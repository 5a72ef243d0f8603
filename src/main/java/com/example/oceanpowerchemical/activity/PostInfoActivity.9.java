package com.example.oceanpowerchemical.activity;

import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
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
 * <pre>
 *     desc   : 帖子详情页
 * </pre>
 */
public class PostInfoActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * 列表刷新类型
     */
    public int refreshType = 0;
    /**
     * 列表页码
     */
    public int page = 1;
    /**
     * 当前帖子id
     */
    public int post_id;
    /**
     * 帖子内容
     */
    public GetPostContent.DataBean content = new GetPostContent.DataBean();
    public List<TranstypeData.DataBean> list = new ArrayList<>();
    /**
     * 打赏 对话框
     */
    public Dialog dashangDialog;//打赏对话框
    /**
     * 评分列表对话框
     */
    public Dialog pingfenListDialog, pinfenDialog, dashanListListDialog;//打赏列表对话

    public EditText et_dashang, et_pingfen, et_liyou;
    /**
     * 打赏 对话框 button 确定
     */
    public TextView dashang_tv_ok, pingfen_tv_ok, tv_nodata, tv_nodashangdata;
    /**
     * 打赏值
     */
    public String dashang = "";
    public List<GetPostPingfenList.DataDataBean> pingfenListData = new ArrayList<>();
    public List<GetPostDashangList.DataDataBean> dashangListData = new ArrayList<>();
    /**
     * 打赏价格 题目 设置
     */
    public List<RadioGroup> mRadioGroup = new ArrayList<>();
    /**
     * 软键盘 显示隐藏 修改
     */
    public InputMethodManager imm;
    /**
     * 列表
     */
    public ListView pingfen_listview, dashang_listview;
    /**
     * ListView 数据 Adapter
     */
    public PingfenListAdapter mPingfenListAdapter;
    public DashangListAdapter mDashangListAdapter;
    /**
     * 数据请求
     */
    public RequestQueue requestQueue;

    /**
     * 初始化 积分价格 选择
     */
    private void initDashangRadio(LinearLayout linearlayout, final List<String> extnums) {
        linearlayout.removeAllViews();//先清空
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.setMargins(10, 0, 10, 0);
        // Integer division runs before Math.round, so the row count is extnums.size() / 3 rounded
        // down. For example, 7 values give 2 rows and 6 values give 2 rows.
        for (int i = 0; i < Math.round(extnums.size() / 3); i++) {
            RadioGroup radioGroup = (RadioGroup) LayoutInflater.from(this).inflate(R.layout.dialog_dashang_radiogroup, null);
            final RadioButton radioButton1 = (RadioButton) radioGroup.findViewById(R.id.rb_dashang1),
                    radioButton2 = (RadioButton) radioGroup.findViewById(R.id.rb_dashang2),
                    radioButton3 = (RadioButton) radioGroup.findViewById(R.id.rb_dashang3);
            // Each button is tagged with its row index so that the listeners below can work out
            // which entry of extnums was picked.
            radioButton1.setTag(i);
            radioButton2.setTag(i);
            radioButton3.setTag(i);
            // This inserts at index i, which only works while mRadioGroup holds exactly i entries.
            // add(int, E) throws if i is larger than the current size.
            mRadioGroup.add(i, radioGroup);
            linearlayout.addView(radioGroup, param);

            // Every row before the last one always takes three consecutive values, at offsets i*3,
            // i*3+1 and i*3+2.
            if (i < Math.round(extnums.size() / 3) - 1) {//*************一般情况都被处理了*****************//
                radioButton1.setText(extnums.get(i * 3 + 0) + "蓝湾分");
                radioButton2.setText(extnums.get(i * 3 + 1) + "蓝湾分");
                radioButton3.setText(extnums.get(i * 3 + 2) + "蓝湾分");
            } else if (extnums.size() % 3 == 0) {//*************判断余数的不同情况*****************//
                radioButton1.setText(extnums.get(i * 3 + 0) + "蓝湾分");
                radioButton2.setText(extnums.get(i * 3 + 1) + "蓝湾分");
                radioButton3.setText(extnums.get(i * 3 + 2) + "蓝湾分");
            } else if (extnums.size() % 3 == 1) {
                radioButton1.setText(extnums.get(i * 3 + 0) + "蓝湾分");
                radioButton2.setText(extnums.get(i * 3 + 1) + "蓝湾分");
                radioButton3.setVisibility(View.GONE);
            } else if (extnums.size() % 3 == 2) {
                radioButton1.setText(extnums.get(i * 3 + 0) + "蓝湾分");
                radioButton2.setVisibility(View.GONE);
                radioButton3.setVisibility(View.GONE);
            }
            //*************处理单选按钮*****************//
            radioButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Only the check event is handled. The clearCheck calls made by redioCheck
                    // fire this listener with false, and those calls are ignored.
                    if (b) {
                        // The tag was stored as an Integer row index. This local i shadows the
                        // loop variable and is read at click time, not when the listener was
                        // created.
                        int i = (int) compoundButton.getTag();
                        // The value index is row * 3 plus the button's position in the row. For
                        // example, row 1 with the first button selects extnums.get(3).
                        dashang = extnums.get(i * 3);
                        et_dashang.setText(dashang);
                        redioCheck(i);
                    }
                }
            });
            radioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        int i = (int) compoundButton.getTag();
                        dashang = extnums.get(i * 3 + 1);
                        et_dashang.setText(dashang);
                        redioCheck(i);
                    }
                }
            });
            radioButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        int i = (int) compoundButton.getTag();
                        dashang = extnums.get(i * 3 + 2);
                        et_dashang.setText(dashang);
                        redioCheck(i);
                    }
                }
            });
        }
    }

    /**
     * Each row is its own RadioGroup, so Android keeps only one choice per row. Clearing every
     * other group keeps a single choice across all rows. The except value is the row index taken
     * from the button tag.
     */
    private void redioCheck(int except) {
        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "redioCheck position = " + except);
        for (int i = 0; i < mRadioGroup.size(); i++) {
            if (i != except) {
                mRadioGroup.get(i).clearCheck();
            }
        }
    }

    /**
     * 显示 打赏 对话框
     */
    private void showDashangDialog() {
        // The dialog and its radio rows are built once on first use and then reused. This means
        // initDashangRadio runs only once per activity.
        if (dashangDialog == null) {
            View dialog_dianzan = LayoutInflater.from(this).inflate(R.layout.dialog_dashang, null);

            LinearLayout linearlayout = (LinearLayout) dialog_dianzan.findViewById(R.id.ll_dashang_radio);
            // The rows are filled from Constant.EXTNUMS, so the choices offered depend on how many
            // entries it holds.
            initDashangRadio(linearlayout, Constant.EXTNUMS);

            TextView tv_cancel = (TextView) dialog_dianzan.findViewById(R.id.tv_cancel);
            et_dashang = (EditText) dialog_dianzan.findViewById(R.id.et_dashang);
            dashang_tv_ok = (TextView) dialog_dianzan.findViewById(R.id.tv_ok);
            et_liyou = (EditText) dialog_dianzan.findViewById(R.id.et_liyou);
            TextView tv_suiji = (TextView) dialog_dianzan.findViewById(R.id.tv_suiji);

            et_liyou.setVisibility(View.VISIBLE);
            tv_suiji.setVisibility(View.VISIBLE);

            tv_suiji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Random ra = new Random();
                    // nextInt(length) returns an index from 0 to length - 1, so it always falls
                    // inside Constant.WORD.
                    et_liyou.setText(Constant.WORD[ra.nextInt(Constant.WORD.length)]);
                }
            });

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keyboard is hidden using et_dashang's window token before the dialog is
                    // dismissed.
                    imm.hideSoftInputFromWindow(et_dashang.getWindowToken(), 0);
                    dashangDialog.dismiss();
                }
            });
            dashang_tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button stays unclickable until dashang() gets a response or an error,
                    // both of which turn it back on. This blocks a second submit while one is
                    // running.
                    dashang_tv_ok.setClickable(false);
                    dashang();
                }
            });

            dashangDialog = new Dialog(this, R.style.DialogTheme);
            dashangDialog.setContentView(dialog_dianzan);
            dashangDialog.setCanceledOnTouchOutside(true);
        }
        // Checks are cleared each time the dialog is shown, so an earlier choice is not
        // preselected. The text already in et_dashang is kept.
        for (int i = 0; i < mRadioGroup.size(); i++) {
            mRadioGroup.get(i).clearCheck();
        }
        if (!dashangDialog.isShowing()) {
            dashangDialog.show();
        }
    }

    /**
     * 显示 评分记录 对话框
     */
    private void showPingfenListDialogDialog(final int getPost_id) {
        // The score list dialog is also built once. Its adapter starts with the current
        // pingfenListData list.
        if (pingfenListDialog == null) {
            View pingfen_list_layout = LayoutInflater.from(this).inflate(R.layout.dialog_pingfen_list, null);
            pingfenListDialog = new Dialog(this, R.style.DialogTheme);
            pingfenListDialog.setContentView(pingfen_list_layout);
            pingfenListDialog.setCanceledOnTouchOutside(true);

            tv_nodata = (TextView) pingfen_list_layout.findViewById(R.id.tv_nodata);
            TextView tv_close = (TextView) pingfen_list_layout.findViewById(R.id.tv_close);
            TextView tv_title = (TextView) pingfen_list_layout.findViewById(R.id.tv_title);
            pingfen_listview = (ListView) pingfen_list_layout.findViewById(R.id.listview);

            tv_title.setText("评分列表");
            tv_nodata.setText("暂无评分数据");
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pingfenListDialog.dismiss();
                }
            });
            mPingfenListAdapter = new PingfenListAdapter(PostInfoActivity.this, pingfenListData);
            pingfen_listview.setAdapter(mPingfenListAdapter);
        }
        if (!pingfenListDialog.isShowing()) {
            pingfenListDialog.show();
        }
        // Passing -1 as to_uid switches pingfen() into list mode. This means the list is fetched
        // again on every show.
        pingfen(getPost_id, -1);
    }

    /**
     * 显示 打赏记录 对话框
     */
    private void showDashangListDialogDialog() {
        if (dashanListListDialog == null) {
            View dashang_list_layout = LayoutInflater.from(this).inflate(R.layout.dialog_pingfen_list, null);
            dashanListListDialog = new Dialog(this, R.style.DialogTheme);
            dashanListListDialog.setContentView(dashang_list_layout);
            dashanListListDialog.setCanceledOnTouchOutside(true);

            tv_nodashangdata = (TextView) dashang_list_layout.findViewById(R.id.tv_nodata);
            TextView tv_close = (TextView) dashang_list_layout.findViewById(R.id.tv_close);
            TextView tv_title = (TextView) dashang_list_layout.findViewById(R.id.tv_title);

            tv_title.setText("打赏列表");
            tv_nodashangdata.setText("暂无打赏数据");
            dashang_listview = (ListView) dashang_list_layout.findViewById(R.id.listview);

            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dashanListListDialog.dismiss();
                }
            });
            mDashangListAdapter = new DashangListAdapter(PostInfoActivity.this, dashangListData);
            dashang_listview.setAdapter(mDashangListAdapter);
        }
        if (!dashanListListDialog.isShowing()) {
            dashanListListDialog.show();
        }
        // The reward history is fetched again every time the dialog is shown.
        daShangList();
    }

    /**
     * 打赏记录
     */
    private void daShangList() {

        String url = "https://app.forum.example/index.php/api/topic_post/get_reward_history?tid=" + post_id;
        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "daShangList", " url = " + url);
        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "daShangList", response);

                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (returnData != null && returnData.getCode() == Constant.Success) {
                    GetPostDashangList getPostDashangList = MyTool.GsonToBean(response, GetPostDashangList.class);
                    if (getPostDashangList != null && getPostDashangList.getCode() == Constant.Success) {
                        // This field now points to a new list, so the adapter is given the new
                        // reference through its setter. A plain notifyDataSetChanged alone would
                        // keep showing the list the adapter was built with.
                        dashangListData = getPostDashangList.getData();
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "dashangListData.size() = ", dashangListData.size() + "");
                        mDashangListAdapter.setDashangListData(dashangListData);
                        mDashangListAdapter.notifyDataSetChanged();
                    } else {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "Error daShangList dashangListData = null");
                    }
                } else {
                    CINAPP.getInstance().logE("-- PostInfoActivity -- ", "Error daShangList dashangListData = null");
                }
                // This also runs after a failure code. In that case the previous dashangListData
                // is kept and decides which view is visible.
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
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "daShangList", volleyError.toString());
                // On a network error the existing data decides between the list and the empty-data
                // text.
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
                Map<String, String> params = new HashMap<String, String>();
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "daShangList", MyTool.MapToString(params));
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };
        // The queue is fetched lazily from the application and shared by all requests in this
        // activity.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * 评分提交
     * to_uid < 0 获取列表
     */
    private void pingfen(final int getPost_id, final int to_uid) {
        // The submit button is locked while the request runs. It is null until the score dialog
        // has been built, which is why each use checks for null.
        if (pingfen_tv_ok != null) {
            pingfen_tv_ok.setClickable(false);
        }
        String url = "https://app.forum.example/index.php/api/topic_post/score";
        int method = StringRequest.Method.POST;
        // A negative to_uid means list mode: a GET to scoreList with the post id in the query.
        // Otherwise the request is a POST to score. A to_uid of 0 takes the POST path but adds no
        // score fields in getParams.
        if (to_uid < 0) {
            url = "https://app.forum.example/index.php/api/topic_post/scoreList?pid=" + getPost_id;
            // Only the GET URL goes through getMethodGETUrl. The POST URL is used as written.
            url = CINAPP.getInstance().getMethodGETUrl(url);
            method = StringRequest.Method.GET;
        }
        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "pingfen", " url = " + url);
        StringRequest stringRequest = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "pingfen", response);
                if (pingfen_tv_ok != null) {
                    pingfen_tv_ok.setClickable(true);
                }
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (returnData != null) {
                    // Any exception raised while handling the reply is caught here. The button
                    // unlock above and the visibility update below still run.
                    try {
                        if (returnData.getCode() == Constant.Success) {//成功
                            // Only a positive to_uid counts as a submitted score. A to_uid of 0
                            // falls into the list branch below.
                            if (to_uid > 0) {
                                showToast(returnData.getMsg());
                                if (pinfenDialog.isShowing()) {
                                    imm.hideSoftInputFromWindow(et_liyou.getWindowToken(), 0);//隐藏
                                    pinfenDialog.dismiss();
                                }
                                getScoreBase();
                                // A positive post id also resets the comment list to page 1 with
                                // refreshType 1 before reloading it.
                                if (getPost_id > 0) {
                                    refreshType = 1;
                                    page = 1;
                                    getPostCommentList();
                                }
                            } else {
                                GetPostPingfenList getPostPingfenList = MyTool.GsonToBean(response, GetPostPingfenList.class);
                                if (getPostPingfenList != null) {
                                    // As with the reward list, the new list reference must be
                                    // handed to the adapter through its setter.
                                    pingfenListData = getPostPingfenList.getData();
                                    CINAPP.getInstance().logE("-- PostInfoActivity -- ", "pingfenListData.size() = ", pingfenListData.size() + "");
                                    mPingfenListAdapter.setPingfenListData(pingfenListData);
                                    mPingfenListAdapter.notifyDataSetChanged();
                                } else {
                                    showToast(getResources().getString(R.string.error_message));
                                }
                            }
                        } else {
                            // If the server sends no message, a generic text is shown instead.
                            String message = "操作失败";
                            if (!TextUtils.isEmpty(returnData.getMsg())) {
                                message = returnData.getMsg();
                            }
                            showToast(message);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    showToast(getResources().getString(R.string.error_message));
                }
                // The empty-data toggle applies only in list mode, and it runs whatever code was
                // returned.
                if (to_uid < 0) {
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
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "pingfen", volleyError.toString());
                if (to_uid < 0) {
                    if (pingfenListData.size() > 0) {
                        tv_nodata.setVisibility(View.GONE);
                        pingfen_listview.setVisibility(View.VISIBLE);
                    } else {
                        tv_nodata.setVisibility(View.VISIBLE);
                        pingfen_listview.setVisibility(View.GONE);
                    }
                }
                if (pingfen_tv_ok != null) {
                    pingfen_tv_ok.setClickable(true);
                }
            }
        }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                if (to_uid > 0) {
                    params.put("user_id", "" + CINAPP.getInstance().getUId());
                    params.put("to_uid", "" + to_uid);
                    // The pid comes from the argument when it is positive. Otherwise it falls back
                    // to the loaded post content.
                    if (getPost_id > 0) {
                        params.put("pid", "" + getPost_id);
                    } else {
                        params.put("pid", "" + content.getPid());
                    }
                    params.put("score", et_pingfen.getText().toString());
                    params.put("tid", "" + post_id);//当前帖子id
                    params.put("reason", et_liyou.getText().toString());
                }
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "pingfen", to_uid + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(params)));
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * 打赏提交
     */
    private void dashang() {

        String dashang_url = "https://app.forum.example/index.php/api/topic_post/reward";
        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "dashang", " url = " + dashang_url);
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, dashang_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "dashang", response);
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                // The button is turned back on after every reply, whether it was parsed or not.
                if (returnData != null) {
                    try {
                        if (returnData.getCode() == Constant.Success) {//成功
                            showToast(returnData.getMsg());
                            if (dashangDialog.isShowing()) {
                                imm.hideSoftInputFromWindow(et_dashang.getWindowToken(), 0);//隐藏
                                dashangDialog.dismiss();
                            }
                        } else {
                            showToast(returnData.getMsg());
                        }
                    } catch (Exception e) {
                    }
                } else {
                    showToast(getResources().getString(R.string.error_message));
                }
                dashang_tv_ok.setClickable(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "dashang", volleyError.toString());
                // On a network error the button is unlocked so the user can try again.
                dashang_tv_ok.setClickable(true);
            }
        }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", "" + CINAPP.getInstance().getUId());//打赏用户
                params.put("to_uid", "" + content.getUid());
                params.put("tid", "" + post_id);//当前帖子id
                params.put("pid", "" + content.getPid());
                params.put("score", et_dashang.getText().toString());//打赏值
                params.put("accessToken", CINAPP.getInstance().getAccessToken());
                params.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                params.put("reason", et_liyou.getText().toString());
                // 日志中不输出令牌
                Map<String, String> logParams = new HashMap<String, String>(CINAPP.getInstance().getMethodPostMap(params));
                logParams.remove("accessToken");
                logParams.remove("accessSecret");
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "dashang", MyTool.MapToString(logParams));
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }
}
