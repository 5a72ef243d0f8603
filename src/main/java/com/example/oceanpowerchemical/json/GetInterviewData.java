/*
 * Holds a list of DataBean entries, each keyed by an int face_id. Each entry carries a status plus
 * company and job details: name, salary, location, person, type, education, deliver time and logo.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class GetInterviewData implements Serializable {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * face_id is an int, so an absent value reads as 0.
         */
        public int face_id;
        /**
         * status is a string here, while GetFaceDetail keeps its status as an int, so comparisons
         * must match the type of the bean at hand.
         */
        public String status;
        public String company_name;
        public String job_name;
        public String job_salary;
        public String job_location;
        public String job_person;
        public String job_type;
        public String job_edu;
        public String deliver_time;
        public String company_logo;

        public int getFace_id() {
            return face_id;
        }

        public String getStatus() {
            return status;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getJob_name() {
            return job_name;
        }

        public String getJob_salary() {
            return job_salary;
        }

        public String getJob_location() {
            return job_location;
        }

        public String getJob_person() {
            return job_person;
        }

        public String getJob_type() {
            return job_type;
        }

        public String getJob_edu() {
            return job_edu;
        }

        public String getDeliver_time() {
            return deliver_time;
        }

        public String getCompany_logo() {
            return company_logo;
        }
    }
}
