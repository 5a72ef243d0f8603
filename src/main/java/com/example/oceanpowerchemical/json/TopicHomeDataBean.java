/*
 * Holds a topic home payload: an is_show int, a list of ImageDataBean image entries and a list of
 * ConsultingList_Index_DataBean posts.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class TopicHomeDataBean implements Serializable {

    public int is_show;
    public List<ImageDataBean> swipers;
    public List<ConsultingList_Index_DataBean> post;

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public List<ConsultingList_Index_DataBean> getPost() {
        return post;
    }

    public void setPost(List<ConsultingList_Index_DataBean> post) {
        this.post = post;
    }

    public List<ImageDataBean> getSwipers() {
        return swipers;
    }

    public void setSwipers(List<ImageDataBean> swipers) {
        this.swipers = swipers;
    }

    /**
     * Each entry has a pic string, a url string and an is_post int, with no accessors, so code
     * uses the fields directly.
     */
    public static class ImageDataBean {
        public String pic;
        public String url;
        public int is_post;
    }
}
