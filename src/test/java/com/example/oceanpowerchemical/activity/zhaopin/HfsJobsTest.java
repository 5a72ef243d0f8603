/*
 * Fills the 化服士 service-provider form, opened with keyType AddHuafushi, as the logged-in chemist
 * and taps post. That shows a summary whose contact line the test reads; btn1 then sends the form.
 * With a filled contact the answer is a MyDialog carrying the success text; a blank contact gets a
 * refusal toast.
 */
package com.example.oceanpowerchemical.activity.zhaopin;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.widget.MyDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.view.ViewGroup;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;

/** The service provider (化服士) application is taken; a blank contact gets the server's message. */
@RunWith(RobolectricTestRunner.class)
public class HfsJobsTest {

    @Before
    public void server() {
        // Each test starts the server and logs in before any form is built.
        OnServer.start();
        OnServer.login("chemist", "123456");
    }

    private static HfsActivity_ form(String contact) {
        HfsActivity_ form = Robolectric.buildActivity(HfsActivity_.class,
                HfsActivity_.intent(RuntimeEnvironment.getApplication()).keyType("AddHuafushi").get()).setup().visible().get();
        form.et_lxr.setText(contact);
        form.et_qy.setText("海洋化工研究院");
        form.et_phone.setText("13800002222");
        form.et_mail.setText("hfs@mail.example");
        form.et_description.setText("循环水处理方案咨询" + System.nanoTime());
        form.rb_two.setChecked(true);
        // Leaves the form on its summary; each test taps btn1 afterwards to send it.
        form.btn_post.performClick();
        return form;
    }

    @Test
    public void anApplicationIsTaken() {
        HfsActivity_ form = form("王工");
        assertEquals("联系人：王工", form.tv1.getText().toString());
        form.btn1.performClick();
        OnServer.waitFor("the server's answer", () -> ShadowDialog.getLatestDialog() instanceof MyDialog);
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // Reads the message by position: the second child of the first view in the dialog's
        // content. Any change to that layout breaks the cast.
        TextView message = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        assertEquals("提交成功，我们会尽快与您联系", message.getText().toString());
    }

    @Test
    public void aBlankContactGetsTheServersMessage() {
        // A contact of two spaces is expected to count as no contact.
        HfsActivity_ form = form("  ");
        ShadowToast.reset();
        form.btn1.performClick();
        assertEquals("请输入联系人", OnServer.toast("the refusal"));
    }
}
