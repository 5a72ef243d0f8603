package com.example.oceanpowerchemical.activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.android.volley.RequestQueue;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.PostCommentAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.json.GetPostCommentList;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.RoatAnimUtil;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.ItemLongClickedPopWindow;
import com.example.oceanpowerchemical.widget.NoScrollGridView;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.example.oceanpowerchemical.widget.XCFlowLayout;
import com.leelay.freshlayout.verticalre.VRefreshLayout;
import java.util.ArrayList;
import java.util.List;

public class PostInfo_VideoActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public  Intent intent;

    public RequestQueue requestQueue;
    public int post_id;
    public String title;
    public int type = 0;
    /**
     * Both beans start non-null, so the author and share handlers can read them before the post
     * has loaded without a null dereference.
     */
    public GetPostContent.DataBean content = new GetPostContent.DataBean();
    public GetPostContent.DataBean extBean = new GetPostContent.DataBean();
    public String url = "";

    public ImageView img_video;

    public Dialog dialog;
    public Dialog commentEditDialog;

    /**
     * Comment pages are numbered from 1.
     */
    public int page = 1;

    public int refreshType;

    public List<GetPostCommentList.DataBean> mData = new ArrayList<>();
    public PostCommentAdapter mPostCommentAdapter;

    public ItemLongClickedPopWindow itemLongClickedPopWindow;

    public String dashang = "";
    /**
     * -1 means no comment has been picked for pingfen yet.
     */
    public int pingfen_pid = -1;
    public int pingfen_to_uid = -1;

    public int isMyComment = 0;  //0-全部评论   1-专用评论

    public int direct = 0;
    public int t_id;
    public int ifhostonly = 0;
    public String sort;

    public String imgurl;
    public int imgwidth;
    @BindView(R.id.tv_web_collect)
    public TextView tv_web_collect;
    @BindView(R.id.tv_web_comment_num)
    public TextView tv_web_comment_num;
    @BindView(R.id.tv_web_comment)
    public TextView tv_web_comment;
    @BindView(R.id.tv_web_zan)
    public TextView tv_web_zan;
    @BindView(R.id.tv_web_share)
    public TextView tv_web_share;
    public TextView tv_comment;
    public TextView tv_all_comment;
    public TextView tv_my_comment;
    public ImageView img_sign;
    public TextView tv_renzheng1;
    public TextView tv_renzheng2;
    public TextView tv_top_renzheng1;
    public TextView tv_topic_title;
    public LinearLayout ll_footer_top;
    public LinearLayout ll_footer_adv;
    public ImageView adv_img;
    public LinearLayout ll_footer_top_content;
    public TextView tv_content;
    public TextView post_title;
    public TextView tv_more_view;
    public TextView tv_adv_title;
    public TextView tv_adv_info;
    public RelativeLayout rl_img_adv;
    public RelativeLayout rl_txt_adv;
    public TextView tv_dashang_list;
    public LinearLayout ll_video_content;
    public TextView tv_video_date;
    public TextView tv_video_content;
    public ImageView open_content;
    public RoundImageView img_main;
    public TextView tv_auther;
    public TextView tv_time;
    public TextView tv_focus;
    public TextView tv_pingfen;
    public TextView tv_dashang;
    public TextView tv_pingfen_list;
    public TextView tv_sort;
    public TextView havefile_hint;
    public RelativeLayout rl_havefile;
    public RelativeLayout rl_more;
    public RelativeLayout rl_auther;
    public LinearLayout ll_content;
    public NoScrollGridView gv_img;
    public LinearLayout ll_nodata;
    public TextView tv_nocommentdata;
    public RelativeLayout ll_video;
    public FrameLayout fl_content;
    public LinearLayout ll_post_zan;
    public LinearLayout ll_post_ping;
    public LinearLayout ll_post_dashang;
    public LinearLayout ll_post_weixin;
    public TextView tv_post_zan;
    public TextView ic_post_zan;
    public RelativeLayout rl_tag;
    public LinearLayout ll_tags;
    public XCFlowLayout flowlayout;
    public LinearLayout ll_fujians;
    public View view_all_comment_hr;
    public View view_my_comment_hr;
    public View headView;
    public View footerView;
    @BindView(R.id.main_img_main)
    public RoundImageView main_img_main;
    @BindView(R.id.main_tv_auther)
    public TextView main_tv_auther;
    @BindView(R.id.main_tv_focus)
    public TextView main_tv_focus;
    @BindView(R.id.main_img_sign)
    public ImageView main_img_sign;
    @BindView(R.id.main_rl_auther)
    public RelativeLayout main_rl_auther;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_right1)
    public TextView tv_right1;

    @BindView(R.id.more_menu_bg)
    public RelativeLayout more_menu_bg;
    @BindView(R.id.tv_menu_pingfen_list)
    public TextView tv_menu_pingfen_list;
    @BindView(R.id.tv_menu_jubao)
    public TextView tv_menu_jubao;
    @BindView(R.id.tv_menu_manager)
    public TextView tv_menu_manager;
    @BindView(R.id.tv_menu_dashang_list)
    public TextView tv_menu_dashang_list;
    @BindView(R.id.tv_menu_share)
    public TextView tv_menu_share;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.img_right)
    public ImageView imgRight;
    @BindView(R.id.rl_videoplayer)
    public RelativeLayout rl_videoplayer;


    private void init() {

        tvTitle.setText(title);
        tvTitle.setVisibility(View.GONE);
        tv_right1.setVisibility(View.GONE);
        main_rl_auther.setVisibility(View.VISIBLE);
        imgRight.setImageResource(R.mipmap.post_info_more1);
        imgRight.setVisibility(View.VISIBLE);
        more_menu_bg.setVisibility(View.GONE);
        int videoHeight = CINAPP.getInstance().getVideoHeight();
        // The stored height overrides the player only when it is positive. Otherwise the height
        // from the layout file stays.
        if (videoHeight > 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_videoplayer.getLayoutParams();
            params.height = videoHeight;
            rl_videoplayer.setLayoutParams(params);
        }
        requestQueue = CINAPP.getInstance().getRequestQueue();
        //下拉刷新
        mRefreshLayout.addOnRefreshListener(new VRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to the first page before refetching. The comment list and the post body
                // are both requested again.
                refreshType = 1;
                page = 1;
                ll_footer_top.setVisibility(View.GONE);
                getPostCommentList();
                getPostInfo();
            }
        });
        //内容
        main_img_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoAutherPage(content.getAuthorid(), 123);
            }
        });
        main_tv_auther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoAutherPage(content.getAuthorid(), 123);
            }
        });
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // The list's parent is passed so the layout params resolve, but attachToRoot is false. The
        // adapter adds these views itself as header and footer.
        headView = getLayoutInflater().inflate(R.layout.activity_post_info_header_video, (ViewGroup) rvList.getParent(), false);
        footerView = getLayoutInflater().inflate(R.layout.activity_post_info_footer, (ViewGroup) rvList.getParent(), false);
        tv_comment = headView.findViewById(R.id.tv_comment);
        tv_all_comment = headView.findViewById(R.id.tv_all_comment);
        tv_my_comment = headView.findViewById(R.id.tv_my_comment);
        view_all_comment_hr = headView.findViewById(R.id.view_all_comment_hr);
        view_my_comment_hr = headView.findViewById(R.id.view_my_comment_hr);
        img_sign = headView.findViewById(R.id.img_sign);
        tv_renzheng1 = headView.findViewById(R.id.tv_renzheng1);
        tv_renzheng2 = headView.findViewById(R.id.tv_renzheng2);
        // Unlike its neighbours, this view is looked up in the activity's own layout rather than
        // in headView.
        tv_top_renzheng1 = findViewById(R.id.tv_top_renzheng1);
        // This view is looked up in the footer, not the header.
        tv_topic_title = footerView.findViewById(R.id.tv_topic_title);
        ll_footer_top = headView.findViewById(R.id.ll_footer_top);
        ll_footer_adv = headView.findViewById(R.id.ll_footer_adv);
        adv_img = headView.findViewById(R.id.adv_img);
        ll_footer_top_content = headView.findViewById(R.id.ll_footer_top_content);
        tv_content = headView.findViewById(R.id.tv_content);
        post_title = headView.findViewById(R.id.post_title);
        tv_more_view = headView.findViewById(R.id.tv_more_view);
        tv_adv_title = headView.findViewById(R.id.tv_adv_title);
        tv_adv_info = headView.findViewById(R.id.tv_adv_info);
        rl_img_adv = headView.findViewById(R.id.rl_img_adv);
        rl_txt_adv = headView.findViewById(R.id.rl_txt_adv);
        tv_dashang_list = headView.findViewById(R.id.tv_dashang_list);
        ll_video_content = headView.findViewById(R.id.ll_video_content);
        tv_video_date = headView.findViewById(R.id.tv_video_date);
        tv_video_content = headView.findViewById(R.id.tv_video_content);
        open_content = headView.findViewById(R.id.open_content);
        img_main = headView.findViewById(R.id.img_main);
        tv_auther = headView.findViewById(R.id.tv_auther);
        tv_time = headView.findViewById(R.id.tv_time);
        tv_focus = headView.findViewById(R.id.tv_focus);
        tv_pingfen = headView.findViewById(R.id.tv_pingfen);
        tv_dashang = headView.findViewById(R.id.tv_dashang);
        tv_pingfen_list = headView.findViewById(R.id.tv_pingfen_list);
        tv_sort = headView.findViewById(R.id.tv_sort);
        havefile_hint = headView.findViewById(R.id.havefile_hint);
        rl_havefile = headView.findViewById(R.id.rl_havefile);
        rl_more = headView.findViewById(R.id.rl_more);

        rl_auther = headView.findViewById(R.id.rl_auther);
        ll_content = headView.findViewById(R.id.ll_content);
        // The author row, video block, expanded content and footer all start hidden here.
        rl_auther.setVisibility(View.GONE);
        gv_img = headView.findViewById(R.id.gv_img);
        ll_nodata = headView.findViewById(R.id.ll_nodata);
        tv_nocommentdata = headView.findViewById(R.id.tv_nocommentdata);
        ll_video = headView.findViewById(R.id.ll_video);
        fl_content = headView.findViewById(R.id.fl_content);
        img_video = headView.findViewById(R.id.img_video);
        ll_video.setVisibility(View.GONE);
        fl_content.setVisibility(View.GONE);
        ll_post_zan = headView.findViewById(R.id.ll_post_zan);
        ll_post_ping = headView.findViewById(R.id.ll_post_ping);
        ll_post_dashang = headView.findViewById(R.id.ll_post_dashang);
        ll_post_weixin = headView.findViewById(R.id.ll_post_weixin);
        tv_post_zan = headView.findViewById(R.id.tv_post_zan);
        ic_post_zan = headView.findViewById(R.id.ic_post_zan);
        rl_tag = headView.findViewById(R.id.rl_tag);
        ll_tags = headView.findViewById(R.id.ll_tags);
        ll_fujians = headView.findViewById(R.id.ll_fujians);
        flowlayout = headView.findViewById(R.id.flowlayout);
        ll_footer_top.setVisibility(View.GONE);
        ll_footer_adv.setVisibility(View.GONE);
        main_img_sign.setVisibility(View.GONE);
        img_sign.setVisibility(View.GONE);
        tv_web_comment_num.setVisibility(View.GONE);
        // Starts on the all-comments tab. Both tab handlers act only when this value actually
        // changes.
        isMyComment = 0;
        view_all_comment_hr.setVisibility(View.GONE);
        view_my_comment_hr.setVisibility(View.GONE);
        tv_web_comment.setOnClickListener(this);
        tv_web_zan.setOnClickListener(this);
        tv_web_collect.setOnClickListener(this);
        tv_web_share.setOnClickListener(this);
        ll_post_zan.setOnClickListener(this);
        ll_post_ping.setOnClickListener(this);
        ll_post_dashang.setOnClickListener(this);
        ll_post_weixin.setOnClickListener(this);
        ll_content.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        open_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // direct tracks whether ll_content is expanded (1) or collapsed (0). It starts at
                // 0, matching the GONE set above. The arrow rotates in on expand and out on
                // collapse.
                if (direct == 0) {
                    RoatAnimUtil.startAnimationIn(open_content);
                    ll_content.setVisibility(View.VISIBLE);
                    direct = 1;
                } else {
                    direct = 0;
                    ll_content.setVisibility(View.GONE);
                    RoatAnimUtil.startAnimationOut(open_content);

                }

            }
        });

        more_menu_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                more_menu_bg.setVisibility(View.GONE);
            }
        });
        tv_menu_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A UId of -1 is treated as logged out throughout this screen, and the login
                // screen is opened instead.
                if (CINAPP.getInstance().getUId() == -1) {
                    Intent intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                } else {
                    // Share runs only once the post's share_url has arrived. Otherwise nothing
                    // happens and the menu stays open.
                    if (!TextUtils.isEmpty(extBean.getShare_url())) {
                        ToShare();
                        more_menu_bg.setVisibility(View.GONE);
                    }
                }

            }
        });
        tv_menu_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manage();
                more_menu_bg.setVisibility(View.GONE);

            }
        });
        tv_menu_pingfen_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CINAPP.getInstance().getUId() != -1) {
                    pingfenList();

                } else {
                    // Unlike share, report and list taps, which use startActivity, these login
                    // paths use request code 111.
                    intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
                more_menu_bg.setVisibility(View.GONE);
            }
        });
        tv_menu_dashang_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showDashangListDialogDialog();
                more_menu_bg.setVisibility(View.GONE);
            }
        });

        tv_menu_jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CINAPP.getInstance().getUId() == -1) {
                    {
                        Intent intent = new Intent(mContext, LoginNewActivity_.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                    }
                } else {
                    jubaoShow();
                    more_menu_bg.setVisibility(View.GONE);
                }
            }
        });


        tv_all_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This runs only when switching away from the "mine" tab. Tapping the active tab
                // does not reload. ifhostonly mirrors isMyComment: it is 0 here and 1 in the other
                // tab.
                if (isMyComment == 1) {
                    AndroidTool.showLoadDialog(PostInfo_VideoActivity.this);
                    isMyComment = 0;
                    tv_all_comment.setTextColor(getResources().getColor(R.color.color_login));
                    tv_my_comment.setTextColor(getResources().getColor(R.color.color_5b));
                    view_all_comment_hr.setVisibility(View.VISIBLE);
                    view_my_comment_hr.setVisibility(View.GONE);
                    refreshType = 1;
                    page = 1;
                    ifhostonly = 0;
                    ll_footer_top.setVisibility(View.GONE);
                    getPostCommentList();
                }

            }
        });
        tv_my_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isMyComment == 0) {
                    AndroidTool.showLoadDialog(PostInfo_VideoActivity.this);
                    isMyComment = 1;
                    tv_all_comment.setTextColor(getResources().getColor(R.color.color_5b));
                    tv_my_comment.setTextColor(getResources().getColor(R.color.color_login));
                    view_all_comment_hr.setVisibility(View.GONE);
                    view_my_comment_hr.setVisibility(View.VISIBLE);
                    refreshType = 1;
                    page = 1;
                    ifhostonly = 1;
                    ll_footer_top.setVisibility(View.GONE);
                    getPostCommentList();
                }

            }
        });


        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TopicNewPlateActivity_.intent(getApplicationContext()).tid(t_id).start();
            }
        });
        img_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoAutherPage(content.getAuthorid(), 123);
            }
        });
        tv_auther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoAutherPage(content.getAuthorid(), 123);
            }
        });
        tv_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CINAPP.getInstance().getUId() != -1) {
                    addArticleFocus(view);
                } else {
                    intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }

            }
        });
        main_tv_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CINAPP.getInstance().getUId() != -1) {
                    addArticleFocus(view);
                } else {
                    intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }

            }
        });
        tv_dashang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CINAPP.getInstance().getUId() != -1) {
                    dashang(view);
                } else {
                    intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }

            }
        });
        tv_dashang_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dashangList(view);

            }
        });
        tv_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between "1" and "0". A null or any other value becomes "1". The list
                // then reloads from page 1.
                if ("1".equals(sort)) {
                    sort = "0";
                } else {
                    sort = "1";
                }
                refreshType = 1;
                page = 1;
                getPostCommentList();
            }
        });

        // imgwidth is taken as dp and converted to pixels for the adapter. If it is still 0 when
        // this runs, the adapter gets a width of 0.
        mPostCommentAdapter = new PostCommentAdapter(PostInfo_VideoActivity.this, (WindowUtils.dp2px(getApplicationContext(), imgwidth)), mData);
        mPostCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // refreshType 2 marks an append. page is advanced before the request, so the fetch
                // asks for the next page. The pull-to-refresh, tab and sort handlers all use
                // refreshType 1 with page 1 instead.
                refreshType = 2;
                page++;
                getPostCommentList();
            }
        }, rvList);
        //  添加自定义分割线
        rvList.addItemDecoration(new RecyclerViewDivider(
                getApplicationContext(), 1, (WindowUtils.dp2px(getApplicationContext(), 2)),
                ContextCompat.getColor(getApplicationContext(), R.color.line)));
        rvList.setAdapter(mPostCommentAdapter);
        // Header and footer are added after the adapter is set. All the header views found above
        // live inside this header row.
        mPostCommentAdapter.addHeaderView(headView);
        mPostCommentAdapter.addFooterView(footerView);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on a comment row does something only for a logged-out user, who is sent to
                // login.
                if (CINAPP.getInstance().getUId() == -1) {
                    {
                        Intent intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                    }
                }
            }
        });

        mPostCommentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.tv_recomment:
                        // 参与评论
                        if (CINAPP.getInstance().getUId() != -1) {
                            // A closed post shows the prepared dialog instead of the reply box.
                            // The break leaves the switch, so addComment is skipped. The dialog
                            // field is filled by initDialog() at the end of init(), which runs
                            // before any click can reach here.
                            if (content.getClosed()==1){
                                dialog.show();
                                break;
                            }
                            // Here position indexes mData directly, so it must be the data
                            // position with the header excluded. The three ids are passed as
                            // strings.
                            addComment(post_id + "", t_id + "", mData.get(position).getPid() + "");
                        } else {
                            intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                            startActivityForResult(intent, 111);
                            overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                        }
                        break;
                    case R.id.icon_comment:
                    case R.id.tv_user_name:
                        gotoAutherPage(mData.get(position).getUid(), 111);
                        break;
                    case R.id.tv_zan:
                        // 点赞
                        addTopicZan(mData.get(position).getUid(), mData.get(position).getPid(), view, mData.get(position).getZannum());
                        break;
                    case R.id.tv_more:
                        // 评论操作
                        commentEditDialog(mData.get(position));
                        break;
                    case R.id.tv_dashang:
                        // 评论评分
                        {
                            // The tapped comment is stored before the dialog opens. pingfen_pid
                            // and pingfen_to_uid keep -1 until a comment is chosen.
                            pingfen_pid = mData.get(position).getPid();
                            pingfen_to_uid = mData.get(position).getUid();
                            showPingfenDialog();
                        }
                        break;

                }
                // Returning false leaves the event to any other handling by the adapter.
                return false;
            }
        });

        itemLongClickedPopWindow = new ItemLongClickedPopWindow(PostInfo_VideoActivity.this, 5,
                (WindowUtils.dp2px(getApplicationContext(), 90)), (WindowUtils.dp2px(getApplicationContext(), 45)));
        itemLongClickedPopWindow.getView(R.id.item_longclicked_viewImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemLongClickedPopWindow.dismiss();
            }
        });
        itemLongClickedPopWindow.getView(R.id.item_longclicked_saveImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemLongClickedPopWindow.dismiss();
                // Saves whatever imgurl holds at the moment of the tap.
                new FileUtils.SaveImage(imgurl).execute();


            }
        });


        // initDialog must run before any handler that calls dialog.show() can fire.
        initDialog();
        check_power();

        if (type == 0) {

            // The query carries the user id, access token and secret. For a logged-out user,
            // user_id is -1. The whole string is then handed to getMethodGETUrl and replaced by
            // its result.
            url = "https://api.forum.example/index.php/api/topic_post/postInfo" + "?user_id=" + CINAPP.getInstance().getUId() + "&tid=" + post_id + "&accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&display=1";
            url = CINAPP.getInstance().getMethodGETUrl(url);
            // the query holds the access token and secret, so only the path is logged
            CINAPP.getInstance().logE("-- PostInfoActivity -- ", " url", TextUtils.isEmpty(url) ? url : url.split("\\?")[0]);

        }
        // This log runs for every type. When type is not 0, url keeps its default "" unless it was
        // set elsewhere. TextUtils.isEmpty also treats null as empty, so a null url is logged as
        // is rather than being split.
        CINAPP.getInstance().logE("-- PostInfoActivity -- ", " shouldOverrideUrlLoading url", TextUtils.isEmpty(url) ? url : url.split("\\?")[0]);


    }


}
