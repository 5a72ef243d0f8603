/*
 * Drives the enterprise and media application forms as the logged-in chemist. The company form is
 * first submitted without its company name and must get the refusal toast; once completed, it is
 * submitted again until its dialog shows. A second test uses OnServer.afterRequest to click the
 * form and destroy it around the addEnterprise request, and expects no dialog. The media form
 * waits for the user's own number, is sent with a new number and a wrong code, then gets that
 * number's SMS code and succeeds. The last test taps the service number and expects an ACTION_CALL
 * intent.
 */
package com.example.oceanpowerchemical.activity.ruzhu;

import android.content.Intent;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A company application without the company's name gets the server's message; a complete one is taken;
 * a media application with another phone number needs that number's SMS code; its 客服电话 dials.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseJobsTest {

    @Before
    public void server() {
        OnServer.start();
    }

    @Test
    public void aCompanyApplicationNeedsTheCompanysName() {
        OnServer.login("chemist", "123456");
        Ruzhu_QiyeActivity form = Robolectric.buildActivity(Ruzhu_QiyeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Ruzhu_QiyeActivity.class).putExtra("type", 2).putExtra("title", "VIP PLUS企业入驻"))
                .setup().visible().get();
        form.et_name.setText("李经理");
        form.et_content.setText("13800001111");
        form.rb_rule.setChecked(true);
        // Cleared so that the toast read next belongs to this click.
        ShadowToast.reset();
        form.tv_ok.performClick();
        assertEquals("请输入企业名称", OnServer.toast("the refusal"));

        // The nanoTime suffix keeps each run's company name distinct from names stored by earlier
        // runs.
        form.et_qiye_name.setText("黄海助剂" + System.nanoTime());
        form.et_zhuying.setText("水处理药剂");
        form.tv_ok.performClick();
        // Success is seen only as the form's dialog field being set and showing.
        OnServer.waitFor("the application taken", () -> form.dialog != null && form.dialog.isShowing());
    }

    @Test
    public void aCompanyApplicationAnsweredAfterTheFormIsLeftShowsNoDialog() {
        OnServer.login("chemist", "123456");
        ActivityController<Ruzhu_QiyeActivity> controller = Robolectric.buildActivity(Ruzhu_QiyeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Ruzhu_QiyeActivity.class).putExtra("type", 2).putExtra("title", "VIP PLUS企业入驻"))
                .setup().visible();
        Ruzhu_QiyeActivity form = controller.get();
        form.et_name.setText("李经理");
        form.et_content.setText("13800001111");
        form.et_qiye_name.setText("黄海助剂" + System.nanoTime());
        form.et_zhuying.setText("水处理药剂");
        form.rb_rule.setChecked(true);
        // The click and the full pause, stop and destroy run inside the afterRequest callback for
        // addEnterprise. The answer can therefore arrive after the form is gone, and dialog must
        // then stay null.
        OnServer.afterRequest("addEnterprise", () -> {
            form.tv_ok.performClick();
            controller.pause().stop().destroy();
        });
        assertNull(form.dialog);
    }

    @Test
    public void aMediaApplicationWithAnotherNumberNeedsItsSmsCode() throws Exception {
        OnServer.login("chemist", "123456");
        Ruzhu_MeitiActivity form = Robolectric.buildActivity(Ruzhu_MeitiActivity.class).setup().visible().get();
        // The phone field is filled with the user's own number from the server. Overwriting it
        // only after that value arrives keeps the late value from replacing the test's number.
        OnServer.waitFor("the user's own number", () -> form.et_phone.getText().length() > 0);
        String mobile = OnServer.newMobile();
        form.et_type.setText("公众号");
        form.et_meiti_name.setText("化工观察" + System.nanoTime());
        form.et_content.setText("赵编辑");
        form.et_phone.setText(mobile);
        // A fixed code for a number that has never asked for one must be refused.
        form.et_code.setText("000000");
        form.rb_rule.setChecked(true);
        ShadowToast.reset();
        form.tv_ok.performClick();
        assertEquals("验证码错误", OnServer.toast("the refusal"));

        form.btn_getcode.performClick();
        // smsCode may throw until a code exists for the number, so any failure counts as not yet
        // and the wait goes on.
        OnServer.waitFor("the SMS code", () -> {
            try {
                return !OnServer.smsCode(mobile).isEmpty();
            } catch (Throwable e) {
                return false;
            }
        });
        form.et_code.setText(OnServer.smsCode(mobile));
        form.tv_ok.performClick();
        OnServer.waitFor("the application taken", () -> form.dialog != null && form.dialog.isShowing());
    }

    @Test
    public void theMediaFormsServiceNumberIsDialled() {
        OnServer.login("chemist", "123456");
        Ruzhu_MeitiActivity form = Robolectric.buildActivity(Ruzhu_MeitiActivity.class).setup().visible().get();
        form.findViewById(R.id.tv_do_phone).performClick();
        // Only the action of the started intent is checked, not the number it dials.
        assertEquals(Intent.ACTION_CALL, shadowOf(form).getNextStartedActivity().getAction());
    }
}
