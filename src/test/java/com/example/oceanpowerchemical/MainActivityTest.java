/*
 * Robolectric tests of the app's entry flow and home navigation. The launcher starts the guide or
 * the home screen depending on the app's first-run flag, each bottom button of MainActivity
 * changes which fragment is visible in its container, and the message button starts the login
 * screen until a user id is set. The shown helper drains the main looper before it reads the
 * fragment manager, so a click's fragment transaction has run first. Tests change state on the
 * shared CINAPP object, such as the first-run flag and the user id, and rely on screens built
 * later in the same test seeing it.
 */
package com.example.oceanpowerchemical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.example.oceanpowerchemical.activity.GuideActivity;
import com.example.oceanpowerchemical.activity.LauncherActivity;
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.fragment.ConsultingListFragment;
import com.example.oceanpowerchemical.fragment.JmessageFragment_;
import com.example.oceanpowerchemical.fragment.MyFragmentNew_;
import com.example.oceanpowerchemical.fragment.MyMessageFragment;
import com.example.oceanpowerchemical.fragment.RecruitmentFragment;
import com.example.oceanpowerchemical.fragment.TopicListFragment;
import com.example.oceanpowerchemical.fragment.VideoShortListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Returns the class of the first unhidden fragment whose container id is fragment_container,
     * or null if none is unhidden; hidden fragments in the same container are skipped, so only the
     * one on screen counts.
     */
    private static Class<?> shown(MainActivity activity) {
        // Idling first runs work posted to the main looper, including committed fragment
        // transactions, so the list reflects the last click.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fragment_container && !f.isHidden()) {
                return f.getClass();
            }
        }
        return null;
    }

    @Test
    public void theLauncherOpensTheGuideOnTheFirstRunAndTheHomeAfter() {
        LauncherActivity first = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(GuideActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        // Clearing the first-run flag on the shared application makes the second launcher start
        // MainActivity instead of the guide.
        CINAPP.getInstance().setFirstApp(false);
        LauncherActivity later = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachBottomTabShowsItsFragment() {
        org.robolectric.android.controller.ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity activity = home.get();
        assertEquals(ConsultingListFragment.class, shown(activity));
        // buttons and fragments are parallel arrays, so clicking buttons[i] must show
        // fragments[i]; for example btn_topic must show VideoShortListFragment, and the last
        // click, btn_consulting, returns to the fragment shown at start.
        int[] buttons = {R.id.btn_recruitment, R.id.btn_topic, R.id.btn_community, R.id.btn_my, R.id.btn_videos, R.id.btn_consulting};
        Class<?>[] fragments = {RecruitmentFragment.class, VideoShortListFragment.class, JmessageFragment_.class,
                MyFragmentNew_.class, TopicListFragment.class, ConsultingListFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(fragments[i], shown(activity));
        }
        // Takes the activity through the rest of its lifecycle once the checks are done.
        home.pause().stop().destroy();
    }

    @Test
    public void theMessageTabAsksForALoginFirst() {
        org.robolectric.android.controller.ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity activity = home.get();
        activity.findViewById(R.id.btn_information).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginNewActivity_.class.getName(), next.getComponent().getClassName());

        // With a user id set, the same click must show MyMessageFragment instead of starting the
        // login screen again.
        CINAPP.getInstance().setUId(9);
        activity.findViewById(R.id.btn_information).performClick();
        assertEquals(MyMessageFragment.class, shown(activity));
        home.pause().stop().destroy();
    }
}
