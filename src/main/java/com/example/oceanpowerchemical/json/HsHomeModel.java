/*
 * Wraps a result code and a DataBean whose three lists hold the item types nested in HsHomeBean.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class HsHomeModel implements Serializable {
    public int code;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Each list stays null unless assigned. The position list's elements have no fields, so that
     * list carries only a size.
     */
    public static class DataBean implements Serializable {
        public List<HsHomeBean.BannerDataBean> banner;
        public List<HsHomeBean.ClassifyDataBean> position;
        public List<HsHomeBean.AjDataBean> aljzp;

        public List<HsHomeBean.BannerDataBean> getBanner() {
            return banner;
        }

        public List<HsHomeBean.ClassifyDataBean> getPosition() {
            return position;
        }

        public List<HsHomeBean.AjDataBean> getAljzp() {
            return aljzp;
        }
    }
}
