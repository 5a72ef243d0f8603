/*
 * Runs three messaging jobs through OnServer, each using login() to switch users and clear
 * leftover toasts. In the first, engineer finds chemist among the contacts and sends a uniquely
 * stamped text, and chemist then finds it in the history between them. In the second, chemist
 * removes engineer from a fresh chat room's blacklist, and engineer can then enter the room. In
 * the third, a history refresh that fails must stop its spinner.
 */
package com.example.oceanpowerchemical.jmessage.jactivity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.jpush.im.android.api.ChatRoomManager;
import cn.jpush.im.android.api.model.UserInfo;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.FirstChatActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.GetFriendData;
import com.example.oceanpowerchemical.json.JMessage;
import com.example.oceanpowerchemical.jmessage.jfragment.JFriendFragment;
import com.example.oceanpowerchemical.jmessage.jfragment.JFriendFragment_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A friend on the contacts tab gets a message, which shows in the history between the two; a chat room's blacklist. */
@RunWith(RobolectricTestRunner.class)
public class JMessageJobsTest {

    @Before
    public void server() {
        OnServer.start();
    }

    /** Logs in and forgets the login's toast, so that the next toast is the job's. */
    private static void login(String username, String password) {
        // The user id is set to -1 before each login, so no id from the previous user is carried
        // over.
        CINAPP.getInstance().setUId(-1);
        OnServer.login(username, password);
        ShadowToast.reset();
    }

    @Test
    public void aMessageToAContactShowsInTheHistoryBetweenThem() {
        login("engineer", "123456");
        // The generated JFriendFragment_ subclass is what gets attached, not JFriendFragment
        // itself.
        JFriendFragment contacts = new JFriendFragment_();
        Robolectric.buildActivity(FragmentActivity.class).setup().visible().get()
                .getSupportFragmentManager().beginTransaction().add(android.R.id.content, contacts).commitNow();
        // A one-element array lets the lambda below hand the match out, since a local it captures
        // must be effectively final.
        GetFriendData.DataBean[] chemist = new GetFriendData.DataBean[1];
        OnServer.waitFor("chemist among the contacts", () -> {
            // The whole list is scanned on every poll, and the last "chemist" entry wins.
            for (GetFriendData.DataBean f : contacts.mData) {
                if ("chemist".equals(f.fusername)) {
                    chemist[0] = f;
                }
            }
            return chemist[0] != null;
        });
        // The contacts list must fill more than a third of the window's height, not collapse.
        assertTrue(contacts.mGroup_listView.getHeight() > contacts.getActivity().getWindow().getDecorView().getHeight() / 3);

        // nanoTime makes the text unique, so the history check below cannot match a message left
        // by an earlier run.
        String text = "历史 " + System.nanoTime();
        FirstChatActivity chat = Robolectric.buildActivity(FirstChatActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                FirstChatActivity.class).putExtra("title", "发消息").putExtra("username", chemist[0].fusername)).setup().get();
        chat.post_message.setText(text);
        chat.btn_post.performClick();
        assertEquals("发送成功", OnServer.toast("the send"));

        login("chemist", "123456");
        JHistoryActivity history = Robolectric.buildActivity(JHistoryActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                JHistoryActivity.class).putExtra("plid", 3).putExtra("tousername", "engineer")).setup().get();
        OnServer.waitFor("the message in the history", () -> {
            for (JMessage m : history.datas) {
                if (text.equals(m.content)) {
                    // A match counts only as type 3 with a dateline that begins with a four-digit
                    // year, month, day, hour and minute. If the type or dateline is wrong, the
                    // poll returns false instead of moving on.
                    return m.type == 3 && m.dateline.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d.*");  // text, and a date
                }
            }
            return false;
        });
    }

    @Test
    public void aUserRemovedFromARoomsBlacklistEntersTheRoomAgain() {
        // The room id lies from 880000 upward and changes with nanoTime, so a run is unlikely to
        // reuse another run's room.
        long room = 880000 + System.nanoTime() % 10000;
        // the room's owner has blacklisted engineer, as the member list's 拉黑 does
        ChatRoomManager.addChatRoomBlacklist(room, Collections.singletonList(new UserInfo("engineer", null)), null);
        login("chemist", "123456");
        BlackMemberActivity black = Robolectric.buildActivity(BlackMemberActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                BlackMemberActivity.class).putExtra("roomId", room)).setup().visible().get();
        OnServer.waitFor("engineer on the blacklist", () -> black.mData.size() == 1);
        // The list is laid out by hand at 480 by 800 px so that row 0 has a view holder to click.
        black.rvList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        black.rvList.layout(0, 0, 480, 800);
        black.rvList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_removeKeeper).performClick();
        assertEquals("移除成功", OnServer.toast("the removal"));
        // Beyond the toast, the adapter's data must also empty, so the row is really removed.
        OnServer.waitFor("the row gone", () -> black.blackMemberAdapter.getData().isEmpty());

        login("engineer", "123456");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChatActivity.class).putExtra("chatRoomId", room).putExtra("chatRoomName", "聊天室")).setup().get();
        // The wait ends when the conversation is set or the activity finishes. The assertion then
        // tells entry apart from being turned away.
        OnServer.waitFor("engineer in the room", () -> chat.mConv != null || chat.isFinishing());
        assertFalse(chat.isFinishing());
    }

    /** A pull-down in the history whose answer is the server's failure: the spinner stops. */
    @Test
    public void aFailedHistoryRefreshStopsItsSpinner() {
        login("chemist", "123456");
        // A plid and username the server has no history for, so both the first page and the
        // refresh fail.
        JHistoryActivity history = Robolectric.buildActivity(JHistoryActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                JHistoryActivity.class).putExtra("plid", 999999).putExtra("tousername", "nobody")).setup().get();
        // The first page's failure toast is consumed and cleared, so the wait below sees only the
        // refresh's failure.
        OnServer.toast("the first page's failure");
        ShadowToast.reset();
        history.mRefreshLayout.autoRefresh();
        OnServer.toast("the refresh's failure");
        assertFalse(history.mRefreshLayout.isRefreshing());
    }
}
