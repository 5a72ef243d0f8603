/*
 * Lists every Aria download task, lets one button start or pause them all, and keeps the rows
 * current from Aria callbacks. onCreateView binds the views and calls init. init registers this
 * fragment with Aria, copies Aria's total task list into mData and attaches a DownloadAdapter
 * built over mData. reLoad rebuilds the list and adapter in the same way. Aria reaches the
 * annotated callbacks through the listener proxies, and each callback hands the changed entity to
 * the adapter, either as a state change or, for running events, as progress. onDestroy unregisters
 * the fragment so no more callbacks arrive.
 */
package com.example.oceanpowerchemical.fragment.clouddisk;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.arialyy.annotations.Download;
import com.arialyy.annotations.DownloadGroup;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.DownloadGroupEntity;
import com.arialyy.aria.core.download.DownloadGroupTask;
import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.inf.AbsEntity;
import com.arialyy.aria.util.ALog;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.clouddisk.DownloadAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表
 */

public class DownLoadFragment extends BaseFragment {
    public static String TAG = "DownLoadFragment";
    @BindView(R.id.rv_list)
    public RecyclerView mList;
    @BindView(R.id.tv_restart)
    public TextView tv_restart;
    @BindView(R.id.ll_btn)
    public RelativeLayout ll_btn;

    /**
     * Holds the rows shown and acted on. It is filled only by init and reLoad, and startOrstopAll
     * iterates over it.
     */
    public List<AbsEntity> mData = new ArrayList<>();
    public DownloadAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because no parent is passed, the root's layout parameters are not taken from the
        // container.
        View view = inflater.inflate(R.layout.fragment_download_layout, null);
        ButterKnife.bind(this, view);
        init();
        return view;
    }



    public void init() {
        // Registration comes before the task list is read, so Aria can deliver events to the
        // annotated callbacks below.
        Aria.download(this).register();

        List<AbsEntity> data = Aria.download(this).getTotalTaskList();
        if (data != null && !data.isEmpty()) {
            mData.addAll(data);
        }
        // The adapter is created from mData, and the state and progress callbacks pass it the
        // entities to show.
        mAdapter = new DownloadAdapter(getActivity(), mData);
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList.setAdapter(mAdapter);

        // The start/pause bar is shown only when there is at least one task and is hidden on an
        // empty list.
        if (mData.size()>0){
            ll_btn.setVisibility(View.VISIBLE);
        }else {
            ll_btn.setVisibility(View.GONE);
        }
        // Each click bumps flag and sets the label from its parity. The first click makes flag 1,
        // so the label reads 全部开始. The second makes it 2, so the label reads 全部暂停. startOrstopAll
        // runs on every click either way.
        tv_restart.setOnClickListener(v -> {
            flag++;
            if (flag % 2 == 0) {
                tv_restart.setText("全部暂停");
                tv_restart.setTextColor(getResources().getColor(R.color.main_gold));
            } else {
                tv_restart.setText("全部开始");
                tv_restart.setTextColor(getResources().getColor(R.color.main_blue));
            }
            startOrstopAll();
        });
    }

    @Override
    public void reLoad(int pager) {
        // The pager argument is not used; the list is always reloaded in full.
        CINAPP.getInstance().logE("下载列表", CINAPP.getInstance().getmPosition()+"");
        // mData is cleared before it is refilled, so rows from earlier loads are not duplicated.
        mData.clear();
        List<AbsEntity> data = Aria.download(this).getTotalTaskList();
        if (data != null && !data.isEmpty()) {
            mData.addAll(data);
        }
        // A new adapter and layout manager are attached on every reload instead of reusing the
        // ones made by init.
        mAdapter = new DownloadAdapter(getActivity(), mData);
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList.setAdapter(mAdapter);

        if (mData.size()>0){
            ll_btn.setVisibility(View.VISIBLE);
        }else {
            ll_btn.setVisibility(View.GONE);
        }
    }

    /**
     * Counts clicks on tv_restart. Only its parity is used, to choose the button's label and
     * color.
     */
    public int flag = 0;


    /**
     * 控制全部停止和开始
     */
    public void startOrstopAll(){
        // The button label plays no part here: each entity is started or stopped only according to
        // its own state as stored in mData. States not listed below are left alone.
        for (AbsEntity entity : mData) {
            int state = entity.getState();
            // state 4 is a running task, which gets stopped; the other listed states get started
            if (state == -1||
                    state == 0||
                    state == 5||
                    state == 6
            ) {

                start(entity);

            } else if (state == 4) {
                stop(entity);
            }else if (state == 2
            || state == 3){
                start(entity);
            }
        }
    }



    /**
     * Picks the Aria loader from the task type: 1 uses load, 2 uses loadGroup, 3 uses loadFtp with
     * the GBK charset. Any other type does nothing. The cast has to match the type, or it throws
     * ClassCastException.
     */
    private void stop(AbsEntity entity) {
        switch (entity.getTaskType()) {
            case 1:
                Aria.download(this)
                        .load((DownloadEntity) entity)
                        .stop();
                break;
            case 2:
                Aria.download(this)
                        .loadGroup((DownloadGroupEntity) entity)
                        .stop();
                break;
            case 3:
                Aria.download(this)
                        .loadFtp((DownloadEntity) entity)
                        .charSet("GBK")
                        .stop();
                break;
        }
    }

    /**
     * Uses the same type dispatch as stop, so types 1, 2 and 3 map to the same loaders and a task
     * of any other type is never started.
     */
    private void start(AbsEntity entity) {
        switch (entity.getTaskType()) {
            case 1:
                Aria.download(this)
                        .load((DownloadEntity) entity)
                        .start();
                break;
            case 2:
                Aria.download(this)
                        .loadGroup((DownloadGroupEntity) entity)
                        .start();
                break;
            case 3:
                Aria.download(this)
                        .loadFtp((DownloadEntity) entity)
                        .charSet("GBK")
                        .start();
                break;
        }
    }

    /**
     * Every single-task state callback below passes the entity to updateState, so the row shows
     * Aria's latest state for that task.
     */
    @Download.onPre
    public void onPre(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    @Download.onWait
    public void onWait(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    @Download.onTaskStart
    public void taskStart(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    @Download.onTaskResume
    public void taskResume(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    @Download.onTaskStop
    public void taskStop(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    @Download.onTaskCancel
    public void taskCancel(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    @Download.onTaskFail
    public void taskFail(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    @Download.onTaskComplete
    public void taskComplete(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    /**
     * Running events carry progress, so they go to setProgress instead of updateState.
     */
    @Download.onTaskRunning
    public void taskRunning(DownloadTask task) {
        mAdapter.setProgress(task.getEntity());
    }

    ///////////////// 组合任务回调

    @DownloadGroup.onPre
    public void onGroupPre(DownloadGroupTask task) {
        mAdapter.updateState(task.getEntity());
    }

    @DownloadGroup.onTaskStart
    public void groupTaskStart(DownloadGroupTask task) {
        mAdapter.updateState(task.getEntity());
    }

    @DownloadGroup.onWait
    public void groupTaskWait(DownloadGroupTask task) {
        ALog.d(TAG, String.format("group【%s】wait---", task.getTaskName()));
        mAdapter.updateState(task.getEntity());
    }

    @DownloadGroup.onTaskResume
    public void groupTaskResume(DownloadGroupTask task) {
        mAdapter.updateState(task.getEntity());
    }

    @DownloadGroup.onTaskStop
    public void groupTaskStop(DownloadGroupTask task) {
        ALog.d(TAG, String.format("group【%s】stop", task.getTaskName()));
        mAdapter.updateState(task.getEntity());
    }

    @DownloadGroup.onTaskCancel
    public void groupTaskCancel(DownloadGroupTask task) {
        mAdapter.updateState(task.getEntity());
    }

    /**
     * Unlike the other callbacks, this one checks for a null task before logging and updating.
     */
    @DownloadGroup.onTaskFail
    public void groupTaskFail(DownloadGroupTask task) {
        if (task != null) {
            ALog.d(TAG, String.format("group【%s】fail", task.getTaskName()));
            mAdapter.updateState(task.getEntity());
        }
    }

    @DownloadGroup.onTaskComplete
    public void groupTaskComplete(DownloadGroupTask task) {
        mAdapter.updateState(task.getEntity());
    }

    @DownloadGroup.onTaskRunning
    public void groupTaskRunning(DownloadGroupTask task) {
        ALog.d(TAG, String.format("group【%s】running", task.getTaskName()));
        // Group progress goes to setProgress, the same as for single tasks.
        mAdapter.setProgress(task.getEntity());
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy so Aria stops calling back into this fragment and its
        // adapter.
        Aria.download(this).unRegister();
    }




}
