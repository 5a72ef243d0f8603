/*
 * Serializable holder for a result code and a DataBean carrying a title, a url and a list of
 * BannerBean entries.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class ClassHomeBanner implements Serializable {
    public int code;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public List<ClassHomeBanner.DataBean.BannerBean> banner;
        public String title;
        public String url;

        public List<ClassHomeBanner.DataBean.BannerBean> getBanner() {
            return banner;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        /**
         * BannerBean has no getters; callers read pic, is_post and url as public fields.
         */
        public static class BannerBean implements Serializable {
            public String pic;
            public int is_post;
            public String url;
        }
    }
}
