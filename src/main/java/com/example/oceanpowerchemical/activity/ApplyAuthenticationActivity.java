/*
 * Shows a menu of application entries: each tapped row opens a different screen, two of them web
 * pages and three started for a result. onCreate sets the layout, lets ButterKnife fill the
 * @BindView fields, then calls init. init sets the title bar and registers this activity as the
 * single click listener for every row, the back arrow and the right-hand text. onClick dispatches
 * on view id. The right-hand text opens a contact dialog built by showPopOnline, whose three
 * buttons each close the dialog before launching a chat or dial intent.
 */
package com.example.oceanpowerchemical.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.ruzhu.Ruzhu_GongYingShangActivity;
import com.example.oceanpowerchemical.activity.ruzhu.Ruzhu_MeitiActivity;
import com.example.oceanpowerchemical.activity.ruzhu.Ruzhu_QiyeMainActivity;
import com.example.oceanpowerchemical.activity.ruzhu.Ruzhu_TouxianActivity;
import com.example.oceanpowerchemical.activity.zhaopin.HfsActivity_;
import com.example.oceanpowerchemical.base.SlidingActivity;

public class ApplyAuthenticationActivity extends SlidingActivity implements View.OnClickListener{
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_right)
    public TextView tv_right;
    @BindView(R.id.rl_self)
    public RelativeLayout rlSelf;
    @BindView(R.id.rl_popularize)
    public RelativeLayout rlPopularize;
    @BindView(R.id.rl_advert)
    public RelativeLayout rl_advert;
    @BindView(R.id.rl_media)
    public RelativeLayout rlMedia;
    @BindView(R.id.rl_company)
    public RelativeLayout rlCompany;
    @BindView(R.id.rl_hezuo)
    public RelativeLayout rl_hezuo;
    @BindView(R.id.rl_hfs)
    public RelativeLayout rl_hfs;

    /**
     * Kept in a field so the button listeners created inside showPopOnline can dismiss it. Each
     * call to showPopOnline replaces it with a newly built dialog.
     */
    public AlertDialog onlineDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_layout);
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        // SOFT_INPUT_STATE_HIDDEN keeps the keyboard closed on entry, and ADJUST_RESIZE shrinks
        // the layout when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Must follow setContentView because the views are looked up in that layout, and must
        // precede init because init uses the bound fields.
        ButterKnife.bind(this);
        init();
    }

    /**
     * Only the rl_self branch writes this field. The other branches that build an intent declare a
     * local of the same name, which shadows it.
     */
    public Intent intent;
    public void init() {
        tvTitle.setText("个人专业头衔申请");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setTextColor(Color.parseColor("#222222"));
        tv_right.setText("联系客服");
        rlSelf.setOnClickListener(this);
        rlMedia.setOnClickListener(this);
        rlCompany.setOnClickListener(this);
        rl_hezuo.setOnClickListener(this);
        rl_hfs.setOnClickListener(this);
        rl_advert.setOnClickListener(this);
        rlPopularize.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case matches one id registered in init; any other id does nothing.
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_right:
                showPopOnline();
                break;
            // The braces give this case its own scope, so its local intent does not clash with the
            // locals of the same name in later cases.
            case R.id.rl_advert: {
                Intent intent = new Intent(getApplicationContext(), WebActivity.class);
                intent.putExtra("url","https://app.chem-news.example/index.php/api/html5/xinzengh5");
                intent.putExtra("title","广告投放");
                startActivity(intent);
                break;
            }
            case R.id.rl_self:
                this.intent = new Intent(this, Ruzhu_TouxianActivity.class);
                startActivity(this.intent);
                break;
            case R.id.rl_media:
                // Three entries share request code 200, so a result handler cannot tell them apart
                // by request code alone.
                startActivityForResult(new Intent(getApplicationContext(), Ruzhu_MeitiActivity.class), 200);
                break;
            case R.id.rl_company:
                startActivityForResult(new Intent(getApplicationContext(), Ruzhu_QiyeMainActivity.class), 200);
                break;
            case R.id.rl_hezuo: {
                Intent intent = new Intent(getApplicationContext(), Ruzhu_GongYingShangActivity.class);
                intent.putExtra("type",0);
                intent.putExtra("title","供应商合作");
                startActivityForResult(intent, 200);
                break;
            }
            case R.id.rl_hfs:
                // Uses the builder returned by HfsActivity_.intent to set keyType to "AddHuafushi"
                // and start that screen.
                HfsActivity_.intent(this).keyType("AddHuafushi").start();
                break;
            case R.id.rl_popularize: {
                // Unlike the rl_advert entry, this opens WebDealingChongZhiActivity and adds an
                // int extra type of 1.
                Intent intent = new Intent(this, WebDealingChongZhiActivity.class);
                intent.putExtra("title", "推广信息展示");
                intent.putExtra("type", 1);
                intent.putExtra("url", "https://app.chem-news.example/index.php//api/html5/xinzengh5");
                startActivity(intent);
                break;
            }
        }
    }


    //联系客服弹窗
    private void showPopOnline() {
        // Builds a fresh dialog from popup_view_teaching on every call. The three buttons are
        // looked up in that inflated view, not in the activity layout.
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_view_teaching, null);
        builder.setView(view);
        builder.setCancelable(true);
        onlineDialog = builder.create();
        Window window = onlineDialog.getWindow();
        // A transparent background (colour 0) replaces the default dialog frame, so only the
        // inflated layout's own drawables show.
        window.setBackgroundDrawable(new ColorDrawable(0));
        Button btn_qq = (Button) view.findViewById(R.id.btn_qq);
        Button btn_zuoji = (Button) view.findViewById(R.id.btn_zuoji);
        Button btn_phone = (Button) view.findViewById(R.id.btn_phone);
        btn_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button listener dismisses the dialog first, so it is already gone when the
                // user comes back from the launched app.
                onlineDialog.dismiss();
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=10000";
                // Fires ACTION_VIEW on a custom chat URI scheme. startActivity throws
                // ActivityNotFoundException if no installed app handles that scheme.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
        btn_zuoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlineDialog.dismiss();
                // ACTION_DIAL only fills in the dialler and places no call by itself, so this
                // needs no CALL_PHONE permission.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0000-0000 0000")));
            }
        });
        btn_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlineDialog.dismiss();
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:10000000000")));
            }
        });
        onlineDialog.show();
        WindowManager.LayoutParams lp = onlineDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        lp.width = window.getWindowManager().getDefaultDisplay().getWidth(); // 设置宽度
        // Runs after show(). The width becomes 80% of the display width, e.g. a 1080 px display
        // gives (int)(1080 * 0.8) = 864 px, and the height wraps the content.
        window.setLayout((int) (lp.width * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
