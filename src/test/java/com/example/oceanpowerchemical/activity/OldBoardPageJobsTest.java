/*
 * Posts a thread to board 12 through PostActivity, then opens the old board page
 * (TopicPlateActivity) for the same board. It checks that the page shows the board's name, that
 * the new thread is listed, and that every row belongs to fid 12. It also checks that the essence
 * tab swaps the list for digested threads, keeping a seeded one and dropping the new post.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The old board page lists the board's threads, newest among them, and its essence tab only the digested ones. */
@RunWith(RobolectricTestRunner.class)
public class OldBoardPageJobsTest {

    /**
     * True when any row's title equals the given one; calling equals on title means rows with a
     * null title simply do not match.
     */
    private static boolean lists(List<ConsultingList_Index_DataBean> rows, String title) {
        return rows.stream().anyMatch(row -> title.equals(row.getTitle()));
    }

    @Test
    public void theBoardsThreadsAndItsEssence() {
        OnServer.login("chemist", "123456");
        // tid 12 with the title 安全环保 is the board that the page below is opened for, so the new
        // thread should appear there.
        PostActivity post = Robolectric.buildActivity(PostActivity.class, new Intent(RuntimeEnvironment.getApplication(), PostActivity.class)
                .putExtra("tid", 12).putExtra("title", "安全环保")).setup().visible().get();
        String title = "旧版区页 " + System.nanoTime();
        post.posttitle.setText(title);
        post.postcontent.setText("正文");
        post.tvPost.performClick();
        // The posting screen finishes once the post is accepted, so its finishing marks that the
        // thread exists on the server.
        OnServer.waitFor("the new post", post::isFinishing);

        TopicPlateActivity board = Robolectric.buildActivity(TopicPlateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TopicPlateActivity.class).putExtra("tid", 12)).setup().visible().get();
        // Both the board's name and the new thread must show, so the list has been loaded for
        // board 12 and includes this run's post.
        OnServer.waitFor("the board's threads", () -> "安全环保".contentEquals(board.tv_title.getText()) && lists(board.mData, title));
        for (ConsultingList_Index_DataBean row : board.mData) {
            // The row's title is the assertion message, so a failure names the row that came from
            // another board.
            assertEquals(row.getTitle(), 12, row.getFid());
        }
        board.tv_essence.performClick();
        // The essence list must hold the seeded thread 动火作业票办理流程 and must no longer hold the new
        // post, which was never digested.
        OnServer.waitFor("the essence", () -> lists(board.mData, "动火作业票办理流程") && !lists(board.mData, title));
    }
}
