package com.example.oceanpowerchemical.activity;

import android.content.Intent;

import com.example.oceanpowerchemical.OnServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 74: a teaching request sent from the video classes' form, against the forum server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TeachingJobsTest {

    @Test
    public void aTeachingRequestIsTakenAndThanked() {
        OnServer.login("chemist", "123456");
        ActivityController<TeachingActivity> controller = Robolectric.buildActivity(TeachingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TeachingActivity.class).putExtra("title", "我要授课")).setup().visible();
        TeachingActivity form = controller.get();
        form.post_title.setText("换热器设计" + System.nanoTime());
        form.post_name.setText("张工");
        form.post_contact.setText("12345678");
        form.btn_post.performClick();
        OnServer.waitFor("the thanks", () -> form.dialog != null && form.dialog.isShowing());
        form.btn_close.performClick();
        controller.destroy();
    }
}
