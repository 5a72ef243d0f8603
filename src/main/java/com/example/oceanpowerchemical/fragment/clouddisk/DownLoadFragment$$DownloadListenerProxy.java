/*
 * Passes Aria's single-task download events on to a DownLoadFragment. setListener must run first,
 * because it casts the supplied object to DownLoadFragment and stores it in obj. Each callback
 * calls the fragment's matching task method with the task.
 */
package com.example.oceanpowerchemical.fragment.clouddisk;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

public final class DownLoadFragment$$DownloadListenerProxy extends AbsSchedulerListener<DownloadTask, AbsNormalEntity>  {
  public DownLoadFragment obj;

  public void setListener(Object obj) {
    this.obj = (DownLoadFragment) obj;
  }

  public void onWait(DownloadTask task) {
    obj.onWait( task );
  }

  public void onPre(DownloadTask task) {
    obj.onPre( task );
  }

  public void onTaskResume(DownloadTask task) {
    obj.taskResume( task );
  }

  public void onTaskStart(DownloadTask task) {
    obj.taskStart( task );
  }

  public void onTaskStop(DownloadTask task) {
    obj.taskStop( task );
  }

  public void onTaskCancel(DownloadTask task) {
    obj.taskCancel( task );
  }

  public void onTaskFail(DownloadTask task, Exception e) {
    // The fragment's taskFail takes only the task, so the reported exception goes no further than
    // here.
    obj.taskFail( task );
  }

  public void onTaskComplete(DownloadTask task) {
    obj.taskComplete( task );
  }

  public void onTaskRunning(DownloadTask task) {
    obj.taskRunning( task );
  }
}
