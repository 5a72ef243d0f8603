/*
 * Turns a picked image's Uri into a file-system path. Document uris (API 19 and up) are dispatched
 * by provider authority; other uris fall back to their scheme, where content uris are queried
 * through getDataColumn and file uris give their path. Every unmatched case and every failed query
 * ends as null.
 */
package com.example.oceanpowerchemical.jmessage.pickerimage.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Image file helpers.
 */
public class ImageUtil {

    /**
     * The file path of a picked image: file: uris give their path; content: uris (media store,
     * documents of the media, downloads and external storage providers) are resolved to the
     * stored file. Null when no path can be found.
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        // Document uris are handled first and always return inside this block, so they never reach
        // the generic content query below.
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // The id is split at ':', e.g. "primary:DCIM/a.jpg" gives ["primary",
                // "DCIM/a.jpg"] and the path <external storage>/DCIM/a.jpg; any other prefix gives
                // null.
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    // The document id must parse as a number; a non-numeric id lands in the catch
                    // and yields null.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // Only the part after the colon is used, as the _ID looked up in the external
                // images table.
                String[] split = docId.split(":");
                if (split.length > 1) {
                    return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
                }
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            // Only the DATA column is requested, and the first row, if any, supplies the path.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                    selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (IllegalArgumentException | SecurityException e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
