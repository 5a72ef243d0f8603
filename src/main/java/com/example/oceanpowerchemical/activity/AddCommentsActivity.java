/*
 * Lets the user write a comment with up to nine attached pictures and post it to the forum API.
 * The grid always ends with an empty placeholder item. Tapping the placeholder opens a
 * multi-select gallery, and its result comes back through onActivityResult. Each picked image is
 * uploaded on its own, and on success its server id is added just before the placeholder.
 * Submitting joins those ids with commas and posts them with the text. A successful post returns
 * result 234 to the caller and closes the screen.
 */
package com.example.oceanpowerchemical.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.ImageGridAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.GetImageId;
import com.example.oceanpowerchemical.json.ImageGridData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MultipartRequest;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.NoScrollGridView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddCommentsActivity extends SlidingActivity implements View.OnClickListener {
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.et_content)
    public EditText etContent;
    @BindView(R.id.noScrollgridview)
    public NoScrollGridView noScrollgridview;
    @BindView(R.id.tv_go)
    public TextView tvGo;
    @BindView(R.id.tv_right)
    public TextView tvRight;
    /**
     * Holds one third of the screen measurement left after a 10-pixel margin, set once in
     * onCreate.
     */
    public int imgwidth;
    /**
     * post_id is sent as tid when posting, t_id is used only in the upload URL, and comment_id, if
     * present, is sent as pid.
     */
    public String post_id = "";
    public String t_id = "";
    public String comment_id = "";
    public ImageGridAdapter imageGridAdapter;
    public ProgressDialog pd;
    public RequestQueue requestQueue;
    public InputMethodManager imm;
    /**
     * Holds uploaded images in order, followed by exactly one placeholder with empty id and path.
     * Many size checks below subtract one to leave the placeholder out.
     */
    public List<ImageGridData.Images> images = new ArrayList<>();
    /**
     * An empty intent that is handed back with result code 234 after a successful post.
     */
    public Intent intent = new Intent();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_comments);
        ButterKnife.bind(this);
        imgwidth = WindowUtils.getAndroiodScreenProperty(this);
        // Integer division, so a measurement of 1090 gives (1090 - 10) / 3 = 360.
        imgwidth = (imgwidth - 10) / 3;
        // Each extra is null when the caller did not supply it.
        post_id = getIntent().getStringExtra("post_id");
        t_id = getIntent().getStringExtra("t_id");
        comment_id = getIntent().getStringExtra("comment_id");
        init();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);//获取系统的InputMethodManager 服务
        CINAPP.getInstance().logE("AddCommentsActivity", post_id + "== post_id, " + t_id + "== t_id, " + comment_id + "== comment_id");
    }

    private void init() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        tvTitle.setText("新增评论");
        tvRight.setText("提交");
        tvRight.setVisibility(View.VISIBLE);
        initDialog();
        // The last grid item is an empty placeholder that opens the gallery
        ImageGridData.Images image = new ImageGridData.Images();
        image.setImgId("");
        image.setImgPath("");
        // The adapter gets this same list, so later changes to images show after update is called.
        images.add(image);
        imageGridAdapter = new ImageGridAdapter(getApplicationContext(), images);
        noScrollgridview.setAdapter(imageGridAdapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the trailing placeholder opens the gallery. Any other position previews
                // that image.
                if (position == images.size() - 1) {
                    // 1011 is the request code that onActivityResult checks. The last argument
                    // computes the remaining slots out of nine: with three images uploaded, size
                    // is 4, so 9 - 3 = 6.
                    MyTool.openGallery(AddCommentsActivity.this, 1, 10, 2, 1011, true, false, 9 - (images.size() - 1), 0);
                } else {
                    // Builds a one-item list from the tapped image's local path and previews it
                    // starting at index 0.
                    List<LocalMedia> medias = new ArrayList<>();
                    LocalMedia localMedia = new LocalMedia(images.get(position).getImgPath(), 0, 1, "");
                    medias.add(localMedia);
                    PictureSelector.create(AddCommentsActivity.this)
                            .externalPicturePreview(0, medias);
                }
            }
        });
    }

    private void initDialog() {
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        // The cancel listener does nothing, so cancelling the dialog does not stop an upload.
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        pd.setMessage("上传中...");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_go:
                CINAPP.getInstance().logE("DevLog", images.size() + ", etContent = " + TextUtils.isEmpty(etContent.getText().toString()));
                // The user must enter text or attach at least one image. A list holding only the
                // placeholder counts as no images.
                if (TextUtils.isEmpty(etContent.getText().toString()) && images.size() <= 1) {
                    showToast("说点什么吧");
                } else {
                    String imgs = "";
                    if (images.size() > 1) {
                        // Joins the ids of all real images and calls addComment once, on the last
                        // real index. For ids a, b and c (size 4), imgs becomes "a,b,c" and is
                        // sent when i is 2.
                        for (int i = 0; i < images.size() - 1; i++) {
                            imgs += images.get(i).getImgId();
                            if (i == images.size() - 2) {
                                addComment(imgs);
                            } else {
                                imgs += ",";
                            }
                        }
                    } else {
                        addComment("");
                    }
                }
                break;
            case R.id.tv_right:
                CINAPP.getInstance().logE("DevLog", images.size() + ", etContent = " + TextUtils.isEmpty(etContent.getText().toString()));
                // Disabled until validation fails or the request answers, so repeated taps cannot
                // post the same comment twice.
                tvRight.setClickable(false);
                if (TextUtils.isEmpty(etContent.getText().toString()) && images.size() <= 1) {
                    showToast("说点什么吧");
                    tvRight.setClickable(true);
                } else {
                    String imgs = "";
                    if (images.size() > 1) {
                        for (int i = 0; i < images.size() - 1; i++) {
                            imgs += images.get(i).getImgId();
                            if (i == images.size() - 2) {
                                addComment(imgs);
                            } else {
                                imgs += ",";
                            }
                        }
                    } else {
                        addComment("");
                    }
                }
                break;
        }
    }

    private void upload(final String path) {
        Map<String, String> params = new HashMap<>();
        // The path is passed through FileUtils before upload. If no file exists, the method
        // returns without sending a request.
        final File file = FileUtils.saveBitmapFile(path);
        if (!file.exists()) {
            showToast("说点什么吧");
            return;
        }
        // The upload is tied to t_id and carries the session token and secret as query parameters.
        // CINAPP then processes the URL before use.
        String url = "https://app.forum.example/index.php/api/upload_topic/upload?tid=" + t_id
                + "&accessToken=" + CINAPP.getInstance().getAccessToken()
                + "&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&dir=images";
        MultipartRequest multiPartRequest = new MultipartRequest(CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("DevLog", "success,response = " + response);
                        // The response is parsed twice. The first parse checks the status code,
                        // and the second reads the new image id only after success.
                        ReturnData data = MyTool.GsonToBean(response, ReturnData.class);
                        if (data != null && data.getCode() == Constant.Success) {
                            GetImageId bean = MyTool.GsonToBean(response, GetImageId.class);
                            // Removes the placeholder, appends the uploaded image, then adds a
                            // fresh placeholder. This keeps the placeholder last. Concurrent
                            // uploads are appended in the order their responses arrive, not the
                            // order they were picked.
                            images.remove(images.get(images.size() - 1));
                            ImageGridData.Images image1 = new ImageGridData.Images();
                            image1.setImgId(bean.getData().getId());
                            image1.setImgPath(path);
                            images.add(image1);
                            ImageGridData.Images image = new ImageGridData.Images();
                            image.setImgId("");
                            image.setImgPath("");
                            images.add(image);
                            imageGridAdapter.update(images);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("aaa", "error,response = " + arg0.getMessage());
                // On failure the list is left unchanged, so the image is simply missing from the
                // grid.
                showToast("图片上传失败");

            }
        }, "file", file, params);
        requestQueue.add(multiPartRequest);
    }

    /**
     * Posts the comment text with the comma-joined image ids; an empty string means no pictures.
     * The request fields are built in getParams when the queue sends the request, so the text is
     * read at that moment.
     */
    private void addComment(final String imgs) {
        CINAPP.getInstance().logE("addComment imgs = " + imgs);
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "https://app.forum.example/index.php/api/post_comment/addComment",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("addComment arg0 = " + response);
                        ReturnData data = MyTool.GsonToBean(response, ReturnData.class);
                        if (data != null && data.getCode() == Constant.Success) {
                            showToast(data.getMsg());
                            // The caller sees result code 234 only on success. Failures just show
                            // the server message and keep the screen open.
                            setResult(234, intent);
                            imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0); //强制隐藏键盘
                            finish();
                        } else if (data != null) {
                            showToast(data.getMsg());
                        }
                        // Runs after both success and server-reported failure. A response that
                        // cannot be parsed also lands here, so the button is re-enabled without
                        // any message.
                        tvRight.setClickable(true);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("aaa", arg0.toString());
                tvRight.setClickable(true);
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                // The post is keyed by post_id, not by t_id as the upload is.
                map.put("tid", post_id + "");
                map.put("content", etContent.getText().toString());
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                // pid is added only when a comment_id extra was given. Otherwise the field is
                // omitted entirely.
                if (!TextUtils.isEmpty(comment_id)) {
                    map.put("pid", comment_id + "");
                }
                map.put("pics", imgs);
                // The finished map goes through CINAPP's POST helper, and the request sends
                // whatever that returns.
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        // Normally set in init. This fallback creates the queue if it is still null.
        if (null == requestQueue)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("requestCode= " + requestCode, " resultCode = " + resultCode);
        // Reacts only to the gallery request opened from the placeholder, and only when the user
        // confirmed a selection.
        if (requestCode == 1011 && resultCode == RESULT_OK) {
            List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
            // Each selected file starts its own upload request. The grid grows as each success
            // arrives.
            for (LocalMedia media : localMedia) {
                upload(media.getPath());
            }
        }
    }
}
