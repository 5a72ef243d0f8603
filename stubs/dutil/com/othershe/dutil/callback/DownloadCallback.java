// Stand-in for DUtil's download callback (com.othershe.dutil): called on the main thread.
package com.othershe.dutil.callback;

import java.io.File;

public interface DownloadCallback {

    void onStart(long currentSize, long totalSize, float progress);

    void onProgress(long currentSize, long totalSize, float progress);

    void onPause();

    void onCancel();

    void onFinish(File file);

    void onWait();

    void onError(String error);
}
