/*
 * Shows one live-stream entry and opens its page when tapped. init optionally sets the video
 * area's height from the app-wide value, fills the title, ftitle and start-time texts, and loads
 * the picture with Glide. Tapping rl_video or tv_title starts WebDealingActivity with the entry's
 * url, unless ftitle equals the fixed literal in the click handlers. The widgets and click
 * listeners are set up by ZhiboItemView_.
 */
package com.example.oceanpowerchemical.item;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.WebDealingActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.ZhiboDataBean;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_zhibo_layout)
public class ZhiboItemView extends ItemView<ZhiboDataBean> {

	public ZhiboItemView(Context context) {
		super(context);
	}

	@ViewById
	public RelativeLayout rl_video;

	@ViewById
	public TextView tv_title;

	@ViewById
	public TextView tv_yuanchuan;

	@ViewById
	public TextView tv_duration;

	@ViewById
	public ImageView imageView;

	@Override
	public void init(Object... objects) {
		// A value of zero or less leaves the layout's own height in place.
		int version = CINAPP.getInstance().getVideoHeight();
		if (version > 0) {
			// rl_video's layout params must be LinearLayout ones, so its parent in the layout must
			// be a LinearLayout.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_video
					.getLayoutParams();
			layoutParams.height = version;
			rl_video.setLayoutParams(layoutParams);
		}

		tv_title.setText(_data.getTitle());
		tv_yuanchuan.setText(_data.getFtitle());
		tv_duration.setText("开始直播时间:" + _data.getStart_time());

		// Glide takes the image from the pic value and loads it into imageView.
		Glide.with(context).load(_data.getPic()).into(imageView);

	}

	@Override
	public void onItemSelected() {

	}

	@Override
	public void onItemClear() {

	}

	@Click
	public void rl_video() {
		// If ftitle equals the literal, the tap does nothing; a null ftitle would throw here.
		if (!_data.getFtitle().equals("已结束")) {
			Intent intent = new Intent(context, WebDealingActivity.class);
			intent.putExtra("url", _data.getUrl());
			intent.putExtra("title", "直播");
			context.startActivity(intent);
		}

	}

	/**
	 * Tapping the title does the same as tapping the video area.
	 */
	@Click
	public void tv_title() {
		if (!_data.getFtitle().equals("已结束")) {
			Intent intent = new Intent(context, WebDealingActivity.class);
			intent.putExtra("url", _data.getUrl());
			intent.putExtra("title", "直播");
			context.startActivity(intent);
		}
	}
}
