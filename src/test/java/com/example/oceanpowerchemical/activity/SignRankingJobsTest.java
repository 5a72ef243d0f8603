/*
 * Checks the sign-in rankings: a user signs in on SignActivity and then appears in the day's
 * ranking shown in MyFragmentActivity. The tests also check the count of sign-ins for an earlier
 * signer and the total ranking's layout. They check that each ranking tab keeps its type after the
 * activity is recreated. Every sign-in first waits for SignActivity's info, because the state
 * comes from the server. The tests read the fragments' fields directly. Two tests use new users,
 * so their first sign-in of the day is the one the test makes.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.fragment.SignRankingListFragment;
import com.example.oceanpowerchemical.fragment.TopicSignFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The sign ranking tab: a user who has just signed in is in the day's ranking, which lists today's sign-ins in order. */
@RunWith(RobolectricTestRunner.class)
public class SignRankingJobsTest {

    @Test
    public void aUserWhoJustSignedInIsInTheDaysRanking() throws Exception {
        String name = OnServer.newUser();
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().visible().get();
        // The info stays null until the sign-in state has answered, so clicking earlier would come
        // before the state exists.
        OnServer.waitFor("the sign-in state", () -> sign.info != null);
        sign.tv_sign.performClick();
        OnServer.waitFor("the sign-in", () -> "已签到".equals(sign.tv_sign.getText().toString()));

        MyFragmentActivity ranking = Robolectric.buildActivity(MyFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyFragmentActivity.class).putExtra("title", "人气排行")).setup().visible().get();
        // The second page of the ranking pager is the sign ranking fragment.
        TopicSignFragment signs = (TopicSignFragment) ranking.topicRenqiFragment.mFragments.get(1);
        OnServer.waitFor("the sign ranking", () -> signs.dates_spinner != null && !signs.mData.isEmpty());
        // Selecting spinner position 2 should switch the fragment to type 0, the day's ranking,
        // which the wait below checks.
        signs.dates_spinner.setSelection(2);
        // the day's ranking lists today's sign-ins in the order they came, 20 to its one page
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        // The wait holds when every row is from today and either the page is full at 20 rows,
        // which the new user may miss, or the new user appears with days "1".
        OnServer.waitFor("the day's ranking", () -> signs.type == 0 && signs.mData.stream().allMatch(row -> row.getTime().startsWith(today))
                && (signs.mData.size() == 20 || signs.mData.stream().anyMatch(row -> name.equals(row.getUsername()) && "1".equals(row.getDays()))));
        for (int i = 1; i < signs.mData.size(); i++) {
            // The times are compared as strings, which matches their order because they start with
            // a fixed-width date such as the yyyy-MM-dd prefix.
            assertTrue(signs.mData.get(i - 1).getTime().compareTo(signs.mData.get(i).getTime()) <= 0);
        }
    }

    /** Today's count of sign-ins on the sign-in screen is the same for one who signed in earlier as for the last. */
    @Test
    public void anEarlierSignerSeesTodaysCountOfSignIns() throws Exception {
        String first = OnServer.newUser();
        signIn();
        OnServer.newUser();
        // The count is read from the second user's screen, after both users have signed in.
        String count = signIn().tv_canyu.getText().toString();
        // "secret1" is the password that new users are made with.
        OnServer.login(first, "secret1");
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().visible().get();
        OnServer.waitFor("the sign-in state", () -> sign.info != null);
        assertEquals(count, sign.tv_canyu.getText().toString());
    }

    private static SignActivity signIn() {
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().visible().get();
        OnServer.waitFor("the sign-in state", () -> sign.info != null);
        sign.tv_sign.performClick();
        OnServer.waitFor("the sign-in", () -> "已签到".equals(sign.tv_sign.getText().toString()));
        return sign;
    }

    /** The sign-in screen's total ranking shows its rows under the tabs. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theSignScreenShowsTheTotalRanking() {
        OnServer.login("chemist", "123456");
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().visible().get();
        sign.tab_2.performClick();
        SignRankingListFragment total = (SignRankingListFragment) sign.mFragments.get(1);
        // A row must be shown with its days view, and the list must take more than a third of the
        // window's height.
        OnServer.waitFor("a ranking row on screen", () -> total.rvList.getChildCount() > 0
                && total.rvList.getChildAt(0).findViewById(com.example.oceanpowerchemical.R.id.tv_days) != null
                && total.rvList.getChildAt(0).findViewById(com.example.oceanpowerchemical.R.id.tv_days).isShown()
                && total.rvList.getHeight() > sign.getWindow().getDecorView().getHeight() / 3);
    }

    /** The sign-in screen rebuilt by the system (a restore) still asks each ranking tab for its own list. */
    @Test
    public void aRecreatedSignScreenKeepsEachTabsRanking() {
        OnServer.login("chemist", "123456");
        // Recreating rebuilds the activity, and the pager's fragments come back from the fragment
        // manager.
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().visible().recreate().get();
        for (int tab = 0; tab < 3; tab++) {
            // The tag "android:switcher:" plus the pager id and index is the name under which the
            // pager adapter stores each page, so each restored fragment is found by its position.
            Fragment page = sign.getSupportFragmentManager().findFragmentByTag("android:switcher:" + sign.mViewpager.getId() + ":" + tab);
            // Each restored page must keep the ranking type equal to its position.
            assertEquals(tab, ((SignRankingListFragment) page).type);
        }
    }
}
