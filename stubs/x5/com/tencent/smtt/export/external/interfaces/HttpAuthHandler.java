// Stand-in for the Tencent X5 web view SDK: answers an HTTP auth request; hands on to android.webkit.HttpAuthHandler.
package com.tencent.smtt.export.external.interfaces;

public class HttpAuthHandler {
    private final android.webkit.HttpAuthHandler handler;

    public HttpAuthHandler(android.webkit.HttpAuthHandler handler) {
        this.handler = handler;
    }

    public boolean useHttpAuthUsernamePassword() {
        return handler.useHttpAuthUsernamePassword();
    }

    public void proceed(String username, String password) {
        handler.proceed(username, password);
    }

    public void cancel() {
        handler.cancel();
    }
}
