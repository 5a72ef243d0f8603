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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.android.volley.RequestQueue;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.imagetoview.MyPhotoImagePagerActivity;
import com.example.oceanpowerchemical.adapter.PostCommentAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.GetPostCommentList;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.json.HyDataBean;
import com.example.oceanpowerchemical.keng.ELinkageScrollLayout;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.utils.texthelper.SelectableTextHelper;
import com.example.oceanpowerchemical.widget.ItemLongClickedPopWindow;
import com.example.oceanpowerchemical.widget.NoScrollGridView;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.example.oceanpowerchemical.widget.XCFlowLayout;
import com.leelay.freshlayout.verticalre.VRefreshLayout;
import com.tencent.smtt.sdk.WebView;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Post detail screen. The post body sits in headView above a paged comment list in rvList, and the
 * bottom bar and "more" menu act on the loaded post.
 */
public class PostInfoNewActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    public View footerView;
    public PostCommentAdapter mPostCommentAdapter;
    public TextView post_title;
    public WebView webView;
    public TextView tv_comfrom;
    public RelativeLayout rl_comfrom;
    public LinearLayout ll_comfrom;
    public TextView tv_shengming, tv_comment, tv_my_comment, tv_all_comment;
    public TextView tv_renzheng1, tv_renzheng2, tv_top_renzheng1;

    //底部相关控件
    public LinearLayout ll_post_zan, ll_post_ping, ll_post_dashang, ll_post_weixin;

    public ImageView adv_img;
    @BindView(R.id.iv_title)
    public ImageView ivTitle;

    public View headView;

    public LinearLayout ll_footer_top_content;

    /**
     * 帖子基本数据
     */

    public ImageView vip_img1, vip_img2;
    public RoundImageView img_main;
    @BindView(R.id.main_img_main)
    public RoundImageView main_img_main;
    public ImageView img_sign;
    @BindView(R.id.main_img_sign)
    public ImageView main_img_sign;
    public TextView tv_auther;

    @BindView(R.id.main_tv_auther)
    public TextView main_tv_auther;
    public TextView tv_time;
    public TextView tv_posttime;
    public TextView tv_dashang;
    public TextView tv_pingfen;
    public TextView tv_pingfen_list;
    @BindView(R.id.main_tv_focus)
    public TextView main_tv_focus;
    public TextView tv_focus;
    public TextView tv_sort;
    public TextView havefile_hint;

    @BindView(R.id.main_vip_img1)
    public ImageView main_vip_img1;
    @BindView(R.id.main_vip_img2)
    public ImageView main_vip_img2;

    @BindView(R.id.more_menu_bg)
    public RelativeLayout more_menu_bg;

    public RelativeLayout rl_havefile;

    @BindView(R.id.main_rl_auther)
    public RelativeLayout main_rl_auther;

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.tv_right1)
    public TextView tv_right1;

    @BindView(R.id.img_right)
    public ImageView imgRight;

    public RelativeLayout rl_more;

    public RelativeLayout rl_auther;

    public ELinkageScrollLayout ll_content;

    public NoScrollGridView gv_img;//图片列表

    public LinearLayout ll_nodata;//暂无数据
    public TextView tv_nocommentdata;//暂无数据提示

    public RelativeLayout ll_video;
    public RecyclerView recycler_video;
    public ImageView img_video;

    public TextView tv_post_zan, ic_post_zan;

    public RelativeLayout rl_tag;

    public LinearLayout ll_tags;

    public LinearLayout ll_fujians;

    public XCFlowLayout flowlayout;//标签布局

    public TextView tv_content;
    public SelectableTextHelper mSelectableTextHelper;

    public ItemLongClickedPopWindow itemLongClickedPopWindow;
    public String imgurl;

    /**
     * ===========================
     * 评论模块变量
     * *****************************************
     * *****************************************
     * *****************************************
     */

    public View view_all_comment_hr, view_my_comment_hr;

    //评论输入框
    public Dialog commentEditDialog;

    /**
     * Changes together with ifhostonly: the "all" tab sets both to 0 and the "mine" tab sets both
     * to 1.
     */
    public int isMyComment = 0;//0全部评论  1我的评论
    /**
     * Set before every call to getPostCommentList: 1 after a tab or sort change, 2 when the
     * adapter asks for more.
     */
    public int refreshType;//1刷新  2加载

    public int imgwidth;
    /**
     * Reset to 1 on a tab switch or sort change. It is incremented before a load-more request, so
     * the first load-more asks for page 2.
     */
    public int page = 1;//页数
    public String sort;
    /**
     * Sent with the comment request; set to 1 only by the "mine" tab. Changing the sort keeps its
     * current value.
     */
    public int ifhostonly = 0;
    public List<String> picsFromCommon = new ArrayList<>();
    /**
     * -1 means no comment is chosen. Both values are taken from the tapped comment just before
     * showPingfenDialog.
     */
    public int pingfen_pid = -1;
    public int pingfen_to_uid = -1;

    /**
     * Starts as an empty bean rather than null, so the avatar and name listeners can call
     * gotoAutherPage before the post has loaded.
     */
    public GetPostContent.DataBean content = new GetPostContent.DataBean();

    public GetPostContent.DataBean extBean = new GetPostContent.DataBean();

    public List<GetPostCommentList.DataBean> mData = new ArrayList<>();

    public String dashang = "";

    public RequestQueue requestQueue;
    /**
     * This and the next four fields are the state of the scroll listener that delays
     * setHeaderVisible.
     */
    public int getHeightCount = 0;
    public int[] titleLocation = new int[2];
    public int oldHeight = 0;
    public int isShowCount = 0;
    public boolean isShow = false;
    /**
     * Reused by the login redirects and the image viewer; the attachment case uses its own local
     * intent instead.
     */
    public Intent intent;//此对象用于跳转页面

    public Dialog dialog;//帖子已关闭时弹出

    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    public ConsultingList_Index_DataBean mInitPostData = new ConsultingList_Index_DataBean();

    public int post_id;
    public int t_id;
    public String title;
    public int type = 0;
    public String url = "";

    @BindView(R.id.tv_menu_share)
    public TextView tv_menu_share;
    @BindView(R.id.tv_menu_manager)
    public TextView tv_menu_manager;
    @BindView(R.id.tv_menu_pingfen_list)
    public TextView tv_menu_pingfen_list;
    @BindView(R.id.tv_menu_dashang_list)
    public TextView tv_menu_dashang_list;

    /**
     * Needs the ButterKnife fields bound and title, post_id, t_id, type and imgwidth set
     * beforehand, because they are read here.
     */
    private void init(){
        post_title = (TextView) findViewById(R.id.post_title);

        tvTitle.setText(title);
        tvTitle.setVisibility(View.GONE);

        tv_right1.setVisibility(View.VISIBLE);
        main_rl_auther.setVisibility(View.GONE);

        ivTitle.setVisibility(View.VISIBLE);
        imgRight.setImageResource(R.mipmap.post_info_more1);
        imgRight.setVisibility(View.VISIBLE);
        more_menu_bg.setVisibility(View.GONE);

        requestQueue = CINAPP.getInstance().getRequestQueue();

        /**
         * 自定义滚动布局的监听接口
         */
        mRefreshLayout.setMyOnScrollListener(new VRefreshLayout.MyOnScrollListener() {
            @Override
            public void myOnScroll() {
                getWindow().getAttributes();

                int[] location = new int[2];
                ll_content.getLocationOnScreen(location);
                // titleLocation is not refreshed in this listener. The comparison is against the
                // value saved after the previous scroll event.
                if (titleLocation[1] == oldHeight) {
                    ll_content.removeCallbacks(setHeaderVisible);
                    getHeightCount = 0;
                    ll_content.postDelayed(setHeaderVisible, 300);
                } else {
                    getHeightCount = 0;
                    ll_content.postDelayed(setHeaderVisible, 300);
                }

                // Saved so the next scroll event can compare against it.
                oldHeight = titleLocation[1];

                // removeCallbacks drops every queued copy of setHeaderVisible, including the one
                // either branch above just posted. Exactly one stays pending, and it runs 300 ms
                // after the last scroll event.
                ll_content.removeCallbacks(setHeaderVisible);
                isShowCount = 0;
                ll_content.postDelayed(setHeaderVisible, 300);
            }
        });

        mRefreshLayout.addOnRefreshListener(new VRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The message is cleared before getPostInfo reloads the post.
                mInitPostData.setMessage("");

                getPostInfo();

            }
        });

        main_vip_img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The VIP page opens only when AndroidTool.isFastClick() returns true. The same
                // guard is used on every VIP icon on this screen.
                if(AndroidTool.isFastClick())
                    VipCenterActivity_.intent(PostInfoNewActivity.this).start();
            }
        });
        main_vip_img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AndroidTool.isFastClick())
                    VipCenterActivity_.intent(PostInfoNewActivity.this).start();
            }
        });

        main_img_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses whatever content holds at tap time, which is an empty bean until the post
                // has loaded.
                gotoAutherPage(content);
            }
        });
        main_tv_auther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoAutherPage(content);
            }
        });

        rvList.setLayoutManager(new LinearLayoutManager(this));//这里用线性显示，类似于listview
        // Inflated without a parent; it is attached later through addHeaderView.
        headView = getLayoutInflater().inflate(R.layout.activity_post_info_header, null);
        // The parent is passed only so its layout params apply; false keeps the footer detached
        // from that parent.
        footerView = getLayoutInflater().inflate(R.layout.activity_post_info_footer, (ViewGroup) rvList.getParent(), false);


        webView = (WebView) findViewById(R.id.webView);

        /**
         * 帖子基本内容
         */

        tv_comfrom = (TextView) findViewById(R.id.tv_comfrom);
        rl_comfrom = (RelativeLayout) findViewById(R.id.rl_comfrom);
        ll_comfrom = (LinearLayout) findViewById(R.id.ll_comfrom);

        tv_shengming = (TextView) findViewById(R.id.tv_shengming);

        tv_comment = (TextView) findViewById(R.id.tv_comment);
        tv_all_comment = (TextView) findViewById(R.id.tv_all_comment);
        tv_my_comment = (TextView) findViewById(R.id.tv_my_comment);
        view_all_comment_hr = findViewById(R.id.view_all_comment_hr);
        view_my_comment_hr = findViewById(R.id.view_my_comment_hr);

        img_sign = (ImageView) findViewById(R.id.img_sign);

        vip_img1 = (ImageView) findViewById(R.id.vip_img1);
        vip_img2 = (ImageView) findViewById(R.id.vip_img2);

        initAdvRv();


        tv_renzheng1 = (TextView) findViewById(R.id.tv_renzheng1);
        tv_renzheng2 = (TextView) findViewById(R.id.tv_renzheng2);
        tv_top_renzheng1 = (TextView) findViewById(R.id.tv_top_renzheng1);


        adv_img = (ImageView) findViewById(R.id.adv_img);
        ll_footer_top_content = (LinearLayout) findViewById(R.id.ll_footer_top_content);
        tv_content = (TextView) findViewById(R.id.tv_content);

        mSelectableTextHelper = new SelectableTextHelper.Builder(tv_content)
                .setSelectedColor(getResources().getColor(R.color.selected_blue))
                .setCursorHandleSizeInDp(20)
                .setCursorHandleColor(getResources().getColor(R.color.cursor_handle_color))
                .build();

        /**
         * 帖子基本数据
         */
        img_main = (RoundImageView) findViewById(R.id.img_main);
        tv_auther = (TextView) findViewById(R.id.tv_auther);
        tv_time = (TextView) findViewById(R.id.tv_time2);
        tv_posttime = (TextView) findViewById(R.id.tv_posttime);

        tv_focus = (TextView) findViewById(R.id.tv_focus);

        tv_pingfen = (TextView) findViewById(R.id.tv_pingfen);
        tv_dashang = (TextView) findViewById(R.id.tv_dashang);
        tv_pingfen_list = (TextView) findViewById(R.id.tv_pingfen_list);
        tv_sort = (TextView) findViewById(R.id.tv_sort);
        havefile_hint = (TextView) findViewById(R.id.havefile_hint);
        rl_havefile = (RelativeLayout) findViewById(R.id.rl_havefile);
        rl_more = (RelativeLayout) findViewById(R.id.rl_more);
        rl_auther = (RelativeLayout) findViewById(R.id.rl_auther);

        ll_content = (ELinkageScrollLayout) findViewById(R.id.ll_content);
        gv_img = (NoScrollGridView) findViewById(R.id.gv_img);

        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        tv_nocommentdata = (TextView) findViewById(R.id.tv_nocommentdata);

        ll_video = (RelativeLayout) findViewById(R.id.ll_video);
        recycler_video = (RecyclerView) findViewById(R.id.recycler_video);
        img_video = (ImageView) findViewById(R.id.img_video);


        //底部相关控件

        ll_post_zan = (LinearLayout) findViewById(R.id.ll_post_zan);
        ll_post_ping = (LinearLayout) findViewById(R.id.ll_post_ping);
        ll_post_dashang = (LinearLayout) findViewById(R.id.ll_post_dashang);
        ll_post_weixin = (LinearLayout) findViewById(R.id.ll_post_weixin);


        tv_post_zan = (TextView) findViewById(R.id.tv_post_zan);
        ic_post_zan = (TextView) findViewById(R.id.ic_post_zan);

        rl_tag = (RelativeLayout) findViewById(R.id.rl_tag);
        ll_tags = (LinearLayout) findViewById(R.id.ll_tags);
        ll_fujians = (LinearLayout) findViewById(R.id.ll_fujians);

        flowlayout = (XCFlowLayout) findViewById(R.id.flowlayout);

        /**
         * 一些控件默认隐藏
         */
        main_img_sign.setVisibility(View.GONE);

        img_sign.setVisibility(View.GONE);

        isMyComment = 0;
        view_all_comment_hr.setVisibility(View.GONE);
        view_my_comment_hr.setVisibility(View.GONE);

        /**
         * 设置点击事件
         */

        ll_post_zan.setOnClickListener(this);
        ll_post_ping.setOnClickListener(this);
        ll_post_dashang.setOnClickListener(this);
        ll_post_weixin.setOnClickListener(this);

        vip_img1.setOnClickListener(this);
        vip_img2.setOnClickListener(this);

        more_menu_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                more_menu_bg.setVisibility(View.GONE);
            }
        });

        tv_menu_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share runs, and the menu closes, only once extBean carries a share URL.
                // Otherwise the tap does nothing and the menu stays open.
                if(!TextUtils.isEmpty(extBean.getShare_url())){
                    ToShare();
                    more_menu_bg.setVisibility(View.GONE);
                }
            }
        });

        tv_menu_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShow is set outside init. Until it is true, manage is refused with a "please
                // wait" toast, and the menu closes either way.
                if (isShow) {
                    manage();
                } else {
                    showToast("请稍后操作");
                }
                more_menu_bg.setVisibility(View.GONE);
            }
        });

        tv_menu_pingfen_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A uid of -1 means logged out. Logged-out users go to the login screen with
                // request code 111 instead; the focus and tip buttons follow the same rule.
                if (CINAPP.getInstance().getUId() != -1) {
                    pingfenList();
                } else {
                    intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
                more_menu_bg.setVisibility(View.GONE);
            }
        });

        tv_menu_dashang_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDashangListDialogDialog();
                more_menu_bg.setVisibility(View.GONE);
            }
        });

        tv_all_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only when the other tab is active, so repeat taps on the current tab send
                // no request. The load dialog shows before the page-1 replace load starts.
                if (isMyComment == 1) {
                    AndroidTool.showLoadDialog(PostInfoNewActivity.this);

                    isMyComment = 0;
                    tv_all_comment.setTextColor(getResources().getColor(R.color.color_login));
                    tv_my_comment.setTextColor(getResources().getColor(R.color.color_5b));
                    view_all_comment_hr.setVisibility(View.VISIBLE);
                    view_my_comment_hr.setVisibility(View.GONE);

                    refreshType = 1;
                    page = 1;
                    ifhostonly = 0;
                    getPostCommentList();

                }
            }
        });

        tv_my_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the "all" tab: switches to the user's own comments and reloads from
                // page 1.
                if (isMyComment == 0) {
                    AndroidTool.showLoadDialog(PostInfoNewActivity.this);

                    isMyComment = 1;
                    tv_all_comment.setTextColor(getResources().getColor(R.color.color_5b));
                    tv_my_comment.setTextColor(getResources().getColor(R.color.color_login));
                    view_all_comment_hr.setVisibility(View.GONE);
                    view_my_comment_hr.setVisibility(View.VISIBLE);

                    refreshType = 1;
                    page = 1;
                    ifhostonly = 1;
                    getPostCommentList();
                }

            }
        });


        // Opens the topic page for t_id.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicNewPlateActivity_.intent(getApplicationContext()).tid(t_id).start();
            }
        });


        img_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoAutherPage(content);
            }
        });
        tv_auther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoAutherPage(content);
            }
        });


        //添加关注
        tv_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CINAPP.getInstance().getUId() != -1) {
                    addArticleFocus(v);
                } else {
                    intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
            }
        });
        main_tv_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CINAPP.getInstance().getUId() != -1) {
                    addArticleFocus(v);
                } else {
                    intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
            }
        });

        //打赏
        tv_dashang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CINAPP.getInstance().getUId() != -1) {
                    dashang(v);
                } else {
                    intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
            }
        });


        /**
         * 评论改变排序
         */
        tv_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between "1" and "0". A null or any other starting value becomes "1".
                if ("1".equals(sort)) {
                    sort = "0";
                } else {
                    sort = "1";
                }

                refreshType = 1;
                page = 1;
                // Reloads from page 1 with the new sort order. The tab and ifhostonly are kept.
                getPostCommentList();
            }
        });


        // imgwidth is in dp and converted to px here. It is 0 unless set before init.
        mPostCommentAdapter = new PostCommentAdapter(this, WindowUtils.dp2px(getApplicationContext(), imgwidth), mData);

        //设置加载更多监听
        mPostCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            //请求更多数据
            @Override
            public void onLoadMoreRequested() {

                refreshType = 2;
                page++;

                getPostCommentList();

            }
        }, rvList);


        rvList.addItemDecoration(new RecyclerViewDivider(getApplicationContext(), LinearLayoutManager.VERTICAL, WindowUtils.dp2px(getApplicationContext(), 1), ContextCompat.getColor(getApplicationContext(), R.color.main_bg)));//分割线
        // The header is added after the adapter is set. Positions in the child-click handler below
        // are used directly as indexes into mData.
        rvList.setAdapter(mPostCommentAdapter);

        mPostCommentAdapter.addHeaderView(headView);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Item taps only redirect logged-out users to login; for logged-in users nothing
                // happens here.
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
            }
        });


        /**
         * 设置控件的点击事件
         */
        mPostCommentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.tv_fujian: {
                        // This local variable shadows the field, so the field's stored intent is
                        // left unchanged.
                        Intent intent = new Intent(PostInfoNewActivity.this, MyFujianActivity.class);
                        // The attachment list is cast to Serializable so it can travel as an
                        // intent extra.
                        Serializable ser = (Serializable) mData.get(position).getFujian();
                        intent.putExtra("fujian", ser);
                        intent.putExtra("tid", content.getTid());
                        intent.putExtra("userName", mData.get(position).getUsername());
                        startActivity(intent);
                        break;
                    }
                    case R.id.tv_more:
                        commentEditDialog(mData.get(position));
                        break;
                    case R.id.tv_recomment:
                        if (CINAPP.getInstance().getUId() != -1) {
                            // A post with closed == 1 shows the closed-post dialog instead of a
                            // reply box. That dialog is built by initDialog at the end of init.
                            if (content.getClosed() == 1) {
                                dialog.show();
                            } else {
                                // Replies to the tapped comment, identified by its pid. All ids go
                                // to addComment as strings.
                                addComment(post_id + "", t_id + "", mData.get(position).getPid() + "");
                            }
                        } else {
                            intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                            startActivityForResult(intent, 111);
                            overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                        }
                        break;
                    case R.id.tv_zan:
                        if (CINAPP.getInstance().getUId() != -1) {
                            // Passes the comment's current like count so the like call can update
                            // the tapped view.
                            addTopicZan(mData.get(position).getUid(), mData.get(position).getPid(), view, mData.get(position).getZannum());
                        } else {
                            startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                            overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                        }

                        break;
                    case R.id.tv_content:
                        // Cleared first so images from a previously tapped comment are not shown
                        // again.
                        picsFromCommon.clear();//将集合清空
                        getPicsFromCommon(mData.get(position).getContent());
                        // The viewer opens only if the comment text held at least one image, and
                        // it always starts at the first one.
                        if (picsFromCommon.size() > 0) {
                            PostInfoNewActivity.this.intent = new Intent(PostInfoNewActivity.this, MyPhotoImagePagerActivity.class);
                            // The cast holds because picsFromCommon is created as an ArrayList.
                            PostInfoNewActivity.this.intent.putStringArrayListExtra("image_urls", (ArrayList<String>) picsFromCommon);
                            PostInfoNewActivity.this.intent.putExtra("image_index", 0);
                            PostInfoNewActivity.this.startActivity(PostInfoNewActivity.this.intent);

                            CINAPP.getInstance().logE("评论图片" + position);
                        }

                        break;
                    case R.id.tv_dianping:
                        showDianpingDialog(position);
                        break;
                    case R.id.tv_dashang:
                        if (CINAPP.getInstance().getUId() != -1) {
                            // The target comment is stored before the dialog opens, so the rating
                            // applies to the comment that was tapped.
                            pingfen_pid = mData.get(position).getPid();
                            pingfen_to_uid = mData.get(position).getUid();
                            showPingfenDialog();
                        } else {
                            startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                            overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                        }
                        break;
                    case R.id.tv_delete:
                        showDelCommentDialog(mData.get(position));
                        break;
                    case R.id.icon_comment://点击头像
                    case R.id.tv_user_name://点击用户名字
                        // Request code 111, the same code the login redirects use.
                        gotoAutherPage(mData.get(position).getUid(),111);
                        break;
                    case R.id.vip_img1://点击v图标
                    case R.id.vip_img2://点击v图标
                        if (AndroidTool.isFastClick())
                            VipCenterActivity_.intent(PostInfoNewActivity.this).start();
                        break;
                    case R.id.hy_contact:
                        // Only the first entry of the comment's huangye list is used.
                        initHyDialog((HyDataBean) mData.get(position).getHuangye().get(0));
                        break;
                }
                return false;
            }
        });



        itemLongClickedPopWindow = new ItemLongClickedPopWindow(this, 5, WindowUtils.dp2px(getApplicationContext(), 90), WindowUtils.dp2px(getApplicationContext(), 45));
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
                // Saves whatever image URL was last stored in imgurl.
                new FileUtils.SaveImage(imgurl).execute();
            }
        });


        // Runs before the URL is built, so the closed-post dialog exists by the time any reply tap
        // arrives.
        initDialog();

        initWebiew(webView);

        // The post URL is built here only for type 0. Other types keep the url they already had,
        // which is "" by default.
        if (type == 0) {
            // The query carries the user id (-1 when logged out) and the access token and secret.
            url = "https://api.example/index.php/api/topic_post/postInfo?user_id="
                    + CINAPP.getInstance().getUId() + "&tid=" + post_id
                    + "&accessToken=" + CINAPP.getInstance().getAccessToken()
                    + "&accessSecret=" + CINAPP.getInstance().getAcessSecret()
                    + "&display=1";
            url = CINAPP.getInstance().getMethodGETUrl(url);
            // the query holds the access credentials, so only the address part is logged
            CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", " url", url == null ? null : url.split("\\?")[0]);
        }
        // Logs only the part before '?'. An empty url logs as an empty string.
        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", " shouldOverrideUrlLoading url", url == null ? null : url.split("\\?")[0]);

    }



}
