/*
 * Holds one video's detail in a single DataBean, which is also the element type of
 * GetVideoListData's list. It stores identifiers (videoid as a String; id, vid and uid as ints),
 * URLs, counts, flags and text, and each getter returns its field unchanged. Setters exist only
 * for checked, id, thumbnail, vid and support. GetVideoListData.of uses the id and thumbnail
 * setters when it builds beans from other rows.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;

public class GetVideoDetialData implements Serializable {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Three ids sit side by side: videoid is text while id and vid are ints, and nothing here
         * keeps them consistent.
         */
        public String videoid;
        public boolean checked;
        public int id;
        public String thumbnail;
        public int vid;
        public String play_url;
        public String detailurl;
        public String title;
        public int uid;
        public String avatar;
        /**
         * comment_count and support are ints, unlike the string counts favcount and click, so only
         * these two can be changed arithmetically without parsing; setSupport overwrites the
         * number with no bounds.
         */
        public int comment_count;
        public int support;
        public String username;
        public String description;
        public String favcount;
        /**
         * ifsupport and iffav are ints rather than booleans, so callers compare them with a
         * number.
         */
        public int ifsupport;
        public int iffav;
        /**
         * duration is text; no unit or format is enforced here.
         */
        public String duration;
        public String click;

        public String getVideoid() {
            return videoid;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public int getVid() {
            return vid;
        }

        public void setVid(int vid) {
            this.vid = vid;
        }

        public String getPlay_url() {
            return play_url;
        }

        public String getDetailurl() {
            return detailurl;
        }

        public String getTitle() {
            return title;
        }

        public int getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getComment_count() {
            return comment_count;
        }

        public int getSupport() {
            return support;
        }

        public void setSupport(int support) {
            this.support = support;
        }

        public String getUsername() {
            return username;
        }

        public String getDescription() {
            return description;
        }

        public String getFavcount() {
            return favcount;
        }

        public int getIfsupport() {
            return ifsupport;
        }

        public int getIffav() {
            return iffav;
        }

        public String getDuration() {
            return duration;
        }

        public String getClick() {
            return click;
        }
    }
}
