/*
 * Extends LitePalSupport, so LitePal maps its fields to table columns and gives it save and delete
 * methods; it is Serializable as well.
 */
package com.example.oceanpowerchemical.model;

import java.io.Serializable;
import org.litepal.crud.LitePalSupport;

/**
 * Unsent comment text kept in the local database (LitePal), one row per post and user.
 */
public class PostCommentDraft extends LitePalSupport implements Serializable {
    public String commentContent;
    public int postid;
    /**
     * The column LitePal uses as the row key.
     */
    public long id;
    public String commentTitle;
    /**
     * postid and userid have setters but no getters and are read back through the public fields.
     */
    public int userid;

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setPostid(int postid) {
        this.postid = postid;
    }

    public long getId() {
        return id;
    }

    public String getCommentTitle() {
        return commentTitle;
    }

    public void setCommentTitle(String commentTitle) {
        this.commentTitle = commentTitle;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
