// Stand-in for Aria's task record (com.arialyy.aria, the 3.x API the app and its checked-in
// listener proxies were built against): state, size and progress of one task.
package com.arialyy.aria.core.inf;

public abstract class AbsEntity {

    public static final int STATE_OTHER = -1;
    public static final int STATE_FAIL = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_STOP = 2;
    public static final int STATE_WAIT = 3;
    public static final int STATE_RUNNING = 4;
    public static final int STATE_PRE = 5;
    public static final int STATE_POST_PRE = 6;
    public static final int STATE_CANCEL = 7;

    public volatile int state = STATE_WAIT;
    public volatile long currentProgress;
    /** Bytes in all; -1 while unknown. */
    public volatile long fileSize = -1;

    /** 1 plain download, 2 group download, 3 FTP download. */
    public abstract int getTaskType();

    public abstract String getKey();

    public int getState() {
        return state;
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getPercent() {
        return fileSize > 0 ? (int) (currentProgress * 100 / fileSize) : 0;
    }
}
