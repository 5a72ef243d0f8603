/*
 * Opens VideoSwitchActivity the way a deep link does. It passes position 0, FromDeepLink 1 and, as
 * playid, the tid of the first video in VideoPointsJobsTest's feed. The test checks that tapping
 * tv_support raises the like count by one, both in the loaded data and in the label.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.fragment.VideoPointsJobsTest;
import com.example.oceanpowerchemical.fragment.VideoSwitchFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The video player's like, against the forum server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

    @Before
    public void server() {
        OnServer.start();
    }

    @Test
    public void aLikeMovesTheVideosLikeCount() throws Exception {
        OnServer.newUser();
        // the deep link's start (type 1 without tid): the seed's first video
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoSwitchActivity.class)
                .putExtra("position", 0).putExtra("FromDeepLink", 1).putExtra("playid", VideoPointsJobsTest.feed().mData.get(0).getTid());
        VideoSwitchActivity screen = Robolectric.buildActivity(VideoSwitchActivity.class, intent).setup().visible().get();
        // The player is the activity's first fragment. Its mData is filled asynchronously, so the
        // count is read only after the wait.
        VideoSwitchFragment player = screen.mFragments.get(0);
        OnServer.waitFor("the video's detail", () -> player.mData != null);
        int before = player.mData.getSupport();
        player.tv_support.performClick();
        // The label is compared only after mData shows the new count. For example, 4 likes before
        // expects 5 in the data and "5" in tv_support.
        OnServer.waitFor("the new like count", () -> player.mData.getSupport() == before + 1);
        assertEquals(String.valueOf(before + 1), player.tv_support.getText().toString());
    }
}
