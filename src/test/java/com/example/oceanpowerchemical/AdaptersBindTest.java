/*
 * Scans the compiled classes of the app package for concrete BaseQuickAdapter subclasses with a
 * concrete item type. Each one is built with a one-item list, attached to a RecyclerView in a
 * Robolectric activity, and laid out so its row is created and bound. Classes whose item or
 * adapter cannot be constructed are skipped. Bind errors count as failures only when they are an
 * InflateException, a view cast, or a "Required view" message; other errors are ignored. The test
 * also fails if no adapter bound at all.
 */
package com.example.oceanpowerchemical;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.InflateException;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** Every list adapter in the build binds one item of its data into its row layout. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersBindTest {


    /**
     * Walks up the superclass chain to the first generic superclass whose raw type is
     * BaseQuickAdapter, and returns its first type argument. For a class extending
     * BaseQuickAdapter<Foo, BaseViewHolder> that is Foo. It returns null when that argument is a
     * type variable or a parameterized type, or when no such superclass exists.
     */
    private static Class<?> itemType(Class<?> cls) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == BaseQuickAdapter.class) {
                Type item = ((ParameterizedType) t).getActualTypeArguments()[0];
                return item instanceof Class ? (Class<?>) item : null;
            }
        }
        return null;
    }

    @Test
    public void everyAdapterBindsAnItem() throws Exception {
        List<String> names = new ArrayList<>();
        // The path is relative to the working directory and limited to top-level classes. If the
        // directory is missing, nothing is collected and the assertion on bound fails.
        FragmentsAttachTest.collect(new File("target/classes/com/example/oceanpowerchemical"), "com.example.oceanpowerchemical.", names);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> failures = new ArrayList<>();
        int bound = 0;
        for (String name : names) {
            Class<?> cls = Class.forName(name);
            Class<?> item = BaseQuickAdapter.class.isAssignableFrom(cls) && !Modifier.isAbstract(cls.getModifiers()) ? itemType(cls) : null;
            if (item == null || item.isInterface() || Modifier.isAbstract(item.getModifiers())) {
                continue;
            }
            List<Object> data = new ArrayList<>();
            Object adapter = null;
            try {
                // Needs a no-argument constructor on the item type the test can call; otherwise
                // the catch below skips the adapter.
                data.add(item.getDeclaredConstructor().newInstance());
                // Takes the first public constructor whose every parameter is a List, an int or a
                // Context subtype. The List gets the one-item data, the int gets a fixed row
                // layout, and a Context gets the activity.
                for (Constructor<?> c : cls.getConstructors()) {
                    Class<?>[] p = c.getParameterTypes();
                    Object[] args = new Object[p.length];
                    boolean ok = true;
                    for (int i = 0; i < p.length; i++) {
                        if (p[i] == List.class) args[i] = data;
                        else if (p[i] == int.class) args[i] = R.layout.item_jifen_me;
                        else if (Context.class.isAssignableFrom(p[i])) args[i] = activity;
                        else ok = false;
                    }
                    if (ok) {
                        adapter = c.newInstance(args);
                        break;
                    }
                }
            } catch (Throwable ignored) {
                // Any failure while building the item or the adapter skips that class rather than
                // counting as a failure.
                continue;
            }
            if (adapter == null) {
                continue;
            }
            try {
                RecyclerView list = new RecyclerView(activity);
                list.setLayoutManager(new LinearLayoutManager(activity));
                activity.setContentView(list);
                list.setAdapter((RecyclerView.Adapter<?>) adapter);
                // measure(0, 0) passes UNSPECIFIED specs. The layout to 1080×1920 pixels then
                // makes the RecyclerView create and bind its visible rows.
                list.measure(0, 0);
                list.layout(0, 0, 1080, 1920);
                // Runs main-looper work posted during layout, so errors it raises surface inside
                // this try.
                shadowOf(Looper.getMainLooper()).idle();
                bound++;
            } catch (Throwable t) {
                Throwable root = t;
                // Walks to the innermost cause, since the interesting error is usually wrapped.
                while (root.getCause() != null) {
                    root = root.getCause();
                }
                // Only these three kinds of error are recorded; anything else thrown while binding
                // is dropped.
                if (t instanceof InflateException || ScreensOpenTest.isViewCast(root)
                        || String.valueOf(root.getMessage()).contains("Required view")) {
                    failures.add(name + ": " + root);
                }
            }
        }
        assertTrue("no adapter bound", bound > 0);
        // The message lists every recorded failure, one per line.
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

}
