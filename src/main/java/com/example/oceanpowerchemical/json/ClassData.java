/*
 * Serializable holder pairing a result code with a list of ClassListModel items; getData returns
 * the stored list, which may be null.
 */
package com.example.oceanpowerchemical.json;

import com.example.oceanpowerchemical.model.ClassListModel;
import java.io.Serializable;
import java.util.List;

public class ClassData implements Serializable {
    public int code;
    public List<ClassListModel> data;

    public int getCode() {
        return code;
    }

    public List<ClassListModel> getData() {
        return data;
    }
}
