/*
 * Binds each comment row of a post's detail list: author, time, avatar, role-based buttons, and
 * the HTML message converted into styled text whose links open screens in this app. Messages
 * containing a blockquote are split into quoted author, quoted text and reply text. Plain messages
 * get quick link-only text first. A background thread then re-parses them with imageGetter
 * downloading the images, and posts the result back only if the view still carries the same tag.
 * Each link tap goes through setLinkInfoClickable, which reads the URL's query parameters to pick
 * a post, user, video or verification screen. setIsZixun should be called before rows bind, since
 * convert reads it on every bind.
 */
package com.example.oceanpowerchemical.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.UserInfoActivity;
import com.example.oceanpowerchemical.activity.VideoSwitchActivity;
import com.example.oceanpowerchemical.activity.ruzhu.Ruzhu_TouxianActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.model.LogDetailData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.sdk.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class UserLogCommonAdapter extends BaseQuickAdapter<LogDetailData.DataBean.CommentBean, BaseViewHolder> {
    public int imgwidth;
    /**
     * Read on every bind: 1 hides the like button, 2 adds 25dp horizontal padding to the row, any
     * other value changes neither. Rows already on screen only pick up a new value when they are
     * bound again.
     */
    public int isZixun;
    /**
     * Compared with the logged-in user's id in convert; when they match, the dianping button shows
     * on comments by other users too.
     */
    public int isZuozhe;
    /**
     * Reused by the viewthread and static-thread link branches in setLinkInfoClickable; the other
     * branches build a local Intent instead.
     */
    public Intent intent;
    /**
     * Must be an Activity, because imageGetter casts it to read display metrics. It is also used
     * for the clipboard, starting screens and link colours.
     */
    public Context context;
    /**
     * The layout is fixed to item_logcomments_view. isZixun keeps its default of 0 until
     * setIsZixun is called.
     */
    public UserLogCommonAdapter(Context context,int imgwidth,
                          List<LogDetailData.DataBean.CommentBean> data, int isZuozhe) {
        super(R.layout.item_logcomments_view, data);
        this.imgwidth = imgwidth;
        this.isZuozhe = isZuozhe;
        this.context = context;
    }
    public int getIsZixun() {
        return isZixun;
    }

    public void setIsZixun(int isZixun) {
        this.isZixun = isZixun;
    }

    @Override
    public void convert(BaseViewHolder helper, LogDetailData.DataBean.CommentBean bean) {
        // Holders are recycled, so each bind resets every optional view; otherwise a previous
        // row's visibility would remain.
        helper.setText(R.id.tv_user_name,bean.getAuthor());
        helper.setText(R.id.tv_time,bean.getDateline());
        helper.getView(R.id.tv_sign1).setVisibility(View.GONE);
        helper.getView(R.id.tv_sign2).setVisibility(View.GONE);
        helper.getView(R.id.img_sign).setVisibility(View.GONE);
        helper.getView(R.id.tv_fujian).setVisibility(View.INVISIBLE);
        helper.setVisible(R.id.ll_content_pingbi,false);
        if(isZixun == 1){
            helper.setVisible(R.id.tv_zan,false);
        }else if(isZixun == 2){
            LinearLayout llComment = helper.getView(R.id.ll_comment_main);
            llComment.setPadding(WindowUtils.dp2px(llComment.getContext().getApplicationContext(), 25), 0, WindowUtils.dp2px(llComment.getContext().getApplicationContext(), 25), 0);
        }
        helper.getView(R.id.tv_credit_sum).setVisibility(View.GONE);
        final WebView wv = (WebView)helper.getView(R.id.webView);
        final EditText tv_content = (EditText)helper.getView(R.id.tv_content);
        final LinearLayout ll_blockquote = (LinearLayout)helper.getView(R.id.ll_blockquote);
        String htmlcontent = bean.getMessage().toString();
        // For quoted replies, a line break is inserted so the quoted author ends up on its own
        // line. Only the first matching pattern is applied; the two image checks differ only in
        // the URL scheme.
        if(htmlcontent.indexOf("<blockquote>")> -1){
            if(htmlcontent.indexOf("</font></a></font>")> -1){
                htmlcontent =  htmlcontent.replace("</font></a></font>","</font></a></font><br/>");
            }else if(htmlcontent.indexOf("<img src=\"https://board.forum.example/static/image/common/back.gif\"></a></font>")> -1){
                htmlcontent =  htmlcontent.replace("</font> <a ","</font><br/><a");
            }else if(htmlcontent.indexOf("<img src=\"http://board.forum.example/static/image/common/back.gif\"></a></font>")> -1){
                htmlcontent = htmlcontent.replace("</font> <a ","</font><br/><a");
            }
        }
        // Relative forum.php and home.php links become absolute, so that Uri.parse in the tap
        // handler sees a host and the host check in onClick can match. replaceAll treats the
        // pattern as a regex, where the dot matches any character, including itself.
        htmlcontent = htmlcontent.replaceAll("href=\"forum.php","href=\"https://app.forum.example/forum.php");
        htmlcontent = htmlcontent.replaceAll("href=\"home.php","href=\"https://app.forum.example/home.php");
        htmlcontent = htmlcontent.replaceAll(" <img src=\"static/image/common/back.gif\" target=\"_blank\"></img>","");
        // The tag gets an inline style. The check at the blockquote branch below therefore tests
        // "<blockquote" without the closing bracket, or it would never match.
        htmlcontent = htmlcontent.replaceAll("<blockquote>","<blockquote style='background-color:#efebe9;padding:5px;margin:0;border-radius:5px;font-size: 15px;'>");
        wv.setVisibility(View.GONE);
        ll_blockquote.setVisibility(View.GONE);
        tv_content.setVisibility(View.VISIBLE);
        // A final copy is needed so the anonymous Runnables can capture it.
        final String finalHtmlcontent = htmlcontent;
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        /**
         * 帖子的解析
         */
        tv_content.setText(getClickableHtmlInfo(finalHtmlcontent));
        // The tag marks which message this view currently shows; the posted Runnable compares
        // against it before writing.
        tv_content.setTag(finalHtmlcontent);
        tv_content.setVisibility(View.VISIBLE);
        ll_blockquote.setVisibility(View.GONE);
        if(htmlcontent.indexOf("<blockquote")> -1){
            ll_blockquote.setVisibility(View.VISIBLE);
            try {
                // Each offset is the length of the marker it follows: 22 for the grey font tag, 18
                // for the closing font/anchor/font run, 13 for the closing blockquote tag.
                // Example: if the grey font tag starts at index 40, the author text starts at 62.
                // A missing marker makes indexOf return -1, which gives a bad range and a
                // StringIndexOutOfBoundsException that the catch below handles.
                String blockquote_user = htmlcontent.substring(htmlcontent.indexOf("<font color=\"#999999\">")+22, htmlcontent.indexOf("</font></a></font>"));
                String blockquote_content =  htmlcontent.substring(htmlcontent.indexOf("</font></a></font>")+18, htmlcontent.indexOf("</blockquote>"));
                String content_content = htmlcontent.substring(htmlcontent.indexOf("</blockquote>")+13,htmlcontent.length());
                CINAPP.getInstance().logE("UserLogCommentAdapter "+bean.getCid(),"blockquote_user = "+blockquote_user+", blockquote_content = "+blockquote_content+", content_content = "+content_content);

                // imageGetter is called for each img tag during fromHtml, so any images here are
                // downloaded before this call returns.
                helper.setText(R.id.tv_content1, Html.fromHtml(blockquote_user, imageGetter, null));
                // An empty quote body hides tv_content2; an empty reply part hides tv_content in
                // the same way.
                if("".equals(blockquote_content.trim())){
                    helper.setVisible(R.id.tv_content2,false);
                }else{
                    helper.setVisible(R.id.tv_content2,true);
                    helper.setText(R.id.tv_content2,Html.fromHtml(blockquote_content, imageGetter, null));
                }

                if("".equals(content_content.trim())){
                    helper.setVisible(R.id.tv_content,false);
                }else{
                    helper.setVisible(R.id.tv_content,true);
                    helper.setText(R.id.tv_content, Html.fromHtml(content_content,imageGetter, null));
                }
            }catch (Exception e){
                ll_blockquote.setVisibility(View.GONE);
                helper.setText(R.id.tv_content, Html.fromHtml(htmlcontent, imageGetter, null));
                CINAPP.getInstance().logE("UserLogCommentAdapter "+bean.getCid()+", Exception","" + e.getMessage());
            }

        }else{
            ll_blockquote.setVisibility(View.GONE);
            // A blank message hides the content view and skips the background parse.
            if("".equals(finalHtmlcontent.trim())){
                helper.setVisible(R.id.tv_content,false);
            }else{
                helper.setVisible(R.id.tv_content,true);

                try {
                    // The parse with imageGetter runs on a new thread, so the image downloads
                    // happen off the main thread. Its URLSpans are swapped for in-app
                    // ClickableSpans before the result is handed back.
                    new Thread(new Runnable() {
                        public void run() {
                            final SpannableStringBuilder html = new SpannableStringBuilder(Html.fromHtml(finalHtmlcontent,imageGetter,null));
                            for (URLSpan urlSpan : html.getSpans(0, html.length(), URLSpan.class)) {
                                setLinkInfoClickable(html, urlSpan, false);
                            }
                            if(tv_content!=null){
                                // post runs the update on the view's UI thread, the only thread
                                // allowed to touch the view.
                                tv_content.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // If the holder was recycled for another comment while
                                        // this thread ran, the tags differ and the result is
                                        // dropped, so one row never shows another row's message.
                                        if (!finalHtmlcontent.equals(tv_content.getTag())) {
                                            return;
                                        }
                                        tv_content.setText(getClickableHtmlInfo(finalHtmlcontent));
                                        tv_content.setText(html);
                                        // LinkMovementMethod is what delivers taps to the
                                        // ClickableSpans.
                                        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                                    }
                                });
                            }else{
                                CINAPP.getInstance().logE("postcomment","空了");
                            }
                        }
                    }).start();
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
            }
        }

        //解决TextView复制的问题
        tv_content.setSelectAllOnFocus(true);
        // A long press copies the whole trimmed text and shows a toast. Returning false lets the
        // default long-press handling continue.
        tv_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(tv_content.getText().toString().trim());
                AndroidTool.showToast(context,"已复制");
                return false;
            }
        });

        ImageLoader.getInstance().displayImage(bean.getAvatar(), (ImageView) helper.getView(R.id.icon_comment), MyTool.getImageOptions());
        helper.setText(R.id.tv_recomment,"回复");
        //打赏
        if(CINAPP.getInstance().getUId() == bean.getAuthorid()){
            helper.setVisible(R.id.tv_recomment,false);
            helper.setVisible(R.id.tv_dashang,true);
            helper.setVisible(R.id.tv_dianping,true);
        }
        else{
                helper.setVisible(R.id.tv_recomment,true);
                helper.setVisible(R.id.tv_dashang,false);
                helper.setVisible(R.id.tv_dianping,false);

                if(CINAPP.getInstance().getUId() == isZuozhe){
                    helper.setVisible(R.id.tv_dianping,true);
                }else{
                    helper.setVisible(R.id.tv_dianping,false);
                }

        }

        // These ids are registered so that the adapter's child-click listener, set by the owning
        // screen, receives taps on them.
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

        helper.addOnClickListener(R.id.vip_img1);
        helper.addOnClickListener(R.id.vip_img2);
    }
    /**
     * Downloads each image synchronously on the calling thread and returns null on any open or
     * decode failure. The stream is closed whether or not decoding succeeds.
     */
    public Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable_t = null;
            InputStream is = null;
            try {
                is = new URL(source).openStream();
                drawable_t = Drawable.createFromStream(is, "img");
            }catch (Exception e){
                return null;
            }finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            if (drawable_t == null) {
                return null;
            }
            // The drawable is drawn into a bitmap so that BitmapDrawable has concrete pixels to
            // scale.
            Drawable drawable = new BitmapDrawable(drawableToBitmap(drawable_t));
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            double wight = dm.density;
            // 宽高按 density 的平方缩放
            drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth()*wight*wight), (int)(drawable.getIntrinsicHeight()*wight*wight));
            CINAPP.getInstance().logE("USER_LOG","宽"+(int)(drawable.getIntrinsicWidth()*wight*wight)+"高"+(int)(drawable.getIntrinsicHeight()*wight*wight));
            return drawable;
        }
    };

    /**
     * Draws any drawable into a new bitmap of its intrinsic size. It uses ARGB_8888 unless the
     * drawable reports itself as opaque, in which case it uses RGB_565. An intrinsic width or
     * height of zero or less, as with drawables that have no size, makes createBitmap throw.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Bounds are set because draw only paints inside them.
        drawable.setBounds(0,0,drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }
    /**
     * 得到html数据
     *
     * @param bodyHTML body数据
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}";
        if (bodyHTML.indexOf("<blockquote>")>-1) {
            head += "<style>blockquote{background-color:#efebe9;padding:5px;margin:0;border-radius:5px;font-size: 15px;}a{text-decoration: none;-webkit-tap-highlight-color: rgba(0,0,0,0);}</style>";
        }
        head += "</head>";
        String html = "<!--?xml version=\"1.0\" encoding=\"utf-8\"?--><html xmlns=\"http://www.w3.org/1999/xhtml\" class=\"retina\">"+head+"<body>" + bodyHTML + "</body></html>";
        CINAPP.getInstance().logE("html = "+html);
        return html;
    }

    /**
     * Puts a ClickableSpan over the same range and with the same flags in place of the URLSpan, so
     * taps are routed in-app.
     */
    private void setLinkInfoClickable(SpannableStringBuilder style, final URLSpan urlSpan, boolean currentUrl) {
        // Start, end and flags are read before removeSpan, because afterwards the builder no
        // longer knows the span.
        int start = style.getSpanStart(urlSpan);
        int end = style.getSpanEnd(urlSpan);
        int flags = style.getSpanFlags(urlSpan);
        style.removeSpan(urlSpan);
        style.setSpan(new ClickableSpan() {
            public void onClick(View view) {
                // Only URLs that contain one of the two host strings below are handled; a tap on
                // any other link does nothing. The branches are tried in order, and the first
                // match wins.
                String url = urlSpan.getURL();
                CINAPP.getInstance().logE("url = " + url);
                Uri uri = Uri.parse(url);
                String mod = uri.getQueryParameter("mod");
                String go_to = uri.getQueryParameter("goto");
                String id = uri.getQueryParameter("id");
                String m = uri.getQueryParameter("m");
                if (url.indexOf("forum.example") != -1 || url.indexOf("3qk.easyvaas.com") != -1) {
                    try {
                    String tid = uri.getQueryParameter("tid");
                    String uid = uri.getQueryParameter("uid");
                    // Example: "...forum.php?mod=viewthread&tid=123" opens PostInfoActivity with
                    // pid 123.
                    if (mod != null && "viewthread".equals(mod) && tid != null) {
                        // Integer.parseInt throws NumberFormatException when the id is not purely
                        // numeric, and the tap then does nothing.
                        int m_tid = Integer.parseInt(tid);
                        intent = new Intent(context, PostInfoActivity.class);
                        intent.putExtra("pid", m_tid);
                        context.startActivity(intent);
                    } else if (mod != null && "space".equals(mod) && uid != null) {
                        int m_uid = Integer.parseInt(uid);
                        Intent intent = new Intent(context, UserInfoActivity.class);
                        intent.putExtra("user_id", m_uid);
                        intent.putExtra("title","主页");
                        context.startActivity(intent);
                    } else if (url.indexOf("board.forum.example/thread-") > 0 && url.endsWith("-1-1.html")) {
                        String m_tid = url.substring(url.indexOf("board.forum.example/thread-")+("board.forum.example/thread-").length(), url.indexOf("-1-1.html"));
                        if (m_tid != null && m_tid.length() > 0) {
                            int int_m_tid = Integer.parseInt(m_tid);
                            if (int_m_tid > 0) {
                                intent = new Intent(context, PostInfoActivity.class);
                                intent.putExtra("pid", int_m_tid);
                                context.startActivity(intent);
                                CINAPP.getInstance().logE(TAG, " shouldOverrideUrlLoading url m_tid =", m_tid);
                            }
                        }
                    }else if (url.indexOf("board.forum.example/thread-") > 0 && url.endsWith("-2-1.html")) {
                        String m_tid = url.substring(url.indexOf("board.forum.example/thread-")+("board.forum.example/thread-").length(), url.indexOf("-2-1.html"));
                        if (m_tid != null && m_tid.length() > 0) {
                            int int_m_tid = Integer.parseInt(m_tid);
                            if (int_m_tid > 0) {
                                intent = new Intent(context, PostInfoActivity.class);
                                intent.putExtra("pid", int_m_tid);
                                context.startActivity(intent);
                                CINAPP.getInstance().logE(TAG, " shouldOverrideUrlLoading url m_tid =", m_tid);
                            }
                        }
                    } else {
                        // Fallback routing once the direct patterns fail. It is keyed on mod when
                        // mod is present, and otherwise on the video parameters id and m.
                        if (mod != null) {
                            if ("space".equals(mod)) {
                                String uid2 = uri.getQueryParameter("uid");
                                if (uid2 != null && !"".equals(uid2)) {
                                    Intent intent = new Intent(context, UserInfoActivity.class);
                                    intent.putExtra("user_id",Integer.parseInt(uid2));
                                    intent.putExtra("title","主页");
                                    context.startActivity(intent);
                                }
                            } else if ("redirect".equals(mod)) {
                                // A findpost redirect opens the thread named by ptid.
                                if ("findpost".equals(go_to)) {
                                    String ptid2 = uri.getQueryParameter("ptid");
                                    if (ptid2 != null && !"".equals(ptid2)) {
                                        Intent intent = new Intent(context, PostInfoActivity.class);
                                        intent.putExtra("pid",Integer.parseInt(ptid2));
                                        context.startActivity(intent);
                                    }
                                }
                            } else if ("viewthread".equals(mod)) {
                                String ptid2 = uri.getQueryParameter("tid");
                                if (ptid2 != null && !"".equals(ptid2)) {
                                    Intent intent = new Intent(context, PostInfoActivity.class);
                                    intent.putExtra("pid",Integer.parseInt(ptid2));
                                    context.startActivity(intent);
                                }
                            }else if("spacecp".equals(mod)){//实名认证
                                if(url.indexOf("&id=nimba_verify:config")>0){
                                    String is_com = uri.getQueryParameter("do");
                                    if(is_com!=null && "com".equals(is_com)){

                                    }else{
                                        Intent intent = new Intent(context, Ruzhu_TouxianActivity.class);
                                        context.startActivity(intent);
                                    }
                                }
                            }
                        } else if (id != null && m != null && "fn_video".equals(id)
                                && "play".equals(m)) {// 跳转到视频详情页面
                            // The video screen receives fixed position and classid extras plus the
                            // parsed playid; FromDeepLink marks the launch as coming from a link.
                            String playid = uri.getQueryParameter("playid");
                            if (playid != null && !"".equals(playid)) {
                                Intent intent = new Intent(context,
                                        VideoSwitchActivity.class);
                                intent.putExtra("position", 0);
                                intent.putExtra("classid", 7);
                                intent.putExtra("FromDeepLink", 1);// 从深度链接跳出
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

            // Links are drawn in the app's login colour and underlined, in place of the default
            // link style.
            public void updateDrawState(TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.color_login));
                ds.setUnderlineText(true);
            }
        }, start, end, flags);
    }

    /**
     * Parses without an image getter, so img tags only get placeholders and no network access
     * happens; this is the quick text shown on bind. Every URLSpan is replaced through
     * setLinkInfoClickable. The last one is passed true, the rest false.
     */
    private CharSequence getClickableHtmlInfo(String str) {
        Spanned html = Html.fromHtml(str);
        CINAPP.getInstance().logE("html = " + str);
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(html);
        URLSpan[] urls = spannableBuilder.getSpans(0, html.length(), URLSpan.class);        //寻找所有URLSpan
        for (int i = 0; i < urls.length; i++) {
            if (i < urls.length - 1) {
                setLinkInfoClickable(spannableBuilder, urls[i], false);
            } else {
                setLinkInfoClickable(spannableBuilder, urls[i], true);
            }
        }
        return spannableBuilder;
    }
}
