package com.example.oceanpowerchemical.model;

import java.io.Serializable;

/**
 * -----------------------------------------
 * <p/>
 * Description：我投递的简历，我的面试邀请
 * -----------------------------------------
 */

public class MyPostReusmeModel implements Serializable {

    /**
     * ctime : 03-09 10:52
     * status : 0
     * title : 啊实打实
     * xinzi : 1~3千
     * gongsi : 啊实打实
     */

    public String ctime;
    /**
     * status is a String code, e.g. 0; ctime is preformatted text like 03-09 10:52.
     */
    public String status;
    public String title;
    public String xinzi;
    public String gongsi;
}
