// Stand-in for PercentSmoothHandler's SmoothHandler: moves the target's percent towards a goal in
// small steps on the main looper (default 300 ms); commitPercent cancels a running animation when
// the target's percent is set directly to something else.
package cn.dreamtobe.percentsmoothhandler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class SmoothHandler extends Handler {
    private static final int STEP_MS = 16;
    private static final long DEFAULT_DURATION = 300;
    private final WeakReference<ISmoothTarget> targetRef;
    private float goal;
    private float step;
    private float current;
    private boolean internal;

    public SmoothHandler(WeakReference<ISmoothTarget> targetRef) {
        super(Looper.getMainLooper());
        this.targetRef = targetRef;
    }

    public void loopSmooth(float percent) {
        loopSmooth(percent, DEFAULT_DURATION);
    }

    public void loopSmooth(float percent, long durationMillis) {
        ISmoothTarget target = targetRef.get();
        if (target == null) {
            return;
        }
        removeMessages(0);
        goal = Math.max(0f, Math.min(1f, percent));
        int steps = (int) Math.max(1, durationMillis / STEP_MS);
        current = target.getPercent();
        step = (goal - current) / steps;
        sendEmptyMessage(0);
    }

    /** Called by the target when its percent is set; an outside change stops the animation. */
    public void commitPercent(float percent) {
        if (!internal) {
            removeMessages(0);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        ISmoothTarget target = targetRef.get();
        if (target == null) {
            return;
        }
        current += step;
        boolean done = step == 0 || (step > 0 ? current >= goal : current <= goal);
        internal = true;
        target.setPercent(done ? goal : current);
        internal = false;
        if (!done) {
            sendEmptyMessageDelayed(0, STEP_MS);
        }
    }
}
