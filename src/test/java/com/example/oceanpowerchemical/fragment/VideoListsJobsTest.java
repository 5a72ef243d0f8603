/*
 * Logs in a user through OnServer before each test, then hosts each tab fragment alone in a
 * visible FragmentActivity via show(). Each test checks the lists the tab fills from the server:
 * the total ranking's order, the class home's courses and banner, and the live tab's entries.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.fragment.hcclass.ClassHomeFragment_;
import com.example.oceanpowerchemical.json.PaihangbangData;
import com.example.oceanpowerchemical.model.ClassListModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The video ranking's total list, the live tab's live and replay entries and the class home's banner and course list, against the forum server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoListsJobsTest {

    @Before
    public void server() {
        OnServer.login("chemist", "123456");
    }

    /** A T2 tab in a screen of its own. */
    private static <T extends Fragment> T show(T tab) {
        // visible() attaches the host window so views get real sizes, which the banner height
        // check relies on.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    @Test
    public void theTotalRankingListsAuthorsByPlaysMostFirst() {
        VideoPaihangbangFragment ranking = show(new VideoPaihangbangFragment());
        ranking.btn_total.performClick();
        OnServer.waitFor("the total ranking", () -> !ranking.mData2.isEmpty());
        // Starting from Integer.MAX_VALUE lets the first row pass; after it, each play count must
        // not exceed the one before.
        int before = Integer.MAX_VALUE;
        for (PaihangbangData.DatanumBean row : ranking.mData2) {
            assertTrue(row.username + " " + row.play_num, row.play_num <= before && row.username != null);
            before = row.play_num;
        }
        // With rows present, the empty-state view no_date2 must be hidden.
        assertEquals(View.GONE, ranking.no_date2.getVisibility());
    }

    @Test
    public void theClassHomeListsTheCourses() {
        ClassHomeFragment_ home = show(new ClassHomeFragment_());
        OnServer.waitFor("the courses", () -> !home.mData.isEmpty());
        boolean found = false;
        for (ClassListModel course : home.mData) {
            // Any row with the expected course name is enough.
            found |= "化工原理精讲".equals(course.name);
        }
        assertTrue(found);
        assertTrue(home.bgaBanner.getHeight() > 0);
    }

    @Test
    public void theLiveTabShowsTheLiveEntryAboveTheReplays() {
        // show() adds the fragment outside any pager, so the visibility hint below is set by hand.
        ConsultingListFragment_ZhiBoFragment live = show(new ConsultingListFragment_ZhiBoFragment());
        // as the tabs' pager shows it
        live.setUserVisibleHint(true);
        OnServer.waitFor("the replays", () -> !live.mData.isEmpty());
        // One child view per zData entry is expected in the zhibo container, and there must be at
        // least one.
        assertEquals(live.zData.size(), live.zhibo.getChildCount());
        assertTrue(live.zhibo.getChildCount() > 0);
        assertEquals(View.VISIBLE, live.tv_history.getVisibility());
    }
}
