// Stand-in for the JMessage IM SDK: a message of a chat-room conversation, with its sender and content.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;

public class Message {
    final long roomId;
    private final UserInfo fromUser;
    private final MessageContent content;

    Message(long roomId, UserInfo fromUser, MessageContent content) {
        this.roomId = roomId;
        this.fromUser = fromUser;
        this.content = content;
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    public MessageContent getContent() {
        return content;
    }
}
