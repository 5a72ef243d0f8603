/*
 * Builds WebDealingActivity with url and title extras through the open helper, and checks its two
 * outcomes. A forum address keeps the activity open, and its web view loads the address with
 * mobile=2 appended. Another site's address finishes the activity and starts an ACTION_VIEW intent
 * carrying the same address.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;

import com.example.oceanpowerchemical.OnServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The forum's H5 page screen: its own pages load in its web view, another site's page opens in the browser. */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobsTest {

    @Before
    public void server() {
        OnServer.start();
    }

    @Test
    public void aForumPageLoadsInTheViewAndAnotherSitesOpensOutside() {
        WebDealingActivity forum = open("https://bbs.forum.example/plugin.php?id=fn_video&m=play&playid=1");
        assertFalse(forum.isFinishing());
        // The address already has a query, so mobile=2 is expected to be joined with & at its end.
        assertEquals("https://bbs.forum.example/plugin.php?id=fn_video&m=play&playid=1&mobile=2", forum.webView.getUrl());

        WebDealingActivity outside = open("https://other-site.example/page");
        // For another site, the activity finishes itself and hands the address to an ACTION_VIEW
        // intent, read back with getNextStartedActivity.
        assertTrue(outside.isFinishing());
        Intent browser = shadowOf(outside).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://other-site.example/page", browser.getDataString());
    }

    private static WebDealingActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebDealingActivity.class)
                .putExtra("url", url).putExtra("title", "页面");
        return Robolectric.buildActivity(WebDealingActivity.class, intent).setup().get();
    }
}
