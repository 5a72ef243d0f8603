package com.example.oceanpowerchemical.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.circle.HcCircleActivity_;
import com.example.oceanpowerchemical.adapter.PostInfoImageGridGeneralAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.FujianData;
import com.example.oceanpowerchemical.json.GetPostCommentList;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.TranstypeData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.NoScrollGridView;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.example.oceanpowerchemical.widget.XCFlowLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.sdk.WebView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * 新的帖子详情
 */
public class PostInfoNewActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {


    public String url = "";
    public WebView webView;
    public int mToPosition;
    public boolean mShouldScroll;
    public Intent intent;
    public int post_id;
    public int refreshType;
    public int page = 1;
    public int load_more = 0;
    public ConsultingList_Index_DataBean mInitPostData = new ConsultingList_Index_DataBean();
    public List<String> picsFromContent = new ArrayList<>();

    public List<String> cachePics = new ArrayList<>();
    public int imgwidth;
    public List<String> cacheTags = new ArrayList<>();
    public List<FujianData> cacheFujians = new ArrayList<>();
    public String zuozheId;
    public String forumisShow = "";
    public int cacheforumCircle;
    public int cachefid;

    public String forumName = "";
    public String title;

    @BindView(R.id.iv_title)
    public ImageView ivTitle;
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    //头像栏（总）
    @BindView(R.id.main_img_main)
    public RoundImageView main_img_main;
    @BindView(R.id.main_img_sign)
    public ImageView main_img_sign;
    @BindView(R.id.main_tv_auther)
    public TextView main_tv_auther;
    @BindView(R.id.main_tv_time)
    public TextView main_tv_time;


    public boolean canFujianClick = false;

    //顶部信息-----------------------------------

    //部分个人信息
    public TextView tv_auther, tv_posttime, tv_time;
    public ImageView img_sign;
    public RoundImageView img_main;

    public LinearLayout ll_comfrom;
    public TextView tv_comfrom;

    //标题
    public TextView post_title;
    //内容
    public TextView tv_content;
    //标签
    public XCFlowLayout flowlayout;

    public NoScrollGridView gv_img;
    //附件区域
    public LinearLayout ll_fujians;

    public RelativeLayout rl_tag;

    public RequestQueue requestQueue;

    public List<FujianData> fujianDataList = new ArrayList<FujianData>();

    //实名认证信息
    public TextView tv_renzheng1, tv_shengming, tv_top_renzheng1;

    public List<TranstypeData.DataBean> list = new ArrayList<>();

    /*
     *  删除帖子
     * */
    private void deletePost() {

        String url = "https://api.board.example/index.php/api/topic_post/delete_post";

        StringRequest stringRequest = new StringRequest(Request.Method.POST
                , url, new Response.Listener<String>() {
            @Override

            public void onResponse(String response) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "deletePost", response);

                ReturnData bean = MyTool.GsonToBean(response, ReturnData.class);
                if (bean == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else {
                    if (bean.getCode() == Constant.Success) {
                        showToast(bean.getMsg());
                        EventBus.getDefault().post(new FirstEvent("histroy_Refresh", "0"));
                        finish();
                    } else {
                        try {
                            showToast(bean.getMsg());

                        } catch (Exception e) {

                        }
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "deletePost", error.toString());

            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();

                map.put("tid", "" + post_id);
                map.put("user_id", "" + CINAPP.getInstance().getUId());


                CINAPP.getInstance().logE("deletePost ", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));

                return CINAPP.getInstance().getMethodPostMap(map);

            }

        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }


    /*
     *  封杀用户
     * */
    private void fengshaPost() {

        String url = "https://api.board.example/index.php/api/user/oneKeyBan";

        StringRequest stringRequest = new StringRequest(Request.Method.POST
                , url, new Response.Listener<String>() {
            @Override

            public void onResponse(String response) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "fengshaPost", response);

                ReturnData bean = MyTool.GsonToBean(response, ReturnData.class);
                if (bean == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else {
                    if (bean.getCode() == Constant.Success) {
                        showToast(bean.getMsg());
                        finish();
                    } else {
                        try {
                            showToast(bean.getMsg());

                        } catch (Exception e) {

                        }
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "deletePost", error.toString());

            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();

                map.put("uid", "" + zuozheId);
                map.put("user_id", "" + CINAPP.getInstance().getUId());


                CINAPP.getInstance().logE("deletePost ", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));

                return CINAPP.getInstance().getMethodPostMap(map);

            }

        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /*
     *  删除评论
     * */
    private void del_comment(final GetPostCommentList.DataBean mDataBean) {

        String url = "https://api.board.example/index.php/api/post_comment/del_comment";

        StringRequest stringRequest = new StringRequest(Request.Method.POST
                , url, new Response.Listener<String>() {
            @Override

            public void onResponse(String response) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "del_comment", response);

                ReturnData bean = MyTool.GsonToBean(response, ReturnData.class);
                if (bean == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else {
                    if (bean.getCode() == Constant.Success) {
                        showToast(bean.getMsg());
                        //刷新评论和帖子
                        refreshType = 1;
                        page = 1;
                        getPostCommentList();
                        getPostInfo();
                    } else {
                        showToast(bean.getMsg());
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "del_comment", error.toString());

            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();

                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("tid", "" + mDataBean.getTid());
                map.put("pid", "" + mDataBean.getPid());
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());


                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "del_comment tid = " + mDataBean.getTid() + ", pid = " + mDataBean.getPid());

                return CINAPP.getInstance().getMethodPostMap(map);

            }

        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * 初始数据
     */
    private void initDate() {

        CINAPP.getInstance().logE("  PostInfoNewActivity == initDate title ="
                + mInitPostData.getTitle() + ", replies =" + mInitPostData.getReplies()
                + ",readcount=" + mInitPostData.getReadcount() + ", views =" + mInitPostData.getViews() + ", username =" + mInitPostData.getUsername()
                + ", avatar =" + mInitPostData.getAvatar() + ", ctime =" + mInitPostData.getCtime() + ", is_verify =" +
                mInitPostData.getIs_verify() + ", verify_title =" + mInitPostData.getVerify_title()
        );

        if (cacheTags != null && cacheTags.size() > 0) {
            if (rl_tag != null) {
                rl_tag.setVisibility(View.GONE);
            }
            initTopItem(cacheTags);
        } else {
            if (rl_tag != null) {
                rl_tag.setVisibility(View.GONE);
            }
        }


        //来自哪里


        if (forumisShow.equals("1")) {
            tv_comfrom.setText(forumName);
            tv_comfrom.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            tv_comfrom.getPaint().setAntiAlias(true);//抗锯齿
            ll_comfrom.setVisibility(View.VISIBLE);

            //点击 事件
            ll_comfrom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cachefid > 0) {
                        if (cacheforumCircle == 1) { //圈子
                            HcCircleActivity_.intent(PostInfoNewActivity.this).tid(cachefid)
                                    .start();
                        } else if (cacheforumCircle == 0) {   //版块
                            TopicNewPlateActivity_.intent(PostInfoNewActivity.this).tid(cachefid).title(title)
                                    .start();
                        }
                    } else {
                        showToast("请稍后操作");
                    }
                }
            });

        } else {
            ll_comfrom.setVisibility(View.GONE);
        }

        //声明
        tv_shengming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showshengmingDialog();
            }
        });


        //附件区域
        if (cacheFujians != null && cacheFujians.size() > 0) {
            ll_fujians.setVisibility(View.VISIBLE);
            fujianDataList = cacheFujians;
            canFujianClick = false;

            initFujianItem();
        } else {
            ll_fujians.setVisibility(View.GONE);
        }

        if (cachePics.size() > 0) {
            gv_img.setVisibility(View.VISIBLE);


            PostInfoImageGridGeneralAdapter adapter = new PostInfoImageGridGeneralAdapter(this,
                    cachePics, imgwidth, 1);

            gv_img.setAdapter(adapter);

        } else {
            gv_img.setVisibility(View.GONE);
        }


        //文本内容
        if (TextUtils.isEmpty(mInitPostData.getTitle())) {

            return;
        }

        tvTitle.setText(mInitPostData.getTitle());
        post_title.setText(mInitPostData.getTitle());

        //长按复制
        post_title.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(post_title.getText().toString().trim());
                showToast("已复制");
                return false;
            }
        });

        tv_auther.setText(mInitPostData.getUsername());
        main_tv_auther.setText(mInitPostData.getUsername());
        //创建时间
        tv_posttime.setText("发帖时间：" + mInitPostData.getCtime());
        tv_time.setText(mInitPostData.getViews() + "阅读");

        ImageLoader.getInstance().displayImage(mInitPostData.getAvatar(), img_main, MyTool.getImageOptions());

        //头像栏（总）
        main_tv_time.setText(mInitPostData.getCtime() + " ･ 阅" + mInitPostData.getViews() + " ･ 评" + mInitPostData.getReplies());
        ImageLoader.getInstance().displayImage(mInitPostData.getAvatar(), main_img_main
                , MyTool.getImageOptions());

        //处理 为1
        if (mInitPostData.getIs_verify() == 1) {
            main_img_sign.setVisibility(View.GONE);
            img_sign.setVisibility(View.GONE);
        }

        //头像栏右上角
        if (!TextUtils.isEmpty(mInitPostData.getVerify_title())) {
            tv_renzheng1.setText(mInitPostData.getVerify_title());
            tv_top_renzheng1.setText(mInitPostData.getVerify_title());

            tv_renzheng1.setVisibility(View.VISIBLE);
            tv_top_renzheng1.setVisibility(View.VISIBLE);

            ivTitle.setVisibility(View.GONE);


            main_img_sign.setVisibility(View.GONE);
            img_sign.setVisibility(View.GONE);
        } else {
            tv_renzheng1.setVisibility(View.INVISIBLE);
            tv_top_renzheng1.setVisibility(View.GONE);


            main_img_sign.setVisibility(View.GONE);
            img_sign.setVisibility(View.GONE);

            ivTitle.setVisibility(View.VISIBLE);
        }


        //文本

        if (mInitPostData.getMessage() != null && !TextUtils.isEmpty(mInitPostData.getMessage())) {

            String content_text = mInitPostData.getMessage().toString();


            if (content_text.length() < 500 && !content_text.contains("<img")) {  //展示文字

                tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                tv_content.setText(Html.fromHtml(content_text));

                //处理链接点击
                getClickableHtmlInfo();

                tv_content.setVisibility(View.VISIBLE);

                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "tv_content ", " load");

            } else {  //展示webiew

                tv_content.setVisibility(View.GONE);


                String content_text1 = content_text.replaceAll("href=\"forum.php", "href=\"https://web.board.example/forum.php");
                content_text1 = content_text1.replaceAll("href=\"home.php", "href=\"https://web.board.example/home.php");

                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "content_text = " + content_text1);


                String content_text2 = MyTool.readAssetsFile(PostInfoNewActivity.this, "style_1_common.css") + content_text1;
                //处理图片
                getPicsFromContent(content_text2);

                if (webView != null) {
                    webView.loadDataWithBaseURL(null, getHtmlData(content_text2), "text/html", "utf-8", null);
                    webView.setVisibility(View.VISIBLE);
                }


            }


            load_more = 1;

        } else {
            mInitPostData.setMessage("");
        }


    }

    //平滑滚动到指定位置
    private void smoothMoveToPosition(RecyclerView mRecyclerView, int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (position < firstItem) {


            // 如果跳转位置firstItem 之前(滑出屏幕的情况)，就smoothScrollToPosition可以直接跳转，
            mRecyclerView.smoothScrollToPosition(position);


        } else if (position <= lastItem) {
            // 跳转位置在firstItem 之后，lastItem 之间（显示在当前屏幕），smoothScrollBy来滑动到指定位置

            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }

        } else {
            // 如果要跳转的位置在lastItem 之后，则先调用smoothScrollToPosition将要跳转的位置滚动到可见位置
            // 再通过onScrollStateChanged控制再次调用当前方法，从而执行上面的情况


            mRecyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;

        }

    }

    /**
     * 取出 图片并保存到List
     *
     * @param content_text2 帖子内容
     */
    private void getPicsFromContent(String content_text2) {  //取得地址


        picsFromContent.clear();

        String img_regex1 = "<\\s*img\\s+[^>]*?src\\s*=\\s*['\"](.*?)['\"]\\s*(alt=['\"](.*?)['\"])?[^>]*?\\/?\\s*>";

        //取到所有的img标签
        Pattern p_img = Pattern.compile(img_regex1);

        Pattern p_img_src = Pattern.compile("(src|SRC)= (\"|')(.*?)(\"|')");

        Matcher m_image = p_img.matcher(content_text2);

        while (m_image.find()) {


            Matcher m_img_src = p_img_src.matcher(m_image.group());


            if (m_img_src.find()) {

                String imgUrl = m_img_src.group();
                picsFromContent.add(imgUrl.replaceAll("src= '", "").replaceAll("'", ""));

            }
        }

    }

    private int getPicsPosition(String url) {


        if (picsFromContent.size() == 0) {

            return -1;

        }

        CINAPP.getInstance().logE(" url ==", url);
        for (int i = 0; i < picsFromContent.size(); i++) {

            CINAPP.getInstance().logE(picsFromContent.get(i).equals(url) + " Pattern.compile  ==", picsFromContent.get(i));//最终URL
            if (picsFromContent.get(i).contains(url)) {

                return i;
            }
        }


        return -1;
    }


    /*
     * 标签
     * */
    public void initTopItem(List<String> list) {


        flowlayout.removeAllViewsInLayout();
        //布局属性参数
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 5;
        params.rightMargin = 5;
        params.topMargin = 5;
        params.bottomMargin = 5;

        for (int i = 0; i < list.size(); i++) {
            TextView mTextView = new TextView(this);
            mTextView.setText(list.get(i));
            mTextView.setTextColor(getResources().getColor(R.color.color_44));
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

            mTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tag));
            mTextView.setTag(list.get(i));
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String key = (String) v.getTag();
                    SearchNewActivity_.intent(PostInfoNewActivity.this).keyTag(key).start();
                }
            });
            flowlayout.addView(mTextView, params);

        }

    }

    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan, final boolean isSearch) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                String url = urlSpan.getURL();
                Uri uri = Uri.parse(url);
                String key = uri.getQueryParameter("key");


                SearchNewActivity_.intent(PostInfoNewActivity.this).keyTag(key).start();
                CINAPP.getInstance().logE("setLinkClickable url = " + url);

            }

            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.color_526d95));
                ds.setUnderlineText(false);

            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

}
