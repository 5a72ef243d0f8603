// Stand-in for SmartRefreshLayout 1.x api.RefreshHeader: the view shown above the content while pulling
// and refreshing; the layout tells it the state changes.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    void setPrimaryColors(int... colors);

    void onRefreshState(boolean refreshing);

    void onFinish();
}
