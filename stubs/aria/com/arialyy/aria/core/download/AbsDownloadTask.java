// Stand-in for Aria's task base (com.arialyy.aria 3.x API): runs on DownloadReceiver's pool,
// fetches URLs with HttpURLConnection (Range to resume a stopped file) and reports each step to the
// registered listener proxies.
package com.arialyy.aria.core.download;

import com.arialyy.aria.core.inf.AbsEntity;
import com.arialyy.aria.util.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

abstract class AbsDownloadTask<ENTITY extends AbsEntity> implements Runnable {

    static final int PRE = 1, START = 2, RESUME = 3, RUNNING = 4, STOP = 5, CANCEL = 6, FAIL = 7, COMPLETE = 8;
    /**
     * Progress is reported at most once a second, and the interval is fixed in this stub, while
     * Aria reads the progress interval from its configuration.
     */
    private static final long RUNNING_INTERVAL = 1000;

    final ENTITY entity;
    /** 0 while running; AbsEntity.STATE_STOP or STATE_CANCEL once asked to end. */
    volatile int endState;
    /** On cancel, whether the files written so far are deleted. */
    volatile boolean removeFile;
    private long lastRunning;

    AbsDownloadTask(ENTITY entity) {
        this.entity = entity;
    }

    public ENTITY getEntity() {
        return entity;
    }

    public String getKey() {
        return entity.getKey();
    }

    public int getPercent() {
        return entity.getPercent();
    }

    public String getConvertCurrentProgress() {
        return CommonUtil.formatFileSize(entity.currentProgress);
    }

    public String getConvertFileSize() {
        return CommonUtil.formatFileSize(entity.fileSize);
    }

    public boolean isComplete() {
        return entity.state == AbsEntity.STATE_COMPLETE;
    }

    public abstract String getTaskName();

    /** Downloads everything; returns false if stopped or cancelled on the way. */
    abstract boolean download(boolean resume) throws Exception;

    /** Files written by this task, deleted on cancel. */
    abstract File[] files();

    @Override
    public void run() {
        // Resume depends only on this entity's state and progress held in memory, while Aria can
        // also restore them from its saved task records.
        boolean resume = entity.state == AbsEntity.STATE_STOP && entity.currentProgress > 0;
        entity.state = AbsEntity.STATE_PRE;
        DownloadReceiver.dispatch(this, PRE, null);
        entity.state = AbsEntity.STATE_RUNNING;
        DownloadReceiver.dispatch(this, resume ? RESUME : START, null);
        try {
            if (download(resume)) {
                entity.state = AbsEntity.STATE_COMPLETE;
                DownloadReceiver.dispatch(this, COMPLETE, null);
            } else if (endState == AbsEntity.STATE_CANCEL) {
                if (removeFile) {
                    for (File f : files()) {
                        f.delete();
                    }
                }
                entity.state = AbsEntity.STATE_CANCEL;
                DownloadReceiver.dispatch(this, CANCEL, null);
            } else {
                entity.state = AbsEntity.STATE_STOP;
                DownloadReceiver.dispatch(this, STOP, null);
            }
        } catch (Exception e) {
            entity.state = AbsEntity.STATE_FAIL;
            DownloadReceiver.dispatch(this, FAIL, e);
        } finally {
            DownloadReceiver.finished(this);
        }
    }

    /**
     * Appends url to file from offset (0: from the start). Adds to entity.currentProgress; when
     * sizeKnown is false it also grows entity.fileSize by the announced length.
     */
    boolean fetch(String url, File file, long offset, boolean sizeKnown) throws IOException {
        // Each file comes over a single connection in this stub, while Aria can split one file
        // across several download threads.
        URLConnection connection = new URL(url).openConnection();
        if (offset > 0) {
            connection.setRequestProperty("Range", "bytes=" + offset + "-");
        }
        if (connection instanceof HttpURLConnection) {
            int code = ((HttpURLConnection) connection).getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            if (offset > 0 && code != HttpURLConnection.HTTP_PARTIAL) {
                entity.currentProgress -= offset;
                offset = 0;
            }
        }
        if (!sizeKnown) {
            long length = connection.getContentLength();
            entity.fileSize = length < 0 ? -1 : offset + length;
        }
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        InputStream in = connection.getInputStream();
        FileOutputStream out = new FileOutputStream(file, offset > 0);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (endState != 0) {
                    return false;
                }
                out.write(buffer, 0, n);
                entity.currentProgress += n;
                long now = System.currentTimeMillis();
                if (now - lastRunning >= RUNNING_INTERVAL) {
                    lastRunning = now;
                    DownloadReceiver.dispatch(this, RUNNING, null);
                }
            }
            return true;
        } finally {
            out.close();
            in.close();
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }
}
