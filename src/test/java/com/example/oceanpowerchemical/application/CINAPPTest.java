/*
 * Exercises CINAPP's singleton state in three areas: session fields written at login and read
 * back, the signing of request maps and GET URLs with the app token, and the object cache with its
 * two clearing calls. All three tests share the one instance from getInstance, so each test sets
 * the values it asserts on.
 */
package com.example.oceanpowerchemical.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CINAPPTest {

    private final CINAPP app = CINAPP.getInstance();

    @Test
    public void sessionSetAtLoginIsReadBackByItsReaders() {
        // -1 is the user id before anyone signs in, which the clearing test also expects after
        // clearApplicationData.
        assertEquals(-1, app.getUId());
        app.setUId(42);
        app.setAccessToken("tok");
        app.setAcessSecret("sec");
        app.setNewToken("app-token");
        app.setMissTime(1234L);
        app.setXuekCache("seen");

        assertEquals(42, app.getUId());
        assertEquals("tok", app.getAccessToken());
        assertEquals("sec", app.getAcessSecret());
        assertEquals(1234L, app.getMissTime());
        assertEquals("seen", app.getXuekeCache());
    }

    @Test
    public void requestsCarryTheAppTokenWithoutLosingTheirOwnValues() {
        app.setNewToken("abc");
        Map<String, String> map = new HashMap<>();
        map.put("user_id", "7");
        Map<String, String> sent = app.getMethodPostMap(map);
        assertEquals("7", sent.get("user_id"));
        assertEquals("abc", sent.get("appapi_token"));
        // Only the presence of the timestamp is checked, not its value.
        assertTrue(sent.containsKey("timestamp"));
        // passing a map through twice, as some callers do, changes nothing
        assertEquals(sent, app.getMethodPostMap(sent));

        String url = app.getMethodGETUrl("https://h.example/index.php/api/Friend/get_friendgroup_list");
        assertTrue(url, url.contains("/get_friendgroup_list?") && url.contains("appapi_token=abc"));
        // A URL that already has a query must get the token parameters appended after an
        // ampersand, leaving exactly one question mark.
        String withQuery = app.getMethodGETUrl("https://h.example/api/User/userInfo?user_id=7");
        assertTrue(withQuery, withQuery.startsWith("https://h.example/api/User/userInfo?user_id=7&"));
        assertFalse(withQuery, withQuery.indexOf('?') != withQuery.lastIndexOf('?'));
    }

    @Test
    public void clearCatchAndClearApplicationData() {
        app.saveCatch("userData", new ArrayList<>(Arrays.asList("a", "b")));
        assertEquals(Arrays.asList("a", "b"), app.getCatch("userData"));
        app.clearCatch();
        assertNull(app.getCatch("userData"));

        app.setUId(5);
        app.setFirstApp(false);
        app.saveCatch("TopicListHome", new ArrayList<String>());
        // clearApplicationData resets more than clearCatch does: the user id returns to -1, the
        // first-run flag returns to true, and cached lists are dropped.
        app.clearApplicationData();
        assertEquals(-1, app.getUId());
        assertTrue(app.isFirstApp());
        assertNull(app.getCatch("TopicListHome"));
    }
}
