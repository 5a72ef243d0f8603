/*
 * Shows one posted resume entry: title, time, salary, company and status go straight into their
 * labels, and tv_nodata appears under the final row only when the adapter count leaves a remainder
 * when divided by 15. It reads the ultimate adapter and view holder, which only the matching
 * ItemView init overload sets.
 */
package com.example.oceanpowerchemical.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.model.MyPostReusmeModel;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_mypost_resume_layout)
public class MyPostResumeItemView extends ItemView<MyPostReusmeModel> {

    @ViewById
    public TextView tv_name,tv_money,tv_time,tv_company,tv_status,tv_nodata;
    @ViewById
    public LinearLayout ll_data;

    public MyPostResumeItemView(Context context) {
        super(context);
    }

    @Override
    public void init(Object... args) {
        tv_name.setText(_data.title);
        tv_time.setText(_data.ctime);
        tv_money.setText(_data.xinzi);
        tv_company.setText(_data.gongsi);
        tv_status.setText(_data.status);

        // For 7 items, 7 % 15 is 7, so the row at position 6 shows tv_nodata; the log line prints
        // the item list size, not the remainder.
        if (baseUltimateRecyclerViewAdapter.getAdapterItemCount()%15 != 0 && viewHolder.getAdapterPosition()  == baseUltimateRecyclerViewAdapter.getItems().size() - 1) {
            CINAPP.getInstance().logE("MyPostResumeItemView",""+baseUltimateRecyclerViewAdapter.getItems().size());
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

}
