/*
 * Holds a decoded reply made of a status code, a message and a ZhaopinData payload. The payload
 * groups six option lists that share one shape (an id, a name and selectable entries with
 * is_selected), a region tree and a list of groups with children. Fields are public and carry no
 * annotations, so a reflective JSON binder fills them by their exact names, such as work_nx.
 */
package com.example.oceanpowerchemical.model.zhaopin;

import java.io.Serializable;
import java.util.List;

public class ZhaopinModel implements Serializable {

    public int code;
    public String msg;
    public ZhaopinData data;

    /**
     * Entry type for Jianzhi, Worknx, Sex, Worktime, Xueli and Xinzi; inside Region and Worktype
     * the same simple name resolves to their own nested DataBean, which has different fields.
     */
    public static class DataBean implements Serializable {
        public String id;
        public String name;
        public int is_selected;
    }

    /**
     * Every nested type is Serializable too, because Java serialization of the root throws
     * NotSerializableException on any field value whose class is not.
     */
    public static class ZhaopinData implements Serializable {
        public Jianzhi wanted;
        public Worknx work_nx;
        public Sex sex;
        public Worktime work_time;
        public Xueli xueli;
        public Xinzi xinzi;
        public List<Region> regions;
        public List<Worktype> position;

        public static class Jianzhi implements Serializable {
            public String id;
            public String name;
            public List<DataBean> data;
        }

        public static class Worknx implements Serializable {
            public String id;
            public String name;
            public List<DataBean> data;
        }

        public static class Sex implements Serializable {
            public String id;
            public String name;
            public List<DataBean> data;
        }

        public static class Worktime implements Serializable {
            public String id;
            public String name;
            public List<DataBean> data;
        }

        public static class Xueli implements Serializable {
            public String id;
            public String name;
            public List<DataBean> data;
        }

        public static class Xinzi implements Serializable {
            public String id;
            public String name;
            public List<DataBean> data;
        }

        /**
         * Top of a three-level tree: Region, then Region.DataBean, then ChildDataBean, which has
         * no child list, so nesting stops there. Ids here are ints, unlike the top-level DataBean.
         */
        public static class Region implements Serializable {
            public int id;
            public String subid;
            public String subject;
            public int upid;
            public int level;
            public int displayorder;
            public int havechild;
            public List<DataBean> child;

            public static class DataBean implements Serializable {
                public int id;
                public String subid;
                public String subject;
                public int upid;
                public int level;
                public int displayorder;
                public int havechild;
                public List<ChildDataBean> child;

                public static class ChildDataBean implements Serializable {
                    public int id;
                    public String subid;
                    public String subject;
                    public int upid;
                    public int level;
                    public int displayorder;
                    public int havechild;
                }
            }
        }

        /**
         * children holds Worktype.DataBean, whose id is a String and which uses subject instead of
         * name.
         */
        public static class Worktype implements Serializable {
            public String id;
            public String subject;
            public List<DataBean> children;

            public static class DataBean implements Serializable {
                public String id;
                public String subject;
                public int is_selected;
            }
        }
    }

}
