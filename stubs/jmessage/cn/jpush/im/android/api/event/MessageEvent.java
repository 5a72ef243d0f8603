// Stand-in for the JMessage IM SDK: a message arrived.
package cn.jpush.im.android.api.event;

public class MessageEvent {
}
