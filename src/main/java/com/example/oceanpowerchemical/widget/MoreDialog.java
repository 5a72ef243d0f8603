/*
 * Lays out two text rows in code in a vertical LinearLayout with the given theme. Both rows share
 * one click handler: it dismisses the dialog, then calls doPositive for the action row or
 * doNegative for the cancel row.
 */
package com.example.oceanpowerchemical.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oceanpowerchemical.interfaces.OnCustomDialogListener;

/**
 * "More" action sheet: one action row and a cancel row. type 1 places the sheet at the bottom
 * of the screen, otherwise it is centred. Each row calls the listener and closes the sheet.
 */
public class MoreDialog extends Dialog {
    /**
     * The listener is read when a row is clicked, not when the row is built, so replacing it after
     * construction still takes effect.
     */
    public OnCustomDialogListener listener;
    public int type;

    public MoreDialog(Context context, int theme, String actionText, String cancelText,
                      OnCustomDialogListener listener, int type) {
        super(context, theme);
        this.listener = listener;
        this.type = type;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.addView(row(context, actionText, true));
        root.addView(row(context, cancelText, false));
        setContentView(root);
        Window window = getWindow();
        // For type 1 the window moves to the bottom and spans the full width; any other type keeps
        // the theme's placement and size.
        if (window != null && type == 1) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView row(Context context, String text, final boolean positive) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setGravity(Gravity.CENTER);
        b.setPadding(0, 30, 0, 30);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With a null listener the rows still close the dialog.
                if (listener == null) return;
                if (positive) listener.doPositive();
                else listener.doNegative();
            }
        });
        return b;
    }
}
