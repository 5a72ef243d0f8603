// Stand-in for khandroid's repackaged Apache HttpClient 4: sends the request with
// HttpURLConnection and reads the whole body (error bodies too) before returning.
package khandroid.ext.apache.http.impl.client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import khandroid.ext.apache.http.HttpEntity;
import khandroid.ext.apache.http.HttpResponse;
import khandroid.ext.apache.http.StatusLine;
import khandroid.ext.apache.http.client.HttpClient;
import khandroid.ext.apache.http.client.methods.HttpGet;

/**
 * Unlike Apache HttpClient, whose response entity streams from a connection left open until it is
 * consumed, this stub reads the whole body into memory and disconnects before returning.
 */
public class DefaultHttpClient implements HttpClient {

    @Override
    public HttpResponse execute(HttpGet request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getURI()).openConnection();
        try {
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            return new HttpResponse(new StatusLine(code), new HttpEntity(body.toByteArray(), charsetOf(connection.getContentType())));
        } finally {
            connection.disconnect();
        }
    }

    private static String charsetOf(String contentType) {
        if (contentType == null) {
            return null;
        }
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.toLowerCase().startsWith("charset=")) {
                return part.substring(8).replace("\"", "");
            }
        }
        return null;
    }
}
