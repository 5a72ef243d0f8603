// Stand-in for KJFrame's KJActivity: onCreate calls setRootView(), then initData() and initWidget();
// aty is the activity itself. It also gives ViewInject the application context for its toasts.
package org.kymjs.kjframe;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import org.kymjs.kjframe.ui.ViewInject;

public abstract class KJActivity extends FragmentActivity {
    public Activity aty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aty = this;
        ViewInject.init(getApplicationContext());
        setRootView();
        initData();
        initWidget();
    }

    public abstract void setRootView();

    public void initData() {
    }

    public void initWidget() {
    }
}
