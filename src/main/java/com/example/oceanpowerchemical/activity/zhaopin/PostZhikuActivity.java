/*
 * Edits the signed-in user's think-tank profile. On start, getZhikuData fetches the saved profile,
 * its choice lists and its pictures, then fills the form; getOssToken stores temporary upload
 * credentials in the app singleton. Free-text fields are edited in a bottom popup, and choice
 * fields in option or date pickers that write the visible text and the default* indices. Newly
 * picked images are uploaded to OSS one by one, tracked by uploadCount behind a progress dialog,
 * and appended to selectList. The title bar's right button checks required fields, then posts the
 * form, with choice ids looked up in model through the default* indices. model is null until the
 * first fetch succeeds, so pickers and submit depend on it.
 */
package com.example.oceanpowerchemical.activity.zhaopin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.PermissionUtils;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.VideoSwitchActivity;
import com.example.oceanpowerchemical.activity.WebDealing_JiangTangActivity;
import com.example.oceanpowerchemical.adapter.GridZhikuAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.AliOssTokenData;
import com.example.oceanpowerchemical.json.FileData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.model.zhaopin.ZhikuData;
import com.example.oceanpowerchemical.model.zhaopin.ZhikuModel;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.DateUtils;
import com.example.oceanpowerchemical.utils.EditTextCheckUtil;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.IEditTextChangeListener;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.dates.DateUtil;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;
import com.example.oceanpowerchemical.widget.FullyGridLayoutManager;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(R.layout.activity_post_zhiku_layuout)
public class PostZhikuActivity extends SlidingActivity {

    /**
     * Its right-hand text acts as the submit button; the listener is attached in afterView.
     */
    @ViewById
    public MyTitleBar my_title_bar;
    //标题
    @ViewById
    public EditText et_title;
    @ViewById
    public RelativeLayout rl_title;
    //姓名
    @ViewById
    public EditText et_name;
    @ViewById
    public RelativeLayout rl_name;
    //性别
    @ViewById
    public EditText et_sex;
    @ViewById
    public RelativeLayout rl_sex;
    //更新时间
    @ViewById
    public EditText et_worktime;
    /**
     * et_worktime above is filled only by timePicker(2), and is sent as "worktime" in the form.
     */
    @ViewById
    public RelativeLayout rl_worktime;
    //职称类别
    @ViewById
    public EditText et_zhicheng;
    @ViewById
    public RelativeLayout rl_zhicheng;
    //手机
    @ViewById
    public EditText et_phone;
    @ViewById
    public RelativeLayout rl_phone;
    //邮箱
    @ViewById
    public EditText et_mail;
    @ViewById
    public RelativeLayout rl_mail;
    //本人专长
    @ViewById
    public EditText et_specialty;
    @ViewById
    public RelativeLayout rl_specialty;
    //工作经历
    @ViewById
    public EditText et_work_experience;
    @ViewById
    public RelativeLayout rl_work_experience;
    //毕业院校
    @ViewById
    public EditText et_school;
    @ViewById
    public RelativeLayout rl_school;
    //学历
    @ViewById
    public EditText et_xueli;
    @ViewById
    public RelativeLayout rl_xueli;
    //擅长业务类型
    @ViewById
    public RelativeLayout rl_yewu;
    //工作年限
    @ViewById
    public EditText et_workyear;
    @ViewById
    public RelativeLayout rl_workyear;
    //归属地
    @ViewById
    public EditText et_area;
    @ViewById
    public RelativeLayout rl_area;
    //所求职位
    @ViewById
    public EditText et_workclassify;
    @ViewById
    public RelativeLayout rl_workclassify;
    /**
     * Shows the chosen business types' names joined by commas; the matching ids live in yewu, not
     * in this view.
     */
    @ViewById
    public EditText et_yewu;
    //出生日期
    @ViewById
    public EditText et_birth;
    @ViewById
    public RelativeLayout rl_birth;
    @ViewById
    public CheckBox rb_all;
    @ViewById
    public CheckBox rb_onlymember;

    /**
     * Hidden until getZhikuData succeeds; its items come from model.banner and clicks are handled
     * by the delegate set in afterView.
     */
    @ViewById
    public BGABanner bgaBanner;

    /**
     * 添加图片显示列表
     */
    @ViewById
    public RecyclerView noScrollVideogridview;
    /**
     * Used to hide the keyboard when a popup edit is confirmed and to force it open 200 ms after
     * the popup appears.
     */
    public InputMethodManager imm;
    /**
     * Taken from the app singleton in afterView; each request method re-fetches it if it is still
     * null.
     */
    public RequestQueue requestQueue;
    public GridZhikuAdapter videoGridAdapter;
    /**
     * Passed to the gallery in the add-picture callback and matched in onActivityResult; other
     * request codes are ignored there.
     */
    public static final int CHOOSE_REQUEST_CODE_IMAGE = 550;
    /**
     * Shown while uploads run; cancelling it sets isPdCancel through the listener added in
     * initDialog.
     */
    public ProgressDialog pd;
    /**
     * Everything shown in the grid: pictures loaded from the server plus each newly uploaded item,
     * appended as its upload succeeds.
     */
    public List<SelectMediaData> selectList = new ArrayList<SelectMediaData>();//选择的图片视频
    /**
     * Holds only the pictures that came from the server; those same objects are also in
     * selectList, and their delete flags are set through the "postzhiku" event.
     */
    public List<SelectMediaData> selectOldList = new ArrayList<SelectMediaData>();//选择的图片视频
    /**
     * Null until getZhikuData gets a success code; the picker callbacks, setData and getParams all
     * dereference it.
     */
    public ZhikuModel model;

    /**
     * Count of uploads still in flight: updOss increments it once per new item, and each success
     * or failure callback decrements it on the UI thread.
     */
    public int uploadCount = 0;
    public List<String> imgId = new ArrayList<String>();
    public List<String> imgPath = new ArrayList<String>();

    /**
     * One empty string per banner, filled in getZhikuData, so the list of tips passed with the
     * banner data has the same length as the banners.
     */
    public List<String> bannerss = new ArrayList<>();

    /**
     * Created on the first addComment call and reused afterwards, so the views below are looked up
     * only once.
     */
    public PopupWindow addCommentPop = null;

    public LinearLayout ll_addCommentPop;
    public RelativeLayout parent;
    public EditText etContent;
    public TextView edtTitle;
    public Button tvGo;
    /**
     * Heading for the edit popup; setListener sets it before each addComment call.
     */
    public String editTitle = "";
    public View bannerView;
    /**
     * A timestamp string computed once in afterView; it names the OSS folder for every upload made
     * in this screen's session.
     */
    public String timeDate = "";
    /**
     * Set when the progress dialog is cancelled, by the user or by the failure path; updOss resets
     * it before a new batch.
     */
    public boolean isPdCancel = false;

    /**
     * The default* values are indices into the matching model lists and the options lists below;
     * getParams uses them to pick ids. chooseFlag tells the picker callback which field it serves:
     * 0 title, 2 position, 4 sex, 5 education, 6 work years, 7 region.
     */
    public int defaultTitle, defaultCity, defaultCityChild, defaultPos, defaultPosChild, defaultSex, defaultXueli, defaultWorkYear, defaultYewu, chooseFlag;
    /**
     * Parallel to the parent lists: optionsCityChildItems.get(i) holds the child names of region
     * i, and optionsPosChildItems the same for positions.
     */
    public ArrayList<ArrayList<String>> optionsCityChildItems = new ArrayList<>();
    public ArrayList<ArrayList<String>> optionsPosChildItems = new ArrayList<>();

    /**
     * Each options list holds names in the same order as its model list, so a picker index can be
     * used directly as a model index.
     */
    public List<String> optionsTitleItems = new ArrayList<>();
    public List<String> optionsPosItems = new ArrayList<>();
    public List<String> optionsYewuItems = new ArrayList<>();
    public List<String> optionsSexItems = new ArrayList<>();
    public List<String> optionsXueliItems = new ArrayList<>();
    public List<String> optionsWorkYearItems = new ArrayList<>();
    public List<String> optionsCityItems = new ArrayList<>();
    /**
     * Heading for the next options picker; setListener sets it together with chooseFlag.
     */
    public String title;
    /**
     * yewu holds selected business-type ids, each followed by a comma, e.g. "3,5,"; yewucontent
     * holds their names in the same form.
     */
    public String yewu = "";
    public String yewucontent = "";
    /**
     * Latest gallery result, read by updOss.
     */
    public List<LocalMedia> result = new ArrayList<>();
    /**
     * Set in onActivityResult to the selectList reference itself, so updOss checks new picks for
     * duplicates against what the grid currently holds.
     */
    public List<SelectMediaData> oldSelectList = new ArrayList<>();

    /**
     * The order matters. The loading dialog is shown first and dismissed by either getZhikuData
     * callback. timeDate is fixed before any upload can build an object key, and init sets up the
     * adapter that getZhikuData's response fills.
     */
    @AfterViews
    public void afterView() {
        AndroidTool.showLoadDialog(PostZhikuActivity.this);

        this.requestQueue = CINAPP.getInstance().getRequestQueue();
        timeDate = DateUtils.getMillon2(System.currentTimeMillis());

        CINAPP.getInstance().setCtime(timeDate);
        // The same timestamp is stored on the app singleton with setCtime, so code outside this
        // screen can read it.
        CINAPP.getInstance().logE("PostRecruitment", timeDate);

        // Runs asynchronously; the views and pickers that depend on model are filled in its
        // response.
        getZhikuData();

        getOssToken();

        initDialog();

        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        init();
        // Each banner item loads model.pic into its ImageView with the app's shared display
        // options.
        bgaBanner.setAdapter(new BGABanner.Adapter<ImageView, ZhikuModel.Banner>() {

            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, ZhikuModel.Banner model, int position) {
                ImageLoader.getInstance().displayImage(model.pic, itemView, MyTool.getImageOptions());

            }
        });
        // is_post 1 opens model.url in the web page screen, and 2 opens a post whose id is
        // model.url parsed as an integer, so url must be decimal digits in that case. Any other
        // value does nothing.
        bgaBanner.setDelegate(new BGABanner.Delegate<ImageView, ZhikuModel.Banner>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, @Nullable ZhikuModel.Banner model, int position) {

                int is_post = model.is_post;
                if (is_post == 1) {
                    Intent intent = new Intent(PostZhikuActivity.this, WebDealing_JiangTangActivity.class);
                    intent.putExtra("url", model.url);
                    startActivity(intent);
                } else if (is_post == 2) {
                    Intent intent = new Intent(PostZhikuActivity.this, PostInfoActivity.class);
                    intent.putExtra("pid", Integer.parseInt(model.url));
                    startActivity(intent);
                }
            }

        });

        // Checks run in a fixed order and stop at the first field reported empty, showing its
        // toast. Title, school, position, region, education and work years are not checked here.
        my_title_bar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AndroidTool.checkIsNull(et_zhicheng)) {
                    showToast("请选择职称");
                    return;
                }
                if (AndroidTool.checkIsNull(et_name)) {
                    showToast("请填写姓名");
                    return;
                }
                if (AndroidTool.checkIsNull(et_sex)) {
                    showToast("请选择性别");
                    return;
                }
                if (AndroidTool.checkIsNull(et_birth)) {
                    showToast("请选择出生日期");
                    return;
                }

                if (AndroidTool.checkIsNull(et_mail)) {
                    showToast("请填写联系邮箱");
                    return;
                }

                if (AndroidTool.checkIsNull(et_phone)) {
                    showToast("请填写联系电话");
                    return;
                }
                // editResume runs only when AndroidTool.isFastClick returns true; taps it rejects
                // send nothing.
                if (AndroidTool.isFastClick()) {
                    editResume();
                }

            }
        });
    }

    /**
     * Sends the profile form. A success code shows the server message and closes the screen, any
     * other code only shows the message, and an unparsable body or network error calls
     * showErrorMsg.
     */
    private void editResume() {

        String URL = "https://api.forum.example/index.php/api/Talking_skill_recruit/createThinkTank";
        CINAPP.getInstance().logE("PostZhiku= ", URL);

        StringRequest sr = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("PostZhiku", s);
                // GsonToBean returns null here for a body it cannot parse, and that case goes to
                // the generic error path.
                ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                if (returnData == null) {
                    showErrorMsg();
                } else {
                    int code = returnData.getCode();
                    if (code == Constant.Success) {

                        showToast(returnData.getMsg());

                        finish();

                    } else {
                        showToast(returnData.getMsg());
                    }
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("PostZhiku", volleyError.toString());
                showErrorMsg();
            }
        }) {

            // Volley calls this when it builds the request body, so every field and index is read
            // at send time, not when editResume is called.
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();

                // The user id and token come from the app singleton on every send.
                int uid = CINAPP.getInstance().getUId();
                map.put("user_id", "" + uid);
                map.put("appapi_token", CINAPP.getInstance().getNewToken());
                map.put("title", et_title.getText().toString().trim());//标题
                // Choice fields send ids, not text: with defaultTitle 2, ptitle is the id of the
                // third entry in model.ptitle.data, so each default index must be in range for its
                // list.
                map.put("ptitle", "" + model.ptitle.data.get(defaultTitle).id);//职称
                map.put("name", et_name.getText().toString().trim());//姓名
                map.put("pos", "" + model.pos.data.get(defaultPos).id);
                // pos1 is the child of the chosen position, picked by defaultPosChild inside the
                // parent picked by defaultPos.
                map.put("pos1", "" + model.pos.data.get(defaultPos).child.get(defaultPosChild).id);//期望职位
                // Sex is sent as the displayed text rather than an id, unlike the other picker
                // fields.
                map.put("sex", et_sex.getText().toString().trim());
                map.put("ymd", et_birth.getText().toString().trim());//出生日期
                map.put("school", et_school.getText().toString().trim());//毕业院校
                map.put("worktime", et_worktime.getText().toString().trim());//更新时间
                map.put("xueli", "" + model.xueli.data.get(defaultXueli).id);//学历
                map.put("work_nx", "" + model.work_nx.data.get(defaultWorkYear).id);//工作年限
                map.put("work_jl", et_work_experience.getText().toString());//工作经历
                map.put("my_introduction", et_specialty.getText().toString());//自我介绍
                map.put("email", et_mail.getText().toString());//邮箱
                map.put("tel", et_phone.getText().toString());//电话
                map.put("region", "" + model.region.data.get(defaultCity).id);//地区
                map.put("region1", "" + model.region.data.get(defaultCity).child.get(defaultCityChild).id);//地区
                // privacy is 0 for visible to all and 1 for members only, from browseflag.
                map.put("privacy", "" + browseflag);//是否可见
                // Drops yewu's trailing comma: "3,5," becomes "3,5", and an empty yewu sends an
                // empty string.
                map.put("jztype", "" + (TextUtils.isEmpty(yewu) ? "" : yewu.substring(0, yewu.length() - 1)));//主要业务，去掉末尾逗号

                // Builds the picture list: new uploads first, then every server picture, each with
                // its file name, id, aid and delete flag.
                List<FileData> files = new ArrayList<>();
                if (selectList.size() > 0) {

                    for (int i = 0; i < selectList.size(); i++) {
                        // Server pictures are in both lists, so they are skipped here and added
                        // once by the loop below, keeping their delete flag.
                        if (selectOldList.contains(selectList.get(i))) {
                            continue;
                        }

                        // The name is the last path segment; for server pictures the path is their
                        // URL, set in getZhikuData.
                        files.add(new FileData(new File(selectList.get(i).getmLocalMedia().getPath()).getName(), selectList.get(i).getId(),
                                selectList.get(i).getAid(), selectList.get(i).getIsDelete()));
                    }
                }

                if (selectOldList.size() > 0) {
                    for (int i = 0; i < selectOldList.size(); i++) {

                        files.add(new FileData(new File(selectOldList.get(i).
                                getmLocalMedia().getPath()).getName(), selectOldList.get(i).getId(),
                                selectOldList.get(i).getAid(), selectOldList.get(i).getIsDelete()));
                    }
                }
                // With no pictures at all, pics is sent as an empty string rather than "[]".
                map.put("pics", files.size() > 0 ? new Gson().toJson(files) : "");

                // The finished map goes through the app's getMethodPostMap, and its returned map
                // is what is posted.
                map = CINAPP.getInstance().getMethodPostMap(map);

                return map;
            }
        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(sr);
    }

    /**
     * Must run before getZhikuData's response arrives, because that response calls setList and
     * notifyDataSetChanged on videoGridAdapter.
     */
    public void init() {
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // it is already done.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        imgId.add("");
        imgPath.add("");

        // Three columns, laid out vertically.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                3, GridLayoutManager.VERTICAL, false);
        noScrollVideogridview.setLayoutManager(manager);
        videoGridAdapter = new GridZhikuAdapter(this.getApplicationContext(),
                (GridZhikuAdapter.onAddPicClickListener) null);
        videoGridAdapter.setList(selectList);
        // The add-picture tile asks for storage and camera permissions before opening the gallery.
        videoGridAdapter = new GridZhikuAdapter(this.getApplicationContext(), new GridZhikuAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {

                PermissionUtils.permission("android.permission-group.STORAGE",
                        "android.permission-group.CAMERA").callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {

                        // Videos are not counted against the limit of 8: with 5 images and 1 video
                        // in the list, realCount is 5 and the gallery may add 8 - 5 = 3 more.
                        int videoCount = MyTool.getCountOfVideo(selectList);
                        int realCount = selectList.size() - videoCount;
                        if (realCount >= 8) {
                            showToast("选择图片数目已达到上限！");
                        } else {
                            MyTool.openGallery(PostZhikuActivity.this, 1, 8, 2, CHOOSE_REQUEST_CODE_IMAGE, true, false, 8 - realCount, 0);
                        }

                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        showToast("您拒绝授权，无法选择图片或拍摄照片");
                    }
                }).request();
            }
        }, null, 1);

        // Type 11 items are played in the video screen by their numeric id. Other items are
        // previewed from their LocalMedia by media kind; server pictures have type 1 and so take
        // the preview path.
        videoGridAdapter.setOnItemClickListener(new GridZhikuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {

                if (selectList.size() > 0) {
                    if (selectList.get(position).getType() == 11) {
                        // getId must parse as an integer for type 11 entries.
                        int playid = Integer.parseInt(selectList.get(position).getId());

                        Intent videointent = new Intent(PostZhikuActivity.this, VideoSwitchActivity.class);
                        videointent.putExtra("position", 0);
                        videointent.putExtra("classid", 7);
                        videointent.putExtra("FromDeepLink", 1);//标记从外链进入
                        videointent.putExtra("playid", playid);
                        startActivity(videointent);
                        return;
                    } else {
                        LocalMedia media = selectList.get(position).getmLocalMedia();
                        // pictureToVideo turns the mime type into 1, 2 or 3, which the cases below
                        // treat as image, video and audio; other values show nothing.
                        int pictureType = PictureMimeType.pictureToVideo(media.getPictureType());
                        switch (pictureType) {
                            case 1:
                                // 预览图片
                                PictureSelector.create(PostZhikuActivity.this).externalPicturePreview(0, Arrays.asList(media));
                                break;
                            case 2:
                                // 预览视频
                                PictureSelector.create(PostZhikuActivity.this).externalPictureVideo(media.getPath());
                                break;
                            case 3:
                                // 预览音频
                                PictureSelector.create(PostZhikuActivity.this).externalPictureAudio(media.getPath());
                                break;
                            default:
                                break;
                        }
                    }
                }

                if (v == v.findViewById(R.id.ll_del)) {
                    showToast(position + "");
                }
            }
        });
        // Set once; later list changes reach the grid only through setList and
        // notifyDataSetChanged.
        noScrollVideogridview.setAdapter(videoGridAdapter);
    }

    //获取详情数据
    private void getZhikuData() {

        // The user id goes in the query string, and the full URL is passed through getMethodGETUrl
        // before sending.
        String URL = "https://api.forum.example/index.php/api/Talking_skill_recruit/getThinkTank?user_id=" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("发布智库 url = ", CINAPP.getInstance().getMethodGETUrl(URL));

        StringRequest sr = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(URL), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                // On a success code, every step after setting model depends on it: banner, picker
                // lists, pictures, then form fields.
                ZhikuData returnData = MyTool.GsonToBean(s, ZhikuData.class);
                if (returnData == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else {
                    int code = returnData.code;
                    if (code == Constant.Success) {

                        model = returnData.data;

                        for (int i = 0; i < returnData.data.banner.size(); i++) {
                            bannerss.add("");
                        }

                        bgaBanner.setData(returnData.data.banner, bannerss);
                        bgaBanner.setVisibility(View.VISIBLE);

                        // Each init* rebuilds one options list and sets its default index from the
                        // entries flagged is_selected 1, so the pickers open on the saved choice.
                        initYewu();
                        initTitle();
                        initCity();
                        initPos();
                        initSex();
                        initXueli();
                        initWorkYear();


                        //解析图片oss，进行显示
                        selectOldList.clear();
                        // Both lists are emptied before reloading, so a repeat response does not
                        // duplicate pictures.
                        selectList.clear();
                        List<ZhikuModel.PicBean> pics = returnData.data.pics;

                        if (pics != null && pics.size() > 0) {
                            for (ZhikuModel.PicBean pic : returnData.data.pics) {
                                // The remote URL is stored as the media path, so the grid can load
                                // it and getParams can take its file name.
                                LocalMedia localMedia = new LocalMedia(pic.url, 0, 0, "");
                                SelectMediaData mySelectMediaData = new SelectMediaData(1, localMedia);
                                mySelectMediaData.setAid(pic.aid);
                                // The server's alname becomes the item id sent back in pics, and
                                // isOld marks the item as loaded from the server.
                                mySelectMediaData.setId(pic.alname);
                                mySelectMediaData.setIsOld(1);
                                mySelectMediaData.setIsDelete(pic.is_del);
                                mySelectMediaData.setUpdatedPath(pic.url);
                                mySelectMediaData.setType(1);
                                selectList.add(mySelectMediaData);
                                selectOldList.add(mySelectMediaData);
                            }

                            // The grid is refreshed here only when pictures exist; otherwise it
                            // keeps whatever the adapter already holds.
                            videoGridAdapter.setList(selectList);
                            videoGridAdapter.notifyDataSetChanged();
                        }
                        // Fields are filled even when the profile has no pictures.
                        setData();
                    }
                }
                // Reached for both a null parse and any code, so the loading dialog from afterView
                // always closes after a response.
                AndroidTool.dismissLoadDialog();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network error only closes the dialog and logs; model stays null and the form
                // stays empty.
                AndroidTool.dismissLoadDialog();
                CINAPP.getInstance().logE("发布智库", volleyError.toString());

            }
        });

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(sr);

    }

    /**
     * Choice fields show the title text the server sends for the current value, while the default
     * indices were already set by the init* methods.
     */
    public void setData() {
        et_title.setText(model.title);
        et_name.setText(model.name);
        et_zhicheng.setText(model.ptitle.title);
        et_worktime.setText(model.worktime);
        et_workclassify.setText(model.pos.title);
        et_workyear.setText(model.work_nx.title);
        et_sex.setText(model.sex.title);
        et_birth.setText(model.ymd);
        et_phone.setText(model.tel);
        et_mail.setText(model.email);
        et_area.setText(model.region.title);
        et_specialty.setText(model.my_introduction);
        et_work_experience.setText(model.work_jl);
        et_school.setText(model.school);
        et_xueli.setText(model.xueli.title);

        // privacy 0 checks "all"; any other value checks "members only". Each setChecked that
        // changes state fires the @CheckedChange handler, which also sets browseflag.
        if (model.privacy == 0) {
            rb_all.setChecked(true);
            rb_onlymember.setChecked(false);
        } else {
            rb_all.setChecked(false);
            rb_onlymember.setChecked(true);
        }
    }

    /**
     * Text fields open the edit popup with an editFlag code: 1 title, 2 name, 3 school, 6 work
     * experience, 7 specialty, 8 mail, 9 phone. Choice fields set chooseFlag and title first,
     * because showPickerView reads both.
     */
    @Click({R.id.et_title, R.id.rl_title, R.id.et_name, R.id.rl_name, R.id.et_sex, R.id.rl_sex, R.id.et_worktime, R.id.rl_worktime,
            R.id.et_zhicheng, R.id.rl_zhicheng, R.id.et_phone, R.id.rl_phone, R.id.et_mail, R.id.rl_mail, R.id.et_specialty, R.id.rl_specialty,
            R.id.et_work_experience, R.id.rl_work_experience, R.id.et_school, R.id.rl_school, R.id.et_xueli, R.id.rl_xueli, R.id.et_yewu, R.id.rl_yewu,
            R.id.et_workyear, R.id.rl_workyear, R.id.et_area, R.id.rl_area, R.id.et_workclassify, R.id.rl_workclassify, R.id.et_birth, R.id.rl_birth
    })
    public void setListener(View v) {
        switch (v.getId()) {
            case R.id.rl_title:
            case R.id.et_title:
                editTitle = "标题";
                addComment(et_title.getText().toString().trim(), 1);
                break;
            case R.id.rl_name:
            case R.id.et_name:
                editTitle = "姓名";
                addComment(et_name.getText().toString().trim(), 2);
                break;
            case R.id.rl_sex:
            case R.id.et_sex:
                // The current default index is passed so the picker opens on the saved choice; the
                // second level is unused for single-level lists.
                chooseFlag = 4;
                title = "性别选择";
                showPickerView(optionsSexItems, null, defaultSex, 0);
                break;
            case R.id.rl_worktime:
            case R.id.et_worktime:
                timePicker(2);
                break;
            case R.id.rl_zhicheng:
            case R.id.et_zhicheng:
                chooseFlag = 0;
                title = "职称";
                showPickerView(optionsTitleItems, null, defaultTitle, 0);
                break;
            case R.id.rl_phone:
            case R.id.et_phone:
                editTitle = "联系电话";
                addComment(et_phone.getText().toString().trim(), 9);
                break;
            case R.id.rl_mail:
            case R.id.et_mail:
                editTitle = "联系邮箱";
                addComment(et_mail.getText().toString().trim(), 8);
                break;
            case R.id.rl_specialty:
            case R.id.et_specialty:
                editTitle = "本人专长";
                addComment(et_specialty.getText().toString().trim(), 7);
                break;
            case R.id.rl_work_experience:
            case R.id.et_work_experience:
                editTitle = "工作经历";
                addComment(et_work_experience.getText().toString().trim(), 6);
                break;
            case R.id.rl_school:
            case R.id.et_school:
                editTitle = "毕业院校";
                addComment(et_school.getText().toString().trim(), 3);
                break;
            case R.id.rl_xueli:
            case R.id.et_xueli:
                chooseFlag = 5;
                title = "学历选择";
                showPickerView(optionsXueliItems, null, defaultXueli, 0);
                break;
            case R.id.rl_yewu:
            case R.id.et_yewu:
                dialogMoreChoice();
                break;
            case R.id.rl_workyear:
            case R.id.et_workyear:
                chooseFlag = 6;
                title = "工作年限";
                showPickerView(optionsWorkYearItems, null, defaultWorkYear, 0);
                break;
            case R.id.rl_area:
            case R.id.et_area:
                chooseFlag = 7;
                title = "城市选择";
                // Region and position pass a child list and a child index, and showPickerView
                // builds a two-level picker for chooseFlag 7 and 2.
                showPickerView(optionsCityItems, optionsCityChildItems, defaultCity, defaultCityChild);
                break;
            case R.id.rl_workclassify:
            case R.id.et_workclassify:
                chooseFlag = 2;
                title = "期望职位";
                showPickerView(optionsPosItems, optionsPosChildItems, defaultPos, defaultPosChild);
                break;
            case R.id.rl_birth:
            case R.id.et_birth:
                timePicker(1);
                break;

        }

    }

    /**
     * flag 1 writes the birth date and flag 2 the worktime field; any other flag shows the picker
     * but writes nothing. The picker opens on today and shows only year, month and day.
     */
    public void timePicker(final int flag) {

        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();

        // Calendar months start at 0, so the range is 1 January 1918 to 31 December of the current year.
        startDate.set(1918, 0, 1);
        Calendar endDate = Calendar.getInstance();
        // The end year is read when the picker is built, so it always matches the current year.
        endDate.set(Calendar.getInstance().get(Calendar.YEAR), 11, 31);
        TimePickerView pvCustomLunar = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (flag == 1) {
                    et_birth.setText(DateUtil.getDate(date));
                } else if (flag == 2) {
                    et_worktime.setText(DateUtil.getDate(date));
                }

            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(getResources().getColor(R.color.main_blue))
                .build();

        pvCustomLunar.show();
    }

    //弹出输入框编辑文本项
    public void addComment(String content, final int editFlag) {
        // The popup, its listeners and the view lookups are set up only on the first call; later
        // calls reuse them and only reset the title, text and confirm action.
        if (addCommentPop == null) {
            addCommentPop = new PopupWindow(this);
            View view = getLayoutInflater().inflate(R.layout.ipopwin_edit_userinfo, null);
            ll_addCommentPop = view.findViewById(R.id.ll_popup);
            addCommentPop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            addCommentPop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            // A background drawable is set together with setOutsideTouchable so taps outside the
            // window dismiss it.
            addCommentPop.setBackgroundDrawable(new BitmapDrawable());
            addCommentPop.setFocusable(true);
            addCommentPop.setOutsideTouchable(true);
            addCommentPop.setContentView(view);
            // Lets the keyboard open over the popup and resize the window, so the input row stays
            // visible.
            addCommentPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            addCommentPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            // Every dismissal path, outside tap, back key, parent tap or confirm, goes through
            // here and hides the keyboard.
            addCommentPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    CINAPP.getInstance().logE("addCommentPop setOnDismissListener = ");
                    //隐藏键盘
                    hintPopInput(mContext, etContent);
                }
            });

            parent = view.findViewById(R.id.parent);
            etContent = view.findViewById(R.id.et_content);
            tvGo = view.findViewById(R.id.tv_go);
            edtTitle = view.findViewById(R.id.edt_title);

            // The popup's root fills the window around the input panel, so a tap on it closes the
            // editor without saving.
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addCommentPop.dismiss();
                    ll_addCommentPop.clearAnimation();
                }
            });
        }
        edtTitle.setText(editTitle);

        // A fresh watcher is tied to etContent on each call, and the static change listener is
        // replaced, so the confirm button follows the latest text.
        EditTextCheckUtil.textChangeListener finish_change = new EditTextCheckUtil.textChangeListener(tvGo);
        finish_change.addAllEditText(etContent);
        //自定义接口回调改变完成按钮状态
        EditTextCheckUtil.setChangeListener(new IEditTextChangeListener() {
            @Override
            public void textChange(boolean res) {
                if (res) {
                    //可用
                    tvGo.setClickable(true);
                    tvGo.setBackgroundResource(R.drawable.corner_bg_blue);
                    tvGo.setTextColor(Color.WHITE);
                } else {
                    //不可用
                    tvGo.setClickable(false);
                    tvGo.setTextColor(getResources().getColor(R.color.white));
                    tvGo.setBackgroundResource(R.drawable.corner_edit_white);
                }
            }
        });

        etContent.setText(content);
        // Puts the cursor at the end of the prefilled text.
        etContent.setSelection(content.length());
        // The click listener is replaced on every call, so confirm writes to the field of the
        // latest editFlag only. Codes with no case, such as 4 or 5, change nothing but still close
        // the popup.
        tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (editFlag) {
                    case 1:
                        et_title.setText(etContent.getText().toString().trim());
                        break;
                    case 2:
                        et_name.setText(etContent.getText().toString().trim());
                        break;
                    case 3:
                        et_school.setText(etContent.getText().toString().trim());
                        break;
                    case 6:
                        et_work_experience.setText(etContent.getText().toString().trim());
                        break;
                    case 7:
                        et_specialty.setText(etContent.getText().toString().trim());
                        break;
                    case 8:
                        et_mail.setText(etContent.getText().toString().trim());
                        break;
                    case 9:
                        et_phone.setText(etContent.getText().toString().trim());
                        break;

                }

                imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                addCommentPop.dismiss();
            }
        });
        // The slide-in animation restarts on the panel each time the popup opens.
        ll_addCommentPop.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
        addCommentPop.showAtLocation((View) findViewById(R.id.ll_main), Gravity.BOTTOM, 0, 0);
        // The keyboard is requested 200 ms later, after the popup window has been shown and can
        // take focus.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                imm.showSoftInput(etContent, InputMethodManager.SHOW_FORCED);
            }
        }, 200);
    }

    /**
     * Builds the business-type names and pre-fills the ids and names flagged is_selected 1. With
     * ids 3 and 5 flagged, yewu becomes "3,5," and the field shows both names joined by a comma.
     */
    public void initYewu() {
        optionsYewuItems.clear();
        if (model.jztype != null && model.jztype.size() > 0) {
            for (int i = 0; i < model.jztype.size(); i++) {
                if (model.jztype.get(i).is_selected == 1) {
                    defaultYewu = i;
                    yewucontent += model.jztype.get(i).name + ",";
                    yewu += model.jztype.get(i).id + ",";
                }
                String s = model.jztype.get(i).name;
                optionsYewuItems.add(s);
            }

            // Strips the trailing comma before display; when nothing is flagged the field keeps
            // its previous text.
            if (!TextUtils.isEmpty(yewucontent)) {
                et_yewu.setText(yewucontent.substring(0, yewucontent.length() - 1));
            }
        }
    }

    /**
     * When several entries are flagged, the last one wins; when none are, defaultTitle keeps its
     * previous value, which starts at 0.
     */
    public void initTitle() {
        optionsTitleItems.clear();
        if (model.ptitle.data != null && model.ptitle.data.size() > 0) {
            for (int i = 0; i < model.ptitle.data.size(); i++) {
                if (model.ptitle.data.get(i).is_selected == 1) {
                    defaultTitle = i;
                }
                String s = model.ptitle.data.get(i).name;
                optionsTitleItems.add(s);
            }
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "编辑简历返回title对象为空");
        }
    }


    /**
     * defaultPosChild is taken from whichever child is flagged in any parent, the last one found:
     * if only pos[1].child[2] is flagged, it becomes 2 no matter which parent is flagged.
     */
    public void initPos() {
        optionsPosItems.clear();
        optionsPosChildItems.clear();
        if (model.pos.data != null && model.pos.data.size() > 0) {
            for (int i = 0; i < model.pos.data.size(); i++) {
                if (model.pos.data.get(i).is_selected == 1) {
                    defaultPos = i;
                }
                String s = model.pos.data.get(i).name;
                optionsPosItems.add(s);

                // Each parent gets its own child list, even an empty one, so index i here lines up
                // with optionsPosItems.
                ArrayList<String> stringArrayList = new ArrayList<>();
                for (int j = 0; j < model.pos.data.get(i).child.size(); j++) {
                    if (model.pos.data.get(i).child.get(j).is_selected == 1) {
                        defaultPosChild = j;
                    }
                    stringArrayList.add(model.pos.data.get(i).child.get(j).name);
                }

                optionsPosChildItems.add(stringArrayList);
            }

        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "编辑简历返回pos对象为空");
        }
    }

    /**
     * Same pattern as initTitle, without the null or empty check on model.sex.data.
     */
    public void initSex() {
        optionsSexItems.clear();
        for (int i = 0; i < model.sex.data.size(); i++) {
            if (model.sex.data.get(i).is_selected == 1) {
                defaultSex = i;
            }
            String s = model.sex.data.get(i).name;
            optionsSexItems.add(s);
        }
    }

    /**
     * Builds the two-level region lists the same way initPos builds the position lists, without
     * the null or empty check.
     */
    public void initCity() {
        optionsCityItems.clear();
        optionsCityChildItems.clear();
        for (int i = 0; i < model.region.data.size(); i++) {
            if (model.region.data.get(i).is_selected == 1) {
                defaultCity = i;
            }
            String s = model.region.data.get(i).name;
            optionsCityItems.add(s);


            ArrayList<String> stringArrayList = new ArrayList<>();
            for (int j = 0; j < model.region.data.get(i).child.size(); j++) {
                if (model.region.data.get(i).child.get(j).is_selected == 1) {
                    defaultCityChild = j;
                }
                stringArrayList.add(model.region.data.get(i).child.get(j).name);
            }

            optionsCityChildItems.add(stringArrayList);
        }
    }

    /**
     * The education list; same selection rule as initTitle.
     */
    public void initXueli() {
        optionsXueliItems.clear();
        if (model.xueli.data != null && model.xueli.data.size() > 0) {
            for (int i = 0; i < model.xueli.data.size(); i++) {
                if (model.xueli.data.get(i).is_selected == 1) {
                    defaultXueli = i;
                }
                String s = model.xueli.data.get(i).name;
                optionsXueliItems.add(s);
            }
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "编辑简历返回xueli对象为空");
        }
    }

    /**
     * The work-years list; same selection rule as initTitle.
     */
    public void initWorkYear() {
        optionsWorkYearItems.clear();
        if (model.work_nx.data != null && model.work_nx.data.size() > 0) {
            for (int i = 0; i < model.work_nx.data.size(); i++) {
                if (model.work_nx.data.get(i).is_selected == 1) {
                    defaultWorkYear = i;
                }
                String s = model.work_nx.data.get(i).name;
                optionsWorkYearItems.add(s);
            }
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "编辑简历返回work_nx对象为空");
        }
    }

    /**
     * @param option1 第一级选项
     * @param option2 第二级选项，仅职位和城市选择使用
     */
    private void showPickerView(final List<String> option1, final ArrayList<ArrayList<String>> option2, final int first, final int second) {// 弹出选择器
        // Captures option lists and starting indices; chooseFlag and title are read from fields
        // when the picker is built and again when an option is chosen.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1Pos, int option2Pos, int options3, View v) {
                // The shown text is the parent name, followed directly by the child name for
                // positions and regions with no separator: "A" and "B" give "AB". An empty list
                // gives an empty string.
                String checkTitle;
                switch (chooseFlag) {
                    case 0:
                        checkTitle = option1.size() > 0 ? option1.get(option1Pos) : "";
                        break;
                    case 2:
                        checkTitle = option1.size() > 0 ? option1.get(option1Pos) : "";
                        checkTitle += (option2.size() > 0 && option2.get(option1Pos).size() > 0) ? option2.get(option1Pos).get(option2Pos) : "";
                        break;
                    case 4:
                    case 6:
                    case 5:
                    default:
                        checkTitle = option1.size() > 0 ? option1.get(option1Pos) : "";
                        break;
                    case 7:
                        checkTitle = option1.size() > 0 ? option1.get(option1Pos) : "";
                        checkTitle += (option2.size() > 0 && option2.get(option1Pos).size() > 0) ? option2.get(option1Pos).get(option2Pos) : "";
                        break;
                }
                // Moves each is_selected flag from the old index to the new one in model, then
                // re-runs the matching init* so its options list and default index are rebuilt
                // from the flags.
                switch (chooseFlag) {
                    case 0:
                        // Choosing the same entry again leaves the flags alone and only rewrites
                        // the field text.
                        if (first != option1Pos) {
                            model.ptitle.data.get(first).is_selected = 0;
                            model.ptitle.data.get(option1Pos).is_selected = 1;
                            initTitle();
                        }
                        defaultTitle = option1Pos;
                        et_zhicheng.setText(checkTitle);
                        break;
                    case 1:
                        break;
                    case 2:
                        // With first 0, second 1 and a pick of (2, 0), pos[0] and pos[0].child[1]
                        // are cleared, and pos[2] and pos[2].child[0] are set.
                        if (first != option1Pos && second != option2Pos) {
                            model.pos.data.get(first).is_selected = 0;
                            model.pos.data.get(option1Pos).is_selected = 1;
                            model.pos.data.get(first).child.get(second).is_selected = 0;
                            model.pos.data.get(option1Pos).child.get(option2Pos).is_selected = 1;
                        } else if (first != option1Pos) {
                            model.pos.data.get(first).is_selected = 0;
                            model.pos.data.get(option1Pos).is_selected = 1;
                        } else if (second != option2Pos) {
                            model.pos.data.get(first).child.get(second).is_selected = 0;
                            model.pos.data.get(option1Pos).child.get(option2Pos).is_selected = 1;
                        }
                        // The indices are set directly from the pick, then initPos recomputes them
                        // from the updated flags.
                        defaultPos = option1Pos;
                        defaultPosChild = option2Pos;
                        et_workclassify.setText(checkTitle);
                        initPos();
                        break;
                    // defaultSex is not assigned here; it changes only when initSex re-reads the
                    // flags after a different pick.
                    case 4:
                        if (first != option1Pos) {
                            model.sex.data.get(first).is_selected = 0;
                            model.sex.data.get(option1Pos).is_selected = 1;
                            initSex();
                        }
                        et_sex.setText(checkTitle);
                        break;
                    case 5:
                        if (first != option1Pos) {
                            model.xueli.data.get(first).is_selected = 0;
                            model.xueli.data.get(option1Pos).is_selected = 1;
                            initXueli();
                        }
                        defaultXueli = option1Pos;
                        et_xueli.setText(checkTitle);
                        break;
                    case 6:
                        if (first != option1Pos) {
                            model.work_nx.data.get(first).is_selected = 0;
                            model.work_nx.data.get(option1Pos).is_selected = 1;
                            initWorkYear();
                        }
                        defaultWorkYear = option1Pos;
                        et_workyear.setText(checkTitle);
                        break;
                    // Same flag move as the position case, applied to regions, followed by
                    // initCity.
                    case 7:
                        if (first != option1Pos && second != option2Pos) {
                            model.region.data.get(first).is_selected = 0;
                            model.region.data.get(option1Pos).is_selected = 1;
                            model.region.data.get(first).child.get(second).is_selected = 0;
                            model.region.data.get(option1Pos).child.get(option2Pos).is_selected = 1;
                        } else if (first != option1Pos) {
                            model.region.data.get(first).is_selected = 0;
                            model.region.data.get(option1Pos).is_selected = 1;
                        } else if (second != option2Pos) {
                            model.region.data.get(first).child.get(second).is_selected = 0;
                            model.region.data.get(option1Pos).child.get(option2Pos).is_selected = 1;
                        }
                        defaultCity = option1Pos;
                        defaultCityChild = option2Pos;
                        et_area.setText(checkTitle);
                        initCity();
                        break;
                }

            }

        }).setSelectOptions(first, second)
                .setTitleText(title)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        // setPicker must match the lists given: two levels for region and position, one level for
        // every other flag.
        switch (chooseFlag) {
            case 7:
            case 2:
                pvOptions.setPicker(option1, option2);
                break;
            default:
                pvOptions.setPicker(option1);
                break;
        }

        pvOptions.show();
    }

    /**
     * Always opens with every box unchecked, whatever was chosen before. Both strings are emptied
     * when "确定" is pressed, so closing the dialog without it keeps the earlier choice.
     */
    private void dialogMoreChoice() {

        // Items come from optionsYewuItems, which shares its order with model.jztype, so index i
        // names the same type in both.
        int num = optionsYewuItems.size();
        String[] items = optionsYewuItems.toArray(new String[num]);
        // The same array is handed to the dialog, which updates it as boxes are ticked, and the
        // confirm handler reads it back.
        final boolean[] selected = new boolean[num];
        for (int i = 0; i < num; i++) {
            selected[i] = false;
        }
        AlertDialog.Builder builderMutiChoice = new AlertDialog.Builder(this);
        builderMutiChoice.setTitle("擅长业务类型");
        // No work is needed on each tick, because the confirm handler reads the updated array.
        builderMutiChoice.setMultiChoiceItems(items, selected, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
            }
        });
        builderMutiChoice.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both strings are rebuilt from scratch, so the result lists only the boxes ticked
                // in this dialog.
                yewu = "";
                yewucontent = "";
                for (int i = 0; i < selected.length; i++) {

                    if (selected[i]) {
                        // Ids come from model.jztype at the same index as the ticked name.
                        yewu += model.jztype.get(i).id + ",";
                        yewucontent += optionsYewuItems.get(i) + ",";
                    }

                    // The field is rewritten with the names collected so far, minus the trailing
                    // comma; if nothing is ticked it keeps its old text while yewu becomes empty.
                    if (!TextUtils.isEmpty(yewucontent)) {
                        et_yewu.setText(yewucontent.substring(0, yewucontent.length() - 1));
                    }
                    CINAPP.getInstance().logE("MultiChoice", yewu + "  " + yewucontent);

                }

                dialog.dismiss();
            }
        });
        builderMutiChoice.create().show();
    }


    /**
     * Fetches temporary STS credentials and stores the key id, secret, token and expiration on the
     * app singleton, where uploadOssFile reads them. A failed request or code only logs, leaving
     * whatever the singleton already holds.
     */
    @Override
    public void getOssToken() {

        String url = "https://api.forum.example/index.php/api/video/getAliOssToken";
        StringRequest sr = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                AliOssTokenData returnData = MyTool.GsonToBean(s, AliOssTokenData.class);
                if (returnData != null) {
                    int code = returnData.getCode();
                    if (code == Constant.Success) {
                        CINAPP.getInstance().setAccessKeyId(returnData.getData().getAccessKeyId());
                        CINAPP.getInstance().setAccessKeySecret(returnData.getData().getAccessKeySecret());
                        CINAPP.getInstance().setSecurityToken(returnData.getData().getSecurityToken());
                        CINAPP.getInstance().setExpiration(returnData.getData().getExpiration());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("getOssToken", volleyError.toString());
            }
        });

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(sr);

    }

    /**
     * A touch outside does not dismiss the dialog, but the back key or pd.cancel does, and both
     * set isPdCancel.
     */
    private void initDialog() {
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isPdCancel = true;
            }
        });

        pd.setMessage("上传中...");
    }

    /**
     * Shows the shared progress dialog, picks the file to send, then builds a client and starts
     * one asynchronous put. Type 4 items are sent as they are; other types go through
     * FileUtils.saveBitmapFile, falling back to the original path when that file does not exist.
     */
    private void uploadOssFile(final AliOssTokenData bean, SelectMediaData mySelectMediaData) {
        if (!pd.isShowing()) {
            pd.show();
        }


        CINAPP.getInstance().logE("uploadOssFile:  getPath = " + mySelectMediaData.getmLocalMedia().getPath());

        //转换图片
        File uploadFile;
        if (mySelectMediaData.getType() == 4) {
            uploadFile = new File(mySelectMediaData.getmLocalMedia().getPath());
        } else {
            uploadFile = FileUtils.saveBitmapFile(mySelectMediaData.getmLocalMedia().getPath());
            if (!uploadFile.exists()) {
                uploadFile = new File(mySelectMediaData.getmLocalMedia().getPath());
            }
        }
        // The client is built from whatever credentials getOssToken last stored, so uploads made
        // before its response use the singleton's earlier values.
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(CINAPP.getInstance().getAccessKeyId(), CINAPP.getInstance().getAccessKeySecret(), CINAPP.getInstance().getSecurityToken());
        ClientConfiguration conf = new ClientConfiguration();
        // 60-second connect and socket timeouts, up to 9 concurrent requests and 2 retries after a
        // failure.
        conf.setConnectionTimeout(60 * 1000); // 连接超时
        conf.setSocketTimeout(60 * 1000); // socket超时
        conf.setMaxConcurrentRequest(9); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        // A new client is built for each file.
        OSS oss = new OSSClient(getApplicationContext(), "oss-cn-hangzhou.aliyuncs.com", credentialProvider, conf);

        // The key is a fixed folder, then timeDate, then the file name: with timeDate T and a.jpg
        // it is "source/plugin/aljzp/images/logo/T/a.jpg", so two files with the same name in one
        // session share a key.
        String ObjectKey = "source/plugin/aljzp/images/logo/" + timeDate + "/" + uploadFile.getName();

        CINAPP.getInstance().logE("ObjectKey", ObjectKey);
        asyncPutObjectFromLocalFile(oss, "bbsaljzp", ObjectKey, uploadFile.getAbsolutePath(), mySelectMediaData);

    }

    /**
     * The put completes on the OSS SDK's own thread, so every list, counter and dialog change is
     * posted back with runOnUiThread.
     */
    public void asyncPutObjectFromLocalFile(OSS oss, final String testBucket, final String testObject, String uploadFilePath,
                                            final SelectMediaData mSelectMediaData) {
        PutObjectRequest put = new PutObjectRequest(testBucket, testObject, uploadFilePath);
        CINAPP.getInstance().logE("PutObject", "testBucket = " + testBucket);
        CINAPP.getInstance().logE("PutObject", "testObject = " + testObject);
        CINAPP.getInstance().logE("PutObject", "uploadFilePath = " + uploadFilePath);


        // 异步上传时可以设置进度回调

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                CINAPP.getInstance().logE("PutObject", "UploadSuccess");

                CINAPP.getInstance().logE("ETag", result.getETag());
                CINAPP.getInstance().logE("RequestId", result.getRequestId());

                //图片上传成功的filepath
                mSelectMediaData.setId(testObject.replace("forum/", ""));
                mSelectMediaData.setUpdatedPath("https://attach.forum.example/" + testObject);
                CINAPP.getInstance().logE(uploadCount + " =uploadCount ,UpdatedPath =", testObject + " , ID = " + mSelectMediaData.getId());

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Items are appended in completion order, not pick order, and only on the
                        // UI thread, where the adapter reads the list.
                        selectList.add(mSelectMediaData);
                        uploadCount--;
                        // After a cancel, successes arriving while others are still pending are
                        // added but skip the refresh; the last one still dismisses the dialog and
                        // refreshes the grid.
                        if (uploadCount > 0 && isPdCancel) {
                            return;
                        }

                        if (uploadCount <= 0) {
                            pd.dismiss();
                        }

                        CINAPP.getInstance().logE(uploadCount + " =uploadCount ,runOnUiThread -- UpdatedPath =", testObject);

                        videoGridAdapter.notifyDataSetChanged();
                    }
                });
            }

            // Either exception may be null, so each is checked before use; the failed item is
            // never added to selectList.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 客户端异常，如网络异常等
                    clientExcepion.printStackTrace();

                    clientExcepion.getMessage();
                }
                if (serviceException != null) {
                    // 服务异常
                    serviceException.getMessage();

                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The failure still counts as a finished upload; cancel on the last one
                        // fires the dialog's cancel listener, which sets isPdCancel.
                        uploadCount--;
                        if (uploadCount <= 0) {
                            pd.cancel();
                        }
                    }
                });
                CINAPP.getInstance().logE("uploadVideo", "上传失败！");
                showToast("上传失败！");
            }
        });

    }


    /**
     * Only a RESULT_OK return for the gallery request code starts uploads; any other result or
     * request code only logs.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("requestCode= " + requestCode, " resultCode = " + resultCode);
        if (resultCode == RESULT_OK) {
            if (requestCode == CHOOSE_REQUEST_CODE_IMAGE) {// 图片选择
                CINAPP.getInstance().logE(" CHOOSE_REQUEST_CODE= ");
                result = PictureSelector.obtainMultipleResult(data);
                CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE= " + result.size());
                // Assigns the same list object, not a copy, so the duplicate check in updOss sees
                // every item already in the grid.
                oldSelectList = selectList;
                updOss();
            }
        }
    }

    /**
     * Resets the counter and cancel flag, then starts one upload per new pick. If 3 are picked and
     * one is already in the list, that one gets a toast, uploadCount reaches 2, and the dialog
     * closes after both callbacks.
     */
    public void updOss() {
        uploadCount = 0;
        isPdCancel = false;
        for (LocalMedia media : result) {
            CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE= " + media.getPath());
            String type = media.getPictureType();

            CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE pictureType = " + type);

            SelectMediaData mySelectMediaData = MyTool.isInSelectList(oldSelectList, media);
            CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE mySelectMediaData = ");

            if (mySelectMediaData == null) {
                // An image mime type makes a type 1 item, and anything else a type 2 item;
                // uploadOssFile treats both as convertible pictures.
                if (type.startsWith("image")) {
                    uploadCount++;
                    uploadOssFile(null, new SelectMediaData(1, media));
                } else {
                    uploadCount++;
                    uploadOssFile(null, new SelectMediaData(2, media));
                }
            } else {
                AndroidTool.showToast(this, "请不要选择相同的图片");
                videoGridAdapter.notifyDataSetChanged();
            }
        }

        // Refreshes right away; uploaded items appear later, as each success callback adds them
        // and notifies the adapter.
        videoGridAdapter.setList(selectList);
        videoGridAdapter.notifyDataSetChanged();
    }

    /**
     * 0 means visible to all and 1 members only; sent as privacy in getParams.
     */
    public int browseflag = 0;

    /**
     * Checking "all" sets the flag to 0 and unchecks the other box; unchecking it changes nothing,
     * so with both boxes clear the last flag value is still sent.
     */
    @CheckedChange
    public void rb_all() {
        if (rb_all.isChecked()) {
            //全部可见
            browseflag = 0;
            rb_onlymember.setChecked(false);
        }
        CINAPP.getInstance().logE("CreateBrowse", "rb_all:" + browseflag);
    }

    /**
     * Mirror of rb_all: checking sets the flag to 1 and clears "all".
     */
    @CheckedChange
    public void rb_onlymember() {
        if (rb_onlymember.isChecked()) {
            //仅会员可见
            browseflag = 1;
            rb_all.setChecked(false);
        }
        CINAPP.getInstance().logE("CreateBrowse", "rb_onlymember:" + browseflag);
    }

    /**
     * Unregisters the subscriber that init registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A sticky subscription, so an event posted before registration is delivered as soon as init
     * registers; POSTING runs the handler on the posting thread.
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventMainThread(FirstEvent event) {
        super.onEventMainThread(event);

        // For "postzhiku" the event code is an index into selectOldList; that picture is flagged
        // deleted but stays in the list, and getParams sends it with the flag.
        if (event.getMsg().equals("postzhiku")) {

            int poss = Integer.parseInt(event.getCode());
            if (selectOldList.get(poss) != null) {
                selectOldList.get(poss).setIsDelete(1);
            }
            videoGridAdapter.notifyDataSetChanged();
        }
    }
}
