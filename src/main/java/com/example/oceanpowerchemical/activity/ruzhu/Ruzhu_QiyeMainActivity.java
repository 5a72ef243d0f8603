/*
 * Shows the company sign-up landing screen: three full-width banner images, each opening
 * Ruzhu_QiyeActivity with its own type and title, plus a top-right text that opens a contact
 * dialog. onCreate binds the views, sends their clicks to onClick and reads the screen width. It
 * then registers for EventBus, clears the image caches and calls init, which sizes and loads the
 * banners. The EventBus registration made in onCreate is undone in onDestroy.
 */
package com.example.oceanpowerchemical.activity.ruzhu;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Ruzhu_QiyeMainActivity extends SlidingActivity implements View.OnClickListener {
	@BindView(R.id.img_back)
	public ImageView imgBack;

	@BindView(R.id.img_right)
	public ImageView img_right;
	@BindView(R.id.tv_title)
	public TextView tvTitle;
	@BindView(R.id.tv_right)
	public TextView tv_right;
	@BindView(R.id.imageView1)
	public ImageView imageView1;
	@BindView(R.id.imageView2)
	public ImageView imageView2;
	@BindView(R.id.imageView3)
	public ImageView imageView3;
	
	
	
	/**
	 * Reused by every banner click; each click replaces it with a fresh Intent before starting the
	 * activity.
	 */
	public Intent intent;

	/**
	 * Screen width in pixels, read once in onCreate before init uses it to size all three banners.
	 */
	public int imgwidth;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ruzhu_qiye_main);
		// Fills the @BindView fields from the layout; it must run before init, which reads those
		// fields.
		ButterKnife.bind(this);
		// the views whose clicks onClick handles
		for (int id : new int[]{R.id.img_back, R.id.tv_right, R.id.imageView1, R.id.imageView2, R.id.imageView3}) {
		    // findViewById returns null for an id missing from this layout, so every id in the
		    // array must exist in activity_ruzhu_qiye_main.
		    findViewById(id).setOnClickListener(this);
		}
		imgwidth=WindowUtils.getAndroiodScreenWidth(this);
		// Because the subscriber is sticky, a FirstEvent already stored by EventBus is delivered
		// to onEventMainThread during this register call, before init runs.
		EventBus.getDefault().register(this); // 使用EventBus
		// Both caches are emptied before the banners load, so the three images are fetched again
		// rather than served from earlier copies.
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearMemoryCache();
		init();

	}

	private void init() {
		
		tvTitle.setText("公司入驻");
		img_right.setVisibility(View.GONE);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("联系客服");
		
		// Each banner keeps a 750-wide design ratio: the width is the screen width and the height
		// is width*524/750. Multiplying first keeps integer precision, e.g. 1080*524/750 = 754,
		// whereas 1080/750*524 would give 524.
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) imageView1.getLayoutParams();
		params1.width=imgwidth;
		params1.height=imgwidth*524/750;
		imageView1.setLayoutParams(params1);
		// FIT_XY stretches the image to exactly these bounds, so the ratio set above decides the
		// shown aspect.
		imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage("https://images.example/2017/rz_02_01.png", imageView1,
                MyTool.getImageOptions());

		LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) imageView2.getLayoutParams();
		params2.width=imgwidth;
		// Same scheme with ratio 680/750, e.g. a width of 1080 gives a height of 979.
		params2.height=imgwidth*680/750;
		imageView2.setLayoutParams(params2);
		imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage("https://images.example/2017/rz_02_02.png", imageView2,
                MyTool.getImageOptions());
	
		LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) imageView3.getLayoutParams();
		params3.width=imgwidth;
		// Ratio 686/750, e.g. a width of 1080 gives a height of 987.
		params3.height=imgwidth*686/750;
		imageView3.setLayoutParams(params3);
		imageView3.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage("https://images.example/2017/rz_02_03.png", imageView3,
                MyTool.getImageOptions());
		
	}

	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Only the ids registered in onCreate reach here; any other id falls to default and does
		// nothing.
		switch (v.getId()) {
		case R.id.img_back:// 返回
			finish();
			break;
		case R.id.tv_right:
			showPopOnline();
			break;
		// 标准企业
		case R.id.imageView1:
			// All three banners open the same activity with request code 200; only the type extra
			// (0, 1 or 2) and the title differ.
			intent = new Intent(getApplicationContext(),Ruzhu_QiyeActivity.class);
			intent.putExtra("type", 0);
			intent.putExtra("title", "标准企业入驻");
			startActivityForResult(intent, 200);
			break;
			// VIP企业
				case R.id.imageView2:
					intent = new Intent(getApplicationContext(),Ruzhu_QiyeActivity.class);
					intent.putExtra("type", 1);
					intent.putExtra("title", "VIP企业入驻");
					startActivityForResult(intent, 200);
					break;
					// VIP PLUS企业
						case R.id.imageView3:
							intent = new Intent(getApplicationContext(),Ruzhu_QiyeActivity.class);
							intent.putExtra("type", 2);
							intent.putExtra("title", "VIP PLUS企业入驻");
							startActivityForResult(intent, 200);
							break;
			default:
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this); // 使用EventBus
	}

	/**
	 * POSTING delivers the event on whichever thread posts it; the body only passes the event on
	 * to SlidingActivity's handler.
	 */
	@Override
	@Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
	// sticky = true指的是粘性事件，在事件投递后事件仍然被存储起来
	public void onEventMainThread(FirstEvent event) {
		super.onEventMainThread(event);
	}

	/**
	 * Assigned by builder.show() at the end of showPopOnline. The button listeners read it only
	 * when clicked, which is after that assignment, and each call replaces it with a new dialog.
	 */
	public AlertDialog onlineDialog;

	/**
	 * Builds and shows a cancelable contact dialog; each of its three buttons dismisses the dialog
	 * first and then starts an external activity.
	 */
	private void showPopOnline() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		View view = LayoutInflater.from(mContext).inflate(R.layout.popup_view_teaching, null);
		builder.setView(view);
		builder.setCancelable(true);
		Button btn_qq = (Button) view.findViewById(R.id.btn_qq);
		Button btn_zuoji = (Button) view.findViewById(R.id.btn_zuoji);
		Button btn_phone = (Button) view.findViewById(R.id.btn_phone);
		// 给各button添加点击事件
		btn_qq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onlineDialog.dismiss();
				// ACTION_VIEW on this custom-scheme URI; startActivity throws
				// ActivityNotFoundException if no installed app handles it.
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=10000")));
		
			}
		});
		// Both the landline and the mobile buttons use ACTION_DIAL, which opens the dialer with
		// the number filled in but does not place the call, so no call permission is needed.
		btn_zuoji.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onlineDialog.dismiss();
				// 创建拨打电话的意图
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-0000 0000")));
			}
		});
		btn_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onlineDialog.dismiss();
				// 创建拨打电话的意图
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:10000000000")));
			}
		});
		onlineDialog = builder.show();
	}

}
