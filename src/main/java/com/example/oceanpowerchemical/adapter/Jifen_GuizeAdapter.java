/*
 * Renders each rule as a card from a four-element string array: the title, the cycle range, the
 * most rewards allowed per cycle, and a packed list of actions. The fourth element is split into
 * one small row per action inside the ll_right container.
 */
package com.example.oceanpowerchemical.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;

import java.util.ArrayList;
import java.util.List;

public class Jifen_GuizeAdapter extends BaseQuickAdapter<String[], BaseViewHolder> {

    public Jifen_GuizeAdapter(List<String[]> data) {
        super(R.layout.item_jifen_guize, data);

    }

    @Override
    public void convert(BaseViewHolder helper, String[] data) {
        helper.setText(R.id.tv_title, "【" + data[0] + "】");
        helper.setText(R.id.tv_zhouqi, "周期范围：" + data[1]);
        helper.setText(R.id.tv_maxtime, "周期内最多奖励次数：" + data[2]);
        LinearLayout linearLayout = helper.getView(R.id.ll_right);
        String ss = data[3];
        List<String[]> string = new ArrayList<String[]>();
        // Pairs are separated by commas and written as action#amount, so "post#2,reply#1" yields
        // two rows, (post, 2) and (reply, 1); every pair needs both parts, since index 1 is read
        // below.
        String[] strings = ss.split(",");
        for (int i = 0; i < strings.length; i++) {
            String[] strings1 = strings[i].split("#");
            string.add(strings1);
        }
        // Clears rows left from the item previously bound to this reused view.
        linearLayout.removeAllViews();
        for (int i = 0; i < string.size(); i++) {
            View view = LayoutInflater.from(linearLayout.getContext()).inflate(R.layout.item_jifen_guize_action, linearLayout, false);
            TextView textView1 = view.findViewById(R.id.tv_action);
            TextView textView2 = view.findViewById(R.id.tv_num);
            textView1.setText(string.get(i)[0]);
            textView2.setText(string.get(i)[1]);
            linearLayout.addView(view);
        }
    }

}
