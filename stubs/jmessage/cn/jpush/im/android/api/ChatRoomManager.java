// Stand-in for the JMessage IM SDK: chat rooms. The IM server is outside this build, so the rooms are kept
// in memory for this process: entering answers 0 with the room's chat-room conversation, or 851007 when
// the device's IM user (JMessageClient) is on the room's blacklist; leaving answers 0; each room keeps its
// silenced, blacklisted and admin users (by user name) and answers its blacklist and admins, and
// removes users from its silence or blacklist. Every call answers on the main thread.
package cn.jpush.im.android.api;

import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatRoomManager {
    /** The IM's answer to entering a room whose blacklist holds the user. */
    private static final int ERROR_BLACKLISTED = 851007;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** "silence:", "blacklist:" or "admin:" and the room id: the room's users of that kind. */
    private static final Map<String, List<UserInfo>> USERS = new HashMap<>();

    public static synchronized void enterChatRoom(long roomId, RequestCallback<Conversation> callback) {
        if (indexOf(users("blacklist", roomId), JMessageClient.myUserName()) >= 0) {
            answer(callback, ERROR_BLACKLISTED, "user is in the chat room's blacklist", null);
        } else {
            answer(callback, 0, "Success", Conversation.createChatRoomConversation(roomId));
        }
    }

    public static void leaveChatRoom(long roomId, BasicCallback callback) {
        JMessageClient.answer(callback, 0, "Success");
    }

    public static synchronized void getChatRoomBlacklist(long roomId, RequestCallback<List<UserInfo>> callback) {
        answer(callback, 0, "Success", new ArrayList<>(users("blacklist", roomId)));
    }

    public static synchronized void getChatRoomAdminList(long roomId, RequestCallback<List<UserInfo>> callback) {
        answer(callback, 0, "Success", new ArrayList<>(users("admin", roomId)));
    }

    public static void delChatRoomSilence(long roomId, List<UserInfo> users, BasicCallback callback) {
        change("silence", roomId, users, false, callback);
    }

    public static void delChatRoomBlacklist(long roomId, List<UserInfo> users, BasicCallback callback) {
        change("blacklist", roomId, users, false, callback);
    }

    /** The duration is not kept: a silence lasts until it is removed. */
    public static void addChatRoomSilence(long roomId, List<UserInfo> users, long duration, BasicCallback callback) {
        change("silence", roomId, users, true, callback);
    }

    public static void addChatRoomBlacklist(long roomId, List<UserInfo> users, BasicCallback callback) {
        change("blacklist", roomId, users, true, callback);
    }

    public static void addChatRoomAdmin(long roomId, List<UserInfo> users, BasicCallback callback) {
        change("admin", roomId, users, true, callback);
    }

    /** Adds the users to the room's users of that kind (add) or takes them off it. */
    private static synchronized void change(String kind, long roomId, List<UserInfo> users, boolean add, BasicCallback callback) {
        List<UserInfo> list = users(kind, roomId);
        for (UserInfo u : users) {
            int i = indexOf(list, u.getUserName());
            if (add && i < 0) {
                list.add(u);
            } else if (!add && i >= 0) {
                list.remove(i);
            }
        }
        JMessageClient.answer(callback, 0, "Success");
    }

    private static List<UserInfo> users(String kind, long roomId) {
        String key = kind + ":" + roomId;
        if (!USERS.containsKey(key)) {
            USERS.put(key, new ArrayList<UserInfo>());
        }
        return USERS.get(key);
    }

    private static int indexOf(List<UserInfo> users, String userName) {
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getUserName().equals(userName)) {
                return i;
            }
        }
        return -1;
    }

    private static <T> void answer(final RequestCallback<T> callback, final int status, final String desc, final T result) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(status, desc, result);
            }
        });
    }
}
