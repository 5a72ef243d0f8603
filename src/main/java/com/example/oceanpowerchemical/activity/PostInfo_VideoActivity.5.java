package com.example.oceanpowerchemical.activity;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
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
import com.bumptech.glide.Glide;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.PostCommentAdapter;
import com.example.oceanpowerchemical.adapter.PostInfoImageGridGeneralAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.FujianData;
import com.example.oceanpowerchemical.json.GetCheckPower;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.MyJzvdStd;
import com.example.oceanpowerchemical.widget.NoScrollGridView;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for a single video post. It loads the post by post_id, fills the header, body,
 * attachments and player, and asks the server which management actions the current user has on the
 * post.
 */
public class PostInfo_VideoActivity extends SlidingAllActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener{



    public RequestQueue requestQueue;
    public int post_id; // 帖子ID
    @BindView(R.id.tv_title)
    public TextView tvTitle;


    public TextView tv_auther, tv_time, tv_post_zan, post_title,tv_topic_title;
    public RoundImageView img_main; // 图像展示
    public TextView ic_post_zan;
    public RelativeLayout rl_havefile;
    public TextView havefile_hint,tv_video_content, tv_video_date;

    public RelativeLayout rl_tag; // 标签
    /**
     * After a successful load, content and extBean refer to the same response object, so a change
     * made through one is seen through the other.
     */
    public GetPostContent.DataBean content = new GetPostContent.DataBean();
    public GetPostContent.DataBean extBean = new GetPostContent.DataBean();
    public int t_id;
    @BindView(R.id.tv_web_zan)
    public TextView tv_web_zan;//点赞
    @BindView(R.id.tv_web_comment_num)
    public TextView tv_web_comment_num;//评论数
    @BindView(R.id.tv_web_collect)
    public TextView tv_web_collect;//收藏
    @BindView(R.id.tv_menu_manager)
    public TextView tv_menu_manager;//管理帖子
    @BindView(R.id.tv_menu_manager_line)
    public View tv_menu_manager_line;//管理帖子


    public GetCheckPower.CheckPowerDataBean permissionsData = new GetCheckPower.CheckPowerDataBean();

    public int load_more = 0;
    /**
     * Only written to the log here, where both entries are still 0.
     */
    public int[] titleLocation = new int[2];

    @BindView(R.id.main_img_main)
    public RoundImageView main_img_main;


    @BindView(R.id.main_tv_auther)
    public TextView main_tv_auther;
    @BindView(R.id.main_tv_time)
    public TextView main_tv_time;
    @BindView(R.id.main_tv_focus)
    public TextView main_tv_focus;

    public TextView tv_dashang, tv_focus, tv_comment;
    @BindView(R.id.tv_views)
    public TextView tv_views;
    @BindView(R.id.videoplayer)
    public MyJzvdStd jzvdStd;

    public RelativeLayout ll_video;

    public NoScrollGridView gv_img;
    public PostCommentAdapter mPostCommentAdapter;
    public int imgwidth;
    public ConsultingList_Index_DataBean mInitPostData = new ConsultingList_Index_DataBean();

    public boolean useVideoPoints = true;


    public List<FujianData> fujianDataList = new ArrayList<>();

    public LinearLayout ll_fujians;

    /**
     * Fetches the post using the user id and session values in the query string. A network error
     * is only logged, so the views keep whatever they showed before.
     */
    private void getPostInfo() {
        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "getPostInfo tid =", "" + post_id);
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl("https://api.forum.example/index.php/api/topic_post/postInfo?user_id=" + CINAPP.getInstance().getUId() + "&tid=" + post_id + "&accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret()), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Any exception in this block is caught and dropped. A failure partway keeps the
                // views already set and silently skips every later update.
                try {
                    CINAPP.getInstance().logE("-- PostInfoActivity -- ", "getPostInfo result=", s);
                    GetPostContent getContent = MyTool.GsonToBean(s, GetPostContent.class);
                    if (getContent == null) {
                        showDialog("读取数据出错");

                    } else if (getContent.getCode() == Constant.Success) {
                        content = getContent.getData();
                        extBean = getContent.getData();
                        initRenZhengInfo(content);

                        // The dialog does not end this handler. The missing body is replaced by an
                        // empty string further down so the other views still fill.
                        if (content.getContent() == null) { // 此贴不存在
                            showDialog("此帖不存在");
                        }

                        t_id = content.getFid();
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ", t_id + "=" + "t_id ," + "getPostInfo getHas_reward=", extBean.getHas_reward() + ", titleLocation[0]==   " + titleLocation[0] + ", titleLocation[1]==  " + titleLocation[1] + ", getIfcommonattach ==  " + content.getIfcommonattach());

                        tvTitle.setText(content.getTitle());
                        post_title.setText(content.getTitle());
                        tv_auther.setText(content.getAuthor());// 作者
                        main_tv_auther.setText(content.getAuthor());// 作者

                        if (TextUtils.isEmpty(content.getVerify_title())) {
                            tv_time.setText(content.getCtime()); // 时间
                        } else {
                            // With a verify title the line reads "<ctime> ･ <verify title>";
                            // without one it shows only the time.
                            tv_time.setText(content.getCtime() + " \uff65 " + content.getVerify_title()); // 时间
                        }
                        // 头像
                        ImageLoader.getInstance().displayImage(content.getAvatar(), img_main, MyTool.getImageOptions());
                        // Read count 120 and comment count 5 give "<ctime> ･ 阅120 ･ 评5".
                        main_tv_time.setText(content.getCtime() + " \uff65 阅" + content.getReadcount() + " \uff65 评" + content.getPcounts());
                        // 头像
                        ImageLoader.getInstance().displayImage(content.getAvatar(), main_img_main, MyTool.getImageOptions());

                        // 内容
                        if (content.getContent() == null) {
                            // Keeps the toString() call below from throwing when the server sent
                            // no body.
                            content.setContent("");
                        }
                        String mContent = content.getContent().toString();
                        tv_video_content.setText(mContent + "");
                        tv_video_date.setText(content.getCtime() + " 发布");
                        // Marks that post data has been loaded at least once.
                        load_more = 1;


                        tv_views.setText(content.getReadcount() + "次播放");

                        if (extBean.getIs_saved() == 1) {
                            Drawable drawable = getResources().getDrawable(R.mipmap.web_star_on);
                            tv_web_collect.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                        } else {
                            Drawable drawable = getResources().getDrawable(R.mipmap.web_star);
                            tv_web_collect.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        }

                        if (extBean.getIs_focus() == 1) {
                            tv_focus.setText("已关注");
                            main_tv_focus.setText("已关注");
                        } else {
                            tv_focus.setText("关注");
                            main_tv_focus.setText("关注");
                        }
                        tv_dashang.setVisibility(View.VISIBLE);
                        if (content.getClosed() == 1) {
                            Drawable drawable = getResources().getDrawable(R.mipmap.ic_lock_all);
                            tv_comment.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                        } else {
                            tv_comment.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }
                        // The string resource is formatted with the post's tid and then parsed as
                        // HTML, so any markup in it is rendered.
                        havefile_hint.setText(Html.fromHtml(getString(R.string.hava_file, content.getTid() + "")));
                        if (content.getIfcommonattach() == 1) {
                            rl_havefile.setVisibility(View.VISIBLE);
                        } else {
                            rl_havefile.setVisibility(View.GONE);
                        }
                        // This must run after the common-attachment check. A non-empty attachment
                        // list hides that hint even when ifcommonattach is 1, and the list is
                        // shown in its place.
                        if (content.getFujian() != null && content.getFujian().size() > 0) {
                            rl_havefile.setVisibility(View.GONE);
                            ll_fujians.setVisibility(View.VISIBLE);
                            fujianDataList = content.getFujian();
                            initFujianItem();
                        } else {
                            ll_fujians.setVisibility(View.GONE);
                        }
                        // With zero comments the badge is hidden, but its text is still set just
                        // below either way.
                        if (content.getPcounts() > 0) {
                            tv_web_comment_num.setVisibility(View.VISIBLE);
                            tv_web_comment_num.setText(content.getPcounts() + "");
                        } else {
                            tv_web_comment_num.setVisibility(View.GONE);
                        }
                        tv_web_comment_num.setText(content.getPcounts() + "");

                        if (content.getIs_vedio() > 0) {
                            // The player is set up here only when mInitPostData has no play url,
                            // and playback starts as soon as the post loads. The thumbnail needs
                            // at least one entry in getPics_vedio(). An empty list throws, and
                            // through the catch above that stops all later view updates.
                            if (TextUtils.isEmpty(mInitPostData.getPlay_url())) {
                                jzvdStd.setUp(content.getPlay_url(), "", 1);
                                Glide.with(jzvdStd.getContext()).load(content.getPics_vedio().get(0)).into(jzvdStd.thumbImageView);
                                jzvdStd.startVideo();
                            }
                        }
                        // The ll_video container is always hidden here, whatever is_vedio says.
                        ll_video.setVisibility(View.GONE);
                        // getPics() must not be null here; if it is, the rest of the handler is
                        // skipped.
                        if (content.getPics().size() > 0) {
                            gv_img.setVisibility(View.VISIBLE);
                            PostInfoImageGridGeneralAdapter adapter = new PostInfoImageGridGeneralAdapter(PostInfo_VideoActivity.this, content.getPics(), imgwidth, 1);
                            gv_img.setAdapter(adapter);
                        } else {
                            gv_img.setVisibility(View.GONE);
                        }
                        if (content.getTags() != null && content.getTags().size() > 0) {
                            rl_tag.setVisibility(View.VISIBLE);
                            initTopItem(content.getTags());
                        } else {
                            rl_tag.setVisibility(View.GONE);
                        }
                        // 标题是否为转载
                        if (content.getIforiginal() == 1) {
                            Drawable drawable = getResources().getDrawable(R.mipmap.ic_yuanchuang);
                            post_title.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                            useVideoPoints();
                        } else {
                            Drawable drawable = getResources().getDrawable(R.mipmap.wangluo);
                            post_title.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                        }

                        if (content.getIfzan() == 1) {
                            tv_web_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan_on), null, null, null);
                            ic_post_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan_on), null, null, null);
                        } else {
                            tv_web_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan), null, null, null);
                            ic_post_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan), null, null, null);
                        }


                        tv_post_zan.setText(content.getZannum() + "");

                        tv_topic_title.setText(content.getTopic_title());
                    } else {

                        showDialog(getContent.getMsg());
                    }
                } catch (Exception e) {

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "getPostInfo", volleyError.toString());

            }
        });

        // The application's queue is fetched once and then reused by later requests from this
        // screen.
        if (null == requestQueue) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);

    }

    /**
     * Asks the server which moderation actions the current user has on this post. The manage menu
     * is shown when at least one of them applies.
     */
    private void check_power(){

        String url = "https://api.forum.example/index.php/api/User/check_power?user_id="+ CINAPP.getInstance().getUId()+"&tid="+post_id;
        CINAPP.getInstance().logE("-- PostInfoActivity -- ","check_power", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ","check_power", s);
                // Reset on every response so permissions from an earlier call never carry over.
                // After a parse failure or a non-success code it stays empty, and the menu is
                // hidden.
                permissionsData = new GetCheckPower.CheckPowerDataBean();
                GetCheckPower getCheckPower= MyTool.GsonToBean(s,GetCheckPower.class);
                if (getCheckPower == null) {
                    showToast(getResources().getString(R.string.error_message));

                }else {
                    if (getCheckPower.getCode() == Constant.Success){
                        List<GetCheckPower.DataBean> data = getCheckPower.getData();
                        if (data != null && data.size()>0){
                            // Each known type fills one slot, unknown types are ignored, and a
                            // repeated type overwrites the earlier entry. Edit and delete keep
                            // only a title; top, digest and closed also keep a status.
                            for (GetCheckPower.DataBean dataBean:data){
                                if ("edit".equals(dataBean.getType())){
                                    GetCheckPower.EditBean editBean = new GetCheckPower.EditBean();
                                    editBean.setTitle(dataBean.getTitle());
                                    permissionsData.setEdit(editBean);
                                }else if ("delete".equals(dataBean.getType())){
                                    GetCheckPower.DeleteBean editBean = new GetCheckPower.DeleteBean();
                                    editBean.setTitle(dataBean.getTitle());
                                    permissionsData.setDelete(editBean);
                                }else if ("allowstickthread".equals(dataBean.getType())){
                                    GetCheckPower.TopBean editBean = new GetCheckPower.TopBean();
                                    editBean.setTitle(dataBean.getTitle());
                                    editBean.setStatus(dataBean.getStatus());
                                    permissionsData.setTop(editBean);
                                }else if ("allowdigestthread".equals(dataBean.getType())){
                                    GetCheckPower.DigestBean editBean = new GetCheckPower.DigestBean();
                                    editBean.setTitle(dataBean.getTitle());
                                    editBean.setStatus(dataBean.getStatus());
                                    permissionsData.setDigest(editBean);
                                }else if ("closed".equals(dataBean.getType())){
                                    GetCheckPower.ClosedBean editBean = new GetCheckPower.ClosedBean();
                                    editBean.setTitle(dataBean.getTitle());
                                    editBean.setStatus(dataBean.getStatus());
                                    permissionsData.setClosed(editBean);
                                }
                            }
                            // The adapter gets the new permissions only when the server list was
                            // non-empty. Otherwise it keeps what it had.
                            mPostCommentAdapter.setPermissionsData(permissionsData);
                            mPostCommentAdapter.notifyDataSetChanged();
                        }
                        if (permissionsData.getEdit() == null
                                && permissionsData.getTop() == null
                                && permissionsData.getDelete() == null
                                ){
                            permissionsData.getDigest();
                        }
                    }
                }
                // A "closed" entry alone does not show the menu. One of edit, top, delete or
                // digest must be present.
                if (permissionsData != null  &&
                        (permissionsData.getEdit() != null
                                || permissionsData.getTop() != null
                                || permissionsData.getDelete() != null
                                || permissionsData.getDigest() != null)){
                    tv_menu_manager.setVisibility(View.VISIBLE);
                    tv_menu_manager_line.setVisibility(View.VISIBLE);
                }else {
                    tv_menu_manager.setVisibility(View.GONE);
                    tv_menu_manager_line.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "aaa", volleyError.toString());

            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                params.put("tid", post_id + "");
                CINAPP.getInstance().logE("aaa permissions", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(params)));
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };
        if (null == requestQueue) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

}
