/*
 * Submits service needs through PostHfsActivity_ and a subject request through PostXuekeActivity_,
 * as the logged-in chemist. filledIn fills the need form and taps btn_post, leaving the summary as
 * the latest dialog; the tests then tap btn1 to confirm. Success is a new latest dialog holding
 * the success text, which shows finds by walking the view tree. When the form is destroyed around
 * the createHFSSystem request, the summary must stay the latest dialog. The subject request
 * carries only a phone, so it must be refused and the screen must stay open.
 */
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** A service need submitted and confirmed, and its answer after the form is left showing nothing; a subject request without a contact refused. */
@RunWith(RobolectricTestRunner.class)
public class ServiceNeedJobsTest {

    @Before
    public void login() {
        OnServer.login("chemist", "123456");
    }

    /** The need form filled in and its summary dialog shown, ready to confirm. */
    private static PostHfsActivity_ filledIn(ActivityController<PostHfsActivity_> controller) {
        PostHfsActivity_ screen = controller.setup().visible().get();
        screen.et_lxr.setText("张工");
        screen.et_qy.setText("某化工厂");
        screen.et_phone.setText("13900000000");
        screen.et_mail.setText("zhang@mail.example");
        screen.et_description.setText("废水处理方案 " + System.nanoTime());
        screen.btn_post.performClick();
        return screen;
    }

    private static ActivityController<PostHfsActivity_> needForm() {
        // Returns the controller before it is built, so a test can later pause, stop and destroy
        // the same activity.
        return Robolectric.buildActivity(PostHfsActivity_.class, PostHfsActivity_.intent(RuntimeEnvironment.getApplication()).get());
    }

    @Test
    public void aServiceNeedIsSubmitted() {
        PostHfsActivity_ screen = filledIn(needForm());
        // Kept so the server's answer dialog can be told apart from the summary by identity.
        Dialog summary = ShadowDialog.getLatestDialog();
        screen.btn1.performClick();
        OnServer.waitFor("the server's confirmation", () -> ShadowDialog.getLatestDialog() != summary);
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提交成功，我们会尽快与您联系"));
    }

    @Test
    public void aNeedAnsweredAfterTheFormIsLeftShowsNoDialog() {
        ActivityController<PostHfsActivity_> form = needForm();
        PostHfsActivity_ screen = filledIn(form);
        Dialog summary = ShadowDialog.getLatestDialog();
        // The confirm click and the form's destruction both run in the callback for
        // createHFSSystem, so the answer can arrive only after the form is gone.
        OnServer.afterRequest("createHFSSystem", () -> {
            screen.btn1.performClick();
            form.pause().stop().destroy();
        });
        // No dialog opened after the summary, so the late answer showed nothing.
        assertSame(summary, ShadowDialog.getLatestDialog());
    }

    /**
     * Depth-first search that returns true once any TextView in the tree holds exactly this text.
     * contentEquals compares a CharSequence, such as spanned text, character by character.
     */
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
        // Reset after btn_post, so a toast from the summary step cannot be taken for the refusal.
        ShadowToast.reset();
        screen.btn1.performClick();
        assertEquals("请输入联系人", OnServer.toast("the refusal"));
        assertTrue(!screen.isFinishing());
    }
}
