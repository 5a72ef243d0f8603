/*
 * Serializable bean with string fields aid, title, filesize, download, ext, readperm, company,
 * url, sysCompany and filepath, plus int price and sysDeuction.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;

public class FujianData implements Serializable {
    public String aid;
    public String title;
    public String filesize;
    public String download;
    public String ext;
    public String readperm;
    /**
     * price and sysDeuction are the only int fields; filesize and the other values stay strings.
     */
    public int price;
    public String company;
    public String url;
    public int sysDeuction;
    public String sysCompany;
    /**
     * filepath is the only field with a setter, so it can be filled in after the bean is built.
     */
    public String filepath;

    public String getAid() {
        return aid;
    }

    public String getTitle() {
        return title;
    }

    public String getFilesize() {
        return filesize;
    }

    public String getDownload() {
        return download;
    }

    public String getExt() {
        return ext;
    }

    public String getReadperm() {
        return readperm;
    }

    public int getPrice() {
        return price;
    }

    public String getCompany() {
        return company;
    }

    public String getUrl() {
        return url;
    }

    public int getSysDeuction() {
        return sysDeuction;
    }

    public String getSysCompany() {
        return sysCompany;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }
}
