/*
 * Forwards Aria download scheduler callbacks for `ReceiveResumeActivity` to the matching annotated
 * methods on that activity. `setListener` stores the target, and each override then makes one call
 * on it. `onTaskFail` passes only the task, so the exception is dropped. Calls made before
 * `setListener` find `obj` null.
 */
package com.example.oceanpowerchemical.activity;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

public final class ReceiveResumeActivity$$DownloadListenerProxy
    extends AbsSchedulerListener<DownloadTask, AbsNormalEntity> {
  public ReceiveResumeActivity obj;

  @Override public void onTaskRunning(DownloadTask task) {
    obj.running(task);
  }

  @Override public void onTaskComplete(DownloadTask task) {
    obj.taskComplete(task);
  }

  @Override public void onPre(DownloadTask task) {
    obj.onPre(task);
  }

  @Override public void onTaskCancel(DownloadTask task) {
    obj.taskCancel(task);
  }

  @Override public void onTaskFail(DownloadTask task, Exception e) {
    obj.taskFail(task);
  }

  @Override public void onTaskStart(DownloadTask task) {
    obj.taskStart(task);
  }

  @Override public void onTaskResume(DownloadTask task) {
    obj.taskResume(task);
  }

  @Override public void onTaskStop(DownloadTask task) {
    obj.taskStop(task);
  }

  @Override public void onWait(DownloadTask task) {
    obj.onWait(task);
  }

  /**
   * The cast ties this proxy to `ReceiveResumeActivity`; any other listener object throws
   * `ClassCastException` here.
   */
  @Override public void setListener(Object obj) {
      this.obj = (ReceiveResumeActivity) obj;
  }
}
