/*
 * Checks the question-and-answer flow against the forum server. Every test runs as chemist, logged
 * in by the @Before method. The tests move from screen to screen by taking the intent each
 * activity started and building the next activity from it through next(). Asynchronous results are
 * read only after OnServer.waitFor sees them. The first test asks a question through the three
 * quiz steps and finds its unique title in the community list and in my questions. The second test
 * answers seed question 1, finds that answer's id, comments on it, admires it and reopens the
 * detail to prove the admire was stored.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.example.oceanpowerchemical.R;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.fragment.CommunityFragment;
import com.example.oceanpowerchemical.json.GetAnswerListData;
import com.example.oceanpowerchemical.json.GetMyQuestionData;
import com.example.oceanpowerchemical.json.GetQuestionList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A question asked through the quiz steps is stored and listed; answers, their comments and admires, against the forum server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuizJobsTest {

    @Before
    public void server() {
        // Runs before each test, so every screen built afterwards acts as chemist.
        OnServer.login("chemist", "123456");
    }

    /** The screen that the activity started last, built from its intent. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Asserting the target class first makes a wrong navigation fail with a clear message
        // instead of a cast error. Building the activity from that intent passes on its extras,
        // just as a real start would.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    @Test
    public void aQuestionAskedThroughTheQuizStepsIsListed() {
        // CommunityFragment needs a host activity. commitNow attaches it synchronously, so tvQuiz
        // exists before the click.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        CommunityFragment community = new CommunityFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, community).commitNow();
        community.tvQuiz.performClick();

        // System.nanoTime makes the title unique, so the list scans below can only match this
        // run's question.
        String title = "问题" + System.nanoTime();
        QuizActivity step1 = next(host, QuizActivity.class);
        step1.edTitile.setText(title);
        step1.tvDetermine.performClick();
        QuizActivity2 step2 = next(step1, QuizActivity2.class);
        step2.edContent.setText("换热器结垢后怎么清洗？");
        step2.tvDetermine.performClick();
        QuizActivity3 step3 = next(step2, QuizActivity3.class);
        step3.btnPublish.performClick();
        // Publishing finishes the third step; only then is the success toast read.
        OnServer.waitFor("the question to be published", step3::isFinishing);
        assertEquals("提问成功", OnServer.toast("the answer"));

        // Calling onRefresh reloads the community list so the new question can appear without
        // reopening the screen.
        community.onRefresh();
        OnServer.waitFor("the question in the list", () -> {
            for (GetQuestionList.DataBean q : community.datas) {
                if (title.equals(q.title)) {
                    return true;
                }
            }
            return false;
        });
        MyQuestionActivity mine = Robolectric.buildActivity(MyQuestionActivity.class).setup().visible().get();
        // My questions loads asynchronously. The scan covers every row, because earlier runs may
        // have left other questions of chemist's.
        OnServer.waitFor("my questions", () -> !mine.datas.isEmpty());
        boolean listed = false;
        for (GetMyQuestionData.DataBean q : mine.datas) {
            listed |= title.equals(q.title);
        }
        assertTrue(listed);
    }

    @Test
    public void anAnswerItsCommentAndItsAdmireShow() {
        // The answer goes to seed question 1, opened by its "id" extra.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommunityDetailActivity.class).putExtra("id", 1);
        CommunityDetailActivity question = Robolectric.buildActivity(CommunityDetailActivity.class, open).setup().visible().get();
        // The question must have loaded before tvDo is clicked to start AddAnswerActivity.
        OnServer.waitFor("the seed's question", () -> question.postData != null);
        question.tvDo.performClick();
        AddAnswerActivity add = next(question, AddAnswerActivity.class);
        String answer = "回答" + System.nanoTime();
        add.postcontent.setText(answer);
        add.tvPost.performClick();
        OnServer.waitFor("the answer to be posted", add::isFinishing);

        // A second detail screen reloads the answer list from the server, so only a stored answer
        // is found.
        CommunityDetailActivity again = Robolectric.buildActivity(CommunityDetailActivity.class, open).setup().visible().get();
        OnServer.waitFor("the answer in the list", () -> {
            for (GetAnswerListData.DataBean a : again.datas) {
                if (answer.equals(a.content)) {
                    return true;
                }
            }
            return false;
        });
        // The loop keeps the id of the last row whose content matches. It starts at 0, but the
        // wait above has already proved that a matching row exists.
        int id = 0;
        for (GetAnswerListData.DataBean a : again.datas) {
            id = answer.equals(a.content) ? a.id : id;
        }
        // The answer detail is given the extras it reads: the answer id, a title under the key
        // "titile", a count label and an empty tag list.
        AnswerDetailActivity detail = Robolectric.buildActivity(AnswerDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AnswerDetailActivity.class).putExtra("answer_id", id)
                        .putExtra("titile", "问题").putExtra("pcounts", "1个回答>").putExtra("tags", new java.util.ArrayList<String>()))
                .setup().visible().get();
        OnServer.waitFor("the answer's detail", () -> detail.postData != null);
        detail.llWrite.performClick();
        detail.et_comment.setText("有道理");
        ((View) detail.et_comment.getRootView().findViewById(R.id.dialog_save)).performClick();
        // The new comment must be the first row of the comment list.
        OnServer.waitFor("the comment in the list", () -> !detail.datas.isEmpty() && "有道理".equals(detail.datas.get(0).content));
        detail.llWrite.performClick();
        // After a send, opening the box again must leave its send button enabled.
        assertTrue("the comment box opens again ready to send", detail.et_comment.getRootView().findViewById(R.id.dialog_save).isEnabled());
        // The pop-up is dismissed before the like is tapped on the screen beneath.
        detail.popWindow.dismiss();
        detail.llLike.performClick();
        OnServer.waitFor("the admire", () -> "1".equals(detail.tvLikeNum.getText().toString()));
        // Reopening with the same intent reloads the answer. Since this answer was just created,
        // an admire flag and like count of 1 can only come from this test's admire.
        AnswerDetailActivity later = Robolectric.buildActivity(AnswerDetailActivity.class, detail.getIntent()).setup().visible().get();
        OnServer.waitFor("the answer's detail again", () -> later.postData != null);
        assertEquals(1, later.postData.getData().getIs_admire());
        assertEquals(1, later.postData.getData().getLikecount());
    }
}
