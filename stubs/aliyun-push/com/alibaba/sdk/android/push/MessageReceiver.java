// Stand-in for the Aliyun push SDK's MessageReceiver: a BroadcastReceiver that hands what is
// delivered to it to the callbacks. An intent carrying EXTRA_MESSAGE (a CPushMessage) is a message;
// with EXTRA_MAP (a HashMap of the push's extra fields) as well it is a notification.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_MAP = "extraMap";

    @Override
    @SuppressWarnings("unchecked")
    public void onReceive(Context context, Intent intent) {
        CPushMessage message = (CPushMessage) intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message == null) {
            return;
        }
        Map<String, String> extraMap = (Map<String, String>) intent.getSerializableExtra(EXTRA_MAP);
        if (extraMap != null) {
            onNotification(context, message.getTitle(), message.getContent(), extraMap);
        } else {
            onMessage(context, message);
        }
    }

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onMessage(Context context, CPushMessage cPushMessage);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl);

    protected abstract void onNotificationRemoved(Context context, String messageId);
}
