/*
 * Drives the social screens under Robolectric against OnServer, which @Before starts for every
 * test. Each test logs in through login, builds screens with Robolectric, clicks their views, and
 * waits with OnServer.waitFor for the asynchronous answers before asserting. The profile helper
 * returns a UserInfoActivity once its data is in. The friends helper digs the all-friends fragment
 * out of MyFriendActivity, and has scans a loaded friend list by name. Tests that switch accounts
 * rely on order: each account's action is confirmed by a toast or a wait before the next login, so
 * the other account sees it.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.fragment.FriendNewFragment;
import com.example.oceanpowerchemical.fragment.Friend_addFragment;
import com.example.oceanpowerchemical.fragment.Friend_allFragment;
import com.example.oceanpowerchemical.fragment.Friend_guanzhuFragment;
import com.example.oceanpowerchemical.fragment.UserInfo_MyArticleFragment;
import com.example.oceanpowerchemical.json.GetFriendData;
import com.example.oceanpowerchemical.json.GetMessage_Me;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/**
 * A first message, the recipient's conversation list and reply, a profile's posts, a friend
 * request accepted from the profile, a follow, and a ban by a user without power; against the forum server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {

    @Before
    public void server() {
        OnServer.start();
    }

    /** Logs in and forgets the login's toast, so that the next toast is the job's. */
    static void login(String username, String password) {
        // The user id is set to -1 before logging in, so a second login inside a test starts from
        // no logged-in user rather than the previous account's id.
        CINAPP.getInstance().setUId(-1);
        OnServer.login(username, password);
        ShadowToast.reset();
    }

    @Test
    public void aFirstMessageShowsInTheRecipientsConversationsAndTheReplyInTheSenders() {
        login("engineer", "123456");
        // System.nanoTime makes the text unique, so the checks on the recipient's side match this
        // message and no other.
        String text = "你好 " + System.nanoTime();
        UserInfoActivity chemist = profile(2);
        // tv_sendmsg starts FirstChatActivity, and the started intent is captured with
        // getNextStartedActivity and used to build it, so the chat gets whatever extras the
        // profile put in.
        chemist.tv_sendmsg.performClick();
        FirstChatActivity chat = Robolectric.buildActivity(FirstChatActivity.class, shadowOf(chemist).getNextStartedActivity()).setup().get();
        chat.post_message.setText(text);
        chat.btn_post.performClick();
        // The send is confirmed by its toast before switching account, so the message is on the
        // server when chemist's conversation list loads.
        assertEquals("发送成功", OnServer.toast("the send"));

        login("chemist", "123456");
        NewMailActivity_ mail = Robolectric.buildActivity(NewMailActivity_.class).setup().get();
        // mData fills asynchronously. Its first entry is taken as the newest conversation, and
        // from chemist's side its tousername is the sender, engineer.
        OnServer.waitFor("the conversation", () -> !mail.mData.isEmpty());
        GetMessage_Me.DataBean first = mail.mData.get(0);
        assertEquals("engineer", first.getTousername());
        assertEquals(text, first.getMessage());

        Bundle extras = new Bundle();  // as the conversation list opens a conversation
        extras.putInt("plid", first.getPlid());
        extras.putString("tousername", first.getTousername());
        extras.putString("toavatar", first.getToavatar());
        Message_Me_ChatActivity conversation = Robolectric.buildActivity(Message_Me_ChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Message_Me_ChatActivity.class).putExtras(extras)).setup().get();
        // datas is also loaded asynchronously. The test expects the message just sent at its end.
        OnServer.waitFor("the conversation's messages", () -> !conversation.datas.isEmpty());
        assertEquals(text, conversation.datas.get(conversation.datas.size() - 1).getContent());
        assertEquals(3, conversation.datas.get(conversation.datas.size() - 1).getType());  // shown as text
        String reply = "收到 " + System.nanoTime();
        conversation.box.getEditTextBox().setText(reply);
        conversation.box.getSendButton().performClick();
        // The reply's row is in the adapter at once. Waiting for its state to reach 1 waits for
        // the send to finish, so the next login does not race it.
        OnServer.waitFor("the reply sent", () -> conversation.adapter.getData().get(conversation.adapter.getData().size() - 1).getState() == 1);

        login("engineer", "123456");
        NewMailActivity_ back = Robolectric.buildActivity(NewMailActivity_.class).setup().get();
        // The isEmpty check guards get(0) while the list is still loading. The sender's newest
        // conversation must carry the reply as its message.
        OnServer.waitFor("the reply in the sender's conversations", () -> !back.mData.isEmpty() && reply.equals(back.mData.get(0).getMessage()));
    }

    @Test
    public void aFirstMessageToNobodyShowsTheServersMessage() {
        login("engineer", "123456");
        // A timestamped name gives a recipient no account is expected to have. FirstChatActivity
        // is built directly with the username extra instead of from a profile.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirstChatActivity.class)
                .putExtra("username", "nobody" + System.nanoTime());
        FirstChatActivity chat = Robolectric.buildActivity(FirstChatActivity.class, intent).setup().get();
        chat.post_message.setText("hi");
        chat.btn_post.performClick();
        assertEquals("收件人不存在", OnServer.toast("the refusal"));
    }

    /**
     * Builds the profile of userId, made visible, and returns only once both extBean and
     * mFriendGroupDatas are loaded, which the tests need before clicking the profile's buttons.
     */
    private static UserInfoActivity profile(int userId) {
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("user_id", userId)).setup().visible().get();
        OnServer.waitFor("the profile and friend groups", () -> screen.extBean != null && !screen.mFriendGroupDatas.isEmpty());
        return screen;
    }

    /**
     * The all-friends page is index 0 of the nested fragments of the FriendNewFragment at index 0
     * of MyFriendActivity. The nested list is set later, so the helper waits until it is not null
     * before casting.
     */
    private static Friend_allFragment friends() {
        MyFriendActivity screen = Robolectric.buildActivity(MyFriendActivity.class).setup().get();
        OnServer.waitFor("the friend list", () -> ((FriendNewFragment) screen.mFragments.get(0)).mFragments != null);
        return (Friend_allFragment) ((FriendNewFragment) screen.mFragments.get(0)).mFragments.get(0);
    }

    /**
     * Exact match on fusername. It returns false for an empty list, which keeps a wait polling
     * while data loads.
     */
    private static boolean has(java.util.List<GetFriendData.DataBean> list, String name) {
        for (GetFriendData.DataBean f : list) {
            if (name.equals(f.fusername)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anAcceptedFriendRequestPutsEachInTheOthersFriends() throws Exception {
        // The test relies on newUser leaving the new account logged in, so getUId right after it
        // is the asker's id. It also relies on that account's password being secret1 for the later
        // login, and on its name containing the given keyword for the search below.
        String asker = OnServer.newUser("化工");
        int askerId = CINAPP.getInstance().getUId();
        UserInfoActivity chemist = profile(2);
        ShadowToast.reset();
        // The confirm dialog's btn_close sends the request. tv_qingqiu becoming visible marks it
        // as sent.
        chemist.tv_add_fir.performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_close)).performClick();
        OnServer.waitFor("the request", () -> chemist.tv_qingqiu.getVisibility() == android.view.View.VISIBLE);

        login("chemist", "123456");
        UserInfoActivity theAsker = profile(askerId);
        // As chemist, the asker's profile offers tv_pizhun, and its dialog's btn_close accepts.
        theAsker.tv_pizhun.performClick();
        Dialog accept = ShadowDialog.getLatestDialog();
        ((TextView) accept.findViewById(R.id.btn_close)).performClick();
        assertEquals("已添加为好友", OnServer.toast("the answer"));
        Friend_allFragment mine = friends();
        OnServer.waitFor("the asker among chemist's friends", () -> has(mine.mData, asker));
        mine.et_search.setText("化工");  // a Chinese keyword filters my contacts
        mine.search_btn.performClick();
        // Both conditions are needed: every row containing the keyword alone would also hold for
        // an empty list. The asker must still be there, so the filtered answer has arrived.
        OnServer.waitFor("only the friends named 化工…", () -> has(mine.mData, asker) && mine.mData.stream().allMatch(f -> f.fusername.contains("化工")));

        // Logging back in as the asker checks the friendship from the other side.
        login(asker, "secret1");
        Friend_allFragment theirs = friends();
        OnServer.waitFor("chemist among the asker's friends", () -> has(theirs.mData, "chemist"));
    }

    /** After deleting a friend from its row's menu, the more button of the row now in its place opens the menu. */
    @Test
    public void aFriendDeletedFromItsRowMenuLeavesTheNextRowsMenuWorking() throws Exception {
        String me = OnServer.newUser();
        int myId = CINAPP.getInstance().getUId();
        // Each pass sends a request as me to chemist (profile 2) or engineer (profile 3), accepts
        // it as that friend, then logs back in as me for the next pass.
        for (String friend : new String[]{"chemist", "engineer"}) {
            UserInfoActivity them = profile("chemist".equals(friend) ? 2 : 3);
            them.tv_add_fir.performClick();
            ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_close)).performClick();
            OnServer.waitFor("the request to " + friend, () -> them.tv_qingqiu.getVisibility() == android.view.View.VISIBLE);
            login(friend, "123456");
            profile(myId).tv_pizhun.performClick();
            ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_close)).performClick();
            assertEquals("已添加为好友", OnServer.toast(friend + "'s answer"));
            login(me, "secret1");
        }
        Friend_allFragment mine = friends();
        // Rows sit after the adapter's header rows, so header is the first friend row's position
        // and header + 1 the second.
        int header = mine.myCollectionAdapter.getHeaderLayoutCount();
        // Waiting for the second row's view holder makes sure both rows are bound before the first
        // one's more button is clicked.
        OnServer.waitFor("two friend rows", () -> mine.mData.size() == 2 && mine.rvList.findViewHolderForAdapterPosition(header + 1) != null);
        mine.rvList.findViewHolderForAdapterPosition(header).itemView.findViewById(R.id.tv_more).performClick();
        // quxiao_guanzhu in the row's action menu deletes that friend.
        mine.quxiao_guanzhu.performClick();
        // After the deletion the remaining friend's row has moved up to position header. Its more
        // button must bring ll_actions_bg up again.
        OnServer.waitFor("one friend row", () -> mine.mData.size() == 1 && mine.rvList.findViewHolderForAdapterPosition(header) != null);
        mine.rvList.findViewHolderForAdapterPosition(header).itemView.findViewById(R.id.tv_more).performClick();
        assertEquals(android.view.View.VISIBLE, mine.ll_actions_bg.getVisibility());
    }

    @Test
    public void aChineseNameSearchedOnTheAddPageFindsThatUser() throws Exception {
        // newUser logs in the new account, so the test switches to chemist to search for it.
        String other = OnServer.newUser("化工");
        login("chemist", "123456");
        MyFriendActivity screen = Robolectric.buildActivity(MyFriendActivity.class).setup().get();
        OnServer.waitFor("the add page", () -> ((FriendNewFragment) screen.mFragments.get(0)).mFragments != null);
        // The add page is the nested fragment at index 1, beside the all-friends page at index 0.
        Friend_addFragment add = (Friend_addFragment) ((FriendNewFragment) screen.mFragments.get(0)).mFragments.get(1);
        add.et_search.setText(other);
        add.search_btn.performClick();
        OnServer.waitFor(other + " among the found users", () -> has(add.mData, other));
    }

    @Test
    public void aFollowFromAProfileShowsInMyFollows() throws Exception {
        OnServer.newUser();
        UserInfoActivity chemist = profile(2);
        chemist.tv_focus.performClick();
        // tv_focus changing its text to the followed label confirms the follow before My Friends
        // is opened.
        OnServer.waitFor("the follow", () -> "已关注".equals(chemist.tv_focus.getText().toString()));
        MyFriendActivity screen = Robolectric.buildActivity(MyFriendActivity.class).setup().get();
        // The follows list is MyFriendActivity's top-level fragment at index 1.
        Friend_guanzhuFragment follows = (Friend_guanzhuFragment) screen.mFragments.get(1);
        OnServer.waitFor("chemist among my follows", () -> has(follows.mData, "chemist"));
    }

    @Test
    public void aProfilesPostsTabListsThatUsersPosts() {
        login("chemist", "123456");
        // The posts tab is the profile's fragment at index 1. Every loaded post must have author
        // id 3, the profile's own user.
        UserInfo_MyArticleFragment posts = (UserInfo_MyArticleFragment) profile(3).mFragments.get(1);
        OnServer.waitFor("engineer's posts", () -> !posts.datas.isEmpty());
        assertTrue(posts.datas.stream().allMatch(p -> "3".equals(p.getAuthorid())));
    }

    @Test
    public void aBanByAUserWithoutPowerIsRefused() {
        login("chemist", "123456");
        UserInfoActivity engineer = profile(3);
        // tv_manage opens a popup list. Its item at position 2 is clicked, and the dialog's tv_ok
        // confirms. chemist is expected to be refused.
        engineer.tv_manage.performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok)).performClick();
        assertEquals("没有管理权限", OnServer.toast("the refusal"));
    }
}
