/*
 * Builds a multipart form body: the base request's key/value params go in first, then a subclass
 * appends its own parts through buildRequestBody.
 */
package com.othershe.dutil.upload;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class FormUploadRequest extends BaseUploadRequest {

    @Override
    public RequestBody initRequestBody() {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                builder.addFormDataPart(key, params.get(key));
            }
        }

        buildRequestBody(builder);

        return builder.build();
    }

    /**
     * Called after the params are added, so subclass parts follow them in the body.
     */
    public abstract void buildRequestBody(MultipartBody.Builder builder);
}
