/*
 * Tests the recruitment features end to end. OnServer is started before each test. Each test then
 * creates a user with OnServer.newUser or logs in a seed account, clicks through the screens and
 * waits with OnServer.waitFor for their asynchronous loads. saveResume fills and saves a résumé,
 * so tests that send a résumé or need a talent-pool candidate have one. jobDetail and jobList open
 * a screen and wait until it has loaded. toastAfter clears the toast record before an action, so
 * the toast it reads is that action's answer. Tests that switch accounts partway clear the stored
 * user id before the new login. Screens that listen for downloads are destroyed at the end of
 * their test.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.app.FragmentActivity;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.fragment.CollectionResumeFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.fragment.InterviewFragment;
import com.example.oceanpowerchemical.fragment.TalentPoolFragment;
import com.example.oceanpowerchemical.fragment.RecruitmentFragment;
import com.example.oceanpowerchemical.activity.zhaopin.PostRecruitmentActivity_;
import com.example.oceanpowerchemical.json.JobNewListData;
import com.example.oceanpowerchemical.model.PostResumeModel;
import com.example.oceanpowerchemical.utils.AriaDownLoadTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The job list by keyword and category, the résumé editor, sending a résumé to a job and the poster's
 * received list, collecting a job and deleting it from the collected list, posting a job through the portal's
 * form and refreshing and deleting it in my posted jobs, buying a received résumé's contact before its
 * download; a candidate in the talent pool, paying for the contact with too little balance (refused, the
 * order unpaid) and the purchase records; replying to an interview invitation; the recruitment centre's
 * employer rows.
 */
@RunWith(RobolectricTestRunner.class)
public class RecruitJobsTest {

    /** seed job 1, posted by engineer */
    private static final int JOB = 1;
    /** seed job 3, posted by admin (whose points buy a résumé's contact) */
    private static final int ADMINS_JOB = 3;

    @Before
    public void server() {
        // Runs before each test; which user acts is then chosen by each test.
        OnServer.start();
    }

    /**
     * Waits until the model has loaded, so callers read filled-in views rather than empty ones.
     */
    private static MyResumeActivity_ myResume() {
        MyResumeActivity_ screen = Robolectric.buildActivity(MyResumeActivity_.class,
                MyResumeActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().get();
        OnServer.waitFor("the résumé", () -> screen.model != null);
        return screen;
    }

    /** Opens the editor from my résumé, fills it (picking the third title and the second position) and saves it. */
    static void saveResume(String name) {
        MyResumeActivity_ resume = myResume();
        resume.findViewById(com.example.oceanpowerchemical.R.id.tv_editor).performClick();
        // The editor button starts EditResumeInfoActivity_, and the editor is built from that
        // started intent.
        Intent next = shadowOf(resume).getNextStartedActivity();
        EditResumeInfoActivity_ editor = Robolectric.buildActivity(EditResumeInfoActivity_.class, next).setup().get();
        // The picker choices are set as zero-based indexes, so 2 is the third title and 1 the
        // second position, as the helper's comment says. The reopened résumé later shows them as
        // 职称：工程师 and 生产管理 安全工程师.
        editor.defaultTitle = 2;
        editor.defaultPos = 1;
        editor.defaultPosChild = 1;
        editor.et_qiuzhi.setText("工程师");
        editor.et_state.setText("在职");
        editor.et_pos.setText("生产管理 安全工程师");
        editor.et_name.setText(name);
        editor.et_sex.setText("女");
        editor.et_birth.setText("1995-06-01");
        editor.et_mail.setText("resume@mail.example");
        editor.et_phone.setText("13912345678");
        editor.et_work_experience.setText("三年涂料厂质检");
        ShadowToast.reset();
        // The title bar's right button saves. Success must show 保存成功 and finish the editor, which
        // the two assertions check.
        editor.myTitleBar.tv_right.performClick();
        assertEquals("保存成功", OnServer.toast("the saved résumé"));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aSavedResumeShowsWhenReopened() {
        OnServer.login("chemist", "123456");
        // A name made unique by System.nanoTime proves the reopened résumé shows this run's save.
        String name = "张" + System.nanoTime();
        saveResume(name);
        MyResumeActivity_ reopened = myResume();
        assertEquals(name, reopened.tv_name.getText().toString());
        assertEquals("性别：女", reopened.tv_sex.getText().toString());
        assertEquals("职称：工程师", reopened.tv_yixiang.getText().toString());
        assertEquals("期望职位：生产管理 安全工程师", reopened.tv_expjob.getText().toString());
        assertEquals("三年涂料厂质检", reopened.tv_experience.getText().toString());
    }

    @Test
    public void theRecruitmentCentreShowsTheEmployerRowsToAUserWithACompany() {
        // The stored user id is cleared so the login that follows really switches to engineer.
        CINAPP.getInstance().setUId(-1);
        OnServer.login("engineer", "123456");
        ZhaopinCenterActivity_ centre = Robolectric.buildActivity(ZhaopinCenterActivity_.class,
                ZhaopinCenterActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().get();
        // All three employer rows must become visible; the label names the three rows.
        OnServer.waitFor("发布招聘, 收到的简历, 购买记录", () -> centre.rl_postzp.getVisibility() == View.VISIBLE
                && centre.rl_receive.getVisibility() == View.VISIBLE && centre.rl_buyrecord.getVisibility() == View.VISIBLE);
    }

    private static RecruitmentNewDetailActivity_ jobDetail(int id) {
        // Opens the job through the generated intent builder and waits until its company data has
        // loaded, so views such as tv_post are ready to use.
        RecruitmentNewDetailActivity_ detail = Robolectric.buildActivity(RecruitmentNewDetailActivity_.class,
                RecruitmentNewDetailActivity_.intent(RuntimeEnvironment.getApplication()).detailId(id).get()).setup().get();
        OnServer.waitFor("the job", () -> detail.companyDataBean != null);
        return detail;
    }

    @Test
    @Config(shadows = AriaDownLoadTest.ViewToast.class)  // the finished download's long toast
    public void aSentResumeShowsInThePostersReceivedListAndDownloadsOnceItsContactIsBought() throws Exception {
        String name = OnServer.newUser();
        saveResume(name);
        // The résumé is sent to admin's job, because admin's points can later buy its contact.
        RecruitmentNewDetailActivity_ detail = jobDetail(ADMINS_JOB);
        assertEquals("HSE安全工程师", detail.tv_typeName.getText().toString());
        Thread.sleep(1100);
        ShadowToast.reset();
        detail.tv_post.performClick();
        assertEquals("投递成功", OnServer.toast("the sent résumé"));
        // A freshly loaded detail must now label its send button 30天内已投递, which proves the send
        // was stored on the server.
        assertEquals("30天内已投递", jobDetail(ADMINS_JOB).tv_post.getText().toString());

        CINAPP.getInstance().setUId(-1);
        OnServer.login("admin", "123456");
        // destroyed at the end: the screen listens for every download while it lives
        ActivityController<ReceiveResumeActivity> received = Robolectric.buildActivity(ReceiveResumeActivity.class).setup().visible();
        ReceiveResumeActivity screen = received.get();
        // The row is matched on name, position and city together, because the list may hold
        // résumés from earlier runs.
        OnServer.waitFor("the received résumé of " + name, () -> screen.mData.stream()
                .anyMatch(row -> name.equals(row.name) && "HSE安全工程师".equals(row.position_name) && "山东 青岛".equals(row.subject)));  // 现居地
        // The newest résumé is expected at the top of the list.
        assertEquals("the newest row", name, screen.mData.get(0).name);
        // The wait lets the RecyclerView lay out its rows, so row 0's view exists before its
        // button is looked up.
        OnServer.waitFor("its row", () -> screen.rvList.getChildCount() > 0);
        View operating = screen.rvList.getChildAt(0).findViewById(com.example.oceanpowerchemical.R.id.tv_operating);
        operating.performClick();
        screen.quxiao_guanzhu.performClick();  // 下载
        // The contact is not bought yet, so the first download tap opens the purchase dialog
        // instead of downloading.
        OnServer.waitFor("the purchase dialog", () -> screen.downDialog != null && screen.downDialog.isShowing());
        // Confirming the dialog pays with admin's points; 购买成功 confirms the purchase.
        assertEquals("购买成功", toastAfter(() -> screen.dialog_btn_chongzhi2.performClick()));
        operating.performClick();  // the row is still the selected one: a first tap closes its bar, a second opens it
        operating.performClick();
        assertEquals("下载 offered again", View.VISIBLE, screen.ll_actions_bg.getVisibility());
        screen.quxiao_guanzhu.performClick();
        // Once the contact is bought, the download goes ahead and fills the row's downloadurl.
        OnServer.waitFor("the résumé saved", () -> !TextUtils.isEmpty(screen.mData.get(0).downloadurl));

        ActivityController<ResumeBuyRecordActivity_> records = Robolectric.buildActivity(ResumeBuyRecordActivity_.class,
                ResumeBuyRecordActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup();
        // The bought contact must appear in the purchase records as a paid order under the
        // candidate's name.
        OnServer.waitFor("the paid order", () -> records.get().myAdapter.getItems().stream()
                .anyMatch(o -> name.equals(o.res_name) && "已支付".equals(o.remark)));
        received.destroy();
        records.destroy();
    }

    @Test
    public void sendingWithoutAResumeAsksForOne() throws Exception {
        OnServer.newUser();
        // A brand-new user has no résumé, so the send is refused and the résumé editor is started
        // instead.
        RecruitmentNewDetailActivity_ detail = jobDetail(JOB);
        Thread.sleep(1100);
        ShadowToast.reset();
        detail.tv_post.performClick();
        assertEquals("请先完善简历", OnServer.toast("the refusal"));
        assertEquals(EditResumeInfoActivity_.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTokenRefreshElsewhereSendsNoResume() throws Exception {
        // A résumé is saved first, so a send from this user is allowed.
        saveResume(OnServer.newUser());
        RecruitmentNewDetailActivity_ detail = jobDetail(JOB);
        Thread.sleep(1100);
        // A token-refresh event is posted on the default EventBus, as another part of the app
        // would post it.
        EventBus.getDefault().post(new FirstEvent("newtokenchongxinhuoqu", ""));
        Thread.sleep(1100);
        // Idling the main looper runs any handlers the event queued. The tap that follows must
        // then be answered 投递成功, so the event did not send the résumé on its own.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowToast.reset();
        detail.tv_post.performClick();
        assertEquals("投递成功", OnServer.toast("the user's own send"));
    }

    private static RecruitmentFragment jobList() {
        // The fragment is hosted and committed synchronously, and the helper returns only after
        // the first page of jobs has arrived.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        RecruitmentFragment list = new RecruitmentFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        OnServer.waitFor("the job list", () -> !list.jobList.isEmpty());
        return list;
    }

    private static boolean all(List<JobNewListData.DataBean> jobs, Predicate<JobNewListData.DataBean> test) {
        // An empty list counts as false. A wait using this helper therefore cannot pass on a list
        // that was cleared before the filtered results arrived.
        return !jobs.isEmpty() && jobs.stream().allMatch(test);
    }

    @Test
    public void theJobListIsSearchedByKeywordAndCategory() {
        RecruitmentFragment list = jobList();
        assertTrue("the search box heads the list", list.et_search.isShown());
        list.et_search.setText("化验");
        list.search_btn.performClick();
        // Every listed job must contain the keyword, not just one of them.
        OnServer.waitFor("the jobs named 化验", () -> all(list.jobList, j -> j.title.contains("化验")));

        // The keyword is cleared and category "2" set directly, so the second search filters by
        // category alone; each job it returns must end with 安全工程师.
        list.et_search.setText("");
        list.classifyId = "2";
        list.search_btn.performClick();
        OnServer.waitFor("the jobs of 生产管理", () -> all(list.jobList, j -> j.title.endsWith("安全工程师")));
    }

    @Test
    public void aCollectedJobShowsInTheCollectionsUntilDeleted() throws Exception {
        OnServer.newUser();
        // Seed jobs 1 and 2 are collected in that order, each confirmed by its toast and then by
        // the detail's collect flag.
        for (int id : new int[]{JOB, 2}) {
            RecruitmentNewDetailActivity_ detail = jobDetail(id);
            assertEquals("收藏成功", toastAfter(() -> detail.img_share.performClick()));
            OnServer.waitFor("the job shown as collected", () -> detail.collectflag == 1);
        }

        CollectionResumeActivity collections = Robolectric.buildActivity(CollectionResumeActivity.class).setup().visible().get();
        CollectionResumeFragment list = (CollectionResumeFragment) collections.mFragments.get(0);
        // Job 1 is expected at index 1, so the later collection, job 2, heads the list.
        OnServer.waitFor("the collected jobs", () -> list.mData.size() == 2 && list.mData.get(1).lid == JOB);
        collections.tv_right.performClick();
        // tv_right and then del_open switch the list into batch delete mode.
        collections.del_open.performClick();  // 批量删除, then a finger ticks the row of JOB
        View row = list.rvList.getLayoutManager().findViewByPosition(1);
        // The row's centre is computed in the list's own coordinates. A down and up pair of touch
        // events sent to the list ticks the row, where performClick on the row would not be a
        // touch.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.rvList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.rvList.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The delete button's counter must show exactly one ticked row.
        assertEquals("删除(1)", collections.del_btn.getText().toString());
        collections.del_btn.performClick();
        // The confirmation dialog's tv_ok carries out the delete, after which only job 2 may
        // remain.
        ShadowDialog.getLatestDialog().findViewById(com.example.oceanpowerchemical.R.id.tv_ok).performClick();
        OnServer.waitFor("the ticked job deleted", () -> list.mData.size() == 1 && list.mData.get(0).lid == 2);
    }

    private static boolean listed(List<PostResumeModel.ReceiveBean> jobs, String title) {
        return jobs.stream().anyMatch(j -> title.equals(j.title));
    }

    @Test
    public void aPostedJobIsListedRefreshedAndDeleted() throws Exception {
        OnServer.newUser();
        PostRecruitmentActivity_ form = Robolectric.buildActivity(PostRecruitmentActivity_.class,
                PostRecruitmentActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().get();
        OnServer.waitFor("the form's choices", () -> form.zhaopinData != null);
        String title = "水处理工程师" + System.nanoTime();
        form.et_title.setText(title);
        form.et_workclassify.setText("化工研发 化工工程师");
        form.et_xinzi.setText("8000-12000");
        // The salary choice is set directly as an id alongside its text, where a picker would
        // otherwise set it.
        form.xinziId = 2;
        form.et_area.setText("山东 青岛 市区");
        form.et_phone.setText("0532-80000009");
        form.et_workdes.setText("负责循环水处理方案");
        // The first save has no company name and must be refused with 请填写公司名称; the retry after
        // filling it must succeed.
        assertEquals("请填写公司名称", toastAfter(() -> form.myTitleBar.tv_right.performClick()));
        form.et_name.setText("青岛水务化工" + System.nanoTime());
        assertEquals("发布成功", toastAfter(() -> form.myTitleBar.tv_right.performClick()));

        PostResumeActivity mine = Robolectric.buildActivity(PostResumeActivity.class).setup().get();
        OnServer.waitFor("my posted job", () -> listed(mine.mData, title));
        // The selected row is set by index instead of by a tap, before the refresh action. It is
        // set to 0 again before the delete below.
        mine.clicked_position = 0;
        assertEquals("刷新成功", toastAfter(() -> mine.quxiao_guanzhu.performClick()));
        mine.clicked_position = 0;
        mine.send_message.performClick();
        // The delete asks for confirmation; tv_ok confirms it, and the wait then needs this title
        // gone from the list.
        ShadowDialog.getLatestDialog().findViewById(com.example.oceanpowerchemical.R.id.tv_ok).performClick();
        OnServer.waitFor("my posted job deleted", () -> !listed(mine.mData, title));
    }

    @Test
    public void anInterviewInvitationIsAccepted() {
        OnServer.login("chemist", "123456");
        // Opens seed invitation 1 through its "face_id" extra.
        InviteInterviewActivity invitation = Robolectric.buildActivity(InviteInterviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InviteInterviewActivity.class).putExtra("face_id", 1)).setup().get();
        // The invitation has loaded once its time text is filled in; only then is the contact
        // person checked.
        OnServer.waitFor("the invitation", () -> invitation.tvTime.getText().length() > 0);
        assertEquals("王经理", invitation.tvConnectPerson.getText().toString());
        // Replying must answer 已回复 and close the screen.
        assertEquals("已回复", toastAfter(() -> invitation.tvOk.performClick()));
        assertTrue(invitation.isFinishing());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InterviewFragment list = new InterviewFragment();
        Bundle args = new Bundle();
        // With type 0 the fragment lists invitations, and the replied one must show the status
        // 已接受.
        args.putInt("type", 0);
        list.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        OnServer.waitFor("the accepted invitation", () -> list.mData.stream().anyMatch(f -> f.face_id == 1 && "已接受".equals(f.status)));
    }

    @Test
    public void aCandidatesContactBoughtWithTooLittleBalanceIsRefusedAndListedUnpaid() throws Exception {
        String name = OnServer.newUser();
        // The candidate's uid is kept before the second newUser makes a new user the current one.
        int candidate = CINAPP.getInstance().getUId();
        saveResume(name);
        OnServer.newUser();  // an employer with no points

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TalentPoolFragment pool = new TalentPoolFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pool).commitNow();
        // The talent pool must list the candidate before that candidate's detail is opened.
        OnServer.waitFor("the candidate in the talent pool", () -> pool.jobList.stream().anyMatch(t -> t.uid == candidate));

        ActivityController<TalentDetailActivity_> screen = Robolectric.buildActivity(TalentDetailActivity_.class,
                TalentDetailActivity_.intent(RuntimeEnvironment.getApplication()).talentId(candidate).get()).setup();
        TalentDetailActivity_ detail = screen.get();
        // payMsg is set once the candidate's résumé has loaded, and tapping contact needs it.
        OnServer.waitFor("the candidate's résumé", () -> !TextUtils.isEmpty(detail.payMsg));
        detail.tv_contact.performClick();
        // The new employer has no points, so paying is refused with a top-up prompt.
        assertEquals("余额不足，请先充值", toastAfter(() -> detail.dialog_btn_chongzhi2.performClick()));

        ActivityController<ResumeBuyRecordActivity_> records = Robolectric.buildActivity(ResumeBuyRecordActivity_.class,
                ResumeBuyRecordActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup();
        // The refused purchase must still leave an order, recorded as unpaid.
        OnServer.waitFor("the unpaid order", () -> records.get().myAdapter.getItems().stream()
                .anyMatch(o -> name.equals(o.res_name) && "未支付".equals(o.remark)));
        // both screens listen for downloads while they live
        screen.destroy();
        records.destroy();
    }

    /**
     * Clears the recorded toasts, runs the action and returns the toast that followed, so earlier
     * toasts never leak into an assertion.
     */
    private static String toastAfter(Runnable action) {
        ShadowToast.reset();
        action.run();
        return OnServer.toast("the server's answer");
    }
}
