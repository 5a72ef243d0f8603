/*
 * Feeds MyMessageReceiver a mail push shaped the way the push SDK delivers it: an Intent carrying
 * a CPushMessage and an extras map. It then inspects what the receiver left behind through
 * Robolectric shadows, namely the next started activity and the posted notifications. The test
 * passes only if the one message yields both the foreground alert and the notification.
 */
package com.example.oceanpowerchemical.aliyunpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.example.oceanpowerchemical.activity.JpushAlertActivity_;
import com.example.oceanpowerchemical.activity.NewMailActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MyMessageReceiverTest {

    /** A mail push in the foreground opens the in-app alert and posts a notification that opens the mailbox. */
    @Test
    public void mailPushShowsAlertAndNotification() {
        Application app = RuntimeEnvironment.getApplication();
        HashMap<String, String> extra = new HashMap<>();
        // The m_type value "1" is what the alert's TYPE_EXTRA is expected to carry back as the
        // integer 1.
        extra.put("m_type", "1");
        Intent intent = new Intent()
                .putExtra(MessageReceiver.EXTRA_MESSAGE, new CPushMessage("m1", "新信件", "你有一封新信件"))
                .putExtra(MessageReceiver.EXTRA_MAP, extra);
        new MyMessageReceiver().onReceive(app, intent);

        // getNextStartedActivity takes the first activity onReceive started; if no alert was
        // started it is null and the next line fails.
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(JpushAlertActivity_.class.getName(), alert.getComponent().getClassName());
        assertEquals(1, alert.getIntExtra(JpushAlertActivity_.TYPE_EXTRA, 0));
        assertEquals("你有一封新信件", alert.getStringExtra(JpushAlertActivity_.CONTENT_EXTRA));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("新信件", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("你有一封新信件", n.extras.getString(Notification.EXTRA_TEXT));
        // The notification's content intent is unwrapped from its PendingIntent, to check that
        // tapping it targets the mail screen rather than the alert.
        assertEquals(NewMailActivity_.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
