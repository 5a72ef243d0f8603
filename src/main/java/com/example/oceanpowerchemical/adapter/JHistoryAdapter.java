/*
 * Binds chat history messages into item_chat_list rows, each holding a right-hand and a left-hand
 * layout of which only one is shown. convert picks the side from the sender id. It then fills in
 * the date, content, bubble background, avatar and send state on that side's views. Text content
 * is parsed as HTML, and getClickableHtml and setLinkClickable route its links to the in-app web
 * screen. Any exception while binding is logged, and the row's date and both sides are hidden.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.example.oceanpowerchemical.json.JMessage;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.kymjs.kjframe.KJBitmap;

public class JHistoryAdapter extends BaseQuickAdapter<JMessage,BaseViewHolder> {
    public String tousername;
    public String toavatar;
    public String fromusername;
    public String fromavatar;
    public KJBitmap kjb = new KJBitmap();

    public JHistoryAdapter(String tousername, String toavatar, String fromusername, String fromavatar, List<JMessage> list) {
        super(R.layout.item_chat_list, list);
        this.tousername = tousername;
        this.toavatar = toavatar;
        this.fromusername = fromusername;
        this.fromavatar = fromavatar;
    }

    @Override
    public void convert(BaseViewHolder helper, JMessage message) {
        try {
            TextView tvdateline;
            final TextView tv_chatcontent;
            ImageView iv_userhead;
            ImageView tv_send_status;
            ImageView iv_image;
            RelativeLayout baseLayout;
            ProgressBar pb_sending;

            // A non-zero sender id puts the message on the right side and zero puts it on the
            // left. Every later step uses the view references chosen here, so both branches must
            // assign all seven.
            if (message.getFrom_uid() != 0) {
                helper.getView(R.id.chat_item_left).setVisibility(View.GONE);
                helper.getView(R.id.chat_item_right).setVisibility(View.VISIBLE);
                tvdateline = (TextView) helper.getView(R.id.chat_item_date);
                tv_chatcontent = (TextView) helper.getView(R.id.chat_item_content_text);
                iv_image = (ImageView) helper.getView(R.id.chat_item_content_image);
                baseLayout = (RelativeLayout) helper.getView(R.id.chat_item_layout_content);
                iv_userhead = (ImageView) helper.getView(R.id.chat_item_avatar);
                tv_send_status = (ImageView) helper.getView(R.id.chat_item_fail);
                pb_sending = (ProgressBar) helper.getView(R.id.chat_item_progress);
            } else {
                helper.getView(R.id.chat_item_left).setVisibility(View.VISIBLE);
                helper.getView(R.id.chat_item_right).setVisibility(View.GONE);
                tvdateline = (TextView) helper.getView(R.id.chat_item_date);
                tv_chatcontent = (TextView) helper.getView(R.id.chat_item_content_text_left);
                iv_image = (ImageView) helper.getView(R.id.chat_item_content_image_left);
                baseLayout = (RelativeLayout) helper.getView(R.id.chat_item_layout_content_left);
                iv_userhead = (ImageView) helper.getView(R.id.chat_item_avatar_left);
                pb_sending = (ProgressBar) helper.getView(R.id.chat_item_progress_left);
                tv_send_status = (ImageView) helper.getView(R.id.chat_item_fail_left);
            }

            // 显示时间
            tvdateline.setText(message.getDateline());
            tvdateline.setVisibility(View.VISIBLE);
            // 消息类型 判断是图片还是文字
            if (message.getType() == 3) {
                // 显示聊天信息
                iv_image.setVisibility(View.GONE);
                // Type 3 is shown as text; every other type is treated as an image whose content
                // is its address.
                tv_chatcontent.setVisibility(View.VISIBLE);
                tv_chatcontent.setText(getClickableHtml(message.getContent()));
                // Besides being selectable, the text copies itself to the clipboard on long press;
                // returning false leaves the long press unconsumed, so other handling still runs.
                tv_chatcontent.setTextIsSelectable(true);
                //长按复制文本
                tv_chatcontent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(tv_chatcontent.getText());
                        return false;
                    }
                });
            } else {
                tv_chatcontent.setVisibility(View.GONE);
                iv_image.setVisibility(View.VISIBLE);
                // A placeholder is set first unless the memory cache already holds this bitmap and
                // the view's tag already equals this content, so a recycled row does not show the
                // previous image; KJBitmap then loads the image at 300 by 300.
                Bitmap bitmap = kjb.getMemoryCache(message.getContent());
                if (bitmap == null || message.getContent() == null
                        || !message.getContent().equals(iv_image.getTag())) {
                    iv_image.setImageResource(R.drawable.default_head);
                }
                kjb.display(iv_image, message.getContent(), 300, 300);
            }
            // 内容背景
            if (message.getType() != 3) {
                // Images sit on a transparent background; text gets the outgoing bubble when
                // isSend is true and the incoming bubble otherwise.
                baseLayout.setBackgroundResource(android.R.color.transparent);
            } else if (message.getIsSend()) {
                baseLayout.setBackgroundResource(R.drawable.chat_to_bg_selector);
            } else {
                baseLayout.setBackgroundResource(R.drawable.chat_from_bg_selector);
            }
            // 用户头像
            if (message.getFrom_uid() != 0) {
                // The right side shows the sender's avatar and the left side shows the recipient's
                // avatar.
                ImageLoader.getInstance().displayImage(message.getFrom_uid_avatar(), iv_userhead, MyTool.getImageOptions());
            } else {
                ImageLoader.getInstance().displayImage(message.getTo_uid_avatar(), iv_userhead, MyTool.getImageOptions());
            }
            //文本点击事件
            helper.addOnClickListener(R.id.chat_item_content_text);
            // The text and avatar ids of both sides are registered, so the adapter's child-click
            // callback receives taps on either side.
            helper.addOnClickListener(R.id.chat_item_content_text_left);
            helper.addOnClickListener(R.id.chat_item_avatar);
            helper.addOnClickListener(R.id.chat_item_avatar_left);
            // 发送或者重试的时候的图片
            switch (message.getState()) {
                case 2:
                    // State 2 shows the failure icon, 1 hides both indicators and 3 shows the
                    // progress bar; any other value leaves both as the recycled row last set them.
                    pb_sending.setVisibility(View.GONE);
                    tv_send_status.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    pb_sending.setVisibility(View.GONE);
                    tv_send_status.setVisibility(View.GONE);
                    break;
                case 3:
                    pb_sending.setVisibility(View.VISIBLE);
                    tv_send_status.setVisibility(View.GONE);
                    break;
            }
        }catch (Exception e){
            CINAPP.getInstance().logE("chat row bind failed: " + e);
            // Hiding both sides and the date leaves an empty row instead of stale content from a
            // recycled view.
            helper.getView(R.id.chat_item_date).setVisibility(View.GONE);
            helper.getView(R.id.chat_item_left).setVisibility(View.GONE);
            helper.getView(R.id.chat_item_right).setVisibility(View.GONE);
        }
    }

    /**
     * Overlays a ClickableSpan on the exact range and flags of the given URLSpan; the URLSpan
     * itself stays in place.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                // The link's address is logged and opened in WebDealingActivity under the "url"
                // extra.
                String url = urlSpan.getURL();
                CINAPP.getInstance().logE("url = "+url);
                Intent intent = new Intent(mContext, WebDealingActivity.class);
                intent.putExtra("url", url);
                mContext.startActivity(intent);
            }

            public void updateDrawState(TextPaint ds) {
                // Links are drawn underlined in color_login.
                ds.setColor(mContext.getResources().getColor(R.color.color_login));
                ds.setUnderlineText(true);
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    private CharSequence getClickableHtml(String html) {
        // Example: "see <a href=\"u\">here</a>" becomes "see here" with one URLSpan over "here",
        // which then gets its own clickable span.
        Spanned spannedHtml = Html.fromHtml(html);
        // Copying into a SpannableStringBuilder gives mutable text, so new spans can be added.
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for(final URLSpan urlSpan : urls) {
            setLinkClickable(clickableHtmlBuilder, urlSpan);
        }
        return clickableHtmlBuilder;
    }
}
