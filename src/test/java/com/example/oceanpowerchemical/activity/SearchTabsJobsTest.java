/*
 * Opens the search screen under each non-theme search type and checks that the tab each type
 * selects finds matching items. It also checks that a row's button follows a board or joins a
 * circle. The search helper sets the type on the CINAPP singleton before building the activity,
 * then lays out the pager so its fragments exist. It then polls a caller-supplied predicate until
 * that tab has answered. The row helper lays out a RecyclerView and returns a bound row view, so
 * its button can be clicked as a user would click it.
 */
package com.example.oceanpowerchemical.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.fragment.searchfragment.SearchCircleFragment;
import com.example.oceanpowerchemical.fragment.searchfragment.SearchTopicFragment;
import com.example.oceanpowerchemical.json.GetVideoNewDetialData;
import com.example.oceanpowerchemical.json.JobNewListData;
import com.example.oceanpowerchemical.json.circle.HotCircleModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The search screen's video, job, board and circle tabs, and joining a circle or following a board from them, against the forum server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchTabsJobsTest {

    @Before
    public void server() {
        // Only the server is started here, and each test logs in or makes a new user itself.
        OnServer.start();
    }

    /** The search screen as a header of the given search type opens it for a keyword, on its tab, once that has answered. */
    private static SearchNewActivity_ search(int type, String tab, String word, Predicate<SearchNewActivity_> answered) {
        // The type must be set before the activity is built, because the opening tab that the next
        // assertion checks follows from it.
        CINAPP.getInstance().setSearchType(type);
        SearchNewActivity_ screen = Robolectric.buildActivity(SearchNewActivity_.class,
                SearchNewActivity_.intent(RuntimeEnvironment.getApplication()).keyTag(word).get()).setup().visible().get();
        // A wrong tab here means the type constant and the tab label do not belong together.
        assertEquals(tab, screen.mTitles[screen.mViewpager.getCurrentItem()]);
        // the pager makes its tabs when the screen lays it out
        layout(screen.mViewpager);
        // The type's number goes into the wait's message so a timeout names which search stalled.
        OnServer.waitFor("the " + type + " results for " + word, () -> answered.test(screen));
        return screen;
    }

    private static void layout(View view) {
        // Three passes are made so that views added during one pass, such as pager pages or newly
        // bound rows, are measured and placed by a later pass.
        for (int i = 0; i < 3; i++) {
            // A fixed 480 by 4000 pixel area gives the views a definite size, and its height lets
            // many rows be laid out and bound.
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 480, 4000);
        }
    }

    /** The row's view at a position of a list, laid out as the screen shows it. */
    private static View row(RecyclerView list, int position) {
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // The holder is null when no view is bound at that position after layout, and this
        // assertion reports the position rather than failing on the next line.
        assertTrue("row " + position + " is bound", holder != null);
        return holder.itemView;
    }

    @Test
    public void theVideoTabFindsAVideoByItsTitle() {
        // Searching only reads data, so the shared account is enough here.
        OnServer.login("chemist", "123456");
        SearchNewActivity_ screen = search(Constant.SEARCH_VIDEO, "视频", "离心泵", s -> !s.searchVideoNewFragment.mData.isEmpty());
        boolean found = false;
        for (GetVideoNewDetialData.DataBean video : screen.searchVideoNewFragment.mData) {
            found |= video.getTitle().contains("离心泵");
        }
        assertTrue(found);
    }

    @Test
    public void theJobTabFindsAJobByItsTitle() {
        OnServer.login("chemist", "123456");
        SearchNewActivity_ screen = search(Constant.SEARCH_WORK, "岗位", "化验", s -> !s.searchWorkFragment.jobList.isEmpty());
        boolean found = false;
        for (JobNewListData.DataBean job : screen.searchWorkFragment.jobList) {
            found |= job.getTitle().contains("化验");
        }
        assertTrue(found);
    }

    @Test
    public void aBoardFoundByNameIsFollowedFromItsRow() throws Exception {
        // A fresh user has followed no board, so the first row starts with is_focus 0.
        OnServer.newUser();
        SearchNewActivity_ screen = search(Constant.SEARCH_TOPIC, "版块", "仪表", s -> !s.searchTopicFragment.mData.isEmpty());
        SearchTopicFragment tab = screen.searchTopicFragment;
        assertEquals("仪表自控", tab.mData.get(0).getTitle());
        assertEquals(0, tab.mData.get(0).getIs_focus());
        row(tab.rvList, 0).findViewById(R.id.tv_focus).performClick();
        // The empty check keeps get(0) from throwing if the list is empty at the moment of a poll.
        OnServer.waitFor("the followed board", () -> !tab.mData.isEmpty() && tab.mData.get(0).getIs_focus() == 1);
    }

    @Test
    public void aCircleFoundByNameIsJoinedFromItsRow() throws Exception {
        // A fresh user belongs to no circle, so is_join starts at 0.
        OnServer.newUser();
        SearchNewActivity_ screen = search(Constant.SEARCH_CIRCLE, "圈子", "化工工艺", s -> !s.searchCircleFragment.mData.isEmpty());
        SearchCircleFragment tab = screen.searchCircleFragment;
        // Every circle returned must match the keyword, and the circle's name is the failure
        // message.
        for (HotCircleModel.DataBean circle : tab.mData) {
            assertTrue(circle.name, circle.name.contains("化工工艺"));
        }
        assertEquals(0, tab.mData.get(0).is_join);
        row(tab.rvList, 0).findViewById(R.id.tv_focus).performClick();
        // Any non-zero join state ends the wait, and the button text checked next shows which
        // state it was.
        OnServer.waitFor("the join", () -> tab.mData.get(0).is_join != 0);
        // a free circle is joined at once, not left under review
        assertEquals("已加入", ((TextView) row(tab.rvList, 0).findViewById(R.id.tv_focus)).getText().toString());
        // a later search shows the membership the store keeps
        SearchNewActivity_ again = search(Constant.SEARCH_CIRCLE, "圈子", "化工工艺", s -> !s.searchCircleFragment.mData.isEmpty());
        // The second search builds a new activity, so this value comes from a new server answer
        // and not from the row changed above.
        assertEquals(1, again.searchCircleFragment.mData.get(0).is_join);
    }
}
