// Stand-in for the Tencent X5 web view SDK: a response served by the app instead of the network.
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;

public class WebResourceResponse {
    private final String mimeType;
    private final String encoding;
    private final InputStream data;

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.data = data;
    }

    public android.webkit.WebResourceResponse toWebkit() {
        return new android.webkit.WebResourceResponse(mimeType, encoding, data);
    }
}
