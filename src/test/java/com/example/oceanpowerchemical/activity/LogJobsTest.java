/*
 * Walks through the log (blog) screens under Robolectric against the server that OnServer.start()
 * brings up before each test, switching between the chemist and engineer accounts with
 * SocialJobsTest.login. Each test first posts a log whose subject carries a System.nanoTime()
 * suffix, then finds its id from the author's log list or through LogEditJobsTest.id. It then
 * opens the log in UserInfoLogActivity with an intent built from that id. The steps share nothing
 * but the server's data and those intents, and results that arrive later are read only after
 * OnServer.waitFor has been given a condition on the screen's fields.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.fragment.MyMessage_Comments;
import com.example.oceanpowerchemical.fragment.UserInfo_LogFragment;
import com.example.oceanpowerchemical.fragment.UserInfo_LogFragment_;
import com.example.oceanpowerchemical.model.LogDataModel;
import com.example.oceanpowerchemical.model.LogDetailData;
import com.example.oceanpowerchemical.widget.MyDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * A log written, found in the author's log list, opened, commented on and reacted to by
 * another user; the author's comment notices show the comment. A log for its author alone is refused to others.
 */
@RunWith(RobolectricTestRunner.class)
public class LogJobsTest {

    /**
     * Runs before each test, so each test starts with OnServer.start() already called.
     */
    @Before
    public void server() {
        OnServer.start();
    }

    @Test
    public void aCommentOnALogShowsInItsComments() {
        SocialJobsTest.login("chemist", "123456");
        int me = CINAPP.getInstance().getUId();
        // The nanoTime suffix makes the subject unique to this run, so the search of the list
        // below cannot match a log left by an earlier run with the same prefix.
        String subject = "日志 " + System.nanoTime();
        PostLogActivity_ post = Robolectric.buildActivity(PostLogActivity_.class).setup().get();
        post.post_title.setText(subject);
        post.edt_content.setText("今天调试了精馏塔");
        post.myTitleBar.tv_right.performClick();
        assertEquals("发布成功", OnServer.toast("the log's answer"));

        // A bare FragmentActivity hosts the list fragment; commitNow() attaches it at once, so its
        // mData can be polled right after.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserInfo_LogFragment list = UserInfo_LogFragment_.builder().uid(me).build();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // A one-element array lets the lambda store its match, since a lambda can only capture
        // effectively final locals; if several rows match, the last one is kept.
        LogDataModel.DataBean[] found = new LogDataModel.DataBean[1];
        OnServer.waitFor("the log in my logs", () -> {
            for (LogDataModel.DataBean log : list.mData) {
                if (subject.equals(log.subject)) {
                    found[0] = log;
                }
            }
            return found[0] != null;
        });

        // From here on the engineer account acts, so the comment and the reaction come from
        // someone other than the author.
        SocialJobsTest.login("engineer", "123456");
        // pid and tid both carry the author's uid; blogid is a string in the list row, hence the
        // parseInt.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoLogActivity.class)
                .putExtra("pid", me).putExtra("tid", me).putExtra("blogid", Integer.parseInt(found[0].blogid));
        UserInfoLogActivity detail = Robolectric.buildActivity(UserInfoLogActivity.class, intent).setup().visible().get();
        String text = "评论 " + System.nanoTime();
        // The comment box is opened only once the log has loaded, which shows as content.blogid
        // being set.
        OnServer.waitFor("the log", () -> detail.content.blogid != null);
        detail.findViewById(com.example.oceanpowerchemical.R.id.rl_comment).performClick();
        detail.etContent.setText(text);
        detail.tvGo.performClick();
        // Both message and author must match, so a comment from another run or another account
        // does not satisfy the wait.
        OnServer.waitFor("the comment in the log's comments", () -> {
            for (LogDetailData.DataBean.CommentBean c : detail.mData) {
                if (text.equals(c.message) && "engineer".equals(c.author)) {
                    return true;
                }
            }
            return false;
        });
        // Earlier toasts are cleared so that the toast read next belongs to the reaction.
        ShadowToast.reset();
        detail.tv3.performClick();
        assertEquals("表态成功", OnServer.toast("the reaction"));
        // A second screen built from the same intent reads the counts afresh, so 鲜花(1) and the
        // reaction line prove that the server counted the one reaction, not only that the tapped
        // screen changed.
        UserInfoLogActivity again = Robolectric.buildActivity(UserInfoLogActivity.class, intent).setup().visible().get();
        OnServer.waitFor("the reaction counted", () -> "鲜花(1)".contentEquals(again.tv3.getText()) && "刚才表态的朋友1".contentEquals(again.tv_biaotai.getText()));

        // Back as the author, whose comment notices should now hold engineer's comment.
        SocialJobsTest.login("chemist", "123456");
        MyMessage_Comments notices = new MyMessage_Comments();
        Robolectric.buildActivity(FragmentActivity.class).setup().get()
                .getSupportFragmentManager().beginTransaction().add(android.R.id.content, notices).commitNow();
        notices.reLoad();  // as the messages page does when the tab shows
        // Only the first notice is checked, so the test expects the newest notice at index 0, with
        // its tid equal to the log's blogid.
        OnServer.waitFor("the comment notice", () -> !notices.mData.isEmpty()
                && notices.mData.get(0).tid == Integer.parseInt(found[0].blogid) && "engineer".equals(notices.mData.get(0).author));
    }

    /**
     * Posts a log visible to its author alone, checks that engineer gets the refusal dialog, then
     * checks that the author can still read it.
     */
    @Test
    public void aLogForItsAuthorAloneIsRefusedToAnotherUser() {
        SocialJobsTest.login("chemist", "123456");
        int me = CINAPP.getInstance().getUId();
        String subject = "仅自己 " + System.nanoTime();
        PostLogActivity_ post = Robolectric.buildActivity(PostLogActivity_.class).setup().visible().get();
        // The visibility list must hold its five entries before index 3 is selected; selecting
        // earlier could land on a list that is not filled yet.
        OnServer.waitFor("the visibilities", () -> post.friendList.size() == 5);
        post.provicy_spinner.setSelection(3);  // 仅自己可见
        post.post_title.setText(subject);
        post.edt_content.setText("只有我能看");
        post.myTitleBar.tv_right.performClick();
        assertEquals("发布成功", OnServer.toast("the log's answer"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoLogActivity.class)
                .putExtra("pid", me).putExtra("tid", me).putExtra("blogid", LogEditJobsTest.id(subject));

        SocialJobsTest.login("engineer", "123456");
        // The screen is not kept, since only the dialog it raises is checked.
        Robolectric.buildActivity(UserInfoLogActivity.class, intent).setup().visible();
        OnServer.waitFor("the refusal", () -> ShadowDialog.getLatestDialog() instanceof MyDialog);
        // Inside the dialog's android.R.id.content, the first child is the layout that the test
        // reads; its second child (index 1) is the TextView with the refusal text.
        ViewGroup shown = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("该日志仅自己可见，你无权查看", ((TextView) shown.getChildAt(1)).getText().toString());

        SocialJobsTest.login("chemist", "123456");
        UserInfoLogActivity mine = Robolectric.buildActivity(UserInfoLogActivity.class, intent).setup().visible().get();
        // The same intent opened by the author loads the subject, so the refusal above depends on
        // who is asking.
        OnServer.waitFor("the log read by its author", () -> subject.equals(mine.content.getSubject()));
    }

    /**
     * Makes engineer follow the log's author (if not already), then unfollows from a freshly
     * opened log screen.
     */
    @Test
    public void aFollowedAuthorIsUnfollowedFromTheirLog() {
        SocialJobsTest.login("chemist", "123456");
        int me = CINAPP.getInstance().getUId();
        String subject = "关注 " + System.nanoTime();
        PostLogActivity_ post = Robolectric.buildActivity(PostLogActivity_.class).setup().get();
        post.post_title.setText(subject);
        post.edt_content.setText("关注作者");
        post.myTitleBar.tv_right.performClick();
        assertEquals("发布成功", OnServer.toast("the log's answer"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoLogActivity.class)
                .putExtra("pid", me).putExtra("tid", me).putExtra("blogid", LogEditJobsTest.id(subject));

        SocialJobsTest.login("engineer", "123456");
        UserInfoLogActivity log = Robolectric.buildActivity(UserInfoLogActivity.class, intent).setup().visible().get();
        OnServer.waitFor("the log", () -> log.content.blogid != null);
        // The accounts are shared between runs, so the author may already be followed; following
        // only when the label is not 已关注 gives the same starting state either way.
        if (!"已关注".contentEquals(log.tv_focus.getText())) {
            log.tv_focus.performClick();
            OnServer.waitFor("the follow", () -> "已关注".contentEquals(log.tv_focus.getText()));
        }
        // A new screen shows the follow state as the server keeps it, not the label set by the tap
        // above.
        UserInfoLogActivity again = Robolectric.buildActivity(UserInfoLogActivity.class, intent).setup().visible().get();
        OnServer.waitFor("the log of a followed author", () -> again.content.blogid != null && "已关注".contentEquals(again.tv_focus.getText()));
        again.tv_focus.performClick();
        // The unfollow is seen as the label going back to 关注.
        OnServer.waitFor("the unfollow", () -> "关注".contentEquals(again.tv_focus.getText()));
    }
}
