/*
 * Runs MainActivity's home feed against the server from OnServer and checks what the user sees. It
 * covers the channel strip's tab texts, the rows behind the recommended, newest and tag channels,
 * and the channel manager. The helpers find the ConsultingListFragment, collect channel names or
 * the strip's tab texts, and count successful requests for a path in the server's log.
 * Channel-manager tests build ChannelActivity from the intent the home fragment fired, then hand a
 * result back with receiveResult as a real return would.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oceanpowerchemical.MainActivity;
import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.ChannelActivity;
import com.example.oceanpowerchemical.activity.ZixunListActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.ChannelEntity;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home feed's channel strip, its rows, the newest threads, managing my channels, the article channel. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {

    @Before
    public void server() {
        OnServer.start();
    }

    /**
     * Only the activity's top-level fragments are searched, and the first ConsultingListFragment
     * found is taken as the home feed.
     */
    private static ConsultingListFragment home(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConsultingListFragment) {
                return (ConsultingListFragment) f;
            }
        }
        throw new AssertionError("no home feed");
    }

    private static List<String> names(List<ChannelEntity> channels) {
        List<String> out = new ArrayList<>();
        for (ChannelEntity c : channels) {
            out.add(c.getName());
        }
        return out;
    }

    /** The texts of the view's TextViews, in order. */
    private static List<String> texts(View view, List<String> out) {
        // The walk is depth first. A TextView with text contributes that text and is not descended
        // into, and empty TextViews are skipped, so the result holds only labels that have text,
        // in layout order.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static long requests(String path) throws Exception {
        // Counts log lines that mention the path and end with "-> 200", so only successful
        // requests count. The file is re-read on every call, which lets callers compare a count
        // taken before an action with one taken after.
        return Files.readAllLines(new File("target/forum-server/server.log").toPath(), StandardCharsets.UTF_8).stream()
                .filter(l -> l.contains(path) && l.endsWith("-> 200")).count();
    }

    @Test
    public void theChannelStripIsBuiltFromTheDefaultChannels() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ConsultingListFragment home = home(activity);
        OnServer.waitFor("the channel strip", () -> !texts(home.tabLayout, new ArrayList<>()).isEmpty());
        // The strip opens on index 1, the second default channel, rather than the first.
        assertEquals(1, home.mViewpager.getCurrentItem());
        // The expected texts are the five default channels in order, read from the tab views
        // rather than from the data list.
        assertEquals(Arrays.asList("关注", "推荐", "最新", "化工工艺", "安全环保"), texts(home.tabLayout, new ArrayList<>()));
    }

    @Test
    public void aChannelAddedInChannelActivityComesBackInMyChannels() throws Exception {
        OnServer.newUser();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ConsultingListFragment home = home(activity);
        OnServer.waitFor("my channels", () -> home.mData.size() > 0);
        // This is the number of my channels before the edit; the added channel is expected to land
        // at exactly this index.
        int before = home.mData.size();
        home.tv_dir.performClick();
        // Under Robolectric the tv_dir click only records the intent, so the test builds
        // ChannelActivity from it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        ChannelActivity channels = Robolectric.buildActivity(ChannelActivity.class, started).setup().visible().get();
        RecyclerView grid = channels.fragmentMe.mRecy;
        // Measuring and laying out the grid at 1080 by 1920 creates the view holders that
        // findViewHolderForAdapterPosition needs.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        int lastOther = grid.getAdapter().getItemCount() - 1;  // the last cell, which moves to mine after its animation
        // This is the success count before the click; waiting for it to grow shows that the save
        // request reached the server.
        long updates = requests("api/push_news/updateMyChannel");
        grid.findViewHolderForAdapterPosition(lastOther).itemView.findViewById(R.id.tv).performClick();
        OnServer.waitFor("the saved channels", () -> {
            try {
                return requests("api/push_news/updateMyChannel") > updates;
            } catch (Exception e) {
                // A failed log read is treated as not yet saved, instead of being thrown out of
                // the condition.
                return false;
            }
        });

        // The saved list now has before + 1 entries, and the entry at index before is the channel
        // the click moved into mine.
        String added = channels.fragmentMe.items.get(before).getName();
        // Handing the result back to MainActivity is what the home fragment's reload is awaited
        // after; result code 0 and null data are enough for this path.
        shadowOf(activity).receiveResult(started, 0, null);
        OnServer.waitFor("the reloaded channels", () -> names(home.mData).contains(added));
        assertEquals(before + 1, home.mData.size());
        assertEquals(added, home.mData.get(before).getName());
    }

    /** Taps the channel cell showing the text, as a finger on the manager's grid. */
    private static void tapChannel(ChannelActivity channels, String text) {
        RecyclerView grid = channels.fragmentMe.mRecy;
        // A second of main-looper time lets a previous tap's move animation finish before the grid
        // is measured again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = grid.findViewHolderForAdapterPosition(i);
            // Rows that are not laid out have no view holder, so they are skipped.
            TextView cell = row == null ? null : row.itemView.findViewById(R.id.tv);
            // The first cell whose text matches is clicked; contentEquals compares against the
            // cell's CharSequence directly.
            if (cell != null && text.contentEquals(cell.getText())) {
                cell.performClick();
                return;
            }
        }
        throw new AssertionError("no channel " + text);
    }

    @Test
    public void theArticleChannelPickedInChannelActivityOpensTheArticleList() throws Exception {
        OnServer.newUser();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ConsultingListFragment home = home(activity);
        OnServer.waitFor("my channels", () -> home.mData.size() > 0);
        home.tv_dir.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        ChannelActivity channels = Robolectric.buildActivity(ChannelActivity.class, started).setup().visible().get();
        // The first tap adds the article channel from the other channels, whose cell carries a
        // leading plus. The second tap picks it in mine, which finishes the activity.
        tapChannel(channels, "+资讯");
        tapChannel(channels, "资讯");
        assertTrue(channels.isFinishing());
        // The manager's own result code and intent are forwarded, so MainActivity decides from
        // them which screen to open.
        shadowOf(activity).receiveResult(started, shadowOf(channels).getResultCode(), shadowOf(channels).getResultIntent());
        // The article channel opens ZixunListActivity rather than a tab in the strip.
        assertEquals(ZixunListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theNewestTabListsStoredThreadsNewestFirst() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ConsultingListFragment home = home(activity);
        // More than two channels means the newest tab at index 2 exists before the pager moves to
        // it.
        OnServer.waitFor("the channel strip", () -> home.mData.size() > 2);
        home.mViewpager.setCurrentItem(2);
        ConsultingListFragment_NewestFragment newest = home.consultingNewestFragment;
        OnServer.waitFor("the newest threads", () -> newest.myPostAdapter != null && !newest.myPostAdapter.getData().isEmpty());
        List<ConsultingList_Index_DataBean> rows = newest.myPostAdapter.getData();
        // Neighbouring rows are compared with compareTo and equal times pass, so the list only has
        // to be non-increasing.
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(rows.get(i - 1).getCtime() + " before " + rows.get(i).getCtime(),
                    rows.get(i - 1).getCtime().compareTo(rows.get(i).getCtime()) >= 0);
        }
        assertTrue(rows.get(0).getTitle().length() > 0);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi") // the screen Launch shows
    public void theRecommendedTabPutsThePinnedThreadsFirst() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ConsultingListFragment_MainFragment recommended = home(activity).consultingMainFragment;
        OnServer.waitFor("the recommended feed", () -> !recommended.datas.isEmpty());
        // The first row must have a positive type_zd, and at least one more row must follow it.
        assertTrue(recommended.datas.get(0).getType_zd() > 0);
        assertTrue(recommended.datas.size() > 1);
        OnServer.waitFor("the rows laid out", () -> recommended.mRecyclerView.getChildCount() > 1);
        // On the fixed w360dp-h640dp screen, every laid-out row must be shorter than a third of
        // the decor view's height.
        int screen = activity.getWindow().getDecorView().getHeight();
        for (int i = 0; i < recommended.mRecyclerView.getChildCount(); i++) {
            assertTrue(recommended.mRecyclerView.getChildAt(i).getHeight() < screen / 3);
        }
    }

    @Test
    public void aTagChannelListsTheThreadsOfItsBoard() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ConsultingListFragment home = home(activity);
        OnServer.waitFor("the channel strip", () -> names(home.mData).contains("化工工艺"));
        // The channel's position in the data list is used both as the pager index and as the index
        // into mFragments.
        int tab = names(home.mData).indexOf("化工工艺");
        home.mViewpager.setCurrentItem(tab);
        ConsultingListFragment_ChannelFragment channel = (ConsultingListFragment_ChannelFragment) home.mFragments.get(tab);
        OnServer.waitFor("the channel's threads", () -> !channel.datas.isEmpty());
        for (ConsultingList_Index_DataBean row : channel.datas) {
            // Every thread in this channel must belong to board 11, the id paired with this
            // channel's name in the cached-channel test below.
            assertEquals(row.getTitle(), 11, row.getFid());
        }
    }

    @Test
    public void theLastCachedTabStillOpensWhenTheServerSendsFewerChannels() {
        // The strip a signed-in user left cached with one channel added: the signed-out start
        // builds its tabs from it, and the server answers with the five default channels.
        ArrayList<ChannelEntity> cached = new ArrayList<>();
        // Each pair is an id and a type, and they line up by index with the six titles, one more
        // than the five defaults.
        int[][] channels = {{1, 1}, {2, 2}, {3, 4}, {11, 6}, {12, 6}, {13, 6}};
        String[] titles = {"关注", "推荐", "最新", "化工工艺", "安全环保", "设备管理"};
        for (int i = 0; i < channels.length; i++) {
            ChannelEntity c = new ChannelEntity();
            c.id = channels[i][0];
            c.type = channels[i][1];
            c.name = titles[i];
            cached.add(c);
        }
        // Saving under the getMyChannel key seeds the cache, so the signed-out start builds six
        // tabs from it.
        CINAPP.getInstance().saveCatch("getMyChannel", cached);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ConsultingListFragment home = home(activity);
        // The cache shrinking to five entries shows that the server's answer has replaced the
        // seeded list.
        OnServer.waitFor("the server's channels", () -> ((List<?>) CINAPP.getInstance().getCatch("getMyChannel")).size() == 5);
        // Index 5, the sixth tab, must still be reachable after the shorter answer, so the pager
        // cannot have dropped to five pages.
        home.mViewpager.setCurrentItem(5);
        assertEquals(5, home.mViewpager.getCurrentItem());
        // The strip's tab texts and the data list's names must agree entry for entry.
        assertEquals(texts(home.tabLayout, new ArrayList<>()), names(home.mData));
    }
}
