/*
 * Wraps one DataBean describing a resume: fields for the wanted job, identity and contact details,
 * an introduction, and two lists of nested entries. Each EducationBean gives an in year and out
 * year, a school, an education level, a major and an int id. Each ExperienceBean gives an in time
 * and out time, a company, a job name, content and an int id. Every accessor returns its field
 * unchanged, so the lists come back as held and may be null.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class GetPersonalResume implements Serializable {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * The five hope_job fields describe the wanted position and are all strings, including the
         * salary.
         */
        public String hope_job;
        public String hope_job_type;
        public String hope_job_city;
        public String hope_job_salary;
        public String hope_job_remark;
        /**
         * id is an int and reads as 0 when never assigned.
         */
        public int id;
        public String avatar;
        public String username;
        /**
         * sex is an int with no constants here, and it reads as 0 when never assigned.
         */
        public int sex;
        public String edu;
        public String year;
        /**
         * birthday and year are strings, so any age or date arithmetic needs parsing first.
         */
        public String birthday;
        public String city;
        public String mobile;
        public String email;
        public String introduce;
        /**
         * education and experience are separate lists with no ordering enforced here, and each
         * getter returns its list as held.
         */
        public List<GetPersonalResume.DataBean.EducationBean> education;
        public List<GetPersonalResume.DataBean.ExperienceBean> experience;

        public String getHope_job() {
            return hope_job;
        }

        public String getHope_job_type() {
            return hope_job_type;
        }

        public String getHope_job_city() {
            return hope_job_city;
        }

        public String getHope_job_salary() {
            return hope_job_salary;
        }

        public String getHope_job_remark() {
            return hope_job_remark;
        }

        public int getId() {
            return id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getUsername() {
            return username;
        }

        public int getSex() {
            return sex;
        }

        public String getEdu() {
            return edu;
        }

        public String getYear() {
            return year;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getCity() {
            return city;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }

        public String getIntroduce() {
            return introduce;
        }

        public List<GetPersonalResume.DataBean.EducationBean> getEducation() {
            return education;
        }

        public List<GetPersonalResume.DataBean.ExperienceBean> getExperience() {
            return experience;
        }

        public static class EducationBean implements Serializable {
            public String in_year;
            public String out_year;
            public String school_name;
            /**
             * This edu belongs to a single education entry and is separate from the edu on the
             * outer DataBean.
             */
            public String edu;
            public String major_name;
            /**
             * Each entry carries its own int id, distinct from the outer DataBean id.
             */
            public int id;

            public String getIn_year() {
                return in_year;
            }

            public String getOut_year() {
                return out_year;
            }

            public String getSchool_name() {
                return school_name;
            }

            public String getEdu() {
                return edu;
            }

            public String getMajor_name() {
                return major_name;
            }

            public int getId() {
                return id;
            }
        }

        public static class ExperienceBean implements Serializable {
            /**
             * Experience dates use in_time and out_time, while education uses in_year and
             * out_year, so code handling both must use the matching names.
             */
            public String in_time;
            public String out_time;
            public String company_name;
            public String content;
            public int id;
            public String job_name;

            public String getIn_time() {
                return in_time;
            }

            public String getOut_time() {
                return out_time;
            }

            public String getCompany_name() {
                return company_name;
            }

            public String getContent() {
                return content;
            }

            public int getId() {
                return id;
            }

            public String getJob_name() {
                return job_name;
            }
        }
    }
}
