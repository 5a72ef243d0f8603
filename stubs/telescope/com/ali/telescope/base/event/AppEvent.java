// Stand-in for the Aliyun APM (telescope) SDK: an app event; subEvent 1 is foreground, 2 is background.
package com.ali.telescope.base.event;

public class AppEvent extends Event {
    public int subEvent;
}
