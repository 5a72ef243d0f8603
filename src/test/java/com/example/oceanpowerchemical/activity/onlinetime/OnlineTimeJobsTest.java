/*
 * Drives the online-time screen against the server that OnServer sets up. A fresh user's own
 * total-time list must hold exactly one row, with that user's name and today's date. After the
 * view pager moves to its second page, the ranking must be non-increasing by online time. Its
 * first row must show rank 1 in the topic_one colour. Each test starts the server before it builds
 * any screen.
 */
package com.example.oceanpowerchemical.activity.onlinetime;

import android.widget.TextView;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A new user's online time starts today and the ranking is ordered by time, its first place in the first-place colour. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTimeJobsTest {

    /**
     * Runs before each test, so the server is started before the activity below sends its first
     * request.
     */
    @Before
    public void server() {
        OnServer.start();
    }

    @Test
    public void myOnlineTimeStartsTodayAndTheRankingIsOrdered() throws Exception {
        String name = OnServer.newUser();
        OnlineTimeActivity_ screen = Robolectric.buildActivity(OnlineTimeActivity_.class).setup().visible().get();
        OnServer.waitFor("my online time", () -> !screen.totalTimeFragment.mData.isEmpty());
        assertEquals(1, screen.totalTimeFragment.mData.size());
        assertEquals(name, screen.totalTimeFragment.mData.get(0).username);
        // The dates are compared as yyyy-MM-dd strings, so the row's datetime must carry no time
        // part for the two to match.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), screen.totalTimeFragment.mData.get(0).datetime);

        // Page 1 of the pager holds the ranking, and it loads only after the switch. The wait
        // needs at least two rows so that the order loop compares something.
        screen.mViewpager.setCurrentItem(1);
        OnServer.waitFor("the ranking", () -> screen.paihangTimeFragment.mData.size() > 1);
        for (int i = 1; i < screen.paihangTimeFragment.mData.size(); i++) {
            // online_times is a string and is parsed as a long before the comparison. Equal
            // neighbours pass, because ties are allowed in the order.
            assertTrue(Long.parseLong(screen.paihangTimeFragment.mData.get(i - 1).online_times)
                    >= Long.parseLong(screen.paihangTimeFragment.mData.get(i).online_times));
        }
        // The data and the laid-out rows arrive at different times, so the child views are waited
        // for before the first row's view is read.
        OnServer.waitFor("the ranking's rows", () -> screen.paihangTimeFragment.rvList.getChildCount() > 1);
        TextView first = screen.paihangTimeFragment.rvList.getChildAt(0).findViewById(R.id.tv_num);
        assertEquals("1", first.getText().toString());
        assertEquals(screen.getResources().getColor(R.color.topic_one), first.getCurrentTextColor());
    }
}
