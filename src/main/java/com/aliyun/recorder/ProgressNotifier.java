/*
 * Posted on each duration update, it reports the current clip's duration to the listener and stops
 * recording once the whole project passes its maximum length.
 */
package com.aliyun.recorder;

class ProgressNotifier implements Runnable {
    private final RecorderCallback owner;
    private final long duration;

    public ProgressNotifier(RecorderCallback owner, long duration) {
        this.owner = owner;
        this.duration = duration;
    }

    @Override
    public void run() {
        if (this.owner.recorder.listener != null) {
            this.owner.recorder.listener.onProgress(this.owner.recorder.duration);
        }
        // Pause once the total duration exceeds the maximum recording duration
        if (this.duration > this.owner.recorder.clipProvider.getMaxDuration()) {
            // The recording flag makes the max-duration callback and the pause happen once; it
            // stays false until startEncoding sets it again.
            if (this.owner.recorder.recording) {
                if (this.owner.recorder.listener != null) {
                    this.owner.recorder.listener.onMaxDuration();
                }
                this.owner.recorder.pause();
                this.owner.recorder.recording = false;
            }
        }
    }
}
