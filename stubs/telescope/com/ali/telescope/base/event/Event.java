// Stand-in for the Aliyun APM (telescope) SDK: an event broadcast to plugins.
package com.ali.telescope.base.event;

public class Event {
    public int eventType;
    public long time;
}
