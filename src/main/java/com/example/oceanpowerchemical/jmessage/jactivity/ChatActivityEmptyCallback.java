/*
 * Supplies a BasicCallback that discards every result: gotResult ignores both the status code and
 * the description it receives.
 */
package com.example.oceanpowerchemical.jmessage.jactivity;

import cn.jpush.im.api.BasicCallback;

/**
 * An empty callback, will do nothing
 */
 class ChatActivityEmptyCallback extends BasicCallback {
    private final ChatActivity chatActivity;

    ChatActivityEmptyCallback(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void gotResult(int status, String desc) {
    }

}
