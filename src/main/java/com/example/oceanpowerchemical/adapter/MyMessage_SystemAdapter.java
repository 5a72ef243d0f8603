/*
 * Binds system-message rows and turns the links inside each message into in-app navigation. Each
 * row shows the time, a note rendered from HTML, and either the author's name and avatar or the
 * category name with a fixed system icon, depending on message type and author. Each link in the
 * note is replaced by a clickable span. Its handler resolves the link against the forum base
 * address and reads the mod, goto, id and m query parameters to pick a native screen. Anything
 * unmatched, missing a parameter or carrying a non-numeric id opens in the web view activity, and
 * one branch posts a group membership request through the shared Volley queue.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Intent;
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
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.MyFriendActivity;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.UserInfoActivity;
import com.example.oceanpowerchemical.activity.VideoSwitchActivity;
import com.example.oceanpowerchemical.activity.WebDealing_JiangTangActivity;
import com.example.oceanpowerchemical.activity.circle.CircleManageDetailActivity_;
import com.example.oceanpowerchemical.activity.circle.HcCircleActivity_;
import com.example.oceanpowerchemical.activity.ruzhu.Ruzhu_TouxianActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.json.GetMessage_System;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统消息
 */
public class MyMessage_SystemAdapter extends BaseQuickAdapter<GetMessage_System.DataBean, BaseViewHolder> {
    /**
     * Volley queue taken from the application at construction; joinGroup fetches it again if it
     * has become null before adding a request.
     */
    public RequestQueue requestQueue;

    public MyMessage_SystemAdapter(List<GetMessage_System.DataBean> data) {
        // Every row inflates item_message_system_new, and the given list becomes the base
        // adapter's backing data.
        super(R.layout.item_message_system_new, data);
        requestQueue = CINAPP.getInstance().getRequestQueue();
    }

    @Override
    public void convert(final BaseViewHolder helper, final GetMessage_System.DataBean data) {
        helper.setText(R.id.tv_time, data.getDateline());
        CINAPP.getInstance().logE("data.getNote() = " + data.getNote());
        // The message id travels with the note so that clicking its last link can mark this
        // message read.
        helper.setText(R.id.tv_note, getClickableHtml(data.getNote(), data.getId()));
        ((TextView) helper.getView(R.id.tv_note)).setMovementMethod(LinkMovementMethod.getInstance());


        // Types 1 to 8 show the author and avatar when an author is set. An empty author, or any
        // other type (0, negatives, 9 and up), shows the category name with the built-in system
        // icon. For example, type 3 with an empty author gets the icon, and type 9 always gets it.
        if (data.getMessagetype() > 0 && data.getMessagetype() <= 8) {
            if (TextUtils.isEmpty(data.getAuthor())) {
                helper.setText(R.id.tv_name, data.getCategory_name());
                ((ImageView) helper.getView(R.id.img_main)).setImageResource(R.mipmap.ic_system_type);
            } else {
                helper.setText(R.id.tv_name, data.getAuthor());
                ImageLoader.getInstance().displayImage(data.getAuthor_avatar(), (ImageView) helper.getView(R.id.img_main), MyTool.getImageOptions());
            }
        } else {
            ((ImageView) helper.getView(R.id.img_main)).setImageResource(R.mipmap.ic_system_type);
            helper.setText(R.id.tv_name, data.getCategory_name());
        }
        // Clicks on tv_view go to whatever child-click listener the host screen registered on this
        // adapter.
        helper.addOnClickListener(R.id.tv_view);


    }


    /**
     * 文本内容中的超链接点击
     */
    private CharSequence getClickableHtml(String html, int id) {
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        // Collects every URLSpan over the whole text; the array order decides which link counts as
        // the last one.
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (int index = 0; index < urls.length; index++) {
            // Only the final link gets isend=true. With three links, indices 0 and 1 pass false
            // and index 2 passes true; a single link passes true; with no links the parsed text is
            // returned as it is.
            if (index < urls.length - 1) {
                setLinkClickable(clickableHtmlBuilder, urls[index], false, id);
            } else {
                setLinkClickable(clickableHtmlBuilder, urls[index], true, id);
            }
        }
        return clickableHtmlBuilder;
    }

    /**
     * Swaps one URLSpan for a ClickableSpan over the same range with the same flags, so the text
     * looks the same but clicks run the routing below instead of the default URL handling.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder,
                                  final URLSpan urlSpan, final boolean isend, final int id) {
        // Range and flags are read before removeSpan, because a removed span no longer reports its
        // start, end or flags.
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                //在此处理点击事件
                if (AndroidTool.isFastClick()) {
                    // This body runs only when AndroidTool.isFastClick() returned true; the href
                    // is used raw and treated as relative to the forum base.
                    String systemurl = urlSpan.getURL();
                    CINAPP.getInstance().logE("systemurl = " + systemurl);
                    //设置为已读标识
                    if (isend) {
                        // Marks the message read with type "3", but only from the note's last
                        // link.
                        CINAPP.getInstance().setRead("" + id, "3");
                    }


                    // Appending the href to the base address makes its query parameters readable.
                    // For example, an href ending in ?mod=space&uid=12 yields mod "space" and uid
                    // "12", which opens UserInfoActivity with user_id 12.
                    Uri uri = Uri.parse("https://www.forum.example/" + systemurl);
                    String mod = uri.getQueryParameter("mod");
                    String modgoto = uri.getQueryParameter("goto");
                    String module = uri.getQueryParameter("id");
                    String control = uri.getQueryParameter("m");

                    CINAPP.getInstance().logE("", "spacecp =" + ("spacecp".equals(mod)) + ",indexOf=" + (systemurl.indexOf("&ac=friend&op=add") > 0));
                    // Covers every Integer.parseInt below; a NumberFormatException skips the
                    // remaining branches and lands on the web view fallback at the end.
                    try {
                    // With mod present, the branches are tried in order and the first match wins.
                    // A matched branch whose needed parameter is null or empty does not return, so
                    // the link falls through to the web view.
                    if (mod != null) {
                        if ("space".equals(mod)) {
                            String user_id = uri.getQueryParameter("uid");
                            if (user_id != null && !"".equals(user_id)) {
                                //主页
                                Intent intent = new Intent(mContext, UserInfoActivity.class);
                                intent.putExtra("user_id", Integer.parseInt(user_id));
                                intent.putExtra("title", "主页");
                                mContext.startActivity(intent);
                                return;
                            }
                        } else if ("redirect".equals(mod) && "findpost".equals(modgoto)) {
                            String apid = uri.getQueryParameter("ptid");
                            if (apid != null && !"".equals(apid)) {
                                Intent intent = new Intent(mContext, PostInfoActivity.class);
                                intent.putExtra("pid", Integer.parseInt(apid));
                                mContext.startActivity(intent);
                                return;
                            }
                        } else if ("viewthread".equals(mod)) {
                            String apid = uri.getQueryParameter("tid");
                            if (apid != null && !"".equals(apid)) {
                                Intent intent = new Intent(mContext, PostInfoActivity.class);
                                intent.putExtra("pid", Integer.parseInt(apid));
                                mContext.startActivity(intent);
                                return;
                            }
                        } else if ("spacecp".equals(mod) && systemurl.indexOf("&id=nimba_verify:config") > 0) {
                            //签约申请
                            String url = uri.getQueryParameter("do");
                            // The contract-application branch always returns: do=com opens
                            // nothing, and any other do value, or none, opens
                            // Ruzhu_TouxianActivity.
                            if (url != null && "com".equals(url)) {
                                //别人已申请
                            } else {
                                Intent intent = new Intent(mContext, Ruzhu_TouxianActivity.class);
                                mContext.startActivity(intent);
                            }
                            return;
                        } else if ("spacecp".equals(mod) && (systemurl.indexOf("&ac=friend&op=add")) > 0) {
                            Intent intent = new Intent(mContext, MyFriendActivity.class);
                            intent.putExtra("position", 0);
                            // Sets the application's add-friend flag to 2 before opening the
                            // friend screen on tab position 0.
                            CINAPP.getInstance().setAddFriendFlag(2);
                            mContext.startActivity(intent);
                            return;
                        } else if ("group".equals(mod) && (systemurl.indexOf("&action=manage&op=checkuser")) > 0) {
                            //审核
                            String f = uri.getQueryParameter("fid");
                            // The group checks run in order: member review, then opening the
                            // circle, then joining. An href matching an earlier test never reaches
                            // a later one.
                            CircleManageDetailActivity_.intent(mContext).fid(Integer.parseInt(f)).start();
                            return;
                        } else if ("group".equals(mod) && (systemurl.indexOf("?mod=group&fid=")) > 0) {
                            //打开圈子
                            String fid = uri.getQueryParameter("fid");
                            HcCircleActivity_.intent(mContext).tid(Integer.parseInt(fid)).start();
                            return;
                        } else if ("group".equals(mod) && (systemurl.indexOf("&action=join&fid")) > 0) {
                            //申请加入圈子
                            String f = uri.getQueryParameter("fid");
                            // Instead of opening a screen, this posts a membership application and
                            // returns at once; the result arrives later as a toast.
                            joinGroup(f);
                            return;
                        }
                    } else {
                        // Without mod, only id=fn_video with m=play and a non-empty playid opens
                        // the video screen, using the fixed extras position 0, classid 7 and
                        // FromDeepLink 1. Everything else drops to the web view.
                        if (module != null && control != null && "fn_video".equals(module) && "play".equals(control)) {
                            String pid = uri.getQueryParameter("playid");
                            if (pid != null && !"".equals(pid)) {
                                Intent intent = new Intent(mContext, VideoSwitchActivity.class);
                                intent.putExtra("position", 0);
                                intent.putExtra("classid", 7);
                                intent.putExtra("FromDeepLink", 1);
                                intent.putExtra("playid", Integer.parseInt(pid));
                                mContext.startActivity(intent);
                                return;
                            }
                        }
                    }
                    } catch (NumberFormatException e) {
                        // A non-numeric id is opened in the web view like any other link
                    }
                    // Fallback for unmatched links, missing parameters or non-numeric ids: the
                    // full resolved address goes to the web view as "url".
                    Intent intent = new Intent(mContext, WebDealing_JiangTangActivity.class);
                    intent.putExtra("url", "https://www.forum.example/" + systemurl);
                    mContext.startActivity(intent);
                }
            }

            // Every note link is drawn in color_login and underlined.
            public void updateDrawState(TextPaint ds) {
                //超链接颜色与下划线
                ds.setColor(mContext.getResources().getColor(R.color.color_login));
                ds.setUnderlineText(true);
            }
        };
        // The old span is removed before the new one is set, so the range carries only the
        // clickable span and the default URL click does not also fire.
        clickableHtmlBuilder.removeSpan(urlSpan);
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);


    }

    /**
     * POSTs uid, username and fid to the membership endpoint. A reply that fails to parse shows
     * "返回解析失败"; otherwise the server's msg is toasted whatever the code, and network errors show
     * error_message.
     */
    private void joinGroup(final String f) {
        CINAPP.getInstance().logE("CIRCLE_APPLY_DETAIL", "https://api.forum.example/index.php/api/circle_news/applyMembership");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.forum.example/index.php/api/circle_news/applyMembership", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("addFocus", response);
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (returnData == null) {
                    AndroidTool.showToast(mContext, "返回解析失败");
                    return;
                }
                if ((returnData.getCode() == Constant.Success) || returnData.getCode() == 201) {
                    AndroidTool.showToast(mContext, returnData.getMsg());
                } else {
                    AndroidTool.showToast(mContext, returnData.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are logged, and the user gets a toast.
                CINAPP.getInstance().logE("aaa", error.toString());
                AndroidTool.showToast(mContext, mContext.getString(R.string.error_message));
            }
        }) {


            /**
             * 这里设置参数
             */
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap();
                map.put("uid", "" + CINAPP.getInstance().getUId());
                map.put("username", CINAPP.getInstance().getUserName());
                map.put("fid", f);
                CINAPP.getInstance().logE("TopicPlateActivity addFocus", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                // The body sent is the map getMethodPostMap builds from uid, username and fid, not
                // the raw three-entry map.
                return CINAPP.getInstance().getMethodPostMap(map);
            }

        };
        // Guards against the field having been cleared or replaced with null after construction.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }
}
