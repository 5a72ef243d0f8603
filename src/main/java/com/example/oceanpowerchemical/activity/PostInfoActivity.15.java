package com.example.oceanpowerchemical.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.ruzhu.Ruzhu_TouxianActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.jmessage.jutil.ThreadUtil;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.FujianData;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.TranstypeData;
import com.example.oceanpowerchemical.json.UserInfoData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import java.util.ArrayList;
import java.util.List;

/**
 * Post detail screen. The code here turns links in the post body into in-app navigation and shows
 * the attachment price dialog and the download cost dialog.
 */
public class PostInfoActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    public GetPostContent.DataBean content = new GetPostContent.DataBean();
    public ConsultingList_Index_DataBean mInitPostData = new ConsultingList_Index_DataBean();
    public TextView dialog_btn_chongzhi, dialog_btn_close;
    public Intent intent;
    public RequestQueue requestQueue;
    public TextView tv_content;

    // 将文本中的链接替换为可点击的span，论坛链接在应用内打开
    private void setLinkInfoClickable(SpannableStringBuilder clickBuilder, final URLSpan urlSpan, boolean more) {
        // The clickable span reuses the original link's range and flags, so it covers exactly the
        // same text.
        int start = clickBuilder.getSpanStart(urlSpan);
        int end = clickBuilder.getSpanEnd(urlSpan);
        int flags = clickBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                String mUrl = urlSpan.getURL();
                // Html-derived hrefs can keep escaped ampersands. Without this,
                // "?mod=viewthread&amp;tid=5" would expose the key "amp;tid" and
                // getQueryParameter("tid") would return null.
                mUrl = mUrl.replace("&amp;", "&");
                CINAPP.getInstance().logE("url = " + mUrl);
                try {
                    Uri uri = Uri.parse(mUrl);
                    // This is the first query lookup, so it is the call that throws for opaque
                    // schemes and sends them to the catch block.
                    String m_mod = uri.getQueryParameter("mod");
                    // The host test is a substring match anywhere in the URL. Each matching branch
                    // returns after it starts an activity. If no branch matches, the click falls
                    // through to the generic mod handling below.
                    if (mUrl.indexOf("forum.example") != -1 || mUrl.indexOf("video.example") != -1) {
                        String m_tid = uri.getQueryParameter("tid");
                        String m_uid = uri.getQueryParameter("uid");
                        if (m_mod != null && "viewthread".equals(m_mod) && m_tid != null) {
                            int pid = Integer.parseInt(m_tid);
                            intent = new Intent(PostInfoActivity.this, PostInfoActivity.class);
                            intent.putExtra("pid", pid);
                            startActivity(intent);
                            return;
                        } else if (m_mod != null && "space".equals(m_mod) && m_uid != null) {
                            int pid = Integer.parseInt(m_uid);
                            Intent intent = new Intent(PostInfoActivity.this, UserInfoActivity.class);
                            intent.putExtra("user_id", pid);
                            intent.putExtra("title", "主页");
                            startActivity(intent);
                            return;
                        } else if (mUrl.indexOf("bbs.forum.example/thread-") > 0 && mUrl.endsWith("-1-1.html")) {
                            String threadId = mUrl.substring((mUrl.indexOf("bbs.forum.example/thread-") + "bbs.forum.example/thread-".length()), mUrl.indexOf("-1-1.html"));
                            if (threadId != null && threadId.length() > 0) {
                                int pid = Integer.parseInt(threadId);
                                // Ids of zero or below open nothing here. They also skip the
                                // generic mod handling below, because this branch already matched.
                                if (pid > 0) {
                                    intent = new Intent(PostInfoActivity.this, PostInfoActivity.class);
                                    intent.putExtra("pid", pid);
                                    startActivity(intent);
                                    CINAPP.getInstance().logE("-- PostInfoActivity -- ", " shouldOverrideUrlLoading url m_tid =", threadId);
                                    return;
                                }
                            }
                        } else if (mUrl.indexOf("bbs.forum.example/thread-") > 0 && mUrl.endsWith("-2-1.html")) {
                            // This uses the same extraction as the "-1-1.html" form, but for links
                            // ending in "-2-1.html".
                            String threadId = mUrl.substring((mUrl.indexOf("bbs.forum.example/thread-") + "bbs.forum.example/thread-".length()), mUrl.indexOf("-2-1.html"));
                            if (threadId != null && threadId.length() > 0) {
                                int pid = Integer.parseInt(threadId);
                                if (pid > 0) {
                                    intent = new Intent(PostInfoActivity.this, PostInfoActivity.class);
                                    intent.putExtra("pid", pid);
                                    startActivity(intent);
                                    CINAPP.getInstance().logE("-- PostInfoActivity -- ", " shouldOverrideUrlLoading url m_tid =", threadId);
                                    return;
                                }
                            }
                        } else if (mUrl.indexOf("bbs.forum.example/viewthread.php") > 0 && m_tid != null) {
                            int pid = Integer.parseInt(m_tid);
                            intent = new Intent(PostInfoActivity.this, PostInfoActivity.class);
                            intent.putExtra("pid", pid);
                            startActivity(intent);
                            return;
                        }
                    }
                    String mGoto = uri.getQueryParameter("goto");
                    String idStr = uri.getQueryParameter("id");
                    String mStr = uri.getQueryParameter("m");
                    // This is reached for any host whose link has a mod parameter. The fn_video
                    // branch further down is tried only when mod is absent.
                    if (m_mod != null) {
                        if (!"space".equals(m_mod)) {
                            if ("redirect".equals(m_mod) && "findpost".equals(mGoto)) {
                                String ptid = uri.getQueryParameter("ptid");
                                if (ptid != null && !"".equals(ptid)) {
                                    Intent intent = new Intent(mContext, PostInfoActivity.class);
                                    intent.putExtra("pid", Integer.parseInt(ptid));
                                    mContext.startActivity(intent);
                                }
                            } else if ("viewthread".equals(m_mod)) {
                                String ptid = uri.getQueryParameter("tid");
                                if (ptid != null && !"".equals(ptid)) {
                                    Intent intent = new Intent(mContext, PostInfoActivity.class);
                                    intent.putExtra("pid", Integer.parseInt(ptid));
                                    mContext.startActivity(intent);
                                }
                            } else if ("spacecp".equals(m_mod) && mUrl.indexOf("&id=nimba_verify:config") > 0) {
                                String doStr = uri.getQueryParameter("do");
                                // A missing do parameter or any value other than "com" opens the
                                // entry screen. "com" opens nothing.
                                if (doStr == null || !"com".equals(doStr)) {
                                    Intent intent = new Intent(mContext, Ruzhu_TouxianActivity.class);
                                    mContext.startActivity(intent);
                                }
                            }
                        } else {
                            String ptid = uri.getQueryParameter("uid");
                            if (ptid != null && !"".equals(ptid)) {
                                mUrl = "https://app.forum.example/index.php/topic/friend/user_info/user_id/" + ptid + "/from_uid/" + CINAPP.getInstance().getUId();
                                Intent intent = new Intent(mContext, UserInfoActivity.class);
                                intent.putExtra("user_id", Integer.parseInt(ptid));
                                intent.putExtra("title", "主页");
                                mContext.startActivity(intent);
                                return;
                            }
                        }
                    }else if (idStr != null && mStr != null && "fn_video".equals(idStr) && "play".equals(mStr)) {
                        String playId = uri.getQueryParameter("playid");
                        if (playId != null && !"".equals(playId)) {
                            Intent intent = new Intent(mContext, VideoSwitchActivity.class);
                            intent.putExtra("position", 0);
                            intent.putExtra("classid", 7);
                            intent.putExtra("FromDeepLink", 1);
                            intent.putExtra("playid", Integer.parseInt(playId));
                            mContext.startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    // Opaque links such as "tel:123" or "mailto:a@b" make getQueryParameter throw,
                    // so the dial, SMS and mail handling sits here in the catch. A non-numeric id
                    // that fails Integer.parseInt also ends up here, but it matches none of these
                    // prefixes and the click then does nothing.
                    if (mUrl.startsWith("tel:")) {
                        //拨打电话
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(mUrl));
                        startActivity(intent);
                    } else if (mUrl.startsWith("sms:") || mUrl.startsWith("smsto:") || mUrl.startsWith("mms:")
                            || mUrl.startsWith("mmsto:")) {
                        //发送短信
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
                        startActivity(intent);
                    } else if (mUrl.startsWith("mailto:")) {
                        //发送邮件
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(mUrl));
                        startActivity(intent);
                    }
                }
            }

            public void updateDrawState(TextPaint ds) {
                // Every replaced link is drawn underlined in the login color.
                ds.setColor(mContext.getResources().getColor(R.color.color_login));
                ds.setUnderlineText(true);
            }
        };
        // The span is added to the builder copy. It takes effect only once that copy is set back
        // on the view.
        clickBuilder.setSpan(clickableSpan, start, end, flags);
    }

    private void getClickableHtmlInfo() {
        // The cast throws ClassCastException unless the text in tv_content is Spannable.
        Spannable spannable = (Spannable) tv_content.getText();
        SpannableStringBuilder style = new SpannableStringBuilder(spannable);
        Object[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        CINAPP.getInstance().logE("getClickableHtmlInfo", "" + spans.length);
        for (int i = 0; i < spans.length; i++) {
            if (i < spans.length - 1) {
                setLinkInfoClickable(style, (URLSpan) spans[i], false);
            } else {
                setLinkInfoClickable(style, (URLSpan) spans[i], true);
            }
        }
        // The view's text is replaced with the copy that carries the clickable spans.
        tv_content.setText(style);
    }

    // 获取支持类型
    public void getTranstype() {
        // 获取请求队列
        RequestQueue mQueue = CINAPP.getInstance().getRequestQueue();
        Request<String> request = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl("https://apptop.forum.example/index.php/api/topic_post/creditType"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getOssToken", response);
                        TranstypeData transtypeData = MyTool.GsonToBean(response, TranstypeData.class);
                        // The picker opens only on a parsed response with a success code. Failures
                        // are only logged.
                        if (transtypeData!=null&&transtypeData.getCode() == Constant.Success) {
                            getCombination(transtypeData.getData());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getOssToken", error.toString());
            }
        });
        if (mQueue == null) {
            mQueue = CINAPP.getInstance().getRequestQueue();
        }
        // 请求添加到队列中
        mQueue.add(request);
    }

    public List<TranstypeData.DataBean> list = new ArrayList<>();
    public List<TranstypeData.DataBean> listprov = new ArrayList<>();
    public String transType = "3";
    /**
     * This default label is shown until credit types have been fetched. provsize is the
     * preselected index and is kept between openings.
     */
    public String[] provs = new String[]{"下载所需财富"};
    public int provsize = 0;
    /**
     *  更新财富类型列表并显示选择框
     * @param size 财富类型列表
     */
    public void getCombination(List<TranstypeData.DataBean> size) {
        // An empty response leaves provs and listprov as they were, so the dialog shows the
        // previous labels, or the default single label.
        list.clear();
        for (TranstypeData.DataBean dataBean : size) {
            list.add(dataBean);
        }
        if (list != null && list.size() > 0) {
            provs = new String[list.size()];
            listprov.clear();
            listprov.addAll(list);
            for (int i = 0; i < list.size(); i++) {
                provs[i] = list.get(i).getName();
            }
        }
        setFont();
    }
    /**
     * 提示
     */
    public void setFont() {
        AndroidTool.showSinglenChoice(this, "下载附件所需", provs, provsize,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // In a single-choice dialog, which is the item index. Negative values are
                        // the button constants, so they leave the selection unchanged.
                        if (which >= 0) {
                            provsize = which;
                            tv_choose.setText(provs[provsize]);
                            editText.setHint("下载所需"+provs[provsize]);
                            // The selected index is used in both provs and listprov, so the two
                            // must stay in the same order. transType stays "3" until the user
                            // picks an entry.
                            transType = listprov.get(provsize).getId();
                        }
                        // 关闭提示框
                        dialog.dismiss();
                    }
                });
    }
    public Dialog filePriceDialog;
    public EditText editText;
    public TextView dialog_close, dialog_btn_chongzhi1, dialog_btn_close1, tv_choose;
    private void filePriceDialogShow(final String imgs, final String c_post_id, final String c_t_id, final String c_comment_id) {
        // The dialog and its views are created once and then reused. Its click listeners keep the
        // imgs and id arguments from that first call.
        if (filePriceDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            View coinView = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_uploadfile, null);
            editText = (EditText) coinView.findViewById(R.id.editText);
            dialog_close = (TextView) coinView.findViewById(R.id.dialog_close);
            dialog_btn_chongzhi1 = (TextView) coinView.findViewById(R.id.dialog_btn_chongzhi);
            dialog_btn_close1 = (TextView) coinView.findViewById(R.id.dialog_btn_close);
            tv_choose = (TextView) coinView.findViewById(R.id.tv_choose);
            tv_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getTranstype();
                }
            });
            dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the dialog still posts the comment, but first it clears the typed
                    // price.
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
                    filePriceDialog.dismiss();
                    editText.setText("");
                    addComment(imgs,c_post_id, c_t_id, c_comment_id);
                }
            });
            dialog_btn_close1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
                    filePriceDialog.dismiss();
                    editText.setText("");
                    addComment(imgs,c_post_id, c_t_id, c_comment_id);
                }
            });
            dialog_btn_chongzhi1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming keeps the typed price in editText before the comment is posted.
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
                    filePriceDialog.dismiss();
                    addComment(imgs,c_post_id, c_t_id, c_comment_id);
                }
            });
            builder.setView(coinView);
            filePriceDialog = builder.create();
        }
        // The price field is emptied on every show, because the dialog instance is reused.
        editText.setText("");
        filePriceDialog.show();
    }

    public InputMethodManager imm;
    public Dialog dialog, downDialog;
    public TextView dialog_close2, dialog_btn_chongzhi2, dialog_btn_close2, dialog_sys_price, dialog_price, dialog_all, download_caifu, download_hc, tv_download_intro, tv_webshengming;
    public LinearLayout ll_btn_vip;
    private void downDialoghow(final View view,FujianData fujianData,final int position) {
        if (downDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            View coinView = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_downloadfile, null);
            dialog_close2 = (TextView) coinView.findViewById(R.id.dialog_close);
            dialog_btn_chongzhi2 = (TextView) coinView.findViewById(R.id.dialog_btn_chongzhi);
            dialog_btn_close2 = (TextView) coinView.findViewById(R.id.dialog_btn_close);
            ll_btn_vip = (LinearLayout) coinView.findViewById(R.id.ll_btn_vip);
            dialog_sys_price = (TextView) coinView.findViewById(R.id.dialog_sys_price);
            dialog_price = (TextView) coinView.findViewById(R.id.dialog_price);//下载自定义财富
            dialog_all = (TextView) coinView.findViewById(R.id.dialog_all);//总花费财富
            tv_download_intro = (TextView) coinView.findViewById(R.id.tv_download_intro);
            tv_webshengming = (TextView) coinView.findViewById(R.id.tv_webshengming);
            // The name shown is the post author, with the list item's username as the fallback
            // when the author is empty.
            String mAsteriskPwd = null;
            if (!TextUtils.isEmpty(content.getAuthor())) {
                mAsteriskPwd = content.getAuthor();
            } else {
                mAsteriskPwd = mInitPostData.getUsername();
            }
            tv_download_intro.setText(Html.fromHtml(getResources().getString(R.string.download_intro, mAsteriskPwd)));
            tv_webshengming.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(AndroidTool.isFastClick()) {
                        Intent intent = new Intent(PostInfoActivity.this, WebDealingChongZhiActivity.class);
                        intent.putExtra("title", "网站声明");
                        intent.putExtra("type", 1);
                        intent.putExtra("url", "https://appapi.forum.example/index.php/api/html5/agreement_shengming");
                        startActivity(intent);
                    }
                }
            });
            download_caifu = (TextView) coinView.findViewById(R.id.download_caifu);
            download_hc = (TextView) coinView.findViewById(R.id.download_hc);
            // Prices are shown as absolute values. For example, sysDeuction -2 with unit "财富" and
            // price 3 with unit "财富" display as "2财富", "3财富" and, for the total, "2财富+3财富".
            dialog_sys_price.setText(Math.abs(fujianData.getSysDeuction()) + fujianData.getSysCompany() + "(VIP免费)");
            dialog_price.setText(Math.abs(fujianData.getPrice()) + fujianData.getCompany());
            dialog_all.setText(Math.abs(fujianData.getSysDeuction()) + fujianData.getSysCompany() + "+" + Math.abs(fujianData.getPrice()) + fujianData.getCompany());
            ll_btn_vip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipCenterActivity_.intent(PostInfoActivity.this).startForResult(1206);
                    dialog.dismiss();
                }
            });
            dialog_close2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downDialog.dismiss();
                }
            });
            dialog_btn_close2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downDialog.dismiss();
                    RechargeCaifuActivity_.intent(PostInfoActivity.this).position(0).startForResult(600);
                }
            });
            builder.setView(coinView);
            downDialog = builder.create();
        }
        // This is set on every call, outside the one-time setup, so confirming downloads the file
        // and position from this call rather than the first one.
        dialog_btn_chongzhi2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downDialog.dismiss();
                getDownLoadUrl(view,fujianData,position);
            }
        });
        // downDialog is always non-null at this point. The dialog is shown only from userInfo
        // after the balance request returns a success code. On an error, or on a code other than
        // success, it never appears.
        if (downDialog != null) {
            userInfo();
        }
    }


    private void userInfo() {
        String urlStr = "https://apptop.forum.example/index.php/api/User/userInfo?user_id=" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + CINAPP.getInstance().getMethodGETUrl(urlStr));
        Request<String> request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(urlStr),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("UserInfoActivity userInfo", response);
                        ReturnData mReturnData = MyTool.GsonToBean(response, ReturnData.class);
                        // A response that cannot be parsed shows an error. A parsed response whose
                        // code is not success is silently ignored.
                        if (mReturnData == null) {
                            showErrorMsg();
                        } else if (mReturnData.getCode() == Constant.Success) {
                            // The same response is parsed a second time to read the user's credit
                            // fields.
                            final UserInfoData mUserInfoData = MyTool.GsonToBean(response, UserInfoData.class);
                            ThreadUtil.runInUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The balances are filled in before the dialog is shown, so it
                                    // never appears with stale values from an earlier opening.
                                    download_caifu.setText(mUserInfoData.getData().getExtcredits6() + "海川分");
                                    download_hc.setText(mUserInfoData.getData().getExtcredits3() + "财富");
                                    downDialog.show();
                                }
                            });

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("UserInfoActivity userInfo", error.toString());
            }
        });
        // The first attempt times out after 5500 ms and up to 3 retries follow, so there are at
        // most four attempts. With the default backoff multiplier of 1, each retry doubles the
        // timeout: 5.5 s, 11 s, 22 s, 44 s.
        request.setRetryPolicy(new DefaultRetryPolicy(5500, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }
}
