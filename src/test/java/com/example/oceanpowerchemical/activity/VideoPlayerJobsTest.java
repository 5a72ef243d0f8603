/*
 * Opens the video player through the same deep-link extras as VideoJobsTest, via the player
 * helper. Its tests check that a collect sets iffav, that a posted comment appears in the comment
 * list, that an empty comment gets a toast, and that a preset of the tip's second row fills the
 * amount. A last test checks that VideoPlayerActivity, built with a video_url extra, keeps that
 * address in its VideoPlayerFragment across a recreate.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.widget.RadioButton;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.fragment.VideoPlayerFragment;
import com.example.oceanpowerchemical.fragment.VideoPointsJobsTest;
import com.example.oceanpowerchemical.fragment.VideoSwitchFragment;
import com.example.oceanpowerchemical.json.VideoCommentListData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The video player's collect and comments, an empty comment and a tip's preset amounts, against the forum server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerJobsTest {

    @Before
    public void server() {
        OnServer.start();
    }

    /** The player as a deep link (type 1 without tid) opens it on the seed's first video, once its detail is in. */
    private static VideoSwitchFragment player() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoSwitchActivity.class)
                .putExtra("position", 0).putExtra("FromDeepLink", 1).putExtra("playid", VideoPointsJobsTest.feed().mData.get(0).getTid());
        // The player is the first fragment of the built activity, and the helper returns only once
        // its detail mData is set.
        VideoSwitchFragment player = Robolectric.buildActivity(VideoSwitchActivity.class, intent).setup().visible().get().mFragments.get(0);
        OnServer.waitFor("the video's detail", () -> player.mData != null);
        return player;
    }

    @Test
    public void aCollectAndACommentAreKeptForTheVideo() throws Exception {
        OnServer.newUser();
        VideoSwitchFragment player = player();
        // A new user starts with iffav 0. tv_fav is expected to turn it into 1 once the server
        // answers.
        assertEquals(0, player.mData.getIffav());
        player.tv_fav.performClick();
        OnServer.waitFor("the collected video", () -> player.mData.getIffav() == 1);
        String words = "好视频" + System.nanoTime();
        // rl_comment opens the reply box before et_reply and tv_post are used.
        player.rl_comment.performClick();
        player.et_reply.setText(words);
        player.tv_post.performClick();
        // The unique text identifies the new comment among those in mCommentListData, whatever
        // else is listed.
        OnServer.waitFor("the new comment", () -> {
            for (VideoCommentListData.DataBean c : player.mCommentListData) {
                if (words.equals(c.getContent())) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void anEmptyCommentShowsTheServersMessage() {
        OnServer.login("chemist", "123456");
        VideoSwitchFragment player = player();
        player.rl_comment.performClick();
        player.et_reply.setText("");
        // The toasts are reset just before the click, so the toast read is the post's answer and
        // not one from loading the video.
        ShadowToast.reset();
        player.tv_post.performClick();
        assertEquals("请输入评论内容", OnServer.toast("the comment's answer"));
    }

    @Test
    public void aPresetOfTheTipsSecondRowFillsTheAmount() {
        OnServer.login("chemist", "123456");
        VideoSwitchFragment player = player();
        player.tv_dashang.performClick();
        // mRadioGroup index 1 is the second row of presets. Its first button is expected to fill
        // 10.
        RadioButton ten = (RadioButton) player.mRadioGroup.get(1).getChildAt(0);
        // The button is clicked only once layout has given it a width above 0.
        OnServer.waitFor("the presets laid out", () -> ten.getWidth() > 0);
        ten.performClick();
        assertEquals("10", player.et_dashang.getText().toString());
    }

    /** A post's video (PostInfoActivity opens VideoPlayerActivity) still has its address once the screen is turned. */
    @Test
    public void aPostsVideoKeepsItsAddressWhenTheScreenTurns() {
        String url = "https://media.example/files/turned.mp4";
        ActivityController<VideoPlayerActivity> screen = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).putExtra("video_url", url)).setup();
        // recreate tears the activity down and rebuilds it, as a rotation does. The fragment in
        // android.R.id.content is then looked up again and must still hold the URL from the extra.
        screen.recreate();
        VideoPlayerFragment player = (VideoPlayerFragment) screen.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(url, player.mUrl);
    }
}
