/*
 * Carries two lists of ZhiboDataBean: ext directly on the reply, and a second list one level down
 * at getData().getData(). The two lists are independent, and each is null until assigned.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class ZhiboVideoListData implements Serializable {
    public int code;
    public List<ZhiboDataBean> ext;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public List<ZhiboDataBean> getExt() {
        return ext;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public List<ZhiboDataBean> data;

        public List<ZhiboDataBean> getData() {
            return data;
        }
    }
}
