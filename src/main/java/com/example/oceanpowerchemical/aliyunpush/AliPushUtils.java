/*
 * Wraps the Alibaba push service behind an eagerly created singleton and manages the alias used to
 * target pushes at this user. setAlias binds the current user id as the alias and, on success,
 * records 1 in the application object. removeAlias unbinds it and, on success, records 0. A
 * failure in either only logs, leaving the recorded flag unchanged.
 */
package com.example.oceanpowerchemical.aliyunpush;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.example.oceanpowerchemical.application.CINAPP;

public class AliPushUtils {

    public static AliPushUtils instance = new AliPushUtils();

    public static AliPushUtils getInstance() {
        return instance;
    }

    public CloudPushService getPushService() {
        // Looked up from the SDK factory on every call rather than cached.
        return PushServiceFactory.getCloudPushService();
    }

    //设置别名推送 绑定自己的id
    public void setAlias() {
        // The alias is the user id as read at call time, turned into a string.
        String uid = CINAPP.getInstance().getUId() + "";
        AliPushUtils.getInstance().getPushService().addAlias(uid, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                CINAPP.getInstance().setAlias(1);
                CINAPP.getInstance().logE("AliPushUtils", "addAlias aliPush success" + s);
            }

            @Override
            public void onFailed(String code, String msg) {
                CINAPP.getInstance().logE("AliPushUtils", "remove aliPush failed" + "code=" + code + "msg=" + msg);
            }
        });


    }

    //销毁别名推送
    public void removeAlias() {
        AliPushUtils.getInstance().getPushService().removeAlias("", new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                CINAPP.getInstance().setAlias(0);
                CINAPP.getInstance().logE("AliPushUtils", "remove aliPush success" + s);
            }

            @Override
            public void onFailed(String code, String msg) {
                CINAPP.getInstance().logE("AliPushUtils", "remove aliPush failed" + "code=" + code + "msg=" + msg);
            }
        });
    }

}
