/*
 * Holds four String fields, note, tele, weixin and website, behind getters with no setters; any
 * field left unset reads back as null.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;

public class HyDataBean implements Serializable {
    public String note;
    public String tele;
    public String weixin;
    public String website;

    public String getNote() {
        return note;
    }

    public String getTele() {
        return tele;
    }

    public String getWeixin() {
        return weixin;
    }

    public String getWebsite() {
        return website;
    }
}
