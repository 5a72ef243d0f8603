package com.example.oceanpowerchemical.jmessage.jactivity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.example.oceanpowerchemical.OnServer;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 86 and 89: a friend on the contacts tab gets a message, which shows in the history between the two. */
@RunWith(RobolectricTestRunner.class)
public class JMessageJobsTest {

    @Before
    public void server() {
        OnServer.start();
    }

    /** Logs in and forgets the login's toast, so that the next toast is the job's. */
    private static void login(String username, String password) {
        CINAPP.getInstance().setUId(-1);
        OnServer.login(username, password);
        ShadowToast.reset();
    }

    @Test
    public void aMessageToAContactShowsInTheHistoryBetweenThem() {
        login("engineer", "123456");
        JFriendFragment contacts = new JFriendFragment_();
        Robolectric.buildActivity(FragmentActivity.class).setup().visible().get()
                .getSupportFragmentManager().beginTransaction().add(android.R.id.content, contacts).commitNow();
        GetFriendData.DataBean[] chemist = new GetFriendData.DataBean[1];
        OnServer.waitFor("chemist among the contacts", () -> {
            for (GetFriendData.DataBean f : contacts.mData) {
                if ("chemist".equals(f.fusername)) {
                    chemist[0] = f;
                }
            }
            return chemist[0] != null;
        });
        assertTrue(contacts.mGroup_listView.getHeight() > contacts.getActivity().getWindow().getDecorView().getHeight() / 3);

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
                    return m.type == 3 && m.dateline.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d.*");  // text, and a date
                }
            }
            return false;
        });
    }
}
