// Stand-in for the Aliyun APM (telescope) SDK: an activity lifecycle event; subEvent says which step.
package com.ali.telescope.base.event;

public class ActivityEvent extends Event {
    public int subEvent;
}
