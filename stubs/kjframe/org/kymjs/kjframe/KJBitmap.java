// Stand-in for KJFrame's KJBitmap: loads an image from a local path or an http(s) URL on a worker
// thread, scaled down to about the asked size, keeps it in a memory cache and shows it in the view
// (as the image of an ImageView, the background of any other view).
package org.kymjs.kjframe;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * This stub caches images only in memory for the life of the process; it has no disk cache like
 * the one KJFrame's KJBitmap keeps, so every new process reads each image again from its file or
 * URL.
 */
public class KJBitmap {
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
    private final Handler main = new Handler(Looper.getMainLooper());

    public Bitmap getMemoryCache(String url) {
        return url == null ? null : CACHE.get(url);
    }

    public void display(final View view, final String url, final int width, final int height) {
        if (url == null) {
            return;
        }
        view.setTag(url);
        Bitmap cached = CACHE.get(url);
        if (cached != null) {
            show(view, cached);
            return;
        }
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url, width, height);
                if (bitmap == null) {
                    return;
                }
                CACHE.put(url, bitmap);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(view.getTag())) {
                            show(view, bitmap);
                        }
                    }
                });
            }
        });
    }

    private static void show(View view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    private static Bitmap load(String url, int width, int height) {
        byte[] data;
        try {
            data = read(url);
        } catch (IOException e) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width
                && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static byte[] read(String url) throws IOException {
        InputStream in;
        HttpURLConnection connection = null;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            connection = (HttpURLConnection) new URL(url).openConnection();
            in = connection.getInputStream();
        } else {
            in = new FileInputStream(url);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
