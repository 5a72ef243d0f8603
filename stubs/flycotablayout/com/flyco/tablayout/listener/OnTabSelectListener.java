// Stand-in for FlycoTabLayout's OnTabSelectListener: a tab was tapped (newly, or again while selected).
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
