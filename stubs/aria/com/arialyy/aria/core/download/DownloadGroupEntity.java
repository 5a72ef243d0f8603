// Stand-in for Aria's group download record (com.arialyy.aria 3.x API): several URLs saved into
// one folder under the given sub-file names.
package com.arialyy.aria.core.download;

import com.arialyy.aria.core.inf.AbsEntity;

import java.util.ArrayList;
import java.util.List;

public class DownloadGroupEntity extends AbsEntity {

    public final List<String> urls;
    public List<String> subFileNames = new ArrayList<>();
    public String dirPath;
    public String groupAlias;

    public DownloadGroupEntity(List<String> urls) {
        this.urls = new ArrayList<>(urls);
    }

    @Override
    public int getTaskType() {
        return 2;
    }

    @Override
    public String getKey() {
        return groupAlias != null ? groupAlias : urls.toString();
    }
}
