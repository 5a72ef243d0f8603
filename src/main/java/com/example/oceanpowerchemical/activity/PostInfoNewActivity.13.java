package com.example.oceanpowerchemical.activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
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

public class PostInfoNewActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {


    public RequestQueue requestQueue;
    /**
     * Sent as tid for comments, likes, pinning, digest and score requests. Image uploads use t_id
     * instead.
     */
    public int post_id;
    public GetPostContent.DataBean content = new GetPostContent.DataBean();
    public WebView webView;
    public EditText editText;
    public EditText etContent;
    public TextView tvGo;
    public TextView ic_post_zan;
    public TextView tv_post_zan;
    public InputMethodManager imm;
    public LittleImageGridAdapter imageGridAdapter;
    public Dialog noNetDialog;
    public int refreshType;
    public int page = 1;
    public PopupWindow addCommentPop = null;
    public LinearLayout ll_addCommentPop, ll_noScrollgridview;
    public TextView dialog_btn_cancel;

    public ProgressDialog pdUpload;//上传进度
    public List<ImageGridData.Images> images = new ArrayList<>();
    public List<SelectMediaData> selectFileList = new ArrayList<>();

    /**
     * Counts uploads still waiting for a server answer. The progress dialog closes when it reaches
     * zero.
     */
    public int uploadCount = 0;

    public boolean isPdCancel = false;
    public String tdBlackBox;
    /**
     * "1" means the post is synced to the reply. It is sent as synchro with each comment.
     */
    public String synchro = "1";//是否同步至回贴
    public int t_id;
    /**
     * Sent as the transType of every attachment entry in a comment.
     */
    public String transType = "3";
    public List<TranstypeData.DataBean> list = new ArrayList<>();
    public RemainCreditData.DataBean mRemainCreditData;

    /**
     * 上传图片对话框
     */
    private void initUploadDialog() {
        pdUpload = new ProgressDialog(this);
        // Touching outside does not close the dialog. Only a cancel, such as the back key, sets
        // isPdCancel.
        pdUpload.setCanceledOnTouchOutside(false);
        pdUpload.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                isPdCancel = true;
            }
        });
        pdUpload.setMessage("上传中...");
    }

    private void addComment(final String imgs, final String c_post_id, final String c_comment_author_id, final String c_comment_id) {
        CINAPP.getInstance().logE("addComment imgs = " + imgs);
        // The send button is disabled until the server answers, to block duplicate submissions.
        // Both the response and error paths turn it back on.
        if (tvGo != null) {
            tvGo.setEnabled(false);
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://app.forum.example/index.php/api/post_comment/addComment", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("addComment arg0 = " + s);
                ReturnData data = MyTool.GsonToBean(s, ReturnData.class);
                if (data == null) {
                    showErrorMsg();
                } else if (data != null && data.getCode() == Constant.Success) {
                    //评论
                    showToast(data.getMsg());
                    imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0); //强制隐藏键盘
                    addCommentPop.dismiss();
                    ll_addCommentPop.clearAnimation();
                    // After posting, comments reload from page 1 with refreshType 1, so the new
                    // comment shows in a fresh list.
                    refreshType = 1;//评论后
                    page = 1;
                    getPostCommentList();
                    // The saved draft for this post and user is removed once the comment succeeds.
                    // Only the first match is deleted.
                    List<PostCommentDraft> lists = LitePal.where("postid=? and userid=?", post_id + "", CINAPP.getInstance().getUId() + "").find(PostCommentDraft.class);
                    if (lists.size() > 0) {
                        LitePal.delete(PostCommentDraft.class, lists.get(0).getId());
                    }
                } else {
                    showToast(data.getMsg());
                }
                tvGo.setClickable(true);
                if (tvGo != null) {
                    tvGo.setEnabled(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                CINAPP.getInstance().logE("aaa", volleyError.toString());
                tvGo.setClickable(true);
                if (tvGo != null) {
                    tvGo.setEnabled(true);
                }
            }
        }) {
            // Volley calls getParams when it builds the request body, so these values are read at
            // send time, not when addComment was called.
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                String fujianDate = "";
                List<FileData> statusList = new ArrayList<>();
                // Every attachment entry carries the text of editText, while the comment body
                // below comes from etContent.
                String content = editText != null ? editText.getText().toString() : "";
                if (selectFileList.size() > 0) {
                    for (int i = 0; i < selectFileList.size(); i++) {
                        File TempPhtoFile = new File(selectFileList.get(i).getmLocalMedia().getPath());
                        statusList.add(new FileData(TempPhtoFile.getName(), selectFileList.get(i).getId(),
                                "10", content, transType, TempPhtoFile.length() + "", selectFileList.get(i).getAid()));
                    }
                }
                // When there are no attachments, "fujian" is sent as an empty string rather than
                // left out.
                if (statusList.size() > 0) {
                    Gson gson = new Gson();
                    fujianDate = gson.toJson(statusList);
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", "" + CINAPP.getInstance().getUId());
                params.put("tid", "" + c_post_id);
                params.put("content", etContent.getText().toString());
                params.put("accessToken", CINAPP.getInstance().getAccessToken());
                params.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                // pid is only sent when replying to a comment. A top-level comment leaves it out.
                if (!TextUtils.isEmpty(c_comment_id)) {
                    params.put("pid", "" + c_comment_id);
                }
                // If tdBlackBox is null, this concatenation sends the text "null".
                params.put("black_box", tdBlackBox + "");
                CINAPP.getInstance().logE("black_box", tdBlackBox);
                params.put("pics", imgs);
                params.put("fujian", fujianDate);
                params.put("synchro", synchro);
                return CINAPP.getInstance().getMethodPostMap(params);

            }
        };

        // The queue is created lazily from the application instance when the activity has none
        // yet.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        requestQueue.add(stringRequest);
    }

    private void upload(final String path) {
        pdUpload.show();
        HashMap<String, String> hashMap = new HashMap<>();
        // The bitmap is saved to a file first, and the upload only happens if that file exists.
        File file = FileUtils.saveBitmapFile(path);
        if (file.exists()) {
            // Credentials travel in the query string. The URL then goes through getMethodGETUrl,
            // so the final URL is built by CINAPP, not here.
            String url = "https://app.forum.example/index.php/api/upload_topic/upload?tid=" + t_id
                    + "&accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&dir=images";
            url = CINAPP.getInstance().getMethodGETUrl(url);

            MultipartRequest multipartRequest = new MultipartRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    CINAPP.getInstance().logE("YanZi", "success,response = " + response);

                    ReturnData data = MyTool.GsonToBean(response, ReturnData.class);
                    if (data != null) {
                        if (data.getCode() == Constant.Success) {
                            // Only a success code leads here. The server's image id is stored
                            // together with the local path, so the grid can show the local file
                            // while the comment sends the id.
                            GetImageId entity = MyTool.GsonToBean(response, GetImageId.class);
                            ImageGridData.Images imageby = new ImageGridData.Images();
                            imageby.setImgId(entity.getData().getId());
                            imageby.setImgPath(path);
                            images.add(imageby);
                            imageGridAdapter.update(images);
                        }
                    }
                    // Once at least one image exists, the grid is shown and sending is allowed,
                    // even with an empty text field.
                    if (images != null && images.size() > 0) {
                        ll_noScrollgridview.setVisibility(View.VISIBLE);
                        tvGo.setEnabled(true);
                    }

                    // Each upload answer, success or error, counts uploadCount down by one, so the
                    // progress dialog closes only after every outstanding upload has been
                    // answered.
                    uploadCount--;
                    if (uploadCount > 0){
                        if (isPdCancel){
                            return;
                        }
                    }

                    if (uploadCount <= 0) {
                        pdUpload.cancel();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // The error path counts down the same way as success, so a failed upload does
                    // not keep the progress dialog open.
                    uploadCount--;
                    if (uploadCount > 0){
                        if (isPdCancel){
                            return;
                        }
                    }

                    if (uploadCount <= 0) {
                        pdUpload.cancel();
                    }
                    CINAPP.getInstance().logE("aaa", "error,response = " + volleyError.getMessage());

                }
            }, "file", file, hashMap);

            requestQueue.add(multipartRequest);
        } else {
            showToast("图片不存在");
        }
    }

    /**
     * 点击写回复 的赞
     */
    private void addTopicZan(final int author_id, final int c_id, final View v, final int num) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://app.forum.example/index.php/api/post_comment/addTopicZan", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "addTopicZan", s);
                ReturnData data = MyTool.GsonToBean(s, ReturnData.class);
                if (data == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else if (data.getCode() == Constant.Success) {
                    showToast(data.getMsg());
                    // A null view means the post itself was liked. Otherwise v is the comment row,
                    // whose tv_zan is updated.
                    if (v == null) {
                        ic_post_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan_on), null, null, null);
                        // The count shown is the old count plus one, worked out locally. For
                        // example, 7 becomes 8 without fetching again.
                        tv_post_zan.setText((content.getZannum() + 1) + "");
                    } else {
                        TextView textView = (TextView) v.findViewById(R.id.tv_zan);
                        textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.z), null, null, null);
                        textView.setText((num + 1) + "");
                    }
                } else {
                    try {
                        showToast(data.getMsg());
                    } catch (Exception e) {

                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "addTopicZan", volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // commentauthorid and pid identify the liked comment. tid always refers to the
                // current post.
                map.put("commentauthorid", "" + author_id);
                map.put("tid", "" + post_id);
                map.put("pid", "" + c_id);
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                CINAPP.getInstance().logE("addTopicZan", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }

        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        requestQueue.add(stringRequest);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus and Aria from delivering to this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        Aria.download(this).unRegister();
        // The WebView is blanked and has its history cleared, then it is detached from its parent
        // before destroy(). It is set to null afterwards so this block does not run twice.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventMainThread(FirstEvent event) {
        super.onEventMainThread(event);
        if (event.getMsg().equals("ZhongJiang")) {
            // Any other code leaves zhongJiangFlag unchanged, but the dialog is still shown.
            if (event.getCode().equals("suipian")) {
                zhongJiangFlag = 0;
            } else if (event.getCode().equals("haichuanbi")) {
                zhongJiangFlag = 1;
            }
            showZhongjiangDialog();
        } else if (event.getMsg().equals("DelImg")) {
            // After an image is deleted, sending stays enabled if images remain or the text field
            // is not empty.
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


    private void showNoNetDialog() {
        // The dialog is built once and reused on later calls.
        if (noNetDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dalog_alert,
                    null);
            TextView dialog_title = (TextView) dialogView
                    .findViewById(R.id.dialog_title);
            dialog_title.setText("当前网络不可用");
            TextView dialog_btn_cancel = (TextView) dialogView
                    .findViewById(R.id.dialog_btn_cancel);
            dialog_btn_cancel.setText("重试");
            builder.setView(dialogView);
            noNetDialog = builder.create();

            dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    noNetDialog.dismiss();
                    // Retry checks the network again. If it is still offline, the same dialog
                    // shows again. Otherwise the post, comments and getNthread reload.
                    if (!MyTool.isNetworkConnected(PostInfoNewActivity.this)) {
                        showNoNetDialog();
                    } else {
                        getPostInfo();
                        getPostCommentList();
                        getNthread();
                    }
                }
            });

        }

        noNetDialog.show();
    }

    public int zhongJiangFlag = 0;//0碎片 1海船币

    public void getScoreBase() {
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance()
                    .getRequestQueue();
        }

        String url = "https://app.forum.example/index.php/api/topic_post/getScoreBase"
                + "?pid=" + post_id + "&user_id=" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("getScoreBase", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("getScoreBase ReturnData", s);
                        try {
                            RemainCreditData cData = MyTool.GsonToBean(s, RemainCreditData.class);
                            // The cached credit data only changes on a success code. Otherwise the
                            // previous value, or null, stays in place.
                            if (cData != null && cData.getCode() == Constant.Success) {
                                mRemainCreditData = cData.getData();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("getScoreBase", volleyError.toString());
            }
        });

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        requestQueue.add(stringRequest);
    }

    private void setTop(final int is_collect) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://app.forum.example/index.php/api/topic_post/set_top", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "setTop", s);
                ReturnData data = MyTool.GsonToBean(s, ReturnData.class);
                if (data == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else if (data.getCode() == Constant.Success) {
                    showToast(data.getMsg());
                } else {
                    try {
                        showToast(data.getMsg());
                    } catch (Exception e) {

                    }
                }
                // Permissions are checked again after any server reply, success or not, so the
                // menu follows the new pinned state.
                check_power();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "setTop", volleyError.toString());

            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("tid", "" + post_id);
                // is_collect is the current state, and the opposite is sent: a current value of 1
                // sends "2", anything else sends "1".
                if (is_collect == 1) {
                    map.put("is_collect", "2");
                } else {
                    map.put("is_collect", "1");
                }

                map.put("user_id", CINAPP.getInstance().getUId() + "");
                CINAPP.getInstance().logE("setTop ", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }

        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        requestQueue.add(stringRequest);
    }

    private void digestPost(final int is_collect) {


        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://app.forum.example/index.php/api/topic_post/digest_post", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "setTop", s);
                ReturnData data = MyTool.GsonToBean(s, ReturnData.class);
                if (data == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else if (data.getCode() == Constant.Success) {
                    showToast(data.getMsg());
                } else {
                    try {
                        showToast(data.getMsg());
                    } catch (Exception e) {

                    }
                }
                // Permissions are checked again after any server reply, so the menu reflects the
                // new digest state.
                check_power();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "setTop", volleyError.toString());

            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("tid", "" + post_id);
                // Same toggle as setTop: a current value of 1 sends "2", anything else sends "1".
                if (is_collect == 1) {
                    map.put("is_collect", "2");
                } else {
                    map.put("is_collect", "1");
                }

                map.put("user_id", CINAPP.getInstance().getUId() + "");
                CINAPP.getInstance().logE("setTop ", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }

        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        requestQueue.add(stringRequest);
    }

}
