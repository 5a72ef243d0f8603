/*
 * A LitePalSupport subclass, so its fields map to table columns and it gains save and delete
 * methods.
 */
package com.example.oceanpowerchemical.model;

import java.io.Serializable;
import org.litepal.crud.LitePalSupport;

/**
 * Local file of a bought resume (LitePal), looked up by resume id and user.
 */
public class ResumeDownloadModel extends LitePalSupport implements Serializable {
    public int resumeid;
    public String url;
    /**
     * The row key LitePal uses; it has a getter only.
     */
    public long id;
    /**
     * userid has a setter but no getter and is read back through the public field.
     */
    public int userid;

    public int getResumeid() {
        return resumeid;
    }

    public void setResumeid(int resumeid) {
        this.resumeid = resumeid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getId() {
        return id;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
