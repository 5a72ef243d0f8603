/*
 * Relays download scheduler events for a DownloadTask to a PostInfoNewActivity, with one activity
 * method per event. The activity thus receives the whole download lifecycle without extending the
 * listener base class. setListener must be called before any event arrives, because every relay
 * dereferences obj.
 */
package com.example.oceanpowerchemical.activity;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

public final class PostInfoNewActivity$$DownloadListenerProxy extends AbsSchedulerListener<DownloadTask, AbsNormalEntity> {
  /**
   * Assigned only through setListener and null until then. An event delivered earlier would throw
   * NullPointerException.
   */
  public PostInfoNewActivity obj;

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

  /**
   * The exception is dropped here, so the activity learns only which task failed, not why.
   */
  @Override public void onTaskFail(DownloadTask task, Exception ex) {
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
   * Casts the supplied object without checking it. Anything other than a PostInfoNewActivity
   * throws ClassCastException.
   */
  @Override
  public void setListener(Object obj) {
    this.obj = (PostInfoNewActivity)obj;
  }
}
