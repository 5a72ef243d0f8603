// Stand-in for Aria's FTP download target (com.arialyy.aria 3.x API): the URL is fetched through
// URLConnection like any other; the charset only matters for FTP file names, which are not listed.
package com.arialyy.aria.core.download;

public class FtpDownloadTarget extends DownloadTarget {

    FtpDownloadTarget(DownloadEntity entity) {
        super(entity);
        entity.taskType = 3;
    }

    public FtpDownloadTarget charSet(String charSet) {
        return this;
    }
}
