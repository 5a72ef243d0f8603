// Stand-in for Aria's download target (com.arialyy.aria 3.x API): configures and controls the
// task for one URL.
package com.arialyy.aria.core.download;

import com.arialyy.aria.core.inf.AbsEntity;

import java.io.File;

public class DownloadTarget {

    final DownloadEntity entity;

    DownloadTarget(DownloadEntity entity) {
        this.entity = entity;
    }

    /** The full path of the file to write. */
    public DownloadTarget setFilePath(String filePath) {
        entity.downloadPath = filePath;
        entity.fileName = new File(filePath).getName();
        return this;
    }

    /** Forgets earlier progress, so the next start fetches the whole file again. */
    public DownloadTarget resetState() {
        entity.state = AbsEntity.STATE_WAIT;
        entity.currentProgress = 0;
        entity.fileSize = -1;
        return this;
    }

    public void start() {
        DownloadReceiver.start(new DownloadTask(entity));
    }

    public void stop() {
        DownloadReceiver.end(entity.getKey(), AbsEntity.STATE_STOP);
    }

    public void cancel() {
        DownloadReceiver.end(entity.getKey(), AbsEntity.STATE_CANCEL);
    }
}
