package com.example.oceanpowerchemical.base;

import android.os.Bundle;
import android.view.View;

/**
 * Base of the pages inside the video and channel tabs. The tab host calls reLoad() (or
 * reLoad(kind) for pages that take a kind or channel) when a tab is selected again; a page
 * overrides the one it supports. isInit() tells whether the page's view has been created yet.
 */
public class VideoBaseFragment extends BaseFragment {

    private boolean isInit;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isInit = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInit = false;
    }

    public boolean isInit() {
        return isInit;
    }

    public void reLoad() {
    }

    public void reLoad(int kind) {
    }
}
