package com.example.oceanpowerchemical.activity;

import android.content.Intent;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.fragment.VideoPointsJobsTest;
import com.example.oceanpowerchemical.fragment.VideoSwitchFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Job 70: the video player's like, against the forum server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

    @Before
    public void server() {
        OnServer.start();
    }

    /** Registers a new user through the login screen's register panel; CINAPP then holds its session. */
    public static void newUser() throws Exception {
        String mobile = OnServer.newMobile();
        LoginNewActivity_ screen = Robolectric.buildActivity(LoginNewActivity_.class,
                LoginNewActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().visible().get();
        screen.re_phone.setText(mobile);
        screen.re_send.performClick();
        OnServer.waitFor("the SMS code", () -> {
            try {
                return !OnServer.smsCode(mobile).isEmpty();
            } catch (Throwable e) {
                return false;
            }
        });
        screen.re_user.setText("v" + mobile);
        screen.re_password.setText("secret1");
        screen.re_code.setText(OnServer.smsCode(mobile));
        screen.re_login.performClick();
        OnServer.waitFor("the new session", () -> CINAPP.getInstance().getUId() > 0);
    }

    @Test
    public void aLikeMovesTheVideosLikeCount() throws Exception {
        newUser();
        // the deep link's start (type 1 without tid): the seed's first video
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoSwitchActivity.class)
                .putExtra("position", 0).putExtra("FromDeepLink", 1).putExtra("playid", VideoPointsJobsTest.feed().mData.get(0).getTid());
        VideoSwitchActivity screen = Robolectric.buildActivity(VideoSwitchActivity.class, intent).setup().visible().get();
        VideoSwitchFragment player = screen.mFragments.get(0);
        OnServer.waitFor("the video's detail", () -> player.mData != null);
        int before = player.mData.getSupport();
        player.tv_support.performClick();
        OnServer.waitFor("the new like count", () -> player.mData.getSupport() == before + 1);
        assertEquals(String.valueOf(before + 1), player.tv_support.getText().toString());
    }
}
