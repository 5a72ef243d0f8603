/*
 * Shows one daily task: its title, two HTML text blocks taken from condition and schedule, and a
 * claim label chosen by status. Before Html.fromHtml, init rewrites em tags into font tags
 * coloured #FF9800, so the emphasized parts of the text render in that colour.
 */
package com.example.oceanpowerchemical.item;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.TaskModel;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_daily_tasks_layout)
public class DailyTasksItemView extends ItemView<TaskModel.Daily> {
    @ViewById
    public TextView tv_title, tv_content1, tv_content2,tv_lingqu,tv_nolingqu;

    public DailyTasksItemView(Context context) {
        super(context);
    }

    @Override
    public void onItemSelected() {

    }

    @Override
    public void onItemClear() {

    }

    @Override
    public void init(Object... args) {
        String htmlstr1 =_data.condition;   //比如得到的源码
        String htmlstr2=_data.schedule;   //比如得到的源码
        String tempstr1 = htmlstr1.replaceAll("em>", "font>"); //比如得到的em标签改成font
        String tempstr2 = htmlstr2.replaceAll("em>", "font>"); //比如得到的em标签改成font
        // Worked example: "<em>3</em>" first becomes "<font>3</font>" and then "<font
        // color="#FF9800">3</font>". The earlier replace matches "em>" in both the opening and the
        // closing tag.
        String  tt1= tempstr1.replaceAll("<font>", "<font color=\"#FF9800\">");  // 然后font标签替换新标签
        String  tt2= tempstr2.replaceAll("<font>", "<font color=\"#FF9800\">");  // 然后font标签替换新标签
        Spanned span1 = Html.fromHtml(tt1);
        Spanned span2 = Html.fromHtml(tt2);
        tv_title.setText(_data.title);
        tv_content1.setText(span1);
        tv_content2.setText(span2);
        // Status 1 shows tv_lingqu. Status 0 and status 2 show tv_nolingqu, and 2 also overwrites
        // its text. Any other value leaves both labels as they were.
        switch (_data.status){
            case 1:
                tv_lingqu.setVisibility(View.VISIBLE);
                tv_nolingqu.setVisibility(View.GONE);
                break;
            case 0:
                tv_lingqu.setVisibility(View.GONE);
                tv_nolingqu.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_lingqu.setVisibility(View.GONE);
                tv_nolingqu.setVisibility(View.VISIBLE);
                tv_nolingqu.setText("已领取");
                break;
        }
    }
}
