package com.example.oceanpowerchemical.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.blankj.utilcode.util.PermissionUtils;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.LittleImageGridAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.json.FileData;
import com.example.oceanpowerchemical.json.ImageGridData;
import com.example.oceanpowerchemical.json.TranstypeData;
import com.example.oceanpowerchemical.model.PostCommentDraft;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.example.oceanpowerchemical.utils.texthelper.SelectionInfo;
import com.example.oceanpowerchemical.utils.texthelper.TextLayoutUtil;
import com.example.oceanpowerchemical.widget.NoScrollGridView;
import com.google.gson.Gson;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.litepal.LitePal;

/**
 * Post detail screen whose bottom popup writes a comment with images and attachments, keeping an
 * unsent draft per post and user.
 */
public class PostInfoNewActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Measured size of the paste popup, filled in by setPasteWindow.
     */
    public int mWidth;
    public int mHeight;
    @BindView(R.id.mainLayout)
    public FrameLayout mainLayout;
    public int post_id;
    public LittleImageGridAdapter imageGridAdapter;
    public RelativeLayout parent;
    public EditText etContent;
    public TextView tv_copy;
    public TextView tv_paste;
    public TextView tvGo;
    public NoScrollGridView noScrollgridview;
    public TextView tv_img;
    public TextView tv_quanping;
    public RelativeLayout rl_file;
    public TextView tv_file;
    public TextView tv_file_number;
    public Intent intent;
    public PopupWindow addCommentPop = null;
    public LinearLayout ll_addCommentPop;
    public LinearLayout ll_noScrollgridview;
    public LinearLayout ll_popup;
    public String img = "";
    public List<ImageGridData.Images> images = new ArrayList<>();
    public List<SelectMediaData> selectFileList = new ArrayList<>();
    public LinearLayout rl_copy;
    //是否动态
    public String synchro = "1";
    public PopupWindow pasteWindow = null;
    public InputMethodManager imm;
    public List<TranstypeData.DataBean> list = new ArrayList<>();

    /**
     * The popup and its views are built on the first call only. Every call then resets the text,
     * loads the draft, clears the attachments and shows the popup at the bottom.
     */
    public void addComment(String c_post_id,String c_t_id,String c_comment_id) {
        initZenbeDex();
        if (addCommentPop == null) {
            addCommentPop = new PopupWindow(this);
            View view = getLayoutInflater().inflate(R.layout.ipopwin_add_comment, null);
            ll_addCommentPop = (LinearLayout) view.findViewById(R.id.ll_popup);
            addCommentPop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            addCommentPop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            // A background drawable lets the popup close on outside touches and back presses on
            // older Android releases.
            addCommentPop.setBackgroundDrawable(new BitmapDrawable());
            addCommentPop.setFocusable(true);
            addCommentPop.setOutsideTouchable(true);
            addCommentPop.setContentView(view);
            //设置软键盘的模式：SOFT_INPUT_ADJUST_RESIZE  这个属性表示Activity的主窗口总是会被调整大小，从而保证软键盘显示空间。
            addCommentPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            addCommentPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            addCommentPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            CINAPP.getInstance().logE("addCommentPop setOnDismissListener = ");
                            // Hides the keyboard whenever the popup closes, however it was
                            // dismissed.
                            hintPopInput(mContext, etContent);
                        }
                    }
            );

            parent = view.findViewById(R.id.parent);
            rl_copy = (LinearLayout) view.findViewById(R.id.rl_copy);
            etContent = view.findViewById(R.id.et_content);
            CheckBox rbDongtai = view.findViewById(R.id.rb_dongtai);
            // The listener fires only on a change, so synchro keeps its default "1" until the box
            // is toggled.
            rbDongtai.setOnCheckedChangeListener((compoundButton, b) -> {
                if (b) {
                    synchro = "1";
                } else {
                    synchro = "0";
                }
            });

            etContent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // 阻止ScrollView拦截触摸事件
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // The parent is kept from intercepting from the first touch so the field can
                    // scroll its own text. Returning false leaves normal editing to the EditText.
                    switch (event.getAction() & event.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            // 会导致ScrollView拦截触摸事件
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                    return false;
                }
            });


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
                    // Returning true consumes the long press, so the custom copy and paste row is
                    // shown instead of the system selection handling.
                    return true;
                }
            });
            tvGo = view.findViewById(R.id.tv_go);
            tv_copy = view.findViewById(R.id.tv_copy);
            tv_paste = view.findViewById(R.id.tv_paste);
            noScrollgridview = view.findViewById(R.id.noScrollgridview);
            tv_img = view.findViewById(R.id.tv_img);
            tv_quanping = view.findViewById(R.id.tv_quanping);
            ll_noScrollgridview = view.findViewById(R.id.ll_noScrollgridview);
            rl_file = (RelativeLayout) view.findViewById(R.id.rl_file);
            tv_file = view.findViewById(R.id.tv_file);
            tv_file_number = view.findViewById(R.id.tv_file_number);

            tv_quanping.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent = new Intent(getApplicationContext(), PostCommentActivity.class);
                    intent.putExtra("c_post_id", c_post_id);
                    intent.putExtra("postid", post_id + "");
                    intent.putExtra("c_t_id", c_t_id);
                    intent.putExtra("c_comment_id", c_comment_id);
                    CINAPP.getInstance().logE("数据库:帖子ID：" + post_id);
                    // 444 identifies the result from the full-screen editor. The popup is closed
                    // because editing continues there.
                    startActivityForResult(intent,444);
                    addCommentPop.dismiss();
                    ll_addCommentPop.clearAnimation();
                    rl_copy.setVisibility(View.GONE);
                }
            });

            rl_file.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PermissionUtils.permission("android.permission-group.STORAGE").callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            new LFilePicker()
                                    .withActivity(PostInfoNewActivity.this)
                                    .withRequestCode(333)
                                    .withTitle("文件选择")
                                    .withIconStyle(0)
                                    .withMutilyMode(true)
                                    .withMaxNum(9 - selectFileList.size())
                                    .withStartPath(FileUtils.getDownloadPath())//指定初始显示路径
                                    .withNotFoundBooks("至少选择一个文件")
                                    .withIsGreater(false)//过滤文件大小 小于指定大小的文件
                                    .withFileSize(1024 * 1024 * 20)//指定文件大小为20M
                                    .withChooseMode(true)
                                    .withFileFilter(new String[]{".txt", ".pdf", ".docx", ".doc", ".ppt", ".xls", ".xlsx", ".zip", ".rar"})
                                    .start();

                        }

                        @Override
                        public void onDenied() {
                            showToast("您拒绝授权，无法选择附件");
                        }
                    }).request();

                    // The keyboard is hidden as soon as the request is issued, not after the user
                    // answers.
                    imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                    rl_copy.setVisibility(View.GONE);

                }
            });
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
                    setPaste();                }
            });

            tv_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 得到剪贴板管理器
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(etContent.getText().toString().trim());
                    showToast("已复制输入框内容到粘贴板");
                }
            });
            initUploadDialog();
            ImageGridData.Images muModel = new ImageGridData.Images();
            imageGridAdapter = new LittleImageGridAdapter(getApplicationContext(),images);
            noScrollgridview.setAdapter(imageGridAdapter);
            noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                    // Previews only the tapped image, as item 0 of a one-element list.
                    PictureSelector.create(PostInfoNewActivity.this)
                            .externalPicturePreview(0, Arrays.asList(new LocalMedia(images.get(i).getImgPath(), 0, 1, "")));
                }
            });
            tv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PermissionUtils.permission("android.permission-group.STORAGE", "android.permission-group.CAMERA").callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> permissionsGranted) {
                            // Images are capped at 9 in total, and the remaining slots are passed
                            // as both limits. 1011 identifies the result.
                            MyTool.openGallery(PostInfoNewActivity.this, 1, 9 - images.size(), 2, 1011, true, false, 9 - images.size(), 0);

                        }

                        @Override
                        public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                            showToast("您拒绝授权，无法选择图片或拍摄照片");
                        }
                    }).request();

                    imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                    rl_copy.setVisibility(View.GONE);
                }
            });
            etContent.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text never writes a draft, so clearing the field leaves the last saved
                    // draft in place.
                    if (!TextUtils.isEmpty(s.toString())) {
                        // Drafts are keyed by post id and current user id. The first matching row
                        // is updated, and a new row is inserted only when none exists, so each
                        // keystroke rewrites one row.
                        List<PostCommentDraft> postCommentDraftList = LitePal.where("postid=? and userid=?", post_id + "", CINAPP.getInstance().getUId() + "").find(PostCommentDraft.class);
                        if (postCommentDraftList.size() > 0) {
                            PostCommentDraft ch = new PostCommentDraft();
                            ch.setPostid(post_id);
                            ch.setUserid(CINAPP.getInstance().getUId());
                            ch.setCommentContent(s.toString());
                            ch.update(postCommentDraftList.get(0).getId());
                            CINAPP.getInstance().logE("数据库:帖子ID:" + post_id
                                    + "更新ID:" + ch.getId() + "更新内容:" + ch.getCommentContent());
                        } else {
                            PostCommentDraft moduleCourseHome = new PostCommentDraft();
                            moduleCourseHome.setPostid(post_id);
                            moduleCourseHome.setUserid(CINAPP.getInstance().getUId());
                            moduleCourseHome.setCommentContent(s.toString());
                            moduleCourseHome.save();
                            CINAPP.getInstance().logE("数据库:新建ID:" + moduleCourseHome.getId());
                        }
                    }


                    // Sending is allowed when there is at least one image, or when the text is
                    // non-empty after MyTool.replaceBlank.
                    if (images!=null&&images.size() > 0) {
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
        // Clearing first and then loading the draft both fire afterTextChanged. The empty text
        // skips saving, and the loaded draft is written back to its own row unchanged.
        etContent.setText("");
        etContent.setFocusable(true);
        etContent.setFocusableInTouchMode(true);
        etContent.requestFocus();

        List<PostCommentDraft> postCommentDraftList = LitePal.where("postid=? and userid=?", post_id + "", CINAPP.getInstance().getUId() + "").find(PostCommentDraft.class);
        if (postCommentDraftList.size() > 0) {
            etContent.setText(postCommentDraftList.get(0).getCommentContent());
            etContent.setSelection(postCommentDraftList.get(0).getCommentContent().length());
            tvGo.setEnabled(true);
        } else {
            etContent.setHint("点击参与回复");
            tvGo.setEnabled(false);
        }
        // Each opening starts with no images. The adapter shares this list, so it has to be
        // notified of the clear.
        images.clear();
        ll_noScrollgridview.setVisibility(View.GONE);
        imageGridAdapter.notifyDataSetChanged();

        // This listener is set again on every call, so a send uses the ids passed to this call.
        // Listeners set inside the null check keep the ids from the first call.
        tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CINAPP.getInstance().logE("YanZi", images.size() + ", etContent = " + TextUtils.isEmpty(etContent.getText().toString()));
                tvGo.setClickable(false);
                // Only empty text with no images is refused, and clickable is restored only in
                // that branch.
                if (TextUtils.isEmpty(etContent.getText().toString()) && images.size() <= 0) {
                    showToast("说点什么吧");
                    tvGo.setClickable(true);
                } else {
                    img = "";
                    if (images.size() > 0) {
                        List<FileData> fileDataList = new ArrayList<>();
                        // The request is sent only once, on the last pass of the loop, after every
                        // image has been added to fileDataList. One image yields a one-element
                        // JSON array.
                        for (int i = 0; i < images.size(); i++) {
                            FileData fileData = new FileData(new File(images.get(i).getImgLocalPath()).getName(), images.get(i).getImgId(), images.get(i).getAid());
                            fileDataList.add(fileData);
                            if (i == images.size() - 1) {
                                if (fileDataList.size() > 0) {
                                    Gson gson = new Gson();
                                    img = gson.toJson(fileDataList);
                                }
                                if (selectFileList != null && selectFileList.size() > 0) {
                                    // With attached files the send goes through
                                    // filePriceDialogShow. Otherwise it calls the four-argument
                                    // addComment overload, not this method.
                                    filePriceDialogShow(img,c_post_id,c_t_id,c_comment_id);
                                } else {
                                    addComment(img,c_post_id,c_t_id,c_comment_id);
                                }
                            }
                        }
                    } else {
                        if (selectFileList != null && selectFileList.size() > 0) {
                            filePriceDialogShow("",c_post_id,c_t_id,c_comment_id);
                        } else {
                            addComment("",c_post_id,c_t_id,c_comment_id);
                        }
                    }
                    rl_copy.setVisibility(View.GONE);
                }

            }
        });
        //显示窗口
        ll_addCommentPop.startAnimation(AnimationUtils.loadAnimation(
                PostInfoNewActivity.this, R.anim.activity_translate_in));
        addCommentPop.showAtLocation(findViewById(R.id.mainLayout),
                Gravity.BOTTOM, 0, 0);
        tv_file_number.setVisibility(View.GONE);
        // Attached files also start empty on each opening, and their count is hidden.
        selectFileList = new ArrayList<>();
        //延时弹出软键盘
        new Handler().postDelayed(new Runnable() {
            public void run() {
                imm.showSoftInput(etContent, 2);
            }
        }, 200);
    }

    //点击粘贴
    private void setPaste() {
        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData cd = clipboard.getPrimaryClip();
        if (cd != null && cd.getItemCount() > 0) {
            CharSequence addedText = cd.getItemAt(0).getText();
            int selectionStart = etContent.getSelectionStart();
            // The first clipboard item goes in at the cursor, then the cursor moves to the end of
            // the whole text.
            etContent.getText().insert(selectionStart, addedText);
            etContent.setSelection(etContent.getText().toString().length());
        }else {
            etContent.setText("");
        }
        rl_copy.setVisibility(View.GONE);
    }

    //弹出粘贴复制框
    private void setPasteWindow() {
        // The paste popup is built once and repositioned by show() each time.
        if (pasteWindow == null) {
            pasteWindow = new PopupWindow(this);
            View view = getLayoutInflater().inflate(R.layout.layout_operate_paste_layout, ll_popup, false);
            // 计算 View 宽高
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mWidth = view.getMeasuredWidth();
            mHeight = view.getMeasuredHeight();

            pasteWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            pasteWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            pasteWindow.setBackgroundDrawable(new BitmapDrawable());
            pasteWindow.setFocusable(true);
            pasteWindow.setOutsideTouchable(true);
            pasteWindow.setContentView(view);
            pasteWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            pasteWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            pasteWindow.setClippingEnabled(false);
            TextView copy = view.findViewById(R.id.tv_copy);
            copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData cd = clipboard.getPrimaryClip();
                    if (cd != null && cd.getItemCount() > 0) {
                        CharSequence cdText = cd.getItemAt(0).getText();
                        // This button replaces the whole field with the first clipboard item and
                        // puts the cursor at its end.
                        etContent.setText(cdText);
                        etContent.setSelection(cdText.length());
                    }else {
                        etContent.setText("");
                    }
                    pasteWindow.dismiss();
                }
            });

        }
        // setElevation exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            pasteWindow.setElevation(8);
        }
        show();
    }

    public SelectionInfo mSelectionInfo = new SelectionInfo();
    public int[] mTempCoors = new int[2];//复制粘贴框
    public void show() {
        etContent.getLocationInWindow(mTempCoors);
        Layout layout = etContent.getLayout();
        int x = (int) layout.getPrimaryHorizontal(mSelectionInfo.mStart) + mTempCoors[0];
        // The popup's measured height is subtracted so it sits above the line holding the
        // selection start. Both coordinates are in window space.
        int y = layout.getLineTop(layout.getLineForOffset(mSelectionInfo.mStart)) + mTempCoors[1] - mHeight;

        // Clamps to 16 px from the left or top edge when the computed spot falls off screen.
        if (x <= 0) x = 16;
        if (y < 0) y = 16;
        // Keeps a 16 px right margin. With a screen 1080 wide, mWidth 300 and x 900, x becomes
        // 1080 - 300 - 16 = 764.
        if (x + mWidth > TextLayoutUtil.getScreenWidth(mContext)) {
            x = TextLayoutUtil.getScreenWidth(mContext) - mWidth - 16;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            pasteWindow.setElevation(8);
        }
        pasteWindow.showAtLocation(findViewById(R.id.mainLayout),
                Gravity.NO_GRAVITY, x, y + 50);
        CINAPP.getInstance().logE("粘贴位置",x+"   "+y);
    }
}
