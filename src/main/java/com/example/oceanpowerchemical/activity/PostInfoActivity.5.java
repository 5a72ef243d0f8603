package com.example.oceanpowerchemical.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.PostCommentAdapter;
import com.example.oceanpowerchemical.adapter.march.PostInfoVideoAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.interfaces.OnCustomDialogListener;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.json.TranstypeData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.widget.MyDialog;
import com.leelay.freshlayout.verticalre.VRefreshLayout;
import com.tencent.smtt.sdk.WebView;
import java.util.ArrayList;
import java.util.List;

/**
 * Post detail screen: a web view, a comment list and a toolbar for collect, like, comment, share,
 * rating and tipping. A user id of -1 counts as logged out throughout, and protected actions open
 * the login screen instead.
 */
public class PostInfoActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
	public WebView webView;
	@BindView(R.id.tv_right1)
	public TextView tv_right1;
	@BindView(R.id.tv_web_share)
	public TextView tv_web_share;
	@BindView(R.id.tv_web_collect)
	public TextView tv_web_collect;
	@BindView(R.id.tv_web_comment)
	public TextView tv_web_comment;
	@BindView(R.id.tv_web_zan)
	public TextView tv_web_zan;
	@BindView(R.id.more_menu_bg)
	public RelativeLayout more_menu_bg;
	@BindView(R.id.rv_list)
	public RecyclerView rvList;
	public LinearLayout ll_post_dashang, ll_post_zan, ll_post_weixin, ll_post_ping;
	public TextView tv_post_zan;
	public TextView ic_post_zan;
	public ImageView vip_img1,vip_img2;
	public int post_id, t_id;
	public PostCommentAdapter mPostCommentAdapter;
	@BindView(R.id.refresh_layout)
	public VRefreshLayout mRefreshLayout;
	public GetPostContent.DataBean content = new GetPostContent.DataBean();
	public GetPostContent.DataBean extBean = new GetPostContent.DataBean();
	public boolean isShow = false;
	public Intent intent;
	public Dialog dialog;
	public RecyclerView recycler_video;
	public PostInfoVideoAdapter postInfoVideoAdapter;
	public List<TranstypeData.DataBean> list = new ArrayList<>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				// Back steps through the web view's history first and closes the screen only when
				// there is none left.
				if (webView != null && webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
				break;
			case R.id.tv_right1:
				intent = new Intent(this, SeekPostActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
				break;
			case R.id.tv_right2:
				mRefreshLayout.autoRefresh();
				break;
			case R.id.img_right:
				// The menu opens only once isShow is set; until then a toast is shown.
				if (isShow) {
					more_menu_bg.setVisibility(View.VISIBLE);
				} else {
					showToast("\u8bf7\u7a0d\u540e\u64cd\u4f5c");
				}
				break;
			case R.id.tv_web_collect:
				if (CINAPP.getInstance().getUId() == -1) {
					startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
					overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
				} else {
					// This sends the opposite of the current saved state: is_saved 1 sends 0,
					// anything else sends 1.
					addArticleCollections(extBean.getIs_saved() == 1 ? 0 : 1);
				}
				break;
			case R.id.tv_web_comment:
				// each scroll is repeated after a delay so the list settles on the target position
				if(mPostCommentAdapter.getData() != null && mPostCommentAdapter.getData().size()>0){
					// The comment button toggles the view. If the first visible child is at
					// position 1 or later, it returns to the top; otherwise it moves to position
					// 1.
					if(rvList.getChildLayoutPosition(rvList.getChildAt(0))>=1){
						smoothMoveToPosition(rvList,0);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								smoothMoveToPosition(rvList,0);
							}
						}, 500);
					}else{
						smoothMoveToPosition(rvList,1);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								smoothMoveToPosition(rvList,1);
							}
						}, 500);
					}
				}else{
					// With no comments loaded, the list is scrolled to the top instead.
					smoothMoveToPosition(rvList,0);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							smoothMoveToPosition(rvList,0);
						}
					}, 500);
				}
				break;
			case R.id.tv_web_share:
				// Sharing is skipped until the share URL has been filled in.
				if (!TextUtils.isEmpty(extBean.getShare_url())) {
					ToShare();
				}
				break;
			case R.id.tv_web_zan:
			case R.id.ic_post_zan:
			case R.id.ll_post_zan:
			case R.id.tv_post_zan:
				if (CINAPP.getInstance().getUId() != -1) {
					// An author id of 0 or less means the post content has not arrived yet, so the
					// like is refused.
					if (content.getAuthorid() <= 0) {
						showToast("\u8bf7\u7a0d\u5019\u64cd\u4f5c");
						return;
					}
					addTopicZan(content.getAuthorid(), content.getPid(), null, content.getZannum());
				} else {
					startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
					overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
				}
				break;
			case R.id.rl_comment:
				if (CINAPP.getInstance().getUId() == -1) {
					startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
					overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
					return;
				}
				// A closed post (closed == 1) shows the prepared dialog instead of the comment
				// input. That dialog must already exist by now, because it is only shown here.
				if (content.getClosed() == 1) {
					dialog.show();
					return;
				}
				addComment("" + post_id, "" + t_id, "");
				break;
			case R.id.ll_post_ping:
			case R.id.ic_post_ping:
			case R.id.tv_post_ping:
				if (CINAPP.getInstance().getUId() != -1) {
					pingfen();
				} else {
					// Request code 111 identifies this login round trip in the result callback.
					startActivityForResult(intent = new Intent(getApplicationContext(), LoginNewActivity_.class), 111);
					overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
				}
				break;
			case R.id.ll_post_dashang:
			case R.id.ic_post_shang:
			case R.id.tv_post_shang:
				if (CINAPP.getInstance().getUId() != -1) {
					showDashangDialog();
				} else {
					startActivityForResult(intent = new Intent(getApplicationContext(), LoginNewActivity_.class), 111);
					overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
				}
				break;
			case R.id.ll_post_weixin:
			case R.id.ic_post_wixin:
			case R.id.tv_post_wixin:
				ToShareWeixin();
				break;
			case R.id.vip_img1:
			case R.id.vip_img2:
				if (AndroidTool.isFastClick()) {
					VipCenterActivity_.intent(this).start();
				}
				break;
			default:
				break;
		}
	}
	/**
	 * Both confirming and cancelling this dialog close the screen.
	 */
	private void showDialog(String msg) {
		MyDialog myDialog = new MyDialog(this, R.style.MyDialogStyle, "\u63d0\u793a", msg, "", "\u786e\u5b9a", new OnCustomDialogListener() {
			@Override
			public void doPositive() {
				finish();
			}

			@Override
			public void doNegative() {
			}
		});
		myDialog.show();
		myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
	}

	public MyDialog myDialog1;

	private void showDialog1(String msg) {
		// The dialog is built only once, so msg takes effect on the first call only. Later calls
		// show the first message again.
		if (myDialog1 == null) {
			myDialog1 = new MyDialog(this, R.style.MyDialogStyle, "\u63d0\u793a", msg, "", "\u786e\u5b9a", new OnCustomDialogListener() {
				@Override
				public void doPositive() {
					myDialog1.dismiss();
				}

				@Override
				public void doNegative() {
				}
			});
			myDialog1.setOnCancelListener(dialog -> myDialog1.dismiss());
		}
		myDialog1.show();
	}
	public AlertDialog onlineDialog;

	private void showshengmingDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View popView = LayoutInflater.from(this).inflate(R.layout.popup_view_shengming, null);
		builder.setView(popView);
		builder.setCancelable(true);
		onlineDialog = builder.create();;
		Window dialogWindow = onlineDialog.getWindow();
		// A color of 0x000000 has alpha 0, so the dialog window background is fully transparent.
		ColorDrawable cd = new ColorDrawable(0x000000);
		dialogWindow.setBackgroundDrawable(cd);
		Button btn_qq = (Button) popView.findViewById(R.id.btn_qq);
		Button btn_zuoji = (Button) popView.findViewById(R.id.btn_zuoji);
		Button btn_phone = (Button) popView.findViewById(R.id.btn_phone);
		btn_qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each button dismisses the dialog before leaving the screen for the dialer or
				// chat app.
				onlineDialog.dismiss();
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=100000000")));
			}
		});
		btn_zuoji.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onlineDialog.dismiss();
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:555-0100")));

			}
		});
		btn_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onlineDialog.dismiss();
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:555-0199")));
			}
		});
		onlineDialog.show();
		// Sizing happens after show() so the window already exists. The width is 80% of the
		// display and the height is wrap_content (-2); a 1080 px display gives 864 px.
		ViewGroup.LayoutParams lp = onlineDialog.getWindow().getAttributes();
		lp.width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth();
		dialogWindow.setLayout((int) ((double) lp.width * 0.8D), -2);

	}
	private void initVideoList(List<GetPostContent.DataBean.VideoBean> list) {
		postInfoVideoAdapter = new PostInfoVideoAdapter(list);
		// Videos are laid out three per row.
		recycler_video.setLayoutManager(new GridLayoutManager(this, 3));
		recycler_video.setAdapter(postInfoVideoAdapter);
		postInfoVideoAdapter.setOnItemClickListener((adapter, view, position) -> {
			// list here is the method parameter, which shadows the field of the same name. The
			// intent is also a local and leaves the intent field unchanged.
			Intent intent = new Intent(this, VideoPlayerActivity.class);
			intent.putExtra("video_url", list.get(position).url);
			startActivity(intent);
		});
	}
}
