// Stand-in for Aria's scheduler listener (com.arialyy.aria 3.x API): the base of the
// <Host>$$DownloadListenerProxy / $$DownloadGroupListenerProxy classes that forward task events to
// the host's annotated methods. Events come on the main thread.
package com.arialyy.aria.core.scheduler;

public abstract class AbsSchedulerListener<TASK, ENTITY> {

    public void setListener(Object obj) {
    }

    public void onWait(TASK task) {
    }

    public void onPre(TASK task) {
    }

    public void onTaskStart(TASK task) {
    }

    public void onTaskRunning(TASK task) {
    }

    public void onTaskResume(TASK task) {
    }

    public void onTaskStop(TASK task) {
    }

    public void onTaskCancel(TASK task) {
    }

    public void onTaskFail(TASK task, Exception e) {
    }

    public void onTaskComplete(TASK task) {
    }
}
