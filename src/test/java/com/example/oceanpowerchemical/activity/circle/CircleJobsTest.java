/*
 * Exercises the circle screens under Robolectric. @Before starts OnServer and logs in engineer
 * with a cleared user id and toast queue, and several tests switch to chemist, whom their comments
 * name as circle 101's owner. Helpers create a circle through CreateCircleActivity_ and its
 * category picker, tap a view by its text after idling the main looper, and host one fragment in a
 * bare FragmentActivity. Tests click views, wait with OnServer.waitFor for asynchronous loads, and
 * assert on loaded data, started intents and toasts. They also resolve an app link through the
 * package manager and count Volley requests.
 */
package com.example.oceanpowerchemical.activity.circle;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.RequestQueue;
import com.example.oceanpowerchemical.MainActivity;
import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.fragment.circlefragment.CircleMemberListFragment;
import com.example.oceanpowerchemical.fragment.circlefragment.CircleNewSetFragment;
import com.example.oceanpowerchemical.fragment.circlefragment.ManageCircleFragment;
import com.example.oceanpowerchemical.fragment.circlemanage.CircleClassifyFragment;
import com.example.oceanpowerchemical.fragment.circlemanage.CircleClassifyFragment_;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.item.CircleClassifyItemView;
import com.example.oceanpowerchemical.json.circle.CircleMemberModel;
import com.example.oceanpowerchemical.json.circle.HotCircleModel;
import com.example.oceanpowerchemical.jmessage.jactivity.ChatActivity;
import com.example.oceanpowerchemical.jmessage.jutil.SharePreferenceManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A circle created shows among the circles I manage; its invite link opens its page through the app,
 * which lists me as its member, and I manage it from there; a circle's page gives its tabs the room; a friend is invited.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest {

    @Before
    public void server() {
        OnServer.start();
        // Clearing the user id before the login and the toasts after it means each test starts as
        // engineer with no leftover toast.
        CINAPP.getInstance().setUId(-1);
        OnServer.login("engineer", "123456");
        ShadowToast.reset();
    }

    /**
     * Fills the name and description, picks a category through the CircleClassifyActivity_ that
     * tv_classify starts, sets both radio options and taps tv_create. The caller reads the
     * resulting toast.
     */
    private static void create(String name) {
        CreateCircleActivity_ screen = Robolectric.buildActivity(CreateCircleActivity_.class).setup().get();
        screen.et_groupname.setText(name);
        screen.et_des.setText("反应器设计交流");
        screen.tv_classify.performClick();
        CircleClassifyActivity_ classify = Robolectric.buildActivity(CircleClassifyActivity_.class,
                shadowOf(screen).getNextStartedActivity()).setup().visible().get();
        // The category tree is built asynchronously, so the taps wait for treeView.
        OnServer.waitFor("the categories", () -> classify.treeView != null);
        // The top category is tapped first, then the subcategory, and tv_classify on the create
        // screen is expected to show the subcategory.
        tap(classify, "化工技术");
        tap(classify, "工艺");
        assertEquals("工艺", screen.tv_classify.getText().toString());
        screen.rb_all.setChecked(true);
        screen.rb_freedom.setChecked(true);
        screen.tv_create.performClick();
    }

    private static void tap(Activity screen, String text) {
        // Idling the main looper first runs pending UI work, so views added by the previous tap
        // exist before the search.
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // The first view whose text matches is clicked. With no match, get(0) throws
        // IndexOutOfBoundsException.
        found.get(0).performClick();
    }

    private static <T extends Fragment> T show(T fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view exists when the helper
        // returns.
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
        // A one-element array lets the lambda record the match. If several rows carry the name,
        // the last one is kept.
        HotCircleModel.DataBean[] found = new HotCircleModel.DataBean[1];
        OnServer.waitFor("the circle among mine", () -> {
            for (HotCircleModel.DataBean c : mine.mData) {
                if (name.equals(c.name)) {
                    found[0] = c;
                }
            }
            return found[0] != null;
        });

        // its invite link opens the app, which opens the circle's page
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://bbs.forum.example/share?type=11&fid=" + found[0].fid + "&share_uid=" + CINAPP.getInstance().getUId()))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // The share link with the BROWSABLE category must resolve to MainActivity, while an
        // ordinary thread page must resolve to nothing.
        ResolveInfo app = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(MainActivity.class.getName(), app.activityInfo.name);
        assertNull("an ordinary forum page stays with the browser", RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://bbs.forum.example/forum.php?mod=viewthread&tid=2")).addCategory(Intent.CATEGORY_BROWSABLE), 0));
        // The link is given MainActivity's class explicitly, so the activity is built with the
        // link's data.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, link.setClassName(app.activityInfo.packageName, app.activityInfo.name)).setup().get();
        Intent opened = shadowOf(home).getNextStartedActivity();
        // MainActivity may start other screens first, and the loop skips them until the circle's
        // page. If that never comes, getNextStartedActivity returns null and the loop fails with a
        // NullPointerException.
        while (!HcCircleActivity_.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(home).getNextStartedActivity();
        }
        HcCircleActivity_ circle = Robolectric.buildActivity(HcCircleActivity_.class, opened).setup().visible().get();
        OnServer.waitFor("the circle's page", () -> circle.mFragments != null);
        // Page 2 of the pager is the member list. A new circle has only its creator, so exactly
        // one member, engineer.
        circle.mViewPager.setCurrentItem(2);
        CircleMemberListFragment members = (CircleMemberListFragment) circle.mFragments.get(2);
        OnServer.waitFor("its members", () -> !members.mData.isEmpty());
        CircleMemberModel.CircleMember owner = members.mData.get(0);
        assertEquals("engineer", owner.username);
        assertEquals(1, members.mData.size());

        circle.qz_manage.performClick();  // its owner manages it from the circle's menu
        CircleManageDetailActivity_ manage = Robolectric.buildActivity(CircleManageDetailActivity_.class,
                shadowOf(circle).getNextStartedActivity()).setup().get();
        // The manage screen is expected to hold five tabs. The transfer test uses index 4 of them.
        assertEquals(5, manage.mFragments.size());
    }

    /** A member who joined is found among the circle's members by a Chinese name. */
    @Test
    public void aMemberIsFoundByAChineseName() throws Exception {
        // newUser logs in the new account, so the join below is made by that member and the search
        // looks for that name.
        String name = OnServer.newUser("圈员");
        HcCircleActivity_ circle = Robolectric.buildActivity(HcCircleActivity_.class,
                HcCircleActivity_.intent(RuntimeEnvironment.getApplication()).tid(101).get()).setup().visible().get();
        OnServer.waitFor("the circle's page", () -> circle.mFragments != null);
        circle.tv_join.performClick();
        OnServer.waitFor("the join", () -> "已加入".equals(circle.tv_join.getText().toString()));
        circle.mViewPager.setCurrentItem(2);
        CircleMemberListFragment members = (CircleMemberListFragment) circle.mFragments.get(2);
        // More than one member means at least the owner and the new member are listed, so the
        // search narrows a real list down to one.
        OnServer.waitFor("its members", () -> members.mData.size() > 1);
        members.et_search.setText(name);
        members.search_btn.performClick();
        OnServer.waitFor("the member by name", () -> members.mData.size() == 1 && name.equals(members.mData.get(0).username));
    }

    @Test
    public void theOwnerInvitesAFriendFromTheCirclesMenu() {
        // Clearing the user id lets chemist's login replace the engineer logged in by @Before.
        CINAPP.getInstance().setUId(-1);
        OnServer.login("chemist", "123456");
        HcCircleActivity_ circle = Robolectric.buildActivity(HcCircleActivity_.class,
                HcCircleActivity_.intent(RuntimeEnvironment.getApplication()).tid(101).get()).setup().get();
        circle.qz_invite.performClick();
        CircleInviteFriendActivity_ invite = Robolectric.buildActivity(CircleInviteFriendActivity_.class,
                shadowOf(circle).getNextStartedActivity()).setup().visible().get();
        // findViewById returns null until the friend's row is bound, so the wait polls on it. The
        // row's tv_more is then clicked before the title bar's tv_right sends the invitation.
        OnServer.waitFor("the friend to pick", () -> invite.findViewById(com.example.oceanpowerchemical.R.id.tv_more) != null);
        invite.findViewById(com.example.oceanpowerchemical.R.id.tv_more).performClick();
        ShadowToast.reset();
        invite.myTitleBar.tv_right.performClick();
        assertEquals("邀请已发送", OnServer.toast("the invitation"));
    }

    /** The circle's 微信邀请 goes to the share service, which answers, and 群聊 enters the circle's chat room, where its owner has the owner's role. */
    @Test
    public void aCirclesWeChatInviteIsSharedAndItsChatRoomEntered() {
        CINAPP.getInstance().setUId(-1);
        OnServer.login("chemist", "123456");
        ShadowToast.reset();
        HcCircleActivity_ page = Robolectric.buildActivity(HcCircleActivity_.class,
                HcCircleActivity_.intent(RuntimeEnvironment.getApplication()).tid(101).get()).setup().get();
        OnServer.waitFor("the circle", () -> "化工工艺交流".equals(page.tv_qz_title.getText().toString()));
        page.qz_wxinvite.performClick();
        assertEquals("WEIXIN 分享失败啦", OnServer.toast("the share's answer"));
        page.tv_conversion.performClick();
        // tv_conversion starts the chat with the circle's id 101 as a long extra and its title as
        // chatRoomName.
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(101L, chat.getLongExtra("chatRoomId", 0));
        assertEquals("化工工艺交流", chat.getStringExtra("chatRoomName"));
        Robolectric.buildActivity(ChatActivity.class, chat).setup().visible();
        // After ChatActivity loads the room, SharePreferenceManager must report the owner's role
        // as "1".
        OnServer.waitFor("the owner's role", () -> "1".equals(SharePreferenceManager.getRoomOwner()));
    }

    /** The owner's thread types show once each, also when a token renewal loads them again. */
    @Test
    public void aCirclesThreadTypesShowOnceAfterAReload() {
        CINAPP.getInstance().setUId(-1);
        OnServer.login("chemist", "123456");  // circle 101's owner
        ShadowToast.reset();
        AtomicInteger loads = new AtomicInteger();
        // A Volley listener on the app's request queue counts finished requests whose URL contains
        // getThreadTypes, so each load of the types can be awaited by its count.
        RequestQueue.RequestFinishedListener<Object> counter = request -> {
            if (request.getUrl().contains("getThreadTypes")) {
                loads.incrementAndGet();
            }
        };
        CINAPP.getInstance().getRequestQueue().addRequestFinishedListener(counter);
        CircleClassifyFragment types = show(CircleClassifyFragment_.builder().fid(101).build());
        // Showing the fragment makes the first load.
        OnServer.waitFor("the types", () -> loads.get() == 1);
        types.getView().findViewById(R.id.tv_add).performClick();
        // tv_add appends a row at the end of ll_add, and that row is filled with a unique name and
        // order 1.
        CircleClassifyItemView row = (CircleClassifyItemView) types.ll_add.getChildAt(types.ll_add.getChildCount() - 1);
        row.tv_classify_name.setText("分类" + System.nanoTime());
        row.tv_ordernum.setText("1");
        types.getView().findViewById(R.id.tv_create).performClick();
        assertEquals("设置成功", OnServer.toast("the types saved"));
        // Saving is expected to reload the types, which makes the second load. The row count after
        // it is the baseline.
        OnServer.waitFor("the types again", () -> loads.get() == 2);
        int shown = types.ll_add.getChildCount();

        EventBus.getDefault().post(new FirstEvent("newtokenchongxinhuoqu", ""));  // as the token service does after a renewal
        OnServer.waitFor("the reloaded types", () -> loads.get() == 3);
        // The listener is removed once the third load is counted. The row count must not grow: for
        // example, 3 rows after the save must still be 3 after the reload, not 6.
        CINAPP.getInstance().getRequestQueue().removeRequestFinishedListener(counter);
        assertEquals(shown, types.ll_add.getChildCount());
    }

    /** The owner who confirms a transfer without choosing the new owner is told to choose one. */
    @Test
    public void aTransferWithNoMemberChosenAsksForOne() {
        CINAPP.getInstance().setUId(-1);
        OnServer.login("chemist", "123456");  // circle 101's owner
        HcCircleActivity_ circle = Robolectric.buildActivity(HcCircleActivity_.class,
                HcCircleActivity_.intent(RuntimeEnvironment.getApplication()).tid(101).get()).setup().get();
        // The page is waited on until hotCircleModel is set before qz_manage is clicked.
        OnServer.waitFor("the circle's page", () -> circle.hotCircleModel != null);
        circle.qz_manage.performClick();
        CircleManageDetailActivity_ manage = Robolectric.buildActivity(CircleManageDetailActivity_.class,
                shadowOf(circle).getNextStartedActivity()).setup().visible().get();
        // The transfer fragment and its tv_confirm are set later than the screen, so both are
        // waited for. Page 4 is the transfer tab.
        OnServer.waitFor("the transfer tab", () -> manage.circleGroupTransferFragment != null && manage.circleGroupTransferFragment.tv_confirm != null);
        manage.mViewpager.setCurrentItem(4);
        // Only the password is filled and no member is picked, so the confirm is expected to ask
        // for a new owner.
        manage.circleGroupTransferFragment.edt_password.setText("123456");
        ShadowToast.reset();
        manage.circleGroupTransferFragment.tv_confirm.performClick();
        assertEquals("请选择新群主", OnServer.toast("the answer to the confirm"));
    }

    @Test
    public void aTakenNameShowsTheServersMessage() {
        // Reusing circle 101's existing name is expected to be refused.
        create("化工工艺交流");
        assertEquals("圈子名称已存在", OnServer.toast("the refusal"));
    }

    /** With a full first page of joins, the circle's join activity brings its next page, not the first again. */
    @Test
    public void theJoinActivitysNextPageRepeatsNoJoin() throws Exception {
        // A one-element array lets the lambdas see the current screen. Each pass makes a new user
        // who joins circle 101, until member_num, parsed from text, reaches 10. With 7 members
        // before, three passes run; at least one always does.
        HcCircleActivity_[] circle = new HcCircleActivity_[1];
        do {
            OnServer.newUser("圈员");
            circle[0] = Robolectric.buildActivity(HcCircleActivity_.class,
                    HcCircleActivity_.intent(RuntimeEnvironment.getApplication()).tid(101).get()).setup().visible().get();
            OnServer.waitFor("the circle's page", () -> circle[0].hotCircleModel != null);
            circle[0].tv_join.performClick();
            OnServer.waitFor("the join", () -> "已加入".equals(circle[0].tv_join.getText().toString()));
        } while (Integer.parseInt(circle[0].hotCircleModel.member_num) < 10);
        circle[0].qz_joindt.performClick();
        CircleJoinDunamicActivity_ joins = Robolectric.buildActivity(CircleJoinDunamicActivity_.class,
                shadowOf(circle[0]).getNextStartedActivity()).setup().visible().get();
        // A first page of at least 10 joins means the next page is a separate request.
        OnServer.waitFor("the first page", () -> joins.mData.size() >= 10);
        boolean[] answered = {false};
        // the load-more row is told of every answer to a next page
        joins.message_SystemAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // Any item-range change is taken as the answer to the next-page request.
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                answered[0] = true;
            }
        });
        // Scrolling to the last position brings the list's end into view, which asks for the next
        // page.
        joins.rv_list.scrollToPosition(joins.message_SystemAdapter.getItemCount() - 1);  // the list's end reached
        OnServer.waitFor("the next page", () -> answered[0]);
        // Each join is by a different new user, so feed_names are expected to be distinct. If the
        // first page came back again, its repeats would make the distinct count smaller than the
        // list's size.
        assertEquals(joins.mData.size(), joins.mData.stream().map(j -> j.feed_name).distinct().count());
    }

    @Test
    public void aCirclesPageShowsItsNameAboveItsTabs() {
        CirclePostActivity post = Robolectric.buildActivity(CirclePostActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CirclePostActivity.class).putExtra("tid", 101)).setup().get();
        // A post is made in circle 101 first, so its posts tab has at least one row to show.
        post.posttitle.setText("圈子新帖");
        post.postcontent.setText("圈子里的第一帖");
        post.tvPost.performClick();
        assertEquals("发布成功", OnServer.toast("the post"));
        HcCircleActivity_ page = Robolectric.buildActivity(HcCircleActivity_.class,
                HcCircleActivity_.intent(RuntimeEnvironment.getApplication()).tid(101).get()).setup().visible().get();
        OnServer.waitFor("the circle", () -> "化工工艺交流".equals(page.tv_qz_title.getText().toString()));
        // The pager must take more than a third of the window's height, for example over 640 px of
        // a 1920 px decor view.
        assertTrue(page.mViewPager.getHeight() > page.getWindow().getDecorView().getHeight() / 3);
        // The posts tab's fragment is found by its type among the attached fragments, and it must
        // hold at least one post.
        OnServer.waitFor("the circle's posts", () -> page.getSupportFragmentManager().getFragments().stream().anyMatch(f ->
                f instanceof CircleNewSetFragment && ((CircleNewSetFragment) f).datas.size() > 0));
    }
}
