/*
 * Shows circle member activity entries whose text is HTML, turning each link into a tappable span.
 * getClickableHtml parses the HTML and replaces every URLSpan with a custom ClickableSpan from
 * setLinkClickable. On tap, the link's query parameters choose a native screen (user profile,
 * post, title screen, friends or video). Any link those rules do not match, or whose id is missing
 * or not numeric, opens in the in-app web page screen.
 */
package com.example.oceanpowerchemical.adapter.circle;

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
import com.example.oceanpowerchemical.activity.MyFriendActivity;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.UserInfoActivity;
import com.example.oceanpowerchemical.activity.VideoSwitchActivity;
import com.example.oceanpowerchemical.activity.WebDealing_JiangTangActivity;
import com.example.oceanpowerchemical.activity.ruzhu.Ruzhu_TouxianActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.circle.CircleMemberDynamicModel;
import com.example.oceanpowerchemical.utils.AndroidTool;

import java.util.List;

public class CircleMemberDynamicAdapter extends BaseQuickAdapter<CircleMemberDynamicModel.DataBean, BaseViewHolder> {

    public CircleMemberDynamicAdapter(List<CircleMemberDynamicModel.DataBean> data) {
        super(R.layout.item_message_circle_member, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CircleMemberDynamicModel.DataBean item) {

        // Without LinkMovementMethod the TextView does not pass touches to its ClickableSpans, so
        // the links could not be tapped.
        TextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setMovementMethod(LinkMovementMethod.getInstance());
        helper.setText(R.id.tv_name, getClickableHtml(item.feed_name));
    }

    /**
     * Overlays a ClickableSpan on the exact range and with the same flags as the given URLSpan.
     * The URLSpan itself is removed from the text.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan, boolean flag) {
        // Start, end and flags are read before the URLSpan is removed, because afterwards the
        // builder no longer knows its range.
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        // The URLSpan is kept in the closure so its URL can be read at tap time, after it has been
        // removed from the text.
        ClickableSpan myURLSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {

                // The handler does anything only when AndroidTool.isFastClick() returns true;
                // otherwise the tap is ignored.
                if (AndroidTool.isFastClick()) {
                    String url = urlSpan.getURL();
                    CINAPP.getInstance().logE("CircleMemberDynamicAdapter url = " + url);
                    // Forum links open native screens where possible, otherwise the web page
                    Uri uri = Uri.parse("https://bbs.forum.example/" + url);
                    String mod = uri.getQueryParameter("mod");
                    String gotor = uri.getQueryParameter("goto");
                    String id = uri.getQueryParameter("id");
                    String m = uri.getQueryParameter("m");
                    CINAPP.getInstance().logE("CircleMemberDynamicAdapter",
                            "spacecp =" + ("spacecp".equals(mod)) + ",indexOf=" + (url.indexOf("&ac=friend&op=add") > 0));
                    // Every branch that starts a native screen returns right away. A branch whose
                    // id parameter is null or empty falls through to the web page at the end.
                    try {
                    if (mod != null) {
                        if ("space".equals(mod)) {
                            String uid = uri.getQueryParameter("uid");
                            if (uid != null && !"".equals(uid)) {
                                Intent intent = new Intent(mContext, UserInfoActivity.class);
                                // parseInt throws NumberFormatException on a non-numeric uid; the
                                // catch below sends that link to the web page.
                                intent.putExtra("user_id", Integer.parseInt(uid));
                                intent.putExtra("title", "主页");
                                mContext.startActivity(intent);
                                return;
                            }
                        } else if ("redirect".equals(mod) && "findpost".equals(gotor)) {
                            String pid = uri.getQueryParameter("ptid");
                            if (pid != null && !"".equals(pid)) {
                                Intent intent = new Intent(mContext, PostInfoActivity.class);
                                intent.putExtra("pid", Integer.parseInt(pid));
                                mContext.startActivity(intent);
                                return;
                            }
                        } else if ("viewthread".equals(mod)) {
                            String tid = uri.getQueryParameter("tid");
                            if (tid != null && !"".equals(tid)) {
                                Intent intent = new Intent(mContext, PostInfoActivity.class);
                                // The thread id is passed under the same "pid" extra that the
                                // findpost branch uses.
                                intent.putExtra("pid", Integer.parseInt(tid));
                                mContext.startActivity(intent);
                                return;
                            }
                        } else if ("spacecp".equals(mod) && (url.indexOf("&id=nimba_verify:config") > 0)) {
                            String d = uri.getQueryParameter("do");
                            // The title screen opens unless do is exactly "com", and the method
                            // returns in both cases, so a link with do=com opens nothing.
                            if (d == null || !"com".equals(d)) {
                                Intent intent = new Intent(mContext, Ruzhu_TouxianActivity.class);
                                mContext.startActivity(intent);
                            }
                            return;
                        } else if ("spacecp".equals(mod) && (url.indexOf("&ac=friend&op=add") > 0)) {
                            Intent intent = new Intent(mContext, MyFriendActivity.class);
                            intent.putExtra("position", 0);
                            // Sets the app-wide add-friend flag to 2 before starting the friends
                            // screen.
                            CINAPP.getInstance().setAddFriendFlag(2);
                            mContext.startActivity(intent);
                            return;
                        }

                    } else if (id != null && m != null) {
                        if ("fn_video".equals(id) && "play".equals(m)) {
                            String vid = uri.getQueryParameter("playid");
                            if (vid != null && !"".equals(vid)) {
                                Intent intent = new Intent(mContext, VideoSwitchActivity.class);
                                intent.putExtra("position", 0);
                                intent.putExtra("classid", 7);
                                intent.putExtra("FromDeepLink", 1);
                                intent.putExtra("playid", Integer.parseInt(vid));
                                mContext.startActivity(intent);
                                return;
                            }
                        }
                    }
                    } catch (NumberFormatException e) {
                        // A non-numeric id is opened in the web page like any other link
                    }
                    // Fallback for every link not handled above, which receives the raw link text
                    // rather than the resolved Uri.
                    Intent intent = new Intent(mContext, WebDealing_JiangTangActivity.class);
                    intent.putExtra("url", url);
                    mContext.startActivity(intent);

                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Link color comes from a color resource and links are underlined, whatever
                // styling the HTML gave them.
                ds.setColor(mContext.getResources().getColor(R.color.color_login));
                ds.setUnderlineText(true);
            }
        };
        // Removing the URLSpan keeps a tap from also running the default URL handling on the same
        // range.
        clickableHtmlBuilder.removeSpan(urlSpan);
        clickableHtmlBuilder.setSpan(myURLSpan, start, end, flags);
    }

    /**
     * Html.fromHtml turns the markup into styled text; every URLSpan found across the whole length
     * is then replaced in place.
     */
    private CharSequence getClickableHtml(String html) {
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        // The last link gets true and all earlier links get false; the branch makes no other
        // difference.
        for (int i = 0; i < urls.length; i++) {
            if (i < (urls.length - 1)) {
                setLinkClickable(clickableHtmlBuilder, urls[i], false);
            } else {
                setLinkClickable(clickableHtmlBuilder, urls[i], true);
            }
        }
        return clickableHtmlBuilder;
    }
}
