/*
 * Drives a user's logs against the test server. The helper write posts a log and finds its id
 * through id, which loads the session user's log list in a bare FragmentActivity. The helper open
 * then shows that log's detail. The tests pin a log from the detail's menu, and edit a log's title
 * as its author. Logged in as another user, they then check the new title, a reaction and the list
 * of who reacted, and a refused second reaction. Each step depends on the session set by the login
 * before it.
 */
package com.example.oceanpowerchemical.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.fragment.UserInfo_LogFragment;
import com.example.oceanpowerchemical.fragment.UserInfo_LogFragment_;
import com.example.oceanpowerchemical.model.LogDataModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** A log edited by its author, and a reaction to it shown among those who reacted (a second one refused). */
@RunWith(RobolectricTestRunner.class)
public class LogEditJobsTest {

    @Before
    public void server() {
        // Runs before every test, so each test starts with the server up.
        OnServer.start();
    }

    /** Writes a log as the session user and returns its id, as the user's log list shows it. */
    private static int write(String subject) {
        // The post screen is built without being made visible. Its fields and its title bar's
        // right button are still used directly.
        PostLogActivity_ post = Robolectric.buildActivity(PostLogActivity_.class).setup().get();
        post.post_title.setText(subject);
        post.edt_content.setText("今天调试了精馏塔");
        // The title bar's right button publishes the log, and the success toast must appear before
        // the id is looked up.
        post.myTitleBar.tv_right.performClick();
        assertEquals("发布成功", OnServer.toast("the log's answer"));
        // The post screen's answer carries no id, so the id is read back from the user's log list
        // by title.
        return id(subject);
    }

    /** The id of the session user's log of that title, as the user's log list shows it. */
    static int id(String subject) {
        // The list is built for the session user's id, so write and id have to run under the same
        // login.
        UserInfo_LogFragment list = UserInfo_LogFragment_.builder().uid(CINAPP.getInstance().getUId()).build();
        // The fragment is added to a bare FragmentActivity with commitNow, so it is attached at
        // once and its loading starts.
        Robolectric.buildActivity(FragmentActivity.class).setup().get()
                .getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // A one-element array holds the result, because the lambda cannot assign to a local
        // variable.
        int[] found = new int[1];
        OnServer.waitFor("the log in my logs", () -> {
            for (LogDataModel.DataBean log : list.mData) {
                if (subject.equals(log.subject)) {
                    // blogid comes as a string and is parsed. If several logs share the title, the
                    // last match wins.
                    found[0] = Integer.parseInt(log.blogid);
                }
            }
            // Log ids are taken as positive, so zero means the log has not been listed yet.
            return found[0] > 0;
        });
        return found[0];
    }

    private static UserInfoLogActivity open(int blogid) {
        int me = CINAPP.getInstance().getUId();
        // Both pid and tid are set to the session user's id, and blogid selects the log.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoLogActivity.class)
                .putExtra("pid", me).putExtra("tid", me).putExtra("blogid", blogid);
        UserInfoLogActivity detail = Robolectric.buildActivity(UserInfoLogActivity.class, intent).setup().visible().get();
        // A non-null subject shows that the log's details have loaded.
        OnServer.waitFor("the log's details", () -> detail.content.getSubject() != null);
        return detail;
    }

    @Test
    public void aLogIsPinnedFromItsMenu() {
        SocialJobsTest.login("chemist", "123456");
        UserInfoLogActivity detail = open(write("置顶日志 " + System.nanoTime()));
        // tv_menu_share opens the confirmation dialog whose positive button pins the log.
        detail.tv_menu_share.performClick();
        // Clearing earlier toasts means the toast read next is the pin's answer, not the publish
        // toast.
        ShadowToast.reset();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("置顶成功", OnServer.toast("the pin"));
    }

    @Test
    public void anEditedLogShowsItsNewTitleAndAReactionShowsWhoReacted() {
        SocialJobsTest.login("chemist", "123456");
        int blogid = write("日志 " + System.nanoTime());
        EditLogActivity_ edit = Robolectric.buildActivity(EditLogActivity_.class,
                EditLogActivity_.intent(RuntimeEnvironment.getApplication()).blodid(blogid).get()).setup().get();
        // A non-empty title shows that the log's current fields have loaded into the edit form.
        OnServer.waitFor("the log's fields", () -> edit.post_title.getText().length() > 0);
        assertEquals("only the edit's own title bar shows", View.GONE, edit.findViewById(com.example.oceanpowerchemical.R.id.myTitleBar).getVisibility());
        String subject = "改过的日志 " + System.nanoTime();
        edit.post_title.setText(subject);
        ShadowToast.reset();
        edit.myTitleBar.tv_right.performClick();
        // The edit screen finishes once the server has saved the change.
        OnServer.waitFor("the edit saved", edit::isFinishing);

        // The rest runs as a second user, so the new title is read as another user sees it, and
        // the reaction comes from someone other than the author.
        SocialJobsTest.login("engineer", "123456");
        UserInfoLogActivity detail = open(blogid);
        assertEquals(subject, detail.content.getSubject());
        detail.tv3.performClick();
        // The count shown must be one above the loaded click3. For example, a click3 of 4 must
        // show 鲜花(5).
        OnServer.waitFor("the reaction", () -> detail.tv3.getText().toString().equals("鲜花(" + (detail.content.getClick3() + 1) + ")"));
        UserLog_BiaotaiActivity who = Robolectric.buildActivity(UserLog_BiaotaiActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserLog_BiaotaiActivity.class).putExtra("blogid", blogid + "")).setup().get();
        // The second user is expected as the first entry of that list.
        OnServer.waitFor("engineer among those who reacted", () -> !who.mData.isEmpty() && "engineer".equals(who.mData.get(0).getUsername()));
        // Clearing earlier toasts means the next toast read is the refused second reaction.
        ShadowToast.reset();
        // tv4 is a different reaction from tv3, yet the server still refuses it, since this user
        // has already reacted to the log.
        detail.tv4.performClick();
        assertEquals("你已经表过态了", OnServer.toast("a second reaction's refusal"));
    }
}
