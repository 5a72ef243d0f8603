/*
 * Collects a feedback form and posts it. The name label and mobile field are prefilled from the
 * app instance, and an EditTextCheckUtil change listener switches the post button's clickability
 * and style as post_name and post_description gain or lose text. On submit, onClick checks the
 * user name, title and description, then addPost sends a form POST through Volley with the fields
 * passed through getMethodPostMap. A success code opens a modal dialog; MyThread counts recLen
 * down through handler and finishes the activity at zero, or sooner if the close button is
 * pressed. btn_online opens a contact dialog, and an EventBus event with a specific message
 * resends the form.
 */
package com.example.oceanpowerchemical.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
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
import com.example.oceanpowerchemical.utils.EditTextCheckUtil;
import com.example.oceanpowerchemical.utils.IEditTextChangeListener;
import com.example.oceanpowerchemical.utils.MyTool;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedbackActivity extends SlidingActivity implements View.OnClickListener {

    public PopupWindow photoPop;
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.btn_post)
    public Button btn_post;
    @BindView(R.id.post_title)
    public TextView post_title;
    @BindView(R.id.post_qq)
    public EditText post_qq;
    @BindView(R.id.post_name)
    public EditText post_name;
    @BindView(R.id.post_mobile)
    public EditText post_mobile;
    @BindView(R.id.post_description)
    public EditText post_description;

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.contact_spinner)
    public Spinner contact_spinner;

    @BindView(R.id.btn_online)
    public TextView btn_online;

    @BindView(R.id.teaching_hint)
    public TextView teaching_hint;

    public ProgressDialog pd;
    public int tid;
    public LinearLayout ll_popup;
    public RequestQueue requestQueue;
    /**
     * Filled from intent extras in onCreate and may be null.
     */
    public String title = "";
    public String ACTION = "";
    public AlertDialog dialog;

    /**
     * Countdown thread started by showPop; the close button interrupts it.
     */
    public Thread myThread;
    public boolean isPdCancel = false;
    /**
     * Request codes compared with code in doNext: 300 dials the first number, and any other value
     * dials the second.
     */
    public static final int CALL_PHONE_REQUEST_CODE1 = 300;
    public static final int CALL_PHONE_REQUEST_CODE2 = 301;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_feed_back);
        ButterKnife.bind(this);
        // The subscription is not sticky, so only events posted while this screen is registered
        // are delivered. addPost still fetches requestQueue itself if it is still null.
        EventBus.getDefault().register(this);
        // The extras are read before init, which uses title for the heading.
        title = getIntent().getStringExtra("title");
        ACTION = getIntent().getStringExtra("ACTION");
        init();
    }

    /**
     * Counts from 5 down to 0. Only handler decrements it, on the main thread, while MyThread
     * reads it to decide when to stop.
     */
    public int recLen = 5;//跳过倒计时提示5秒
    /**
     * Created during field initialisation on the main thread, so handleMessage runs there and may
     * update btn_close. showPop assigns btn_close before starting the thread, so it is set when
     * the first tick arrives.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                recLen--;
                // close_dialog is a format string given the remaining seconds; for example, recLen
                // 4 shows it with "4s".
                btn_close.setText(getString(R.string.close_dialog, recLen + "s"));
            }
            super.handleMessage(msg);
        }
    };

    public ArrayAdapter adapter;
    public InputMethodManager imm;

    /**
     * Dismisses onlineDialog before dialling, so showPopOnline must have created that dialog
     * first.
     */
    @Override
    public void doNext() {
        if (code == CALL_PHONE_REQUEST_CODE1) {
            onlineDialog.dismiss();
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "0000-0000 0000")));
        } else {
            onlineDialog.dismiss();
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "00000000000")));
        }
    }

    public class MyThread implements Runnable {//倒计时线程类  不断的发送消息  以启动倒计时
        @Override
        public void run() {
            while (true) {
                try {
                    // Starting at 5, five one-second sleeps each post a tick, recLen reaches 0,
                    // and the next pass dismisses the dialog and finishes the activity. The loop
                    // exits only at zero or on an interrupt, and any other exception is ignored.
                    if (recLen > 0) {
                        Thread.sleep(1000);
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    } else {
                        dialog.dismiss();
                        finish();
                        return;
                    }
                } catch (InterruptedException e) {
                    // interrupted when the dialog is closed by hand
                    return;
                } catch (Exception e) {
                }
            }
        }
    }


    /**
     * Must run after ButterKnife.bind, because it dereferences the bound views.
     */
    private void init() {
        initDialog();
        // Fetched here, and fetched again in addPost if it is still null.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        btn_post.setOnClickListener(this);
        btn_online.setOnClickListener(this);
        // The spinner's entries come from R.array.contact; getParams logs the selection but does
        // not put it in the form map.
        adapter = ArrayAdapter.createFromResource(this, R.array.contact, R.layout.spinner_item);
        contact_spinner.setAdapter(adapter);
        // TextUtils.isEmpty covers both a missing extra (null) and an empty one.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setText("反馈提交");
        } else {
            tvTitle.setText(title);
        }
        post_title.setText(CINAPP.getInstance().getUserName());
        post_mobile.setText(CINAPP.getInstance().getVMobile());
        // Flag 2 is InputMethodManager.SHOW_FORCED.
        imm.showSoftInput(post_description, 2);

        // Watches post_name and post_description. The listener below receives whether there is
        // content and sets btn_post's clickability, background and text colour.
        new EditTextCheckUtil.textChangeListener(btn_post)
                .addAllEditText(post_name, post_description);
        EditTextCheckUtil.setChangeListener(new IEditTextChangeListener() {
            @Override
            public void textChange(boolean isHasContent) {
                if (isHasContent) {
                    btn_post.setClickable(true);
                    btn_post.setBackgroundResource((R.drawable.corner_bg_blue));
                    btn_post.setTextColor(Color.WHITE);
                } else {
                    btn_post.setClickable(false);
                    btn_post.setTextColor(getResources().getColor(R.color.grey2));
                    btn_post.setBackgroundResource(R.drawable.login_bg2);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                imm.hideSoftInputFromWindow(post_description.getWindowToken(), 0);
                finish();
                break;
            case R.id.btn_post:
                // The button is made unclickable at once so a second tap does nothing, and each
                // early return restores it. After addPost, only a non-success code or a network
                // error makes it clickable again.
                btn_post.setClickable(false);
                // post_title holds the user name from init; when it or post_name is empty, the
                // click returns without a message.
                if (TextUtils.isEmpty(post_title.getText().toString())) {
                    btn_post.setClickable(true);
                    return;
                } else if (TextUtils.isEmpty(post_name.getText().toString())) {
                    btn_post.setClickable(true);
                    return;
                } else if (TextUtils.isEmpty(post_description.getText().toString())) {
                    showToast("请输入问题描述");
                    btn_post.setClickable(true);
                    return;
                }
                imm.hideSoftInputFromWindow(post_description.getWindowToken(), 0);
                addPost();
                break;
            case R.id.btn_online:
                imm.hideSoftInputFromWindow(post_description.getWindowToken(), 0);
                showPopOnline();
                break;
        }

    }

    private void addPost() {

        CINAPP.getInstance().logE("addFeedBack ", "url = " + "https://api.example/index.php/api/User/feedBack");
        // Method 1 is Volley's Request.Method.POST, so getParams supplies the form body.
        StringRequest addhttpr = (new StringRequest(1, "https://api.example/index.php/api/User/feedBack", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                CINAPP.getInstance().logE("addFeedBack", response);
                // A reply that does not parse gives null: a generic error toast is shown and the
                // button stays unclickable.
                ReturnData data = MyTool.GsonToBean(response, ReturnData.class);
                if (data == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else {
                    if (data.getCode() == Constant.Success) {
                        // On success the countdown dialog appears, and it finishes the activity.
                        showPop();
                    } else {
                        showToast(data.getMsg());
                        btn_post.setClickable(true);
                    }
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("addFeedBack", error.toString());
                btn_post.setClickable(true);
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("title", post_name.getText().toString());
                hashMap.put("username", post_title.getText().toString());
                hashMap.put("user_id", "" + CINAPP.getInstance().getUId());
                CINAPP.getInstance().logE("contact_spinner = " + contact_spinner.getSelectedItem().toString());
                hashMap.put("qq", post_qq.getText().toString());
                hashMap.put("mobile", post_mobile.getText().toString());
                hashMap.put("content", post_description.getText().toString());
                // The key title carries post_name and username carries post_title; the six fields
                // pass through getMethodPostMap, and its result becomes the body.
                CINAPP.getInstance().logE("addFeedBack ", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(hashMap)));
                return CINAPP.getInstance().getMethodPostMap(hashMap);
            }
        });

        // Fetches the shared queue again if init left it null.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance()
                    .getRequestQueue();
        }
        requestQueue.add(addhttpr);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the request and result codes.
        CINAPP.getInstance().logE("requestCode= " + requestCode," resultCode = " +resultCode);
    }

    private void initDialog() {
        pd = new ProgressDialog(this);
        // Outside taps do not cancel the dialog, so only a cancel such as the back key reaches the
        // listener and sets isPdCancel.
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                isPdCancel = true;
            }
        });
        pd.setMessage("上传中...");

    }

    private void showPop() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.popup_view, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        // Kept in the field because handler rewrites its text on each tick.
        btn_close = (Button) view.findViewById(R.id.btn_close);
        builder.setView(view);
        // Not cancelable, so it closes only through btn_close or when the countdown reaches zero.
        builder.setCancelable(false);
        tv_title.setText(getString(R.string.title_post_feedback));
        tv_content.setText(getString(R.string.content_post_feedback));
        btn_close.setText(getString(R.string.close_dialog, "5s"));
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The interrupt makes the sleeping thread return, so it does not dismiss or finish
                // a second time.
                myThread.interrupt();
                finish();
            }
        });
        // dialog is assigned before the thread starts, because MyThread dismisses it at zero.
        dialog = builder.show();
        myThread = new Thread(new MyThread());//创建新的线程
        myThread.start();//启动 新的线程
    }

    public Button btn_close;

    /**
     * Set by showPopOnline; its buttons and doNext dismiss it.
     */
    public AlertDialog onlineDialog;

    private void showPopOnline() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.popup_view_teaching, null);
        builder.setView(view);
        builder.setCancelable(true);
        // create is used instead of show, so the window and listeners are set up before display.
        onlineDialog = builder.create();
        Window window = onlineDialog.getWindow();
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
        // shows.
        window.setBackgroundDrawable(new ColorDrawable(0));

        Button btn_qq = (Button) view.findViewById(R.id.btn_qq);
        Button btn_zuoji = (Button) view.findViewById(R.id.btn_zuoji);
        Button btn_phone = (Button) view.findViewById(R.id.btn_phone);
        btn_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlineDialog.dismiss();
                // ACTION_VIEW on this custom-scheme URI needs an installed app that handles the
                // scheme; otherwise startActivity throws ActivityNotFoundException.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=000000000")));
            }
        });
        btn_zuoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlineDialog.dismiss();
                // ACTION_DIAL only fills in the dialer and places no call; doNext dials the same
                // two numbers.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "0000-0000 0000")));
            }
        });
        btn_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlineDialog.dismiss();
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "00000000000")));
            }
        });

        onlineDialog.show();
        WindowManager m = window.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = onlineDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth();
        // The final size is 80% of the display width with height wrapping content, replacing the
        // full width set on p just above; for example, a 1080 px wide display gives 864 px.
        window.setLayout((int) (d.getWidth() * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);


    }

    /**
     * POSTING mode runs the handler on whichever thread posts the event, so addPost runs on that
     * thread despite the method's name.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = false)
    public void onEventMainThread(FirstEvent event) {
        // Only an exact match of this message resends the form, using the current field values.
        if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            addPost();
        }
    }

    @Override
    public void onDestroy() {
        // Matches the register call in onCreate, so events stop reaching this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
