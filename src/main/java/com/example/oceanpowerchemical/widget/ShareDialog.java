/*
 * Builds a bottom sheet for sharing one page described by a ShareModel. The constructor stacks
 * five platform rows, a copy-link row and a cancel row in a white column, then pins the window to
 * the bottom at full width. A platform row calls share() and then dismisses the dialog. share()
 * turns the model's URL, title, description and optional picture into a web-link item and hands it
 * to the share SDK. The SDK's callback reports success, failure or cancellation as a toast shown
 * on the activity.
 */
package com.example.oceanpowerchemical.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oceanpowerchemical.model.ShareModel;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Bottom share sheet for a page: WeChat, Moments, QQ, QZone, DingTalk (as a web link with
 * title, description and thumbnail through the share SDK), copy link, cancel. The share
 * outcome is shown as a toast.
 */
public class ShareDialog extends Dialog {
    /**
     * share(), the clipboard lookup and the toasts all use this activity rather than the dialog's
     * own context.
     */
    public Activity activity;
    public ShareModel shareModel;

    public ShareDialog(Activity activity, int theme, ShareModel shareModel) {
        super(activity, theme);
        this.activity = activity;
        this.shareModel = shareModel;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        // Each label is paired with the SHARE_MEDIA constant that share() receives when the row is
        // tapped. The order of these calls is the order on screen.
        root.addView(row("微信", SHARE_MEDIA.WEIXIN));
        root.addView(row("朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE));
        root.addView(row("QQ", SHARE_MEDIA.QQ));
        root.addView(row("QQ空间", SHARE_MEDIA.QZONE));
        root.addView(row("钉钉", SHARE_MEDIA.DINGTALK));
        TextView copy = text("复制链接");
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) ShareDialog.this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies only shareUrl, as plain text under the label "url", then shows a
                // confirmation toast and closes the sheet.
                cm.setPrimaryClip(ClipData.newPlainText("url", ShareDialog.this.shareModel.shareUrl));
                AndroidTool.showToast(ShareDialog.this.activity, "复制成功");
                dismiss();
            }
        });
        root.addView(copy);
        TextView cancel = text("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel);
        setContentView(root);
        // Bottom gravity, MATCH_PARENT width and WRAP_CONTENT height make the sheet span the
        // screen width at the bottom, as tall as its rows. The null check skips sizing if no
        // window is attached.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView text(String s) {
        TextView tv = new TextView(activity);
        tv.setText(s);
        tv.setGravity(Gravity.CENTER);
        // 30 px above and below each row, in raw pixels rather than dp.
        tv.setPadding(0, 30, 0, 30);
        return tv;
    }

    private TextView row(String label, final SHARE_MEDIA platform) {
        TextView tv = text(label);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // share() only starts the SDK request, and the dialog is dismissed right after.
                // The outcome toast comes later from the callback, on the activity.
                share(platform);
                dismiss();
            }
        });
        return tv;
    }

    public void share(SHARE_MEDIA platform) {
        UMWeb web = new UMWeb(shareModel.shareUrl);
        web.setTitle(shareModel.shareTitle);
        web.setDescription(shareModel.shareDes);
        // Without a picture URL, the link is shared with no thumbnail. Title and description are
        // set as they are, whatever their values.
        if (!TextUtils.isEmpty(shareModel.sharePic)) {
            web.setThumb(new UMImage(activity, shareModel.sharePic));
        }
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // Each toast starts with the string form of the SHARE_MEDIA value, followed by the
                // fixed message.
                AndroidTool.showToast(activity, share_media + " 分享成功啦");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                AndroidTool.showToast(activity, share_media + " 分享失败啦");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                AndroidTool.showToast(activity, share_media + " 分享取消了");
            }
        }).share();
    }
}
