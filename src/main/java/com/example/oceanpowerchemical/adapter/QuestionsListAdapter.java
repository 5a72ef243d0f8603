/*
 * Binds question rows with the title, the answer count and the read count. When a question has
 * pictures, it also shows them in a non-scrolling grid driven by ImageGridGeneralAdapter.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetQuestionList;
import com.example.oceanpowerchemical.widget.NoScrollGridView;

import java.util.List;

public class QuestionsListAdapter extends BaseQuickAdapter<GetQuestionList.DataBean, BaseViewHolder> {
    /**
     * Holds only the grid adapter created for the most recently bound row.
     */
    public ImageGridGeneralAdapter imageGridGeneralAdapter;
    public int imgwidth;
    public Context context;

    public QuestionsListAdapter(Context context, List<GetQuestionList.DataBean> dataBeans, int imgwidth) {
        super(R.layout.item_questions_list, dataBeans);
        this.imgwidth = imgwidth;
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, final GetQuestionList.DataBean item) {
        helper.setText(R.id.tv_content, item.getTitle())
                .setText(R.id.tv_pcounts, item.getPcounts() + " 回答")//回复数
                .setText(R.id.tv_readcount, "阅读数 " + item.getReadcount());//阅读数：
        // Each bound row with pictures gets a fresh grid adapter with type 0. Rows without
        // pictures hide the grid so a recycled row does not keep another question's images.
        if (item.getPics().size() > 0) {
            helper.setVisible(R.id.gv_img, true);
            imageGridGeneralAdapter = new ImageGridGeneralAdapter(context, item.getPics(), imgwidth, 0);
            NoScrollGridView gv_img = helper.getView(R.id.gv_img);
            gv_img.setAdapter(imageGridGeneralAdapter);
        } else {
            helper.setVisible(R.id.gv_img, false);
        }
    }
}
