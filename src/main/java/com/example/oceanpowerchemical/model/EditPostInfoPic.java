package com.example.oceanpowerchemical.model;

import java.io.Serializable;

public class EditPostInfoPic implements Serializable{


    /**
     * aid : 24363
     * title : gf55.jpg
     * download : 11358313
     * price : 0
     * filesize : 9.2kb
     * readperm : 0
     * companyType :
     * company :
     * url : data/attachment/forum/201907/10115829jmumaubiakieba.png
     * isimg : 1
     */

    public String aid;
    /**
     * Every field is a String, including numeric ones such as aid, download and price. The example
     * url is a relative path.
     */
    public String title;
    public String download;
    public String price;
    public String filesize;
    public String readperm;
    public String companyType;
    public String company;
    public String url;
}
