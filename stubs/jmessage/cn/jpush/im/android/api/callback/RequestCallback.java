// Stand-in for the JMessage IM SDK: the answer of a call that returns a value (null on error).
package cn.jpush.im.android.api.callback;

public abstract class RequestCallback<T> {
    public abstract void gotResult(int status, String desc, T result);
}
