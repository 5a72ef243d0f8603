package com.example.oceanpowerchemical.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import com.blankj.utilcode.util.PermissionUtils;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.LittleImageGridAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.json.FileData;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.json.ImageGridData;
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
import java.util.List;
import org.litepal.LitePal;

/*
 * Post detail screen: the close-status dialog, the "post closed" notice dialog, and the
 * add-comment popup with its text, image and file inputs.
 */
public class PostInfoActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener
{

    public int post_id;
    public GetPostContent.DataBean content = new GetPostContent.DataBean();

    /**
     * 主界面布局
     */
    @BindView(R.id.mainLayout)
    public RelativeLayout mainLayout;

    /**
     * 回复按钮
     */
    public TextView tvGo;


    /**
     * 跳转页面
     */
    public Intent intent;

    public RelativeLayout rl_file;

    /**
     * 管理弹出布局
     */
    public PopupWindow manage_pop = null;

    public LinearLayout ll_btn_close;
    public TextView dialog_btn_close;
    public LinearLayout ll_btn_chongzhi;
    public TextView dialog_btn_chongzhi;
    public LinearLayout ll_btn_cancel;
    public TextView dialog_btn_cancel;
    public TextView dialogtitle;
    public Dialog dialog;//创建dialog

    public Dialog closeDialog;
    public RadioGroup rg_all;
    public RadioButton rb_open, rb_close;
    public CheckBox rb_tell;
    public EditText et_liyou;
    public EditText et_close_liyou;
    public TextView btn_close_close;
    public TextView tv_close_close;
    public Spinner dates_spinner;

    public List<TranstypeData.DataBean> list = new ArrayList<>();

    /**
     * 关闭或开启
     */
    private void showCloseDialog()
    {
        // The dialog is built once and reused, so the radio and spinner choices persist between
        // openings.
        if (closeDialog == null)
        {
            View tView = LayoutInflater.from(this).inflate(R.layout.dialog_clsoe, null);
            rg_all = (RadioGroup) tView.findViewById(R.id.rg_all);
            rb_open = (RadioButton) tView.findViewById(R.id.rb_open);
            rb_close = (RadioButton) tView.findViewById(R.id.rb_close);
            rb_tell = (CheckBox) tView.findViewById(R.id.rb_tell);
            et_close_liyou = (EditText) tView.findViewById(R.id.et_liyou);
            btn_close_close = (TextView) tView.findViewById(R.id.btn_close);
            tv_close_close = (TextView) tView.findViewById(R.id.tv_close);
            dates_spinner = (Spinner) tView.findViewById(R.id.dates_spinner);
            ArrayAdapter adapter = ArrayAdapter.createFromResource(this, R.array.dates, R.layout.spinner_item);
            dates_spinner.setAdapter(adapter);

            // The radio state is set only on first build. closed == 1 checks rb_open, and any
            // other value checks rb_close; later changes to content are not reflected.
            if (content.getClosed() == 1)
            {
                rb_open.setChecked(true);
            }
            else
            {
                rb_close.setChecked(true);
            }

            tv_close_close.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    closeDialog.dismiss();
                }
            });
            btn_close_close.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (rb_close.isChecked())
                    {
                        set_close();
                    }
                    else
                    {
                        set_open();
                    }
                    // Also dismisses manage_pop together with the dialog.
                    manage_pop.dismiss();
                    closeDialog.dismiss();
                }
            });

            // The click listeners above read closeDialog, which is assigned here before the dialog
            // can be shown or clicked.
            closeDialog = new Dialog(this, R.style.DialogTheme);
            closeDialog.setContentView(tView);
            closeDialog.setCanceledOnTouchOutside(true);
        }

        if (!closeDialog.isShowing())
        {
            closeDialog.show();
        }
    }


    /**
     * 关闭本帖的dialog
     */
    private void dialogInit()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dalog_item, null);
        dialogtitle = (TextView) view.findViewById(R.id.dialog_title);
        dialog_btn_cancel = (TextView) view.findViewById(R.id.dialog_btn_cancel);
        dialog_btn_chongzhi = (TextView) view.findViewById(R.id.dialog_btn_chongzhi);
        dialog_btn_close = (TextView) view.findViewById(R.id.dialog_btn_close);
        ll_btn_cancel = (LinearLayout) view.findViewById(R.id.ll_btn_cancel);
        ll_btn_chongzhi = (LinearLayout) view.findViewById(R.id.ll_btn_chongzhi);
        ll_btn_close = (LinearLayout) view.findViewById(R.id.ll_btn_close);
        //--------------------
        dialogtitle.setText("抱歉，本帖已经被关闭,\n您无权评论本贴");
        dialogtitle.setTextColor(getResources().getColor(R.color.color_login));
        // INVISIBLE rather than GONE keeps the hidden buttons' space, so the remaining button
        // keeps its place.
        dialog_btn_cancel.setVisibility(View.INVISIBLE);
        dialog_btn_close.setVisibility(View.INVISIBLE);
        dialog_btn_chongzhi.setText("关闭");
        //--------------------
        builder.setView(view);
        dialog = builder.create();
        dialog_btn_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog_btn_chongzhi.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog_btn_close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
    }


    /**
     * 添加评论的布局
     */
    public LinearLayout ll_addCommentPop;
    public LinearLayout ll_popup;
    public LinearLayout rl_copy;
    public PopupWindow addCommentPop = null;
    public RelativeLayout parent;
    public TextView tv_copy, tv_paste;
    public EditText etContent;
    public NoScrollGridView noScrollgridview;
    public LinearLayout ll_noScrollgridview;
    public TextView tv_img;
    public TextView tv_file;
    public TextView tv_file_number;
    public TextView tv_quanping;
    public String img = "";
    /**
     * Defaults to "1" and follows rb_dongtai. The value is not reset between openings.
     */
    public String synchro = "1";
    public LittleImageGridAdapter imageGridAdapter;
    public List<ImageGridData.Images> images = new ArrayList<>();
    public List<SelectMediaData> selectFileList = new ArrayList<>();
    /**
     * 输入法辅助工具
     */
    public InputMethodManager imm;

    /**
     * Builds the popup only on the first call and reuses it afterwards. Every call reloads the
     * saved draft, clears the image list, re-binds the send button with this call's ids, shows the
     * popup at the bottom and raises the keyboard 200 ms later. Listeners created inside the null
     * check keep the ids from the first call; only tvGo gets the current ones.
     */
    public void addComment(final String c_post_id, final String c_t_id, final String c_comment_id)
    {
        initZenbeDex();
        if (addCommentPop == null)
        {
            addCommentPop = new PopupWindow(this);
            final View view = getLayoutInflater().inflate(R.layout.ipopwin_add_comment, null);
            ll_addCommentPop = (LinearLayout) view.findViewById(R.id.ll_popup);
            addCommentPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            addCommentPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A non-null background lets an outside touch dismiss the popup together with
            // setOutsideTouchable.
            addCommentPop.setBackgroundDrawable(new BitmapDrawable());
            addCommentPop.setFocusable(true);
            addCommentPop.setOutsideTouchable(true);
            addCommentPop.setContentView(view);
            //顶起键盘，挤压布局
            addCommentPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            addCommentPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            addCommentPop.setOnDismissListener(new PopupWindow.OnDismissListener()
            {
                @Override
                public void onDismiss()
                {
                    CINAPP.getInstance().logE("addCommentPop setOnDismissListener = ");
                    // Hides the keyboard whenever the popup closes, whatever closed it.
                    hintPopInput(mContext, etContent);
                }
            });
            parent = (RelativeLayout) view.findViewById(R.id.parent);
            rl_copy = (LinearLayout) view.findViewById(R.id.rl_copy);
            etContent = (EditText) view.findViewById(R.id.et_content);

            CheckBox rb_dongtai = (CheckBox) view.findViewById(R.id.rb_dongtai);
            rb_dongtai.setOnCheckedChangeListener((CompoundButton compoundButton, boolean b) ->
            {
                if (b)
                {//同步
                    synchro = "1";
                }
                else
                {//不同步
                    synchro = "0";
                }

            });

            //让滚动TextView能够滚动
            etContent.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    // Stops the parent from taking the touch while the text is scrolled, and
                    // releases it on ACTION_UP. Returning false lets the EditText still handle the
                    // event, including clicks and long presses.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
                    {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                }
            });
            //点击输入框时隐藏复制粘贴栏
            etContent.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    rl_copy.setVisibility(View.GONE);
                }
            });

            //EditText长按显示复制粘贴栏
            etContent.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View view)
                {
                    rl_copy.setVisibility(View.VISIBLE);
                    // Returning true consumes the long press, so the EditText's own long-press
                    // handling does not run after the copy bar appears.
                    return true;
                }
            });
            tvGo = (TextView) view.findViewById(R.id.tv_go);
            tv_copy = (TextView) view.findViewById(R.id.tv_copy);
            tv_paste = (TextView) view.findViewById(R.id.tv_paste);
            noScrollgridview = (NoScrollGridView) view.findViewById(R.id.noScrollgridview);
            tv_img = (TextView) view.findViewById(R.id.tv_img);
            tv_quanping = (TextView) view.findViewById(R.id.tv_quanping);
            ll_noScrollgridview = (LinearLayout) view.findViewById(R.id.ll_noScrollgridview);
            rl_file = (RelativeLayout) view.findViewById(R.id.rl_file);
            tv_file = (TextView) view.findViewById(R.id.tv_file);
            tv_file_number = (TextView) view.findViewById(R.id.tv_file_number);


            tv_quanping.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    intent = new Intent(getApplicationContext(), PostCommentActivity.class);

                    intent.putExtra("c_post_id", c_post_id);
                    intent.putExtra("postid", post_id + "");
                    intent.putExtra("c_t_id", c_t_id);
                    intent.putExtra("c_comment_id", c_comment_id);
                    CINAPP.getInstance().logE("数据库:帖子ID：" + post_id);
                    // Request code 444 identifies the full-screen editor's result. post_id is sent
                    // as a string, and the popup closes once the editor starts.
                    startActivityForResult(intent, 444);

                    addCommentPop.dismiss();
                    ll_addCommentPop.clearAnimation();
                    rl_copy.setVisibility(View.GONE);
                }
            });


            rl_file.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    //选择文件
                    PermissionUtils.permission("android.permission-group.STORAGE")
                            .callback(new PermissionUtils.SimpleCallback()
                            {
                                @Override
                                public void onGranted()
                                {
                                    new LFilePicker()
                                            .withActivity(PostInfoActivity.this)
                                            .withRequestCode(333)
                                            .withTitle("文件选择")
                                            .withIconStyle(0)
                                            .withMutilyMode(true)
                                            .withMaxNum(9 - selectFileList.size())
                                            .withStartPath(FileUtils.getDownloadPath())//指定初始显示路径
                                            .withNotFoundBooks("至少选择一个文件")
                                            .withIsGreater(false)
                                            .withFileSize(20 * 1024 * 1024)//指定文件大小 单位为Bytes，20MB
                                            .withChooseMode(true)
                                            .withFileFilter(new String[]{".txt", ".pdf", ".docx", ".doc", ".ppt", ".xls", ".xlsx", ".zip", ".rar"})
                                            .start();
                                }

                                @Override
                                public void onDenied()
                                {
                                    showToast("您拒绝授权，无法选择附件");
                                }
                            })
                            .request();
                    //隐藏键盘
                    imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                    rl_copy.setVisibility(View.GONE);
                }
            });

            //点击弹窗外部区域关闭
            parent.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View paramView)
                {
                    rl_copy.setVisibility(View.GONE);
                    addCommentPop.dismiss();
                    ll_addCommentPop.clearAnimation();
                }
            });
            //粘贴
            tv_paste.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View paramView)
                {
                    setPaste();
                }
            });
            //复制
            tv_copy.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View paramView)
                {
                    //获取剪切板管理器
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // Copies the trimmed text, so leading and trailing whitespace is not placed on
                    // the clipboard.
                    clipboardManager.setText(etContent.getText().toString().trim());
                    showToast("已复制输入框内容到粘贴板");
                }
            });
            initUploadDialog();

            //本地图片显示
            new ImageGridData.Images();
            imageGridAdapter = new LittleImageGridAdapter(getApplicationContext(), images);
            noScrollgridview.setAdapter(imageGridAdapter);
            noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                    // 单独预览
                    PictureSelector.create(PostInfoActivity.this).externalPicturePreview(0, Arrays.asList(new LocalMedia(images.get(position).getImgPath(), 0, 1, "")));
                }
            });
            tv_img.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    PermissionUtils.permission("android.permission-group.STORAGE", "android.permission-group.CAMERA")
                            .callback(new PermissionUtils.FullCallback()
                            {
                                @Override
                                public void onGranted(List<String> permissionsGranted)
                                {
                                    //打开相册获取图片
                                    MyTool.openGallery(PostInfoActivity.this, 1, 9 - images.size(), 2, 1011, true, false, 9 - images.size(), 0);
                                }

                                @Override
                                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied)
                                {
                                    showToast("您拒绝授权，无法选择图片或拍摄照片");
                                }

                            })
                            .request();
                    //隐藏键盘
                    imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                    rl_copy.setVisibility(View.GONE);
                }
            });

            etContent.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3)
                {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3)
                {

                }

                @Override
                public void afterTextChanged(Editable editable)
                {
                    if (!TextUtils.isEmpty(editable.toString()))
                    {

                        // Every non-empty edit reads and writes the draft table, keeping one draft
                        // per post id and user id. The update targets the id of the first match.
                        // Emptying the box writes nothing, so the last non-empty text stays as the
                        // draft.
                        List<PostCommentDraft> commentDrafts = LitePal.where("postid=? and userid=?", post_id + "", CINAPP.getInstance().getUId() + "").find(PostCommentDraft.class);
                        if (commentDrafts.size() > 0)
                        {//更新草稿
                            PostCommentDraft postCommentUpDraft = new PostCommentDraft();
                            postCommentUpDraft.setPostid(post_id);
                            postCommentUpDraft.setUserid(CINAPP.getInstance().getUId());
                            postCommentUpDraft.setCommentContent(editable.toString());
                            postCommentUpDraft.update(commentDrafts.get(0).getId());
                            CINAPP.getInstance().logE("数据库:帖子ID:" + post_id + "更新ID:" + postCommentUpDraft.getId() + "更新内容:" + postCommentUpDraft.getCommentContent());
                        }
                        else
                        {//新建草稿
                            PostCommentDraft postCommentDraft = new PostCommentDraft();
                            postCommentDraft.setPostid(post_id);
                            postCommentDraft.setUserid(CINAPP.getInstance().getUId());
                            postCommentDraft.setCommentContent(editable.toString());
                            postCommentDraft.save();
                            CINAPP.getInstance().logE("数据库:新建ID:" + postCommentDraft.getId());
                        }
                    }

                    // Any picked image enables sending even with empty text. Without images, the
                    // text after MyTool.replaceBlank must be non-empty.
                    if (images != null && images.size() > 0)
                    {//显示图片
                        ll_noScrollgridview.setVisibility(View.VISIBLE);
                        tvGo.setEnabled(true);

                    }
                    else
                    {
                        ll_noScrollgridview.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(MyTool.replaceBlank(etContent.getText().toString())))
                        {
                            tvGo.setEnabled(false);
                        }
                        else
                        {
                            tvGo.setEnabled(true);
                        }
                    }

                }
            });


        }
        // Clearing the text fires the watcher. Empty text writes no draft, but the watcher still
        // sets tvGo from the images of the previous opening, because they are cleared only further
        // down. The final tvGo state is set by the draft check below.
        etContent.setText("");
        etContent.setFocusable(true);
        //设置可点击
        etContent.setFocusableInTouchMode(true);
        //获得焦点
        etContent.requestFocus();


        List<PostCommentDraft> commentDrafts = LitePal.where("postid=? and userid=?", post_id + "", CINAPP.getInstance().getUId() + "").find(PostCommentDraft.class);
        if (commentDrafts.size() > 0)
        {
            // This setText fires the watcher again, which writes the same content back into the
            // existing draft.
            etContent.setText(commentDrafts.get(0).getCommentContent());

            // Puts the cursor after the loaded draft. For example, a 12-character draft gives
            // selection 12.
            etContent.setSelection(commentDrafts.get(0).getCommentContent().length());

            tvGo.setEnabled(true);
        }
        else
        {
            etContent.setHint("点击参与回复");
            tvGo.setEnabled(false);
        }

        // Images are reset on every opening, so the gallery limit of 9 - images.size() starts at 9
        // again.
        images.clear();
        ll_noScrollgridview.setVisibility(View.GONE);
        imageGridAdapter.notifyDataSetChanged();

        // Bound again on every call so the send path uses this call's c_post_id, c_t_id and
        // c_comment_id, not the ones captured when the popup was first built.
        tvGo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CINAPP.getInstance().logE("YanZi", images.size() + ", etContent = " + TextUtils.isEmpty(etContent.getText().toString()));
                // Makes the button unclickable so a second tap cannot send twice. In this listener
                // only the empty-input branch makes it clickable again.
                tvGo.setClickable(false);


                // Tests the raw text, so whitespace-only input passes this check. The text watcher
                // instead tests the result of MyTool.replaceBlank.
                if (TextUtils.isEmpty(etContent.getText().toString()) && images.size() <= 0)
                {
                    showToast("说点什么吧");
                    tvGo.setClickable(true);
                    return;
                }
                else
                {
                    img = "";
                    if (images.size() > 0)
                    {
                        List<FileData> imgs = new ArrayList<>();
                        for (int i = 0; i < images.size(); i++)
                        {
                            FileData fileData = new FileData(new File(images.get(i).getImgLocalPath()).getName(), images.get(i).getImgId(), images.get(i).getAid());
                            imgs.add(fileData);
                            // The JSON is built only on the last pass, so it holds every image.
                            // For example, with 3 images img becomes a 3-element FileData array
                            // when i == 2.
                            if (i == images.size() - 1)
                            {
                                //所有图片已经走完
                                if (imgs.size() > 0)
                                {
                                    Gson gson = new Gson();
                                    img = gson.toJson(imgs);
                                }

                                // If files are attached, the send goes through filePriceDialogShow
                                // first; otherwise it posts directly with the image JSON.
                                if (selectFileList != null && selectFileList.size() > 0)
                                {
                                    filePriceDialogShow(img, c_post_id, c_t_id, c_comment_id);
                                }
                                else
                                {
                                    addComment(img, c_post_id, c_t_id, c_comment_id);
                                }
                            }
                        }
                    }
                    else
                    {//没有图片无需等待
                        if (selectFileList != null && selectFileList.size() > 0)
                        {
                            filePriceDialogShow("", c_post_id, c_t_id, c_comment_id);
                        }
                        else
                        {
                            addComment("", c_post_id, c_t_id, c_comment_id);
                        }
                    }
                }
                rl_copy.setVisibility(View.GONE);

            }
        });
        //添加评论的动画
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.activity_translate_in);
        ll_addCommentPop.startAnimation(animation);
        // Anchored to mainLayout at the bottom with no offset; the slide-in animation starts just
        // before.
        addCommentPop.showAtLocation(findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);
        tv_file_number.setVisibility(View.GONE);
        // A fresh list replaces the old one after the popup is shown. The file picker limit of 9 -
        // selectFileList.size() is therefore 9 on each opening.
        selectFileList = new ArrayList<>();
        // Runs 200 ms after showAtLocation. SHOW_FORCED raises the keyboard even though it was not
        // requested by a tap.
        new Handler().postDelayed(new Runnable()
        {
            public void run()
            {
                imm.showSoftInput(etContent, InputMethodManager.SHOW_FORCED);
            }
        }, 200);
    }

}
