// Stand-in for the Aliyun short-video SDK: JSON (de)serialisation of project files.
package com.aliyun.jasonparse;

import java.io.File;

public interface JSONSupport {
    <T> T readValue(File file, Class<T> type) throws Exception;

    <T> T readValue(String json, Class<T> type) throws Exception;

    void writeValue(File file, Object value) throws Exception;

    String writeValue(Object value) throws Exception;
}
