/*
 * Serializable item that can also hold, in data, a nested list of its own type, so one instance
 * can stand for a single entry or for a group of entries, with a videoList flag beside them.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class ConsultingList_DataBean implements Serializable {
    public boolean videoList;
    /**
     * Self-referencing list, null unless assigned; nesting depth is limited only by the data put
     * in it.
     */
    public List<ConsultingList_DataBean> data;
    public int id;
    public int tid;
    public String thumbnail;
    public List<String> pics;
    public int is_adv;
    public int cover_type;
    public String topic_info;
    public int type;
    public String verify_1_title;
    public String verify_2_title;
    public String title;
    public String summary;
    public String author;
    /**
     * readcount and pcounts are strings here, unlike the int fields around them, so callers must
     * parse them before arithmetic.
     */
    public String readcount;
    public String pcounts;

    public boolean isVideoList() {
        return videoList;
    }

    public List<ConsultingList_DataBean> getData() {
        return data;
    }

    public int getId() {
        return id;
    }

    public int getTid() {
        return tid;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public List<String> getPics() {
        return pics;
    }

    public int getIs_adv() {
        return is_adv;
    }

    public int getCover_type() {
        return cover_type;
    }

    public String getTopic_info() {
        return topic_info;
    }

    public int getType() {
        return type;
    }

    public String getVerify_1_title() {
        return verify_1_title;
    }

    public String getVerify_2_title() {
        return verify_2_title;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getAuthor() {
        return author;
    }

    public String getReadcount() {
        return readcount;
    }

    public String getPcounts() {
        return pcounts;
    }
}
