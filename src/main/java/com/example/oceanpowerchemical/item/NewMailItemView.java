/*
 * Shows one mail entry: init copies the bound model's tousername, message and daterange into three
 * text views and loads toavatar into img_main through the shared ImageLoader. The @ViewById fields
 * are filled by NewMailItemView_ after it inflates item_new_mail_layout, so init must only run
 * after that.
 */
package com.example.oceanpowerchemical.item;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.NewMailModel;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_new_mail_layout)
public class NewMailItemView extends ItemView<NewMailModel> {

	public NewMailItemView(Context context) {
		super(context);
	}

	@ViewById
	public ImageView img_main;
	@ViewById
	public TextView tv_auther;
	@ViewById
	public TextView tv_content;
	@ViewById
	public TextView tv_time;

	@Override
	public void init(Object... objects) {
		tv_auther.setText(_data.tousername);
		tv_content.setText(_data.message);
		tv_time.setText(_data.daterange);
		// The image loads asynchronously with the options from MyTool, so img_main may show
		// whatever those options set until it arrives.
		ImageLoader.getInstance().displayImage(_data.toavatar, img_main,
				MyTool.getImageOptions());
	}

	/**
	 * Selection and clearing need no visual change for this row, so both callbacks are empty.
	 */
	@Override
	public void onItemSelected() {

	}

	@Override
	public void onItemClear() {

	}

}
