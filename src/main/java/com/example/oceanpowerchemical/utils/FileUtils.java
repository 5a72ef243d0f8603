/*
 * Keeps two app folders under the external storage root, each created on demand by its getter.
 * Picture re-encoding goes through compressTo, which saveBitmapFile and HeadFileUtils share; only
 * the target file name differs. openFiles hands a local file to another app by MIME type.
 * SaveImage copies a remote picture into the download folder on a background thread and shows the
 * outcome in a toast.
 */
package com.example.oceanpowerchemical.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.example.oceanpowerchemical.application.CINAPP;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * App folders on external storage, picture re-encoding before upload, opening and saving files.
 */
public class FileUtils {

    /** Where attachments and resumes are downloaded to. */
    public static String SD_DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/oceanpowerchemical/download";
    private static final String SD_TEMP_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/oceanpowerchemical/temp";

    public static String getDownloadPath() {
        // The result of mkdirs() is ignored. The path is returned whether the folder already
        // existed, was just created or could not be made.
        new File(SD_DOWNLOAD_PATH).mkdirs();
        return SD_DOWNLOAD_PATH;
    }

    static String getTempDirectoryPath() {
        new File(SD_TEMP_PATH).mkdirs();
        return SD_TEMP_PATH;
    }

    /** The extension with its dot, e.g. "a.b.pdf" gives ".pdf"; "" when there is none. */
    public static String getEndType(String fileName) {
        if (fileName == null) {
            return "";
        }
        // lastIndexOf means only the final extension counts. Lower-casing makes ".PDF" and ".pdf"
        // give the same MIME type in getMIMEType.
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot).toLowerCase();
    }

    /** Replaces characters a file name may not hold with "_". */
    public static String setFileReleaseNames(String fileName) {
        // The character class matches backslash, slash, colon, star, question mark, double quote,
        // angle brackets and pipe.
        return fileName.replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    public static String getMIMEType(String path) {
        String end = getEndType(path);
        String type = end.isEmpty() ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(end.substring(1));
        return type == null ? "*/*" : type;
    }

    /**
     * Re-encodes a picture as a JPEG of at most 1280 px on the long side in the temp folder. The
     * returned file does not exist when the source could not be decoded, and callers then send
     * the original.
     */
    public static File saveBitmapFile(String path) {
        return compressTo(path, new File(getTempDirectoryPath(), System.currentTimeMillis() + ".jpg"));
    }

    static File compressTo(String path, File target) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles sample until the long side divided by it is at most 1280. For 4000x3000: 4000/1
        // and 4000/2 are too large, 4000/4 = 1000 fits, so sample is 4 and the result is about
        // 1000x750. If the bounds decode fails, outWidth and outHeight are negative and sample
        // stays 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > 1280) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // The target is returned without ever being created, so callers must check exists().
        if (bitmap == null) {
            return target;
        }
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (Exception e) {
            // Removes a partial file so a write failure looks the same as a decode failure to the
            // caller.
            target.delete();
        }
        return target;
    }

    /** Opens a downloaded file in an app that handles its type. */
    public static void openFiles(Context context, String path) {
        File file = new File(path);
        if (!file.exists()) {
            Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, getMIMEType(path));
        // Needed because the context may not be an Activity, for example the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
        }
    }

    /** Downloads a picture from a long-pressed page into the download folder. */
    public static class SaveImage extends AsyncTask<String, Void, String> {

        private final String imgUrl;

        public SaveImage(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection conn = null;
            try {
                String name = Uri.parse(imgUrl).getLastPathSegment();
                // The timestamp keeps names unique. The extension comes from the URL's last path
                // segment; a URL with no path gives ".jpg", and a segment without a dot gives no
                // extension.
                File file = new File(getDownloadPath(), System.currentTimeMillis() + (name == null ? ".jpg" : getEndType(name)));
                conn = (HttpURLConnection) new URL(imgUrl).openConnection();
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                }
                // Asks the media scanner to index the new file so it appears in the gallery.
                CINAPP.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                return "图片已保存至" + file.getAbsolutePath();
            } catch (Exception e) {
                return "保存失败";
            } finally {
                // Runs whether the copy succeeded or failed, so the connection is always released.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread. The application context lets the toast show
            // even after the screen that started the download has closed.
            Toast.makeText(CINAPP.getInstance(), result, Toast.LENGTH_SHORT).show();
        }
    }
}
