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

public class PostInfoNewActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public Dialog dialog;
    public TextView dialog_btn_close;
    public TextView dialog_btn_close1;
    public TextView dialog_btn_chongzhi;
    public TextView dialog_btn_chongzhi1;
    public TextView dialog_close;

    public EditText editText;
    public Dialog filePriceDialog;
    public InputMethodManager imm;
    public Intent intent;
    public TextView tv_choose;
    public TextView tv_download_intro;
    public TextView tv_webshengming;

    public Dialog downDialog;
    public TextView dialog_close2;
    public TextView dialog_btn_chongzhi2;
    public TextView dialog_btn_close2;
    public LinearLayout ll_btn_vip;
    public TextView dialog_sys_price;
    public TextView dialog_price;
    public TextView dialog_all;
    public TextView download_caifu;
    public TextView download_hc;


    public RequestQueue requestQueue;
    public TextView tv_content;

    public GetPostContent.DataBean content = new GetPostContent.DataBean();
    public ConsultingList_Index_DataBean mInitPostData = new ConsultingList_Index_DataBean();
    public String transType="3";
    public String[] provs={"下载所需财富"};
    public List<TranstypeData.DataBean> list=new ArrayList<>();
    public List<TranstypeData.DataBean> listprov=new ArrayList<>();
    public int provsize=0;

    /**
     * Puts a ClickableSpan over the range of urlSpan. It routes forum, user and video links to
     * in-app screens, and dial, message and mail links to the system.
     */
    private void setLinkInfoClickable(SpannableStringBuilder mStringBuilder, final URLSpan urlSpan, final boolean isEnd) {
        int start = mStringBuilder.getSpanStart(urlSpan);
        int end = mStringBuilder.getSpanEnd(urlSpan);
        int flags = mStringBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                String url = urlSpan.getURL();
                // Hrefs taken from the HTML can keep "&amp;", which would turn query names into
                // "amp;tid" and the like, so it is unescaped before parsing.
                url = url.replace("&amp;", "&");
                CINAPP.getInstance().logE("url = " + url);
                try {
                    Uri uri = Uri.parse(url);
                    String u_mod = uri.getQueryParameter("mod");//space viewthread
                    // The host-specific routes below are tried only for these two hosts. A link
                    // that matches none of them falls through to the generic mod/id routing after
                    // this block.
                    if (url.indexOf("x.example") != -1 || url.indexOf("3qk.easyvaas.com") != -1) {
                        String u_tid = uri.getQueryParameter("tid");
                        String u_u = uri.getQueryParameter("uid");
                        if (u_mod != null && "viewthread".equals(u_mod) && u_tid != null) {
                            int tid = Integer.parseInt(u_tid);
                            intent = new Intent(PostInfoNewActivity.this, PostInfoNewActivity.class);
                            intent.putExtra("pid", tid);
                            startActivity(intent);
                            return;
                        } else if (u_mod != null && "space".equals(u_mod) && u_u != null) {
                            int tid = Integer.parseInt(u_u);
                            Intent i = new Intent(PostInfoNewActivity.this, UserInfoActivity.class);
                            i.putExtra("user_id", tid);
                            i.putExtra("title", "主页");
                            startActivity(i);
                            return;
                        } else if (url.indexOf("bbs.x.example/thread-") > 0 && url.endsWith("-1-1.html")) {
                            // 21 is the length of "bbs.x.example/thread-", so the substring is the
                            // text between that marker and "-1-1.html". For
                            // ".../bbs.x.example/thread-123-1-1.html" it yields "123".
                            String m_tid = url.substring(url.indexOf("bbs.x.example/thread-") + 21, url.indexOf("-1-1.html"));
                            if (m_tid != null && m_tid.length() > 0) {
                                int tid = Integer.parseInt(m_tid);
                                if (tid > 0) {
                                    intent = new Intent(PostInfoNewActivity.this, PostInfoNewActivity.class);
                                    intent.putExtra("pid", tid);
                                    startActivity(intent);
                                    CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", " shouldOverrideUrlLoading url m_tid =", m_tid);
                                    return;
                                }
                            }
                        } else if (url.indexOf("bbs.x.example/thread-") > 0 && url.endsWith("-2-1.html")) {
                            String m_tid = url.substring(url.indexOf("bbs.x.example/thread-") + 21, url.indexOf("-2-1.html"));
                            if (m_tid != null && m_tid.length() > 0) {
                                int tid = Integer.parseInt(m_tid);
                                if (tid > 0) {
                                    intent = new Intent(PostInfoNewActivity.this, PostInfoNewActivity.class);
                                    intent.putExtra("pid", tid);
                                    startActivity(intent);
                                    CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", " shouldOverrideUrlLoading url m_tid =", m_tid);
                                    return;
                                }
                            }
                        } else if (url.indexOf("bbs.x.example/viewthread.php") > 0 && u_tid != null) {
                            int tid = Integer.parseInt(u_tid);
                            intent = new Intent(PostInfoNewActivity.this, PostInfoNewActivity.class);
                            intent.putExtra("pid", tid);
                            startActivity(intent);
                            return;
                        }
                    }

                    String goto_s = uri.getQueryParameter("goto");
                    String id_s = uri.getQueryParameter("id");
                    String m_s = uri.getQueryParameter("m");
                    if (u_mod != null) {
                        if ("space".equals(u_mod)) {
                            String u_uid = uri.getQueryParameter("uid");
                            if (u_uid != null && !"".equals(u_uid)) {
                                url = "https://app.x.example/index.php/topic/friend/user_info/user_id/" + u_uid + "/from_uid/" + CINAPP.getInstance().getUId();
                                Intent intent = new Intent(mContext, UserInfoActivity.class);
                                intent.putExtra("user_id", Integer.parseInt(u_uid));
                                intent.putExtra("title", "主页");
                                mContext.startActivity(intent);
                                return;
                            }
                        } else if ("redirect".equals(u_mod) && "findpost".equals(goto_s)) {
                            String u_ptid = uri.getQueryParameter("ptid");
                            if (u_ptid != null && !"".equals(u_ptid)) {
                                Intent intent = new Intent(mContext, PostInfoNewActivity.class);
                                intent.putExtra("pid", Integer.parseInt(u_ptid));
                                mContext.startActivity(intent);
                                return;
                            }
                        } else if ("viewthread".equals(u_mod)) {
                            String u_tid = uri.getQueryParameter("tid");
                            if (u_tid != null && !"".equals(u_tid)) {
                                Intent intent = new Intent(mContext, PostInfoNewActivity.class);
                                intent.putExtra("pid", Integer.parseInt(u_tid));
                                mContext.startActivity(intent);
                                return;
                            }
                        } else if ("spacecp".equals(u_mod) && url.indexOf("&id=nimba_verify:config") > 0) {
                            String u_do = uri.getQueryParameter("do");
                            if (u_do == null || !"com".equals(u_do)) {
                                Intent intent = new Intent(mContext, Ruzhu_TouxianActivity.class);
                                mContext.startActivity(intent);
                            }
                            return;
                        }
                    } else if (id_s != null && m_s != null && "fn_video".equals(id_s) && "play".equals(m_s)) {
                        String u_play_id = uri.getQueryParameter("playid");
                        if (u_play_id != null && !"".equals(u_play_id)) {
                            Intent intent = new Intent(mContext, VideoSwitchActivity.class);
                            intent.putExtra("position", 0);                               //当前资讯（视频）排第几个
                            intent.putExtra("classid", 7);                                //资讯（视频）类型
                            intent.putExtra("FromDeepLink", 1);
                            intent.putExtra("playid", Integer.parseInt(u_play_id));
                            mContext.startActivity(intent);
                            return;
                        }
                    }
                } catch (Exception e) {
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse(url));
                        startActivity(intent);
                    } else if (url.startsWith("sms:") || url.startsWith("smsto:") || url.startsWith("mms:") || url.startsWith("mmsto:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        startActivity(intent);
                    } else if (url.startsWith("mailto:")) {
                        Intent intent = new Intent(Intent.ACTION_SENDTO,
                                Uri.parse(url));
                        startActivity(intent);
                    }
                }
            }


            public void updateDrawState(TextPaint ds) {
                ds.setColor(mContext.getResources().getColor(R.color.color_login));
                ds.setUnderlineText(true);
            }
        };
        // Reuses the URLSpan's start, end and flags, so the clickable span covers exactly the same
        // text range.
        mStringBuilder.setSpan(clickableSpan, start, end, flags);

    }

    /**
     * Replaces the text of tv_content with a copy in which every URLSpan also carries a routing
     * ClickableSpan.
     */
    private void getClickableHtmlInfo() {
        // The cast throws ClassCastException unless the view currently holds Spannable text.
        Spannable spannable = (Spannable) tv_content.getText();
        // Spans are added to this copy, and the copy is then set back on tv_content.
        SpannableStringBuilder textColor = new SpannableStringBuilder(spannable);
        //获取到所有的spans
        URLSpan[] urlSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        CINAPP.getInstance().logE("getClickableHtmlInfo", "" + urlSpans.length);
        for (int i = 0; i < urlSpans.length; i++) {
            // isEnd is true only for the last span.
            if (i < (urlSpans.length - 1)) {
                setLinkInfoClickable(textColor, urlSpans[i], false);
            } else {
                setLinkInfoClickable(textColor, urlSpans[i], true);
            }
        }
        tv_content.setText(textColor);
    }

    /**
     * Loads the credit types and then opens the chooser. On a network error it only logs, and no
     * chooser appears.
     */
    public void getTranstype() {
        RequestQueue requestQueue = CINAPP.getInstance().getRequestQueue();
        String url = "https://apptop.x.example/index.php/api/topic_post/creditType";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getOssToken", response);
                TranstypeData data = MyTool.GsonToBean(response, TranstypeData.class);
                if (data != null && data.getCode() == Constant.Success) {
                    getCombination(data.getData());
                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("getOssToken", arg0.toString());
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Copies the received types into list and listprov, rebuilds provs from their names, then
     * opens the chooser.
     */
    public void getCombination(List<TranstypeData.DataBean> list1) {
        list.clear();
        for (TranstypeData.DataBean item : list1) {
            list.add(item);
        }
        // An empty response leaves provs and listprov as they were, which may still be the single
        // default label.
        if (list != null && list.size() > 0) {
            provs = new String[list.size()];
            listprov.clear();
            listprov.addAll(list);
            // provs and listprov share indexes, so the index picked in setFont also selects the id
            // at listprov.get(which).
            for (int i = 0; i < list.size(); i++) {
                provs[i] = list.get(i).getName();
            }
        }
        setFont();
    }


    /**
     * Single-choice chooser over provs; picking an entry updates the label, the hint and
     * transType.
     */
    public void setFont() {
        AndroidTool.showSinglenChoice(this, "下载附件所需", provs,
                provsize, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which >= 0) {
                            // provsize is the checked index passed back to showSinglenChoice, so
                            // reopening the chooser preselects the last choice.
                            provsize = which;
                            tv_choose.setText(provs[which]);
                            editText.setHint("下载所需" + provs[which]);
                            // transType keeps its initial value until an entry is chosen here.
                            transType = listprov.get(which).getId();
                        }
                        dialog.dismiss();

                    }
                });
    }

    /**
     * Asks for a download price before addComment runs; every button ends by calling addComment.
     */
    private void filePriceDialogShow(String imgs, String c_post_id, String c_t_id, String c_comment_id) {
        // Built on the first call only; later calls reuse the same dialog and views.
        if (filePriceDialog == null) {
            AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(mContext);
            View root = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_uploadfile, null);//配置一个布局
            editText = root.findViewById(R.id.editText);
            dialog_close = root.findViewById(R.id.dialog_close);
            dialog_btn_chongzhi1 = root.findViewById(R.id.dialog_btn_chongzhi);
            dialog_btn_close1 = root.findViewById(R.id.dialog_btn_close);
            tv_choose = root.findViewById(R.id.tv_choose);
            tv_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getTranstype();
                }
            });
            dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
                    filePriceDialog.dismiss();
                    editText.setText("");
                    addComment(imgs, c_post_id, c_t_id, c_comment_id);

                }
            });
            dialog_btn_close1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
                    filePriceDialog.dismiss();
                    editText.setText("");
                    addComment(imgs, c_post_id, c_t_id, c_comment_id);
                }
            });
            dialog_btn_chongzhi1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the two close handlers, this one leaves the entered text in place
                    // when addComment runs.
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
                    filePriceDialog.dismiss();
                    addComment(imgs, c_post_id, c_t_id, c_comment_id);
                }
            });
            mAlertDialog.setView(root);//设置布局
            filePriceDialog = mAlertDialog.create();
        }
        // The field is cleared on every show because the dialog and its views are reused after the
        // first call.
        editText.setText("");
        filePriceDialog.show();
    }


    /**
     * Shows the download confirmation for fujianData once the user's balances are fetched.
     */
    private void downDialoghow(View view, FujianData fujianData, int position) {
        // Views and most handlers are created only on the first call; later calls reuse them.
        if (downDialog == null) {
            AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(mContext);
            View root = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_downloadfile, null);//配置一个布局
            dialog_close2 = root.findViewById(R.id.dialog_close);
            dialog_btn_chongzhi2 = root.findViewById(R.id.dialog_btn_chongzhi);
            dialog_btn_close2 = root.findViewById(R.id.dialog_btn_close);
            ll_btn_vip = root.findViewById(R.id.ll_btn_vip);
            dialog_sys_price = root.findViewById(R.id.dialog_sys_price);
            dialog_price = root.findViewById(R.id.dialog_price);
            dialog_all = root.findViewById(R.id.dialog_all);
            tv_download_intro = root.findViewById(R.id.tv_download_intro);
            tv_webshengming = root.findViewById(R.id.tv_webshengming);
            // Falls back to the list item's username when the loaded post has no author.
            String post_author = TextUtils.isEmpty(content.getAuthor()) ? mInitPostData.getUsername() : content.getAuthor();
            tv_download_intro.setText(Html.fromHtml(getResources().getString(R.string.download_intro, post_author)));
            tv_webshengming.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AndroidTool.isFastClick()) {
                        Intent intent = new Intent(PostInfoNewActivity.this, WebDealingChongZhiActivity.class);
                        intent.putExtra("title", "网站声明");
                        intent.putExtra("type", 1);
                        intent.putExtra("url", "https://appapi.x.example/index.php/api/html5/agreement_shengming");
                        startActivity(intent);
                    }
                }
            });
            download_caifu = root.findViewById(R.id.download_caifu);
            download_hc = root.findViewById(R.id.download_hc);
            // Math.abs makes these texts show amounts without a sign, whatever sign the server
            // sends.
            dialog_sys_price.setText(Math.abs(fujianData.getSysDeuction()) + fujianData.getSysCompany() + "(VIP免费)");
            dialog_price.setText(Math.abs(fujianData.getPrice()) + fujianData.getCompany());
            dialog_all.setText(Math.abs(fujianData.getSysDeuction()) + fujianData.getSysCompany() + "+" + Math.abs(fujianData.getPrice()) + fujianData.getCompany());

            ll_btn_vip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipCenterActivity_.intent(PostInfoNewActivity.this).startForResult(1206);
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
                    RechargeCaifuActivity_.intent(PostInfoNewActivity.this).position(0).startForResult(600);
                }
            });
            mAlertDialog.setView(root);//设置布局
            downDialog = mAlertDialog.create();
        }
        // Re-bound on every call, unlike the handlers above, so the confirm button downloads the
        // attachment passed to this call. The price texts above are set only when the dialog is
        // first built.
        dialog_btn_chongzhi2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downDialog.dismiss();
                getDownLoadUrl(view, fujianData, position);
            }
        });
        if (downDialog != null) {
            // The dialog is shown only from the success branch of userInfo. If the request fails
            // or the code is not Constant.Success, nothing appears.
            userInfo();
        }
    }

    /**
     * Fetches the current user's credits, fills the balance texts, and only then shows downDialog.
     */
    private void userInfo() {
        String url = "https://apptop.x.example/index.php/api/User/userInfo?user_id=" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("UserInfoActivity userInfo", response);
                ReturnData data = MyTool.GsonToBean(response, ReturnData.class);
                if (data == null) {
                    showErrorMsg();
                } else if (data.getCode() == Constant.Success) {
                    // The response is parsed twice: first as ReturnData to check the code, then as
                    // UserInfoData for the credit fields.
                    final UserInfoData mUserInfoData = MyTool.GsonToBean(response, UserInfoData.class);
                    // The balance views and show() go through ThreadUtil.runInUiThread so the UI
                    // is touched on the UI thread.
                    ThreadUtil.runInUiThread(new Runnable() {
                        @Override
                        public void run() {
                            download_caifu.setText(mUserInfoData.getData().getExtcredits6() + "海川分");
                            download_hc.setText(mUserInfoData.getData().getExtcredits3() + "财富");
                            downDialog.show();
                        }
                    });

                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("UserInfoActivity userInfo", arg0.toString());
            }
        });
        // Volley grows the timeout by timeout × multiplier on each retry, so 1.0f doubles it.
        // Attempts wait 5.5 s, 11 s, 22 s and 44 s, which is up to about 82.5 s over four tries
        // before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

}
