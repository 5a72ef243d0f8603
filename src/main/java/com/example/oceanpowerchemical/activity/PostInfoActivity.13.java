package com.example.oceanpowerchemical.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
 * Post detail screen. It shows a post's header, tags, forum link, attachments, images and body,
 * and sends the moderator actions (set top, digest, delete, ban author) and comment deletion to
 * the server.
 */
public class PostInfoActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public int post_id;
    /**
     * Comment paging starts at 1. load_more stays 0 until a post body has been handled.
     */
    public int page = 1;
    public int load_more = 0;

    @BindView(R.id.main_img_main)
    public RoundImageView main_img_main;

    @BindView(R.id.main_tv_auther)
    public TextView main_tv_auther;

    @BindView(R.id.main_tv_time)
    public TextView main_tv_time;


    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.iv_title)
    public ImageView ivTitle;

    @BindView(R.id.main_img_sign)
    public ImageView main_img_sign;


    public RequestQueue requestQueue;

    public int refreshType;

    public String title;

    public Intent intent;

    public LinearLayout ll_fujians;

    public RelativeLayout rl_havefile;

    public RelativeLayout rl_tag;

    public int imgwidth;

    /**
     * Starts as an empty bean, so the getters in initDate can be called before data arrives.
     */
    public ConsultingList_Index_DataBean mInitPostData = new ConsultingList_Index_DataBean();

    public NoScrollGridView gv_img;

    public ImageView img_sign;
    public RoundImageView img_main;
    public TextView tv_auther;
    public TextView tv_posttime;
    public EditText post_title;
    public LinearLayout ll_comfrom;
    public TextView tv_comfrom;

    public TextView tv_time;
    public TextView tv_shengming;

    public TextView tv_content;

    public LinearLayout fl_content;

    public TextView tv_renzheng1;
    public TextView tv_top_renzheng1;

    public WebView webView;

    public XCFlowLayout flowlayout;

    public List<String> picsFromContent = new ArrayList<>();

    public List<String> cachePics = new ArrayList<>();

    public List<String> cacheTags = new ArrayList<>();

    public List<FujianData> cacheFujians = new ArrayList<>();

    public int cachefid;
    public int cacheforumCircle;
    public String zuozheId;
    public String forumisShow = "";
    public String forumName = "";
    public boolean canFujianClick = false;
    public List<FujianData> fujianDataList = new ArrayList<>();
    public List<TranstypeData.DataBean> list = new ArrayList<>();

    private void initDate() {

        CINAPP.getInstance().logE("PostInfoActivity == initDate title =" + mInitPostData.getTitle() +
                ", replies =" + mInitPostData.getReplies() +
                ",readcount=" + mInitPostData.getReadcount() +
                ", views =" + mInitPostData.getViews() +
                ", username =" + mInitPostData.getUsername() +
                ", avatar =" + mInitPostData.getAvatar() +
                ", ctime =" + mInitPostData.getCtime() +
                ", is_verify =" + mInitPostData.getIs_verify() +
                ", verify_title =" + mInitPostData.getVerify_title());

        // The tag row stays hidden in both branches; tags are still laid out into the flow layout.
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

        // forumisShow starts as "" and must stay non-null, since equals is called on it directly.
        if (forumisShow.equals("1")) {
            tv_comfrom.setText(forumName);
            tv_comfrom.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_comfrom.getPaint().setAntiAlias(true);
            ll_comfrom.setVisibility(View.VISIBLE);
            ll_comfrom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cachefid is 0 until forum data arrives, so a tap before then only shows a
                    // wait message. cacheforumCircle 1 opens the circle screen and 0 the plate
                    // screen. Other values do nothing.
                    if (cachefid > 0) {

                        if (cacheforumCircle == 1) {
                            HcCircleActivity_
                                    .intent(PostInfoActivity.this)
                                    .tid(cachefid)
                                    .start();
                        } else if (cacheforumCircle == 0) {
                            TopicNewPlateActivity_
                                    .intent(PostInfoActivity.this)
                                    .tid(cachefid)
                                    .title(title)
                                    .start();
                        }
                    }else {
                        showToast("请稍后操作");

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

        if (cacheFujians != null && cacheFujians.size() > 0) {
            rl_havefile.setVisibility(View.GONE);
            ll_fujians.setVisibility(View.VISIBLE);
            // This shares the cached list rather than copying it, so changes to one show in the
            // other. Attachment clicks stay disabled at this point.
            fujianDataList = cacheFujians;
            canFujianClick = false;
            initFujianItem();
        } else {
            ll_fujians.setVisibility(View.GONE);
        }

        if (cachePics.size() > 0) {
            gv_img.setVisibility(View.VISIBLE);
            PostInfoImageGridGeneralAdapter mGridViewAdapter = new PostInfoImageGridGeneralAdapter(PostInfoActivity.this,
                    cachePics, imgwidth, 1);
            gv_img.setAdapter(mGridViewAdapter);
        } else {
            gv_img.setVisibility(View.GONE);
        }

        // Tags, forum link, attachments and images above are applied even before post data
        // arrives. Everything below needs a loaded title, so an empty title stops here.
        if (TextUtils.isEmpty(mInitPostData.getTitle())) {
            return;
        }

        tvTitle.setText(mInitPostData.getTitle());
        post_title.setText(mInitPostData.getTitle());
        post_title.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(post_title.getText().toString().trim());
                showToast("已复制");
                // Returning false leaves the long click unconsumed, so the field's own long-click
                // handling still runs after copying.
                return false;
            }
        });
        tv_auther.setText(mInitPostData.getUsername());
        main_tv_auther.setText(mInitPostData.getUsername());

        tv_posttime.setText("发帖时间：" + mInitPostData.getCtime());
        tv_time.setText(mInitPostData.getViews() + "阅读");

        ImageLoader.getInstance().displayImage(mInitPostData.getAvatar(), img_main, MyTool.getImageOptions());

        main_tv_time.setText(mInitPostData.getCtime() + " ･ " + "阅" + mInitPostData.getViews() + " ･ " + "评" + mInitPostData.getReplies());

        ImageLoader.getInstance().displayImage(mInitPostData.getAvatar(), main_img_main, MyTool.getImageOptions());

        // Verified authors hide both sign icons here. The verify_title branches below set them
        // again.
        if (mInitPostData.getIs_verify() ==1){
            main_img_sign.setVisibility(View.GONE);
            img_sign.setVisibility(View.GONE);
        }

        // With a verify title, the title text replaces the title icon. Without one, the bottom
        // label keeps its space (INVISIBLE), the top one collapses (GONE), and the icon shows.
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

        if (mInitPostData.getMessage() != null && !TextUtils.isEmpty(mInitPostData.getMessage())) {

            String content_text = mInitPostData.getMessage().toString();

            // Short text without images is shown in the TextView as simple HTML. Anything 500
            // characters or longer, or containing <img, goes to the WebView.
            if (content_text.length() < 500 && !content_text.contains("<img")) {

                tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                tv_content.setText(Html.fromHtml(content_text));
                getClickableHtmlInfo();
                tv_content.setVisibility(View.VISIBLE);
                fl_content.setVisibility(View.GONE);
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "tv_content ", " load");

            } else {
                tv_content.setVisibility(View.GONE);
                fl_content.setVisibility(View.VISIBLE);
                //HTML
                content_text = content_text.replaceAll("href=\"forum.php", "href=\"https://www.board.example/forum.php");

                content_text = content_text.replaceAll("href=\"home.php", "href=\"https://www.board.example/home.php");

                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "content_text = " + content_text);

                String css = MyTool.readAssetsFile(this, "style_1_common.css");
                // The stylesheet is prepended before the image scan. The scan therefore sees the
                // same string the WebView loads.
                content_text = css + content_text;

                getPicsFromContent(content_text);

                // The WebView is created and loaded only once. Later calls while it exists leave
                // its content as it was.
                if (webView == null) {
                    fl_content.removeAllViews();
                    webView = new WebView(this);
                    fl_content.addView(webView);
                    initWebiew(webView);
                    webView.loadDataWithBaseURL(null, getHtmlData(content_text), "text/html", "utf-8", null);
                    webView.setVisibility(View.VISIBLE);
                }

            }
            // Set only when the post has a message.
            load_more = 1;
        } else {
            // A null or empty message is stored as "", so later reads get an empty string.
            mInitPostData.setMessage("");
        }
    }

    private void setTop(int is_collect) {
        StringRequest request = new StringRequest(
                Request.Method.POST
                , "https://api.board.example/index.php/api/topic_post/set_top"
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "setTop", response);

                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (returnData == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else if (returnData.getCode() == Constant.Success) {
                    showToast(returnData.getMsg());
                } else {
                    try {
                        showToast(returnData.getMsg());
                    } catch (Exception e) {

                    }
                }

                // The permission check runs again after any parsed reply, success or not, but not
                // after a network error.
                check_power();
            }
        }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "setTop", error.toString());
            }
        }
        ) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("tid", post_id+"");
                // The server value is the opposite of the current state: a current is_collect of 1
                // sends "2", and any other value sends "1".
                if (is_collect == 1) {
                    map.put("is_collect", "2");
                } else {
                    map.put("is_collect", "1");
                }
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                CINAPP.getInstance().logE("setTop ", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        // The queue is fetched from the application the first time it is needed and reused after
        // that.
        if (requestQueue == null)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(request);
    }

    private void digestPost(int is_collect) {
        StringRequest request = new StringRequest(
                Request.Method.POST
                , "https://api.board.example/index.php/api/topic_post/digest_post"
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "setTop", response);

                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (returnData == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else if (returnData.getCode() == Constant.Success) {
                    showToast(returnData.getMsg());
                } else {
                    try {
                        showToast(returnData.getMsg());
                    } catch (Exception e) {

                    }
                }

                check_power();
            }
        }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "setTop", error.toString());
            }
        }
        ) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("tid", post_id+"");
                // Same inversion as setTop: a current 1 sends "2", and anything else sends "1".
                if (is_collect == 1) {
                    map.put("is_collect", "2");
                } else {
                    map.put("is_collect", "1");
                }
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                CINAPP.getInstance().logE("setTop ", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(request);
    }

    private void deletePost() {
        StringRequest request = new StringRequest(
                Request.Method.POST
                , "https://api.board.example/index.php/api/topic_post/delete_post"
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "deletePost", response);

                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (returnData == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else if (returnData.getCode() == Constant.Success) {
                    showToast(returnData.getMsg());
                    // Other screens are told to refresh before this one closes. Only a success
                    // code does this; failures just show the message and stay.
                    EventBus.getDefault().post(new FirstEvent("histroy_Refresh", "0"));
                    finish();
                } else {
                    try {
                        showToast(returnData.getMsg());
                    } catch (Exception e) {

                    }
                }
            }
        }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "deletePost", error.toString());
            }
        }
        ) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("tid", post_id+"");
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                CINAPP.getInstance().logE("deletePost ", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(request);
    }

    private void fengshaPost() {
        StringRequest request = new StringRequest(
                Request.Method.POST
                , "https://api.board.example/index.php/api/user/oneKeyBan"
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "fengshaPost", response);

                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (returnData == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else if (returnData.getCode() == Constant.Success) {
                    showToast(returnData.getMsg());
                    // The screen closes only on a success code.
                    finish();
                } else {
                    try {
                        showToast(returnData.getMsg());
                    } catch (Exception e) {

                    }
                }
            }
        }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "deletePost", error.toString());
            }
        }
        ) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // If zuozheId was never set, the string concatenation sends the text "null" as
                // uid.
                map.put("uid", zuozheId + "");
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                CINAPP.getInstance().logE("deletePost ", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(request);
    }


    private void del_comment(GetPostCommentList.DataBean item) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.board.example/index.php/api/post_comment/del_comment",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "del_comment", response);

                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (returnData == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else if (returnData.getCode() == Constant.Success) {
                            showToast(returnData.getMsg());
                            // Resets to the first page in refresh mode before reloading, so the
                            // comment list is rebuilt rather than appended to. The post itself is
                            // reloaded too, so its counts match.
                            refreshType = 1;
                            page = 1;
                            getPostCommentList();
                            getPostInfo();
                        } else {
                            showToast(returnData.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "del_comment", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("tid", item.getTid() + "");
                map.put("pid", item.getPid() + "");
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());

                // the access token and secret are kept out of the log
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "del_comment tid = " + item.getTid() + ", pid = " + item.getPid());
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(request);
    }

    /**
     * Set when a target lies below the visible range, so it can be moved to the top once the first
     * scroll finishes.
     */
    public int mToPosition;//要滚动到的item的位置
    public boolean mShouldScroll; //是否滑动

    /**
     * 使用RecyclerView实现ListView中item置顶功能
     *
     * @param mRecyclerView
     * @param position      要置顶item的位置
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        int n = position;
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (n < firstItem) {
            mRecyclerView.smoothScrollToPosition(n);//item在当前第一个Item的上面则调用此方法
        } else if (n <= lastItem) {
            // Converts the adapter position to a child index. With firstItem 10 and n 13 it reads
            // child 3. The range check stops getChildAt from returning null.
            if (0 <= n - firstItem && n - firstItem < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(n - firstItem).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            mRecyclerView.smoothScrollToPosition(n);
            mToPosition = n;
            mShouldScroll = true;
        }
    }

    /**
     * Rebuilds picsFromContent from scratch on every call. Only a src written with one space after
     * "=", such as src= 'a.jpg', matches srcReg, and the cleanup strips only the "src= '" prefix
     * and single quotes. So <img src= 'a.jpg'> yields a.jpg, and an image without that exact form
     * adds nothing.
     */
    private void getPicsFromContent(String htmlstring) {
        picsFromContent.clear();
        //获得<img>元素的正则表达式
        String imgReg = "<\\s*img\\s+[^>]*?src\\s*=\\s*['\"](.*?)['\"]\\s*(alt=['\"](.*?)['\"])?[^>]*?\\/?\\s*>";
        //获得图片地址的正则表达式
        String srcReg = "(src|SRC)= (\"|')(.*?)(\"|')";
        //编译正则表达式
        Pattern imgPat = Pattern.compile(imgReg);
        Pattern srcPat = Pattern.compile(srcReg);
        Matcher mimg = imgPat.matcher(htmlstring);
        while (mimg.find( )) {
            String img = mimg.group();
            Matcher msrc = srcPat.matcher(img);
            if (msrc.find()) {
                String src = msrc.group();
                String aa = src.replaceAll("src= '", "");
                String bb = aa.replaceAll("'", "");
                picsFromContent.add(bb);
            }
        }

    }

    /**
     * Returns the index of the first extracted picture whose address contains url as a substring,
     * not only an exact match. Returns -1 when the list is empty or nothing matches.
     */
    private int getPicsPosition(String url) {

        int position = -1;
        if (picsFromContent.size() == 0) {
            return position;
        }
        CINAPP.getInstance().logE(" url ==", url);
        for (int i = 0; i < picsFromContent.size(); i++) {
            CINAPP.getInstance().logE(picsFromContent.get(i).equals(url) + " Pattern.compile  ==", picsFromContent.get(i));
          if (picsFromContent.get(i).contains(url)){
              position = i;
              break;
          }
        }

        return position;
    }

    public void initTopItem(List<String> name) {
        // Clears tags from an earlier call so repeated loads do not duplicate them.
        flowlayout.removeAllViewsInLayout();

        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//创建成员参数对象
        // MarginLayoutParams margins are raw pixels, not dp, so the gap between tags varies with
        // screen density.
        params.leftMargin = 5;
        params.rightMargin = 5;
        params.topMargin = 5;
        params.bottomMargin = 5;

        for (int i = 0; i < name.size(); i++) {
            final TextView mListItem = new TextView(this);
            mListItem.setText(name.get(i));
            mListItem.setTextColor(getResources().getColor(R.color.color_44));
            mListItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            mListItem.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tag));
            // The tag text is stored on the view so the shared click handler can read which tag
            // was tapped.
            mListItem.setTag(name.get(i));
            mListItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String tag = (String) view.getTag();
                    SearchNewActivity_.intent(PostInfoActivity.this).keyTag(tag).start();
                }
            });
            flowlayout.addView(mListItem, params);
        }

    }


}
