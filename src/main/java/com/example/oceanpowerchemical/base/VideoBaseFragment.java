package com.example.oceanpowerchemical.base;

/**
 * Base of the feed and video tabs: a BaseFragment that its host can also tell to reload without a
 * tag.
 */
public class VideoBaseFragment extends BaseFragment {

    /**
     * Reloads the tab's first page; tabs with data override it.
     */
    public void reLoad() {
    }
}
