// Stand-in for the JMessage IM SDK: a conversation, kept in memory for this process (one per type and
// target), with its unread count.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.enums.ConversationType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Conversation {
    private static final Map<String, Conversation> ALL = new LinkedHashMap<>();

    private int unReadMsgCnt;

    public static synchronized Conversation createChatRoomConversation(long roomId) {
        String key = ConversationType.chatroom + ":" + roomId;
        Conversation c = ALL.get(key);
        if (c == null) {
            c = new Conversation();
            ALL.put(key, c);
        }
        return c;
    }

    /** All conversations of this process. */
    public static synchronized List<Conversation> getAll() {
        return new ArrayList<>(ALL.values());
    }

    /** Forgets every conversation (on logout). */
    public static synchronized void clearAll() {
        ALL.clear();
    }

    public int getUnReadMsgCnt() {
        return unReadMsgCnt;
    }
}
