package com.example.oceanpowerchemical.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.MyFile;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Shared helpers: JSON parsing of server responses, map logging, picker and camera launching,
 * media list counting, version check and the update dialog.
 */
public class MyTool {

    private static final Gson GSON = new Gson();
    private static DisplayImageOptions imageOptions;

    /** True when the link's host is one of the domains or a subdomain of one: a web view's own sites. */
    public static boolean isHostOf(String link, String... domains) {
        String host = Uri.parse(link).getHost();
        if (host == null) {
            return false;
        }
        for (String domain : domains) {
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    /** Opens a link of another site in the browser, outside the app's web views and their bridges. */
    public static void openOutside(Context context, String link) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            CINAPP.getInstance().logE("openOutside", "no activity for " + link);
        }
    }

    /** Parses a response into the bean class; null when the text is not valid JSON for it. */
    public static <T> T GsonToBean(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    /** Request parameters as "key=value&key=value", for the logs. */
    public static String MapToString(Map<String, ?> map) {
        if (map == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> e : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    public static String transMapToString(Map<String, ?> map) {
        return MapToString(map);
    }

    /** Options for avatars and thumbnails: cached in memory and on disk. */
    public static DisplayImageOptions getImageOptions() {
        if (imageOptions == null) {
            imageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return imageOptions;
    }

    /** Local videos (type 2) in the selection. */
    public static int getCountOfVideo(List<SelectMediaData> list) {
        int count = 0;
        for (SelectMediaData data : list) {
            if (data.getType() == 2) {
                count++;
            }
        }
        return count;
    }

    /** Short videos already on the server (type 11) in the selection. */
    public static List<SelectMediaData> getMediaDataAliyunVideo(List<SelectMediaData> list) {
        List<SelectMediaData> result = new ArrayList<>();
        for (SelectMediaData data : list) {
            if (data.getType() == 11) {
                result.add(data);
            }
        }
        return result;
    }

    /** The entry whose local media has the same path, or null. */
    public static SelectMediaData isInSelectList(List<SelectMediaData> list, LocalMedia media) {
        for (SelectMediaData data : list) {
            LocalMedia local = data.getmLocalMedia();
            if (local != null && local.getPath() != null && local.getPath().equals(media.getPath())) {
                return data;
            }
        }
        return null;
    }

    /**
     * Opens the picture selector on pictures (type 1) or videos (type 2). maxSelectNum is the cap of
     * the screen; the selector allows only the free slots left under it (maxImage for pictures,
     * maxVideo for videos). selectionMode is PictureConfig.SINGLE or MULTIPLE. The chosen items
     * come back through PictureSelector.obtainMultipleResult. showCamera is not offered by this
     * selector (the camera has its own entry, openCamera).
     */
    public static void openGallery(Activity activity, int type, int maxSelectNum, int selectionMode, int requestCode,
                                   boolean showCamera, boolean isCrop, int maxImage, int maxVideo) {
        PictureSelector.create(activity)
                .openGallery(type == 2 ? PictureMimeType.ofVideo() : PictureMimeType.ofImage())
                .maxSelectNum(Math.min(maxSelectNum, type == 2 ? maxVideo : maxImage))
                .selectionMode(selectionMode)
                .enableCrop(isCrop)
                .forResult(requestCode);
    }

    /** Takes a picture (type 1) or records a video (type 2); the result comes back as from openGallery. */
    public static void openCamera(Activity activity, int type, int maxSelectNum, int selectionMode, int requestCode,
                                  boolean isCrop, int maxImage, int maxVideo) {
        PictureSelector.create(activity)
                .openCamera(type == 2 ? PictureMimeType.ofVideo() : PictureMimeType.ofImage())
                .maxSelectNum(Math.min(maxSelectNum, type == 2 ? maxVideo : maxImage))
                .selectionMode(selectionMode)
                .enableCrop(isCrop)
                .forResult(requestCode);
    }

    /**
     * The short-video recorder is the video SDK's own screen, which this build does not contain,
     * so recording reports that it is unavailable and no result comes back.
     */
    public static void startShordVideoRecordActivity(Activity activity, int requestCode) {
        Toast.makeText(activity, "视频录制不可用", Toast.LENGTH_SHORT).show();
    }

    /** Date the given number of days after the start, as yyyy-MM-dd. */
    public static String getDateAfter(Date date, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, day);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /** OSS folder for uploads: forum/yyyyMM/ (the server serves them as data/attachment/forum/...). */
    public static String getFolder() {
        return "forum/" + new SimpleDateFormat("yyyyMM").format(new Date()) + "/";
    }

    /** Describes a local file the way the file list shows it. */
    public static MyFile initMyFile(String path) {
        File f = new File(path);
        long size = f.length();
        DecimalFormat df = new DecimalFormat("0.00");
        String fileSize;
        if (size >= 1024L * 1024 * 1024) {
            fileSize = df.format(size / (float) 1024 / 1024 / 1024) + " G";
        } else if (size >= 1024L * 1024) {
            fileSize = df.format(size / (float) 1024 / 1024) + " M";
        } else if (size >= 1024) {
            fileSize = df.format(size / (float) 1024) + " K";
        } else {
            fileSize = size + " B";
        }
        StringBuilder limit = new StringBuilder("-");
        if (f.canRead()) limit.append("r");
        if (f.canWrite()) limit.append("w");
        if (f.canExecute()) limit.append("x");
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(f.lastModified()));
        return new MyFile(f.getName(), f.getPath(), fileSize, limit.toString(), time);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Removes spaces, tabs and line breaks. */
    public static String replaceBlank(String str) {
        return str == null ? "" : str.replaceAll("\\s*|\t|\r|\n", "");
    }

    public static String readAssetsFile(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** A grid thumbnail of a local picture, decoded at most about 200 px wide. */
    public static Bitmap getImage(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0) {
            throw new IOException("cannot read an image from " + path);
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= 200) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Saves the first frame of the video as a JPEG in the temp folder and returns its path ("" on failure). */
    public static String getVideoThumb(String videoPath) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return "";
        }
        File file = new File(System.getProperty("java.io.tmpdir"), new File(videoPath).getName() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }

    /** Two decimals, e.g. 12.5 gives "12.50". */
    public static String getFloatStrig(float value) {
        return new DecimalFormat("0.00").format(value);
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** True when the installed version is the server's version or newer. */
    public static boolean isNewVersion(Context context, String serverVersion) {
        String[] local = VersionUtils.getVerName(context).split("\\.");
        String[] server = (serverVersion == null ? "" : serverVersion).split("\\.");
        for (int i = 0; i < Math.max(local.length, server.length); i++) {
            int l = i < local.length ? parse(local[i]) : 0;
            int s = i < server.length ? parse(server[i]) : 0;
            if (l != s) {
                return l > s;
            }
        }
        return true;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Offers the new version; a forced update (isRenewal "1") cannot be dismissed. */
    public static void showUpdataDialog(final Context context, String version, String summary, final String url, String isRenewal) {
        boolean forced = "1".equals(isRenewal);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + version)
                .setMessage(summary)
                .setCancelable(!forced)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
        if (!forced) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }
}
