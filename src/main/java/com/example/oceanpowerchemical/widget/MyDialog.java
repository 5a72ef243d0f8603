/*
 * Builds a prompt dialog entirely in code: a white vertical column with a centred title, a centred
 * message and a row of buttons, shown with the given theme. The constructor lays everything out
 * and stores the listener. button() makes each clickable text, and its click handler dismisses the
 * dialog before it calls doPositive or doNegative on the listener, if one is set.
 */
package com.example.oceanpowerchemical.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oceanpowerchemical.interfaces.OnCustomDialogListener;

/**
 * Prompt dialog: title, message, and a confirm button; a cancel button only when its text is
 * not empty. Each button calls the listener and closes the dialog.
 */
public class MyDialog extends Dialog {
    /**
     * This field is read at click time, not captured at construction, so a listener assigned later
     * still receives the callbacks. If it is null, the buttons only close the dialog.
     */
    public OnCustomDialogListener listener;

    public MyDialog(Context context, int theme, String title, String message, String cancelText,
                    String okText, OnCustomDialogListener listener) {
        super(context, theme);
        this.listener = listener;
        // 16 dp converted to pixels, e.g. 32 px at density 2.0. It is used for the outer padding
        // and for the space above and below the message.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(0xFFFFFFFF);
        TextView tvTitle = new TextView(context);
        tvTitle.setText(title);
        tvTitle.setTextSize(17);
        tvTitle.setGravity(Gravity.CENTER);
        root.addView(tvTitle);
        TextView tvMessage = new TextView(context);
        tvMessage.setText(message);
        tvMessage.setPadding(0, pad, 0, pad);
        tvMessage.setGravity(Gravity.CENTER);
        root.addView(tvMessage);
        LinearLayout buttons = new LinearLayout(context);
        // An empty or null cancelText leaves the ok button alone in the row, and its weight of 1
        // then makes it fill the row.
        if (!TextUtils.isEmpty(cancelText)) {
            // Width 0, height -2 (WRAP_CONTENT) and weight 1 give each button an equal share of
            // the row's width.
            buttons.addView(button(context, cancelText, false), new LinearLayout.LayoutParams(0, -2, 1));
        }
        buttons.addView(button(context, okText, true), new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(buttons);
        setContentView(root);
    }

    private TextView button(Context context, String text, final boolean positive) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setGravity(Gravity.CENTER);
        b.setPadding(0, 20, 0, 20);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already closed before any callback runs, and it closes even when
                // listener is null.
                dismiss();
                if (listener == null) return;
                if (positive) listener.doPositive();
                else listener.doNegative();
            }
        });
        return b;
    }
}
