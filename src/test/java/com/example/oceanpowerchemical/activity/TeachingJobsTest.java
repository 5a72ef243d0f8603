/*
 * Drives VideoClassifyActivity_ and the TeachingActivity that its img_shouke view starts, under
 * Robolectric. The form is built from the intent the classes screen started, filled and posted.
 * The outcome is read either from the form's dialog or from a toast. A third test opens the
 * classes screen with no active network and checks that its pager has no pages.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The video classes' screen (分类) opens, and its form sends a teaching request. */
@RunWith(RobolectricTestRunner.class)
public class TeachingJobsTest {

    @Test
    public void aTeachingRequestIsTakenAndThanked() {
        OnServer.login("chemist", "123456");
        VideoClassifyActivity_ classes = Robolectric.buildActivity(VideoClassifyActivity_.class).setup().visible().get();
        classes.findViewById(R.id.img_shouke).performClick();
        // The ActivityController is kept, so the form can be destroyed once its dialog is closed.
        ActivityController<TeachingActivity> controller = Robolectric.buildActivity(TeachingActivity.class,
                shadowOf(classes).getNextStartedActivity()).setup().visible();
        TeachingActivity form = controller.get();
        form.post_title.setText("换热器设计" + System.nanoTime());
        form.post_name.setText("张工");
        form.post_contact.setText("12345678");
        form.btn_post.performClick();
        // The null check lets the wait poll before dialog has been set.
        OnServer.waitFor("the thanks", () -> form.dialog != null && form.dialog.isShowing());
        form.btn_close.performClick();
        controller.destroy();
    }

    @Test
    public void theClassesOpenWithNoNetworkBeforeAnyLoad() {
        // With the active network set to null, the connectivity manager reports no connection, and
        // the pager is expected to start with zero pages.
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setActiveNetworkInfo(null);
        VideoClassifyActivity_ classes = Robolectric.buildActivity(VideoClassifyActivity_.class).setup().visible().get();
        assertEquals(0, ((ViewPager) classes.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    @Test
    public void aRequestWithNoContactAsksForIt() {
        VideoClassifyActivity_ classes = Robolectric.buildActivity(VideoClassifyActivity_.class).setup().visible().get();
        classes.findViewById(R.id.img_shouke).performClick();
        TeachingActivity form = Robolectric.buildActivity(TeachingActivity.class,
                shadowOf(classes).getNextStartedActivity()).setup().visible().get();
        form.post_title.setText("换热器设计");
        form.post_name.setText("张工");
        // post_contact is left empty, so posting is refused with a toast asking for the contact.
        form.btn_post.performClick();
        assertEquals("请输入联系方式", OnServer.toast("the contact check"));
    }
}
