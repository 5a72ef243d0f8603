// Stand-in for LFilePicker: a builder that starts LFilePickerActivity for a result. The screen lists
// the start path filtered by extension and size; the chosen file paths come back to
// onActivityResult as the string list extra "paths".
package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.Intent;

import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;

/**
 * Here withBackIcon and withIconStyle ignore their style argument, whereas the library uses it to
 * choose the picker screen's icons; the options that are kept travel to LFilePickerActivity as
 * intent extras.
 */
public class LFilePicker {
    public static final String RESULT_KEY = "paths";
    private Activity activity;
    private int requestCode;
    private final Intent intent = new Intent();

    public LFilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public LFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public LFilePicker withTitle(String title) {
        intent.putExtra("title", title);
        return this;
    }

    public LFilePicker withBackgroundColor(String color) {
        intent.putExtra("backgroundColor", color);
        return this;
    }

    public LFilePicker withTitleColor(String color) {
        intent.putExtra("titleColor", color);
        return this;
    }

    public LFilePicker withMyTitle(String text) {
        return this;
    }

    public LFilePicker withMyTitleColor(int color) {
        return this;
    }

    public LFilePicker withMyTitleBgColor(int color) {
        return this;
    }

    public LFilePicker withBackIcon(int style) {
        return this;
    }

    public LFilePicker withIconStyle(int style) {
        return this;
    }

    public LFilePicker withMutilyMode(boolean multi) {
        intent.putExtra("multi", multi);
        return this;
    }

    public LFilePicker withMaxNum(int max) {
        intent.putExtra("maxNum", max);
        return this;
    }

    public LFilePicker withStartPath(String path) {
        intent.putExtra("startPath", path);
        return this;
    }

    public LFilePicker withNotFoundBooks(String text) {
        intent.putExtra("notFound", text);
        return this;
    }

    public LFilePicker withIsGreater(boolean greater) {
        intent.putExtra("greater", greater);
        return this;
    }

    public LFilePicker withFileSize(long size) {
        intent.putExtra("fileSize", size);
        return this;
    }

    /** true: files are picked; false: folders are picked. */
    public LFilePicker withChooseMode(boolean chooseFile) {
        intent.putExtra("chooseFile", chooseFile);
        return this;
    }

    public LFilePicker withFileFilter(String[] suffixes) {
        intent.putExtra("filter", suffixes);
        return this;
    }

    public void start() {
        intent.setClass(activity, LFilePickerActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
