/*
 * Checks that a reply draft survives closing the full-screen editor. A fresh post is made through
 * PostJobsTest.post. Its comment bar leads to PostCommentActivity, and every editor in the test is
 * built from the same started intent. The first editor is closed by its back button and destroyed,
 * and a second one must show the typed text again. Posting from that editor and sending its result
 * back to the detail makes the reply appear in the post's list. A third editor then starts empty,
 * because the posted draft is gone.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Activity;
import android.content.Intent;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A reply written in the full-screen editor is kept as a draft, posted, and shows in the post's replies. */
@RunWith(RobolectricTestRunner.class)
public class ReplyDraftJobsTest {

    @Test
    public void aReplyDraftComesBackInTheEditorAndIsPostedFromIt() {
        OnServer.login("chemist", "123456");
        PostInfoActivity detail = PostJobsTest.post(PostJobsTest.postScreen(), "草稿测试 " + System.nanoTime());

        // Opening the comment bar first makes the full-screen button usable; that button starts
        // the editor.
        detail.findViewById(R.id.rl_comment).performClick();
        detail.tv_quanping.performClick();
        Intent editor = shadowOf(detail).getNextStartedActivity();
        ActivityController<PostCommentActivity> first = Robolectric.buildActivity(PostCommentActivity.class, editor).setup();
        String reply = "草稿中的回复 " + System.nanoTime();
        first.get().et_content.setText(reply);
        first.get().imgBack.performClick();
        // The first editor is destroyed before a second one is built, so the draft can come only
        // from what was kept, not from a living screen.
        first.destroy();

        PostCommentActivity again = Robolectric.buildActivity(PostCommentActivity.class, editor).setup().get();
        assertEquals(reply, again.et_content.getText().toString());
        again.tv_post.performClick();
        OnServer.waitFor("the posted reply", again::isFinishing);
        // Sending RESULT_OK to the detail, as a returning editor would, makes it reload its
        // replies.
        shadowOf(detail).receiveResult(editor, Activity.RESULT_OK, null);
        // The post is new, so the reply must be its only row.
        OnServer.waitFor("the reply in the post's list", () -> detail.mData.size() == 1);
        assertEquals(reply, detail.mData.get(0).getContent());
        // An editor opened after the post starts empty, so the sent draft was cleared.
        assertEquals("", Robolectric.buildActivity(PostCommentActivity.class, editor).setup().get().et_content.getText().toString());
    }
}
