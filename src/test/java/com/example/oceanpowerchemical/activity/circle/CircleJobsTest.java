package com.example.oceanpowerchemical.activity.circle;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.fragment.circlefragment.CircleMemberListFragment;
import com.example.oceanpowerchemical.fragment.circlefragment.ManageCircleFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.circle.CircleMemberModel;
import com.example.oceanpowerchemical.json.circle.HotCircleModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 100, 102, 105: a circle created shows among the circles I manage, with me among its members; 104: a friend is invited. */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest {

    @Before
    public void server() {
        OnServer.start();
        CINAPP.getInstance().setUId(-1);
        OnServer.login("engineer", "123456");
        ShadowToast.reset();
    }

    private static void create(String name) {
        CreateCircleActivity_ screen = Robolectric.buildActivity(CreateCircleActivity_.class).setup().get();
        screen.et_groupname.setText(name);
        screen.et_des.setText("反应器设计交流");
        screen.onEventMainThread(new FirstEvent("createclassify", "工艺", "11"));
        screen.rb_all.setChecked(true);
        screen.rb_freedom.setChecked(true);
        screen.tv_create.performClick();
    }

    private static <T extends Fragment> T show(T fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void aNewCircleShowsInMyCirclesAndItsMembers() {
        String name = "圈子" + System.nanoTime();
        create(name);
        assertEquals("创建成功", OnServer.toast("the circle's answer"));

        ManageCircleFragment mine = show(new ManageCircleFragment());
        mine.reLoad(0);  // as the circles' tabs ask for a page's first rows
        HotCircleModel.DataBean[] found = new HotCircleModel.DataBean[1];
        OnServer.waitFor("the circle among mine", () -> {
            for (HotCircleModel.DataBean c : mine.mData) {
                if (name.equals(c.name)) {
                    found[0] = c;
                }
            }
            return found[0] != null;
        });

        CircleMemberListFragment members = show(CircleMemberListFragment.newInstance(found[0].fid));
        members.reLoad(0);
        OnServer.waitFor("its members", () -> !members.mData.isEmpty());
        CircleMemberModel.CircleMember owner = members.mData.get(0);
        assertEquals("engineer", owner.username);
        assertEquals(1, members.mData.size());
    }

    @Test
    public void theOwnerInvitesAFriendFromTheCirclesMenu() {
        CINAPP.getInstance().setUId(-1);
        OnServer.login("chemist", "123456");
        HcCircleActivity_ circle = Robolectric.buildActivity(HcCircleActivity_.class,
                HcCircleActivity_.intent(RuntimeEnvironment.getApplication()).tid(101).get()).setup().get();
        circle.qz_invite.performClick();
        CircleInviteFriendActivity_ invite = Robolectric.buildActivity(CircleInviteFriendActivity_.class,
                shadowOf(circle).getNextStartedActivity()).setup().visible().get();
        OnServer.waitFor("the friend to pick", () -> invite.findViewById(com.example.oceanpowerchemical.R.id.tv_more) != null);
        invite.findViewById(com.example.oceanpowerchemical.R.id.tv_more).performClick();
        ShadowToast.reset();
        invite.myTitleBar.tv_right.performClick();
        assertEquals("邀请已发送", OnServer.toast("the invitation"));
    }

    @Test
    public void aTakenNameShowsTheServersMessage() {
        create("化工工艺交流");
        assertEquals("圈子名称已存在", OnServer.toast("the refusal"));
    }
}
