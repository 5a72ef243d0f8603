package com.example.oceanpowerchemical.activity.circle;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.activity.NewSystemMesActivity_;
import com.example.oceanpowerchemical.fragment.MyMessage_System;
import com.example.oceanpowerchemical.fragment.circlefragment.HotCircleFragment;
import com.example.oceanpowerchemical.fragment.circlemanage.CircleMemberReviewFragment_;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.circle.HotCircleModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;

/**
 * A user asks to join a circle that needs review from the circle list, its owner
 * lets them in from the member review, and the user's system notices tell them so.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleReviewJobsTest {

    @Before
    public void server() {
        OnServer.start();
    }

    /** Logs in and forgets the login's toast, so that the next toast is the job's. */
    private static void login(String username, String password) {
        CINAPP.getInstance().setUId(-1);
        OnServer.login(username, password);
        ShadowToast.reset();
    }

    private static <T extends Fragment> T show(T fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Clicks the view of the row's child, as a tap on it in the list would. */
    private static void tap(RecyclerView list, int position, int child) {
        list.scrollToPosition(position);
        OnServer.waitFor("the row on screen", () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(child).performClick();
    }

    @Test
    public void aJoinRequestLetInShowsInTheAskersSystemNotices() throws Exception {
        login("engineer", "123456");
        String name = "审核圈" + System.nanoTime();
        CreateCircleActivity_ create = Robolectric.buildActivity(CreateCircleActivity_.class).setup().get();
        create.et_groupname.setText(name);
        create.et_des.setText("需要审核才能加入");
        create.onEventMainThread(new FirstEvent("createclassify", "工艺", "11"));
        create.rb_all.setChecked(true);
        create.rb_apply.setChecked(true);
        create.tv_create.performClick();
        assertEquals("创建成功", OnServer.toast("the circle's answer"));

        String asker = OnServer.newUser();
        HotCircleFragment circles = show(new HotCircleFragment());
        int[] at = {-1};
        OnServer.waitFor("the circle in the circle list", () -> {
            for (int i = 0; i < circles.mData.size(); i++) {
                if (name.equals(circles.mData.get(i).name)) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        HotCircleModel.DataBean circle = circles.mData.get(at[0]);
        ShadowToast.reset();
        tap(circles.rvList, at[0], R.id.tv_focus);
        assertEquals("申请已提交，等待圈主审核", OnServer.toast("the request's answer"));
        assertEquals(2, circle.is_join);  // 审核中

        login("engineer", "123456");
        Fragment review = show(CircleMemberReviewFragment_.builder().fid(circle.fid).build());
        RecyclerView requests = review.getView().findViewById(R.id.rv_list);
        OnServer.waitFor("the request under review", () -> ((BaseQuickAdapter) requests.getAdapter()).getData().size() == 1);
        tap(requests, 0, R.id.tv_processing);
        assertEquals("已通过", OnServer.toast("the review's answer"));

        login(asker, "secret1");
        MyMessage_System notices = Robolectric.buildActivity(NewSystemMesActivity_.class).setup().get().fragmentSystem;  // as a notice's push opens it
        notices.reLoad();  // as the messages page does when the tab shows
        OnServer.waitFor("the notice of the circle", () -> !notices.mData.isEmpty() && ("你已加入圈子 " + name).equals(notices.mData.get(0).note));

        long before = setReads();
        notices.onRefresh();  // a pull marks the notices read; the refresh that follows finds none unread and stops
        OnServer.waitFor("the notices marked read", () -> setReads() >= before + 2);
        long later = System.currentTimeMillis() + 1000;
        OnServer.waitFor("a second more", () -> System.currentTimeMillis() > later);
        assertEquals(before + 2, setReads());
    }

    /** The owner goes back from the member review before its list has come; the late list finds no screen to fill. */
    @Test
    public void leavingTheMemberReviewBeforeItsListComesIsNoCrash() {
        login("chemist", "123456");  // circle 101's owner
        AtomicInteger answers = new AtomicInteger();
        RequestQueue.RequestFinishedListener<Object> counter = request -> {
            if (request.getUrl().contains("membershipAudit?")) {
                answers.incrementAndGet();
            }
        };
        CINAPP.getInstance().getRequestQueue().addRequestFinishedListener(counter);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CircleMemberReviewFragment_.builder().fid(101).build()).commitNow();
        host.pause().stop().destroy();
        OnServer.waitFor("the list's answer", () -> answers.get() == 1);
        CINAPP.getInstance().getRequestQueue().removeRequestFinishedListener(counter);
    }

    /** The set_read requests in the server's log. */
    private static long setReads() {
        try {
            return Files.readAllLines(Paths.get("target/forum-server/server.log")).stream().filter(l -> l.contains("user_message/set_read")).count();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
