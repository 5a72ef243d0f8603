// Stand-in for the JMessage IM SDK: the client. The IM server is outside this build: local state (event
// receivers, conversations, unread counts, chat rooms' messages) is kept in memory, a user looked up by
// name is that name's IM user, and the other calls that need the server answer on the main thread with
// ERROR_NO_SERVER. The IM user of this device is the app's signed-in user (IM names are the forum's user
// names).
package cn.jpush.im.android.api;

import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.example.oceanpowerchemical.application.CINAPP;

import java.io.File;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class JMessageClient {
    public static final int ERROR_NO_SERVER = -1;
    public static final String ERROR_DESC = "IM server unreachable";

    private static final Set<Object> RECEIVERS = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static synchronized void registerEventReceiver(Object receiver) {
        RECEIVERS.add(receiver);
    }

    public static synchronized void unRegisterEventReceiver(Object receiver) {
        RECEIVERS.remove(receiver);
    }

    public static int getAllUnReadMsgCount() {
        int n = 0;
        for (Conversation c : Conversation.getAll()) {
            n += c.getUnReadMsgCnt();
        }
        return n;
    }

    /** Ends the session: the conversations kept in memory are dropped. */
    public static void logout() {
        Conversation.clearAll();
    }

    /** Sends a message made by a conversation: its room keeps it (Conversation). */
    public static void sendMessage(Message message) {
        Conversation.sent(message);
    }

    public static void updateUserAvatar(File avatar, BasicCallback callback) {
        fail(callback);
    }

    public static void getUserInfo(final String userName, final GetUserInfoCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, "Success", new UserInfo(userName, null));
            }
        });
    }

    /** The IM user name of this device: the app's signed-in user. */
    public static String myUserName() {
        return CINAPP.getInstance().getUserName();
    }

    static void fail(BasicCallback callback) {
        answer(callback, ERROR_NO_SERVER, ERROR_DESC);
    }

    static void answer(final BasicCallback callback, final int status, final String desc) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(status, desc);
            }
        });
    }
}
