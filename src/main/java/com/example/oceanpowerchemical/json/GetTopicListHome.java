/*
 * Holds topic lists grouped by category: data is a list of DataBean, each with a cate_name, an int
 * cate_id and an ArrayList of ListBean topics, alongside code and msg. Unlike most beans here,
 * DataBean has setters for all three of its fields and ListBean has one for checked, so these
 * values can be replaced after the object is built.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetTopicListHome implements Serializable {
    public List<DataBean> data;
    public int code;
    public String msg;

    public List<DataBean> getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public static class DataBean implements Serializable {
        public String cate_name;
        public int cate_id;
        /**
         * Typed as ArrayList rather than List, so setList accepts only an ArrayList and getList
         * exposes the concrete list for in-place changes.
         */
        public ArrayList<GetTopicListHome.DataBean.ListBean> list;

        public String getCate_name() {
            return cate_name;
        }

        public void setCate_name(String cate_name) {
            this.cate_name = cate_name;
        }

        public int getCate_id() {
            return cate_id;
        }

        public void setCate_id(int cate_id) {
            this.cate_id = cate_id;
        }

        public ArrayList<GetTopicListHome.DataBean.ListBean> getList() {
            return list;
        }

        public void setList(ArrayList<GetTopicListHome.DataBean.ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {
            public String title;
            /**
             * focus_count, post_count and today_post are strings, while is_focus and fid are ints,
             * so only the latter compare as numbers without parsing.
             */
            public String focus_count;
            public String post_count;
            public String today_post;
            public int is_focus;
            public int fid;
            public String logo;
            /**
             * checked is the only ListBean field with a setter; it starts false, Java's default
             * for a boolean field that nothing assigns.
             */
            public boolean checked;
            /**
             * favtime is kept as a String; nothing here parses it.
             */
            public String favtime;

            public String getTitle() {
                return title;
            }

            public String getFocus_count() {
                return focus_count;
            }

            public String getPost_count() {
                return post_count;
            }

            public String getToday_post() {
                return today_post;
            }

            public int getIs_focus() {
                return is_focus;
            }

            public int getFid() {
                return fid;
            }

            public String getLogo() {
                return logo;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public String getFavtime() {
                return favtime;
            }
        }
    }
}
