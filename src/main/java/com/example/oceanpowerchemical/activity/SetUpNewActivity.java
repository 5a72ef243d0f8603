/*
 * Settings screen that shows and changes account data kept in the CINAPP singleton: a masked bound
 * phone number, the font scale, the cache size, the WEIXIN binding switch, the avatar and logout.
 * AndroidAnnotations wires it up: afterInject attaches the REST error handler, then afterView
 * fills the screen through initWx, init, initDialog and setCacheSize. Network work runs in
 * @Background methods that pass each BaseModel reply to a matching @UiThread method, which updates
 * CINAPP and calls initWx to bring the switch back in line. Binding runs from the sw_wxbind toggle
 * to getPlatformInfo, then umAuthListener.onComplete fills the profile fields, then BindWx, then
 * afterBindWx.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.model.BaseModel;
import com.example.oceanpowerchemical.model.HttpModel;
import com.example.oceanpowerchemical.rest.MyErrorHandler;
import com.example.oceanpowerchemical.rest.MyRestClient;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.CleanMessageUtil;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.greenrobot.eventbus.EventBus;

@EActivity(R.layout.activity_set_up_new)
public class SetUpNewActivity extends SlidingActivity {

    @ViewById
    public TextView tv_change;
    @ViewById
    public TextView tv_phone;
    @ViewById
    public TextView tv_font;
    @ViewById
    public TextView tv_total;
    @ViewById
    public RelativeLayout rl_set_headimg;
    @ViewById
    public RoundImageView img_head;

    public Intent intent;
    /**
     * Holds the text from CleanMessageUtil.getTotalCacheSize. rl_clear compares it with "0k" to
     * decide whether there is anything to clear.
     */
    public String total = "0";
    /**
     * Items of the font-size dialog; the single label here is overwritten by getCombination with
     * the five entries of list.
     */
    public String[] provs = {"字体大小"};
    public List<String> list = new ArrayList<>();
    public List<String> listprov = new ArrayList<>();
    /**
     * Index of the checked font-size item, 0 to 4 in list order; it is passed to the dialog as the
     * preselected choice.
     */
    public int provsize = 0;
    /**
     * One-based copy of the chosen index (index + 1) that init(int) uses to choose ztSize.
     */
    public int fontSzie;
    /**
     * Font scale written into the Configuration by initFontScale and saved through
     * CINAPP.setFloatFont.
     */
    public float ztSize = 1.0f;

    @ViewById
    public TextView tv_wxbind;
    /**
     * Created in initDialog with the message "绑定中"; the auth listener's failure paths dismiss it.
     */
    public ProgressDialog pd;
    public int flag = 0;
    /**
     * These profile fields are filled by umAuthListener.onComplete and read later by BindWx and
     * afterBindWx, so they carry data from the auth callback to the bind request.
     */
    public String platformname = "";
    public String openid = "";
    public String headimgurl = "";
    public String nickname = "";
    public String unionid = "";
    public String accessToken = "";
    public String sex = "";

    @RestService
    public MyRestClient myRestClient;
    @Bean
    public MyErrorHandler myErrorHandler;

    @AfterInject
    public void afterInject() {

        // Set before any request runs, so failed REST calls go to MyErrorHandler.
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    @ViewById
    public TextView tv_modify_sec;
    @ViewById
    public RelativeLayout rl_clear;
    @ViewById
    public Switch sw_content;
    @ViewById
    public Switch sw_wxbind;

    @AfterViews
    public void afterView() {
        // Runs once after the views are injected; every step writes into @ViewById fields, which
        // are null before this point.
        initWx();
        init();
        initDialog();
        setCacheSize();
    }

    public void setCacheSize() {
        // If computing the size throws, the trace is printed and the label keeps its old text.
        try {
            total = CleanMessageUtil.getTotalCacheSize(this);
            tv_total.setText(total + "缓存");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click
    public void  tv_msg_privacy(){
        // Each click handler here is gated by AndroidTool.isFastClick(); the action runs only when
        // that returns true.
        if (AndroidTool.isFastClick()){
            startActivity(new Intent(this, PrivacySetActivity.class));
        }
    }

    @Click
    public void tv_share() {
        if (AndroidTool.isFastClick()) {
            // Opens the shared web screen with title, type 1 and a page URL as extras; rl_yinsi
            // and rl_wangzhan below do the same with other titles and pages.
            Intent intent = new Intent(this, WebDealingChongZhiActivity.class);
            intent.putExtra("title", "文档分享");
            intent.putExtra("type", 1);
            intent.putExtra("url", "https://appapi.forum.example/index.php/api/html5/wendangfenxiang");
            startActivity(intent);
        }
    }

    @Click
    public void rl_yinsi() {
        if (AndroidTool.isFastClick()) {
            Intent intent = new Intent(this, WebDealingChongZhiActivity.class);
            intent.putExtra("title", "隐私条款");
            intent.putExtra("type", 1);
            intent.putExtra("url", "https://appapi.forum.example/index.php/api/html5/agreement_yinsi");
            startActivity(intent);
        }
    }

    @Click
    public void rl_wangzhan() {
        if (AndroidTool.isFastClick()) {
            Intent intent = new Intent(this, WebDealingChongZhiActivity.class);
            intent.putExtra("title", "网站声明");
            intent.putExtra("type", 1);
            intent.putExtra("url", "https://appapi.forum.example/index.php/api/html5/agreement_shengming");
            startActivity(intent);
        }
    }

    @Click
    public void rl_clear() {
        if (AndroidTool.isFastClick()) {
            // "0k" is treated as the empty-cache text. Otherwise every cache is cleared and the
            // label is computed again, so a second tap shows the toast.
            if (!total.equals("0k")) {
                CleanMessageUtil.clearAllCache(this);
                setCacheSize();
            } else {
                showToast("暂无缓存");
            }

        }

    }

    private void initWx() {//初始化微信状态
        // The stored WEIXIN nickname is appended in brackets when present.
        if (!TextUtils.isEmpty(CINAPP.getInstance().getWxName())) {
            tv_wxbind.setText("微信(" + CINAPP.getInstance().getWxName() + ")");
        }else {
            tv_wxbind.setText("微信");
        }
        // Status 0 means unbound and gives an unchecked switch; any other value checks it. These
        // programmatic setChecked calls reach sw_wxbind, which returns early because the button is
        // not pressed.
        if (CINAPP.getInstance().getWxStatus() == 0) {
            sw_wxbind.setChecked(false);
        } else
            sw_wxbind.setChecked(true);
    }

    private void init() {
        String phone = CINAPP.getInstance().getVMobile();
        if (!TextUtils.isEmpty(phone)) {

            // Numbers of six characters or fewer are shown in full; longer ones have positions 3
            // to 6 replaced, e.g. "13812345678" becomes "138****5678" and "1234567" becomes
            // "123****".
            if (TextUtils.isEmpty(phone) || phone.length() <= 6) {
                tv_phone.setText("已绑定:" + phone);
            } else {
                StringBuilder myPhone = new StringBuilder();
                for (int i = 0; i < phone.length(); i++) {
                    char c = phone.charAt(i);
                    if (i >= 3 && i <= 6) {
                        myPhone.append('*');
                    } else {
                        myPhone.append(c);
                    }
                }
                tv_phone.setText("已绑定:" + myPhone);
            }
            // The change link appears only when a number is bound.
            tv_change.setVisibility(View.VISIBLE);
        } else {
            tv_phone.setText("未绑定");
            tv_change.setVisibility(View.GONE);
        }

        // The order of list fixes the index-to-scale mapping used by init(int): 0 is 0.85, 1 is
        // 1.0, 2 is 1.15, 3 is 1.3 and 4 is 1.45. The same order is used by the reverse mapping
        // below.
        list.clear();
        list.add("小");
        list.add("标准");

        list.add("中");
        list.add("大");
        list.add("特大");

        // Copies list into provs so the dialog shows these five labels.
        getCombination();
        // Maps the saved scale back to a dialog index by exact float comparison. If none of the
        // five values matches, provsize and tv_font keep their current values.
        if (CINAPP.getInstance().getFloatFont() == 1.0f) {
            provsize = 1;
            tv_font.setText("标准");
        } else if (CINAPP.getInstance().getFloatFont() == 1.15f) {
            tv_font.setText("中");
            provsize = 2;
        } else if (CINAPP.getInstance().getFloatFont() == 1.3f) {
            tv_font.setText("大");
            provsize = 3;
        }
        else if (CINAPP.getInstance().getFloatFont() == 1.45f) {
            tv_font.setText("特大");
            provsize = 4;
        } else if (CINAPP.getInstance().getFloatFont() == 0.85f) {
            tv_font.setText("小");
            provsize = 0;
        }
        // Restoring the switch fires sw_content, which writes the same value back to CINAPP.
        sw_content.setChecked(CINAPP.getInstance().getSwContent());
    }

    public void setData() {
        // Called from onResume, so the avatar reloads each time the screen returns, for example
        // after editing the profile.
        if (!TextUtils.isEmpty(CINAPP.getInstance().getHeadImg())) {
            ImageLoader.getInstance().displayImage(CINAPP.getInstance().getHeadImg(), img_head);
        }
    }

    // 1小号,2标准,3中号,4大号,5特大号
    private void init(int size) {
        // Worked example: picking index 2 gives fontSzie 3 and ztSize 1.15. An index outside 0 to
        // 4 leaves ztSize unchanged.
        fontSzie = size + 1;
        if (fontSzie == 1) //小号
            ztSize = 0.85f;
        else if (fontSzie == 2) // 标准
            ztSize = 1.0f;
        else if (fontSzie == 3) // 中号
            ztSize = 1.15f;
        else if (fontSzie == 4)
            ztSize = 1.3f;
        else if (fontSzie == 5)
            ztSize = 1.45f;

        initFontScale();

    }

    private void initFontScale() {
        // Changes fontScale on the current Configuration, recomputes scaledDensity from it
        // (density 3.0 at scale 1.15 gives 3.45), and pushes both to the base context's resources.
        Configuration configuration = getResources().getConfiguration();
        configuration.fontScale = ztSize;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    public void getCombination() {
        // An empty or null list leaves provs as it was.
        if (null != list && list.size() > 0) {
            provs = new String[list.size()];
            listprov.clear();
            listprov.addAll(list);
            for (int i = 0; i < list.size(); i++) {
                provs[i] = list.get(i);
            }
        }
    }

    @Click
    public void rl_update() {
        if (AndroidTool.isFastClick()) {
            // Request code 999 does not match the 111 that onActivityResult checks, so returning
            // from this screen refreshes nothing here.
            startActivityForResult(new Intent(this, AwardDownApp.class), 999);
        }
    }

    @Click
    public void rl_help() {
        if (AndroidTool.isFastClick()) {
            FeedBackHelpActivity_.intent(this).start();
        }
    }

    @Click
    public void tv_edit() {

        if (AndroidTool.isFastClick()) {
            EditUserInfoActivity_.intent(this).start();
        }
    }

    @Click
    public void rl_about() {
        if (AndroidTool.isFastClick()) {
            startActivity(intent = new Intent(this, AboutActivity.class));
        }
    }

    @Click
    public void rl_set_headimg() {
        if (AndroidTool.isFastClick()) {
            // The picker result comes back with request code 1011, which onActivityResult in this
            // class does not branch on.
            MyTool.openGallery(this, 1, 1, 1, 1011, true, true, 1, 0);
        }
    }

    @Click
    public void rl_bind() {
        if (AndroidTool.isFastClick()) {
            // A UId of -1 means no user is logged in, so the login screen opens instead. Both
            // branches use request code 111, so a RESULT_OK return refreshes the phone and WEIXIN
            // state.
            if (CINAPP.getInstance().getUId() != -1) {
                intent = new Intent(this, BandPhoneModifyActivity.class);
                // The title tells the next screen whether a number is being bound for the first
                // time or replaced.
                if (TextUtils.isEmpty(CINAPP.getInstance().getVMobile()))
                    intent.putExtra("title", "绑定手机号");
                else
                    intent.putExtra("title", "更换手机号");
                startActivityForResult(intent, 111);

            } else {
                startActivityForResult(intent = new Intent(this, LoginNewActivity_.class), 111);
                overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
            }

        }
    }

    @Click
    public void tv_modify_sec() {
        if (AndroidTool.isFastClick()) {
            intent = new Intent(this, ModifyPwdActivity.class);
            intent.putExtra("title", "修改密码");
            startActivity(intent);
        }
    }


    @Click
    public void tv_fontsize() {
        if (AndroidTool.isFastClick()) {
            setFont();
        }
    }

    public void setFont() {

        // Opens a single-choice list of provs with the current provsize checked.
        AndroidTool.showSinglenChoice(this, "字体大小", provs, provsize,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // For a real item the steps run in order: store the index, compute and
                        // apply the scale, persist it, update the label, then post the event.
                        // Dismissing happens in every case.
                        if (which >= 0) {
                            provsize = which;
                            init(which);
                            float float_value = ztSize;
                            CINAPP.getInstance().setFloatFont(float_value);

                            if (list.size() > 0)
                                tv_font.setText(list.get(which));

                            // Subscribers listening for "recreatemainactivity" react to the new
                            // font scale; this screen only posts the event.
                            EventBus.getDefault().post(new FirstEvent("recreatemainactivity", "zitidaxiao"));
                        }
                        dialog.dismiss();

                    }

                });
    }

    @Click
    public void tv_logout() {
        // Logout goes through a confirmation dialog; only its positive button calls logout.
        showDialog();
    }

    public void showDialog() {

        // The buttons are resized after show(), once the dialog's views exist.
        android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this).setTitle("提示").setMessage("确定要退出吗?")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        logout();

                    }
                })
                .setNegativeButton("取消", null).setIcon(R.mipmap.ic_launcher).create();
        dialog.show();

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // Reflection reads the dialog's private mAlert controller and its mTitleView and
        // mMessageView to set the title to 18dip and the message to 16dip. If a field is not found
        // or not accessible, the trace is printed and the default sizes remain.
        try {

            /**
             * 更改字体大小 step：1.找到字段 ==> 2.取消权限限制 ==> 3.修改字体
             */
            // 1.找到字段mAlert
            Field mAlert = android.support.v7.app.AlertDialog.class.getDeclaredField("mAlert");
            // 2.取消权限限制
            mAlert.setAccessible(true); // 将mAlert设为可访问
            Object mAlertController = mAlert.get(dialog); // 获得mAlert变量的值

            // 3.找到mTitleView并修改字体大小
            Field mTitle = mAlertController.getClass().getDeclaredField("mTitleView");
            mTitle.setAccessible(true); // 将字段设为可访问
            TextView mTitleView = (TextView) mTitle.get(mAlertController); // 获得该字段的值
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

            // 4.找到mMessageView并修改字体大小
            Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
            mMessage.setAccessible(true); // 将字段设为可访问
            TextView mMessageView = (TextView) mMessage.get(mAlertController); // 获得该字段的值
            mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

    }

    @Background
    public void logout() {
        // HttpModel supplies the request signature fields; they are sent with the user id and the
        // stored tokens.
        HttpModel httpModel = new HttpModel();
        String access_token = httpModel.access_token;
        String timestamp = httpModel.timestamp;
        String identification = httpModel.identification;
        String sign = httpModel.sign;
        String accessToken = httpModel.accessToken;
        String accessSecret = httpModel.accessSecret;
        Map<String, String> map = new HashMap<>();
        map.put("user_id", CINAPP.getInstance().getUId() + "");
        map.put("access_token", access_token);
        map.put("timestamp", timestamp);
        map.put("identification", identification);
        map.put("sign", sign);
        map.put("accessToken", accessToken);
        map.put("accessSecret", accessSecret);
        map.put("appapi_token", CINAPP.getInstance().getNewToken());
        // Blocking call on the background thread; its reply is passed on to the UI thread.
        BaseModel responseData = myRestClient.logout(map);
        afterLogout(responseData);
    }

    @UiThread
    public void afterLogout(BaseModel responseData) {
        // A null reply leaves the screen as it is.
        if (responseData != null) {
            if (responseData.code == Constant.Success) {//退出登陆
                // Other screens get the "Logout" event before this one shows the server message
                // and closes.
                EventBus.getDefault().post(new FirstEvent("Logout", ""));
                AndroidTool.showToast(this, responseData.msg);
                finish();
            } else {
                showToast(responseData.msg);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setData();
    }

    @CheckedChange
    public void sw_content(CompoundButton buttonView, boolean isChecked) {
        // Persists the switch state on every change, including the one caused by init restoring
        // it.
        CINAPP.getInstance().setSwContent(isChecked);
    }

    private void initDialog() {
        // Only configured here: it cannot be cancelled by touching outside it, and its cancel
        // listener does nothing.
        pd = new ProgressDialog(SetUpNewActivity.this);
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        pd.setMessage("绑定中");
    }

    @CheckedChange
    public void sw_wxbind(CompoundButton buttonView, boolean isChecked) {
        // Only user touches go on. setChecked calls from initWx, the auth listener and
        // showBinPhone also land here, but with isPressed false they return at once, which keeps
        // them from starting a bind.
        if (!buttonView.isPressed()) {
            return;
        }
        if (isChecked) {
            // Starts the authorization; the result arrives in umAuthListener, which goes on to
            // BindWx.
            CINAPP.getUMShareAPI().getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
            CINAPP.getInstance().logE("微信绑定");
        } else {
            //未选中状态
            sw_wxbind.setChecked(true);
            showPopOnline();
        }
    }

    public AlertDialog onlineDialog;

    private void showPopOnline() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Popup with three buttons; each one dismisses the dialog and then starts its own intent.
        View view = inflater.inflate(R.layout.popup_view_teaching, null);
        builder.setView(view);
        builder.setCancelable(true);
        onlineDialog = builder.create();
        Window window = onlineDialog.getWindow();
        // A transparent window background lets the inflated layout's own background show.
        window.setBackgroundDrawable(new ColorDrawable(0));
        Button btn_qq = (Button) view.findViewById(R.id.btn_qq);
        Button btn_zuoji = (Button) view.findViewById(R.id.btn_zuoji);
        Button btn_phone = (Button) view.findViewById(R.id.btn_phone);
        btn_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlineDialog.dismiss();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=10000001")));

            }
        });

        btn_zuoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlineDialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0000-0000 0000"));
                startActivity(intent);
            }
        });

        btn_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlineDialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:10000000000"));
                startActivity(intent);

            }
        });
        onlineDialog.show();
        android.view.WindowManager.LayoutParams params = onlineDialog.getWindow().getAttributes();
        // The dialog is sized after show() to 80% of the display width, e.g. 1080 px gives 864 px,
        // with wrap_content height.
        params.width = window.getWindowManager().getDefaultDisplay().getWidth();
        double d = params.width;
        d = d * 0.8;
        window.setLayout((int)d, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void showBinPhone() {

        // The positive button opens the phone-binding screen with request code 111, so a
        // successful return refreshes the state. The negative button resets the switch from the
        // stored status.
        android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this).setTitle("提示").setMessage("解绑后将无法登陆，请先绑定手机号")
                .setPositiveButton("立即绑定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        intent = new Intent(SetUpNewActivity.this, BandPhoneModifyActivity.class);
                        intent.putExtra("title", "绑定手机号");
                        startActivityForResult(intent, 111);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (CINAPP.getInstance().getWxStatus() == 0)
                            sw_wxbind.setChecked(false);
                        else
                            sw_wxbind.setChecked(true);

                    }
                }).setIcon(R.mipmap.ic_launcher).create();
        dialog.show();

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        try {

            /**
             * 更改字体大小 step：1.找到字段 ==> 2.取消权限限制 ==> 3.修改字体
             */
            // 1.找到字段mAlert
            Field mAlert = android.support.v7.app.AlertDialog.class.getDeclaredField("mAlert");
            // 2.取消权限限制
            mAlert.setAccessible(true); // 将mAlert设为可访问
            Object mAlertController = mAlert.get(dialog); // 获得mAlert变量的值

            // 3.找到mTitleView并修改字体大小
            Field mTitle = mAlertController.getClass().getDeclaredField("mTitleView");
            mTitle.setAccessible(true); // 将字段设为可访问
            TextView mTitleView = (TextView) mTitle.get(mAlertController); // 获得该字段的值
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

            // 4.找到mMessageView并修改字体大小
            Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
            mMessage.setAccessible(true); // 将字段设为可访问
            TextView mMessageView = (TextView) mMessage.get(mAlertController); // 获得该字段的值
            mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

    }

    /**
     * 绑定微信
     */
    @Background
    public void BindWx(String openidTemp, String unionIdTemp) {
        // The request carries the signature fields, the WEIXIN token and profile captured by
        // umAuthListener, and the app tokens from CINAPP.
        final HttpModel httpModel = new HttpModel();
        String access_token = httpModel.access_token;
        String timestamp = httpModel.timestamp;
        String identification = httpModel.identification;
        String sign = httpModel.sign;
        final Map<String, String> map = new HashMap<>();
        map.put("access_token", access_token);
        map.put("timestamp", timestamp);
        map.put("identification", identification);
        map.put("sign", sign);
        map.put("wx_access_token", accessToken);
        map.put("user_id", CINAPP.getInstance().getUId() + "");
        map.put("open_id", openidTemp);
        map.put("unionId", unionIdTemp);
        map.put("weixinname", nickname);
        map.put("avatar", headimgurl);
        // The gender text from the auth result is coded as "1" for 男, "2" for 女 and "0" for
        // anything else. The coded value is written back into the sex field.
        if (sex.equals("男")) {
            sex = "1";
        } else if (sex.equals("女")) {
            sex = "2";
        } else {
            sex = "0";
        }

        map.put("sex", sex);
        map.put("accessToken", CINAPP.getInstance().getAccessToken());
        map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
        map.put("appapi_token", CINAPP.getInstance().getNewToken());
        BaseModel responseData = myRestClient.BindWx(map);
        afterBindWx(responseData);
    }

    @UiThread
    public void afterBindWx(BaseModel responseData) {
        if (responseData != null) {
            if (responseData.code == Constant.Success) {
                // On success the nickname and status 1 are stored. initWx always runs afterwards,
                // so a failed or null reply returns the switch to the stored status.
                CINAPP.getInstance().setWxName(nickname);
                CINAPP.getInstance().setWxStatus(1);
            } else {
                showToast(responseData.msg);
            }
        }

        initWx();
    }

    /**
     * 解绑微信
     */
    @Background
    public void UnBindWx() {
        HttpModel httpModel = new HttpModel();
        String access_token = httpModel.access_token;
        String timestamp = httpModel.timestamp;
        String identification = httpModel.identification;
        String sign = httpModel.sign;
        final Map<String, String> map = new HashMap<>();
        map.put("access_token", access_token);
        map.put("timestamp", timestamp);
        map.put("identification", identification);
        map.put("sign", sign);
        map.put("user_id", CINAPP.getInstance().getUId() + "");
        map.put("accessToken", CINAPP.getInstance().getAccessToken());
        map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
        map.put("appapi_token", CINAPP.getInstance().getNewToken());
        BaseModel responseData = myRestClient.unBindWx(map);
        afterUnBindWx(responseData);
    }

    @UiThread
    public void afterUnBindWx(BaseModel responseData) {
        if (responseData != null) {

            if (responseData.code == Constant.Success) {
                // On success the local Umeng authorization is deleted and the stored status and
                // name are cleared.
                UMShareAPI.get(mContext).deleteOauth( SetUpNewActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
                CINAPP.getInstance().setWxStatus(0);
                CINAPP.getInstance().setWxName("");
                showToast(responseData.msg);
            } else {
                showToast(responseData.msg);
            }
        }

        initWx();
    }

    /**
     * Shared by getPlatformInfo in sw_wxbind and deleteOauth in afterUnBindWx.
     */
    public UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // A null data map is ignored.
            if (data != null) {
                // only the keys are logged, the values hold access tokens
                CINAPP.getInstance().logE(data.keySet().toString());
                try {
                    // The WEIXIN branch reads openid, unionid, name, iconurl, accessToken and
                    // gender. The other branch reads uid instead and leaves unionid and sex as
                    // they were.
                    if (platform.name().equals("WEIXIN")) {
                        platformname = "weixin";
                        // A missing key makes toString throw; the catch below shows a toast and
                        // dismisses pd, and no bind request is sent.
                        openid = data.get("openid").toString();
                        unionid = data.get("unionid").toString();
                        // Every "wx" substring is removed from the name, e.g. "wxAlice" becomes
                        // "Alice".
                        nickname = data.get("name").toString().replace("wx", "");

                        headimgurl = data.get("iconurl").toString();
                        accessToken = data.get("accessToken").toString();
                        sex = data.get("gender").toString();
                    } else {
                        platformname = "qq";
                        openid = data.get("uid").toString();
                        headimgurl = data.get("iconurl").toString();
                        nickname = data.get("name").toString().replace("qq_", "");
                        accessToken = data.get("accessToken").toString();
                    }

                    BindWx(openid, unionid);

                } catch (Exception e) {
                    showToast("登录失败");
                    pd.dismiss();
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            CINAPP.getInstance().logE("授权失败" + ", action = "
                    + action + ", Throwable = " + t.toString());
            showToast("授权失败");
            // Failure and cancel both uncheck the switch programmatically; sw_wxbind ignores that
            // because the button is not pressed.
            sw_wxbind.setChecked(false);
            pd.dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int i) {
            showToast("授权取消");
            sw_wxbind.setChecked(false);
            pd.dismiss();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 111 with RESULT_OK, from the phone-binding or login screens, reloads the
        // phone, font and WEIXIN state.
        if (requestCode == 111) {
            if (resultCode == Activity.RESULT_OK) {
                init();
                initWx();
                CINAPP.getInstance().logE("setup", resultCode + "");
            }
        }
    }
}
