/*
 * Passes Aria's group download scheduler events on to a DownLoadFragment. setListener must run
 * first, because it casts the supplied object to DownLoadFragment and stores it in obj. Each
 * callback then calls that fragment's matching group method with the task. A call made before
 * setListener would dereference a null obj.
 */
package com.example.oceanpowerchemical.fragment.clouddisk;

import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.DownloadGroupTask;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

public final class DownLoadFragment$$DownloadGroupListenerProxy extends AbsSchedulerListener<DownloadGroupTask, DownloadEntity>  {
  public DownLoadFragment obj;

  public void setListener(Object obj) {
    this.obj = (DownLoadFragment) obj;
  }

  public void onPre(DownloadGroupTask task) {
    obj.onGroupPre( task );
  }

  public void onTaskCancel(DownloadGroupTask task) {
    obj.groupTaskCancel( task );
  }

  public void onTaskRunning(DownloadGroupTask task) {
    obj.groupTaskRunning( task );
  }

  /**
   * Only the task is forwarded; the exception Aria reports is not passed to the fragment.
   */
  public void onTaskFail(DownloadGroupTask task, Exception e) {
    obj.groupTaskFail( task );
  }

  public void onTaskComplete(DownloadGroupTask task) {
    obj.groupTaskComplete( task );
  }

  public void onTaskStop(DownloadGroupTask task) {
    obj.groupTaskStop( task );
  }

  public void onWait(DownloadGroupTask task) {
    obj.groupTaskWait( task );
  }

  public void onTaskStart(DownloadGroupTask task) {
    obj.groupTaskStart( task );
  }

  public void onTaskResume(DownloadGroupTask task) {
    obj.groupTaskResume( task );
  }
}
