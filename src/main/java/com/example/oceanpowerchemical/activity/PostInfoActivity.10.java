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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.json.AdvData;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.GetCheckPower;
import com.example.oceanpowerchemical.json.GetPostCommentList;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.ThreadListData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * 主帖详情
 */
public class PostInfoActivity extends SlidingAllActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    public RequestQueue requestQueue;
    public Intent intent;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;

    public int post_id;
    public String zuozheId;
    public int page = 1;
    public int pingfen_pid = -1;
    public int pingfen_to_uid = -1;

    public GetPostContent.DataBean content = new GetPostContent.DataBean();

    //帖子权限列表
    public GetCheckPower.CheckPowerDataBean permissionsData = new GetCheckPower.CheckPowerDataBean();

    public LinearLayout ll_footer_top_content;
    public LinearLayout ll_footer_top;
    public LinearLayout ll_footer_adv;

    public int refreshType;

    public ImageView img_sign, adv_img;
    public RelativeLayout rl_img_adv, rl_txt_adv;

    public TextView tv_adv_title, tv_num;

    @BindView(R.id.main_img_sign)
    public ImageView main_img_sign;

    public TextView tv_renzheng1, tv_renzheng2;
    public TextView tv_top_renzheng1;

    // 删除评论
    public Dialog commentDelDialog;

    // 评论 删除编辑
    public Dialog commentEditDialog;

    public Dialog zhongjiangDialog;
    public AdvData.DataBean mAdvDataBean;

    public int recLen = 5;

    /**
     * Bottom sheet of actions for one comment. Edit and delete are shown when the post permissions
     * grant them, otherwise only to the comment's own author; the rate and rate-list rows are
     * always shown.
     */
    private void commentEditDialog(GetPostCommentList.DataBean mDataBean) {//展开的dialog
        commentEditDialog = new Dialog(this, R.style.DialogBottomTheme);
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.comment_edit_dialog, null);

        LinearLayout ll_edit = (LinearLayout) contentView.findViewById(R.id.ll_edit);
        LinearLayout ll_del = (LinearLayout) contentView.findViewById(R.id.ll_del);
        LinearLayout ll_pingfen = (LinearLayout) contentView.findViewById(R.id.ll_pingfen);
        LinearLayout ll_pingfenlist = (LinearLayout) contentView.findViewById(R.id.ll_pingfenlist);
        LinearLayout ll_cancel = (LinearLayout) contentView.findViewById(R.id.ll_cancel);

        // Only the presence of the permission entry is tested, not its value. When permissionsData
        // is null the author check decides.
        if (permissionsData != null && permissionsData.getEdit() != null) {//编辑
            ll_edit.setVisibility(View.VISIBLE);
        } else {
            if (CINAPP.getInstance().getUId() == Integer.valueOf(mDataBean.getUid())) {
                ll_edit.setVisibility(View.VISIBLE);
            } else {
                ll_edit.setVisibility(View.GONE);
            }
        }
        if (permissionsData != null && permissionsData.getDelete() != null) {//删除
            ll_del.setVisibility(View.VISIBLE);
        } else {
            if (CINAPP.getInstance().getUId() == Integer.valueOf(mDataBean.getUid())) {
                ll_del.setVisibility(View.VISIBLE);
            } else {
                ll_del.setVisibility(View.GONE);
            }
        }

        ll_pingfenlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPingfenListDialogDialog(mDataBean.getPid());
                commentEditDialog.dismiss();
            }
        });

        ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditPostInfoActivity_.intent(PostInfoActivity.this).
                        tid(post_id).
                        pid(mDataBean.getPid()).
                        flag(1).
                        startForResult(0);
                commentEditDialog.dismiss();
            }
        });

        ll_pingfen.setOnClickListener(new View.OnClickListener() {//评分
            @Override
            public void onClick(View v) {
                // A user id of -1 means not logged in, so rating opens login instead. The target
                // pid and uid are kept in fields for showPingfenDialog to read.
                if (CINAPP.getInstance().getUId() != -1) {
                    pingfen_pid = mDataBean.getPid();
                    pingfen_to_uid = mDataBean.getUid();
                    showPingfenDialog();
                } else {
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim,
                            R.anim.pop_exit_anim);
                }
                commentEditDialog.dismiss();
            }
        });

        ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDelCommentDialog(mDataBean);//删除
                commentEditDialog.dismiss();
            }
        });

        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentEditDialog.dismiss();
            }
        });

        commentEditDialog.setContentView(contentView);
        Window dialogWindow = commentEditDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度

        // measure(0, 0) passes UNSPECIFIED specs, so this is the content's natural height. The
        // window is then sized to that height, at full screen width, pinned to the bottom.
        contentView.measure(0, 0);
        lp.height = contentView.getMeasuredHeight();

        lp.alpha = 1.0f; // 透明度
        dialogWindow.setAttributes(lp);
        commentEditDialog.setCanceledOnTouchOutside(true);
        commentEditDialog.show();
    }


    /**
     * Confirm dialog for deleting one comment. The confirm listener captures mDataBean, so the
     * dialog is built again for each new comment rather than reused.
     */
    private void showDelCommentDialog(final GetPostCommentList.DataBean mDataBean) {
        // 每次重建，使确认按钮删除的是当前这条评论
        if (commentDelDialog == null || !commentDelDialog.isShowing()) {
            View contentView = LayoutInflater.from(this).inflate(
                    R.layout.dialog_delcomment, null);
            TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
            TextView tv_ok = (TextView) contentView.findViewById(R.id.tv_ok);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentDelDialog.dismiss();
                }
            });
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    del_comment(mDataBean);
                    commentDelDialog.dismiss();
                }
            });
            commentDelDialog = new Dialog(this, R.style.DialogTheme);
            commentDelDialog.setContentView(contentView);
            commentDelDialog.setCanceledOnTouchOutside(true);
        }
        // Prevents showing twice. While the dialog is already showing it is not rebuilt, so its
        // confirm button still deletes the comment it was built for.
        if (!commentDelDialog.isShowing()) {
            commentDelDialog.show();
        }
    }

    /**
     * Sends the delete as a GET. On success the comment list restarts from page 1 and the post is
     * reloaded. Network errors are only logged, with no toast.
     */
    private void delComment(String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ","delComment",response);
                ReturnData mData = MyTool.GsonToBean(response, ReturnData.class);
                if (mData == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else {
                    if (mData.getCode() == Constant.Success) {
                        showToast(mData.getMsg());
                        // Reset before reloading so the list fetch starts again from the first
                        // page.
                        refreshType = 1;
                        page=1;
                        getPostCommentList();
                        getPostInfo();
                    } else {
                        showToast(mData.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ","delComment",error.toString());
            }
        });
        // The queue is fetched lazily from the application on first use.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }


    /**
     * The author id comes from zuozheId when it is set, otherwise from the loaded content. Vip
     * type 2 opens the wechatshow page in a web view. Any other type opens the user page with
     * request code 123.
     */
    private void gotoAutherPage(GetPostContent.DataBean content) {
        if (!TextUtils.isEmpty(zuozheId)) {
            String url = "https://bbs.forum.example/plugin.php?id=wq_wechatshow&mod=view&wid=" + content.getWechatid() + "&displayorder=index&mobile=2";
            CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + url);
            // In this branch the vip type is read from mInitPostData as the string "2". The other
            // branch reads it from content as an int.
            if (!TextUtils.isEmpty(mInitPostData.getViptype()) && mInitPostData.getViptype().equals("2")) {
                intent = new Intent(PostInfoActivity.this, WebDealingActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "");
                startActivityForResult(intent, 0);

            } else {
                gotoAutherPage(Integer.valueOf(zuozheId), 123);
            }

        } else {

            // An author id of 0 or less means the post content has not loaded yet, so the tap is
            // refused with a wait message.
            if (this.content.getAuthorid() <= 0) {
                showToast("请稍候操作");
                return;
            }
            String url = "https://bbs.forum.example/plugin.php?id=wq_wechatshow&mod=view&wid=" + content.getWechatid() + "&displayorder=index&mobile=2";
            CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + url);

            if (content.getViptype() == 2) {
                intent = new Intent(PostInfoActivity.this, WebDealingActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "");
                startActivityForResult(intent, 0);

            } else {
                gotoAutherPage(this.content.getAuthorid(), 123);
            }

        }
    }

    /**
     * The url is only logged. UserInfoActivity receives only the user id and a title.
     */
    private void gotoAutherPage(int user_id, int req) {
        String url = "https://app.forum.example/index.php/topic/friend/user_info/user_id/" + user_id + "/from_uid/" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + url);

        Intent intent = new Intent(PostInfoActivity.this, UserInfoActivity.class);
        intent.putExtra("user_id", user_id);
        intent.putExtra("title", "主页");
        startActivityForResult(intent, req);
    }


    /**
     * is_verify 1 hides both sign icons whatever the title. With no verify title the icons are
     * hidden as well, and tv_renzheng1 becomes INVISIBLE, keeping its space, while the top label
     * becomes GONE. tv_renzheng2 is always hidden.
     */
    public void initRenZhengInfo(GetPostContent.DataBean content) {
        if (content.getIs_verify() == 1) {
            main_img_sign.setVisibility(View.GONE);
            img_sign.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content.getVerify_title())) {
            tv_renzheng1.setText(content.getVerify_title());
            tv_top_renzheng1.setText(content.getVerify_title());
            tv_renzheng1.setVisibility(View.VISIBLE);
            tv_top_renzheng1.setVisibility(View.VISIBLE);
        } else {
            tv_renzheng1.setVisibility(View.INVISIBLE);
            tv_top_renzheng1.setVisibility(View.GONE);
            main_img_sign.setVisibility(View.GONE);
            img_sign.setVisibility(View.GONE);
        }
        tv_renzheng2.setVisibility(View.GONE);
    }


    public List<ThreadListData.ThreadListBean> threadList = new ArrayList<ThreadListData.ThreadListBean>();

    /**
     * Loads related threads for post_id into the footer as one title row plus one row per thread.
     * An empty response returns silently. A null parse shows an error. A non-success code leaves
     * any existing rows in place.
     */
    public void getNthread() {
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        String url = "https://bbs.forum.example/plugin.php?id=nthread:appsret&tid=" + post_id;
        CINAPP.getInstance().logE("getNthread", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getNthread ReturnData", response);

                        if (response == null || "".equals(response)) {
                            return;
                        }

                        try {
                            ReturnData mData = MyTool.GsonToBean(response, ReturnData.class);
                            if (mData == null) {
                                showErrorMsg();
                            } else {
                                if (mData.getCode() == Constant.Success) {
                                    ThreadListData mThreadListData = (ThreadListData) MyTool.GsonToBean(response, ThreadListData.class);
                                    threadList = mThreadListData.getThreadlist();

                                    if (threadList != null && threadList.size() > 0) {
                                        // Cleared first so a repeated load does not append
                                        // duplicate rows.
                                        ll_footer_top_content.removeAllViews();
                                        // The RecyclerView's parent is passed only to resolve
                                        // layout params. attachToRoot is false because the rows
                                        // are added to ll_footer_top_content.
                                        View view_title = getLayoutInflater().inflate(R.layout.item_post_info_footer_title, (ViewGroup) rvList.getParent(), false);
                                        ll_footer_top_content.addView(view_title);


                                        for (ThreadListData.ThreadListBean mBean : threadList) {
                                            View view_footer_item = getLayoutInflater().inflate(R.layout.item_post_info_footer, (ViewGroup) rvList.getParent(), false);
                                            TextView tv_subject = (TextView) view_footer_item.findViewById(R.id.tv_subject);
                                            tv_subject.setText(mBean.getSubject() + "");
                                            // The click handler casts this tag to String and
                                            // parses it as an int, so the tid must arrive as a
                                            // numeric string.
                                            view_footer_item.setTag(mBean.getTid());
                                            view_footer_item.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    int post_id = Integer.parseInt((String) view.getTag());
                                                    intent = new Intent(PostInfoActivity.this, PostInfoActivity.class);
                                                    intent.putExtra("pid", post_id);
                                                    startActivity(intent);
                                                    // Opens the related thread as a new PostInfoActivity
                                                    // under extra "pid" and finishes this one, so Back
                                                    // does not step through a chain of posts.
                                                    finish();
                                                }
                                            });
                                            ll_footer_top_content.addView(view_footer_item);
                                        }
                                    }

                                }

                            }
                            // Runs after every parsed response, whether the code was success or
                            // not.
                            ll_footer_top.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("读取相关帖子出错");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CINAPP.getInstance().logE("getNthread", error.toString());

                    }
                });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    public int zhongJiangFlag = 0;
    public ConsultingList_Index_DataBean mInitPostData = new ConsultingList_Index_DataBean();

    /**
     * One dialog is built once and reused. Each time it is shown the countdown restarts at 5
     * seconds, and message 2 is posted to handler1 after 1000 ms. Both buttons set isClose before
     * dismissing.
     */
    private void showZhongjiangDialog() {

        if (zhongjiangDialog == null) {
            View contentView = LayoutInflater.from(this).inflate(
                    R.layout.dialog_zhongjiang_tishi, null);
            TextView tv_view = (TextView) contentView.findViewById(R.id.tv_view);
            TextView tv_close = (TextView) contentView.findViewById(R.id.tv_close);
            tv_num = (TextView) contentView.findViewById(R.id.tv_num);
            zhongjiangDialog = new Dialog(this, R.style.DialogTheme);
            zhongjiangDialog.setContentView(contentView);
            zhongjiangDialog.setCanceledOnTouchOutside(true);
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isClose = true;
                    zhongjiangDialog.dismiss();
                }
            });
            tv_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(PostInfoActivity.this, MyHongbaoActivity.class);
                    // zhongJiangFlag 0 opens tab 1. Any other value opens tab 0.
                    if (zhongJiangFlag == 0) {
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
            recLen = 5;
            tv_num.setText(getString(R.string.close_zhongjiang_dialog, recLen + "s"));
            Message message = handler1.obtainMessage(2);
            handler1.sendMessageDelayed(message, 1000);
        }
    }

    public boolean isClose = false;

    public int scrWidth;

    /**
     * 广告位
     */
    public void getAdv() {
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        String url = "https://apptop.forum.example/index.php/topic/topic/getTopicAdList";

        CINAPP.getInstance().logE("getAdv", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        CINAPP.getInstance().logE("getAdv ReturnData", response);

                        if (response == null || "".equals(response)) {
                            return;
                        }

                        try {
                            ReturnData mData = MyTool.GsonToBean(response, ReturnData.class);
                            if (mData == null) {
                                showErrorMsg();
                            } else {
                                if (mData.getCode() == Constant.Success) {
                                    AdvData mAdvData = MyTool.GsonToBean(response, AdvData.class);

                                    if (mAdvData.getData() == null || mAdvData.getData().size() == 0) {
                                        mAdvDataBean = null;
                                        return;
                                    } else {
                                        // Hidden until the image branch below shows it again.
                                        ll_footer_adv.setVisibility(View.GONE);
                                        mAdvDataBean = mAdvData.getData().get(0);
                                        if (mAdvDataBean.getPics() != null && mAdvData.getData().size() > 0) {
                                            ll_footer_adv.setVisibility(View.VISIBLE);
                                            rl_img_adv.setVisibility(View.VISIBLE);
                                            rl_txt_adv.setVisibility(View.GONE);
                                            adv_img.setImageResource(R.mipmap.tn_banner);
                                            RelativeLayout.LayoutParams pp = (RelativeLayout.LayoutParams) adv_img.getLayoutParams();
                                            // The banner is full screen width and a quarter of
                                            // that high. For example, 1080 px wide gives 270 px
                                            // high. The placeholder set above stays until the
                                            // remote image loads.
                                            pp.height = ((int) (scrWidth / 4));
                                            pp.width = ((int) (scrWidth));
                                            adv_img.setLayoutParams(pp);
                                            ImageLoader.getInstance().displayImage(mAdvDataBean.getPics().get(0), adv_img, MyTool.getImageOptions());
                                        } else {
                                            rl_img_adv.setVisibility(View.GONE);
                                            rl_txt_adv.setVisibility(View.VISIBLE);
                                            tv_adv_title.setText(mAdvDataBean.getTitle());
                                            tv_adv_title.setText(mAdvDataBean.getSummary());
                                        }
                                        // The bean is stored as the view tag. The click handler
                                        // reads it back from the tag instead of the field.
                                        ll_footer_adv.setTag(mAdvDataBean);
                                        //设置点击事件
                                        ll_footer_adv.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                AdvData.DataBean mAdvDataBean = (AdvData.DataBean) ll_footer_adv.getTag();

                                                // adv_type 1 opens a post in this activity with pid
                                                // and tid. Type 2 opens ZixunInfoActivity with
                                                // wq_tid. Any other type opens link_url in a web
                                                // view.
                                                if (mAdvDataBean.getAdv_type() == 1) {
                                                    intent = new Intent(getApplicationContext(), PostInfoActivity.class);
                                                    intent.putExtra("pid", mAdvDataBean.getId());
                                                    intent.putExtra("tid", mAdvDataBean.getTid());
                                                    startActivity(intent);
                                                } else if (mAdvDataBean.getAdv_type() == 2) {
                                                    intent = new Intent(getApplicationContext(), ZixunInfoActivity.class);
                                                    intent.putExtra("tid", mAdvDataBean.getWq_tid());
                                                    intent.putExtra("title", mAdvDataBean.getTitle());
                                                    startActivityForResult(intent, 0);
                                                } else {
                                                    intent = new Intent(getApplicationContext(), WebDealing_JiangTangActivity.class);
                                                    intent.putExtra("url", mAdvDataBean.getLink_url());
                                                    intent.putExtra("title", mAdvDataBean.getTitle());
                                                    startActivityForResult(intent, 0);
                                                }

                                            }
                                        });
                                    }
                                } else {
                                    ll_footer_adv.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ll_footer_adv.setVisibility(View.GONE);
                            showToast("读取广告出错");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ll_footer_adv.setVisibility(View.GONE);
                        CINAPP.getInstance().logE("getAdv", error.toString());
                    }
                });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }


}
