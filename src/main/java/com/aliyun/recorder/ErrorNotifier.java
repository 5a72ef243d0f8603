/*
 * Carries a native error code onto the recorder's main-thread handler and hands it to the
 * listener, if one is set.
 */
package com.aliyun.recorder;

class ErrorNotifier implements Runnable {
    private final RecorderCallback owner;
    private final int errorCode;

    public ErrorNotifier(RecorderCallback owner, int errorCode) {
        this.owner = owner;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        if (this.owner.recorder.listener != null) {
            this.owner.recorder.listener.onError(errorCode);
        }
    }
}
