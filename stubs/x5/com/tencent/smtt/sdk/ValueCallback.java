// Stand-in for the Tencent X5 web view SDK: a value handed back later (file chooser results).
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
