/*
 * Lets the user write and publish a log entry. On setup it registers with EventBus and asks the
 * server for the categories and the visibility options. The response fills two spinners, and their
 * selections set classid and friendname. Choosing the password option opens a password dialog.
 * Choosing the specified-friends option opens UserLogFriendActivity, whose chosen ids come back as
 * a FirstEvent. The title bar's right-hand action checks the inputs in a fixed order, then posts
 * the form with the visibility label turned into a numeric code. On success it posts a refresh
 * event and finishes.
 */
package com.example.oceanpowerchemical.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.model.LogCreateData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(R.layout.activity_postlog_layout)
public class PostLogActivity extends SlidingActivity {

    @ViewById
    public EditText edt_content;
    @ViewById
    public TextView tv_createclassify;
    @ViewById
    public EditText post_title;
    @ViewById
    public Spinner classify_spinner;
    @ViewById
    public Spinner provicy_spinner;
    @ViewById
    public MyTitleBar myTitleBar;
    @ViewById
    public CheckBox rb_comment;
    @ViewById
    public CheckBox rb_dongtai;
    /**
     * Filled from the launching intent's "blodid" extra when that key is present; otherwise it
     * stays 0.
     */
    @Extra
    public int blodid;
    @ViewById
    public TextView tv_friend;
    /**
     * Holds the categories in server order, so spinner position i of classify_spinner refers to
     * mList.get(i).
     */
    public List<LogCreateData.DataBean.ClassBean> mList = new ArrayList<>();
    public List<String> spinnerList = new ArrayList<>();
    public List<String> friendList = new ArrayList<>();
    /**
     * Array forms of spinnerList and friendList, used as the spinner data sources; both stay null
     * until the classification response arrives with entries.
     */
    public String[] spinnerItems, friendItems;
    /**
     * Stays 0 until a category is selected; the spinner's first automatic selection usually sets
     * it to the first category.
     */
    public int classid;
    /**
     * Holds the selected visibility label and stays "" until the privacy spinner reports a
     * selection; it is compared against FIRST to FIFTH in the click check and in postLog.
     */
    public String friendname = "";
    public String password = "";
    /**
     * friend is the numeric visibility code sent to the server (0 to 4). commonflag and dtflag
     * mirror the two checkboxes as 0 or 1.
     */
    public int friend,commonflag=0,dtflag=0;
    public RequestQueue requestQueue;
    /**
     * These five labels must match the strings the server returns in its friend list, because
     * postLog maps them by exact equality to codes 0, 1, 2, 3 and 4.
     */
    public final String FIRST = "全站用户可见";
    public final String SECOND = "仅好友可见";
    public final String THIRD = "指定好友可见";
    public final String FOURTH = "仅自己可见";
    public final String FIFTH = "凭密码可见";
    /**
     * The password dialog, created on the first call to getEditDialog and reused afterwards.
     */
    public AlertDialog builder;

    public InputMethodManager imm;
    /**
     * Ids and names of the specified friends, filled by the USER_LOG_FRIEND event; friendtags is
     * sent as target_ids.
     */
    public String friendtags = "";
    public String friendnames = "";

    @AfterViews
    public void afterView() {
        // EventBus throws if the same subscriber registers twice, hence the check. Because the
        // subscriber is sticky, registering also delivers the last sticky FirstEvent right away.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        requestQueue = CINAPP.getInstance().getRequestQueue();
        getClassify();
        imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the base activity's own title view; this screen uses myTitleBar and its right-hand
        // text as the publish button.
        findViewById(R.id.titlebar).setVisibility(View.GONE);

        myTitleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order and stop at the first failure. For example, with the
                // password option selected and no password set, the dialog reopens before the
                // title is even checked. With the specified-friends option and no friends chosen,
                // the picker opens again.
                if(friendname.equals(FIFTH) && TextUtils.isEmpty(password)){
                    getEditDialog();
                    showToast("请输入查看密码");
                }else if (AndroidTool.checkIsNull(post_title)){
                    showToast("请输入日志标题");
                }else if (AndroidTool.checkIsNull(edt_content)){
                    showToast("请输入日志内容");
                }else if(friendname.equals(THIRD) && TextUtils.isEmpty(friendtags)){
                    Intent intent = new Intent(PostLogActivity.this,UserLogFriendActivity.class);
                    startActivity(intent);
                    showToast("请选择指定的好友");
                }else{
                    postLog();
                }
            }
        });
    }

    @Click
    public void tv_createclassify() {

    }

    /**
     * Called only after spinnerItems has at least one entry; it replaces any earlier adapter and
     * listener on classify_spinner.
     */
    public void initSpinner() {
        // 建立Adapter并且绑定数据源
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_select,spinnerItems);
        //绑定 Adapter到控件
        adapter.setDropDownViewResource(R.layout.item_drop);
        classify_spinner.setAdapter(adapter);
        classify_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // With an empty array the spinner has no items, so this shows a wait message
                // instead of indexing mList.
                if (spinnerItems.length == 0){
                    AndroidTool.showToast(PostLogActivity.this,"请稍后操作");
                    return;
                }
                // Relies on mList and spinnerItems being built in the same order in getClassify.
                // For example, position 2 picks the third ClassBean's id.
                classid = mList.get(position).getClassid();
                CINAPP.getInstance().logE("postLog",classid+"");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Same pattern as initSpinner, for the visibility spinner backed by friendItems.
     */
    public void initFriend() {
        // 建立Adapter并且绑定数据源
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_select,friendItems);
        //绑定 Adapter到控件
        adapter.setDropDownViewResource(R.layout.item_drop);
        provicy_spinner.setAdapter(adapter);
        provicy_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (friendItems.length == 0){
                    AndroidTool.showToast(PostLogActivity.this,"请稍后操作");
                    return;
                }

                // The selected label is kept as plain text; postLog converts it to the numeric
                // friend code when the request is sent.
                friendname = friendItems[position];

                // Every selection of THIRD reopens the friend picker and shows tv_friend;
                // selecting FIFTH opens the password dialog.
                if (friendname.equals(THIRD)){
                    tv_friend.setVisibility(View.VISIBLE);
                    Intent intent = new Intent(PostLogActivity.this,UserLogFriendActivity.class);
                    startActivity(intent);
                }else if(friendname.equals(FIFTH)){
                    getEditDialog();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    // 查看密码输入对话框
    public void getEditDialog(){
        // Builds a title view and inflates the input layout each call, but only the first call
        // uses them to create the dialog.
        final EditText et;
        TextView myMsg = new TextView(this);
        myMsg.setText("请设置查看密码");
        myMsg.setTextSize(16);
        myMsg.setPadding(30, 20, 10, 10);
        myMsg.setTextColor(this.getResources().getColor(R.color.tv_main));
        View myView = this.getLayoutInflater().inflate(R.layout.custom_dialog_change_quantity, null, false);
        et = (EditText)myView.findViewById(R.id.et_qty);
        et.setText("");
        // Later calls only re-show the dialog built the first time, with the listeners bound then.
        if(builder == null)
        {
            builder = new AlertDialog.Builder(this)
                    .setCustomTitle(myMsg)
                    .setView(myView)
                    .setPositiveButton("确定", null)
                    .setNegativeButton("取消", null)
                    .show();
            // The positive button's listener is replaced after show() so that a click with an
            // empty field leaves the dialog open instead of dismissing it.
            builder.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AndroidTool.checkIsNull(et)){
                                showToast("请输入密码");
                                return;
                            }
                            // The password is trimmed before storing, so an input of only spaces
                            // counts as empty and is rejected by the check above.
                            password = et.getText().toString().trim();
                            builder.cancel();
                            imm.hideSoftInputFromWindow(et.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    });
            builder.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imm.hideSoftInputFromWindow(et.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                            builder.cancel();
                        }
                    }
            );
        }else
            builder.show();
    }

    /**
     * 日志分类
     */
    public void getClassify() {
        // The request carries the current user id; getMethodGETUrl transforms the address before
        // it is logged and sent.
        final String SERVER_URL = "https://apptop.forum.example/index.php/api/Home_Blog/getInitializationComment?user_id=" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("创建日志分类", CINAPP.getInstance().getMethodGETUrl(SERVER_URL));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(SERVER_URL),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE("创建日志分类", arg0);
                        // A null result from the parse means the body could not be read as
                        // LogCreateData, which shows the generic error message.
                        LogCreateData logCreateData = MyTool.GsonToBean(arg0, LogCreateData.class);
                        if (logCreateData == null) {
                            AndroidTool.showToast(PostLogActivity.this, getResources().getString(R.string.error_message));
                        } else {
                            if (logCreateData.getCode() == Constant.Success) {
                                //分类列表
                                if (logCreateData.getData().getClassX().size() > 0) {
                                    // The lists are cleared before refilling, so a repeat response
                                    // replaces the entries instead of appending them; an empty
                                    // category list leaves the old entries and spinner unchanged.
                                    mList.clear();
                                    spinnerList.clear();

                                    mList.addAll(logCreateData.getData().getClassX());
                                    //分类数据
                                    for (LogCreateData.DataBean.ClassBean classBean : mList) {
                                        spinnerList.add(classBean.getClassname());
                                    }
                                    //分类数组
                                    spinnerItems = spinnerList.toArray(new String[spinnerList.size()]);
                                    //分类列表ui
                                    initSpinner();
                                }

                                //是否包含可见权限select选项
                                if (logCreateData.getData().getFriend().size() > 0) {
                                    // The server's friend list is used as the visibility label
                                    // set; each entry should equal one of FIRST to FIFTH.
                                    friendList.clear();
                                    friendList.addAll(logCreateData.getData().getFriend());
                                    //好友分类数组
                                    friendItems = friendList.toArray(new String[friendList.size()]);
                                    initFriend();
                                }
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("创建日志分类", arg0.toString());
            }
        });
        // Each attempt waits up to 5500 ms, with up to 3 retries and Volley's default backoff
        // multiplier between them.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5500, 3,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Guards against a null queue, because getClassify can run before afterView has assigned
        // one.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    @CheckedChange
    public void rb_comment(){
        // Called on every check change through the listener set in PostLogActivity_, and sent as
        // noreply.
        if (rb_comment.isChecked()){
            commonflag = 1;
        }else{
            commonflag = 0;
        }
    }

    @CheckedChange
    public void rb_dongtai(){
        // Sent as makefeed.
        if (rb_dongtai.isChecked()){
            dtflag = 1;
        }else{
            dtflag = 0;
        }
    }

    /**
     * 日志发布
     */
    private void postLog() {

        // The form fields are not read here but in getParams, which Volley calls when it sends the
        // request, so they reflect the screen at that time.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://apptop.forum.example/index.php/api/Home_Blog/createBlog",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE("postLog arg0 = " + arg0);
                        ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);
                        if (returnData == null) {
                            showErrorMsg();
                        } else {
                            // On success it shows the server message, posts a "userLogRefresh"
                            // FirstEvent so other screens can reload, and then finishes.
                            if (returnData != null && returnData.getCode() == Constant.Success) {
                                showToast(returnData.getMsg());

                                EventBus.getDefault().post(new FirstEvent("userLogRefresh",""));
                                finish();

                                //关闭键盘
                                imm.hideSoftInputFromWindow(edt_content.getWindowToken(),0);
                            } else {
                                showToast(returnData.getMsg());
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("postLog", arg0.toString());
                showErrorMsg();
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // All values are sent as strings, so the ints are converted by concatenating with
                // "".
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                //日志标题
                map.put("subject",post_title.getText().toString());
                //日志内容
                map.put("message",edt_content.getText().toString());
                //凭密码可见时的查看密码
                map.put("password",password);
                //分类信息
                map.put("classid",classid+"");
                //可见权限
                switch (friendname){
                    // Maps the label to its code, for example THIRD to 2. If friendname matches
                    // none of the five, for example "" before any selection, the case falls
                    // through and friend keeps its earlier value, 0 at first.
                    case FIRST:
                        friend = 0;
                        break;
                    case SECOND:
                        friend = 1;
                        break;
                    case THIRD:
                        friend = 2;
                        break;
                    case FOURTH:
                        friend = 3;
                        break;
                    case FIFTH:
                        friend = 4;
                        break;
                }
                map.put("friend",friend+"");
                map.put("tag","");
                //是否允许评论
                map.put("noreply",commonflag+"");
                //指定好友的UID
                map.put("target_ids",friendtags);
                //是否产生动态
                map.put("makefeed",dtflag+"");
                // 日志中不输出查看密码
                Map<String, String> logMap = new HashMap<String, String>(map);
                // The password is removed only from a copy used for logging; the map actually sent
                // still contains it.
                logMap.remove("password");
                CINAPP.getInstance().logE("postLog",MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(logMap)));
                // Passes the map through getMethodPostMap before Volley form-encodes it as the
                // POST body.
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
        // Unregisters to match the registration in afterView.
        EventBus.getDefault().unregister(this);
    }

    /**********************************
     * 设置指定好友后返回数据
     *********************************/
    @Override
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventMainThread(FirstEvent event) {
        // Only USER_LOG_FRIEND events are handled. Their code carries the chosen friend ids and
        // their classid carries the display names. Because of POSTING mode, this runs on whichever
        // thread posted the event.
        if (event.getMsg().equals("USER_LOG_FRIEND")){
            friendtags = "";
            friendnames = "";

            friendtags = event.getCode();
            friendnames = event.getClassid();
            tv_friend.setText("当前指定好友:"+friendnames);
            CINAPP.getInstance().logE("postLog",friendtags);
        }
    }
}
