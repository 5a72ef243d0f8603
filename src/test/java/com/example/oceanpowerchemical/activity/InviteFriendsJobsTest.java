/*
 * Checks that a follower can be picked on the @-friends screen. A first user is created as the
 * author, and a second user follows the author from the author's profile. Then the author logs
 * back in with a cleared app-wide pick list and opens the screen's fans tab. The fan must be the
 * tab's only entry. After the entry's tv_more button is clicked, the fan's name must appear in the
 * pick list that CINAPP holds.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.view.View;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.fragment.PostFensiFragment;
import com.example.oceanpowerchemical.model.PostFriendModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** A follower picked in the @-friends screen's fans tab is in the list the post takes. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendsJobsTest {

    @Test
    public void aFollowerPickedInTheFansTabIsInvited() throws Exception {
        String author = OnServer.newUser();
        // The author's id is kept for the profile screen's "user_id" extra before the session
        // moves to the fan.
        int authorId = CINAPP.getInstance().getUId();
        // The author's session is dropped so that the next newUser call signs in as the fan.
        CINAPP.getInstance().setUId(-1);
        String fan = OnServer.newUser();
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("user_id", authorId)).setup().visible().get();
        // The follow button acts on the loaded profile, so nothing is clicked until extBean is
        // set.
        OnServer.waitFor("the profile", () -> profile.extBean != null);
        profile.tv_focus.performClick();
        // The label changes to 已关注 once the follow is confirmed.
        OnServer.waitFor("the follow", () -> "已关注".equals(profile.tv_focus.getText().toString()));

        // The fan's session is dropped before logging back in as the author.
        CINAPP.getInstance().setUId(-1);
        OnServer.login(author, "secret1");
        // The pick list is app-wide, so it is emptied first to make sure a found entry comes from
        // this click.
        CINAPP.getInstance().getPostfriendlist().clear();
        PostInviteFriendsActivity_ screen = Robolectric.buildActivity(PostInviteFriendsActivity_.class,
                PostInviteFriendsActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().visible().get();
        // The fans fragment is found by type among the screen's fragments. get() throws if none is
        // there.
        PostFensiFragment fans = (PostFensiFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PostFensiFragment).findFirst().get();
        // tab_3 switches to the fans tab, which loads the author's followers.
        screen.findViewById(R.id.tab_3).performClick();
        OnServer.waitFor("the fan in the fans tab", () -> fans.mData.size() == 1 && fan.equals(fans.mData.get(0).getFusername()));
        // Measures and lays out the list at a fixed 480 by 2000 pixels, so its first row exists as
        // a child view that can be clicked.
        fans.rvList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        fans.rvList.layout(0, 0, 480, 2000);
        // tv_more on the first row picks that fan.
        fans.rvList.getChildAt(0).findViewById(R.id.tv_more).performClick();
        boolean invited = false;
        for (PostFriendModel f : CINAPP.getInstance().getPostfriendlist()) {
            // Any entry whose friendName equals the fan's name counts.
            invited |= fan.equals(f.friendName);
        }
        assertTrue(invited);
    }
}
