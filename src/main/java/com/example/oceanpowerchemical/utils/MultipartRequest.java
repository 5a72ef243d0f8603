/*
 * A Volley POST whose whole multipart body is built in memory by getBody(): one text part for each
 * params entry, then the optional file part, then the closing delimiter. Volley calls both
 * getBodyContentType and getBody, and the two must use the same boundary, which is why it is a
 * final field set once per request. The response bytes are decoded to a String and passed to the
 * listener.
 */
package com.example.oceanpowerchemical.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.util.Map;

/**
 * Volley POST of multipart/form-data: each parameter as a text part, then the file under the
 * given part name. The response is handed on as a string.
 */
public class MultipartRequest extends Request<String> {

    /**
     * Fixed for the life of the request, so the header and every delimiter in the body agree.
     */
    private final String boundary = "----MultipartBoundary" + System.currentTimeMillis();
    private final Response.Listener<String> mListener;
    private final String mFilePartName;
    private final File mFile;
    private final Map<String, String> mParams;

    public MultipartRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
                            String filePartName, File file, Map<String, String> params) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        mFilePartName = filePartName;
        mFile = file;
        mParams = params;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // The whole body, file bytes included, is held in this buffer before it is returned.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            if (mParams != null) {
                for (Map.Entry<String, String> e : mParams.entrySet()) {
                    // Each part is "--boundary", CRLF, its headers, a blank line, the value and a
                    // CRLF. For example, {a=1} gives "--B\r\nContent-Disposition: form-data;
                    // name=\"a\"\r\n...\r\n\r\n1\r\n".
                    write(bos, "--" + boundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n"
                            + "Content-Type: text/plain; charset=UTF-8\r\n\r\n"
                            + e.getValue() + "\r\n");
                }
            }
            if (mFile != null) {
                write(bos, "--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + mFilePartName + "\"; filename=\"" + mFile.getName() + "\"\r\n"
                        + "Content-Type: " + contentType(mFile.getName()) + "\r\n\r\n");
                // The file bytes are copied raw, with no re-encoding. The CRLF written after them
                // ends the part before the next delimiter.
                try (InputStream in = new FileInputStream(mFile)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        bos.write(buf, 0, n);
                    }
                }
                write(bos, "\r\n");
            }
            // The boundary followed by "--" marks the end of the body. It is written even when
            // there are no params and no file.
            write(bos, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            // getBody may throw only AuthFailureError, so a failed file read is wrapped in it.
            throw new AuthFailureError("cannot read " + mFile, e);
        }
        return bos.toByteArray();
    }

    private static String contentType(String name) {
        // The type is guessed from the file name's extension; an unknown extension falls back to
        // application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(name);
        return type == null ? "application/octet-stream" : type;
    }

    private static void write(ByteArrayOutputStream bos, String s) throws UnsupportedEncodingException {
        byte[] bytes = s.getBytes("UTF-8");
        bos.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // The charset comes from the response's Content-Type header, with UTF-8 when none is
            // given.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        // Passing the parsed cache headers lets Volley store the response under its usual cache
        // rules.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }
}
