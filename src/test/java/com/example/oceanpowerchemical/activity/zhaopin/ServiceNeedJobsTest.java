package com.example.oceanpowerchemical.activity.zhaopin;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oceanpowerchemical.OnServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A service need submitted and confirmed; a subject request without a contact refused. */
@RunWith(RobolectricTestRunner.class)
public class ServiceNeedJobsTest {

    @Before
    public void login() {
        OnServer.login("chemist", "123456");
    }

    @Test
    public void aServiceNeedIsSubmitted() {
        PostHfsActivity_ screen = Robolectric.buildActivity(PostHfsActivity_.class,
                PostHfsActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().visible().get();
        screen.et_lxr.setText("张工");
        screen.et_qy.setText("某化工厂");
        screen.et_phone.setText("13900000000");
        screen.et_mail.setText("zhang@mail.example");
        screen.et_description.setText("废水处理方案 " + System.nanoTime());
        screen.btn_post.performClick();
        Dialog summary = ShadowDialog.getLatestDialog();
        screen.btn1.performClick();
        OnServer.waitFor("the server's confirmation", () -> ShadowDialog.getLatestDialog() != summary);
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提交成功，我们会尽快与您联系"));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aSubjectRequestWithoutAContactIsRefused() {
        PostXuekeActivity_ screen = Robolectric.buildActivity(PostXuekeActivity_.class,
                PostXuekeActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().visible().get();
        screen.et_phone.setText("13900000000");
        screen.btn_post.performClick();
        ShadowToast.reset();
        screen.btn1.performClick();
        assertEquals("请输入联系人", OnServer.toast("the refusal"));
        assertTrue(!screen.isFinishing());
    }
}
