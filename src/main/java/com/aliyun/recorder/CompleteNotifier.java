/*
 * Posted to the recorder's main-thread handler, tells the listener whether the finished clip was
 * kept and how long it ran, and does nothing when no listener is set.
 */
package com.aliyun.recorder;

class CompleteNotifier implements Runnable {
    private final RecorderCallback owner;
    private final boolean success;

    public CompleteNotifier(RecorderCallback owner, boolean success) {
        this.owner = owner;
        this.success = success;
    }

    @Override
    public void run() {
        if (this.owner.recorder.listener != null) {
            this.owner.recorder.listener.onComplete(success, this.owner.recorder.duration);
        }
    }
}
