/*
 * Wraps a code and a list of GetVideoDetialData.DataBean, and its factory turns
 * ConsultingList_Index_DataBean rows into such a list.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetVideoListData implements Serializable {
    public List<GetVideoDetialData.DataBean> data;
    public int code;

    public List<GetVideoDetialData.DataBean> getData() {
        return data;
    }

    public void setData(List<GetVideoDetialData.DataBean> data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    /** The list a video page pages through: each row's id and thumbnail. */
    public static GetVideoListData of(List<ConsultingList_Index_DataBean> rows) {
        // A new list gets one bean per row in input order; an empty input gives an empty list, and
        // a null input throws NullPointerException at the loop.
        List<GetVideoDetialData.DataBean> list = new ArrayList<>();
        for (ConsultingList_Index_DataBean row : rows) {
            // Only id and thumbnail are copied, so every other field keeps its default (null, 0 or
            // false); three rows give three beans that carry just those two values.
            GetVideoDetialData.DataBean bean = new GetVideoDetialData.DataBean();
            bean.setId(row.getId());
            bean.setThumbnail(row.getThumbnail());
            list.add(bean);
        }
        // code is never set, so it stays 0.
        GetVideoListData listData = new GetVideoListData();
        listData.setData(list);
        return listData;
    }
}
