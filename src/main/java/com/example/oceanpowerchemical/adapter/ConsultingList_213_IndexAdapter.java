/*
 * Passes its constructor arguments straight to BaseQuickAdapter. Its convert is empty, so each row
 * keeps what the inflated layout shows and no field of the bean reaches the screen.
 */
package com.example.oceanpowerchemical.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;

import java.util.List;

public class ConsultingList_213_IndexAdapter extends BaseQuickAdapter<ConsultingList_Index_DataBean, BaseViewHolder> {
    public ConsultingList_213_IndexAdapter(int layoutResId, List<ConsultingList_Index_DataBean> data) {
        super(layoutResId, data);
    }

    public ConsultingList_213_IndexAdapter(List<ConsultingList_Index_DataBean> data) {
        super(data);
    }

    public ConsultingList_213_IndexAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Nothing is bound for any item.
     */
    @Override
    public void convert(BaseViewHolder helper, ConsultingList_Index_DataBean data) {

    }
}
