// Stand-in for KJChatKeyboard's chat Message bean: type (1 image, 2 sticker, 3 text), state (1 sent,
// 2 failed, 3 sending), both users' names and avatars, the content, whether it was sent by this user,
// and the time (also as the server's dateline in seconds).
package org.kymjs.chat.bean;

import java.util.Date;

public class Message {
    private int type;
    private int state;
    private String fromUserName;
    private String fromUserAvatar;
    private String toUserName;
    private String toUserAvatar;
    private String content;
    private boolean isSend;
    private boolean sendSucces;
    private Date time;
    private long dateline;
    private int from_uid;

    public Message(int type, int state, String fromUserName, String fromUserAvatar, String toUserName,
                   String toUserAvatar, String content, boolean isSend, boolean sendSucces, Date time) {
        this.type = type;
        this.state = state;
        this.fromUserName = fromUserName;
        this.fromUserAvatar = fromUserAvatar;
        this.toUserName = toUserName;
        this.toUserAvatar = toUserAvatar;
        this.content = content;
        this.isSend = isSend;
        this.sendSucces = sendSucces;
        this.time = time;
        this.dateline = time == null ? 0 : time.getTime() / 1000;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public String getContent() {
        return content;
    }

    public boolean getIsSend() {
        return isSend;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public long getDateline() {
        return dateline;
    }

    public void setFrom_uid(int from_uid) {
        this.from_uid = from_uid;
    }
}
