/*
 * Checks relaying a broadcast with a reply. Chemist posts a broadcast, and its id is taken from
 * the detail screen that the posting screen starts. A new user then relays it with a reply text
 * through ZhuanboGbActivity_. Two broadcast lists are built afterwards. The new user's own list
 * must hold exactly that relay. User 2's list must show the original with both its post and feed
 * counts at "1".
 */
package com.example.oceanpowerchemical.activity;

import android.support.v4.app.FragmentActivity;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.fragment.UserInfo_GuangBoFragment;
import com.example.oceanpowerchemical.fragment.UserInfo_GuangBoFragment_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A broadcast relayed with a reply shows in the relaying user's broadcasts, and the relay and the reply count on the original. */
@RunWith(RobolectricTestRunner.class)
public class RelayJobsTest {

    private static UserInfo_GuangBoFragment broadcasts(int uid) {
        // Hosts the broadcast list of the given uid, built through the generated builder, and
        // commits it synchronously so loading starts at once.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserInfo_GuangBoFragment list = UserInfo_GuangBoFragment_.builder().uid(uid).build();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        return list;
    }

    private static ZhuanboGbActivity_ relayScreen(int flag, int tid) {
        // flag and tid reach the relay screen through its generated intent builder.
        return Robolectric.buildActivity(ZhuanboGbActivity_.class,
                ZhuanboGbActivity_.intent(RuntimeEnvironment.getApplication()).flag(flag).tid(tid).get()).setup().visible().get();
    }

    @Test
    public void aRelayWithAReplyShowsInMyBroadcastsAndCountsOnTheOriginal() throws Exception {
        OnServer.login("chemist", "123456");
        PostGuangboActivity post = Robolectric.buildActivity(PostGuangboActivity.class).setup().visible().get();
        post.postcontent.setText("原广播 " + System.nanoTime());
        post.tvPost.performClick();
        OnServer.waitFor("the broadcast", post::isFinishing);
        // The new broadcast's id is read from the "pid" extra of the screen that posting starts;
        // it would be -1 if the extra were missing.
        int tid = shadowOf(post).getNextStartedActivity().getIntExtra("pid", -1);

        OnServer.newUser();
        // The relaying user's uid is kept, so that user's own list can be opened afterwards.
        int me = CINAPP.getInstance().getUId();
        ZhuanboGbActivity_ relay = relayScreen(0, tid);
        // Opened with flag 0, the screen starts with the relay option already checked.
        assertTrue(relay.rb_zhuabo.isChecked());
        String text = "转播一下 " + System.nanoTime();
        relay.edt_content.setText(text);
        relay.my_title_bar.tv_right.performClick();
        OnServer.waitFor("the relay", relay::isFinishing);
        assertEquals("转播成功", OnServer.toast("the relay's answer"));

        UserInfo_GuangBoFragment mine = broadcasts(me);
        // A brand-new user has no other broadcasts, so the relay must be the list's only row.
        OnServer.waitFor("my relay", () -> mine.mData.size() == 1 && text.equals(mine.mData.get(0).getContent()));
        UserInfo_GuangBoFragment chemists = broadcasts(2);
        // The original is found by its tid. Counts of "1" show that this run's relay and reply
        // were counted on it.
        OnServer.waitFor("the original with its reply", () -> chemists.mData.stream()
                .anyMatch(b -> b.getTid() == tid && "1".equals(b.getPost_num()) && "1".equals(b.getFeed_num())));
    }
}
