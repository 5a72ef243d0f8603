/*
 * Background task that deletes each given path that still exists; failed deletions are ignored and
 * it returns null.
 */
package com.aliyun.recorder;

import android.os.AsyncTask;

import java.io.File;

public class DeleteFilesTask extends AsyncTask {
    public final String[] paths;
    public final ClipManager clipManager;

    public DeleteFilesTask(ClipManager clipManager2, String[] strings) {
        clipManager = clipManager2;
        paths = strings;
    }

    @Override
    public Object doInBackground(Object... objects) {
        for (String path : paths) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
        return null;
    }
}
