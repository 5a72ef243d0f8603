// Stand-in for CBDialog's CBDialogBuilder: builds an android.app.Dialog with an optional title, a
// message (with a spinner in DIALOG_STYLE_PROGRESS) and confirm/cancel buttons. A button press reports
// 0 (confirm) or 1 (cancel) to onDialogbtnClickListener and, if asked, dismisses the dialog.
package com.zhl.cbdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class CBDialogBuilder {
    public static final int DIALOG_STYLE_NORMAL = 0;
    public static final int DIALOG_STYLE_PROGRESS = 1;
    public static final int DIALOG_ANIM_NORMAL = 0;
    public static final int DIALOG_ANIM_SLID_BOTTOM = 1;
    public static final int BUTTON_CONFIRM = 0;
    public static final int BUTTON_CANCEL = 1;

    private final Context context;
    private final Dialog dialog;
    private final TextView title;
    private final TextView message;
    private final Button confirm;
    private final Button cancel;
    private int animation = DIALOG_ANIM_NORMAL;
    private int locationY;

    public CBDialogBuilder(Context context) {
        this(context, DIALOG_STYLE_NORMAL);
    }

    public CBDialogBuilder(Context context, int style) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        title = new TextView(context);
        title.setVisibility(View.GONE);
        root.addView(title);
        LinearLayout body = new LinearLayout(context);
        body.setGravity(Gravity.CENTER_VERTICAL);
        if (style == DIALOG_STYLE_PROGRESS) {
            body.addView(new ProgressBar(context));
        }
        message = new TextView(context);
        body.addView(message);
        root.addView(body);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setVisibility(View.GONE);
        confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        if (style == DIALOG_STYLE_PROGRESS) {
            confirm.setVisibility(View.GONE);
        }
        buttons.addView(cancel);
        buttons.addView(confirm);
        root.addView(buttons);
        dialog.setContentView(root);
    }

    public CBDialogBuilder setTouchOutSideCancelable(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public CBDialogBuilder showCancelButton(boolean show) {
        cancel.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Ignores show and returns at once, because this stub builds no icon view, while CBDialog
     * itself uses the flag to show or hide the dialog's icon.
     */
    public CBDialogBuilder showIcon(boolean show) {
        return this;
    }

    public CBDialogBuilder setTitle(String text) {
        title.setText(text);
        title.setVisibility(View.VISIBLE);
        return this;
    }

    public CBDialogBuilder setMessage(String text) {
        message.setText(text);
        return this;
    }

    public CBDialogBuilder setConfirmButtonText(String text) {
        confirm.setText(text);
        return this;
    }

    public CBDialogBuilder setCancelButtonText(String text) {
        cancel.setText(text);
        return this;
    }

    public CBDialogBuilder setConfirmBtnDrawable(int resId) {
        confirm.setBackgroundResource(resId);
        return this;
    }

    /**
     * In this stub the value only picks bottom or centre gravity in create(); no enter or exit
     * animation is set on the window, unlike CBDialog, which animates the dialog in the chosen
     * style.
     */
    public CBDialogBuilder setDialogAnimation(int animation) {
        this.animation = animation;
        return this;
    }

    /** Offset in dp from the centre (normal animation) or from the bottom (slide from bottom). */
    public CBDialogBuilder setDialoglocation(int y) {
        this.locationY = y;
        return this;
    }

    public CBDialogBuilder setButtonClickListener(final boolean autoDismiss, final onDialogbtnClickListener listener) {
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                press(autoDismiss, listener, BUTTON_CONFIRM);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                press(autoDismiss, listener, BUTTON_CANCEL);
            }
        });
        return this;
    }

    private void press(boolean autoDismiss, onDialogbtnClickListener listener, int which) {
        if (listener != null) {
            listener.onDialogbtnClick(context, dialog, which);
        }
        if (autoDismiss) {
            dialog.dismiss();
        }
    }

    public Dialog create() {
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.y = (int) (locationY * context.getResources().getDisplayMetrics().density);
            window.setAttributes(lp);
            window.setGravity(animation == DIALOG_ANIM_SLID_BOTTOM ? Gravity.BOTTOM : Gravity.CENTER);
        }
        return dialog;
    }

    public interface onDialogbtnClickListener {
        void onDialogbtnClick(Context context, Dialog dialog, int whichBtn);
    }
}
