/*
 * Runs as a JUnit method under Robolectric. It first loads saved preference values from STATE,
 * then resolves and starts the package's launcher activity. It follows up to five further activity
 * starts and drains the main looper for three seconds of real time. Then it prints the visible
 * view tree, draws the decor view into a PNG, advances the looper by fifteen seconds, and writes
 * the listed preference files back to STATE. Because restore runs first and save runs last, a
 * second run starts from the settings the first run left.
 */
package com.example.oceanpowerchemical;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README), not a test: does the host's part. It starts the forum server stand-in,
 * keeps the app's settings between runs as a device would, starts the manifest's launcher activity, runs the main looper, follows the
 * activities that open, prints the screen's views, saves a picture in target/launch-screen.png, and
 * lets the app run on for 15 s.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    /**
     * Holds a serialized map from preference file name to that file's key/value map.
     */
    private static final File STATE = new File("target/launch-state.bin");
    /**
     * Only these preference files are saved. restore writes back every file found in STATE.
     */
    private static final String[] PREFS = {"CINAPP", "MyPrefs"};

    @Test
    public void start() throws Exception {
        forumserver.ForumServer.start();
        Context context = RuntimeEnvironment.getApplication();
        restore(context);

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // Takes the first matching activity; a package with no launcher activity throws here.
        ResolveInfo launcher = context.getPackageManager().queryIntentActivities(main, 0).get(0);
        Intent intent = main.setClassName(context, launcher.activityInfo.name);
        Activity activity = start(intent);
        // Each hop takes the next intent the current activity started. It stops early at none, or
        // at an intent without an explicit component.
        for (int hops = 0; hops < 5; hops++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            System.out.println("-> " + next.getComponent().getClassName());
            activity = start(next);
        }
        // the server's first answers arrive on the main looper, as on a device a moment after the start
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }

        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        print(root, "");
        // Math.max keeps the size at least 1×1 when the decor view has not been laid out, since
        // createBitmap rejects zero sizes.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/launch-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/launch-screen.png");
        // the device keeps running a while after the picture (the guide moves on by itself)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(15));
        // Saved after the run, so settings written by the app during the run are kept for the next
        // one.
        save(context);
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() drives the activity through create, start and resume; visible() attaches its
        // window so the views get measured and laid out.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    private static void print(View view, String indent) {
        // Skips invisible and gone views together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                // Prints the resource entry name. An id that is not a resource, such as one
                // generated at runtime, falls back to its number.
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Exception ignored) {
                id = " #" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void restore(Context context) throws Exception {
        if (!STATE.exists()) {
            return;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(STATE))) {
            Map<String, Map<String, Object>> all = (Map<String, Map<String, Object>>) in.readObject();
            for (Map.Entry<String, Map<String, Object>> prefs : all.entrySet()) {
                SharedPreferences.Editor editor = context.getSharedPreferences(prefs.getKey(), Context.MODE_PRIVATE).edit();
                for (Map.Entry<String, Object> e : prefs.getValue().entrySet()) {
                    Object v = e.getValue();
                    // Restores only these five value types; anything else, such as a string set,
                    // is skipped.
                    if (v instanceof Boolean) editor.putBoolean(e.getKey(), (Boolean) v);
                    else if (v instanceof Integer) editor.putInt(e.getKey(), (Integer) v);
                    else if (v instanceof Long) editor.putLong(e.getKey(), (Long) v);
                    else if (v instanceof Float) editor.putFloat(e.getKey(), (Float) v);
                    else if (v instanceof String) editor.putString(e.getKey(), (String) v);
                }
                // commit writes synchronously, so the values are in place before the launcher
                // activity starts.
                editor.commit();
            }
        }
    }

    private static void save(Context context) throws Exception {
        Map<String, Map<String, Object>> all = new HashMap<>();
        for (String name : PREFS) {
            // Copies each file's values into a HashMap so the whole map can be written with Java
            // serialization.
            all.put(name, new HashMap<>(context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll()));
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(STATE))) {
            out.writeObject(all);
        }
    }
}
