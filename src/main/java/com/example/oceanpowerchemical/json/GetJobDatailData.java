/*
 * Wraps one DataBean describing a single job and its company. It holds the job name, salary, type,
 * person, education, year and city, the company logo, name and size, two category names, the
 * detail text and an id.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;

public class GetJobDatailData implements Serializable {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * company_id and id are separate string fields, and each getter returns its own value as
         * stored.
         */
        public String company_id;
        /**
         * is_send is the only int in this bean, so it reads as 0 when never assigned.
         */
        public int is_send;
        public String job_name;
        public String job_salary;
        public String job_type;
        public String job_person;
        public String job_edu;
        public String job_year;
        public String job_city;
        public String logo;
        public String name;
        public String size;
        /**
         * pcate_name and cate_name sit side by side, and nothing here links them beyond sharing
         * this bean.
         */
        public String pcate_name;
        public String cate_name;
        public String job_detail;
        public String id;

        public String getCompany_id() {
            return company_id;
        }

        public int getIs_send() {
            return is_send;
        }

        public String getJob_name() {
            return job_name;
        }

        public String getJob_salary() {
            return job_salary;
        }

        public String getJob_type() {
            return job_type;
        }

        public String getJob_person() {
            return job_person;
        }

        public String getJob_edu() {
            return job_edu;
        }

        public String getJob_year() {
            return job_year;
        }

        public String getJob_city() {
            return job_city;
        }

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public String getSize() {
            return size;
        }

        public String getPcate_name() {
            return pcate_name;
        }

        public String getCate_name() {
            return cate_name;
        }

        public String getJob_detail() {
            return job_detail;
        }

        public String getId() {
            return id;
        }
    }
}
