/*
 * Parses a mode name by exact spelling; unknown or null names give RECORDER.
 */
package com.aliyun.common.project;

public enum UIMode {
    RECORDER,
    EDITOR,
    Live,
    Photo;

    public static UIMode create(String string) {
        try {
            return UIMode.valueOf(string);
        } catch (Throwable t) {
            return RECORDER;
        }
    }
}
