/*
 * Checks that setting the push alias under Robolectric ends in the failure callback. A log line
 * containing the failure text must appear, and the application's alias flag must still read 0
 * afterwards.
 */
package com.example.oceanpowerchemical.aliyunpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.oceanpowerchemical.application.CINAPP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AliPushUtilsTest {

    @Test
    public void aliasCallReachesFailureCallbackAndKeepsFlag() {
        // Clearing first stops log lines from earlier tests from satisfying the search.
        ShadowLog.clear();
        AliPushUtils.getInstance().setAlias();
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            logged |= item.msg.contains("aliPush failed");
        }
        assertTrue(logged);
        assertEquals(0, CINAPP.getInstance().getAlias());
    }
}
