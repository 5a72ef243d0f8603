/*
 * Resume form data: text fields sit beside option groups, each group holding a title and a list of
 * options with an id, a name and an is_selected int. Pos and Region add a second level through
 * child lists, so an entry such as id 173 carries child entries such as id 3136. Ids are ints in
 * most groups but strings in Sex and Title, matching the quoted "1" in their samples.
 */
package com.example.oceanpowerchemical.model;

import java.io.Serializable;
import java.util.List;

/**
 * Every nested class implements Serializable; a new nested type must do the same, or Java
 * serialization of a ResumeModel fails with NotSerializableException.
 */
public class ResumeModel implements Serializable {
    /**
     * name : 请填写姓名
     * xueli : {"title":"学历","data":[{"id":2,"name":"本科"}]}
     * pos : {"title":"期望从事岗位","data":[{"id":9,"name":"人事行政经理","child":[{"id":86,"name":"人力主管/经理"}]}]}
     * nowsalary : 3000
     * sex : {"title":"性别","data":[{"id":"1","name":"男"}]}
     * salary : 15001~18000
     * state : {"title":"工作状态","data":[{"id":4,"name":"前程似锦"}]}
     * title : {"title":"头衔","data":[{"id":"1","name":"普通"}]}
     * region : {"title":"期望工作地","data":[{"id":173,"name":"上饶市","child":[{"id":3136,"name":"广丰县"}]}]}
     * privacy : {"title":"个人隐私","data":[{"id":1,"name":"所有人可见"}]}
     * my_introduction : 请填写你的个人简介
     * work_jl : 请填写你的工作经历
     * uid : 51
     * if_parttime : {"title":"是否接受兼职或实习","data":[{"id":1,"name":"接受"}]}
     * language : 请填写你所知道的语言
     * email : 这里输入邮箱
     * work_nx : {"title":"工作年限","data":[{"id":4,"name":"2年以上工作经验"}]}
     *
     * age	用户年龄
     * work_jl	工作经历
     * language	语言
     * is_pay	是否支付过 1：支付，0：未支付
     */


    public String name;
    /**
     * xueli is an option group object, not a string, so its display text comes from the name of an
     * entry in xueli.data.
     */
    public Xueli xueli;
    public String school;
    public Pos pos;
    /**
     * nowsalary and salary are strings because values like 15001~18000 are ranges, not single
     * numbers.
     */
    public String nowsalary;
    public Sex sex;
    public String salary;
    public String birthday;
    public State state;
    public Title title;
    /**
     * age arrives as a string, so any numeric use needs parsing first.
     */
    public String age;
    public String avatar;
    public Region region;
    public Privacy privacy;
    public String my_introduction;
    public String work_jl;
    public String uid;
    public Parttime if_parttime;
    public String worktime;
    public String tel;
    public String language;
    public String email;
    public WorkNx work_nx;
    /**
     * is_pay is an int that reads 0 until assigned, so an absent value looks the same as the
     * unpaid 0.
     */
    public int is_pay;
    public String pay_msg;


    /**
     * Education options; id is an int here, unlike Sex and Title whose ids are strings such as
     * "1".
     */
    public static class Xueli  implements Serializable{
        /**
         * title : 学历
         * data : [{"id":2,"name":"本科"}]
         */

        public String title;
        public List<DataBean> data;

        /**
         * One option; is_selected is an int, so compare it as a number rather than treat it as a
         * boolean.
         */
        public static class DataBean implements Serializable{
            /**
             * id : 2
             * name : 本科
             */

            public int id;
            public String name;
            public int is_selected;
        }
    }

    /**
     * Job options in two levels: each DataBean may list ChildDataBean entries, e.g. entry 9 with
     * child 86.
     */
    public static class Pos implements Serializable{
        /**
         * title : 期望从事岗位
         * data : [{"id":9,"name":"人事行政经理","child":[{"id":86,"name":"人力主管/经理"}]}]
         */

        public String title;
        public List<DataBean> data;

        public static class DataBean implements Serializable{
            /**
             * id : 9
             * name : 人事行政经理
             * child : [{"id":86,"name":"人力主管/经理"}]
             */

            public int id;
            public String name;
            public int is_selected;
            /**
             * child holds the second level; each ChildDataBean has its own id, name and
             * is_selected, separate from its parent's.
             */
            public List<ChildDataBean> child;

            public static class ChildDataBean implements Serializable {
                /**
                 * id : 86
                 * name : 人力主管/经理
                 */

                public int id;
                public String name;
                public int is_selected;
            }
        }
    }

    /**
     * Gender options whose id is a String, matching the quoted "1" in the sample.
     */
    public static class Sex implements Serializable{
        /**
         * title : 性别
         * data : [{"id":"1","name":"男"}]
         */

        public String title;
        public List<DataBean> data;

        public static class DataBean implements Serializable{
            /**
             * id : 1
             * name : 男
             */

            public String id;
            public String name;
            public int is_selected;
        }
    }

    /**
     * Work state options with int ids, such as 4.
     */
    public static class State implements Serializable{
        /**
         * title : 工作状态
         * data : [{"id":4,"name":"前程似锦"}]
         */

        public String title;
        public List<DataBean> data;

        public static class DataBean implements Serializable{
            /**
             * id : 4
             * name : 前程似锦
             */

            public int id;
            public String name;
            public int is_selected;
        }
    }

    /**
     * Title options; data is typed as Sex.DataBean, so its entries have a string id, a name and an
     * is_selected int.
     */
    public static class Title implements Serializable{
        /**
         * title : 头衔
         * data : [{"id":"1","name":"普通"}]
         */

        public String title;
        public List<Sex.DataBean> data;

        public static class DataBean implements Serializable {
            /**
             * id : 1
             * name : 普通
             */

            public String id;
            public String name;
            public int is_selected;
        }
    }

    /**
     * Expected work location in two levels, the same shape as Pos: entry 173 lists child 3136.
     */
    public static class Region implements Serializable{
        /**
         * title : 期望工作地
         * data : [{"id":173,"name":"上饶市","child":[{"id":3136,"name":"广丰县"}]}]
         */

        public String title;
        public List<DataBean> data;

        public static class DataBean implements Serializable {
            /**
             * id : 173
             * name : 上饶市
             * child : [{"id":3136,"name":"广丰县"}]
             */

            public int id;
            public String name;
            public int is_selected;
            public List<ChildDataBean> child;

            public static class ChildDataBean implements Serializable {
                /**
                 * id : 3136
                 * name : 广丰县
                 */

                public int id;
                public String name;
                public int is_selected;
            }
        }
    }

    /**
     * Privacy options with int ids, such as 1.
     */
    public static class Privacy  implements Serializable{
        /**
         * title : 个人隐私
         * data : [{"id":1,"name":"所有人可见"}]
         */

        public String title;
        public List<DataBean> data;

        public static class DataBean implements Serializable{
            /**
             * id : 1
             * name : 所有人可见
             */

            public int id;
            public String name;
            public int is_selected;
        }
    }

    /**
     * Part-time acceptance options with int ids, such as 1.
     */
    public static class Parttime implements Serializable{
        /**
         * title : 是否接受兼职或实习
         * data : [{"id":1,"name":"接受"}]
         */

        public String title;
        public List<DataBean> data;

        public static class DataBean implements Serializable {
            /**
             * id : 1
             * name : 接受
             */

            public int id;
            public String name;
            public int is_selected;
        }
    }

    /**
     * Work-years options with int ids; the readable text lives in an entry's name.
     */
    public static class WorkNx implements Serializable{
        /**
         * title : 工作年限
         * data : [{"id":4,"name":"2年以上工作经验"}]
         */

        public String title;
        public List<DataBean> data;

        public static class DataBean implements Serializable{
            /**
             * id : 4
             * name : 2年以上工作经验
             */

            public int id;
            public String name;
            public int is_selected;
        }
    }
}
