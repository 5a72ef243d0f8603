/*
 * Pins two MyTool helpers: GsonToBean maps a server JSON reply onto a bean and gives null when the
 * text is not valid JSON, and isNewVersion compares a server version string with the installed
 * versionName that VersionUtils reads.
 */
package com.example.oceanpowerchemical.utils;

import android.app.Application;

import com.example.oceanpowerchemical.json.SignInfoData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyToolTest {

    @Test
    public void gsonToBeanParsesAResponseAndGivesNullForAMalformedOne() {
        SignInfoData data = MyTool.GsonToBean("{\"code\":200,\"msg\":\"ok\",\"data\":{\"uid\":7,\"days\":3}}", SignInfoData.class);
        assertEquals(200, data.getCode());
        assertEquals(3, data.getData().days);
        // An error page instead of JSON is what callers guard against with their null checks.
        assertNull(MyTool.GsonToBean("<html>502 Bad Gateway</html>", SignInfoData.class));
        // A truncated object also gives null rather than an exception.
        assertNull(MyTool.GsonToBean("{\"code\":", SignInfoData.class));
    }

    @Test
    public void updateDialogIsOfferedOnlyForANewerServerVersion() {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow package manager's stored PackageInfo is changed in place, so getVerName sees
        // this name without any install.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.10.0";
        assertEquals("2.10.0", VersionUtils.getVerName(app));
        // With 2.10.0 installed, true for an equal or lower server version ("2.10" counts as
        // equal) and false for the two higher ones; "2.9.9" and "10.0" show the parts are compared
        // as numbers, not as text.
        assertTrue(MyTool.isNewVersion(app, "2.10"));
        assertTrue(MyTool.isNewVersion(app, "2.9.9"));
        assertFalse(MyTool.isNewVersion(app, "2.10.1"));
        assertFalse(MyTool.isNewVersion(app, "10.0"));
    }
}
