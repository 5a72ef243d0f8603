// Stand-in for the Aliyun push SDK's CPushMessage: one delivered push message.
package com.alibaba.sdk.android.push.notification;

import java.io.Serializable;

public class CPushMessage implements Serializable {
    private final String messageId;
    private final String title;
    private final String content;

    public CPushMessage(String messageId, String title, String content) {
        this.messageId = messageId;
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
