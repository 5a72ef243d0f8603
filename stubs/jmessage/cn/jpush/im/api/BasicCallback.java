// Stand-in for the JMessage IM SDK: the answer of a call: status 0 is success, anything else an error code.
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int status, String desc);
}
