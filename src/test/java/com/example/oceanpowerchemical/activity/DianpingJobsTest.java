/*
 * Checks that a 点评 comment shows under the reply it comments on. The test posts a new thread,
 * replies to it from the detail screen, and takes that reply's data from the detail's list. It
 * then opens the reply's comment screen with the extras built from that data, posts a comment
 * there, and expects it as the only comment.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Looper;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetPostCommentList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A comment (点评) on a reply shows in that reply's comment list. */
@RunWith(RobolectricTestRunner.class)
public class DianpingJobsTest {

    @Test
    public void aCommentOnAReplyShowsUnderIt() {
        OnServer.login("chemist", "123456");
        // The nanoTime suffix makes the thread's title unique, so every run starts from a thread
        // with no replies.
        PostInfoActivity detail = PostJobsTest.post(PostJobsTest.postScreen(), "点评测试 " + System.nanoTime());
        // The comment row opens the reply input that etContent and tvGo belong to.
        detail.findViewById(R.id.rl_comment).performClick();
        detail.etContent.setText("一楼回复");
        detail.tvGo.performClick();
        // The new thread has no other replies, so a size of 1 means that this reply arrived.
        OnServer.waitFor("the reply", () -> detail.mData.size() == 1);

        GetPostCommentList.DataBean reply = detail.mData.get(0);
        // t_id and post_id both take the reply's tid, and comment_id takes its pid. The bean
        // itself goes along as a Serializable extra, and the cast picks that putExtra overload.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostInfo_commentActivity.class)
                .putExtra("t_id", reply.getTid() + "").putExtra("post_id", reply.getTid() + "")
                .putExtra("comment_id", "" + reply.getPid()).putExtra("comment", (Serializable) reply);
        PostInfo_commentActivity comments = Robolectric.buildActivity(PostInfo_commentActivity.class, intent).setup().visible().get();
        // Lets 600 ms of looper time pass so the comment screen's loading can run before the input
        // is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        comments.etContent.setText("点评一句");
        comments.tvGo.performClick();
        // The reply starts with no comments, so exactly one entry means this comment was stored
        // and listed.
        OnServer.waitFor("the comment under the reply", () -> comments.mData.size() == 1);
        assertEquals("点评一句", comments.mData.get(0).getContent());
    }
}
