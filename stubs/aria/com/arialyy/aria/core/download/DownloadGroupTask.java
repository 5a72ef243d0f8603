// Stand-in for Aria's group download task (com.arialyy.aria 3.x API): fetches the group's URLs one
// after the other into its folder; a stopped group starts its files again from the first.
package com.arialyy.aria.core.download;

import android.net.Uri;

import java.io.File;

public class DownloadGroupTask extends AbsDownloadTask<DownloadGroupEntity> {

    DownloadGroupTask(DownloadGroupEntity entity) {
        super(entity);
    }

    @Override
    public String getTaskName() {
        return entity.groupAlias;
    }

    @Override
    boolean download(boolean resume) throws Exception {
        entity.currentProgress = 0;
        entity.fileSize = -1;
        File[] files = files();
        for (int i = 0; i < files.length; i++) {
            long before = entity.currentProgress;
            if (!fetch(entity.urls.get(i), files[i], 0, true)) {
                return false;
            }
            entity.currentProgress = before + files[i].length();
        }
        entity.fileSize = entity.currentProgress;
        return true;
    }

    @Override
    File[] files() {
        File[] files = new File[entity.urls.size()];
        for (int i = 0; i < files.length; i++) {
            String name = i < entity.subFileNames.size() ? entity.subFileNames.get(i)
                    : Uri.parse(entity.urls.get(i)).getLastPathSegment();
            files[i] = new File(entity.dirPath, name);
        }
        return files;
    }
}
