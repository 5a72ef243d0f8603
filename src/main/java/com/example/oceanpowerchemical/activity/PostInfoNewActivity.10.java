package com.example.oceanpowerchemical.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.PingfenListAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.GetCheckPower;
import com.example.oceanpowerchemical.json.GetPostCommentList;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.json.GetPostPingfenList;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.TranstypeData;
import com.example.oceanpowerchemical.utils.MyTool;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostInfoNewActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.main_img_sign) public ImageView main_img_sign;

    public Dialog                   commentEditDialog, pinfenDialog, dashangDialog, commentDelDialog;
    public ListView                 pingfen_listview;
    public ImageView                img_sign;
    public TextView                 tv_renzheng1, tv_renzheng2, dashang_tv_ok, pingfen_tv_ok, tv_top_renzheng1;
    public EditText                 et_dashang;
    public EditText                 et_pingfen, et_liyou;
    public PingfenListAdapter       mPingfenListAdapter;
    public InputMethodManager       imm;
    public Intent                   intent;
    public GetPostContent.DataBean  content     = new GetPostContent.DataBean();
    public GetCheckPower.CheckPowerDataBean permissionsData    = new GetCheckPower.CheckPowerDataBean();
    public int     page       = 1;
    public int     post_id;
    public int                      refreshType;
    public String                   zuozheId;
    public RequestQueue             requestQueue;
    public TextView                 tv_nodata;
    public List<GetPostPingfenList.DataDataBean> pingfenListData = new ArrayList<>();
    public String                   dashang   = "";
    public int                      pingfen_pid  = -1;
    public int                      pingfen_to_uid = -1;
    public ConsultingList_Index_DataBean mInitPostData = new ConsultingList_Index_DataBean();
    public List<TranstypeData.DataBean>   list = new ArrayList<>();

    // A negative to_uid loads the rating list of the reply; otherwise a rating is submitted.
    private void pingfen(final int pid, final int to_uid) {
        // The confirm button stays unclickable until the request finishes. Both listeners turn it
        // back on, so repeated taps cannot send duplicate ratings.
        if (null != pingfen_tv_ok) pingfen_tv_ok.setClickable(false);
        String url;
        int method;
        if (to_uid < 0) {
            url    = CINAPP.getInstance().getMethodGETUrl("https://apptop.chemforum.example/index.php/api/topic_post/scoreList?pid=" + pid);
            method = Request.Method.GET;
        } else {
            url    = "https://apptop.chemforum.example/index.php/api/topic_post/score";
            method = Request.Method.POST;
        }
        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "pingfen", " url = " + url);
        StringRequest stringRequest = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "pingfen", response);
                // The button is turned back on before parsing, so an unreadable body cannot leave
                // it stuck.
                if (null != pingfen_tv_ok) pingfen_tv_ok.setClickable(true);
                ReturnData mBean = MyTool.GsonToBean(response, ReturnData.class);
                if (null == mBean) {
                    showToast(getResources().getString(R.string.error_message));
                } else {
                    try {
                        if (mBean.getCode() == Constant.Success) {
                            // A to_uid of zero still goes out as a POST, but its success response
                            // is read as a rating list like a negative one.
                            if (to_uid > 0) {
                                showToast(mBean.getMsg());
                                if (pinfenDialog.isShowing()) {
                                    imm.hideSoftInputFromWindow(et_liyou.getWindowToken(), 0);
                                    pinfenDialog.dismiss();
                                }
                                getScoreBase();
                                // Only a reply rating (pid > 0) reloads the comments. The page and
                                // refresh type are reset first, so the reload starts from the
                                // first page.
                                if (pid > 0) {
                                    refreshType = 1;
                                    page        = 1;
                                    getPostCommentList();
                                }
                            } else {
                                // The same body is parsed a second time, now as the rating-list
                                // shape.
                                GetPostPingfenList mList = MyTool.GsonToBean(response, GetPostPingfenList.class);
                                if (null == mList) showToast(getResources().getString(R.string.error_message));
                                pingfenListData = mList.getData();
                                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "pingfenListData.size() = ", "" + pingfenListData.size());
                                mPingfenListAdapter.setPingfenListData(pingfenListData);
                                mPingfenListAdapter.notifyDataSetChanged();
                            }
                        } else showToast(TextUtils.isEmpty(mBean.getMsg()) ? "操作失败" : mBean.getMsg());
                    } catch (Exception e) {
                    }
                }
                // This runs after success, a failed code, a null parse or an exception caught
                // above. The list or the empty-state text is shown based on whatever
                // pingfenListData holds at that point.
                if (to_uid < 0) {
                    if (pingfenListData.size() > 0) {
                        tv_nodata.setVisibility(View.GONE);
                        pingfen_listview.setVisibility(View.VISIBLE);
                    } else {
                        tv_nodata.setVisibility(View.VISIBLE);
                        pingfen_listview.setVisibility(View.GONE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "pingfen", error.toString());
                // On a network error the views still follow the current list, so the previous
                // ratings stay visible.
                if (to_uid < 0) {
                    if (pingfenListData.size() > 0) {
                        tv_nodata.setVisibility(View.GONE);
                        pingfen_listview.setVisibility(View.VISIBLE);
                    } else {
                        tv_nodata.setVisibility(View.VISIBLE);
                        pingfen_listview.setVisibility(View.GONE);
                    }
                }
                if (null != pingfen_tv_ok) pingfen_tv_ok.setClickable(true);
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // Only a positive to_uid fills the form. For a zero or negative to_uid the map
                // handed to getMethodPostMap starts empty.
                if (to_uid > 0) {
                    map.put("user_id", "" + CINAPP.getInstance().getUId());
                    map.put("to_uid", "" + to_uid);
                    if (pid > 0) map.put("pid", "" + pid);
                    else map.put("pid", "" + content.getPid());
                    map.put("score", et_pingfen.getText().toString());
                    map.put("tid", "" + post_id);
                    map.put("reason", et_liyou.getText().toString());
                }
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "pingfen", to_uid + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        // The shared queue is fetched on first use and then kept in the field.
        if (null == requestQueue) requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Sends a reward to the author of the loaded post, using content's uid and pid. The amount
     * comes from et_dashang and the reason from et_liyou, which the rating dialog also uses. The
     * access token and secret are added to the form here as well as whatever getMethodPostMap
     * adds.
     */
    private void dashang() {
        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "dashang", " url = " + "https://apptop.chemforum.example/index.php/api/topic_post/reward");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://apptop.chemforum.example/index.php/api/topic_post/reward", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "dashang", response);
                ReturnData mBean = MyTool.GsonToBean(response, ReturnData.class);
                if (null == mBean) {
                    showToast(getResources().getString(R.string.error_message));
                } else {
                    try {
                        if (mBean.getCode() == Constant.Success) {
                            showToast(mBean.getMsg());
                            if (dashangDialog.isShowing()) {
                                imm.hideSoftInputFromWindow(et_dashang.getWindowToken(), 0);
                                dashangDialog.dismiss();
                            }
                        } else showToast(mBean.getMsg());
                    } catch (Exception e) {
                    }
                }
                // The confirm button is made clickable again on every response and on every error.
                dashang_tv_ok.setClickable(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "dashang", error.toString());
                dashang_tv_ok.setClickable(true);
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("to_uid", "" + content.getUid());
                map.put("tid", post_id + "");
                map.put("pid", "" + content.getPid());
                map.put("score", et_dashang.getText().toString());
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                map.put("reason", et_liyou.getText().toString());
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (null == requestQueue) requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    private void commentEditDialog(final GetPostCommentList.DataBean dataBean) {
        commentEditDialog = new Dialog(this, R.style.DialogBottomTheme);
        LinearLayout mLinearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.comment_edit_dialog, null);
        final LinearLayout ll_edit     = (LinearLayout) mLinearLayout.findViewById(R.id.ll_edit);
        final LinearLayout ll_del      = (LinearLayout) mLinearLayout.findViewById(R.id.ll_del);
        final LinearLayout ll_pingfen  = (LinearLayout) mLinearLayout.findViewById(R.id.ll_pingfen);
        final LinearLayout ll_pingfenlist  = (LinearLayout) mLinearLayout.findViewById(R.id.ll_pingfenlist);
        LinearLayout       ll_cancel   = (LinearLayout) mLinearLayout.findViewById(R.id.ll_cancel);

        // Edit is offered when the checked permissions include edit. Otherwise it is offered only
        // to the comment's own author.
        if (null != permissionsData && null != permissionsData.getEdit()) ll_edit.setVisibility(View.VISIBLE);
        else {
           // The boxed uid is unboxed for the ==, so this compares values, not references.
           if (CINAPP.getInstance().getUId() == Integer.valueOf(dataBean.getUid())) ll_edit.setVisibility(View.VISIBLE);
            else ll_edit.setVisibility(View.GONE);
        }

        if (null != permissionsData && null != permissionsData.getDelete()) ll_del.setVisibility(View.VISIBLE);
        else {
            if (CINAPP.getInstance().getUId() == Integer.valueOf(dataBean.getUid()))  ll_del.setVisibility(View.VISIBLE);
            else ll_del.setVisibility(View.GONE);
        }

        ll_pingfenlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPingfenListDialogDialog(dataBean.getPid());
                commentEditDialog.dismiss();
            }
        });
        ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edits the reply with flag 1. The result comes back with request code 0.
                EditPostInfoActivity_.intent(PostInfoNewActivity.this).tid(post_id).pid(dataBean.getPid()).flag(1).startForResult(0);
                commentEditDialog.dismiss();
            }
        });
        ll_pingfen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A uid of -1 means no user is logged in, so the login screen opens instead of the
                // rating dialog. The menu is dismissed on both paths.
                if (CINAPP.getInstance().getUId() != -1) {
                    // These are read later by the rating dialog. The -1 defaults mean no reply has
                    // been chosen yet.
                    pingfen_pid = dataBean.getPid();
                    pingfen_to_uid = dataBean.getUid();
                    showPingfenDialog();
                } else {
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    PostInfoNewActivity.this.overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
                commentEditDialog.dismiss();
            }
        });
        ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDelCommentDialog(dataBean);
                commentEditDialog.dismiss();
            }
        });
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentEditDialog.dismiss();
            }
        });
        commentEditDialog.setContentView(mLinearLayout);
        Window dialogWindow = commentEditDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // 获取对话框当前的参数值
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.x = 0;
        p.y = 0;
        p.width = (int) getResources().getDisplayMetrics().widthPixels;
        // Measuring with 0, 0 uses an unspecified spec, so the dialog height wraps the inflated
        // content. The width is the full screen width.
        mLinearLayout.measure(0, 0);
        p.height = mLinearLayout.getMeasuredHeight();
        p.alpha = 1f;
        dialogWindow.setAttributes(p);
        commentEditDialog.setCanceledOnTouchOutside(true);
        commentEditDialog.show();
    }

    private void showDelCommentDialog(final GetPostCommentList.DataBean dataBean) {
        // Rebuilt for each comment so the confirm button deletes the comment it was opened for
        if (null == commentDelDialog || !commentDelDialog.isShowing()) {
            View mView = LayoutInflater.from(this).inflate(R.layout.dialog_delcomment, null);
            TextView tv_cancel = (TextView) mView.findViewById(R.id.tv_cancel);
            TextView tv_ok     = (TextView) mView.findViewById(R.id.tv_ok);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentDelDialog.dismiss();
                }
            });
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    del_comment(dataBean);
                    commentDelDialog.dismiss();
                }
            });
            commentDelDialog = new Dialog(this, R.style.DialogTheme);
            commentDelDialog.setContentView(mView);
            commentDelDialog.setCanceledOnTouchOutside(true);
        }
        if (!commentDelDialog.isShowing())  commentDelDialog.show();
    }

    /**
     * The comment is deleted with a GET to the given url. On success, the comment list is reloaded
     * from the first page and the post info is refetched. Errors are only logged.
     */
    private void delComment(String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "delComment", response);
                ReturnData mBean = MyTool.GsonToBean(response, ReturnData.class);
                if (null == mBean) showToast(getResources().getString(R.string.error_message));
                else {
                    if (mBean.getCode() == Constant.Success) {
                        showToast(mBean.getMsg());
                        refreshType   = 1;
                        page          = 1;
                        getPostCommentList();
                        getPostInfo();
                    } else {
                        showToast(mBean.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "delComment", error.toString());
            }
        });
        if (null == requestQueue) requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    private void gotoAutherPage(GetPostContent.DataBean bean) {
        // When zuozheId is set, the VIP check reads the string viptype of mInitPostData. Otherwise
        // it reads the int viptype of the bean. A non-numeric zuozheId makes Integer.valueOf
        // throw.
        if (!TextUtils.isEmpty(zuozheId)) {
            String url = "https://bbs.chemforum.example/plugin.php?id=wq_wechatshow&mod=view&wid=" + bean.getWechatid() + "&displayorder=index&mobile=2";
            CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + url);
            // VIP type 2 opens a web page built from the bean's wechatid. Every other type opens
            // the in-app user page.
            if (!TextUtils.isEmpty(mInitPostData.getViptype()) && mInitPostData.getViptype().equals("2")) {
                intent = new Intent(this, WebDealingActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "");
                startActivityForResult(intent, 0);
            } else {
                gotoAutherPage(Integer.valueOf(zuozheId), 123);
            }
        } else {
            // If no author id has loaded yet, the user is asked to wait instead of opening a page
            // for uid 0.
            if (content.getAuthorid() > 0) {
                String url = "https://bbs.chemforum.example/plugin.php?id=wq_wechatshow&mod=view&wid=" + bean.getWechatid() + "&displayorder=index&mobile=2";
                CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + url);
                if (bean.getViptype() == 2) {
                    intent = new Intent(this, WebDealingActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "");
                    startActivityForResult(intent, 0);
                } else {
                    gotoAutherPage(content.getAuthorid(), 123);
                }
            } else showToast("请稍候操作");
        }
    }

    private void gotoAutherPage(int uid, int requestCode) {
        // This url is only logged. The activity receives the uid through the user_id extra.
        String http_url = "https://app.chemforum.example/index.php/topic/friend/user_info/user_id/" + uid + "/from_uid/" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + http_url);
        Intent mIntent = new Intent(this, UserInfoActivity.class);
        mIntent.putExtra("user_id", uid);
        mIntent.putExtra("title", "主页");
        startActivityForResult(mIntent, requestCode);
    }

    public void initRenZhengInfo(GetPostContent.DataBean content) {
        // A verified author (is_verify == 1) hides both sign images, whatever the title holds.
        if (content.getIs_verify() == 1) {
            img_sign.setVisibility(View.GONE);
            main_img_sign.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content.getVerify_title())) {
            tv_renzheng1.setText(content.getVerify_title());
            tv_top_renzheng1.setText(content.getVerify_title());
            tv_renzheng1.setVisibility(View.VISIBLE);
            tv_top_renzheng1.setVisibility(View.VISIBLE);
        } else {
            // With no title, the lower label becomes INVISIBLE and keeps its space, while the top
            // label becomes GONE. Both sign images are hidden.
            tv_renzheng1.setVisibility(View.INVISIBLE);
            tv_top_renzheng1.setVisibility(View.GONE);
            main_img_sign.setVisibility(View.GONE);
            img_sign.setVisibility(View.GONE);
        }
        // The second verification label is always hidden.
        tv_renzheng2.setVisibility(View.GONE);
    }
}
