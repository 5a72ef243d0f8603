// Stand-in for the JMessage IM SDK: chat rooms. Entering, leaving and managing a room needs the IM server,
// which is outside this build: every call answers on the main thread with
// JMessageClient.ERROR_NO_SERVER.
package cn.jpush.im.android.api;

import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.util.List;

public class ChatRoomManager {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void enterChatRoom(long roomId, RequestCallback<Conversation> callback) {
        fail(callback);
    }

    public static void leaveChatRoom(long roomId, BasicCallback callback) {
        JMessageClient.fail(callback);
    }

    public static void getChatRoomBlacklist(long roomId, RequestCallback<List<UserInfo>> callback) {
        fail(callback);
    }

    public static void delChatRoomSilence(long roomId, List<UserInfo> users, BasicCallback callback) {
        JMessageClient.fail(callback);
    }

    public static void addChatRoomSilence(long roomId, List<UserInfo> users, long duration, BasicCallback callback) {
        JMessageClient.fail(callback);
    }

    public static void addChatRoomBlacklist(long roomId, List<UserInfo> users, BasicCallback callback) {
        JMessageClient.fail(callback);
    }

    public static void addChatRoomAdmin(long roomId, List<UserInfo> users, BasicCallback callback) {
        JMessageClient.fail(callback);
    }

    private static <T> void fail(final RequestCallback<T> callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(JMessageClient.ERROR_NO_SERVER, JMessageClient.ERROR_DESC, null);
            }
        });
    }
}
