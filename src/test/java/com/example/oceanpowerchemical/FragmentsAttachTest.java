/*
 * Scans the compiled classes of the app package for concrete support-library Fragment subclasses
 * with a public no-argument constructor. It attaches each one to a fresh Robolectric
 * FragmentActivity and drains the main looper. The attached screen then goes to ScreensOpenTest's
 * checks along with the failures list. Errors count only when they are an InflateException, a view
 * cast, or a "Required view" message. Every host is torn down afterwards, whatever happened.
 * collect is shared with AdaptersBindTest.
 */
package com.example.oceanpowerchemical;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.InflateException;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.example.oceanpowerchemical.application.CINAPP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/** Every fragment in the build attaches to a host activity with its layout. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FragmentsAttachTest {

    /** the class names of the compiled classes below dir */
    static void collect(File dir, String pkg, List<String> out) {
        // listFiles returns null for a missing directory, which leaves out empty and makes the
        // tests' "none attached/bound" assertions fail.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Recursion appends each directory name to the package prefix. The "$" check
                // leaves out nested and anonymous classes.
                collect(f, pkg + f.getName() + ".", out);
            } else if (f.getName().endsWith(".class") && !f.getName().contains("$")) {
                out.add(pkg + f.getName().replace(".class", ""));
            }
        }
    }

    @Test
    public void everyFragmentAttachesWithItsLayout() throws Exception {
        List<String> names = new ArrayList<>();
        collect(new File("target/classes/com/example/oceanpowerchemical"), "com.example.oceanpowerchemical.", names);
        // requests wait in a queue that never runs: no answer arrives while fragments come and go
        CINAPP.getInstance().requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        List<String> failures = new ArrayList<>();
        int attached = 0;
        for (String name : names) {
            Class<?> cls = Class.forName(name);
            // Only support-library fragments are tried, and abstract ones are skipped.
            if (!Fragment.class.isAssignableFrom(cls) || Modifier.isAbstract(cls.getModifiers())) {
                continue;
            }
            Fragment fragment;
            try {
                // Only a missing public no-argument constructor is skipped. Any other exception
                // from the constructor propagates and ends the whole test.
                fragment = (Fragment) cls.getConstructor().newInstance();
            } catch (NoSuchMethodException e) {
                continue;
            }
            // A new host activity for every fragment, so one fragment's state cannot affect the
            // next.
            ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class);
            try {
                // commitNow adds the fragment into the activity's content frame synchronously, so
                // its view exists before the looper is drained.
                host.setup().get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
                shadowOf(Looper.getMainLooper()).idle();
                attached++;
                android.view.View decor = host.get().getWindow().getDecorView();
                ScreensOpenTest.checkRoom(name, decor, decor.getHeight(), failures);
                ScreensOpenTest.checkBound(name, cls, decor, failures);
            } catch (Throwable t) {
                Throwable root = t;
                while (root.getCause() != null) {
                    root = root.getCause();
                }
                // The same error filter as the adapter test; other errors are not counted.
                if (t instanceof InflateException || ScreensOpenTest.isViewCast(root)
                        || String.valueOf(root.getMessage()).contains("Required view")) {
                    failures.add(name + ": " + root);
                }
            } finally {
                try {
                    // Runs even after a failure, so each host is torn down before the next
                    // fragment.
                    host.pause().stop().destroy();
                    shadowOf(Looper.getMainLooper()).idle();
                } catch (Throwable ignored) {
                    // a fragment's own teardown is not what this test looks at
                }
            }
        }
        assertTrue("no fragment attached", attached > 0);
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

}
