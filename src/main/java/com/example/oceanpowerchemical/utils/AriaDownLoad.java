/*
 * Wraps one registration with the download library and routes its task events to one of five
 * activities. The constructor registers this object's annotated handlers and casts the Context
 * into the activity field picked by activityType 1 to 5. Each handler switches on the same number
 * to call setIsDownload, changeprogress or notifyData on that activity. start stores the URL that
 * stop and cancel load the task by, and unRegister ends the registration made in the constructor.
 */
package com.example.oceanpowerchemical.utils;

import android.content.Context;

import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.util.CommonUtil;
import com.example.oceanpowerchemical.activity.MyFujianActivity;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.ReceiveResumeActivity;
import com.example.oceanpowerchemical.activity.ResumeBuyRecordActivity;
import com.example.oceanpowerchemical.activity.TalentDetailActivity;

import java.io.File;

public class AriaDownLoad {
    public String TAG = "AriaDownLoad";
    public Context mContext;
    /**
     * Picks the single activity field that is filled and used. Values outside 1 to 5 leave every
     * field null, and every handler then does nothing.
     */
    public int activityType;
    public String mUrl;

    public ReceiveResumeActivity receiveResumeActivity;
    public PostInfoActivity postInfoActivity;
    public MyFujianActivity myFujianActivity;
    public TalentDetailActivity talentDetailActivity;
    public ResumeBuyRecordActivity resumeBuyRecordActivity;
    public AriaDownLoad(Context context, int activityType) {
        //注册遍历，注册当前类所有被@Download注解的方法
        Aria.download(this).register();
        this.mContext = context;
        this.activityType = activityType;
        // The Context must be the activity class matching the number; otherwise the cast throws
        // ClassCastException here rather than in a later callback.
        switch (activityType){
            case 1:
                myFujianActivity = (MyFujianActivity) mContext;
                break;
            case  2:
                postInfoActivity = (PostInfoActivity) mContext;
                break;
            case  3:
                receiveResumeActivity = (ReceiveResumeActivity) mContext;
                break;
            case  4:
                talentDetailActivity = (TalentDetailActivity) mContext;
                break;
            case  5:
                resumeBuyRecordActivity = (ResumeBuyRecordActivity) mContext;
                break;
        }
    }


    @Download.onPre public void onPre(DownloadTask task) {
    }

    /**
     * Marks the activity as downloading; taskFail and taskComplete clear the flag again.
     */
    @Download.onTaskStart public void taskStart(DownloadTask task) {
        switch (activityType){
            case 1:
                myFujianActivity.setIsDownload(true);
                break;
            case  2:
                postInfoActivity.setIsDownload(true);
                break;
            case  3:
                receiveResumeActivity.setIsDownload(true);
                break;
            case  4:
                talentDetailActivity.setIsDownload(true);
                break;
            case  5:
                resumeBuyRecordActivity.setIsDownload(true);
                break;
        }
    }


    @Download.onTaskRunning public void running(DownloadTask task) {
        switch (activityType){
            case 1:

                // Types 1 and 2 also receive the task key; the other three get only the percent
                // and the formatted current and total sizes.
                myFujianActivity.changeprogress(task.getPercent(), task.getConvertCurrentProgress(), task.getConvertFileSize(), task.getKey());

                break;
            case  2:

                postInfoActivity.changeprogress(task.getPercent(), task.getConvertCurrentProgress(), task.getConvertFileSize(), task.getKey());

                break;
            case  3:

                receiveResumeActivity.changeprogress(task.getPercent(), task.getConvertCurrentProgress(), task.getConvertFileSize());

                break;
            case  4:

                talentDetailActivity.changeprogress(task.getPercent(), task.getConvertCurrentProgress(), task.getConvertFileSize());

                break;
            case  5:

                resumeBuyRecordActivity.changeprogress(task.getPercent(), task.getConvertCurrentProgress(), task.getConvertFileSize());

                break;
        }
    }

    @Download.onTaskStop public void taskStop(DownloadTask task) {

    }

    @Download.onTaskCancel public void taskCancel(DownloadTask task) {

    }

    @Download.onTaskResume public void taskResume(DownloadTask task) {

    }

    @Download.onTaskFail public void taskFail(DownloadTask task) {
        switch (activityType){
            case 1:
                myFujianActivity.setIsDownload(false);
                break;
            case  2:
                postInfoActivity.setIsDownload(false);
                break;
            case  3:
                receiveResumeActivity.setIsDownload(false);
                break;
            case  4:
                talentDetailActivity.setIsDownload(false);
                break;
            case  5:
                resumeBuyRecordActivity.setIsDownload(false);
                break;
        }
    }

    @Download.onTaskComplete
    public void taskComplete(DownloadTask task) {
        // Only a task that reports itself complete updates the screen. The flag is cleared,
        // notifyData gets the saved file path, and progress is set to 100 whatever percent the
        // last running event carried.
        if (task.isComplete()){
            switch (activityType){
                case 1:
                    myFujianActivity.setIsDownload(false);
                    myFujianActivity.notifyData(task.getDownloadPath());
                    myFujianActivity.changeprogress(100, task.getConvertCurrentProgress(), task.getConvertFileSize(), task.getKey());
                    break;
                case  2:
                    postInfoActivity.setIsDownload(false);
                    postInfoActivity.notifyData(task.getDownloadPath());
                    postInfoActivity.changeprogress(100, task.getConvertCurrentProgress(), task.getConvertFileSize(), task.getKey());
                    break;
                case  3:
                    receiveResumeActivity.setIsDownload(false);
                    receiveResumeActivity.notifyData(task.getDownloadPath());
                    receiveResumeActivity.changeprogress(100, task.getConvertCurrentProgress(), task.getConvertFileSize());

                    break;
                case  4:
                    talentDetailActivity.setIsDownload(false);
                    talentDetailActivity.notifyData(task.getDownloadPath());
                    talentDetailActivity.changeprogress(100, task.getConvertCurrentProgress(), task.getConvertFileSize());
                    break;
                case  5:
                    resumeBuyRecordActivity.setIsDownload(false);
                    resumeBuyRecordActivity.notifyData(task.getDownloadPath());
                    resumeBuyRecordActivity.changeprogress(100, task.getConvertCurrentProgress(), task.getConvertFileSize());
                    break;
            }


        }
        String md5Message = "md5Code ==> " + CommonUtil.getFileMD5(new File(task.getDownloadPath()));
    }

    @Download.onWait public void onWait(DownloadTask task) {
    }
    public void start(String mUrl, String mDownloadPath  ) {
        this.mUrl = mUrl;
        // mUrl is stored because stop and cancel load the task by this URL; calling them before
        // start passes null.
        Aria.download(this).load(mUrl).setFilePath(mDownloadPath).resetState().start();
    }
    public void clear(  ) {
        // Acts on every task of this registration, not just the one at mUrl.
        Aria.download(this).removeAllTask(false);
    }
    public void stop(  ) {
        Aria.download(this).load(mUrl).stop();
    }
    public void cancel(  ) {
        Aria.download(this).load(mUrl).cancel();
    }
    public void unRegister(  ) {
        // Pairs with the register call in the constructor; after it, the annotated handlers get no
        // further events.
        Aria.download(this).unRegister();
    }

}
