/*
 * Lets the user submit a teaching request form and reach a contact dialog. After the layout is
 * bound, init prepares the keyboard, spinner and title. The post button checks that title, name
 * and contact are non-empty, then addPost sends the form with Volley; on a success code it shows a
 * non-cancellable dialog whose close button counts down from five seconds. A worker thread ticks
 * once a second, the handler decrements recLen and relabels the button on the main thread, and the
 * close button interrupts the worker. Either path ends by dismissing the dialog and finishing; a
 * second dialog offers three buttons that launch outside intents.
 */
package com.example.oceanpowerchemical.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class TeachingActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_post)
    public TextView tvPost;
    @BindView(R.id.post_title)
    public TextView post_title;
    @BindView(R.id.post_name)
    public TextView post_name;
    @BindView(R.id.post_contact)
    public TextView post_contact;
    @BindView(R.id.post_description)
    public EditText post_description;
    @BindView(R.id.teaching_hint)
    public TextView teaching_hint;
    @BindView(R.id.contact_spinner)
    public Spinner contact_spinner;
    @BindView(R.id.btn_post)
    public Button btn_post;
    @BindView(R.id.btn_online)
    public Button btn_online;

    public int tid;
    /**
     * Title for the bar, read from the "title" extra; a null or empty value gives a blank title.
     */
    public String title = "";
    public String ACTION = "";
    public PopupWindow photoPop;
    public LinearLayout ll_popup;
    public Button btn_close;
    public RequestQueue requestQueue;
    public InputMethodManager imm;
    public ProgressDialog pd;
    /**
     * Set to true when the progress dialog is cancelled.
     */
    public boolean isPdCancel = false;
    public AlertDialog dialog;
    public AlertDialog onlineDialog;
    public ArrayAdapter adapter;
    /**
     * Seconds left on the close button. The handler decrements it once per countdown tick, and it
     * starts at 5 to match the first "5s" label.
     */
    public int recLen = 5;
    /**
     * Countdown worker; showPop starts it and the close button interrupts it.
     */
    public Thread myThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching);
        // Binding must come after setContentView, because ButterKnife looks the views up in the
        // inflated layout and init reads them.
        ButterKnife.bind(this);
        title = getIntent().getStringExtra("title");
        ACTION = getIntent().getStringExtra("ACTION");
        init();
    }

    private void init() {
        initDialog();
        // Requests from addPost go on the application-wide Volley queue.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        btn_post.setOnClickListener(this);
        btn_online.setOnClickListener(this);
        tvPost.setVisibility(View.GONE);
        // Html.fromHtml lets the markup in the hint string resource show as styled text.
        teaching_hint.setText(Html.fromHtml(getString(R.string.teaching_hint)));

        // The spinner entries come from R.array.contact. getParams compares the selection with the
        // first entry to decide which field the contact goes into.
        adapter = ArrayAdapter.createFromResource(TeachingActivity.this, R.array.contact, R.layout.spinner_item);
        contact_spinner.setAdapter(adapter);
        if (TextUtils.isEmpty(title)) {
            tvTitle.setText("");
        } else {
            tvTitle.setText(title);
        }
        // Asks for the keyboard on the description field as the screen opens.
        imm.showSoftInput(post_description, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // The keyboard is hidden using the description field's window token before the
                // screen is closed.
                imm.hideSoftInputFromWindow(post_description.getWindowToken(), 0);
                finish();
                break;
            case R.id.btn_post:
                // The button is disabled while the form is checked and sent, so repeated taps are
                // ignored. Each failed check re-enables it before returning, and only a failed
                // request re-enables it later; on success it stays disabled until the screen
                // finishes.
                btn_post.setClickable(false);
                if (TextUtils.isEmpty(post_title.getText().toString())) {
                    showToast("请输入课程标题");
                    btn_post.setClickable(true);
                    return;
                }
                if (TextUtils.isEmpty(post_name.getText().toString())) {
                    showToast("请输入主讲人姓名");
                    btn_post.setClickable(true);
                    return;
                }
                if (TextUtils.isEmpty(post_contact.getText().toString())) {
                    showToast("请输入联系方式");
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
        String url = "https://app.example/index.php/api/User/teachReq";
        CINAPP.getInstance().logE("addPost ", "url = " + url);
        // Volley delivers both listeners on the main thread, so they can update views and open the
        // dialog directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("addPost", response);
                Gson gson = new Gson();
                // The body is parsed into ReturnData and its code is compared with
                // Constant.Success. Any other code shows the server's message and re-enables the
                // button.
                ReturnData data = gson.fromJson(response, ReturnData.class);
                if (data.getCode() == Constant.Success) {
                    showPop();
                } else {
                    showToast(data.getMsg());
                    btn_post.setClickable(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error is only logged and re-enables the button; the user sees
                // no message.
                CINAPP.getInstance().logE("aaa", error.toString());
                btn_post.setClickable(true);
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("title", post_title.getText().toString());
                params.put("username", post_name.getText().toString());
                params.put("uid", CINAPP.getInstance().getUId() + "");
                CINAPP.getInstance().logE("contact_spinner = " + contact_spinner.getSelectedItem().toString());
                // Example: when the spinner shows the first R.array.contact entry, the contact
                // text is sent as "qq" and "mobile" is empty. Any other entry sends it as "mobile"
                // with "qq" empty; both keys are always present.
                if (getResources().getStringArray(R.array.contact)[0].equals(contact_spinner.getSelectedItem().toString())) {
                    params.put("qq", post_contact.getText().toString());
                    params.put("mobile", "");
                } else {
                    params.put("qq", "");
                    params.put("mobile", post_contact.getText().toString());
                }
                params.put("desc", post_description.getText().toString());
                CINAPP.getInstance().logE("addTeaching ", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(params)));
                // getMethodPostMap is called once for the log and again for the returned map, so
                // the logged map and the sent map are built separately from the same params.
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are only logged; nothing here acts on the request code.
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("requestCode= " + requestCode, " resultCode = " + resultCode);
    }

    private void initDialog() {
        pd = new ProgressDialog(this);
        // The progress dialog ignores outside touches, but a cancel through back still sets
        // isPdCancel.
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
        builder.setView(view);
        // Not cancellable, so this dialog ends only through the close button or the countdown.
        builder.setCancelable(false);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        btn_close = (Button) view.findViewById(R.id.btn_close);
        tv_title.setText(getString(R.string.title_postteaching));
        tv_content.setText(getString(R.string.content_postteaching));
        // The first label is fixed at "5s"; later labels come from the handler, using recLen.
        btn_close.setText(getString(R.string.close_dialog, "5s"));
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog, then interrupts the countdown so its sleep throws and the
                // worker returns without calling finish a second time.
                dialog.dismiss();
                myThread.interrupt();
                finish();
            }
        });
        // dialog is assigned before the worker starts, so the worker's dismiss call has a dialog
        // to act on.
        dialog = builder.show();
        myThread = new Thread(new MyThread());
        myThread.start();
    }

    private void showPopOnline() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.popup_view_teaching, null);
        builder.setView(view);
        // Unlike the success dialog, this one can be cancelled with back.
        builder.setCancelable(true);
        onlineDialog = builder.create();
        Window win = onlineDialog.getWindow();
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        win.setBackgroundDrawable(new ColorDrawable(0));
        Button btn_qq = (Button) view.findViewById(R.id.btn_qq);
        Button btn_zuoji = (Button) view.findViewById(R.id.btn_zuoji);
        Button btn_phone = (Button) view.findViewById(R.id.btn_phone);
        btn_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlineDialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=10000"));
                startActivity(intent);
            }
        });
        btn_zuoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlineDialog.dismiss();
                Intent intent = new Intent();
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:555-0100"));
                startActivity(intent);
            }
        });
        btn_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlineDialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:555-0199"));
                startActivity(intent);
            }
        });
        // The window is sized after show. Its width becomes 80 percent of the display width, so
        // 1080 px gives 864 px, and its height wraps the content.
        onlineDialog.show();
        WindowManager.LayoutParams p = onlineDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        int width = win.getWindowManager().getDefaultDisplay().getWidth();
        p.width = width;
        win.setLayout((int) (0.8 * width), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Sleeps one second per tick and sends message 1 each time, then dismisses the dialog and
     * finishes. With recLen at 5 that is five ticks: the label reads 4s, 3s, 2s, 1s and 0s, and
     * the dialog closes after about five seconds.
     */
    public class MyThread implements Runnable {
        public void run() {
            while (true) {
                try {
                    for (int left = recLen; left > 0; left--) {
                        Thread.sleep(1000);
                        Message message = new Message();
                        message.what = 1;
                        // The decrement of recLen happens in the handler rather than here, so this
                        // loop counts its own ticks instead of reading recLen.
                        handler.sendMessage(message);
                    }
                    dialog.dismiss();
                    finish();
                    return;
                } catch (Exception e) {
                    // interrupted by the close button
                    return;
                }
            }
        }
    }

    /**
     * Created on the main thread along with the activity, so the label changes requested by the
     * worker's messages happen on the main thread.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Decrements before relabelling, so the first tick shows 4s after the initial 5s.
                recLen--;
                btn_close.setText(getString(R.string.close_dialog, recLen + "s"));
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Request codes that doNext compares with the inherited code field.
     */
    public static final int CALL_PHONE_REQUEST_CODE1 = 300;
    public static final int CALL_PHONE_REQUEST_CODE2 = 301;

    @Override
    public void doNext() {
        // CALL_PHONE_REQUEST_CODE1 dials the first number. Any other value,
        // CALL_PHONE_REQUEST_CODE2 included, dials the second; both paths dismiss onlineDialog
        // first.
        if (code == CALL_PHONE_REQUEST_CODE1) {
            onlineDialog.dismiss();
            Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
            phoneIntent.setData(Uri.parse("tel:555-0100"));
            startActivity(phoneIntent);
        } else {
            onlineDialog.dismiss();
            Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
            phoneIntent.setData(Uri.parse("tel:555-0199"));
            startActivity(phoneIntent);
        }
    }
}
