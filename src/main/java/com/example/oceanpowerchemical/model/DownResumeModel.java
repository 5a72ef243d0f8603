/*
 * Resume download result: data carries the file url and its postfix, such as docx.
 */
package com.example.oceanpowerchemical.model;

import java.io.Serializable;

public class DownResumeModel implements Serializable{

    public DataBean data;

    public static class DataBean implements Serializable{
        /**
         * postfix : docx
         */

        public String url;
        public String postfix;
    }
}
