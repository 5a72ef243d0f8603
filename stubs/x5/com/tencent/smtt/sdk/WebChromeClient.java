// Stand-in for the Tencent X5 web view SDK: browser-chrome callbacks the app overrides; WebView bridges
// android.webkit.WebChromeClient's calls to them.
package com.tencent.smtt.sdk;

import android.net.Uri;

public class WebChromeClient {
    /** The file chooser request; hands on to android.webkit's. */
    public static class FileChooserParams {
        public final android.webkit.WebChromeClient.FileChooserParams params;

        public FileChooserParams(android.webkit.WebChromeClient.FileChooserParams params) {
            this.params = params;
        }
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        return false;
    }
}
