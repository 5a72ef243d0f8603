// Stand-in for utilcode's PermissionUtils: expands permission groups, and asks the user for the ones not
// yet granted through a headless fragment on the top activity; the callback hears granted or denied.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;

import com.blankj.utilcode.constant.PermissionConstants;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class PermissionUtils {

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }

    private final Set<String> permissions = new LinkedHashSet<>();
    private SimpleCallback simpleCallback;
    private FullCallback fullCallback;

    private PermissionUtils(String... permissionsOrGroups) {
        for (String p : permissionsOrGroups) {
            if (PermissionConstants.STORAGE.equals(p)) {
                permissions.add("android.permission.READ_EXTERNAL_STORAGE");
                permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
            } else if (PermissionConstants.CAMERA.equals(p)) {
                permissions.add("android.permission.CAMERA");
            } else if (PermissionConstants.PHONE.equals(p)) {
                // PHONE gives two permissions here, while utilcode's phone group also holds the
                // call-log, voicemail, SIP and outgoing-call permissions.
                permissions.add("android.permission.READ_PHONE_STATE");
                permissions.add("android.permission.CALL_PHONE");
            } else {
                // Any name that is not a group is kept as given, whereas utilcode drops
                // permissions the app's manifest does not declare.
                permissions.add(p);
            }
        }
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils callback(SimpleCallback callback) {
        simpleCallback = callback;
        return this;
    }

    public PermissionUtils callback(FullCallback callback) {
        fullCallback = callback;
        return this;
    }

    public void request() {
        List<String> granted = new ArrayList<>();
        List<String> toAsk = new ArrayList<>();
        for (String p : permissions) {
            if (Build.VERSION.SDK_INT < 23
                    || Utils.getApp().checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED) {
                granted.add(p);
            } else {
                toAsk.add(p);
            }
        }
        Activity activity = Utils.topActivity();
        // With no live activity, the permissions not yet granted are reported as denied without
        // asking, whereas utilcode asks through its own transparent activity started from the
        // application.
        if (toAsk.isEmpty() || activity == null) {
            deliver(granted, new ArrayList<String>(), toAsk);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.owner = this;
        fragment.granted = granted;
        fragment.toAsk = toAsk.toArray(new String[0]);
        activity.getFragmentManager().beginTransaction().add(fragment, "PermissionUtils").commitAllowingStateLoss();
    }

    void deliver(List<String> granted, List<String> deniedForever, List<String> denied) {
        if (simpleCallback != null) {
            if (denied.isEmpty()) {
                simpleCallback.onGranted();
            } else {
                simpleCallback.onDenied();
            }
        }
        if (fullCallback != null) {
            if (denied.isEmpty()) {
                fullCallback.onGranted(granted);
            } else {
                fullCallback.onDenied(deniedForever, denied);
            }
        }
    }

    /** Asks once when added, reports the answer and removes itself. */
    public static class RequestFragment extends Fragment {
        PermissionUtils owner;
        List<String> granted;
        String[] toAsk;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (owner == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(toAsk, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            List<String> denied = new ArrayList<>();
            List<String> deniedForever = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                if (results[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(names[i]);
                } else {
                    denied.add(names[i]);
                    if (!shouldShowRequestPermissionRationale(names[i])) {
                        deniedForever.add(names[i]);
                    }
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            owner.deliver(granted, deniedForever, denied);
        }
    }
}
