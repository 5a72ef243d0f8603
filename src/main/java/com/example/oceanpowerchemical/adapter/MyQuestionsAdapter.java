/*
 * Shows the user's questions as rows with title, answer count and read count, plus a non-scrolling
 * image grid when the question has pictures. Each bind with pictures builds a new
 * ImageGridGeneralAdapter sized by the imgwidth given at construction.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetMyQuestionData;
import com.example.oceanpowerchemical.widget.NoScrollGridView;

import java.util.List;

public class MyQuestionsAdapter extends BaseQuickAdapter<GetMyQuestionData.DataBean, BaseViewHolder> {
    /**
     * Holds only the grid adapter built by the most recent bind; each bind with pictures replaces
     * it.
     */
    public ImageGridGeneralAdapter imageGridGeneralAdapter;
    public int imgwidth;
    public Context context;

    public MyQuestionsAdapter(Context context, List<GetMyQuestionData.DataBean> data, int imgwidth) {
        super(R.layout.item_questions_list, data);
        this.imgwidth = imgwidth;
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, GetMyQuestionData.DataBean data) {
        // Counts are labelled by concatenation; for example, 4 answers and 120 reads show "4 回答"
        // and "阅读数 120".
        helper.setText(R.id.tv_content, data.getTitle()).setText(R.id.tv_pcounts, data.getPcounts() + " 回答").setText(R.id.tv_readcount, "阅读数 " + data.getReadcount());
        // getPics() must return a list rather than null; an empty list hides the grid.
        if (data.getPics().size() > 0) {
            helper.setVisible(R.id.gv_img, true);
            // The image grid adapter is built with the stored context, this row's pictures,
            // imgwidth and a fixed 0.
            imageGridGeneralAdapter = new ImageGridGeneralAdapter(context, data.getPics(), imgwidth, 0);
            ((NoScrollGridView) helper.getView(R.id.gv_img)).setAdapter(imageGridGeneralAdapter);
        } else {
            helper.setVisible(R.id.gv_img, false);
        }

    }
}
