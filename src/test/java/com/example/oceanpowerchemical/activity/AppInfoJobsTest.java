/*
 * Checks three info screens against the forum server. AboutActivity shows its version and its
 * check reports that no newer one exists. The credit-rules screen fills both of its lists for a
 * logged-in user. MyShareActivity shows zero counts for a freshly registered user.
 */
package com.example.oceanpowerchemical.activity;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The about page shows the app's version and its check finds no newer version in the seed; the credit rules;
 * the share rewards of a user without shares.
 */
@RunWith(RobolectricTestRunner.class)
public class AppInfoJobsTest {

    @Before
    public void server() {
        OnServer.start();
    }

    @Test
    public void theVersionCheckFindsTheAppUpToDate() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().visible().get();
        assertEquals("当前版本：1.0", about.tvVersion.getText().toString());
        // Earlier toasts are cleared, so toast() waits for the one raised by the version check.
        ShadowToast.reset();
        about.findViewById(R.id.tv_version_detect).performClick();
        assertEquals("当前已经是最新的版本", OnServer.toast("the version check"));
    }

    @Test
    public void theCreditRulesShow() {
        OnServer.login("chemist", "123456");
        MyIntegralRuleActivity_ rules = Robolectric.buildActivity(MyIntegralRuleActivity_.class).setup().visible().get();
        // Only rv_list2 is waited on; by then rv_list1 must already have rows.
        OnServer.waitFor("the rules", () -> rules.rv_list2.getChildCount() > 0);
        assertTrue(rules.rv_list1.getChildCount() > 0);
    }

    @Test
    public void aUserWithoutSharesHasNoShareRewards() throws Exception {
        OnServer.newUser();
        MyShareActivity share = Robolectric.buildActivity(MyShareActivity.class).setup().visible().get();
        // Any text in tv_numtotal marks the answer's arrival, after which both counts must read 0.
        OnServer.waitFor("the share rewards", () -> share.tv_numtotal.getText().length() > 0);
        assertEquals("0", share.tv_numtotal.getText().toString());
        assertEquals("0", share.tv_bNum.getText().toString());
    }
}
