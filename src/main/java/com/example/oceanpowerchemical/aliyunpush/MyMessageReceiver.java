/*
 * Handles push notifications delivered by the Alibaba push SDK. When the extras carry m_type 1, 2
 * or 3 and the app is in the foreground, it opens an alert activity showing the summary. On
 * Android O and above it then posts its own system notification in a high-importance channel
 * inside a channel group. Tapping it opens the mail screen for type 1 or the system message screen
 * for types 2 and 3. It posts nothing itself below O or when the extras are null, and the other
 * callbacks do nothing.
 */
package com.example.oceanpowerchemical.aliyunpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.JpushAlertActivity_;
import com.example.oceanpowerchemical.activity.NewMailActivity_;
import com.example.oceanpowerchemical.activity.NewSystemMesActivity_;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.utils.AndroidTool;

import java.util.Map;

public class MyMessageReceiver extends MessageReceiver {
    // 消息接收部分的LOG_TAG
    public static final String REC_TAG = "receiver";
    /**
     * Used as the channel id, the channel group id and the notification's group key.
     */
    public  String CHANNEL_ONE_ID = "hcbbs";
    public  String CHANNEL_ONE_NAME = "化海川流";

    @Override
    public void onNotification(final Context context, String title, String summary, Map<String, String> extraMap) {
        // 前台时出现弹框 并发送通知
        if(extraMap != null ){
            // Null when the push has no m_type; then no alert opens, and on Android O and above
            // the notification has no tap action.
            String m_type = extraMap.get("m_type");
            //1个人信件 2系统互动 3系统提醒
            if("1".equals(m_type) || "2".equals(m_type) || "3".equals(m_type)){
                if(!AndroidTool.isBackground(context)){
                    // parseInt cannot fail here because m_type was just matched against "1", "2"
                    // or "3". The new-task flag is required because the activity is started from a
                    // receiver context, not from an activity.
                    JpushAlertActivity_.intent(context).content(summary).contentextra(summary).type(Integer.parseInt(m_type)).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
                }
            }

            //进行分组 Android O
            Intent notificationIntent = null;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String msggroup="消息推送" ;
                // Channel groups and channels exist only from API 26, hence the version check.
                // Creating one again with the same id on each push does not make a duplicate.
                NotificationChannelGroup group=new NotificationChannelGroup(CHANNEL_ONE_ID,msggroup);

                if(notificationManager!=null) {
                    notificationManager.createNotificationChannelGroup(group);
                }

                if("1".equals(m_type)){
                    notificationIntent=new Intent(context, NewMailActivity_.class);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }else if("2".equals(m_type)){
                    notificationIntent=new Intent(context, NewSystemMesActivity_.class);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }else if("3".equals(m_type)){
                    notificationIntent=new Intent(context, NewSystemMesActivity_.class);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }

                // Request code 0 with FLAG_UPDATE_CURRENT makes types 2 and 3, whose intents are
                // equal, share one pending intent; the mail intent targets another activity, so it
                // gets its own.
                PendingIntent pendingIntent = notificationIntent == null ? null : PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationChannel notificationChannel =
                        new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setGroup(CHANNEL_ONE_ID);
                if(notificationManager!=null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                }

                Notification.Builder notification = new Notification.Builder(context, CHANNEL_ONE_ID);
                notification.setAutoCancel(true) //点了删除删除
                        .setGroupSummary(false)
                        .setTicker(title)
                        .setGroup(CHANNEL_ONE_ID)
                        .setContentText(summary)
                        .setContentTitle(title)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setVisibility(Notification.VISIBILITY_PUBLIC)
                        .setContentIntent(pendingIntent);//设置跳转
                // The id is the current time in seconds cast to int, so two pushes in the same
                // second share an id and the later one replaces the earlier.
                notificationManager.notify((int) (System.currentTimeMillis() / 1000), notification.build());
                CINAPP.getInstance().logE("通知", notificationManager.getNotificationChannelGroups() + "");
            }
        }
    }

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }

    @Override
    public void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
    }

    @Override
    public void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
    }

    // 通知被移除时回调，不做处理
    @Override
    public void onNotificationRemoved(Context context, String s) {

    }
}
