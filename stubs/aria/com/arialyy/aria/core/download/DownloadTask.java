// Stand-in for Aria's single download task (com.arialyy.aria 3.x API).
package com.arialyy.aria.core.download;

import java.io.File;

public class DownloadTask extends AbsDownloadTask<DownloadEntity> {

    DownloadTask(DownloadEntity entity) {
        super(entity);
    }

    public String getDownloadPath() {
        return entity.downloadPath;
    }

    @Override
    public String getTaskName() {
        return entity.fileName;
    }

    @Override
    boolean download(boolean resume) throws Exception {
        File file = new File(entity.downloadPath);
        long offset = resume && file.length() == entity.currentProgress ? entity.currentProgress : 0;
        entity.currentProgress = offset;
        if (fetch(entity.url, file, offset, false)) {
            entity.fileSize = entity.currentProgress;
            return true;
        }
        return false;
    }

    @Override
    File[] files() {
        return new File[]{new File(entity.downloadPath)};
    }
}
