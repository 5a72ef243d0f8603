// Stand-in for the JPush core SDK's JCommonService: the service the push/IM core runs in. The push
// core is not in this build, so the service does no work and does not bind.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
