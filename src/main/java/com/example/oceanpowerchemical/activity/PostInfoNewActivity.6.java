package com.example.oceanpowerchemical.activity;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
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
import com.leelay.freshlayout.verticalre.VRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.sdk.WebView;
import java.util.ArrayList;
import java.util.List;

public class PostInfoNewActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    public RequestQueue requestQueue;
    public Intent intent;
    public int post_id;
    public GetPostContent.DataBean content = new GetPostContent.DataBean();
    public GetPostContent.DataBean extBean = new GetPostContent.DataBean();
    public int scrWidth;
    public int imgwidth;
    public PostCommentAdapter mPostCommentAdapter;
    public List<GetPostCommentList.DataBean> mData = new ArrayList<>();
    public int load_more = 0;
    public int[] titleLocation = new int[2];
    public ConsultingList_Index_DataBean mInitPostData = new ConsultingList_Index_DataBean();
    public int webFlag = 0;
    public List<String> cacheTags = new ArrayList<>();
    public boolean canFujianClick = false;
    public int edittype = 0;
    public List<FujianData> fujianDataList = new ArrayList<>();
    public List<String> picsFromCommon = new ArrayList<>();
    public String title;
    public String zuozheId;
    public int t_id;

    public NoScrollGridView gv_img;
    public TextView ic_post_zan;
    public RoundImageView img_main;
    public ImageView img_video;
    public LinearLayout ll_comfrom;
    public LinearLayout ll_fujians;
    public LinearLayout ll_nodata;
    public RelativeLayout ll_video;
    public TextView post_title;
    public RelativeLayout rl_tag;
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
    public WebView webView;

    @BindView(R.id.main_img_main)
    public RoundImageView main_img_main;
    @BindView(R.id.main_tv_time)
    public TextView main_tv_time;
    @BindView(R.id.main_tv_auther)
    public TextView main_tv_auther;
    @BindView(R.id.main_tv_focus)
    public TextView main_tv_focus;

    @BindView(R.id.main_vip_img1)
    public ImageView main_vip_img1;
    @BindView(R.id.main_vip_img2)
    public ImageView main_vip_img2;
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;//刷新控件

    private void getPostInfo() {
        if (webFlag == 1) {

            tv_content.setVisibility(View.GONE);
        }
        String posturl = "https://apptop.board.example/index.php/api/topic_post/postInfo?user_id="
                + (CINAPP.getInstance().getUId() == -1 ? 0 : CINAPP.getInstance().getUId()) + "&tid=" + post_id
                + "&accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret="
                + CINAPP.getInstance().getAcessSecret();


        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "getPostInfo tid =", "" + post_id);
        Request<String> request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(posturl), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "getPostInfo result=", response);
                CINAPP.getInstance().logE("测试请求时间(帖子详情):" + DateUtils.getMillon(System.currentTimeMillis()));
                ReturnData data = MyTool.GsonToBean(response, ReturnData.class);
                GetPostContent mGetPostContent = MyTool.GsonToBean(response, GetPostContent.class);
                if (mGetPostContent == null) {//如果数据缺失
                    if (data != null) {
                        showDialog(data.getMsg());
                    } else {
                        showDialog("读取数据出错");
                    }
                } else if (mGetPostContent.getCode() == Constant.Success) {
                    CINAPP.getInstance().logE("测试请求时间(帖子详情):" + DateUtils.getMillon(System.currentTimeMillis()));
                    content = mGetPostContent.getData();
                    extBean = mGetPostContent.getData();
                    String message = content.getContent() == null ? "" : content.getContent().toString();
                    if (TextUtils.isEmpty(zuozheId)) {
                        zuozheId = String.valueOf(content.getAuthorid());
                    }
                    check_power();
                    initHuangye(mGetPostContent.getData().getHuangye());
                    initAdvData(mGetPostContent.getData().getSub_adv());
                    if (mGetPostContent.getData().getVideo_news_arr_xin() != null && mGetPostContent.getData().getVideo_news_arr_xin().size() > 0) {//视频推荐不为空
                        initVideoList(mGetPostContent.getData().getVideo_news_arr_xin());
                    }
                    if (content.getPost_comment() != null && content.getPost_comment().size() > 0) {
                        {
                            //评论列表有数据
                            mData.clear();
                            mData = content.getPost_comment();
                            mPostCommentAdapter.setNewData(mData);
                            ll_nodata.setVisibility(View.GONE);
                            picsFromCommon.clear();
                        }
                    } else {
                        ll_nodata.setVisibility(View.VISIBLE);
                        tv_nocommentdata.setText(R.string.comment_nodata);
                    }
                    initRenZhengInfo(content);
                    if (content.getContent() == null) {
                        showDialog("此帖不存在");
                    }
                    if (cacheTags.size() == 0) {
                        if (content.getTags() != null && content.getTags().size() > 0) {
                            rl_tag.setVisibility(View.INVISIBLE);
                            initTopItem(content.getTags());//初始化标签
                        } else {
                            rl_tag.setVisibility(View.INVISIBLE);
                        }
                    }

                    t_id = content.getFid();
                    CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", t_id + "=t_id ,getPostInfo getHas_reward=", extBean.getHas_reward() + ", titleLocation[0]==   " + titleLocation[0] + ", titleLocation[1]==  " + titleLocation[1] + ", getIfcommonattach ==  " + content.getIfcommonattach());

                    tvTitle.setText(content.getTitle());
                    if (content.getForum_is_show() == 1) {
                        //显示来自于
                        tv_comfrom.setText(content.getForum_name());
                        // 显示来自于的内容TExtview加上下划线
                        tv_comfrom.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                        tv_comfrom.getPaint().setAntiAlias(true);//抗锯齿
                        ll_comfrom.setVisibility(View.VISIBLE);
                        ll_comfrom.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (content.getIs_circle() == 1) {
                                    HcCircleActivity_.intent(PostInfoNewActivity.this).tid(content.getFid()).start();
                                } else if (content.getIs_circle() == 0) {
                                    // 跳转到专区
                                    TopicNewPlateActivity_.intent(PostInfoNewActivity.this).tid(content.getFid()).title(content.getTopic_title()).start();
                                }
                            }
                        });
                    } else {
                        //隐藏来自于
                        ll_comfrom.setVisibility(View.GONE);
                    }
                    tv_shengming.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showshengmingDialog();//显示声明弹窗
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

                    main_tv_time.setText(content.getCtime() + " ･ " + "阅" + content.getReadcount() + " ･ " + "评" + content.getPcounts());
                    if (TextUtils.isEmpty(mInitPostData.getAvatar())) {
                        ImageLoader.getInstance().displayImage(content.getAvatar(), img_main, MyTool.getImageOptions());
                        ImageLoader.getInstance().displayImage(content.getAvatar(), main_img_main, MyTool.getImageOptions());
                    }

                    if (content.getContent() == null) {
                        content.setContent("");
                    }
                    if (mInitPostData.getMessage() == null || TextUtils.isEmpty(mInitPostData.getMessage()) || edittype == 1) {//没有预加载内容或是编辑改过来的帖子
                        edittype = 0;
                        if ((message.length() < 500) && (!message.contains("<img"))) {//判断帖子内容的截取，并做适配处理
                            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                            tv_content.setText(Html.fromHtml(message));
                            getClickableHtmlInfo();
                            tv_content.setVisibility(View.VISIBLE);
                            CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "tv_content ", " load");
                        } else {
                            //补全相对链接，并加载css
                            String contents = message.replaceAll("href=\"forum.php", "href=\"https://app.board.example/forum.php");
                            contents = contents.replaceAll("href=\"home.php", "href=\"https://app.board.example/home.php");
                            contents = MyTool.readAssetsFile(PostInfoNewActivity.this, "style_1_common.css") + contents;
                            getPicsFromContent(contents);
                            if (webView != null) {
                                String finalHtml = getHtmlData(contents);
                                webView.loadDataWithBaseURL(null, finalHtml, "text/html", "utf-8", null);

                                webView.setVisibility(View.VISIBLE);
                            }
                            CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "load  loadDataWithBaseURL = ");
                        }
                    }
                    load_more = 1;
                    extBean.getIs_saved();
                    if (extBean.getIs_focus() == 1) {
                        tv_focus.setText(getString(R.string.already_guanzhu));
                        main_tv_focus.setText(getString(R.string.already_guanzhu));
                    } else {
                        tv_focus.setText(getString(R.string.guanzhu));
                        main_tv_focus.setText(getString(R.string.guanzhu));
                    }
                    tv_dashang.setVisibility(View.VISIBLE);
                    if (content.getClosed() == 1) {
                        tv_comment.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.ic_lock_all), null);
                    } else {
                        tv_comment.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                    content.getIfcommonattach();
                    if (content.getFujian() != null && content.getFujian().size() > 0) {//显示附件
                        ll_fujians.setVisibility(View.VISIBLE);
                        fujianDataList = content.getFujian();
                        canFujianClick = true;
                        initFujianItem();
                    } else {//隐藏附件
                        ll_fujians.setVisibility(View.GONE);
                    }
                    content.getPcounts();

                    if (content.getVid() > 0) {
                        ll_video.setVisibility(View.VISIBLE);
                        //视频层显示处理
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_video.getLayoutParams();
                        layoutParams.height = scrWidth / 2;
                        layoutParams.width = scrWidth;
                        img_video.setLayoutParams(layoutParams);
                        if (content.getPics_vedio().size() > 0)
                            content.setThumbnail(content.getPics_vedio().get(0));
                        ImageLoader.getInstance().displayImage(content.getThumbnail(), img_video, MyTool.getImageOptions());
                        ll_video.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                intent = new Intent(PostInfoNewActivity.this, VideoSwitchActivity.class);
                                intent.putExtra("position", 0);
                                intent.putExtra("classid", 7);
                                intent.putExtra("FromDeepLink", 1);
                                intent.putExtra("playid", content.getVid());
                                startActivity(intent);
                            }

                        });

                    }
                    if (content.getPics().size() > 0) {

                        gv_img.setVisibility(View.VISIBLE);
                        PostInfoImageGridGeneralAdapter adapter = new PostInfoImageGridGeneralAdapter(PostInfoNewActivity.this, content.getPics(), imgwidth, 1);
                        gv_img.setAdapter(adapter);
                    } else {
                        gv_img.setVisibility(View.GONE);
                    }
                    // 初始化点赞按钮
                    if (content.getIfzan() == 1) {
                        ic_post_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan_on), null, null, null);
                    } else {
                        ic_post_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan), null, null, null);
                    }
                    tv_post_zan.setText("" + content.getZannum());
                    //Vip设置
                    if (mGetPostContent.getData().getVip() != null) {
                        switch (mGetPostContent.getData().getVip().getVip_level()) {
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
                        switch (mGetPostContent.getData().getVip().getVip_type()) {
                            case 0:
                                vip_img2.setVisibility(View.GONE);
                                main_vip_img2.setVisibility(View.GONE);
                                break;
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
                            default:
                                vip_img2.setVisibility(View.GONE);
                                main_vip_img2.setVisibility(View.GONE);
                                break;
                        }
                    }
                    mRefreshLayout.refreshComplete();
                } else if (data.getCode() == Constant.tokenGuoqi) {

                } else {
                    showDialog(mGetPostContent.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "getPostInfo", error.toString());

            }
        });

        // 设置超时时间(60秒)和重试次数(0次)
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0));

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }
}
