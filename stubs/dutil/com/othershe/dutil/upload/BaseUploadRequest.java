// Stand-in for DUtil's upload request base (com.othershe.dutil), the part its upload package
// (in src/main/java) builds on: the target URL, plain form fields, and the body a subclass makes.
package com.othershe.dutil.upload;

import java.util.Map;

import okhttp3.RequestBody;

public abstract class BaseUploadRequest {

    public String url;
    public Map<String, String> params;

    public abstract RequestBody initRequestBody();
}
