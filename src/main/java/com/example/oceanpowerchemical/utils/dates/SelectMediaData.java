/*
 * Holds one media item picked for a post, an image or a video, with its upload, delete and old
 * flags, a price, a communication method and the path it was last uploaded to. Each constructor
 * fills one source object (a picker LocalMedia, an EditPostInfoPic, a MyFile or video detail data)
 * and leaves the others null, so callers must check which source is set. Only setmLocalMedia
 * derives the type code; every constructor takes it as given.
 */
package com.example.oceanpowerchemical.utils.dates;

import com.example.oceanpowerchemical.json.GetVideoDetialData;
import com.example.oceanpowerchemical.json.MyFile;
import com.example.oceanpowerchemical.model.EditPostInfoPic;
import com.luck.picture.lib.entity.LocalMedia;

public class SelectMediaData {
    /**
     * Empty by default; only the two four-argument constructors replace it with a caller's id.
     */
    public String id = "";
    public int type;//1:图片   2:视频
    public LocalMedia mLocalMedia;
    public String transType;//沟通方式
    public String price;//图片定价
    public int isUpload;//是否已经传到服务端  1：是，0:没有
    public int isDelete;
    public int isOld;//是否是旧的媒体文件
    public EditPostInfoPic editPostInfoPic;

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * No constructor sets this, so it stays null until setAid is called.
     */
    public String aid;


    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public int getIsOld() {
        return isOld;
    }

    public void setIsOld(int isOld) {
        this.isOld = isOld;
    }

    /**
     * Setting updatedPath to an empty string keeps it non-null here, unlike the field's default;
     * the LocalMedia-only and EditPostInfoPic constructors both do this.
     */
    public SelectMediaData(int type, LocalMedia mLocalMedia) {
        this.type = type;
        this.mLocalMedia = mLocalMedia;
        this.updatedPath = "";

    }

    public SelectMediaData(int type, EditPostInfoPic editPostInfoPic) {
        this.type = type;
        this.editPostInfoPic = editPostInfoPic;
        this.updatedPath = "";
    }


    public EditPostInfoPic getEditPostInfoPic() {
        return editPostInfoPic;
    }

    public void setEditPostInfoPic(EditPostInfoPic editPostInfoPic) {
        this.editPostInfoPic = editPostInfoPic;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }


    public MyFile mMyFile;


    /**
     * Here and in the four-argument constructors updatedPath is stored as passed, so it can still
     * be null.
     */
    public SelectMediaData(int type, MyFile mFile, String updatedPath) {
        this.type = type;
        this.mMyFile = mFile;
        this.updatedPath = updatedPath;
    }

    public GetVideoDetialData.DataBean mVideoDetialData;//视频文件


    public String updatedPath;//上次上传的路径


    public SelectMediaData(String id, int type, LocalMedia mLocalMedia, String updatedPath) {
        this.id = id;
        this.type = type;
        this.mLocalMedia = mLocalMedia;
        this.updatedPath = updatedPath;
    }

    public SelectMediaData(String id, int type, GetVideoDetialData.DataBean mVideoDetialData, String updatedPath) {
        this.id = id;
        this.type = type;
        this.mVideoDetialData = mVideoDetialData;
        this.updatedPath = updatedPath;
    }


    public MyFile getmMyFile() {
        return mMyFile;
    }

    public void setmMyFile(MyFile mMyFile) {
        this.mMyFile = mMyFile;
    }

    public GetVideoDetialData.DataBean getmVideoDetialData() {
        return mVideoDetialData;
    }

    public void setmVideoDetialData(GetVideoDetialData.DataBean mVideoDetialData) {
        this.mVideoDetialData = mVideoDetialData;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    /**
     * Stores any int; nothing in this class limits it to 1 or 2.
     */
    public void setType(int type) {
        this.type = type;
    }


    public LocalMedia getmLocalMedia() {
        return mLocalMedia;
    }

    /**
     * Assigns the media first, then derives type from its picture type: a value starting with
     * "image", such as "image/jpeg", gives 1, and anything else, such as "video/mp4", gives 2. A
     * null argument throws NullPointerException after the field is already replaced, leaving type
     * unchanged.
     */
    public void setmLocalMedia(LocalMedia mLocalMedia) {
        this.mLocalMedia = mLocalMedia;
        if (mLocalMedia.getPictureType().startsWith("image")) {
            type = 1;
        } else {
            type = 2;
        }
    }

    public String getUpdatedPath() {
        return updatedPath;
    }

    public void setUpdatedPath(String updatedPath) {
        this.updatedPath = updatedPath;
    }
}
