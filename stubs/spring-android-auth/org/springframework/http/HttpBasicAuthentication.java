// Stand-in for Spring for Android's HttpBasicAuthentication: "Basic base64(user:password)".
package org.springframework.http;

import android.util.Base64;

import java.nio.charset.Charset;

public class HttpBasicAuthentication extends HttpAuthentication {

    private final String username;
    private final String password;

    public HttpBasicAuthentication(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    public String getHeaderValue() {
        byte[] pair = (username + ":" + password).getBytes(Charset.forName("UTF-8"));
        return "Basic " + Base64.encodeToString(pair, Base64.NO_WRAP);
    }
}
