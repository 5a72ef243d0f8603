/*
 * Drives the job screens against the test server. A shared helper opens a job's detail and waits
 * until its company data is loaded. One test goes from that detail to the company page and checks
 * the introduction tab and the jobs tab against the job's company. The other sends a saved résumé
 * to a job and finds the application in the sender's list. Each test first logs in or creates a
 * user, because both flows run on the app-wide session.
 */
package com.example.oceanpowerchemical.activity;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.fragment.CompanyIntroduceFragment;
import com.example.oceanpowerchemical.fragment.CompanyWorkFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The company page opened from a job shows the company's introduction and its jobs only;
 * a sent application shows in the sender's list.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyJobsTest {

    @Before
    public void server() {
        // Runs before every test, so each test starts with the server up.
        OnServer.start();
    }

    /**
     * Builds the detail screen for job id job without making it visible. It returns only once
     * companyDataBean is set, because the company row and the send button both rely on it.
     */
    private static RecruitmentNewDetailActivity_ jobDetail(int job) {
        RecruitmentNewDetailActivity_ detail = Robolectric.buildActivity(RecruitmentNewDetailActivity_.class,
                RecruitmentNewDetailActivity_.intent(RuntimeEnvironment.getApplication()).detailId(job).get()).setup().get();
        OnServer.waitFor("the job", () -> detail.companyDataBean != null);
        return detail;
    }

    @Test
    public void theCompanyPageShowsItsIntroductionAndOnlyItsJobs() throws Exception {
        OnServer.login("chemist", "123456");
        RecruitmentNewDetailActivity_ detail = jobDetail(1);
        // Waits 1.1 s of real time, not looper time, before the click.
        Thread.sleep(1100);
        // Clicking the company row starts the company page. The Intent it started is taken from
        // the detail's shadow.
        detail.findViewById(R.id.rl_company).performClick();
        CompanyDetailActivity_ company = Robolectric.buildActivity(CompanyDetailActivity_.class,
                shadowOf(detail).getNextStartedActivity()).setup().visible().get();
        // The company page's name must match the titie field of the job's company data.
        assertEquals(detail.companyDataBean.titie, company.tv_companyname.getText().toString());
        CompanyIntroduceFragment intro = (CompanyIntroduceFragment) company.mFragment.get(0);
        // The introduction tab shows the email with a fixed 联系邮箱： prefix.
        assertEquals("联系邮箱：" + detail.companyDataBean.email, intro.tv_mail.getText().toString());

        CompanyWorkFragment jobs = (CompanyWorkFragment) company.mFragment.get(1);
        OnServer.waitFor("the company's jobs", () -> !jobs.jobList.isEmpty());
        // Job 1 belongs to this company, so it must be among the listed jobs.
        assertTrue(jobs.jobList.stream().anyMatch(j -> j.getId() == 1));
        // No listed title may start with HSE, so jobs of another company are kept off this
        // company's list.
        assertTrue(jobs.jobList.stream().noneMatch(j -> j.title.startsWith("HSE")));
    }

    @Test
    public void aSentApplicationShowsInMyApplications() throws Exception {
        String name = OnServer.newUser();
        // A résumé is saved for the new user first, because sending an application needs one.
        RecruitJobsTest.saveResume(name);

        RecruitmentNewDetailActivity_ detail = jobDetail(2);
        Thread.sleep(1100);
        // Clearing earlier toasts makes the next toast read the send's answer.
        ShadowToast.reset();
        detail.tv_post.performClick();
        assertEquals("投递成功", OnServer.toast("the sent résumé"));

        ActivityController<MyPostResumeActivity_> sent = Robolectric.buildActivity(MyPostResumeActivity_.class,
                MyPostResumeActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup();
        // Job 2's application is matched by its job title and its company name (gongsi), in
        // whichever row it lands.
        OnServer.waitFor("the sent application", () -> sent.get().myAdapter.getItems().stream()
                .anyMatch(a -> "分析化验员".equals(a.title) && "海洋化工研究院".equals(a.gongsi)));
        // Destroys the activity after the check, ending its lifecycle within the test.
        sent.destroy();
    }
}
