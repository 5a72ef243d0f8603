package com.example.oceanpowerchemical.activity;

import android.content.Intent;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.fragment.TopicSignFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Job 31's sign ranking tab: a user who has just signed in heads the day's ranking. */
@RunWith(RobolectricTestRunner.class)
public class SignRankingJobsTest {

    @Test
    public void aUserWhoJustSignedInHeadsTheDaysRanking() throws Exception {
        String name = OnServer.newUser();
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().visible().get();
        OnServer.waitFor("the sign-in state", () -> sign.info != null);
        sign.tv_sign.performClick();
        OnServer.waitFor("the sign-in", () -> "已签到".equals(sign.tv_sign.getText().toString()));

        MyFragmentActivity ranking = Robolectric.buildActivity(MyFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyFragmentActivity.class).putExtra("title", "人气排行")).setup().visible().get();
        TopicSignFragment signs = (TopicSignFragment) ranking.topicRenqiFragment.mFragments.get(1);
        OnServer.waitFor("the sign ranking", () -> signs.dates_spinner != null && !signs.mData.isEmpty());
        signs.dates_spinner.setSelection(2);
        OnServer.waitFor("the day's ranking", () -> signs.type == 0 && !signs.mData.isEmpty() && name.equals(signs.mData.get(0).getUsername()));
        assertEquals("1", signs.mData.get(0).getDays());
    }
}
