/*
 * Composes an answer to a post from text plus uploaded images. imgId and imgPath are parallel
 * lists: index i in both describes one image, and an empty string kept as the last entry stands
 * for the "add" tile in the grid. Each picked image is uploaded at once, and only on a successful
 * reply is its server id and local path inserted before that placeholder. Posting joins the ids
 * into a comma string and sends them with the text and the post_id from the starting intent. On
 * success the screen sets result 9999 and closes.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.GetImageId;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MultipartRequest;
import com.example.oceanpowerchemical.utils.MyTool;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图文回答
 */
public class AddAnswerActivity extends SlidingActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_post)
    public TextView tvPost;
    @BindView(R.id.postcontent)
    public EditText postcontent;
    @BindView(R.id.noScrollgridview)
    public GridView noScrollgridview;
    @BindView(R.id.btn_keyboard)
    public RadioButton btnKeyboard;
    @BindView(R.id.btn_photo)
    public RadioButton btnPhoto;
    @BindView(R.id.main_bottom)
    public RadioGroup mainBottom;
    /**
     * Starts with one placeholder added in init; real entries always sit before it.
     */
    public List<String> imgId = new ArrayList<>();
    public List<String> imgPath = new ArrayList<>();
    public RequestQueue requestQueue;
    public InputMethodManager imm;
    /**
     * Stays -1 when the starting intent carries no post_id, and is sent to the server as is.
     */
    public int post_id;
    public ImageGridAdapter imageGridAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_answer);
        ButterKnife.bind(this);
        post_id = getIntent().getIntExtra("post_id", -1);
        init();
    }

    private void init() {
        // Creates a queue for this activity rather than using the application's shared one.
        requestQueue = Volley.newRequestQueue(this);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Seeding both lists with the placeholder makes the grid start with a single "add" tile.
        imgId.add("");
        imgPath.add("");
        imageGridAdapter = new ImageGridAdapter(getApplicationContext());
        noScrollgridview.setAdapter(imageGridAdapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The last tile is the placeholder, so tapping it opens the gallery with request
                // code 1011. The allowed count is 9 minus the images already held: with three
                // uploaded, imgPath has size 4, so 9 - 3 = 6 more may be picked.
                if (position == imgPath.size() - 1) { //点击的是“添加”图标，就调用显示照片的方法
                    MyTool.openGallery(AddAnswerActivity.this, 1, 10, 2, 1011,
                            true, false, 9 - (imgPath.size() - 1), 0);
                } else { //点击的是显示的图片
                    // Any other tile previews the local file stored at that index.
                    PictureSelector.create(AddAnswerActivity.this).externalPicturePreview(0, Arrays.asList(new LocalMedia(imgPath.get(position), 0L, 1, "")));
                }
            }
        });
        mainBottom.setOnCheckedChangeListener(this);
        // Touching the editor hides the image grid and checks the keyboard button, which fires
        // onCheckedChanged; returning false lets the EditText still take the touch for focus and
        // cursor.
        postcontent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                noScrollgridview.setVisibility(View.GONE);
                btnKeyboard.setChecked(true);
                return false;
            }
        });
        tvPost.setOnClickListener(AddAnswerActivity.this);
        imgBack.setOnClickListener(AddAnswerActivity.this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("requestCode= " + requestCode, " resultCode = " + resultCode);
        switch (requestCode) {
            case 1011:
                // Each picked file is uploaded separately, so the grid grows as each reply
                // succeeds and its order follows reply completion, not selection order.
                if (resultCode == RESULT_OK) {
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia localMedia : selectList) {
                        upload(localMedia.getPath());
                    }
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.btn_keyboard: //键盘输入
                // The two buttons toggle between keyboard and image grid; showing one always hides
                // the other.
                imm.showSoftInput(postcontent, InputMethodManager.SHOW_FORCED);
                noScrollgridview.setVisibility(View.GONE);
                break;
            case R.id.btn_photo: //添加图片
                imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);
                noScrollgridview.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back: //返回键
                imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);
                finish();
                break;
            case R.id.tv_post: //发表
                // Empty text blocks posting even when images are attached.
                if (TextUtils.isEmpty(postcontent.getText().toString())) {
                    showToast("请输入回答内容");
                    return;
                }
                imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);
                String pics = "";
                // A size above 1 means at least one real image exists besides the placeholder. The
                // loop stops before the placeholder, appends a comma after every id and sends once
                // on the last real index: ids ["a","b",""] give pics "a,b,".
                if (imgId.size() > 1) { //判断是否有图片
                    for (int i = 0; i < imgId.size() - 1; i++) {
                        pics += imgId.get(i) + ",";
                        if (i == imgId.size() - 2) {
                            addPost(postcontent.getText().toString(), pics);
                        }
                    }
                } else {
                    // No images gives an empty pics string, which getParams then leaves out of the
                    // form.
                    addPost(postcontent.getText().toString(), "");
                }
                break;
        }
    }

    /**
     * 上传图片
     */
    private void upload(final String path) {
        HashMap<String, String> params = new HashMap<>();
        // The image is first run through FileUtils.saveBitmapFile; the returned file, not the
        // original path, is what gets uploaded.
        File file = FileUtils.saveBitmapFile(path);
        if (!file.exists()) {
            showToast("图片不存在");
            return;
        }
        MultipartRequest multipartRequest = new MultipartRequest(
                CINAPP.getInstance().getMethodGETUrl("https://api.forum.example/index.php/api/Upload/upload"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("YanZi", "success,response = " + s); //s为服务器返回数据
                        ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                        // Only a success code changes the lists. The placeholder is removed from
                        // each list, the new id and original path appended, then the placeholder
                        // re-added so it stays last and both lists stay the same length.
                        if (returnData.getCode() == Constant.Success) {
                            GetImageId getImageId = MyTool.GsonToBean(s, GetImageId.class);
                            imgId.remove(imgId.get(imgId.size() - 1));
                            imgPath.remove(imgPath.get(imgPath.size() - 1));

                            imgId.add(getImageId.getData().getId());
                            imgPath.add(path);

                            imgId.add("");
                            imgPath.add("");
                            imageGridAdapter.update(imgPath);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        CINAPP.getInstance().logE("aaa", "error,response = " + volleyError.getMessage());
                    }
                }, "file", file, params);
        requestQueue.add(multipartRequest);
    }

    /**
     * 发表回答
     */
    private void addPost(final String content, final String pics) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.forum.example/index.php/api/question_answer/addAnswer", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("addPost", response);
                ReturnData data = MyTool.GsonToBean(response, ReturnData.class);
                // The server's message is shown either way; on success result 9999 tells the
                // caller an answer was posted before the screen closes.
                if (data.getCode() == Constant.Success) {
                    showToast(data.getMsg());
                    Intent intent = new Intent();
                    setResult(9999, intent);
                    finish();
                } else
                    showToast(data.getMsg());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                showToast("发表失败，请检查网络后重试");
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", "" + CINAPP.getInstance().getUId());
                params.put("content", content);
                params.put("post_id", "" + post_id);
                if (!TextUtils.isEmpty(pics)) {
                    params.put("pics", pics);
                }
                return params;
            }
        };
        if (requestQueue == null)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Renders one tile per imgPath entry, reading the activity's lists directly rather than
     * keeping its own copy.
     */
    public class ImageGridAdapter extends BaseAdapter {
        public Context context;

        /**
         * The argument is ignored; the adapter only asks the grid to redraw from imgPath.
         */
        public void update(List<String> path) {
            notifyDataSetChanged();
        }

        public ImageGridAdapter(Context context) {
            this.context = context;
        }

        /**
         * The count equals imgPath's size in both branches, placeholder included: eight images
         * plus the placeholder give nine tiles.
         */
        public int getCount() {
            if (imgPath.size() == 9) {
                return 9;
            }
            return (imgPath.size());
        }

        public Object getItem(int arg0) {

            return null;
        }

        public long getItemId(int arg0) {

            return 0;
        }

        public class ViewHolder {
            public ImageView image;
            public ImageView item_grida_del;
        }

        @Override
        public synchronized View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A fresh view is inflated on every call and convertView is not reused, so no state
            // from a recycled tile carries over.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_image_grid_layout, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.img_main);
            holder.item_grida_del = (ImageView) convertView.findViewById(R.id.item_grida_del);
            // Tiles from the tenth onward have their image hidden: after nine uploads imgPath has
            // size 10, the placeholder sits at position 9, and so the add tile shows no image.
            if (position > 8) {
                holder.image.setVisibility(View.GONE);
            }
            // A real path is decoded through MyTool.getImage; if that throws IOException or runs
            // out of memory the tile keeps no image but still shows its delete button.
            if (!imgPath.get(position).equals("")) {
                try {
                    holder.image.setImageBitmap(MyTool.getImage(imgPath.get(position)));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                holder.item_grida_del.setVisibility(View.VISIBLE);
            } else {//最后一张为加号图片
                // The placeholder shows the add icon and hides the delete button, so only real
                // images can be deleted.
                holder.image.setImageResource(R.mipmap.ic_add_image);
                holder.item_grida_del.setVisibility(View.GONE);
            }

            // Deleting removes the same index from both lists, keeping them aligned, then redraws;
            // every redraw runs getView again, so each tile's captured position matches the lists
            // after every change.
            holder.item_grida_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imgPath.remove(position);
                    imgId.remove(position);
                    imageGridAdapter.update(imgPath);
                }
            });
            return convertView;
        }
    }
}
