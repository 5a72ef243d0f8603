// Stand-in for KJFrame's ViewInject.toast: a short toast on the application context (set when a
// KJActivity is created).
package org.kymjs.kjframe.ui;

import android.content.Context;
import android.widget.Toast;

public class ViewInject {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void toast(String msg) {
        if (appContext != null) {
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
