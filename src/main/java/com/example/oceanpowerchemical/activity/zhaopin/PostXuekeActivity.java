/*
 * Collects a contact name, a company name and a phone number, confirms them in a dialog and posts
 * them to a server with Volley. The submit button stays disabled until the text-change callback
 * reports true; pressing it builds or refreshes the confirmation dialog. Confirming queues a POST
 * whose endpoint depends on keyType and whose parameters are read from the fields when the request
 * is sent. A successful reply shows a message dialog that closes the screen, a rejected one shows
 * the server's message, and an unparsable reply or network error shows a generic error.
 */
package com.example.oceanpowerchemical.activity.zhaopin;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_postxueke_layout)
public class PostXuekeActivity extends SlidingActivity {

    /**
     * Created on the first submit and reused afterwards; tv1 to tv3, btn1 and btn2 are set only
     * once it exists.
     */
    public Dialog pinfenDialog;
    public TextView tv1, tv2, tv3;
    public Button btn1, btn2;
    @ViewById
    public Button btn_post;
    @ViewById
    public EditText et_lxr, et_qy, et_phone;
    /**
     * Selects the endpoint in PostZhaopin and is filled from the launching intent's extras.
     */
    @Extra
    public String keyType;
    /**
     * Taken from the application object in afterView and fetched again in PostZhaopin if it is
     * still null.
     */
    public RequestQueue requestQueue;

    @AfterViews
    public void afterView() {
        // afterView runs after the click listener is attached, and attaching a listener makes an
        // Android view clickable, so this call is what leaves the button disabled at first.
        btn_post.setClickable(false);
        requestQueue = CINAPP.getInstance().getRequestQueue();
        new EditTextCheckUtil.textChangeListener(btn_post).addAllEditText(et_lxr, et_qy, et_phone);
        EditTextCheckUtil.setChangeListener(new IEditTextChangeListener() {
            @Override
            public void textChange(boolean textAllHasData) {
                // True enables the button with the blue background and white text; false makes it
                // unclickable again with grey text and the other background.
                if (textAllHasData) {
                    btn_post.setClickable(true);
                    btn_post.setBackgroundResource(R.drawable.corner_bg_blue);
                    btn_post.setTextColor(Color.WHITE);
                } else {
                    btn_post.setClickable(false);
                    btn_post.setTextColor(getResources().getColor(R.color.grey2));
                    btn_post.setBackgroundResource(R.drawable.login_bg2);
                }
            }
        });
    }

    @Click(R.id.btn_post)
    public void btn_post() {
        showPingfenDialog();
    }

    private void showPingfenDialog() {
        // The dialog is built once. Its summary lines are refreshed from the fields on every
        // call, and the request reads the fields again when it is sent.
        if (pinfenDialog == null) {
            View view = LayoutInflater.from(this).inflate(
                    R.layout.dialog_createxueke_layout, null);
            tv1 = (TextView) view.findViewById(R.id.tv1);
            tv2 = (TextView) view.findViewById(R.id.tv2);
            tv3 = (TextView) view.findViewById(R.id.tv3);
            btn1 = (Button) view.findViewById(R.id.btn_post);
            btn2 = (Button) view.findViewById(R.id.btn_cancel);
            pinfenDialog = new Dialog(this, R.style.DialogTheme);
            pinfenDialog.setContentView(view);
            pinfenDialog.setCanceledOnTouchOutside(true);
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Queuing is asynchronous, so the dialog closes at once and the reply is
                    // handled later in the response listener.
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
        tv1.setText("联系人：" + et_lxr.getText().toString());
        tv2.setText("专长：" + et_qy.getText().toString());
        tv3.setText("联系电话：" + et_phone.getText().toString());
        // Keeps a second tap from showing an already visible dialog again; the summary text above
        // is refreshed either way.
        if (!pinfenDialog.isShowing()) {
            pinfenDialog.show();
        }
        Window dialogWindow = pinfenDialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 获取屏幕宽度，对话框占其 80%
        WindowManager.LayoutParams p = pinfenDialog.getWindow()
                .getAttributes();
        p.width = pinfenDialog.getWindow().getWindowManager()
                .getDefaultDisplay().getWidth();
        // The width is 80% of the display width, truncated: a 1080-pixel-wide display gives 864
        // pixels, while the height wraps the content.
        dialogWindow.setLayout((int) (0.8 * p.width),
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void PostZhaopin() {
        CINAPP.getInstance().logE("HfsActivity= ", "https://app.example/index.php/api/Talking_skill_recruit/createRecruitPost");
        // Only the exact string AddHuafushi picks the first endpoint; a null or any other keyType,
        // including a missing extra, uses the second.
        String url = "AddHuafushi".equals(keyType) ? "https://app.example/index.php/api/enterprise_entry/addHuafushi"
                : "https://app.example/index.php/api/User/createHFSSystem";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        CINAPP.getInstance().logE("HfsActivity", result);
                        // A null parse result shows the generic error, a code equal to
                        // Constant.Success shows the server message in a dialog, and any other
                        // code shows it as a toast.
                        ReturnData returnData = MyTool.GsonToBean(result, ReturnData.class);
                        if (returnData == null) {
                            showErrorMsg();
                        } else if (returnData.getCode() == Constant.Success) {
                            showDialog(returnData.getMsg());
                        } else {
                            showToast(returnData.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures are logged and the generic error is shown.
                CINAPP.getInstance().logE("PostZhaopin", volleyError.toString());
                showErrorMsg();
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("tel", et_phone.getText().toString().trim());
                map.put("name", et_lxr.getText().toString().trim());
                map.put("company_name", et_qy.getText().toString().trim());
                Map<String, String> paramsMap = CINAPP.getInstance().getMethodPostMap(map);
                CINAPP.getInstance().logE("HfsActivity ", CINAPP.transMapToString(paramsMap));
                return paramsMap;
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    private void showDialog(String msgString) {
        // Turns each backslash followed by n in the server text into a real line break, so a
        // message sent with that two-character sequence shows on two lines.
        String msg = msgString.replace("\\n", "\n");
        CINAPP.getInstance().logE("HfsActivity", msg);
        Dialog dialog = new MyDialog(this, R.style.MyDialogStyle, "提示", msg, "", "确定"
                , new OnCustomDialogListener() {
            // Both confirming and cancelling this dialog finish the activity; the negative action
            // does nothing.
            @Override
            public void doPositive() {
                finish();
            }

            @Override
            public void doNegative() {

            }
        });
        dialog.show();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the confirmation dialog's window from outliving the activity.
        if (pinfenDialog != null && pinfenDialog.isShowing()) {
            pinfenDialog.dismiss();
        }
    }
}
