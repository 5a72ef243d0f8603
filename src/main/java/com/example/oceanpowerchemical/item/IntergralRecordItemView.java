/*
 * Shows one integral record row: init fills the title, time and detail labels, rebuilds the reward
 * tags in flowlayout, and shows tv_nodata only under the last row of a list whose count is not a
 * multiple of 15. It reads baseUltimateRecyclerViewAdapter and viewHolder, so it must be bound
 * through the ItemView init overload that takes a BaseUltimateRecyclerViewAdapter and a view
 * holder.
 */
package com.example.oceanpowerchemical.item;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.model.IntegralModel;
import com.example.oceanpowerchemical.model.IntegralRecordModel;
import com.example.oceanpowerchemical.widget.XCFlowLayout;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_integral_record_layout)
public class IntergralRecordItemView extends ItemView<IntegralRecordModel> {

    @ViewById
    public TextView tv_title,tv_zhouqi,tv_maxtime,tv_nodata;
    @ViewById
    public XCFlowLayout flowlayout;

    public IntergralRecordItemView(Context context) {
        super(context);
    }

    @Override
    public void init(Object... args) {
        tv_title.setText(_data.title);
        tv_zhouqi.setText("时间:"+_data.dateline);
        tv_maxtime.setText("详情:"+_data.title);
        // A recycled row still holds the previous record's tags, so clearing first keeps them from
        // piling up behind the new ones.
        flowlayout.removeAllViews();
        initTopItem(_data.reward_type);

        // With 23 items, 23 % 15 is 8, so the row at position 22 shows tv_nodata; with 30 items
        // the remainder is 0 and every row hides it. Setting GONE in the other branch matters
        // because a recycled row may have been shown as the last one before.
        if (baseUltimateRecyclerViewAdapter.getAdapterItemCount()%15 != 0 && viewHolder.getAdapterPosition()  == baseUltimateRecyclerViewAdapter.getItems().size() - 1) {//显示的是最后一项
            CINAPP.getInstance().logE("IntergralRecordItemView",""+baseUltimateRecyclerViewAdapter.getAdapterItemCount()%15);
            tv_nodata.setVisibility(VISIBLE);
        } else {
            tv_nodata.setVisibility(GONE);
        }

    }

    @Override
    public void onItemSelected() {

    }

    @Override
    public void onItemClear() {

    }

    /**
     * A positive type_num gets a blue tag with an explicit plus sign, and zero or negative gets a
     * red one; all tags share 5px margins.
     */
    public void initTopItem(List<IntegralModel.Rewardtype> idsList){
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = 5;
        layoutParams.rightMargin = 5;
        layoutParams.topMargin = 5;
        layoutParams.bottomMargin = 5;

        for(int i=0;i<idsList.size();i++) {//标签
            TextView tag = new TextView(context);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
            if(idsList.get(i).type_num>0){//正数（蓝色）
                tag.setTextColor(getResources().getColor(R.color.main_blue));
                tag.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_jifen_blue));
                tag.setText(idsList.get(i).type_name+" +"+idsList.get(i).type_num);
            }else{//非正数（红色）
                tag.setTextColor(getResources().getColor(R.color.main_red));
                tag.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_jifen_red));
                tag.setText(idsList.get(i).type_name+" "+idsList.get(i).type_num);
            }
            tag.setTag(idsList.get(i));
            flowlayout.addView(tag,layoutParams);
        }

    }
}
