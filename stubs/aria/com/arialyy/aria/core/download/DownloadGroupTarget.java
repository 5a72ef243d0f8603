// Stand-in for Aria's group download target (com.arialyy.aria 3.x API).
package com.arialyy.aria.core.download;

import com.arialyy.aria.core.inf.AbsEntity;

import java.util.ArrayList;
import java.util.List;

public class DownloadGroupTarget {

    final DownloadGroupEntity entity;

    DownloadGroupTarget(DownloadGroupEntity entity) {
        this.entity = entity;
    }

    public DownloadGroupTarget setDirPath(String dirPath) {
        entity.dirPath = dirPath;
        return this;
    }

    public DownloadGroupTarget setSubFileName(List<String> subFileNames) {
        entity.subFileNames = new ArrayList<>(subFileNames);
        return this;
    }

    public DownloadGroupTarget setGroupAlias(String alias) {
        entity.groupAlias = alias;
        return this;
    }

    /** The total is learnt while downloading; nothing to ask the server first. */
    public DownloadGroupTarget unknownSize() {
        return this;
    }

    public void start() {
        DownloadReceiver.start(new DownloadGroupTask(entity));
    }

    public void stop() {
        DownloadReceiver.end(entity.getKey(), AbsEntity.STATE_STOP);
    }
}
