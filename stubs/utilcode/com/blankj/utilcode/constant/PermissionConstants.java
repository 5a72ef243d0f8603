// Stand-in for utilcode's PermissionConstants: Android permission group names PermissionUtils expands.
package com.blankj.utilcode.constant;

public final class PermissionConstants {
    public static final String CAMERA = "android.permission-group.CAMERA";
    public static final String STORAGE = "android.permission-group.STORAGE";
    public static final String PHONE = "android.permission-group.PHONE";

    private PermissionConstants() {
    }
}
