/*
 * Shows one integral rule row: init writes the rule's title, cycle range and maximum reward count
 * into three labels, then turns each reward type into a coloured tag inside flowlayout. The labels
 * are bound only after the layout is inflated, so init must be reached through an ItemView init
 * overload on a view that has already been built.
 */
package com.example.oceanpowerchemical.item;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.IntegralModel;
import com.example.oceanpowerchemical.widget.XCFlowLayout;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_integralrule_layout)
public class IntegralRuleItemView extends ItemView<IntegralModel> {

    @ViewById
    public TextView tv_title,tv_zhouqi,tv_maxtime;
    @ViewById
    public XCFlowLayout flowlayout;

    public IntegralRuleItemView(Context context) {
        super(context);
    }

    @Override
    public void init(Object... args) {
        tv_title.setText(_data.title);
        tv_zhouqi.setText("周期范围:"+_data.cycletype);
        tv_maxtime.setText("周期内最多奖励次数:"+_data.rewardnum);

        initTopItem(_data.reward_type);
    }

    @Override
    public void onItemSelected() {

    }

    @Override
    public void onItemClear() {

    }

    /**
     * Adds one 12dip TextView per reward type to flowlayout, and all of them share one margin
     * params object with 5px on every side; an empty list adds nothing. Tags are appended after
     * any children flowlayout already holds, and each tag keeps its Rewardtype as its view tag.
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
            // A type_num of 5 gives blue text "name +5"; 0 or -3 take the red branch, and -3 shows
            // as "name -3" because the minus sign comes from the number itself.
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
