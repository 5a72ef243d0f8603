/*
 * Forwards download-task events from the Aria scheduler to a PostInfoActivity. setListener stores
 * the activity, and each callback calls the matching activity method with the task. setListener
 * must run before any event arrives, because every callback uses obj.
 */
package com.example.oceanpowerchemical.activity;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

public final class PostInfoActivity$$DownloadListenerProxy extends AbsSchedulerListener<DownloadTask, AbsNormalEntity> {

    public PostInfoActivity obj;

    @Override
    public void setListener(Object object) {
      // The cast fails unless the object passed in is a PostInfoActivity.
      obj = (PostInfoActivity) object;
    }

    @Override
    public void onTaskRunning(DownloadTask task) {
        obj.running(task);
    }

    @Override
    public void onTaskComplete(DownloadTask task) {
        obj.taskComplete(task);
    }

    @Override
    public void onPre(DownloadTask task) {
        obj.onPre(task);
    }

    @Override
    public void onTaskCancel(DownloadTask task) {
        obj.taskCancel(task);
    }

    @Override
    public void onTaskFail(DownloadTask task, Exception e) {
        // The exception is not passed on; taskFail receives only the task.
        obj.taskFail(task);
    }

    @Override
    public void onTaskStart(DownloadTask task) {
        obj.taskStart(task);
    }

    @Override
    public void onTaskResume(DownloadTask task) {
        obj.taskResume(task);
    }

    @Override
    public void onTaskStop(DownloadTask task) {
        obj.taskStop(task);
    }

    @Override
    public void onWait(DownloadTask task) {
        obj.onWait(task);
    }

}
