/*
 * Runs the second step of asking a question, which collects a description and up to nine uploaded
 * images. Picked images are uploaded one by one through a Volley multipart request. Each success
 * stores the server's image id and local path in two parallel lists that always end with an empty
 * placeholder. ImageGridAdapter reads imgPath directly and shows the placeholder as an add tile.
 * "下一步" forwards title, content and a comma-joined id string to QuizActivity3. Result 3333 from it
 * is passed back so both earlier screens close.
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

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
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

public class QuizActivity2 extends SlidingActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_determine)
    public TextView tvDetermine;
    @BindView(R.id.tv_titile)
    public TextView tvTitile;
    @BindView(R.id.ed_content)
    public EditText edContent;
    @BindView(R.id.btn_photo)
    public RadioButton btnPhoto;
    @BindView(R.id.btn_keyboard)
    public RadioButton btnKeyboard;
    @BindView(R.id.main_bottom)
    public RadioGroup mainBottom;
    @BindView(R.id.noScrollgridview)
    public GridView noScrollgridview;

    /**
     * Holds the question title received from QuizActivity, shown read-only and passed on to the
     * next step.
     */
    public String title;

    public Intent intent;

    public RequestQueue requestQueue;

    /**
     * imgId and imgPath are parallel: index i in each refers to the same image. The last entry of
     * both is "", the slot for the add tile.
     */
    public List<String> imgId = new ArrayList<>();
    public List<String> imgPath = new ArrayList<>();

    public InputMethodManager imm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz2);
        ButterKnife.bind(this);

        title = getIntent().getStringExtra("title");

        init();
    }

    @Override
    public void onDestroy() {
        // Stops the Volley queue so uploads still queued are not dispatched after the screen is
        // gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    private void init() {
        tvTitle.setText("提问");
        tvDetermine.setText("下一步");
        tvTitile.setText(title);
        imgBack.setOnClickListener(this);
        tvDetermine.setOnClickListener(this);
        // The queue is created here and used only by upload().
        requestQueue = Volley.newRequestQueue(this);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Seeds both lists with the "" placeholder, so that an empty selection still shows one add
        // tile.
        imgId.add("");
        imgPath.add("");
        imageGridAdapter = new ImageGridAdapter(getApplicationContext());
        noScrollgridview.setAdapter(imageGridAdapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The last cell is the placeholder, so tapping it opens the gallery. The count
                // argument is 9 minus the real images, for example 3 uploaded gives imgPath size 4
                // and passes 6.
                if (i == imgPath.size() - 1) {
                    MyTool.openGallery(QuizActivity2.this, 1, 10, 2,
                            1011, true, false, 9 - (imgPath.size() - 1), 0);
                } else {
                    // Tapping any other cell previews only that image, wrapped as a single
                    // LocalMedia built from its path.
                    LocalMedia media = new LocalMedia(imgPath.get(i), 0L, 1, "");
                    PictureSelector.create(QuizActivity2.this)
                            .externalPicturePreview(0, Arrays.asList(media));
                }
            }
        });

        mainBottom.setOnCheckedChangeListener(this);
        // Touching the description hides the image grid and checks the keyboard button. Returning
        // false lets the EditText still receive the touch, for focus and cursor placement.
        edContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                noScrollgridview.setVisibility(View.GONE);
                btnKeyboard.setChecked(true);
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                imm.hideSoftInputFromWindow(edContent.getWindowToken(), 0);
                finish();
                break;
            case R.id.tv_determine:
                if (TextUtils.isEmpty(edContent.getText().toString()))
                    showToast("请填写问题描述");
                else {
                    imm.hideSoftInputFromWindow(edContent.getWindowToken(), 0);
                    intent = new Intent(getApplicationContext(), QuizActivity3.class);
                    intent.putExtra("title", title);
                    intent.putExtra("content", edContent.getText().toString());
                    // Size above 1 means at least one real image. The loop joins every id except
                    // the trailing placeholder, each followed by a comma, so ["a","b",""] gives
                    // "a,b,". It starts the next screen when i reaches the last real index.
                    if (imgId.size() > 1) {
                        String pic = "";
                        for (int i = 0; i < imgId.size() - 1; i++) {
                            pic += imgId.get(i) + ",";
                            if (i == imgId.size() - 2) {
                                intent.putExtra("pics", pic);
                                startActivityForResult(intent, 2222);
                            }
                        }
                    } else {
                        // With no images, "pics" is omitted from the intent.
                        startActivityForResult(intent, 2222);
                    }
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.btn_keyboard:
                imm.showSoftInput(edContent, InputMethodManager.SHOW_FORCED);
                noScrollgridview.setVisibility(View.GONE);
                break;
            case R.id.btn_photo:
                imm.hideSoftInputFromWindow(edContent.getWindowToken(), 0);
                noScrollgridview.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Uploads one image under the multipart part name "file" with an empty parameter map. The
     * lists change only when the response parses with code Constant.Success.
     */
    private void upload(String path) {
        HashMap<String, String> params = new HashMap<>();
        File file = FileUtils.saveBitmapFile(path);
        // If the file produced by FileUtils.saveBitmapFile does not exist, a toast is shown and no
        // request is made.
        if (!file.exists()) {
            showToast("图片不存在");
        } else {
            MultipartRequest request = new MultipartRequest(CINAPP.getInstance().getMethodGETUrl("https://api.example/index.php/api/Upload/upload")
                    , new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    CINAPP.getInstance().logE("YanZi", "success,response = " + response);
                    ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                    if (returnData.getCode() == Constant.Success) {
                        GetImageId getImageId = MyTool.GsonToBean(response, GetImageId.class);

                        // remove(Object) drops the first element equal to the last one, which is
                        // the "" placeholder. The new id and path are then appended, and the
                        // placeholder is re-added at the end.
                        imgId.remove(imgId.get(imgId.size() - 1));
                        imgPath.remove(imgPath.get(imgPath.size() - 1));
                        imgId.add(getImageId.getData().getId());
                        imgPath.add(path);
                        imgId.add("");
                        imgPath.add("");
                        imageGridAdapter.update(imgPath);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    CINAPP.getInstance().logE("aaa", "error,response = " + volleyError.getMessage());
                }
            }, "file", file, params);
            requestQueue.add(request);
        }

    }



    public ImageGridAdapter imageGridAdapter;

    /**
     * Draws one cell per imgPath entry and reads the outer lists directly, not a copy.
     */
    public class ImageGridAdapter extends BaseAdapter {

        public Context context;

        public ImageGridAdapter(Context context) {
            this.context = context;
        }

        /**
         * The data argument is not stored. The call only tells the grid to redraw from imgPath.
         */
        public void update(List<String> data) {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return imgPath.size() == 9 ? 9 : imgPath.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public synchronized View getView(final int position, final View convertView, final ViewGroup viewGroup) {
            // A new cell is inflated for every position and convertView is not reused.
            View view = LayoutInflater.from(context).inflate(R.layout.item_image_grid_layout, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) view.findViewById(R.id.img_main);
            viewHolder.item_grida_del = (ImageView) view.findViewById(R.id.item_grida_del);
            if (position >= 9)
                viewHolder.image.setVisibility(View.GONE);
            // Real paths are decoded into the cell. IOException or OutOfMemoryError is printed and
            // the cell is left without that bitmap, while its delete icon is still shown.
            if (!imgPath.get(position).equals("")) {
                try {
                    viewHolder.image.setImageBitmap(MyTool.getImage(imgPath.get(position)));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                viewHolder.item_grida_del.setVisibility(View.VISIBLE);
            } else {
                // The "" placeholder shows the add icon and hides the delete icon.
                viewHolder.image.setImageResource(R.mipmap.ic_add_image);
                viewHolder.item_grida_del.setVisibility(View.GONE);
            }
            viewHolder.item_grida_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting removes the same index from both lists, keeping them aligned, and
                    // then redraws.
                    imgPath.remove(position);
                    imgId.remove(position);
                    imageGridAdapter.update(imgPath);

                }
            });

            return view;
        }

        public class ViewHolder {
            public ImageView image;
            public ImageView item_grida_del;
        }
    }

    /**
     * The result codes 2222 and 1011 tell the QuizActivity3 step apart from the picture picker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("QuizActivity2 requestCode= " + requestCode, " resultCode = " + resultCode);
        if (requestCode == 2222 && resultCode == 3333) {
            // Passes 3333 back to QuizActivity, so it finishes as well.
            setResult(3333, intent = new Intent());
            finish();
        }

        if (requestCode == 1011 && resultCode == RESULT_OK) {
            // 图片选择结果回调
            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
            // Each chosen image is uploaded separately. Grid entries are added in the order the
            // responses arrive.
            for (LocalMedia temp : images) {
                upload(temp.getPath());
            }
        }
    }
}
