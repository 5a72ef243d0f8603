/*
 * Fills and submits the think-tank form as the logged-in chemist. form builds the screen and waits
 * until its model has loaded. filledForm fills every field except the title and the business
 * types. submit waits just over a second, clears toasts, taps the title bar's right button and
 * returns the toast. One test expects a refusal for an empty title, then success, then the new
 * title on a freshly opened form. The other picks the first business type and checks it survives a
 * second save that never opens the chooser.
 */
package com.example.oceanpowerchemical.activity.zhaopin;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.example.oceanpowerchemical.OnServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A think-tank entry is submitted and shows when the form is opened again. */
@RunWith(RobolectricTestRunner.class)
public class ThinkTankJobsTest {

    private static PostZhikuActivity_ form() {
        PostZhikuActivity_ form = Robolectric.buildActivity(PostZhikuActivity_.class,
                PostZhikuActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().get();
        // model becomes non-null once the saved entry has loaded. Fields filled before that point
        // could be overwritten by the loaded values.
        OnServer.waitFor("my think-tank entry", () -> form.model != null);
        return form;
    }

    /** chemist's form with every field but the title and the business types filled in. */
    private static PostZhikuActivity_ filledForm() {
        OnServer.login("chemist", "123456");
        PostZhikuActivity_ form = form();
        form.et_zhicheng.setText("工程师");
        form.et_name.setText("化工人");
        form.et_sex.setText("男");
        form.et_birth.setText("1990-03-01");
        form.et_mail.setText("chemist@mail.example");
        form.et_phone.setText("13800000002");
        return form;
    }

    /** Submits the form (the screen ignores a second tap within a second). */
    private static String submit(PostZhikuActivity_ form) throws InterruptedException {
        // 1100 ms is just over the second the screen ignores between taps, so two submits in one
        // test both take effect.
        Thread.sleep(1100);
        ShadowToast.reset();
        form.my_title_bar.tv_right.performClick();
        return OnServer.toast("the server's answer");
    }

    @Test
    public void anEntryIsSubmittedAndShowsWhenReopened() throws Exception {
        PostZhikuActivity_ form = filledForm();
        form.et_title.setText("");
        assertEquals("请填写标题", submit(form));

        String title = "海水淡化阻垢剂咨询" + System.nanoTime();
        form.et_title.setText(title);
        assertEquals("提交成功", submit(form));
        // A new form loads the saved entry, so seeing the title there shows the save was stored.
        assertEquals(title, form().et_title.getText().toString());
    }

    @Test
    public void businessTypesStayWhenTheEntryIsSavedAgain() throws Exception {
        PostZhikuActivity_ form = filledForm();
        form.et_title.setText("海水淡化阻垢剂咨询" + System.nanoTime());
        form.rl_yewu.performClick();
        AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
        // Taps list row 0, which must be labelled 水处理. The view and id arguments are not needed
        // here, so null and 0 are passed.
        types.getListView().performItemClick(null, 0, 0);
        types.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive button posted before et_yewu is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("水处理", form.et_yewu.getText().toString());
        assertEquals("提交成功", submit(form));

        // Saved again without opening the types' chooser: the saved type is sent again.
        PostZhikuActivity_ again = form();
        assertEquals("水处理", again.et_yewu.getText().toString());
        assertEquals("提交成功", submit(again));
        assertEquals("水处理", form().et_yewu.getText().toString());
    }
}
