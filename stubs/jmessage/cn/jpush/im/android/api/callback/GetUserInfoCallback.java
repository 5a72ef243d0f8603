// Stand-in for the JMessage IM SDK: the answer of a user lookup (null user on error).
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.UserInfo;

public abstract class GetUserInfoCallback {
    public abstract void gotResult(int status, String desc, UserInfo userInfo);
}
