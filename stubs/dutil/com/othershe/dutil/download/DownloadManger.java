// Stand-in for DUtil's download manager (com.othershe.dutil): downloads a URL into
// DownloadData's path/name with HttpURLConnection on the ThreadPool, resumes a partly downloaded
// file with a Range request, records progress in Db, and reports to the callback on the main thread.
package com.othershe.dutil.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.othershe.dutil.callback.DownloadCallback;
import com.othershe.dutil.data.DownloadData;
import com.othershe.dutil.db.Db;
import com.othershe.dutil.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class DownloadManger {

    private static DownloadManger instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, DownloadData> dataMap = new HashMap<>();
    private final Map<String, DownloadCallback> callbackMap = new HashMap<>();

    private DownloadManger(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadManger getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManger(context);
        }
        return instance;
    }

    public synchronized void setOnDownloadCallback(DownloadData data, DownloadCallback callback) {
        dataMap.put(data.getUrl(), data);
        callbackMap.put(data.getUrl(), callback);
    }

    /** Starts the download registered for url by setOnDownloadCallback; nothing else is known about other URLs. */
    public synchronized void start(final String url) {
        final DownloadData data = dataMap.get(url);
        final DownloadCallback callback = callbackMap.get(url);
        if (data == null || callback == null) {
            return;
        }
        ThreadPool.getInstance().getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                download(data, callback);
            }
        });
    }

    /**
     * This stub fetches the file over one HttpURLConnection and only ever calls onStart,
     * onProgress, onFinish and onError. DUtil's own manager also reports pause, cancel and waiting
     * through the onPause, onCancel and onWait methods of the same callback, which never fire
     * here.
     */
    private void download(final DownloadData data, final DownloadCallback callback) {
        final File file = new File(data.getPath(), data.getName());
        HttpURLConnection connection = null;
        try {
            file.getParentFile().mkdirs();
            // Resume only a file the table says is partly downloaded; anything else starts over.
            DownloadData saved = Db.getInstance(context).getData(data.getUrl());
            long done = saved != null && file.exists() && file.length() == saved.getCurrentLength()
                    && saved.getCurrentLength() < saved.getTotalLength() ? file.length() : 0;
            connection = (HttpURLConnection) new URL(data.getUrl()).openConnection();
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            if (code == HttpURLConnection.HTTP_OK) {
                done = 0;
            }
            long length = connection.getContentLength();
            final long total = length < 0 ? -1 : done + length;
            data.setTotalLength(total);
            data.setCurrentLength(done);
            Db.getInstance(context).saveData(data);
            post(callback, true, done, total);

            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(file, done > 0);
            try {
                byte[] buffer = new byte[8192];
                long lastPost = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    if (now - lastPost >= 200) {
                        lastPost = now;
                        data.setCurrentLength(done);
                        Db.getInstance(context).saveData(data);
                        post(callback, false, done, total);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            data.setCurrentLength(done);
            data.setTotalLength(done);
            Db.getInstance(context).saveData(data);
            post(callback, false, done, done);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish(file);
                }
            });
        } catch (final Exception e) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(e.toString());
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void post(final DownloadCallback callback, final boolean start, final long done, final long total) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                float progress = Utils.getPercentage(done, total);
                if (start) {
                    callback.onStart(done, total, progress);
                } else {
                    callback.onProgress(done, total, progress);
                }
            }
        });
    }
}
