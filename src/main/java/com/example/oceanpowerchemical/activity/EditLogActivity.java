/*
 * Edits an existing blog entry, identified by blodid. On startup it loads the entry's title,
 * content, category list, visibility options, password and chosen friends from the server, then
 * fills the form and both spinners from that response. The edited values go back in a POST.
 * initSpinner and initFriend run only from the getEditInfo response, because they read the arrays
 * and selected positions it fills. Visibility is kept as its label text in friendname and becomes
 * a numeric code only when the POST parameters are built. Friends chosen on the picker screen
 * arrive through EventBus and are appended to friendtags.
 */
package com.example.oceanpowerchemical.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.example.oceanpowerchemical.model.LogEditData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;
import com.example.oceanpowerchemical.widget.ReSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(R.layout.activity_postlog_layout)
public class EditLogActivity extends SlidingActivity {

    /**
     * Id of the entry being edited, taken from the launching intent; it is sent both when loading
     * and when saving.
     */
    @Extra
    public int blodid;
    @ViewById
    public MyTitleBar myTitleBar;
    @ViewById
    public EditText post_title, edt_content;
    @ViewById
    public ReSpinner classify_spinner, provicy_spinner;
    @ViewById
    public CheckBox rb_comment, rb_dongtai;
    @ViewById
    public TextView tv_createclassify, tv_friend;

    /**
     * Password dialog; the first getEditDialog call creates it, and later calls re-show it instead
     * of rebuilding it.
     */
    public AlertDialog builder;
    public RequestQueue requestQueue;
    public InputMethodManager imm;
    public boolean isEdit = false;
    public List<LogEditData.DataBean.DataClassBean> mList = new ArrayList<>();
    public List<LogEditData.DataBean.FriendBean> mFlist = new ArrayList<>();
    public List<String> spinnerList = new ArrayList<>();
    public List<String> friendList = new ArrayList<>();
    public String[] spinnerItems, friendItems;
    public String friendname = "";
    /**
     * Stays true until the visibility spinner's first selection event, so the preselection made in
     * initFriend does not open the friend picker or the password dialog.
     */
    public boolean isFirst = true;
    /**
     * Viewing password: loaded from the server, replaced from the dialog, and put into every POST
     * whatever the visibility.
     */
    public String password = "";
    /**
     * classid is the chosen category id, sPosition and fPosition are the server-marked entries
     * used to preset the two spinners, and friend is the numeric visibility code computed in
     * getParams.
     */
    public int classid, sPosition, fPosition, friend;
    /**
     * Both hold 0 or 1 and mirror the two checkboxes; commonflag is posted as noreply and dtflag
     * as makefeed.
     */
    public int commonflag = 0, dtflag = 0;//默认不发动态
    /**
     * Visibility labels in the order of their numeric codes 0 to 4, as assigned in getParams.
     */
    public final String FIRST = "全站用户可见";
    public final String SECOND = "仅好友可见";
    public final String THIRD = "指定好友可见";
    public final String FOURTH = "仅自己可见";
    public final String FIFTH = "凭密码可见";

    @AfterViews
    public void afterView() {
        myTitleBar.setTitle("编辑日志");
        findViewById(R.id.myTitleBar).setVisibility(View.GONE);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        requestQueue = CINAPP.getInstance().getRequestQueue();
        getEditInfo();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Save handler. It runs four checks in order: password visibility without a password,
        // empty title, empty content, and chosen-friends visibility without any friend. The first
        // failing check prompts the user and returns before postLog.
        myTitleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (friendname.equals("凭密码可见") && TextUtils.isEmpty(password)) {
                    getEditDialog();
                    showToast("请输入查看密码");
                    return;
                }
                if (AndroidTool.checkIsNull(post_title)) {
                    showToast("请输入日志标题");
                    return;
                }
                if (AndroidTool.checkIsNull(edt_content)) {
                    showToast("请输入日志内容");
                    return;
                }
                // With no friend ids yet, the picker screen opens, and its selections come back
                // through onEventMainThread.
                if (friendname.equals("指定好友可见") && TextUtils.isEmpty(friendtags)) {
                    Intent intent = new Intent(EditLogActivity.this, UserLogFriendActivity.class);
                    startActivity(intent);
                    showToast("请选择指定的好友");
                    return;
                }
                postLog();
            }
        });
    }

    /**
     * Runs only after getEditInfo has filled spinnerItems and mList in the same order, so a
     * spinner position indexes the matching category.
     */
    public void initSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_select, spinnerItems);
        adapter.setDropDownViewResource(R.layout.item_drop);
        classify_spinner.setAdapter(adapter);
        classify_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                if (spinnerItems.length == 0) {
                    AndroidTool.showToast(EditLogActivity.this, "请稍后操作");
                    return;
                }
                // Example: choosing position 2 sets classid to the id of the third category in the
                // server response.
                classid = mList.get(position).getClassid();
                CINAPP.getInstance().logE("postLog", classid + "");
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // Preselects the category the server marked as selected.
        classify_spinner.setSelection(sPosition);
    }

    public void initFriend() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_select, friendItems);
        adapter.setDropDownViewResource(R.layout.item_drop);
        provicy_spinner.setAdapter(adapter);
        provicy_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                if (friendItems.length == 0) {
                    AndroidTool.showToast(EditLogActivity.this, "请稍后操作");
                    return;
                }
                // friendname stores the label text, not an index; getParams later maps it to the
                // numeric code.
                friendname = friendItems[position];
                if (friendname.equals("指定好友可见")) {
                    tv_friend.setVisibility(View.VISIBLE);
                    // The first event comes from the preselection below, so only later choices
                    // open the friend picker.
                    if (isFirst) {
                        isFirst = false;
                    } else {
                        //跳转好友列表
                        Intent intent = new Intent(EditLogActivity.this, UserLogFriendActivity.class);
                        startActivity(intent);
                    }
                } else if (friendname.equals("凭密码可见")) {
                    tv_friend.setVisibility(View.GONE);
                    //输入密码
                    if (isFirst) {
                        isFirst = false;
                    } else {
                        getEditDialog();
                    }
                } else {
                    tv_friend.setVisibility(View.GONE);
                    // isFirst is cleared here as well, so after any first selection, a later
                    // switch to the friend or password option opens its picker or dialog.
                    isFirst = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Preselects the visibility the server marked as selected.
        provicy_spinner.setSelection(fPosition);
    }

    /**
     * Asks for the viewing password. The button listeners are replaced after show(), so an empty
     * field keeps the dialog open instead of letting it close automatically. Both buttons hide the
     * soft keyboard.
     */
    public void getEditDialog() {
        TextView tvTitle = new TextView(this);
        tvTitle.setText("请设置查看密码");
        tvTitle.setTextSize(16);
        tvTitle.setPadding(30, 20, 10, 10);
        tvTitle.setTextColor(getResources().getColor(R.color.tv_main));
        View getConfirm = getLayoutInflater().inflate(R.layout.custom_dialog_change_quantity, null, false);
        final EditText et = (EditText) getConfirm.findViewById(R.id.et_qty);
        if (TextUtils.isEmpty(password)) {
            et.setText("");
        } else {
            et.setText(password);
        }
        if (builder == null) {
            builder = new AlertDialog.Builder(this).setCustomTitle(tvTitle).setView(getConfirm).setPositiveButton("确定", null).setNegativeButton("取消", null).show();
            Button btn = builder.getButton(AlertDialog.BUTTON_POSITIVE);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AndroidTool.checkIsNull(et)) {
                        showToast("请输入密码");
                        return;
                    }
                    // Stored trimmed; postLog sends this value later.
                    password = et.getText().toString().trim();
                    builder.cancel();
                    imm.hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });
            Button btn2 = builder.getButton(AlertDialog.BUTTON_NEGATIVE);
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imm.hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    builder.cancel();
                }
            });
        } else {
            builder.show();
        }
    }


    /**
     * Loads the entry's current data with a GET and fills the form. A parse failure or network
     * error only shows the generic error message. Each spinner is set up only if the response
     * contains at least one option for it.
     */
    public void getEditInfo() {
        String url = "https://api.example/index.php/api/Home_Blog/getUpdateDetals?user_id=" + CINAPP.getInstance().getUId() + "&blogid=" + blodid;
        CINAPP.getInstance().logE("编辑日志数据", CINAPP.getInstance().getMethodGETUrl(url));
        final StringRequest stringRequest2post = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("编辑日志数据", arg0);
                LogEditData data = MyTool.GsonToBean(arg0, LogEditData.class);
                if (data == null) {
                    AndroidTool.showToast(EditLogActivity.this, getResources().getString(R.string.error_message));
                } else {
                    // Only a success code fills the form; any other code leaves it unchanged
                    // without a message.
                    if (data.getCode() == Constant.Success) {
                        if (data.getData().getNoreply() == 0) {
                            rb_comment.setChecked(false);
                        } else {
                            rb_comment.setChecked(true);
                        }
                        // friendtags and friendnames start from the friends already chosen for
                        // this entry; getCheckedNames also writes them into tv_friend.
                        friendtags = getCheckedIds(data.getData().getFriend_user());
                        friendnames = getCheckedNames(data.getData().getFriend_user());
                        post_title.setText(data.getData().getSubject());
                        edt_content.setText(data.getData().getMessage());
                        password = data.getData().getPassword();
                        if (data.getData().getData_class().size() > 0) {
                            mList.clear();
                            spinnerList.clear();
                            mList.addAll(data.getData().getData_class());
                            // If several categories are marked selected, the last one wins. If
                            // none is marked, sPosition keeps its current value, and classid is
                            // set only when the spinner reports a selection.
                            for (int i = 0; i < mList.size(); i++) {
                                spinnerList.add(mList.get(i).getClassname());
                                if (mList.get(i).getSelected() == 1) {
                                    sPosition = i;
                                    classid = mList.get(i).getClassid();
                                }
                            }

                            spinnerItems = spinnerList.toArray(new String[spinnerList.size()]);
                            initSpinner();
                        }
                        //可见性
                        if (data.getData().getFriend().size() > 0) {
                            mFlist.clear();
                            mFlist.addAll(data.getData().getFriend());
                            // friendname is set here before initFriend runs, so the tv_friend
                            // check below and postLog see the server's choice before the spinner
                            // reports anything.
                            for (int j = 0; j < mFlist.size(); j++) {
                                friendList.add(mFlist.get(j).getName());
                                if (mFlist.get(j).getSelected() == 1) {
                                    fPosition = j;
                                    friendname = mFlist.get(j).getName();
                                }
                            }

                            friendItems = friendList.toArray(new String[friendList.size()]);
                            initFriend();
                        }
                        // The friend label shows only for the chosen-friends option.
                        if (friendname.equals("指定好友可见")) {
                            tv_friend.setVisibility(View.VISIBLE);
                        } else {
                            tv_friend.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("创建日志分类", error.toString());
                AndroidTool.showToast(EditLogActivity.this, getResources().getString(R.string.error_message));
            }
        });
        // Each attempt gets a 5500 ms timeout, with up to 3 retries; a backoff multiplier of 1
        // keeps the timeout from growing between attempts.
        stringRequest2post.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1f));
        // Falls back to the application's queue if the field is still null.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest2post);
    }

    /**
     * Comma-separated chosen friend ids, sent as target_ids, and their names, shown in tv_friend,
     * kept in the same order.
     */
    public String friendtags = "", friendnames = "";

    /*返回UID string*/
    public String getCheckedIds(List<LogEditData.DataBean.FriendUserBean> beanList) {
        String str = "";
        for (LogEditData.DataBean.FriendUserBean bean : beanList) {
            str += bean.getUid() + ",";
        }
        if (str.length() > 0)
            str = str.substring(0, str.length() - 1);
        return str;
    }

    /*返回name string*/
    public String getCheckedNames(List<LogEditData.DataBean.FriendUserBean> beanList) {
        String stnames = "";
        for (LogEditData.DataBean.FriendUserBean bean : beanList) {
            stnames += bean.getUsername() + ",";
        }
        if (stnames.length() > 0)
            stnames = stnames.substring(0, stnames.length() - 1);
        //在此显示当前好友
        tv_friend.setText("当前指定好友:" + stnames);
        return stnames;
    }

    /**
     * commonflag mirrors rb_comment and is posted as noreply, the same field getEditInfo reads to
     * set the checkbox.
     */
    @CheckedChange
    public void rb_comment() {
        if (rb_comment.isChecked()) {
            commonflag = 1;
        } else {
            commonflag = 0;
        }
    }

    @CheckedChange
    public void rb_dongtai() {
        if (rb_dongtai.isChecked()) {
            dtflag = 1;//发布动态
        } else {
            dtflag = 0;
        }
    }

    /**
     * Sends the edited entry as a POST. Volley calls getParams when the queue sends the request,
     * so the parameters reflect the form at that moment.
     */
    private void postLog() {
        final StringRequest stringRequest2post = new StringRequest(Request.Method.POST, "https://api.example/index.php/api/Home_Blog/updateBlog", new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("postLog arg0 = " + arg0);
                ReturnData data = MyTool.GsonToBean(arg0, ReturnData.class);
                if (data == null) {
                    showErrorMsg();
                } else {
                    // On success, it posts the userLogRefresh event and then closes the screen.
                    if (data != null && data.getCode() == Constant.Success) {
                        showToast(data.getMsg());
                        EventBus.getDefault().post(new FirstEvent("userLogRefresh", ""));
                        finish();
                        imm.hideSoftInputFromWindow(edt_content.getWindowToken(), 0);
                    } else {
                        showToast(data.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only logged: no message is shown, and the screen stays
                // open.
                CINAPP.getInstance().logE("postLog", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("blogid", blodid + "");
                map.put("subject", post_title.getText().toString());
                map.put("message", edt_content.getText().toString());
                map.put("password", password);
                map.put("classid", classid + "");
                // Maps the label to the server's code; for example, the password option gives 4. A
                // label that matches no case leaves friend at its previous value, initially 0.
                switch (friendname) {
                    case "全站用户可见":
                        friend = 0;
                        break;
                    case "仅好友可见":
                        friend = 1;
                        break;
                    case "指定好友可见":
                        friend = 2;
                        break;
                    case "仅自己可见":
                        friend = 3;
                        break;
                    case "凭密码可见":
                        friend = 4;
                        break;
                }
                map.put("friend", friend + "");
                map.put("tag", "");
                map.put("noreply", commonflag + "");
                map.put("target_ids", friendtags);
                map.put("makefeed", dtflag + "");
                return CINAPP.getInstance().getMethodPostMap(map);
            }

        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest2post);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in afterView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The subscription is sticky, so an event posted before registration is still delivered, and
     * it runs on the posting thread. Each USER_LOG_FRIEND event appends its code to the id list
     * and its classid to the name list. For example, friendtags "5" plus code 9 gives "5,9", while
     * an empty list gives just "9".
     */
    @Override
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventMainThread(FirstEvent event) {
        if (event.getMsg().equals("USER_LOG_FRIEND")) {
            friendtags += (TextUtils.isEmpty(friendtags) ? "" : ",") + event.getCode();
            friendnames += (TextUtils.isEmpty(friendnames) ? "" : ",") + event.getClassid();
            tv_friend.setText("当前指定好友:" + friendnames);
            CINAPP.getInstance().logE("postLog", friendtags);
        }
    }
}
