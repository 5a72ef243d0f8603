/*
 * Paged list: total, per_page and current_page, with that page's VipCenterModel entries in data.
 */
package com.example.oceanpowerchemical.model;

import java.io.Serializable;
import java.util.List;

/**
 * -----------------------------------------
 * <p/>
 * Description：VIP中心标签页数据获取 云图权益
 * -----------------------------------------
 */

public class VipModel implements Serializable {

    public int total;
    public int per_page;
    public int current_page;
    public List<VipCenterModel> data;

}
