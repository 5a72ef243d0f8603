/*
 * Drives MainActivity's community tab against the server OnServer starts. The community() helper
 * opens the tab and finds its TopicListFragment, whose pager holds the portal at index 0 and the
 * board tree at index 1. The tests read the fragments' data lists once each OnServer.waitFor
 * condition holds. The follow test clicks a board's follow control and then waits for that board's
 * focus flag to become 1.
 */
package com.example.oceanpowerchemical.fragment;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.example.oceanpowerchemical.MainActivity;
import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The community portal, the board tree and following a board from it. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

    @Before
    public void server() {
        OnServer.start();
    }

    private static TopicListFragment community() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The click swaps in the community fragment; idling the main looper lets that fragment
        // transaction run before the fragment list is searched.
        activity.findViewById(R.id.btn_videos).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TopicListFragment) {
                return (TopicListFragment) f;
            }
        }
        throw new AssertionError("no community tab");
    }

    @Test
    public void thePortalListsTheBoardsThreads() {
        TopicHomeFragment portal = (TopicHomeFragment) community().mFragments.get(0);
        OnServer.waitFor("the portal's threads", () -> !portal.datas.isEmpty());
        for (ConsultingList_Index_DataBean row : portal.datas) {
            // Every portal row must carry a positive fid, and the row's title labels the failure.
            assertTrue(row.getTitle(), row.getFid() > 0);
        }
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aBoardFollowedInTheBoardTreeShowsAsFollowed() throws Exception {
        // The test expects a new user to start with the area's first board unfollowed, with
        // is_focus at 0.
        OnServer.newUser();
        TopicListFragment community = community();
        community.mViewpager.setCurrentItem(1, false);
        TopicsFragment boards = (TopicsFragment) community.mFragments.get(1);
        OnServer.waitFor("the board tree", () -> boards.mFragments.size() > 1);
        boards.mViewpager.setCurrentItem(1, false);
        TopicFragment area = boards.mFragments.get(1);
        OnServer.waitFor("the area's boards", () -> area.rvList != null && !area.mData.isEmpty());
        assertEquals(0, area.mData.get(0).getIs_focus());
        RecyclerView list = area.rvList;
        // The click needs a bound row that is actually on screen, which the fixed w360dp-h640dp
        // qualifier and the visible-rect check together provide.
        OnServer.waitFor("the board's row on screen", () -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.getGlobalVisibleRect(new android.graphics.Rect()));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_focus).performClick();
        OnServer.waitFor("the followed board", () -> !area.mData.isEmpty() && area.mData.get(0).getIs_focus() == 1);
    }
}
