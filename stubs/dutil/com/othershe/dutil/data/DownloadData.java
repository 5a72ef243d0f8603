// Stand-in for DUtil's download record (com.othershe.dutil): what to download, where to, and how
// far it got.
package com.othershe.dutil.data;

public class DownloadData {

    private String url;
    private String path;
    private String name;
    private long currentLength;
    private long totalLength;

    public DownloadData(String url, String path, String name) {
        this.url = url;
        this.path = path;
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getCurrentLength() {
        return currentLength;
    }

    public void setCurrentLength(long currentLength) {
        this.currentLength = currentLength;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }
}
