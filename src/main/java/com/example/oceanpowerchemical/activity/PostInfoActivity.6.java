package com.example.oceanpowerchemical.activity;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.circle.HcCircleActivity_;
import com.example.oceanpowerchemical.adapter.PostCommentAdapter;
import com.example.oceanpowerchemical.adapter.PostInfoImageGridGeneralAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.FujianData;
import com.example.oceanpowerchemical.json.GetPostCommentList;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.DateUtils;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.NoScrollGridView;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.sdk.WebView;
import java.util.ArrayList;
import java.util.List;

/**
 * Post detail screen. getPostInfo loads one post and refreshes the header, body, attachments,
 * video, pictures, likes and VIP badges from the response.
 */
public class PostInfoActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    //展示的视图数据
    public String title;

    /**
     * After each successful load this holds the forum id of the post, not the post id.
     */
    public int t_id;

    /**
     * Sent as the tid parameter of the post request.
     */
    public int post_id;

    //存放数据源
    public GetPostContent.DataBean content = new GetPostContent.DataBean();
    //存放补充信息
    public GetPostContent.DataBean extBean = new GetPostContent.DataBean();
    @BindView(R.id.tv_web_collect)
    public TextView tv_web_collect;
    @BindView(R.id.tv_web_zan)
    public TextView tv_web_zan;
    @BindView(R.id.tv_web_comment_num)
    public TextView tv_web_comment_num;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.main_img_main)
    public RoundImageView main_img_main;
    @BindView(R.id.main_tv_auther)
    public TextView main_tv_auther;
    @BindView(R.id.main_tv_focus)
    public TextView main_tv_focus;
    @BindView(R.id.main_tv_time)
    public TextView main_tv_time;
    @BindView(R.id.main_vip_img1)
    public ImageView main_vip_img1;
    @BindView(R.id.main_vip_img2)
    public ImageView main_vip_img2;

    public LinearLayout fl_content;
    public NoScrollGridView gv_img;
    public TextView havefile_hint;
    public TextView ic_post_zan;
    public RoundImageView img_main;
    public ImageView img_video;
    public int imgwidth;
    public Intent intent;
    public LinearLayout ll_comfrom;
    public LinearLayout ll_fujians;
    public LinearLayout ll_nodata;
    public RelativeLayout ll_video;
    public EditText post_title;
    public RequestQueue requestQueue;
    public RelativeLayout rl_havefile;
    public RelativeLayout rl_tag;
    public int scrWidth;
    public TextView tv_auther;
    public TextView tv_comfrom;
    public TextView tv_comment;
    public TextView tv_content;
    public TextView tv_dashang;
    public TextView tv_focus;
    public TextView tv_nocommentdata;
    public TextView tv_post_zan;
    public TextView tv_posttime;
    public TextView tv_shengming;
    public TextView tv_time;
    public ImageView vip_img1;
    public ImageView vip_img2;
    public String zuozheId;

    public int page = 1;
    public List<GetPostCommentList.DataBean> mData = new ArrayList<>();
    public PostCommentAdapter mPostCommentAdapter;

    public int load_more = 0;
    public WebView webView;

    public int[] titleLocation = new int[2];
    public ConsultingList_Index_DataBean mInitPostData = new ConsultingList_Index_DataBean();

    public int webFlag = 0;

    public List<String> cacheTags = new ArrayList<>();

    public boolean canFujianClick = false;

    /**
     * When 1, the next successful load renders the body even if a preloaded message exists; it is
     * reset to 0 afterwards.
     */
    public int edittype = 0;
    public List<FujianData> fujianDataList = new ArrayList<>();
    public List<String> picsFromCommon = new ArrayList<>();

    /*
        帖子详情页
     */
    private void getPostInfo() {
        // Loads the post given by post_id and fills the page from the response. When webFlag is 1,
        // the web container is shown before the request is sent.
        if (webFlag == 1) {
            tv_content.setVisibility(View.GONE);
            fl_content.setVisibility(View.VISIBLE);
        }

        // A uid of -1 is sent as 0.
        String url = "https://api.forum.example/index.php/api/topic_post/postInfo?user_id=" + (CINAPP.getInstance().getUId() == -1 ? 0 : CINAPP.getInstance().getUId()) +
                "&tid=" + post_id + "&accessToken=" + CINAPP.getInstance().getAccessToken() +
                "&accessSecret=" + CINAPP.getInstance().getAcessSecret();

        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "getPostInfo url =", CINAPP.getInstance().getMethodGETUrl(url));

        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "getPostInfo result=", result);
                CINAPP.getInstance().logE("测试请求时间(帖子详情):" + DateUtils.getMillon(System.currentTimeMillis()));
                // The same body is parsed twice, so ReturnData can supply a message when the body
                // does not parse as GetPostContent.
                ReturnData returnData = MyTool.GsonToBean(result, ReturnData.class);
                GetPostContent data = MyTool.GsonToBean(result, GetPostContent.class);
                if (data == null) {
                    if (returnData != null) {
                        showDialog(returnData.getMsg());
                    } else {
                        showDialog("读取数据出错");
                    }
                } else if (data.getCode() == Constant.Success) {
                    CINAPP.getInstance().logE("测试请求时间(帖子详情):" + DateUtils.getMillon(System.currentTimeMillis()));


                    // content and extBean are set to the same object, so a change made through
                    // one, such as setContent below, is seen through the other.
                    content = data.getData();
                    extBean = data.getData();

                    //记录网页内容
                    String getContent = content.getContent() == null ? "" : content.getContent().toString();

                    // An author id that is already set is kept; the response only fills it when it
                    // is empty.
                    if (TextUtils.isEmpty(zuozheId)) {
                        zuozheId = String.valueOf(content.getAuthorid());
                    }

                    check_power();

                    initHuangye(data.getData().getHuangye());

                    initAdvData(data.getData().getSub_adv());


                        /*
                            视频分享组件挂载
                         */
                    if (data.getData().getVideo_news_arr_xin() != null && data.getData().getVideo_news_arr_xin().size() > 0) {
                        initVideoList(data.getData().getVideo_news_arr_xin());
                    }

                    //评论
                    if (content.getPost_comment() != null && content.getPost_comment().size() > 0) {
                        // Paging restarts at 1 whenever the post's own comment list replaces
                        // mData.
                        page = 1;
                        mData.clear();
                        // clear() empties the previous list before mData is pointed at the
                        // server's list.
                        mData = content.getPost_comment();
                        mPostCommentAdapter.setNewData(mData);
                        ll_nodata.setVisibility(View.GONE);

                        picsFromCommon.clear();
                    } else {
                        //如果当前评论为空
                        ll_nodata.setVisibility(View.VISIBLE);
                        tv_nocommentdata.setText(R.string.comment_nodata);
                    }

                    //初始化认证信息
                    initRenZhengInfo(content);


                    // Shows the dialog but does not return, so the rest of the page is still
                    // filled from this response.
                    if (content.getContent() == null) {
                        showDialog("此帖不存在");
                    }

                    // Tags are applied only while cacheTags is empty, and rl_tag is made INVISIBLE
                    // in both branches.
                    if (cacheTags.size() == 0) {
                        //如果集合里有数据，那么就不再需要检测
                        if (content.getTags() != null && content.getTags().size() > 0) {
                            rl_tag.setVisibility(View.INVISIBLE);
                            initTopItem(content.getTags());
                        } else {
                            rl_tag.setVisibility(View.INVISIBLE);
                        }
                    }

                    // t_id takes the forum id (getFid) of the loaded post.
                    t_id = content.getFid();

                    CINAPP.getInstance().logE("-- PostInfoActivity -- ", t_id + "=t_id ,getPostInfo getHas_reward=", extBean.getHas_reward() + ", titleLocation[0]==   "
                            + titleLocation[0] + ", titleLocation[1]==  " + titleLocation[1]+", getIfcommonattach ==  " + content.getIfcommonattach());
                    tvTitle.setText(content.getTitle());


                    if (content.getForum_is_show() == 1) {
                        tv_comfrom.setText(content.getForum_name());

                        tv_comfrom.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                        tv_comfrom.getPaint().setAntiAlias(true);//抗锯齿

                        ll_comfrom.setVisibility(View.VISIBLE);
                        ll_comfrom.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // is_circle 1 opens the circle page and 0 opens the forum plate;
                                // any other value does nothing on click.
                                if (content.getIs_circle() == 1) {
                                    HcCircleActivity_.intent(PostInfoActivity.this)
                                            .tid(content.getFid())
                                            .start();
                                } else if (content.getIs_circle() == 0) {
                                    TopicNewPlateActivity_.intent(PostInfoActivity.this)
                                            .tid(content.getFid())
                                            .title(content.getTopic_title()).start();
                                }
                            }
                        });
                    } else {
                        ll_comfrom.setVisibility(View.GONE);
                    }

                    tv_shengming.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showshengmingDialog();
                        }
                    });


                    post_title.setText(content.getTitle());
                    tv_auther.setText(content.getAuthor());
                    main_tv_auther.setText(content.getAuthor());

                    if (TextUtils.isEmpty(content.getVerify_title())) {
                        tv_time.setText(content.getReadcount() + "阅读");
                        tv_posttime.setText("发帖时间：" + content.getCtime());
                    } else {
                        tv_time.setText(content.getReadcount() + "阅读");
                        tv_posttime.setText("发帖时间：" + content.getCtime());
                    }
                    main_tv_time.setText(content.getCtime() + " ･ 阅" + content.getReadcount() + " ･ 评" + content.getPcounts());

                    // The avatar is loaded only when the preloaded post data had none.
                    if (TextUtils.isEmpty(mInitPostData.getAvatar())) {
                        ImageLoader.getInstance().displayImage(content.getAvatar(), img_main, MyTool.getImageOptions());
                        ImageLoader.getInstance().displayImage(content.getAvatar(), main_img_main, MyTool.getImageOptions());
                    }

                    if (content.getContent() == null) {
                        content.setContent("");
                    }

                    // The body is rendered only when there is no preloaded message or edittype is
                    // 1. edittype is reset to 0, so a later load with a preloaded message skips
                    // rendering again.
                    if ((mInitPostData.getMessage() == null || TextUtils.isEmpty(mInitPostData.getMessage()))
                            || edittype == 1) {
                        edittype = 0;
                        // Short plain content goes to the TextView and anything else to the
                        // WebView. For example, 499 characters without "<img" use the TextView,
                        // while 500 characters or any "<img" use the WebView.
                        if (getContent.length() < 500 && !getContent.contains("<img")) {
                            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                            tv_content.setText(Html.fromHtml(getContent));

                            getClickableHtmlInfo();
                            tv_content.setVisibility(View.VISIBLE);
                            fl_content.setVisibility(View.GONE);
                            CINAPP.getInstance().logE("-- PostInfoActivity -- ", "tv_content ", " load");
                        } else {
                            //相对链接补全为绝对地址
                            String getContentHref = getContent.replaceAll("href=\"forum.php", "href=\"https://www.forum.example/forum.php")
                                    .replaceAll("href=\"home.php", "href=\"https://www.forum.example/home.php");
                            // The stylesheet is put in front of the body, so getPicsFromContent
                            // and the WebView both receive the CSS followed by the rewritten HTML.
                            getContent = MyTool.readAssetsFile(PostInfoActivity.this, "style_1_common.css") + getContentHref;

                            getPicsFromContent(getContent);

                            // A new WebView replaces the old one on every load. If no WebView
                            // exists yet, nothing is loaded here.
                            if (webView != null) {
                                fl_content.removeView(webView);
                                webView = new WebView(PostInfoActivity.this);
                                fl_content.addView(webView);
                                initWebiew(webView);
                                // With a null base URL, only links made absolute above lead to the
                                // site.
                                webView.loadDataWithBaseURL(null, getHtmlData(getContent), "text/html", "utf-8", null);
                                webView.setVisibility(View.VISIBLE);
                            }

                            CINAPP.getInstance().logE("-- PostInfoActivity -- ", "load  loadDataWithBaseURL = ");
                        }

                    }

                    // Set only after a successful load.
                    load_more = 1;


                    if (extBean.getIs_saved() == 1) {
                        tv_web_collect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.web_star_on),
                                null, null, null);
                    } else {
                        tv_web_collect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.web_star),
                                null, null, null);
                    }

                    if (extBean.getIs_focus() == 1) {
                        tv_focus.setText(getString(R.string.already_guanzhu));
                        main_tv_focus.setText(getString(R.string.already_guanzhu));
                    } else {
                        tv_focus.setText(getString(R.string.guanzhu));
                        main_tv_focus.setText(getString(R.string.guanzhu));
                    }

                    tv_dashang.setVisibility(View.VISIBLE);

                    if (content.getClosed() == 1) {
                        tv_comment.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                getResources().getDrawable(R.mipmap.ic_lock_all), null);
                    } else {
                        tv_comment.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                null, null);
                    }


                    havefile_hint.setText(Html.fromHtml(getString(R.string.hava_file, "" + content.getTid())));

                    if (content.getIfcommonattach() == 1) {
                        //说明有附件
                        rl_havefile.setVisibility(View.VISIBLE);
                    } else {
                        //说明没有有附件
                        rl_havefile.setVisibility(View.GONE);
                    }

                    // This check runs after the ifcommonattach one, so a non-empty fujian list
                    // hides rl_havefile even when ifcommonattach is 1.
                    if (content.getFujian() != null && content.getFujian().size() > 0) {
                        rl_havefile.setVisibility(View.GONE);
                        //显示视图
                        ll_fujians.setVisibility(View.VISIBLE);

                        fujianDataList = content.getFujian();

                        //动态添加内容
                        canFujianClick = true;
                        initFujianItem();
                    } else {
                        //隐藏视图
                        ll_fujians.setVisibility(View.GONE);
                    }


                    //评论数的处理 此处逻辑处理:如果评论数大于0的话，先展示数字,否则不展示
                    if (content.getPcounts() > 0) {
                        tv_web_comment_num.setVisibility(View.VISIBLE);
                        tv_web_comment_num.setText("" + content.getPcounts());
                    } else {
                        tv_web_comment_num.setVisibility(View.GONE);
                    }
                    // The count text is set whatever the value; visibility alone decides whether a
                    // 0 is seen.
                    tv_web_comment_num.setText("" + content.getPcounts());


                    if (content.getVid() > 0) {
                        ll_video.setVisibility(View.VISIBLE);

                        RelativeLayout.LayoutParams linearParams =
                                (RelativeLayout.LayoutParams) img_video.getLayoutParams();
                        // Integer math: a 1080-pixel-wide screen gives a 1080 by 540 frame.
                        linearParams.height = 1 * scrWidth / 2;// 高为屏宽的一半
                        linearParams.width = 1 * scrWidth;// 宽为屏宽

                        img_video.setLayoutParams(linearParams);

                        // The first video picture, if there is one, replaces the thumbnail before
                        // it is displayed.
                        if (content.getPics_vedio().size() > 0) {
                            content.setThumbnail(content.getPics_vedio().get(0));
                        }
                        ImageLoader.getInstance().displayImage(content.getThumbnail(), img_video, MyTool.getImageOptions());

                        ll_video.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                intent = new Intent(PostInfoActivity.this, VideoSwitchActivity.class);
                                intent.putExtra("position", 0);
                                intent.putExtra("classid", 7);
                                //代表来至链接中,需要进行做处理
                                intent.putExtra("FromDeepLink", 1);
                                intent.putExtra("playid", content.getVid());
                                startActivity(intent);
                            }
                        });
                    } else {
                        ll_video.setVisibility(View.GONE);
                    }

                    //图片
                    if (content.getPics().size() > 0) {
                        gv_img.setVisibility(View.VISIBLE);
                        PostInfoImageGridGeneralAdapter gridAdapter = new PostInfoImageGridGeneralAdapter(PostInfoActivity.this, content.getPics(), imgwidth, 1);
                        gv_img.setAdapter(gridAdapter);
                    } else {
                        gv_img.setVisibility(View.GONE);
                    }

                    if (content.getIfzan() == 1) {
                        tv_web_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan_on),
                                null, null, null);
                        ic_post_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan_on),
                                null, null, null);
                    } else {
                        tv_web_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan),
                                null, null, null);
                        ic_post_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan),
                                null, null, null);
                    }
                    tv_post_zan.setText("" + content.getZannum());
                    //vip等级
                    if(data.getData().getVip()!=null){
                        // Only level 0 changes visibility. Levels 1 to 6 and unknown values only
                        // swap the image, so a badge hidden by an earlier level 0 response stays
                        // hidden.
                        switch (data.getData().getVip().getVip_level()) {
                            case 0:
                                vip_img1.setVisibility(View.GONE);
                                main_vip_img1.setVisibility(View.GONE);
                                vip_img1.setImageResource(R.mipmap.vip_off);
                                main_vip_img1.setImageResource(R.mipmap.vip_off);
                                break;
                            case 1:
                                vip_img1.setImageResource(R.mipmap.vip1);
                                main_vip_img1.setImageResource(R.mipmap.vip1);
                                break;
                            case 2:
                                vip_img1.setImageResource(R.mipmap.vip2);
                                main_vip_img1.setImageResource(R.mipmap.vip2);
                                break;
                            case 3:
                                vip_img1.setImageResource(R.mipmap.vip3);
                                main_vip_img1.setImageResource(R.mipmap.vip3);
                                break;
                            case 4:
                                vip_img1.setImageResource(R.mipmap.vip4);
                                main_vip_img1.setImageResource(R.mipmap.vip4);
                                break;
                            case 5:
                                vip_img1.setImageResource(R.mipmap.vip5);
                                main_vip_img1.setImageResource(R.mipmap.vip5);
                                break;
                            case 6:
                                vip_img1.setImageResource(R.mipmap.vip6);
                                main_vip_img1.setImageResource(R.mipmap.vip6);
                                break;
                            default:
                                vip_img1.setImageResource(R.mipmap.vip_off);
                                main_vip_img1.setImageResource(R.mipmap.vip_off);
                                break;
                        }


                        //vip_type 1,包年 2，永久 0（没有vip）
                        switch (data.getData().getVip().getVip_type()) {
                            case 1:
                                vip_img2.setVisibility(View.VISIBLE);
                                vip_img2.setImageResource(R.mipmap.vip_year);
                                main_vip_img2.setVisibility(View.VISIBLE);
                                main_vip_img2.setImageResource(R.mipmap.vip_year);
                                break;
                            case 2:
                                vip_img2.setVisibility(View.VISIBLE);
                                vip_img2.setImageResource(R.mipmap.vip_permanent);
                                main_vip_img2.setVisibility(View.VISIBLE);
                                main_vip_img2.setImageResource(R.mipmap.vip_permanent);
                                break;
                            case 0:
                                vip_img2.setVisibility(View.GONE);
                                main_vip_img2.setVisibility(View.GONE);
                                break;
                            default:
                                vip_img2.setVisibility(View.GONE);
                                main_vip_img2.setVisibility(View.GONE);
                                break;
                        }
                    }


                    // Only this success path calls refreshComplete; the failure branches and the
                    // error listener never do.
                    refreshComplete();

                } else if (returnData.getCode() != Constant.tokenGuoqi) {
                    showDialog(data.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "getPostInfo", volleyError.toString());
            }
        });
        // A single attempt: 60000 ms timeout, 0 retries, backoff multiplier 0.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0));
        // The queue is fetched once and then reused for later requests.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }



}
