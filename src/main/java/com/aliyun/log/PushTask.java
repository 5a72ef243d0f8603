/*
 * Runnable that sends one GET request to a prebuilt URL when it runs; any exception thrown while
 * starting the request is ignored.
 */
package com.aliyun.log;

import com.aliyun.qupaiokhttp.HttpRequest;

public class PushTask implements Runnable {

    public final Tracker tracker;
    public final String url;

    public PushTask(Tracker trackerParam, String urlParam) {
        this.tracker = trackerParam;
        this.url = urlParam;
    }

    @Override
    public void run() {
        try {
            HttpRequest.get(url, new PushCallback(this));
        } catch (Exception e) {
        }
    }
}
