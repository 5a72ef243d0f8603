/*
 * Checks the help screen and the feedback screen as a logged-in user. The help screen must build
 * at least one topic row from the server's data. Sending a feedback form must then open the result
 * dialog, whose close button finishes the screen.
 */
package com.example.oceanpowerchemical.activity;

import com.example.oceanpowerchemical.OnServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The help topics list, and feedback sent from the feedback screen. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {

    @Before
    public void server() {
        // Runs before every test, so each test starts with the server up.
        OnServer.start();
    }

    @Test
    public void helpTopicsShowAndFeedbackIsTaken() {
        OnServer.login("chemist", "123456");
        FeedBackHelpActivity_ help = Robolectric.buildActivity(FeedBackHelpActivity_.class).setup().visible().get();
        // Child views in ll_question show that the topics arrived and were added to the layout.
        OnServer.waitFor("the help topics", () -> help.ll_question.getChildCount() > 0);

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().visible().get();
        feedback.post_name.setText("签到问题");
        // The nanoTime suffix keeps each run's description distinct.
        feedback.post_description.setText("签到后财富没有变化 " + System.nanoTime());
        feedback.btn_post.performClick();
        // The dialog exists and shows only after the server has answered the post.
        OnServer.waitFor("the feedback answer", () -> feedback.dialog != null && feedback.dialog.isShowing());
        // The close button is read from the activity, not from the dialog.
        feedback.btn_close.performClick();
        assertTrue(feedback.isFinishing());
    }
}
