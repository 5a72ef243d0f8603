/*
 * Lets a user submit a title-verification request with supporting pictures. On creation it loads
 * the user's existing verification record, fills the name, title, phone and status fields, and
 * seeds the picture grid with the pictures already on record. Images picked through
 * PictureSelector come back in onActivityResult and are uploaded one request each by uploadImg;
 * each success appends an entry to selectList carrying the server filename as its updated path.
 * The confirm button validates the form, disables itself and calls addPost, which sends the
 * current filenames plus the loaded filenames no longer present. selectList and oldSselectList are
 * the shared picture state, while uploadCount, isPdCancel and the progress dialog track one upload
 * batch at a time.
 */
package com.example.oceanpowerchemical.activity.ruzhu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.blankj.utilcode.util.PermissionUtils;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.WebDealing_BasicActivity;
import com.example.oceanpowerchemical.adapter.GridImage_AddAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetImageId;
import com.example.oceanpowerchemical.json.RenZhengInfoData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MultipartRequest;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.example.oceanpowerchemical.widget.FullyGridLayoutManager;
import com.example.oceanpowerchemical.widget.MyCountTimer;
import com.google.gson.JsonSyntaxException;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 说明：注册身份认证
 */

public class Ruzhu_TouxianActivity extends SlidingActivity implements View.OnClickListener {
    /**
     * Request code handed to the gallery picker; onActivityResult only processes picker results
     * carrying this code or CHOOSE_REQUEST_CODE_VIDIO.
     */
    public static final int CHOOSE_REQUEST_CODE_IMAGE = 550;
    /**
     * Accepted by onActivityResult exactly like the image code; both go through the same upload
     * loop.
     */
    public static final int CHOOSE_REQUEST_CODE_VIDIO = 551;
    public int type_checked = -1;
    public String title = "";

    @BindView(R.id.btn_getcode)
    public TextView btn_getcode;//获取验证码
    public List<String> imgId = new ArrayList<>();
    public List<String> imgPath = new ArrayList<>();
    public List<String> videoId = new ArrayList<>();
    public List<String> videoPath = new ArrayList<>();
    /**
     * Media shown in the picture grid. getRenZhengInfo replaces its contents with the pictures on
     * record, successful uploads append to it, and addPost joins each entry's updated path into
     * the pics parameter.
     */
    public List<SelectMediaData> selectList = new ArrayList<>();
    /**
     * Snapshot of the entries loaded from the server record, taken once after getRenZhengInfo
     * fills selectList. addPost compares it against the current pics string to decide which old
     * filenames go into delpics.
     */
    public List<SelectMediaData> oldSselectList = new ArrayList<>();

    public String ACTION = "";

    /**
     * 上传进度跟踪
     */
    public int uploadCount = 0;
    /**
     * Set by the progress dialog's cancel listener and reset at the start of each picker batch.
     * While it is true, an upload reply that leaves other uploads still pending is dropped without
     * adding its image.
     */
    public boolean isPdCancel = false;//是否是手动取消
    /**
     * 视频或者图片的ADAPTER
     */
    public GridImage_AddAdapter videoGridAdapter;
    /**
     * Grid of picked and previously uploaded pictures; init gives it a four-column layout manager
     * and the add-picture adapter.
     */
    @BindView(R.id.noScrollVideogridview)
    public RecyclerView noScrollVideogridview;
    /**
     * The four image views below are resized in init to the full screen width, with each height
     * scaled by its own fixed ratio.
     */
    @BindView(R.id.imageView1)
    public ImageView imageView1;
    @BindView(R.id.imageView2)
    public ImageView imageView2;
    @BindView(R.id.imageView3)
    public ImageView imageView3;
    /**
     * Only its window token is used, for showing the soft keyboard in init and hiding it in
     * onResume, onClick and the grid's add callback.
     */
    @BindView(R.id.et_type)
    public EditText et_type;//单位类别
    @BindView(R.id.tv_renzheng_weixin)
    public TextView tv_renzheng_weixin;
    @BindView(R.id.tv_renzheng_toutiao)
    public TextView tv_renzheng_toutiao;
    @BindView(R.id.et_zhuying)
    public EditText et_zhuying;
    @BindView(R.id.imageView4)
    public ImageView imageView4;
    @BindView(R.id.et_name)
    public EditText et_name;//姓名
    /**
     * Filled by getRenZhengInfo with a status label mapped from the record's verification status
     * code.
     */
    @BindView(R.id.et_state)
    public TextView et_state;//认证状态
    /**
     * Must be non-empty before a code can be requested and before submitting; it is sent as the
     * title parameter and prefilled from the record.
     */
    @BindView(R.id.et_zhiwu)
    public EditText et_zhiwu;//头衔
    @BindView(R.id.et_qiye_name)
    public EditText et_qiye_name;
    /**
     * Sent as the code parameter; the form only insists on it when isCodeNeed is true.
     */
    @BindView(R.id.et_code)
    public EditText et_code;
    /**
     * Sent as mobile by both sendCode and addPost, and prefilled when the record already has a
     * number.
     */
    @BindView(R.id.et_content)
    public EditText et_content;//手机号码
    /**
     * Hidden by getRenZhengInfo when the record already holds a phone number.
     */
    @BindView(R.id.rl_code)
    public RelativeLayout rl_code;//验证码输入框
    @BindView(R.id.tv_ruzhuxieyi)
    public TextView tv_ruzhuxieyi;
    /**
     * Must be checked before onClick lets the form be submitted.
     */
    @BindView(R.id.rb_rule)
    public CheckBox rb_rule;
    /**
     * Made unclickable while a submission is in flight. addPost re-enables it on any failure, but
     * it stays unclickable after a successful submission.
     */
    @BindView(R.id.tv_ok)
    public TextView tv_ok;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_right)
    public TextView tv_right;
    @BindView(R.id.img_right)
    public ImageView img_right;

    /**
     * Taken from the application-wide queue. Only the submission request is tagged with this
     * activity, so onDestroy's cancelAll(this) affects that request alone.
     */
    public RequestQueue requestQueue;

    /**
     * Built in initDialog; shown for each image upload and cancelled once uploadCount drops to
     * zero or below.
     */
    public ProgressDialog pd;

    /**
     * Built lazily by showPop on first success and reused afterwards.
     */
    public AlertDialog dialog;
    public Button btn_close;

    /**
     * Countdown bound to btn_getcode; started only after the server accepts a code request.
     */
    public MyCountTimer countTimer;

    /**
     * Screen width in pixels, used as the width of the four image views and the base for their
     * heights.
     */
    public int imgwidth = 0;


    public boolean isCodeNeed = false;//是否需要输入验证码


    public int type;//单位类别
    public InputMethodManager imm;

    /**
     * Order matters: views are bound before listeners and init use them, requestQueue is set
     * before getRenZhengInfo, which returns early on a null queue, and init creates the grid
     * adapter that the record response refreshes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruzhu_touxian);
        ButterKnife.bind(this);
        // the views whose clicks onClick handles
        for (int id : new int[]{R.id.btn_getcode, R.id.img_back, R.id.tv_ruzhuxieyi, R.id.tv_ok}) {
            findViewById(id).setOnClickListener(this);
        }
        // Read before init because init derives all four image sizes from it.
        imgwidth = WindowUtils.getAndroiodScreenWidth(mContext);
        // Registration is undone in onDestroy; the sticky subscription below can receive an event
        // posted before this screen opened.
        EventBus.getDefault().register(this);
        requestQueue = CINAPP.getInstance().getRequestQueue();
        // Both image caches are emptied each time the screen is created, so the four pictures
        // below are loaded again by ImageLoader.
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
        init();
        // The record request is queued here; its reply fills the form and the grid asynchronously,
        // possibly after the user has started typing.
        getRenZhengInfo();
        // The progress dialog exists before any picker result can arrive, since uploadImg shows
        // it.
        initDialog();
    }


    /**
     * 页面初始化
     */
    private void init() {
        tvTitle.setText("身份认证");
        img_right.setVisibility(View.GONE);
        tv_right.setVisibility(View.GONE);

        //获取验证码计时
        countTimer = new MyCountTimer(btn_getcode);
        countTimer.setEndStr("验证码");
        countTimer.setOnTickStr("验证码");

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Forces the keyboard up on first display; onResume hides it again half a second later.
        imm.showSoftInput(et_type, InputMethodManager.SHOW_FORCED);


        // Each of these four lists starts with a single empty-string entry.
        imgId.add("");
        imgPath.add("");
        // Four columns, vertical; the grid lays out selectList entries plus the adapter's add
        // cell.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        noScrollVideogridview.setLayoutManager(manager);
        videoId.add("");
        videoPath.add("");
        // The add cell's callback hides the keyboard and opens the gallery unless the picture
        // limit is reached.
        videoGridAdapter = new GridImage_AddAdapter(getApplicationContext(), new GridImage_AddAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {

                imm.hideSoftInputFromWindow(et_type.getWindowToken(), 0);
                // Pictures are counted as total entries minus videos. For example, 10 pictures and
                // 2 videos give vidioCount 2 and pictureCount 10, so the gallery opens with 16 -
                // 10 = 6 as its remaining allowance; at 16 pictures a toast is shown instead.
                int vidioCount = MyTool.getCountOfVideo(selectList);
                int pictureCount = selectList.size() - vidioCount;
                if (pictureCount >= 16) {
                    showToast("选择图片数目已达到上限");
                    return;
                }
                MyTool.openGallery(Ruzhu_TouxianActivity.this, 1, 16, 2, CHOOSE_REQUEST_CODE_IMAGE, true, false, 16 - pictureCount, 0);

            }
        }, null, 1);
        videoGridAdapter.setList(selectList);
        // The adapter's cap matches the 16-picture limit checked before opening the gallery.
        videoGridAdapter.setSelectMax(16);
        // Tapping an entry previews it by the type code from PictureMimeType.pictureToVideo: 1
        // opens the image viewer, 2 the video player and 3 the audio player; any other code does
        // nothing.
        videoGridAdapter.setOnItemClickListener(new GridImage_AddAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The size guard protects the get call when the list is empty; otherwise position
                // is used directly as an index into selectList.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position).getmLocalMedia();
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片 可自定长按保存路径
                            List<LocalMedia> videos = new ArrayList<LocalMedia>();
                            videos.add(media);
                            PictureSelector.create(Ruzhu_TouxianActivity.this).externalPicturePreview(0, videos);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(Ruzhu_TouxianActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(Ruzhu_TouxianActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
        noScrollVideogridview.setAdapter(videoGridAdapter);


        //根据屏幕宽度设置广告宽度
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) imageView1.getLayoutParams();
        params1.width = imgwidth;
        params1.height = imgwidth * 554 / 750;
        imageView1.setLayoutParams(params1);
        imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage("https://cdn.example/2017/q_02.png",
                imageView1, MyTool.getImageOptions());

        //根据屏幕宽度设置广告宽度
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) imageView2.getLayoutParams();
        params2.width = imgwidth;
        // Same scaling with ratio 483/750; a 1080-pixel screen gives a height of 695.
        params2.height = imgwidth * 483 / 750;
        imageView2.setLayoutParams(params2);
        imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage("https://cdn.example/2017/q_03_01.png",
                imageView2, MyTool.getImageOptions());


        //根据屏幕宽度设置广告宽度
        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) imageView3.getLayoutParams();
        params3.width = imgwidth;
        // Ratio 879/750 makes this picture taller than it is wide; at 1080 pixels the height is
        // 1265.
        params3.height = imgwidth * 879 / 750;
        imageView3.setLayoutParams(params3);
        imageView3.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage("https://cdn.example/2017/q_03_02.png",
                imageView3, MyTool.getImageOptions());

        //根据屏幕宽度设置广告宽度
        LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) imageView4.getLayoutParams();
        params4.width = imgwidth;
        // Ratio 534/750; at 1080 pixels the height is 768.
        params4.height = imgwidth * 534 / 750;
        imageView4.setLayoutParams(params4);
        imageView4.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage("https://cdn.example/2017/q_03_03.png",
                imageView4, MyTool.getImageOptions());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Half a second after every resume the keyboard is hidden, which also undoes the forced
        // show requested in init on first display.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.hideSoftInputFromWindow(et_type.getWindowToken(), 0);
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //获取手机验证码
            case R.id.btn_getcode:
                // A code is only requested once the title field has text; the permission grant
                // then triggers sendCode.
                if (!TextUtils.isEmpty(et_zhiwu.getText().toString())) {
                    getPermission();
                } else {
                    showToast("请输入认证头衔");
                }
                break;
            case R.id.tv_do_phone://客服电话
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0400-0000 0000")));
                break;
            case R.id.tv_qq://QQ咨询
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=100000000")));
                break;
            // The keyboard is hidden before finishing so it does not linger over the previous
            // screen.
            case R.id.img_back:
                imm.hideSoftInputFromWindow(et_type.getWindowToken(), 0);
                this.finish();
                break;
            // Applies the same 16-picture limit and gallery call as the grid's add cell.
            case R.id.tv_selfile:
                imm.hideSoftInputFromWindow(et_zhiwu.getWindowToken(), 0);
                int vidioCount = MyTool.getCountOfVideo(selectList);
                int pictureCount = selectList.size() - vidioCount;
                if (pictureCount >= 16) {
                    showToast("选择图片数目已达到上限");
                    return;
                }
                MyTool.openGallery(Ruzhu_TouxianActivity.this, 1, 16, 2, CHOOSE_REQUEST_CODE_IMAGE, true, false, 16 - pictureCount, 0);
                break;
            // Opens the agreement page from a bundled asset. Request code 0 is not a picker code,
            // so onActivityResult does nothing with its result.
            case R.id.tv_ruzhuxieyi:
                Intent mIntent = new Intent(mContext, WebDealing_BasicActivity.class);
                mIntent.putExtra("url", "file:///android_asset/ruzuxieyi.html");
                mIntent.putExtra("title", "认证服务协议");
                mIntent.putExtra("type", 1);
                mIntent.putExtra("ishash", 1);
                startActivityForResult(mIntent, 0x0);
                break;
            // Checks run in a fixed order, title, phone, code (only when isCodeNeed) and
            // agreement, and the first failure shows its toast and stops.
            case R.id.tv_ok:
                imm.hideSoftInputFromWindow(et_type.getWindowToken(), 0);
                if (TextUtils.isEmpty(et_zhiwu.getText().toString())) {
                    showToast("请输入联系人");
                    return;
                }
                if (TextUtils.isEmpty(et_content.getText().toString())) {
                    showToast("请输入您的手机号");
                    return;
                }

                if (isCodeNeed && TextUtils.isEmpty(et_code.getText().toString())) {
                    showToast("请输入手机验证码");
                    return;
                }

                /**
                 * 是否同意协议
                 */
                if (!rb_rule.isChecked()) {
                    showToast("请已阅读并同意《入驻服务协议》");
                    return;
                }

                // Disabling the button before addPost blocks duplicate submissions until the reply
                // or error re-enables it.
                tv_ok.setClickable(false);
                addPost();
                break;

            default:
                break;
        }
    }

    /**
     * 判断有没有权限
     */
    public void getPermission() {
        // sendCode runs only from onGranted; a denial, temporary or permanent, just shows a toast
        // and sends nothing.
        PermissionUtils.permission("android.permission-group.PHONE").callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                sendCode();
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                showToast("您拒绝此项授权，无法获取验证码");
            }
        }).request();
    }


    //发送验证码
    private void sendCode() {
        // Posts the phone number with is_login set to "2". A reply that does not parse gets the
        // generic error string; success clears and focuses the code field and starts the
        // countdown; any other code shows the server message.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/index.php/api/User/sendCode",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("Login", response);
                        ReturnData mReturnData;
                        mReturnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (mReturnData == null) {
                            showToast(getResources().getString(R.string.error_message));
                            return;
                        } else if (mReturnData.getCode() == Constant.Success) {
                            et_code.setText("");
                            et_code.requestFocus();
                            countTimer.start();
                            showToast(mReturnData.getMsg());
                        } else {
                            showToast(mReturnData.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                showToast("获取失败,请重新获取");
            }
        }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                //手机号
                map.put("mobile", et_content.getText().toString());
                map.put("is_login", "2");
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        // The queue is fetched again if it is somehow null so the request can still be added.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }


    /**
     * 数据提交，点击添加按钮
     */
    private void addPost() {
        // Sends the form; the reply either shows the success dialog or restores the submit button.
        CINAPP.getInstance().logE("addAuthentication ", "url = " + "https://api.example/index.php//api/User/addAuthentication");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/index.php//api/User/addAuthentication",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("addAuthentication", response);
                        ReturnData mReturnData;
                        mReturnData = MyTool.GsonToBean(response, ReturnData.class);
                        // On success the submit button is left disabled and showPop takes over;
                        // leaving or staying is decided in its buttons.
                        if (mReturnData != null && mReturnData.getCode() == Constant.Success) {
                            showPop();
                        } else {
                            if (mReturnData != null) {
                                showToast(mReturnData.getMsg());
                            } else {
                                showErrorMsg();
                            }
                            tv_ok.setClickable(true);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("addAuthentication", error.toString());
                // A network error only re-enables the button; no message is shown.
                tv_ok.setClickable(true);
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when the body is built, so the field values and
                // selectList are read at send time, not when addPost was called.
                String pics = "";
                //添加图片与编辑图片的判断
                if (selectList.size() > 0) {
                    // Every selected entry contributes its updated path followed by a comma.
                    for (int i = 0; i < selectList.size(); i++) {
                        pics += selectList.get(i).getUpdatedPath() + ",";
                    }
                }
                String delpics = "";

                // Each loaded entry whose path cannot be found inside pics is counted as deleted.
                // For example, old entries a.jpg and b.jpg with current entries a.jpg and c.jpg
                // give pics "a.jpg,c.jpg," and delpics "b.jpg,".
                for (SelectMediaData mSelectMediaData : oldSselectList) {
                    CINAPP.getInstance().logE("addPost ", "mSelectMediaData.getUpdatedPath() = " + mSelectMediaData.getUpdatedPath() + ", pics.indexOf(mSelectMediaData.getUpdatedPath()) = " + pics.indexOf(mSelectMediaData.getUpdatedPath()));
                    if (pics.indexOf(mSelectMediaData.getUpdatedPath()) < 0) {
                        delpics += mSelectMediaData.getUpdatedPath() + ",";
                    } else {
                        pics.replaceAll(mSelectMediaData.getUpdatedPath() + ",", "");
                    }
                }
                // Trailing commas are trimmed, so the example above sends pics "a.jpg,c.jpg" and
                // delpics "b.jpg"; empty strings stay empty.
                if (pics.length() > 0) {
                    pics = pics.substring(0, pics.length() - 1);
                }
                if (delpics.length() > 0) {
                    delpics = delpics.substring(0, delpics.length() - 1);
                }
                CINAPP.getInstance().logE("addPost ", "pics = " + pics + ", delpics = " + delpics);

                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("username", et_name.getText().toString());//用户名
                map.put("title", et_zhiwu.getText().toString());//头衔
                map.put("mobile", et_content.getText().toString());//手机号
                map.put("code", et_code.getText().toString());//验证码
                map.put("pics", pics);
                map.put("delpics", delpics);
                CINAPP.getInstance().logE("addPost", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        // The activity tag lets onDestroy cancel this request.
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("requestCode= " + requestCode, " resultCode = " + resultCode);
        // A result carrying both request code 123 and result code 321 is skipped; any other
        // pairing goes on to the picker check.
        if (requestCode != 123 || resultCode != 321) {
            if (requestCode == CHOOSE_REQUEST_CODE_IMAGE || requestCode == CHOOSE_REQUEST_CODE_VIDIO) {
                if (resultCode == RESULT_OK) {  //注意  RESULT_OK 是-1
                    CINAPP.getInstance().logE(" CHOOSE_REQUEST_CODE= ");
                    // 图片选择结果回调
                    List<LocalMedia> localList = PictureSelector.obtainMultipleResult(data);

                    CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE= " + localList.size());
                    // An alias of selectList itself, not a copy, so the lookup below sees entries
                    // already in the grid.
                    List<SelectMediaData> mSelectList = selectList;


                    // Counters are reset per batch, so a cancel from an earlier batch does not
                    // suppress this batch's replies.
                    uploadCount = 0;
                    isPdCancel = false;
                    for (LocalMedia media : localList) {
                        CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE= " + media.getPath());
                        String pictureType = media.getPictureType();
                        CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE pictureType = " + pictureType);
                        SelectMediaData mySelectMediaData = MyTool.isInSelectList(mSelectList, media);
                        CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE mySelectMediaData = ");
                        // A null from MyTool.isInSelectList means the pick is new. Only images are
                        // uploaded, each numbered after the current list size; with 3 entries
                        // already shown, two new images get picNo 4 and 5.
                        if (mySelectMediaData == null) {
                            if (pictureType.startsWith("image")) {
                                uploadCount++;
                                SelectMediaData mSelectMediaData = new SelectMediaData(1, media);
                                uploadImg(mSelectMediaData, this.selectList.size() + uploadCount);
                            } else {
                                uploadCount++;
                            }
                        } else if (!this.selectList.contains(mySelectMediaData)) {
                            this.selectList.add(mySelectMediaData);
                            videoGridAdapter.notifyDataSetChanged();
                        }

                    }
                    // Uploaded images are appended later, in the order their replies arrive, which
                    // need not match the order they were picked.
                    videoGridAdapter.setList(this.selectList);
                    videoGridAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Uploads one picked image as the multipart part "file" and, on success, stores the server's
     * id and filename in the entry before adding it to the grid.
     */
    private void uploadImg(SelectMediaData mSelectMediaData, int picNo) {
        // The progress dialog is shown after the file check, once for each image in the batch.
        HashMap<String, String> mapData = new HashMap<>();
        File file = new File(mSelectMediaData.getmLocalMedia().getPath());
        CINAPP.getInstance().logE("uploadImg", " Path = " + file.getPath());
        // A missing file returns before any request is queued, so uploadCount is decremented here.
        if (!file.exists()) {
            uploadCount--;
            showToast("文件不存在");
            return;
        }
        pd.show();

        // Identity and token values travel as query parameters alongside the target directory and
        // picture number, and the whole URL then goes through getMethodGETUrl.
        String url = "https://api.example/index.php/api/upload_topic/upload_verify" + "?uid=" + CINAPP.getInstance().getUId() + "&accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&dir=images&picno=" + picNo;
        CINAPP.getInstance().logE("uploadImg", " picno = " + picNo);
        MultipartRequest multiParams = new MultipartRequest(CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("uploadImg", "success,response = " + response);
                        ReturnData mReturnData;
                        mReturnData = MyTool.GsonToBean(response, ReturnData.class);
                        // The counter is decremented before the cancel check, so the reply that
                        // brings it to zero is always processed. For example, three uploads with
                        // the dialog cancelled after the first reply: reply two leaves 1 pending
                        // and is dropped, while reply three reaches 0 and is added.
                        uploadCount--;
                        if (uploadCount > 0 && isPdCancel) {
                            return;
                        }
                        if (uploadCount <= 0) {
                            pd.cancel();
                        }
                        if (mReturnData != null && mReturnData.getCode() == Constant.Success) {
                            // The reply is parsed a second time as GetImageId; its filename
                            // becomes the updated path that addPost sends in pics.
                            GetImageId imageId = MyTool.GsonToBean(response, GetImageId.class);
                            mSelectMediaData.setId(imageId.getData().getId());
                            mSelectMediaData.setUpdatedPath(imageId.getData().getFilename());
                            selectList.add(mSelectMediaData);
                            videoGridAdapter.notifyDataSetChanged();
                        } else {
                            if (mReturnData != null) {
                                showToast("上传失败！" + mReturnData.getMsg());
                            } else {
                                showErrorMsg();
                            }

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failed uploads count toward closing the dialog too, but they do not check
                // isPdCancel.
                uploadCount--;
                if (uploadCount <= 0) {
                    pd.cancel();
                }
                CINAPP.getInstance().logE("uploadImg", "error,response = " + error.getMessage());
                showToast("上传失败！" + error.getMessage());
            }
        }, "file", file, mapData);
        // Volley adds the multiplier times the current timeout on each retry, so with 1.0 the
        // timeout doubles: up to four attempts with 5500, 11000, 22000 and 44000 ms.
        multiParams.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        requestQueue.add(multiParams);

    }


    private void initDialog() {

        // Outside touches cannot close the dialog, but the back key still cancels it, and a cancel
        // triggers the listener below.
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        // The listener also fires when uploadImg itself calls pd.cancel at the end of a batch, so
        // the flag stays true until the next picker result resets it.
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isPdCancel = true;

            }
        });
        pd.setMessage("上传中...");

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // A submission still in flight is cancelled, so its answer shows no dialog on the closed screen.
        requestQueue.cancelAll(this);

        // Matches the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 响应信息的接收处理
     *
     * @param event
     */
    @Override
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventMainThread(FirstEvent event) {
        // Sticky events are delivered on the posting thread and passed straight to the base
        // class's handler.
        super.onEventMainThread(event);

    }


    /**
     * Fetches the user's verification record and fills the status, name, title and phone fields
     * and the picture grid from it.
     */
    public void getRenZhengInfo() {
        if (requestQueue == null) {
            return;
        }
        String url = "https://api.example/index.php//api/User/getAuthentication" + "?user_id=" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("getRenZhengInfo", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getRenZhengInfo ReturnData", response);
                        ReturnData mReturnData;
                        mReturnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (mReturnData == null) {
                            showErrorMsg();
                        } else if (mReturnData.getCode() == Constant.Success) {
                            RenZhengInfoData myinfoData;
                            try {
                                // The reply is parsed a second time as RenZhengInfoData; any
                                // exception here stops processing with a toast and leaves the form
                                // untouched.
                                myinfoData = MyTool.GsonToBean(response, RenZhengInfoData.class);
                            } catch (JsonSyntaxException e) {
                                CINAPP.getInstance().logE(e.toString());
                                showToast("读取个人认证信息出错");
                                return;
                            } catch (Exception e) {
                                CINAPP.getInstance().logE(e.toString());
                                showToast("读取个人认证信息出错");
                                return;
                            }


                            // Status "0" shows not applied, "1" under review and "2" rejected; any
                            // other non-empty value shows approved, and an empty status leaves the
                            // label unchanged.
                            if (!TextUtils.isEmpty(myinfoData.getInfo().getVerify_1_status())) {
                                if (myinfoData.getInfo().getVerify_1_status().equals("0")) {
                                    et_state.setText("未申请");
                                } else if (myinfoData.getInfo().getVerify_1_status().equals("1")) {
                                    et_state.setText("审核中");
                                } else if (myinfoData.getInfo().getVerify_1_status().equals("2")) {
                                    et_state.setText("已拒绝");
                                } else {
                                    et_state.setText("已通过");
                                }
                            }

                            // Name and title are only overwritten when the record has a value, so
                            // empty record fields keep whatever the layout shows.
                            if (!TextUtils.isEmpty(myinfoData.getInfo().getUsername())) {
                                et_name.setText(myinfoData.getInfo().getUsername());
                            }

                            if (!TextUtils.isEmpty(myinfoData.getInfo().getVerify_1_title())) {
                                et_zhiwu.setText(myinfoData.getInfo().getVerify_1_title());
                            }

                            /**
                             * 如果用户信息中没有手机号，代表需要验证手机号
                             */
                            String phoneNum = myinfoData.getInfo().getMobile();
                            // A stored number fills the phone field and hides the code row;
                            // without one, the code becomes mandatory in onClick.
                            if (!TextUtils.isEmpty(phoneNum)) {
                                et_content.setText(phoneNum);
                                rl_code.setVisibility(View.GONE);
                                isCodeNeed = false;
                            } else {
                                isCodeNeed = true;
                            }

                            String[] picurls = myinfoData.getInfo().getVerify_1_info();

                            // The grid is rebuilt from the record's picture URLs. Each full URL is
                            // kept as the display path, and its last path segment becomes the
                            // updated path, so x/y/abc.jpg is submitted as abc.jpg.
                            selectList.clear();
                            for (String picurl : picurls) {
                                String[] bb = picurl.split("/");
                                LocalMedia localMedia = new LocalMedia();
                                localMedia.setPath(picurl);
                                localMedia.setPictureType("image/jpeg");
                                localMedia.setMimeType(1);
                                SelectMediaData mediaData = new SelectMediaData(1, localMedia);
                                mediaData.setUpdatedPath(bb[bb.length - 1]);
                                selectList.add(mediaData);
                                videoGridAdapter.notifyDataSetChanged();
                            }
                            // The snapshot addPost uses to find removed pictures holds these same
                            // entry objects.
                            oldSselectList.addAll(selectList);

                        } else {
                            if (mReturnData != null) {
                                showToast(mReturnData.getMsg());
                            } else {
                                showErrorMsg();
                            }

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed record request is only logged; the form stays empty and the code stays
                // optional.
                CINAPP.getInstance().logE("getRenZhengInfo", error.toString());
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }


    /**
     * 提交成功后的提示对话框
     */
    private void showPop() {

        // The dialog is built once and shown again on later successes; setCancelable(false) means
        // only its buttons close it.
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Ruzhu_TouxianActivity.this);
            View contentView = LayoutInflater.from(Ruzhu_TouxianActivity.this).inflate(R.layout.popup_ruzhu, null);
            //设置弹窗内容
            builder.setView(contentView);

            //设置是否允许取消,设为false 不能关闭窗口
            builder.setCancelable(false);
            final TextView tv_close = (TextView) contentView.findViewById(R.id.tv_close);
            // This local tv_ok is the dialog's confirm view and shadows the form's submit field of
            // the same name.
            final TextView tv_ok = (TextView) contentView.findViewById(R.id.btn_ok);
            btn_close = (Button) contentView.findViewById(R.id.btn_close);
            btn_close.setText(Html.fromHtml("<u>取消</u>"));
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming closes the dialog and the screen.
                    dialog.dismiss();
                    finish();
                }
            });

            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the dialog this way keeps the screen open with the form's submit
                    // button still disabled.
                    dialog.dismiss();
                }
            });
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog = builder.create();
        }
        dialog.show();

    }

}
