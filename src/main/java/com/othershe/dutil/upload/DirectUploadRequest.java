/*
 * Builds an OkHttp body that sends one file or one byte array as the whole request body. A
 * non-null file takes precedence over bytes.
 */
package com.othershe.dutil.upload;

import android.text.TextUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class DirectUploadRequest extends BaseUploadRequest {
    public File file;
    public byte[] bytes;
    public String type;

    public DirectUploadRequest(String url, File file, byte[] bytes, String type) {
        this.url = url;
        this.file = file;
        this.bytes = bytes;
        this.type = type;
    }

    @Override
    public RequestBody initRequestBody() {
        RequestBody requestBody;
        // An empty or null type is written back into the field, so later reads see
        // application/octet-stream.
        type = TextUtils.isEmpty(type) ? "application/octet-stream" : type;
        if (file != null) {
            requestBody = RequestBody.create(MediaType.parse(type), file);
        } else {
            requestBody = RequestBody.create(MediaType.parse(type), bytes);
        }
        return requestBody;
    }
}
