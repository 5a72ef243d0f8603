package com.example.oceanpowerchemical.model;

import java.io.Serializable;

/**
 * -----------------------------------------
 * <p/>
 * Description：分类 - 三级列表
 * -----------------------------------------
 */

public class ClassifyThird implements Serializable {

    /**
     * uid : 1
     * pid : 10
     * level : 3
     * typeId : 2
     * tagid : 3
     * tag : 3
     * status : 0
     * addtime : 0
     */

    public int typeId;

    /**
     * typeId and level are ints; the remaining fields are Strings even where the examples are
     * numeric.
     */
    public String uid;
    public String pid;
    public int level;
    public String tagid;
    public String tag;
    public String status;
    public String addtime;
}
