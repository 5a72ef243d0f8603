package com.example.oceanpowerchemical.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.fragment.CommunityFragment;
import com.example.oceanpowerchemical.json.GetMyQuestionData;
import com.example.oceanpowerchemical.json.GetQuestionList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 63–64: a question asked through the quiz steps is stored and listed, against the forum server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuizJobsTest {

    @Before
    public void server() {
        OnServer.login("chemist", "123456");
    }

    /** The screen that the activity started last, built from its intent. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    @Test
    public void aQuestionAskedThroughTheQuizStepsIsListed() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        CommunityFragment community = new CommunityFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, community).commitNow();
        community.tvQuiz.performClick();

        String title = "问题" + System.nanoTime();
        QuizActivity step1 = next(host, QuizActivity.class);
        step1.edTitile.setText(title);
        step1.tvDetermine.performClick();
        QuizActivity2 step2 = next(step1, QuizActivity2.class);
        step2.edContent.setText("换热器结垢后怎么清洗？");
        step2.tvDetermine.performClick();
        QuizActivity3 step3 = next(step2, QuizActivity3.class);
        step3.btnPublish.performClick();
        OnServer.waitFor("the question to be published", step3::isFinishing);
        assertEquals("提问成功", OnServer.toast("the answer"));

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
        OnServer.waitFor("my questions", () -> !mine.datas.isEmpty());
        boolean listed = false;
        for (GetMyQuestionData.DataBean q : mine.datas) {
            listed |= title.equals(q.title);
        }
        assertTrue(listed);
    }
}
