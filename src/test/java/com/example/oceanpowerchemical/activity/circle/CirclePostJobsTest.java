/*
 * Robolectric tests that drive CirclePostActivity, the screen for writing a post in circle 101,
 * against the test server behind OnServer. Each test builds the screen with the circle's tid and
 * title extras. The first test publishes a post and follows it into PostInfoActivity and from
 * there back to the circle. The second checks that a token-refresh event leaves an unfinished
 * draft unsent. The third checks that removing the only invited friend clears the friend ids that
 * the post would send.
 */
package com.example.oceanpowerchemical.activity.circle;

import android.content.Intent;
import android.view.View;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.model.PostFriendModel;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A post written in a circle opens as that circle's post, its 来源 the circle, which it opens. */
@RunWith(RobolectricTestRunner.class)
public class CirclePostJobsTest {

    @Test
    public void aCirclePostOpensAsACirclePostFromItsCircle() {
        OnServer.login("chemist", "123456");
        // setup().visible() runs the activity through resume and attaches its window, so the later
        // performClick calls reach real views.
        CirclePostActivity screen = Robolectric.buildActivity(CirclePostActivity.class, new Intent(RuntimeEnvironment.getApplication(), CirclePostActivity.class)
                .putExtra("tid", 101).putExtra("title", "化工工艺交流")).setup().visible().get();
        // The theme label showing the circle's first topic is taken as the sign that the topics
        // have loaded, so a topic is set before the post is sent.
        OnServer.waitFor("the circle's topics", () -> "工艺讨论".equals(screen.tvTheme.getText().toString()));
        // The nanoTime suffix makes the title unique on every run, so the title check below can
        // only match this post.
        String title = "圈子帖 " + System.nanoTime();
        screen.posttitle.setText(title);
        screen.postcontent.setText("圈子里的讨论");
        screen.tvPost.performClick();
        // A successful post shows up here only as the screen finishing.
        OnServer.waitFor("the circle post", screen::isFinishing);
        // The detail screen is built from the intent that the post screen started, so it opens the
        // exact post that was just created.
        PostInfoActivity detail = Robolectric.buildActivity(PostInfoActivity.class, shadowOf(screen).getNextStartedActivity()).setup().visible().get();
        OnServer.waitFor("the post's detail", () -> detail.content.getTitle() != null);
        assertEquals(title, detail.content.getTitle());
        // An is_circle value of 1 is what marks the post as a circle post.
        assertEquals(1, detail.content.getIs_circle());
        assertEquals(View.VISIBLE, detail.ll_comfrom.getVisibility());
        assertEquals("化工工艺交流", detail.tv_comfrom.getText().toString());
        // Tapping the source row should start HcCircleActivity_ with the same tid, 101, that the
        // post screen was given.
        detail.ll_comfrom.performClick();
        Intent circle = shadowOf(detail).getNextStartedActivity();
        assertEquals(HcCircleActivity_.class.getName(), circle.getComponent().getClassName());
        assertEquals(101, circle.getIntExtra("tid", 0));
    }

    @Test
    public void aTokenRefreshElsewhereSendsNoDraft() throws Exception {
        OnServer.login("chemist", "123456");
        CirclePostActivity screen = Robolectric.buildActivity(CirclePostActivity.class, new Intent(RuntimeEnvironment.getApplication(), CirclePostActivity.class)
                .putExtra("tid", 101).putExtra("title", "化工工艺交流")).setup().visible().get();
        OnServer.waitFor("the circle's topics", () -> "工艺讨论".equals(screen.tvTheme.getText().toString()));
        screen.posttitle.setText("草稿 " + System.nanoTime());
        screen.postcontent.setText("还没写完");
        // Posts the refresh event on the default EventBus, as some other part of the app would,
        // while the draft still holds text.
        EventBus.getDefault().post(new FirstEvent("newtokenchongxinhuoqu", ""));
        // Waits a little over a second and then drains the main looper, so that any main-thread
        // work the event scheduled has run before the check.
        Thread.sleep(1100);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse("the draft was sent unbidden", screen.isFinishing());
    }

    @Test
    public void aRemovedLastInvitedFriendIsNotSent() {
        // This test has no login step, because adding and removing invited friends happens only on
        // the screen.
        CirclePostActivity screen = Robolectric.buildActivity(CirclePostActivity.class, new Intent(RuntimeEnvironment.getApplication(), CirclePostActivity.class)
                .putExtra("tid", 101).putExtra("title", "化工工艺交流")).setup().visible().get();
        PostFriendModel friend = new PostFriendModel();
        friend.friendId = "12";
        friend.friendName = "王工";
        // The friend goes into the list held by the CINAPP singleton, because onActivityResult
        // reads friends from there and not from the result intent, which is null here.
        CINAPP.getInstance().getPostfriendlist().add(friend);
        // Request code 1080 with result 0 stands in for the return from the friend picker; with
        // one friend, postfriend becomes "12".
        screen.onActivityResult(1080, 0, null);
        assertEquals("12", screen.postfriend);
        // The first child of the flow layout is that friend's chip, and its img_edit view removes
        // the friend.
        screen.flowlayout.getChildAt(0).findViewById(R.id.img_edit).performClick();
        // Once the last friend is gone, postfriend must be the empty string, with no leftover id.
        assertEquals("", screen.postfriend);
    }
}
