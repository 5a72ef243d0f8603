/*
 * Credit record row: a title, dateline text and a list of typed reward amounts.
 */
package com.example.oceanpowerchemical.model;

import java.io.Serializable;
import java.util.List;

/**
 * -----------------------------------------
 * <p/>
 * Description：积分记录
 * -----------------------------------------
 */

public class IntegralRecordModel implements Serializable {

    /**
     * title : 二级标题
     * dateline : 给用户加分规则
     * mylevel : 我的等级
     * reward_type : [{"type_num":10,"type_name":"积分"},{"type_num":1,"type_name":"金币"},{"type_num":1,"type_name":"技能"}]
     */

    public String title;
    public String dateline;
    /**
     * Shares IntegralModel.Rewardtype, so each entry carries an int type_num, e.g. 10, and a
     * type_name string in both models.
     */
    public List<IntegralModel.Rewardtype> reward_type;

}
