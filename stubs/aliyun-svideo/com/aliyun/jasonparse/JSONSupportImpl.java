// Stand-in for the Aliyun short-video SDK: JSONSupport on Gson; a missing file reads as null.
package com.aliyun.jasonparse;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

public class JSONSupportImpl implements JSONSupport {
    private final Gson gson = new Gson();

    @Override
    public <T> T readValue(File file, Class<T> type) throws Exception {
        if (!file.exists()) {
            return null;
        }
        try (Reader r = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            return gson.fromJson(r, type);
        }
    }

    @Override
    public <T> T readValue(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    @Override
    public void writeValue(File file, Object value) throws Exception {
        try (Writer w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            gson.toJson(value, w);
        }
    }

    @Override
    public String writeValue(Object value) {
        return gson.toJson(value);
    }
}
