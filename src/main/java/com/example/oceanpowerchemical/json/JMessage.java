/*
 * Represents one chat message in one of two ways: filled from a history response through the
 * no-argument constructor, or built on the device with the full constructor, which also stamps a
 * formatted dateline. Getters cover only some of the fields; from_username, to_username and
 * sendSuccess are read through the public fields directly.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One chat history message; also built locally for messages sent from this screen.
 */
public class JMessage implements Serializable {
    public int type;
    public String content;
    public int from_uid;
    public String dateline;
    /**
     * isSend is read through getIsSend rather than isIsSend. It is independent of sendSuccess,
     * which the constructor sets separately.
     */
    public boolean isSend;
    public String from_uid_avatar;
    public String to_uid_avatar;
    /**
     * state and type are plain ints with no range check; the full constructor stores any value
     * given.
     */
    public int state;
    public String from_username;
    public String to_username;
    public boolean sendSuccess;

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public int getFrom_uid() {
        return from_uid;
    }

    public String getDateline() {
        return dateline;
    }

    public boolean getIsSend() {
        return isSend;
    }

    public String getFrom_uid_avatar() {
        return from_uid_avatar;
    }

    public String getTo_uid_avatar() {
        return to_uid_avatar;
    }

    public int getState() {
        return state;
    }

    public JMessage() {
    }

    /**
     * A message made on this device; dateline is the given time as yyyy-MM-dd HH:mm.
     */
    public JMessage(int type, int state, String fromUserName, String fromUserAvatar, String toUserName,
                    String toUserAvatar, String content, boolean isSend, boolean sendSuccess, Date time) {
        this.type = type;
        this.state = state;
        this.from_username = fromUserName;
        this.from_uid_avatar = fromUserAvatar;
        this.to_username = toUserName;
        this.to_uid_avatar = toUserAvatar;
        this.content = content;
        this.isSend = isSend;
        this.sendSuccess = sendSuccess;
        // A new SimpleDateFormat per call means no formatter is shared across threads. It uses the
        // default locale and time zone and drops seconds, so a time of 21:05:59 ends as "21:05"
        // after the date part.
        this.dateline = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(time);
    }
}
