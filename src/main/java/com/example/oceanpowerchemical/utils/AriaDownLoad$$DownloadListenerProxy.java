/*
 * Adapter the download library calls: each scheduler callback is forwarded to the matching method
 * of the AriaDownLoad instance set through setListener. setListener must run before any callback,
 * because obj starts out null.
 */
package com.example.oceanpowerchemical.utils;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

public final class AriaDownLoad$$DownloadListenerProxy extends AbsSchedulerListener<DownloadTask, AbsNormalEntity>  {
  public AriaDownLoad obj;

  public void onPre(DownloadTask task) {
    obj.onPre(task);
  }

  public void onTaskStart(DownloadTask task) {
    obj.taskStart(task);
  }

  public void onTaskRunning(DownloadTask task) {
    obj.running(task);
  }

  public void onTaskStop(DownloadTask task) {
    obj.taskStop(task);
  }

  public void onTaskCancel(DownloadTask task) {
    obj.taskCancel(task);
  }

  /**
   * The exception is dropped; taskFail receives only the task.
   */
  public void onTaskFail(DownloadTask task, Exception e) {
    obj.taskFail(task);
  }

  public void onTaskComplete(DownloadTask task) {
    obj.taskComplete(task);
  }

  public void onWait(DownloadTask task) {
    obj.onWait(task);
  }

  /**
   * The cast throws ClassCastException for any other listener type.
   */
  public void setListener(Object obj) {
    this.obj = (AriaDownLoad)obj;
  }

  public void onTaskResume(DownloadTask task) {
    obj.taskResume(task);
  }
}
