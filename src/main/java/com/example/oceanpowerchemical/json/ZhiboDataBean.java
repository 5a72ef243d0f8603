/*
 * A flat record of six Strings (url, title, ftitle, videourl, pic and start_time) that
 * ZhiboVideoListData uses for both its ext list and its nested data list. Because start_time is
 * text, it needs parsing before any time arithmetic.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;

public class ZhiboDataBean implements Serializable {
    public String url;
    public String title;
    public String ftitle;
    public String videourl;
    public String pic;
    public String start_time;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getFtitle() {
        return ftitle;
    }

    public String getVideourl() {
        return videourl;
    }

    public String getPic() {
        return pic;
    }

    public String getStart_time() {
        return start_time;
    }
}
