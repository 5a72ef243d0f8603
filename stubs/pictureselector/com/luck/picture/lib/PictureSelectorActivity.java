// Stand-in for PictureSelector 2.x's picking screen. Gallery: lists the device's images, videos or
// audio from MediaStore (newest first); the user marks up to the maximum (or taps one in single mode)
// and the chosen items return as LocalMedia under PictureConfig.EXTRA_RESULT_SELECTION. Camera: asks
// the device's camera app for a photo or a video and returns it the same way. With enableCrop, each
// image also gets a centred square copy as its cut path.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PictureSelectorActivity extends Activity {
    static final String EXTRA_TYPE = "picture_type";
    static final String EXTRA_CAMERA = "picture_camera";
    static final String EXTRA_MAX = "picture_max";
    static final String EXTRA_MULTIPLE = "picture_multiple";
    static final String EXTRA_CROP = "picture_crop";
    private static final int REQUEST_CAMERA = 1;
    private final ArrayList<LocalMedia> medias = new ArrayList<>();
    private ListView list;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra(EXTRA_TYPE, PictureConfig.TYPE_IMAGE);
        if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
            if (savedInstanceState == null) {
                openCamera();
            }
            return;
        }
        final boolean multiple = getIntent().getBooleanExtra(EXTRA_MULTIPLE, true);
        final int max = getIntent().getIntExtra(EXTRA_MAX, 9);
        load();
        // Rows show only file names in a plain list, where the library shows a grid of thumbnails.
        ArrayList<String> names = new ArrayList<>();
        for (LocalMedia media : medias) {
            names.add(new File(media.getPath()).getName());
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        list = new ListView(this);
        list.setChoiceMode(multiple ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        list.setAdapter(new ArrayAdapter<>(this, multiple ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, names));
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button done = new Button(this);
        done.setText("确定");
        root.addView(done);
        setContentView(root);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!multiple) {
                    ArrayList<LocalMedia> one = new ArrayList<>();
                    one.add(medias.get(position));
                    finishWith(one);
                } else if (list.getCheckedItemCount() > max) {
                    list.setItemChecked(position, false);
                    Toast.makeText(PictureSelectorActivity.this, "你最多可以选择" + max + "个", Toast.LENGTH_SHORT).show();
                }
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<LocalMedia> chosen = new ArrayList<>();
                for (int i = 0; i < medias.size(); i++) {
                    if (list.isItemChecked(i)) {
                        chosen.add(medias.get(i));
                    }
                }
                finishWith(chosen);
            }
        });
    }

    private void finishWith(ArrayList<LocalMedia> chosen) {
        for (int i = 0; i < chosen.size(); i++) {
            chosen.get(i).setPosition(i);
            if (getIntent().getBooleanExtra(EXTRA_CROP, false)
                    && PictureMimeType.isPictureType(chosen.get(i).getPictureType()) == PictureConfig.TYPE_IMAGE) {
                chosen.get(i).setCutPath(cropSquare(chosen.get(i).getPath()));
            }
        }
        setResult(RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, chosen));
        finish();
    }

    /** Saves the centred square of the image as a JPEG in the cache folder; null if unreadable. */
    private String cropSquare(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The centred square is cut without any crop screen, where the library opens an
        // interactive crop screen so the user picks the area.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        return save(square);
    }

    private String save(Bitmap bitmap) {
        File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                "IMG_" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    private void load() {
        // TYPE_ALL falls through to images only here, where the library's TYPE_ALL lists images
        // and videos together.
        Uri uri = type == PictureConfig.TYPE_VIDEO ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : type == PictureConfig.TYPE_AUDIO ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        boolean timed = type == PictureConfig.TYPE_VIDEO || type == PictureConfig.TYPE_AUDIO;
        String[] projection = timed
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE, MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE};
        Cursor cursor = getContentResolver().query(uri, projection, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                String mime = cursor.getString(1);
                if (path == null) {
                    continue;
                }
                long duration = timed ? cursor.getLong(2) : 0;
                medias.add(new LocalMedia(path, duration, PictureMimeType.isPictureType(mime), mime));
            }
        } finally {
            cursor.close();
        }
    }

    private void openCamera() {
        String action = type == PictureConfig.TYPE_VIDEO ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE;
        try {
            startActivityForResult(new Intent(action), REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LocalMedia media = null;
        if (resultCode == RESULT_OK && data != null) {
            media = type == PictureConfig.TYPE_VIDEO ? videoFrom(data.getData()) : photoFrom(data);
        }
        if (media == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<LocalMedia> one = new ArrayList<>();
        one.add(media);
        finishWith(one);
    }

    /** The camera app's photo (the returned "data" bitmap), saved as a JPEG in the cache folder. */
    private LocalMedia photoFrom(Intent data) {
        // No EXTRA_OUTPUT is passed to the camera app, so it returns only its small preview bitmap
        // under "data", and that is what gets saved, where the library saves the full-size
        // capture.
        Object extra = data.getExtras() == null ? null : data.getExtras().get("data");
        if (!(extra instanceof Bitmap)) {
            return null;
        }
        String path = save((Bitmap) extra);
        return path == null ? null : new LocalMedia(path, 0, PictureConfig.TYPE_IMAGE, "image/jpeg");
    }

    private LocalMedia videoFrom(Uri uri) {
        if (uri == null) {
            return null;
        }
        String path = uri.getPath();
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    path = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        return new LocalMedia(path, PictureMimeType.getLocalVideoDuration(path), PictureConfig.TYPE_VIDEO,
                PictureMimeType.createVideoType(path));
    }
}
