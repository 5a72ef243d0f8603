package com.example.oceanpowerchemical.activity.ruzhu;

import com.example.oceanpowerchemical.OnServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 143: the personal verification is stored and shows again when the screen reopens. */
@RunWith(RobolectricTestRunner.class)
public class VerifyJobsTest {

    @Before
    public void server() {
        OnServer.start();
    }

    private static Ruzhu_TouxianActivity open() {
        Ruzhu_TouxianActivity screen = Robolectric.buildActivity(Ruzhu_TouxianActivity.class).setup().visible().get();
        OnServer.waitFor("the verification state", () -> screen.et_content.getText().length() > 0);
        return screen;
    }

    @Test
    public void aSubmittedVerificationShowsWhenTheScreenReopens() {
        OnServer.login("chemist", "123456");
        String title = "高级工程师" + System.nanoTime();
        Ruzhu_TouxianActivity screen = open();
        screen.et_zhiwu.setText(title);
        screen.rb_rule.setChecked(true);
        screen.tv_ok.performClick();
        OnServer.waitFor("the submission", () -> screen.dialog != null && screen.dialog.isShowing());

        Ruzhu_TouxianActivity again = open();
        assertEquals(title, again.et_zhiwu.getText().toString());
        assertEquals("审核中", again.et_state.getText().toString());
        assertTrue(again.et_name.getText().length() > 0);
    }
}
