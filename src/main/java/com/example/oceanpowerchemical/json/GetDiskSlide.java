/*
 * Holds a list of DataBean entries, each with its own list of image strings, so the images form a
 * list of lists.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class GetDiskSlide implements Serializable {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public List<String> image;

        public List<String> getImage() {
            return image;
        }
    }
}
