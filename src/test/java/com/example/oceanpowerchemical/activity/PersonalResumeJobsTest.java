/*
 * Drives the old résumé editor: PersonalResumeActivity loads the user's résumé into dataBean, and
 * its buttons start the add-education and basic-information screens. Each started screen is built
 * from the intent that shadowOf(...).getNextStartedActivity() returns. The résumé is loaded again
 * afterwards to read what the server saved. Toasts are read through toastAfter, which clears old
 * ones first so the returned text belongs to the action.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetPersonalResume;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old personal résumé editor; an education entry added shows in the résumé; 编辑 opens the basic information with the résumé. */
@RunWith(RobolectricTestRunner.class)
public class PersonalResumeJobsTest {

    /**
     * Builds a fresh résumé screen and returns it once dataBean is filled; being called again
     * later, it reads back what the server holds after a change.
     */
    private static PersonalResumeActivity resume() {
        PersonalResumeActivity resume = Robolectric.buildActivity(PersonalResumeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalResumeActivity.class)).setup().get();
        OnServer.waitFor("my résumé", () -> resume.dataBean != null);
        return resume;
    }

    /**
     * The toast queue is cleared before the action, so the toast that OnServer.toast returns comes
     * from that action and not from an earlier step.
     */
    private static String toastAfter(Runnable action) {
        ShadowToast.reset();
        action.run();
        return OnServer.toast("the server's answer");
    }

    @Test
    public void anEducationEntryShowsInTheResume() {
        OnServer.login("chemist", "123456");
        PersonalResumeActivity resume = resume();
        resume.llAddEdu.performClick();
        AddEduExperienceActivity edu = Robolectric.buildActivity(AddEduExperienceActivity.class,
                shadowOf(resume).getNextStartedActivity()).setup().get();
        edu.edMajorName.setText("应用化学");
        edu.tvInYear.setText("2012.9入学");
        edu.tvOutYear.setText("2016.6毕业");
        edu.tvEdu.setText("本科");
        // An empty school name with every other field filled isolates the school-name check.
        edu.edSchoolName.setText("");
        assertEquals("请填写学校名称", toastAfter(() -> edu.tvDetermine.performClick()));

        // The nanoTime suffix lets the saved entry be picked out of the résumé even when earlier
        // runs added other entries.
        String school = "中国海洋大学" + System.nanoTime();
        edu.edSchoolName.setText(school);
        assertEquals("添加成功", toastAfter(() -> edu.tvDetermine.performClick()));
        // findFirst().get() throws if no entry matches both school and degree, which fails the
        // test when the entry was not saved.
        GetPersonalResume.DataBean.EducationBean saved = resume().dataBean.getEducation().stream()
                .filter(e -> school.equals(e.getSchool_name()) && "本科".equals(e.getEdu())).findFirst().get();

        // Editing it: the form is filled, its years keep one suffix, and Save is enabled.
        AddEduExperienceActivity editor = Robolectric.buildActivity(AddEduExperienceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddEduExperienceActivity.class).putExtra("data", saved)).setup().get();
        // The in-year text is the same 2012.9入学 that was typed, not one with the suffix added a
        // second time.
        assertEquals("2012.9入学", editor.tvInYear.getText().toString());
        assertTrue(editor.tvDetermine.isClickable());
    }

    @Test
    public void editOpensTheBasicInformationWithTheResume() {
        OnServer.login("chemist", "123456");
        PersonalResumeActivity resume = resume();
        // The 编辑 button is tv_editor; its tap only starts the next screen, which is read from the
        // shadow.
        resume.findViewById(R.id.tv_editor).performClick();
        Intent basic = shadowOf(resume).getNextStartedActivity();
        assertEquals(BasicInformationActivity.class.getName(), basic.getComponent().getClassName());
        // The résumé passed as the serializable extra data must be the one shown, matched by id.
        assertEquals(resume.dataBean.getId(), ((GetPersonalResume.DataBean) basic.getSerializableExtra("data")).getId());
    }
}
