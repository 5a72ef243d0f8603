/*
 * Binds each reply of a post into a list row, filling in text, badges, an image grid and a WebView
 * that shows the reply's HTML. convert runs once per row. It resets the optional views, applies
 * the isZixun mode, rewrites the HTML and loads it. It also wires a JavaScript bridge named App,
 * so the page reports its height when loading finishes and the row's WebView is resized to match.
 * Link taps inside the HTML are caught in shouldOverrideUrlLoading and turned into app screens,
 * while child-view clicks are registered for the adapter's child click listener.
 */
package com.example.oceanpowerchemical.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.UserInfoActivity;
import com.example.oceanpowerchemical.activity.WebDealingActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.GetCheckPower;
import com.example.oceanpowerchemical.json.GetPostCommentList;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URL;
import java.util.List;

public class PostCommentAdapter_0117 extends BaseQuickAdapter<GetPostCommentList.DataBean, BaseViewHolder> {

    /**
     * Width in pixels passed on to each row's ImageGridGeneralAdapter; this class does no
     * arithmetic with it.
     */
    public int imgwidth;
    /**
     * Shared by all rows and overwritten by each link tap that opens a thread, a thread page or a
     * generic web page, so it holds only the last such intent started.
     */
    public Intent intent;

    /**
     * Starts as a fresh bean rather than null, so getPermissionsData returns an object even before
     * setPermissionsData is called.
     */
    public GetCheckPower.CheckPowerDataBean permissionsData = new GetCheckPower.CheckPowerDataBean();

    public GetCheckPower.CheckPowerDataBean getPermissionsData() {
        return permissionsData;
    }

    public void setPermissionsData(GetCheckPower.CheckPowerDataBean permissionsData) {
        this.permissionsData = permissionsData;
    }

    // 从网络地址加载图片
    public Html.ImageGetter imageGetter = new Html.ImageGetter() {
        // Opens the source URL and decodes it on the calling thread. Any exception while opening
        // or decoding, or a stream that decodes to nothing, gives null. On success the bounds are
        // set to the image's intrinsic size, so it is drawn unscaled.
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable;
            try {
                drawable = Drawable.createFromStream(new URL(source).openStream(), "img");
            } catch (Exception e) {
                return null;
            }
            if (drawable == null) {
                return null;
            }
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };
    /**
     * Row layout mode: 1 hides the like counter, and 2 adds 25dp of horizontal padding to the
     * row's main layout. Any other value leaves the row as item_comments_view lays it out.
     */
    public int isZixun;
    public Context context;

    @SuppressLint("ClickableViewAccessibility")
    public PostCommentAdapter_0117(Context mContext, int imgwidth, List<GetPostCommentList.DataBean> data) {
        // Every row inflates item_comments_view. The context kept here is later used to start
        // activities and to read display metrics in the resize bridge.
        super(R.layout.item_comments_view, data);
        this.imgwidth = imgwidth;
        context = mContext;

    }

    public int getIsZixun() {
        return isZixun;
    }

    public void setIsZixun(int isZixun) {
        this.isZixun = isZixun;
    }

    /**
     * Called for each visible row, possibly with a recycled view holder. That is why every
     * optional view is reset or set explicitly below; otherwise a badge from an earlier reply
     * could stay on a reused row.
     */
    @Override
    public void convert(BaseViewHolder helper, final GetPostCommentList.DataBean item) {
        helper.setText(R.id.tv_user_name, item.getUsername());
        helper.setText(R.id.tv_floor, item.getFloor());
        helper.setText(R.id.tv_time, item.getCtime());
        // tv_sign2 is hidden here and is not shown again in this method. tv_sign1 and img_sign are
        // set again further down when the reply carries verification data.
        helper.getView(R.id.tv_sign1).setVisibility(View.GONE);
        helper.getView(R.id.tv_sign2).setVisibility(View.GONE);
        helper.getView(R.id.img_sign).setVisibility(View.GONE);
        helper.getView(R.id.tv_fujian).setVisibility(View.GONE); //附件
        helper.setVisible(R.id.ll_content_pingbi, false);
        if (isZixun == 1) {
            helper.setVisible(R.id.tv_zan, false);
        } else if (isZixun == 2) {
            LinearLayout llCommentMain = helper.getView(R.id.ll_comment_main);
            llCommentMain.setPadding(
                    WindowUtils.dp2px(llCommentMain.getContext().getApplicationContext(), 25),
                    0,
                    WindowUtils.dp2px(llCommentMain.getContext().getApplicationContext(), 25),
                    0);
        }

        // Zero or a negative sum hides the label, so the text appears only for positive amounts;
        // for example, 5 gives "5财富".
        if (item.getCredit_sum() > 0) {
            helper.setText(R.id.tv_credit_sum, item.getCredit_sum() + "财富");
            helper.getView(R.id.tv_credit_sum).setVisibility(View.VISIBLE);
        } else helper.getView(R.id.tv_credit_sum).setVisibility(View.GONE);

        // No else branch is needed because tv_fujian was already hidden at the top, so a null or
        // empty list leaves it hidden.
        if (item.getFujian() != null && item.getFujian().size() > 0) {
            helper.getView(R.id.tv_fujian).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_fujian, item.getFujian().size() + "附件");
        }

        // Each row with pictures gets a new grid adapter built from its own list; rows without
        // pictures only hide the grid.
        if (item.getPic().size() > 0) {
            helper.setVisible(R.id.gv_img, true);
            ((NoScrollGridView) helper.getView(R.id.gv_img)).setAdapter(new ImageGridGeneralAdapter(context, item.getPic(), imgwidth, 1));
        } else {
            helper.setVisible(R.id.gv_img, false);
        }

        WebView webView = helper.getView(R.id.webView);
        webView.measure(0, 0);

        LinearLayout ll_content = helper.getView(R.id.ll_blockquote);
        TextView tvContent = helper.getView(R.id.tv_content);

        String content = item.getContent().toString();

        // Replies that quote another floor get extra formatting. A line break is inserted after
        // the quote's closing link markup so the quoted header and the reply text sit on separate
        // lines. Only the first pattern that matches in this chain is applied.
        if (content.indexOf("<blockquote>") > -1) {
            if (content.indexOf("</font></a></font>") > -1) {
                content = content.replace("</font></a></font>", "</font></a></font><br/>");
            } else if (content.indexOf("<img src=\"https://board.sampleforum.example/static/image/common/back.gif\"></a></font>") > -1) {
                content = content.replace("</font> <a ", "</font><br/><a");
            } else if (content.indexOf("<img src=\"http://board.sampleforum.example/static/image/common/back.gif\"></a></font>") > -1) {
                content = content.replace("</font> <a ", "</font><br/><a");

            }

            // The style block is prepended so quotes get a tinted, rounded box and links lose
            // their underline. Replies without a blockquote are loaded with no added CSS.
            content = "<style>blockquote{background-color:#efebe9;padding:5px;margin:0;border-radius:5px;font-size: 15px;}a{" +
                    "text-decoration: none;-webkit-tap-highlight-color: rgba(0,0,0,0);" +//去除点击链接的“闪光”
                    "}</style>" + content;
        }

        // 相对链接补全为完整地址
        String content2 = content.replaceAll("href=\"forum.php", "href=\"https://m.sampleforum.example/forum.php");
        // Relative thread and profile links become absolute, so the URLs handed to
        // shouldOverrideUrlLoading contain the host it checks for and the query parameters it
        // reads.
        String content3 = content2.replaceAll("href=\"home.php", "href=\"https://m.sampleforum.example/home.php");

        CINAPP.getInstance().logE("PostCommentAdapter " + item.getFloor(), "content = " + content3);
        // The HTML is loaded straight from the string with no base URL. The plain-text views are
        // then hidden because the WebView alone displays the reply.
        webView.loadDataWithBaseURL(null, content3, "text/html", "utf-8", null);
        webView.setVisibility(View.VISIBLE);
        ll_content.setVisibility(View.GONE);
        tvContent.setVisibility(View.GONE);
        WebSettings mWebSettings = webView.getSettings();
        // JavaScript must be on for the resize snippet that onPageFinished injects to run.
        mWebSettings.setJavaScriptEnabled(true);
        // 被JS调用的方法必须加入@JavascriptInterface注解
        // 注意非常重要：首先在这里声明JavaScriptInterface属性,App和JS里面申明保持一致,调用的时候直接 window.App.resize(实际height)
        webView.addJavascriptInterface(new Object() {
            // The page's script calls this off the UI thread, hence the post before touching
            // layout params. For example, a height of 120.5 CSS pixels at density 3.0 gives 361.5,
            // which the cast truncates to 361 pixels; the width is always the full screen width.
            @JavascriptInterface
            public void resize(final float height) {//js的高度传递过来的有可能为小数，所以这里需要用float
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.setLayoutParams(new LinearLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels, (int) (height * context.getResources().getDisplayMetrics().density)));
                    }
                });
            }
        }, "App");
        // 为webview设置WebViewClient
        webView.setWebViewClient(new WebViewClient() {
            // loadUrl with a javascript: URL runs the snippet inside the current page instead of
            // navigating away from it.
            @Override
            public void onPageFinished(WebView view, String url) {
                // The height is asked for once the content has loaded and the bridge is in place.
                view.loadUrl("javascript:App.resize(document.body.offsetHeight)");
            }

            // Every path returns true, so the WebView never navigates by itself. URLs on neither
            // of the two checked hosts are simply dropped; the rest open a native screen or
            // WebDealingActivity.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //在这里处理链接
                CINAPP.getInstance().logE(TAG, " shouldOverrideUrlLoading url", url);
                // indexOf matches the host text anywhere in the URL, including in its path or
                // query.
                if (url.indexOf("sampleforum.example") != -1 || url.indexOf("3qk.easyvaas.com") != -1) {
                    Uri uri = Uri.parse(url);
                    //获取参数
                    String mod = uri.getQueryParameter("mod");
                    String tid = uri.getQueryParameter("tid");
                    String uid = uri.getQueryParameter("uid");

                    // Query parameters are tried first. mod=viewthread with a tid opens
                    // PostInfoActivity, passing the number as "pid", and mod=space with a uid
                    // opens UserInfoActivity. For example, ?mod=viewthread&tid=42 starts the post
                    // screen with pid 42.
                    if (mod != null && "viewthread".equals(mod) && tid != null) {
                        int m_tid = Integer.parseInt(tid);
                        intent = new Intent(context, PostInfoActivity.class);
                        intent.putExtra("pid", m_tid);
                        context.startActivity(intent);
                        return true;
                    } else if (mod != null && "space".equals(mod) && uid != null) {
                        int userId = Integer.parseInt(uid);
                        // This branch builds a local Intent, so the shared intent field keeps its
                        // earlier value.
                        Intent intent = new Intent(context, UserInfoActivity.class);
                        intent.putExtra("user_id", userId);
                        intent.putExtra("title", "主页");
                        context.startActivity(intent);
                        return true;

                    } else if (url.indexOf("board.sampleforum.example/thread-") > 0 && url.endsWith("-1-1.html")) {
                        // 处理形如 https://board.sampleforum.example/thread-123-1-1.html 的帖子，只取帖子编号
                        String m_tid = url.substring(url.indexOf("board.sampleforum.example/thread-") + "board.sampleforum.example/thread-".length(), url.indexOf("-1-1.html"));
                        // m_tid is the text between the "thread-" prefix and the "-1-1.html"
                        // suffix; for example, thread-123-1-1.html yields "123" and opens
                        // PostInfoActivity with pid 123. A result of 0 falls through to the
                        // generic web page below.
                        if (m_tid != null && m_tid.length() > 0) {
                            int int_tid = Integer.parseInt(m_tid);
                            if (int_tid > 0) {
                                intent = new Intent(context, PostInfoActivity.class);
                                intent.putExtra("pid", int_tid);
                                context.startActivity(intent);
                                CINAPP.getInstance().logE(TAG, " shouldOverrideUrlLoading url m_tid =", m_tid);
                                return true;
                            }
                        }
                        //否则还按照通常网址处理
                    } else if (url.indexOf("board.sampleforum.example/thread-") > 0 && url.endsWith("-2-1.html")) {
                        // 处理形如 https://board.sampleforum.example/thread-123-2-1.html 的帖子，只取帖子编号
                        String m_tid = url.substring(url.indexOf("board.sampleforum.example/thread-") + "board.sampleforum.example/thread-".length(), url.indexOf("-2-1.html"));
                        // Same extraction for a page-two suffix. Only the thread number is passed
                        // as pid; the page number is dropped.
                        if (m_tid != null && m_tid.length() > 0) {
                            int int_tid = Integer.parseInt(m_tid);
                            if (int_tid > 0) {
                                intent = new Intent(context, PostInfoActivity.class);
                                intent.putExtra("pid", int_tid);
                                context.startActivity(intent);
                                CINAPP.getInstance().logE(TAG, " shouldOverrideUrlLoading url m_tid =", m_tid);
                                return true;
                            }
                        }
                        //否则还按照通常网址处理
                    }

                    // Any matching-host URL not handled above, including thread pages whose number
                    // is 0, opens in WebDealingActivity with an empty title.
                    intent = new Intent(context, WebDealingActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "");
                    context.startActivity(intent);

                }

                return true;
            }
        });

        // The image loader fetches the avatar into icon_comment using the shared display options
        // from MyTool.
        ImageLoader.getInstance().displayImage(item.getUseravatar(), ((ImageView) helper.getView(R.id.icon_comment)), MyTool.getImageOptions());

        //提示认证信息
        if (item.getIs_verify() > 0) {
            helper.setVisible(R.id.img_sign, true);
        } else helper.setVisible(R.id.img_sign, false);

        // TextUtils.isEmpty treats null and "" alike, so both hide tv_sign1.
        if (TextUtils.isEmpty(item.getVerify_title()))
            helper.setVisible(R.id.tv_sign1, false);
        else {
            helper.setVisible(R.id.tv_sign1, true);
            helper.setText(R.id.tv_sign1, item.getVerify_title());
        }

        TextView tv_zan = helper.getView(R.id.tv_zan);
        helper.setText(R.id.tv_zan, item.getZannum() + "");
        Drawable drawable;
        // Only an ifzan of exactly 1 shows the filled icon; every other value shows z_off. Both
        // branches set the drawable with its intrinsic bounds.
        if (item.getIfzan() == 1) {

            drawable = tv_zan.getResources().getDrawable(R.mipmap.z);
            // 这一步必须要做,否则不会显示.
            tv_zan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        } else {
            drawable = tv_zan.getResources().getDrawable(R.mipmap.z_off);
            tv_zan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        }

        // For example, 3 gives "3点评", while zero or less shows just "点评".
        if (item.getDp_num() > 0)
            helper.setText(R.id.tv_recomment, item.getDp_num() + "点评");
        else
            helper.setText(R.id.tv_recomment, "点评");

        // 绑定子view点击事件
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
     * The same body-height expression that onPageFinished sends to the App bridge.
     */
    public String[] getHeightJs = {"document.body.offsetHeight"};

    /**
     * Wraps a body fragment in a full page whose viewport matches the device width and disables
     * user zoom. It also caps images at 100% width so they shrink to fit the column. The result is
     * logged before it is returned.
     */
    private String getHtmlData(String bodyHTML) {

        String head = "<!--?xml version=\"1.0\" encoding=\"utf-8\"?--><html xmlns=\"http://www.w3.org/1999/xhtml\" class=\"retina\"><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}body {margin:10px;font-size: 17px !important;}</style></head><body>";
        String html = head + bodyHTML + "</body></html>";
        CINAPP.getInstance().logE("html = " + html);
        return html;
    }

    // JS交互类
    public class Mobile {
        /**
         * The WebView whose height this bridge sets. It is bound at construction, so each instance
         * serves one view.
         */
        public WebView mWebView;

        public Mobile(WebView webView) {
            mWebView = webView;
        }

        /**
         * Converts the reported height from CSS pixels to screen pixels using the display density
         * and sets the width to the full screen. The type argument is not read, and the layout
         * params are set directly within this call.
         */
        @JavascriptInterface
        public void onGetWebContentHeight(String type, int height) {
            mWebView.setLayoutParams(new LinearLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels, (int) (height * context.getResources().getDisplayMetrics().density)));
        }
    }

}
