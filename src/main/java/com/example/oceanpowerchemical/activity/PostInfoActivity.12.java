package com.example.oceanpowerchemical.activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.arialyy.aria.core.Aria;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.LittleImageGridAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.FileData;
import com.example.oceanpowerchemical.json.GetImageId;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.json.ImageGridData;
import com.example.oceanpowerchemical.json.RemainCreditData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.TranstypeData;
import com.example.oceanpowerchemical.model.PostCommentDraft;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MultipartRequest;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.example.oceanpowerchemical.utils.texthelper.SelectionInfo;
import com.example.oceanpowerchemical.utils.texthelper.TextLayoutUtil;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class PostInfoActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public RequestQueue requestQueue = null;
    public EditText etContent, editText;
    public Dialog noNetDialog = null;
    public TextView dialog_btn_cancel;
    public int mWidth, mHeight;
    public RemainCreditData.DataBean mRemainCreditData;
    public int post_id;
    public TextView ic_post_zan, tv_post_zan;
    @BindView(R.id.tv_web_zan)
    public TextView tv_web_zan;
    public TextView tvGo;
    /**
     * Initialised so it is never null before the post loads.
     */
    public GetPostContent.DataBean content = new GetPostContent.DataBean();
    public PopupWindow addCommentPop = null;
    public LinearLayout ll_addCommentPop;
    public LinearLayout ll_noScrollgridview;
    public LinearLayout ll_popup;

    public int t_id;
    public LittleImageGridAdapter imageGridAdapter;
    public ProgressDialog pdUpload = null;

    public String tdBlackBox;
    /**
     * Number of image uploads still waiting for a response.
     */
    public int uploadCount = 0;
    public boolean isPdCancel = false;

    public List<ImageGridData.Images> images = new ArrayList<>();//图片列表

    public List<SelectMediaData> selectFileList = new ArrayList<>();

    /**
     * Sent unchanged as "synchro" with every comment.
     */
    public String synchro = "1";

    //粘贴弹窗
    public PopupWindow pasteWindow = null;
    public SelectionInfo mSelectionInfo = new SelectionInfo();
    public WebView webView;
    public LinearLayout rl_copy;
    public TextView tv_copy;
    public InputMethodManager imm;
    /**
     * Reused buffer for getLocationInWindow, so no array is allocated on each show.
     */
    public int[] mTempCoors = new int[2];
    /**
     * Sent unchanged in every attachment entry of a comment.
     */
    public String transType = "3";
    public List<TranstypeData.DataBean> list = new ArrayList<>();

    /**
     * Inserts the first clipboard item at the cursor, then moves the cursor to the end of the
     * whole text, not to the end of the pasted part. An empty clipboard clears the field.
     */
    private void setPaste() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            CharSequence text = clip.getItemAt(0).getText();
            int currentPostion = etContent.getSelectionStart();
            Editable editable = etContent.getText();
            editable.insert(currentPostion, text);
            etContent.setSelection(etContent.getText().toString().length());
        } else {
            etContent.setText("");
        }
        rl_copy.setVisibility(View.GONE);
    }

    /**
     * The popup is built once and reused. It is measured unconstrained so mWidth and mHeight hold
     * its natural size, which show() needs to place it above the text line.
     */
    private void setPasteWindow() {
        if (pasteWindow == null) {
            pasteWindow = new PopupWindow(this);
            //获取弹窗view
            View view = getLayoutInflater().inflate(R.layout.layout_operate_paste_layout, ll_popup, false);
            //计算view的宽高
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mWidth = view.getMeasuredWidth();
            mHeight = view.getMeasuredHeight();
            pasteWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            pasteWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable is set along with outside-touchable, so a touch outside the
            // popup dismisses it.
            pasteWindow.setBackgroundDrawable(new BitmapDrawable());
            pasteWindow.setFocusable(true);
            pasteWindow.setOutsideTouchable(true);
            pasteWindow.setContentView(view);
            pasteWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            pasteWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            pasteWindow.setClippingEnabled(false);
            // This button replaces the whole text with the clipboard item instead of inserting it
            // at the cursor.
            view.findViewById(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = clipboard.getPrimaryClip();
                    if (clip != null && clip.getItemCount() > 0) {
                        //通过clipData获取复制的信息
                        CharSequence text = clip.getItemAt(0).getText();
                        etContent.setText(text);
                        etContent.setSelection(text.length());
                    } else {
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

    /**
     * Positions the paste popup above the line holding mSelectionInfo.mStart. It needs etContent
     * to be laid out and pasteWindow with mWidth and mHeight set by setPasteWindow. For example, a
     * line top of 300 in the window and mHeight 120 give y = 180, and the popup is then shown at y
     * + 50 = 230.
     */
    public void show() {
        etContent.getLocationInWindow(mTempCoors);
        Layout layout = etContent.getLayout();
        int x = (int) layout.getPrimaryHorizontal(mSelectionInfo.mStart) + mTempCoors[0];
        int y = layout.getLineTop(layout.getLineForOffset(mSelectionInfo.mStart)) + mTempCoors[1] - mHeight;

        // A position at or past the left edge, or above the window, is pulled back to a 16 px
        // margin.
        if (x <= 0) {
            x = 16;
        }
        if (y < 0) {
            y = 16;
        }
        // If the popup would run past the right screen edge, it is moved left to keep a 16 px
        // margin. With a 1080 px screen and mWidth 200, x becomes 864.
        if (x + mWidth > TextLayoutUtil.getScreenWidth(mContext)) {
            x = TextLayoutUtil.getScreenWidth(mContext) - mWidth - 16;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            pasteWindow.setElevation(8);
        }
        pasteWindow.showAtLocation(findViewById(R.id.mainLayout), Gravity.NO_GRAVITY, x, y + 50);
        CINAPP.getInstance().logE("粘贴位置", x + "   " + y);
    }
    /**
     * Both are reset after a successful comment, so the list reloads from the first page.
     */
    public int page = 1;
    public int refreshType;
    /**
     * Cancelling the dialog sets isPdCancel, which the upload callbacks read.
     */
    private void initUploadDialog() {
        pdUpload = new ProgressDialog(this);
        pdUpload.setCanceledOnTouchOutside(false);
        pdUpload.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                isPdCancel = true;
            }
        });
        pdUpload.setMessage("上传中...");
    }

    /**
     * Posts a comment. The send button is disabled until a response or error arrives, so the same
     * comment is not sent twice. Here t_id is the parameter, which shadows the field of the same
     * name.
     */
    private void addComment(final String imgs, final String t_id, final String c_id, final String pid) {
        CINAPP.getInstance().logE("addComment imgs = " + imgs);
        if (tvGo != null)
            tvGo.setEnabled(false);
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://api.forum.example/index.php/api/post_comment/addComment", new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("addComment arg0 = " + arg0);
                ReturnData data = MyTool.GsonToBean(arg0, ReturnData.class);
                if (data == null) {
                    showErrorMsg();
                } else {
                    if (data != null && data.getCode() == Constant.Success) {
                        showToast(data.getMsg());
                        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                        // On success the popup closes and the comment list reloads from page 1.
                        addCommentPop.dismiss();
                        ll_addCommentPop.clearAnimation();
                        refreshType = 1;
                        page = 1;
                        getPostCommentList();
                        // Drafts are keyed by post id and user id, and only the first matching
                        // draft is removed.
                        List<PostCommentDraft> drafts = LitePal.where("postid=? and userid=?" , post_id+"", CINAPP.getInstance().getUId()+"").find(PostCommentDraft.class);
                        if (drafts.size() > 0) {
                            LitePal.delete(PostCommentDraft.class, drafts.get(0).getId());
                        }
                    } else {
                        showToast(data.getMsg());
                    }
                }
                tvGo.setClickable(true);
                if (tvGo != null)
                    tvGo.setEnabled(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("aaa", arg0.toString());
                tvGo.setClickable(true);
                if (tvGo != null)
                    tvGo.setEnabled(true);
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Every attachment entry carries the text of editText and the current transType.
                // The comment body itself comes from etContent.
                List<FileData> fileList = new ArrayList<FileData>();
                String content = "";
                if (editText != null) {
                    content = editText.getText().toString();
                }
                if (selectFileList.size() > 0) {
                    for (int i = 0; i < selectFileList.size(); i++) {
                        File file = new File(selectFileList.get(i).getmLocalMedia().getPath());
                        FileData fd = new FileData(file.getName(), selectFileList.get(i).getId(),
                                "10", content, transType, file.length() + "", selectFileList.get(i).getAid());
                        fileList.add(fd);
                    }
                }
                // With no attachments, an empty string is sent instead of a JSON array.
                String fujian = "";
                if (fileList.size() > 0) {
                    fujian = new Gson().toJson(fileList);
                }

                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("tid", "" + t_id);
                map.put("content", etContent.getText().toString());
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                // pid is sent only when non-empty, so a plain comment omits it.
                if (!TextUtils.isEmpty(pid)) {
                    map.put("pid", "" + pid);
                }
                // A null tdBlackBox is sent as the text "null", because Java string concatenation
                // turns null into "null".
                map.put("black_box", "" + tdBlackBox);
                CINAPP.getInstance().logE("black_box", tdBlackBox);
                map.put("pics", imgs);
                map.put("fujian", fujian);
                map.put("synchro", synchro);
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * Uploads one image and counts it down in uploadCount whether it succeeds or fails. The
     * progress dialog closes only once the count reaches zero or below, so it stays up while other
     * uploads are still pending.
     */
    private void upload(final String path) {
        pdUpload.show();
        HashMap<String, String> params = new HashMap<String, String>();
        final File file = FileUtils.saveBitmapFile(path);
        if (file.exists()) {
            String url = "https://api.forum.example/index.php/api/upload_topic/upload?" + "tid=" + t_id + "&accessToken=" +
                    CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&dir=images";
            MultipartRequest request = new MultipartRequest(CINAPP.getInstance().getMethodGETUrl(url),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            CINAPP.getInstance().logE("YanZi", "success,response = " + s);
                            ReturnData data = MyTool.GsonToBean(s, ReturnData.class);
                            // Only a successful reply adds an entry, pairing the server's image id
                            // with the local path the grid displays.
                            if (data != null && data.getCode() == Constant.Success) {
                                GetImageId id = MyTool.GsonToBean(s, GetImageId.class);
                                ImageGridData.Images images1 = new ImageGridData.Images();
                                images1.setImgId(id.getData().getId());
                                images1.setImgPath(path);
                                images.add(images1);
                                imageGridAdapter.update(images);
                            }
                            // Any image already in the list makes the send button usable, even if
                            // the text box is empty.
                            if (images != null && images.size() > 0) {
                                ll_noScrollgridview.setVisibility(View.VISIBLE);
                                tvGo.setEnabled(true);
                            }
                            uploadCount--;
                            // A user-cancelled dialog is left alone while other uploads are still
                            // outstanding.
                            if (uploadCount > 0 && isPdCancel) {
                                return;
                            }
                            if (uploadCount <= 0) {
                                pdUpload.cancel();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    uploadCount--;
                    if (uploadCount > 0 && isPdCancel) {
                        return;
                    }
                    if (uploadCount <= 0) {
                        pdUpload.cancel();
                    }
                    CINAPP.getInstance().logE("aaa", "error,response = " + volleyError.getMessage());
                }
            }, "file", file, params);
            requestQueue.add(request);
        } else {
            showToast("图片不存在");
        }

    }


    // 点赞：view 为空时点赞帖子本身，否则点赞该评论
    private void addTopicZan(final int autherid, final int pid, final View view, final int num) {
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://api.forum.example/index.php/api/post_comment/addTopicZan", new Response.Listener<String>() {
            @Override
            public void onResponse(String res) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "addTopicZan", res);
                ReturnData data = MyTool.GsonToBean(res, ReturnData.class);
                if (data == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else {
                    if (data.getCode() == Constant.Success) {
                        showToast(data.getMsg());
                        if (view == null) {
                            Drawable drawable = getResources().getDrawable(R.mipmap.ic_postinfo_zan_on);
                            tv_web_zan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                            Drawable drawable1 = getResources().getDrawable(R.mipmap.ic_postinfo_zan_on);
                            ic_post_zan.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
                            // The post's count is the loaded zannum plus one, so repeated taps do
                            // not keep raising it locally.
                            tv_post_zan.setText("" + (content.getZannum() + 1));
                        } else {
                            TextView tv_zan = (TextView) view.findViewById(R.id.tv_zan);
                            Drawable drawable2 = getResources().getDrawable(R.mipmap.z);
                            tv_zan.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);
                            tv_zan.setText("" + (num + 1));
                        }
                    } else {
                        // Showing the server message is wrapped so that any exception it throws is
                        // swallowed.
                        try {
                            showToast(data.getMsg());
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "addTopicZan", arg0.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("commentauthorid", "" + autherid);
                map.put("tid", "" + post_id);
                map.put("pid", "" + pid);
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                CINAPP.getInstance().logE("addTopicZan", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }



    /**
     * The WebView is emptied, its history cleared and it is detached from its parent before
     * destroy. It is then nulled so a repeated call skips this block.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        Aria.download(this).unRegister();//退出清除
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    public int zhongJiangFlag = 0;

    /**
     * With sticky set, an event posted before this activity registered is still delivered. POSTING
     * runs the handler on whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    @Override
    public void onEventMainThread(FirstEvent event) {
        super.onEventMainThread(event);
        if (event.getMsg().equals("ZhongJiang")) {
            // Codes other than these two leave the previous zhongJiangFlag in place before the
            // dialog is shown.
            if (event.getCode().equals("suipian")) {
                zhongJiangFlag = 0;
            } else if (event.getCode().equals("haichuanbi")) {
                zhongJiangFlag = 1;
            }
            showZhongjiangDialog();
        } else if (event.getMsg().equals("DelImg")) {
            // After an image is deleted, sending stays enabled if images remain or the text box is
            // not empty.
            if (images != null && images.size() > 0) {
                ll_noScrollgridview.setVisibility(View.VISIBLE);
                tvGo.setEnabled(true);
            } else {
                ll_noScrollgridview.setVisibility(View.GONE);
                if (TextUtils.isEmpty(etContent.getText().toString())) {
                    tvGo.setEnabled(false);
                } else {
                    tvGo.setEnabled(true);
                }
            }
        } else if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            getPostInfo();
            getPostCommentList();
            getScoreBase();
        }
    }

    /**
     * The dialog is built once and reused. Retry checks the network again and shows the dialog
     * again while still offline.
     */
    private void showNoNetDialog() {
        if (noNetDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            View view = LayoutInflater.from(this).inflate(R.layout.dalog_alert, null);
            TextView tv_dialog_title = (TextView) view.findViewById(R.id.dialog_title);
            tv_dialog_title.setText("当前网络不可用");
            // The view with id dialog_btn_cancel is used here as the retry button.
            TextView tv_dialog_btn_confirm = (TextView) view.findViewById(R.id.dialog_btn_cancel);
            tv_dialog_btn_confirm.setText("重试");

            builder.setView(view);
            noNetDialog = builder.create();

            tv_dialog_btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    noNetDialog.dismiss();
                    if (!MyTool.isNetworkConnected(PostInfoActivity.this)) {
                        showNoNetDialog();
                    } else {
                        getPostInfo();// 帖子信息
                        getPostCommentList();// 帖子评论列表
                        getNthread();
                    }
                }
            });
        }
        noNetDialog.show();
    }


    /**
     * Caches the score base for this post and user. A failed or unparsable reply keeps the
     * previous mRemainCreditData.
     */
    public void getScoreBase() {
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        String url = "https://api.forum.example/index.php/api/topic_post/getScoreBase?" + "pid=" + post_id + "&user_id=" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("getScoreBase", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest request = new StringRequest(CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("getScoreBase ReturnData", arg0);
                try {
                    RemainCreditData data = MyTool.GsonToBean(arg0, RemainCreditData.class);
                    if (data != null && data.getCode() == Constant.Success) {
                        mRemainCreditData = data.getData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("getScoreBase", arg0.toString());
            }
        });

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }
}
