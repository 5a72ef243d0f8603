/*
 * Shows the enterprise entry landing screen: a title, two banner images sized to the screen width,
 * and two tiles that open the media and enterprise entry screens. The 联系客服 text opens a contact
 * dialog whose QQ, landline and mobile buttons each close it and then hand off to another app.
 * onCreate binds the views, attaches this activity as click listener for the four views onClick
 * handles, and registers with EventBus; onDestroy unregisters.
 */
package com.example.oceanpowerchemical.activity.ruzhu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhl.cbdialog.CBDialogBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Ruzhu_MainActivity extends SlidingActivity implements View.OnClickListener {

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

    @BindView(R.id.rl_meiti)
    public RelativeLayout rl_meiti;
    @BindView(R.id.rl_qiye)
    public RelativeLayout rl_qiye;

    /**
     * Screen width in pixels, set in onCreate; both banners use it as their width.
     */
    public int imgwidth;
    /**
     * Reused by each tile tap; only the latest intent is kept.
     */
    public Intent intent;

    /**
     * Set by showPopOnline and read by its button handlers to dismiss the dialog.
     */
    public AlertDialog onlineDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruzhu_main);
        ButterKnife.bind(this);
        // the views whose clicks onClick handles
        for (int id : new int[]{R.id.img_back, R.id.tv_right, R.id.rl_meiti, R.id.rl_qiye}) {
            findViewById(id).setOnClickListener(this);
        }

        imgwidth = WindowUtils.getAndroiodScreenWidth(this);
        // 注册到事件
        EventBus.getDefault().register(this);

        // Wiping both ImageLoader caches forces the two banners to be downloaded again on every
        // visit.
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
        init();
    }

    private void init() {
        tvTitle.setText("企业入驻");
        img_right.setVisibility(View.GONE);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("联系客服");

        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) imageView1.getLayoutParams();
        params1.width = imgwidth;
        // On a 1080-pixel-wide screen 1080 * 389 / 750 = 420120 / 750 = 560.16, truncated to 560.
        // Dividing by the width keeps the 389:750 ratio at any screen size.
        params1.height = imgwidth * 389 / 750;
        imageView1.setLayoutParams(params1);
        imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage("https://oss.example/2017/rz-qt1.png", imageView1, MyTool.getImageOptions());

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) imageView2.getLayoutParams();
        params2.width = imgwidth;
        // Same scaling with a 530:750 ratio: 1080 * 530 / 750 = 763.2, truncated to 763.
        params2.height = imgwidth * 530 / 750;
        imageView2.setLayoutParams(params2);
        imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage("https://oss.example/2017/rz-qt2.png", imageView2, MyTool.getImageOptions());

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_right:
                showPopOnline();
                break;
            case R.id.rl_meiti:
                // Both tiles use request code 200, so a returned result cannot tell which tile
                // started it.
                intent = new Intent(getApplicationContext(), Ruzhu_MeitiActivity.class);
                startActivityForResult(intent, 200);
                break;
            case R.id.rl_qiye:
                intent = new Intent(getApplicationContext(), Ruzhu_QiyeMainActivity.class);
                startActivityForResult(intent, 200);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * sticky = true makes EventBus deliver the last sticky FirstEvent at register time, and
     * POSTING runs it on the posting thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    @Override
    public void onEventMainThread(FirstEvent event) {
        super.onEventMainThread(event);

    }


    /**
     * 拨打客服电话
     **/
    public void showCallDialog() {
        // Each call builds and shows a new dialog with the number; a confirm tap opens the dialer
        // with it filled in, and nothing is dialled automatically.
        new CBDialogBuilder(this)
                .setTouchOutSideCancelable(true)
                .showCancelButton(true)
                .showIcon(false)
                .setTitle("提示")
                .setMessage("0000-0000 0000")
                .setConfirmButtonText("呼叫")
                .setCancelButtonText("取消")
                .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_NORMAL)
                .setDialoglocation(10)
                .setButtonClickListener(true, new CBDialogBuilder.onDialogbtnClickListener() {

                    @Override
                    public void onDialogbtnClick(Context context, Dialog dialog, int which) {
                        // 0 为确认按钮
                        if (which == 0) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0000-0000 0000"));
                            startActivity(intent);
                        }
                    }
                })
                .create().show();
    }

    private void showPopOnline() {
        // A new dialog is built on every tap. It is cancelable, so the back key closes it without
        // any hand-off.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_view_teaching, null);
        builder.setView(contentView);
        builder.setCancelable(true);

        Button btn_qq = (Button) contentView.findViewById(R.id.btn_qq);
        Button btn_zuoji = (Button) contentView.findViewById(R.id.btn_zuoji);
        Button btn_phone = (Button) contentView.findViewById(R.id.btn_phone);
        // Each button dismisses first, so the dialog is already gone when the user returns from
        // the other app.
        btn_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onlineDialog is read at click time, after builder.show below has assigned it.
                onlineDialog.dismiss();
                //QQ客服
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=10000"));
                startActivity(intent);
            }
        });
        btn_zuoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onlineDialog.dismiss();
                Intent mIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0000-0000 0000"));//跳转到拨号界面，同时传递电话号码
                startActivity(mIntent);
            }
        });
        btn_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onlineDialog.dismiss();
                Intent mIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:10000000000"));//跳转到拨号界面，同时传递电话号码
                startActivity(mIntent);
            }
        });
        // builder.show creates and shows the dialog in one step and returns it for the handlers
        // above.
        onlineDialog = builder.show();

    }
}
