package com.example.oceanpowerchemical.model;

import java.io.Serializable;
import java.util.List;

/**
 * -----------------------------------------
 * <p/>
 * Description：分类 - 二级列表
 * -----------------------------------------
 */

public class ClassifySecond implements Serializable {

    /**
     * id : 38
     * fid : 37
     * name : 脚手架
     * uid : 0
     * pid : 0
     * subject : 0
     * tagid : 0
     * tag : 0
     * status : 0
     * child : [{"id":"39","fid":"38","name":"脚手架子类"}]
     */

    public String id;
    public String fid;
    public String name;
    public String uid;
    public String pid;
    public String subject;
    public String tagid;
    public String tag;
    public String status;
    /**
     * Third-level entries sit under child, the same key ClassifyFirst uses for entries that are
     * directly second level.
     */
    public List<ClassifyThird> child;
}
