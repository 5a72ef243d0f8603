// Stand-in for the Tencent X5 web view SDK: web view settings; hands on to android.webkit.WebSettings. App cache
// was removed from android.webkit (API 33), so those two setters keep nothing.
package com.tencent.smtt.sdk;

/**
 * Wraps the system WebSettings and passes each setter through; the two enums map to
 * android.webkit's by constant name.
 */
public class WebSettings {
    public enum RenderPriority { NORMAL, HIGH, LOW }

    public enum LayoutAlgorithm { NORMAL, SINGLE_COLUMN, NARROW_COLUMNS, TEXT_AUTOSIZING }

    public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;
    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;
    public static final int LOAD_CACHE_ELSE_NETWORK = android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK;

    private final android.webkit.WebSettings s;

    WebSettings(android.webkit.WebSettings s) {
        this.s = s;
    }

    public void setJavaScriptEnabled(boolean b) {
        s.setJavaScriptEnabled(b);
    }

    public void setAllowFileAccess(boolean b) {
        s.setAllowFileAccess(b);
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean b) {
        s.setJavaScriptCanOpenWindowsAutomatically(b);
    }

    public void setDomStorageEnabled(boolean b) {
        s.setDomStorageEnabled(b);
    }

    public void setDatabaseEnabled(boolean b) {
        s.setDatabaseEnabled(b);
    }

    public void setMixedContentMode(int mode) {
        s.setMixedContentMode(mode);
    }

    @SuppressWarnings("deprecation")
    public void setRenderPriority(RenderPriority p) {
        s.setRenderPriority(android.webkit.WebSettings.RenderPriority.valueOf(p.name()));
    }

    public void setUseWideViewPort(boolean b) {
        s.setUseWideViewPort(b);
    }

    public void setLoadWithOverviewMode(boolean b) {
        s.setLoadWithOverviewMode(b);
    }

    public void setLayoutAlgorithm(LayoutAlgorithm a) {
        s.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(a.name()));
    }

    public void setBuiltInZoomControls(boolean b) {
        s.setBuiltInZoomControls(b);
    }

    public void setSupportZoom(boolean b) {
        s.setSupportZoom(b);
    }

    public void setAppCachePath(String path) {
    }

    public void setAppCacheEnabled(boolean b) {
    }

    @SuppressWarnings("deprecation")
    public void setSavePassword(boolean b) {
        s.setSavePassword(b);
    }

    @SuppressWarnings("deprecation")
    public void setSaveFormData(boolean b) {
        s.setSaveFormData(b);
    }

    public void setBlockNetworkImage(boolean b) {
        s.setBlockNetworkImage(b);
    }

    public void setCacheMode(int mode) {
        s.setCacheMode(mode);
    }
}
