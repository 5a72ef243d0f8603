/*
 * Shows topic categories and their plates as one expandable RecyclerView list. Rows of view type 0
 * are category headers bound from GetTopicList.DataBean, and rows of type 1 are plates bound from
 * GetTopicList.DataBean.ListBean, each with a layout registered in the constructor. Tapping a
 * header expands or collapses its rows through the base adapter. Tapping a plate passes its id and
 * title to the caller's ListItemListener.
 */
package com.example.oceanpowerchemical.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.interfaces.ListItemListener;
import com.example.oceanpowerchemical.json.GetTopicList;

import java.util.List;

public class ChoosePlateAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public ListItemListener listItemListener;

    public ChoosePlateAdapter(List<MultiItemEntity> data, ListItemListener listItemListener) {
        super(data);
        // These numbers must match what each item returns from getItemType, because the base
        // adapter picks both the layout and the switch branch in convert by that value.
        addItemType(0, R.layout.item_choose_plate);
        addItemType(1, R.layout.item_list_plate);
        this.listItemListener = listItemListener;
    }

    @Override
    public void convert(final BaseViewHolder helper, final MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 0:
                final GetTopicList.DataBean dataBean = (GetTopicList.DataBean) item;
                // The arrow reflects the header's state: arrow_b when expanded and arrow_r when
                // collapsed.
                helper.setText(R.id.tv_title, dataBean.getCate_name())
                        .setImageResource(R.id.iv, dataBean.isExpanded() ? R.mipmap.arrow_b : R.mipmap.arrow_r);
                helper.itemView.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than at bind time, because
                        // expanding or collapsing an earlier header shifts every row after it.
                        int pos = helper.getAdapterPosition();
                        if (dataBean.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                break;
            case 1:
                final GetTopicList.DataBean.ListBean listBean = (GetTopicList.DataBean.ListBean) item;
                helper.setText(R.id.tv_name, listBean.getTitle());
                helper.itemView.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        listItemListener.ItemOnClickListener(listBean.getId(), listBean.getTitle());
                    }
                });
                break;
        }
    }
}
