/*
 * Holds one decoded profile: plain text fields, picture and banner lists, and several titled
 * option groups whose entries carry an is_selected value. Xueli, Title, WorkNx and the jztype list
 * reuse the top-level DataBean with an int id. Sex, Region and Pos each declare their own
 * DataBean, so that simple name means a different class inside each of them. Region and Pos
 * entries nest one level further through ChildDataBean.
 */
package com.example.oceanpowerchemical.model.zhaopin;

import java.io.Serializable;
import java.util.List;

public class ZhikuModel implements Serializable {

    public int uid;
    public String name;
    public String ymd;
    public String title;
    public String tel;
    public List<PicBean> pics;
    public Xueli xueli;
    public List<DataBean> jztype;
    public String my_introduction;
    public int privacy;
    public Sex sex;
    public Region region;
    public Pos pos;
    public String email;
    public String worktime;
    public WorkNx work_nx;
    public List<Banner> banner;
    public String work_jl;
    public Title ptitle;
    public String school;

    public static class PicBean implements Serializable {
        public String aid;
        public String url;
        public String alname;
        public int is_del;
    }

    public static class Xueli implements Serializable {
        public String title;
        public List<DataBean> data;
    }

    public static class DataBean implements Serializable {
        public int id;
        public String name;
        public int is_selected;
    }

    /**
     * The nested DataBean shadows the outer one, so here id is a String, not an int.
     */
    public static class Sex implements Serializable {
        public String title;
        public List<DataBean> data;

        public static class DataBean implements Serializable {
            public String id;
            public String name;
            public int is_selected;
        }
    }

    /**
     * Two levels only: ChildDataBean has no child list.
     */
    public static class Region implements Serializable {
        public String title;
        public List<DataBean> data;

        public static class DataBean implements Serializable {
            public int id;
            public String name;
            public int is_selected;
            public List<ChildDataBean> child;

            public static class ChildDataBean implements Serializable {
                public int id;
                public String name;
                public int is_selected;
            }
        }
    }

    public static class Pos implements Serializable {
        public String title;
        public List<DataBean> data;

        public static class DataBean implements Serializable {
            public int id;
            public String name;
            public int is_selected;
            public List<ChildDataBean> child;

            public static class ChildDataBean implements Serializable {
                public int id;
                public String name;
                public int is_selected;
            }
        }
    }

    public static class Title implements Serializable {
        public String title;
        public List<DataBean> data;
    }

    public static class WorkNx implements Serializable {
        public String title;
        public List<DataBean> data;
    }

    public static class Banner implements Serializable {
        public String url;
        public String pic;
        public int is_post;
    }


}
