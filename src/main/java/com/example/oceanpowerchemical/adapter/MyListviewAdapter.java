/*
 * Lists folder titles from GetMoveFolderData in item_file_name rows, showing only the title.
 */
package com.example.oceanpowerchemical.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetMoveFolderData;

import java.util.List;

public class MyListviewAdapter extends BaseQuickAdapter<GetMoveFolderData.DataBean,BaseViewHolder>{
    public MyListviewAdapter(List<GetMoveFolderData.DataBean> data) {
        super(R.layout.item_file_name, data);
    }

    @Override
    public void convert(BaseViewHolder helper, GetMoveFolderData.DataBean item) {
        helper.setText(R.id.tv_name,item.getTitle());
        // ll_status is hidden in every row, so only the title is visible.
        helper.setVisible(R.id.ll_status,false);
    }
}
