/*
 * Binds each entry to one of four row layouts chosen by its type, filling in times, forum name,
 * counters and HTML text. Each HTML field passes through getClickableHtml, which resolves relative
 * hrefs against the forum host, parses the markup and hands every URLSpan to setLinkClickable.
 * setLinkClickable replaces each one with a ClickableSpan. When tapped, that span reads the link's
 * query parameters and opens the user page, a post page or the video screen, or else passes the
 * whole URL to the web view activity. Text views holding such spans also get LinkMovementMethod so
 * that taps reach the spans. Several controls and text views are registered as child-click targets
 * for whoever owns the adapter.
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
import com.example.oceanpowerchemical.model.UserGbData;

import java.util.List;

public class UserGbAdapter extends BaseQuickAdapter<UserGbData.DataBean, BaseViewHolder> {

    /**
     * Every item is inflated from one layout that holds all four type groups; convert decides
     * which group shows, so it must reset anything a reused row may have changed.
     */
    public UserGbAdapter(List<UserGbData.DataBean> data) {
        super(R.layout.item_my_guangbo, data);
    }

    @Override
    public void convert(BaseViewHolder helper, UserGbData.DataBean data) {

        // The delete control shows only when the signed-in user's id equals the entry's uid. Both
        // branches set it because the holder may be recycled from another user's row.
        if (CINAPP.getInstance().getUId() == data.getUid()) {
            helper.setVisible(R.id.tv_delete, true);
        } else {
            helper.setVisible(R.id.tv_delete, false);
        }

        TextView tv_name2 = (TextView) helper.getView(R.id.tv_name2);
        TextView tv_name1 = (TextView) helper.getView(R.id.tv_name1);
        TextView tv_note0 = (TextView) helper.getView(R.id.tv_note0);
        TextView tv_note1 = (TextView) helper.getView(R.id.tv_note1);
        TextView tv_note2 = (TextView) helper.getView(R.id.tv_note2);
        TextView tv_note3 = (TextView) helper.getView(R.id.tv_note3);

        TextView tv_note_type1 = (TextView) helper.getView(R.id.tv_note_type1);
        TextView tv_note_type3 = (TextView) helper.getView(R.id.tv_note_type3);

        // Each case shows exactly one of the type0–type3 groups and hides the other three, so a
        // reused row never keeps its previous layout. A type outside 0–3 matches no case, and the
        // groups keep whatever visibility the holder last had.
        switch (data.getType()) {
            case 0:
                helper.setVisible(R.id.type0, true);
                helper.setVisible(R.id.type1, false);
                helper.setVisible(R.id.type2, false);
                helper.setVisible(R.id.type3, false);
                helper.setText(R.id.tv_time0, data.getPost_dateline());
                // Link spans receive taps only when the TextView uses LinkMovementMethod, so each
                // setText with getClickableHtml output is paired with this call.
                tv_note0.setText(getClickableHtml(data.getContent()));
                tv_note0.setMovementMethod(LinkMovementMethod.getInstance());
                break;
            case 1:
                helper.setVisible(R.id.type0, false);
                helper.setVisible(R.id.type1, true);
                helper.setVisible(R.id.type2, false);
                helper.setVisible(R.id.type3, false);

                // An empty title clears the text instead of leaving a recycled row's title in
                // place.
                if (!"".equals(data.getTitle())) {
                    tv_name1.setText(getClickableHtml(data.getTitle()));
                    tv_name1.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    tv_name1.setText("");
                }

                // Empty content hides the note. Non-empty content must set VISIBLE again because a
                // reused row may have been hidden.
                if ("".equals(data.getContent())) {
                    tv_note1.setVisibility(View.GONE);
                } else {
                    tv_note1.setVisibility(View.VISIBLE);
                    tv_note1.setText(getClickableHtml(data.getContent()));
                    tv_note1.setMovementMethod(LinkMovementMethod.getInstance());
                }

                // The first line joins the reposting user's name and time with a fixed label; the
                // next line does the same for the original poster and post time.
                helper.setText(R.id.tv_time1, data.getZb_username() + "转播于" + data.getZb_dateline());
                helper.setText(R.id.tv_fbtime1, data.getPost_username() + "发表于" + data.getPost_dateline());
                helper.setText(R.id.tv_fidname1, data.getFid_name());

                tv_note_type1.setText(getClickableHtml(data.getNote()));
                tv_note_type1.setMovementMethod(LinkMovementMethod.getInstance());

                break;
            case 2:
                helper.setVisible(R.id.type0, false);
                helper.setVisible(R.id.type1, false);
                helper.setVisible(R.id.type2, true);
                helper.setVisible(R.id.type3, false);

                if (!"".equals(data.getTitle())) {
                    tv_name2.setText(getClickableHtml(data.getTitle()));
                    tv_name2.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    tv_name2.setText("");
                }

                if ("".equals(data.getContent())) {
                    tv_note2.setVisibility(View.GONE);
                } else {
                    tv_note2.setVisibility(View.VISIBLE);
                    tv_note2.setText(getClickableHtml(data.getContent()));
                    tv_note2.setMovementMethod(LinkMovementMethod.getInstance());
                }

                helper.setText(R.id.tv_time2, data.getPost_dateline());
                helper.setText(R.id.tv_fidname2, data.getFid_name());
                break;
            case 3:
                helper.setVisible(R.id.type0, false);
                helper.setVisible(R.id.type1, false);
                helper.setVisible(R.id.type2, false);
                helper.setVisible(R.id.type3, true);

                // Type 3 carries the same repost and post lines as type 1 but sets no title or
                // forum name.
                helper.setText(R.id.tv_time3, data.getZb_username() + "转播于" + data.getZb_dateline());
                helper.setText(R.id.tv_fbtime3, data.getPost_username() + "发表于" + data.getPost_dateline());

                if ("".equals(data.getContent())) {
                    tv_note3.setVisibility(View.GONE);
                } else {
                    tv_note3.setVisibility(View.VISIBLE);
                    tv_note3.setText(getClickableHtml(data.getContent()));
                    tv_note3.setMovementMethod(LinkMovementMethod.getInstance());
                }

                tv_note_type3.setText(getClickableHtml(data.getNote()));
                tv_note_type3.setMovementMethod(LinkMovementMethod.getInstance());
                break;
        }
        // Each counter is built as a label plus the count in parentheses; a feed_num of 4 gives
        // the label followed by (4).
        helper.setText(R.id.tv_zhuanbo, "转播(" + data.getFeed_num() + ")");
        helper.setText(R.id.tv_recomment, "回复(" + data.getPost_num() + ")");
        CINAPP.getInstance().logE("getTitle_template = " + data.getTitle());
        CINAPP.getInstance().logE("getBody_template = " + data.getContent());

        // Registering these ids lets the adapter's item-child click listener receive taps on them.
        // The note and name views are included as well, alongside the ClickableSpans set on their
        // text.
        helper.addOnClickListener(R.id.tv_view);
        helper.addOnClickListener(R.id.tv_delete);

        helper.addOnClickListener(R.id.tv_zhuanbo);
        helper.addOnClickListener(R.id.tv_recomment);

        helper.addOnClickListener(R.id.tv_note0);
        helper.addOnClickListener(R.id.tv_name1);
        helper.addOnClickListener(R.id.tv_name2);
        helper.addOnClickListener(R.id.tv_note_type3);
    }

    /**
     * Swaps one URLSpan in the builder for a ClickableSpan that covers the same range with the
     * same flags. Start, end and flags are read first because once the span is removed the builder
     * no longer reports a range for it (getSpanStart returns -1).
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder,
                                  final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                // The URL is read from the original span at tap time; the closure keeps that span
                // object reachable even after it has been removed from the text.
                String url = urlSpan.getURL();
                CINAPP.getInstance().logE("clickableSpan onClick url = " + url);
                // Routing uses query parameters only. For example, mod=viewthread&tid=123 opens
                // the post screen with pid 123, and mod=space&uid=8 opens the user page with
                // user_id 8. A link with id=fn_video&m=play&playid=5 opens the video screen. A
                // missing or empty id parameter skips the native route.
                Uri uri = Uri.parse(url);
                String mod = uri.getQueryParameter("mod");
                String goto_name = uri.getQueryParameter("goto");
                String mobile_id = uri.getQueryParameter("id");
                String mobile_m = uri.getQueryParameter("m");
                try {
                // When mod is present, the video parameters are not checked at all.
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
                        // Redirect links are handled natively only with goto=findpost; ptid is
                        // sent under the same pid key that the viewthread branch uses.
                        if ("findpost".equals(goto_name)) {
                            String ptid = uri.getQueryParameter("ptid");
                            if (ptid == null || "".equals(ptid)) {

                            } else {
                                Intent intent = new Intent(mContext, PostInfoActivity.class);
                                intent.putExtra("pid", Integer.parseInt(ptid));
                                mContext.startActivity(intent);
                                return;
                            }
                        }
                    } else if ("viewthread".equals(mod)) {
                        String tid = uri.getQueryParameter("tid");
                        if (tid == null || "".equals(tid)) {

                        } else {
                            Intent intent = new Intent(mContext, PostInfoActivity.class);
                            intent.putExtra("pid", Integer.parseInt(tid));
                            mContext.startActivity(intent);

                            return;
                        }
                    }
                } else if (mobile_id != null && mobile_m != null) {
                    if ("fn_video".equals(mobile_id) && "play".equals(mobile_m)) {
                        String playid = uri.getQueryParameter("playid");
                        if (playid == null || "".equals(playid)) {

                        } else {

                            Intent intent = new Intent(mContext, VideoSwitchActivity.class);
                            // The video screen gets fixed position, classid and deep-link values;
                            // only playid comes from the link.
                            intent.putExtra("position", 0);
                            intent.putExtra("classid", 7);
                            intent.putExtra("FromDeepLink", 1);
                            intent.putExtra("playid", Integer.parseInt(playid));
                            mContext.startActivity(intent);

                            return;
                        }
                    }
                }
                } catch (NumberFormatException e) {
                    // A non-numeric id is opened in the web view like any other link
                }

                // Links not handled natively are opened in the web view
                Intent intent = new Intent(mContext, WebDealingActivity.class);
                // The URL passed here has already had getClickableHtml's host rewrite applied, so
                // relative forum links arrive absolute.
                intent.putExtra("url", url);
                mContext.startActivity(intent);
            }

            // Overridden without calling super, so links are drawn only in the login colour with
            // an underline, whatever link colour the TextView has.
            public void updateDrawState(TextPaint paint) {
                paint.setColor(mContext.getResources().
                       getColor(R.color.color_login));
                paint.setUnderlineText(true);
            }
        };
        // URLSpan is itself a ClickableSpan, so it is removed to leave only the routing span to
        // answer a tap on this range.
        clickableHtmlBuilder.removeSpan(urlSpan);
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    private CharSequence getClickableHtml(String url) {
        // Relative links are resolved against the forum host; absolute ones are left as they are
        String html = url.replaceAll("href=\"", "href=\"https://bbs.forum.example/")
                .replaceAll("href=\"https://bbs.forum.example/http", "href=\"http");
        CINAPP.getInstance().logE("clickableSpan setLinkClickable html = " + html);
        // Html.fromHtml turns each anchor into a URLSpan, and URLSpans are the only spans
        // collected next.
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        // The spans are collected into an array before the loop, so replacing them inside
        // setLinkClickable does not disturb the iteration. Input with no anchors yields an empty
        // array, and the parsed text is returned unchanged.
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            CINAPP.getInstance().logE("clickableSpan setLinkClickable url = " + span.getURL());
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }
}
