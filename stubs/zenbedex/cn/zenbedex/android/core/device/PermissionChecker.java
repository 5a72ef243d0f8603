// Stand-in for the device-fingerprint agent SDK: tells whether the app holds a permission.
package cn.zenbedex.android.core.device;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionChecker {
    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
