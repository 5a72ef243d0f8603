/*
 * Builds a bare dialog whose only content is an indeterminate ProgressBar; callers show and
 * dismiss it themselves.
 */
package com.example.oceanpowerchemical.viewgroup;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * Loading indicator: a spinning progress bar in a dialog.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context);
    }

    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        // The content view is set here, not in the constructor, so an instance made with new has
        // no progress bar.
        dialog.setContentView(new ProgressBar(context));
        return dialog;
    }
}
