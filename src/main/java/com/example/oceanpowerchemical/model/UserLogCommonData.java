/*
 * A numeric code and a list of LogDetailData.DataBean.CommentBean, the comment type that
 * LogDetailData's DataBean also nests.
 */
package com.example.oceanpowerchemical.model;

import java.io.Serializable;
import java.util.List;

public class UserLogCommonData implements Serializable {
    public int code;
    public List<LogDetailData.DataBean.CommentBean> data;

    public int getCode() {
        return code;
    }

    public List<LogDetailData.DataBean.CommentBean> getData() {
        return data;
    }
}
