/*
 * Binds forum reply items into the item_comments_view row for a BaseQuickAdapter list, turning
 * each reply's HTML into styled, clickable text. convert first resets the row's visibility state.
 * It then fills in the author, floor, time, reward, attachments, image grid, avatar and like
 * state. It rewrites the content HTML and either shows it whole or splits a leading quote into its
 * own block. getClickableHtmlInfo replaces every link span with a ClickableSpan from
 * setLinkInfoClickable, whose onClick parses the URL and opens a matching in-app screen or falls
 * back to WebDealingActivity.
 */
package com.example.oceanpowerchemical.adapter;

import android.annotation.SuppressLint;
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
import com.example.oceanpowerchemical.widget.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.sdk.WebView;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class PostCommentAdapter_new extends BaseQuickAdapter<GetPostCommentList.DataBean, BaseViewHolder> {

    /**
     * Launch context for every activity opened from a link tap, and the context handed to each
     * row's image grid adapter.
     */
    public Context context;
    /**
     * Passed unchanged to each row's ImageGridGeneralAdapter.
     */
    public int imgwidth;
    /**
     * Reused by some link branches in onClick; other branches declare a local Intent of the same
     * name that shadows this field.
     */
    public Intent intent;
    public int getIsZixun() {
        return isZixun;
    }

    public void setIsZixun(int isZixun) {
        this.isZixun = isZixun;
    }

    /**
     * Read on every bind in convert: 1 hides the like count, 2 adds horizontal padding to the main
     * row layout, and any other value leaves both alone.
     */
    public int isZixun;

    public GetCheckPower.CheckPowerDataBean getPermissionsData() {
        return permissionsData;
    }

    public void setPermissionsData(GetCheckPower.CheckPowerDataBean permissionsData) {
        this.permissionsData = permissionsData;
    }

    /**
     * Starts as an empty instance, so getPermissionsData returns a non-null object unless a caller
     * sets null.
     */
    public GetCheckPower.CheckPowerDataBean permissionsData = new GetCheckPower.CheckPowerDataBean();


    /**
     * The row layout is fixed to item_comments_view; list becomes the adapter's backing data.
     */
    public PostCommentAdapter_new(Context context, int imgwidth, List<GetPostCommentList.DataBean> list) {
        super(R.layout.item_comments_view, list);
        this.imgwidth = imgwidth;
        this.context = context;

    }


    @SuppressLint("SetTextI18n")
    @Override
    public void convert(final BaseViewHolder helper, final GetPostCommentList.DataBean item) {
        helper.setText(R.id.tv_user_name, item.getUsername());
        helper.setText(R.id.tv_floor, item.getFloor());
        helper.setText(R.id.tv_time, item.getCtime());

        // Reset before the item checks below, because a recycled row would otherwise keep badges
        // or the attachment label from the item it showed before.
        helper.getView(R.id.tv_sign1).setVisibility(View.GONE);
        helper.getView(R.id.tv_sign2).setVisibility(View.GONE);
        helper.getView(R.id.img_sign).setVisibility(View.GONE);
        helper.getView(R.id.tv_fujian).setVisibility(View.GONE);

        helper.setVisible(R.id.ll_content_pingbi, false);




        if (isZixun == 1) {
            helper.setVisible(R.id.tv_zan, false);
        } else if (isZixun == 2) {
            // Sets 25dp left and right padding, converted by WindowUtils.dp2px, with top and
            // bottom set to 0.
            LinearLayout ll_comment_main = helper.getView(R.id.ll_comment_main);
            ll_comment_main.setPadding(
                    WindowUtils.dp2px(ll_comment_main.getContext().getApplicationContext(), 25),
                    0,
                    WindowUtils.dp2px(ll_comment_main.getContext().getApplicationContext(), 25),
                    0);// 匹配布局
        }

        // The reward label is shown only for a positive sum; zero or a negative value hides it.
        if(item.getCredit_sum()>0){
            helper.setText(R.id.tv_credit_sum,item.getCredit_sum() +"财富");
            helper.getView(R.id.tv_credit_sum).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.tv_credit_sum).setVisibility(View.GONE);
        }

        // A null or empty attachment list leaves the label hidden by the reset above; otherwise
        // the label shows the attachment count.
        if(item.getFujian()!=null&&item.getFujian().size()>0){
            helper.getView(R.id.tv_fujian).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_fujian,item.getFujian().size() +"附件");
        }

        // A new ImageGridGeneralAdapter is built on each bind, so the grid never keeps a previous
        // item's pictures.
        if (item.getPic().size() > 0) {

            helper.setVisible(R.id.gv_img, true);
            ((NoScrollGridView) helper.getView(R.id.gv_img)).setAdapter(new ImageGridGeneralAdapter(context, item.getPic(), imgwidth, 1));

        } else {
            helper.setVisible(R.id.gv_img, false);
        }

        LinearLayout llBlockquote = helper.getView(R.id.ll_webView);
        // Clears views that an earlier bind of this recycled row left in the container.
        llBlockquote.removeAllViews();
        WebView wv = new WebView(llBlockquote.getContext());
        LinearLayout.LayoutParams mWebViewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        wv.setLayoutParams(mWebViewLp);

        WebView webView = helper.getView(R.id.webView);
        TextView tv_content = helper.getView(R.id.tv_content);
        LinearLayout ll_blockquote = helper.getView(R.id.ll_blockquote);
        String content = item.getContent().toString();

        // Put a line break between the quoted author and the quoted text
        if (content.indexOf("<blockquote>") > -1) {
            // The first form matches the closing tags of the author link; the other two match the
            // back-arrow image in its https or http form, where the break is put before the
            // following link instead.
            if (content.indexOf("</font></a></font>") > -1) {
                content = content.replace("</font></a></font>", "</font></a></font><br/>");
            } else if (content.indexOf("<img src=\"https://forum.chemboard.example/static/image/common/back.gif\"></a></font>") > -1) {
                content = content.replace("</font> <a ", "</font><br/><a");
            } else if (content.indexOf("<img src=\"http://forum.chemboard.example/static/image/common/back.gif\"></a></font>") > -1) {
                content = content.replace("</font> <a ", "</font><br/><a");
            }
        }

        // Relative forum.php and home.php links become absolute mobile URLs, so the host check and
        // query parsing in the click handler see a full address.
        content = content.replaceAll("href=\"forum.php", "href=\"https://mobile.chemboard.example/forum.php");
        content = content.replaceAll("href=\"home.php", "href=\"https://mobile.chemboard.example/home.php");
        // Drops the back-arrow image markup so it is not rendered inside the quote.
        content = content.replaceAll(" <img src=\"static/image/common/back.gif\" target=\"_blank\"></img>", "");
        // After this inline style is added the tag is no longer a bare blockquote, which is why
        // the later check searches only for the opening prefix.
        content = content.replaceAll("<blockquote>", "<blockquote style='background-color:#efebe9;padding:5px;margin:0;border-radius:5px;font-size: 15px;'>");


        CINAPP.getInstance().logE("PostCommentAdapter " + item.getFloor(), "content = " + content);

        // Default state is one clickable text view with the quote block hidden; the quote branch
        // below overrides this when it can split the HTML.
        webView.setVisibility(View.GONE);
        ll_blockquote.setVisibility(View.GONE);
        tv_content.setVisibility(View.VISIBLE);

        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        // Built from the fully rewritten content, so the links in it go through the in-app routing
        // of setLinkInfoClickable.
        CharSequence charSequence = getClickableHtmlInfo(content);
        tv_content.setText(charSequence);
        tv_content.setVisibility(View.VISIBLE);
        ll_blockquote.setVisibility(View.GONE);

        if (content.indexOf("<blockquote") > -1) {
            ll_blockquote.setVisibility(View.VISIBLE);
            try {
                // The author is the text between the grey font tag and the first author-link
                // closing tags, the quote runs from there to the end of the blockquote, and the
                // reply is the rest. Example: <font
                // color="#999999">Ann</font></a></font><br/>hi</blockquote>ok gives Ann, <br/>hi
                // and ok. If any marker is missing, indexOf returns -1 and substring throws, which
                // the catch below handles.
                String blockquote_user = content.substring(content.indexOf("<font color=\"#999999\">") + ("<font color=\"#999999\">").length(), content.indexOf("</font></a></font>"));
                String blockquote_content = content.substring(content.indexOf("</font></a></font>") + ("</font></a></font>").length(), content.indexOf("</blockquote>"));
                String content_content = content.substring(content.indexOf("</blockquote>") + "</blockquote>".length(), content.length());

                CINAPP.getInstance().logE("PostCommentAdapter " + item.getFloor(), "blockquote_user = " + blockquote_user
                        + ", blockquote_content = " + blockquote_content
                        + ", content_content = " + content_content);

                // These parts go through plain Html.fromHtml, so their links stay URLSpans and
                // skip the in-app routing of setLinkInfoClickable.
                helper.setText(R.id.tv_content1, Html.fromHtml(blockquote_user, imageGetter, null));

                // Whitespace-only quote text hides the second quote view instead of leaving it
                // empty.
                if ("".equals(blockquote_content.trim())) {
                    helper.setVisible(R.id.tv_content2, false);
                } else {
                    helper.setVisible(R.id.tv_content2, true);

                    helper.setText(R.id.tv_content2, Html.fromHtml(blockquote_content, imageGetter, null));
                }

                // A reply that is only a quote hides the main text view.
                if ("".equals(content_content.trim())) {
                    helper.setVisible(R.id.tv_content, false);
                } else {
                    helper.setVisible(R.id.tv_content, true);

                    helper.setText(R.id.tv_content, Html.fromHtml(content_content, imageGetter, null));
                }
            } catch (Exception e) {
                // Falls back to the whole content in one text view when the quote markup cannot be
                // split.
                ll_blockquote.setVisibility(View.GONE);
                helper.setText(R.id.tv_content, Html.fromHtml(content, imageGetter, null));

                CINAPP.getInstance().logE("PostCommentAdapter " + item.getFloor() + ", Exception", "" + e.getMessage());
            }
        } else {
            ll_blockquote.setVisibility(View.GONE);
            // Empty or whitespace-only content hides the text view; otherwise the clickable text
            // built above is set again.
            if ("".equals(content.trim())) {
                helper.setVisible(R.id.tv_content, false);
            } else {
                helper.setVisible(R.id.tv_content, true);
                helper.setText(R.id.tv_content, charSequence);
            }
        }
        // The avatar is loaded asynchronously by Universal Image Loader with the app's shared
        // display options.
        ImageLoader.getInstance().displayImage(item.getUseravatar(), (ImageView) helper.getView(R.id.icon_comment), MyTool.getImageOptions());

        // The verified badge shows for any positive is_verify value.
        if (item.getIs_verify() > 0) {
            helper.setVisible(R.id.img_sign, true);
        } else {
            helper.setVisible(R.id.img_sign, false);
        }

        if (TextUtils.isEmpty(item.getVerify_title())) {
            helper.setVisible(R.id.tv_sign1, false);
        } else {
            helper.setVisible(R.id.tv_sign1, true);
            helper.setText(R.id.tv_sign1, item.getVerify_title());
        }

        TextView tv_zan = helper.getView(R.id.tv_zan);
        helper.setText(R.id.tv_zan, item.getZannum() + "");
        // Only 1 selects the active like icon; any other value shows the off icon.
        if (item.getIfzan() == 1) {
            tv_zan.setCompoundDrawablesWithIntrinsicBounds(tv_zan.getResources().getDrawable(R.mipmap.z), null, null, null);

        } else {
            tv_zan.setCompoundDrawablesWithIntrinsicBounds(tv_zan.getResources().getDrawable(R.mipmap.z_off), null, null, null);
        }
        // The review count is prefixed only when positive; zero shows the bare label.
        if(item.getDp_num()>0){
            helper.setText(R.id.tv_recomment, item.getDp_num()+"点评");
        }else {
            helper.setText(R.id.tv_recomment, "点评");
        }
        // Registers child clicks with BaseQuickAdapter; the owner handles them by view id through
        // its item child click listener.
        helper.addOnClickListener(R.id.tv_credit_sum);
        helper.addOnClickListener(R.id.tv_more);
        helper.addOnClickListener(R.id.ll_content);
        helper.addOnClickListener(R.id.icon_comment);
        helper.addOnClickListener(R.id.tv_recomment);
        helper.addOnClickListener(R.id.tv_user_name);
        helper.addOnClickListener(R.id.tv_zan);
        helper.addOnClickListener(R.id.tv_fujian);

    }

    /**
     * Html.fromHtml calls this for each img tag during parsing and waits for the result. The image
     * is read from the src URL and decoded in full. A malformed URL, a read failure or data that
     * cannot be decoded returns null. Bounds are set to the intrinsic size because Html lays out
     * image spans by the drawable's bounds.
     */
    public Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String s) {
            Drawable drawable = null;
            URL url;
            try {
                url = new URL(s);
                InputStream is = url.openStream();
                try {
                    drawable = Drawable.createFromStream(is, "img");
                } finally {
                    // Closed in finally, so the stream is released even when decoding throws.
                    is.close();
                }
            } catch (Exception e) {
                return null;
            }
            if (drawable == null) {
                return null;
            }
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            return drawable;
        }
    };

    /**
     * Wraps a body fragment in a full HTML page with a device-width viewport and a rule capping
     * images at the container width. Quote and link styles are appended only when the body
     * contains a bare blockquote tag.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "
                + "<style>img{max-width: 100%; width:auto; height:auto;}";

        if (bodyHTML.indexOf("<blockquote>") > -1) {

            head += "<style>blockquote{background-color:#efebe9;padding:5px;margin:0;border-radius:5px;font-size: 15px;}"
                    + "a{text-decoration: none;-webkit-tap-highlight-color: rgba(0,0,0,0);}"
                    + "</style>";
        }

        head += "</head>";

        String html = "<!--?xml version=\"1.0\" encoding=\"utf-8\"?-->"
                + "<html xmlns=\"http://www.w3.org/1999/xhtml\" class=\"retina\">"
                + head + "<body>" + bodyHTML + "</body></html>";

        CINAPP.getInstance().logE("html = " + html);

        return html;
    }

    /**
     * Parses the HTML, copies it into a mutable builder and replaces each URLSpan with a
     * ClickableSpan. The span array is fetched once before the loop, so removing and adding spans
     * inside the loop does not change what is iterated. The last span gets true for the end
     * argument and the others get false.
     */
    private CharSequence getClickableHtmlInfo(String html) {
        Spanned spanned = Html.fromHtml(html);

        CINAPP.getInstance().logE("html = " + html);

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(spanned);
        URLSpan[] urls = stringBuilder.getSpans(0, spanned.length(), URLSpan.class);
        for (int i = 0; i < urls.length; i++) {
            if (i < urls.length - 1) {
                setLinkInfoClickable(stringBuilder, urls[i], false);
            } else {
                setLinkInfoClickable(stringBuilder, urls[i], true);
            }
        }

        return stringBuilder;
    }

    private void setLinkInfoClickable(SpannableStringBuilder stringBuilder, final URLSpan urlSpan, boolean end) {
        // Start, end and flags are read before the URLSpan is removed, because they can no longer
        // be queried afterwards; reusing them makes the new span cover the same text.
        int start = stringBuilder.getSpanStart(urlSpan);
        int end2 = stringBuilder.getSpanEnd(urlSpan);
        int flags = stringBuilder.getSpanFlags(urlSpan);
        // Keeps the URLSpan, so the link address is read only when the text is tapped.
        ClickableSpan cp = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = urlSpan.getURL();
                CINAPP.getInstance().logE("url = " + url);
                Uri uri = Uri.parse(url);
                String mod = uri.getQueryParameter("mod");
                String goto_str = uri.getQueryParameter("goto");
                String idstr = uri.getQueryParameter("id");
                String mstr = uri.getQueryParameter("m");

                // Forum links open in the app's own screens where possible
                if (url.indexOf("chemboard.example") != -1 || url.indexOf("live.videohost.example") != -1) {
                    String m_fid = uri.getQueryParameter("tid");
                    String m_uid = uri.getQueryParameter("uid");

                    // Branches are tried in order, and a match opens its screen and returns. A
                    // match whose id is missing or not positive falls through to the
                    // WebDealingActivity launch at the end of this block.
                    if (mod != null && "viewthread".equals(mod) && m_fid != null) {

                        // The tid is passed under the pid extra; for example
                        // forum.php?mod=viewthread&tid=42 opens PostInfoActivity with pid 42.
                        int m_tidd = Integer.parseInt(m_fid);
                        intent = new Intent(context, PostInfoActivity.class);
                        intent.putExtra("pid", m_tidd);
                        context.startActivity(intent);
                        return;
                    } else if (mod != null && "space".equals(mod) && m_uid != null) {
                        int m_uiddd = Integer.parseInt(m_uid);
                        Intent intent = new Intent(context, UserInfoActivity.class);
                        intent.putExtra("user_id", m_uiddd);
                        intent.putExtra("title", "主页");
                        context.startActivity(intent);
                        return;
                    } else if (url.indexOf("forum.chemboard.example/thread-") > 0 && url.endsWith("-1-1.html")) {
                        String m_tid = url.substring(url.indexOf("forum.chemboard.example/thread-") + "forum.chemboard.example/thread-".length(), url.indexOf("-1-1.html"));
                        if (m_tid != null && m_tid.length() > 0) {
                            int m_tidd = Integer.parseInt(m_tid);
                            if (m_tidd > 0) {
                                intent = new Intent(context, PostInfoActivity.class);
                                intent.putExtra("pid", m_tidd);
                                context.startActivity(intent);
                                CINAPP.getInstance().logE(TAG, " shouldOverrideUrlLoading url m_tid =", "" + m_tid);
                                return;
                            }
                        }
                    } else if (url.indexOf("forum.chemboard.example/thread-") > 0 && url.endsWith("-2-1.html")) {
                        String m_tid = url.substring(url.indexOf("forum.chemboard.example/thread-") + "forum.chemboard.example/thread-".length(), url.indexOf("-2-1.html"));
                        if (m_tid != null && m_tid.length() > 0) {
                            int m_tidd = Integer.parseInt(m_tid);
                            if (m_tidd > 0) {
                                intent = new Intent(context, PostInfoActivity.class);
                                intent.putExtra("pid", m_tidd);
                                context.startActivity(intent);
                                CINAPP.getInstance().logE(TAG, " shouldOverrideUrlLoading url m_tid =", "" + m_tid);
                                return;
                            }
                        }
                    } else if (mod != null) {
                        if ("space".equals(mod)) {
                            String temp_uid_string = uri.getQueryParameter("uid");
                            if (temp_uid_string != null && !"".equals(temp_uid_string)) {
                                Intent intent = new Intent(context, UserInfoActivity.class);
                                intent.putExtra("user_id", Integer.parseInt(temp_uid_string));
                                intent.putExtra("title", "主页");
                                context.startActivity(intent);
                                return;
                            }
                        } else if ("redirect".equals(mod) && "findpost".equals(goto_str)) {
                            String ptid_string = uri.getQueryParameter("ptid");
                            if (ptid_string != null && !"".equals(ptid_string)) {
                                Intent intent = new Intent(context, PostInfoActivity.class);
                                intent.putExtra("pid", Integer.parseInt(ptid_string));
                                context.startActivity(intent);
                                return;
                            }
                        } else if ("viewthread".equals(mod)) {
                            String tid_string = uri.getQueryParameter("tid");
                            if (tid_string != null && !"".equals(tid_string)) {
                                Intent intent = new Intent(context, PostInfoActivity.class);
                                intent.putExtra("pid", Integer.parseInt(tid_string));
                                context.startActivity(intent);
                                return;
                            }
                        } else if ("spacecp".equals(mod) && url.indexOf("&id=nimba_verify:config") > 0) {
                            String doo = uri.getQueryParameter("do");
                            if (doo != null && "com".equals(doo)) {

                            } else {
                                Intent intent = new Intent(context, Ruzhu_TouxianActivity.class);
                                context.startActivity(intent);
                            }
                            return;
                        }
                    } else if (idstr != null && mstr != null && "fn_video".equals(idstr) && "play".equals(mstr)) {
                        String playid_string = uri.getQueryParameter("playid");
                        if (playid_string != null && !"".equals(playid_string)) {
                            Intent intent = new Intent(context, VideoSwitchActivity.class);
                            intent.putExtra("position", 0);
                            intent.putExtra("classid", 7);
                            intent.putExtra("FromDeepLink", 1);
                            intent.putExtra("playid", Integer.parseInt(playid_string));

                            context.startActivity(intent);
                            return;
                        }
                    }
                    // Any link on the matched hosts that was not handled above opens in
                    // WebDealingActivity with an empty title.
                    intent = new Intent(context, WebDealingActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "");
                    context.startActivity(intent);
                    return;
                }
                // Links to any other host open in WebDealingActivity with no title extra.
                Intent intent = new Intent(context, WebDealingActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.color_login));
                ds.setUnderlineText(true);
            }
        };

        // Removing the URLSpan leaves the new ClickableSpan as the only link span over that text.
        stringBuilder.removeSpan(urlSpan);
        stringBuilder.setSpan(cp, start, end2, flags);

    }
}
