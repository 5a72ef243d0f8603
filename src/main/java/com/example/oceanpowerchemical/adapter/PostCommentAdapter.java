/*
 * Binds each comment of a thread to one recycled list row, filling in the author header, badges,
 * like count, attached images and videos, and the comment body parsed from HTML. The body runs
 * through a fixed pipeline: convert rewrites the raw HTML, shows it at once without images, then
 * either splits it into a quoted part and a reply or re-parses it on a worker thread with network
 * images. getClickableHtmlInfo then swaps every link span for a ClickableSpan whose onClick reads
 * the link and opens the matching in-app screen. The isZixun mode, the image width and the shared
 * intent field are adapter-wide state read by every row. Clicks on the row's buttons are only
 * registered here; the host screen handles them through the base adapter's child-click listener.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.UserInfoActivity;
import com.example.oceanpowerchemical.activity.VideoPlayerActivity;
import com.example.oceanpowerchemical.activity.VideoSwitchActivity;
import com.example.oceanpowerchemical.activity.ruzhu.Ruzhu_TouxianActivity;
import com.example.oceanpowerchemical.adapter.march.PostInfoVideoAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.GetCheckPower;
import com.example.oceanpowerchemical.json.GetPostCommentList;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.sdk.WebView;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * Each row uses the item_comments_view layout and one GetPostCommentList.DataBean. Because rows
 * are recycled, convert must set every view state it touches on every call.
 */
public class PostCommentAdapter extends BaseQuickAdapter<GetPostCommentList.DataBean, BaseViewHolder> {
    public Context context;
    /**
     * Starts as an empty bean rather than null, so callers of the getter always get an object even
     * before setPermissionsData is called.
     */
    public GetCheckPower.CheckPowerDataBean permissionsData = new GetCheckPower.CheckPowerDataBean();

    public GetCheckPower.CheckPowerDataBean getPermissionsData() {
        return permissionsData;
    }

    public void setPermissionsData(GetCheckPower.CheckPowerDataBean permissionsData) {
        this.permissionsData = permissionsData;
    }

    /**
     * Width handed to ImageGridGeneralAdapter for the picture grid in each row, fixed at
     * construction.
     */
    public int imgwidth;
    /**
     * Display mode read by convert: 1 hides the like button and 2 adds 25dp of side padding to the
     * row. Any other value, including the default 0, changes nothing.
     */
    public int isZixun;

    public int getIsZixun() {
        return isZixun;
    }

    public void setIsZixun(int isZixun) {
        this.isZixun = isZixun;
    }

    /**
     * Reused by several branches of the link click handler. A click overwrites whatever the
     * previous click stored here.
     */
    public Intent intent;

    public PostCommentAdapter(Context context, int imgwidth, List<GetPostCommentList.DataBean> data) {
        super(R.layout.item_comments_view, data);
        this.imgwidth = imgwidth;
        this.context = context;
    }

    /**
     * Used by Html.fromHtml to load each img tag. It opens the URL and decodes the stream
     * synchronously, so it blocks whichever thread does the parsing.
     */
    public Html.ImageGetter imageGetter = new Html.ImageGetter() {
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            URL url;
            try {
                url = new URL(source);
                InputStream in = url.openStream();
                try {
                    drawable = Drawable.createFromStream(in, "img");
                } finally {
                    // Closing in finally releases the stream even when decoding throws.
                    in.close();
                }
            } catch (Exception e) {
                // Any failure, such as a malformed URL, an I/O error or a decode error, returns
                // null, and Html then shows its default placeholder for that image.
                return null;
            }
            if (drawable != null) {
                // Html needs bounds on the drawable to lay it out, and the image's own pixel size
                // is used as-is.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
            }
            return drawable;
        }
    };

    /**
     * Runs for each row as it is bound. Its steps reset the row's visibility, fill the header and
     * badges, render the body HTML, and register child click ids.
     */
    @Override
    public void convert(BaseViewHolder helper, GetPostCommentList.DataBean item) {
        helper.setText(R.id.tv_user_name, item.getUsername());
        helper.setText(R.id.tv_floor, item.getFloor());
        helper.setText(R.id.tv_time, item.getCtime());
        // These hide calls clear state left over from the item this recycled row showed before.
        helper.getView(R.id.tv_sign1).setVisibility(View.GONE);
        helper.getView(R.id.tv_sign2).setVisibility(View.GONE);
        helper.getView(R.id.img_sign).setVisibility(View.GONE);
        helper.getView(R.id.tv_fujian).setVisibility(View.INVISIBLE);
        helper.setVisible(R.id.ll_content_pingbi, false);

        // The delete button appears only when the logged-in user's id equals the comment author's
        // uid.
        if (CINAPP.getInstance().getUId() == item.getUid()) {
            helper.setVisible(R.id.tv_delete, true);
        } else {
            helper.setVisible(R.id.tv_delete, false);
        }

        // Only the note of the first huangye entry is shown, even when the list holds more.
        if (item.getHuangye() != null && item.getHuangye().size() > 0) {
            helper.setVisible(R.id.huangye, true);
            helper.setText(R.id.hy_content, item.getHuangye().get(0).getNote());
        } else {
            helper.setVisible(R.id.huangye, false);
        }
        // Registered whether or not the huangye block is visible, so the listener is in place
        // whenever the block becomes visible on a later bind.
        helper.addOnClickListener(R.id.hy_contact);
        helper.addOnClickListener(R.id.tv_delete);


        if (isZixun == 1) {
            helper.setVisible(R.id.tv_zan, false);

        } else if (isZixun == 2) {
            LinearLayout ll_comment_main = helper.getView(R.id.ll_comment_main);
            ll_comment_main.setPadding(WindowUtils.dp2px(ll_comment_main.getContext().getApplicationContext(), 25), 0, WindowUtils.dp2px(ll_comment_main.getContext().getApplicationContext(), 25), 0);
        }

        if (item.getCredit_sum() > 0) {
            // Only a positive credit sum gets a label, formed from the number plus a fixed suffix.
            helper.setText(R.id.tv_credit_sum, item.getCredit_sum() + "财富");
            helper.getView(R.id.tv_credit_sum).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_credit_sum).setVisibility(View.GONE);
        }
        // The attachment label shows the count of attachments. With none, it stays INVISIBLE from
        // the reset above, which keeps its layout space.
        if (item.getFujian() != null && item.getFujian().size() > 0) {
            helper.getView(R.id.tv_fujian).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_fujian, item.getFujian().size() + "附件");
        }
        helper.getView(R.id.tv_credit_sum).setVisibility(View.GONE);

        if (item.getPic().size() > 0) {
            helper.setVisible(R.id.gv_img, true);
            NoScrollGridView gvImg = helper.getView(R.id.gv_img);
            // A new grid adapter is built on every bind, so the grid always shows this item's
            // pictures and never a recycled row's.
            ImageGridGeneralAdapter adapterImg = new ImageGridGeneralAdapter(context, item.getPic(), imgwidth, 1);
            gvImg.setAdapter(adapterImg);

        } else {
            helper.setVisible(R.id.gv_img, false);
        }
        final WebView webView = helper.getView(R.id.webView);
        final EditText tv_content = helper.getView(R.id.tv_content);
        LinearLayout ll_blockquote = helper.getView(R.id.ll_blockquote);
        String content = item.getContent().toString();
        // Only quoted replies are patched. A line break is inserted after the quoted author's
        // closing tags so that the header and the quoted text fall on separate lines; which
        // pattern is patched depends on the markup form found.
        if (content.indexOf("<blockquote>") > -1) {
            if (content.indexOf("</font></a></font>") > -1) {
                content = content.replace("</font></a></font>", "</font></a></font><br/>");
            } else if (content.indexOf("<img src=\"https://bbs.f.example/static/image/common/back.gif\"></a></font>") > -1) {
                content = content.replace("</font> <a ", "</font><br/><a");
            } else if (content.indexOf("<img src=\"http://bbs.f.example/static/image/common/back.gif\"></a></font>") > -1) {
                content = content.replace("</font> <a ", "</font><br/><a");
            }
        }
        // Turns relative forum and home links into absolute app links so URLSpan gets a full URL.
        // It also drops the quote's back-arrow image and gives each blockquote an inline style.
        // The result is used both for rendering and as the row's tag.
        String htmlcontent = content.replaceAll("href=\"forum.php", "href=\"https://app.f.example/forum.php")
                .replaceAll("href=\"home.php", "href=\"https://app.f.example/home.php").replaceAll(" <img src=\"static/image/common/back.gif\" target=\"_blank\"></img>", "")
                .replaceAll("<blockquote>", "<blockquote style='background-color:#efebe9;padding:5px;margin:0;border-radius:5px;font-size: 15px;'>");


        CINAPP.getInstance().logE("PostCommentAdapter " + item.getFloor(), "content = " + htmlcontent);

        webView.setVisibility(View.GONE);
        ll_blockquote.setVisibility(View.GONE);
        tv_content.setVisibility(View.VISIBLE);
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        // A synchronous parse without an image getter, so text and links appear at once. The later
        // paths may replace it with a version that includes images.
        tv_content.setText(Html.fromHtml(htmlcontent));
        // Tags the view with the HTML it is meant to show. The background parse below compares
        // against this tag, so a result is dropped if the row has since been rebound to another
        // comment.
        tv_content.setTag(R.id.tv_content, htmlcontent);
        getClickableHtmlInfo(tv_content);

        tv_content.setVisibility(View.VISIBLE);
        ll_blockquote.setVisibility(View.GONE);
        // Tests the pre-rewrite content, because the rewrite above has replaced the bare
        // blockquote tag with a styled one.
        if (content.indexOf("<blockquote>") > -1) {
            ll_blockquote.setVisibility(View.VISIBLE);
            try {
                // The offsets are tag lengths: 22 for the opening grey font tag, 18 for the
                // closing font/link/font run, and 13 for the closing blockquote tag. They cut the
                // HTML into the quoted author, the quoted text and the reply. For example, with
                // the grey font tag at index 100, the author text starts at 122.
                String blockquote_user = htmlcontent.substring(htmlcontent.indexOf("<font color=\"#999999\">") + 22, htmlcontent.indexOf("</font></a></font>"));
                String blockquote_content = htmlcontent.substring(htmlcontent.indexOf("</font></a></font>") + 18, htmlcontent.indexOf("</blockquote>"));
                String content_content = htmlcontent.substring(htmlcontent.indexOf("</blockquote>") + 13, htmlcontent.length());
                CINAPP.getInstance().logE("PostCommentAdapter " + item.getFloor(), "blockquote_user = " + blockquote_user + ", blockquote_content = " + blockquote_content + ", content_content = " + content_content);

                helper.setText(R.id.tv_content1, Html.fromHtml(blockquote_user, imageGetter, null));
                // Empty parts hide their view rather than leaving a blank line. An empty reply
                // hides tv_content altogether.
                if ("".equals(blockquote_content.trim())) {
                    helper.setVisible(R.id.tv_content2, false);
                } else {
                    helper.setVisible(R.id.tv_content2, true);
                    helper.setText(R.id.tv_content2, Html.fromHtml(blockquote_content, imageGetter, null));
                }

                if ("".equals(content_content.trim())) {
                    helper.setVisible(R.id.tv_content, false);
                } else {
                    helper.setVisible(R.id.tv_content, true);
                    helper.setText(R.id.tv_content, Html.fromHtml(content_content, imageGetter, null));
                }
            } catch (Exception e) {
                ll_blockquote.setVisibility(View.GONE);
                helper.setText(R.id.tv_content, Html.fromHtml(htmlcontent, imageGetter, null));

                CINAPP.getInstance().logE("PostCommentAdapter " + item.getFloor() + ", Exception", e.getMessage() + "");
            }
        } else {
            ll_blockquote.setVisibility(View.GONE);
            if ("".equals(htmlcontent.trim())) {
                helper.setVisible(R.id.tv_content, false);
            } else {
                helper.setVisible(R.id.tv_content, true);
                try {
                    // Parses on a worker thread because the image getter fetches each image over
                    // the network. The finished Spanned is posted back to the view's thread, since
                    // views may only be touched there.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (tv_content != null) {
                                final Spanned spanned = Html.fromHtml(htmlcontent, imageGetter, null);
                                tv_content.post(new Runnable() {          // 在内部的run方法中，通过textView.post回调到主线程中去进行相关操作
                                    @Override
                                    public void run() {
                                        // The tag check drops a stale result. If this row was
                                        // rebound while the parse ran, the tag now holds the other
                                        // comment's HTML and this text must not overwrite it.
                                        if (!htmlcontent.equals(tv_content.getTag(R.id.tv_content))) {
                                            return;
                                        }
                                        // The movement method and the span swap must be redone on
                                        // the new text, because setText replaced the spans that
                                        // were converted earlier.
                                        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                                        tv_content.setText(spanned);
                                        getClickableHtmlInfo(tv_content);

                                    }
                                });
                            } else {
                                CINAPP.getInstance().logE("postcomment", "空了");
                            }
                        }
                    }).start();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }


        }

        // Focusing the field selects all of its text.
        tv_content.setSelectAllOnFocus(true);

        tv_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the plain text with the markup already stripped. Returning false leaves
                // the long click unconsumed, so other handling of the gesture still runs.
                cmb.setText(tv_content.getText().toString().trim());
                AndroidTool.showToast(context, "已复制");
                return false;
            }
        });


        ImageLoader.getInstance().displayImage(item.getUseravatar(), (ImageView) helper.getView(R.id.icon_comment),
                MyTool.getImageOptions());
        //头衔判断
        if (item.getIs_verify() > 0) {
            helper.setVisible(R.id.img_sign, false);
        } else {
            helper.setVisible(R.id.img_sign, false);
        }
        // The title label shows only when verify_title is non-empty.
        if (TextUtils.isEmpty(item.getVerify_title())) {
            helper.setVisible(R.id.tv_sign1, false);
        } else {
            helper.setVisible(R.id.tv_sign1, true);
            helper.setText(R.id.tv_sign1, item.getVerify_title());
        }

        TextView tv_zan = helper.getView(R.id.tv_zan);
        helper.setText(R.id.tv_zan, item.getZannum() + "");
        // An ifzan value of 1 shows the filled like icon, and any other value shows the outline
        // icon.
        if (item.getIfzan() == 1) {
            tv_zan.setCompoundDrawablesWithIntrinsicBounds(tv_zan.getResources().getDrawable(R.mipmap.z), null, null, null);
        } else {
            tv_zan.setCompoundDrawablesWithIntrinsicBounds(tv_zan.getResources().getDrawable(R.mipmap.z_off), null, null, null);
        }
        helper.setText(R.id.tv_recomment, "回复");

        ImageView vip_img1 = helper.getView(R.id.vip_img1);
        ImageView vip_img2 = helper.getView(R.id.vip_img2);

        if (item.getVip() != null) {
            int vip_level = item.getVip().getVip_level();
            vip_img1.setVisibility(View.VISIBLE);
            // Levels 1 to 6 each get their own icon. Level 0 hides the badge, and any other level
            // shows the off icon.
            switch (vip_level) {
                case 0:
                    vip_img1.setVisibility(View.GONE);
                    vip_img1.setImageResource(R.mipmap.vip_off);
                    break;
                case 1:
                    vip_img1.setImageResource(R.mipmap.vip1);
                    break;
                case 2:
                    vip_img1.setImageResource(R.mipmap.vip2);
                    break;
                case 3:
                    vip_img1.setImageResource(R.mipmap.vip3);
                    break;
                case 4:
                    vip_img1.setImageResource(R.mipmap.vip4);
                    break;
                case 5:
                    vip_img1.setImageResource(R.mipmap.vip5);
                    break;
                case 6:
                    vip_img1.setImageResource(R.mipmap.vip6);
                    break;
                default:
                    vip_img1.setImageResource(R.mipmap.vip_off);
                    break;
            }
            int vip_type = item.getVip().getVip_type();
            // Type 1 shows the yearly badge and type 2 the permanent badge. Type 0 and any other
            // value hide it.
            switch (vip_type) {
                case 0:
                    vip_img2.setVisibility(View.GONE);
                    break;
                case 1:
                    vip_img2.setVisibility(View.VISIBLE);
                    vip_img2.setImageResource(R.mipmap.vip_year);
                    break;
                case 2:
                    vip_img2.setVisibility(View.VISIBLE);
                    vip_img2.setImageResource(R.mipmap.vip_permanent);
                    break;
                default:
                    vip_img2.setVisibility(View.GONE);
                    break;
            }
        }

        RecyclerView recycler_video = helper.getView(R.id.recycler_video);
        // A new three-column video grid is built per bind from this item's video list. A tap opens
        // the player with the URL at the tapped position.
        BaseQuickAdapter<GetPostContent.DataBean.VideoBean, BaseViewHolder> videoAdapter = new PostInfoVideoAdapter(item.getVideo_news_arr_xin());
        recycler_video.setLayoutManager(new GridLayoutManager(mContext, 3));
        recycler_video.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(mContext, VideoPlayerActivity.class);
            intent.putExtra("video_url", item.getVideo_news_arr_xin().get(position).url);
            mContext.startActivity(intent);
        });

        // These ids are reported through the base adapter's child-click callback. The host screen
        // decides what each one does.
        helper.addOnClickListener(R.id.tv_credit_sum);
        helper.addOnClickListener(R.id.tv_more);
        helper.addOnClickListener(R.id.ll_content);
        helper.addOnClickListener(R.id.icon_comment);
        helper.addOnClickListener(R.id.tv_recomment);
        helper.addOnClickListener(R.id.tv_dianping);
        helper.addOnClickListener(R.id.tv_user_name);
        helper.addOnClickListener(R.id.tv_zan);
        helper.addOnClickListener(R.id.tv_fujian);
        helper.addOnClickListener(R.id.tv_dashang);
        helper.addOnClickListener(R.id.tv_content);


    }


    private String getHtmlData(String bodyHTML) {
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}";
        if (bodyHTML.indexOf("<blockquote>") > -1) {
            head = head + "<style>blockquote{background-color:#efebe9;padding:5px;margin:0;border-radius:5px;font-size: 15px;}a{text-decoration: none;-webkit-tap-highlight-color: rgba(0,0,0,0);}</style>";
        }
        head = head + "</head>";
        String html = "<!--?xml version=\"1.0\" encoding=\"utf-8\"?--><html xmlns=\"http://www.w3.org/1999/xhtml\" class=\"retina\">"
                + head + "<body>" + bodyHTML + "</body></html>";
        CINAPP.getInstance().logE("html = " + html);
        return html;
    }


    /**
     * Replaces one URLSpan with a ClickableSpan over the same start, end and flags, so the link
     * keeps its range but its tap runs in-app navigation. The isLast flag is only passed through
     * and is not read in the body.
     */
    private void setLinkInfoClickable(SpannableStringBuilder spanBuffer, final URLSpan span, boolean isLast) {
        int start = spanBuffer.getSpanStart(span);
        int end = spanBuffer.getSpanEnd(span);
        int flags = spanBuffer.getSpanFlags(span);
        ClickableSpan clickSpan = new ClickableSpan() {
            public void onClick(View widget) {
                String url = span.getURL();                //获取当前文字包含链接信息

                CINAPP.getInstance().logE("url = " + url);
                // The query parameters are read once up front, and the branches below pick one
                // screen based on them.
                Uri uri = Uri.parse(url);
                String mod = uri.getQueryParameter("mod");
                String gotoStr = uri.getQueryParameter("goto");
                String id = uri.getQueryParameter("id");
                String m = uri.getQueryParameter("m");
                // Navigation only happens for links containing one of two host names. Any other
                // link is left without an action.
                if (url.indexOf("f.example") != -1 || url.indexOf("3qk.easyvaas.com") != -1) {
                    try {
                    String tid = uri.getQueryParameter("tid");      //帖子
                    String uid = uri.getQueryParameter("uid");      //人物

                    // The thread id is passed under the key "pid" in every branch. parseInt throws
                    // on a non-numeric value, and the tap then does nothing.
                    if (mod != null && "viewthread".equals(mod) && tid != null) {
                        int id2 = Integer.parseInt(tid);
                        intent = new Intent(context, PostInfoActivity.class);
                        intent.putExtra("pid", id2);
                        context.startActivity(intent);

                    } else if (mod != null && "space".equals(mod) && uid != null) {
                        int userid = Integer.parseInt(uid);

                        Intent intent = new Intent(context, UserInfoActivity.class);
                        intent.putExtra("user_id", userid);
                        intent.putExtra("title", "主页");
                        context.startActivity(intent);
                    } else if (url.indexOf("bbs.f.example/thread-") > 0 && url.endsWith("-1-1.html")) {
                        // 21 is the length of the matched host-and-thread prefix. For a URL ending
                        // in thread-123-1-1.html this takes the text between the prefix and the
                        // suffix, giving 123. The same offset is used again in the page-2 variant
                        // below.
                        String m_tid = url.substring(url.indexOf("bbs.f.example/thread-") + 21, url.indexOf("-1-1.html"));
                        if (m_tid != null && m_tid.length() > 0) {
                            int id3 = Integer.parseInt(m_tid);
                            // Only a positive thread id opens a screen. Zero or a negative number
                            // falls through with no action.
                            if (id3 > 0) {
                                intent = new Intent(context, PostInfoActivity.class);
                                intent.putExtra("pid", id3);
                                context.startActivity(intent);
                                CINAPP.getInstance().logE(TAG, " shouldOverrideUrlLoading url m_tid =", m_tid);
                                return;
                            }
                        }
                    } else if (url.indexOf("bbs.f.example/thread-") > 0 && url.endsWith("-2-1.html")) {
                        String m_tid = url.substring(url.indexOf("bbs.f.example/thread-") + 21, url.indexOf("-2-1.html"));
                        if (m_tid != null && m_tid.length() > 0) {
                            int id3 = Integer.parseInt(m_tid);
                            if (id3 > 0) {
                                intent = new Intent(context, PostInfoActivity.class);
                                intent.putExtra("pid", id3);
                                context.startActivity(intent);
                                CINAPP.getInstance().logE(TAG, " shouldOverrideUrlLoading url m_tid =", m_tid);
                                return;
                            }
                        }
                    } else if (mod != null) {
                        if ("space".equals(mod)) {
                            String u_id = uri.getQueryParameter("uid");
                            if (u_id != null && !"".equals(u_id)) {
                                Intent intent = new Intent(context, UserInfoActivity.class);
                                intent.putExtra("user_id", Integer.parseInt(u_id));
                                intent.putExtra("title", "主页");
                                context.startActivity(intent);
                            }
                        } else if ("redirect".equals(mod) && "findpost".equals(gotoStr)) {
                            String ptid = uri.getQueryParameter("ptid");
                            if (ptid != null && !"".equals(ptid)) {
                                int id2 = Integer.parseInt(ptid);
                                Intent intent = new Intent(context, PostInfoActivity.class);
                                intent.putExtra("pid", id2);
                                context.startActivity(intent);
                            }
                        } else if ("viewthread".equals(mod)) {
                            String tid2 = uri.getQueryParameter("tid");
                            if (tid2 != null && !"".equals(tid2)) {
                                int id2 = Integer.parseInt(tid2);
                                Intent intent = new Intent(context, PostInfoActivity.class);
                                intent.putExtra("pid", id2);
                                context.startActivity(intent);
                            }
                        } else if ("spacecp".equals(mod) && url.indexOf("&id=nimba_verify:config") > 0) {
                            String doStr = uri.getQueryParameter("do");
                            if (doStr != null && "com".equals(doStr)) {

                            } else {
                                Intent intent = new Intent(context, Ruzhu_TouxianActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    } else if (id != null && m != null) {
                        // A video play link opens the switch screen at position 0 in class 7,
                        // marked as coming from a deep link, with the numeric playid.
                        if ("fn_video".equals(id) && "play".equals(m)) {
                            String playid = uri.getQueryParameter("playid");
                            if (playid != null && !"".equals(playid)) {
                                Intent intent = new Intent(context, VideoSwitchActivity.class);
                                intent.putExtra("position", 0);
                                intent.putExtra("classid", 7);
                                intent.putExtra("FromDeepLink", 1);//从deeplink跳
                                intent.putExtra("playid", Integer.parseInt(playid));
                                context.startActivity(intent);
                            }
                        }

                    }
                    } catch (NumberFormatException e) {
                        // A non-numeric id opens nothing.
                    }
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.color_login));//设置文字颜色
                ds.setUnderlineText(true);
            }
        };
        // The old span is removed first. If it stayed, the default URLSpan click would also fire
        // and open the URL outside the app.
        spanBuffer.removeSpan(span);
        spanBuffer.setSpan(clickSpan, start, end, flags);

    }

    /**
     * Converts every link in the view's current text to in-app navigation. It works on a builder
     * copy and then sets that copy back as the text. The cast relies on the text being Spannable;
     * convert always calls it after setting Html output on an EditText.
     */
    private void getClickableHtmlInfo(TextView tv) {
        Spannable susp = (Spannable) tv.getText();
        SpannableStringBuilder spanBuffer = new SpannableStringBuilder(susp);
        // All URLSpans in the full text range are collected. With no links the loop does nothing
        // and the text is set back unchanged.
        URLSpan spans[] = susp.getSpans(0, susp.length(), URLSpan.class);
        CINAPP.getInstance().logE("getClickableHtmlInfo", "" + spans.length);
        for (int i = 0; i < spans.length; i++) {
            if (i < spans.length - 1) {
                setLinkInfoClickable(spanBuffer, spans[i], false);
            } else {
                setLinkInfoClickable(spanBuffer, spans[i], true);
            }
        }
        tv.setText(spanBuffer);
    }


}
