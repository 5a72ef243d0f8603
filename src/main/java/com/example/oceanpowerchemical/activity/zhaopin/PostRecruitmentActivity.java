/*
 * Lets a user fill in and publish a recruitment post: pick lists from the server, text fields
 * edited in a bottom popup, and pictures uploaded to OSS before the post is sent. afterView starts
 * everything. It fetches upload credentials into the CINAPP singleton, builds the media grid and
 * progress dialog, and loads the option data that fills the pickers. Pickers store the chosen
 * indexes in int fields; PostZhaopin later turns them back into server ids through zhaopinData.
 * Gallery picks come back through onActivityResult into updOss, which uploads each new file; the
 * upload callbacks add it to selectList, which both the grid and the post's pics field read.
 */
package com.example.oceanpowerchemical.activity.zhaopin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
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
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.VideoSwitchActivity;
import com.example.oceanpowerchemical.adapter.GridImage_AddAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.AliOssTokenData;
import com.example.oceanpowerchemical.json.FileData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.model.zhaopin.ZhaopinModel;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.DateUtils;
import com.example.oceanpowerchemical.utils.EditTextCheckUtil;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.IEditTextChangeListener;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;
import com.example.oceanpowerchemical.widget.FullyGridLayoutManager;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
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

@EActivity(R.layout.activity_post_recruitment_layuout)
public class PostRecruitmentActivity extends SlidingActivity {
    @ViewById
    public EditText et_title;
    @ViewById
    public EditText et_name;
    @ViewById
    public EditText et_area;
    @ViewById
    public EditText et_address;
    @ViewById
    public EditText et_mail;
    @ViewById
    public EditText et_personnum;
    @ViewById
    public EditText et_qq;
    @ViewById
    public EditText et_phone;
    @ViewById
    public EditText et_workdes;
    @ViewById
    public EditText et_workclassify;
    @ViewById
    public EditText et_xinzi;
    @ViewById
    public EditText et_workyear;
    @ViewById
    public EditText et_worktime;
    @ViewById
    public EditText et_xueli;
    @ViewById
    public EditText et_sex;
    @ViewById
    public CheckBox rb_all;
    @ViewById
    public CheckBox rb_onlymember;
    @ViewById
    public RelativeLayout rl_area;
    @ViewById
    public RelativeLayout rl_sex;
    @ViewById
    public RelativeLayout rl_worktime;
    @ViewById
    public RelativeLayout rl_workyear;
    @ViewById
    public RelativeLayout rl_xinzi;
    @ViewById
    public RelativeLayout rl_xueli;
    @ViewById
    public RelativeLayout rl_workclassify;
    @ViewById
    public MyTitleBar myTitleBar;

    /**
     * Grid of uploaded media; init sets its layout manager and adapter.
     */
    @ViewById
    public RecyclerView noScrollVideogridview;
    /**
     * The adapter built last in init is the one attached to the grid; updOss later hands it
     * selectList.
     */
    public GridImage_AddAdapter videoGridAdapter;
    /**
     * Request code passed to the gallery and matched again in onActivityResult to pick up the
     * chosen media.
     */
    public static final int CHOOSE_REQUEST_CODE_IMAGE = 550;
    /**
     * Media whose upload has succeeded; the grid shows this list and PostZhaopin builds the pics
     * parameter from it, so a file that fails to upload is never sent.
     */
    public List<SelectMediaData> selectList = new ArrayList<>();
    /**
     * Number of uploads still outstanding in the current batch: updOss raises it once per file,
     * and each success or failure callback lowers it on the UI thread.
     */
    public int uploadCount = 0;
    /**
     * Set when the progress dialog is cancelled, whether by the user or by pd.cancel after a
     * failed last upload; cleared at the start of each batch in updOss.
     */
    public boolean isPdCancel = false;
    public ProgressDialog pd;

    public List<String> imgId = new ArrayList<>();
    public List<String> imgPath = new ArrayList<>();
    /**
     * Set once in afterView, so every upload from this screen goes under the same folder segment
     * of the object key.
     */
    public String timeDate = "";

    public RequestQueue requestQueue;
    /**
     * Three parallel lists for the area picker: index i is a province, [i][j] is its city j, and
     * [i][j][k] is district k of that city.
     */
    public List<String> optionsProvinceItems = new ArrayList<>();
    public ArrayList<ArrayList<String>> optionsProvinceChildItems = new ArrayList<>();
    public ArrayList<ArrayList<ArrayList<String>>> optionsCityChildItems = new ArrayList<>();
    public List<String> optionsSexItems = new ArrayList<>();
    public List<String> optionsXinziItems = new ArrayList<>();
    public List<String> optionsXueliItems = new ArrayList<>();
    public List<String> optionsWorkYearItems = new ArrayList<>();
    public List<String> optionsWorkTimeItems = new ArrayList<>();
    /**
     * Position categories and their sub-categories, in the same index order as
     * zhaopinData.position and its children.
     */
    public List<String> optionsPosItems = new ArrayList<>();
    public ArrayList<ArrayList<String>> optionsPosChildItems = new ArrayList<>();
    /**
     * Raw option data from getZhaopinData; PostZhaopin looks up server ids in it by the stored
     * indexes, so it must be loaded before a post is sent.
     */
    public ZhaopinModel.ZhaopinData zhaopinData;

    /**
     * Picker indexes, not server ids. They start at 0, so a picker the user never opened still
     * maps to the first entry of its list.
     */
    public int sexId;
    public int xinziId;
    public int xueliId;
    public int workyearId;
    public int worktimeId;

    /**
     * Indexes chosen in the area and position pickers; cityId and areaId are only meaningful
     * inside the chosen province and city.
     */
    public int provinceId;
    public int cityId;
    public int areaId;
    public int posId;
    public int posChildId;

    /**
     * Heading shown in the edit popup; edtInfo sets it just before calling addComment, which reads
     * it.
     */
    public String editTitle = "";

    /**
     * The row layout and the field inside it both open the same picker, so either can be tapped.
     */
    @Click({
            R.id.rl_sex,
            R.id.rl_xinzi,
            R.id.rl_xueli,
            R.id.rl_workyear,
            R.id.rl_worktime,
            R.id.rl_workclassify,
            R.id.rl_area,
            R.id.et_sex,
            R.id.et_xinzi,
            R.id.et_xueli,
            R.id.et_workyear,
            R.id.et_worktime,
            R.id.et_workclassify,
            R.id.et_area
    })
    public void setGo(View mVules) {
        // The flag passed to showPickerView decides how many levels the picker has and which field
        // and index the result goes to; the code comment above showPickerView lists the values.
        switch (mVules.getId()) {
            case R.id.rl_sex:
            case R.id.et_sex:
                showPickerView(optionsSexItems, null, null, 5, "性别");
                break;
            case R.id.rl_xinzi:
            case R.id.et_xinzi:
                showPickerView(optionsXinziItems, null, null, 3, "薪资水平");
                break;
            case R.id.rl_xueli:
            case R.id.et_xueli:
                showPickerView(optionsXueliItems, null, null, 6, "学历");
                break;
            case R.id.rl_workyear:
            case R.id.et_workyear:
                showPickerView(optionsWorkYearItems, null, null, 7, "工作年限");
                break;
            case R.id.rl_worktime:
            case R.id.et_worktime:
                showPickerView(optionsWorkTimeItems, null, null, 4, "工作时间");
                break;
            case R.id.rl_workclassify:
            case R.id.et_workclassify:
                showPickerView(optionsPosItems, optionsPosChildItems, null, 2, "职位类别");
                break;
            case R.id.rl_area:
            case R.id.et_area:
                // Only the area picker gets three levels; it relies on initCity having filled all
                // three lists in matching order.
                showPickerView(optionsProvinceItems, optionsProvinceChildItems, optionsCityChildItems, 1, "地区选择");
                break;
        }
    }

    /**
     * Text fields are not typed into directly: a tap opens the bottom popup pre-filled with the
     * current value.
     */
    @Click({
            R.id.et_title,
            R.id.et_workdes,
            R.id.et_name,
            R.id.et_address,
            R.id.et_qq,
            R.id.et_phone,
            R.id.et_personnum,
            R.id.et_mail
    })
    public void edtInfo(View mVules) {
        // The number passed to addComment must match the case in the popup's confirm handler that
        // writes the text back. 1 title, 2 description, 3 company name, 4 address, 5 mail, 6 QQ, 7
        // phone, 8 headcount.
        switch (mVules.getId()) {
            case R.id.et_title:
                editTitle = "标题";
                addComment(et_title.getText().toString().trim(), 1);
                break;
            case R.id.et_name:
                editTitle = "公司名称";
                addComment(et_name.getText().toString().trim(), 3);
                break;
            case R.id.et_qq:
                editTitle = "QQ";
                addComment(et_qq.getText().toString().trim(), 6);
                break;
            case R.id.et_phone:
                editTitle = "联系电话";
                addComment(et_phone.getText().toString().trim(), 7);
                break;
            case R.id.et_address:
                editTitle = "详细地址";
                addComment(et_address.getText().toString().trim(), 4);
                break;
            case R.id.et_mail:
                editTitle = "邮箱";
                addComment(et_mail.getText().toString().trim(), 5);
                break;
            case R.id.et_workdes:
                editTitle = "职位描述";
                addComment(et_workdes.getText().toString().trim(), 2);
                break;
            case R.id.et_personnum:
                editTitle = "招聘人数";
                addComment(et_personnum.getText().toString().trim(), 8);
                break;
        }
    }

    /**
     * Runs once the annotated views are bound. imm must be set before any popup opens, and pd must
     * exist before any upload starts.
     */
    @AfterViews
    public void afterView() {
        // The guard keeps a repeated call from registering the same subscriber twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // timeDate is also stored on CINAPP, and uploadOssFile reads it to build object keys.
        timeDate = DateUtils.getMillon2(System.currentTimeMillis());
        CINAPP.getInstance().setCtime(timeDate);
        CINAPP.getInstance().logE("PostRecruitment", timeDate);

        requestQueue = CINAPP.getInstance().getRequestQueue();

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // These requests run asynchronously. Until getOssToken answers, CINAPP still holds
        // whatever credentials it had; until getZhaopinData answers, the picker lists are empty
        // and zhaopinData is null.
        getOssToken();
        init();
        initDialog();
        getZhaopinData();


        // Checks the required fields in a fixed order and shows a toast for the first empty one;
        // the post is sent only when all five have text.
        myTitleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AndroidTool.checkIsNull(et_title)) {
                    showToast("请输入标题");
                } else if (AndroidTool.checkIsNull(et_workclassify)) {
                    showToast("请选择职位分类");
                } else if (AndroidTool.checkIsNull(et_xinzi)) {
                    showToast("请选择薪资水平");
                } else if (AndroidTool.checkIsNull(et_area)) {
                    showToast("请选择地区");
                } else if (AndroidTool.checkIsNull(et_phone)) {
                    showToast("请输入联系电话");
                } else {
                    PostZhaopin();
                }
            }
        });
    }

    /**
     * Uploads each media item from the latest gallery result that is not already in the list.
     * Every upload is started before any callback can lower uploadCount, because the callbacks
     * post to the UI thread, which is busy running this loop.
     */
    public void updOss() {
        // Starts a new batch. With three picks and one duplicate the count ends at 2: the first
        // finished upload takes it to 1, and the second takes it to 0 and dismisses the dialog.
        uploadCount = 0;
        isPdCancel = false;
        for (LocalMedia mResult : result) {
            CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE= " + mResult.getPath());
            String imgType = mResult.getPictureType();
            CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE pictureType = " + imgType);

            // oldSelectList is the same list object as selectList (see onActivityResult), so a
            // pick matching an already uploaded item is skipped with a toast.
            SelectMediaData mySelectMediaData = MyTool.isInSelectList(oldSelectList, mResult);

            CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE mySelectMediaData = " + "");


            if (mySelectMediaData == null) {
                // Picture types starting with "image" are wrapped as type 1 and anything else as
                // type 2; both go through the same upload path.
                if (imgType.startsWith("image")) {
                    uploadCount++;
                    uploadOssFile(null, new SelectMediaData(1, mResult));
                } else {
                    uploadCount++;
                    uploadOssFile(null,
                            new SelectMediaData(2, mResult));
                }
            } else {
                AndroidTool.showToast(PostRecruitmentActivity.this,
                        "请不要选择相同的图片");
                videoGridAdapter.notifyDataSetChanged();
            }
        }
        // The grid shows selectList. New items appear only when their upload callbacks add them
        // and notify the adapter.
        videoGridAdapter.setList(selectList);
        videoGridAdapter.notifyDataSetChanged();
    }

    /**
     * Sets up the three-column media grid. Its add tile opens the gallery after storage and camera
     * permissions are granted, and tapping an item previews it.
     */
    public void init() {

        // imgId and imgPath each start with one empty entry.
        imgId.add("");
        imgPath.add("");
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        noScrollVideogridview.setLayoutManager(manager);

        videoGridAdapter = new GridImage_AddAdapter(getApplicationContext(), null);
        videoGridAdapter.setList(selectList);
        // This adapter replaces the one built just above; it carries the add-tile listener and is
        // the one attached to the grid.
        videoGridAdapter = new GridImage_AddAdapter(getApplicationContext(), new GridImage_AddAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {

                PermissionUtils.permission(PermissionConstants.STORAGE, PermissionConstants.CAMERA).callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        // The gallery limit is 9 minus videoNum. If selectList holds 5 items and
                        // getCountOfVideo returns 1, videoNum is 4 and the gallery allows 5 more.
                        int imgNum = (MyTool.getCountOfVideo(selectList));
                        int videoNum = selectList.size() - imgNum;
                        if (videoNum >= 9) {
                            showToast("选择图片数目已达到上限！");
                        } else {
                            // The remaining allowance, 9 - videoNum, is passed as an argument, so
                            // the gallery cannot return more than that.
                            MyTool.openGallery(PostRecruitmentActivity.this, 1, 9, 2, CHOOSE_REQUEST_CODE_IMAGE, true, false, 9 - videoNum, 0);

                        }
                    }
                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        showToast("您拒绝授权，无法选择图片或拍摄照片");
                    }
                }).request();

            }
        }, null, 1);

        // Items of type 11 open VideoSwitchActivity; other items are previewed by their local
        // media type.
        videoGridAdapter.setOnItemClickListener(new GridImage_AddAdapter.OnItemClickListener() {


            @Override
            public void onItemClick(int position, View view) {

                if (selectList.size() > 0) {
                    if (selectList.get(position).getType() == 11) {
                        // For type 11 the item id must be a numeric string, or parseInt throws
                        // NumberFormatException.
                        int postid = Integer.parseInt(selectList.get(position).getId());
                        Intent intent = new Intent(PostRecruitmentActivity.this, VideoSwitchActivity.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("classid", 7);
                        intent.putExtra("FromDeepLink", 1);
                        intent.putExtra("playid", postid);
                        PostRecruitmentActivity.this.startActivity(intent);
                        return;
                    } else {
                        LocalMedia media = selectList.get(position).getmLocalMedia();
                        // pictureToVideo maps the picture type to 1 image, 2 video or 3 audio; any
                        // other value opens no preview.
                        int mimeType = PictureMimeType.pictureToVideo(media.getPictureType());
                        switch (mimeType) {
                            case 1:
                                PictureSelector.create(PostRecruitmentActivity.this).externalPicturePreview(0, Arrays.asList(new LocalMedia[]{media}));
                                break;
                            case 2:
                                PictureSelector.create(PostRecruitmentActivity.this).externalPictureVideo(media.getPath());
                                break;
                            case 3:
                                PictureSelector.create(PostRecruitmentActivity.this).externalPictureAudio(media.getPath());
                                break;
                        }
                    }
                }

                // Shows the position as a toast only when the clicked view is itself the ll_del
                // container found inside it.
                LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_del);

                if (view == layout) {
                    showToast(position + "");
                }

            }
        });

        noScrollVideogridview.setAdapter(videoGridAdapter);
    }

    /**
     * Loads the option data for every picker. A reply that does not parse shows the error toast; a
     * reply with a non-success code or a network error changes nothing, so the pickers stay empty.
     */
    private void getZhaopinData() {
        CINAPP.getInstance().logE("发布招聘 url = ", CINAPP.getInstance().getMethodGETUrl("https://api.example/index.php/api/Talking_skill_recruit/getRecruitPostData"));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl("https://api.example/index.php/api/Talking_skill_recruit/getRecruitPostData"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ZhaopinModel mZhaopinModel = MyTool.GsonToBean(response, ZhaopinModel.class);
                if (mZhaopinModel == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else {
                    // Stores the data and rebuilds every picker list from it. Each init method
                    // clears its lists first, so a second load replaces the options instead of
                    // adding to them.
                    if (mZhaopinModel.code == Constant.Success) {
                        zhaopinData = mZhaopinModel.data;
                        initCity(mZhaopinModel.data.regions);
                        initPos(mZhaopinModel.data.position);
                        initSex(mZhaopinModel.data.sex);
                        initXueli(mZhaopinModel.data.xueli);
                        initWorkYear(mZhaopinModel.data.work_nx);
                        initWorkXinzi(mZhaopinModel.data.xinzi);
                        initWorkTime(mZhaopinModel.data.work_time);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("发布招聘", error.toString());
            }
        });
        // Falls back to the shared queue in case this runs before afterView has set it.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Flattens the region tree into the three parallel picker lists. Province and city levels must
     * be non-null, because child is read without a check.
     */
    public void initCity(List<ZhaopinModel.ZhaopinData.Region> data) {

        optionsProvinceItems.clear();
        optionsCityChildItems.clear();
        optionsProvinceChildItems.clear();
        for (int i = 0; i < data.size(); i++) {
            String provinceName = data.get(i).subject;
            optionsProvinceItems.add(provinceName);

            ArrayList<String> options2TempItems = new ArrayList<>();

            ArrayList<ArrayList<String>> options3TempItems = new ArrayList<>();
            for (int j = 0; j < data.get(i).child.size(); j++) {
                String cityName = data.get(i).child.get(j).subject;
                options2TempItems.add(cityName);

                ArrayList<String> cityAreaList = new ArrayList<>();
                // A city with no districts, or a null district list, gets an empty list.
                if (data.get(i).child.get(j).child != null && data.get(i).child.get(j).child.size() > 0) {
                    for (int k = 0; k < data.get(i).child.get(j).child.size(); k++) {
                        String cityAreaName = data.get(i).child.get(j).child.get(k).subject;
                        cityAreaList.add(cityAreaName);
                    }
                }
                // An entry is added for every city, even an empty one, so [i][j] here always lines
                // up with city j of province i.
                options3TempItems.add(cityAreaList);
            }
            optionsProvinceChildItems.add(options2TempItems);
            optionsCityChildItems.add(options3TempItems);
        }
    }

    /**
     * Builds the two-level position lists. A null or empty list only logs, leaving the picker
     * empty; each entry's children must be non-null.
     */
    public void initPos(List<ZhaopinModel.ZhaopinData.Worktype> data) {

        optionsPosItems.clear();
        optionsPosChildItems.clear();
        if (data != null && data.size() > 0) {

            for (int i = 0; i < data.size(); i++) {

                String name = data.get(i).subject;
                optionsPosItems.add(name);

                ArrayList<String> options2TempItems = new ArrayList<>();
                for (int j = 0; j < data.get(i).children.size(); j++) {
                    String name2 = data.get(i).children.get(j).subject;
                    options2TempItems.add(name2);
                }
                optionsPosChildItems.add(options2TempItems);
            }
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "编辑简历返回pos对象为空");
        }
    }

    /**
     * Unlike the other single-level builders, data.data is read without a null check.
     */
    public void initSex(ZhaopinModel.ZhaopinData.Sex data) {

        optionsSexItems.clear();
        for (int i = 0; i < data.data.size(); i++) {
            String sex = data.data.get(i).name;
            optionsSexItems.add(sex);
        }
    }

    /**
     * The same shape is used for education, salary, work years and work time: names are copied in
     * server order, so a picker index equals the index in the matching zhaopinData list.
     */
    public void initXueli(ZhaopinModel.ZhaopinData.Xueli data) {

        optionsXueliItems.clear();
        if (data.data != null && data.data.size() > 0) {
            for (int i = 0; i < data.data.size(); i++) {
                String bad = data.data.get(i).name;
                optionsXueliItems.add(bad);
            }
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "编辑简历返回xueli对象为空");
        }

    }

    public void initWorkXinzi(ZhaopinModel.ZhaopinData.Xinzi data) {

        optionsXinziItems.clear();
        if (data.data != null && data.data.size() > 0) {
            for (int i = 0; i < data.data.size(); i++) {
                String bad = data.data.get(i).name;
                optionsXinziItems.add(bad);
            }
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "编辑简历返回xinzi对象为空");
        }
    }

    public void initWorkYear(ZhaopinModel.ZhaopinData.Worknx data) {

        optionsWorkYearItems.clear();
        if (data.data != null && data.data.size() > 0) {
            for (int i = 0; i < data.data.size(); i++) {
                String bad = data.data.get(i).name;
                optionsWorkYearItems.add(bad);
            }
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "编辑简历返回work_nx对象为空");
        }
    }

    public void initWorkTime(ZhaopinModel.ZhaopinData.Worktime data) {

        optionsWorkTimeItems.clear();
        if (data.data != null && data.data.size() > 0) {
            for (int i = 0; i < data.data.size(); i++) {
                String bad = data.data.get(i).name;
                optionsWorkTimeItems.add(bad);
            }
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "编辑简历返回Worktime对象为空");
        }
    }


    // flag: 1 area, 2 position category, 3 salary, 4 work time, 5 sex, 6 education, 7 work years
    private void showPickerView(final List<String> item1, final ArrayList<ArrayList<String>> item2, final ArrayList<ArrayList<ArrayList<String>>> item3, final int flag, String title) {
        // Handles the chosen indexes. For area and position it also guards each lower level,
        // because a province or category can have an empty child list.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                String city1 = "";
                String city2 = "";
                String city3 = "";

                // The area text is the three names joined with no separator; a city without
                // districts contributes nothing for the third level. Picking province 2, city 0,
                // district 1 stores provinceId 2, cityId 0, areaId 1.
                if (flag == 1) {
                    if (item1.size() > 0) {
                        city1 = item1.get(options1);
                    }

                    if (item2.size() > 0 && item2.get(options1).size() > 0) {
                        city2 = item2.get(options1).get(options2);
                    }


                    // The district guard checks item2's size but then reads item3, which initCity
                    // keeps aligned with item2.
                    if (item2.size() > 0 && item3.get(options1).size() > 0 && item3.get(options1).get(options2).size() > 0) {
                        city3 = item3.get(options1).get(options2).get(options3);
                    }
                    // The indexes are stored even where a level was empty. PostZhaopin checks
                    // areaId against the district list before using it.
                    provinceId = options1;
                    cityId = options2;
                    areaId = options3;
                    et_area.setText(city1 + city2 + city3);

                } else if (flag == 2) {
                    if (item1.size() > 0) {
                        city1 = item1.get(options1);
                    }

                    if (item2.size() > 0 && item2.get(options1).size() > 0) {
                        city2 = item2.get(options1).get(options2);
                    }
                    posId = options1;
                    posChildId = options2;
                    et_workclassify.setText(city1 + city2);
                } else {
                    // For single-level pickers an empty list returns before the switch, so no
                    // field or index changes.
                    if (item1.size() > 0) {
                        city1 = item1.get(options1);
                    } else {
                        return;
                    }
                }

                // Cases 1 and 2 were fully handled above; only the single-level flags write their
                // field and index here.
                switch (flag) {
                    case 1:

                        break;
                    case 2:

                        break;
                    case 3:
                        et_xinzi.setText(item1.get(options1));
                        xinziId = options1;
                        break;
                    case 4:
                        et_worktime.setText(item1.get(options1));
                        worktimeId = options1;
                        break;
                    case 5:
                        et_sex.setText(item1.get(options1));
                        sexId = options1;
                        break;
                    case 6:
                        et_xueli.setText(item1.get(options1));
                        xueliId = options1;
                        break;
                    case 7:
                        et_workyear.setText(item1.get(options1));
                        workyearId = options1;
                        break;
                }
            }
        }).
                setTitleText(title).
                setDividerColor(Color.BLACK).
                setTextColorCenter(Color.BLACK).
                setContentTextSize(20).
                build();
        // The number of lists passed sets how many wheels the picker shows; it must match the
        // flag's handling in the select listener.
        if (flag == 1) {
            pvOptions.setPicker(item1, item2, item3);
        } else if (flag == 2) {
            pvOptions.setPicker(item1, item2);
        } else {
            pvOptions.setPicker(item1);
        }
        pvOptions.show();
    }

    /**
     * Fetches temporary OSS credentials and stores them on CINAPP. Nothing is stored on a parse
     * failure, a non-success code or a network error.
     */
    @Override
    public void getOssToken() {

        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl("https://api.example/index.php/api/video/getAliOssToken"), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getOssToken", response);
                AliOssTokenData mAliOssTokenData = MyTool.GsonToBean(response, AliOssTokenData.class);

                if (mAliOssTokenData != null) {
                    if (mAliOssTokenData.getCode() == Constant.Success) {

                        // uploadOssFile reads these values from CINAPP each time it builds a
                        // client, so an upload started later uses the newest credentials.
                        CINAPP.getInstance().setAccessKeyId(mAliOssTokenData.getData().getAccessKeyId());
                        CINAPP.getInstance().setAccessKeySecret(mAliOssTokenData.getData().getAccessKeySecret());
                        CINAPP.getInstance().setSecurityToken(mAliOssTokenData.getData().getSecurityToken());
                        CINAPP.getInstance().setExpiration(mAliOssTokenData.getData().getExpiration());

                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getOssToken", error.toString());
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * One dialog is shared by every upload. Cancelling it only sets isPdCancel; uploads already
     * running go on.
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
     * The mAliOssTokenData argument is not read here. Credentials come from CINAPP, and each call
     * shows the shared dialog and starts one asynchronous upload.
     */
    private void uploadOssFile(AliOssTokenData mAliOssTokenData, SelectMediaData mSelectMediaData) {
        if (!pd.isShowing()) {
            pd.show();
        }

        CINAPP.getInstance().logE("uploadOssFile:  getPath = " + mSelectMediaData.getmLocalMedia().getPath());
        File file;
        // Type 4 items upload the original file. Any other type goes through
        // FileUtils.saveBitmapFile, falling back to the original path when the returned file does
        // not exist.
        if (mSelectMediaData.getType() == 4) {
            file = new File(mSelectMediaData.getmLocalMedia().getPath());
        } else {
            file = FileUtils.saveBitmapFile(mSelectMediaData.getmLocalMedia().getPath());
            if (!file.exists()) {
                file = new File(mSelectMediaData.getmLocalMedia().getPath());
            }
        }
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                CINAPP.getInstance().getAccessKeyId(),
                CINAPP.getInstance().getAccessKeySecret(),
                CINAPP.getInstance().getSecurityToken());
        // Per-client limits: 60 s connection and socket timeouts, at most 9 concurrent requests
        // and 2 retries. A new client is built for every file.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(60000);
        conf.setSocketTimeout(60000);
        conf.setMaxConcurrentRequest(9);
        conf.setMaxErrorRetry(2);

        OSS oss = new OSSClient(getApplicationContext(), "oss-cn-hangzhou.aliyuncs.com", credentialProvider, conf);
        // Key layout is fixed prefix, timeDate, file name. With timeDate "T" and file "a.jpg" the
        // key ends in "/T/a.jpg", so two picks with the same file name in one session get the same
        // key.
        String ObjectKey = "source/plugin/aljzp/images/logo/" + timeDate + "/" + file.getName();
        CINAPP.getInstance().logE("ObjectKey", ObjectKey);
        asyncPutObjectFromLocalFile(oss, "bbsaljzp", ObjectKey, file.getAbsolutePath(), mSelectMediaData);
    }


    /**
     * Latest gallery result and the list it is checked against for duplicates; both are reassigned
     * in onActivityResult before updOss runs.
     */
    public List<LocalMedia> result = new ArrayList<>();
    public List<SelectMediaData> oldSelectList = new ArrayList<>();

    /**
     * Uploads one local file to the given bucket and key. On success the media item gets an id and
     * URL from the key and joins selectList; on failure it is dropped.
     */
    public void asyncPutObjectFromLocalFile(OSS oss, String testBucket, final String testObject, String uploadFilePath, final SelectMediaData mSelectMediaData) {

        PutObjectRequest put = new PutObjectRequest(testBucket, testObject, uploadFilePath);

        CINAPP.getInstance().logE("PutObject", "testBucket = " + testBucket);
        CINAPP.getInstance().logE("PutObject", "testObject = " + testObject);
        CINAPP.getInstance().logE("PutObject", "uploadFilePath = " + uploadFilePath);
        // Progress is ignored; the dialog only shows a fixed message.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });

        // The completion callbacks do not run on the UI thread. That is why the list, counter and
        // view updates below go through runOnUiThread.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                CINAPP.getInstance().logE("PutObject", "UploadSuccess");

                CINAPP.getInstance().logE("ETag", result.getETag());
                CINAPP.getInstance().logE("RequestId", result.getRequestId());
                // The id is the object key with any "forum/" text removed, and it is later sent in
                // the pics parameter.
                mSelectMediaData.setId(testObject.replace("forum/", ""));
                // The public URL is a fixed host followed by the object key.
                mSelectMediaData.setUpdatedPath("https://files.example/" + testObject);
                CINAPP.getInstance().logE(uploadCount + " =uploadCount" + " ,UpdatedPath =", testObject + " , ID = " + mSelectMediaData.getId());
                runOnUiThread(new Runnable() {
                    public void run() {
                        // The item joins the list even when the dialog was cancelled, so it is
                        // still part of the post; only the grid refresh is skipped.
                        selectList.add(mSelectMediaData);
                        uploadCount--;

                        // The grid refresh is done unless the dialog was cancelled while uploads are
                        // still pending. The dialog is dismissed only once the last outstanding upload has
                        // finished, which is when uploadCount reaches zero.
                        if (uploadCount <= 0 || !isPdCancel) {
                            if (uploadCount <= 0) {
                                pd.dismiss();
                            }
                            CINAPP.getInstance().logE(uploadCount + " =uploadCount" + " ,runOnUiThread --" + " UpdatedPath =", testObject);


                            videoGridAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                                  ServiceException serviceException) {
                // Failures are logged and reported with a toast; the item never joins selectList.
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                    clientExcepion.getMessage();
                }
                if (serviceException != null) {
                    serviceException.getMessage();
                }

                runOnUiThread(new Runnable() {
                    public void run() {
                        uploadCount--;
                        // Dialog.cancel calls the cancel listener, so a failed last upload also
                        // sets isPdCancel to true.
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
     * Only a successful return from the gallery request is handled; cancelling the gallery leaves
     * the list unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        CINAPP.getInstance().logE("requestCode= " + requestCode, " resultCode = " + resultCode);
        switch (requestCode) {
            case CHOOSE_REQUEST_CODE_IMAGE:


                if (resultCode == RESULT_OK) {
                    CINAPP.getInstance().logE(" CHOOSE_REQUEST_CODE= ");
                    result = PictureSelector.obtainMultipleResult(data);
                    CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE= " + result.size());
                    // This assigns a reference, not a copy: oldSelectList and selectList become
                    // the same list, and later additions show up in both.
                    oldSelectList = selectList;
                    updOss();
                }
                break;
        }
    }

    /**
     * Visibility sent as the wanted parameter: 1 when rb_all is checked, 2 when rb_onlymember is
     * checked.
     */
    public int browseflag = 1;

    /**
     * Checking one box unchecks the other. Unchecking a box leaves browseflag at its last value,
     * so both boxes can be clear while the old value is still sent.
     */
    @CheckedChange
    public void rb_all() {
        if (rb_all.isChecked()) {
            browseflag = 1;
            rb_onlymember.setChecked(false);
        }

        CINAPP.getInstance().logE("CreateBrowse", "rb_all:" + browseflag);
    }

    @CheckedChange
    public void rb_onlymember() {

        if (rb_onlymember.isChecked()) {
            browseflag = 2;
            rb_all.setChecked(false);
        }
        CINAPP.getInstance().logE("CreateBrowse", "rb_onlymember:" + browseflag);
    }



    /**
     * Views of the shared edit popup. They are created on the first addComment call and reused
     * afterwards.
     */
    public PopupWindow addCommentPop = null;
    public LinearLayout ll_addCommentPop;
    public RelativeLayout parent;
    public InputMethodManager imm;
    public EditText etContent;
    public Button tvGo;
    public TextView edtTitle;

    /**
     * Shows a bottom popup to edit one text field. content is the field's current text and mEditId
     * picks the field that receives the result; see edtInfo for the numbering.
     */
    public void addComment(String content, int mEditId) {
        // The popup and its views are built only once; later calls only refill the title, text and
        // button handler.
        if (addCommentPop == null) {
            addCommentPop = new PopupWindow(this);
            final View view = getLayoutInflater().inflate(R.layout.ipopwin_edit_userinfo, null);

            ll_addCommentPop = (LinearLayout) view.findViewById(R.id.ll_popup);

            addCommentPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            addCommentPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable is set together with outside-touchable so that a tap outside
            // the popup dismisses it.
            addCommentPop.setBackgroundDrawable(new BitmapDrawable());
            addCommentPop.setFocusable(true);
            addCommentPop.setOutsideTouchable(true);
            addCommentPop.setContentView(view);
            addCommentPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            addCommentPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            addCommentPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    CINAPP.getInstance().logE("addCommentPop setOnDismissListener = ");
                    hintPopInput(mContext, etContent);

                }
            });
            parent = (RelativeLayout) view.findViewById(R.id.parent);
            etContent = ((EditText) view.findViewById(R.id.et_content));
            tvGo = (Button) view.findViewById(R.id.tv_go);
            edtTitle = (TextView) view.findViewById(R.id.edt_title);
            // Tapping the dimmed area around the content closes the popup without saving.
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addCommentPop.dismiss();
                    ll_addCommentPop.clearAnimation();
                }
            });
        }
        // editTitle must be set before this call, as edtInfo does.
        edtTitle.setText(editTitle);
        EditTextCheckUtil.textChangeListener mEditTextCheckUtil = new EditTextCheckUtil.textChangeListener(tvGo);
        mEditTextCheckUtil.addAllEditText(etContent);
        // The button is enabled and styled blue only while the input has text; empty input leaves
        // it unclickable.
        EditTextCheckUtil.setChangeListener(new IEditTextChangeListener() {
            @Override
            public void textChange(boolean isHasContent) {
                if (isHasContent) {
                    tvGo.setClickable(true);
                    tvGo.setBackgroundResource(R.drawable.corner_bg_blue);
                    tvGo.setTextColor(Color.WHITE);
                } else {
                    tvGo.setClickable(false);
                    tvGo.setTextColor(getResources().getColor(R.color.white));
                    tvGo.setBackgroundResource(R.drawable.corner_edit_white);
                }
            }
        });
        etContent.setText(content);

        // Places the cursor after the pre-filled text; content cannot be null here, or length()
        // would throw.
        etContent.setSelection(content.length());

        // The handler is replaced on every call, so the button always writes to the field the
        // popup was last opened for.
        tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text overwrites the target field; an id with no case changes
                // nothing, though the popup still closes.
                switch (mEditId) {

                    case 1:
                        et_title.setText(etContent.getText().toString().trim());
                        break;
                    case 3:
                        et_name.setText(etContent.getText().toString().trim());
                        break;
                    case 4:
                        et_address.setText(etContent.getText().toString().trim());
                        break;
                    case 5:
                        et_mail.setText(etContent.getText().toString().trim());
                        break;
                    case 6:
                        et_qq.setText(etContent.getText().toString().trim());
                        break;
                    case 7:
                        et_phone.setText(etContent.getText().toString().trim());
                        break;
                    case 2:
                        et_workdes.setText(etContent.getText().toString().trim());
                        break;
                    case 8:
                        et_personnum.setText(etContent.getText().toString().trim());
                        break;
                }
                // The keyboard is hidden before dismissing; onDismiss also calls hintPopInput on
                // etContent.
                imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                addCommentPop.dismiss();
            }
        });

        ll_addCommentPop.startAnimation(AnimationUtils.loadAnimation(PostRecruitmentActivity.this, R.anim.activity_translate_in));
        // The popup anchors to the screen's ll_main view, at the bottom edge.
        addCommentPop.showAtLocation((View) findViewById(R.id.ll_main), Gravity.BOTTOM, 0, 0);
        // The keyboard request is posted 200 ms later, after showAtLocation has returned, and
        // opens it for etContent.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                imm.showSoftInput(etContent, 2);
            }

        }, 200);
    }

    /**
     * Sends the post form. A success code shows the server message and closes the screen; any
     * other code shows the message; a parse failure or network error shows the generic error.
     */
    private void PostZhaopin() {
        CINAPP.getInstance().logE("PostZhaopin= ", "https://api.example/index.php/api/Talking_skill_recruit/createRecruitPost");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/index.php/api/Talking_skill_recruit/createRecruitPost", new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                CINAPP.getInstance().logE("PostZhaopin", result);
                ReturnData mReturnData = MyTool.GsonToBean(result, ReturnData.class);
                if (mReturnData == null) {
                    showErrorMsg();
                } else if (mReturnData.getCode() == Constant.Success) {
                    showToast(mReturnData.getMsg());
                    finish();
                } else {
                    showToast(mReturnData.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("PostZhaopin", arg0.toString());
                showErrorMsg();

            }
        }) {
            // Volley calls this when it builds the request body, so field values and picker
            // indexes are read then, not when the request is queued.
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                String video = "";
                Map<String, String> params = new HashMap<>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                // The second put for wanted replaces this one, so the value sent is browseflag.
                params.put("wanted", "1");
                params.put("title", et_title.getText().toString().trim());
                params.put("wanted", browseflag + "");
                // Picker indexes become server ids here. zhaopinData must be loaded, and posId and
                // posChildId must still be valid for its lists, or the lookup throws.
                params.put("pos", zhaopinData.position.get(posId).id);
                params.put("pos1", zhaopinData.position.get(posId).children.get(posChildId).id);
                params.put("pay", zhaopinData.xinzi.data.get(xinziId).id);
                params.put("content", et_workdes.getText().toString().trim());
                params.put("gongsi", et_name.getText().toString().trim());

                params.put("region", zhaopinData.regions.get(provinceId).id + "");
                params.put("region1", zhaopinData.regions.get(provinceId).child.get(cityId).id + "");
                // A city without districts leaves no valid areaId to look up, so region2 is sent
                // empty for it.
                params.put("region2", zhaopinData.regions.get(provinceId).child.get(cityId).child != null && zhaopinData.regions.get(provinceId).child.get(cityId).child.size() > areaId
                        ? zhaopinData.regions.get(provinceId).child.get(cityId).child.get(areaId).id + "" : "");
                params.put("region3", et_address.getText().toString().trim());

                params.put("email", et_mail.getText().toString().trim());
                params.put("qq", et_qq.getText().toString().trim());
                params.put("contact", et_phone.getText().toString().trim());

                params.put("renshu", et_personnum.getText().toString().trim());

                // These four pickers are not required. An untouched one has index 0 and sends the
                // id of the first entry in its list.
                params.put("work_time", zhaopinData.work_time.data.get(worktimeId).id);
                params.put("sex", zhaopinData.sex.data.get(sexId).id);
                params.put("xueli", zhaopinData.xueli.data.get(xueliId).id);
                params.put("work_nx", zhaopinData.work_nx.data.get(workyearId).id);
                // Each uploaded item becomes a FileData of local file name, upload id and aid. The
                // list is sent as a JSON array, or an empty string when there are no uploads.
                List<FileData> fileDataList = new ArrayList<>();
                if (selectList.size() > 0) {
                    for (int i = 0; i < selectList.size(); i++) {
                        FileData fileData = new FileData(new File(selectList.get(i).getmLocalMedia().getPath()).getName(), selectList.get(i).getId(), selectList.get(i).getAid());
                        fileDataList.add(fileData);
                    }
                }

                params.put("pics", fileDataList.size() > 0 ? new Gson().toJson(fileDataList) : video);
                // The map is passed through CINAPP.getMethodPostMap, and its result is what gets
                // sent.
                params = CINAPP.getInstance().getMethodPostMap(params);
                CINAPP.getInstance().logE("Login PostZhaopin ", CINAPP.transMapToString(params));
                return params;
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Unregisters the subscriber that afterView registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky with POSTING mode, so it runs on whichever thread posts the event, and a stored event
     * is delivered right after registration. Only the "postrecruiment" message refreshes the grid.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventMainThread(FirstEvent event) {
        super.onEventMainThread(event);
        if (event.getMsg().equals("postrecruiment")) {
            videoGridAdapter.notifyDataSetChanged();
        }
    }


}
