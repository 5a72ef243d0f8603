/*
 * Shares a ShareModel to WEIXIN through ShareDialog on a bare activity, where the share ends in
 * the dialog's failure branch, and checks the toast that branch shows, which names the platform.
 */
package com.example.oceanpowerchemical.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.example.oceanpowerchemical.model.ShareModel;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void shareToWeixinEndsInErrorBranch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareModel model = new ShareModel();
        model.shareUrl = "http://127.0.0.1/post?id=1";
        model.shareTitle = "标题";
        model.shareDes = "";
        new ShareDialog(activity, 0, model).share(SHARE_MEDIA.WEIXIN);
        // Idling runs main-thread work queued by the share call, so the toast exists before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The cast expects the toast's view itself to be a TextView, not a layout holding one.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals("WEIXIN 分享失败啦", toast.getText().toString());
    }
}
