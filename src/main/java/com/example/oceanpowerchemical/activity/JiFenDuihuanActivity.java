/*
 * Lets the signed-in user convert the extcredits3 balance into an amount typed in
 * et_duihuan_jifen, at ten units of extcredits3 per unit entered. onCreate binds views, wires
 * listeners and builds one reusable dialog. userInfo then fetches the balances; its response sets
 * extBean and fills the labels through initData. The text watcher caps the input against extBean
 * and mirrors the cost in et_duihuan_caifu. The button posts the exchange in duihuan, whose
 * response fills the dialog and starts a five-second countdown on handler that closes it, while
 * recharging from the dialog returns through onActivityResult, which reloads the balances.
 */
package com.example.oceanpowerchemical.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.UserInfoData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.KeyboardLayout;

import java.util.HashMap;
import java.util.Map;

public class JiFenDuihuanActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.main_ll)
    public KeyboardLayout main_ll;

    @BindView(R.id.ll_scroll)
    public ScrollView ll_scroll;

    @BindView(R.id.tv_chongzhi)
    public TextView tv_chongzhi;

    @BindView(R.id.tv_dengji)
    public TextView tv_dengji;

    @BindView(R.id.tv_jifen)
    public TextView tv_jifen;

    @BindView(R.id.tv_caifu_num)
    public TextView tv_caifu_num;

    @BindView(R.id.tv_tieshu_num)
    public TextView tv_tieshu_num;

    @BindView(R.id.tv_weiwang_num)
    public TextView tv_weiwang_num;

    @BindView(R.id.tv_meili_num)
    public TextView tv_meili_num;

    @BindView(R.id.tv_gongxian_num)
    public TextView tv_gongxian_num;

    @BindView(R.id.tv_haichuanbi_num)
    public TextView tv_haichuanbi_num;

    @BindView(R.id.tv_xianhua_num)
    public TextView tv_xianhua_num;

    @BindView(R.id.tv_jifen_duihuan)
    public TextView tv_jifen_duihuan;

    @BindView(R.id.et_duihuan_jifen)
    public EditText et_duihuan_jifen;

    @BindView(R.id.et_duihuan_caifu)
    public EditText et_duihuan_caifu;

    public InputMethodManager imm;//输入法管理
    public RequestQueue requestQueue;

    public PopupWindow photoPop;
    /**
     * Last balances loaded by userInfo; null until the first successful response, and while null
     * the watcher applies no cap.
     */
    public UserInfoData.InfoBean extBean;

    /**
     * One dialog built by dialogInit and reused for both the shortage notice and the exchange
     * result; the views below come from its layout, and each caller toggles which button rows and
     * separators show.
     */
    public Dialog dialog;
    public TextView title, dialog_btn_cancel, dialog_btn_chongzhi, dialog_btn_close;
    public LinearLayout ll_btn_cancel, ll_btn_chongzhi, ll_btn_close, ll_sep1, ll_sep2;
    public TextView tv_num;

    /**
     * Order matters: binding must come before init, which touches bound views, and init creates
     * requestQueue before userInfo queues the first request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jifen_duihuan);
        ButterKnife.bind(this);
        init();
        userInfo(CINAPP.getInstance().getUId());

        addLayoutListener();//监听键盘的隐藏和出现
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Stops the countdown so no queued message touches the dialog after destruction, cancels every
     * pending request (the filter accepts all) so no response listener runs on a finished
     * activity, and dismisses the dialog so its window is not leaked.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        dialog.dismiss();
        super.onDestroy();
    }

    private void init() {
        requestQueue = Volley.newRequestQueue(this);
        tvTitle.setText("财富兑换积分");
        tv_chongzhi.setText(Html.fromHtml(getString(R.string.jifen_me_chongzhi_info)));

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et_duihuan_jifen.addTextChangedListener(editclick);
        tv_jifen_duihuan.setOnClickListener(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        et_duihuan_jifen.clearFocus();

        // Clearing a lone "0" on focus lets typing start without a leading zero.
        et_duihuan_jifen.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b && et_duihuan_jifen.getText().toString().equals("0")) {
                    et_duihuan_jifen.setText("");
                }
            }
        });

        dialogInit();

        // Deferred 100 ms so the scroll back to the top runs after the first layout has set the
        // scroll range.
        ll_scroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_scroll.smoothScrollTo(0, 0);
            }
        }, 100);
    }

    /**
     * Normalizes the typed amount and keeps it within what the balance allows. Its own setText
     * calls re-enter afterTextChanged before the outer call continues, so each branch must leave
     * text the nested pass accepts: "0" becomes empty, which the nested pass treats as 0, and
     * "007" becomes "7" while the outer pass still parses "007" as 7.
     */
    public TextWatcher editclick = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String send = et_duihuan_jifen.getText().toString();
            if (send == null || "".equals(send)) {
                send = "0";
            } else if (send.equals("0")) {
                et_duihuan_jifen.setText("");
            } else {
                if (send.length() > 1 && send.startsWith("0")) {
                    long zhengshu = Long.parseLong(send);
                    et_duihuan_jifen.setText(zhengshu + "");
                }
            }
            long zhengshu = Long.parseLong(send);
            // With extBean.getExtcredits3() at 120 the limit is 12. Typing 15 rewrites the field
            // to "12", after which the nested pass sets et_duihuan_caifu to 120, and shows the
            // shortage dialog with the recharge and close buttons plus a toast naming 12. Below
            // the limit, et_duihuan_caifu shows ten times the amount, so 7 gives 70.
            if (extBean != null && zhengshu > (extBean.getExtcredits3() / 10)) {
                et_duihuan_jifen.setText((extBean.getExtcredits3() / 10) + "");
                title.setText("抱歉，您的财富不足，请充值财富");
                ll_btn_cancel.setVisibility(View.GONE);
                ll_btn_chongzhi.setVisibility(View.VISIBLE);
                ll_btn_close.setVisibility(View.VISIBLE);
                ll_sep1.setVisibility(View.GONE);
                ll_sep2.setVisibility(View.GONE);
                // Removing both countdown messages keeps a running exchange-result countdown from
                // dismissing this dialog.
                handler.removeMessages(1);
                handler.removeMessages(2);
                dialog.show();
                showToast("最多只能兑换" + (extBean.getExtcredits3() / 10) + "积分");
            } else {
                et_duihuan_caifu.setText((zhengshu * 10) + "");
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_jifen_duihuan://兑换积分
                // Stays disabled until duihuan's response or error listener re-enables it, so
                // repeat taps cannot queue a second exchange while one is pending.
                tv_jifen_duihuan.setClickable(false);
                imm.hideSoftInputFromWindow(et_duihuan_jifen.getWindowToken(), 0);
                duihuan();
                break;
        }
    }

    /**
     * 监听键盘的隐藏和出现
     */
    public void addLayoutListener() {
        // On each keyboard show reported by KeyboardLayout, the scroll view moves to its end.
        main_ll.setKeyboardListener(new KeyboardLayout.KeyboardLayoutListener() {
            @Override
            public void onKeyboardStateChanged(boolean isActive, int keyboardHeight) {
                CINAPP.getInstance().logE("onKeyboardStateChanged", "isActive:" + isActive +
                        " keyboardHeight:" + keyboardHeight);
                if (isActive) {
                    scrollToBottom();//滚动到底部
                }
            }
        });
    }

    private void scrollToBottom() {
        ll_scroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The target lies past the content's end; smoothScrollTo clamps to the maximum
                // scroll, so the view lands fully at the bottom.
                ll_scroll.smoothScrollTo(0, ll_scroll.getBottom() + WindowUtils.dp2px(JiFenDuihuanActivity.this, 48));
            }
        }, 100);
    }

    /**
     * Reloads balances for any request and result code, including a recharge the user backed out
     * of.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("requestCode= " + requestCode, " resultCode = " + resultCode);
        userInfo(CINAPP.getInstance().getUId());
    }

    /**
     * 用户信息
     */
    private void userInfo(int user_id) {
        // A uid of 0 is treated as no signed-in user: the toast shows and nothing is queued.
        if (user_id == 0) {
            showToast("获取用户信息出错！");
            return;
        }
        String url = "https://apptop.forum.example/index.php/api/User/userInfo?user_id=" + user_id
                + "&from_uid=" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("UserInfoActivity userInfo", response);
                        // Parsed first as ReturnData only to check the code, then again as
                        // UserInfoData for the payload. extBean is set before initData so the
                        // watcher's cap uses the fresh balance.
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (null != returnData && returnData.getCode() == Constant.Success) {
                            UserInfoData userInfoData = MyTool.GsonToBean(response, UserInfoData.class);
                            extBean = userInfoData.getData();
                            initData(extBean);
                        } else {
                            showToast(getResources().getString(R.string.error_message));
                        }
                    }
                }, new Response.ErrorListener() {
            // Network errors are only logged; the labels and extBean keep their previous values.
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("UserInfoActivity userInfo", error.toString());
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Writes each balance into its label; extcredits7 has no label here.
     */
    public void initData(UserInfoData.InfoBean extBean) {
        tv_dengji.setText("现有等级：" + extBean.getGrouptitle());
        tv_jifen.setText("现有积分" + extBean.getCredits());

        tv_tieshu_num.setText(extBean.getExtcredits1() + "");
        tv_weiwang_num.setText(extBean.getExtcredits2() + "");
        tv_caifu_num.setText(extBean.getExtcredits3() + "");
        tv_meili_num.setText(extBean.getExtcredits4() + "");
        tv_gongxian_num.setText(extBean.getExtcredits5() + "");
        tv_haichuanbi_num.setText(extBean.getExtcredits6() + "");
        tv_xianhua_num.setText(extBean.getExtcredits8() + "");
    }

    /**
     * Posts the exchange. The amount is read from et_duihuan_jifen when the button is tapped,
     * before the request is queued.
     */
    private void duihuan() {
        final String jifenText = et_duihuan_jifen.getText().toString();
        String url = "https://bbs.forum.example/home_app.php?mod=exchange";
        CINAPP.getInstance().logE("duihuan", " url = " + url);
        // On success both fields are reset and balances reloaded; writing "0" to et_duihuan_jifen
        // makes the watcher empty it. Otherwise the dialog shows the server message, or a fixed
        // error text when the response does not parse or getMsg throws.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("duihuan", response);
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (returnData != null && returnData.getCode() == Constant.Success) {
                            title.setText("恭喜您，兑换成功！\n稍后您的等级会有变化，请随时留意");
                            et_duihuan_jifen.setText("0");
                            et_duihuan_caifu.setText("0");
                            userInfo(CINAPP.getInstance().getUId());
                        } else if (returnData != null) {
                            try {
                                title.setText(returnData.getMsg());
                            } catch (Exception e) {
                                title.setText("返回数据出错");
                            }
                        } else {
                            title.setText("返回数据出错");
                        }
                        // Every outcome shows the result layout (cancel button with both
                        // separators), then restarts the countdown: stale messages are removed,
                        // recLen is reset to 5, and message 2 is sent after one second.
                        ll_btn_cancel.setVisibility(View.VISIBLE);
                        ll_btn_chongzhi.setVisibility(View.GONE);
                        ll_btn_close.setVisibility(View.GONE);
                        ll_sep1.setVisibility(View.VISIBLE);
                        ll_sep2.setVisibility(View.VISIBLE);
                        dialog.show();
                        handler.removeMessages(1);
                        handler.removeMessages(2);
                        recLen = 5;
                        tv_num.setText(recLen + "s");
                        Message message = handler.obtainMessage(2);
                        handler.sendMessageDelayed(message, 1000);
                        tv_jifen_duihuan.setClickable(true);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("duihuan", error.toString());
                tv_jifen_duihuan.setClickable(true);
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // An empty amount is sent as 0; parsing and reformatting drops leading zeros, so
                // "012" goes out as 12.
                String jifen = jifenText;
                if (jifen == null || "".equals(jifen))
                    jifen = "0";
                long zhengshu = Long.parseLong(jifen);

                Map<String, String> map = new HashMap<String, String>();
                map.put("exchangeamount", zhengshu + "");
                map.put("tocredits", "4");
                map.put("fromcredits", "3");
                map.put("uid", CINAPP.getInstance().getUId() + "");

                CINAPP.getInstance().logE("duihuan", MyTool.MapToString(map));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Drives the dialog's countdown on the main thread. Message 2 starts it and clears isClose.
     * Each message 1 decrements recLen and reschedules itself until recLen reaches 0, then
     * dismisses the dialog. Trace from duihuan: "5s" is shown, then "4s" at one second (message
     * 2), then 3s, 2s, 1s, and "0s" at five seconds with the dialog closed.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // While isClose is true, a pending tick ends the countdown without touching
                    // the dialog.
                    if (isClose)
                        return;
                    recLen--;
                    tv_num.setText(recLen + "s");
                    if (recLen > 0) {
                        Message message1 = handler.obtainMessage(1);
                        handler.sendMessageDelayed(message1, 1000);
                    } else {
                        dialog.dismiss();
                    }
                    break;
                case 2:
                    isClose = false;
                    recLen--;
                    tv_num.setText(recLen + "s");
                    Message message2 = handler.obtainMessage(1);
                    handler.sendMessageDelayed(message2, 1000);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Seconds left on the dialog's countdown; duihuan resets it to 5 before each run.
     */
    public int recLen = 5;
    public boolean isClose = false;

    /**
     * Builds the single dialog and keeps its views in fields for the watcher and duihuan, which
     * only show it and toggle rows. It must run before balances arrive, since the watcher's cap
     * branch uses these fields once extBean is set.
     */
    private void dialogInit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View view = LayoutInflater.from(this).inflate(R.layout.dalog_item, null);
        title = view.findViewById(R.id.dialog_title);
        dialog_btn_cancel = view.findViewById(R.id.dialog_btn_cancel);
        dialog_btn_chongzhi = view.findViewById(R.id.dialog_btn_chongzhi);
        dialog_btn_close = view.findViewById(R.id.dialog_btn_close);
        ll_btn_cancel = view.findViewById(R.id.ll_btn_cancel);
        ll_btn_chongzhi = view.findViewById(R.id.ll_btn_chongzhi);
        ll_btn_close = view.findViewById(R.id.ll_btn_close);
        ll_sep1 = view.findViewById(R.id.ll_sep1);
        ll_sep2 = view.findViewById(R.id.ll_sep2);
        tv_num = view.findViewById(R.id.tv_num);
        builder.setView(view);
        dialog = builder.create();

        dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Opens the recharge page for the current uid in WebDealingChongZhiActivity, passing url
        // and title extras.
        dialog_btn_chongzhi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String url = "https://bbs.forum.example/plugin.php?id=it618_credits:wap&dotype=recharge&uid="
                        + CINAPP.getInstance().getUId();
                Intent intent = new Intent(JiFenDuihuanActivity.this, WebDealingChongZhiActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "充值财富");
                // Request code 0. onActivityResult reloads the balances after recharging.
                startActivityForResult(intent, 0);
                dialog.dismiss();
            }
        });

        dialog_btn_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
