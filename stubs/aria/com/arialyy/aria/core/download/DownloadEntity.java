// Stand-in for Aria's download record (com.arialyy.aria 3.x API): one URL and the file it goes to.
package com.arialyy.aria.core.download;

import com.arialyy.aria.core.inf.AbsNormalEntity;

public class DownloadEntity extends AbsNormalEntity {

    public String downloadPath;
    int taskType = 1;

    public DownloadEntity(String url) {
        this.url = url;
    }

    @Override
    public int getTaskType() {
        return taskType;
    }
}
