// Stand-in for the Aliyun short-video SDK: its licence check. The licence server and key are not in this build, so
// no licence is ever complete and no licensed function is granted; the check stays in force.
package com.aliyun.common.license;

import android.content.Context;

public class LicenseImpl {
    private static LicenseImpl instance;

    public static synchronized LicenseImpl getInstance(Context context) {
        if (instance == null) {
            instance = new LicenseImpl();
        }
        return instance;
    }

    public void checkLicense(Context context) {
    }

    public boolean isLicenseCompletion() {
        return false;
    }

    public boolean checkLicenseFunction(int function) {
        return false;
    }
}
