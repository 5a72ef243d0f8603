package com.example.oceanpowerchemical.model;

import java.io.Serializable;
import java.util.List;

/**
 * -----------------------------------------
 * <p/>
 * Description：分类- 一级列表
 * -----------------------------------------
 */

public class ClassifyFirst implements Serializable {


    /**
     * id : 37
     * fid : 100
     * name : 征集令
     * uid : 1
     * pid : 73
     * level : 2
     * subject : 95
     * tagid : 72
     * tag : 95
     * status : 0
     * addtime : 0
     * children :
     */

    public String id;
    /**
     * Ids and flags are Strings and only level is an int. The second level may arrive under either
     * children or child, so readers must check both.
     */
    public String fid;
    public String name;
    public String uid;
    public String pid;
    public int level;
    public String subject;
    public String tagid;
    public String tag;
    public String status;
    public String addtime;
    //多数一级
    public List<ClassifySecond> children;
    // 部分直接是2级
    public List<ClassifySecond> child;
}
