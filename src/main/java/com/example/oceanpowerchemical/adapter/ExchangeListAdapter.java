package com.example.oceanpowerchemical.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.ExchangeListData;

import java.util.List;

public class ExchangeListAdapter extends BaseQuickAdapter<ExchangeListData.ExchangeList, BaseViewHolder> {

    public ExchangeListAdapter(List<ExchangeListData.ExchangeList> data) {
        super(R.layout.item_exchangelist, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ExchangeListData.ExchangeList item) {
        RelativeLayout rl_exchangeList = helper.getView(R.id.rl_exchangeList);
        TextView tv1 = helper.getView(R.id.tv1);
        TextView tv2 = helper.getView(R.id.tv2);
        String title = item.getTitle();
        // "财富" is two characters long, so index + 3 splits one character past it. The first line
        // gets the text through that character and the second line gets the rest. If "财富" is
        // absent, indexOf gives -1 and the split falls after the second character. The split never
        // goes past the end of the title.
        int split = Math.min(title.indexOf("财富") + 3, title.length());
        tv1.setText("" + title.substring(0, split));
        tv2.setText(title.substring(split));
        if (item.isCheck()) {
            rl_exchangeList.setBackground(rl_exchangeList.getResources().getDrawable(R.drawable.corner_bg_select));
            tv1.setTextColor(tv1.getResources().getColor(R.color.color_008FD3));
            tv2.setTextColor(tv1.getResources().getColor(R.color.color_008FD3));
        } else {
            rl_exchangeList.setBackground(rl_exchangeList.getResources().getDrawable(R.drawable.corner_bg_unselect));
            tv1.setTextColor(tv1.getResources().getColor(R.color.color_5C5E6B));
            tv2.setTextColor(tv1.getResources().getColor(R.color.color_5C5E6B));
        }
    }
}
