package com.example.oceanpowerchemical.activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.example.oceanpowerchemical.json.GetPostCommentList;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.json.HyDataBean;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.ScrollLinearLayoutManager;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.utils.texthelper.SelectableTextHelper;
import com.example.oceanpowerchemical.widget.ItemLongClickedPopWindow;
import com.example.oceanpowerchemical.widget.NoScrollGridView;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.example.oceanpowerchemical.widget.XCFlowLayout;
import com.leelay.freshlayout.verticalre.VRefreshLayout;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for one forum post: the post body and its extras sit in a list header, comments are the
 * list rows, and the footer links to the post's topic.
 */
public class PostInfoActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public RequestQueue requestQueue;
    @BindView(R.id.img_right)
    public ImageView imgRight;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    public View headView;
    public View footerView;
    public int imgwidth;
    public TextView tv_shengming;
    public View view_all_comment_hr;
    public View view_my_comment_hr;
    public TextView tv_comment, tv_content;
    public String title;
    public PostCommentAdapter mPostCommentAdapter;
    public int post_id;
    public int t_id;
    public Dialog commentEditDialog;
    public ScrollLinearLayoutManager linearLayoutManager;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_web_comment)
    public TextView tv_web_comment;
    @BindView(R.id.tv_web_zan)
    public TextView tv_web_zan;
    @BindView(R.id.tv_web_collect)
    public TextView tv_web_collect;
    @BindView(R.id.tv_web_share)
    public TextView tv_web_share;
    @BindView(R.id.tv_web_comment_num)
    public TextView tv_web_comment_num;
    public TextView tv_all_comment;
    public TextView tv_my_comment;
    public TextView tv_topic_title,tv_top_renzheng1;
    public LinearLayout ll_footer_top, ll_footer_adv,ll_footer_top_content;
    public ImageView adv_img;
    /**
     * Comment page to request next; set back to 1 whenever the list is reloaded from scratch (tab
     * switch or sort change).
     */
    public int page = 1;  //评论展示页数
    public TextView tv_sort, havefile_hint;
    public ImageView img_sign,img_video;
    public TextView ic_post_zan;
    public String sort;     //评论排序
    /**
     * The same list instance is handed to mPostCommentAdapter, so row clicks index straight into
     * it with the adapter's position.
     */
    public List<GetPostCommentList.DataBean> mData = new ArrayList<>();  //跟帖数组
    public EditText post_title;
    public LinearLayout fl_content, ll_comfrom, ll_tags, ll_fujians, ll_content;
    public RelativeLayout ll_video;
    public RelativeLayout rl_comfrom, rl_havefile, rl_more, rl_auther, rl_img_adv, rl_txt_adv,rl_tag;
    public RoundImageView img_main;
    @BindView(R.id.main_img_main)
    public RoundImageView main_img_main;

    @BindView(R.id.main_rl_auther)
    public RelativeLayout main_rl_auther;
    @BindView(R.id.main_tv_auther)
    public TextView main_tv_auther;
    @BindView(R.id.main_tv_focus)
    public TextView main_tv_focus;
    @BindView(R.id.main_img_sign)
    public ImageView main_img_sign;
    @BindView(R.id.main_vip_img1)
    public ImageView main_vip_img1;
    @BindView(R.id.main_vip_img2)
    public ImageView main_vip_img2;
    @BindView(R.id.iv_title)
    public ImageView ivTitle;
    public RecyclerView recycler_video;
    public TextView tv_nocommentdata;
    public int type = 0;
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    public String imgurl;
    /**
     * Starts as an empty bean, not null, so author clicks and getClosed() checks made before the
     * post loads do not hit a null reference.
     */
    public GetPostContent.DataBean content = new GetPostContent.DataBean();
    public GetPostContent.DataBean extBean = new GetPostContent.DataBean();
    public TextView tv_auther, tv_time, tv_posttime, tv_focus, tv_pingfen, tv_dashang, tv_pingfen_list, tv_dashang_list, tv_comfrom, tv_adv_title, tv_adv_info, tv_more_view;
    public TextView tv_renzheng1, tv_renzheng2;
    public ImageView vip_img1, vip_img2;
    public NoScrollGridView gv_img;
    public LinearLayout ll_nodata, ll_post_zan, ll_post_ping, ll_post_dashang, ll_post_weixin;
    public TextView tv_post_zan;
    public Dialog dialog;
    public ItemLongClickedPopWindow itemLongClickedPopWindow;
    @BindView(R.id.tv_right1)
    public TextView tv_right1;
    public SelectableTextHelper mSelectableTextHelper;
    public String dashang = "";
    @BindView(R.id.more_menu_bg)
    public RelativeLayout more_menu_bg;
    @BindView(R.id.tv_menu_share)
    public TextView tv_menu_share;  //菜单分享按钮
    @BindView(R.id.tv_menu_manager)
    public TextView tv_menu_manager;  //分享菜单 管理按钮
    @BindView(R.id.tv_menu_pingfen_list)
    public TextView tv_menu_pingfen_list;  //分享菜单 评分列表
    @BindView(R.id.tv_menu_dashang_list)
    public TextView tv_menu_dashang_list;  //分享菜单  打赏列表
    public Intent intent;
    public int refreshType;
    /**
     * Stays "" unless type is 0, in which case init() builds the postInfo request URL.
     */
    public String url = "";
    public XCFlowLayout flowlayout;


    /**
     * Wires views, listeners and the comment adapter. headView and footerView must be inflated
     * before any header field is looked up, and the adapter must exist before the header is added.
     */
    private void init() {

        tvTitle.setText(title);
        tvTitle.setVisibility(View.GONE);
        tv_right1.setVisibility(View.VISIBLE);

        main_rl_auther.setVisibility(View.GONE);
        ivTitle.setVisibility(View.VISIBLE);
        imgRight.setImageResource(R.mipmap.post_info_more1);
        imgRight.setVisibility(View.VISIBLE);
        more_menu_bg.setVisibility(View.GONE);


        // Uses the request queue shared through the CINAPP singleton rather than a per-screen
        // queue.
        requestQueue = CINAPP.getInstance().getRequestQueue();

        //监听滚动，显示隐藏标题栏
        mRefreshLayout.setMyOnScrollListener(new VRefreshLayout.MyOnScrollListener() {

            @Override
            public void myOnScroll() {
                // Each scroll event cancels any pending setHeaderVisible and posts it again 300 ms
                // later, so it only runs once scrolling has paused that long.
                getWindow().getAttributes();
                int[] location = new int[2];
                ll_content.getLocationOnScreen(location);    //获取LinearLayout的内容部分在窗口中的坐标地位
                if (titleLocation[1] == oldHeight) {    //是否为开始进入本页面时的位置
                    ll_content.removeCallbacks(setHeaderVisible);
                    getHeightCount = 0;
                    ll_content.postDelayed(setHeaderVisible, 300);
                }else {              //在内容中上下滑动
                    getHeightCount = 0;
                    ll_content.postDelayed(setHeaderVisible, 300);
                }
                oldHeight = titleLocation[1];

                ll_content.removeCallbacks(setHeaderVisible);
                isShowCount = 0;
                ll_content.postDelayed(setHeaderVisible, 300);
            }
        });
        mRefreshLayout.addOnRefreshListener(new VRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Vertical scrolling of the list is switched off before the post is reloaded.
                // linearLayoutManager is assigned further down; that is fine because this callback
                // only runs after init() has finished.
                linearLayoutManager.setmCanVerticalScroll(false);
                mInitPostData.setMessage("");
                getPostInfo();
            }
        });
        main_vip_img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes on only when AndroidTool.isFastClick() returns true; otherwise the tap is
                // dropped.
                if (!AndroidTool.isFastClick()) {
                    return;
                }
                VipCenterActivity_.intent(PostInfoActivity.this).start();
            }
        });

        main_vip_img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AndroidTool.isFastClick()) {
                    return;
                }
                VipCenterActivity_.intent(PostInfoActivity.this).start();
            }
        });
        main_img_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoAutherPage(content);
            }
        });
        main_tv_auther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoAutherPage(content);
            }
        });

        // Must be assigned before the first pull-to-refresh, because the refresh callback above
        // dereferences it.
        linearLayoutManager = new ScrollLinearLayoutManager(this);
        rvList.setLayoutManager(linearLayoutManager);


        //创建首部视图
        headView = getLayoutInflater().inflate(R.layout.activity_post_info_header, null);
        //以列表的父布局为root且不添加进去，使footerView的LayoutParams属性有效
        footerView = getLayoutInflater().inflate(R.layout.activity_post_info_footer,
                (ViewGroup) this.rvList.getParent(), false);
        // headView was inflated with a null root, so the root layout_ attributes of its layout
        // file are not applied. footerView keeps them.
        fl_content = (LinearLayout) headView.findViewById(R.id.fl_content);
        tv_comfrom = (TextView) headView.findViewById(R.id.tv_comfrom);
        rl_comfrom = (RelativeLayout) headView.findViewById(R.id.rl_comfrom);
        ll_comfrom = (LinearLayout) headView.findViewById(R.id.ll_comfrom);
        tv_shengming = (TextView) headView.findViewById(R.id.tv_shengming);
        tv_comment = (TextView) headView.findViewById(R.id.tv_comment);
        tv_all_comment = headView.findViewById(R.id.tv_all_comment);
        tv_my_comment = headView.findViewById(R.id.tv_my_comment);
        view_all_comment_hr = headView.findViewById(R.id.view_all_comment_hr);
        view_my_comment_hr = headView.findViewById(R.id.view_my_comment_hr);
        img_sign = (ImageView) headView.findViewById(R.id.img_sign);
        vip_img1 = (ImageView) headView.findViewById(R.id.vip_img1);
        vip_img2 = (ImageView) headView.findViewById(R.id.vip_img2);
        // Called only after headView exists.
        initAdvRv();
        tv_renzheng1 = (TextView) headView.findViewById(R.id.tv_renzheng1);
        tv_renzheng2 = (TextView) headView.findViewById(R.id.tv_renzheng2);
        // This view comes from the activity's own layout, not headView, and tv_topic_title comes
        // from footerView. Keep the right parent when moving these lines.
        tv_top_renzheng1 = (TextView) findViewById(R.id.tv_top_renzheng1);
        tv_topic_title = (TextView) footerView.findViewById(R.id.tv_topic_title);
        ll_footer_top = (LinearLayout) headView.findViewById(R.id.ll_footer_top);
        ll_footer_adv = (LinearLayout) headView.findViewById(R.id.ll_footer_adv);
        adv_img = (ImageView) headView.findViewById(R.id.adv_img);
        ll_footer_top_content = (LinearLayout) headView.findViewById(R.id.ll_footer_top_content);
        tv_content = (TextView) headView.findViewById(R.id.tv_content);
        // Needs tv_content to be assigned first. The cursor handle size of 20 is in dp.
        mSelectableTextHelper = new SelectableTextHelper.Builder(tv_content)
                .setSelectedColor(getResources().getColor(R.color.selected_blue))
                .setCursorHandleSizeInDp(20)
                .setCursorHandleColor(getResources().getColor(R.color.cursor_handle_color))
                .build();
        post_title = (EditText) headView.findViewById(R.id.post_title);
        tv_more_view = (TextView) headView.findViewById(R.id.tv_more_view);
        tv_adv_title = (TextView) headView.findViewById(R.id.tv_adv_title);
        tv_adv_info = (TextView) headView.findViewById(R.id.tv_adv_info);
        rl_img_adv = (RelativeLayout) headView.findViewById(R.id.rl_img_adv);
        rl_txt_adv = (RelativeLayout) headView.findViewById(R.id.rl_txt_adv);
        tv_dashang_list = (TextView) headView.findViewById(R.id.tv_dashang_list);
        img_main = (RoundImageView) headView.findViewById(R.id.img_main);
        tv_auther = (TextView) headView.findViewById(R.id.tv_auther);
        tv_time = (TextView) headView.findViewById(R.id.tv_time);
        tv_posttime = (TextView) headView.findViewById(R.id.tv_posttime);
        tv_focus = (TextView) headView.findViewById(R.id.tv_focus);
        tv_pingfen = (TextView) headView.findViewById(R.id.tv_pingfen);
        tv_dashang = (TextView) headView.findViewById(R.id.tv_dashang);
        tv_pingfen_list = (TextView) headView.findViewById(R.id.tv_pingfen_list);
        tv_sort = (TextView) headView.findViewById(R.id.tv_sort);
        havefile_hint = (TextView) headView.findViewById(R.id.havefile_hint);
        rl_havefile = (RelativeLayout) headView.findViewById(R.id.rl_havefile);
        rl_more = (RelativeLayout) headView.findViewById(R.id.rl_more);
        rl_auther = (RelativeLayout) headView.findViewById(R.id.rl_auther);
        ll_content = (LinearLayout) headView.findViewById(R.id.ll_content);
        gv_img = (NoScrollGridView) headView.findViewById(R.id.gv_img);
        ll_nodata = (LinearLayout) headView.findViewById(R.id.ll_nodata);
        tv_nocommentdata = (TextView) headView.findViewById(R.id.tv_nocommentdata);
        ll_video = (RelativeLayout) headView.findViewById(R.id.ll_video);
        recycler_video = (RecyclerView) headView.findViewById(R.id.recycler_video);
        img_video = (ImageView) headView.findViewById(R.id.img_video);
        ll_post_zan = (LinearLayout) headView.findViewById(R.id.ll_post_zan);
        ll_post_ping = (LinearLayout) headView.findViewById(R.id.ll_post_ping);
        ll_post_dashang = (LinearLayout) headView.findViewById(R.id.ll_post_dashang);
        ll_post_weixin = (LinearLayout) headView.findViewById(R.id.ll_post_weixin);
        tv_post_zan = (TextView) headView.findViewById(R.id.tv_post_zan);
        ic_post_zan = (TextView) headView.findViewById(R.id.ic_post_zan);
        rl_tag = (RelativeLayout) headView.findViewById(R.id.rl_tag);
        ll_tags = (LinearLayout) headView.findViewById(R.id.ll_tags);
        ll_fujians = (LinearLayout) headView.findViewById(R.id.ll_fujians);
        flowlayout = (XCFlowLayout) headView.findViewById(R.id.flow_layout);
        ll_footer_top.setVisibility(View.GONE);
        ll_footer_adv.setVisibility(View.GONE);
        main_img_sign.setVisibility(View.GONE);
        img_sign.setVisibility(View.GONE);
        //隐藏掉
        tv_web_comment_num.setVisibility(View.GONE);
        // 0 means the "all comments" tab is active. Neither underline is shown until a tab is
        // tapped.
        isMyComment = 0;
        this.view_all_comment_hr.setVisibility(View.GONE);
        this.view_my_comment_hr.setVisibility(View.GONE);
        //处理事件


        tv_web_comment.setOnClickListener(this);
        tv_web_zan.setOnClickListener(this);
        tv_web_collect.setOnClickListener(this);
        tv_web_share.setOnClickListener(this);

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
                //分享
                if (!TextUtils.isEmpty(extBean.getShare_url())) {
                    ToShare();
                    more_menu_bg.setVisibility(View.GONE);
                }
            }
        });
        tv_menu_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //管理
                if (isShow) {//跳转管理
                    manage();
                } else {
                    showToast("\u8bf7\u7a0d\u540e\u64cd\u4f5c");
                }
                more_menu_bg.setVisibility(View.GONE);
            }
        });
        tv_menu_pingfen_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //评分列表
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
                //打赏列表
                showDashangListDialogDialog();
                more_menu_bg.setVisibility(View.GONE);
            }
        });
        tv_all_comment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //所有的跟帖
                if (isMyComment == 1) {
                    AndroidTool.showLoadDialog(PostInfoActivity.this);
                    isMyComment = 0;
                    tv_all_comment.setTextColor(getResources().getColor(R.color.color_login));
                    tv_my_comment.setTextColor(getResources().getColor(R.color.color_5b));
                    view_all_comment_hr.setVisibility(View.VISIBLE);
                    view_my_comment_hr.setVisibility(View.GONE);
                    // refreshType 1 with page 1 asks for a fresh first page. ifhostonly 0 requests
                    // all comments instead of only the user's own.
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
            public void onClick(View v) {
                //我的跟帖
                if (isMyComment == 0) {
                    AndroidTool.showLoadDialog(PostInfoActivity.this);
                    isMyComment = 1;
                    tv_all_comment.setTextColor(getResources().getColor(R.color.color_5b));
                    tv_my_comment.setTextColor(getResources().getColor(R.color.color_login));
                    view_all_comment_hr.setVisibility(View.GONE);
                    view_my_comment_hr.setVisibility(View.VISIBLE);
                    refreshType = 1;
                    page = 1;
                    // ifhostonly 1 limits the list to the user's own comments. The paging reset
                    // matches the other tab.
                    ifhostonly = 1;
                    ll_footer_top.setVisibility(View.GONE);
                    getPostCommentList();
                }
            }
        });
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到话题
                TopicNewPlateActivity_.intent(getApplicationContext())
                        .tid(t_id).start();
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
        tv_dashang_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dashangList(v);
            }
        });
        tv_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between "1" and "0". Any other value, including null before a sort is
                // chosen, becomes "1".
                if ("1".equals(sort)) {
                    sort = "0";
                } else {
                    sort = "1";
                }
                // Re-sorting always restarts from page 1 as a fresh load (refreshType 1).
                refreshType = 1;
                page = 1;
                getPostCommentList();
            }
        });
        // imgwidth is treated as dp and converted to px here. It is 0 unless it was set before
        // init() ran.
        mPostCommentAdapter = new PostCommentAdapter(this,WindowUtils.dp2px(getApplicationContext(),imgwidth), mData);
        mPostCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // refreshType 2 marks an appended page. page is incremented before the request, so
                // for example page 3 is requested after pages 1 and 2.
                refreshType = 2;
                page += 1;
                getPostCommentList();
            }
        }, rvList);
        rvList.addItemDecoration(new RecyclerViewDivider(getApplicationContext(), 1, WindowUtils.dp2px(getApplicationContext(), 1), ContextCompat.getColor(getApplicationContext(), R.color.main_bg)));
        rvList.setAdapter(mPostCommentAdapter);
        //添加首部
        mPostCommentAdapter.addHeaderView(headView);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row only does something for logged-out users: it opens login, without
                // request code 111.
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
            }
        });
        mPostCommentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {

                    case R.id.tv_content://内容
                        // Cleared first so pictures from a previously tapped comment are not
                        // shown. The viewer opens at index 0 only if at least one picture was
                        // found.
                        picsFromCommon.clear();
                        getPicsFromCommon(mData.get(position).getContent());
                        if (picsFromCommon.size()>0){
                            intent= new Intent(PostInfoActivity.this, MyPhotoImagePagerActivity.class);
                            // The cast requires picsFromCommon to actually be an ArrayList; any
                            // other List type throws ClassCastException.
                            intent.putStringArrayListExtra("image_urls", (ArrayList<String>)picsFromCommon);
                            intent.putExtra("image_index",0);
                            startActivity(intent);
                            CINAPP.getInstance().logE("\u8bc4\u8bba\u56fe\u7247"+position);
                        }
                        break;
                    case R.id.icon_comment://图标 跳转个人主页
                    case R.id.tv_user_name://姓名 跳转个人主页
                        gotoAutherPage(mData.get(position).getUid(), 111);
                        break;
                    case R.id.tv_recomment://回复
                        if (CINAPP.getInstance().getUId() == -1) {
                            intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                            startActivityForResult(intent, 111);
                            overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                        } else {
                            // A closed post (getClosed() == 1) shows the prepared dialog instead
                            // of the reply form. That dialog is created by initDialog() at the end
                            // of init().
                            if (content.getClosed()==1){
                                dialog.show();
                            }else {
                                // Ids are sent as strings: this post, its topic and the comment
                                // being replied to.
                                addComment(post_id + "", t_id + "", mData.get(position).getPid() + "");
                            }

                        }
                        break;
                    case R.id.tv_more://更多
                        commentEditDialog(mData.get(position));
                        break;
                    case R.id.tv_zan://赞
                        if (CINAPP.getInstance().getUId() == -1) {
                            startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                            overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                        } else {
                            // The tapped view and the comment's current like count are passed
                            // along.
                            addTopicZan(mData.get(position).getUid(), mData.get(position).getPid(), view, mData.get(position).getZannum());
                        }
                        break;
                    case R.id.tv_fujian://附件
                        // This local intent shadows the field of the same name.
                        Intent intent = new Intent(PostInfoActivity.this, MyFujianActivity.class);
                        intent.putExtra("fujian", (Serializable) mData.get(position).getFujian());
                        // The tid comes from the loaded post content, not from post_id.
                        intent.putExtra("tid", content.getTid());
                        intent.putExtra("userName", mData.get(position).getUsername());
                        startActivity(intent);
                        break;
                    case R.id.tv_dashang://打赏
                        if (CINAPP.getInstance().getUId() == -1) {
                            startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                            overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                        } else {
                            // The target comment and its author are stored in fields before the
                            // dialog is shown.
                            pingfen_pid = mData.get(position).getPid();
                            pingfen_to_uid = mData.get(position).getUid();
                            showPingfenDialog();
                        }
                        break;
                    case R.id.vip_img1:
                    case R.id.vip_img2:
                        // Same gate as the header VIP icons: it proceeds only when isFastClick()
                        // returns true.
                        if (AndroidTool.isFastClick()) {
                            VipCenterActivity_.intent(PostInfoActivity.this).start();
                        }
                        break;
                    case R.id.tv_dianping://点评
                        showDianpingDialog(position);
                        break;
                    case R.id.tv_delete://删除
                        showDelCommentDialog(mData.get(position));
                        break;
                    case R.id.hy_contact://查看联系方式
                        // Only the first huangye entry is used, so that list must not be empty
                        // here.
                        initHyDialog((HyDataBean) mData.get(position).getHuangye().get(0));
                        break;
                }
                // Returning false leaves the event unconsumed for the adapter.
                return false;
            }
        });
        // The popup size is 90 x 45 dp, converted to px.
        itemLongClickedPopWindow = new ItemLongClickedPopWindow(this, 5,
                WindowUtils.dp2px(getApplicationContext(), 90), WindowUtils.dp2px(getApplicationContext(), 45));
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
                // Saves whatever URL imgurl holds at tap time, meaning the last image that was
                // long-pressed.
                new FileUtils.SaveImage(imgurl).execute();
            }
        });
        // Must run before any comment reply on a closed post, which calls dialog.show().
        initDialog();
        // The URL is only built when type is 0. Otherwise url stays "" and only that empty value
        // is logged below.
        if (type == 0) {
            url = "https://api.forum.example/index.php/api/topic_post/postInfo?user_id=" + CINAPP.getInstance().getUId() + "&tid=" + post_id + "&accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret()+"&display=1";
            // The raw URL is passed through getMethodGETUrl and the result replaces it.
            url = CINAPP.getInstance().getMethodGETUrl(url);
            //日志中隐藏accessToken和accessSecret
            CINAPP.getInstance().logE("-- PostInfoActivity -- ", " url", String.valueOf(url).replaceAll("(access(Token|Secret)=)[^&]*", "$1***"));
        }
        // Same masking as above. The regex keeps "accessToken=" and "accessSecret=" and replaces
        // each value up to the next "&" with ***, for example "accessToken=ab12&x=1" becomes
        // "accessToken=***&x=1".
        CINAPP.getInstance().logE("-- PostInfoActivity -- ", " shouldOverrideUrlLoading url", String.valueOf(url).replaceAll("(access(Token|Secret)=)[^&]*", "$1***"));
    }
}
