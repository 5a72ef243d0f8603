/*
 * Drives the recommended video feed fragment through OnServer. feed() hosts the fragment in a bare
 * activity and waits for its first page, and row() forces a RecyclerView layout so that a row's
 * views can be reached and clicked. One test lets a user from OnServer.newUser play an original
 * video three times, then expects the fourth start and the video's detail screen to be refused.
 * The other test likes the first row's video from its menu.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.PostInfo_VideoActivity;
import com.example.oceanpowerchemical.json.GetVideoNewDetialData;
import com.example.oceanpowerchemical.widget.MyJzvdStd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The recommended feed and a like from a row's menu, and original videos' play points running out, against the forum server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoPointsJobsTest {

    @Before
    public void server() {
        // Runs before each test, so every test and every feed() call can count on OnServer having
        // been started.
        OnServer.start();
    }

    /** The T2 recommended tab (type 9) in a screen of its own, with its first page of videos. */
    public static VideoTuijianNewFragment feed() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        VideoTuijianNewFragment feed = VideoTuijianNewFragment.newInstance(0, -1);
        Bundle args = new Bundle();
        args.putString("name", "推荐");
        feed.setArguments(args);
        // commitNow attaches the fragment at once, so its views exist before the visible hint
        // below sets off its first load.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        // as the tabs' pager shows it
        feed.setUserVisibleHint(true);
        // The feed is returned only once mData holds at least one video, so callers may index it
        // straight away.
        OnServer.waitFor("the recommended videos", () -> feed.mData != null && !feed.mData.isEmpty());
        return feed;
    }

    @Test
    public void playPointsRunOutAndPlaybackIsRefused() throws Exception {
        OnServer.newUser();
        VideoTuijianNewFragment feed = feed();
        // at stays -1 until the first video whose getIforiginal() is above zero. The loop
        // condition then stops the scan, so a later non-original video cannot reset it. For
        // example, with iforiginal values [0, 1, 1], at becomes 1 at i = 1 and the scan ends.
        int at = -1;
        for (int i = 0; i < feed.mData.size() && at < 0; i++) {
            at = feed.mData.get(i).getIforiginal() > 0 ? i : -1;
        }
        assertTrue("an original video in the feed", at >= 0);
        GetVideoNewDetialData.DataBean video = feed.mData.get(at);
        MyJzvdStd player = player(feed, at);
        // a new user's free plays: each start of the original video takes one
        for (int play = 0; play < 3; play++) {
            // The flag is cleared before each start, so seeing it turn true again marks this
            // particular play as allowed, not an earlier one.
            video.setUseVideoPoints(false);
            player.onStatePlaying();
            OnServer.waitFor("play " + (play + 1) + " allowed", video::isUseVideoPoints);
        }
        // For the fourth start the flag is set true first, so its turning false is what shows the
        // refusal.
        video.setUseVideoPoints(true);
        player.onStatePlaying();
        OnServer.waitFor("the refusal", () -> !video.isUseVideoPoints());
        // The player's error state must leave the flag false and bring up the fragment's points
        // dialog.
        player.onStateError();
        assertFalse(video.isUseVideoPoints());
        assertTrue("the points dialog", feed.videoPointsDialog != null && feed.videoPointsDialog.isShowing());

        // the original video's detail asks for a play point too, and is refused
        PostInfo_VideoActivity detail = Robolectric.buildActivity(PostInfo_VideoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PostInfo_VideoActivity.class).putExtra("pid", video.getTid()).putExtra("iforiginal", 1)).setup().get();
        OnServer.waitFor("the detail's refusal", () -> !detail.useVideoPoints);
    }

    @Test
    public void aVideoIsLikedFromItsRowMenu() throws Exception {
        OnServer.newUser();
        VideoTuijianNewFragment feed = feed();
        row(feed, 0).findViewById(R.id.tv_more).performClick();
        // Toasts from opening the menu are cleared, so the toast read next belongs to the like.
        ShadowToast.reset();
        feed.share_zan.performClick();
        assertEquals("点赞成功", OnServer.toast("the like"));
    }

    private static MyJzvdStd player(VideoTuijianNewFragment feed, int position) {
        return row(feed, position).findViewById(R.id.videoplayer);
    }

    private static View row(VideoTuijianNewFragment feed, int position) {
        RecyclerView list = feed.rvList;
        // Measures and lays out the list at a fixed 480 by 8000 px, three passes in a row. The
        // tall height lets many rows bind at once.
        for (int i = 0; i < 3; i++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 8000);
        }
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // fails with the row's position instead of a NullPointerException below.
        assertTrue("row " + position + " is bound", row != null);
        return row.itemView;
    }
}
