/*
 * Keeps one Tracker per name in a static map. getOrCreate returns the existing tracker, or builds
 * one with its own worker named after the key, initialises it and stores it; release removes a
 * tracker and shuts it down; find looks one up without creating it. The map is a plain HashMap and
 * none of these methods lock it.
 */
package com.aliyun.log;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class TrackerRegistry {

    public static Map<String, Tracker> trackers = new HashMap<String, Tracker>();

    public static Tracker getOrCreate(Context ctx, String name) {
        Tracker tracker = trackers.get(name);
        if (tracker != null) {
            return tracker;
        }

        BackgroundWorker worker = new BackgroundWorker(name);
        tracker = new Tracker(worker);
        tracker.init(ctx);
        trackers.put(name, tracker);
        return tracker;
    }

    public static void release(String name) {
        Tracker tracker = trackers.remove(name);
        if (tracker != null) {
            tracker.release();
        }
    }

    public static Tracker find(String name) {
        return trackers.get(name);
    }

    public static boolean enabled = true;
}
