/*
 * Binds each row of a post's comment list and turns links in the comment HTML into taps that open
 * native screens. convert resets every optional view, fills name, floor, time, credit and badges,
 * then renders the body. A body holding a blockquote is cut by string offsets into quoted author,
 * quoted text and reply, each shown in its own view; if the cut fails, the whole body is shown
 * instead. All HTML goes through Html.fromHtml with imageGetter, which loads each image from its
 * URL on the calling thread, and getClickableHtmlInfo swaps each link span for a ClickableSpan
 * from setLinkInfoClickable, whose onClick picks an activity from the URL's host, query parameters
 * or path and otherwise opens the web activity. isZixun must be set by the caller before rows are
 * bound.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.UserInfoActivity;
import com.example.oceanpowerchemical.activity.VideoSwitchActivity;
import com.example.oceanpowerchemical.activity.WebDealingActivity;
import com.example.oceanpowerchemical.activity.ruzhu.Ruzhu_TouxianActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.GetCheckPower;
import com.example.oceanpowerchemical.json.GetPostCommentList;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.sdk.WebView;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class PostComment_DianpingAdapter extends BaseQuickAdapter<GetPostCommentList.DataBean, BaseViewHolder> {
    public int imgwidth;
    public Context context;
    /**
     * Shared by several click branches, which assign it before starting an activity; other
     * branches declare a local Intent with the same name instead.
     */
    public Intent intent;
    /**
     * Starts as an empty bean, so getPermissionsData returns an object even if setPermissionsData
     * was never called.
     */
    public GetCheckPower.CheckPowerDataBean permissionsData = new GetCheckPower.CheckPowerDataBean();
    /**
     * Read in each convert call: 1 keeps the like view hidden and 2 adds horizontal padding; any
     * other value leaves the layout alone. Rows already bound keep their old look until they are
     * bound again.
     */
    public int isZixun;
    public PostComment_DianpingAdapter(Context context, int imgwidth, List<GetPostCommentList.DataBean> data) {
        // Every row inflates item_comments_view; the context is kept for resources and for
        // starting activities from link taps.
        super(R.layout.item_comments_view, data);
        this.imgwidth = imgwidth;
        this.context = context;
    }

    public GetCheckPower.CheckPowerDataBean getPermissionsData() {
        return permissionsData;
    }

    public void setPermissionsData(GetCheckPower.CheckPowerDataBean permissionsData) {
        this.permissionsData = permissionsData;
    }

    public int getIsZixun() {
        return isZixun;
    }

    public void setIsZixun(int isZixun) {
        this.isZixun = isZixun;
    }

    @Override
    public void convert(BaseViewHolder holder, final GetPostCommentList.DataBean item) {
        // 设置楼层的相关信息
        holder.setText(R.id.tv_user_name, item.getUsername());
        holder.setText(R.id.tv_floor, item.getFloor());
        holder.setText(R.id.tv_time, item.getCtime());
        // Holders are recycled, so every optional view is hidden first and shown again only by the
        // checks below; without this a previous row's badges and buttons would show on this one.
        holder.getView(R.id.tv_sign1).setVisibility(View.GONE);
        holder.getView(R.id.tv_sign2).setVisibility(View.GONE);
        holder.getView(R.id.img_sign).setVisibility(View.GONE);
        holder.setVisible(R.id.gv_img, false);
        holder.setVisible(R.id.tv_recomment, false);
        holder.setVisible(R.id.tv_zan, false);
        holder.setVisible(R.id.tv_more, false);
        if (isZixun == 1) {
            holder.setVisible(R.id.tv_zan, false);
        } else if (isZixun == 2) {
            LinearLayout ll_comment_main = holder.getView(R.id.ll_comment_main);
            // 25dp on the left and right and zero on the top and bottom, converted to pixels with
            // the application context.
            ll_comment_main.setPadding(WindowUtils.dp2px(ll_comment_main.getContext().getApplicationContext(), 25), 0, WindowUtils.dp2px(ll_comment_main.getContext().getApplicationContext(), 25), 0);
        }

        // 设置财富的相关信息
        if (item.getCredit_sum() > 0) {
            holder.setText(R.id.tv_credit_sum, item.getCredit_sum() + "财富");
            holder.getView(R.id.tv_credit_sum).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_credit_sum).setVisibility(View.GONE);
        }

        // 设置帖子内容正文相关信息
        WebView webView = holder.getView(R.id.webView);
        TextView tv_content = holder.getView(R.id.tv_content);
        LinearLayout ll_blockquote = holder.getView(R.id.ll_blockquote);
        String content = item.getContent().toString();
        // When the body quotes another post, a line break is put after the quoted author's closing
        // tags so that author and quote render on separate lines. The three patterns are tried in
        // order and only the first that matches is applied; a style block is then put in front.
        if (content.indexOf("<blockquote>") > -1) {
            if (content.indexOf("</font></a></font>") > -1) {
                content = content.replace("</font></a></font>", "</font></a></font><br/>");
            } else if (content.indexOf("<img src=\"https://bbs.forum.example/static/image/common/back.gif\"></a></font>") > -1) {
                content = content.replace("</font> <a ", "</font><br/><a");
            } else if (content.indexOf("<img src=\"http://bbs.forum.example/static/image/common/back.gif\"></a></font>") > -1) {
                content = content.replace("</font> <a ", "</font><br/><a");
            }
            content = "<style>blockquote{background-color:#efebe9;padding:5px;margin:0;border-radius:5px;font-size: 15px;}a{text-decoration: none;-webkit-tap-highlight-color: rgba(0,0,0,0);}</style>" + content;
        }
        String content_replace = content.replaceAll("href=\"forum.php", "href=\"https://app.forum.example/forum.php").replaceAll
                ("href=\"home.php", "href=\"https://app.forum.example/home.php");
        CINAPP.getInstance().logE("PostCommentAdapter " + item.getFloor(), "content = " + content_replace);

        // Default state: the whole body in tv_content with LinkMovementMethod, which is what lets
        // the ClickableSpans receive taps. The branches below then override it.
        webView.setVisibility(View.GONE);
        ll_blockquote.setVisibility(View.GONE);
        tv_content.setVisibility(View.VISIBLE);
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            tv_content.setText(getClickableHtmlInfo(content_replace));
            tv_content.setVisibility(View.VISIBLE);
            ll_blockquote.setVisibility(View.GONE);

        // The cut uses the first occurrence of each marker: the author lies between the gray font
        // tag and the closing font run, the quote runs from there to </blockquote>, and the reply
        // follows it. If the closing font run or </blockquote> is missing, indexOf gives -1 as an
        // end index, substring throws, and the catch shows the whole body.
        if (content_replace.indexOf("<blockquote>") > -1) {
            ll_blockquote.setVisibility(View.VISIBLE);
            try {
                // 引用的用户部分
                String blockquote_user = content_replace.substring(content_replace.indexOf("<font color=\"#999999\">") + "<font color=\"#999999\">".length(), content_replace.indexOf("</font></a></font>"));
                // 引用内容
                String blockquote_content = content_replace.substring(content_replace.indexOf("</font></a></font>") + "</font></a></font>".length(), content_replace.indexOf("</blockquote>"));
                // 用户回复的内容
                String content_content = content_replace.substring(content_replace.indexOf("</blockquote>") + "</blockquote>".length(), content_replace.length());
                CINAPP.getInstance().logE("PostCommentAdapter " + item.getFloor(), "blockquote_user = " + blockquote_user + ", blockquote_content = " + blockquote_content + ", content_content = " + content_content);
                // Author and quote are parsed with Html.fromHtml directly, so their links keep
                // plain URLSpans and are not routed by onClick.
                holder.setText(R.id.tv_content1, Html.fromHtml(blockquote_user, imageGetter, null));
                // A blank part hides its view instead of leaving an empty gap; the reply below is
                // handled the same way.
                if ("".equals(blockquote_content.trim())) {
                    holder.setVisible(R.id.tv_content2, false);
                } else {
                    holder.setVisible(R.id.tv_content2, true);
                    holder.setText(R.id.tv_content2, Html.fromHtml(blockquote_content, imageGetter, null));
                }
                if ("".equals(content_content.trim())) {
                    holder.setVisible(R.id.tv_content, false);
                } else {
                    holder.setVisible(R.id.tv_content, true);
                    holder.setText(R.id.tv_content, getClickableHtmlInfo(content_content));
                }
            } catch (Exception e) {
                // Fallback: hides the quote panel and puts the whole adjusted body, with clickable
                // links, in tv_content.
                ll_blockquote.setVisibility(View.GONE);
                holder.setText(R.id.tv_content, getClickableHtmlInfo(content_replace));
                CINAPP.getInstance().logE("PostCommentAdapter " + item.getFloor() + ", Exception", e.getMessage() + "");
            }
        } else {
            ll_blockquote.setVisibility(View.GONE);
            // A body that is empty or only whitespace hides tv_content, which the default state
            // above had made visible.
            if ("".equals(content_replace.trim())) {
                holder.setVisible(R.id.tv_content, false);
            } else {
                holder.setVisible(R.id.tv_content, true);
                holder.setText(R.id.tv_content, getClickableHtmlInfo(content_replace));
            }
        }


        ImageLoader.getInstance().displayImage(item.getUseravatar(), (ImageView) holder.getView(R.id.icon_comment), MyTool.getImageOptions());
        // This adapter always shows the full content panel and keeps the blocked panel hidden.
        holder.setVisible(R.id.ll_content_pingbi, false);
        holder.setVisible(R.id.ll_content_all, true);
        // Any positive is_verify shows the badge image; zero or less hides it.
        if (item.getIs_verify() > 0) {
            holder.setVisible(R.id.img_sign, true);
        } else {
            holder.setVisible(R.id.img_sign, false);
        }
        if (TextUtils.isEmpty(item.getVerify_title())) {
            holder.setVisible(R.id.tv_sign1, false);
        } else {
            holder.setVisible(R.id.tv_sign1, true);
            holder.setText(R.id.tv_sign1, item.getVerify_title());
        }
        // Taps on these views go to the adapter's child-click listener, which the host sets, not
        // to code in this class.
        holder.addOnClickListener(R.id.tv_credit_sum);
        holder.addOnClickListener(R.id.tv_more);
        holder.addOnClickListener(R.id.ll_content);
        holder.addOnClickListener(R.id.icon_comment);
        holder.addOnClickListener(R.id.tv_recomment);
        holder.addOnClickListener(R.id.tv_user_name);
        holder.addOnClickListener(R.id.tv_zan);

    }

    /**
     * imageGetter下载图片使用
     */
    public Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            // Html.fromHtml calls this once per img tag, on the thread doing the parse, and waits
            // for it. The source is opened as a URL, decoded into a Drawable and sized to its
            // intrinsic width and height. A relative or malformed src, a network error or an
            // undecodable stream returns null.
            Drawable drawable = null;
            URL url;
            try {
                url = new URL(source);
                InputStream is = url.openStream();
                try {
                    drawable = Drawable.createFromStream(is, "img");
                } finally {
                    // Closing the stream in finally releases it even when decoding throws.
                    is.close();
                }
            } catch (Exception e) {
                return null;
            }
            if (drawable == null) {
                return null;
            }
            // Without bounds the Drawable is zero-sized and nothing is drawn in the text.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };

    /**
     * Overlays a ClickableSpan on the exact range of one URLSpan, reusing its start, end and
     * flags. The original URLSpan is removed from the text.
     */
    private void setLinkInfoClickable(SpannableStringBuilder ssb, final URLSpan myURLSpan,
                                      boolean needRemoveOldURLSpan) {
        // Range and flags are read before removeSpan, since a removed span no longer has a start
        // or end in the builder.
        int start = ssb.getSpanStart(myURLSpan);
        int end = ssb.getSpanEnd(myURLSpan);
        int flags = ssb.getSpanFlags(myURLSpan);
        ssb.removeSpan(myURLSpan);
        ClickableSpan mClickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Link text is drawn in color_login and underlined.
                ds.setColor(context.getResources().getColor(R.color.color_login));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View view) {
                // Routing: URLs containing either host string are matched against native screens
                // and then opened in the web activity; all other URLs go to the web activity
                // directly.
                String url = myURLSpan.getURL();
                CINAPP.getInstance().logE("url = " + url);
                Uri uri = Uri.parse(url);

                // getQueryParameter returns null for an absent key, so each use below checks for
                // null or compares through equals on a literal.
                String query_mod = uri.getQueryParameter("mod");
                String query_goto = uri.getQueryParameter("goto");
                String query_id = uri.getQueryParameter("id");
                String query_m = uri.getQueryParameter("m");

                if ((url.indexOf("forum.example") != -1) || (url.indexOf("video.example") != -1)) {
                    try {
                    String query_tid = uri.getQueryParameter("tid");
                    String query_uid = uri.getQueryParameter("uid");
                    // Checks run in order, and the first native match returns. A non-numeric tid or
                    // uid makes parseInt throw, and the URL then opens as a web page below.
                    if (query_mod != null && "viewthread".equals(query_mod) && query_tid != null) {
                        // 跳转到指定的id页面

                        int nId = Integer.parseInt(query_tid);
                        // e.g. forum.php?mod=viewthread&tid=123 opens PostInfoActivity with pid
                        // 123.
                        intent = new Intent(context, PostInfoActivity.class);
                        intent.putExtra("pid", nId);
                        context.startActivity(intent);
                        return;
                    } else if (query_mod != null && "space".equals(query_mod) && query_uid != null) {
                        // 跳转到会员详情界面
                        int nId = Integer.parseInt(query_uid);
                        // e.g. home.php?mod=space&uid=42 opens UserInfoActivity with user_id 42
                        // and a fixed title.
                        Intent intent = new Intent(context, UserInfoActivity.class);
                        intent.putExtra("user_id", nId);
                        intent.putExtra("title", "主页");
                        context.startActivity(intent);
                        return;
                    } else if (url.indexOf("bbs.forum.example/thread-") > 0 && url.endsWith("-1-1.html")) {  // 本地打开web链接
                        String m_tid = url.substring(url.indexOf("bbs.forum.example/thread-") + "bbs.forum.example/thread-".length(), url.indexOf("-1-1.html"));
                        if (m_tid != null && m_tid.length() > 0) {
                            int postId = Integer.parseInt(m_tid);
                            if (postId > 0) {
                                // 跳转到帖子内容详情，做到用本地界面打开
                                intent = new Intent(context, PostInfoActivity.class);
                                intent.putExtra("pid", postId);
                                context.startActivity(intent);
                                CINAPP.getInstance().logE(TAG, " shouldOverrideUrlLoading url m_tid =", m_tid);
                                return;
                            }
                        }
                    } else if (url.indexOf("bbs.forum.example/thread-") > 0 && url.endsWith("-2-1.html")) {
                        // Same cut for URLs ending in -2-1.html, e.g. thread-456-2-1.html gives
                        // pid 456.
                        String m_tid = url.substring(url.indexOf("bbs.forum.example/thread-") + "bbs.forum.example/thread-".length(), url.indexOf("-2-1.html"));
                        if (m_tid != null && m_tid.length() > 0) {
                            int postId = Integer.parseInt(m_tid);
                            if (postId > 0) {
                                // 跳转到帖子内容详情，做到用本地界面打开
                                intent = new Intent(context, PostInfoActivity.class);
                                intent.putExtra("pid", postId);
                                context.startActivity(intent);
                                CINAPP.getInstance().logE(TAG, " shouldOverrideUrlLoading url m_tid =", m_tid);
                                return;
                            }
                        }
                    } else {
                        // Reached when none of the forms above matched, e.g. a mod without the id
                        // that the earlier checks need.
                        if (query_mod != null) {
                            if ("space".equals(query_mod)) {
                                String uid = uri.getQueryParameter("uid");
                                if (uid != null && !"".equals(uid)) {
                                    Intent intent = new Intent(context, UserInfoActivity.class);
                                    intent.putExtra("user_id", Integer.parseInt(uid));
                                    intent.putExtra("title", "主页");
                                    context.startActivity(intent);
                                    return;
                                }

                            } else if ("redirect".equals(query_mod) && "findpost".equals(query_goto)) {
                                // e.g. forum.php?mod=redirect&goto=findpost&ptid=789&pid=10 opens
                                // PostInfoActivity with pid 789, taken from ptid and not from pid.
                                String ptid = uri.getQueryParameter("ptid");
                                if (ptid != null && !"".equals(ptid)) {
                                    Intent intent = new Intent(context, PostInfoActivity.class);
                                    intent.putExtra("pid", Integer.parseInt(ptid));
                                    context.startActivity(intent);
                                    return;
                                }

                            } else if ("viewthread".equals(query_mod)) {
                                String tid = uri.getQueryParameter("tid");
                                if (tid != null && !"".equals(tid)) {
                                    Intent intent = new Intent(context, PostInfoActivity.class);
                                    intent.putExtra("pid", Integer.parseInt(tid));
                                    context.startActivity(intent);
                                    return;
                                }

                            } else if ("spacecp".equals(query_mod)) {
                                // 申请实名认证
                                if (url.indexOf("&id=nimba_verify:config") > 0) {
                                    String do_param = uri.getQueryParameter("do");
                                    if (do_param != null && "com".equals(do_param)) {
                                        // 已经认证，不跳转
                                    } else {
                                        Intent intent = new Intent(context, Ruzhu_TouxianActivity.class);
                                        context.startActivity(intent);
                                    }

                                    return;
                                }
                            }
                        } else {
                            if (query_id != null && query_m != null) {
                                if ("fn_video".equals(query_id) && "play".equals(query_m)) {
                                    // id = fn_video & m = play & playid = 149
                                    String playid = uri.getQueryParameter("playid");
                                    if (playid != null && !"".equals(playid)) {
                                        // Opens the video screen with a fixed position 0 and
                                        // classid 7, flagged as coming from a link, and passes the
                                        // parsed playid.
                                        Intent intent = new Intent(context, VideoSwitchActivity.class);
                                        intent.putExtra("position", 0);
                                        intent.putExtra("classid", 7);
                                        intent.putExtra("FromDeepLink", 1);
                                        intent.putExtra("playid", Integer.parseInt(playid));
                                        context.startActivity(intent);
                                        return;
                                    }

                                }
                            }
                        }
                    }

                    } catch (NumberFormatException e) {
                        // A non-numeric id falls through to the web page below.
                    }

                    // Reached by routed-host URLs that matched no native case or whose id did not
                    // parse; they open in the web activity with an empty title.
                    intent = new Intent(context, WebDealingActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "");
                    context.startActivity(intent);
                    return;
                }

                // URLs on other hosts open in the web activity without a title extra.
                Intent intent = new Intent(context, WebDealingActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
            }
        };

        // The new span takes the same range and flags as the removed URLSpan, so the tap area and
        // its behavior at the edges stay as parsed.
        ssb.setSpan(mClickSpan, start, end, flags);
    }

    /**
     * Parses once with imageGetter and makes each link clickable in document order. A
     * string with no links comes back as plain styled text.
     */
    private CharSequence getClickableHtmlInfo(String html) {
        // The same imageGetter fetches any images, so this call waits on the network when the HTML
        // holds img tags.
        Spanned text = Html.fromHtml(html, imageGetter, null);
        CINAPP.getInstance().logE("html = " + html);
        URLSpan[] currentSpans = text.getSpans(0, text.length(), URLSpan.class);
        // The Spanned from fromHtml is copied into a builder so spans can be removed and added.
        // The copy holds the same span objects, which is why setLinkInfoClickable can find their
        // ranges using the array taken from the parsed text.
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        for (int i = 0; i < currentSpans.length; i++) {
            if (i < currentSpans.length - 1) {
                setLinkInfoClickable(ssb, currentSpans[i], false);
            } else {
                setLinkInfoClickable(ssb, currentSpans[i], true);
            }
        }
        return ssb;
    }

}
