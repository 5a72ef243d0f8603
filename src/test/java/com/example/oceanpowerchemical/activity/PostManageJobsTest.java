/*
 * Drives the post detail screen with clicks and checks what the server sends back. Each test first
 * gets a user, either a new one from OnServer.newUser or the admin through OnServer.login. It then
 * opens PostInfoActivity through PostJobsTest.detail and clicks its views. Requests finish
 * asynchronously, so results are read only after OnServer.waitFor sees the activity's fields
 * change. The follow test reopens the detail after each toggle, so it proves the state was stored
 * and not just shown. The moderator test posts a fresh thread as a new user, switches to admin and
 * works the manage pop-up's buttons in order.
 */
package com.example.oceanpowerchemical.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.GetPostPingfenList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** On the post detail: following the author, rating a post, a moderator's top, digest and ban. */
@RunWith(RobolectricTestRunner.class)
public class PostManageJobsTest {

    /**
     * The thread id travels in the "pid" extra, which is the key every detail in this class is
     * opened with.
     */
    private static Intent thread(int tid) {
        return new Intent(RuntimeEnvironment.getApplication(), PostInfoActivity.class).putExtra("pid", tid);
    }

    @Test
    public void theAuthorIsFollowedFromThePostAndUnfollowed() throws Exception {
        // A brand-new user has followed no one, so the first assertion holds whatever earlier runs
        // did to the seed thread.
        OnServer.newUser();
        PostInfoActivity post = PostJobsTest.detail(thread(2));
        assertEquals(0, post.content.getIs_focus());
        post.tv_focus.performClick();
        // The toggle's result is polled on extBean, while content keeps what the screen loaded
        // when it opened.
        OnServer.waitFor("the follow", () -> post.extBean.getIs_focus() == 1);
        // A second screen reloads the thread from the server, so a follow shown only locally would
        // fail here.
        PostInfoActivity again = PostJobsTest.detail(thread(2));
        assertEquals(1, again.content.getIs_focus());
        again.tv_focus.performClick();
        OnServer.waitFor("the unfollow", () -> again.extBean.getIs_focus() == 0);
        assertEquals(0, PostJobsTest.detail(thread(2)).content.getIs_focus());
    }

    /**
     * Opens the rating panel and fills score and reason. Recorded toasts are cleared just before
     * submitting, so the next OnServer.toast call reads the answer to this submit only.
     */
    private static void rate(PostInfoActivity post, String score) {
        post.ll_post_ping.performClick();
        post.et_pingfen.setText(score);
        post.et_liyou.setText("思路清楚");
        ShadowToast.reset();
        post.pingfen_tv_ok.performClick();
    }

    @Test
    public void aRatingShowsInThePostsRatingListAndCountsAgainstTheDaysLimit() throws Exception {
        String name = OnServer.newUser();
        PostInfoActivity post = PostJobsTest.detail(thread(2));
        rate(post, "3");
        assertEquals("评分成功", OnServer.toast("the rating"));
        // The day's allowance is 10 points; after rating 3 the remaining value must become "7" (10
        // − 3), as the hint checked below also says.
        OnServer.waitFor("the day's rest", () -> "7".equals(post.mRemainCreditData.getLowest()));
        // A second rating of the same post is refused, and the hint still shows 7 left, so the
        // refused attempt costs nothing.
        rate(post, "3");
        assertEquals("您已经评过分了", OnServer.toast("the second rating"));
        assertEquals("今天最多可评 10 分，剩余 7 分", post.ping_hint.getText().toString());

        post.tv_menu_pingfen_list.performClick();
        // The rating list loads asynchronously. Rows are matched on both username and "+3" because
        // other users may also have rated seed thread 2.
        OnServer.waitFor("my rating in the list", () -> {
            for (GetPostPingfenList.DataDataBean row : post.pingfenListData) {
                if (name.equals(row.getUsername()) && "+3".equals(row.getScore())) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void aModeratorPinsDigestsAndBans() throws Exception {
        OnServer.newUser();
        PostActivity screen = PostJobsTest.postScreen();
        // System.nanoTime keeps the title unique, so this run's thread can't be confused with one
        // from an earlier run.
        screen.posttitle.setText("管理测试 " + System.nanoTime());
        screen.postcontent.setText("待管理的帖子");
        screen.tvPost.performClick();
        // Publishing finishes PostActivity after it starts the new thread's detail; that started
        // intent carries the thread id reused for the admin below.
        OnServer.waitFor("the new post", screen::isFinishing);
        Intent intent = shadowOf(screen).getNextStartedActivity();

        // The stored user id is cleared before logging in, so the detail that follows is loaded
        // with the admin's session rather than the new user's.
        CINAPP.getInstance().setUId(-1);
        OnServer.login("admin", "123456");
        PostInfoActivity post = PostJobsTest.detail(intent);
        // Both isShow and a non-null top permission are awaited, because the moderator's rights
        // arrive after the detail itself.
        OnServer.waitFor("the moderator's rights", () -> post.isShow && post.permissionsData.getTop() != null);
        // Status 0 means the thread is not pinned yet. The same field must turn to 1 after btn1,
        // which is polled below because the refresh comes after the toast.
        assertEquals(0, post.permissionsData.getTop().getStatus());
        post.tv_menu_manager.performClick();
        assertEquals("关闭", ((TextView) post.manage_pop.getContentView().findViewById(R.id.btn5)).getText().toString());
        ShadowToast.reset();
        post.manage_pop.getContentView().findViewById(R.id.btn1).performClick();
        assertEquals("操作成功", OnServer.toast("the pin"));
        OnServer.waitFor("the thread pinned", () -> post.permissionsData.getTop() != null && post.permissionsData.getTop().getStatus() == 1);
        post.tv_menu_manager.performClick();
        // The menu is reopened before each action; btn2 digests, and its status is polled like the
        // pin's.
        post.manage_pop.getContentView().findViewById(R.id.btn2).performClick();
        OnServer.waitFor("the thread digested", () -> post.permissionsData.getDigest() != null && post.permissionsData.getDigest().getStatus() == 1);
        // The ban permission must be present before btn6 is used, because btn6 opens a
        // confirmation dialog instead of acting at once.
        assertNotNull(post.permissionsData.getBan());
        post.tv_menu_manager.performClick();
        post.manage_pop.getContentView().findViewById(R.id.btn6).performClick();
        // Toasts are reset after the dialog opens, so the toast read afterwards belongs to the
        // dialog's positive button.
        ShadowToast.reset();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("操作成功", OnServer.toast("the ban"));
    }
}
