package com.example.oceanpowerchemical.model;

import java.io.Serializable;
import java.util.List;

/**
 * -----------------------------------------
 * <p/>
 * Description：余额明细-数据列表
 * -----------------------------------------
 */

public class BalanceBillListModel implements Serializable {

    /**
     * 当前第几页
     */
    public int current_page;
    /**
     * 当前页所有数据
     */
    public List<BalanceBillModel> data;
    /**
     * 每页条数
     */
    public int per_page;
    /**
     * 总数
     */
    public int total;

    /**
     * -----------------------------------------
     * <p/>
     * Description：余额明细-数据实体
     * -----------------------------------------
     */

    public static class BalanceBillModel implements Serializable {
        /**
         * num : -1
         * money : -70.00
         * type : 1
         * paytype : 支付费用
         */
        /**
         * 余额操作数量 正数为入账 负数为出账
         */
        public String num;
        /**
         * 余额明细详情提示信息
         */
        public String remark;
        /**
         * 余额变动相加或者相减值
         */
        public String money;
        /**
         * 明细发生的时间
         */
        public String time;
        /**
         * 余额操作类型
         * 2消费 1充值
         */
        public String type;
        /**
         * 操作类型
         */
        public String paytype;
    }
}
