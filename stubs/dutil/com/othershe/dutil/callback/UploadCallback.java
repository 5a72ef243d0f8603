// Stand-in for DUtil's upload callback (com.othershe.dutil), as UploadProgressHandler calls it.
package com.othershe.dutil.callback;

public interface UploadCallback {

    void onStart();

    void onProgress(long currentSize, long totalSize, float progress);

    void onFinish(String response);

    void onError(String error);
}
