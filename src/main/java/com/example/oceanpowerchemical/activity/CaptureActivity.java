/*
 * Scans a QR code from the camera or a picked gallery image and acts on the decoded text. init
 * embeds a scanning fragment whose decode results go to analyzeCallback; getFromPic opens an image
 * picker, and onActivityResult decodes the chosen image through the same callback. The callback
 * matches known URL patterns to open a post, start a desktop-login confirmation, or return a
 * scanned user's uid and username to the caller, and then closes the screen. onCreate also
 * refreshes the login token when it is close to expiring.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.jmessage.pickerimage.utils.ImageUtil;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.DateUtils;
import com.example.oceanpowerchemical.utils.StatusBarUtils;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class CaptureActivity extends FragmentActivity {

   public TextView tv_title;
   public TextView tv_finish;
   public TextView tv_xiangce;
   /**
    * Read from the launching Intent, defaulting to 0 when the extra is absent.
    */
   public int custom_card;

    public RequestQueue requestQueue;
    /**
     * Reused by analyzeCallback, which replaces it with a new Intent for each navigation.
     */
    public Intent intent = new Intent();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        StatusBarUtils.setTransparentBar(this);

        Intent tempi= this.getIntent();
        custom_card = tempi.getIntExtra("custom_card", 0);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_xiangce = (TextView) findViewById(R.id.tv_xiangce);
        tv_xiangce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFromPic();
            }
        });
        tv_title.setVisibility(View.GONE);

        tv_title.setText("扫一扫");


        // Must run after setContentView, because it commits the fragment into fl_my_container and
        // looks up img_back.
        init();

        if(CINAPP.getInstance().getUId()!=-1){
            // Refreshes when a logged-in user's token expiry (getMissTime) is set and now is
            // within 1,200,000 ms (20 minutes) of it; for example an expiry at 12:00 triggers a
            // refresh from 11:40 on, while a missTime of 0 is treated as unknown and never
            // refreshes.
            if(CINAPP.getInstance().getMissTime()!=0&&System.currentTimeMillis()>=CINAPP.getInstance().getMissTime()-1200000){
                CINAPP.getInstance().getNewTokenData();
                CINAPP.getInstance().logE(CINAPP.TAG ,"newtoken:CINAPP前台：获取token" );
            }else{
                CINAPP.getInstance().logE(CINAPP.TAG ,"newtoken:CINAPP前台：提前获取的时间:" + DateUtils.getMillon(CINAPP.getInstance().getMissTime() - 1200000));
                CINAPP.getInstance().logE(CINAPP.TAG ,"newtoken:CINAPP前台：正常到期时间:" + DateUtils.getMillon(CINAPP.getInstance().getMissTime()));
            }
        }else{
            CINAPP.getInstance().logE(CINAPP.TAG ,"newtoken:CINAPP前台:未登录" );
        }

    }

    /**
     * Request code that lets onActivityResult recognise the gallery picker's result.
     */
    private final static int Scanner_CODE = 1125;
    private void getFromPic() {
        Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT); // "android.intent.action.GET_CONTENT"
        innerIntent.addCategory(Intent.CATEGORY_OPENABLE);
        innerIntent.setType("image/*");
        // Asks any app that can supply an openable image; the chosen Uri arrives in
        // onActivityResult.
        startActivityForResult(innerIntent, Scanner_CODE);
    }


    public CaptureFragment captureFragment;

    /**
     * 执行扫面Fragment的初始化操作
     */
    private void init() {

        requestQueue = CINAPP.getInstance().getRequestQueue();

        captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
        // Camera decodes and gallery decodes share this callback, so both follow the same routing.
        captureFragment.setAnalyzeCallback(analyzeCallback);
        // replace, rather than add, keeps a single scanning fragment in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();


        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * 二维码解析回调函数
     */
    public CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            // The result is matched in order against thread links, forum.php links, login codes
            // and user cards; the first matching substring wins, and unmatched text just closes
            // the screen.
            CINAPP.getInstance().logE("AnalyzeCallback ", "解析结果:" + result);
            /**
             * 跳转页面
             */
            if(result.indexOf("bbs.forum.example/thread")>-1){
                // For example "bbs.forum.example/thread-123-1-1.html" splits into four pieces, and
                // the second, "123", is taken as the post id.
                String[] split = result.split("-");
                if(split.length > 1){
                    String pid_temp = split[1];
                    int pid;
                    try {
                        pid = Integer.parseInt(pid_temp);
                    } catch (NumberFormatException e) {
                        // A non-numeric id closes the scanner without opening anything.
                        finish();
                        return;
                    }
                    intent = new Intent(CaptureActivity.this, PostInfoActivity.class);
                    intent.putExtra("pid", pid);
                    startActivity(intent);
                    finish();
                    return;
                }
            }else if(result.indexOf("bbs.forum.example/forum.php")>-1){
                Uri uri1 = Uri.parse(result);
                if ("viewthread".equals(uri1.getQueryParameter("mod"))) {
                    if(uri1.getQueryParameter("tid")!=null){
                        intent = new Intent(CaptureActivity.this, PostInfoActivity.class);
                        intent.putExtra("pid", Integer.parseInt(uri1.getQueryParameter("tid")));
                        startActivity(intent);
                        finish();
                        return;
                    }
                }
            }else if(result.indexOf("id=qidou_applogin")>-1){
                // The pcid query parameter identifies the login session that CaptureLoginActivity
                // asks the user to confirm.
                Uri uri1 = Uri.parse(result);
                String codeLogin = uri1.getQueryParameter("pcid");
                CINAPP.getInstance().logE("CodeLogin "  , "解析结果:" + codeLogin );
                CaptureLoginActivity_.intent(CaptureActivity.this)
                        .pcid(codeLogin)
                        .start();
                // Slides the confirmation screen in from the bottom; CaptureLoginActivity's finish
                // reverses it.
                CaptureActivity.this.overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
            }else if(result.indexOf("erWeiMa?uid=")>-1){
                Uri uri1 = Uri.parse(result);
                String uid  = uri1.getQueryParameter("uid");
                String username  = uri1.getQueryParameter("username");

                Intent data = new Intent();
                data.putExtra("uid" , uid);
                data.putExtra("username" , username);

                CINAPP.getInstance().logE("CodeLogin "  , "解析结果:" + uid );
                setResult(999 , data);

            }
            // Reached by every branch that does not return early, so the scanner closes after any
            // successful decode.
            finish();

        }

        @Override
        public void onAnalyzeFailed() {
            // On failure the caller still gets RESULT_OK, with result_type 2 and an empty string,
            // so it must check result_type to tell failure from success.
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 2);
            bundle.putString("result_string", "");
            resultIntent.putExtras(bundle);
            setResult(RESULT_OK, resultIntent);
            finish();
            AndroidTool.showToast(getApplicationContext() , "解析二维码失败");


        }
    };

    public ImageView img_back;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the gallery request is handled here; other results just go to super.
        if (requestCode == Scanner_CODE) {
            // data is null when the user backs out of the picker, and then nothing is decoded.
            if (data != null) {
                Uri mPicUri = data.getData();
                try {
                    // The content Uri is turned into a file path before decoding; errors from
                    // either step are only printed, and the scanner stays open.
                    CodeUtils.analyzeBitmap(ImageUtil.getImageAbsolutePath(this, mPicUri), analyzeCallback);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

}
