/*
 * Renders each notice item's title and body templates into two text views of a message row,
 * turning their HTML into text whose links open app screens or the web view. getClickableHtml
 * resolves relative hrefs, parses the markup and passes every URLSpan to setLinkClickable.
 * setLinkClickable replaces it with a ClickableSpan that does the routing when tapped. The view
 * control is registered for child clicks.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.UserInfoActivity;
import com.example.oceanpowerchemical.activity.VideoSwitchActivity;
import com.example.oceanpowerchemical.activity.WebDealingActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.GetUserInfo_NoticeList;

import java.util.List;

public class UserInfo_MyNotice1Adapter extends BaseQuickAdapter<GetUserInfo_NoticeList.DataBean, BaseViewHolder> {

    public UserInfo_MyNotice1Adapter(List<GetUserInfo_NoticeList.DataBean> data) {
        super(R.layout.item_message_system, data);
    }

    @Override
    public void convert(BaseViewHolder helper, GetUserInfo_NoticeList.DataBean data) {
        CINAPP.getInstance().logE("data.getTitle_template() = " + data.getTitle_template());
        CINAPP.getInstance().logE("data.getBody_template() = " + data.getBody_template());

        // Both templates are rendered without an emptiness check; an empty template simply yields
        // empty text, and the view stays visible.
        helper.setText(R.id.tv_name, getClickableHtml(data.getTitle_template(), 0));
        helper.setText(R.id.tv_note, getClickableHtml(data.getBody_template(), 0));

        TextView tv_note = (TextView) helper.getView(R.id.tv_note);
        TextView tv_name = (TextView) helper.getView(R.id.tv_name);

        // Set after the text so that taps reach the ClickableSpans; without it the links would be
        // drawn but would not respond.
        tv_note.setMovementMethod(LinkMovementMethod.getInstance());
        tv_name.setMovementMethod(LinkMovementMethod.getInstance());

        helper.addOnClickListener(R.id.tv_view);
    }

    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder,
                                  final URLSpan urlSpan, final boolean condition, final int line) {
        // Range and flags are captured before removeSpan below, because a removed span no longer
        // has a position in the builder.
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                String url = urlSpan.getURL();
                CINAPP.getInstance().logE("setLinkClickable clickableSpan onClick url = " + url);
                Uri uri = Uri.parse(url);
                String mod = uri.getQueryParameter("mod");
                String goto_name = uri.getQueryParameter("goto");
                String mobile_id = uri.getQueryParameter("id");
                String mobile_m = uri.getQueryParameter("m");
                // Three routes are native here: mod=space with uid, mod=redirect with
                // goto=findpost and ptid, and id=fn_video with m=play and playid. Any other link,
                // such as one with mod=viewthread, reaches the web view.
                if (mod != null) {
                    if ("space".equals(mod)) {
                        String uid = uri.getQueryParameter("uid");
                        if (uid == null || "".equals(uid)) {

                        } else {
                            Intent intent = new Intent(mContext, UserInfoActivity.class);
                            intent.putExtra("user_id", Integer.parseInt(uid));
                            intent.putExtra("title", "主页");
                            mContext.startActivity(intent);
                            return;
                        }
                    } else if ("redirect".equals(mod)) {
                        if ("findpost".equals(goto_name)) {
                            String ptid = uri.getQueryParameter("ptid");
                            if (ptid == null || "".equals(ptid)) {

                            } else {
                                Intent intent = new Intent(mContext, PostInfoActivity.class);
                                intent.putExtra("pid", Integer.parseInt(ptid));
                                // ptid is sent under the pid key that the post screen reads.
                                mContext.startActivity(intent); return;
                            }
                        }
                    }
                } else if (mobile_id != null && mobile_m != null) {
                    if ("fn_video".equals(mobile_id) && "play".equals(mobile_m)) {
                        String playid = uri.getQueryParameter("playid");
                        if (playid == null || "".equals(playid)) {

                        } else {
                            // Only playid comes from the link; position, classid and the deep-link
                            // value are fixed.
                            Intent intent = new Intent(mContext, VideoSwitchActivity.class);
                            intent.putExtra("position", 0);
                            intent.putExtra("classid", 7);
                            intent.putExtra("FromDeepLink", 1);
                            intent.putExtra("playid", Integer.parseInt(playid));
                            mContext.startActivity(intent);

                            return;
                        }
                    }
                }

                // Links not handled natively are opened in the web view
                Intent intent = new Intent(mContext, WebDealingActivity.class);
                intent.putExtra("url", url);
                mContext.startActivity(intent);
            }

            // No super call, so every link is drawn in the login colour with an underline.
            public void updateDrawState(TextPaint paint) {
                paint.setColor(mContext.getResources().
                       getColor(R.color.color_login));
                paint.setUnderlineText(true);
            }
        };
        // URLSpan is a ClickableSpan too, so it is removed to leave only the routing span on this
        // range.
        clickableHtmlBuilder.removeSpan(urlSpan);
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    /**
     * Rewrites relative hrefs to absolute ones, parses the HTML and replaces each resulting
     * URLSpan. For example, href="home.php?mod=space&uid=8" gains the host prefix, while an href
     * starting with http is prefixed and then restored by the second replace.
     */
    private CharSequence getClickableHtml(String url, int line) {
        // Relative links are resolved against the forum host; absolute ones are left as they are
        String html = url.replaceAll("href=\"", "href=\"https://bbs.forum.example/")
                .replaceAll("href=\"https://bbs.forum.example/http", "href=\"http");
        CINAPP.getInstance().logE("clickableSpan setLinkClickable html = " + html);
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        // With three spans, indices 0 and 1 pass false and index 2 passes true. With no spans the
        // loop does not run, and the parsed text comes back as is.
        for (int i = 0; i < urls.length; i++){
            if (i < urls.length-1){
                setLinkClickable(clickableHtmlBuilder, urls[i], false, line);
            }else {
                setLinkClickable(clickableHtmlBuilder, urls[i], true, line);
            }
        }
        return clickableHtmlBuilder;
    }

}
