package com.example.oceanpowerchemical.activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.LittleImageGridAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.json.FileData;
import com.example.oceanpowerchemical.json.ImageGridData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.TranstypeData;
import com.example.oceanpowerchemical.model.PostCommentDraft;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.example.oceanpowerchemical.widget.NoScrollGridView;
import com.google.gson.Gson;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.litepal.LitePal;

/**
 * Shows a post with video and lets the user reply in a bottom popup. The popup holds text, up to 9
 * images and up to 9 attached files, and unsent text is kept as a per-user draft.
 */
public class PostInfo_VideoActivity extends SlidingAllActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.mainLayout)
    public RelativeLayout mainLayout;

    public PopupWindow addCommentPop = null;//发布回帖弹出框
    public LinearLayout ll_addCommentPop;
    public NoScrollGridView noScrollgridview;//弹出框里的图片列表
    public TextView tv_img, tv_paste, tv_quanping, tv_copy;
    public EditText editText;
    public EditText et_content;
    public LinearLayout rl_copy;
    public LittleImageGridAdapter imageGridAdapter;//固定在弹出框里的图片预览
    public LinearLayout ll_noScrollgridview;//弹出框内的图片预览区域
    public RelativeLayout rl_file;
    public EditText etContent;
    public TextView tvGo;
    public TextView tv_file;
    public TextView tv_file_number;
    public RelativeLayout parent;
    public RequestQueue requestQueue;

    /**
     * Together with the user id, this identifies the stored reply draft.
     */
    public int post_id;
    public int refreshType;
    public int page = 1;
    /**
     * JSON list of the images attached to a reply, or "" when there are none.
     */
    public String img = "";
    public LinearLayout ll_popup;
    public List<ImageGridData.Images> images = new ArrayList<>();
    public List<SelectMediaData> selectFileList = new ArrayList<>();
    public InputMethodManager imm;
    public Intent intent;
    public ProgressDialog pdUpload;
    /**
     * Sent with every attached file as its transType.
     */
    public String transType = "3";
    public List<TranstypeData.DataBean> list = new ArrayList<>();
    public String tdBlackBox ;

    public void addComment(String c_post_id, String c_t_id, String c_comment_id) {
        // The popup and the listeners built in this block are created on the first call only.
        // Everything after the block runs on every call and resets the popup for a new reply.
        if (addCommentPop == null) {
            //发布回复的弹出框初始化只执行一次
            addCommentPop = new PopupWindow(this);
            View view = getLayoutInflater().inflate(R.layout.ipopwin_add_comment, null);
            ll_addCommentPop = view.findViewById(R.id.ll_popup);
            addCommentPop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            addCommentPop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            // A background drawable is set so that touches outside the popup and the back key can
            // dismiss it.
            addCommentPop.setBackgroundDrawable(new BitmapDrawable());
            addCommentPop.setFocusable(true);
            addCommentPop.setOutsideTouchable(true);
            addCommentPop.setContentView(view);
            addCommentPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);//设置当软键盘弹出时不会遮挡输入框
            addCommentPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            addCommentPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //弹窗消失时
                    CINAPP.getInstance().logE("addCommentPop setOnDismissListener = " );
                    // Hides the keyboard whenever the popup closes, whatever closed it.
                    hintPopInput(mContext,etContent);
                }
            });
            rl_file = view.findViewById(R.id.rl_file);
            tv_file = view.findViewById(R.id.tv_file);
            tv_file_number = view.findViewById(R.id.tv_file_number);
            tv_quanping = view.findViewById(R.id.tv_quanping);
            tv_quanping.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent = new Intent(getApplicationContext(), PostCommentActivity.class);
                    intent.putExtra("c_post_id", c_post_id);
                    intent.putExtra("c_t_id", c_t_id);
                    intent.putExtra("c_comment_id", c_comment_id);
                    // The reply can also be written in PostCommentActivity with the same ids. Its
                    // result returns under request code 444.
                    startActivityForResult(intent, 444);
                    addCommentPop.dismiss();
                    ll_addCommentPop.clearAnimation();
                }
            });
            rl_file.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                    new LFilePicker()
                            .withActivity(PostInfo_VideoActivity.this)
                            .withRequestCode(333)
                            .withTitle("文件选择")
                            .withIconStyle(0)
                            .withMutilyMode(true)
                            .withMaxNum(9 - selectFileList.size())
                            .withStartPath(FileUtils.getDownloadPath())
                            .withNotFoundBooks("至少选择一个文件")
                            .withIsGreater(false)//是否查询大于传入参数的文件，false小于，true大于
                            .withFileSize(20 * 1024 * 1024)//指定文件大小,单位B
                            .withChooseMode(true)
                            .withFileFilter(new String[]{".txt", ".pdf", ".docx", ".doc", ".ppt", ".xls", ".xlsx", ".zip", ".rar"})
                            .start();
                    rl_copy.setVisibility(View.GONE);
                }
            });
            parent = view.findViewById(R.id.parent);
            rl_copy = view.findViewById(R.id.rl_copy);
            etContent = view.findViewById(R.id.et_content);
            etContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rl_copy.setVisibility(View.GONE);
                }
            });
            etContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    rl_copy.setVisibility(View.VISIBLE);
                    return true;
                }
            });
            tvGo = view.findViewById(R.id.tv_go);
            tv_copy = view.findViewById(R.id.tv_copy);
            tv_paste = view.findViewById(R.id.tv_paste);
            noScrollgridview = view.findViewById(R.id.noScrollgridview);
            tv_img = view.findViewById(R.id.tv_img);
            ll_noScrollgridview = view.findViewById(R.id.ll_noScrollgridview);
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rl_copy.setVisibility(View.GONE);
                    addCommentPop.dismiss();
                    ll_addCommentPop.clearAnimation();
                }
            });
            tv_paste.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setPaste();
                }
            });
            tv_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(etContent.getText().toString().trim());
                    showToast("已复制输入框内容到粘贴板");
                }
            });

            initUploadDialog();
            new ImageGridData.Images();
            imageGridAdapter = new LittleImageGridAdapter(PostInfo_VideoActivity.this.getApplicationContext(), images);
            noScrollgridview.setAdapter(imageGridAdapter);
            noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
                    // The preview gets a one-item list holding only the tapped image, so index 0
                    // is that image.
                    PictureSelector.create(PostInfo_VideoActivity.this).externalPicturePreview(0,
                            Arrays.asList(
                                    new LocalMedia(images.get(position).getImgPath(), 0, 1, "")));
                }
            });
            tv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                    // The gallery limit uses 9 - images.size(), so the images in the popup stay at
                    // 9 or fewer. The result comes back under request code 1011.
                    MyTool.openGallery(PostInfo_VideoActivity.this, 1, 9 - images.size(), 2, 1011, true, false, 9 - images.size(),
                            0);
                    rl_copy.setVisibility(View.GONE);
                }
            });
            etContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The draft is written only for non-empty text, so clearing the box leaves the
                    // stored draft as it was. The setText("") below writes nothing, and loading a
                    // draft writes the same text back through update().
                    if (!TextUtils.isEmpty(editable.toString())) {//判断输入字段是否为空
                        List<PostCommentDraft> commentlist = LitePal.where("postid=? and userid=?", "" + post_id, "" + CINAPP.getInstance().getUId())
                                .find(PostCommentDraft.class);
                        if (commentlist.size() > 0) {//数据库不为空
                            PostCommentDraft commentModel = new PostCommentDraft();
                            commentModel.setPostid(post_id);
                            commentModel.setUserid(CINAPP.getInstance().getUId());
                            commentModel.setCommentContent(editable.toString());
                            commentModel.update(commentlist.get(0).getId());//更新数据库内容
                            CINAPP.getInstance().logE("数据库:帖子ID:" + post_id + "更新ID:" + commentModel.getId() + "更新内容:" + commentModel.getCommentContent());
                        } else {
                            PostCommentDraft commentModel = new PostCommentDraft();
                            commentModel.setPostid(post_id);
                            commentModel.setUserid(CINAPP.getInstance().getUId());
                            commentModel.setCommentContent(editable.toString());
                            commentModel.save();//保存到新建数据库
                            CINAPP.getInstance().logE("数据库:新建ID:" + commentModel.getId());
                        }
                    }
                    // Sending is enabled when there is any image, or when the text is not blank
                    // after replaceBlank.
                    if (images != null && images.size() > 0) {
                        ll_noScrollgridview.setVisibility(View.VISIBLE);
                        tvGo.setEnabled(true);
                    } else {
                        ll_noScrollgridview.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(MyTool.replaceBlank(etContent.getText().toString()))) {
                            tvGo.setEnabled(false);
                        } else {
                            tvGo.setEnabled(true);
                        }
                    }
                }
            });
        }
        // The box is emptied first so text from an earlier opening does not remain when no draft
        // exists.
        etContent.setText("");
        etContent.setFocusable(true);
        etContent.setFocusableInTouchMode(true);
        etContent.requestFocus();

        // The draft is keyed by post_id and the current user id, and only the first matching row
        // is used.
        List<PostCommentDraft> list = LitePal.where("postid=? and userid=?", "" + post_id, "" + CINAPP.getInstance().getUId())
                .find(PostCommentDraft.class);
        if (list.size() > 0) {//数据库不为空
            etContent.setText(list.get(0).getCommentContent());
            etContent.setSelection(list.get(0).getCommentContent().length());//将光标移至文字末尾
            tvGo.setEnabled(true);
        } else {
            etContent.setHint("点击参与回复");
            tvGo.setEnabled(false);
        }
        // Selected images are not kept between openings of the popup. The grid adapter shares this
        // list, so notifyDataSetChanged shows it empty.
        images.clear();
        ll_noScrollgridview.setVisibility(View.GONE);
        imageGridAdapter.notifyDataSetChanged();
        // The listener is replaced on every call so that it posts with the ids passed to this
        // call.
        tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CINAPP.getInstance().logE("YanZi", images.size() + ", etContent = " + TextUtils.isEmpty(etContent.getText().toString()));
                // Every path that returns after this must make tvGo clickable again. The
                // empty-input branch does it below, and the response and error listeners of the
                // request do it.
                tvGo.setClickable(false);//防止连点两次
                if (TextUtils.isEmpty(etContent.getText().toString()) && images.size() <= 0) {
                    //文字和图片都为空时提示
                    showToast("说点什么吧");
                    tvGo.setClickable(true);
                    return;
                }
                img = "";
                if (images.size() > 0) {
                    List<FileData> fileList = new ArrayList<>();
                    // The request is sent from inside the last iteration, so it goes out once,
                    // after every image is in fileList. With 3 images it fires at i == 2, and img
                    // then holds a JSON array of 3 entries.
                    for (int i = 0; i < images.size(); i++) {
                        File file = new File(images.get(i).getImgLocalPath());
                        fileList.add(new FileData(file.getName(), images.get(i).getImgId(), images.get(i).getAid()));
                        if (i == images.size() - 1) {
                            if (fileList.size() > 0) {
                                Gson gson = new Gson();
                                img = gson.toJson(fileList);
                            }
                            // When files are selected, the reply goes through filePriceDialogShow
                            // instead of being posted directly.
                            if (selectFileList != null && selectFileList.size() > 0) {
                                filePriceDialogShow(img, c_post_id, c_t_id, c_comment_id);
                            } else {
                                // Four string arguments call the private overload, which posts the
                                // reply. The three-argument public method only opens the popup.
                                addComment(img, c_post_id, c_t_id, c_comment_id);
                            }
                        }
                    }
                } else {
                    if (selectFileList != null && selectFileList.size() > 0) {
                        filePriceDialogShow("", c_post_id, c_t_id, c_comment_id);
                    } else {
                        addComment("", c_post_id, c_t_id, c_comment_id);
                    }
                }
                rl_copy.setVisibility(View.GONE);
            }
        });
        ll_addCommentPop.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
        addCommentPop.showAtLocation(findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);
        tv_file_number.setVisibility(View.GONE);
        // A new empty list resets the file count, so the picker limit counts from 0 again.
        selectFileList = new ArrayList<>();
        // The 200 ms delay lets the popup be shown before the keyboard is requested. Flag 2 is
        // InputMethodManager.SHOW_FORCED.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 显示软键盘
                imm.showSoftInput(etContent, 2);

            }
        }, 200);
    }

    /**
     * Replaces the whole text with the first clipboard item instead of inserting at the cursor. An
     * empty clipboard clears the box, and a non-text item leaves the cursor at 0.
     */
    private void setPaste() {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = cmb.getPrimaryClip();
        if (data != null && data.getItemCount() > 0) {
            ClipData.Item item = data.getItemAt(0);
            CharSequence content = item.getText();
            etContent.setText(content);
            etContent.setSelection(content == null ? 0 : content.length());
        } else {
            etContent.setText("");
        }
        rl_copy.setVisibility(View.GONE);
    }

    /**
     * Outside touches cannot close the dialog. The back key still cancels it, and nothing happens
     * on cancel.
     */
    private void initUploadDialog() {
        // 实例化ProgressDialog
        pdUpload = new ProgressDialog(this);
        // 点击对话框外部不可取消
        pdUpload.setCanceledOnTouchOutside(false);
        pdUpload.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });

        pdUpload.setMessage("上传中...");

    }

    /**
     * The send button stays disabled until the server answers or the request fails.
     */
    private void addComment(String img, String c_post_id, String c_t_id, String comment_id) {
        CINAPP.getInstance().logE("addComment imgs = " + img);
        if (tvGo != null)
            tvGo.setEnabled(false);
        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST,
                "https://api.forum.example/index.php/api/post_comment/addComment", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("addComment arg0 = " + response);
                ReturnData info = MyTool.GsonToBean(response, ReturnData.class);
                // A response that cannot be parsed into ReturnData shows the generic error
                // message.
                if (info == null) {
                    showErrorMsg();
                } else {
                    if (info != null && info.getCode() == Constant.Success) {
                        showToast(info.getMsg());
                        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                        addCommentPop.dismiss();
                        ll_addCommentPop.clearAnimation();

                        // After a successful reply the comment list is reloaded from page 1, and
                        // the user's draft for this post is deleted.
                        refreshType = 1;//刷新回复帖子列
                        page = 1;
                        getPostCommentList();
                        //删除草稿
                        List<PostCommentDraft> list = LitePal.where("postid=? and userid=?", "" + post_id, "" + CINAPP.getInstance().getUId())
                                .find(PostCommentDraft.class);
                        if (list.size() > 0) {
                            LitePal.delete(PostCommentDraft.class, list.get(0).getId());
                        }
                    } else if (info != null) {
                        showToast(info.getMsg());
                    }
                }
                tvGo.setClickable(true);
                if (tvGo != null)
                    tvGo.setEnabled(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("aaa", volleyError.toString());
                tvGo.setClickable(true);
                if (tvGo != null)
                    tvGo.setEnabled(true);
            }
        }) {
            // Volley reads these params when it sends the request. The values of selectFileList,
            // etContent and editText are the ones at that moment, not at construction.
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                List<FileData> listData = new ArrayList<>();
                String content = "";
                if (editText != null) {
                    content = editText.getText().toString();
                }
                // Each selected file is sent with its name, id, the fixed value "10", the text of
                // editText ("" when it is null), transType and its size in bytes.
                if (selectFileList.size() > 0) {
                    for (int i = 0; i < selectFileList.size(); i++) {
                        File file = new File(selectFileList.get(i).getmLocalMedia().getPath());
                        listData.add(new FileData(file.getName(), selectFileList.get(i).getId(),
                                "10", content, transType, "" + file.length(), selectFileList.get(i).getAid()));
                    }
                }
                // Without attachments, fujian is sent as an empty string, and pics is "" when
                // there are no images.
                String fujian = "";
                if (listData.size() > 0) {//如果有文件上传
                    Gson gson = new Gson();
                    fujian = gson.toJson(listData);
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", "" + CINAPP.getInstance().getUId());
                params.put("tid", "" + c_post_id);
                params.put("content", etContent.getText().toString());
                params.put("accessToken", CINAPP.getInstance().getAccessToken());
                params.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                // pid is sent only for a reply to a specific comment.
                if (!TextUtils.isEmpty(comment_id)) {
                    params.put("pid", "" + comment_id);
                }
                params.put("pics", img);
                params.put("fujian", fujian);
                // String concatenation turns an unset tdBlackBox into the text "null", never a
                // missing value.
                params.put("black_box", "" + tdBlackBox);

                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };
        // The shared application queue is fetched on the first send and then reused.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

}
