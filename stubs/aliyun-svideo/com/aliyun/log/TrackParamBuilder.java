// Stand-in for the Aliyun short-video SDK: builds the query string of one log entry (each part starts with '&').
package com.aliyun.log;

import android.net.Uri;

import java.util.Map;

public class TrackParamBuilder {
    public static String build(Map<String, String> m, String source, String action, String values, int level, String sessionId) {
        StringBuilder sb = new StringBuilder();
        add(sb, "source", source);
        add(sb, "action", action);
        add(sb, "values", values);
        add(sb, "level", String.valueOf(level));
        add(sb, "sessionId", sessionId);
        add(sb, "packageName", GlobalInfo.packageName);
        add(sb, "appName", GlobalInfo.appName);
        add(sb, "uuid", GlobalInfo.uuid);
        if (m != null) {
            for (Map.Entry<String, String> e : m.entrySet()) {
                add(sb, e.getKey(), e.getValue());
            }
        }
        return sb.toString();
    }

    private static void add(StringBuilder sb, String key, String value) {
        if (value != null) {
            sb.append('&').append(Uri.encode(key)).append('=').append(Uri.encode(value));
        }
    }
}
