/*
 * Holds a reply with an int code, a msg and a DataBean that combines mydata, made of four String
 * storage figures, with a list of ListBean entries. Each entry carries a type, an int mid, a name,
 * a String size and two SetupBean lists, setup and setup_wx, where each SetupBean is a title with
 * an int id. A checked flag on each entry starts false and is the only field with a setter.
 */
package com.example.oceanpowerchemical.json.clouddisk;

import java.io.Serializable;
import java.util.List;

public class CloudDiskData implements Serializable {
    public int code;
    public DataBean data;
    public String msg;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public static class DataBean implements Serializable {
        /**
         * mydata and list are independent, and either may be null until set, so check each before
         * use.
         */
        public CloudDiskData.DataBean.MydataBean mydata;
        public List<CloudDiskData.DataBean.ListBean> list;

        public CloudDiskData.DataBean.MydataBean getMydata() {
            return mydata;
        }

        public List<CloudDiskData.DataBean.ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            /**
             * type and mid are ints, while size and create_time are Strings that need parsing
             * before any comparison or arithmetic.
             */
            public int type;
            public int mid;
            public String name;
            public List<CloudDiskData.DataBean.ListBean.SetupBean> setup;
            /**
             * checked is a plain boolean that carries no other state, so flipping it on one entry
             * affects only that entry.
             */
            public boolean checked;
            public String create_time;
            public String status;
            public String size;
            public String suffix;
            /**
             * setup and setup_wx share an element type but are separate lists. Their getters
             * return the lists themselves, so an edit made through one getter shows up in later
             * calls to that same getter.
             */
            public List<CloudDiskData.DataBean.ListBean.SetupBean> setup_wx;

            public int getType() {
                return type;
            }

            public int getMid() {
                return mid;
            }

            public String getName() {
                return name;
            }

            public List<CloudDiskData.DataBean.ListBean.SetupBean> getSetup() {
                return setup;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getStatus() {
                return status;
            }

            public String getSize() {
                return size;
            }

            public String getSuffix() {
                return suffix;
            }

            public List<CloudDiskData.DataBean.ListBean.SetupBean> getSetup_wx() {
                return setup_wx;
            }

            public static class SetupBean implements Serializable {
                public String title;
                public int id;

                public String getTitle() {
                    return title;
                }

                public int getId() {
                    return id;
                }
            }
        }

        public static class MydataBean implements Serializable {
            /**
             * All four storage figures are Strings, so comparing free space or usage means parsing
             * them first.
             */
            public String suffix_suffix;
            public String usage_space;
            public String surplus_str;
            public String surplus_str_base_b;

            public String getSuffix_suffix() {
                return suffix_suffix;
            }

            public String getUsage_space() {
                return usage_space;
            }

            public String getSurplus_str() {
                return surplus_str;
            }

            public String getSurplus_str_base_b() {
                return surplus_str_base_b;
            }
        }
    }
}
