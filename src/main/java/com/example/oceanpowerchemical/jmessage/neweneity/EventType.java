package com.example.oceanpowerchemical.jmessage.neweneity;

/**
 * Kinds of chat events posted on the EventBus.
 */
public enum EventType {
    /** The friend list changed (e.g. after login): reload it. */
    addFriend
}
