/*
 * Binds chat messages into one row layout that holds both a left bubble for received messages and
 * a right bubble for sent ones, showing one and hiding the other according to getIsSend. Each side
 * has its own views, chosen once per bind and then filled the same way: a relative date, text or
 * picture content, a bubble background, the avatar stored for that side, and a progress or failure
 * marker by send state. Text is parsed as HTML, and each link gets a clickable span that opens
 * WebDealingActivity. Any exception during binding hides both bubbles instead of propagating.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Intent;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.WebDealingActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.kymjs.chat.bean.Message;
import org.kymjs.kjframe.KJBitmap;

public class MeChatAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {

    /**
     * Picture loader and memory cache for image messages, created once per adapter.
     */
    public KJBitmap kjb;
    public String tousername;//left
    public String toavatar;//left
    public String fromusername;//right
    public String fromavatar;//right

    public MeChatAdapter(String tousername, String toavatar, String fromusername, String fromavatar, List<Message> data) {
        super(R.layout.item_chat_list, data);
        kjb = new KJBitmap();
        this.tousername = tousername;
        this.toavatar = toavatar;
        this.fromusername = fromusername;
        this.fromavatar = fromavatar;
    }

    @Override
    public void convert(BaseViewHolder helper, Message data) {
        try {
            TextView tv_chatcontent;
            ImageView iv_picture;
            RelativeLayout layoutContent;
            ImageView iv_userhead;
            ImageView msg_state;
            ProgressBar progressBar;
            TextView tv_date = helper.getView(R.id.chat_item_date);
            // Sent messages use the right-hand views and received ones the left; all later code
            // works on the locals chosen here, so each branch must assign every one of them.
            if (data.getIsSend()) {
                helper.getView(R.id.chat_item_left).setVisibility(View.GONE);
                helper.getView(R.id.chat_item_right).setVisibility(View.VISIBLE);
                tv_chatcontent = helper.getView(R.id.chat_item_content_text);
                iv_picture = helper.getView(R.id.chat_item_content_image);
                layoutContent = helper.getView(R.id.chat_item_layout_content);
                iv_userhead = helper.getView(R.id.chat_item_avatar);
                msg_state = helper.getView(R.id.chat_item_fail);
                progressBar = helper.getView(R.id.chat_item_progress);
            } else {
                helper.getView(R.id.chat_item_left).setVisibility(View.VISIBLE);
                helper.getView(R.id.chat_item_right).setVisibility(View.GONE);
                tv_chatcontent = helper.getView(R.id.chat_item_content_text_left);
                iv_picture = helper.getView(R.id.chat_item_content_image_left);
                layoutContent = helper.getView(R.id.chat_item_layout_content_left);
                iv_userhead = helper.getView(R.id.chat_item_avatar_left);
                progressBar = helper.getView(R.id.chat_item_progress_left);
                msg_state = helper.getView(R.id.chat_item_fail_left);
            }
            // Dateline is in seconds, so it is multiplied by 1000 as a long before formatting; 60
            // becomes 60000 ms.
            tv_date.setText(CINAPP.getInstance().ms2DateDistance(data.getDateline() * 1000L));
            tv_date.setVisibility(View.VISIBLE);

            // Type 3 is rendered as text; every other type is treated as a picture whose content
            // is its image address.
            if (data.getType() == 3) {
                iv_picture.setVisibility(View.GONE);
                tv_chatcontent.setVisibility(View.VISIBLE);
                tv_chatcontent.setText(getClickableHtml(data.getContent()));
                // The text is also selectable. The long-click handler copies the whole text to the
                // clipboard and returns false, so the default long-press handling still runs.
                tv_chatcontent.setTextIsSelectable(true);
                tv_chatcontent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
                        cmb.setText(tv_chatcontent.getText());
                        return false;
                    }
                });
            } else {
                tv_chatcontent.setVisibility(View.GONE);
                iv_picture.setVisibility(View.VISIBLE);
                // Shows a placeholder when the picture is not in the memory cache, or when the
                // view's tag differs from this content, so a reused view does not briefly show
                // another message's picture; display then loads the picture at 300 by 300.
                if (kjb.getMemoryCache(data.getContent()) == null) {
                    iv_picture.setImageResource(R.drawable.default_head);
                } else {
                    if (data.getContent() != null && data.getContent().equals(iv_picture.getTag())) {
                    } else {
                        iv_picture.setImageResource(R.drawable.default_head);
                    }
                }
                kjb.display(iv_picture, data.getContent(), 300, 300);
            }

            // Pictures get a transparent bubble; text gets the outgoing or incoming bubble
            // background according to direction.
            if (data.getType() != 3) {
                layoutContent.setBackgroundResource(android.R.color.transparent);
            } else {
                if (data.getIsSend()) {
                    layoutContent.setBackgroundResource(R.drawable.chat_to_bg_selector);
                } else {
                    layoutContent.setBackgroundResource(R.drawable.chat_from_bg_selector);
                }
            }
            // The avatar comes from the adapter's fields, not from the message, so every message
            // on one side shows the same avatar.
            if (data.getIsSend()) {
                ImageLoader.getInstance().displayImage(fromavatar, iv_userhead, MyTool.getImageOptions());
            } else {
                ImageLoader.getInstance().displayImage(toavatar, iv_userhead, MyTool.getImageOptions());

            }

            // Registers all four ids with the base class's child-click callback on every bind,
            // including ids on the hidden side.
            helper.addOnClickListener(R.id.chat_item_content_text);
            helper.addOnClickListener(R.id.chat_item_content_text_left);
            helper.addOnClickListener(R.id.chat_item_avatar);
            helper.addOnClickListener(R.id.chat_item_avatar_left);

            // 1: sent, 2: failed, 3: sending
            switch (data.getState()) {
                // Any other state value leaves both markers as they were in the reused view.
                case 1:
                    progressBar.setVisibility(View.GONE);
                    msg_state.setVisibility(View.GONE);
                    break;
                case 2:
                    progressBar.setVisibility(View.GONE);
                    msg_state.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    progressBar.setVisibility(View.VISIBLE);
                    msg_state.setVisibility(View.GONE);
                    break;
            }
        } catch (Exception e) {
            // Both bubbles are hidden so a failed bind shows an empty row rather than partly
            // filled views.
            CINAPP.getInstance().logE("convert failed: " + e);
            helper.getView(R.id.chat_item_left).setVisibility(View.GONE);
            helper.getView(R.id.chat_item_right).setVisibility(View.GONE);
        }
    }


    /**
     * Covers the URLSpan's range with a ClickableSpan that uses the same flags. A tap opens
     * WebDealingActivity with the link in the "url" extra, and the link is drawn underlined in the
     * highlight colour.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                final String url = urlSpan.getURL();
                CINAPP.getInstance().logE("url = " + url);
                Intent intent = new Intent(mContext, WebDealingActivity.class);
                intent.putExtra("url", url);
                mContext.startActivity(intent);
            }

            public void updateDrawState(TextPaint ds) {
                ds.setColor(mContext.getResources().getColor(R.color.color_login));
                ds.setUnderlineText(true);
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);

    }

    private CharSequence getClickableHtml(String html) {
        // A null content is treated as empty text, so the result is an empty sequence with no
        // links.
        Spanned spannedHtml = Html.fromHtml(html == null ? "" : html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (int i = 0; i < urls.length; i++) {
            setLinkClickable(clickableHtmlBuilder, urls[i]);
        }
        return clickableHtmlBuilder;
    }

}
