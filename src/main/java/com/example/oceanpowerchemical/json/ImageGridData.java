/*
 * Wraps a list of Images entries, each with an aid, an imgLocalPath, an imgPath and an imgId, all
 * Strings in public fields.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class ImageGridData {

    public List<Images> images;

    /**
     * getData and setData read and write the images field; no field named data exists.
     */
    public List<Images> getData() {
        return images;
    }

    public void setData(List<Images> images) {
        this.images = images;
    }

    /**
     * All four fields start null, and setters replace them one at a time.
     */
    public static class Images {
        public String aid;
        public String imgLocalPath;
        public String imgPath;
        public String imgId;

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public String getImgLocalPath() {
            return imgLocalPath;
        }

        public void setImgLocalPath(String imgLocalPath) {
            this.imgLocalPath = imgLocalPath;
        }

        public String getImgPath() {
            return imgPath;
        }

        public String getImgId() {
            return imgId;
        }

        public void setImgId(String imgId) {
            this.imgId = imgId;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }


    }
}
