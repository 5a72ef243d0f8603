package com.example.oceanpowerchemical.activity;

import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.example.oceanpowerchemical.json.AdvData;
import com.example.oceanpowerchemical.json.GetPostCommentList;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.json.RemainCreditData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.ThreadListData;
import com.example.oceanpowerchemical.json.TranstypeData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Screen for a single post and its paged comment list. It handles clicks and swipe-to-refresh, and
 * holds the dialogs for rating, closing and opening the post.
 */
public class PostInfoActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /*
     * 主键 Id
     * */
    public int post_id;

    /**
     * Current comment page, starting at 1; load-more requests send this value unless refreshType
     * is 3.
     */
    public int page = 1;
    /**
     * 2 appends the next page, 3 reloads from page 1, and other values replace the list with the
     * requested page.
     */
    public int refreshType;

    public InputMethodManager imm;

    public List<GetPostCommentList.DataBean> mData = new ArrayList<>();
    public PostCommentAdapter mPostCommentAdapter;

    public TextView tv_sort;
    @BindView(R.id.main_tv_focus)
    public TextView main_tv_focus;

    public String sort;//排序

    //获取数据后，此处用于存放数据
    public GetPostContent.DataBean content = new GetPostContent.DataBean();

    public TextView tv_nocommentdata;
    public LinearLayout ll_nodata;
    public LinearLayout ll_footer_top, ll_footer_adv;
    //=================================================================================== 打赏
    public String dashang = "";
    //=================================================================================== 评分
    public String zuozheId;
    public Dialog pinfenDialog;
    public EditText et_pingfen, et_liyou;
    public TextView tv_focus, pingfen_tv_ok;
    public TextView ping_hint;
    public GetPostContent.DataBean extBean = new GetPostContent.DataBean();
    public String word[] = {"说得真好", "不错，赞一个", "给力", "有才", "不错，支持下"};
    /**
     * -1 means no target is set; showPingfenDialog() falls back to the post author's uid when
     * pingfen_to_uid is negative.
     */
    public int pingfen_pid = -1;
    public int pingfen_to_uid = -1;
    public RemainCreditData.DataBean mRemainCreditData;
    public AdvData.DataBean mAdvDataBean;

    //===================================================================================

    public List<ThreadListData.ThreadListBean> threadList = new ArrayList<>();

    /**
     * Any value above 0 adds the post author's id to the comment query as user_id.
     */
    public int ifhostonly = 0; //是否只看楼主

    public List<TranstypeData.DataBean> list = new ArrayList<>();

    @BindView(R.id.tv_web_collect)
    public TextView tv_web_collect;

    public Spinner dates_spinner;
    public EditText et_close_liyou;
    public CheckBox rb_tell;

    /**
     * Sends is_collect "2" to set_close_open; set_close sends "1" to the same URL.
     */
    private void set_open() {

        StringRequest postRequest = new StringRequest(
                Request.Method.POST, "https://api.forum.example/index.php/api/topic_post/set_close_open",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ",
                                "set_open", response);

                        ReturnData data = MyTool.GsonToBean(response, ReturnData.class);
                        if (data == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else if (data.getCode() == Constant.Success) {
                            showToast(data.getMsg());
                        }
                        // The post and the permissions are reloaded after any parsed reply,
                        // success or not, and even when parsing gives null; a network error skips
                        // this.
                        getPostInfo();
                        check_power();


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ","set_open", error.toString());
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                params.put("tid", post_id + "");
                params.put("is_collect", "2");
                // The notice checkbox is sent as ifnotice 1 or 0.
                if (rb_tell.isChecked()) {
                    params.put("ifnotice", 1 + "");
                } else {
                    params.put("ifnotice", 0 + "");
                }
                switch (dates_spinner.getSelectedItemPosition()) {
                    case 0:
                        params.put("expiration", MyTool.getDateAfter(new Date(), 1));
                        break;
                    case 1:
                        params.put("expiration", MyTool.getDateAfter(new Date(), 7));
                        break;
                    case 2:
                        params.put("expiration", MyTool.getDateAfter(new Date(), 30));
                        break;
                    case 3:
                        params.put("expiration", MyTool.getDateAfter(new Date(), 90));
                        break;
                    default:
                        params.put("expiration", "");
                        break;
                }

                params.put("expiration", "");

                params.put("reason", et_close_liyou.getText().toString());

                params.put("accessToken", CINAPP.getInstance().getAccessToken());
                params.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                // credentials are left out of the log
                Map<String, String> logParams = new HashMap<>(CINAPP.getInstance().getMethodPostMap(params));
                logParams.remove("accessToken");
                logParams.remove("accessSecret");
                CINAPP.getInstance().logE("-- PostInfoActivity -- ",
                        "set_open = " + MyTool.MapToString(logParams));
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };

        // The shared queue is taken from the application on first use and then reused by every
        // request on this screen.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(postRequest);
    }

    private void set_close() {

        StringRequest postRequest = new StringRequest(
                Request.Method.POST, "https://api.forum.example/index.php/api/topic_post/set_close_open",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ",
                                "set_close", response);

                        ReturnData data = MyTool.GsonToBean(response, ReturnData.class);
                        if (data == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else if (data.getCode() == Constant.Success) {
                            showToast(data.getMsg());
                        }
                        // The post and the permissions are reloaded after any parsed reply,
                        // success or not, and even when parsing gives null; a network error skips
                        // this.
                        getPostInfo();
                        check_power();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ","set_close", error.toString());
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                params.put("tid", post_id + "");
                params.put("is_collect", "1");
                if (rb_tell.isChecked()) {
                    params.put("ifnotice", 1 + "");
                } else {
                    params.put("ifnotice", 0 + "");
                }

                // Spinner positions 0 to 3 set the expiry to 1, 7, 30 or 90 days from now; any
                // other position sends an empty expiration.
                switch (dates_spinner.getSelectedItemPosition()) {
                    case 0:
                        params.put("expiration", MyTool.getDateAfter(new Date(), 1));
                        break;
                    case 1:
                        params.put("expiration", MyTool.getDateAfter(new Date(), 7));
                        break;
                    case 2:
                        params.put("expiration", MyTool.getDateAfter(new Date(), 30));
                        break;
                    case 3:
                        params.put("expiration", MyTool.getDateAfter(new Date(), 90));
                        break;
                    default:
                        params.put("expiration", "");
                        break;
                }

                params.put("reason", et_close_liyou.getText().toString());


                params.put("accessToken", CINAPP.getInstance().getAccessToken());
                params.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                // credentials are left out of the log
                Map<String, String> logParams = new HashMap<>(CINAPP.getInstance().getMethodPostMap(params));
                logParams.remove("accessToken");
                logParams.remove("accessSecret");
                CINAPP.getInstance().logE("-- PostInfoActivity -- ",
                        "set_close = " + MyTool.MapToString(logParams));
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(postRequest);
    }

    public RequestQueue requestQueue;

    /**
     * 收藏，取消收藏
     */
    private void addArticleCollections(final int is_collect) {

        CINAPP.getInstance().logE("-- PostInfoActivity -- ",
                "https://api.forum.example/index.php/api/topic_post/doCollect, addArticleCollections",
                "is_collect = " + is_collect + ", is_saved = " + this.extBean.getIs_saved());

        StringRequest postRequest = new StringRequest(
                Request.Method.POST, "https://api.forum.example/index.php/api/topic_post/doCollect",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ",
                                "addArticleCollections", response);
                        ReturnData data = MyTool.GsonToBean(response, ReturnData.class);
                        if (data == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else if (data.getCode() == Constant.Success || data.getCode() == 201) {
                            showToast(data.getMsg());
                            if (is_collect == 1) {
                                extBean.setIs_saved(1);
                                tv_web_collect.setCompoundDrawablesWithIntrinsicBounds(getResources()
                                        .getDrawable(R.mipmap.web_star_on), null, null, null);
                            } else {
                                extBean.setIs_saved(0);
                                tv_web_collect.setCompoundDrawablesWithIntrinsicBounds(getResources()
                                        .getDrawable(R.mipmap.web_star), null, null, null);
                            }
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ","addArticleCollections", error.toString());
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                params.put("tid", post_id + "");
                params.put("is_collect", is_collect + "");
                // The local flag is turned into the server's code here, overwriting the line
                // above: 1 (save) is sent as "2", and anything else is sent as "1" (unsave).
                if (is_collect == 1) {
                    params.put("is_collect", 2 + "");//2收藏
                } else {
                    params.put("is_collect", 1 + "");//1 ：取消收藏
                }
                CINAPP.getInstance().logE("-- PostInfoActivity -- ","user_id = " + CINAPP.getInstance().getUId() + ", article_id = " + post_id + ", is_collect = " + is_collect);
                return CINAPP.getInstance().getMethodPostMap(CINAPP.getInstance().getMethodPostMap(params));
            }
        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(postRequest);
    }

    /**
     * Loads one page of comments for post_id in the current sort order. The credentials travel in
     * the query string, so the log line masks them.
     */
    private void getPostCommentList() {
        String url = "";
        requestQueue = CINAPP.getInstance().getRequestQueue();
        // refreshType 3 always asks for page 1, whatever the value of page.
        if (refreshType == 3) {
            url = "https://api.forum.example/index.php/api/post_comment/getCommentList"
                    + "?accessToken=" + CINAPP.getInstance().getAccessToken()
                    + "&accessSecret=" + CINAPP.getInstance().getAcessSecret()
                    + "&my_user_id=" + CINAPP.getInstance().getUId()
                    + "&tid=" + post_id
                    + "&sort=" + sort
                    + "&page=" + 1
            ;
        } else {
            url = "https://api.forum.example/index.php/api/post_comment/getCommentList"
                    + "?accessToken=" + CINAPP.getInstance().getAccessToken()
                    + "&accessSecret=" + CINAPP.getInstance().getAcessSecret()
                    + "&my_user_id=" + CINAPP.getInstance().getUId()
                    + "&tid=" + post_id
                    + "&sort=" + sort
                    + "&page=" + page
            ;
        }

        // This filter is added after the page is chosen, so it narrows both full reloads and
        // load-more requests to the author's comments.
        if (ifhostonly > 0) {
            url += "&user_id=" + content.getAuthorid();
        }
        // credentials are masked in the log
        CINAPP.getInstance().logE("-- PostInfoActivity -- ",
                "getPostCommentList", CINAPP.getInstance().getMethodGETUrl(url)
                        .replaceAll("(accessToken|accessSecret)=[^&]*", "$1=***") + " , refreshType =" + refreshType);

        StringRequest commentRequest = new StringRequest(
                Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ",
                                "getPostCommentList", response);

                        GetPostCommentList resultData =
                                null;
                        resultData = MyTool.GsonToBean(response, GetPostCommentList.class);


                        if (resultData == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else if (resultData.getCode() == Constant.Success) {
                            CINAPP.getInstance().logE("-- PostInfoActivity -- ",
                                    "getPostCommentList" + "    refreshType = " + refreshType);
                            // refreshType 2 appends the page to the adapter; any other value
                            // replaces the contents of mData and hands it to the adapter again.
                            if (refreshType == 2) {
                                mPostCommentAdapter.addData(resultData.getData());
                                mPostCommentAdapter.loadMoreComplete();

                            } else {
                                mData.clear();
                                mData.addAll(resultData.getData());
                                mPostCommentAdapter.setNewData(mData);
                            }

                            CINAPP.getInstance().logE("-- PostInfoActivity -- ",
                                    "getPostCommentList",
                                    resultData.getData().size()
                                            + " , resultData.getData().size() < CINAPP.page_size ="
                                            + (resultData.getData().size() < CINAPP.page_size));
                            // A short page is taken as the last one; for example, if page_size
                            // were 10, a reply of 7 comments ends paging. The footer sections
                            // appear only when related threads or ad data exist.
                            if (resultData.getData().size() < CINAPP.page_size) {

                                mPostCommentAdapter.loadMoreEnd(false);
                                if (threadList != null && threadList.size() > 0) {
                                    ll_footer_top.setVisibility(View.VISIBLE);
                                }
                                if (mAdvDataBean != null) {
                                    ll_footer_adv.setVisibility(View.VISIBLE);
                                }
                            }


                            refreshComplete();


                        } else {

                            // On a non-success code, a first-page load empties the list so the old
                            // comments are not shown; on later pages the loaded comments are kept.
                            if (page == 1) mData.clear();


                            if (threadList != null && threadList.size() > 0) {
                                ll_footer_top.setVisibility(View.VISIBLE);
                            }
                            if (mAdvDataBean != null) {
                                ll_footer_adv.setVisibility(View.VISIBLE);
                            }
                            mPostCommentAdapter.notifyDataSetChanged();

                            mPostCommentAdapter.loadMoreEnd(false);
                        }

                        mPostCommentAdapter.getData().size();

                        // The sort label is set on every reply, even when parsing fails. "1" shows
                        // 倒序; any other value, including null, shows 正序.
                        if ("1".equals(sort)) {

                            tv_sort.setCompoundDrawablesWithIntrinsicBounds(getResources()
                                    .getDrawable(R.mipmap.post_info_desc), null, null, null);
                            tv_sort.setText("倒序");

                        } else {

                            tv_sort.setCompoundDrawablesWithIntrinsicBounds(getResources()
                                    .getDrawable(R.mipmap.post_info_asc), null, null, null);
                            tv_sort.setText("正序");

                        }

                        refreshComplete();

                        AndroidTool.dismissLoadDialog();
                        // When the adapter ends up empty after any reply, the no-data view is
                        // shown and load-more is closed for good.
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
                    public void onErrorResponse(VolleyError error) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "getPostCommentList", error.toString());

                        refreshComplete();
                        AndroidTool.dismissLoadDialog();
                        // On a network error the no-data view is shown only if nothing was loaded
                        // yet; comments already shown stay.
                        if (mPostCommentAdapter.getData().size() == 0) {
                            ll_nodata.setVisibility(View.VISIBLE);
                            tv_nocommentdata.setText(R.string.comment_nodata);
                        } else {
                            ll_nodata.setVisibility(View.GONE);
                        }
                    }
                }
        );



        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(commentRequest);
    }

    /**
     * 关注，取消关注
     */
    private void addArticleFocus(final View view) {
        // Holds the target state, the opposite of the current one: 1 means a follow request and 0
        // an unfollow.
        final int is_focus = extBean.getIs_focus() == 1 ? 0 : 1;

        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "addArticleFocus",
                "is_focus = " + is_focus
                        + ", url = " + "https://api.forum.example/index.php/api/User/doFollow");

        StringRequest postRequest = new StringRequest(
                Request.Method.POST, "https://api.forum.example/index.php/api/User/doFollow",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ",
                                "addArticleFocus", response);

                        ReturnData data = MyTool.GsonToBean(response, ReturnData.class);
                        if (data == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else if (data.getCode() == Constant.Success || data.getCode() == 201) {
                            if (is_focus == 1) {
                                main_tv_focus.setText("已关注");
                                tv_focus.setText("已关注");
                                extBean.setIs_focus(1);
                            } else {
                                main_tv_focus.setText("关注");
                                tv_focus.setText("关注");
                                extBean.setIs_focus(0);
                            }
                        } else {
                            // Any exception from showing the message is swallowed, so the reply
                            // handler never throws from here.
                            try {
                                showToast(data.getMsg());
                            } catch (Exception e) {

                            }
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ","addArticleFocus", error.toString());
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                params.put("to_uid", zuozheId);
                // A target of 0 is sent as is_collect "1" and a target of 1 as "2", the same
                // encoding that doCollect uses.
                if (is_focus == 0) {
                    params.put("is_collect", 1 + "");
                } else {
                    params.put("is_collect", 2 + "");
                }

                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(postRequest);
    }

    private void pingfen() {
        showPingfenDialog(-1);
    }
    /**
     * The view argument is not used; only the dialog is shown.
     */
    private void dashang(View view) {
        showDashangDialog();
    }
    private void pingfenList() {
        // Opens the rating list for the pid of the loaded post content.
        showPingfenListDialogDialog(content.getPid());
    }
    private void dashangList(View view) {
        showDashangListDialogDialog();
    }
    //=================================================================================== 点评的dialog
    private void showPingfenDialog(int to_uid) {
        // Each call starts with no pid, so pingfen(-1) ends up rating the post author (see the
        // fallback below).
        pingfen_pid = -1;
        pingfen_to_uid = to_uid;
        showPingfenDialog();
    }
    /**
     * The dialog is built once and reused; the hint and both inputs are refreshed on every show.
     */
    private void showPingfenDialog() {
        // A negative target means none was given, so the rating goes to the uid of the loaded
        // post.
        if (pingfen_to_uid < 0) {
            pingfen_to_uid = content.getUid();
        }


        if (pinfenDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_pingfen, null);

            ping_hint = (TextView) view.findViewById(R.id.ping_hint);
            et_pingfen = (EditText) view.findViewById(R.id.et_pingfen);
            et_liyou = (EditText) view.findViewById(R.id.et_liyou);
            TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            pingfen_tv_ok = (TextView) view.findViewById(R.id.tv_ok);
            TextView tv_suiji = (TextView) view.findViewById(R.id.tv_suiji);

            tv_suiji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fills the reason with one of the preset phrases in word, chosen at random.
                    Random random = new Random();
                    et_liyou.setText(word[random.nextInt(word.length)]);
                }
            });

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The keyboard is hidden before dismissing so it does not stay open over the
                    // activity.
                    imm.hideSoftInputFromWindow(et_liyou.getWindowToken(), 0); //强制隐藏键盘
                    pinfenDialog.dismiss();
                }
            });

            pingfen_tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pingfen(pingfen_pid, pingfen_to_uid);
                }
            });

            pinfenDialog = new Dialog(PostInfoActivity.this, R.style.DialogTheme);
            pinfenDialog.setContentView(view);
            pinfenDialog.setCanceledOnTouchOutside(true);
        }

        // Before the credit data arrives, an empty bean is used so the hint can still be
        // formatted; its four numbers are the bean's defaults.
        if (mRemainCreditData == null) {
            mRemainCreditData = new RemainCreditData.DataBean();
        }
        ping_hint.setText(getString(R.string.ping_hint,
                mRemainCreditData.getHighest() + "",
                mRemainCreditData.getLowest() + "",
                mRemainCreditData.getUsed() + "",
                mRemainCreditData.getUserful() + ""));

        // The inputs are cleared because the same dialog instance is shown again.
        et_pingfen.setText("");
        et_liyou.setText("");

        // Skips show() when the dialog is already visible.
        if (!pinfenDialog.isShowing()) {
            pinfenDialog.show();
        }
    }

}
