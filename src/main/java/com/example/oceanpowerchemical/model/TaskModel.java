/*
 * Task lists in two groups: daily_tasks holds Daily entries and tasks_list holds Advacned entries.
 */
package com.example.oceanpowerchemical.model;

import java.io.Serializable;
import java.util.List;

/**
 * -----------------------------------------
 * <p>
 * Description：每日任务，进阶任务
 * -----------------------------------------
 */


public class TaskModel implements Serializable {

    public List<Daily> daily_tasks;
    public List<Advacned> tasks_list;

    /**
     * Daily task row: title, condition and schedule text with an int status and id.
     */
    public static class Daily implements Serializable {
        /**
         * title : 每日任务
         */
        public String title;
        public String condition;
        public String schedule;
        public int status;
        public int id;

    }

    /**
     * Advacned row adds img_pic, press_key, status_url_key and cloud_num strings to its title, id
     * and status.
     */
    public static class Advacned implements Serializable {
        /**
         * title : 进阶任务
         */
        public String title;
        public int id;
        public int status;
        public String img_pic;
        public String press_key;
        public String status_url_key;
        public String cloud_num;
    }

}
