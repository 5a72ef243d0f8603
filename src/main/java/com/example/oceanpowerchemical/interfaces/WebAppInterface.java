/*
 * Exposes a method to page JavaScript, through the JavascriptInterface annotation, that puts the
 * given text on the system clipboard. It then shows a toast, using the context passed to the
 * constructor.
 */
package com.example.oceanpowerchemical.interfaces;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.example.oceanpowerchemical.utils.AndroidTool;

public class WebAppInterface {

    public Context mContext;

    public WebAppInterface(Context c) {
        mContext = c;
    }

    /** Copies text from the web page to the clipboard
     * @param toastString text to copy*/

    @JavascriptInterface
    public void getText(String toastString) {
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // "simple text" is only the clip's label; the copied content is the argument.
        cmb.setPrimaryClip(ClipData.newPlainText("simple text",
                toastString));
        AndroidTool.showToast(mContext, "已复制");
    }
}
