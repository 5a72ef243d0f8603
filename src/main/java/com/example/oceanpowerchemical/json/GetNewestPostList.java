/*
 * Holds only a data list of ConsultingList_Index_DataBean entries, returned as stored.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class GetNewestPostList implements Serializable {
    public List<ConsultingList_Index_DataBean> data;

    public List<ConsultingList_Index_DataBean> getData() {
        return data;
    }
}
