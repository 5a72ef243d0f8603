package com.example.oceanpowerchemical.jmessage.neweneity;

import cn.jpush.im.android.api.model.Conversation;

/**
 * A chat event posted on the EventBus: its type, the conversation it concerns (may be null),
 * a draft text and a group id.
 */
public class Event {
    public EventType type;
    public Conversation conversation;
    public String draft;
    public long groupId;

    public Event(EventType type, Conversation conversation, String draft, long groupId) {
        this.type = type;
        this.conversation = conversation;
        this.draft = draft;
        this.groupId = groupId;
    }
}
