/*
 * Footer row whose content comes entirely from item_record_footer_layout, so init, onItemSelected
 * and onItemClear do nothing.
 */
package com.example.oceanpowerchemical.item;

import android.content.Context;

import com.example.oceanpowerchemical.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.item_record_footer_layout)
public class RecordFooterItemView extends ItemView {

	public RecordFooterItemView(Context context) {
		super(context);
	}

	@Override
	public void init(Object... objects) {

	}

	@Override
	public void onItemSelected() {
	}

	@Override
	public void onItemClear() {
	}

}
