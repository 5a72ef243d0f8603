/*
 * Shows a brief alert screen for an incoming push message and closes it by itself. The subclass
 * fills the fields type, content and contentextra from the intent extras before the views exist,
 * then calls afterView once the layout is bound. afterView sets the title and body from type,
 * posts EventBus events for type 3 messages, and schedules dismissal. Tapping the card opens a
 * message screen chosen by type, and releasing a touch outside the card closes the alert at once.
 * finish is overridden so leaving the screen plays no animation.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.support.annotation.ColorInt;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.StatusBarUtils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EActivity(R.layout.activity_jpush_alert_layout)
public class JpushAlertActivity extends AppCompatActivity {


    @ViewById          public TextView      tv_title;
    @ViewById          public TextView      tv_content;
    @ViewById          public LinearLayout  ll_jpush;
    /**
     * Defaults to 0 when the extra is missing. Only 1, 2 and 3 have their own behaviour; any other
     * value gets the fallback title, and a tap on the card does nothing.
     */
    @Extra             public int           type;
    @Extra             public String        content;
    @Extra             public String        contentextra;
    public Intent        intent;

    @AfterInject
    public void afterInject() {
        // This runs from init_ before super.onCreate, so it cancels the enter animation of this
        // screen.
        overridePendingTransition(0, 0); //取消页面跳转动画
    }

    @AfterViews
    public void afterView() {
        StatusBarUtils.setTransparentBar(this);
        if (type == 1) {
            tv_title.setText("站内信");
        } else if (type == 2) {
            tv_title.setText("帖子动态");
        } else {
            tv_title.setText("系统通知");
        }
        // Null and "" both fall back to the same label used as the default title.
        if (TextUtils.isEmpty(content)) {
            tv_content.setText("系统通知");
        } else {
            tv_content.setText(content);
        }
        // Only system notices (type 3) notify other subscribers. "ReceiveMessage" is posted
        // whatever the content holds.
        if (type == 3) {
            EventBus.getDefault().post(new FirstEvent("ReceiveMessage", ""));
            // 推送可能不带内容或附加内容
            String text = content == null ? "" : content;
            String extra = contentextra == null ? "" : contentextra;
            // The fragment-prize check runs first, so text matching both patterns posts only
            // "suipian". && binds tighter than ||, so one string alone must hold both point-prize
            // markers. If content holds only the first marker and contentextra holds only the
            // second, nothing is posted.
            if (text.contains("中奖(碎片)") || extra.contains("中奖(碎片)")) {
                EventBus.getDefault().post(new FirstEvent("ZhongJiang", "suipian"));
            } else if (text.contains("中奖(") && text.contains("海川分)") || extra.contains("中奖(") && extra
                        .contains("海川分)")) {
                EventBus.getDefault().post(new FirstEvent("ZhongJiang", "haichuanbi"));
            }
        }
        CINAPP.getInstance().logE("JpushAlertActivity", "content=====" + content);
        // This only schedules the close. The subclass override calls finish on the UI thread 2000
        // ms later, so afterView returns at once.
        dismissActivity();
    }

    //取消页面跳转动画
    @Override
    public void finish() {
        super.finish();
        // Must run after super.finish, so the exit transition is replaced by none.
        overridePendingTransition(0, 0); //取消页面跳转动画
    }

    @UiThread(delay = 2000)
    public void dismissActivity() {
        finish();
    }

    @Touch(R.id.ll_out)
    public void ll_out(View view, MotionEvent event) {
        // Any release in the top (outer height minus card height) pixels counts as outside the
        // card. Example: outer 1920 and card 600 gives a limit of 1320, so an ACTION_UP at y=1000
        // closes and one at y=1500 does not.
        int height = view.getHeight();
        int height1 = ll_jpush.getHeight();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < (height - height1)) {
                finish();
            }
        }
    }

    @Click(R.id.ll_jpush)
    public void ll_jpush() {
        // Navigation happens only when AndroidTool.isFastClick returns true. The alert is not
        // finished here, so it still closes on its timer.
        if (AndroidTool.isFastClick()) {
            switch (type) {
                // Type 1 opens the mailbox screen, and types 2 and 3 both open
                // NewSystemMesActivity_. Each launch uses NEW_TASK|CLEAR_TOP, which brings an
                // existing instance to the top instead of stacking a new one.
                case 1:
                    //站内信
                    intent = new Intent(JpushAlertActivity.this, NewMailActivity_.class);
                    // 将清楚任务栈标志添加到intent中
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    break;
                case 2:
                    //帖子动态
                    intent = new Intent(JpushAlertActivity.this, NewSystemMesActivity_.class);
                    // 将清楚任务栈标志添加到intent中
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    break;
                case 3:
                    //系统通知
                    intent = new Intent(JpushAlertActivity.this, NewSystemMesActivity_.class);
                    // 将清楚任务栈标志添加到intent中
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * 设置沉浸状态栏
     *
     * @param statusBarColor 状态栏颜色
     */
    public void setImmersiveStatusBar(@ColorInt int statusBarColor) {
        // The alpha is forced to 255 before the check, so only colours whose RGB is pure white
        // count as light. Example: 0x80FFFFFF becomes 0xFFFFFFFF, which is light, while 0xFFFEFEFE
        // stays dark. Any exception is printed and swallowed.
        try {
            int backgroundAlpha = ColorUtils.setAlphaComponent(statusBarColor, 255);
            boolean isLightStatusBar = backgroundAlpha == 0xFFFFFFFF;
            setImmersiveStatusBar(statusBarColor, isLightStatusBar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置沉浸状态栏
     * @param statusBarColor 状态栏颜色
     * @param isLightStatusBar false 状态栏颜色为深色模式 true 则反之 (即字体颜色变黑 )
     */
    public void setImmersiveStatusBar(@ColorInt int statusBarColor, boolean isLightStatusBar) {
        // The colour is applied before the icon mode. As in the method above, any failure is only
        // printed.
        try {
            StatusBarUtils.setColorBar(JpushAlertActivity.this, statusBarColor);
            if (isLightStatusBar) {
                StatusBarUtils.setStatusBarMode(JpushAlertActivity.this, true); //设置状态栏亮色模式
            } else {
                StatusBarUtils.setStatusBarMode(JpushAlertActivity.this, false); //设置状态栏深色模式
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
