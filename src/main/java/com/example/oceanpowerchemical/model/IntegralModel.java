/*
 * Credit detail entry: a title, cycle text, a reward amount and a list of typed rewards.
 */
package com.example.oceanpowerchemical.model;

import java.io.Serializable;
import java.util.List;

/**
 * -----------------------------------------
 * <p/>
 * Description：积分明细
 * -----------------------------------------
 */

public class IntegralModel implements Serializable {


    /**
     * title : 8月1日签到奖励
     * cycletype : 每天
     * rewardnum : -5
     * reward_type : [{"type_num":-2,"type_name":"技能经验"},{"type_num":-3,"type_name":"云币"}]
     */

    public String title;
    public String cycletype;
    /**
     * rewardnum is a string and may be signed, as in the sample -5.
     */
    public String rewardnum;
    /**
     * Each Rewardtype pairs a signed int type_num with a type_name; IntegralRecordModel reuses
     * this type, so changes affect both.
     */
    public List<Rewardtype> reward_type;

    public static class Rewardtype implements Serializable {
        /**
         * type_num : -2
         * type_name : 技能经验
         */

        public int type_num;
        public String type_name;
    }
}
