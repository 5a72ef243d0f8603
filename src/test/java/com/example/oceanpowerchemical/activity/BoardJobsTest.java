/*
 * Drives the forum board screens against the test server. Each test first starts the server in
 * setup, builds the activity under test, and waits on a condition until the server's data has
 * filled the views. The tests cover a board's page and its rebuilt form, the board's chat room,
 * and following a board. They also cover the board-area feed, the post ranking and the direction
 * chooser. Several tests share the app-wide session held by CINAPP, so each one logs in or creates
 * a user before it opens a screen that needs one.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.fragment.TopicAllFragment;
import com.example.oceanpowerchemical.fragment.TopicPostFragment;
import com.example.oceanpowerchemical.fragment.TopicNewFragment;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.GetMyFollowPostData;
import com.example.oceanpowerchemical.jmessage.jactivity.ChatActivity;
import com.example.oceanpowerchemical.jmessage.jutil.SharePreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import cn.jpush.im.android.api.ChatRoomManager;
import cn.jpush.im.android.api.model.UserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A board's page and its chat room, following a board, the followed-posts feed, directions, board-area activity and rankings. */
@RunWith(RobolectricTestRunner.class)
public class BoardJobsTest {

    @Before
    public void server() {
        // Runs before every test, so each test starts with the server up.
        OnServer.start();
    }

    /**
     * Opens board fid's page, fully created and visible, and returns it as soon as setup ends,
     * before any server data has arrived.
     */
    private static TopicNewPlateActivity_ board(int fid) {
        return Robolectric.buildActivity(TopicNewPlateActivity_.class,
                TopicNewPlateActivity_.intent(RuntimeEnvironment.getApplication()).tid(fid).get()).setup().visible().get();
    }

    @Test
    public void aBoardPageListsItsThreads() {
        TopicNewPlateActivity_ page = board(11);
        // The title proves that the board's own info loaded. Board 11 is expected to be named
        // 化工工艺.
        OnServer.waitFor("the board's info", () -> "化工工艺".contentEquals(page.tv_topic_title.getText()));
        // The first fragment of the page is the newest-threads list.
        TopicNewFragment latest = (TopicNewFragment) page.mFragment.get(0);
        OnServer.waitFor("the board's threads", () -> !latest.mData.isEmpty());
        // Every listed thread must belong to board 11. The row's title is the failure message, so
        // a stray thread is named when the check fails.
        for (ConsultingList_Index_DataBean row : latest.mData) {
            assertEquals(row.getTitle(), 11, row.getFid());
        }
    }

    /** A board's page that the system rebuilds (e.g. on rotation) pulls that board's threads, not another's. */
    @Test
    public void aRebuiltBoardPageRefreshesTheSameBoard() {
        // The controller is kept, not just the activity, because recreate() must later be called
        // on it.
        ActivityController<TopicNewPlateActivity_> controller = Robolectric.buildActivity(TopicNewPlateActivity_.class,
                TopicNewPlateActivity_.intent(RuntimeEnvironment.getApplication()).tid(11).get()).setup().visible();
        OnServer.waitFor("the board's info", () -> "化工工艺".contentEquals(controller.get().tv_topic_title.getText()));
        // recreate() replaces the activity. controller.get() then returns the new instance, and
        // its fragments are rebuilt by the fragment manager.
        controller.recreate();
        TopicAllFragment all = null;
        // The rebuilt all-threads fragment is found by type, because the new activity's own
        // fragment list cannot be relied on after restore. If several match, the last one found is
        // kept.
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof TopicAllFragment) {
                all = (TopicAllFragment) f;
            }
        }
        TopicAllFragment rebuilt = all;
        // Forcing a refresh makes the rebuilt fragment query the server again, so the fid check
        // below tests the board it restored.
        rebuilt.mRefreshLayout.autoRefresh();
        OnServer.waitFor("the board's threads", () -> !rebuilt.mData.isEmpty());
        for (ConsultingList_Index_DataBean row : rebuilt.mData) {
            assertEquals(row.getTitle(), 11, row.getFid());
        }
    }

    /**
     * The board's 聊天室 enters its chat room, titled with the board's name; what the user says there
     * (an empty 发送 says nothing) is read on re-entering, where a user made 房管 has that role; once on
     * the room's blacklist, the user is refused.
     */
    @Test
    public void theBoardsChatRoomIsEnteredUnlessBlacklistedAndItsRulesPostOpens() throws Exception {
        String name = OnServer.newUser();
        TopicNewPlateActivity_ page = board(11);
        // A chat room id above zero shows that the board's room info has arrived. Only then is the
        // join button expected to be visible.
        OnServer.waitFor("the board's chat room", () -> page.chatRoomId > 0);
        assertEquals(View.VISIBLE, page.tv_join.getVisibility());
        page.tv_join.performClick();
        // The Intent that entering the room starts is reused for all three ChatActivity builds
        // below, so every entry targets the same room.
        Intent enter = shadowOf(page).getNextStartedActivity();
        ChatActivity room = Robolectric.buildActivity(ChatActivity.class, enter).setup().visible().get();
        OnServer.waitFor("the room entered", () -> room.mConv != null);
        assertEquals("化工工艺", room.jmui_title.getText().toString());
        assertFalse(room.isFinishing());
        // One new row is expected. For example, a list of 3 rows gives said = 4.
        int said = room.lvChat.getCount() + 1;
        String text = "大家好 " + System.nanoTime();
        ((TextView) room.ekBar.findViewById(R.id.et_chat)).setText(text);
        // The first click sends the text. The second finds the input field empty, so the count
        // must still grow by exactly one.
        room.ekBar.findViewById(R.id.btn_send).performClick();
        room.ekBar.findViewById(R.id.btn_send).performClick();
        assertEquals(said, room.lvChat.getCount());

        // The room's admin, on another device, makes the user 房管, then puts them on the room's blacklist.
        ChatRoomManager.addChatRoomAdmin(page.chatRoomId, Collections.singletonList(new UserInfo(name, null)), null);
        // Re-entering loads the room's history and the user's role. A role value of "2" is what
        // the test treats as 房管.
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class, enter).setup().visible().get();
        OnServer.waitFor("the 房管's role", () -> "2".equals(SharePreferenceManager.getRoomOwner()));
        assertEquals(said, again.lvChat.getCount());
        // The message is the last row, at index said - 1. It is shown as the sender's name, a
        // full-width colon, then the text.
        assertEquals(name + "：" + text, again.lvChat.getItemAtPosition(said - 1));
        ChatRoomManager.addChatRoomBlacklist(page.chatRoomId, Collections.singletonList(new UserInfo(name, null)), null);
        ChatActivity refused = Robolectric.buildActivity(ChatActivity.class, enter).setup().visible().get();
        // With the user on the blacklist, entering shows this toast and the activity finishes at
        // once.
        assertEquals("您已被加入黑名单，请联系管理员", OnServer.toast("the refusal"));
        assertTrue(refused.isFinishing());

        // tv_bangui starts the rules post's detail screen. PostJobsTest.detail builds it from the
        // started Intent.
        page.tv_bangui.performClick();
        PostInfoActivity rules = PostJobsTest.detail(shadowOf(page).getNextStartedActivity());
        assertEquals("[公告] 示例版规--每位同学的参与行为准则", rules.content.getTitle());
    }

    @Test
    public void followingABoardPutsItsThreadsInTheFollowedFeed() throws Exception {
        OnServer.newUser();
        TopicNewPlateActivity_ page = board(21);
        OnServer.waitFor("the board's info", () -> "设备管理".contentEquals(page.tv_topic_title.getText()));
        // The click follows board 21 on the session of the new user created above.
        page.tv_focus.performClick();
        assertEquals("收藏成功", OnServer.toast("the follow answer"));
        // The button's label changes to show the board is now followed.
        assertEquals("已收藏", page.tv_focus.getText().toString());

        MyFollowPostActivity feed = Robolectric.buildActivity(MyFollowPostActivity.class).setup().visible().get();
        OnServer.waitFor("the followed posts", () -> !feed.myPostAdapter.getData().isEmpty());
        List<GetMyFollowPostData.DataBean> rows = feed.myPostAdapter.getData();
        for (GetMyFollowPostData.DataBean row : rows) {
            // Every row in the followed feed must come from the followed board. The new user
            // follows nothing else.
            assertEquals(row.getTitle(), "设备管理", row.getForum_name());
            // The relay count must be all digits. An empty string fails the check.
            assertTrue(row.getTitle(), row.getRelay_follow().matches("\\d+"));  // 转播N
        }
    }

    @Test
    public void followingABoardLoggedOutShowsTheServersMessage() {
        // No user is created or logged in here, so the follow request goes out without a session.
        TopicNewPlateActivity_ page = board(21);
        OnServer.waitFor("the board's info", () -> "设备管理".contentEquals(page.tv_topic_title.getText()));
        page.tv_focus.performClick();
        assertEquals("请先登录", OnServer.toast("the follow answer"));
        // The label stays unchanged, so a refused follow does not mark the board as followed.
        assertEquals("收藏", page.tv_focus.getText().toString());
    }

    @Test
    public void theBoardAreaActivityAndThePostRankingList() {
        OnServer.login("chemist", "123456");
        MyFragmentActivity area = Robolectric.buildActivity(MyFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyFragmentActivity.class).putExtra("title", "版区动态")).setup().visible().get();
        // Advances the main looper's clock by 600 ms before the adapter is checked, so delayed
        // work scheduled after setup can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The adapter is checked for null first, since it may not exist yet when the first poll
        // runs.
        OnServer.waitFor("the boards' threads", () -> area.communityGuanzhuFragment.myConsultingListAdapter != null
                && !area.communityGuanzhuFragment.myConsultingListAdapter.getData().isEmpty());
        for (ConsultingList_Index_DataBean row : area.communityGuanzhuFragment.myConsultingListAdapter.getData()) {
            assertTrue(row.getTitle(), row.getFid() > 0);
        }

        MyFragmentActivity ranking = Robolectric.buildActivity(MyFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyFragmentActivity.class).putExtra("title", "人气排行")).setup().visible().get();
        // The first tab of the popularity ranking is the post list.
        TopicPostFragment posts = (TopicPostFragment) ranking.topicRenqiFragment.mFragments.get(0);
        OnServer.waitFor("the post ranking", () -> !posts.mData.isEmpty());
        for (int i = 1; i < posts.mData.size(); i++) {
            // The con values must never increase down the list. For example, 30, 30, 12 passes,
            // while 12, 30 fails. A non-numeric con throws and fails the test.
            assertTrue(Integer.parseInt(posts.mData.get(i - 1).getCon()) >= Integer.parseInt(posts.mData.get(i).getCon()));
        }
    }

    @Test
    public void aLoggedOutPullOnTheBoardAreaActivityKeepsItsPage() {
        MyFragmentActivity area = Robolectric.buildActivity(MyFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyFragmentActivity.class).putExtra("title", "版区动态")).setup().visible().get();
        // Same wait as in the logged-in test, so the first load has settled before the page number
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The page is read before the pull, so a refused logged-out reload can be seen to leave it
        // unchanged.
        int page = area.communityGuanzhuFragment.page;
        area.communityGuanzhuFragment.mRefreshLayout.autoRefresh();
        // Two seconds of looper time let the refresh's answer come back and be handled before the
        // page is compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(page, area.communityGuanzhuFragment.page);
    }

    @Test
    public void chosenDirectionsAreSaved() {
        OnServer.login("chemist", "123456");
        ChooseDirectionActivity choose = Robolectric.buildActivity(ChooseDirectionActivity.class).setup().visible().get();
        // Posting only makes sense once the direction items have loaded.
        OnServer.waitFor("the directions", () -> !choose.items.isEmpty());
        choose.tv_post.performClick();
        // The screen finishes only after the save, and the app-wide flag must then be set.
        OnServer.waitFor("the saved directions", choose::isFinishing);
        assertTrue(CINAPP.getInstance().isChooseDirection());
    }

    @Test
    public void theFollowedFeedLoggedOutShowsNoPosts() {
        MyFollowPostActivity feed = Robolectric.buildActivity(MyFollowPostActivity.class).setup().visible().get();
        // The empty-data view becomes visible once the logged-out request has been answered, so
        // the empty adapter is checked only after that.
        OnServer.waitFor("the followed feed's answer", () -> feed.no_date.getVisibility() == View.VISIBLE);
        assertTrue(feed.myPostAdapter.getData().isEmpty());
    }
}
