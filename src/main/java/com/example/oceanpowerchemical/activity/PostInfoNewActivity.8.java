package com.example.oceanpowerchemical.activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.PostCommentAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.json.GetPostCommentList;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.ThreadListData;
import com.example.oceanpowerchemical.json.TranstypeData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.leelay.freshlayout.verticalre.VRefreshLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.socialize.UMShareAPI;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Post detail screen. It shows the post, pages through its comments, and handles follow, collect,
 * close/open, rating and attachment uploads.
 */
public class PostInfoNewActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    /**
     * Sent as tid in every post and comment request.
     */
    public int post_id;

    public LinearLayout ll_nodata;
    public TextView tv_nocommentdata;
    /**
     * 2 appends the next page, 3 requests page 1 regardless of page, and any other value replaces
     * the list.
     */
    public int refreshType;

    public RequestQueue requestQueue;

    public GetPostContent.DataBean content = new GetPostContent.DataBean();
    public GetPostContent.DataBean extBean = new GetPostContent.DataBean();

    /**
     * One-based comment page. Code that sets refreshType 1 resets it to 1.
     */
    public int page = 1;

    /**
     * Compared with "1" for the descending label; every other value shows ascending. It is sent in
     * the URL as it stands.
     */
    public String sort;//1倒叙  2正序
    public List<GetPostCommentList.DataBean> mData = new ArrayList<GetPostCommentList.DataBean>();
    public PostCommentAdapter mPostCommentAdapter;

    public TextView tv_sort;

    public String dashang = "";
    /**
     * -1 means no target. showPingfenDialog always resets the pid to -1.
     */
    public int pingfen_pid = -1;
    public int pingfen_to_uid = -1;

    @BindView(R.id.main_tv_focus)
    public TextView main_tv_focus;
    public TextView tv_focus;
    public String zuozheId;

    public CheckBox rb_tell;
    public Spinner dates_spinner;
    public EditText et_close_liyou;

    public List<ThreadListData.ThreadListBean> threadList = new ArrayList<ThreadListData.ThreadListBean>();
    public int edittype = 0;

    /**
     * Any value above 0 limits comments to those by the post author.
     */
    public int ifhostonly = 0;

    /**
     * Incremented once per file before its upload starts, and reset to 0 when a new pick returns.
     */
    public int uploadCount = 0;//需要上传OSS的文件数量

    public boolean isPdCancel = false;//是否取消上传

    public List<SelectMediaData> selectFileList = new ArrayList<>();//选中的附件列表

    public List<TranstypeData.DataBean> list = new ArrayList<>();

    /**
     * Every result is forwarded to UMShareAPI first, so share callbacks are delivered no matter
     * which branch below runs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "onActivityResult", "requestCode = " + requestCode);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // 444 reloads comments from the first page whatever the result code is.
        if (requestCode == 444) {
            refreshType = 1;
            page = 1;
            getPostCommentList();
        } else if (requestCode == 10103 && resultCode == RESULT_OK) {
            // no further handling for this result
        } else if (requestCode == 321 && resultCode == 234) {

            // 321 with result 234 reloads both the comment list from page 1 and the post itself.
            refreshType = 1;
            page = 1;
            getPostCommentList();
            getPostInfo();

            return;
        } else if (requestCode == 123) {

            getPostInfo();

            return;
        } else if (requestCode == 0) {

            // The edit flag is set before the post is reloaded.
            edittype = 1;
            getPostInfo();

            return;
        } else if (requestCode == 1011) {
            if (resultCode == RESULT_OK) {
                // The counter and the cancel flag are reset for each new batch, and each picked
                // image adds one to the pending uploads.
                uploadCount = 0;
                isPdCancel = false;

                List<LocalMedia> imagesList = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia localMedia : imagesList) {
                    uploadCount++;
                    uploadOssFile(null, new SelectMediaData(2, localMedia));
                }
            }
        } else if (requestCode == 333 && resultCode == RESULT_OK) {
            List<String> list = data.getStringArrayListExtra("paths");
            // This is the same list object as selectFileList, not a copy, so entries appended
            // below are seen by later isInSelectList checks in this same loop.
            List<SelectMediaData> finalLocalMedias = selectFileList;
            uploadCount = 0;
            isPdCancel = false;

            for (String file : list) {
                CINAPP.getInstance().logE("LeonFilePicker", file);
                // Built from the path alone so it can be matched against the current selection;
                // the other constructor values are zero or empty.
                LocalMedia media = new LocalMedia(file, 0, 0, "");
                SelectMediaData nowMedia = MyTool.isInSelectList(finalLocalMedias, media);

                //只有不在已选列表的才需要上传
                if (nowMedia == null) {

                    uploadCount++;
                    // Picked documents are wrapped with type 4, while gallery images use type 2.
                    uploadOssFile(null, new SelectMediaData(4, media));

                } else {
                    // A file that is already selected is not uploaded again; its existing entry is
                    // appended to selectFileList instead.
                    selectFileList.add(nowMedia);
                }
            }
        }else if(requestCode == 1206){
            getPostInfo();
        }
    }

    /**
     * Reopens the post. It uses the same endpoint as set_close and differs only by is_collect,
     * which is 2 here and 1 there.
     */
    private void set_open() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://app.forum.example/index.php/api/topic_post/set_close_open",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "set_open", s);
                        ReturnData resultData = MyTool.GsonToBean(s, ReturnData.class);

                        if (resultData == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else if (resultData.getCode() == Constant.Success) {
                            showToast(resultData.getMsg());
                        }
                        // The post and the permissions are reloaded whatever the result code is,
                        // so the screen reflects the server state even after a refusal.
                        getPostInfo();

                        check_power();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "set_open", volleyError.toString());
                    }
                }) {

            // Volley calls this when the request is sent, so the checkbox, spinner and reason
            // field are read at that moment, not when the request was built.
            @Override
            public Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("user_id", "" + CINAPP.getInstance().getUId());
                paramsMap.put("tid", "" + post_id);
                paramsMap.put("is_collect", "" + "2");


                if (rb_tell.isChecked()) {
                    paramsMap.put("ifnotice", "1");
                } else {
                    paramsMap.put("ifnotice", "0");
                }

                // Spinner positions 0 to 3 mean 1, 7, 30 and 90 days from now. Any other position
                // sends an empty expiration.
                switch (dates_spinner.getSelectedItemPosition()) {
                    case 0:
                        paramsMap.put("expiration", "" + MyTool.getDateAfter(new Date(), 1));
                        break;
                    case 1:
                        paramsMap.put("expiration", "" + MyTool.getDateAfter(new Date(), 7));
                        break;
                    case 2:
                        paramsMap.put("expiration", "" + MyTool.getDateAfter(new Date(), 30));
                        break;
                    case 3:
                        paramsMap.put("expiration", "" + MyTool.getDateAfter(new Date(), 90));
                        break;
                    default:
                        paramsMap.put("expiration", "" + "");
                        break;
                }

                paramsMap.put("expiration", "");
                paramsMap.put("reason", et_close_liyou.getText().toString());

                paramsMap.put("accessToken", CINAPP.getInstance().getAccessToken());
                paramsMap.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "set_open tid = " + post_id);
                return CINAPP.getInstance().getMethodPostMap(paramsMap);
            }
        };
        // The shared application queue is fetched lazily on first use.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Closes the post with is_collect 1. It reads the notify checkbox, the duration spinner and
     * the reason text from the close dialog.
     */
    private void set_close() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://app.forum.example/index.php/api/topic_post/set_close_open",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "set_close", s);
                        ReturnData resultData = MyTool.GsonToBean(s, ReturnData.class);

                        if (resultData == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else if (resultData.getCode() == Constant.Success) {
                            showToast(resultData.getMsg());
                        }
                        // As in set_open, the post and the permissions are refreshed regardless of
                        // the outcome, and network errors are only logged.
                        getPostInfo();

                        check_power();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "set_close", volleyError.toString());
                    }
                }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("user_id", "" + CINAPP.getInstance().getUId());
                paramsMap.put("tid", "" + post_id);
                paramsMap.put("is_collect", "" + "1");

                if (rb_tell.isChecked()) {
                    paramsMap.put("ifnotice", "1");
                } else {
                    paramsMap.put("ifnotice", "0");
                }

                switch (dates_spinner.getSelectedItemPosition()) {
                    case 0:
                        paramsMap.put("expiration", "" + MyTool.getDateAfter(new Date(), 1));
                        break;
                    case 1:
                        paramsMap.put("expiration", "" + MyTool.getDateAfter(new Date(), 7));
                        break;
                    case 2:
                        paramsMap.put("expiration", "" + MyTool.getDateAfter(new Date(), 30));
                        break;
                    case 3:
                        paramsMap.put("expiration", "" + MyTool.getDateAfter(new Date(), 90));
                        break;
                    default:
                        paramsMap.put("expiration", "" + "");
                        break;
                }

                paramsMap.put("reason", et_close_liyou.getText().toString());

                paramsMap.put("accessToken", CINAPP.getInstance().getAccessToken());
                paramsMap.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "set_close tid = " + post_id);
                return CINAPP.getInstance().getMethodPostMap(paramsMap);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * is_collect 1 means the user is adding a collection. The server field is sent as 2 for that
     * case and 1 for removal. Codes Success and 201 are both taken as done.
     */
    private void addArticleCollections(final int is_collect) {
        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "https://app.forum.example/index.php/api/topic_post/doCollect, addArticleCollections", "is_collect = " + is_collect + ", is_saved = " + extBean.getIs_saved());

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://app.forum.example/index.php/api/topic_post/doCollect",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "addArticleCollections", s);
                        ReturnData resultData = MyTool.GsonToBean(s, ReturnData.class);

                        if (resultData == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else if (resultData.getCode() == Constant.Success || resultData.getCode() == 201) {
                            showToast(resultData.getMsg());
                            // The local saved flag changes only after the server accepts the
                            // request, so a failed call leaves it unchanged.
                            if (is_collect == 1) {
                                extBean.setIs_saved(1);
                            } else {
                                extBean.setIs_saved(0);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "addArticleCollections", volleyError.toString());
                    }
                }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("user_id", "" + CINAPP.getInstance().getUId());
                paramsMap.put("tid", "" + post_id);
                paramsMap.put("is_collect", "" + is_collect);

                if (is_collect == 1) {//收藏
                    paramsMap.put("is_collect", "2");
                } else {
                    paramsMap.put("is_collect", "1");
                }
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "user_id = " + CINAPP.getInstance().getUId() + ", " + "article_id = " + post_id + ", " + "is_collect = " + is_collect);

                return CINAPP.getInstance().getMethodPostMap(CINAPP.getInstance().getMethodPostMap(paramsMap));
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Loads one page of comments for post_id. What it does with the page depends on refreshType,
     * page, sort and ifhostonly.
     */
    private void getPostCommentList() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        String comentListUrl;

        // Type 3 always asks the server for page 1, but the page field itself is left unchanged.
        if (refreshType == 3) {

            comentListUrl = "https://app.forum.example/index.php/api/post_comment/getCommentList" + "?accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&my_user_id=" + CINAPP.getInstance().getUId() + "&tid=" + post_id + "&sort="+sort+"&page=1";

        } else {

            comentListUrl = "https://app.forum.example/index.php/api/post_comment/getCommentList" + "?accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&my_user_id=" + CINAPP.getInstance().getUId() + "&tid=" + post_id + "&sort="+sort+"&page=" + page;

        }
        // Host-only mode adds the author id from content, so it filters correctly only once the
        // post content has been loaded.
        if(ifhostonly>0){
            comentListUrl+="&user_id="+content.getAuthorid();
        }

        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "getPostCommentList", "tid=" + post_id + "&sort=" + sort + "&page=" + page + " , refreshType =" + refreshType);

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(comentListUrl),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "getPostCommentList", s);
                        GetPostCommentList resultData = MyTool.GsonToBean(s, GetPostCommentList.class);

                        if (resultData == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else if (resultData.getCode() == Constant.Success) {
                            CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "getPostCommentList    refreshType = " + refreshType);

                            // Type 2 is load-more and appends to the adapter; every other type
                            // replaces mData and hands the adapter the whole list again.
                            if (refreshType == 2) {
                                mPostCommentAdapter.addData(resultData.getData());
                                mPostCommentAdapter.loadMoreComplete();
                            } else {
                                mData.clear();
                                mData.addAll(resultData.getData());
                                mPostCommentAdapter.setNewData(mData);
                            }

                            CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "getPostCommentList", resultData.getData().size() + " , resultData.getData().size() < CINAPP.page_size =" + (resultData.getData().size() < CINAPP.page_size));
                            // A short page means there is nothing more to load. For example, with
                            // page_size 10 and 7 items returned, load-more stops.
                            if (resultData.getData().size() < CINAPP.page_size) {
                                mPostCommentAdapter.loadMoreEnd(false);
                                //数据全部加载完毕
                            }
                            mRefreshLayout.refreshComplete();
                        } else {
                            // On a non-success code, the list is cleared only for the first page,
                            // so earlier pages stay visible when a later page fails.
                            if (page == 1) {
                                mData.clear();
                            }
                            if (threadList != null) {
                                threadList.size();
                            }


                            mPostCommentAdapter.notifyDataSetChanged();
                            mPostCommentAdapter.loadMoreEnd(false);

                        }

                        int commentNum = mPostCommentAdapter.getData().size();

                        if ("1".equals(sort)) {
                            tv_sort.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.post_info_desc), null, null, null);
                            tv_sort.setText("倒序");
                        } else {
                            tv_sort.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.post_info_asc), null, null, null);
                            tv_sort.setText("正序");
                        }

                        mRefreshLayout.refreshComplete();
                        AndroidTool.dismissLoadDialog();

                        // An empty list shows the no-comment view, and load-more is ended so it
                        // cannot fire again on an empty list.
                        if (mPostCommentAdapter.getData().size() == 0) {
                            ll_nodata.setVisibility(View.VISIBLE);
                            tv_nocommentdata.setText(R.string.comment_nodata);
                            mPostCommentAdapter.loadMoreEnd(true);
                        } else {
                            ll_nodata.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "getPostCommentList", volleyError.toString());

                        mRefreshLayout.refreshComplete();
                        AndroidTool.dismissLoadDialog();

                        if (mPostCommentAdapter.getData().size() == 0) {
                            ll_nodata.setVisibility(View.VISIBLE);
                            tv_nocommentdata.setText(R.string.comment_nodata);
                        } else {
                            ll_nodata.setVisibility(View.GONE);
                        }
                    }
                });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * This toggles following the post author based on the cached is_focus flag. Following is sent
     * as is_collect 2 and unfollowing as 1.
     */
    private void addArticleFocus(final View v) {
        int is_focus;
        if (extBean.getIs_focus() == 1) {
            is_focus = 0;
        } else {
            is_focus = 1;
        }
        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "addArticleFocus", "is_focus = " + is_focus + ", url = https://app.forum.example/index.php/api/User/doFollow");
        final int finalIs_focus = is_focus;
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://app.forum.example/index.php/api/User/doFollow",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "addArticleFocus", s);
                        ReturnData resultData = MyTool.GsonToBean(s, ReturnData.class);

                        if (resultData == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else if (resultData.getCode() == Constant.Success || resultData.getCode() == 201) {
                            if (finalIs_focus == 1) {
                                main_tv_focus.setText("已关注");
                                tv_focus.setText("已关注");
                                extBean.setIs_focus(1);
                            } else {
                                main_tv_focus.setText("关注");
                                tv_focus.setText("关注");
                                extBean.setIs_focus(0);
                            }
                        } else {
                            // resultData is non-null here, and the toast is guarded so that a
                            // failure to show the message cannot escape the response callback.
                            try {
                                showToast(resultData.getMsg());
                            } catch (Exception ex) {

                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "addArticleFocus", volleyError.toString());
                    }
                }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("user_id", "" + CINAPP.getInstance().getUId());
                paramsMap.put("to_uid", zuozheId);
                if (finalIs_focus == 0) {
                    paramsMap.put("is_collect", "1");
                } else {
                    paramsMap.put("is_collect", "2");
                }

                return CINAPP.getInstance().getMethodPostMap(paramsMap);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * -1 is passed as the target when rating the post itself.
     */
    private void pingfen() {
        showPingfenDialog(-1);

    }

    private void dashang(View view) {

        showDashangDialog();

    }

    private void pingfenList() {

        showPingfenListDialogDialog(content.getPid());

    }

    private void dashangList(View view) {

        showDashangListDialogDialog();

    }

    /**
     * The target fields are set first, and then the rating dialog is opened.
     */
    private void showPingfenDialog(int to_id) {
        //发帖评分
        pingfen_pid = -1;
        pingfen_to_uid = to_id;
        showPingfenDialog();

    }

}
