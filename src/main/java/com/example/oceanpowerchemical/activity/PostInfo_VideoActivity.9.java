package com.example.oceanpowerchemical.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.json.GetCheckPower;
import com.example.oceanpowerchemical.json.GetPostCommentList;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.ThreadListData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Post detail screen for video posts. It covers rewarding the author, the long-press menu on a
 * comment, the related-thread footer and the prize notice with its countdown.
 */
public class PostInfo_VideoActivity extends SlidingAllActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.main_img_sign)
    public ImageView main_img_sign;

    public LinearLayout ll_footer_top;
    public LinearLayout ll_footer_top_content;
    public GetPostContent.DataBean content = new GetPostContent.DataBean();
    public int post_id;
    public RequestQueue requestQueue;
    public GetCheckPower.CheckPowerDataBean permissionsData = new GetCheckPower.CheckPowerDataBean();
    public Intent intent;
    public int page = 1;
    public InputMethodManager imm;

    public TextView tv_num;
    public EditText et_dashang, et_liyou;           //打赏金额
    public TextView dashang_tv_ok;          //打赏确定
    public ImageView img_sign;

    public Dialog dashangDialog;
    public int refreshType;
    public String dashang = "";
    public Dialog commentEditDialog;
    public Dialog commentDelDialog;
    /**
     * Both stay -1 until a comment's rating option is picked. They are kept in fields because the
     * menu that set them is dismissed right after.
     */
    public int pingfen_pid = -1;
    public int pingfen_to_uid = -1;
    public Dialog zhongjiangDialog;
    public TextView tv_renzheng1, tv_top_renzheng1, tv_renzheng2;
    public List<ThreadListData.ThreadListBean> threadList = new ArrayList<>();
    public int zhongJiangFlag = 0;          //可以领取标记
    /**
     * Seconds left on the prize dialog countdown. It is reset to 5 every time the dialog is shown.
     */
    public int recLen = 5;
    /**
     * Set only by the two buttons in the prize dialog. A tap outside cancels the dialog without
     * setting it.
     */
    public boolean isClose = false;

    /**
     * 打赏接口
     */
    private void dashang() {
        // Sends the reward request. The amount and reason are read from the edit texts when Volley
        // asks for the params, not when this method runs.
        String url = "https://apptop.forum.example/index.php/api/topic_post/reward";
        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "dashang", " url = " + url);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "dashang", s);
                Gson gson = new Gson();
                ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                if (returnData == null) {
                    showErrorMsg();
                } else {
                    // An exception while showing the toast or closing the dialog is dropped here.
                    // The confirm button is still re-enabled below.
                    try {
                        if (returnData.getCode() == Constant.Success) {
                            showToast(returnData.getMsg());
                            // The keyboard is hidden before dismiss, while the edit text still has
                            // a window token.
                            if (dashangDialog.isShowing()) {
                                imm.hideSoftInputFromWindow(et_dashang.getWindowToken(), 0);
                                dashangDialog.dismiss();
                            }
                        } else {
                            showToast(returnData.getMsg());
                        }
                    } catch (Exception e) {

                    }
                }
                // The confirm button is re-enabled on every response path and in the error
                // listener. This way it never stays locked after a request finishes.
                dashang_tv_ok.setClickable(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "dashang", volleyError.toString());
                dashang_tv_ok.setClickable(true);
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("to_uid", content.getUid() + "");
                map.put("tid", post_id + "");
                map.put("pid", content.getPid() + "");
                map.put("score", et_dashang.getText().toString());
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                map.put("reason", et_liyou.getText().toString());
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        // The shared queue is fetched on first use.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        requestQueue.add(request);
    }

    //    评论点击事件
    private void commentEditDialog(final GetPostCommentList.DataBean dataBean) {

        commentEditDialog = new Dialog(this, R.style.DialogBottomTheme);
        LinearLayout inflate = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.comment_edit_dialog, null);
        LinearLayout editLayout = inflate.findViewById(R.id.ll_edit);
        LinearLayout delLayout = inflate.findViewById(R.id.ll_del);
        LinearLayout pingfenLayout = inflate.findViewById(R.id.ll_pingfen);
        LinearLayout pingfenListLayout = inflate.findViewById(R.id.ll_pingfenlist);
        LinearLayout cancelLayout = inflate.findViewById(R.id.ll_cancel);

        // 判断权限
        if (null == permissionsData || permissionsData.getEdit() == null) {
            editLayout.setVisibility(View.GONE);
        } else {
            editLayout.setVisibility(View.VISIBLE);
        }

        if (null == permissionsData || permissionsData.getDelete() == null) {
            delLayout.setVisibility(View.GONE);
        } else {
            delLayout.setVisibility(View.VISIBLE);
        }

        pingfenListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 查看评分
                showPingfenListDialogDialog(dataBean.getPid());
                commentEditDialog.dismiss();
            }
        });
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 编辑评论
                intent = new Intent(getApplicationContext(), WebDealingActivity.class);
                final String url = "https://apptop.forum.example/index.php/api/post_comment/edit_comment/user_id/" + CINAPP.getInstance().getUId() + "/tid/" + post_id + "/pid/" + dataBean.getPid() + "/fid/" + content.getFid()
                        + "/first/1/accessToken/" + CINAPP.getInstance().getAccessToken() + "/accessSecret/" +
                        CINAPP.getInstance().getAcessSecret() + "/access_token/" + CINAPP.getInstance().getAccess_token() + "/timestamp/" + CINAPP.getInstance().getTimestamp()
                        + "/identification/" + CINAPP.getInstance().getIdentification() + "/sign/" + CINAPP.getInstance().getSign1();
                intent.putExtra("url", url);
                intent.putExtra("title", "编辑评论");
                // The edit page result comes back under request code 321.
                startActivityForResult(intent, 321);
                commentEditDialog.dismiss();
            }
        });

        pingfenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pingfen_pid = dataBean.getPid();
                pingfen_to_uid = dataBean.getUid();
                showPingfenDialog();
                commentEditDialog.dismiss();
            }
        });

        delLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 删除
                showDelCommentDialog(dataBean);
                commentEditDialog.dismiss();
            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentEditDialog.dismiss();
            }
        });
        // The menu is pinned to the bottom at full screen width. measure(0, 0) uses unspecified
        // specs, so the height is the content's natural height.
        commentEditDialog.setContentView(inflate);

        Window window = commentEditDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        inflate.measure(0, 0);
        lp.height = inflate.getMeasuredHeight();
        lp.alpha = 1.0f;
        window.setAttributes(lp);

        commentEditDialog.setCanceledOnTouchOutside(true);
        commentEditDialog.show();
    }

    private void showDelCommentDialog(final GetPostCommentList.DataBean dataBean) {
        // Built on first use and reused afterwards, so the listeners are attached only once.
        if (commentDelDialog == null) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_delcomment, null);
            TextView cancel = inflate.findViewById(R.id.tv_cancel);
            TextView ok = inflate.findViewById(R.id.tv_ok);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commentDelDialog.dismiss();
                }
            });
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    del_comment(dataBean);
                    commentDelDialog.dismiss();
                }
            });
            commentDelDialog = new Dialog(this, R.style.DialogTheme);
            commentDelDialog.setContentView(inflate);
            commentDelDialog.setCanceledOnTouchOutside(true);
        }
        // Guards against showing the same dialog twice on repeated taps.
        if (!commentDelDialog.isShowing()) {
            commentDelDialog.show();
        }
    }

    /**
     * Deletes a comment through a GET to the given URL.
     */
    private void delComment(String url) {
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Gson gson = new Gson();
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "delComment", s);
                ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                if (returnData == null) {
                    showErrorMsg();
                } else {
                    if (returnData.getCode() == Constant.Success) {
                        showToast(returnData.getMsg());
                        // After a successful delete the list restarts at page 1 with refresh type
                        // 1. Comments and post info are then both reloaded, so the counts match.
                        refreshType = 1;
                        page = 1;
                        getPostCommentList();
                        getPostInfo();

                    } else {
                        showToast(returnData.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "delComment", volleyError.toString());
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * The target user id goes in the intent. The result returns under the caller's request code.
     */
    private void gotoAutherPage(int toUid, int REQUEST) {
        // 点击作者头像跳转到作者主页
        String url = "https://app.forum.example/index.php/topic/friend/user_info/user_id/" + toUid + "/from_uid/" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + url);
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("user_id", toUid);
        intent.putExtra("title", "主页");
        startActivityForResult(intent, REQUEST);
    }

    public void initRenZhengInfo(GetPostContent.DataBean data) {
        // 如果有认证直接显示
        if (data.getIs_verify() == 1 && (!TextUtils.isEmpty(data.getVerify_title()))) {
            tv_renzheng1.setText(data.getVerify_title());
            tv_top_renzheng1.setText(data.getVerify_title());
            tv_renzheng1.setVisibility(View.VISIBLE);
            tv_top_renzheng1.setVisibility(View.VISIBLE);
            main_img_sign.setVisibility(View.VISIBLE);
            img_sign.setVisibility(View.VISIBLE);
        } else {
            tv_renzheng1.setVisibility(View.GONE);
            tv_top_renzheng1.setVisibility(View.GONE);
            main_img_sign.setVisibility(View.GONE);
            img_sign.setVisibility(View.GONE);
        }
        // Always hidden, whatever the verify state.
        tv_renzheng2.setVisibility(View.GONE);
    }

    /**
     * Loads threads related to this post into the footer.
     */
    public void getNthread() {
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        String url = "https://bbs.forum.example/plugin.php?id=nthread:appsret&tid=" + post_id;
        CINAPP.getInstance().logE("getNthread", "" + CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Gson gson = new Gson();
                CINAPP.getInstance().logE("getNthread ReturnData", "" + s);
                // A null or empty body is ignored, with no toast and no footer change.
                if (s != null && !"".equals(s)) {
                    try {
                        ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                        if (returnData == null) {
                            showErrorMsg();
                        } else {
                            if (returnData.getCode() == Constant.Success) {
                                // The same body is parsed twice. It is read once as ReturnData for
                                // the code and once as ThreadListData for the list. A null result
                                // here ends in the catch below.
                                ThreadListData data = MyTool.GsonToBean(s, ThreadListData.class);
                                threadList = data.getThreadlist();
                                if (threadList != null) {
                                    // Old entries are cleared before the title and items are
                                    // added. Repeated loads therefore don't stack duplicates.
                                    ll_footer_top_content.removeAllViews();
                                    View inflate = getLayoutInflater().inflate(R.layout.item_post_info_footer_title,
                                            (ViewGroup) rvList.getParent(), false);
                                    ll_footer_top_content.addView(inflate);
                                    for (ThreadListData.ThreadListBean ta : threadList) {
                                        View inflate1 = getLayoutInflater().inflate(R.layout.item_post_info_footer,
                                                (ViewGroup) rvList.getParent(), false);
                                        TextView subject = inflate1.findViewById(R.id.tv_subject);
                                        subject.setText(ta.getSubject() + "");
                                        // The tag holds the thread id. The click handler casts it
                                        // to String and parses it, so it must be a numeric String.
                                        inflate1.setTag(ta.getTid());
                                        inflate1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                int pid = Integer.parseInt((String) view.getTag());
                                                // 到新的贴子页面
                                                intent = new Intent(PostInfo_VideoActivity.this, PostInfo_VideoActivity.class);
                                                // The thread id is passed under the key "pid".
                                                intent.putExtra("pid", pid);
                                                startActivity(intent);
                                                // Finishing replaces this page with the new one
                                                // instead of stacking post pages.
                                                finish();

                                            }
                                        });
                                        ll_footer_top_content.addView(inflate1);
                                    }
                                }
                            }
                        }
                        // The top footer is hidden after any parsed response, whether or not the
                        // code was Success.
                        ll_footer_top.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("读取相关帖子出错");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("getNthread", "" + volleyError.toString());
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    private void showZhongjiangDialog() {
        // Built once. tv_num is bound here and reused by later countdown updates.
        if (zhongjiangDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_zhongjiang_tishi, null);
            TextView tv_scanner = view.findViewById(R.id.tv_view);
            TextView tv_close = view.findViewById(R.id.tv_close);
            tv_num = view.findViewById(R.id.tv_num);
            zhongjiangDialog = new Dialog(this, R.style.DialogTheme);
            zhongjiangDialog.setContentView(view);
            zhongjiangDialog.setCanceledOnTouchOutside(true);
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isClose = true;
                    zhongjiangDialog.dismiss();
                }
            });
            tv_scanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent = new Intent(PostInfo_VideoActivity.this, MyHongbaoActivity.class);
                    // A flag of 0 opens the claim tab (index 1), and any other value opens tab 0.
                    if (zhongJiangFlag == 0) {
                        // 可以领取
                        intent.putExtra("selectTabNum", 1);
                    } else {
                        intent.putExtra("selectTabNum", 0);
                    }
                    startActivity(intent);
                    isClose = true;
                    zhongjiangDialog.dismiss();
                }
            });
        }
        if (!zhongjiangDialog.isShowing()) {
            zhongjiangDialog.show();
            // Each show restarts the countdown. For example, the label first reads "5s", then a
            // what=2 message reaches handler1 after 1000 ms.
            recLen = 5;
            tv_num.setText(getString(R.string.close_zhongjiang_dialog, recLen + "s"));
            // 每秒更新一次关闭倒计时
            Message msg = handler1.obtainMessage(2);
            handler1.sendMessageDelayed(msg, 1000);
        }
    }
}
