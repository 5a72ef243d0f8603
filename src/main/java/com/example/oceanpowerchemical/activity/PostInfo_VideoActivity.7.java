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
import com.leelay.freshlayout.verticalre.VRefreshLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Post detail screen for video posts. It loads the comment list page by page and handles closing
 * the thread, collecting, following and rating. Every request goes through one Volley queue held
 * in requestQueue, which is taken from CINAPP when the field is still null.
 */
public class PostInfo_VideoActivity extends SlidingAllActivity
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    public AdvData.DataBean mAdvDataBean;
    public int post_id;
    public GetPostContent.DataBean content = new GetPostContent.DataBean();//帖子信息内容

    public int refreshType;
    public RequestQueue requestQueue;


    public LinearLayout ll_nodata;//没有数据的UI
    public TextView tv_nocommentdata;

    public String sort;
    public int page = 1;
    public List<GetPostCommentList.DataBean> mData = new ArrayList<>();//评论Bean列表
    public PostCommentAdapter mPostCommentAdapter;

    public TextView tv_sort;//正序/倒序切换

    public InputMethodManager imm;
    public Dialog pinfenDialog;

    public TextView ping_hint;
    public EditText et_pingfen;//评分多少
    public EditText et_liyou;//评分理由
    public TextView pingfen_tv_ok;
    public RemainCreditData.DataBean mRemainCreditData;
    public String dashang="";
    public String[] word = {"说得真好", "不错，赞一个", "给力", "有才", "不错，支持下"};

    public int pingfen_pid = -1;
    public int pingfen_to_uid = -1;

    public List<ThreadListData.ThreadListBean> threadList = new ArrayList<>();

    public int ifhostonly = 0;//只看楼主设置，默认=0，0显示所有人的帖子

    public LinearLayout ll_footer_top;
    public LinearLayout ll_footer_adv;
    public List<TranstypeData.DataBean> list = new ArrayList<>();

    @BindView(R.id.tv_web_collect)
    public TextView tv_web_collect;// 收藏按钮

    public GetPostContent.DataBean extBean = new GetPostContent.DataBean();
    public TextView tv_focus;
    @BindView(R.id.main_tv_focus)
    public TextView main_tv_focus;
    public EditText et_close_liyou;
    public CheckBox rb_tell;
    public Spinner dates_spinner;

    private void set_close() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.forum.example/index.php/api/topic_post/set_close_open",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ","set_close", response);
                        ReturnData resultData = MyTool.GsonToBean(response, ReturnData.class);
                        if (resultData == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else if (resultData.getCode() == Constant.Success) {
                            showToast(resultData.getMsg());
                        } else {
                            try {
                                showToast(resultData.getMsg());
                            } catch (Exception e) {
                            }
                        }
                        // These two reloads run after every parsed or unparsable response,
                        // whatever its code. Only the network error listener skips them, so the
                        // post and the permission state are refreshed from the server after each
                        // close request that gets an answer.
                        getPostInfo();
                        check_power();

                     }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ","set_close", error.toString());
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", ""+ CINAPP.getInstance().getUId());
                map.put("tid", "" + post_id);
                map.put("is_collect", "1");
                if(rb_tell.isChecked()){
                    map.put("ifnotice", "1");
                }else{
                    map.put("ifnotice", "0");
                }
                // Spinner positions 0 to 3 give an expiration 1, 7, 30 or 90 days from now. Any
                // other position, including -1 when nothing is selected, sends an empty
                // expiration.
                switch (dates_spinner.getSelectedItemPosition()){
                    case 0:
                        map.put("expiration", MyTool.getDateAfter(new Date(), 1));
                        break;
                    case 1:
                        map.put("expiration", MyTool.getDateAfter(new Date(), 7));
                        break;
                    case 2:
                        map.put("expiration", MyTool.getDateAfter(new Date(), 30));
                        break;
                    case 3:
                        map.put("expiration", MyTool.getDateAfter(new Date(), 90));
                        break;
                    default:
                        map.put("expiration", "");
                        break;
                }
                map.put("reason", et_close_liyou.getText().toString());

                map.put("accessToken", CINAPP.getInstance().getAccessToken() );
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret() );
                // 日志中不输出凭据
                Map<String, String> logMap = new HashMap<>(CINAPP.getInstance().getMethodPostMap(map));
                logMap.remove("accessToken");
                logMap.remove("accessSecret");
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "set_close = "+MyTool.MapToString(logMap));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        // If the field is still null, fall back to the application queue and store it. The local
        // copy makes sure the request goes to the instance that was just assigned.
        RequestQueue requestQueue = this.requestQueue;
        if (requestQueue == null) {
            this.requestQueue = CINAPP.getInstance().getRequestQueue();
            requestQueue = this.requestQueue;
        }
        requestQueue.add(stringRequest);
    }

    private void addArticleCollections(final int is_collect) {
        CINAPP.getInstance().logE("-- PostInfoActivity -- ","https://api.forum.example/index.php/api/topic_post/doCollect, addArticleCollections", "is_collect = " + is_collect + ", is_saved = " + extBean.getIs_saved());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.forum.example/index.php/api/topic_post/doCollect",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ","addArticleCollections", response);
                        ReturnData resultData = MyTool.GsonToBean(response, ReturnData.class);
                        if (resultData == null) {
                            showToast(getResources().getString(R.string.error_message));
                            return;
                        }
                        // Code 201 is accepted the same as Constant.Success. Only then are
                        // is_saved and the star icon updated, and the argument decides which state
                        // they take. Any other code shows the server message and changes no local
                        // state.
                        if (resultData.getCode() == Constant.Success
                                || resultData.getCode() == 201) {
                            if (is_collect == 1) {
                                extBean.setIs_saved(1);
                                tv_web_collect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.web_star_on),null,null,null);
                            } else {
                                extBean.setIs_saved(0);
                                tv_web_collect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.web_star),null,null,null);
                            }
                        } else {
                            try {
                                showToast(resultData.getMsg());
                            } catch (Exception e) {

                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ","addArticleCollections", error.toString());
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", ""+ CINAPP.getInstance().getUId());
                map.put("tid", "" + post_id);
                map.put("is_collect", "" + is_collect);
                // This always replaces the value put just above: an argument of 1 sends "2", and
                // any other argument sends "1".
                if (is_collect == 1) {
                    //是否收藏状态1收藏，2取消收藏
                    map.put("is_collect", "2");
                } else {
                    map.put("is_collect", "1");
                }
                CINAPP.getInstance().logE("-- PostInfoActivity -- ","user_id = " + CINAPP.getInstance().getUId() + ", article_id = " + post_id + ", is_collect = " + is_collect);
                return CINAPP.getInstance().getMethodPostMap(CINAPP.getInstance().getMethodPostMap(map));
            }
        };

        RequestQueue requestQueue = this.requestQueue;
        if (requestQueue == null) {
            this.requestQueue = CINAPP.getInstance().getRequestQueue();
            requestQueue = this.requestQueue;
        }
        requestQueue.add(stringRequest);
    }

    /**
     * desc   : get评论列表
     */
    private void getPostCommentList() {
        // GET帖子评论
        requestQueue = CINAPP.getInstance().getRequestQueue();
        // With refreshType 3 the request always asks for page 1, whatever the page field holds.
        // Any other refreshType uses the current page.
        String url ="";
        if(refreshType==3){
            url = "https://api.forum.example/index.php/api/post_comment/getCommentList" + "?accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&my_user_id=" + CINAPP.getInstance().getUId() + "&tid=" + post_id + "&sort=" + sort + "&page=1";
        }else{
            url = "https://api.forum.example/index.php/api/post_comment/getCommentList" + "?accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&my_user_id=" + CINAPP.getInstance().getUId() + "&tid=" + post_id + "&sort=" + sort + "&page=" + page;
        }
        // Any value above 0 limits the list to comments by the post author. It does this by adding
        // the author's id as user_id.
        if(ifhostonly>0){
            url += "&user_id="+content.getAuthorid();
        }
        // 日志中隐藏凭据
        CINAPP.getInstance().logE("-- PostInfoActivity -- ","getPostCommentList", CINAPP.getInstance().getMethodGETUrl(url).replaceAll("(accessToken|accessSecret)=[^&]*", "$1=***")+" , refreshType ="+ refreshType);
        StringRequest stringRequest_getArticleDetail = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ","getPostCommentList", response);
                        GetPostCommentList resultData = MyTool.GsonToBean(response, GetPostCommentList.class);
                        if (resultData == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else if (resultData.getCode() == Constant.Success) {
                            CINAPP.getInstance().logE("-- PostInfoActivity -- ","getPostCommentList    refreshType = " + refreshType);
                            // refreshType 2 is a load-more and appends to the adapter. Every other
                            // type empties mData, refills it from the response and hands that same
                            // list back to the adapter.
                            if (refreshType == 2) {
                                mPostCommentAdapter.addData(resultData.getData());
                                mPostCommentAdapter.loadMoreComplete();
                            } else {
                                mData.clear();
                                mData.addAll(resultData.getData());
                                mPostCommentAdapter.setNewData(mData);
                            }
                            CINAPP.getInstance().logE("-- PostInfoActivity -- ","getPostCommentList" ,resultData.getData().size() + " , resultData.getData().size() < CINAPP.page_size =" + (resultData.getData().size() < CINAPP.page_size));
                            // A page with fewer items than CINAPP.page_size is taken as the last
                            // one. Load-more is ended, and the footers appear if there is
                            // related-thread or ad data. If page_size were 10, a response with 7
                            // items would end paging.
                            if (resultData.getData().size() < CINAPP.page_size) {
                                mPostCommentAdapter.loadMoreEnd(false);//最后一页
                                // 结束加载
                                if(threadList!=null && threadList.size()>0){
                                    ll_footer_top.setVisibility(View.VISIBLE);
                                }
                                if (mAdvDataBean != null) {
                                    ll_footer_adv.setVisibility(View.VISIBLE);
                                }
                            }
                             // 停止刷新动画
                            mRefreshLayout.refreshComplete();
                        } else {
                            // On a server error code, only a first-page request clears the list.
                            // On later pages the comments already loaded are kept and load-more is
                            // ended.
                            if (page == 1) {
                                mData.clear();
                            }
                            if(threadList!=null && threadList.size()>0){
                                ll_footer_top.setVisibility(View.VISIBLE);
                            }
                            if (mAdvDataBean != null) {
                                ll_footer_adv.setVisibility(View.VISIBLE);
                            }
                            mPostCommentAdapter.notifyDataSetChanged();// 刷新数据
                            mPostCommentAdapter.loadMoreEnd(false);
                        }

                        mPostCommentAdapter.getData().size();
                        // Only the exact string "1" shows the descending label and icon. Any other
                        // sort value, including null, shows ascending.
                        if ("1".equals(sort)) {
                            tv_sort.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.post_info_desc),null,null,null);
                            tv_sort.setText("倒序");
                        } else {
                            tv_sort.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.post_info_asc),null,null,null);
                            tv_sort.setText("正序");

                        }
                        mRefreshLayout.refreshComplete();
                        AndroidTool.dismissLoadDialog();
                        // This check runs after every parsed response. An empty adapter shows the
                        // no-data view and ends load-more with true instead of false.
                        if (mPostCommentAdapter.getData().size() == 0) {
                            ll_nodata.setVisibility(View.VISIBLE);
                            tv_nocommentdata.setText(R.string.comment_nodata);
                            mPostCommentAdapter.loadMoreEnd(true);
                        }else{
                            ll_nodata.setVisibility(View.GONE);
                        }
                    }

                },
                new Response.ErrorListener() {
                    // Network errors leave the comment list as it is. Only the refresh animation,
                    // the loading dialog and the no-data view are updated.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ","getPostCommentList", error.toString());
                        // 停止刷新动画
                        mRefreshLayout.refreshComplete();
                        AndroidTool.dismissLoadDialog();
                        if (mPostCommentAdapter.getData().size() == 0) {
                            ll_nodata.setVisibility(View.VISIBLE);
                            tv_nocommentdata.setText(R.string.comment_nodata);
                        }else{
                            ll_nodata.setVisibility(View.GONE);
                        }
                    }
                });
        RequestQueue requestQueue = this.requestQueue;
        if (requestQueue == null) {
            this.requestQueue = CINAPP.getInstance().getRequestQueue();
            requestQueue = this.requestQueue;
        }
        requestQueue.add(stringRequest_getArticleDetail);
    }

    private void addArticleFocus(View view) {
        // is_focus is the state to reach, the opposite of the current one. Any stored value other
        // than 1 counts as not followed, so the request will try to follow.
        int is_focus = extBean.getIs_focus() == 1 ? 0 : 1;

        CINAPP.getInstance().logE("-- PostInfoActivity -- ","addArticleFocus", "is_focus = " + is_focus + ", url = https://api.forum.example/index.php/api/User/doFollow");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.forum.example/index.php/api/User/doFollow",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ","addArticleFocus", response);
                        ReturnData resultData = MyTool.GsonToBean(response, ReturnData.class);
                        if (resultData == null) {
                            showToast(getResources().getString(R.string.error_message));
                            return;
                        }
                        // As with collecting, code 201 counts as success. Both focus labels and
                        // is_focus change only in that case.
                        if (resultData.getCode() == Constant.Success
                                || resultData.getCode() == 201) {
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
                            try {
                                showToast(resultData.getMsg());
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
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", ""+ CINAPP.getInstance().getUId());
                map.put("to_uid", "" + content.getUid());
                // A target of 0 sends "1" and a target of 1 sends "2".
                if (is_focus == 0) {
                    map.put("is_collect", "1");
                } else {
                    map.put("is_collect", "2");
                }
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        RequestQueue requestQueue = this.requestQueue;
        if (requestQueue == null) {
            this.requestQueue = CINAPP.getInstance().getRequestQueue();
            requestQueue = this.requestQueue;
        }
        requestQueue.add(stringRequest);
    }

    private void pingfen(){
        showPingfenDialog(-1);
    }
    private void dashang(View view){
        showDashangDialog();
    }
    private void pingfenList(){
        showPingfenListDialogDialog(content.getPid());
    }
    private void dashangList(View view){
        showDashangListDialogDialog();

    }

    /**
     * pingfen_pid is reset to -1 on every call. A to_uid of -1 means the post author is rated.
     */
    private void showPingfenDialog(int to_uid) {
        pingfen_pid = -1;
        pingfen_to_uid = to_uid;
        showPingfenDialog();
    }


    /**
     * desc   : 评分dialog
     */
    private void showPingfenDialog() {
        // Any negative target falls back to the post author's uid, read from content at the moment
        // the dialog opens.
        if (pingfen_to_uid < 0) {
            pingfen_to_uid = content.getUid();
        }
        // The dialog and its views are inflated only once and then reused. The OK listener reads
        // pingfen_pid and pingfen_to_uid when it is clicked, so a later open with a new target
        // needs no rebinding.
        if (pinfenDialog == null) {
            View viewDialog = LayoutInflater.from(PostInfo_VideoActivity.this).inflate(R.layout.dialog_pingfen, null);
            ping_hint = viewDialog.findViewById(R.id.ping_hint);
            et_pingfen = viewDialog.findViewById(R.id.et_pingfen);
            et_liyou = viewDialog.findViewById(R.id.et_liyou);
            TextView pingfen_tv_cancel = viewDialog.findViewById(R.id.tv_cancel);
            pingfen_tv_ok = viewDialog.findViewById(R.id.tv_ok);
            TextView tv_suiji = viewDialog.findViewById(R.id.tv_suiji);
            // 随机填入一条评分理由
            tv_suiji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Random r = new Random();
                    // nextInt(word.length) returns 0 to length-1, so it is always a valid index
                    // into word.
                    et_liyou.setText(word[r.nextInt(word.length)]);
                }
            });
            pingfen_tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imm.hideSoftInputFromWindow(et_liyou.getWindowToken(), 0); //强制隐藏键盘
                    pinfenDialog.dismiss();
                }
            });
            pingfen_tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pingfen(pingfen_pid, pingfen_to_uid);
                }
            });
            pinfenDialog = new Dialog(PostInfo_VideoActivity.this, R.style.DialogTheme);
            pinfenDialog.setContentView(viewDialog);
            pinfenDialog.setCanceledOnTouchOutside(true);

        }
        // If the remaining-credit data has not loaded yet, an empty bean is used. The hint then
        // shows that bean's default values.
        if(mRemainCreditData==null){
            mRemainCreditData=new RemainCreditData.DataBean();
        }
        ping_hint.setText(getString(R.string.ping_hint,mRemainCreditData.getHighest()+"",mRemainCreditData.getLowest()+"",mRemainCreditData.getUsed()+"",mRemainCreditData.getUserful()+""));


        // Both fields are cleared on every open, so an earlier score or reason is not carried over
        // to the next target.
        et_pingfen.setText("");
        et_liyou.setText("");

        // Calling this while the dialog is already visible only refreshes the hint and clears the
        // fields. It does not show the dialog a second time.
        if(!pinfenDialog.isShowing()){
            pinfenDialog.show();
        }
    }

}
