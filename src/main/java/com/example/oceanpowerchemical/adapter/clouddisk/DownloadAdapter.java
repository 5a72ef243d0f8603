/*
 * Binds download tasks held as AbsEntity in the parent's mData. The full bind sets the file name,
 * the extension label and a hidden delete button, then calls the payload bind, which sets the
 * progress bar and the status text. updateState and setProgress locate a row by the entity's key
 * and put the new entity in its place, so a fresh object for the same task updates the existing
 * row. Updates for keys not in the list are ignored.
 */
package com.example.oceanpowerchemical.adapter.clouddisk;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.arialyy.aria.core.inf.AbsEntity;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.widget.HorizontalProgressBarWithNumber;

import java.io.File;
import java.util.List;

/**
 * Download queue rows (item_upload_layout): file name, type, progress and state of each task.
 * The queue screen passes task updates in through updateState and setProgress.
 */
public class DownloadAdapter extends AbsRVAdapter<AbsEntity, AbsHolder> {

    public DownloadAdapter(Context context, List<AbsEntity> data) {
        super(context, data);
    }

    @Override
    public AbsHolder getViewHolder(View view, int viewType) {
        return new AbsHolder(view);
    }

    @Override
    public int setLayoutId(int viewType) {
        return R.layout.item_upload_layout;
    }

    @Override
    public void bindData(AbsHolder holder, int position, AbsEntity item) {
        // Keeps only the last path segment: the key "/sdcard/dl/report.pdf" gives "report.pdf".
        String name = new File(item.getKey()).getName();
        ((TextView) holder.findViewById(R.id.tv_name)).setText(name);
        ((TextView) holder.findViewById(R.id.tv_type_icon)).setText(FileUtils.getEndType(name));
        // Delete is hidden for every download row.
        holder.findViewById(R.id.tv_delete).setVisibility(View.GONE);
        // A null payload makes the full bind reuse the progress and status code.
        bindData(holder, position, item, null);
    }

    @Override
    public void bindData(AbsHolder holder, int position, AbsEntity item, List<Object> payloads) {
        ((HorizontalProgressBarWithNumber) holder.findViewById(R.id.progressBar)).setProgress(item.getPercent());
        TextView status = holder.findViewById(R.id.tv_status);
        // States outside the listed ones give empty text.
        status.setText(stateText(item.getState()));
    }

    /**
     * Aria task states: 4 running, 1 complete, 2 stopped, 3/5/6 waiting, 0 failed.
     */
    public static String stateText(int state) {
        switch (state) {
            case 4:
                return "下载中";
            case 1:
                return "已完成";
            case 2:
                return "已暂停";
            case 3:
            case 5:
            case 6:
                return "等待中";
            case 0:
                return "下载失败";
            default:
                return "";
        }
    }

    public void updateState(AbsEntity entity) {
        int position = indexOf(entity);
        if (position >= 0) {
            // The entity is replaced, not only notified, so the rebind reads the new object's
            // values.
            mData.set(position, entity);
            notifyItemChanged(position);
        }
    }

    public void setProgress(AbsEntity entity) {
        int position = indexOf(entity);
        if (position >= 0) {
            mData.set(position, entity);
            // Unlike updateState, the entity goes along as a payload, so RecyclerView hands it to
            // the rebind in the payload list instead of as a full change.
            notifyItemChanged(position, entity);
        }
    }

    private int indexOf(AbsEntity entity) {
        for (int i = 0; i < mData.size(); i++) {
            // The match is by key rather than by object identity, with a linear scan.
            if (mData.get(i).getKey().equals(entity.getKey())) {
                return i;
            }
        }
        return -1;
    }
}
