/*
 * Collects a contact name, company, phone, mail, description and a budget label, previews them in
 * a summary dialog, and posts them as a form request. afterView hands the five fields to a checker
 * that turns the post button on or off. Tapping the post button opens the summary dialog, and its
 * confirm button calls PostZhaopin, which sends the request through the shared Volley queue tagged
 * with this activity. The three checkboxes write yusuan, which is read both for the preview and
 * for the request. A successful reply shows a message dialog that finishes the activity, and
 * onDestroy cancels requests still in flight.
 */
package com.example.oceanpowerchemical.activity.zhaopin;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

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
import com.example.oceanpowerchemical.interfaces.OnCustomDialogListener;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.EditTextCheckUtil;
import com.example.oceanpowerchemical.utils.IEditTextChangeListener;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.MyDialog;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_posthfs_layout)
public class PostHfsActivity extends SlidingActivity {

    /**
     * Assigned by view injection before afterView runs; the same five fields are watched by the
     * checker and read again when the request parameters are built.
     */
    @ViewById
    public EditText et_lxr, et_qy, et_phone, et_mail;
    @ViewById
    public EditText et_description;
    @ViewById
    public Button btn_post;

    @ViewById
    public CheckBox rb_one;
    @ViewById
    public CheckBox rb_two;
    @ViewById
    public CheckBox rb_three;

    /**
     * Selects the endpoint: only the exact value "AddHuafushi" picks the first URL, and any other
     * value, null included, picks the second.
     */
    @Extra
    public String keyType;

    /**
     * Starts as the same label rb_one sets, so a budget value is present even if no checkbox is
     * ever ticked.
     */
    public String yusuan = "五万元以下";
    /**
     * Built on the first tap of the post button and reused after that; tv1 to tv6 and btn1/btn2
     * are views inside it.
     */
    public Dialog pinfenDialog;
    public TextView tv1, tv2, tv3, tv4, tv5, tv6;
    public Button btn1, btn2;
    public RequestQueue requestQueue;

    @AfterViews
    public void afterView() {
        // Disabled at the start, so posting stays impossible until the checker's listener receives
        // true.
        btn_post.setClickable(false);
        requestQueue = CINAPP.getInstance().getRequestQueue();
        // Registers the five fields with a checker bound to btn_post; the listener set just below
        // decides clickability and styling from the boolean the checker reports.
        new EditTextCheckUtil.textChangeListener(btn_post).
                addAllEditText(et_lxr, et_qy, et_phone, et_mail, et_description);
        EditTextCheckUtil.setChangeListener(new IEditTextChangeListener() {
            @Override
            public void textChange(boolean tag) {
                if (tag)
                {
                    btn_post.setClickable(true);
                    btn_post.setBackgroundResource(R.drawable.corner_bg_blue);
                    btn_post.setTextColor(0xffffffff);
                } else
                {
                    btn_post.setClickable(false);
                    btn_post.setTextColor(getResources().getColor(R.color.grey2));
                    btn_post.setBackgroundResource(R.drawable.login_bg2);
                }
            }
        });
    }

    @Click
    public void btn_post() {
        showPingfenDialog();
    }

    private void showPingfenDialog() {
        // Inflation, view lookup and listener setup happen only on the first call; later calls
        // skip straight to refreshing the texts.
        if (pinfenDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_createhfs_layout, null);
            tv1 = view.findViewById(R.id.tv1);
            tv2 = view.findViewById(R.id.tv2);
            tv3 = view.findViewById(R.id.tv3);
            tv4 = view.findViewById(R.id.tv4);
            tv5 = view.findViewById(R.id.tv5);
            tv6 = view.findViewById(R.id.tv6);
            btn1 = view.findViewById(R.id.btn_post);
            btn2 = view.findViewById(R.id.btn_cancel);

            pinfenDialog = new Dialog(this, R.style.DialogTheme);
            pinfenDialog.setContentView(view);
            pinfenDialog.setCanceledOnTouchOutside(true);

            // Dismisses right after queuing the post; the request runs asynchronously, so the
            // dialog closes before any reply arrives.
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PostZhaopin();
                    pinfenDialog.dismiss();
                }
            });


            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pinfenDialog.dismiss();
                }
            });

        }
        // Refresh the summary each time so it matches the current input
        tv1.setText("联系人：" + et_lxr.getText().toString());
        tv2.setText("联系企业：" + et_qy.getText().toString());
        tv3.setText("联系电话：" + et_phone.getText().toString());
        tv4.setText("联系邮箱：" + et_mail.getText().toString());
        tv5.setText("预算金额：" + yusuan);
        tv6.setText("详细需求：" + et_description.getText().toString());
        // Avoids calling show again on a dialog that is already visible.
        if(!pinfenDialog.isShowing()){
            pinfenDialog.show();
        }
        // Sizing is applied after show; setLayout makes the dialog 80% of the display width, e.g.
        // a 1080 px wide display gives 864 px, with the height wrapping the content.
        Window dialogWindow = pinfenDialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = pinfenDialog.getWindow().getAttributes();
        int dialogWidth;
        lp.width = dialogWidth = dialogWindow.getWindowManager().getDefaultDisplay().getWidth();
        dialogWindow.setLayout((int) (dialogWidth * 0.8), LayoutParams.WRAP_CONTENT);
    }

    /**
     * The three handlers make the checkboxes act as a single choice. Ticking one sets yusuan and
     * unticks the other two, and those untick events call their handlers, which do nothing because
     * isChecked is false. Unticking the selected box leaves yusuan at its last label.
     */
    @CheckedChange
    public void rb_one() {
        if (rb_one.isChecked()) {
            yusuan = "五万元以下";
            rb_two.setChecked(false);
            rb_three.setChecked(false);
        }
    }

    @CheckedChange
    public void rb_two() {
        if (rb_two.isChecked()) {
            yusuan = "五万-十万元";
            rb_one.setChecked(false);
            rb_three.setChecked(false);
        }
    }

    @CheckedChange
    public void rb_three() {
        if (rb_three.isChecked()) {
            yusuan = "十万元以上";
            rb_one.setChecked(false);
            rb_two.setChecked(false);
        }
    }

    private void PostZhaopin() {
        CINAPP.getInstance().logE("HfsActivity= ", "https://api.example/index.php/api/Talking_skill_recruit/createRecruitPost");
        // The endpoint is chosen from keyType on every call, so the same screen can post to either
        // endpoint depending on how it was launched.
        String url = "AddHuafushi".equals(keyType) ? "https://api.example/index.php/api/enterprise_entry/addHuafushi" : "https://api.example/index.php/api/User/createHFSSystem";
        StringRequest re = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("HfsActivity", s);
                ReturnData data = MyTool.GsonToBean(s, ReturnData.class);
                // A reply that fails to parse triggers showErrorMsg. A code equal to
                // Constant.Success opens the closing message dialog, and any other code shows the
                // server's msg as a toast while the screen stays open.
                if (data == null)
                    showErrorMsg();
                else if (data.getCode() == Constant.Success) {
                    showDialog(data.getMsg());
                } else
                    showToast(data.getMsg());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Transport failures are only logged here, so the user stays on the form with the
                // input intact.
                CINAPP.getInstance().logE("PostZhaopin", volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("mail", et_mail.getText().toString().trim());
                map.put("tel", et_phone.getText().toString().trim());
                map.put("name", et_lxr.getText().toString().trim());
                map.put("company_name", et_qy.getText().toString().trim());
                map.put("content", et_description.getText().toString().trim());
                map.put("budget", yusuan);
                Map<String, String> p = CINAPP.getInstance().getMethodPostMap(map);
                CINAPP.getInstance().logE("HfsActivity ", CINAPP.transMapToString(p));
                return p;
            }
        };

        // Fetches the queue again if afterView has not set it.
        if (requestQueue == null)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        // The activity is the tag, which lets cancelAll(this) in onDestroy find this request.
        re.setTag(this);
        requestQueue.add(re);
    }

    private void showDialog(String msg) {
        // Turns literal backslash-n sequences in the server message into real line breaks, so
        // "a\\nb" shows as two lines.
        msg = msg.replace("\\n", "\n");
        CINAPP.getInstance().logE("HfsActivity", msg);
        // An empty negative label is passed and doNegative does nothing, so the confirm action is
        // the way out, and it finishes the activity.
        Dialog dia = new MyDialog(this, R.style.MyDialogStyle, "提示", msg, "", "确定", new OnCustomDialogListener() {
            @Override
            public void doPositive() {
                finish();
            }

            @Override
            public void doNegative() {

            }
        });
        dia.show();
        // Cancelling the dialog, for example with back, also finishes the activity, so dismissing
        // it by either route leaves the screen.
        dia.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }

    /**
     * Dismisses the summary dialog so its window does not outlive the activity, and cancels a post
     * still in flight so its answer shows no dialog on the closed screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        requestQueue.cancelAll(this);
        if(pinfenDialog!=null&&pinfenDialog.isShowing())
            pinfenDialog.dismiss();
    }
}
