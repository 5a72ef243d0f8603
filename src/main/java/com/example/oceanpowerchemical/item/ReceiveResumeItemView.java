/*
 * Shows one received resume in a paged list: init writes the name, position_name, a combined line
 * of sex, age, salary and subject, and a status that depends on sign. It also decides whether the
 * "no more data" footer row is visible, using the adapter and view holder taken from the ItemView
 * base. The widget fields are filled by ReceiveResumeItemView_ before init runs.
 */
package com.example.oceanpowerchemical.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.model.ReceiveResumeModel;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_receive_resume_layout)
public class ReceiveResumeItemView extends
		ItemView<ReceiveResumeModel.ReceiveBean> {

	public ReceiveResumeItemView(Context context) {
		super(context);
	}

	@ViewById
	public TextView tv_operating;
	@ViewById
	public TextView tv_company;
	@ViewById
	public TextView tv_title;
	@ViewById
	public TextView tv_status;
	@ViewById
	public TextView tv_content;
	@ViewById
	public TextView tv_posttime;
	@ViewById
	public TextView tv_nodata;

	@Override
	public void init(Object... objects) {
		tv_title.setText(_data.name);
		tv_company.setText(_data.position_name);
		// The labels are fixed text joined by a bar, and each value is appended as is, so a null
		// field shows as the text "null".
		tv_content.setText("性别:" + _data.sex + "|年龄:" + _data.age + "|期望薪资:"
				+ _data.salary + "|现居地:" + _data.subject);
		// Only sign equal to 1 shows the first status text, and every other value shows the
		// second.
		if (_data.sign == 1) {
			tv_status.setText("已查看");
		} else {
			tv_status.setText("未查看");
		}
		// Show the "no more data" footer on the last item of an incomplete page
		if (baseUltimateRecyclerViewAdapter.getAdapterItemCount() % 15 != 0
				&& viewHolder.getAdapterPosition() == baseUltimateRecyclerViewAdapter
						.getItems().size() - 1) {
			CINAPP.getInstance().logE("IntergralRecordItemView",
					baseUltimateRecyclerViewAdapter.getAdapterItemCount() % 15 + "");
			tv_nodata.setVisibility(View.VISIBLE);
		} else {
			// With 32 items, 32 % 15 is 2, so the row at position 31 shows the footer and all
			// others hide it; with 30 items no row shows it.
			tv_nodata.setVisibility(View.GONE);
		}

	}

	@Override
	public void onItemSelected() {

	}

	@Override
	public void onItemClear() {

	}

}
