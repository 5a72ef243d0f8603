/*
 * Renders one points-history record: its operation type, its time, an optional HTML detail line
 * and one small row for each credit that changed. Credit fields one to eight map to fixed labels
 * and are kept only when they are non-empty and not "0". The kept rows are inflated into ll_right,
 * with positive amounts prefixed by a plus. The detail text passes through getClickableHtml, which
 * rewrites relative forum links and covers each URL span with a grey, non-underlined clickable
 * span that only logs the address.
 */
package com.example.oceanpowerchemical.adapter;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.GetCreditData;

import java.util.ArrayList;
import java.util.List;

public class Jifen_JiluAdapter extends BaseQuickAdapter<GetCreditData.ListBean, BaseViewHolder> {

    public Jifen_JiluAdapter(List<GetCreditData.ListBean> data) {
        super(R.layout.item_jifen_jilu, data);

    }

    @Override
    public void convert(BaseViewHolder helper, GetCreditData.ListBean data) {
        helper.setText(R.id.tv_title, "【" + data.getOptype() + "】");
        helper.setText(R.id.tv_zhouqi, data.getDateline());
        CINAPP.getInstance().logE("Jifen_JiluAdapter data.getOpinfo() = " + data.getOpinfo());
        // An empty or null detail hides the line so the card shrinks; otherwise the prefixed text
        // is parsed as HTML.
        if (TextUtils.isEmpty(data.getOpinfo())) {
            helper.setVisible(R.id.tv_maxtime, false);
        } else {
            helper.setVisible(R.id.tv_maxtime, true);
            helper.setText(R.id.tv_maxtime, getClickableHtml("详情：" + data.getOpinfo()));
            TextView textView = helper.getView(R.id.tv_maxtime);
            textView.setClickable(false);
        }
        LinearLayout linearLayout = helper.getView(R.id.ll_right);
        List<String[]> string = new ArrayList<String[]>();
        // Each check skips both a missing value and an exact "0", so a record that changed only
        // the fifth credit by 3 produces a single row under that credit's label.
        if (!TextUtils.isEmpty(data.getExtcredits1()) && !"0".equals(data.getExtcredits1()))
            string.add(new String[]{"帖数", data.getExtcredits1()});
        if (!TextUtils.isEmpty(data.getExtcredits2()) && !"0".equals(data.getExtcredits2()))
            string.add(new String[]{"威望", data.getExtcredits2()});
        if (!TextUtils.isEmpty(data.getExtcredits3()) && !"0".equals(data.getExtcredits3()))
            string.add(new String[]{"财富", data.getExtcredits3()});

        if (!TextUtils.isEmpty(data.getExtcredits4()) && !"0".equals(data.getExtcredits4()))
            string.add(new String[]{"魅力", data.getExtcredits4()});

        if (!TextUtils.isEmpty(data.getExtcredits5()) && !"0".equals(data.getExtcredits5()))
            string.add(new String[]{"贡献点", data.getExtcredits5()});

        if (!TextUtils.isEmpty(data.getExtcredits6()) && !"0".equals(data.getExtcredits6()))
            string.add(new String[]{"海川分", data.getExtcredits6()});

        if (!TextUtils.isEmpty(data.getExtcredits7()) && !"0".equals(data.getExtcredits7()))
            string.add(new String[]{"参与值", data.getExtcredits7()});

        if (!TextUtils.isEmpty(data.getExtcredits8()) && !"0".equals(data.getExtcredits8()))
            string.add(new String[]{"鲜花", data.getExtcredits8()});

        // Rows are inflated afresh on every bind, so rows from a previously bound record are
        // removed first.
        linearLayout.removeAllViews();
        for (int i = 0; i < string.size(); i++) {
            View view = LayoutInflater.from(linearLayout.getContext()).inflate(R.layout.item_jifen_guize_action, linearLayout, false);
            TextView textView1 = view.findViewById(R.id.tv_action);
            TextView textView2 = view.findViewById(R.id.tv_num);
            if (string.get(i).length >= 2) {
                textView1.setText(string.get(i)[0]);
                // The amount is parsed as an integer, so "5" shows as "+5" while "-3" is shown
                // unchanged; a value that is not a whole number makes parseInt throw
                // NumberFormatException.
                if (Integer.parseInt(string.get(i)[1]) > 0) {
                    textView2.setText("+" + string.get(i)[1]);
                } else {
                    textView2.setText(string.get(i)[1]);
                }
            }
            linearLayout.addView(view);
        }
    }


    /**
     * Covers the URLSpan's exact range with a ClickableSpan that uses the same flags, leaving the
     * URLSpan in place. A tap only logs the URL, and the link is drawn in the grey colour with no
     * underline.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan, boolean isClick) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                final String url = urlSpan.getURL();
                CINAPP.getInstance().logE("url = " + url);
            }

            public void updateDrawState(TextPaint ds) {
                ds.setColor(mContext.getResources().getColor(R.color.color_9f));
                ds.setUnderlineText(false);
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);

    }

    private CharSequence getClickableHtml(String html) {
        // Relative forum.php links are turned into absolute ones under the forum host, and every
        // occurrence is replaced. The test is > 0, but the only caller puts a label in front of
        // the text, so an anchor never sits at index 0.
        if (html.indexOf("<a href=\"forum.php") > 0) {
            html = html.replaceAll("<a href=\"forum.php", "<a href=\"https://forum.example/plugin.php/forum.php");
        }
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (int i = 0; i < urls.length; i++) {
            if (i < urls.length - 1) {
                setLinkClickable(clickableHtmlBuilder, urls[i], false);
            } else {
                setLinkClickable(clickableHtmlBuilder, urls[i], true);
            }
        }

        return clickableHtmlBuilder;
    }
}
