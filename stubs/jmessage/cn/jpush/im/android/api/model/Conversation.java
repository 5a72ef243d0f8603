// Stand-in for the JMessage IM SDK: a conversation, kept in memory for this process (one per type and
// target), with its unread count. A chat room's text messages are the room's: kept for the process (a
// logout drops the conversations, not them), so a user who enters later reads them.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Conversation {
    private static final Map<String, Conversation> ALL = new LinkedHashMap<>();
    /** Each chat room's sent messages, oldest first. */
    private static final Map<Long, List<Message>> ROOM_MESSAGES = new HashMap<>();

    private final long roomId;
    private int unReadMsgCnt;

    private Conversation(long roomId) {
        this.roomId = roomId;
    }

    public static synchronized Conversation createChatRoomConversation(long roomId) {
        String key = ConversationType.chatroom + ":" + roomId;
        Conversation c = ALL.get(key);
        if (c == null) {
            c = new Conversation(roomId);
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

    /** A text message from this device's IM user, to send with JMessageClient.sendMessage. */
    public Message createSendTextMessage(String text) {
        return new Message(roomId, new UserInfo(JMessageClient.myUserName(), null), new TextContent(text));
    }

    /** The room's messages, oldest first. */
    public List<Message> getAllMessage() {
        synchronized (Conversation.class) {
            return new ArrayList<>(messages(roomId));
        }
    }

    /** JMessageClient.sendMessage: the message joins its room's messages. */
    public static synchronized void sent(Message message) {
        messages(message.roomId).add(message);
    }

    private static List<Message> messages(long roomId) {
        return ROOM_MESSAGES.computeIfAbsent(roomId, id -> new ArrayList<>());
    }

    public int getUnReadMsgCnt() {
        return unReadMsgCnt;
    }
}
