// Stand-in for the device-fingerprint agent SDK: the collector's error log, one entry per error type.
package cn.zenbedex.android.shell.common;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class CollectorError {
    public enum TYPE {
        ERROR_PROFILE_DELAY, ERROR_ALWAYS_DEMOTION, ERROR_PROFILE_FAILED, ERROR_JSONERROR, ERROR_SIZE_LIMIT
    }

    private static final Map<TYPE, String> ERRORS = new LinkedHashMap<>();

    public static synchronized void addError(TYPE type, Object detail) {
        ERRORS.put(type, String.valueOf(detail));
    }

    public static synchronized void remove(TYPE type) {
        ERRORS.remove(type);
    }

    public static synchronized String getErrorMsg() {
        JSONObject out = new JSONObject();
        try {
            for (Map.Entry<TYPE, String> e : ERRORS.entrySet()) {
                out.put(e.getKey().name(), e.getValue());
            }
        } catch (JSONException ignored) {
        }
        return out.toString();
    }

    /** Describes a caught throwable: its class, message and stack trace. */
    public static JSONObject catchErr(Throwable tr) {
        JSONObject out = new JSONObject();
        try {
            out.put("type", tr.getClass().getName());
            out.put("msg", String.valueOf(tr.getMessage()));
            out.put("stack", Log.getStackTraceString(tr));
        } catch (JSONException ignored) {
        }
        return out;
    }
}
